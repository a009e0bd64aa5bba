// Stand-in for xUtils 2's ResponseInfo (HTTP library): holds the reply body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
