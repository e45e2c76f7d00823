package com.cyveto.game.sdk.http;

/**
 * HTTP请求参数（android-async-http）
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
