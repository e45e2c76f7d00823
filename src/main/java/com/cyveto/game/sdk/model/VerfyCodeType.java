package com.cyveto.game.sdk.model;

/**
 * Flow a code is requested for; only these three exist.
 */
public enum VerfyCodeType {
	Register, //注册
	FindPassword, //找回密码
	BindPhone;//绑定手机
}
