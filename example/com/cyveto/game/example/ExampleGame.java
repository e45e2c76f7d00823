/*
 * Drives the SDK end to end from a JUnit test under Robolectric. It starts a PlatformServer,
 * initialises the SDK with game id "1001", registers an account through the register screen, logs
 * out, then logs in through the login screen with the same e-mail and password. Both flows report
 * through one CxCallBack, whose loginSuccess stores the user in the player field, and idleUntil
 * polls that field before each next step. After the second login it waits for the server to hold
 * five events, then prints the user fields and each event's path, uid, loginType and registerType.
 */
package com.cyveto.game.example;

import static com.cyveto.game.sdk.SdkTestCase.click;
import static com.cyveto.game.sdk.SdkTestCase.idleUntil;
import static com.cyveto.game.sdk.SdkTestCase.next;
import static com.cyveto.game.sdk.SdkTestCase.type;

import android.app.Activity;

import com.cyveto.game.sdk.CXPlatform;
import com.cyveto.game.sdk.activity.CxLoginActivity;
import com.cyveto.game.sdk.activity.CxRegistertActivity;
import com.cyveto.game.sdk.bean.CxUserInfo;
import com.cyveto.game.sdk.listener.CxCallBack;
import com.cyveto.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, run under Robolectric against the platform stand-in: initialise the SDK, register a
 * player by e-mail on the register screen, log in on the login screen, and print what came back.
 * Run it with: mvn -B -ntp -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/**
	 * Written by the callback and read by the idleUntil conditions; it is reset after logout so
	 * the second wait cannot pass on the first login's result.
	 */
	private CxUserInfo player;

	@Test
	public void play() throws Exception {
		PlatformServer platform = PlatformServer.start();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		CxCallBack callBack = new CxCallBack() {
			@Override
			public void loginSuccess(CxUserInfo usrInfo) {
				player = usrInfo;
			}
		};
		CXPlatform sdk = CXPlatform.getInstance();
		System.out.println("initSDK: " + sdk.initSDK(game, "1001"));

		sdk.login(game, callBack);
		// The test expects cancelling the first login screen to bring up the register screen,
		// which next then waits for.
		click(next(CxLoginActivity.class), "cancel");
		Activity register = next(CxRegistertActivity.class);
		// Switches to the e-mail form before its mail_ fields are filled; the password and its
		// confirmation must match.
		click(register, "right_switchbutton");
		type(register, "mail_account_edit", "player@example.com");
		type(register, "mail_password", "secret1");
		type(register, "mail_comfim_password", "secret1");
		click(register, "sure");
		idleUntil(() -> player != null);
		sdk.logout(game, callBack);
		// Without this reset the wait below would succeed at once on the stale registered user.
		player = null;

		sdk.login(game, callBack);
		Activity login = next(CxLoginActivity.class);
		type(login, "username", "player@example.com");
		type(login, "password", "secret1");
		click(login, "sure");
		// Waits for both the login result and the fifth recorded server event, so the loop below
		// prints the full list.
		idleUntil(() -> player != null && platform.allEvents().size() == 5);
		System.out.println("logged in: user_id=" + player.getUser_id() + " username=" + player.getUsername()
				+ " nick_name=" + player.getNick_name() + " token=" + player.getToken());
		for (java.util.Map<String, String> event : platform.allEvents()) {
			System.out.println("event " + event.get("path") + " uid=" + event.get("uid") + " loginType="
					+ event.get("loginType") + " registerType=" + event.get("registerType"));
		}
		platform.stop();
	}
}
