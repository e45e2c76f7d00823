/*
 * Runs a web-based third-party login inside a WebView and hands the result back to the SDK.
 * onCreate builds the login address from the login type in the starting Intent, loads it and shows
 * a loading animation until the first page finishes. MyWebViewClient watches each navigation. A
 * custom-scheme address carrying a Base64 payload is decoded and passed to the callback taken from
 * CxLoginActivity.mThirdCallBack, and then the activity closes. A single-sign-on redirect has its
 * token pulled out and is reloaded as a login request. Load errors show an inline error page.
 * loginType is set by creatLoginUrl during onCreate and read later by the client's callbacks, so
 * the URL must be built before any page loads.
 */
package com.cyveto.game.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.message.center.CxMessageManager;
import com.cyveto.game.sdk.model.CxLoginResultCallBack;
import com.cyveto.game.sdk.model.LoginType;
import com.cyveto.game.sdk.util.Base64;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.ResourcesUtil;

import java.io.UnsupportedEncodingException;

/**
 * 第三方登陆时调起的Acitivty，用Webview加载返回的网页
 * 
 */
public class CxThirdLoginActivity extends Activity {

	/**
	 * The only WebView of the screen; the client reaches it through this field rather than its
	 * view argument when showing it or loading the error page.
	 */
	private WebView mWebView;
	private Button mBackButton;
	/**
	 * Intent extra key under which the caller passes one of the LoginType constants; a missing
	 * extra reads as -1.
	 */
	public final static String THIRD_LOGIN_TYPE = "third_login_type";
	/**
	 * Callback captured once in onCreate from a static field of CxLoginActivity; every use checks
	 * it for null, so a null callback only suppresses result delivery.
	 */
	private CxLoginResultCallBack loginResult;
	/**
	 * Stays -1 until creatLoginUrl reads the Intent, and is then passed unchanged to every
	 * callback and message so the receiver knows which provider answered.
	 */
	private int loginType = -1;
	/**
	 * Covers the WebView while the first page loads; onPageFinished hides it.
	 */
	private RelativeLayout mLoadingLayout;
	private ImageView mLoadingView;

	/**
	 * Wires up the views, configures the WebView, then either loads the built login address or
	 * closes at once when that address is not an http URL.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved by name at runtime through ResourcesUtil, so the host
		// app must ship resources with these exact names.
		setContentView(ResourcesUtil.getLayoutId(CxThirdLoginActivity.this, "website"));
		// Read only here, so a callback assigned to the static field after this activity starts is
		// not seen.
		loginResult = CxLoginActivity.mThirdCallBack;
		mWebView = (WebView) findViewById(ResourcesUtil.getViewID(CxThirdLoginActivity.this, "webview"));
		mLoadingView = (ImageView) findViewById(ResourcesUtil.getViewID(CxThirdLoginActivity.this, "loading"));
		mLoadingLayout = (RelativeLayout) findViewById(ResourcesUtil.getViewID(CxThirdLoginActivity.this,
				"loading_layout"));
		mBackButton = (Button) findViewById(ResourcesUtil.getViewID(CxThirdLoginActivity.this, "back"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Disabling the cache makes every visit fetch the login page from the server instead of
		// replaying a stored one.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The client is installed before loadUrl so that even the first redirect passes through
		// shouldOverrideUrlLoading.
		mWebView.setWebViewClient(new MyWebViewClient());
		// Besides returning the address, this call sets loginType as a side effect.
		String url = creatLoginUrl();
		if (!URLUtil.isHttpUrl(url)) {
			finish();
		} else {
			mWebView.loadUrl(url);
			// The animation starts only when a load is actually issued; onPageFinished later hides
			// its layout.
			startLoadingAnimation();
		}
		// Closing by this button ends the flow without any success or error callback.
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 启动loading的动画
	 */
	private void startLoadingAnimation() {
		// Requires the loading view's background to be an AnimationDrawable; any other drawable
		// makes this cast throw.
		AnimationDrawable drawableAnimation = (AnimationDrawable) mLoadingView.getBackground();
		drawableAnimation.start();
	}

