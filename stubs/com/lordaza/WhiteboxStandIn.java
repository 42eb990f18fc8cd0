// Stand-in for the native "whitebox" library behind com.lordaza.Utils, which cannot load on the JVM: data is
// kept encrypted in the file its key names, and encryption is AES under a key derived from the app's package
// name (the library's own key is not to be had).
package com.lordaza;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class WhiteboxStandIn {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private WhiteboxStandIn() {
    }

    static boolean saveData(Object context, String key, String content) {
        String data = encryptData(context, content);
        if (data == null) {
            return false;
        }
        try {
            Files.write(new File(key).toPath(), data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String fetchData(Object context, String key) {
        try {
            return decryptData(context, new String(Files.readAllBytes(new File(key).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    static String encryptData(Object context, String content) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    static String decryptData(Object context, String content) {
        try {
            byte[] in = Base64.decode(content, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(Object context) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(((Context) context).getPackageName().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
