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
	        CxAlertDailog d1 = new CxAlertDailog(context);
	        d1.setMessage(msg);
	        d1.setDialogListener(listener);
	        d1.setCancelButtonShow(isCancel);
	        d1.show();
	    }
	 
	 /**
	  * 
	  *<pre>功能说明： 创建支付专用dialog(可自定义按钮文字)</pre> 
	  */
	 public static void createPayDialog(Context context, String msg, String leftBtnMsg,String rightBtnMsg,GameDialogListener listener){
	        CxAlertDailog d1 = new CxAlertDailog(context);
	        d1.setMessage(msg);
	        d1.setDialogListener(listener);
	        d1.setCancelButtonShow(true);
	        d1.setCommitButtonMsg(leftBtnMsg);
	        d1.setCancelButtonMsg(rightBtnMsg);
	        d1.show();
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
	        CxAlertDailog d1 = new CxAlertDailog(context);
	        d1.setMessage(msg);
	        d1.setDialogListener(listener);
	        d1.setCancelButtonShow(isCancel);
	        d1.setCommitButtonMsg(leftBtnMsg);
	        d1.show();
	    }

}
