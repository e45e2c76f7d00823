/*
 * Keeps the logged-in user in a static field and sends account login requests. The auto-login
 * helpers choose a login type and call login. login checks that the SDK is initialised and a game
 * id exists, AES-encrypts "username&md5(password)" with the configured key and IV, and posts it
 * with an optional token. The response is reported to a CxLoginResultCallBack, whose success
 * handler stores the user through setLoginUserInfo, so isLogin and getUserToken report the last
 * successful login. Guest auto-login goes through CxRegisterModel instead of login.
 */
package com.cyveto.game.sdk.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.activity.CxThirdLoginActivity;
import com.cyveto.game.sdk.bean.CxUserInfo;
import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.message.center.CxMessageManager;
import com.cyveto.game.sdk.util.AesEncryptionUtil;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;
import com.cyveto.game.sdk.util.VerifyUtil;
import com.cyveto.game.sdk.view.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关接口
 */
public class CxLoginModel {

	/**
	 * Shared by all callers in the process; null means nobody is logged in, and it is replaced on
	 * each successful login.
	 */
	private static CxUserInfo user;// 登录的用户信息

	/**
	 * 设置登录成功的用户信息
	 * 
	 * @param loginUser
	 */
	public static void setLoginUserInfo(CxUserInfo loginUser) {
		// Both branches assign the argument, so passing null is how the cached user is cleared.
		if (loginUser == null) {
			user = null;
		} else {
			user = loginUser;
		}
	}

	/**
	 * 获取缓存用户信息
	 * 
	 * @return
	 */
	public static CxUserInfo getUser() {

		return user;
	}

	/**
	 * 是否是登录状态，true是登录状态，false的非登录状态
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		// Login state depends only on the cached object being non-null, not on whether its token
		// is still accepted by the server.
		return getUser() == null ? false : true;
	}

	/**
	 * 返回当前登录成功的用户的登录token，对未登录用户返回为null
	 * 
	 * @return
	 */
	public static String getUserToken() {
		if (user == null) {
			return null;
		}
		return user.getToken();
	}

	/**
	 * 是否是游客登录，true 游客登录 false非游客登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGuestLogin(Context context) {
		// Reads a persisted flag from the local cache rather than the in-memory user, so it can
		// disagree with isLogin.
		return UserDateCacheUtil.getGuestFlag(context);
	}

	/**
	 * 自动登录，本地缓存存在用户信息，直接登录
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param loginResult ， 登录结果回调
	 */
	public static void autoLogin(final Context context, String username,
			String password, CxLoginResultCallBack loginResult) {
		int loginType = -1;
		if (VerifyUtil.isEmail(username)) {
			/* 邮箱登陆 */
			loginType = LoginType.AUTO_LOGIN_EMAIL;
		} else if (VerifyUtil.isPhoneNumber(username)) {
			/* 电话登陆 */
			loginType = LoginType.AUTO_LOGIN_PHONE;
		} else {
			/* 暴风帐号 */
			loginType = LoginType.AUTO_LOGIN_NORMAL;
		}
		// Passes true for needSavePassword, so a successful auto-login caches the credentials
		// again; no token is sent.
		login(context, null, username, password, true, loginType, loginResult);
	}

	/**
	 * 自动登录（第三方登录），本地缓存存在用户信息，直接登录
	 * 
	 * @param context
	 * @param token
	 * @param loginType
	 * @param loginResult ， 登录结果回调
	 */
	public static void autoThirdLogin(final Context context, String token,
			int loginType, CxLoginResultCallBack loginResult) {
		// Third-party auto-login sends only the cached token, with null username and password.
		login(context, token, null, null, true, loginType, loginResult);
	}

	/**
	 * 直接进行游客登录，不需要调用登录activity
	 * 
	 * @param context
	 */
	public static void autoGuestLogin(final Context context) {
		// Guest auto-login uses the register endpoint rather than login, with the auto-guest type.
		CxRegisterModel.guestRegister(context, LoginType.AUTO_LOGIN_GUEST);
	}

