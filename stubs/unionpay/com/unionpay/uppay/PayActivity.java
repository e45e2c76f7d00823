/*
 * Stand-in for UnionPay's payment screen (com.unionpay.uppay.PayActivity); billing is not rebuilt here.
 * It takes no payment: it answers its caller with the extra pay_result = "fail" (unpaid), unless a
 * test's own call to answerNextPayment set "success" or "cancel" for the next payment only.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String nextAnswer = "fail";

	/** For tests only: the answer to the next payment. */
	public static void answerNextPayment(String payResult) {
		nextAnswer = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", nextAnswer));
		nextAnswer = "fail";
		finish();
	}
}
