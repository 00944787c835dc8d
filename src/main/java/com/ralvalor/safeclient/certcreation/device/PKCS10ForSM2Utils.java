/*
 * Builds a Base64 PKCS#10 certificate request for an SM2 key pair held in a crypto device
 * container, following the same steps as the RSA variant. When asked, generateSM2Keys verifies the
 * PIN and produces a signing or exchange pair through genSM2KeyPair, creating the container and
 * retrying on codes 2030 or 2041. SM2PubKey2PubKey reads the stored public point and returns it as
 * an uncompressed 65-byte point. getP10RequestBC wraps that point in a SubjectPublicKeyInfo with
 * the configured OIDs and DER-encodes the request info. The device signs it with SM2, and Bouncy
 * Castle encodes the request.
 */
package com.ralvalor.safeclient.certcreation.device;

import android.text.TextUtils;
import android.util.Log;

import com.aircert.util.ModuleLog;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.cryptodev.devapi.CryptoInstance;
import com.ralvalor.cryptodev.devapi.SM2Pubkey;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.config.CertRule;
import com.ralvalor.safeclient.certcreation.config.CertType;
import com.ralvalor.safeclient.certcreation.config.XDJAAlgParams;
import com.ralvalor.safeclient.certcreation.util.FidUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;

public class PKCS10ForSM2Utils extends PKCS10Utils {

    /**
     * Shared instance created when the class loads; this field is public, so other code can
     * replace it, and getInstance rebuilds it only when it is null.
     */
    public static PKCS10ForSM2Utils pkcs10ForSM2Utils = new PKCS10ForSM2Utils();

    private static final String TAG = "PKCS10ForSM2Utils";

    public static PKCS10ForSM2Utils getInstance() {
        if (pkcs10ForSM2Utils == null) {
            pkcs10ForSM2Utils = new PKCS10ForSM2Utils();
        }
        return pkcs10ForSM2Utils;
    }

