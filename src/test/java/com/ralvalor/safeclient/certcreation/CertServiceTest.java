/*
 * Robolectric tests that drive CertService's certificate state query, revocation and RA-status
 * apply against a CertServer started fresh for each test, then check OkNetError's code-to-message
 * mapping. Each service call gets a Recorder, which writes every HttpResponseCallBack call down as
 * a string, in order. await blocks until "dismiss" is recorded, so every expected list ends with
 * "dismiss". setUp must run in its order: set the device property, start the server, then read the
 * chip's card ID. tearDown stops the server and clears the property.
 */
package com.ralvalor.safeclient.certcreation;

import android.content.Context;
import android.os.Looper;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.bean.OkNetError;
import com.ralvalor.safeclient.certcreation.bean.request.CertApplyRequest;
import com.ralvalor.safeclient.certcreation.bean.request.CertStateRequest;
import com.ralvalor.safeclient.certcreation.bean.request.Info;
import com.ralvalor.safeclient.certcreation.bean.request.RevokedCertRequest;
import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CertApplyRAStatusResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CommonResponse;
import com.ralvalor.safeclient.certcreation.config.Procedure;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.device.PKCS10Utils;
import com.ralvalor.safeclient.certcreation.service.CertService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import certserver.CertServer;
import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CertService against the server replacement, and the server's error codes as messages.
 */
@RunWith(RobolectricTestRunner.class)
public class CertServiceTest {

    /**
     * Every device call in these tests uses the chip and its container 0.
     */
    private static final CryptoDevType CHIP = CryptoDevType.DEV_TYPE_Chip;
    private final DeviceWrapper device = DeviceWrapper.getInstance();
    private final CertService service = new CertService();
    /**
     * Replaced in each setUp. Tests can switch off its auto-approval or stop it.
     */
    private CertServer server;
    private String cardId;

    @Before
    public void setUp() throws Exception {
        // Set before the server starts and the card ID is read, so both already see it. It is
        // cleared in tearDown.
        System.setProperty("cryptodev.devices", "DEV_TYPE_Chip");
        server = TestSupport.startServer();
        // Sent with each service call as the card the request is for. state() can override it, as
        // the empty-card test does.
        cardId = device.getCardID(CHIP);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cryptodev.devices");
    }

    @Test
    public void stateOfAnIssuedCertificateIsNormal() throws Exception {
        // A freshly issued certificate's state answers result 3.
        assertEquals(Arrays.asList("ok 3", "dismiss"), state(issue(), cardId));
    }

    @Test
    public void revokedCertificateIsRevokedAtOnceOrAfterApproval() throws Exception {
        // With the server's default auto-approval, a revoke answers result 1 at once, and the
        // state query then also answers 1.
        String sn = issue();
        assertEquals(Arrays.asList("ok 1", "dismiss"), revoke(sn));
        assertEquals(Arrays.asList("ok 1", "dismiss"), state(sn, cardId));

        // With auto-approval off, the revoke and the state both answer 0 until approve(sn) is
        // called; after that the state answers 1.
        server.setAutoApprove(false);
        sn = issue();
        assertEquals(Arrays.asList("ok 0", "dismiss"), revoke(sn));
        assertEquals(Arrays.asList("ok 0", "dismiss"), state(sn, cardId));
        server.approve(sn);
        assertEquals(Arrays.asList("ok 1", "dismiss"), state(sn, cardId));
    }

    @Test
    public void raStatusGivesACertificateThatTheDeviceTakes() throws Exception {
        issue();
        CertApplyRequest request = new CertApplyRequest();
        // The PKCS#10 request is built in the chip's container 0 for the given subject. issue()
        // has already filled that container.
        request.setP10(PKCS10Utils.getInstance(CHIP, 0).getP10RequestBC(CHIP, 0, "CN=张三,O=测试单位", false));
        Recorder<CertApplyRAStatusResponse> recorder = new Recorder<>();
        service.applyRAStatus(request, cardId, recorder);
        // The recorder keeps the successful response, so its message can be read afterwards.
        assertEquals(Arrays.asList("ok 1", "dismiss"), await(recorder));

        // cut as CertDetailInfoActivity cuts {"cert":"..."}
        String message = recorder.response.getMessage();
        // The 9 characters cut from the front are {"cert":" and the 2 from the end are "}. For
        // example, {"cert":"MIIB"} leaves MIIB.
        String cert = message.substring(9, message.length() - 2);
        // writeUpdateCert returns 0 when the certificate was written.
        assertEquals(0, device.writeUpdateCert(CHIP, 0, cert));
        // The serial parsed from the returned certificate must equal the serial read back from the
        // container's "签名证书" entry.
        assertEquals(device.getSn(CHIP, 0, cert), device.readCertFromContainer(CHIP, 0, "签名证书").getSn());
        assertTrue(device.verifyCertByRoot(RuntimeEnvironment.getApplication(), CHIP, 0));
    }

