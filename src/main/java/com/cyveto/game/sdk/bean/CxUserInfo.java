/*
 * Holds the user returned on successful login; it has only getters, and the snake_case field names
 * match the getter names callers use.
 */
package com.cyveto.game.sdk.bean;

/**
 * 登录成功后服务器返回的用户信息
 */
public class CxUserInfo {
	private long user_id;
	private String username;
	private String nick_name;
	private String token;

	public long getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getToken() {
		return token;
	}
}
