/*
 * Holds the SDK's process-wide settings in static fields: the account and payment endpoint URLs,
 * the AES key and IV for credentials, and the game id, app id, channel type, init flag and game
 * callback set at runtime. CXPlatform.initSDK writes the ids and the init flag, and login and pay
 * store the callback here, so other SDK classes read them without an instance. The last setter
 * call wins for each value.
 */
package com.cyveto.game.sdk;

import com.cyveto.game.sdk.listener.CxCallBack;
import com.cyveto.game.sdk.model.VerfyCodeType;

/**
 * SDK配置：服务器地址、游戏ID、渠道、加密密钥及游戏回调
 */
public class CXConfigManager {

	public static boolean isDebug = false;

	// 账号服务器接口
	public static final String LOGIN_SERVER_URL = "http://sdk.game.example/user/login";
	public static final String REGISTER_SERVER_URL = "http://sdk.game.example/user/register";
	public static final String BIND_ACCOUNT_URL = "http://sdk.game.example/user/bind";
	public static final String CENTER_INFO_URL = "http://sdk.game.example/user/info";
	public static final String CHANGE_PASSWOED_URL = "http://sdk.game.example/user/changepwd";
	public static final String FORGET_PASSWORD_SERVER_URL = "http://sdk.game.example/user/resetpwd";
	// 支付下单接口，返回银联交易流水号tn
	public static final String PAY_ORDER_URL = "http://sdk.game.example/pay/order";

	// 账号密码传输使用的AES密钥和向量
	private static final String AES_KEY = "cyvetogamesdkkey";
	private static final String AES_IV = "cyvetogamesdk_iv";

	/**
	 * Empty until initSDK stores the game id; initSDK also copies the same value into APP_ID.
	 */
	private static String GAME_ID = "";
	private static String APP_ID = "";
	private static String CHANNEL_TYPE = "";
	private static boolean sdkInit = false;
	/**
	 * Replaced on every login or pay call, so results go to the callback of the most recent call.
	 */
	private static CxCallBack callBack;

	/**
	 * 按验证码类型获取发送验证码的地址
	 */
	public static String getAuthenticationCodeUrl(VerfyCodeType codeType) {
		// Register and FindPassword have their own endpoints and every other code type gets the
		// bind endpoint; a null codeType throws NullPointerException from the switch.
		switch (codeType) {
		case Register:
			return "http://sdk.game.example/user/regcode";
		case FindPassword:
			return "http://sdk.game.example/user/resetpwdcode";
		default:
			return "http://sdk.game.example/user/bindcode";
		}
	}

	public static String getGAME_ID() {
		return GAME_ID;
	}

	public static void setGAME_ID(String gameId) {
		GAME_ID = gameId;
	}

	public static String getAPP_ID() {
		return APP_ID;
	}

	public static void setAPP_ID(String appId) {
		APP_ID = appId;
	}

	public static String getCHANNEL_TYPE() {
		return CHANNEL_TYPE;
	}

	public static void setCHANNEL_TYPE(String channelType) {
		CHANNEL_TYPE = channelType;
	}

	public static boolean isSDKInit() {
		return sdkInit;
	}

	public static void setSDKInit(boolean init) {
		sdkInit = init;
	}

	/**
	 * AesEncryptionUtil uses the UTF-8 bytes of these strings, so the key must be 16, 24 or 32
	 * bytes and the IV 16 bytes, or encryption returns null.
	 */
	public static String getAesKey() {
		return AES_KEY;
	}

	public static String getAesIv() {
		return AES_IV;
	}

	public static CxCallBack getCallBack() {
		return callBack;
	}

	public static void setCallBack(CxCallBack cxCallBack) {
		callBack = cxCallBack;
	}
}
