/*
 * Handles the result of login and registration requests. On success it parses the user JSON, shows
 * a toast, stores the user in CxLoginModel, notifies the game's CxCallBack, broadcasts a close
 * request to SDK activities, caches credentials or the third-party token, and shows the floating
 * ball. On failure it shows a toast, reopens the login screen after a failed auto-login, and
 * forwards the error code to the game. The methods are public and non-final, so subclasses can
 * override them.
 */
package com.cyveto.game.sdk.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyveto.game.sdk.BallServiceManager;
import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.activity.CxBaseActivity;
import com.cyveto.game.sdk.activity.CxGuestLoginTipActivity;
import com.cyveto.game.sdk.activity.CxLoginActivity;
import com.cyveto.game.sdk.bean.CxUserInfo;
import com.cyveto.game.sdk.listener.CxCallBack;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;
import com.google.gson.Gson;

/*
 * 登录后处理
 */
public class CxLoginResultCallBack {
	/**
	 * Used for the toasts, the activity starts and the close broadcast.
	 */
	private Context mContext;

	public CxLoginResultCallBack(Context context) {
		super();
		this.mContext = context;
	}
	
	/* 开始登录 */
	public void dealStartLogin(int loginType) {
	}

	/* 处理第三方登录 */
	public void dealThirdLoginSuccessResult(int loginType, String userInfoJson) {
		// Third-party results carry no account or password; the success handler caches the token
		// and nickname instead.
		dealLoginSuccessResult(loginType, userInfoJson, null, null, true);
	}

	/* 成功处理 */
	public void dealLoginSuccessResult(int loginType, String userInfoJson,
			String account, String password, boolean needSavePassword) {
		Gson gson = new Gson();
		// Maps the server's "data" object onto CxUserInfo; the shown callers pass it only when the
		// string is non-empty.
		CxUserInfo userInfo = gson.fromJson(userInfoJson, CxUserInfo.class);
		String msg = null;
		// Guest types are tested first, so a guest registration gets the guest message, not the
		// register message.
		if (LoginType.isGuestUser(loginType)) {
			msg = "游客登陆成功";
		} else if (LoginType.isRegister(loginType)) {
			msg = userInfo.getNick_name() + "注册成功";
		} else {
			msg = userInfo.getNick_name() + "登录成功";
		}
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(mContext, msg);
		}
		// The user is stored before the game callback, so isLogin is already true inside
		// loginSuccess.
		CxLoginModel.setLoginUserInfo(userInfo);
		CxCallBack callBack =CXConfigManager.getCallBack();
		if (callBack != null) {
			callBack.loginSuccess(userInfo);
		}
		// The guest tip activity is started before the close broadcast goes out.
		if (LoginType.isGuestLogin(loginType)) {
			Intent intent = new Intent(mContext, CxGuestLoginTipActivity.class);
			mContext.startActivity(intent);
		}
		closeAllActivity();
		if (LoginType.isThirdLogin(loginType)) {
			UserDateCacheUtil.saveThirdLoginUser(mContext, loginType,
					userInfo.getToken(), userInfo.getNick_name());
		} else {
			// Credentials are saved only when the caller asks; registration always passes true.
			if (needSavePassword) {
				UserDateCacheUtil.saveLoginUser(mContext, account, password,
						LoginType.isGuestUser(loginType));
			}
		}
		BallServiceManager.showBall(mContext);
	}

	/**
	 * Sends a broadcast on CxBaseActivity.ACTION with type "close"; every receiver registered for
	 * that action gets it.
	 */
	private void closeAllActivity() {
		Intent intent = new Intent();
		intent.setAction(CxBaseActivity.ACTION);
		intent.putExtra("type", "close");
		mContext.sendBroadcast(intent);
	}

	/* 失败处理 */
	public void dealLoginErrorResult(int errorCode, String msg, int loginType) {

		if (TextUtils.isEmpty(msg)) {
			msg = "请求失败，请检查网络后重新操作";
		}
		ToastUtil.showToast(mContext, msg);
		// A failed auto-login opens the login activity so the user can sign in by hand; other
		// failures leave the current screen.
		if (LoginType.isAutoLogin(loginType)) {
			Intent intent = new Intent(mContext, CxLoginActivity.class);
			mContext.startActivity(intent);
		}
		CxCallBack callBack =CXConfigManager.getCallBack();
		if (callBack != null) {
			callBack.loginError(errorCode, msg);
		}
	}
}
