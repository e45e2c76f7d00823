package com.cyveto.game.sdk;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum EventType {
	// 游戏启动
	StartGame,
	// 自动登录
	AutoLogin,
	// 普通登陆
	NormalLogin,
	// QQ登陆
	QQ_LOGIN,
    //微博登录
	WEIBO_LOGIN,
	// 手机号登陆
	PhoneLogin,
	// 邮箱登陆
	EmailLogin,
	// 游客
	GuestLogin,
	// 普通注册
	NormalRegister,
	// 邮箱注册
	EmailRegister,
	// 手机号注册
	PhoneRegister,
	// 游客
	GuestRegister,
	// 游客转正
	BindAccount,
	// 创建角色
	CreatRole,
	// 进入游戏
	EnterGame,
	// 退出登陆
	Logout,
	// 平台账号登陆
	CYVETO_LOGIN;

}
