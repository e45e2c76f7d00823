/*
 * Reports payment outcomes to the game's CxCallBack and, when the context is the payment activity,
 * finishes that activity. Success also sends a payment message through CxMessageManager. Cancel
 * asks for confirmation before the game is told.
 */
package com.cyveto.game.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.activity.CxPaymentActivity;
import com.cyveto.game.sdk.bean.PayResultInfo;
import com.cyveto.game.sdk.listener.CxCallBack;
import com.cyveto.game.sdk.message.center.CxMessageManager;
import com.cyveto.game.sdk.pay.CxPayManager;
import com.cyveto.game.sdk.util.GameDialogHelper;
import com.cyveto.game.sdk.view.CxAlertDailog;

/*
 * 支付结果处理
 */
public class CxPaymentResultCallBack {
	private Context mContext;
	/**
	 * Read once when the object is created, so a callback registered later is not seen by this
	 * instance.
	 */
	CxCallBack     callBack =CXConfigManager.getCallBack();
	public CxPaymentResultCallBack(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * @Title: dealPaySuccessResult
	 * @Description:支付成功处理(回调、message的处理)
	 * @param info
	 * @return void
	 */
	public void dealPaySuccessResult(PayResultInfo info) {
		if (callBack != null) {
			callBack.paymentScuess();
		}
		// Only the payment activity is finished; with any other context the game is notified and
		// nothing is closed.
		if (mContext instanceof CxPaymentActivity) {
			CxPaymentActivity activity = (CxPaymentActivity) mContext;
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		CxMessageManager.getInstance().sentPayMentMessage(mContext, info);
	}

	/**
	 * Overload for callers that do not know the pay type; it uses PayType.UNKOWN.
	 */
	public void dealPayErrorResult(int errorCode, String msg) {

		dealPayErrorResult(CxPayManager.PayType.UNKOWN, errorCode, msg);
	}

	/**
	 * @Title: dealPayErrorResult
	 * @Description:支付失败处理
	 * @param type
	 * @param errorCode
	 * @param msg
	 * @return void
	 */
	public void dealPayErrorResult(CxPayManager.PayType type, int errorCode, String msg) {
		// An empty message is replaced with the abandoned-payment text before the game receives
		// it.
		if (TextUtils.isEmpty(msg)) {
			msg = "充值失败\n由于您中途放弃，充值未能完成。";
		}
		if (callBack != null) {
			callBack.paymentError(msg);
		}
		if (mContext instanceof CxPaymentActivity) {
			CxPaymentActivity activity = (CxPaymentActivity) mContext;
			// The game callback has already run before this check, so an activity that is already
			// finishing still gets the error reported.
			if (activity.isFinishing()) {
				return;
			}
			activity.finish();
		}

	}

	/**
	 * 支付取消处理，弹窗确认是否结束支付
	 * 
	 * @param type
	 */
	public void dealPayCancelResult(CxPayManager.PayType type) {
		// With any context other than the payment activity, cancel does nothing and the game is
		// not notified.
		if (mContext instanceof CxPaymentActivity) {
			final CxPaymentActivity activity = (CxPaymentActivity) mContext;
			if (activity.isFinishing()) {
				return;
			}
			// paymentCancel and finish run only when the dialog calls its listener, so the game
			// learns of the cancel only after the user confirms.
			GameDialogHelper.createPayDialog(activity, "交易未完成，是否结束支付？",
					"确认退出", "继续支付", new CxAlertDailog.GameDialogListener() {
						@Override
						public void onclick() {
							if (callBack != null) {
								callBack.paymentCancel();
							}
							activity.finish();
						}
					});
		}

	}
}
