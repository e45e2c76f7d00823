/*
 * Package-private payment outcome callbacks, given empty bodies by CxCallBack.
 */
package com.cyveto.game.sdk.listener;

interface CxPaymentCallBack {

	 void paymentScuess();

	 void paymentCancel();

	 void paymentError(String errorString);
}