    @Override
    public String getP10RequestBC(CryptoDevType cryptoDevType, int containerIndex, String dn,boolean needGenKey) {
        ModuleLog.e("PKCS10ForSM2Utils getP10RequestBC");
        if (TextUtils.isEmpty(dn)) {
            return "";
        }

        // 当申请证书时重新生成密钥
        if (needGenKey) {
            //generate keys
            int ret = generateSM2Keys(cryptoDevType, containerIndex);
            // As in the RSA variant, 0 and -1 continue with the key already stored and any other
            // code returns "errorCode" plus error text.
            if (ret != 0 && ret != -1) {
                return "errorCode" + CryptoDevManager.getInstance().getErrorText(ret);
            }
        }
        CryptoInstance cryptoInstance = DeviceWrapper.getCryptoInstance(cryptoDevType);
        if (cryptoInstance == null) {
            return "";
        }
        // null here means either no crypto instance or a failed public-key read; both are logged
        // and return "".
        byte[] pub = SM2PubKey2PubKey(cryptoDevType, containerIndex);
        if (pub == null) {
            ModuleLog.e("生成SM2公钥异常");
            return "";
        }
        ASN1ObjectIdentifier algorithm = new ASN1ObjectIdentifier(
                XDJAAlgParams.OID_CURVE);
        ASN1ObjectIdentifier asnOid = new ASN1ObjectIdentifier(
                XDJAAlgParams.OID_SM2);
        // The algorithm identifier pairs the curve OID constant as algorithm with the SM2 OID
        // constant as parameter, and the 65-byte point is used directly as the key bits.
        SubjectPublicKeyInfo spi = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(algorithm, asnOid), pub);
        X500Name x500Name = new X500Name(dn);
        CertificationRequestInfo requestInfo = new CertificationRequestInfo(x500Name,
                spi, null);
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        ASN1OutputStream derOut = ASN1OutputStream.create(bOut, ASN1Encoding.DER);
        try {
            derOut.writeObject(requestInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These DER bytes are what the device signs, so they must be the same request info placed
        // in the final request.
        byte[] certInfoByte = bOut.toByteArray();  // certRequestInfo

        // Fixed 64-byte signature buffer; the whole buffer becomes the bit string and
        // outSignDataLen is not used to trim it.
        byte[] signBuff = new byte[64];
        int[] outSignDataLen = new int[1];
        byte[][] fids = FidUtil.getKeyPairFid(cryptoDevType, containerIndex);
        byte[] pubFid = fids[0];
        byte[] priFid = fids[1];
        // SM2 signing takes both the public-key and the private-key file id of the container,
        // unlike the RSA call, which takes only the private one.
        int signRet = cryptoInstance.SM2Sign(pubFid, priFid, 1,
                certInfoByte, certInfoByte.length,
                signBuff, outSignDataLen);
        if (signRet != 0) {
            ModuleLog.e("P10  encodeRequestInfo  " + signRet + "    " + CryptoDevManager.getInstance().getErrorText(signRet));
            // A signing failure logs the code and its text and returns null, while encoding
            // failures return "".
            return null;
        }
        DERBitString dbs = new DERBitString(signBuff);
        // The SM3withSM2 identifier must agree with how the device signed certInfoByte.
        AlgorithmIdentifier identifier = new DefaultSignatureAlgorithmIdentifierFinder().find("SM3WITHSM2");
        CertificationRequest cr = new CertificationRequest(requestInfo, identifier, dbs);
        PKCS10CertificationRequest p = new PKCS10CertificationRequest(cr);
        try {

            return new String(Base64.encode(p.getEncoded()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param cryptoDevType
     * @param containerIndex 生成SM密钥
     */
    private int generateSM2Keys(CryptoDevType cryptoDevType, int containerIndex) {
        ModuleLog.e("PKCS10ForSM2Utils generateSM2Keys");
        // Stays -1 when no crypto instance is found, which getP10RequestBC treats like success.
        int retGenKeys = -1;
        CryptoInstance cryptoInstance = DeviceWrapper.getCryptoInstance(cryptoDevType);
        if (cryptoInstance == null) {
            return retGenKeys;
        }
        AppConfig module = AppConfig.getInstance();
        // login
        String pin = "";
        int verifyPin = DeviceWrapper.verifyPin(cryptoDevType, containerIndex, pin);
        if (verifyPin == 0) { // verifyPin
            retGenKeys = genSM2KeyPair(cryptoInstance, cryptoDevType, containerIndex);

            Log.e("jff", "160 PKCS10ForSM2Utils generateSM2Keys genSm2KeysPairResult : " + retGenKeys);

            // Container creation is tried at most once, followed by one more generation attempt.
            if (retGenKeys == 2030
                    || retGenKeys == 2041) { // 返回2030或2041时先创建容器
                // 创建容器
                int res = cryptoInstance.createContainer(module.getRole(cryptoDevType, containerIndex),
                        module.getDefaultConfig().getPin(), containerIndex, pin);
                if (res != 0) {
                    cryptoInstance.close();
                    // When creation fails, the first generation code (2030 or 2041) is returned
                    // rather than the creation result.
                    return retGenKeys; // 返回容器错误
                }
                // 生成密钥对
                retGenKeys = genSM2KeyPair(cryptoInstance, cryptoDevType, containerIndex);
            }
            // Closed on every path after the lookup; getP10RequestBC looks the instance up again
            // before reading the key.
            cryptoInstance.close();
        } else {
            cryptoInstance.close();
            // A failed PIN check returns its own code with no key generated.
            retGenKeys = verifyPin;
        }
        return retGenKeys;
    }

    private int genSM2KeyPair(CryptoInstance cryptoInstance, CryptoDevType cryptoDevType, int containerIndex) {
        ModuleLog.e("PKCS10ForSM2Utils genSM2KeyPair");
        int retGenKeys;
        //  获取证书规则信息  如果是加密证书
        String ecTypeName = AppConfig.getInstance().getCertConfig().getCertRule(cryptoDevType, containerIndex);

        // With the SINGLE rule, a SIGNING or empty type gives a signing pair and any other type an
        // exchange pair; every other rule gives a signing pair.
        if (ecTypeName.equals(CertRule.SINGLE)) {
            String certType = AppConfig.getInstance().getCertConfig().getCertType(cryptoDevType, containerIndex);
            if (certType.equals(CertType.SIGNING) || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(cryptoDevType, containerIndex))) {
                retGenKeys = cryptoInstance.genSignSM2KeyPair(containerIndex);
            } else {
                retGenKeys = cryptoInstance.genExchangeSM2KeyPair(containerIndex);
            }
        } else {
            retGenKeys = cryptoInstance.genSignSM2KeyPair(containerIndex);
        }
        return retGenKeys;
    }

    /**
     * SM2Pubkey -> pub
     */
    private byte[] SM2PubKey2PubKey(CryptoDevType cryptoDevType, int containerIndex) {
        SM2Pubkey pubKey = new SM2Pubkey();
        byte[][] pubFid = FidUtil.getKeyPairFid(cryptoDevType, containerIndex);
        CryptoInstance cryptoInstance = DeviceWrapper.getCryptoInstance(cryptoDevType);
        if (cryptoInstance == null) {
            return null;
        }
        int result = cryptoInstance.readSM2Pubkey(pubFid[0], pubKey);
        if (result != 0) {
            return null;
        }
        // Uncompressed point layout: byte 0 is 0x04, then X, then Y. With 32-byte coordinates, X
        // fills bytes 1 to 32 and Y fills bytes 33 to 64, which is exactly 65. Longer coordinates
        // would overflow this array.
        byte[] pub = new byte[65];
        pub[0] = 4;
        System.arraycopy(pubKey.getX(), 0, pub, 1, pubKey.getX().length);
        System.arraycopy(pubKey.getY(), 0, pub, pubKey.getX().length + 1, pubKey.getY().length);
        // Logs the assembled point in Base64 before returning it.
        ModuleLog.e("pub key : " + new String(Base64.encode(pub)));
        return pub;
    }
}
