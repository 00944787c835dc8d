/*
 * Collects a phone number, validates it and saves it to preferences. It then forwards the card
 * details, the phone and the configured container number to the authentication-method screen and
 * closes itself.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.util.IntentUtil;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;
import com.ralvalor.safeclient.certcreation.util.ValidUtil;

import ocr.activity.ChooseBindWayActivity;

/**
 * 输入手机号，进入认证方式选择
 */
public class PhoneInputActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cc_phone_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_input);
        final EditText phoneText = findViewById(R.id.phone_edit);
        findViewById(R.id.phone_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before validation, so surrounding spaces neither fail the check
                // nor reach storage.
                String phone = phoneText.getText().toString().trim();
                if (!ValidUtil.phone(phone)) {
                    ModuleToast.show(getContext(), R.string.cc_phone_invalid);
                    return;
                }
                SharePreferencesUtil.savePhoneNum(getContext(), phone);
                CryptoDevType cardType = IntentUtil.getCardType(getIntent());
                Intent intent = new Intent(getContext(), ChooseBindWayActivity.class);
                IntentUtil.putInfo(intent, cardType, IntentUtil.getCardNum(getIntent()));
                IntentUtil.putPhone(intent, phone);
                // The container number comes from the container settings for this card type,
                // falling back to the default row when no row matches.
                intent.putExtra("containerNum", AppConfig.getInstance().getCertConfig().getContainerNum(cardType));
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen skips phone entry.
                finish();
            }
        });
    }
}
