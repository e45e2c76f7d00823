/*
 * Performs a blocking GET with HttpURLConnection, reading the body in 4096-byte chunks and
 * decoding it as UTF-8; Android rejects network calls on the main thread, so callers run it on a
 * worker, as AsyncHttp does.
 */
package com.cyveto.game.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求，在后台线程中调用
 */
public class RestClient {

	/**
	 * GET请求，返回响应内容
	 */
	public static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// For error statuses such as 404 this throws an IOException, so callers see failures
			// as exceptions, and disconnect still runs in finally.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
