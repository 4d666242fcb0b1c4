/*
 * Detects the soft keyboard by watching this layout's height. When the window resizes and the
 * layout shrinks, it calls the listener's show; otherwise it calls hidden.
 */
package com.zaltaro.nativesdk.floatboll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InputSoftListenerLinearLayout extends LinearLayout {

    //声明接口对象
   private InputWindowListener listener;

    public InputSoftListenerLinearLayout(Context context)
    {
        //调用父类的构造函数
        super(context);
    }

    public InputSoftListenerLinearLayout(Context context, AttributeSet attrs)
    {
        //调用父类的构造函数
        super(context, attrs);
    }

    public InputSoftListenerLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        //调用父类的构造函数
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any change that is not a shrink counts as hidden. That includes width-only changes and
        // the first layout, where oldh is 0 and h is positive.
        if (oldh > h) {  // 软键盘显示
            //弹出输入框判断依据：获取当前窗口实际大小对比之前变短（弹出输入窗口）
            System.out.println("input window show");
            //同时接口不为空
            if(listener!=null){
                listener.show();
            }
        } else {  // 软键盘隐藏
            System.out.println("input window hidden");
            //同时接口不为空
            if(listener!=null){
                listener.hidden();
            }
        }

    }

    /**
     * Only one listener is held: a new call replaces the old one, and null stops the callbacks.
     */
    public void seInputSoftListener(InputWindowListener listener){
       this.listener =  listener;
    }

    /**声明接口
     *
     */

    public interface InputWindowListener{
        void show();//显示
        void hidden();//隐藏
    }


}
