/*
 * Builds and immediately shows CxAlertDailog prompts in three variants: a plain message with an
 * optional cancel button, a pay dialog with both buttons and custom captions, and a message with a
 * custom confirm caption. Each call creates a new dialog and hands the caller's listener to it.
 * Nothing is kept between calls.
 */
package com.cyveto.game.sdk.util;

import android.content.Context;

import com.cyveto.game.sdk.view.CxAlertDailog;
import com.cyveto.game.sdk.view.CxAlertDailog.GameDialogListener;

public class GameDialogHelper {
	
	/**
	 * 
	 * 功能说明：创建简单游戏提示Dialog
	 * @param context
	 * @param msg    提示内容
	 * @param isCancel   是否显示取消按钮
	 * @param listener 
	 */
	 public static void createGameDialog(Context context, String msg,boolean isCancel,GameDialogListener listener){
	        CxAlertDailog dialog = new CxAlertDailog(context);
	        dialog.setMessage(msg);
	        dialog.setDialogListener(listener);
	        // isCancel only controls whether the cancel button is visible. The button captions are
	        // not set here.
	        dialog.setCancelButtonShow(isCancel);
	        dialog.show();
	    }
	 
	 /**
	  * 
	  *<pre>功能说明： 创建支付专用dialog(可自定义按钮文字)</pre> 
	  */
	 public static void createPayDialog(Context context, String msg, String leftBtnMsg,String rightBtnMsg,GameDialogListener listener){
	        CxAlertDailog dialog = new CxAlertDailog(context);
	        dialog.setMessage(msg);
	        dialog.setDialogListener(listener);
	        // The cancel button is always shown in the pay dialog, so rightBtnMsg is always
	        // visible. leftBtnMsg goes to the commit button and rightBtnMsg to the cancel button.
	        dialog.setCancelButtonShow(true);
	        dialog.setCommitButtonMsg(leftBtnMsg);
	        dialog.setCancelButtonMsg(rightBtnMsg);
	        dialog.show();
	    }
	 
	 /**
	  * 功能说明：创建游戏提示Dialog，可自定义确认按钮文字
	  * @param context
	  * @param msg  提示内容
	  * @param isCancel  是否显示取消按钮
	  * @param leftBtnMsg  确认按钮文字
	  * @param listener
	  */
	 public static void createCustomCancelDialog(Context context, String msg,boolean isCancel, String leftBtnMsg,GameDialogListener listener){
	        CxAlertDailog dialog = new CxAlertDailog(context);
	        dialog.setMessage(msg);
	        dialog.setDialogListener(listener);
	        dialog.setCancelButtonShow(isCancel);
	        // Only the commit caption is set here. When isCancel is true, the cancel button keeps
	        // whatever caption CxAlertDailog gives it.
	        dialog.setCommitButtonMsg(leftBtnMsg);
	        dialog.show();
	    }

}
