/*
 * Exercises the account screens end to end against the test server. It covers guest login followed
 * by phone binding, third-party web login stepped through its redirects, password recovery by
 * email code, and the account centre opened from the floating ball. It also covers password
 * change, the customer service lines and the plain web page screen. Two helpers read a text view's
 * text and find a view inside a named layout, both by resource name through ResourcesUtil.
 */
package com.cyveto.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyveto.game.sdk.activity.CustomerActivity;
import com.cyveto.game.sdk.activity.CxAccountCenterActivity;
import com.cyveto.game.sdk.activity.CxBindAcctountActivity;
import com.cyveto.game.sdk.activity.CxChangePwdActivity;
import com.cyveto.game.sdk.activity.CxForgetPwdActivity;
import com.cyveto.game.sdk.activity.CxGoWebsiteActivity;
import com.cyveto.game.sdk.activity.CxGuestLoginTipActivity;
import com.cyveto.game.sdk.activity.CxLoginActivity;
import com.cyveto.game.sdk.activity.CxThirdLoginActivity;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;

public class AccountScreensTest extends SdkTestCase {

	/**
	 * Resolves the id by resource name and casts the view to TextView. A missing view fails with
	 * NullPointerException, and a view of another kind fails with ClassCastException.
	 */
	private static String text(Activity screen, String id) {
		return ((TextView) screen.findViewById(ResourcesUtil.getViewID(screen, id))).getText().toString();
	}

	/**
	 * Narrows the search to one layout because the same id, such as sure or verification_edit,
	 * appears in more than one layout on a screen.
	 */
	private static View in(Activity screen, String layout, String id) {
		return screen.findViewById(ResourcesUtil.getViewID(screen, layout)).findViewById(ResourcesUtil.getViewID(screen, id));
	}

	@Test
	public void guestLoginThenBindingAPhone() throws Exception {
		CXPlatform.getInstance().login(game, gameCallBack);
		next(CxLoginActivity.class);
		// Guest login is started directly on the model while the login screen is open. Its
		// callback arrives asynchronously.
		CxLoginModel.autoGuestLogin(game);
		idleUntil(() -> gameCallBack.calls.contains("loginSuccess"));
		assertTrue(gameCallBack.user.getUsername().startsWith("guest"));
		assertTrue(CxLoginModel.isGuestLogin(game));

		// After a guest login a tip screen appears; its bind_phone button opens the binding
		// screen.
		click(next(CxGuestLoginTipActivity.class), "bind_phone");
		CxBindAcctountActivity bind = next(CxBindAcctountActivity.class);
		type(bind, "phone_account_edit", "13900139000");
		click(bind, "get_verification_button");
		idleUntil(() -> server.codeSentTo("13900139000") != null);
		type(bind, "verification_edit", server.codeSentTo("13900139000"));
		type(bind, "password_edit", "secret1");
		click(bind, "sure");
		// The bind statistics event marks the end of binding. Binding clears the guest flag and
		// closes the bind screen.
		idleUntil(() -> server.events("/statPlatform/statPlatform/saveBindInfo").size() == 1);
		assertFalse(CxLoginModel.isGuestLogin(game));
		assertTrue(bind.isFinishing());

		CXPlatform.getInstance().logout(game, gameCallBack);
		gameCallBack.calls.clear();
		// The bound phone number and password now work as an ordinary login.
		login("13900139000", "secret1");
		assertEquals("[loginSuccess]", gameCallBack.calls.toString());
	}

	/**
	 * Redirects are not followed, so the test can step through each hop. The server must answer
	 * 302, and its Location header is returned.
	 */
	private static String redirect(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}

