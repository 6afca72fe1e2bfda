// Stand-in for the Facebook SDK's com.facebook.CallbackManager: a(requestCode, resultCode, data) = onActivityResult.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean a(int requestCode, int resultCode, Intent data);
}
