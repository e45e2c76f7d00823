/*
 * Reports an error code and message to a fixed stat endpoint with a GET request through one shared
 * async client, passing no response handler.
 */
package com.cyveto.game.sdk.util;

import android.net.Uri;

import com.cyveto.game.sdk.http.AsyncHttpClient;

public class HttpUtil {
	private static  AsyncHttpClient client=new AsyncHttpClient();
	public static void statError(int error_code,String	err_msg){
	
	    // The message is URI-encoded so that spaces or & in it cannot break the query string.
	    client.get("http://203.0.113.10:8089/stat.html?error_code="+error_code+"&error_msg="+Uri.encode(err_msg), null);
	}
}
