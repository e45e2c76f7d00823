/*
 * Shows a web page whose URL arrives as the "url" intent extra, with JavaScript on and caching
 * off. A looping loading animation covers the page until a load finishes. A back button closes the
 * screen, and an empty URL closes it at once.
 */
package com.cyveto.game.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyveto.game.sdk.util.ResourcesUtil;

public class CxGoWebsiteActivity extends Activity {
	private WebView mWebView;
	private ImageView mLoadingView;
	private RelativeLayout mLoadingLayout;
	private Button mBackButton;
	public static final String CX_HOME = "CxHomeActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "website"));
		mWebView = (WebView) findViewById(ResourcesUtil.getViewID(this, "webview"));
		mLoadingView = (ImageView) findViewById(ResourcesUtil.getViewID(this, "loading"));
		mLoadingLayout = (RelativeLayout) findViewById(ResourcesUtil.getViewID(this, "loading_layout"));
		mBackButton = (Button) findViewById(ResourcesUtil.getViewID(this, "back"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load come from the network rather than from the WebView cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new MyWebViewClient());
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			// finish() does not return from onCreate, so the back button below is still set up
			// before the activity closes.
			finish();
		}else {
			mWebView.loadUrl(url);
			startLoadingAnimation();
		}
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void startLoadingAnimation(){
		// The loading view's background must be an AnimationDrawable in the layout, or this cast
		// throws ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getBackground();
		animationDrawable.start();
	}
	
	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the default lets the WebView follow links itself instead of handing them
			// to another app.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageFinished can run more than once, for example on redirects or followed links;
			// each call shows the WebView and hides the loading layout again.
			mWebView.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}
}