    @Test
    public void unknownSerialFailsWithNotExist() throws Exception {
        // The server never issued this serial, so onFailResponse gets NOT_EXIST_INFO_CODE and the
        // dialog is dismissed.
        assertEquals(Arrays.asList("fail " + OkNetError.NOT_EXIST_INFO_CODE, "dismiss"), state("1234abcd", cardId));
    }

    @Test
    public void emptyCardIdEndsWithoutRequest() throws Exception {
        // With an empty card the service reports CardNotExistException through onOtherException
        // and dismisses. No request is made.
        List<String> calls = state(issue(), "");
        // a request would bring a second answer (the server knows no card "")
        Thread.sleep(300);
        // Runs the main-looper tasks queued during the sleep. Because await returned the
        // recorder's live list, any late callback would still show up in calls.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("other CardNotExistException", "dismiss"), calls);
    }

    @Test
    public void noServerIsAnIoFailure() throws Exception {
        String sn = issue();
        // Once the server is stopped, the query cannot connect and ends in onIoExceptionFailure.
        server.stop();
        assertEquals(Arrays.asList("io", "dismiss"), state(sn, cardId));
    }

    @Test
    public void errorCodesGiveTheirMessages() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row holds a server code, the message resource it should map to, and a format
        // argument, or null when the text is used as it is. The last row is a code the mapping
        // does not list; it falls to the generic unknown-error text.
        Object[][] cases = {
                {OkNetError.SERVER_INTERNAL_EXCEPTION_CODE, R.string.cert_creation_server_error, "0009"},
                {OkNetError.NOT_EXIST_INFO_CODE, R.string.cert_creation_cert_not_exist_show, "10a5"},
                {OkNetError.IDENTIFY_NOT_POLICE_CODE, R.string.cert_creation_identity_not_police_user, null},
                {OkNetError.NOT_MATCH_HEADER_IMG_CODE, R.string.cert_creation_not_match_header_img_user, null},
                {OkNetError.LICENSE_LIMIT_CODE, R.string.cert_creation_license_limit_user, null},
                {OkNetError.CARD_CERT_EXIST_CODE, R.string.cert_creation_device_occupied, "1061"},
                {OkNetError.CHIP_NOT_USER_INFO_CODE, R.string.cert_creation_chip_not_user_info, null},
                {OkNetError.IDENTITY_CHECK_WAITING_CODE, R.string.cert_creation_apply_should_be_only_once, null},
                {OkNetError.ONE_CARD_TYPE_ONE_CERT_CODE, R.string.cert_creation_one_person_one_cardType_one_cert, null},
                {OkNetError.NOT_REALITY_HEADER_IMG_CODE, R.string.cert_creation_not_reality_header_img_user, null},
                {OkNetError.IDENTITY_EXPIRE_CODE, R.string.cert_creation_identity_expire_user, null},
                {OkNetError.CERT_FREEZE_FREQUENTLY_CODE, R.string.cert_creation_operate_frequently, "1093"},
                {OkNetError.CERT_IS_REVOKE_CODE, R.string.cert_creation_cert_is_revoke_user, null},
                {OkNetError.CERT_HAS_FREEZE_CODE, R.string.cert_creation_cert_has_freeze_code, null},
                {OkNetError.APP_TIME_EXCEPTION_CODE, R.string.cert_creation_app_time_exception_user, null},
                {OkNetError.PHONE_NOT_VALID_PAMS_CODE, R.string.cert_creation_phone_not_valid_pams, null},
                {OkNetError.IDENTITY_CHECK_REFUSE_CODE, R.string.cert_creation_identity_check_refuse, null},
                {OkNetError.CERT_STATUS_NORMAL_CODE, R.string.cert_creation_cert_status_normal, null},
                {OkNetError.NO_AUTHORITY_CODE, R.string.cert_creation_no_authority, null},
                {OkNetError.ONE_PERSON_ONE_CERT_CODE, R.string.cert_creation_one_person_one_cert, null},
                {OkNetError.VHSM_IMPORT_PERSON_DEVICE_ERROR_CODE, R.string.cert_creation_vhsm_import_person_fail, null},
                {OkNetError.DEVICE_NO_ACTIVATION_CODE, R.string.cert_creation_device_no_activation, null},
                {"12345", R.string.cert_creation_unknown_error_2, "3039"},
        };
        for (Object[] c : cases) {
            String text = context.getString((Integer) c[1]);
            // The code is the assertion message, so a failure names the row that broke.
            assertEquals((String) c[0], c[2] == null ? text : String.format(text, c[2]),
                    OkNetError.handleErrorCodeToMsg(context, (String) c[0]));
        }
        // the "not registered" message names the phone in the phone procedure
        AppConfig.getInstance().getServerSettingConfig().procedure = Procedure.PHONE;
        // The same code now gives the phone text. The procedure stays PHONE on the shared
        // AppConfig for the rest of this test.
        assertEquals(context.getString(R.string.cert_creation_identity_not_phone_user),
                OkNetError.handleErrorCodeToMsg(context, OkNetError.IDENTIFY_NOT_POLICE_CODE));
    }

    /**
     * Has the server issue a certificate into the chip's container 0; returns its serial.
     */
    private String issue() {
        // issueInto returns the issued certificate's text, and getSn takes the serial from it.
        return device.getSn(CHIP, 0, TestSupport.issueInto(server, CHIP, 0));
    }

    private List<String> state(String sn, String card) throws Exception {
        CertStateRequest request = new CertStateRequest();
        request.setSn(sn);
        // Card type "0" is sent with both the state query and the revoke.
        request.setCardType("0");
        Recorder<CommonResponse> recorder = new Recorder<>();
        service.certStateQuery(request, card, recorder);
        return await(recorder);
    }

    /**
     * Revokes as ReasonActivity does: the signed reason.
     */
    private List<String> revoke(String sn) throws Exception {
        Info info = new Info();
        info.setSn(sn);
        info.setReason("丢失");
        // Every Info field is set before signing, because the signature covers info.toString() at
        // that moment.
        info.setTime(System.currentTimeMillis());
        RevokedCertRequest request = new RevokedCertRequest();
        request.setInfo(info);
        // The chip signs with container 0's key, the one the certificate was issued into.
        request.setSign(device.signData(CHIP, 0, info.toString()));
        request.setCardType("0");
        Recorder<CommonResponse> recorder = new Recorder<>();
        service.revokeCert(request, cardId, recorder);
        return await(recorder);
    }

    /**
     * Blocks through TestSupport.waitFor until the recorder holds "dismiss". It returns the
     * recorder's own list, not a copy.
     */
    private static List<String> await(final Recorder<?> recorder) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "dismiss" marks the end of every call sequence in these tests.
                return recorder.calls.contains("dismiss");
            }
        });
        return recorder.calls;
    }

    /**
     * Writes down the callbacks in their order.
     */
    private static class Recorder<T extends CommonResponse> implements HttpResponseCallBack<T> {
        /**
         * One string per callback: "ok <result>", "fail <errCode>", "io", "other <exception
         * class>" or "dismiss".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last successful response. Only the RA-status test reads it.
         */
        T response;

        public void onOtherException(Exception e) {
            // Only the simple class name is kept, so expectations stay short.
            calls.add("other " + e.getClass().getSimpleName());
        }

        public void onIoExceptionFailure(Call call, IOException e) {
            calls.add("io");
        }

        public void onSuccessfulResponse(Call call, T response) {
            this.response = response;
            calls.add("ok " + response.getResult());
        }

        public void onFailResponse(Call call, BaseErrorResponse errorResponse) {
            calls.add("fail " + errorResponse.getErrCode());
        }

        public void dismissDialog() {
            calls.add("dismiss");
        }
    }
}
