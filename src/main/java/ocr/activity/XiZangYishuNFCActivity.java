/*
 * Uses the same NFC hint resource as the other NFC screen but its own title, formatted with
 * containerNum from the intent, or 0 when missing.
 */
package ocr.activity;

import android.os.Bundle;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

/**
 * 亿数NFC读取身份证
 */
public class XiZangYishuNFCActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cc_nfc_yishu_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInfo(getString(R.string.cc_nfc_hint, getIntent().getIntExtra("containerNum", 0)));
    }
}
