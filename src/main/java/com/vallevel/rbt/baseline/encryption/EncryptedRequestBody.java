package com.vallevel.rbt.baseline.encryption;

/**
 * The body of an encrypted authentication request: the number, AES-encrypted and Base64-encoded
 * with its IV in front.
 */
public class EncryptedRequestBody {

    private final String data;

    public EncryptedRequestBody(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
