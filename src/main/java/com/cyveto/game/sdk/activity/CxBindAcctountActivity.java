/*
 * Binds a guest account to a phone number or an email address. The intent's BIND_TYPE extra picks
 * which form shows first, and the SwitchButton callbacks swap the visibility of the two layouts.
 * The confirm button reads whichever form is visible, validates it and hands it to
 * CxBindAccountModel; the code button asks CxAuthenticationCodeModel for a phone verification
 * code, and its success message on mHandler starts a countdown that keeps the button unclickable.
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
import com.cyveto.game.sdk.model.CxBindAccountModel;
import com.cyveto.game.sdk.model.VerfyCodeType;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.VerifyUtil;
import com.cyveto.game.sdk.view.SwitchButton;

import java.util.Timer;
import java.util.TimerTask;

public class CxBindAcctountActivity extends CxBaseActivity implements
		View.OnClickListener,SwitchButton.OnSwitchButtonClickLinstener {

	private EditText phoneAccountEdit;

	private EditText emailAccountEdit;

	private EditText emailPawEdit;

	private EditText phonePawEdit;

	private EditText authenticationCodeEdit;

	private Button getAuthenticationCodeButton;

	private LinearLayout phoneBindLayout;

	private LinearLayout emailBindLayout;

	private SwitchButton switchButton;
	
	private Button mSureButton,mCancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourcesUtil.getLayoutId(this, "bind_account"));
		initView();

	}

	private void initView() {
		phoneAccountEdit = (EditText) findViewById(ResourcesUtil.getViewID(this,
						"phone_account_edit"));
		emailAccountEdit = (EditText) findViewById(ResourcesUtil.getViewID(this,
						"email_account_edit"));
		emailPawEdit = (EditText) findViewById(ResourcesUtil.getViewID(this,
						"email_password_edit"));
		phonePawEdit = (EditText) findViewById(ResourcesUtil.getViewID(this,
						"password_edit"));
		authenticationCodeEdit = (EditText) findViewById(ResourcesUtil
				.getViewID(this, "verification_edit"));

		getAuthenticationCodeButton = (Button) findViewById(ResourcesUtil
				.getViewID(this, "get_verification_button"));
		phoneBindLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(
				this, "phone_bind_layout"));
		emailBindLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(
				this, "email_bind_layout"));
		
		mSureButton = (Button) findViewById(ResourcesUtil.getViewID(this,
				"sure"));
		mCancelButton = (Button) findViewById(ResourcesUtil.getViewID(this,
				"cancel"));
		
		switchButton = (SwitchButton) findViewById(ResourcesUtil.getViewID(
				this, "switch_button"));
		switchButton.setOnSwichListener(this);
		switchButton.setVisibility(View.VISIBLE);
		switchButton.setTextContent("手机绑定", "邮箱绑定");
		
		mCancelButton.setText("取消");
		mSureButton.setText("确定");

		mSureButton.setOnClickListener(this);
		getAuthenticationCodeButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		
		showBindTitleView();
	}

	/**
	 * 根据绑定类型显示对应的绑定界面
	 */
	private void showBindTitleView(){
		// A missing extra gives -1 and, like any value other than BIND_EMAIL, shows the phone
		// form.
		int bindType = this.getIntent().getIntExtra(CxGuestLoginTipActivity.BIND_TYPE, -1);
		if(bindType == CxGuestLoginTipActivity.BIND_EMAIL){//如果是邮箱绑定
			changeEmailBindView();
		}else {//手机绑定
			changePhoneBindView();
		}
	}
	
	/**
	 * 修改邮箱绑定
	 */
	private void changeEmailBindView(){
		phoneBindLayout.setVisibility(View.GONE);
		emailBindLayout.setVisibility(View.VISIBLE);
		
		switchButton.changeToRightButton();//左边按钮变成可点击按钮
	}
	
	/**
	 * 修改手机号绑定
	 */
	private void changePhoneBindView(){
		phoneBindLayout.setVisibility(View.VISIBLE);
		emailBindLayout.setVisibility(View.GONE);
		
		switchButton.changeToLeftButton();//右边按钮变成可点击按钮
	}
	
	@Override
	public void onClick(View v) {
		if (v == mSureButton) {
			String phone = phoneAccountEdit.getText().toString();
			String phonePaw = phonePawEdit.getText().toString();

			String email = emailAccountEdit.getText().toString();
			String emailPawString = emailPawEdit.getText().toString();

			String accountString = null;
			String password = null;

			// 对输入的信息进行验证
			if (VerifyUtil.isEmail(email) && phoneBindLayout.getVisibility()==View.GONE) {// 是邮箱
				accountString = email;
				password = emailPawString;
			} else if (VerifyUtil.isPhoneNumber(phone) && emailBindLayout.getVisibility()==View.GONE ) {// 是电话号码
				accountString = phone;
				password = phonePaw;
			}
			if (this.verificationUserInfo(accountString, password)) {
				// 是否是电话号码
				if (VerifyUtil.isPhoneNumber(accountString)) {
					String verifyCode = authenticationCodeEdit.getText()
							.toString();

					if (TextUtils.isEmpty(verifyCode)) {
						ToastUtil.showToast(CxBindAcctountActivity.this, "请输入验证码");
						return;
					}
					CxBindAccountModel.bindPhone(this, accountString, password,
							verifyCode);
				} else {
					CxBindAccountModel.bindEmail(this, accountString, password);
				}
			}
		} else if (v == getAuthenticationCodeButton) {
			String accountString = phoneAccountEdit.getText().toString();
			// The number format is checked first, so a malformed number never reaches the code
			// request.
			if(!VerifyUtil.isPhoneNumber(accountString)){
				ToastUtil.showToast(this, "您的电话号码格式不正确");
				return;
			}
			new CxAuthenticationCodeModel(mHandler)
					.getAuthenticationCode(this, accountString,VerfyCodeType.BindPhone);
		} else if(v == mCancelButton){
			this.finish();
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the code-success message starts the countdown; any other message leaves the
			// button clickable.
			if(msg.what == CxAuthenticationCodeModel.GET_PHONE_AUTHENTICATION_CODE){//获取验证码成功代码
				beginTimeTask();
			}
		}
	};
	
	/**
	 * 开启时间任务
	 */
	private void beginTimeTask(){
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			// The counter lives in the task and each tick lowers it before posting the UI update:
			// the first tick after one second shows 59, the count reaches 0 on the 60th tick, and
			// on the 61st the value is -1, so the timer stops and the original label returns.
			int timeValue = 60;
			public void run() {
				// Stops the timer once the activity is destroyed so it no longer updates the views
				// of a closed screen.
				if(CxBindAcctountActivity.this.isDestroyed()){// 界面已销毁，停止倒计时
					timer.cancel();
					return;
				}
				timeValue --;
				CxBindAcctountActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if(timeValue<0){
							timer.cancel();
							getAuthenticationCodeButton.setClickable(true);
							getAuthenticationCodeButton.setText(ResourcesUtil.getStringFormResouse(CxBindAcctountActivity.this, "get_verification_code"));
						} else {
							getAuthenticationCodeButton.setText(timeValue+"秒后重新发送");
						}
					}
				});
			}
		};
		timer.schedule(task, 1000, 1000);
		// Disabled as soon as the countdown is scheduled; only the final tick makes it clickable
		// again.
		getAuthenticationCodeButton.setClickable(false);
	}

	@Override
	public void onLeftClick() {
		changePhoneBindView();
	}

	@Override
	public void onRightClick() {
		changeEmailBindView();
	}

}
