package com.ralvalor.safeclient.certcreation;

import com.ralvalor.safeclient.certcreation.activity.CertViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import certserver.CertServer;

/**
 * Starts the app: the certificate-server replacement on loopback, the settings pointing at it,
 * then the launcher activity; prints the texts the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CertServer server = TestSupport.startServer();
        // Permissions are granted before the activity starts so that its startup checks pass.
        TestSupport.grantPermissions();
        CertViewActivity activity = Robolectric.buildActivity(CertViewActivity.class).setup().get();
        // The launcher's visible texts are printed after setup has brought it to resumed.
        System.out.print(TestSupport.texts(activity.getWindow().getDecorView()));
        server.stop();
    }
}
