/*
 * Asks for a PIN in a dialog, checks it against a device container and reports back through
 * HandlePinResult. Cancel closes the dialog without calling the callback. Confirm with non-empty
 * text verifies the PIN and always closes the dialog before reporting.
 */
package com.ralvalor.safeclient.certcreation.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;

/**
 * 输入PIN码并在设备上校验
 */
public class PinDialog extends Dialog {

    public PinDialog(final Context context, final CryptoDevType type, final int containerNum, final HandlePinResult result) {
        super(context);
        setTitle(R.string.cc_pin_title);
        setContentView(R.layout.dialog_pin);
        final EditText pin = findViewById(R.id.pin_edit);
        findViewById(R.id.pin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.pin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = pin.getText().toString();
                // Empty input only shows a toast; the dialog stays open and the device is not
                // touched.
                if (TextUtils.isEmpty(input)) {
                    ModuleToast.show(context, R.string.cc_pin_input);
                    return;
                }
                // Runs synchronously on the click thread. A result of 0 means the PIN was
                // accepted, and any other code is passed to onFail unchanged.
                int ret = DeviceWrapper.verifyPin(type, containerNum, input);
                // Dismissed before either callback runs, so handlers see the dialog already
                // closed.
                dismiss();
                if (ret == 0) {
                    result.onSuccess();
                } else {
                    result.onFail(ret);
                }
            }
        });
    }

    public interface HandlePinResult {
        void onSuccess();

        void onFail(int pinResult);
    }
}
