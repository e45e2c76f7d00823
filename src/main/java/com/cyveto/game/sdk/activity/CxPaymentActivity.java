/*
 * Runs one payment per launch. onCreate posts an order built from the starting intent's extras and
 * the login token, and a success code stores a PayResultInfo and launches UnionPay with the
 * returned tn. UnionPay's answer comes back through onActivityResult and goes to
 * CxPaymentResultCallBack as success, cancel or error; success hands over the stored
 * PayResultInfo. A server error code, a JSON parse failure or a network failure is also sent to
 * the callback, and payment is not started.
 */
package com.cyveto.game.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.bean.PayResultInfo;
import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.model.CxPaymentResultCallBack;
import com.cyveto.game.sdk.pay.CxPayManager;
import com.cyveto.game.sdk.pay.UnionPayUtil;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面：向服务器下单获取银联交易流水号，调起银联支付并处理支付结果
 */
public class CxPaymentActivity extends CxBaseActivity {
	/**
	 * Extra keys a caller must put on the intent; AMOUNT is read as a float extra and the others
	 * as strings.
	 */
	public static final String SERVER_ID = "serverId";
	public static final String PRODUCT_NAME = "productName";
	public static final String AMOUNT = "amount";
	public static final String EXT = "ext";

	private CxPaymentResultCallBack mPayResult;
	/**
	 * Set only when the order succeeds, and passed to the success callback once UnionPay reports
	 * success.
	 */
	private PayResultInfo mPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPayResult = new CxPaymentResultCallBack(this);
		requestOrder();
	}

	/**
	 * 下单，成功后用返回的tn调起银联支付
	 */
	private void requestOrder() {
		Intent intent = getIntent();
		final String serverId = intent.getStringExtra(SERVER_ID);
		// A missing amount extra falls back to 0 and is sent as "0.0". A 6.0f extra becomes "6.0",
		// and the same string is stored in the success info.
		final String amount = String.valueOf(intent.getFloatExtra(AMOUNT, 0));
		RequestParams params = HttpParamsUtil.creatInitParams(this);
		params.put("token", CxLoginModel.getUserToken());
		params.put("serverId", serverId);
		params.put("productName", intent.getStringExtra(PRODUCT_NAME));
		params.put("amount", amount);
		params.put("ext", intent.getStringExtra(EXT));
		// The progress dialog is hidden on both the success and the failure path before any result
		// is handled.
		showDialog("正在创建订单...");
		new AsyncHttpClient().post(CXConfigManager.PAY_ORDER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				hiddenDialog();
				try {
					JSONObject obj = new JSONObject(content);
					int code = obj.getInt("code");
					if (code == CXResultCode.SUCCESSCODE) {
						JSONObject data = obj.getJSONObject("data");
						mPayInfo = new PayResultInfo(data.getString("nick_name"), data.getString("orderId"), amount,
								CxPayManager.PayType.UnionPay, serverId, data.getString("uid"));
						UnionPayUtil.pay(CxPaymentActivity.this, data.getString("tn"));
					} else {
						// A non-success code is turned into a message through ExceptionType and
						// reported to the callback; UnionPay is not launched.
						mPayResult.dealPayErrorResult(code, "下单失败," + ExceptionType.getExceptionMsg(code));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mPayResult.dealPayErrorResult(CXResultCode.CX_JSON_ERROR, "下单失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hiddenDialog();
				// Every network failure is reported with the fixed code 500, whatever the
				// underlying error was.
				HttpUtil.statError(500, "下单失败");
				mPayResult.dealPayErrorResult(500, "网络连接不稳定，请检查网络后重试");
			}
		});
	}

	/**
	 * 银联支付结果：pay_result为success、fail或cancel
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result intent nothing is reported from here.
		if (data == null) {
			return;
		}
		String payResult = data.getStringExtra("pay_result");
		// Matching ignores case. Any other value, including a missing pay_result, counts as a
		// failure with code -1.
		if ("success".equalsIgnoreCase(payResult)) {
			mPayResult.dealPaySuccessResult(mPayInfo);
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			mPayResult.dealPayCancelResult(CxPayManager.PayType.UnionPay);
		} else {
			mPayResult.dealPayErrorResult(CxPayManager.PayType.UnionPay, -1, "支付失败");
		}
	}
}
