// Stand-in for the LINE SDK's encryptor holder (obfuscated com.linecorp.linesdk.a.c_2): a(context) prepares
// the key the SDK encrypts its stored token with.
package com.linecorp.linesdk.a;

import android.content.Context;

import java.security.SecureRandom;

public final class c_2 {
    private static byte[] key;

    public static synchronized void a(Context context) {
        if (key == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
        }
    }
}
