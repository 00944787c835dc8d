/*
 * Shows a hint that includes the container number from the intent, or 0 when the extra is missing,
 * under the OCR title.
 */
package ocr.activity;

import android.os.Bundle;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

/**
 * 云从OCR识别身份证
 */
public class OcrActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cc_ocr_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInfo(getString(R.string.cc_ocr_hint, getIntent().getIntExtra("containerNum", 0)));
    }
}
