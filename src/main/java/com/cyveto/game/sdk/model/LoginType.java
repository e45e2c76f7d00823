package com.cyveto.game.sdk.model;

/**
 * 注册登录相关类型ID
 */
public class LoginType {

	// Register By Type
	public static final int NORMAL_REGISTER = 0;//用户名注册
	public static final int GUEST_REGISTER = 3;//游客注册
	public static final int PHONE_REGISTER = 4;//手机号注册
	public static final int EMAIL_REGISTER = 5;//邮箱注册

	// Username is register
	public static final int USERNAME_REGISTER = 0;

	// Login Type
	public static final int CYVETO_LOGIN = 14;//通行证登录
	/**
	 * Login codes 14–28 do not overlap the register codes 0–5, so one int can go through every
	 * predicate below.
	 */
	public static final int QQ_LOGIN = 15;//QQ登录
	public static final int WEIBO_LOGIN = 16;//微博登录
	public static final int GUEST_LOGIN = 17;//游客登录
	public static final int AUTO_LOGIN_PHONE = 18;	//自动登录- 手机号登录
	public static final int AUTO_LOGIN_EMAIL = 19;	//自动登录- 电邮登录
	public static final int AUTO_LOGIN_NORMAL = 20;	//自动登录- 普通登录
	/**
	 * USERNAME_LOGIN matches none of the predicates below and has no event mapping in
	 * CxSendStatusToServer.
	 */
	public static final int USERNAME_LOGIN = 21;  //用户名登录
	public static final int AUTO_LOGIN_GUEST = 22;	//自动登录=－游客登录
	public static final int EMAIL_LOGIN = 23;		//手动登录─电邮登录：
	public static final int PHONE_LOGIN = 24;		//手动登录
	public static final int AUTO_LOGIN_QQ = 25;	//自动登录－QQ登录
	public static final int AUTO_LOGIN_SINA = 26;	//自动登录－新浪微博登录
	public static final int NORMAL_LOGIN = 27;		//手动登录─普通登录
	public static final int AUTO_LOGIN_CYVETO = 28;	//自动登录
	



	// 是否是游客
	public static boolean isGuestUser(int type) {
		// True for GUEST_LOGIN, AUTO_LOGIN_GUEST and GUEST_REGISTER.
		return isGuestLogin(type) || isGuestRegister(type);
	}
	
	/**
	 * @return 游客登录
	 */
	public static boolean isGuestLogin(int type) {
		return GUEST_LOGIN == type || AUTO_LOGIN_GUEST == type;
	}
	
	/**
	 * @return 游客注册
	 */
	public static boolean isGuestRegister(int type) {
		return GUEST_REGISTER == type;
	}
	
	/**
	 * @return 是否自动登录
	 */
	public static boolean isAutoLogin(int type) {
		return AUTO_LOGIN_PHONE == type || AUTO_LOGIN_EMAIL == type
				|| AUTO_LOGIN_NORMAL == type || AUTO_LOGIN_GUEST == type || AUTO_LOGIN_QQ == type
				|| AUTO_LOGIN_SINA == type || AUTO_LOGIN_CYVETO == type;
	}
	
	/**
	 * @return 是否第三方登录
	 */
	public static boolean isThirdLogin(int type) {
		return QQ_LOGIN == type || WEIBO_LOGIN == type
				|| CYVETO_LOGIN == type || AUTO_LOGIN_QQ == type
				|| AUTO_LOGIN_SINA == type || AUTO_LOGIN_CYVETO == type;
	}
	
	/**
	 * @return 是否为注册方式
	 */
	public static boolean isRegister(int type) {
		// NORMAL_REGISTER (0), which equals USERNAME_REGISTER, is not counted as a register type
		// here.
		return EMAIL_REGISTER == type || PHONE_REGISTER == type
				|| isGuestRegister(type);
	}
	
}
