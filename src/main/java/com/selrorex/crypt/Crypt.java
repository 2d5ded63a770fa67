/*
 * Encrypts and decrypts strings with XXTEA in Base64 form under a fixed key, marking encrypted
 * output with an optional prefix.
 */
package com.selrorex.crypt;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.xxtea.XXTEA;

public final class Crypt implements ICrypt {
    private final String prefix;
    private final String key;

    public Crypt() {
        this("YOUR_XXTEA_KEY", "x04R6");
    }

    public Crypt(@NonNull String key, @Nullable String prefix) {
        this.prefix = prefix;
        this.key = key;
    }

    @Override
    public String encrypt(String data) {
        // Null or empty input is returned unchanged and gets no prefix.
        if (!TextUtils.isEmpty(data)) {
            data = XXTEA.encryptToBase64String(data, key);
            if (!TextUtils.isEmpty(prefix)) {
                data = prefix + data;
            }
        }
        return data;
    }

    @Override
    public String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        // The prefix is stripped only when present, so unprefixed Base64 input is decrypted as it
        // stands.
        String dataEncrypted = !TextUtils.isEmpty(prefix) && data.startsWith(prefix) ? data.substring(prefix.length()) : data;
        return XXTEA.decryptBase64StringToString(dataEncrypted, key);
    }
}
