/*
 * Shows the NFC reading hint, formatted with the intent's containerNum extra (0 if absent), under
 * the NFC title.
 */
package ocr.activity;

import android.os.Bundle;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

/**
 * 信大捷安NFC读取身份证
 */
public class XDJANFCActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cc_nfc_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInfo(getString(R.string.cc_nfc_hint, getIntent().getIntExtra("containerNum", 0)));
    }
}