	/**
	 * 登录网络接口
	 * 
	 * @param context
	 * @param token
	 * @param username
	 * @param password
	 * @param needSavePassword
	 * @param loginType
	 * @param loginResult
	 */
	public static void login(final Context context, String token,
			final String username, final String password,
			final boolean needSavePassword, final int loginType,
			final CxLoginResultCallBack loginResult) {
		// These precondition failures are reported through the callback and return before any
		// request; with a null callback they are silent.
		if (!CXConfigManager.isSDKInit()) {

			if (loginResult != null) {
				loginResult.dealLoginErrorResult(CXResultCode.INITSDKERROR,
						"初始化SDK失败", loginType);
			}
			return;
		}
		if (TextUtils.isEmpty(CXConfigManager.getGAME_ID())) {
			if (loginResult != null) {
				loginResult.dealLoginErrorResult(CXResultCode.GAMEIDERROR,
						"Appid 不存在", loginType);
			}
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = HttpParamsUtil.creatInitParams(context);
		// Builds the credential payload: for user "bob" it is "bob&" followed by the hashed
		// password, which is then AES-encrypted with the configured key and IV.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(username);
		stringBuffer.append("&");
		stringBuffer.append(UserDateCacheUtil.Md5(password));
		params.put("param", AesEncryptionUtil.encrypt(stringBuffer.toString(),
				CXConfigManager.getAesKey(), CXConfigManager.getAesIv()));
		// The token is added only when non-empty, so account logins carry just the encrypted
		// param.
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
		}
		client.post(CXConfigManager.LOGIN_SERVER_URL, params,
				new AsyncHttpResponseHandler() {
					// Each request gets its own dialog; it is created in onStart and dismissed in
					// onSuccess or onFailure.
					ProgressDialog dialog;
					@Override
					public void onStart() {
						super.onStart();
						dialog = ProgressDialog.createDialog(context);
						// Guest types are checked before third-party types, so a type that is both
						// shows the guest text.
						if (LoginType.isGuestUser(loginType)) {
							dialog.setMessage("遊客账号登陆中...");
						} else if (LoginType.isThirdLogin(loginType)) {
							dialog.setMessage("三方账号登陆中...");
						} else {
							dialog.setMessage("账号登陆中...");
						}
						// The dialog cannot be cancelled, so the user cannot dismiss it while the
						// request is running.
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Dismissed before parsing, so the dialog closes whatever the response
						// contains.
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						try {
							
							JSONObject obj = new JSONObject(content);
							int code = obj.getInt("code");
							// Only SUCCESSCODE counts as success; if the "data" object is missing,
							// getJSONObject throws and the catch block reports it. Any other code
							// is turned into a message through ExceptionType.
							if (code == CXResultCode.SUCCESSCODE) {
								String userInfoJson = obj.getJSONObject("data")
										.toString();
								// The login message below is sent even when the callback is null
								// or the data string is empty.
								if (loginResult != null
										&& !TextUtils.isEmpty(userInfoJson)) {
									loginResult
											.dealLoginSuccessResult(loginType,
													userInfoJson, username,
													password, needSavePassword);
								}
								// 上传消息
								if (LoginType.isGuestLogin(loginType)) {
									// Every guest login type is reported as GUEST_LOGIN; every
									// other type is reported unchanged.
									CxMessageManager.getInstance()
											.sentLoginMessage(
													context,
													LoginType.GUEST_LOGIN);
								} else {
									CxMessageManager.getInstance()
											.sentLoginMessage(context, loginType);
								}
							} else {
								if (loginResult != null) {
									loginResult.dealLoginErrorResult(code,
											ExceptionType.getExceptionMsg(code),
											loginType);
								}
							}
						} catch (JSONException e) {
							// Covers content that is not JSON or that lacks "code" or "data"; all
							// of these reach the callback as CX_JSON_ERROR.
							Log.e("CxLoginModel", "解析登录信息异常", e);
							e.printStackTrace();
							if(dialog!=null&&dialog.isShowing()){
								dialog.dismiss();
							}
							if (loginResult != null) {
								loginResult.dealLoginErrorResult(
										CXResultCode.CX_JSON_ERROR,
										"登陆失败，请重试",
										loginType);
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						// Statistics always record 500 here, while the callback gets
						// error.hashCode() as its code, not an HTTP status.
						HttpUtil.statError(500,"登录失败"); 
						if (loginResult != null) {
							loginResult
									.dealLoginErrorResult(
											error.hashCode(),
											"网络连接不稳定，请检查网络后重试",
											loginType);
						}
					}
				});
	}

	/**
	 * 展示第三方登录用户登录过渡页
	 * 
	 * @param context
	 * @param loginType
	 *            第三方登录类型
	 */
	public static void thirdLogin(Context context, int loginType,
			CxLoginResultCallBack callBack) {

		// Only starts the transition activity and passes the login type as an extra; no request is
		// made here.
		Intent intent = new Intent(context, CxThirdLoginActivity.class);
		intent.putExtra(CxThirdLoginActivity.THIRD_LOGIN_TYPE, loginType);
		context.startActivity(intent);
	}
	

}
