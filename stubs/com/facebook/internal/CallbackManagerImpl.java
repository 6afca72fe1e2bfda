// Stand-in for the Facebook SDK's com.facebook.internal.CallbackManagerImpl: hands an activity result to the
// callback registered (b) for its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** A registered callback: a(resultCode, data). */
    public interface a {
        boolean a(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** The request code the SDK starts this kind of activity with. */
        public int a() {
            return 0xface + offset;
        }
    }

    private final Map<Integer, a> callbacks = new HashMap<>();

    public void b(int requestCode, a callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        a callback = callbacks.get(requestCode);
        return callback != null && callback.a(resultCode, data);
    }
}
