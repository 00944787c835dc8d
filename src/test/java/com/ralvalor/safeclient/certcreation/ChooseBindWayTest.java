/*
 * Robolectric tests of the identity-way screen and its neighbours. Each test starts activities
 * through TestSupport, clicks views or feeds them results and events, then checks the next started
 * intent, its extras and the texts shown. The procedure and ocrCompany fields of the shared
 * ServerSettingConfig are set and saved before a screen starts, and they decide which ways it
 * lists or which external OCR path it takes. shown() joins the title texts and the content texts,
 * one line each. tearDown destroys the activities the test started.
 */
package com.ralvalor.safeclient.certcreation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.ralvalor.a3rdplugin.demo.event.IDCardHeadResult;
import com.ralvalor.a3rdplugin.demo.event.IDCardTailResult;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.activity.BasicInfoActivity;
import com.ralvalor.safeclient.certcreation.activity.PhoneInputActivity;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.config.Procedure;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.util.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ocr.activity.AnrongOCRIDActivity;
import ocr.activity.ChooseBindWayActivity;
import ocr.activity.XDJAOCRFailActivity;
import ocr.activity.XDJAOCRIDCardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the identity way (ChooseBindWayActivity), the phone before it and the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseBindWayTest {

    /**
     * Passed in through buildIntent. It is expected back as the "faceImg" extra of the card
     * screens.
     */
    private static final String FACE = "/sdcard/faceapp/selfie.jpg";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerSettingConfig settings;

    @Before
    public void setUp() {
        // The same object AppConfig hands out. Tests change its fields and save() it before
        // starting a screen.
        settings = AppConfig.getInstance().getServerSettingConfig();
    }

    @After
    public void tearDown() {
        TestSupport.destroyStarted();
    }

    @Test
    public void procedureChoosesTheWaysShown() {
        settings.procedure = Procedure.STANDARD;
        // The choice list is read right after start, so the procedure must be in place first.
        settings.save();
        Activity choose = TestSupport.start(ChooseBindWayActivity.buildIntent(app, 0, FACE));
        // STANDARD lists NFC reading and photo recognition. STD_NO_OCR replaces photo recognition
        // with manual input.
        assertEquals("选择认证方式\nNFC读取身份证\n拍照识别身份证\n", shown(choose));

        settings.procedure = Procedure.STD_NO_OCR;
        settings.save();
        choose = TestSupport.start(ChooseBindWayActivity.buildIntent(app, 0, FACE));
        assertEquals("选择认证方式\nNFC读取身份证\n手动输入身份信息\n", shown(choose));

        settings.procedure = Procedure.STD_NO_NFC;
        settings.save();
        choose = TestSupport.start(ChooseBindWayActivity.buildIntent(app, 0, FACE));
        // Under STD_NO_NFC nothing is listed: the screen goes straight to BasicInfoActivity and
        // finishes.
        assertEquals(BasicInfoActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void shortPhoneIsRefused() {
        // putInfo attaches the device type and card "card-1". Both later show on the basic-info
        // screen.
        Activity phone = TestSupport.start(IntentUtil.putInfo(new Intent(app, PhoneInputActivity.class), CryptoDevType.DEV_TYPE_SdCard, "card-1"));
        // Five digits are refused with the cc_phone_invalid toast. Nothing is started and the
        // screen stays open.
        enterPhone(phone, "12345");
        assertEquals(app.getString(R.string.cc_phone_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertFalse(phone.isFinishing());
    }

    @Test
    public void phoneThenManualInputOpensBasicInfoWithTheData() {
        // Stores the TF-card config with container 2. The basic-info screen later shows that
        // number as 容器.
        TestSupport.saveConfig(CardType.TF_CARD, 2, "RSA", "单证", "签名证书");
        settings.procedure = Procedure.STD_NO_OCR;
        settings.save();
        Activity phone = TestSupport.start(IntentUtil.putInfo(new Intent(app, PhoneInputActivity.class), CryptoDevType.DEV_TYPE_SdCard, "card-1"));
        assertEquals("输入手机号\n", TestSupport.texts(phone.findViewById(R.id.title_text)));
        // An 11-digit number is accepted: the phone screen finishes and starts
        // ChooseBindWayActivity.
        enterPhone(phone, "13800138000");
        assertTrue(phone.isFinishing());
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(ChooseBindWayActivity.class.getName(), next.getComponent().getClassName());

        Activity choose = TestSupport.start(next);
        // TestSupport.click finds the view by its text inside base_content.
        TestSupport.click(choose.findViewById(R.id.base_content), "手动输入身份信息");
        next = shadowOf(choose).getNextStartedActivity();
        assertEquals(BasicInfoActivity.class.getName(), next.getComponent().getClassName());
        // Device, card, phone and container reach the basic-info screen, from putInfo, the phone
        // entry and the saved config.
        assertEquals("基本信息\n设备：TF卡\n卡号：card-1\n手机号：13800138000\n容器：2\n",
                shown(TestSupport.start(next)));
    }

    @Test
    public void xdjaOcrResultOpensTheCardOrTheFailScreen() {
        PackageInfo ocrApp = new PackageInfo();
        ocrApp.packageName = "com.ralvalor.zdsb.newsfzsb";
        ocrApp.versionCode = 1;
        // Registers a package of this name with the shadow package manager before the photo way is
        // clicked.
        shadowOf(app.getPackageManager()).installPackage(ocrApp);
        // This ocrCompany value sends the photo way through startActivityForResult with
        // REQUEST_XDJA_OCR.
        settings.ocrCompany = "信大捷安";
        settings.save();
        // Container 1 is expected back as the "containerNum" extra of the card screen.
        Activity choose = TestSupport.start(ChooseBindWayActivity.buildIntent(app, 1, FACE));
        TestSupport.click(choose.findViewById(R.id.base_content), "拍照识别身份证");
        ShadowActivity.IntentForResult ocr = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(ChooseBindWayActivity.REQUEST_XDJA_OCR, ocr.requestCode);

        // The OCR result is fed back with RESULT_OK and gender 男. It opens XDJAOCRIDCardActivity
        // with the face path and container.
        shadowOf(choose).receiveResult(ocr.intent, Activity.RESULT_OK, ocrResult("男"));
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(XDJAOCRIDCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FACE, next.getStringExtra("faceImg"));
        assertEquals(1, next.getIntExtra("containerNum", -1));
        assertTrue(shown(TestSupport.start(next))
                .startsWith("身份证信息\n姓名：张三\n性别：男\n身份证号：110101199001011234\n"));

        // The same result with gender "未知" opens XDJAOCRFailActivity instead.
        shadowOf(choose).receiveResult(ocr.intent, Activity.RESULT_OK, ocrResult("未知"));
        next = shadowOf(choose).getNextStartedActivity();
        assertEquals(XDJAOCRFailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("识别失败\n" + app.getString(R.string.cc_ocr_fail) + "\n",
                shown(TestSupport.start(next)));
    }

    @Test
    public void anrongResultsReachTheCardScreenWhoseRescanStartsOver() {
        settings.ocrCompany = "安荣";
        settings.save();
        // Cast so the test can call the event handlers directly.
        ChooseBindWayActivity choose = (ChooseBindWayActivity) TestSupport.start(ChooseBindWayActivity.buildIntent(app, 0, FACE));
        // The same JSON is parsed into the front-side result, which gives name, gender, birth
        // date, ethnicity, address and ID number.
        IDCardHeadResult head = com.alibaba.fastjson.JSON.parseObject(ocrResult("男").getStringExtra("json"), IDCardHeadResult.class);
        choose.handleIDCardHeadResult(head);
        // the front side read: the Anrong app is asked for the back side
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals("com.anrongtec.ocr.action", next.getAction());
        // Side 2 asks for the back of the card.
        assertEquals(2, next.getIntExtra("side", 0));

        IDCardTailResult tail = new IDCardTailResult();
        tail.setDepartment("北京市公安局东城分局");
        tail.setValidDate("2020.01.01-2040.01.01");
        // The back side supplies issuer and validity. With the front already held,
        // AnrongOCRIDActivity opens and shows all nine fields.
        choose.handleIDCardTailResult(tail);
        next = shadowOf(choose).getNextStartedActivity();
        assertEquals(AnrongOCRIDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FACE, next.getStringExtra("faceImg"));
        Activity card = TestSupport.start(next);
        assertEquals("身份证信息\n姓名：张三\n性别：男\n身份证号：110101199001011234\n出生日期：19900101\n民族：汉\n"
                        + "住址：北京市东城区\n签发机关：北京市公安局东城分局\n有效期限：2020.01.01-2040.01.01\n重新识别\n下一步\n",
                shown(card));

        // Rescan finishes the card screen.
        card.findViewById(R.id.idcard_rescan).performClick();
        assertTrue(card.isFinishing());
        // ClearIDEvent emptied the choice screen's card: the back side alone opens nothing
        choose.handleIDCardTailResult(tail);
        // null means no intent was started.
        assertNull(shadowOf(choose).getNextStartedActivity());
    }


    /**
     * The title and the texts of the screen.
     */
    private static String shown(Activity activity) {
        // Title first, then the content, each text followed by a newline.
        return TestSupport.texts(activity.findViewById(R.id.title_text)) + TestSupport.texts(activity.findViewById(R.id.base_content));
    }

    private void enterPhone(Activity phone, String number) {
        ((EditText) phone.findViewById(R.id.phone_edit)).setText(number);
        phone.findViewById(R.id.phone_next).performClick();
    }

    /**
     * What the XDJA OCR app hands back: "blzd" and the IDCardHeadResult fields.
     */
    private static Intent ocrResult(String gender) {
        // The keys are the ones the OCR result carries. Only the gender varies, so a test can pick
        // the success or the failure path.
        return new Intent().putExtra("json", "{\"blzd\":\"1\",\"xm\":\"张三\",\"xb\":\"" + gender
                + "\",\"csrq\":\"19900101\",\"mz\":\"汉\",\"csdz\":\"北京市东城区\",\"sfzh\":\"110101199001011234\"}");
    }
}
