// Stand-in for the cloud HTTP client's com.libhttp.subscribers.SubscriberListener: the callbacks of a cloud request.
package com.libhttp.subscribers;

public interface SubscriberListener<T> {
    void onStart();

    void onNext(T result);

    void onError(String errorCode, Throwable throwable);
}
