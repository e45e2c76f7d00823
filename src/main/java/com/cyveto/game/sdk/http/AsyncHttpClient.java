package com.cyveto.game.sdk.http;

/**
 * SDK使用的异步HTTP客户端（android-async-http）
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
