/*
 * Base class for the SDK's dialogs. The constructor applies the "Theme_Login" style and inflates
 * the layout that the subclass names in getLayoutName. It then calls initChildView and sets the
 * content at 86% of the screen's portrait width, with the height taken from getRootViewHeight.
 * Subclasses find their views by resource name through getView and use shared helpers for the
 * protocol checkbox and trimmed text.
 */
package com.zaltaro.nativesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaro.nativesdk.utils.ResourceUtil;
import com.zaltaro.nativesdk.utils.ToastUtil;

public abstract class BaseDialog extends Dialog {
    protected View rootView;
    protected Context baseContext;

    //窗口宽高系数
    private final float scaleRatioWidth = 0.86f;
    protected final float scaleRatioHeight = 0.82f;

    public BaseDialog(Context context) {
        // Both constructors apply the style looked up by name, so themeResId has no effect.
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context,ResourceUtil.getStyleId(context,"Theme_Login"));
        baseContext = context;
        // initView runs inside the superclass constructor, so subclass fields set in initChildView
        // must have no field initializer, because Java would run that initializer afterwards and
        // overwrite them.
        initView();
    }

    private void initView(){
        String layoutName = getLayoutName();

        rootView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), layoutName), null);

        setCanceledOnTouchOutside(false);
        // Back-press cancelling follows isCanCancel, which is false unless a subclass overrides
        // it; touches outside never cancel.
        setCancelable(isCanCancel());
        int rootViewWidth = getRootViewWidth();
        int rootViewHeight = getRootViewHeight();
        // Runs after rootView is inflated and before it is attached, so getView already
        // works inside initChildView.
        initChildView();
        setContentView(rootView,new LinearLayout.LayoutParams(rootViewWidth,rootViewHeight));
    }

    protected int getRootViewSize() {
        int screenOrientation = getContext().getResources().getConfiguration().orientation;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        return screenOrientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth : screenHeight;
    }
    protected int getRootViewHeight() {
        // Default height wraps the content; subclasses can override this and scale by the
        // protected scaleRatioHeight.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getRootViewWidth() {
        return (int) (getRootViewSize() * scaleRatioWidth);
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }


    protected boolean isCanCancel() {
        return false;
    }

    /**
     * 获取布局文件名称
     */
    public abstract String getLayoutName();

    /**
     * 初始化子控件
     */
    public abstract void initChildView();

    protected <T extends View> T getView(String name) {
        return rootView.findViewById(ResourceUtil.getId(getContext(), name));
    }

    /**
     * 协议是否选择,true 选择了，false 未选中，且已做提示
     */
    protected boolean isProtocolAgree(CheckBox cbProtocol) {
        if (!cbProtocol.isChecked()) {
            // A toast is shown only when the box is unchecked, so callers can simply return on
            // false.
            ToastUtil.show(getContext(), ResourceUtil.getString(getContext(), "dialog_protocol_tip"));
            return false;
        }
        return true;
    }

    /**
     * 获取文本编辑框内的文本内容
     *
     * @return 返回内容
     */
    protected String getText(TextView editText) {
        // Leading and trailing whitespace is dropped, so a field of spaces gives "".
        return editText.getText().toString().trim();
    }

    /**
     * Does nothing by default; FastLoginDialog overrides it to stop its countdown.
     */
    public void onClearStatus(){
    }
}
