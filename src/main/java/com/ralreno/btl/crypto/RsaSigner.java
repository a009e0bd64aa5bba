/*
 * Produces a Base64 SHA1-with-RSA signature of a string's UTF-8 bytes, using a private key given
 * as Base64 text of a PKCS#8 encoding, decoded and re-encoded through Base64Codec.
 */
package com.ralreno.btl.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	public static String sign(String source, String key) {
        String signedString = null;

        try {
            // decode private key string
            byte[] keyBytes = Base64Codec.decode(key);

            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(source.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            signedString = Base64Codec.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return signedString;
    }
}
