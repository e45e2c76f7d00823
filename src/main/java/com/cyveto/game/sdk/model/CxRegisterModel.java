/*
 * Sends registration requests for phone, email and guest accounts and treats a successful
 * registration as a login. Each public entry point builds a CxLoginResultCallBack and calls
 * register. register checks the network, encrypts "username&md5(password)" when a password is
 * given, maps guest types to GUEST_REGISTER and posts. On success it hands the returned user data
 * to the callback, then sends a login message and a register message whose type depends on the
 * registration type or the shape of the username.
 */
package com.cyveto.game.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.message.center.CxMessageManager;
import com.cyveto.game.sdk.util.AesEncryptionUtil;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;
import com.cyveto.game.sdk.util.VerifyUtil;
import com.cyveto.game.sdk.view.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 注册接口类，注册操作
 */
public class CxRegisterModel {

	/**
	 * 无效状态，用于注册类型校验
	 */
	private  static final int INVALID_CODE = -1;

	/**
	 * 手机号注册，立即注册点击注册按钮，账号类型为手机号
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param code
	 *            验证码
	 */
	public static void phoneRegister(Context context, String username,
			String password, String code) {

		CxLoginResultCallBack callback = new CxLoginResultCallBack(context);
		register(context, LoginType.PHONE_REGISTER, username, password, code,
				callback);

	}

	/**
	 * 邮箱注册，立即注册点击注册按钮，账号类型为邮箱地址
	 * 
	 * @param context
	 * @param username
	 * @param password
	 */
	public static void emailRegister(Context context, String username,
			String password) {

		CxLoginResultCallBack callback = new CxLoginResultCallBack(context);
		// Email registration passes an empty code; only phone registration uploads it.
		register(context, LoginType.EMAIL_REGISTER, username, password, "",
				callback);

	}

	/**
	 * 游客注册，上传的注册类型为3(游客）
	 * 
	 * @param context
	 * @param loginType
	 */

	public static void guestRegister(Context context, int loginType) {
		CxLoginResultCallBack callback = new CxLoginResultCallBack(context);
		// A guest has an empty username and a null password, so no "param" is sent and the request
		// carries only the common params and registertype.
		register(context, loginType, "", null, "", callback);
	}

