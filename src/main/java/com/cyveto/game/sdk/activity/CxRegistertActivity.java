/*
 * Registration screen with two modes toggled by a SwitchButton: phone (number, password, SMS code)
 * and email (address, password, confirmation). The mode is read from which content layout is
 * visible, and submit validates that mode's fields before calling CxRegisterModel. A code request
 * goes through CxAuthenticationCodeModel with mHandler. When mHandler receives the code-sent
 * message, it starts a 60-second countdown that keeps the request button unclickable until the
 * countdown ends.
 */
package com.cyveto.game.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyveto.game.sdk.model.CxAuthenticationCodeModel;
import com.cyveto.game.sdk.model.CxRegisterModel;
import com.cyveto.game.sdk.model.VerfyCodeType;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.VerifyUtil;
import com.cyveto.game.sdk.view.SwitchButton;

import java.util.Timer;
import java.util.TimerTask;

public class CxRegistertActivity extends CxBaseActivity implements View.OnClickListener,SwitchButton.OnSwitchButtonClickLinstener{

	private Button mCancelButton;
	private Button mSureButton;
	private Button mGetAuthenticationCodeButton;
	private EditText mPhoneAccountEditText;
	private EditText mPhonePasswordEditText;
	private EditText mVerifyEditText;
	private EditText mailAccountEditText;
	private EditText mailPasswordEditText;
	private EditText mConfimPasswordEditText;
	private LinearLayout mPhoneContentLayout;
	private LinearLayout mMailContentLayout;
	private LinearLayout mPhoneAccountLayout;
	private LinearLayout mButtonLayout;
	private SwitchButton switchButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "register"));
		initView();
	}
	
	private void initView(){
		mPhoneAccountLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(this, "phone_account_layout"));
		mMailContentLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(this, "mail_content_layout"));
		mPhoneContentLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(this, "phone_content_layout"));
		mButtonLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(this, "button_layout"));
		mGetAuthenticationCodeButton = (Button) mPhoneAccountLayout.findViewById(ResourcesUtil.getViewID(this, "get_verification_button"));
		mailPasswordEditText = (EditText) findViewById(ResourcesUtil.getViewID(this, "mail_password"));
		mPhonePasswordEditText = (EditText) findViewById(ResourcesUtil.getViewID(this,"phone_password_edit"));
		mPhoneAccountEditText = (EditText) mPhoneAccountLayout.findViewById(ResourcesUtil.getViewID(this, "phone_account"));
		mailAccountEditText = (EditText) findViewById(ResourcesUtil.getViewID(this, "mail_account_edit"));
		mConfimPasswordEditText = (EditText) findViewById(ResourcesUtil.getViewID(this, "mail_comfim_password"));
		mSureButton = (Button) mButtonLayout.findViewById(ResourcesUtil.getViewID(this, "sure"));
		mCancelButton = (Button) mButtonLayout.findViewById(ResourcesUtil.getViewID(this, "cancel"));
		mVerifyEditText = (EditText) findViewById(ResourcesUtil.getViewID(this,"verification_edit"));
		switchButton = (SwitchButton) findViewById(ResourcesUtil.getViewID(this, "switch_button"));
		switchButton.setOnSwichListener(this);
		switchButton.setVisibility(View.VISIBLE);
		switchButton.setTextContent("手机注册", "邮箱注册");
		// Selects the left, phone, option on the switch; the content layouts change visibility
		// only in onLeftClick and onRightClick.
		switchButton.changeToLeftButton();
		
		mCancelButton.setOnClickListener(this);
		mSureButton.setOnClickListener(this);
		mGetAuthenticationCodeButton.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// All four inputs are read on every click, cancel included, because both the submit branch
		// and the code-request branch use them.
		String phoneNum = mPhoneAccountEditText.getText().toString();
		String phonePassword = mPhonePasswordEditText.getText().toString();
		String email = mailAccountEditText.getText().toString();
		String emailPassword = mailPasswordEditText.getText().toString();
		if(v == mSureButton){
			// A gone phone layout means email mode, and any other visibility runs the phone
			// branch; layout visibility is the only record of the current mode.
			if(mPhoneContentLayout.getVisibility() == View.GONE){
				if(verificationUserInfo(email,emailPassword)){
					String confimPassword = mConfimPasswordEditText.getText().toString();
					// A mismatch shows a toast and returns before any register request is sent.
					if(!(TextUtils.equals(emailPassword, confimPassword))){
						ToastUtil.showToast(this, ResourcesUtil.getStringFormResouse(this,"confim_password_error"));
						return;
					}
					CxRegisterModel.emailRegister(this, email, emailPassword);
				}
			}else if(verificationUserInfo(phoneNum,phonePassword)){
				String verifyCode  =mVerifyEditText.getText().toString();
				// Only an empty code is rejected here; no format check is applied.
				if(TextUtils.isEmpty(verifyCode)){
					ToastUtil.showToast(this, "请输入正确的验证码");
					return;
				}
				CxRegisterModel.phoneRegister(this,phoneNum,phonePassword,verifyCode);
			}
		}else if(v == mGetAuthenticationCodeButton){
			if(!VerifyUtil.isPhoneNumber(phoneNum)){
				ToastUtil.showToast(this, ResourcesUtil.getStringFormResouse(this, "invail_phone"));
				return;
			}
			// Each tap creates a new model tied to mHandler, so the countdown starts when the
			// code-sent message arrives, not when the button is tapped.
			CxAuthenticationCodeModel authenticationCodeModel = new CxAuthenticationCodeModel(mHandler);
			authenticationCodeModel.getAuthenticationCode(this, phoneNum,VerfyCodeType.Register);
			
		}else if(v == mCancelButton){
			finish();
		}
	}
	
	
	/**
	 * Created with the no-argument constructor while the activity is built, so it handles messages
	 * on the main thread. Any message other than the code-sent one is ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// start the resend countdown
			if(msg.what == CxAuthenticationCodeModel.GET_PHONE_AUTHENTICATION_CODE){
				beginTimeTask();
			}
		}
	};
	
	private void beginTimeTask(){
		// Each call creates its own Timer, which its task cancels once the count ends or the
		// activity is destroyed.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			// Worked count: the first tick, after 1 s, drops 60 to 59 and shows 59; tick 60 shows
			// 0; tick 61 makes it -1, which cancels the timer and restores the button about 61 s
			// after the code was sent.
			int timeValue = 60;
			@Override
			public void run() {
				if(isDestroyed()){// 界面已销毁，停止倒计时
					timer.cancel();
					return;
				}
				timeValue--;
				// Timer ticks run on a background thread, so label updates are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(timeValue < 0){
							timer.cancel();
							mGetAuthenticationCodeButton.setClickable(true);
							mGetAuthenticationCodeButton.setText(ResourcesUtil.getStringFormResouse(CxRegistertActivity.this, "get_verification_code"));
						}else{
							mGetAuthenticationCodeButton.setText(timeValue+"秒后重新发送");
						}
					}
				});
			}
		};
		// The first run waits one second, and each run decrements before showing, so the first
		// label shown is 59.
		timer.schedule(task, 1000, 1000);
		// The button is made unclickable right after scheduling and becomes clickable again only
		// once the count drops below zero.
		mGetAuthenticationCodeButton.setClickable(false);
	}
	

	@Override
	public void onLeftClick() {
		// Showing the phone form and hiding the email form is exactly what onClick reads as phone
		// mode.
		mMailContentLayout.setVisibility(View.GONE);
		mPhoneContentLayout.setVisibility(View.VISIBLE);
		switchButton.changeToLeftButton();
	}
	@Override
	public void onRightClick() {
		mMailContentLayout.setVisibility(View.VISIBLE);
		mPhoneContentLayout.setVisibility(View.GONE);
		switchButton.changeToRightButton();
	}

}
