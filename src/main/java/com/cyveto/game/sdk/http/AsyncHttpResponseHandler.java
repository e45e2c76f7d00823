package com.cyveto.game.sdk.http;

/**
 * 异步HTTP请求的结果回调（android-async-http）
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
