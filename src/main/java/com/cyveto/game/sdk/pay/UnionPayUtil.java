/*
 * Starts a UnionPay payment for the transaction number tn. The SDK's debug flag picks whether the
 * test or the production server environment is used.
 */
package com.cyveto.game.sdk.pay;

import android.app.Activity;

import com.cyveto.game.sdk.CXConfigManager;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付
 */
public class UnionPayUtil {

	//正式环境
	public static final String serverModel = "00";
	//测试环境
	public static final String debugServerModel = "01";

	public static void pay(Activity context, String tn) {
		// The only difference between the branches is the final argument: "01" for the test
		// environment when isDebug is set, and "00" for production otherwise.
		if (CXConfigManager.isDebug) {
			// 最后一个参数是需要连接的服务器环境，参数值为"00"表示要连接生产服务器
			// 参数值为"01"表示连接测试环境，用于开发阶段调试使用
			UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null,tn, debugServerModel);
		}else {
			UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null,tn, serverModel);
		}

	}
}
