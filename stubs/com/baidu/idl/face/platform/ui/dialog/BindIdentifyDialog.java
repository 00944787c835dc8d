// Stand-in for the Baidu face SDK's BindIdentifyDialog (not served): a Dialog built in code with title, message, two buttons.
package com.baidu.idl.face.platform.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BindIdentifyDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final Button negative;
    private final Button positive;
    private ClickListenerInterface clickListener;

    public BindIdentifyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        message = new TextView(context);
        negative = new Button(context);
        positive = new Button(context);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                if (v == positive) {
                    clickListener.doConfirm();
                } else {
                    clickListener.doCancel();
                }
            }
        };
        negative.setOnClickListener(onClick);
        positive.setOnClickListener(onClick);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    public void setMessage(int messageId) {
        message.setText(messageId);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    // 2: 两个按钮；其它：只有确定按钮
    public void setModel(int model) {
        negative.setVisibility(model == 2 ? View.VISIBLE : View.GONE);
    }

    public void setNegativeButtonText(int textId) {
        negative.setText(textId);
    }

    public void setPositiveButtonText(int textId) {
        positive.setText(textId);
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
