package com.cyveto.game.sdk;

/**
 * 返回结果状态码
 * 
 */
public class CXResultCode {

	/*
	 * 以下为应该返回通用消息
	 */

	/*
	 * 0 验证失败
	 */
	public static final int ERRORLOGIN = 0;
	/*
	 * 1 成功
	 */
	public static final int SUCCESSCODE = 1;

	/*
	 * 以下为特殊消息
	 */
	public static final int GAMEIDERROR = 7;// gameid错误
	public static final int QUDAOIDERROR = 8;// 渠道ID错误
	public static final int INITSDKERROR = 9;// SDK未初始化
	public static final int APPIDERROR = 12;// appid错误
	public static final int STATGAMEIDERROR = 13;// 登录游戏错误

	public static final int GUSET_ACCOUNT_HAS_BINDED = -10008;// 游客已经绑定

	/**
	 * Kept negative so it cannot collide with the small positive status codes above.
	 */
	public static final int CX_JSON_ERROR = -200001;// json 数据异常
}
