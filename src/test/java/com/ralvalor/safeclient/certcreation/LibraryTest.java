/*
 * Checks ImageCache's photo compression and file helpers, the face-result broadcast reaching Otto
 * subscribers, and the string rules of CertUtil, AlgroNameUtil, ValidUtil and CardType, all under
 * Robolectric with the application context. The image tests write real files under the context's
 * cache directories and under external storage. The broadcast test registers a subscriber on
 * OttoUtil's bus, sends intents and idles the main looper so the receiver has run before the
 * events are counted.
 */
package com.ralvalor.safeclient.certcreation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.cache.ImageCache;
import com.ralvalor.safeclient.certcreation.receiver.BaiduFaceEvent;
import com.ralvalor.safeclient.certcreation.util.AlgroNameUtil;
import com.ralvalor.safeclient.certcreation.util.CertUtil;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;
import com.ralvalor.safeclient.certcreation.util.ValidUtil;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library calls: ImageCache, FaceResultReceiver, and the rules of CertUtil,
 * AlgroNameUtil, ValidUtil and CardType.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imageCacheKeepsTheCompressedPhotosAsUrlEncodedBase64() throws Exception {
        // init comes before the URIs are read; both paths sit in the external cache directory.
        ImageCache.init(context);
        assertEquals(new File(context.getExternalCacheDir(), "img.jpg").getAbsolutePath(), ImageCache.getSelfieURI().getPath());
        assertEquals(new File(context.getExternalCacheDir(), "id.jpg").getAbsolutePath(), ImageCache.getIDImageURI().getPath());

        // A 960 by 1440 bitmap halved on each side gives the 480 by 720 checked below.
        Bitmap photo = Bitmap.createBitmap(960, 1440, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ImageCache.compressSelfie(0, photo);
        ImageCache.compressIDImage(1, photo);
        for (String stored : new String[]{ImageCache.getInstance().getSelfie(), ImageCache.getInstance().getId()}) {
            // The stored value is URL-encoded Base64, so it is URL-decoded first and
            // Base64-decoded second.
            byte[] png = Base64.decode(URLDecoder.decode(stored, "UTF-8"), Base64.DEFAULT);
            Bitmap compressed = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertEquals(480 + "x" + 720, compressed.getWidth() + "x" + compressed.getHeight());
            // A solid red source must keep its colour after compression.
            assertEquals(Color.RED, compressed.getPixel(10, 10));
        }
    }

    @Test
    public void compressFileSamplesOnlyWhenBothSidesAreLarge() throws Exception {
        // width 4 x 720, height 2 x 480: sampled by the larger ratio; equal ratios too
        assertEquals("720x240", decodedSize(2880, 960));
        // Equal ratios of 2 and 2 give a sample of 2: 1440/2 is 720 and 960/2 is 480.
        assertEquals("720x480", decodedSize(1440, 960));
        // A missing file gives null rather than an exception.
        assertNull(ImageCache.compressFile(new File(context.getCacheDir(), "missing.png")));
    }

    @Test
    public void copyBase64ToFileAndClearId() throws Exception {
        File copy = new File(context.getCacheDir(), "copy.bin");
        // Includes 0xff to show the bytes come back unchanged and are not treated as text.
        ImageCache.copyBase64ToFile(Base64.encodeToString(new byte[]{1, 2, 3, (byte) 0xff}, Base64.DEFAULT), copy);
        assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xff}, Files.readAllBytes(copy.toPath()));

        // init again, so getIDImageURI has a path in this test too.
        ImageCache.init(context);
        File id = new File(ImageCache.getIDImageURI().getPath());
        id.getParentFile().mkdirs();
        assertTrue(id.createNewFile());
        File yishu = new File(Environment.getExternalStorageDirectory(), "yishu/sub/a.jpg");
        yishu.getParentFile().mkdirs();
        assertTrue(yishu.createNewFile());
        // clearID removes the ID image and also the whole yishu tree, nested subdirectory
        // included.
        ImageCache.getInstance().clearID(context);
        assertFalse(id.exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "yishu").exists());
    }

    @Test
    public void faceResultBroadcastPostsBaiduFaceEvent() {
        final List<BaiduFaceEvent> events = new ArrayList<>();
        // Otto finds the public @Subscribe method on the registered object and calls it for each
        // posted face event.
        Object listener = new Object() {
            @Subscribe
            public void face(BaiduFaceEvent event) {
                events.add(event);
            }
        };
        OttoUtil.register(listener);
        try {
            context.sendBroadcast(new Intent("com.ralvalor.face_result").putExtra("success", true).putExtra("photo", "cGhvdG8="));
            // The failed result also carries a photo, but the event keeps an empty photo for it.
            context.sendBroadcast(new Intent("com.ralvalor.face_result").putExtra("success", false).putExtra("photo", "cGhvdG8="));
            // Receivers run through the main looper, so without idling the list would still be
            // empty.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistered in finally so the listener does not stay on the shared bus for later
            // tests.
            OttoUtil.unregister(listener);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0).isSuccess());
        assertEquals("cGhvdG8=", events.get(0).getPhoto());
        assertFalse(events.get(1).isSuccess());
        assertEquals("", events.get(1).getPhoto());
    }

    @Test
    public void utilityRules() {
        // A string with no '#' gives 0, otherwise the number of parts: "cert#label" gives 2.
        assertEquals(0, CertUtil.Companion.getLength("cert"));
        assertEquals(2, CertUtil.Companion.getLength("cert#label"));
        assertEquals(4, CertUtil.Companion.getLength("sign#enc#keypair#label"));
        // A literal "null" as the third part counts as a double certificate with no key pair.
        assertTrue(CertUtil.Companion.updateDoubleCertNoKeyPair("sign#enc#null#label"));
        assertFalse(CertUtil.Companion.updateDoubleCertNoKeyPair("sign#enc#keypair#label"));

        // A dotted OID and a name in any case map to the same spelling, and an unknown name such
        // as MD5withRSA comes back unchanged.
        assertEquals("SM3WithSM2", AlgroNameUtil.Companion.rename("1.2.156.10197.1.501"));
        assertEquals("SM3WithSM2", AlgroNameUtil.Companion.rename("SM3WITHSM2"));
        assertEquals("sha-1WithRSA", AlgroNameUtil.Companion.rename("1.2.840.113549.1.1.5"));
        assertEquals("sha256WithRSA", AlgroNameUtil.Companion.rename("1.2.840.113549.1.1.11"));
        assertEquals("sha256WithRSA", AlgroNameUtil.Companion.rename("SHA256withRSA"));
        assertEquals("MD5withRSA", AlgroNameUtil.Companion.rename("MD5withRSA"));

        // A name must have 2 to 14 characters: one character fails, 14 pass and 15 fail.
        assertFalse(ValidUtil.name("张"));
        assertTrue(ValidUtil.name("张三"));
        assertTrue(ValidUtil.name("一二三四五六七八九十一二三四"));
        assertFalse(ValidUtil.name("一二三四五六七八九十一二三四五"));
        // Phone numbers need at least 6 characters: 5 fail and 6 pass.
        assertFalse(ValidUtil.phone("12345"));
        assertTrue(ValidUtil.phone("123456"));
        // ID numbers must have exactly 18 characters: 17 fail, 18 ending in X pass and 19 fail.
        assertFalse(ValidUtil.idNum("11010119900101123"));
        assertTrue(ValidUtil.idNum("11010119900101123X"));
        assertFalse(ValidUtil.idNum("11010119900101123X0"));
        // An empty card number and a null card type both fail.
        assertFalse(ValidUtil.cardNum(""));
        assertFalse(ValidUtil.cardType(null));

        for (CryptoDevType type : CryptoDevType.values()) {
            // Every device type converts to its string and back to itself.
            assertEquals(type, CardType.toType(CardType.toString(type)));
        }
        assertEquals(CryptoDevType.DEV_TYPE_Soft, CardType.toType(CardType.OFFLINE_VHSM));
        // An unknown card type string gives null.
        assertNull(CardType.toType("U盾"));
    }

    /**
     * Writes a PNG of the given size into the cache directory and returns the size of
     * compressFile's bitmap as "WxH".
     */
    private String decodedSize(int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 does not change the output.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap bitmap = ImageCache.compressFile(file);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
