/*
 * Holds the version name and update notes from the server, which UpdateDialog shows in its
 * message.
 */
package com.cyveto.game.sdk.bean;

/**
 * 服务器返回的版本信息
 */
public class CheckUpdateBean {
	private String gameVersion;
	private String updateContent;

	public String getGameVersion() {
		return gameVersion;
	}

	public String getUpdateContent() {
		return updateContent;
	}
}
