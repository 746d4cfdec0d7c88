// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the request method
// that HttpUtils.send is given.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
