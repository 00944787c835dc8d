/*
 * Builds a Base64 PKCS#10 certificate request for an RSA key pair kept in a crypto device
 * container. getP10RequestBC can first regenerate the pair through generateRSAKeys. That method
 * verifies the PIN, picks a signing or exchange pair through genRSAKeyPair, and creates the
 * container and retries when generation reports 2030 or 2041. The request then reads the public
 * key from the container's public-key file id and DER-encodes the request info. The device signs
 * those bytes with the private-key file id, and Bouncy Castle assembles and encodes the final
 * request. Every failure is reported through the returned string rather than by throwing.
 */
package com.ralvalor.safeclient.certcreation.device;

import android.text.TextUtils;

import com.aircert.util.ModuleLog;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.cryptodev.devapi.CryptoInstance;
import com.ralvalor.cryptodev.devapi.RSAPubkey;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.config.CertRule;
import com.ralvalor.safeclient.certcreation.config.CertType;
import com.ralvalor.safeclient.certcreation.config.XDJAAlgParams;
import com.ralvalor.safeclient.certcreation.util.FidUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;

public class PKCS10ForRSAUtils extends PKCS10Utils {

    /**
     * Shared instance created when the class loads; getInstance only builds a new one if this
     * field is null.
     */
    private static PKCS10ForRSAUtils pkcs10ForRSAUtils = new PKCS10ForRSAUtils();

    public static PKCS10ForRSAUtils getInstance() {
        if (pkcs10ForRSAUtils == null) {
            pkcs10ForRSAUtils = new PKCS10ForRSAUtils();
        }
        return pkcs10ForRSAUtils;
    }

