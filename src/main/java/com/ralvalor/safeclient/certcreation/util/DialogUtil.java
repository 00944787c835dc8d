/*
 * Shows a two-button confirmation dialog with the given message and a fixed title and fixed button
 * texts.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.content.Context;

import com.baidu.idl.face.platform.ui.dialog.BindIdentifyDialog;
import com.ralvalor.safeclient.certcreation.R;

/**
 * 安装提示Dialog
 */

public class DialogUtil {

    public static void install(Context context, String text, final DialogInterface listener) {
        final BindIdentifyDialog dialog = new BindIdentifyDialog(context);
        dialog.setTitle(R.string.cert_creation_install_confirm_notice);
        dialog.setMessage(text);
        dialog.setModel(2);
        dialog.setNegativeButtonText(R.string.cert_creation_cancel);
        dialog.setPositiveButtonText(R.string.cert_creation_ok);
        dialog.show();
        // The listener is attached after show; confirm dismisses the dialog and then calls
        // onSuccess with no arguments, while cancel only dismisses and never calls the listener.
        dialog.setClickListener(new BindIdentifyDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                listener.onSuccess();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    public interface DialogInterface {
        void onSuccess(Object... objects);
    }
}
