/*
 * Checks start-up after the base class has initialised the SDK: exactly one activation event
 * carrying the expected channel id, and an empty game id rejected with GAMEIDERROR. Opening login
 * must show a screen with its core controls present and the qq_login entry hidden.
 */
package com.cyveto.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.cyveto.game.sdk.activity.CxLoginActivity;
import com.cyveto.game.sdk.util.ResourcesUtil;

import org.junit.Test;

public class BuildTest extends SdkTestCase {

	@Test
	public void initSdkChecksTheGameIdAndLoginOpensTheLoginScreen() throws Exception {
		// the base class initialised the SDK with game id 1001
		assertEquals(1, server.events("/statPlatform/saveActInfo").size());
		assertEquals("cx_official", server.events("/statPlatform/saveActInfo").get(0).get("channelid"));
		assertEquals(CXResultCode.GAMEIDERROR, CXPlatform.getInstance().initSDK(game, ""));

		CXPlatform.getInstance().login(game, gameCallBack);
		CxLoginActivity login = next(CxLoginActivity.class);
		// Each id is passed as the assertion message, so a missing view is named in the failure.
		for (String id : new String[] { "username", "password", "checkbox", "sure", "cancel", "forget_password" }) {
			assertNotNull(id, login.findViewById(ResourcesUtil.getViewID(login, id)));
		}
		assertEquals(View.GONE, login.findViewById(ResourcesUtil.getViewID(login, "qq_login")).getVisibility());
	}
}
