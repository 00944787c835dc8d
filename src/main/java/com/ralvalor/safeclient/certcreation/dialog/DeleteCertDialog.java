/*
 * Builds and shows a confirmation dialog for deleting a certificate that cannot be cancelled, and
 * passes only the positive button to a listener the caller supplies. setListener can be chained
 * before build, and build creates, shows and returns the dialog. show reuses that same dialog, so
 * build must run first.
 */
package com.ralvalor.safeclient.certcreation.dialog;

import android.content.Context;

import com.baidu.idl.face.platform.ui.dialog.BindIdentifyDialog;
import com.ralvalor.aircert.common.R;

/**
 * 删除证书Dialog
 */

public class DeleteCertDialog {

    /**
     * Null until build runs; each build call replaces it with a new dialog.
     */
    BindIdentifyDialog dialog;

    OnClickListener listener;

    public DeleteCertDialog setListener(OnClickListener listener){
        this.listener = listener;
        return this;
    }

    public BindIdentifyDialog build(Context context){
        dialog = new BindIdentifyDialog(context);
        dialog.setTitle(R.string.verify_permission_title);
        dialog.setMessage(com.ralvalor.safeclient.certcreation.R.string.cc_delete_cert_message);
        dialog.setModel(2);
        dialog.setNegativeButtonText(com.ralvalor.safeclient.certcreation.R.string.text_cancel);
        dialog.setPositiveButtonText(com.ralvalor.safeclient.certcreation.R.string.cc_continue);
        // With both flags off, back presses and taps outside do not close the dialog, so the two
        // buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The handler reads listener only when a button is pressed, so a listener set after build
        // still gets the click.
        dialog.setClickListener(new BindIdentifyDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                if(listener != null){
                    listener.onPositive();
                }
            }

            @Override
            public void doCancel() {
                // Cancel only dismisses; no listener callback fires.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public void show(){
        dialog.show();
    }

    public interface OnClickListener{
        void onPositive();
    }

}
