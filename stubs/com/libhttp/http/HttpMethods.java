// Stand-in for the cloud HTTP client's com.libhttp.http.HttpMethods: the ad-info request, answered in process
// (no network). The answer is advertiseInfo, which only a test sets; without one the request reports onError.
package com.libhttp.http;

import com.libhttp.entity.GetAdvertiseInfoResult;
import com.libhttp.subscribers.SubscriberListener;

public class HttpMethods {
    private static final HttpMethods instance = new HttpMethods();
    public static GetAdvertiseInfoResult advertiseInfo;
    public static int advertiseInfoRequests;

    public static HttpMethods getInstance() {
        return instance;
    }

    public void getAdvertiseInfo(SubscriberListener<GetAdvertiseInfoResult> listener) {
        advertiseInfoRequests++;
        listener.onStart();
        if (advertiseInfo == null) {
            listener.onError("998", new Throwable("no cloud"));
        } else {
            listener.onNext(advertiseInfo);
        }
    }
}
