/*
 * Exercises DeviceWrapper, PKCS10Utils and FidUtil against a chip device and a soft device under
 * Robolectric, with a local CertServer that issues the certificates. setUp lists both devices
 * through the cryptodev.devices property and re-enables the soft device. It then starts the
 * server, saves chip container 1 as an RSA single signing container and empties chip containers 0
 * and 1; tearDown stops the server and clears the property. Certificates reach the device through
 * TestSupport.issueInto, which makes a key and a P10 in the container, has the server sign the P10
 * and imports the result. Device signatures are checked with BouncyCastle through verifies.
 */
package com.ralvalor.safeclient.certcreation;

import android.provider.Settings;

import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.bean.CertDetailInfo;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.device.PKCS10ForRSAUtils;
import com.ralvalor.safeclient.certcreation.device.PKCS10ForSM2Utils;
import com.ralvalor.safeclient.certcreation.device.PKCS10Utils;
import com.ralvalor.safeclient.certcreation.util.AlgroNameUtil;
import com.ralvalor.safeclient.certcreation.util.FidUtil;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import certserver.CertServer;

import static com.ralvalor.cryptodev.CryptoDevType.DEV_TYPE_Chip;
import static com.ralvalor.cryptodev.CryptoDevType.DEV_TYPE_Soft;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The device: P10 for RSA and SM2, import/read, update, sign, PIN, verification by the root, clearing,
 * the devices present, the device ID and FidUtil, through DeviceWrapper and PKCS10Utils as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private static final String DN = "CN=张三,O=测试单位";
    /**
     * Passed explicitly to every KeyFactory, CertificateFactory and Signature lookup, so the SM2
     * and SM3 algorithms resolve without registering the provider globally.
     */
    private final BouncyCastleProvider bc = new BouncyCastleProvider();
    private final DeviceWrapper device = DeviceWrapper.getInstance();
    private CertServer server;

    @Before
    public void setUp() throws Exception {
        // Chooses which devices exist: devicesByTypeAndTheirCardIds shows that the keys of
        // getDevInfo follow this list and that an empty value gives null.
        System.setProperty("cryptodev.devices", "DEV_TYPE_Chip,DEV_TYPE_Soft");
        // CertViewActivity hides the soft device for the whole process when no VHSM is configured
        CryptoDevManager.getInstance().setDisableSoft(false);
        // startServer saves the loopback address, the port and the root PEM into AppConfig's
        // server settings; importedCertificateReadsBackAndClears reads that root back from there.
        server = TestSupport.startServer();
        // container 1 of the chip: RSA single signing certificate; container 0: the SM2 double default
        TestSupport.saveConfig(CardType.CHIP, 1, "RSA", "单证", "签名证书");
        // Both containers are emptied so a certificate or key left by an earlier test is not read
        // back by this one.
        device.clearContainer(DEV_TYPE_Chip, 0);
        device.clearContainer(DEV_TYPE_Chip, 1);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the device list set here does not reach other test classes in the same JVM.
        System.clearProperty("cryptodev.devices");
    }

    @Test
    public void p10ByTheContainerAlgorithm() throws Exception {
        // The factory picks the class from the container's algorithm: container 1 is saved as RSA,
        // while container 0 has no saved row and gets SM2.
        assertTrue(PKCS10Utils.getInstance(DEV_TYPE_Chip, 1) instanceof PKCS10ForRSAUtils);
        assertTrue(PKCS10Utils.getInstance(DEV_TYPE_Chip, 0) instanceof PKCS10ForSM2Utils);
        for (int container = 0; container < 2; container++) {
            String p10 = PKCS10Utils.getInstance(DEV_TYPE_Chip, container).getP10RequestBC(DEV_TYPE_Chip, container, DN, true);
            PKCS10CertificationRequest request = new PKCS10CertificationRequest(Base64.decode(p10));
            assertEquals(new X500Name(DN), request.getSubject());
            // Container 1 holds an RSA key; for container 0 the SM2 key is decoded as an EC key.
            PublicKey key = KeyFactory.getInstance(container == 1 ? "RSA" : "EC", bc)
                    .generatePublic(new X509EncodedKeySpec(request.getSubjectPublicKeyInfo().getEncoded()));
            byte[] info = request.toASN1Structure().getCertificationRequestInfo().getEncoded(ASN1Encoding.DER);
            // The signature covers the DER of CertificationRequestInfo. For container 0 it passes
            // through verifies, so the P10's signature bits must be the raw 64-byte r||s rather
            // than DER.
            assertTrue(verifies(key, info, request.getSignature()));
            // An empty DN gives an empty string instead of a request.
            assertEquals("", PKCS10Utils.getInstance(DEV_TYPE_Chip, container).getP10RequestBC(DEV_TYPE_Chip, container, "", true));
        }
    }

    @Test
    public void importedCertificateReadsBackAndClears() throws Exception {
        String cert = TestSupport.issueInto(server, DEV_TYPE_Chip, 0);
        // In the four-part form that CertUtil's rules use (sign#enc#keypair#label), parts[0] is
        // the Base64 signing certificate and parts[3] is the last part.
        String[] parts = cert.split("#");
        // the platform's X.509 parser, as the app reads names with it
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        X509Certificate issued = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Base64.decode(parts[0])));
        X509Certificate root = (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(AppConfig.getInstance().getServerSettingConfig().getCertContent().getBytes()));

        CertDetailInfo info = device.readCertFromContainer(DEV_TYPE_Chip, 0, "签名证书");
        // The serial is compared as BigInteger.toString(16): lowercase hex with no leading zeros,
        // so serial 255 reads "ff".
        assertEquals(issued.getSerialNumber().toString(16), info.getSn());
        assertEquals(issued.getSubjectDN().getName(), info.getSubjectCn());
        assertTrue(info.getSubjectCn().contains("CN=张三"));
        assertEquals(root.getSubjectDN().getName(), info.getIssuerCn());
        // getAlg may give a dotted OID or a name, and rename maps both to one spelling.
        assertEquals("SM3WithSM2", AlgroNameUtil.Companion.rename(info.getAlg()));
        assertEquals(issued.getNotAfter(), info.getNotAfterDate());
        // notBefore comes as a string in the default time zone in this pattern, while notAfter
        // comes as a Date.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(issued.getNotBefore()), info.getNotBefore());
        assertEquals(info.getSn(), device.getSn(DEV_TYPE_Chip, 0, cert));

        // the number of parts must fit the container's rule: single here, double in container 0
        assertEquals(-4, device.importCert(DEV_TYPE_Chip, 1, cert));
        assertEquals(-4, device.importCert(DEV_TYPE_Chip, 0, parts[0] + "#" + parts[3]));

        // 0 means the clear succeeded, and the read afterwards finds no certificate.
        assertEquals(0, device.clearContainer(DEV_TYPE_Chip, 0));
        assertNull(device.readCertFromContainer(DEV_TYPE_Chip, 0, "签名证书"));
    }

    @Test
    public void updateWritesASingleCertificateOfNoTypeAsSigning() {
        // Container 2 is saved as RSA single with an empty certificate type.
        TestSupport.saveConfig(CardType.CHIP, 2, "RSA", "单证", "");
        String cert = TestSupport.issueInto(server, DEV_TYPE_Chip, 2);
        // Emptied again after issuing, so the read below can only find what writeUpdateCert
        // writes.
        device.clearContainer(DEV_TYPE_Chip, 2);
        assertEquals(0, device.writeUpdateCert(DEV_TYPE_Chip, 2, cert));
        // A read with an empty certificate type finds the written certificate, and its serial
        // matches the one parsed from the string.
        assertEquals(device.getSn(DEV_TYPE_Chip, 2, cert), device.readCertFromContainer(DEV_TYPE_Chip, 2, "").getSn());
    }

    @Test
    public void deviceIdIsTheAndroidIdWithoutPhonePermission() {
        // No phone permission is granted in this class, so getIMEI returns the ANDROID_ID put into
        // Robolectric's secure settings.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", device.getIMEI());
    }

    @Test
    public void signDataVerifiesWithTheCertificateKeyForRsaAndSm2() throws Exception {
        for (int container = 0; container < 2; container++) {
            // A fresh certificate is issued for each container, so the certificate key and the
            // container key match.
            String cert = TestSupport.issueInto(server, DEV_TYPE_Chip, container);
            PublicKey key = CertificateFactory.getInstance("X.509", bc)
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(cert.split("#")[0]))).getPublicKey();
            String signature = device.signData(DEV_TYPE_Chip, container, "待签名原文");
            // The original is verified as getBytes() in the default charset, so signData must hash
            // the same bytes.
            assertTrue(verifies(key, "待签名原文".getBytes(), Base64.decode(signature)));
        }
    }

    @Test
    public void wrongPinGivesTheDeviceErrorAndItsText() {
        // An empty PIN returns 0 in this setup, and a wrong one gives a nonzero code that the
        // manager maps to its text.
        assertEquals(0, DeviceWrapper.verifyPin(DEV_TYPE_Chip, 0, ""));
        int code = DeviceWrapper.verifyPin(DEV_TYPE_Chip, 0, "000000");
        assertNotEquals(0, code);
        assertEquals("PIN码错误", CryptoDevManager.getInstance().getErrorText(code));
    }

    @Test
    public void verifyCertByRootOnlyForTheServerRoot() throws Exception {
        TestSupport.issueInto(server, DEV_TYPE_Chip, 0);
        // The installed certificate chains to the root PEM saved by startServer.
        assertTrue(device.verifyCertByRoot(RuntimeEnvironment.getApplication(), DEV_TYPE_Chip, 0));

        // another server: same root name, other key
        CertServer other = new CertServer();
        TestSupport.issueInto(other, DEV_TYPE_Chip, 0);
        // The settings still hold the first server's root, so a certificate signed by the other
        // server's key fails even though the names match.
        assertFalse(device.verifyCertByRoot(RuntimeEnvironment.getApplication(), DEV_TYPE_Chip, 0));
        other.stop();
    }

    @Test
    public void devicesByTypeAndTheirCardIds() {
        Map<Integer, CryptoDevInfo> devices = device.getDevInfo();
        // The map is keyed by CryptoDevType.getType(), one entry per device listed in the
        // property.
        assertEquals(new HashSet<>(Arrays.asList(DEV_TYPE_Chip.getType(), DEV_TYPE_Soft.getType())), devices.keySet());
        assertEquals(DEV_TYPE_Soft, devices.get(DEV_TYPE_Soft.getType()).getType());
        assertEquals(devices.get(DEV_TYPE_Chip.getType()).getCardId(), device.getCardID(DEV_TYPE_Chip));
        // the soft device configured as VHSM answers through NetVHSMHandle
        TestSupport.saveConfig(CardType.ONLINE_VHSM, 0, "SM2", "单证", "签名证书");
        assertEquals(devices.get(DEV_TYPE_Soft.getType()).getCardId(), device.getCardID(DEV_TYPE_Soft));

        // With no devices listed, getDevInfo returns null rather than an empty map; tearDown
        // restores the property.
        System.setProperty("cryptodev.devices", "");
        assertNull(device.getDevInfo());
    }

    @Test
    public void fidsFollowTheContainerRule() {
        // getCertFid gives two FIDs for a container in range; container 7 is out of range and
        // gives null.
        byte[][] certs = FidUtil.getCertFid(2);
        assertArrayEquals(new byte[]{0, 0x3a}, certs[0]);
        assertArrayEquals(new byte[]{0, 0x37}, certs[1]);
        assertNull(FidUtil.getCertFid(7));
        // container 1: single signing; 2: double (default); 3: single exchange
        TestSupport.saveConfig(CardType.CHIP, 3, "SM2", "单证", "加密证书");
        // Each call gives a pair of FIDs, and the pair differs with the container's rule as saved
        // in the comment above.
        assertArrayEquals(new byte[][]{{0, 0x34}, {0, 0x35}}, FidUtil.getKeyPairFid(DEV_TYPE_Chip, 1));
        assertArrayEquals(new byte[][]{{0, 0x3b}, {0, 0x3c}}, FidUtil.getKeyPairFid(DEV_TYPE_Chip, 2));
        assertArrayEquals(new byte[][]{{0, 0x3f}, {0, 0x40}}, FidUtil.getKeyPairFid(DEV_TYPE_Chip, 3));
    }

    /**
     * SHA1withRSA, or SM3withSM2 with the device's raw r||s turned into DER.
     */
    private boolean verifies(PublicKey key, byte[] data, byte[] signature) throws Exception {
        // Any key that is not RSA takes the SM2 path, including the "EC" keys built by the
        // callers.
        boolean rsa = key.getAlgorithm().equals("RSA");
        if (!rsa) {
            // 64 bytes hold a 32-byte r followed by a 32-byte s.
            assertEquals(64, signature.length);
            // BigInteger(1, ...) reads each half as unsigned, so a half starting with 0x80 stays
            // positive; the SM3withSM2 verifier expects this DER SEQUENCE of two INTEGERs.
            signature = new DERSequence(new ASN1Encodable[]{
                    new ASN1Integer(new BigInteger(1, Arrays.copyOf(signature, 32))),
                    new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(signature, 32, 64)))}).getEncoded();
        }
        // RSA signatures must use SHA-1: a P10 or signData result made with another digest would
        // fail here.
        Signature verifier = Signature.getInstance(rsa ? "SHA1withRSA" : "SM3withSM2", bc);
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }
}
