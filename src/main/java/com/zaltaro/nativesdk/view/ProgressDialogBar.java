/*
 * Blocking, indeterminate progress dialog: a single ProgressBar with a custom spinner drawable,
 * themed by the Theme_Login style resource. It cannot be dismissed by the back key or an outside
 * touch, so it has to be closed from code.
 */
package com.zaltaro.nativesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.zaltaro.nativesdk.utils.ResourceUtil;

public class ProgressDialogBar extends Dialog {
    public ProgressDialogBar(Context context) {
        this(context, 0);
    }

    private ProgressDialogBar(Context context, int themeResId) {
        super(context, ResourceUtil.getStyleId(context, "Theme_Login"));
        initView();
    }

    private void initView() {
        ProgressBar progressBar = new ProgressBar(this.getContext());
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "dialog_progress_bar")));
        setContentView(progressBar);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