	@Test
	public void passportLoginThroughTheWebPageThenAutoLoginWithItsToken() throws Exception {
		CXPlatform.getInstance().login(game, gameCallBack);
		click(next(CxLoginActivity.class), "cyveto_login");
		CxThirdLoginActivity third = next(CxThirdLoginActivity.class);
		WebView web = third.findViewById(ResourcesUtil.getViewID(third, "webview"));
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://sdk.game.example/user/threelogin?") && page.contains("type=cyveto"));
		// A simulated host-lookup error makes the client load an offline HTML page as data with a
		// base URL instead of loading the page URL.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
		String offline = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(offline.contains("background-color: #FFFFFF") && offline.endsWith("网络请求失败，请稍后重试！</div></body></html>"));

		// The login page redirects to an address carrying a token. The client intercepts it by
		// returning true and reloads the login page with that token as the code parameter. For
		// example, a Location ending in token=abc gives the page URL with code=abc after the type
		// parameter.
		String sso = redirect(page);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sso));
		String rewritten = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://sdk.game.example/user/threelogin?type=cyveto&code=" + sso.split("token=")[1], rewritten);
		// Following the next redirect completes the login. The saved login type becomes 14, one of
		// the third-party types in RulesTest, and a later autoLogin returns the same user id.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect(rewritten));
		idleUntil(() -> gameCallBack.calls.contains("loginSuccess"));
		assertTrue(third.isFinishing());
		long passportUser = gameCallBack.user.getUser_id();
		assertEquals("14", UserDateCacheUtil.getLoginType(game));

		autoLogin();
		assertEquals("[loginSuccess]", gameCallBack.calls.toString());
		assertEquals(passportUser, gameCallBack.user.getUser_id());
	}

	@Test
	public void forgottenPasswordByEmailCode() throws Exception {
		register("ada@example.com", "secret1");
		CXPlatform.getInstance().logout(game, gameCallBack);
		CXPlatform.getInstance().login(game, gameCallBack);
		click(next(CxLoginActivity.class), "forget_password");
		CxForgetPwdActivity forget = next(CxForgetPwdActivity.class);
		// The right switch selects recovery by email. The email layout has its own get-code button
		// and code field, hence the in helper.
		click(forget, "right_switchbutton");
		type(forget, "email_account", "ada@example.com");
		in(forget, "email_layout", "get_verification_button").performClick();
		idleUntil(() -> server.codeSentTo("ada@example.com") != null);
		((TextView) in(forget, "email_layout", "verification_edit")).setText(server.codeSentTo("ada@example.com"));
		click(forget, "sure");
		// The new-password fields become visible only after the code is accepted, so the test
		// waits before typing.
		View passwordLayout = forget.findViewById(ResourcesUtil.getViewID(forget, "password_layout"));
		idleUntil(() -> passwordLayout.getVisibility() == View.VISIBLE);
		type(forget, "password", "newsecret");
		type(forget, "confim_password", "newsecret");
		in(forget, "password_button_layout", "sure").performClick();
		idleUntil(forget::isFinishing);

		gameCallBack.calls.clear();
		login("ada@example.com", "newsecret");
		assertEquals("[loginSuccess]", gameCallBack.calls.toString());
	}

	@Test
	public void accountCentreFromTheBall() throws Exception {
		register("ada@example.com", "secret1");
		// The ball was added through the application's window manager, so the test finds it among
		// the shadow's views as a TextView and clicks it. Any other TextView window would be
		// clicked as well.
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View window : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
			if (window instanceof TextView) {
				window.performClick();
			}
		}
		CxAccountCenterActivity centre = next(CxAccountCenterActivity.class);
		// The id field shows the nick name at once, but the email is filled in asynchronously. The
		// phone row is hidden for an account registered without a phone.
		assertEquals(gameCallBack.user.getNick_name(), text(centre, "center_user_id"));
		idleUntil(() -> text(centre, "center_user_email").equals("ada@example.com"));
		assertEquals(View.GONE, centre.findViewById(ResourcesUtil.getViewID(centre, "center_user_phone_number")).getVisibility());

		// Each entry opens its screen from the same centre. change_account logs out, leaving no
		// user, and opens the login screen.
		click(centre, "change_pw");
		next(CxChangePwdActivity.class);
		click(centre, "find_pw");
		next(CxForgetPwdActivity.class);
		click(centre, "cx_client");
		next(CustomerActivity.class);
		click(centre, "change_account");
		assertNull(CxLoginModel.getUser());
		next(CxLoginActivity.class);
	}

	@Test
	public void changePassword() throws Exception {
		register("ada@example.com", "secret1");
		// Built directly with setup() rather than launched through the SDK, while the registered
		// user is still logged in.
		CxChangePwdActivity change = Robolectric.buildActivity(CxChangePwdActivity.class).setup().get();
		type(change, "original_pwd", "secret1");
		type(change, "new_paw", "secret2");
		type(change, "confim_pwd", "secret2");
		click(change, "sure");
		// A successful change finishes the screen and opens the login screen. Afterwards the old
		// password fails with -10019 and the new one logs in.
		idleUntil(change::isFinishing);
		next(CxLoginActivity.class);

		CXPlatform.getInstance().logout(game, gameCallBack);
		gameCallBack.calls.clear();
		login("ada@example.com", "secret1");
		assertEquals("[loginError -10019]", gameCallBack.calls.toString());
		gameCallBack.calls.clear();
		login("ada@example.com", "secret2");
		assertEquals("[loginSuccess]", gameCallBack.calls.toString());
	}

	@Test
	public void customerServiceShowsTheFourContactLines() {
		CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		assertEquals("客服电话：4000-000-000", text(customer, "customer_2"));
		for (int i = 1; i <= 4; i++) {
			assertFalse(text(customer, "customer_" + i).isEmpty());
		}
	}

	@Test
	public void webPageLoadsItsUrlAndClosesWithout() {
		Intent intent = new Intent(game, CxGoWebsiteActivity.class).putExtra("url", "http://sdk.game.example/news");
		CxGoWebsiteActivity page = Robolectric.buildActivity(CxGoWebsiteActivity.class, intent).setup().get();
		WebView web = page.findViewById(ResourcesUtil.getViewID(page, "webview"));
		assertEquals("http://sdk.game.example/news", shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());
		// Without a url extra the screen finishes itself during setup.
		assertTrue(Robolectric.buildActivity(CxGoWebsiteActivity.class).setup().get().isFinishing());
	}
}