    @Override
    public String getP10RequestBC(CryptoDevType cryptoDevType, int containerIndex, String subjectDN, boolean needGenKey) {
        // An empty or null subject DN returns "" before any key or device work is done.
        if (TextUtils.isEmpty(subjectDN)) {
            return "";
        }

        // 当申请证书时重新生成密钥
        if (needGenKey) {
            //generate keys
            int ret = generateRSAKeys(cryptoDevType, containerIndex);
            // A result of 0 or -1 lets the request go ahead with whatever key is already in the
            // container; -1 is what generateRSAKeys returns when it finds no crypto instance. Any
            // other code returns "errorCode" plus the device's error text.
            if (ret != 0 && ret != -1) {
                return "errorCode" + CryptoDevManager.getInstance().getErrorText(ret);
            }
        }

        CryptoInstance cryptoInstance = DeviceWrapper.getCryptoInstance(cryptoDevType);
        if (cryptoInstance == null) {
            return "";
        }
        // Index 0 of the pair holds the public-key file id and index 1 the private-key file id;
        // both must name the same container the key was generated in.
        byte[][] fids = FidUtil.getKeyPairFid(cryptoDevType, containerIndex);
        byte[] pubFid = fids[0];
        byte[] priFid = fids[1];

        RSAPubkey rsaPubkey = new RSAPubkey();

        //read public key
        int ret = cryptoInstance.readRSAPubKey(pubFid, rsaPubkey);
        if (ret != 0) {
            // Unlike the key-generation path, a failure here returns the error text without the
            // "errorCode" prefix.
            return CryptoDevManager.getInstance().getErrorText(ret);
        }

        try {
            // The modulus bytes are read as unsigned, so a modulus whose first byte has its top
            // bit set, such as 0xC3, still gives a positive number instead of a negative
            // BigInteger.
            BigInteger bigIntModulus = BigIntegers.fromUnsignedByteArray(rsaPubkey.getM());  // Modulus

            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(bigIntModulus, BigInteger.valueOf(rsaPubkey.getE()));  // PublicExponent
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");

            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
            // The encoded Bouncy Castle public key already has the X.509 SubjectPublicKeyInfo
            // layout, so it can be parsed straight into the structure the request needs.
            SubjectPublicKeyInfo spi = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded());
            X500Name x500Name = new X500Name(subjectDN);
            // The attributes argument is null, so the request carries no attribute set.
            CertificationRequestInfo requestInfo = new CertificationRequestInfo(x500Name, spi, null);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            ASN1OutputStream derOut = ASN1OutputStream.create(bOut, ASN1Encoding.DER);
            try {
                derOut.writeObject(requestInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // These DER bytes of the request info are exactly what the device signs, so they must
            // match the request info put in the final request.
            byte[] certInfoByte = bOut.toByteArray();  // certRequestInfo



            // 256 bytes is the signature length of the 2048-bit key requested in the sign call.
            byte[] signBuff = new byte[256];
            int[] outSignDataLen = new int[1];
            int signRet = cryptoInstance.RSASign(XDJAAlgParams.RSA_KEY_LEN_2048, priFid,
                    1, certInfoByte, certInfoByte.length, signBuff, outSignDataLen);
            if (signRet != 0) {
                // A failed device signature returns null, while other failures below return "".
                return null;
            }
            // The whole 256-byte buffer becomes the signature bit string; outSignDataLen is not
            // used to trim it.
            DERBitString dbs = new DERBitString(signBuff);
            // The declared SHA1withRSA identifier has to agree with how the device hashed and
            // signed certInfoByte, or the request will fail verification.
            AlgorithmIdentifier identifier = new DefaultSignatureAlgorithmIdentifierFinder().find("SHA1WITHRSA");
            CertificationRequest cr = new CertificationRequest(requestInfo, identifier, dbs);
            PKCS10CertificationRequest p = new PKCS10CertificationRequest(cr);

            String p10 = new String(Base64.encode(p.getEncoded()));

            ModuleLog.e("RSA_P10请求字符串 ： " + p10);

            if (!TextUtils.isEmpty(p10)) {
                // Parses the request again only to log its public key; this does not change the
                // returned value.
                PublicKey p10PublicKey = getPublicKeyFromP10(p10);
                if (p10PublicKey != null) {
                    ModuleLog.e("RSA公钥:" + new String(Base64.encode(p10PublicKey.getEncoded())));
                }
            }

            return p10;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private static PublicKey getPublicKeyFromP10(String p10Base64) throws Exception {
        // Strips PEM header and footer lines, real CR/LF, and the escaped two-character forms "\r"
        // and "\n", so pasted or JSON-escaped requests decode as plain Base64.
        p10Base64 = p10Base64.replace("-----END CERTIFICATE REQUEST-----", "")
                .replace("-----BEGIN CERTIFICATE REQUEST-----", "");

        p10Base64 = p10Base64.replace("\r", "").replace("\n", "");
        p10Base64 = p10Base64.replace("\\r", "").replace("\\n", "");

        PKCS10CertificationRequest re = new PKCS10CertificationRequest(
                Base64.decode(p10Base64));
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter()
                .setProvider("BC");
        return converter.getPublicKey(re
                .getSubjectPublicKeyInfo());
    }

    /**
     * @param cryptoDevType
     * @param containerIndex 生成RSA密钥
     */
    private int generateRSAKeys(CryptoDevType cryptoDevType, int containerIndex) {
        // Stays -1 when no crypto instance is available, which the caller treats like success.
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
            // 生成密钥对
            retGenKeys = genRSAKeyPair(cryptoInstance, cryptoDevType, containerIndex);
            // Container creation is tried at most once, followed by a single new generation
            // attempt whose code is returned.
            if (retGenKeys == 2030
                    || retGenKeys == 2041) { // 返回2030或2041时先创建容器
                // 创建容器
                int res = cryptoInstance.createContainer(module.getRole(cryptoDevType, containerIndex),
                        module.getDefaultConfig().getPin(), containerIndex, pin);
                if (res != 0) {
                    cryptoInstance.close();
                    // When container creation fails, the first generation code (2030 or 2041) is
                    // returned, not the creation code.
                    return retGenKeys; // 返回容器错误
                }
                // 生成密钥对
                retGenKeys = genRSAKeyPair(cryptoInstance, cryptoDevType, containerIndex);

            }
            // The instance is closed on every path after the lookup, so getP10RequestBC has to
            // look it up again afterwards.
            cryptoInstance.close();
        } else {
            cryptoInstance.close();
            // A failed PIN check returns the verifyPin code and generates nothing.
            retGenKeys = verifyPin;
        }
        return retGenKeys;
    }

    private int genRSAKeyPair(CryptoInstance cryptoInstance, CryptoDevType cryptoDevType, int containerIndex) {
        int retGenKeys = -1;
        //  获取证书规则信息  如果是加密证书
        String ecTypeName = AppConfig.getInstance().getCertConfig().getCertRule(cryptoDevType, containerIndex);
        // With the SINGLE rule, a type of SIGNING or an empty type gives a signing pair and any
        // other type gives an exchange pair; every other rule gives a signing pair. All three
        // paths use a 2048-bit key.
        if (ecTypeName.equals(CertRule.SINGLE)) {
            String certType = AppConfig.getInstance().getCertConfig().getCertType(cryptoDevType, containerIndex);
            if (certType.equals(CertType.SIGNING) || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(cryptoDevType, containerIndex))) {
                retGenKeys = cryptoInstance.genSignRSAKeyPair(containerIndex, XDJAAlgParams.RSA_KEY_LEN_2048);
            } else {
                retGenKeys = cryptoInstance.genExchangeRSAKeyPair(containerIndex, XDJAAlgParams.RSA_KEY_LEN_2048);
            }
        } else {
            retGenKeys = cryptoInstance.genSignRSAKeyPair(containerIndex, XDJAAlgParams.RSA_KEY_LEN_2048);
        }

        return retGenKeys;
    }
}
