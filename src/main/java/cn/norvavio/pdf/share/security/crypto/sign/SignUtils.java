package cn.norvavio.pdf.share.security.crypto.sign;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures: HMAC-SHA256 of the content with the key.
 */
public final class SignUtils {
    private static final String ALGORITHM = "HmacSHA256";

    private SignUtils() {
    }

    public static byte[] sign(String content, byte[] key) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key, ALGORITHM));
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot sign with " + ALGORITHM, e);
        }
    }
}
