/*
 * Drives login, registration and logout through the SDK screens against the base class's server,
 * and checks the calls recorded on gameCallBack, toasts, cached account data and statistics
 * events. register, login, autoLogin, type, click, next and idleUntil come from SdkTestCase.
 * Earlier steps also record calls, so each test clears gameCallBack.calls before the step it
 * checks.
 */
package com.cyveto.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyveto.game.sdk.activity.CxLoginActivity;
import com.cyveto.game.sdk.activity.CxRegistertActivity;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends SdkTestCase {

	@Test
	public void loginOnTheLoginScreen() throws Exception {
		// Registering also logs the account in. Logging out and clearing the calls leaves a
		// logged-out state with an empty record before the login attempts.
		register("ada@example.com", "secret1");
		CXPlatform.getInstance().logout(game, gameCallBack);
		gameCallBack.calls.clear();

		// A wrong password is reported as loginError with code -10019, together with the matching
		// toast.
		login("ada@example.com", "wrong-password");
		assertEquals("[loginError -10019]", gameCallBack.calls.toString());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		gameCallBack.calls.clear();
		CxLoginActivity screen = login("ada@example.com", "secret1");
		assertEquals("[loginSuccess]", gameCallBack.calls.toString());
		assertEquals("ada@example.com", gameCallBack.user.getUsername());
		assertEquals(gameCallBack.user, CxLoginModel.getUser());
		assertEquals("ada@example.com", UserDateCacheUtil.getLastLoginUser(game));
		assertTrue(screen.isFinishing());
		// Statistics are sent asynchronously, so the test waits. There are two login events: the
		// first comes from the registration's own login, and the second, from this password login,
		// carries loginType 5.
		idleUntil(() -> server.events("/statPlatform/saveLoginInfo").size() == 2);
		assertEquals("5", server.events("/statPlatform/saveLoginInfo").get(1).get("loginType"));
	}

	@Test
	public void tooShortAccountIsRefusedOnTheScreen() throws Exception {
		gameCallBack.calls.clear();
		CXPlatform.getInstance().login(game, gameCallBack);
		CxLoginActivity screen = next(CxLoginActivity.class);
		// "ada" is three characters, below the six-character minimum that RulesTest checks. The
		// screen refuses it with a toast before anything reaches the callback.
		type(screen, "username", "ada");
		type(screen, "password", "secret1");
		click(screen, "sure");
		assertEquals(ResourcesUtil.getStringFormResouse(screen, "invaild_account_input"), ShadowToast.getTextOfLatestToast());
		assertTrue(gameCallBack.calls.isEmpty());
	}

	@Test
	public void autoLoginUsesTheSavedAccountAndOpensTheScreenWhenItFails() throws Exception {
		// Registration saves the account and its password, so autoLogin can succeed with them.
		register("ada@example.com", "secret1");
		autoLogin();
		assertEquals("[loginSuccess]", gameCallBack.calls.toString());
		assertEquals("ada@example.com", gameCallBack.user.getUsername());

		// Saving a different password for the same account makes the automatic login fail with
		// -10019, and the login screen then opens.
		UserDateCacheUtil.saveLoginUser(game, "ada@example.com", "changed-elsewhere", false);
		gameCallBack.calls.clear();
		CXPlatform.getInstance().login(game, gameCallBack);
		idleUntil(() -> !gameCallBack.calls.isEmpty());
		assertEquals("[loginError -10019]", gameCallBack.calls.toString());
		next(CxLoginActivity.class);

		// A saved account the server does not know also ends on the login screen; here the test
		// only waits for some callback and does not check its code.
		UserDateCacheUtil.saveLoginUser(game, "adalovelace", "secret1", false);
		gameCallBack.calls.clear();
		CXPlatform.getInstance().login(game, gameCallBack);
		idleUntil(() -> !gameCallBack.calls.isEmpty());
		next(CxLoginActivity.class);
	}

	@Test
	public void quickRegisterByPhoneWithItsCode() throws Exception {
		CXPlatform.getInstance().login(game, gameCallBack);
		click(next(CxLoginActivity.class), "cancel");
		CxRegistertActivity screen = next(CxRegistertActivity.class);
		type(screen, "phone_account", "13800138000");
		click(screen, "get_verification_button");
		View getCode = screen.findViewById(ResourcesUtil.getViewID(screen, "get_verification_button"));
		// Waits until the get-code button is no longer clickable before reading the code the
		// server sent.
		idleUntil(() -> !getCode.isClickable());
		// Appending a digit makes the code wrong, which reports -10003. The same screen then
		// retries with the correct code.
		type(screen, "verification_edit", server.codeSentTo("13800138000") + "0");
		type(screen, "phone_password_edit", "secret1");
		click(screen, "sure");
		idleUntil(() -> !gameCallBack.calls.isEmpty());
		assertEquals("[loginError -10003]", gameCallBack.calls.toString());

		gameCallBack.calls.clear();
		type(screen, "verification_edit", server.codeSentTo("13800138000"));
		click(screen, "sure");
		idleUntil(() -> !gameCallBack.calls.isEmpty());
		assertEquals("[loginSuccess]", gameCallBack.calls.toString());
		assertEquals("13800138000", gameCallBack.user.getUsername());
		// Quick phone registration records registerType 4, and its first login event records
		// loginType 4.
		idleUntil(() -> server.events("/statPlatform/saveRegInfo").size() == 1);
		assertEquals("4", server.events("/statPlatform/saveRegInfo").get(0).get("registerType"));
		assertEquals("4", server.events("/statPlatform/saveLoginInfo").get(0).get("loginType"));
	}

	@Test
	public void logoutClearsTheUser() throws Exception {
		register("ada@example.com", "secret1");
		// Read before logout, since logout clears the user; the logout event must carry this uid.
		String uid = String.valueOf(CxLoginModel.getUser().getUser_id());
		CXPlatform.getInstance().logout(game, gameCallBack);
		assertEquals("[logoutSuccess]", gameCallBack.calls.toString());
		assertNull(CxLoginModel.getUser());
		idleUntil(() -> server.events("/statPlatform/saveLogoutInfo").size() == 1);
		assertEquals(uid, server.events("/statPlatform/saveLogoutInfo").get(0).get("uid"));
		assertFalse(CxLoginModel.isLogin());
	}
}
