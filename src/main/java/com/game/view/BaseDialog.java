/*
 * Base for the SDK dialogs: the constructor inflates the subclass's layout by name, calls
 * initChildView to bind views, then sets the content view sized by getRootViewWidth and
 * getRootViewHeight. Subclasses supply the layout name and view setup, and may override the height
 * and the cancel behavior.
 */
package com.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaro.nativesdk.utils.ResourceUtil;

public abstract class BaseDialog extends Dialog {
	protected Context baseContext;
	private final float scaleRatioWidth = 0.86f;
	protected final float scaleRatioHeight = 0.82f;
	protected View rootView;

	public BaseDialog(Context context) {
		this(context, 0);
	}

	public BaseDialog(Context context, int theme) {
		super(context, ResourceUtil.getStyleId(context, "JY_GAME_Theme_Login"));
		this.baseContext = context;
		// initView runs inside this constructor, so a subclass's initChildView executes before
		// that subclass's own constructor body and field initializers; views bound there are ready
		// as soon as construction returns.
		initView();
	}

	private void initView() {
		String layoutName = getLayoutName();
		rootView = View.inflate(getContext(),
				ResourceUtil.getLayoutId(getContext(), layoutName), null);
		setCanceledOnTouchOutside(false);
		setCancelable(isCanCancel());
		int viewWidth = getRootViewWidth();
		int viewHeight = getRootViewHeight();
		initChildView();
		setContentView(rootView, new LinearLayout.LayoutParams(viewWidth,
				viewHeight));
	}


	protected <T extends View> T getView(String name) {
		return rootView.findViewById(ResourceUtil.getId(getContext(),
				name));
	}

	public abstract void initChildView();

	public abstract String getLayoutName();

	protected boolean isCanCancel() {
		return false;
	}

	protected String getText(TextView textView) {
		return textView.getText().toString().trim();
	}

	protected int getRootViewSize() {
		int ori = getContext().getResources().getConfiguration().orientation;
		int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
		int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
		// Uses the height in any non-portrait orientation and the width in portrait; e.g.
		// 1080x2340 in portrait gives 1080, and 2340x1080 in landscape also gives 1080.
		return ori != Configuration.ORIENTATION_PORTRAIT ? heightPixels
				: widthPixels;
	}

	public int getScreenWidth() {
		return getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getContext().getResources().getDisplayMetrics().heightPixels;
	}

	protected int getRootViewWidth() {
		// The cast truncates toward zero: 1080 * 0.86 = 928.8 becomes 928 pixels.
		return (int) (getRootViewSize() * scaleRatioWidth);
	}

	protected int getRootViewHeight() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}
}
