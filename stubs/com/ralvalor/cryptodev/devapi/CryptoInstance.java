// Stand-in for the XDJA crypto device SDK (not served): an in-memory device that does the work with BouncyCastle.
// Files by FID, per container n: exchange cert 0x29+7n, exchange pub/pri 0x2a/0x2b+7n, sign cert 0x2c+7n,
// sign pub/pri 0x2d/0x2e+7n. The state of each device type lives for the whole process.
package com.ralvalor.cryptodev.devapi;

import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.multichip.param.CertBean;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CryptoInstance {
    private static final int OK = 0;
    private static final int PIN_ERROR = 2010;
    private static final int NO_CONTAINER = 2030;
    private static final int NO_FILE = 2032;
    private static final int FILE_EXISTS = 2033;
    private static final int DATA_ERROR = 2050;
    private static final String FACTORY_PIN = "111111";
    private static final int USER_ROLE = 1;
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<CryptoDevType, Map<Integer, Object>> FILES = new HashMap<>();
    private static final Map<CryptoDevType, Set<Integer>> CONTAINERS = new HashMap<>();

    private final CryptoDevType type;
    private final Map<Integer, Object> files;
    private final Set<Integer> containers;

    public CryptoInstance(CryptoDevType type) {
        this.type = type;
        synchronized (FILES) {
            if (!FILES.containsKey(type)) {
                FILES.put(type, Collections.synchronizedMap(new HashMap<Integer, Object>()));
                CONTAINERS.put(type, Collections.synchronizedSet(new HashSet<Integer>()));
            }
            files = FILES.get(type);
            containers = CONTAINERS.get(type);
        }
    }

    public int open() {
        return OK;
    }

    public void close() {
    }

    // 每种设备固定的卡号，如芯片为 9200000000000001
    public String getCardId() {
        return String.format("9200%012d", type.getType());
    }

    public int verifyPIN(String pin, int role) {
        return role == USER_ROLE && FACTORY_PIN.equals(pin) ? OK : PIN_ERROR;
    }

    public int createContainer(int role, String pin, int container, String newPin) {
        int ret = verifyPIN(pin, role);
        if (ret == OK) {
            containers.add(container);
        }
        return ret;
    }

    public int clearContainer(int role, String pin, int container) {
        int ret = verifyPIN(pin, role);
        if (ret == OK) {
            for (int i = 0; i < 6; i++) {
                files.remove(0x29 + 7 * container + i);
            }
        }
        return ret;
    }

    public int genSignRSAKeyPair(int container, int bits) {
        return genRSA(container, bits, 0x2d);
    }

    public int genExchangeRSAKeyPair(int container, int bits) {
        return genRSA(container, bits, 0x2a);
    }

    public int genSignSM2KeyPair(int container) {
        return genSM2(container, 0x2d);
    }

    public int genExchangeSM2KeyPair(int container) {
        return genSM2(container, 0x2a);
    }

    private int genRSA(int container, int bits, int pubBase) {
        if (!containers.contains(container)) {
            return NO_CONTAINER;
        }
        RSAKeyPairGenerator gen = new RSAKeyPairGenerator();
        gen.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), RANDOM, bits, 100));
        return putKeys(gen.generateKeyPair(), container, pubBase);
    }

    private int genSM2(int container, int pubBase) {
        if (!containers.contains(container)) {
            return NO_CONTAINER;
        }
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(DOMAIN, RANDOM));
        return putKeys(gen.generateKeyPair(), container, pubBase);
    }

    private int putKeys(AsymmetricCipherKeyPair pair, int container, int pubBase) {
        files.put(pubBase + 7 * container, pair.getPublic());
        files.put(pubBase + 1 + 7 * container, pair.getPrivate());
        return OK;
    }

    public int readRSAPubKey(byte[] fid, RSAPubkey pubkey) {
        Object key = files.get(fid(fid));
        if (!(key instanceof RSAKeyParameters)) {
            return NO_FILE;
        }
        pubkey.m = BigIntegers.asUnsignedByteArray(((RSAKeyParameters) key).getModulus());
        pubkey.e = ((RSAKeyParameters) key).getExponent().intValue();
        return OK;
    }

    public int readSM2Pubkey(byte[] fid, SM2Pubkey pubkey) {
        Object key = files.get(fid(fid));
        if (!(key instanceof ECPublicKeyParameters)) {
            return NO_FILE;
        }
        ECPoint q = ((ECPublicKeyParameters) key).getQ().normalize();
        pubkey.x = BigIntegers.asUnsignedByteArray(32, q.getAffineXCoord().toBigInteger());
        pubkey.y = BigIntegers.asUnsignedByteArray(32, q.getAffineYCoord().toBigInteger());
        return OK;
    }

    // alg 1: SHA1withRSA, PKCS#1
    public int RSASign(int bits, byte[] priFid, int alg, byte[] data, int len, byte[] out, int[] outLen) {
        Object key = files.get(fid(priFid));
        if (!(key instanceof RSAKeyParameters)) {
            return NO_FILE;
        }
        RSADigestSigner signer = new RSADigestSigner(new SHA1Digest());
        signer.init(true, (RSAKeyParameters) key);
        signer.update(data, 0, len);
        return copyOut(signer, out, outLen);
    }

    // alg 1: SM3withSM2，默认用户ID，输出 r||s 共64字节
    public int SM2Sign(byte[] pubFid, byte[] priFid, int alg, byte[] data, int len, byte[] out, int[] outLen) {
        Object key = files.get(fid(priFid));
        if (!(key instanceof ECPrivateKeyParameters)) {
            return NO_FILE;
        }
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(true, (ECPrivateKeyParameters) key);
        signer.update(data, 0, len);
        return copyOut(signer, out, outLen);
    }

    private int copyOut(org.bouncycastle.crypto.Signer signer, byte[] out, int[] outLen) {
        try {
            byte[] sig = signer.generateSignature();
            System.arraycopy(sig, 0, out, 0, sig.length);
            outLen[0] = sig.length;
            return OK;
        } catch (Exception e) {
            return DATA_ERROR;
        }
    }

    public int readCert(byte[] fid, byte[] buf, int[] len) {
        Object cert = files.get(fid(fid));
        if (!(cert instanceof byte[]) || ((byte[]) cert).length == 0) {
            return NO_FILE;
        }
        System.arraycopy(cert, 0, buf, 0, ((byte[]) cert).length);
        len[0] = ((byte[]) cert).length;
        return OK;
    }

    // 写证书时容器不存在则创建
    public int writeCert(byte[] fid, byte[] cert, int len) {
        int id = fid(fid);
        containers.add((id - 0x29) / 7);
        files.put(id, Arrays.copyOf(cert, len));
        return OK;
    }

    public int createFile(XDJA_FILE file) {
        synchronized (files) {
            if (files.containsKey(fid(file.id))) {
                return FILE_EXISTS;
            }
            files.put(fid(file.id), new byte[file.room]);
        }
        return OK;
    }

    public int writeFile(byte[] fid, int offset, int len, byte[] data) {
        Object file = files.get(fid(fid));
        if (!(file instanceof byte[])) {
            return NO_FILE;
        }
        System.arraycopy(data, 0, file, offset, Math.min(len, data.length));
        return OK;
    }

    public int importCert(CertBean bean) {
        if (bean == null) {
            return DATA_ERROR;
        }
        int ret = verifyPIN(bean.pin, bean.role);
        if (ret != OK) {
            return ret;
        }
        int base = 7 * bean.container;
        if (bean.keyPair != null) {
            // 双证：用签名私钥解密出加密私钥d，保存加密密钥对
            Object signPri = files.get(0x2e + base);
            if (!(signPri instanceof ECPrivateKeyParameters)) {
                return NO_FILE;
            }
            BigInteger d;
            try {
                SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
                engine.init(false, (ECPrivateKeyParameters) signPri);
                d = new BigInteger(1, engine.processBlock(bean.keyPair, 0, bean.keyPair.length));
            } catch (Exception e) {
                return DATA_ERROR;
            }
            files.put(0x2b + base, new ECPrivateKeyParameters(d, DOMAIN));
            files.put(0x2a + base, new ECPublicKeyParameters(DOMAIN.getG().multiply(d).normalize(), DOMAIN));
        }
        containers.add(bean.container);
        if (bean.signCert != null) {
            files.put(0x2c + base, bean.signCert.clone());
        }
        if (bean.encCert != null) {
            files.put(0x29 + base, bean.encCert.clone());
        }
        return OK;
    }

    private static int fid(byte[] fid) {
        return ((fid[0] & 0xff) << 8) | (fid[1] & 0xff);
    }
}
