// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (names as the app's code uses them:
// a(result) = success, a() = cancel, a(exception) = error).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void a(RESULT result);

    void a();

    void a(FacebookException error);
}
