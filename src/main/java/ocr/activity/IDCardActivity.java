/*
 * Shows identity card data with rescan and next buttons. The data comes from a parcelled
 * IDCardInfo extra or, when that is absent, is rebuilt from separate name, gender and number
 * extras. onCreate formats eight fields into one string resource, so getIntentData must have
 * filled idCardInfo before then.
 */
package ocr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

import ocr.bean.IDCardInfo;

/**
 * 显示识别出的身份证信息：重新识别或下一步
 */
public class IDCardActivity extends BaseActivity {

    private IDCardInfo idCardInfo;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        idCardInfo = getIntent().getParcelableExtra("identify_info");
        // Fallback path: only name, sex and number are set, and the other fields stay null.
        if (idCardInfo == null) {
            idCardInfo = new IDCardInfo();
            idCardInfo.setName(getIntent().getStringExtra("name"));
            // Sex is 2 when the gender text is the female character and 1 for anything else,
            // including a missing extra. The display maps 2 back and shows every other value as
            // male.
            idCardInfo.setSex("女".equals(getIntent().getStringExtra("gender")) ? 2 : 1);
            idCardInfo.setIdNum(getIntent().getStringExtra("idNum"));
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.cc_idcard_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        ((TextView) findViewById(R.id.idcard_info)).setText(getString(R.string.cc_idcard_info, idCardInfo.getName(),
                idCardInfo.getSex() == 2 ? "女" : "男", idCardInfo.getIdNum(), idCardInfo.getBirthDate(),
                idCardInfo.getNation(), idCardInfo.getAddr(), idCardInfo.getIssueOffice(), idCardInfo.getValidDate()));
        findViewById(R.id.idcard_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rescan();
            }
        });
        findViewById(R.id.idcard_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void rescan() {
    }
}
