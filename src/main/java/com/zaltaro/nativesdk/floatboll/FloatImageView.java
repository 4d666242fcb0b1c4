/*
 * A draggable floating icon whose window position is set through MyWindowManager. A drag moves it
 * with the finger, and a tap without movement snaps it to the nearer side and toggles the detail
 * panel. Releasing a drag clamps it vertically and snaps it to a side. A 4-second CountDownTimer,
 * cancelled on each touch-down and restarted after these moves, then tucks the icon partly past
 * the edge and dims it, using the downX and finalLocatedY values that the touch code keeps
 * updated.
 */
package com.zaltaro.nativesdk.floatboll;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zaltaro.nativesdk.data.SdkCode;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;

public class FloatImageView extends ImageView {

	private float firstDownX;
	private float firstDownY;
	private float downX;
	private float downY;
	// 按下时手指在view内的坐标
	private float startX;
	private float startY;
	private float statubarDymicHeight;
	private float statubarActualHeight;

	private int floatSize;
	/**
	 * A quarter and three quarters of floatSize: with a 100 px icon and a 1080 px real width, the
	 * timer places it at x -25 or 1005, so 25 px is off-screen either way.
	 */
	private int floatLeftDiffSize;
	private int floatRigthDiffSize;
	/**最后一次view落在Y轴上的坐标*/
	private float finalLocatedY;

	private int screenHeight;
	/**物理屏幕宽度*/
	private int realScreenWidth;
	/**
	 * The side is chosen against half of this display-metrics width, while right-edge positions
	 * use realScreenWidth, which stays 0 until setRealWith is called.
	 */
	private int screenWidth;

	private boolean isPortrait;



	public void statTimer(){
		timer.start();
	}

	public FloatImageView(Context context) {
		super(context);

		statubarActualHeight = ResourceUtil.getStatuBarActualHeight(context);
		statubarDymicHeight = ResourceUtil.getStatuBardDynamicHeight(context);
		LogDogUtil.logDog("statubarDymicHeight:"+statubarDymicHeight);

		floatSize = ResourceUtil.getDimensionPixelSize(context, "float_view_size");
		floatLeftDiffSize = (int)(ResourceUtil.getDimensionPixelSize(context, "float_view_size")*0.25);
		floatRigthDiffSize = (int)(ResourceUtil.getDimensionPixelSize(context, "float_view_size")*0.75);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		isPortrait = context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT;//true竖屏false横屏
		// The icon starts in the dimmed left-side look, and the timer tucks it in after 4 seconds.
		setFloatImgViewBlurry(true);

		timer.cancel();
		timer.start();
	}