	/**
	 * Builds the login address: reads the provider from the Intent into loginType, takes the SDK's
	 * base request parameters and adds a type parameter for the known providers.
	 */
	private String creatLoginUrl() {
		Intent intent = getIntent();
		loginType = intent.getIntExtra(THIRD_LOGIN_TYPE, -1);
		// Base parameters shared by SDK requests, created for this activity's context.
		RequestParams params = HttpParamsUtil.creatInitParams(CxThirdLoginActivity.this);
		String url = "http://sdk.game.example/user/threelogin?";
		// Maps the provider to its server name, e.g. LoginType.QQ_LOGIN adds type=qq; an unknown
		// or missing type adds no type parameter and the request is still built.
		switch (loginType) {
		case LoginType.QQ_LOGIN:
			params.put("type", "qq");
			break;
		case LoginType.WEIBO_LOGIN:
			params.put("type", "weibo");
			break;
		case LoginType.CYVETO_LOGIN:
			params.put("type", "cyveto");
			break;
		default:
			break;
		}
		// The base address already ends in '?', so the parameters' string form is appended
		// directly as the query.
		url += params.toString();
		return url;
	}

	/**
	 * Inner client that reads and writes the activity's fields; it owns the navigation logic of
	 * the login flow.
	 */
	final class MyWebViewClient extends WebViewClient {

