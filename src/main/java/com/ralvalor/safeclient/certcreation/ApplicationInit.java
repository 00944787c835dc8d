/*
 * Application startup that registers the BouncyCastle provider, then initialises the database
 * layer, the module configuration and the image cache, in that order.
 */
package com.ralvalor.safeclient.certcreation;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.ralvalor.safeclient.certcreation.cache.ImageCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ApplicationInit extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Removing any provider named BC first lets the bundled BouncyCastle take that name
        // instead of an existing registration.
        Security.removeProvider("BC");
        Security.addProvider(new BouncyCastleProvider());
        FlowManager.init(this);
        AppConfig.getInstance().init(this);
        ImageCache.init(this);
    }

    public static InputStream string2IS(String str) {
        // Encodes with the platform default charset.
        return new ByteArrayInputStream(str.getBytes());
    }
}
