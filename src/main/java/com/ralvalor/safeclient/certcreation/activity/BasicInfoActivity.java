/*
 * Read-only screen that formats the device name, card number, phone and container number from the
 * launching intent into one text.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.os.Bundle;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.util.IntentUtil;

/**
 * 基本信息：显示传入的设备、卡号、手机号和容器
 */
public class BasicInfoActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cc_basic_info_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CryptoDevType cardType = IntentUtil.getCardType(getIntent());
        // A missing card type shows as empty text, and a missing container number shows as 0.
        showInfo(getString(R.string.cc_basic_info,
                cardType == null ? "" : CardType.toString(cardType), IntentUtil.getCardNum(getIntent()),
                IntentUtil.getPhone(getIntent()), getIntent().getIntExtra("containerNum", 0)));
    }
}
