package com.cyveto.game.sdk;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Gives DefaultHttpClient the route planner of the Android platform's copy, which honours the
 * http.proxyHost / http.proxyPort setting, so every request of the SDK reaches the stand-in.
 */
@Implements(DefaultHttpClient.class)
public class ShadowDefaultHttpClient {
	@RealObject
	private DefaultHttpClient realClient;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		// A null ProxySelector means ProxySelector.getDefault(), which reads http.proxyHost and
		// http.proxyPort.
		return new ProxySelectorRoutePlanner(realClient.getConnectionManager().getSchemeRegistry(), null);
	}
}
