package com.huawei.gb.huawei;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Stand-in for the vendor's RSA helper: SHA256withRSA signing and checking with the JDK,
 * keys and signatures in base64.
 */
public class RSAUtil {

    private static final String ALGORITHM = "SHA256withRSA";

    public static String sha256WithRsa(byte[] data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initVerify(KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        signature.update(data);
        return signature.verify(Base64.getDecoder().decode(sign));
    }

    /** False where the signature is missing, malformed or does not verify. */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            return verify(content.getBytes("UTF-8"), publicKey, sign);
        } catch (Exception e) {
            return false;
        }
    }
}
