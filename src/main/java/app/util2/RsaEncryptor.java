package app.util2;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the account requests with the server's RSA public key (X.509, given as
 * Base64 text that may carry line breaks), RSA with PKCS#1 padding.
 */
public class RsaEncryptor {

    /** The server's public key, as the account screens give it. */
    private static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/ucgTqTXbHwGQHl5k+jImN48L\rq/meEm9GIZ/BRWeE7OgavWTVVc/EAe4bJ8DGHdSeIazG8LmsUohuedHx6Q2eYdwa\rMEQWS/G0GKL5U+85GMv4QHK20e6bDy+BdqmNGNNBQUNBnFTca/GqOYMPEhKGuRdj\rYK18MuZzDsk1XU9PhQIDAQAB\r";

    private RSAPublicKey publicKey;

    /** The password encrypted with the server's key, Base64-encoded for the request; null when it can't be. */
    public static String encrypt(String password) {
        if (password == null) {
            return null;
        }
        try {
            RsaEncryptor encryptor = new RsaEncryptor();
            encryptor.loadPublicKey(SERVER_PUBLIC_KEY);
            byte[] bytes = encryptor.encrypt(encryptor.getPublicKey(), password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void loadPublicKey(String base64Key) throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(base64Key);
        publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    /** A new cipher set up to encrypt with the loaded key. */
    public Cipher createCipher() throws GeneralSecurityException {
        if (publicKey == null) {
            throw new GeneralSecurityException("no public key loaded");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher;
    }

    public byte[] encrypt(Cipher cipher, byte[] plain) throws GeneralSecurityException {
        return cipher.doFinal(plain);
    }

    public byte[] encrypt(RSAPublicKey key, byte[] plain) throws GeneralSecurityException {
        if (key == null) {
            throw new GeneralSecurityException("no public key loaded");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plain);
    }
}
