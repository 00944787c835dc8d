/*
 * Screen where the user picks how identity data is captured: NFC reader, OCR, or manual input. The
 * configured procedure decides which options are shown, and the configured vendor name decides
 * which activity or external OCR app a click opens. OCR output comes back in two ways: through
 * onActivityResult for the XDJAOCR app (request code 11), or as Otto events for the card's front
 * and back. These events fill a single IDCardInfo, and next() then chooses between scanning the
 * missing side and opening a confirmation screen. Several bus events just finish this screen.
 */
package ocr.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.aircert.util.ModuleLog;
import com.alibaba.fastjson.JSON;
import com.baidu.idl.face.platform.ui.dialog.BindIdentifyDialog;
import com.squareup.otto.Subscribe;
import com.ralvalor.a3rdplugin.demo.ModuleToast;
import com.ralvalor.a3rdplugin.demo.OCRCompany;
import com.ralvalor.a3rdplugin.demo.activity.ANRONGOCRActivity;
import com.ralvalor.a3rdplugin.demo.event.IDCardHeadResult;
import com.ralvalor.a3rdplugin.demo.event.IDCardTailResult;
import com.ralvalor.a3rdplugin.demo.ocr.XDJAOCR;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;
import com.ralvalor.safeclient.certcreation.activity.BasicInfoActivity;
import com.ralvalor.safeclient.certcreation.cache.ImageCache;
import com.ralvalor.safeclient.certcreation.config.Procedure;
import com.ralvalor.safeclient.certcreation.event.ChooseBindwayEvent;
import com.ralvalor.safeclient.certcreation.event.ClearIDEvent;
import com.ralvalor.safeclient.certcreation.event.FinishActivity;
import com.ralvalor.safeclient.certcreation.event.FinishChooseEvent;
import com.ralvalor.safeclient.certcreation.event.InvokeXDJAOCREvent;
import com.ralvalor.safeclient.certcreation.event.SpecificActivity;
import com.ralvalor.safeclient.certcreation.util.DialogUtil;
import com.ralvalor.safeclient.certcreation.util.IntentUtil;

import ocr.bean.IDCardInfo;

public class ChooseBindWayActivity extends BaseActivity {
    /**
     * 选择认证方式
     */

    public static final int REQUEST_XDJA_OCR = 11;

    protected boolean hasActionBar() {
        return true;
    }

    protected boolean isOCRActivity() {
        return true;
    }

    @Override
    protected int getToolbarType() {
        return 0;
    }

    protected int getTitleRes() {
        return R.string.cert_creation_choose_way;
    }

    private String name;
    private String sex;
    private String birthDay;
    private String nation;
    private String address;
    private String idNum;
    /**
     * procedure and ocrCompany are read once, when the object is built; onCreate, init and
     * doIdentify read some settings from AppConfig again instead, so the two sources can differ if
     * the config changes while the screen is open.
     */
    private String procedure = AppConfig.getInstance().getServerSettingConfig().getProcedure();//流程
    private String ocrCompany = AppConfig.getInstance().getServerSettingConfig().getOcrCompany();//ocr设备
    /**
     * Filled from the "containerNum" extra in getIntentData, default 0, and passed on to every
     * screen this one opens.
     */
    public int containerNum;

