package com.cyveto.game.sdk.pay;

/**
 * 支付相关常量及支付方式定义
 *
 */
public class CxPayManager {


	
	/**
	 * Message codes kept distinct so a pay result and a check result can be told apart.
	 */
	public static final int ALIPAY_SDK_PAY_FLAG = 1;  //支付宝SDK支付消息标识

	public static final int ALIPAY_SDK_CHECK_FLAG = 2;  //支付宝SDK查询消息标识
	
	
	/**
	 * 支付方式
	 *
	 */
	public enum PayType{
		/**
		 * 支付宝
		 */
		Alipay,
		/**
		 * 银联
		 */
		UnionPay,
		/**
		 * 支付宝支付网页模式
		 */
		Alipay_Web,
		/**
		 * 话费卡
		 */
		Tele_Card,
		/**
		 * 捞币卡
		 */
		Tame_Card,
		/**
		 * 财付通
		 */
		Tenpay,
		/**
		 * 无效支付方式
		 */
		UNKOWN
	}
	


	
	
	
}
