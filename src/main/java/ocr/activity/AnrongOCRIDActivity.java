/*
 * ID-card screen built on IDCardActivity whose rescan closes this screen and then calls
 * OttoUtil.postClearID, while next does nothing. dirName is fixed once, when the class loads, as
 * the external storage root plus "/faceapp".
 */
package ocr.activity;

import android.os.Bundle;
import android.os.Environment;

import com.ralvalor.safeclient.certcreation.util.OttoUtil;

/**
 * 安荣OCR识别身份证
 */
public class AnrongOCRIDActivity extends IDCardActivity {

    private static String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/faceapp";

    public static String getDirName() {
        return dirName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void rescan() {
        super.rescan();
        finish();
        OttoUtil.postClearID();
    }

    @Override
    public void next() {
    }

}
