/*
 * Record of one successful payment for reporting: all six values are set once in the constructor
 * and there are no setters, only getters.
 */
package com.cyveto.game.sdk.bean;

import com.cyveto.game.sdk.pay.CxPayManager;

/**
 * 支付成功信息，用于上报支付统计
 */
public class PayResultInfo {
	private String nickName;
	private String orderId;
	/**
	 * The amount is a String here, unlike the float amount passed to CXPlatform.pay, so callers
	 * convert it when building this record.
	 */
	private String money;
	private CxPayManager.PayType type;
	private String serverId;
	private String uid;

	public PayResultInfo(String nickName, String orderId, String money, CxPayManager.PayType type,
			String serverId, String uid) {
		this.nickName = nickName;
		this.orderId = orderId;
		this.money = money;
		this.type = type;
		this.serverId = serverId;
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getMoney() {
		return money;
	}

	public CxPayManager.PayType getType() {
		return type;
	}

	public String getServerId() {
		return serverId;
	}

	public String getUid() {
		return uid;
	}
}
