/*
 * Entry point the game calls: a lazily created singleton that initialises the SDK, starts login,
 * logs out and opens payment. initSDK stores the game id and init flag in CXConfigManager; login
 * and pay store the game's callback there before handing off to CxLoginModel or an activity. Login
 * picks one of three cached auto-login paths or the login screen from UserDateCacheUtil
 * preferences, while logout clears the user and reports success directly.
 */
package com.cyveto.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyveto.game.sdk.activity.CxLoginActivity;
import com.cyveto.game.sdk.activity.CxPaymentActivity;
import com.cyveto.game.sdk.listener.CxCallBack;
import com.cyveto.game.sdk.message.center.CxMessageManager;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.model.CxLoginResultCallBack;
import com.cyveto.game.sdk.model.LoginType;
import com.cyveto.game.sdk.util.AssertUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;

/**
 * SDK对游戏的入口：初始化、登录、登出、支付
 */
public class CXPlatform {

	private static CXPlatform sPlatform = null;

	/**
	 * Created on first call and reused after; it keeps no instance state, so all settings live in
	 * CXConfigManager.
	 */
	public static CXPlatform getInstance() {
		if (sPlatform == null) {
			sPlatform = new CXPlatform();
		}
		return sPlatform;
	}

	/**
	 * 初始化SDK，读取渠道号并发送启动游戏消息
	 * @return CXResultCode中的结果码
	 */
	public int initSDK(Activity activity, String gameId) {
		// An empty or null gameId returns GAMEIDERROR before the channel is read, and a failed
		// channel lookup returns QUDAOIDERROR; either way nothing is stored and isSDKInit stays
		// false.
		if (TextUtils.isEmpty(gameId)) {
			return CXResultCode.GAMEIDERROR;
		}
		if (!AssertUtil.getChannel(activity)) {
			return CXResultCode.QUDAOIDERROR;
		}
		CXConfigManager.setGAME_ID(gameId);
		CXConfigManager.setAPP_ID(gameId);
		CXConfigManager.setSDKInit(true);
		// Reached only on success, so neither error return sends the start-game message.
		CxMessageManager.getInstance().sentStartGameMessage(activity);
		return CXResultCode.SUCCESSCODE;
	}

	/**
	 * 登录：允许并选择了自动登录时直接登录缓存的账号，否则打开登录界面
	 */
	public void login(Activity activity, CxCallBack callBack) {
		// Stored before any branch so the auto-login paths and the login screen all report to this
		// callback.
		CXConfigManager.setCallBack(callBack);
		// Auto-login needs both flags set; otherwise the login screen opens.
		if (UserDateCacheUtil.getCanAutoLogin(activity) && UserDateCacheUtil.getIsAutoLoginChoose(activity)) {
			CxLoginResultCallBack loginResult = new CxLoginResultCallBack(activity);
			if (UserDateCacheUtil.getIsThirdLogin(activity)) {
				int type = UserDateCacheUtil.getThirdLoginType(activity);
				// Maps the cached third-party type to its auto-login type; any type other than the
				// two matched ones falls to the last constant.
				int autoType = type == LoginType.QQ_LOGIN ? LoginType.AUTO_LOGIN_QQ
						: type == LoginType.WEIBO_LOGIN ? LoginType.AUTO_LOGIN_SINA : LoginType.AUTO_LOGIN_CYVETO;
				CxLoginModel.autoThirdLogin(activity, UserDateCacheUtil.getToken(activity), autoType, loginResult);
				return;
			}
			// Guest auto-login is not given the result callback, unlike the other two paths.
			if (UserDateCacheUtil.getGuestFlag(activity)) {
				CxLoginModel.autoGuestLogin(activity);
				return;
			}
			String username = UserDateCacheUtil.getLastLoginUser(activity);
			String password = UserDateCacheUtil.getPasswordByUsername(activity, username);
			// A plain account with no saved password falls through to the login screen instead of
			// attempting a login.
			if (!TextUtils.isEmpty(password)) {
				CxLoginModel.autoLogin(activity, username, password, loginResult);
				return;
			}
		}
		activity.startActivity(new Intent(activity, CxLoginActivity.class));
	}

	/**
	 * 登出当前用户
	 */
	public void logout(Context context, CxCallBack callBack) {
		// The stored user is cleared whether or not a callback is given, and logoutSuccess runs
		// synchronously rather than after any server reply.
		CxMessageManager.getInstance().sentLogoutMessage(context);
		CxLoginModel.setLoginUserInfo(null);
		if (callBack != null) {
			callBack.logoutSuccess();
		}
	}

	/**
	 * 支付：打开支付界面，向服务器下单后调起银联支付
	 */
	public void pay(Activity activity, String serverId, String productName, float amount, String ext,
			CxCallBack callBack) {
		// The four values travel as Intent extras under CxPaymentActivity's key constants, the
		// amount as a float.
		CXConfigManager.setCallBack(callBack);
		Intent intent = new Intent(activity, CxPaymentActivity.class);
		intent.putExtra(CxPaymentActivity.SERVER_ID, serverId);
		intent.putExtra(CxPaymentActivity.PRODUCT_NAME, productName);
		intent.putExtra(CxPaymentActivity.AMOUNT, amount);
		intent.putExtra(CxPaymentActivity.EXT, ext);
		activity.startActivity(intent);
	}
}
