// Stand-in for the certificate server (RA/CA) that CertService talks to (not served): a loopback HTTP
// server that keeps each certificate's state by serial and issues X.509 certificates with BouncyCastle.
package certserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CertServer implements HttpHandler {
    private static final long YEAR = 365L * 24 * 3600 * 1000;
    // OkNetError codes, decimal
    private static final String MISSING = String.valueOf(0x04), INTERNAL = String.valueOf(0x09),
            NOT_SUPPORTED = String.valueOf(0x10), P10_ERROR = String.valueOf(0x1062),
            REVOKED = String.valueOf(0x10A2), NOT_EXIST = String.valueOf(0x10A5);

    private final BouncyCastleProvider bc = new BouncyCastleProvider();
    private final SecureRandom random = new SecureRandom();
    private final X500Name rootName = new X500Name("CN=CertServer Root,O=certserver");
    private final KeyPair rootKey;
    private final X509CertificateHolder root;
    private final HttpServer server;
    private final Map<String, Rec> certs = new HashMap<>();
    private boolean autoApprove = true;

    // one issued certificate (a double one is kept under both serials)
    private static class Rec {
        String card, state = "3", reason;
        boolean dbl;
        Date notAfter;
    }

    private static class Err extends RuntimeException {
        Err(String code) {
            super(code);
        }
    }

    public CertServer() throws Exception {
        this(0);
    }

    public CertServer(int port) throws Exception {
        rootKey = sm2Pair();
        Date now = new Date();
        root = new X509v3CertificateBuilder(rootName, BigInteger.ONE, now, new Date(now.getTime() + 20 * YEAR), rootName,
                SubjectPublicKeyInfo.getInstance(rootKey.getPublic().getEncoded()))
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(bc).build(rootKey.getPrivate()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String rootPem() throws IOException {
        return "-----BEGIN CERTIFICATE-----\n" + Base64.toBase64String(root.getEncoded()) + "\n-----END CERTIFICATE-----\n";
    }

    public synchronized void setAutoApprove(boolean autoApprove) {
        this.autoApprove = autoApprove;
    }

    // operator: revocation waiting "0" -> "1", update waiting "56" -> "47"
    public synchronized void approve(String serial) {
        Rec r = certs.get(serial);
        r.state = r.state.equals("0") ? "1" : r.state.equals("56") ? "47" : r.state;
    }

    // operator: revocation waiting "0" -> "2", update waiting "56" -> "57"
    public synchronized void refuse(String serial, String reason) {
        Rec r = certs.get(serial);
        r.state = r.state.equals("0") ? "2" : r.state.equals("56") ? "57" : r.state;
        r.reason = reason;
    }

    // new certificate for the P10 (RSA: cert#label, SM2: sign#enc#keypair#label), state "3"
    public synchronized String issue(String cardId, String p10) {
        return make(cardId, p10, null, null);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            JSONObject req = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("cardId"), req);
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject().fluentPut("errCode", e instanceof Err ? e.getMessage() : INTERNAL);
        }
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String path, String card, JSONObject req) {
        JSONObject info = req.getJSONObject("info");
        Rec r;
        switch (path) {
            case "/cert/state":
                r = rec(need(req, "sn"), card);
                return result(r.state, r.reason);
            case "/cert/revoke":
                r = rec(need(info, "sn"), card);
                r.state = autoApprove ? "1" : "0";
                return result(r.state, null);
            case "/cert/thaw":
                r = rec(need(info, "sn"), card);
                if (autoApprove) {
                    r.state = "3";
                }
                return result(autoApprove ? "1" : "0", null);
            case "/cert/writeResult":
                rec(need(info, "sn"), card).state = "47";
                return result("1", null);
            case "/cert/apply":
                String p10 = need(req, "p10");
                for (Rec old : certs.values()) {
                    if (old.card.equals(card) && old.state.equals("47")) {
                        String cert = make(card, p10, old.dbl, null);
                        old.state = "4";
                        return result("1", "{\"cert\":\"" + cert + "\"}");
                    }
                }
                return autoApprove ? result("1", "{\"cert\":\"" + make(card, p10, null, null) + "\"}") : result("52", null);
            case "/cert/update":
            case "/cert/updatePwd":
                boolean pwd = path.endsWith("Pwd");
                r = rec(need(info, "sn"), card);
                String newP10 = need(pwd ? req : info, "p10");
                if (r.state.equals("1")) {
                    throw new Err(REVOKED);
                }
                if (!autoApprove) {
                    r.state = "56";
                    return result("0", null);
                }
                // UpdateEventCode.DELAY_CERT = 1: one more year after the old notAfter
                boolean delay = !pwd && "1".equals(info.getString("type"));
                String cert = make(card, newP10, r.dbl, delay ? new Date(r.notAfter.getTime() + YEAR) : null);
                r.state = "4";
                return result("1", cert);
            default:
                throw new Err(NOT_SUPPORTED);
        }
    }

    private static JSONObject result(String result, String message) {
        return new JSONObject().fluentPut("result", result).fluentPut("message", message);
    }

    private static String need(JSONObject o, String key) {
        String v = o == null ? null : o.getString(key);
        if (v == null || v.isEmpty()) {
            throw new Err(MISSING);
        }
        return v;
    }

    private Rec rec(String serial, String card) {
        Rec r = certs.get(serial);
        if (r == null || !r.card.equals(card)) {
            throw new Err(NOT_EXIST);
        }
        return r;
    }

    // verifies the P10 and issues its certificate(s); dbl null: SM2 double, RSA single
    private String make(String card, String p10, Boolean dbl, Date notAfter) {
        PKCS10CertificationRequest req;
        boolean rsa;
        try {
            req = new PKCS10CertificationRequest(Base64.decode(p10));
            SubjectPublicKeyInfo spki = req.getSubjectPublicKeyInfo();
            rsa = spki.getAlgorithm().getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption);
            byte[] sig = req.getSignature();
            if (!rsa && sig.length == 64) {// raw r||s -> DER
                sig = new DERSequence(new ASN1Encodable[]{new ASN1Integer(new BigInteger(1, Arrays.copyOf(sig, 32))),
                        new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(sig, 32, 64)))}).getEncoded();
            }
            Signature s = Signature.getInstance(rsa ? "SHA1withRSA" : "SM3withSM2", bc);
            s.initVerify(KeyFactory.getInstance(rsa ? "RSA" : "EC", bc).generatePublic(new X509EncodedKeySpec(spki.getEncoded())));
            s.update(req.toASN1Structure().getCertificationRequestInfo().getEncoded(ASN1Encoding.DER));
            if (!s.verify(sig)) {
                throw new SignatureException();
            }
        } catch (Exception e) {
            throw new Err(P10_ERROR);
        }
        try {
            Rec r = new Rec();
            r.card = card;
            r.dbl = dbl == null ? !rsa : dbl;
            r.notAfter = notAfter == null ? new Date(System.currentTimeMillis() + YEAR) : notAfter;
            X509CertificateHolder cert = sign(req.getSubject(), req.getSubjectPublicKeyInfo(), r.notAfter);
            certs.put(cert.getSerialNumber().toString(16), r);
            String sign = Base64.toBase64String(cert.getEncoded());
            if (!r.dbl) {
                return sign + "#certserver";
            }
            // encryption key pair: its certificate, and d encrypted under the sign public key
            KeyPair enc = sm2Pair();
            X509CertificateHolder encCert = sign(req.getSubject(), SubjectPublicKeyInfo.getInstance(enc.getPublic().getEncoded()), r.notAfter);
            certs.put(encCert.getSerialNumber().toString(16), r);
            X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(x9.getCurve().decodePoint(
                    req.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()), new ECDomainParameters(x9)), random));
            byte[] d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKey) enc.getPrivate()).getS());
            return sign + "#" + Base64.toBase64String(encCert.getEncoded()) + "#"
                    + Base64.toBase64String(engine.processBlock(d, 0, 32)) + "#certserver";
        } catch (Exception e) {
            throw new Err(INTERNAL);
        }
    }

    private X509CertificateHolder sign(X500Name subject, SubjectPublicKeyInfo spki, Date notAfter) throws Exception {
        return new X509v3CertificateBuilder(rootName, new BigInteger(64, random).setBit(63), new Date(), notAfter, subject, spki)
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(bc).build(rootKey.getPrivate()));
    }

    private KeyPair sm2Pair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", bc);
        g.initialize(new ECGenParameterSpec("sm2p256v1"), random);
        return g.generateKeyPair();
    }
}
