package com.ralvalor.safeclient.certcreation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.device.PKCS10Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import certserver.CertServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server replacement, the device's certificates, waiting for background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Static so activities from one test can be ended in tearDown; destroyStarted empties it.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Builds the activity the intent names up to resumed; destroyStarted() ends it (the bus and the device outlive a test).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name an explicit component, since the class is loaded from it.
            ActivityController<T> controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    public static void destroyStarted() {
        for (ActivityController<? extends Activity> controller : started) {
            // Runs the lifecycle in the platform's order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        // Cleared so the next test does not destroy the same controllers again.
        started.clear();
    }

    /**
     * Starts the certificate-server replacement and saves the settings that point the app at it.
     */
    public static CertServer startServer() throws Exception {
        CertServer server = new CertServer();
        server.start();
        ServerSettingConfig settings = AppConfig.getInstance().getServerSettingConfig();
        settings.ip = "127.0.0.1";
        // Read after start() so it is the port the server actually listens on.
        settings.port = String.valueOf(server.getPort());
        // The server's root goes into the settings so that certificates it issues pass the app's
        // root check.
        settings.certContent = server.rootPem();
        settings.save();
        return server;
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Saves a container configuration row.
     */
    public static TableCertConfig saveConfig(String cardType, int container, String algType, String certRule, String certType) {
        // Starts from the default row, so fields not set here keep their defaults.
        TableCertConfig config = TableCertConfig.initDefaultOne();
        config.cardType = cardType;
        config.containerNum = container;
        config.algType = algType;
        config.certRule = certRule;
        config.certType = certType;
        config.save();
        return config;
    }

    /**
     * Empties the container, makes a key pair and a P10 in it, has the server issue the certificate
     * and imports it through DeviceWrapper, as the app does; returns the certificate string.
     */
    public static String issueInto(CertServer server, CryptoDevType type, int container) {
        DeviceWrapper device = DeviceWrapper.getInstance();
        // Emptied first so that the P10 is made from a fresh key pair and the import lands in an
        // empty container.
        device.clearContainer(type, container);
        String p10 = PKCS10Utils.getInstance(type, container).getP10RequestBC(type, container, "CN=张三,O=测试单位", true);
        String cert = server.issue(device.getCardID(type), p10);
        // A failed import fails the calling test right here.
        assertEquals(0, device.importCert(type, container, cert));
        return cert;
    }

    /**
     * Runs the main looper until the condition holds: okhttp answers and AsyncTasks end on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds with a 10 ms sleep each, roughly 10 s plus idling time, before the
        // test fails.
        for (int i = 0; i < 1000; i++) {
            // Idling first runs the main-thread callbacks posted by background work before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Clicks the view under the root that shows the text (a dialog's button, a list item).
     */
    public static void click(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            fail("no view shows " + text);
        }
        View view = found.get(0);
        // Walks up to the nearest ancestor that has a listener; if none is found, the topmost view
        // is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the visible TextViews under the view, one per line.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // GONE and INVISIBLE subtrees are skipped entirely; texts come out depth-first in child
        // order.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
