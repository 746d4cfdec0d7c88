// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: why a request failed
// (an HTTP status outside 2xx, or the I/O error that stopped it).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
