/*
 * Base for the SDK's screens: on creation it sizes the window as a fraction of the display and
 * registers a receiver for the shared ACTION broadcast, which onDestroy unregisters. Subclasses
 * get account and password validation, a lazily created progress dialog plus a handler that hides
 * it, and two senders that broadcast "close" or "login" to every registered screen.
 */
package com.cyveto.game.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.view.ProgressDialog;

public class CxBaseActivity extends Activity {
	/**
	 * Created on the first showDialog call and reused afterwards; dismissed again in onDestroy.
	 */
	protected ProgressDialog dialog;
	public static final int HIDDENDIALOG = 800;
	
	private ReceiverTool receiverTool ;
	public static final String ACTION = "com.cyveto.activity.manager";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowSize();
		
		register();
	}
	
	
	/**
	 * 设置界面宽度
	 */
	public void setWindowSize(){
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息            
		int ori = mConfiguration.orientation; // 获取屏幕方向            
		// Landscape gets 80% of the height by 70% of the width, portrait 50% by 80%; for example a
		// 1920x1080 landscape display gives a 1344x864 window. Any other orientation keeps the
		// default size.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {         
			// 横向                   
			WindowManager m = getWindowManager();                   
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高                   
			android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值                    
			p.height = (int) (d.getHeight() * 0.8);   //高度设置为屏幕的0.8                   
			p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7                   
			getWindow().setAttributes(p);     //设置生效 
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {                
			// 竖向                   
			WindowManager m = getWindowManager();                   
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高                   
			android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值                   
			p.height = (int) (d.getHeight() * 0.5);   //高度设置为屏幕的0.5                   
			p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8                   
			getWindow().setAttributes(p);     //设置生效  
		}    
	}

	/**
	 * 字符验证通用接口，能够适用登陆、注册等
	 * @param accountString 账号
	 * @param password 密码
	 * @return 账号和密码长度均在6到50之间时返回true
	 */
	public boolean verificationUserInfo(String accountString,String password){
		// The account must be 6 to 50 characters, so a 5-character account fails here; each check
		// shows its own toast and returns at once, so only one message appears.
		if(TextUtils.isEmpty(accountString)||accountString.length()<6||accountString.length()>50){
			ToastUtil.showToast(this, ResourcesUtil.getStringFormResouse(this, "invaild_account_input"));
			return false;
		}
		
		if(TextUtils.isEmpty(password)){
			ToastUtil.showToast(this, ResourcesUtil.getStringFormResouse(this, "invail_password"));
			return false;
		}
		
		// The password then gets the same 6 to 50 length range as the account.
		if(password != null && (password.length()<6||password.length()>50)){
			ToastUtil.showToast(this, ResourcesUtil.getStringFormResouse(this, "invail_password"));
			return false;
		}
		
		return true;
	}

	/**
	 * 显示加载dialog
	 * @param message 对话框内容
	 */
	protected void showDialog(String message) {
		if (dialog == null) {
			dialog = ProgressDialog.createDialog(this);
			dialog.setCanceledOnTouchOutside(false);
		}

		dialog.setMessage(message);

		// Showing can throw when the window can no longer be used; the exception is printed and
		// the message set above still stands.
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏loading框
	 */
	protected void hiddenDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 隐藏对话框通用handler
	 */
	public Handler hiddenDialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == HIDDENDIALOG){
				hiddenDialog();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with register in onCreate so the receiver does not outlive the activity; the
		// dialog is dismissed as well.
		unRegister();
		hiddenDialog();
	}
	
	class ReceiverTool extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each live subclass instance has its own receiver, so "close" finishes all of them
			// and "login" makes each one start the login screen; other type values do nothing.
			if(TextUtils.equals(ACTION, intent.getAction())){
				String type = intent.getStringExtra("type");
				if(TextUtils.equals("close", type)){
					CxBaseActivity.this.finish();
				}else if(TextUtils.equals("login", type)){
					context.startActivity(new Intent(context, CxLoginActivity.class));
				}
			}
		}
	}
	
	private void register(){
		receiverTool = new ReceiverTool();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		registerReceiver(receiverTool, filter);
	}
	
	private void unRegister(){
		if(receiverTool != null){
			unregisterReceiver(receiverTool);
		}
	}
	
	/**
	 * Lets any screen close every SDK screen that is still registered.
	 */
	protected void sendCloseAllActivityAction(){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra("type", "close");
		sendBroadcast(intent);
	}
	
	protected void sendOpenLoginViewAction(){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra("type", "login");
		sendBroadcast(intent);
	}
}
