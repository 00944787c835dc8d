/*
 * Shows a fixed recognition-failure message under its own failure title, reading nothing from the
 * intent.
 */
package ocr.activity;

import android.os.Bundle;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

/**
 * 信大捷安OCR识别失败
 */
public class XDJAOCRFailActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cc_ocr_fail_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInfo(getString(R.string.cc_ocr_fail));
    }
}
