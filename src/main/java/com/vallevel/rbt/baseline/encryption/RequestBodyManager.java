/*
 * Encrypts a phone number for the authentication request: a fresh IV for each call, one CBC pass,
 * then IV and cipher text joined and Base64-encoded. Any cryptographic failure becomes an
 * IllegalStateException, so callers face no checked exception.
 */
package com.vallevel.rbt.baseline.encryption;

import android.util.Base64;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds encrypted request bodies: AES/CBC/PKCS5Padding with the shared key from
 * application.properties (auth.encryption.key, Base64) and a random IV sent before the cipher
 * text.
 */
public class RequestBodyManager {

    public EncryptedRequestBody createEncryptedBody(String msisdn) {
        try {
            // AES needs the decoded key to be 16, 24 or 32 bytes long; any other length makes init
            // throw.
            byte[] key = Base64.decode(Configuration.getEncryptionKey(), Base64.NO_WRAP);
            // A new random IV on each call makes two bodies for the same number differ.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // A null number is encrypted as an empty string, which still yields one 16-byte
            // padding block. An 11-digit number pads to 16 bytes, so the body holds 32 bytes with
            // the IV, which is 44 Base64 characters.
            byte[] encrypted = cipher.doFinal((msisdn == null ? "" : msisdn).getBytes(StandardCharsets.UTF_8));
            byte[] message = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, message, 0, iv.length);
            System.arraycopy(encrypted, 0, message, iv.length, encrypted.length);
            return new EncryptedRequestBody(Base64.encodeToString(message, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("The number could not be encrypted", e);
        }
    }
}
