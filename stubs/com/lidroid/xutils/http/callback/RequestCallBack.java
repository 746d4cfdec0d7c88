// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the callback of
// HttpUtils.send and HttpUtils.download. HttpUtils calls it on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * Progress of the request: bytes of the body sent so far (isUploading true) or bytes of the
     * download written so far (isUploading false). total is -1 when it is not known.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
