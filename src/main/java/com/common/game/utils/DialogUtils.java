/*
 * Builds and shows a two-button, non-cancelable AlertDialog whose style and button labels are
 * looked up by name, and routes its confirm and cancel buttons to a DialogListener.
 */
package com.common.game.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltaro.nativesdk.utils.ResourceUtil;

public final class DialogUtils {

    public static void showDialog(Activity context, String title, String message, final DialogListener dialogListener) {
        // If the style name is not found, getIdentifier yields 0 and the builder falls back to the
        // default alert dialog theme.
        int styleId = ResourceUtil.getStyleId(context, "TStarDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, styleId);
        builder.setTitle(title).setMessage(message);
        String confirmText = ResourceUtil.getString(context, "tstar_confirm");
        String cancelText = ResourceUtil.getString(context, "tstar_cancel");
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onConfirm();
                }
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
            }
        };
        // Cancel sits on the neutral button, and setCancelable(false) blocks back presses and
        // outside taps, so these two buttons are the only way to close the dialog; with a null
        // listener a button just closes it without a callback.
        builder.setPositiveButton(confirmText, positiveListener).setNeutralButton(cancelText, negativeListener);
        builder.setCancelable(false);
        builder.show();
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