	/**
	 * 执行注册操作
	 * 
	 * @param context
	 * @param registerType
	 * @param username
	 * @param password
	 * @param code
	 *            验证码
	 * @param callback
	 */
	private static void register(final Context context, final int registerType,
			final String username, final String password, final String code,
			final CxLoginResultCallBack callback) {
		if(!VerifyUtil.isNetworkAvailable(context)){
			// Without a network it fails at once with INVALID_CODE and the string resource
			// "network_error", before any dialog appears.
			callback.dealLoginErrorResult(INVALID_CODE, ResourcesUtil.getStringFormResouse(context,"network_error"), registerType);
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = HttpParamsUtil.creatInitParams(context);
		// The encrypted credentials are added only when the password is non-empty, which excludes
		// every guest request.
		if (!TextUtils.isEmpty(password)) {
			params.put("param", AesEncryptionUtil.encrypt(
					username + "&" + UserDateCacheUtil.Md5(password),
					CXConfigManager.getAesKey(), CXConfigManager.getAesIv()));
		}
		// Every guest type is sent as GUEST_REGISTER, so AUTO_LOGIN_GUEST goes out as that value;
		// other types are sent unchanged.
		int type = INVALID_CODE;
		if (LoginType.isGuestUser(registerType)) {
			type = LoginType.GUEST_REGISTER;
		} else {
			type = registerType;
		}
		params.put("registertype", String.valueOf(type));
		// Only phone registration uploads the verification code.
		if (LoginType.PHONE_REGISTER == registerType) {
			// 手机注册时上传验证码
			params.put("code", code);
		}

		client.post(CXConfigManager.REGISTER_SERVER_URL, params,
				new AsyncHttpResponseHandler() {
					ProgressDialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = ProgressDialog.createDialog(context);
						// Guests see a login message instead of the register message.
						if (LoginType.isGuestUser(registerType)) {
							dialog.setMessage("游客账号登陆中...");
						} else {
							dialog.setMessage("正在注册...");
						}
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// Dismissed inside the try and before parsing, so the dialog closes
							// even if parsing fails.
							if(dialog!=null&&dialog.isShowing()){
								dialog.dismiss();
							}
							JSONObject obj = new JSONObject(content);
							int code = obj.getInt("code");
							if (code == CXResultCode.SUCCESSCODE) {
								// 注册成功
								String dataJson = obj.getJSONObject("data")
										.toString();

								// needSavePassword is always true here, so the account and
								// password are cached after registration; a guest caches a null
								// password.
								if (callback != null
										&& !TextUtils.isEmpty(dataJson)) {
									// 登录相关数据处理，成功回调处理
									callback.dealLoginSuccessResult(
											registerType, dataJson, username,
											password, true);
									// The login message runs only after the callback handled the
									// data. Guest types report GUEST_LOGIN; other types are
									// classed by the username, with email checked before phone and
									// normal as the fallback.
									if (LoginType.isGuestLogin(registerType)) {
										CxMessageManager
												.getInstance()
												.sentLoginMessage(
														context,
														LoginType.GUEST_LOGIN);
									} else {
										if (VerifyUtil.isEmail(username)) {
											CxMessageManager
													.getInstance()
													.sentLoginMessage(
															context,
															LoginType.EMAIL_LOGIN);
										} else if (VerifyUtil
												.isPhoneNumber(username)) {
											CxMessageManager
													.getInstance()
													.sentLoginMessage(
															context,
															LoginType.PHONE_LOGIN);
										} else {
											CxMessageManager
													.getInstance()
													.sentLoginMessage(
															context,
															LoginType.NORMAL_LOGIN);
										}
									}
								}

								// 消息处理
								if (LoginType.isGuestRegister(registerType)) {
									// A guest registration message is sent only when the cached
									// can-guest-login flag is true.
									if (UserDateCacheUtil
											.getCanGuestLogin(context)) {
										CxMessageManager
												.getInstance()
												.sentRegirsterMessage(
														context,
														LoginType.GUEST_REGISTER);
									}
								} else {
									// For non-guest registrations the message type comes from the
									// username's shape, not from registerType.
									if (VerifyUtil.isEmail(username)) {
										CxMessageManager
												.getInstance()
												.sentRegirsterMessage(
														context,
														LoginType.EMAIL_REGISTER);
									} else if (VerifyUtil
											.isPhoneNumber(username)) {
										CxMessageManager
												.getInstance()
												.sentRegirsterMessage(
														context,
														LoginType.PHONE_REGISTER);
									} else {
										CxMessageManager
												.getInstance()
												.sentRegirsterMessage(
														context,
														LoginType.NORMAL_REGISTER);
									}
								}
							} else if (code==CXResultCode.GUSET_ACCOUNT_HAS_BINDED) {
								// An already-bound guest account is reported with its own fixed
								// text instead of the ExceptionType message.
								callback.dealLoginErrorResult(code,"游客帐号已经绑定", registerType);
							} else if (callback != null) {
								//失败处理
								String msg=null;
								// Guest failures get a fixed message; other failures are "注册失败,"
								// followed by the ExceptionType text for the code.
								if (LoginType.isGuestUser(registerType)) {
									msg="游客登陆失败";
								}else{
									msg = "注册失败,"+ExceptionType.getExceptionMsg(code);
								}
								callback.dealLoginErrorResult(code, msg, registerType);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (callback != null) {
								if(dialog!=null&&dialog.isShowing()){
									dialog.dismiss();
								}
								// Parse errors pass e.hashCode() as the error code.
								callback.dealLoginErrorResult(e.hashCode(),"数据解析错误", registerType);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						// Statistics always record 500, and the callback gets error.hashCode() as
						// the code.
						HttpUtil.statError(500,"注册失败"); 
						if (callback != null) {
							callback.dealLoginErrorResult(error.hashCode(),
									"网络连接不稳定，请检查网络后重试",
									registerType);
						}
					}

				});

	}

}
