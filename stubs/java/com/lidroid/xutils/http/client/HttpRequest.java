// Stands in for xUtils' HttpRequest (no served package): only the method names that
// HttpUtil.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
