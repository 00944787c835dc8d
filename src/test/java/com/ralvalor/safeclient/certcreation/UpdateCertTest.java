/*
 * Drives UpdateCertActivity against a local CertServer. setUp lists only the chip, issues a
 * certificate into chip container 0, keeps it as old and starts CertViewActivity so the list stays
 * alive. submit taps the list item to take the ChipBean the list passes on, starts the update
 * screen with the detail screen's extras, then picks a radio button, types a reason and presses
 * submit. Results are read straight from the chip's first certificate FID through deviceCert.
 * Network work is awaited with TestSupport.waitFor until the activity finishes or a toast appears,
 * and tearDown destroys the started activities before stopping the server.
 */
package com.ralvalor.safeclient.certcreation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.activity.CertViewActivity;
import com.ralvalor.safeclient.certcreation.activity.ReasonActivity;
import com.ralvalor.safeclient.certcreation.activity.UpdateCertActivity;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.util.FidUtil;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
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
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import certserver.CertServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * UpdateCertActivity, opened as the detail screen opens it, with the list alive.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCertTest {

    private static final CryptoDevType CHIP = CryptoDevType.DEV_TYPE_Chip;
    private CertServer server;
    /**
     * The certificate issued in setUp; each test compares the device's certificate against its
     * serial, key or expiry.
     */
    private X509CertificateHolder old;
    /**
     * Kept started so listBean can tap its item and so the tests can check that it shows the new
     * certificate.
     */
    private CertViewActivity list;

    @Before
    public void setUp() throws Exception {
        System.setProperty("cryptodev.devices", "DEV_TYPE_Chip");
        server = TestSupport.startServer();
        TestSupport.issueInto(server, CHIP, 0);
        old = deviceCert();
        TestSupport.grantPermissions();
        // Started through TestSupport so destroyStarted ends it in tearDown.
        list = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CertViewActivity.class));
    }

    @After
    public void tearDown() {
        // Activities go first so nothing is still talking to the server when it stops.
        TestSupport.destroyStarted();
        server.stop();
        System.clearProperty("cryptodev.devices");
    }

    @Test
    public void delaySendsTheCurrentKeyAndTheListShowsTheNewCertificate() throws Exception {
        UpdateCertActivity update = submit(R.id.delayRadio, "证书到期");
        // isFinishing is polled while waitFor idles the main looper between checks.
        TestSupport.waitFor(update::isFinishing);
        X509CertificateHolder now = deviceCert();
        assertNotEquals(old.getSerialNumber(), now.getSerialNumber());
        assertTrue(now.getNotAfter().after(old.getNotAfter()));
        // Delaying keeps the key: only the serial and expiry change.
        assertEquals(old.getSubjectPublicKeyInfo(), now.getSubjectPublicKeyInfo());
        // The bean the list hands on carries the new serial, so the list has reloaded the device.
        assertEquals(now.getSerialNumber().toString(16), listBean().getCertBean().getSn());
        assertTrue(TestSupport.texts(list.findViewById(R.id.recyclerview)).contains("证书正常"));
    }

    @Test
    public void newKeyPairDeletesFirstThenTheCertificateOfTheNewKeyIsWritten() throws Exception {
        // Choosing a new key brings up a confirmation dialog before anything is sent.
        UpdateCertActivity update = submit(R.id.updateCertPwdRadio, "密钥泄露");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("更新密钥需要先删除当前证书"));
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "继续", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {// the message asks "是否继续？" too: the button is the one that says only that
            if (((TextView) view).getText().toString().equals("继续")) {
                view.performClick();
            }
        }
        TestSupport.waitFor(update::isFinishing);
        X509CertificateHolder now = deviceCert();
        // The certificate now holds a different key from the old one.
        assertNotEquals(old.getSubjectPublicKeyInfo(), now.getSubjectPublicKeyInfo());
        // the device's key signs what the new certificate's key verifies
        byte[] rs = Base64.decode(DeviceWrapper.getInstance().signData(CHIP, 0, "data"));
        BouncyCastleProvider bc = new BouncyCastleProvider();
        Signature verify = Signature.getInstance("SM3withSM2", bc);
        verify.initVerify(KeyFactory.getInstance("EC", bc).generatePublic(new X509EncodedKeySpec(now.getSubjectPublicKeyInfo().getEncoded())));
        verify.update("data".getBytes());
        assertTrue(verify.verify(new DERSequence(new ASN1Integer[]{new ASN1Integer(new BigInteger(1, Arrays.copyOf(rs, 32))),
                new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(rs, 32, 64)))}).getEncoded()));
        // The list reloads after a new key as well.
        assertEquals(now.getSerialNumber().toString(16), listBean().getCertBean().getSn());
    }

    @Test
    public void emptyReasonSendsNothingAndTheReasonIsFilteredAndCutAt40() throws Exception {
        // With an empty reason there is only a toast: no loading dialog opens and the screen stays
        // open.
        UpdateCertActivity update = submit(R.id.delayRadio, "");
        assertEquals("请输入更新原因", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(update.isFinishing());
        EditText reason = (EditText) update.findViewById(R.id.update_reason_text);
        // Spaces, '#' and '@' are stripped as they are typed, so "延期 #1@" becomes "延期1".
        reason.setText("延期 #1@");
        assertEquals("原因不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        assertEquals("延期1", reason.getText().toString());
        // Twenty copies of a two-character word give exactly 40 characters.
        String forty = new String(new char[20]).replace("\0", "延期");
        reason.setText(forty);
        reason.setSelection(40);
        // A 41st character is rejected, so the text and the cursor stay at 40.
        reason.getText().append("了");
        assertEquals("原因不能超过40个字", ShadowToast.getTextOfLatestToast());
        assertEquals(forty, reason.getText().toString());
        assertEquals(40, reason.getSelectionStart());
        // Nothing was sent, so the device still holds the old certificate.
        assertEquals(old.getSerialNumber(), deviceCert().getSerialNumber());
    }

    @Test
    public void noServerShowsTheNetworkMessageAndClosesTheLoading() throws Exception {
        ServerSettingConfig settings = AppConfig.getInstance().getServerSettingConfig();
        // Saved so it can be restored; the field is changed on the shared settings object without
        // calling save().
        String port = settings.port;
        // The CertServer is not listening on port 1, so the request fails.
        settings.port = "1";
        UpdateCertActivity update = submit(R.id.delayRadio, "证书到期");
        TestSupport.waitFor(() -> "网络连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        settings.port = port;
        // After the failure the loading dialog is hidden and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(update.isFinishing());
    }

    @Test
    public void serverErrorShowsItsMessageAndCloses() throws Exception {
        ChipBean bean = listBean();
        // Revokes the current certificate through ReasonActivity with the extras it takes; waiting
        // for it to finish means the server has handled the revocation.
        ReasonActivity revoke = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), ReasonActivity.class).putExtra("type", 2).putExtra("chipBean", bean)
                .putExtra("cardId", bean.getCardId()).putExtra("containerNum", 0));
        ((EditText) revoke.findViewById(R.id.reason_edit)).setText("丢失");
        revoke.findViewById(R.id.reason_submit).performClick();
        TestSupport.waitFor(revoke::isFinishing);

        UpdateCertActivity update = submit(R.id.delayRadio, "证书到期");
        TestSupport.waitFor(update::isFinishing);
        // The server's message for a revoked certificate is shown as a toast, the screen closes
        // and the device keeps the old certificate.
        assertEquals("证书已吊销", ShadowToast.getTextOfLatestToast());
        assertEquals(old.getSerialNumber(), deviceCert().getSerialNumber());
    }


    /**
     * The chip bean the list hands to the detail screen when its item is tapped.
     */
    private ChipBean listBean() {
        TestSupport.click(list.findViewById(R.id.recyclerview), "内置安全芯片");
        // getNextStartedActivity consumes the intent the tap started, so each call reads the bean
        // from a new tap.
        return (ChipBean) shadowOf(list).getNextStartedActivity().getSerializableExtra("chipBean");
    }

    /**
     * Opens the update screen with the extras the detail screen passes after the PIN, chooses and submits.
     */
    private UpdateCertActivity submit(int radio, String reason) {
        // A fresh bean is taken on every call so it reflects the device as the list sees it now.
        ChipBean bean = listBean();
        UpdateCertActivity update = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), UpdateCertActivity.class).putExtra("cardNum", bean.getCardId())
                .putExtra("chipBean", bean).putExtra("certType", "签名证书"));
        ((RadioButton) update.findViewById(radio)).setChecked(true);
        ((EditText) update.findViewById(R.id.update_reason_text)).setText(reason);
        // The click only starts the request; callers wait for its result.
        update.findViewById(R.id.update_submit_btn).performClick();
        return update;
    }

    private static X509CertificateHolder deviceCert() throws Exception {
        byte[] buf = new byte[2048];
        int[] len = new int[1];
        // len[0] receives the number of bytes read into the 2048-byte buffer, and the copy below
        // keeps just that many for the parser.
        DeviceWrapper.getInstance().readCertBytes(CHIP, FidUtil.getCertFid(0)[0], buf, len);
        return new X509CertificateHolder(Arrays.copyOf(buf, len[0]));
    }
}
