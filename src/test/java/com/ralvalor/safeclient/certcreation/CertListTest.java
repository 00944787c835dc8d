/*
 * Robolectric tests of the certificate list with two devices, the SD card and the chip, against a
 * local CertServer. setUp makes container 1 of the TF card an empty double SM2 container and
 * issues a certificate into the chip's container 0, so the list shows one filled and one empty
 * container. Most tests call start, which grants permissions before launching the list; the
 * permission tests launch it directly to see the request dialog. revokeOnServer and TestCallback
 * let a test change server state through CertService before the list refreshes.
 */
package com.ralvalor.safeclient.certcreation;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.activity.CertDetailInfoActivity;
import com.ralvalor.safeclient.certcreation.activity.CertViewActivity;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.bean.request.Info;
import com.ralvalor.safeclient.certcreation.bean.request.RevokedCertRequest;
import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CommonResponse;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.event.RequestPhonePermission;
import com.ralvalor.safeclient.certcreation.service.CertService;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;

import certserver.CertServer;
import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list of devices and containers, tapping an item, pull-to-refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class CertListTest {

    private CertServer server;
    private String cert;

    @Before
    public void setUp() throws Exception {
        // The SD card is named first here, yet the list still shows the chip first.
        System.setProperty("cryptodev.devices", "DEV_TYPE_SdCard,DEV_TYPE_Chip");
        server = TestSupport.startServer();
        TestSupport.saveConfig(CardType.TF_CARD, 1, "SM2", "双证", "签名证书");
        DeviceWrapper.getInstance().clearContainer(CryptoDevType.DEV_TYPE_SdCard, 1);
        cert = TestSupport.issueInto(server, CryptoDevType.DEV_TYPE_Chip, 0);
    }

    @After
    public void tearDown() {
        TestSupport.destroyStarted();
        server.stop();
        System.clearProperty("cryptodev.devices");
    }

    private CertViewActivity start() {
        TestSupport.grantPermissions();
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CertViewActivity.class));
    }

    @Test
    public void listsEachDeviceWithItsContainerInOrder() {
        // Each displayed line is one element. The order is chip name, container 0, subject,
        // status, then TF card, container 1 and two no-certificate lines for its empty slots.
        String[] texts = TestSupport.texts(start().findViewById(R.id.recyclerview)).split("\n");
        assertEquals("内置安全芯片,容器 0", texts[0] + "," + texts[1]);
        assertTrue(texts[2].contains("CN=张三"));
        assertEquals("证书正常,TF卡,容器 1,无证书,无证书", texts[3] + "," + texts[4] + "," + texts[5] + "," + texts[6] + "," + texts[7]);
    }

    @Test
    public void noDeviceShowsNoChip() {
        // Overrides the setUp value before the activity starts; with no devices the no-chip view
        // shows and the swipe list is hidden.
        System.setProperty("cryptodev.devices", "");
        CertViewActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_chip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.swipe).getVisibility());
    }

    @Test
    public void missingPermissionAsksAndCancelCloses() {
        // Permissions are not granted beforehand, so the list shows its permission dialog, and
        // cancelling it finishes the activity.
        CertViewActivity activity = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CertViewActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.verify_permission_content_item3)));
        TestSupport.click(dialog.getWindow().getDecorView(), "取消");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmRequestsPermissionsThenLists() throws Exception {
        final CertViewActivity activity = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CertViewActivity.class));
        TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirm issues a runtime permission request. The test then grants permissions and
        // delivers the result itself with PERMISSION_CODE, an empty name array and two grant codes
        // of 0, which means granted.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        TestSupport.grantPermissions();
        activity.onRequestPermissionsResult(CertViewActivity.PERMISSION_CODE, new String[0], new int[]{0, 0});
        // Lets 20 ms of clock time pass before the list text is polled.
        SystemClock.sleep(20);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(activity.findViewById(R.id.recyclerview)).contains("TF卡");
            }
        });
    }

    @Test
    public void tapOpensDetailsOrAsksToApply() {
        CertViewActivity activity = start();
        TestSupport.click(activity.findViewById(R.id.recyclerview), "内置安全芯片");
        // The chip row holds a certificate, so tapping it starts the detail with the chip bean,
        // container 0, the signing type and the two flags checked below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        ChipBean bean = (ChipBean) intent.getSerializableExtra("chipBean");
        assertEquals(CryptoDevType.DEV_TYPE_Chip.getType(), bean.getType());
        assertEquals(DeviceWrapper.getInstance().getSn(CryptoDevType.DEV_TYPE_Chip, 0, cert), bean.getCertBean().getSn());
        assertEquals(0, intent.getIntExtra("containerNum", -1));
        assertEquals("签名证书", intent.getStringExtra("certType"));
        assertFalse(intent.getBooleanExtra("inUse", true));
        assertTrue(intent.getBooleanExtra("allowApplyCert", false));

        // The TF card row has no certificate, so tapping it posts RequestPhonePermission on the
        // bus instead of opening a screen; this listener captures that event.
        final RequestPhonePermission[] asked = new RequestPhonePermission[1];
        Object listener = new Object() {
            @Subscribe
            public void ask(RequestPhonePermission event) {
                asked[0] = event;
            }
        };
        // asked[0] is read right after the click, so the event must be posted during it.
        // Unregistering keeps the listener off the static bus for later tests.
        OttoUtil.register(listener);
        TestSupport.click(activity.findViewById(R.id.recyclerview), "TF卡");
        OttoUtil.unregister(listener);
        assertEquals(CryptoDevType.DEV_TYPE_SdCard.getType(), asked[0].getType());
        assertEquals(DeviceWrapper.getInstance().getCardID(CryptoDevType.DEV_TYPE_SdCard), asked[0].getCardID());
    }

    @Test
    public void pullToRefreshShowsTheServerState() throws Exception {
        // The certificate is revoked on the server before the list starts; after the pull, the row
        // must show revoked.
        revokeOnServer();
        final CertViewActivity activity = start();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe);
        pullDown(swipe);
        // The refresh indicator turns on right after the gesture, and the test waits for it to
        // turn off before reading the rows.
        assertTrue(swipe.isRefreshing());
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        assertTrue(TestSupport.texts(swipe).contains("证书已吊销"));
    }

    @Test
    public void refreshFirstPicksTheAddressThatAnswers() throws Exception {
        ServerSettingConfig settings = AppConfig.getInstance().getServerSettingConfig();
        final String port = settings.port;
        settings.ip = "127.0.0.1|127.0.0.1";
        settings.port = "1|" + port;
        CertViewActivity activity = start();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe);
        pullDown(swipe);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(swipe).contains("证书正常") && port.equals(AppConfig.getInstance().getServerSettingConfig().getPort());
            }
        });
        assertEquals("127.0.0.1", AppConfig.getInstance().getServerSettingConfig().getIp());
    }

    /**
     * A synthetic drag goes down at y 10, moves to y 300 after 50 ms and lifts after 100 ms; this
     * 290-pixel pull starts the refresh.
     */
    private void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    /**
     * Revokes the chip's certificate on the server through CertService, as ReasonActivity does.
     */
    private void revokeOnServer() throws Exception {
        DeviceWrapper device = DeviceWrapper.getInstance();
        Info info = new Info();
        // The serial comes from the issued certificate string, and the signature covers
        // info.toString() with the key in the chip's container 0.
        info.setSn(device.getSn(CryptoDevType.DEV_TYPE_Chip, 0, cert));
        info.setReason("丢失");
        info.setTime(System.currentTimeMillis());
        RevokedCertRequest request = new RevokedCertRequest();
        request.setInfo(info);
        request.setSign(device.signData(CryptoDevType.DEV_TYPE_Chip, 0, info.toString()));
        request.setCardType("0");
        // A one-element array lets the anonymous callback hand back its result. waitFor polls
        // until it is set, and the server's result must be 1.
        final String[] result = new String[1];
        new CertService().revokeCert(request, device.getCardID(CryptoDevType.DEV_TYPE_Chip), new TestCallback() {
            @Override
            public void onSuccessfulResponse(Call call, CommonResponse response) {
                result[0] = response.getResult();
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertEquals("1", result[0]);
    }

    /**
     * Empty implementations of all five callbacks, so a test overrides only the one it checks; any
     * failure shows up only as a result that never arrives.
     */
    static class TestCallback implements HttpResponseCallBack<CommonResponse> {
        public void onOtherException(Exception e) {
        }

        public void onIoExceptionFailure(Call call, IOException e) {
        }

        public void onSuccessfulResponse(Call call, CommonResponse response) {
        }

        public void onFailResponse(Call call, BaseErrorResponse errorResponse) {
        }

        public void dismissDialog() {
        }
    }
}
