package com.cyveto.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyveto.game.sdk.activity.CxLoginActivity;
import com.cyveto.game.sdk.activity.CxRegistertActivity;
import com.cyveto.game.sdk.bean.CxUserInfo;
import com.cyveto.game.sdk.listener.CxCallBack;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;
import com.cyveto.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the platform stand-in, a game activity that has initialised the SDK, a callback
 * that records what the game receives, and ways to wait for callbacks and open the next started screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected PlatformServer server;
	protected Activity game;
	protected final Recorder gameCallBack = new Recorder();

	/** What the game's CxCallBack received. */
	public static class Recorder extends CxCallBack {
		/**
		 * The user of the latest loginSuccess; a later loginError leaves it as it was.
		 */
		public CxUserInfo user;
		/**
		 * Callbacks in the order they arrived; loginError also records its code, for example
		 * "loginError -10019".
		 */
		public final List<String> calls = new ArrayList<String>();

		@Override
		public void loginSuccess(CxUserInfo usrInfo) {
			user = usrInfo;
			calls.add("loginSuccess");
		}

		@Override
		public void loginError(int code, String errorMsg) {
			calls.add("loginError " + code);
		}

		@Override
		public void logoutSuccess() {
			calls.add("logoutSuccess");
		}

		@Override
		public void paymentScuess() {
			calls.add("paymentScuess");
		}

		@Override
		public void paymentCancel() {
			calls.add("paymentCancel");
		}

		@Override
		public void paymentError(String errorString) {
			calls.add("paymentError");
		}
	}

	@Before
	public void startPlatform() throws Exception {
		server = PlatformServer.start();
		// the SDK's static state outlives a test's application: start each test without a user or a ball
		CxLoginModel.setLoginUserInfo(null);
		ReflectionHelpers.setStaticField(BallServiceManager.class, "sBall", null);
		// Settings.canDrawOverlays reports true for the rest of the test.
		ShadowSettings.setCanDrawOverlays(true);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Login, logout and registration below all start from this initialised game activity.
		assertEquals(CXResultCode.SUCCESSCODE, CXPlatform.getInstance().initSDK(game, "1001"));
		// its start event arrives here, not at the next test's stand-in
		idleUntil(() -> !server.events("/statPlatform/saveActInfo").isEmpty());
	}

	@After
	public void stopPlatform() {
		server.stop();
	}

	/** Registers a player by e-mail on the register screen, opened from the login screen. */
	protected void register(String email, String password) throws InterruptedException {
		CXPlatform.getInstance().login(game, gameCallBack);
		// The register screen is only reached through the login screen's cancel button.
		click(next(CxLoginActivity.class), "cancel");
		Activity register = next(CxRegistertActivity.class);
		// Turns the form to the e-mail fields typed below.
		click(register, "right_switchbutton");
		type(register, "mail_account_edit", email);
		type(register, "mail_password", password);
		type(register, "mail_comfim_password", password);
		click(register, "sure");
		idleUntil(() -> gameCallBack.calls.contains("loginSuccess"));
		// Leaves only the callbacks that come after registration for the caller to check.
		gameCallBack.calls.clear();
	}

	/** Logs in on the login screen; returns the screen. */
	protected CxLoginActivity login(String account, String password) throws InterruptedException {
		CXPlatform.getInstance().login(game, gameCallBack);
		CxLoginActivity login = next(CxLoginActivity.class);
		type(login, "username", account);
		type(login, "password", password);
		click(login, "sure");
		// Any callback ends the wait, success or error, and the caller checks which. Calls must be
		// empty beforehand, or this returns at once.
		idleUntil(() -> !gameCallBack.calls.isEmpty());
		return login;
	}

	/** Logs out, then lets the game log in again with auto login allowed, and waits for the result. */
	protected void autoLogin() throws InterruptedException {
		UserDateCacheUtil.setCanAutoLogin(game, true);
		CXPlatform.getInstance().logout(game, gameCallBack);
		// Drops logoutSuccess, so the wait below ends only on the login result.
		gameCallBack.calls.clear();
		CXPlatform.getInstance().login(game, gameCallBack);
		idleUntil(() -> !gameCallBack.calls.isEmpty());
	}

	/** Runs the main looper until the condition holds, as the app would while requests come back. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 3000 rounds of idle plus 10 ms sleep, so about 30 s or more before the timeout.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle, so work posted by the last reply has run before the check, even when the
		// condition held from the start.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Creates the screen that was started last, checking its class. */
	public static <T extends Activity> T next(Class<T> screen) {
		// This takes the intent off Robolectric's list, so a second call sees the screen started
		// before it, or null.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the views exist for type and click.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void type(Activity screen, String id, String text) {
		((TextView) screen.findViewById(ResourcesUtil.getViewID(screen, id))).setText(text);
	}

	public static void click(Activity screen, String id) {
		screen.findViewById(ResourcesUtil.getViewID(screen, id)).performClick();
	}
}
