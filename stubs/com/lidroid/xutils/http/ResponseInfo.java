// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: what a successful
// request hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    // The reply body as text (send) or the written file (download).
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