    /**
     * Starts empty and may be set from ImageCache by getData and from the "faceImg" extra by
     * onBindView; while it stays empty, next() does nothing.
     */
    private String faceImg="";//人脸图片
    private CryptoDevType cardType;//设备类型
    private String cardNo;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_idenfity_way);
        // 证件类型
        cardType = IntentUtil.getCardType(getIntent());
        cardNo = IntentUtil.getCardNum(getIntent());
        // 获取手机号码
        phone = IntentUtil.getPhone(getIntent());
        onBindView();
        // Under STD_NO_NFC the manual-input screen opens at once and this screen finishes, but the
        // rest of onCreate still runs.
        if (AppConfig.getInstance().getServerSettingConfig().getProcedure().equals(Procedure.STD_NO_NFC))
        {

            gotoBasicInfoActivity();
        }
        init();
        // For the XDJAOCR vendor, XDJAOCR.copyFile runs when the OCR app is missing or fails its
        // version check, so the file is in place before any install prompt.
        if (ocrCompany.equals("信大捷安")){
            if (!XDJAOCR.isInstall(this)){
                XDJAOCR.copyFile(this);
            } else {
                if (!XDJAOCR.isVersionOK(this)){
                    XDJAOCR.copyFile(this);
                }
            }
        }
    }

    @Override
    protected void getData() {
        super.getData();
        faceImg = ImageCache.getInstance().getSelfie();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        containerNum = getIntent().getIntExtra("containerNum", 0);
    }

    /**
     * 收到指定关闭本页面的事件时结束页面
     * @param activity
     */
    @Subscribe
    public void handleSpecificActivity(SpecificActivity activity) {
        //中断操作
        if (getClass().getName().equals(activity.getTag())){
            // Closes only when the event's tag equals this class's full name, so events meant for
            // other screens are ignored.
            finish();
        }
    }


    private void init(){
        RelativeLayout iv_nfc = findViewById(R.id.layout_nfc);
        RelativeLayout iv_ocr = findViewById(R.id.layout_ocr);
        RelativeLayout iv_manual_input = findViewById(R.id.layout_manual_input);
        iv_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNFC();
            }
        });
        iv_ocr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOCR();
            }
        });
        iv_manual_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBasicInfoActivity();
            }
        });

        // All three options start hidden. OCR shows unless the procedure is STD_NO_OCR, NFC shows
        // unless it is STD_NO_NFC, and manual input shows only under STD_NO_OCR; for example,
        // STD_NO_OCR leaves NFC and manual input visible.
        iv_ocr.setVisibility(View.GONE);
        iv_nfc.setVisibility(View.GONE);
        iv_manual_input.setVisibility(View.GONE);
        if (!procedure.equals(Procedure.STD_NO_OCR)){        //标准流程（无OCR）
            iv_ocr.setVisibility(View.VISIBLE);
        }
        if (!procedure.equals(Procedure.STD_NO_NFC)){        //标准流程（无NFC）
            iv_nfc.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance().getServerSettingConfig().getProcedure().equals(Procedure.STD_NO_OCR)){
            iv_manual_input.setVisibility(View.VISIBLE);
        }

        if (ocrCompany.equals("百度")){
        }

    }

    /**
     * Passes card type, card number, phone and containerNum, then finishes so that going back
     * skips this screen.
     */
    private void gotoBasicInfoActivity() {
        Intent intent = new Intent(this,BasicInfoActivity.class);
        intent = IntentUtil.putInfo(intent, cardType, cardNo);
        intent = IntentUtil.putPhone(intent, phone);
        Bundle bundle = new Bundle();
        bundle.putInt("containerNum", containerNum);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void gotoOCR() {
        doIdentify(false);
    }

    /**
     * A "faceImg" extra, as set by buildIntent, overrides any value already in faceImg.
     */
    private void onBindView(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("faceImg")){
            faceImg = bundle.getString("faceImg");
        }
    }

    private void gotoNFC() {
        doIdentify(true);
    }

    @SuppressLint("StringFormatMatches")
    private void doIdentify(boolean isNFC) {
        if (isNFC) {
            String nfcCompany = AppConfig.getInstance().getServerSettingConfig().getNfcCompany();
            switch (nfcCompany) {
                // Both NFC vendor branches differ only in the activity they start, and each passes
                // containerNum.
                case "信大捷安":
                    Intent intentXdja = new Intent(ChooseBindWayActivity.this,XDJANFCActivity.class);
                    Bundle othersXdja = new Bundle();
                    othersXdja.putInt("containerNum",containerNum);
                    intentXdja.putExtras(othersXdja);
                    startActivity(intentXdja);
                    break;
                case "亿数":
                    Intent intent = new Intent(this, XiZangYishuNFCActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("containerNum", containerNum);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;
                default:
                    break;
            }
        } else {
            String ocrCompany = AppConfig.getInstance().getServerSettingConfig().getOcrCompany();

            switch (ocrCompany) {
                case "信大捷安":
                    startXDJAOCR();
                    break;
                case "云从":
                    Intent intent = new Intent(this,OcrActivity.class);
                    intent.putExtra("containerNum",containerNum);
                    startActivity(intent);
                    break;
                case "安荣":
                        // The OCRCompany.ANRONG branch needs the com.anrongtec.ocr package
                        // installed and passing isVersionOK; otherwise a dialog offering the app
                        // store appears and no scan starts.
                        if (!ANRONGOCRActivity.isApplicationInstalled(this, "com.anrongtec.ocr")) {
                            showAnrongDialog(getString(R.string.not_install_anrong_ocr));
                            return;
                        } else {
                            if (!ANRONGOCRActivity.isVersionOK(this)) {
                                // "1.8" is only shown in the message next to the installed
                                // version; the real version check is inside isVersionOK.
                                String targetVersion = "1.8";
                                String currentVersion = ANRONGOCRActivity.getVersion(this, "com.anrongtec.ocr");
                                showAnrongDialog(String.format(getString(R.string.wrong_ocr_version_1), targetVersion, currentVersion));
                                return;
                            }
                        }
                        // Side 1 is the same value next() uses when the name is still missing, so
                        // the first scan asks for the front of the card.
                        OCRCompany.ANRONG(this,1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ModuleLog.e("requestCode: "+requestCode);
        ModuleLog.e("resultCode: "+resultCode);
        // Only RESULT_OK answers to request code 11 are handled. Only JSON containing the text
        // "blzd" is parsed as a front-side result; anything else is dropped without notice.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_XDJA_OCR) {
                String json = data.getStringExtra("json");
                ModuleLog.e(json);
                if (json.contains("blzd")) {
                    IDCardHeadResult result = JSON.parseObject(json, IDCardHeadResult.class);
                    // The gender field serves as a sanity check: unless it is exactly one of the
                    // two expected values, the failure screen opens instead.
                    if (result.getXb().equals("男") || result.getXb().equals("女")) {
                        forwardXDJAOCRResult(result);
                    } else {
                        forwardXDJAOCRError();
                    }
                }
            }
        }
    }


    /**
     * Passes name, gender, ID number, face image and containerNum on to XDJAOCRIDCardActivity.
     */
    private void forwardXDJAOCRResult(IDCardHeadResult result) {
        Intent intent = new Intent(getContext(), XDJAOCRIDCardActivity.class);
        intent.putExtra("containerNum",containerNum);
        intent.putExtra("name",result.getXm());
        intent.putExtra("gender",result.getXb());
        intent.putExtra("idNum",result.getSfzh());
        intent.putExtra("faceImg",faceImg);
        startActivity(intent);
    }


    private void forwardXDJAOCRError() {
        Intent intent = new Intent(this, XDJAOCRFailActivity.class);
        startActivity(intent);
    }

    /**
     * 显示安荣OCR安装提示Dialog
     */
    private void showAnrongDialog(String text) {
        // Only the positive action is handled, and it opens the app store page via
        // ANRONGOCRActivity.goToAppStore.
        DialogUtil.install(this, text, new DialogUtil.DialogInterface() {
            @Override
            public void onSuccess(Object... objects) {
                ANRONGOCRActivity.goToAppStore(getContext());
            }
        });
    }

    /**
     * Builds the intent this screen expects: onBindView reads "faceImg" back and getIntentData
     * reads "containerNum".
     */
    public static Intent buildIntent(Context context, int containerNum, String faceImg) {
        Intent intent = new Intent(context, ChooseBindWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("faceImg",faceImg);
        bundle.putInt("containerNum", containerNum);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected boolean setDialogCancelable() {
        return false;
    }

    /**
     * Collects the front-side and back-side results that next() inspects; handleClearID swaps it
     * for an empty instance.
     */
    private IDCardInfo idCardInfo = new IDCardInfo();

    @Subscribe
    public void handleIDCardHeadResult(IDCardHeadResult result) {
        if (idCardInfo == null) {
            idCardInfo = new IDCardInfo();
        }
        idCardInfo.setName(result.getXm());
        // Any gender value other than the first expected one, including unknown text, is stored as
        // 2.
        idCardInfo.setSex(result.getXb().equals("男") ? 1 : 2);
        idCardInfo.setBirthDate(result.getCsrq());
        idCardInfo.setNation(result.getMz());
        idCardInfo.setAddr(result.getCsdz());
        idCardInfo.setIdNum(result.getSfzh());
        // Calls next() after each side arrives so the flow can move on to the other side or to the
        // confirmation screen.
        next();
    }

    @Subscribe
    public void handleIDCardTailResult(IDCardTailResult result) {
        idCardInfo.setIssueOffice(result.getDepartment());
        idCardInfo.setValidDate(result.getValidDate());
        next();
    }

    @Subscribe
    public void handleFinishChooseEvent(FinishChooseEvent event) {
        finish();
    }

    /**
     * Shows loading for 2000 ms and then starts the OCRCompany.ANRONG scan for the given side (1
     * front, 2 back), spacing the second scan from the previous one.
     */
    private void scan(final int side) {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                OCRCompany.ANRONG(getContext(), side);
            }
        }, 2000);
    }

    @Override
    public void next() {
        // Decides the next step from what is filled. With no face image it stops. For the ANRONG
        // vendor, an empty name means scan side 1 and an empty issuing office means scan side 2.
        // Example: the front event fills the name but not the office, so scan(2) runs; the back
        // event then fills the office, so AnrongOCRIDActivity opens. For XDJAOCR, a filled office
        // opens XDJAOCRIDCardActivity with containerNum as well; other vendors get nothing.
        if (TextUtils.isEmpty(faceImg)
                || idCardInfo == null) {

            return;
        }
        if (TextUtils.isEmpty(idCardInfo.getName()) && ocrCompany.equals("安荣")) {
            scan(1);
            return;
        }
        if (TextUtils.isEmpty(idCardInfo.getIssueOffice())) {
            if (ocrCompany.equals("安荣")) {
                scan(2);
            }
            return;
        }

        if (ocrCompany.equals("安荣")) {
            Bundle others = new Bundle();
            others.putString("faceImg",faceImg);
            others.putParcelable("identify_info", idCardInfo);
            Intent intent = new Intent(this, AnrongOCRIDActivity.class);
            intent.putExtras(others);
            startActivity(intent);
        } else if (ocrCompany.equals("信大捷安")) {
            Bundle others = new Bundle();
            others.putString("faceImg",faceImg);
            others.putParcelable("identify_info", idCardInfo);
            Intent intent = new Intent(this, XDJAOCRIDCardActivity.class);
            others.putInt("containerNum",containerNum);
            intent.putExtras(others);
            startActivity(intent);
        }
    }

    @Subscribe
    public void handleClearID(ClearIDEvent event) {
        // Replacing it with an empty IDCardInfo makes the next next() call start over from the
        // front side.
        idCardInfo = null;
        idCardInfo = new IDCardInfo();
    }

    @Subscribe
    public void handleChooseBindway(ChooseBindwayEvent event) {
        finish();
    }

    @Subscribe
    public void handleFinishActivity(FinishActivity event) {
        finish();
    }

    @Subscribe
    public void handleInvokeXDJAOCREvent(InvokeXDJAOCREvent event) {
        startXDJAOCR();
    }

    private void startXDJAOCR() {
        // The external OCR app is started only if XDJAOCR reports it installed and at a good
        // version; in every other case the install dialog appears instead.
        if (XDJAOCR.isInstall(this)) {
            if (XDJAOCR.isVersionOK(this)) {
                try {
                    Intent intent = new Intent("com.ralvalor.zdsb.newsfzsb.action");
                    //只需要传一个packagename过去即可
                    intent.putExtra("packagename", getPackageName());
                    // The answer comes back in onActivityResult under REQUEST_XDJA_OCR; if the
                    // launch throws, for example because no app handles the action, a toast is
                    // shown.
                    intent.putExtra("sfzbs", 2);
                    startActivityForResult(intent, REQUEST_XDJA_OCR);
                } catch (Exception e) {
                    ModuleToast.show(this, com.ralvalor.a3rdplugin.R.string.not_install_xdja_ocr);
                }
            } else {
                showInstallOCRDialog();
            }
        } else {
                showInstallOCRDialog();
        }
    }

    /**
     * Modal dialog, unless it closes by touch or back. Confirm installs from the existing file
     * when XDJAOCR.apkFileExist is true, or else calls copyFileTellMe; both paths, and cancel,
     * dismiss the dialog.
     */
    private void showInstallOCRDialog(){
        final BindIdentifyDialog bindIdentifyDialog = new BindIdentifyDialog(this);
        bindIdentifyDialog.setTitle(R.string.cert_creation_install_confirm_notice);
        bindIdentifyDialog.setMessage(R.string.cert_creation_install_message);
        bindIdentifyDialog.setModel(2);
        bindIdentifyDialog.setNegativeButtonText(R.string.cert_creation_cancel);
        bindIdentifyDialog.setPositiveButtonText(R.string.cert_creation_ok);
        bindIdentifyDialog.setCancelable(false);
        bindIdentifyDialog.setCanceledOnTouchOutside(false);
        bindIdentifyDialog.show();
        // The listener is attached right after show(), before any button can be handled.
        bindIdentifyDialog.setClickListener(new BindIdentifyDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (XDJAOCR.apkFileExist()) {
                    XDJAOCR.install(ChooseBindWayActivity.this.getContext(), true);
                    bindIdentifyDialog.dismiss();
                } else {
                    XDJAOCR.copyFileTellMe(ChooseBindWayActivity.this.getContext());
                    bindIdentifyDialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
                bindIdentifyDialog.dismiss();
            }
        });
    }

    @Subscribe
    public void handleOCREvent(XDJAOCR event) {
        // An XDJAOCR object posted on the bus starts the install straight away, with no
        // confirmation dialog.
        XDJAOCR.install(this, true);
    }

}
