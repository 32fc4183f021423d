/*
 * Static helpers for AES-GCM encryption of bytes with a key string (native or caller-supplied),
 * RSA decryption with a stored private key, and one-time creation of that RSA key pair.
 * generateRsaKeyPair must have stored a pair before decryptRsa is called, because decryptRsa reads
 * "privatekey" through AuthManager.getKeyString.
 */
package com.zoho.accounts.zohoaccounts;

import app.sync.AuthManager;
import sync.PrefsStore;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {

    /**
     * The key comes from native code, so the library that provides it must be loaded before
     * encryptWithKey runs; otherwise an UnsatisfiedLinkError is thrown.
     */
    private static native String getkey();

    public static String encryptWithKey(byte[] code)throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return  encryptAesGcm(code,getkey());
    }

    public static String encryptAesGcm(byte[] code,String key)throws InvalidAlgorithmParameterException,
             InvalidKeyException,NoSuchAlgorithmException,BadPaddingException, IllegalBlockSizeException,
             NoSuchPaddingException {
        // The key bytes come from String.getBytes() with the platform charset. AES accepts only
        // 16, 24 or 32 bytes, so any other length fails in cipher.init with InvalidKeyException.
        SecretKey secret = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecureRandom srand = new SecureRandom();
        // Each call draws a fresh random 12-byte nonce, which is required for GCM under a reused
        // key. The 128-bit tag is appended to the ciphertext by doFinal.
        byte[] iv = new byte[12];
        srand.nextBytes(iv);
        AlgorithmParameterSpec params = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.ENCRYPT_MODE, secret, params);
        byte[] cipherText = cipher.doFinal(code);
        // Output layout: IV first, then ciphertext plus tag, Base64 encoded without line breaks.
        // For example, a 5-byte input gives 12 + 5 + 16 = 33 bytes, which encode to 44 characters.
        ByteBuffer byteBuffer = ByteBuffer.allocate(iv.length + cipherText.length);
        byteBuffer.put(iv);
        byteBuffer.put(cipherText);
        byte[] cipherMessage = byteBuffer.array();
        cipherMessage = Base64.encode(cipherMessage,Base64.NO_WRAP);
        return  new String(cipherMessage);
    }

    public static String decryptRsa(Context context,String text,boolean isUrlSafe) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        String pri = AuthManager.getKeyString(context,"privatekey");
        KeyFactory keyFactory;
        KeySpec privateKeySpec;
        keyFactory = KeyFactory.getInstance("RSA");
        // The stored key is URL-safe Base64 of a PKCS#8 encoding, as written by
        // generateRsaKeyPair.
        privateKeySpec = new PKCS8EncodedKeySpec(Base64.decode(pri, Base64.URL_SAFE | Base64.NO_WRAP));
        PrivateKey privKey = keyFactory.generatePrivate(privateKeySpec);
        Cipher cipher;
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privKey);
        byte[] byteResult;
        // isUrlSafe selects the Base64 alphabet for the ciphertext only; the key is always decoded
        // as URL-safe.
        if (isUrlSafe) {
            byteResult = Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
        }
        else {
            byteResult = Base64.decode(text, Base64.NO_WRAP);
        }

        // With the 2048-bit key generated here, the decoded ciphertext must be exactly 256 bytes.
        // The plaintext is turned into a String using the platform charset.
        byte[] decValue = cipher.doFinal(byteResult);
        return  new String(decValue);
    }

    public static void generateRsaKeyPair(Context context){
        //save the generated key pair in the shared preferences
        try {
            // Returns early when both keys exist, so an existing pair is never replaced. If only
            // one of them exists, a new pair overwrites both.
            if (AuthManager.getKeyString(context, "publickey") != null && AuthManager.getKeyString(context, "privatekey") != null) {
                return;
            }

            KeyPairGenerator kpg;

            kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(2048);
            KeyPair keyPair = kpg.generateKeyPair();

            String publickey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.URL_SAFE | Base64.NO_WRAP);
            String privateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(),Base64.URL_SAFE | Base64.NO_WRAP);

            try {

                // Each key is written through PrefsStore first and, only if that throws, through
                // AuthManager.putString instead; apply() writes asynchronously.
                new PrefsStore(context).getPreferences().edit().putString("publickey", publickey).apply();

            } catch (Exception e) {
                AuthManager.putString(context,"publickey",publickey);
            }

            try {
                new PrefsStore(context).getPreferences().edit().putString("privatekey", privateKey).apply();

            } catch (Exception e) {
                AuthManager.putString(context,"privatekey",privateKey);
            }
        }
        catch (Exception e){

                //Do nothing
        }
    }
}