	public void setLocatedY(float y){
		finalLocatedY = y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Restores the full look at the start of a touch unless the panel is open; cancelling
			// the timer below keeps it from tucking the icon away mid-gesture.
			if(!isDetailOpen()){
				setFloatImgViewNormal();
			}

			// startX/Y are the touch point inside the view; subtracting them from raw screen
			// coordinates keeps the grabbed point under the finger.
			startX = event.getX();
			startY = event.getY();
			firstDownX = event.getRawX();
			firstDownY = event.getRawY();
			downX = event.getRawX();
			downY = event.getRawY();

			//cancel Timer
			timer.cancel();
			break;
		case MotionEvent.ACTION_MOVE:
			downX = event.getRawX();
			downY = event.getRawY();
			if(!isDetailOpen()){
				if(firstDownX != downX || firstDownY != downY){
					float y = downY - startY;
					updataFloatLocation(downX - startX, y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 未移动视为点击
			if((firstDownX == downX && firstDownY == downY)){
				finalLocatedY = downY - startY;
				System.out.println("up-finalY:"+finalLocatedY);
				//贴边处理
				if(downX > screenWidth/2){
							updataFloatLocation(realScreenWidth - floatSize, finalLocatedY);
				}else{
							updataFloatLocation(0, finalLocatedY);
				}
				//切换详情的打开与关闭
				if(isDetailOpen()){
					statTimer();
					MyWindowManager.closeDetail(downX < screenWidth/2);
				}else{
					MyWindowManager.openDetail(downX < screenWidth/2);
				}
			}

			// 拖动结束后限制Y轴范围并贴边
			if(Math.abs(downX - startX)>0 && (firstDownX != downX || firstDownY != downY)){
				float y = downY - startY;
				if(!isDetailOpen()){
					float ystandard = statubarDymicHeight;
					if(y < ystandard){
						//view的坐标不得小于允许的view所能达到的最顶端
						y = statubarDymicHeight;
					}
					// Keeps y within [bar height, screenHeight - floatSize - bar height]: a 1920
					// px screen, 100 px icon and 60 px bar give 60 to 1760.
					if(y > screenHeight - floatSize - statubarDymicHeight){
						//view的显示坐标不得大于允许的view所能达到的最底部
						y = screenHeight-statubarDymicHeight - floatSize;
					}

					//贴边处理
					if(downX > screenWidth/2){
								updataFloatLocation(realScreenWidth - floatSize, y);
					}else{
								updataFloatLocation(0, y);
					}
					timer.start();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 更新view的显示位置
	 * @param x
	 * @param y
	 */
	private void updataFloatLocation(float x,float y){
		//updateViewLayout更新view在windowManager中的位置
		MyWindowManager.updataFloatLocation(x, y);
		finalLocatedY = y;
	}

	/**
	 * 设置悬浮框正常图
	 */
	private void setFloatImgViewNormal(){

		int floatType = SdkData.getInstance().getFloatType();
		// Three-image mode swaps drawables and default mode only changes alpha; other type values
		// change nothing, and an id of 0 or less is ignored.
		if(floatType == SdkCode.FLOAT_THREE_IMAGE_TYPE){
			int floaticonId = ResourceUtil.getDrawableId(getContext(), "public_sdk_float_icon");
			if(floaticonId>0){
				setImageResource(floaticonId);
			}
		}else if(floatType == SdkCode.FLOAT_DEFAULT_TYPE){
			setAlpha(1f);
		}

	}

	/**
	 * 设置悬浮框贴边时朦胧图
	 * @param left 为true，靠左朦胧图
	 */
	private void setFloatImgViewBlurry(boolean left){

		int floatType = SdkData.getInstance().getFloatType();
		if(floatType == SdkCode.FLOAT_THREE_IMAGE_TYPE){
			int floaticonId;
			if(left){
				floaticonId = ResourceUtil.getDrawableId(getContext(), "public_sdk_float_iconl");
			}else{
				floaticonId = ResourceUtil.getDrawableId(getContext(), "public_sdk_float_iconr");
			}
			if(floaticonId>0){
				setImageResource(floaticonId);
			}
		}else if(floatType == SdkCode.FLOAT_DEFAULT_TYPE){
			setAlpha(0.5f);
		}

	}

	/**
	 * 辅助timer，超时后将悬浮框部分隐藏到屏幕边缘
	 */
	private final CountDownTimer timer = new CountDownTimer(4000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Does nothing once the float window is gone; the side comes from the last downX, so
			// an icon never touched tucks to the left.
			if(MyWindowManager.getIv_float()!=null){
				//贴边处理
				if(downX > screenWidth/2){
					MyWindowManager.updataFloatLocation(realScreenWidth - floatRigthDiffSize, finalLocatedY);
					setFloatImgViewBlurry(false);
				}else{
					MyWindowManager.updataFloatLocation(-floatLeftDiffSize, finalLocatedY);
					setFloatImgViewBlurry(true);
				}
			}
		}
	};

	/**
	 * 设置物理屏幕宽度
	 * @param realWidth
	 */
	public void setRealWith(int realWidth){
		realScreenWidth = realWidth;
	}

	/**
	 * 判断详情界面是否显示
	 * @return
	 */
	private boolean isDetailOpen(){
		return MyWindowManager.isDetailOpen();
	}

	public int getFloatSize(){
		return floatSize;
	}

	public boolean isPortrait(){
		return isPortrait;
	}
}