		/**
		 * Runs after each finished page, the error page included; repeated calls just re-apply the
		 * same visibility.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mWebView.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.GONE);
		}

		/**
		 * Returns true only for the SSO redirect, which it replaces with a new load; the
		 * custom-scheme branch and all other addresses fall through to the default handling at the
		 * end.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// contains is used, so the marker is matched anywhere in the address, not only as a
			// prefix.
			if (url.contains("cxsdk://api/login/")) { // 判断URL是否为需要拦截的自定义url
														// scheme
				String[] splite = url.split("login/");
				// String.split drops trailing empty parts, so an address ending in "login/" gives
				// one part and nothing is delivered.
				if (splite != null && splite.length > 1) {
					try {
						// The payload is Base64 text whose decoded bytes are read as UTF-8.
						String decodeStr = new String(Base64.decode(splite[1]), "utf-8");
						// An empty decoded payload reports error code -1 with the message
						// ExceptionType gives for it, and the page stays open.
						if (!TextUtils.isEmpty(decodeStr)) {
							if (loginResult != null) {
								if (!TextUtils.isEmpty(decodeStr)) {
									// The success handler receives the provider and the decoded
									// text and does the SDK-side processing.
									loginResult.dealThirdLoginSuccessResult(loginType, decodeStr);
								}
							}
							// The login message is sent even when no callback is set, and only
							// after a non-empty payload; the activity then closes.
							CxMessageManager.getInstance().sentLoginMessage(CxThirdLoginActivity.this, loginType);
							finish();
						} else {
							if (loginResult != null) {
								loginResult.dealLoginErrorResult(-1, ExceptionType.getExceptionMsg(-1),
										loginType);
							}
						}

					} catch (UnsupportedEncodingException e) {
						// Reached when UTF-8 decoding is reported unsupported; the flow reports
						// code -1 with a fixed message and the page stays open.
						e.printStackTrace();
						if (loginResult != null) {
							loginResult.dealLoginErrorResult(-1, "数据异常，登陆错误", loginType);
						}
					}
				}

			} else if (url.indexOf("token") != -1 && url.indexOf("http://sso.login.example/api/mlogin/appok") != -1) {
				// SSO跳转地址，取出token后换成登录地址
				int tokenStart = url.indexOf("token=") + 6;
				// The token ends at the next '&' after its start, so for the example above the
				// token is "abc".
				int tokenEnd = url.indexOf("&", tokenStart);
				// With no following '&' the token runs to the end of the address.
				if (tokenEnd == -1) {
					tokenEnd = url.length();
				}
				String token = url.substring(tokenStart, tokenEnd);
				// The token is inserted unencoded as the code of a cyveto login request.
				url = "http://sdk.game.example/user/threelogin?type=cyveto&code=" + token;
				view.loadUrl(url);
				// Returning true stops the WebView from loading the SSO address itself, since the
				// replacement load is already issued.
				return true;
			}

			// The default WebViewClient answer lets the WebView load the address normally.
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * Only delegates; no loading state changes here.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Replaces a failed page with an inline error page and reports the failure.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Unsupported-scheme errors are skipped, so a custom-scheme address that reaches the
			// loader does not replace the current page with the error page.
			if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
				return;
			}
			// Self-contained HTML whose image is embedded as a data URI, so it renders without
			// network access.
			String errorHtml = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta http-equiv='X-UA-Compatible' content='IE=edge'><meta name='viewport' content='width=device-width, initial-scale=1,"
					+ "maximum-scale=1.0, minimum-scale=1.0,user-scalable=0'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'>"
					+ "<meta name='format-detection' content='telephone=no'><title>网络不可用</title><style>body {font-family: '微软雅黑';font-size: 20px;text-align: center;background-color: #FFFFFF;}"
					+ ".tips {margin:15px 0;color:#808080;}</style></head><body><div class='img'><img src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAALYAAADuCAQAAAFJIwWDAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAACAsSURBVHjapFPbTsJAFJyzVMVsMdDw5qt8"
					+ "TPsv+DH6L/Ax9A2iJgZWEq8tOD70thS2tXr2pZkznZyd2SNEl/LcrRU1BMQeYylBOo7hmtlXEm5YoNI0zJI+iEAsiM7zzC0JotJuUT8u5W593Blmp8JK9TSs0z9nu4wCHalFLy7p5lcTveNahDl5EHlzN/WVKYC0iGkkzcq+AIZnUMkUGESdnGkao6p9s5H1Yjf6UUxPXLH+ajYHmEU3vIDG2mq+zXwINJKp8xHYQJF0lbg6vApwbrk0zNPQ0YltCk5EVY/vP878abUf2IcASDGeqLhF3fASAj/Stx62iyUb1XehlH4E9983WDSqe/Oh5YWKbWcEgFIxDpJ0Vy9bPsP29QAe2c/oLySAFF9OqkADAK4mQiD/oa1GAvwAAAD//8SW0U6DQBBF77BAE0wlaIyJvsLH9GP8mX6M/Rj71NgHE3dJNJWktVwf6FIouGCjMbyQYWFnLnfOrPwagQ2rgra4HSaw5mda3RkWcxt1IHU30zRcsRlzLK/I+86X8wnsKNWS"
					+ "M2748rB8n5ZZ9+fQ2m4ZLGpgPzOCjIDSlQD+5vECgIfY8cY+fXsS5EwEmoa7GTF0aRp+zCUnR/jRlu5ZvvwJCc4Hx4oRghOFXkncSM/XNadQKE8srOC35qLX1diVaR25Pmyplu3eB4L+3LvqT+XfhDwOtAkAosD9UDJr5pwgXFxmChEMe4yj2ezPY9cThnnrmaHvmkVdrTxilHuxfQAURFNQ4E7GuD3O6uPPBuU3+xAhQgiARH5wuEoE+AIAAP//tFhLbqNQEKwGbAczcoyyzwofBt8FDhPugg8TbybJTBQj4ZHiSUIMrlkADjBgPWPSbJBoSq1+/al6YK/nw/vJZ0bc8Im/mDntXmfOvPLQBcDUN1ZAtvgbAsRbSwn0iHoXlm+fbuIRedyv9/979krKLtwwZsyYW24Z84WJ1+ZnoIcJ5stRhVElXrZo9WMfdDywLi5u5cytdEoxzGoTu6vuj5G/30WeCeOEa5NqNlMFZCASmEduKTxSmiEtpxtCbDguYjmtUtSs7N8DbkQ7OKMC2pbLoQFbroI8TTtqqStKckndTB8QCPblkOagGU8LPA3faBeDH5wzqV2+7PIzZ/UWoSFKzK+2at0gLZFHR2hAg1YjEVX2YVYPEa9UAh83ulFft4HPlvVQrYUS+LXYooMACMu/6UiKsZrL1M8/Wr4t2lp5cM2Uqn4STIJvrZZBwD/uIj7yiRHfwgFURlkVacEZDfzI946bEEghnUWqFPne3VIwgsCW+jNeGdDxh7/ZO/LR6nqhtRaitbQAZM58rRC5dLSxdvJnfd0tvvElwFG/LLzIyuFxFQixu9875XIyFSu8Y9S6L+G0IgSLBR1TBq3wqT8JGrwldZPwksWhQferPfuPXbPbURMK4vh/DoofVFdNmrRNk94cH0behX0Y9l30YeCmqduPddcuurrqypleACu6oCCYNGnxwoBkPAxzzszvP4f4YvPzrJJIyXtngxoAHxtcpXD1GaP2eAU9Bv3AAh8SChKRP8R86GBUYZhdaplVFzDwOHxyCo96yvRGWvjNwHYPnc/yddtUUr8JIkpJRu0G6NJyaIxKKpsnrFCFAGOFBjpUWnoYcwU1EBiEOhTGXJJpjw0AhtmlLnWo3RcwkJgw8vOPL2e8f2XOJWHhRWfjHa/3njt5Pp5lWguz5o4XSosQfsM8GRyiZDI1nmLPlwFAB32P19c4ZgEdItNj8JtzAcAH4QXP+BwuVcQAnu2ZpZcUFwQfCu8DVttYnl0pOfAYPQLjRygATHnKSztNF8mir+zs3LMvaWUt7ShYrgrn3+VwPYjGTXeh3sWJjZj8x9zZyoDURPS2O/1yvNzqR/AnRAhLx4ux/JW2uEQ537zem+hamXzg7pm+BItckG/+SdNK+jJXAvP4CTX4WOELHZt3T1IHYY32yDAzjfqBFZrQoKONu9SsvBi+yDoECHWsBmsrt0Oqqf3JxYBiRh7tDKY3ljipAAZ/mn6WYppcZEqqnD9CqqNjukmerJ7g69oofmMrZdjdPseLnGwSTNNshNKKdkQjFG6PBACCQC9RgKEJawC0QkB6iKfz4f/l6a80raTH3/kr37LHvizN9GL4jR8dhQbaaELBc8Y8d0qggltuHhTqBANbOeZPfeGePertYMLN1xvfmS2zZdZDWcLAvbOyT8DllKfhZq7Dz6+wOFxZhwwWXH/g5H0Mwa+VU96iBJYVbpdm7J9oylSOLZE9UjLNn23yZSbT2xOVUB5RLhL4wuVpb/dIwWPG22B/TgF8TCvfw3cgwi9MSiLqtVWLyurGKIrbWQnGtwPPjiYWcSghEhSW+NjXCpTwP1lg13kjjqENwccaKrVrno5yBEIdGnZ9/bCv7rEqDKJ8SI1BhLT6xnVRBI1NFTdguZjUouTaUYWacRpqsdXwDzvXttWoEkR3N5CEhNycOX4BfAz8C/kY8i/wMfByRo+XMTd1ooYAdR5CCJgbOATjWjYvLi/pbVHdtWtXdYMqfgL1jz2ih/i5p+me8vrh54Ti03ueOrV81GJ5MPuaCG8AOl47d15cCex7CiCDpZx0/TWlCGmEAD5+DOVBLqc87fNq3dKEpnE0nNuBustx5vaM1nHxOkdr2slhL8wRjWlCc/vYby71WQz8uJpUmW9vtvWZ/QwRfMU9ALTR14pKMhXCfrMezBqkJLVaAY9/BuCfAs0bFcH2zd+WDB4vRAHSkLuSE2qBHprrZogAAS7zxtFqdutnd0JjmmY67dLP3B7ThMZbBPZsfLucIVY52aFUixVSSsXqFuTMlA4QNMISl7l3lMpgE0QIe8nUKkrmtzevDPbRXJwdbF06ugFGaqi9Wc+qH7PocrIpAY0jNgrwlryNMOYtTbSHNWv7LWRgL/WxHaJW7To9rp8ggI++19Q38FPtkWNTrs5nPrA2fHBcsgzsB2I7yh4scZOyXCVPkhSlgv429O5QHgCMEKkjV9iyM0PNaRqfad+lvj5Ul6EJUJyWwQhP5GcsTRCg/FWOXe5+P3+n3/v4qbFQHblZib7+yVbeIWm66T7/CHWPBzrPfuvMQAPc62ppb+cIVP7eo88N9Aq4MiBsSiCUXYnnywazCfNWcBfOFDb36BAnYfgag+NLjm/YZws7VF/sW7qmK7qluf13Ewf6lK7oF/2if+mKZrlrYwWzm9+0RAMM8ipzhq8v6AX1rX7KPGNCL2gBcXmMgRBh5r6im1u8zGXtV+uGJDQTnYPF0ykQcUO+WQz0HVF8JHkTLRg4FPjqA+XLcHLAjtQnU95LM2U8WkVe8JSkPdGBwMEwd0qCHejCkXSrGKPmB6IxR2nWFh1+JPAWGXXn8KnNw0c+CsDmXts4xFYUowg3bxmSt78G1XAag9KWpORcsNpOn6s5fSYVPInW1nqasHNT62p5+aeY30otRGqk+WakE6Qhd2tDfHBwr8OASI00AkCq4BTNpcRi03GvjFN+m0/7Du7fsL8i7EhFATHyhEvyMMil/my9giCBg4OBIwIQIUQAQh1tpzEoq0"
					+ "m5BNi+ObEC1CFCgIJ0DFz1561VmIU+d31w9PLVeU/nJKF6T//Rs1VHK/n/2bpOu0M3FNFEAy/mHd3Q9n1UFcG+oYlbQzP+iFWzSwNt44JdsAvWZz3WSw48drTGkCVT1iHj0b6mhVk57CeSEwsTRK+t9VmPyXsOnQuePOixPlMMnjhQE1MrVEuBnV/g6TB5yMDA0dEuWDun1Ck5XdbVpNWFZPhhfFQgfX+5U4E/bQwaH1pa3FO0UpckQ3im4SVUsw1TPKutMfjmOcJ+tMTMvsQIIxJSvu3jp1EeyytnjIkgJsYl1J3k8q/NWEBGW+NnUU2IVMKdmy0NRugYHFCMbImnjhC37ohOxSeKxN9bd+Jm63eEOiSHEYBAf7J3XXWzQAARLcgGA3OrAEoasNTn5hsI6ZaZDaaap2hJgS9S/7jBGcjElBGQtkczPhie6Yx8tRY6P9uaQvpGmR0194XpDwJ1XUz9TMuvtuTaDsL7P3tXlt0mEkVvVTFpipN0kj79jxaD9gKLgb3AYtBHn04ndmJZdizLGhhef4BkQBPIWKK7Vf6M7Vw/vap6w323zsLe2c01b2hSFutL857u/BGtvqbu"
					+ "MeHUCa0d6VN/ghgCEnjqBCEixNDwzqkW35wIdqxP/Ak4FIgNOjYQYgENH5rGAwyMkQvIeOk3s0KQTAiwxPvSZfkTwH52x4ZaiJBXTkKZVC7GHCo+lgor3hz2zB6ZnUzbWYLsyF4i+hvrcT/SZzZl4iGU4qe9OexrUtaMNI6WtVnwjPXQSNiYALCEUkL0641hJ7SP5OLaz52YukuDUmf5VEYW7m2/xnRHY3ooQSWfuitqeiM4rjOb9LydIz3uJ7zAfGU7MBYuL1W7Ovnl/uzeGREEBGIQAij45FRPpU8K+9kdGwxq2ltL/JgwA8MXq1pv4oSwRzSHlrZkGVZqoQn4WYWr5oShVGj8pABtiLTotkoJOBgYBDp41MfUOGu/6AgBDLInhsLjfmSEdpjWZggLdMpPT5+C4h8Y39PZm3uauvnxlEif2avBlZ9U9jeeaI5sRGMa0+OO03s1cfPQLNiEpTHZe42E+tSd0NJo3Chcvetf2ik7IcM81vd9stUq3SeDPbNH5r7zTMLvFVjMJ/PtW2J7PTKEVkHz4mTWFthPmCmK0zdkS9KBQQFWCcql5378KZKt+dXg26FRF6eb9DLp4UtnWPi090jcOuW0sKbmFJQy8+pZKpQDoJdr/cA4jRQlXA01axsXqwA70h/8J0iQwNO9z2rakCXP4zVsjhiEJQJI+LCR8+dgT/wHXU5fNmjKSqpVMj7m1Pj5i2uM6FHvNAx04iodMNy4WdGZtbV/EkFBc1eIRUZxILX2mOKtul5NivlauDdXPWpGSAZetztHIhbDgJONwtH6JNlmceC3Ph+msH+QtHHvEDgEVKs6I/L1KzAiY27StpMdXa8zABhh6j4Zypbrs3Pm3vvcnpmsYHdCgM99PuTAwti8KjXnip2bMKBZvQHfEouEBsBCfeQrOW8maDVwx+paRemeCAreMb6w833fGPKwOaCzD+at7L0AwCY0Lwx5fmzYhNbMnplZSAE+9XlhiA8tBw1b+c8+badkNc8IBMVu3lWjellalEBo8OJAX1NmgLNLcYpnOM83NZu0GV+W7GXLyxvTqayx85K0O5dkiDcUUJuT8ub5XIVZYO43Ffal4NAQ2Oxi7QvsC+wL7P8R7LOKGiXl42NizkrWDowxfaOv9JVGFBqvgzy3v9Ff/t/+V/9PuqF5xSif3dELNy/Eh53dqsC4dUMoYJBSpSe5Um8rl8bqP/wYSspvSIqTCj7vYaT9Wks4Ewhdi5e1zbUrowMNCjgENFxBwjf/mDmlSL/2BTqQU2KGgIQuGG788mzXUrCX5p3ZSfUpV0EAQUYbI7v6bNitvyrR80wsLUPC2K8Rdqz/stWt3yig4qGiBMWTv+scUBChrI+XUhWIdyoHCESosjljfabLOx87lvFs1gZ7YYs9saGMKpIftFcMgSOoTwwhxP55hSrd28ASB5OvmmCzA/9a50XLEfdrgl2n8ITwDv2MXJfQx6GCcZUrR/islku7xPfJzj5/i9CqcJLwoYTdqucE1asPtrevGaUOq13w7QHbA0a1aoMNtAd8h3UY2hVvSclrO9v9m6FllTUBL/dfdbYC5+gcMc2rWW2LbRybDC1LdYAaYSfAFY9lIhIGxXvXl4/q76hOd6AMWWYuRPV6fbVCZb104JrEbqER2gQMFfu1SiWxTusz+vAfXwxcK8E+3zoy3r6kwBfYF9gX2BfY/3XYsf6WqgQ11wBDY2aH+hIBCDEkcGgQaA1kr6GwQ+PZfUIACQIcaprMEpYI8eAy9NCpETyvB/KYvrsTKOihDRVyytoUkKCgjS5amOHavaW61E9qgP2LbtwFumjvLAIxCGjoIsYPe0yRfnbYC/OantCGBnYwj2dQ0cESN/7MPivsif/TFmhtiHFkxbCyShAEBhUK7sx7OtuWvKfpWgwrawcOxeJDgPtA3Cd9bucTMIEWZgjoCzsD7Jn9jOI7CxJUS/KyxXUxBBQHWJoLO1jbn0FDgGv6g53cSX6ZeUvLw3f9HlOc7R0BxemxrpV9hFd9larS0bBpXaInMLScw08WKM57pngrxReCguO35tGwtXUvQB72+mWHkDuDlrMqNhA6g1pgV9neV/3kyQ3V61VKmzWrnSaw6ity/6O3JB9esVjHEY++q47sHduP3AE7rmS5Y6Voqv9ctM9JWIk3gM6z9jDTmjynGu+39qKR9MVoY7SLs9yTFfNGOkloFImVXBQ+jCbqAT7ZeZRiyIWXD3Me7ebZepmxNQMgeTz/SIhA0Dh737tyjqzNAPDiTaVgZL+WK1LneqAo95pc8lQWL7bcOCTculFDtuaEpoWRMYLiAJwPlYIwlQwJN/7i7K4S6yN6Wqd7GX+wAQ5og/zZzSBBxa39g87n5ZH+SN/9MJVhyS4ZYjWcNfGDLUOvAeYQUNF1JA8nE40kzNwpQgioGzR4AkN3IHsp7Eif+LQl007mQ+N0PO1tqbu0vrQ5JEjYLqO4GmRK5yUX5tRugtLlbs1HAoNY6w6sxzwX5nMDR1fyMXZv/fdkZoEDY+o2Mw5kIMg5QeZMBCh775nsNdPSHSuvIr0x5x7pS2vRgOt95ecSlC29+B1CH7G+tGKTzpY8JCeKvDNF/Ie9K81OlGmjtwbAIcnb7x6KxZR7gcXgXmQxsoD++px+04kjUsP3A0S0FYegMYbK6XOSTmLgWjz1jPd+Ue6dc8/by+PeZo3KA0Os5CpcCYUMaisJvJHDJUXtwIEXu0M2vu5b8oA724hMLqIlVDHyzkpdh12wTfG5hoGBAeCgi+5OzrgF+4Cvu4zmclUB+Rwny8LAQMGAwkN/r/RzCzYAYBnNgwVsQQdDQGoOSVvJAOz7roaGBtBFP3Qa3OUPALYRy+hN6hLmNX2VLZz2jUQ6AQUb0jEBoH0EqiiHWJit31tDrqDhoh93wmZ63r482KtgGi3BQMG2slbrA5HHTkwTMj7W2agjBV1Mc1cEAqCgwPHSCJ/FFwfbiOl4URyBZAtmlrjRuSZASS3SSO2YGAMFjufQ/TA/xBd3/SxoQncEu53EjS7zJ3jM4Q2VXAWpRGlQCHhTqtT2S39osWatfbWv9o+dR9uctts/ew5P7mz0Wrzqb/vHpkETV/sw3khdlKikFlm4EFnhUVvkbSMOHHRjJz5EPXX58Ok3DNczmUZzsUCeA6WFP0JLmQYLDQMFDYon9IZuxNoI8hIfZR7NocDgFBSMVS0MWlHeytlONDQyAB08Db3oWkH7w4GtRRpN5AoUHM5WGxx2FCNJBfKN35GBoN9oU+iDgm3EMppIXUr/VG4TKDUDSLGbbdnutBs/ZrDoFXWhFuwDUM/iiWDgZby40bTnMYv5X8egEYDxlTSBqsw/5hW1DA5eGvCtHxRsJWejdIs0II8fT/G5jdB+FiipS/NiAHTj3qDRS7QP9JEGb/bV/md/21c7HaXBOZ712rv+Y18LHYrpSIlmr+8BD0jrW9Dx5U6cFsYnoFcoJHyLsti9LNpCcLv1gDVII1bhIlhddH4BDrykK1lbFjvNJ5mOpiBgFzRDkaI0xvHPsBO2YB/d1Wk4C2xRGLtkZxNoaHh4uYJO9oOZEZqgiBHJBY06pODMB+hV+kwe8oDcMKGdb0b+DuBbsFvX7x5stg1sQ6/0yQekEdq3wgLQMpMKgIEucmf3wmGclwfYXxLUp5oRUpQTSNHeUDVLDBwAhRPnUxs0Oa9h7SjYRmhfy1UwR4o82U5LfVACXHQQXR/sj9p8s4cR0Fa+m0uf5ylbFx10Q5YcD/BrwDYiDRfBHBoUTqUvg2zdGu4O7I9fj619Ukk5qw/kBQcLBQ2GHnq1TWt7wTYik7NoAQOnyA5TtDmUw28NKUtrCqQG8j1gz0dTqUDAi+IoucP9i7t7mtbzKQoZDFw87+mh2gF7GU2CFSjc1if8wE63yKDh4nkn6K+ArcVsPAfKov+l7/KjBUfnngSkLKwBPfQrQx8l2JmcjtLCuTn9ZfMeaDokY3K30iwfhlwYHzDCSFO2z5/2VuVZlk3huABbyckJUJPC8WFwYpbwmI5p8r1MhBHGV1JJLQwsCGgNabQtfJUN3MUE53S8LJy7+iZyBl7TrvWdQNf+Ksjk8V2uoNDD81qC0Yh5PBf04FAEKRsC3CuMPnzlpaSSq8DA7HR17xoTi37cHwAUUHIl6qSm8758J+77nbCFurp43An7vhuTsuFnf0RrsZKrAKBGrEJVTlTtB9tBf3AJp/N3WCzpDfohL+PK/W6EQiYBosWs7N0/8HJX4HJ8PIMyH6mDjq+BRg89n9oyubQ/DKUt1CcZlL5PD/rjFAwGxqdKqpqTFOi1UJ9oTvqDHLFDWGpB6yM+N7lXOcb7W3TsbGLFLeKidYxCUetVNzUB+D32dueo0s1B39rCwogWxHNCnbW6vD1gu2vD89avPsuQJBfL81jQG7FDPcoiR7KDbdr6lju//n1q143AblcLdgt2u1qwW7BbsNvVgv1Y68qTB1rYCh0pGbPEiM9PARihfSCNViJvTeBwEi+k42unJ/h1bibvFdSo1jbX7YgcXfSvRlRY/9Zn4TyYweQ8aAAABosFFsKM8tGlZ/QHPP4iYKfBJFrz61WV3Nf9ghYaC8wigy5+3LAwoeRsNIGBg07ZVLzOY3hYj5VrzPA+onje6mS6Q7CNyOR7lIKhU7QXVxsyN19TOAA0UvwcdW4CuBaT8RQEXnG7u1TdZsP6BxcGGd4xGz8nPdns00ebu6FZ/F+k4MEDr8jZomJEql8zdNGFxq/Rm71u1lzJ1/EMLnrlztrtyiVb10jgogeGd/FnnMk7BFuL6XgqODpwzkhfcbhwMMcsvh7cSv4ZZfDOuq78ZOFIMW9UuYI2Y0DSKAUDA87s9sw585ZiGV0Hbi2mI1X05Z7XYZ5fWYpldGdgWyiJksHmkmMjlddpttfSFvKgl0xFMhBY2dw2oM3cktk533HW/qZXy5wbf0OCewk4BAravzOb/ZFCA71qmYJ86IklcGI2viuwacI+EZK65UR8R4f13OuiSXPuXyNg85gP6Qf2D4U7vE5/CkucIceGPvH886TJaLIhM+JGXnzZ7VgAbuxeTdzHjbxhdZrrPKg7oXN/YNOkE3bL3U1OfkgJKHrD3uB6eRKadMN+6AAlcx8"
					+ "doctAfN8vrRJm/qaeDFazr70/Y0T54GnatLaLrDJ7875Gd4TBzdsOc3nUhoNJ/N497gaeDFDBuhErsznLwZuu8On/0nn98kFUWTTvhCeqGT0Mo4dMm3V8neMHjx06Dve8MvwKTDYx7nKgIqMhXSzU0q6vNGoNyhOwSUNCMNXWFdICCgMUvo+LrXdaXiAUvYMJcEW5cPLAj4XXR68/izuo+uzhHFErTNmdew2e1qwW7BbsFuVwt2C3a7WrBbsNt1m6Dm48sIwELL/J/1Layw4DGB8emYxyzOA8L7n2zj9wqw9rMgkxlUoTpqC+bgnMDRwEoLAiusXN+IAw6eeNFnNLZ9SbCVTINUZshgQMFAQbeq9rtJjY12koVFipkwUd6P4t0h7HcCtharcBGk0AA4GDqlQGx9sp+Ut5HD3illj5cCEYGLXuwNedyCDQDI5CqYyxQWDjjcYqC+XtL471VVT8qfBhc5HdarhOTo3gW7BP/c3TwJUhA48LY0CkwDOVACgIHDwkBjismIo580W1P8ImArOR9NYUHLjtd9xmGzW9cEEqTy+VpXGlv1lm2Clc1Ot9B4E2+jDl7Cz7Ll/DOAno4moHDAsc1jui8MYOBDFhPU6UvnkwRGZKERZk+NkRRsQRwKGX5FDP80rRp2n2Ar+TZKiwOQHLDLFDRxYiciJ3rP60Yab5jTHGZyFZitZ2P9lxw4MMjwW87tv/6tS3M3BzsNVgVRtN1raZ0Peg80oQmPu6EWSqaR3vs3XDAoLKP+jXf3zcN1ApZ3h5a7rhy2iJ8HP0hTEy0s8YYv5GnQHbKdtkpSzBiQm1PX3BzsTthN6FbNncJJ+uG/pHeFwSEn7oRPfj9kW3BbUPTia7YGnQ22vQpBOU2e/R/kxfdiDx46w7x7pNnOo92/6A3/IT/87pCDgeUdK4P+dzgg1w/5rb0BmnTC6/defcCMKBgf7Tp5WajacIwePsgILGzLfnbGOnbg0rpcg25wxOFbgO2rWjEOejjZw0CwDJqdBHzklclFQGv1Iqit8TwIVlgFujUlJywtVsGqzN0cANuJnYPeJgPBRC6jFsrjtnoZvUu6V181/x83dmJKEzomBw9JDoo3OW2pFI+4ldPxuzw8dFvIGCQ0J7W0NXBzvIvfVrW2+6Ct/m3fBQM/6NpZULAYIBZaLMZprcOtkAF4Qm/AWy7tLfNhMRtPitTWYe8bcNH1WUIBljghK0qm+3+YwYODCX6N/rQ7fLMF5dv413hS1Jnqkh4MTsiSws924s6Q1WRC8ixZFxxz/Bz9tG82k9+Z7HkVvNv/2Z+jOTi6NeZj7V17w4ooEAAsomVwypSXhYaChoVTiE6S8eNTPxthYXwtl8ESGfIOAHZkatgWjqA39Ap1n4qQWxosI31iqXWtf2hgivLseth/rQvylUlzy/i5FPhaNwmxHX1McuR1OLzQKzOaWxKFmVyOVGk67Mmwb3OhP45yJCkHDHEkXNn+rXWJmiedsOpS7OhBGpHJVajEeZdUBflxaKDt0Rahw88FBUvcyNvJ0u9ROtUiC7MgA4Ep+uvadRrI6+lmnrgR3zNReVAw2YhllElz0YD99wWbwi2Pwz02wB5Jr2ShklrkXUq2VCP/jqq+u8/4hqOHgIHFLHGi+uaIk0TujaCJFllohJV6x5rZbwU62RrBRsLGNHEji9M6UMj5ULXaNev007m/8f8BAEySmY72EQ7xAAAAAElFTkSuQmCC' /></div><div class='tips'>网络请求失败，请稍后重试！</div></body></html>";
			// No base URL is given, so the page has no origin and relies only on its own content.
			mWebView.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
			// Reports status 500 through HttpUtil with a fixed message string on every non-skipped
			// load error.
			HttpUtil.statError(500, "支付失败");
		}
	}
}
