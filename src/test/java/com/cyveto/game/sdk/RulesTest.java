/*
 * Pins down small rules. It checks which login types from 0 to 28 count as guest, automatic,
 * third-party or register. It also checks how saved accounts and passwords are stored and looked
 * up, and the length limits on account and password input.
 */
package com.cyveto.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cyveto.game.sdk.activity.CustomerActivity;
import com.cyveto.game.sdk.model.LoginType;
import com.cyveto.game.sdk.util.UserDateCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class RulesTest extends SdkTestCase {

	@Test
	public void loginTypeKinds() {
		// Types can belong to several kinds. 22 is guest and auto, 25, 26 and 28 are auto and
		// third-party, and 3 is guest and register, counting as a guest registration rather than a
		// guest login.
		int[] guest = { 3, 17, 22 }, auto = { 18, 19, 20, 22, 25, 26, 28 }, third = { 14, 15, 16, 25, 26, 28 }, register = { 3, 4, 5 };
		for (int type = 0; type <= 28; type++) {
			assertEquals("guest " + type, contains(guest, type), LoginType.isGuestUser(type));
			assertEquals("auto " + type, contains(auto, type), LoginType.isAutoLogin(type));
			assertEquals("third " + type, contains(third, type), LoginType.isThirdLogin(type));
			assertEquals("register " + type, contains(register, type), LoginType.isRegister(type));
		}
		assertTrue(LoginType.isGuestLogin(22) && !LoginType.isGuestLogin(3) && LoginType.isGuestRegister(3));
	}

	private static boolean contains(int[] types, int type) {
		return Arrays.stream(types).anyMatch(t -> t == type);
	}

	@Test
	public void savedAccounts() {
		// External storage is reported as mounted, so the later file check shows that saving
		// writes nothing there even when it could.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserDateCacheUtil.saveLoginUser(game, "ada@example.com", "secret1", false);
		UserDateCacheUtil.saveLoginUser(game, "13800138000", "secret2", false);
		// Saving the same account again replaces its password and makes it the last login, while
		// the account set still holds it once.
		UserDateCacheUtil.saveLoginUser(game, "ada@example.com", "secret3", false);
		assertEquals("secret3", UserDateCacheUtil.getPasswordByUsername(game, "ada@example.com"));
		assertEquals("secret2", UserDateCacheUtil.getPasswordByUsername(game, "13800138000"));
		// An unknown account gives an empty string, not null.
		assertEquals("", UserDateCacheUtil.getPasswordByUsername(game, "nobody"));
		assertEquals(new HashSet<>(Arrays.asList("ada@example.com", "13800138000")), UserDateCacheUtil.getAllLoginUser(game));
		assertEquals("ada@example.com", UserDateCacheUtil.getLastLoginUser(game));
		assertFalse(UserDateCacheUtil.getGuestFlag(game));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "BFgame/data.txt").exists());
		// Removing the AllLoginUser key still leaves the password lookup working, so that lookup
		// does not depend on this key.
		game.getSharedPreferences("BFUserInfo", 0).edit().remove("AllLoginUser").commit();
		assertEquals("secret3", UserDateCacheUtil.getPasswordByUsername(game, "ada@example.com"));

		// A guest save with an empty name and a null password sets the guest flag but changes
		// neither the last user nor the count of two saved accounts.
		UserDateCacheUtil.saveLoginUser(game, "", null, true);
		assertTrue(UserDateCacheUtil.getGuestFlag(game));
		assertEquals("ada@example.com", UserDateCacheUtil.getLastLoginUser(game));
		assertEquals(2, UserDateCacheUtil.getAllLoginUser(game).size());
	}

	@Test
	public void accountAndPasswordBounds() {
		CustomerActivity screen = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		// Both fields accept 6 to 50 characters. null, empty, 5 characters and 51 characters are
		// refused for either field.
		String six = "abcdef", fifty = "a".repeat(50);
		assertTrue(screen.verificationUserInfo(six, six));
		assertTrue(screen.verificationUserInfo(fifty, fifty));
		assertFalse(screen.verificationUserInfo(null, six));
		assertFalse(screen.verificationUserInfo("abcde", six));
		assertFalse(screen.verificationUserInfo(fifty + "a", six));
		assertFalse(screen.verificationUserInfo(six, ""));
		assertFalse(screen.verificationUserInfo(six, "abcde"));
		assertFalse(screen.verificationUserInfo(six, fifty + "a"));
	}
}
