/*
 * Robolectric tests that drive the certificate list and detail screens against a local CertServer.
 * setUp exposes only the chip device, issues a certificate into its container 0, grants
 * permissions and starts the list activity. Each test opens a detail screen by clicking the chip
 * row, presses buttons, enters PINs in the latest dialog, then polls the status panel or the list
 * text until the expected answer appears. The issued certificate string splits on '#' into Base64
 * pieces: piece 0 is shown first and piece 1 sits behind the encryption tab.
 */
package com.ralvalor.safeclient.certcreation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.activity.CertDetailInfoActivity;
import com.ralvalor.safeclient.certcreation.activity.CertViewActivity;
import com.ralvalor.safeclient.certcreation.activity.ReasonActivity;
import com.ralvalor.safeclient.certcreation.activity.UpdateCertActivity;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.device.PKCS10Utils;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Date;

import certserver.CertServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certificate details, the state query (RA status 47 too), thaw, revoke and delete, opened from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CertDetailTest {

    private static final CryptoDevType CHIP = CryptoDevType.DEV_TYPE_Chip;
    private CertServer server;
    private String cert;
    private String sn;
    private CertViewActivity list;

    @Before
    public void setUp() throws Exception {
        // Set before the server and activities start, since it names the device types to expose;
        // CertListTest shows that an empty value leaves only the no-chip view. tearDown clears it
        // so later classes start clean.
        System.setProperty("cryptodev.devices", "DEV_TYPE_Chip");
        server = TestSupport.startServer();
        cert = TestSupport.issueInto(server, CHIP, 0);
        // The detail screen shows serials in lowercase hex, so the reference value is formatted
        // with radix 16.
        sn = holder(0).getSerialNumber().toString(16);
        TestSupport.grantPermissions();
        // Kept for the whole test because listText reads this list activity, whose rows the
        // assertions expect to change as the detail screen acts.
        list = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CertViewActivity.class));
    }

    @After
    public void tearDown() {
        TestSupport.destroyStarted();
        server.stop();
        System.clearProperty("cryptodev.devices");
    }

    @Test
    public void showsTheDoubleCertificateFromTheDevice() throws Exception {
        CertDetailInfoActivity detail = openDetail();
        // Must match the pattern the detail screen uses for validity dates, including the dots and
        // the 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        assertEquals(sn, text(detail, R.id.sn_text));
        // Joins two fields so one assertion checks both the version 3 certificate and its
        // signature algorithm name.
        assertEquals("3,SM3WithSM2", text(detail, R.id.ver_text) + "," + text(detail, R.id.signAlg_text));
        assertTrue(text(detail, R.id.user_text).contains("CN=张三") && text(detail, R.id.user_text).contains("O=测试单位"));
        assertTrue(text(detail, R.id.issuer_text).contains("CN=CertServer Root"));
        assertEquals(format.format(holder(0).getNotBefore()), text(detail, R.id.indate_start));
        assertEquals(format.format(holder(0).getNotAfter()), text(detail, R.id.indate_end));
        assertEquals("证书状态正常\n", panel(detail));
        // The encryption tab shows piece 1's serial, which must differ from the signing serial,
        // and the signing tab restores piece 0.
        detail.findViewById(R.id.rl_encrypt_cert).performClick();
        assertEquals(holder(1).getSerialNumber().toString(16), text(detail, R.id.sn_text));
        assertNotEquals(sn, text(detail, R.id.sn_text));
        detail.findViewById(R.id.rl_sign_cert).performClick();
        assertEquals(sn, text(detail, R.id.sn_text));
    }

    /**
     * The server replacement only issues certificates valid from now: here the test is the CA of an expired one.
     */
    @Test
    public void expiredCertificateBringsTheUpdateDialog() throws Exception {
        // Reconfigures container 1 as a single RSA signing container and empties it, so the P10
        // request below is made for that container's key.
        TestSupport.saveConfig(CardType.CHIP, 1, "RSA", "单证", "签名证书");
        DeviceWrapper.getInstance().clearContainer(CHIP, 1);
        PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.decode(
                PKCS10Utils.getInstance(CHIP, 1).getP10RequestBC(CHIP, 1, "CN=李四", true)));
        // A throwaway RSA root signs both itself and the expired user certificate. The user
        // certificate takes its subject and public key from the device's own request, so it
        // matches the container's key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair root = generator.generateKeyPair();
        X500Name rootName = new X500Name("CN=Test Root");
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(root.getPrivate());
        long now = System.currentTimeMillis();
        // The root is valid from 1e9 ms (about 11.6 days) ago to 1e9 ms ahead. The user
        // certificate ends 1e6 ms (about 16.7 minutes) ago, so it is already expired when
        // imported.
        X509CertificateHolder rootCert = new X509v3CertificateBuilder(rootName, BigInteger.ONE, new Date(now - 1000000000L),
                new Date(now + 1000000000L), rootName, SubjectPublicKeyInfo.getInstance(root.getPublic().getEncoded())).build(signer);
        X509CertificateHolder expired = new X509v3CertificateBuilder(rootName, BigInteger.TEN, new Date(now - 1000000000L),
                new Date(now - 1000000L), p10.getSubject(), p10.getSubjectPublicKeyInfo()).build(signer);
        // The root is stored in the server settings as a PEM block before the import. importCert
        // takes the Base64 certificate followed by '#' and a label, and returns 0 on success.
        AppConfig.getInstance().getServerSettingConfig().certContent = "-----BEGIN CERTIFICATE-----\n"
                + Base64.toBase64String(rootCert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
        assertEquals(0, DeviceWrapper.getInstance().importCert(CHIP, 1, Base64.toBase64String(expired.getEncoded()) + "#label"));

        // A new list activity is started so it reads container 1 after the import.
        CertViewActivity again = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CertViewActivity.class));
        TestSupport.click(again.findViewById(R.id.recyclerview), "容器 1");
        CertDetailInfoActivity detail = TestSupport.start(shadowOf(again).getNextStartedActivity());
        // BigInteger.TEN prints in hex as 'a', which shows the detail is displaying the expired
        // certificate's serial.
        assertEquals("a", text(detail, R.id.sn_text));
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(detail.getString(R.string.cert_creation_cert_have_expired)));
    }

    @Test
    public void refreshAsksTheServerAndShowsItsAnswer() throws Exception {
        ServerSettingConfig settings = AppConfig.getInstance().getServerSettingConfig();
        String port = settings.port;
        // settings is the live config object, so pointing it at port 1 makes the following
        // requests fail to connect until the port is restored.
        settings.port = "1";
        OttoUtil.postRefreshListEvent();
        TestSupport.waitFor(() -> listText().contains("网络连接失败"));
        CertDetailInfoActivity detail = openDetail();
        assertTrue(panel(detail).contains("网络未连接"));
        settings.port = port;
        refresh(detail, "证书状态正常");

        // With auto-approve off, the revocation stays pending, so the panel shows the
        // submitted-and-under-review text instead of revoked.
        server.setAutoApprove(false);
        submit(reasonScreen(detail), "丢失");
        assertTrue(panel(detail).contains("申请已提交，正在审核中"));
        settings.port = "1";
        refresh(detail, "网络未连接");
        settings.port = port;
        refresh(detail, "申请已提交，正在审核中");
        // After refresh, the refusal reason and the refused state appear on the panel, and the
        // list row switches to the refused text too.
        server.refuse(sn, "资料不全");
        refresh(detail, "原因：资料不全");
        assertTrue(panel(detail).contains("吊销审核未通过"));
        assertTrue(listText().contains("吊销被拒绝"));

        // The fresh server has no record of this serial, so the panel holds only the
        // delete-local-certificate message and the list row shows revoked.
        server.stop();
        server = TestSupport.startServer();// it never issued the certificate: unknown serial
        refresh(detail, "服务器上没有该证书，请删除本地证书");
        assertEquals("服务器上没有该证书，请删除本地证书\n", panel(detail));
        assertTrue(listText().contains("证书已吊销"));
    }

    @Test
    public void approvedRevocationShowsRevokedOnRefresh() throws Exception {
        CertDetailInfoActivity detail = openDetail();
        server.setAutoApprove(false);
        submit(reasonScreen(detail), "丢失");
        server.approve(sn);
        refresh(detail, "证书已吊销");
        assertTrue(listText().contains("证书已吊销"));
    }

    @Test
    public void revokeAsksPinAndReasonThenDeleteEmptiesTheContainer() throws Exception {
        CertDetailInfoActivity detail = openDetail();
        ReasonActivity reason = reasonScreen(detail);
        // The revoke button opens the reason screen with type 2.
        assertEquals(2, reason.getIntent().getIntExtra("type", 0));
        // Submitting an empty reason shows a toast and leaves the screen open, so the panel still
        // shows the normal state.
        reason.findViewById(R.id.reason_submit).performClick();
        assertEquals("请输入吊销原因", ShadowToast.getTextOfLatestToast());
        assertFalse(reason.isFinishing());
        assertEquals("证书状态正常\n", panel(detail));

        submit(reason, "丢失");
        assertTrue(panel(detail).contains("证书已吊销"));
        assertTrue(listText().contains("证书已吊销"));

        // Delete also asks for the PIN. Afterwards the detail closes, the signing slot reads null,
        // and the list shows two no-certificate lines for container 0.
        detail.findViewById(R.id.delete_cert_btn).performClick();
        pin("111111");
        TestSupport.waitFor(detail::isFinishing);
        assertNull(DeviceWrapper.getInstance().readCertFromContainer(CHIP, 0, "签名证书"));
        assertEquals("内置安全芯片\n容器 0\n无证书\n无证书\n", listText());
    }

    @Test
    public void wrongPinShowsTheDeviceErrorAndStops() {
        CertDetailInfoActivity detail = openDetail();
        detail.findViewById(R.id.revoked_btn).performClick();
        // 123456 differs from the 111111 accepted elsewhere, so the panel shows the device's PIN
        // error and no next screen is started.
        pin("123456");
        assertTrue(panel(detail).contains("PIN码错误"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void thawRequestShowsTheServerAnswerAndClosesTheLoading() throws Exception {
        CertDetailInfoActivity detail = openDetail();
        server.setAutoApprove(false);
        // Feeds the detail a result with resultCode 1 and a reason extra, which starts the thaw
        // request.
        shadowOf(detail).callOnActivityResult(0, 1, new Intent().putExtra("reason", "误冻结"));
        // Checked right after the call: the panel is still unchanged, so the test then polls for
        // the pending answer.
        assertEquals("证书状态正常\n", panel(detail));
        TestSupport.waitFor(() -> panel(detail).contains("申请已提交，正在审核中"));
        // The loading dialog must be closed once the answer has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void raStatus47WritesTheIssuedCertificate() throws Exception {
        updateApproved();
        CertDetailInfoActivity again = openDetail();
        refresh(again, "证书状态正常");
        DeviceWrapper device = DeviceWrapper.getInstance();
        // After refresh the newly issued certificate is in the container. Its serial differs from
        // the old one and is shown on the detail, and the encryption tab matches the container's
        // encryption slot.
        String newSn = device.readCertFromContainer(CHIP, 0, "签名证书").getSn();
        assertNotEquals(sn, newSn);
        assertEquals(newSn, text(again, R.id.sn_text));
        again.findViewById(R.id.rl_encrypt_cert).performClick();
        assertEquals(device.readCertFromContainer(CHIP, 0, "加密证书").getSn(), text(again, R.id.sn_text));
        assertTrue(listText().contains("证书已更新"));
    }

    @Test
    public void raStatus47CertificateThatDoesNotFitIsReportedAndTheLoadingCloses() throws Exception {
        updateApproved();
        // the container now takes a single certificate: the server's double one is not written
        TestSupport.saveConfig(CardType.CHIP, 0, "SM2", "单证", "签名证书");
        CertDetailInfoActivity again = openDetail();
        // Refresh reports the write failure and closes the loading dialog, and the old signing
        // certificate stays in place.
        refresh(again, "证书写入设备失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sn, DeviceWrapper.getInstance().readCertFromContainer(CHIP, 0, "签名证书").getSn());
    }

    /**
     * A delay update left waiting by the server (56), then approved by its operator (47).
     */
    private void updateApproved() throws Exception {
        CertDetailInfoActivity detail = openDetail();
        server.setAutoApprove(false);
        // Update also requires the PIN before the update screen opens.
        detail.findViewById(R.id.update_cert_btn).performClick();
        pin("111111");
        UpdateCertActivity update = TestSupport.start(shadowOf(detail).getNextStartedActivity());
        ((EditText) update.findViewById(R.id.update_reason_text)).setText("延期");
        update.findViewById(R.id.update_submit_btn).performClick();
        // Submitting closes the detail and the list shows the waiting-for-review state; only then
        // does the server operator approve.
        TestSupport.waitFor(() -> detail.isFinishing() && listText().contains("等待审核"));
        server.approve(sn);
    }

    /**
     * Splits the issued string on '#' and decodes piece 0 (signing) or 1 (encryption) from Base64.
     */
    private X509CertificateHolder holder(int piece) throws Exception {
        return new X509CertificateHolder(Base64.decode(cert.split("#")[piece]));
    }


    /**
     * Clicks the row showing the chip device name and starts whatever activity the list requested,
     * so each call opens a new detail screen.
     */
    private CertDetailInfoActivity openDetail() {
        TestSupport.click(list.findViewById(R.id.recyclerview), "内置安全芯片");
        return TestSupport.start(shadowOf(list).getNextStartedActivity());
    }

    /**
     * After a PIN-guarded button the newest dialog is the PIN dialog. Idling the main looper runs
     * the work posted by the confirm click before the caller asserts.
     */
    private void pin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_edit)).setText(pin);
        dialog.findViewById(R.id.pin_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ReasonActivity reasonScreen(CertDetailInfoActivity detail) {
        detail.findViewById(R.id.revoked_btn).performClick();
        pin("111111");
        return TestSupport.start(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Polls until the reason screen finishes, so callers can assert on the panel afterwards.
     */
    private void submit(ReasonActivity reason, String text) throws Exception {
        ((EditText) reason.findViewById(R.id.reason_edit)).setText(text);
        reason.findViewById(R.id.reason_submit).performClick();
        TestSupport.waitFor(reason::isFinishing);
    }

    /**
     * Clicks refresh, then polls until the panel text contains expected.
     */
    private void refresh(CertDetailInfoActivity detail, String expected) throws Exception {
        detail.findViewById(R.id.refresh_cert_btn).performClick();
        TestSupport.waitFor(() -> panel(detail).contains(expected));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects all text under the status panel, one line per view, as the normal-state assertions
     * ending in a newline show.
     */
    private static String panel(Activity detail) {
        return TestSupport.texts(detail.findViewById(R.id.cert_detail_status));
    }

    private String listText() {
        return TestSupport.texts(list.findViewById(R.id.recyclerview));
    }
}
