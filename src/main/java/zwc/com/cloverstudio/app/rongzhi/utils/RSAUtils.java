/*
 * Encrypts text with an RSA public key and returns the result as Base64 text for sending.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * RSA/ECB/PKCS1Padding 公钥加密（公钥为 Base64 的 X.509 编码），结果 Base64（NO_WRAP）；失败返回 ""
     */
    public static String encryptBase64(String text, String publicKeyBase64) {
        try {
            // DEFAULT decoding accepts keys with line breaks, while NO_WRAP below keeps the output
            // on one line.
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding limits input to the key size in bytes minus 11: a 2048-bit key takes
            // at most 245 UTF-8 bytes, about 81 Chinese characters, and longer text throws.
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            SystemUtils.log("RSA加密失败：" + e.getMessage());
            // A null text or a malformed key also ends here, so test for the empty result before
            // sending.
            return "";
        }
    }
}
