package com.ralvalor.safeclient.certcreation;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalor.safeclient.certcreation.activity.CertViewActivity;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import certserver.CertServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the certificate-server replacement on loopback, the settings pointing at it,
 * then the launcher activity; prints the texts the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CertServer server = new CertServer();
        server.start();
        ServerSettingConfig settings = AppConfig.getInstance().getServerSettingConfig();
        settings.ip = "127.0.0.1";
        settings.port = String.valueOf(server.getPort());
        settings.certContent = server.rootPem();
        settings.save();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        CertViewActivity activity = Robolectric.buildActivity(CertViewActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
