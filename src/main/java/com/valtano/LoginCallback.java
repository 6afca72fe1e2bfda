package com.valtano;

/** What a third-party SDK sign-in reports back: the platform's profile on success. */
public interface LoginCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onCancel();

    void onError(Throwable e);
}
