/*
 * Drives a two-step password reset. In the first step the user picks phone or email with the
 * switch button, requests a verification code and submits it. CxAuthenticationCodeModel reports
 * back through mHandler, which starts a 60-second lock on the get-code button once a code is sent
 * and shows the password step once the code is verified. In the second step the confirmed new
 * password is sent by findPassword, together with the account and code still held in the first
 * step's fields and the method stored in mFindPwdType. A success code from the server ends the
 * activity.
 */
package com.cyveto.game.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.model.CxAuthenticationCodeModel;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.model.VerfyCodeType;
import com.cyveto.game.sdk.util.AesEncryptionUtil;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;
import com.cyveto.game.sdk.util.VerifyUtil;
import com.cyveto.game.sdk.view.SwitchButton;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for all six buttons and also takes the switch callbacks, so
 * onClick tells the buttons apart by reference.
 */
public class CxForgetPwdActivity extends CxBaseActivity implements View.OnClickListener,SwitchButton.OnSwitchButtonClickLinstener{

	private LinearLayout mPhoneAccountLayout;//手机账户输入布局 
	
	private LinearLayout mEmailAccountLayout;//邮箱账户输入布局 
	
	private LinearLayout mContentLayout;//账户输入框的主布局
	
	private RelativeLayout mTitleLayout;//头部布局
	
	private ImageView mTitleImageView;//title图片布局
	
	private SwitchButton switchButton;
	
	private EditText mPhoneAccountEditText;//手机账户输入框
	
	private EditText mEmailAccountEditText;//邮箱账户输入框
	
	private EditText mPhoneVerfyCodeEditText;//手机账户验证码输入框
	
	private EditText mEmailVerfyCodeEditText;//邮箱账户验证码输入框
	
	private EditText mPasswordEditText;//密码输入框
	
	private EditText mConfimPasswordEditText;//确认密码输入框
	
	private LinearLayout mPasswordButtonLayout;//输入密码的按钮布局
	
	private LinearLayout mPasswordLayout;//输入密码的布局
	
	private Button mSureButton;//账户输入的确定按钮
	
	private Button mCancelButton;//账户输入的取消按钮

	private Button mGetPhoneAuthenticationCodeButton;//手机获取验证码
	
	private Button mGetEmailAuthenticationCodeButton;//邮箱获取验证码
	
	private Button mPasswordSureButton;//修改密码的确定按钮
	
	private Button mPasswordCancelButton;//修改密码的取消按钮
	
	private TextView tipsTextView;//输入邮箱的时候 提示
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(CxForgetPwdActivity.this, "forget_password"));
		initView();
	}
	
	private void initView(){
		mContentLayout = (LinearLayout)findViewById(ResourcesUtil.getViewID(CxForgetPwdActivity.this, "content"));
		mPhoneAccountLayout = (LinearLayout)findViewById(ResourcesUtil.getViewID(this, "phone_layout"));
		mEmailAccountLayout = (LinearLayout)findViewById(ResourcesUtil.getViewID(this, "email_layout"));
		mPasswordLayout = (LinearLayout)findViewById(ResourcesUtil.getViewID(this, "password_layout"));
		mPasswordButtonLayout = (LinearLayout)findViewById(ResourcesUtil.getViewID(this, "password_button_layout"));
		mTitleLayout  = (RelativeLayout) findViewById(ResourcesUtil.getViewID(this, "title"));
		// The title icon is looked up inside the title layout rather than across the whole window.
		mTitleImageView = (ImageView)mTitleLayout.findViewById(ResourcesUtil.getViewID(this, "title_icon"));
		
		mSureButton = (Button) findViewById(ResourcesUtil.getViewID(this, "sure"));
		mCancelButton = (Button) findViewById(ResourcesUtil.getViewID(this, "cancel"));
		// The phone and email blocks reuse the same IDs for their code field and get-code button,
		// so each view is found inside its own layout; a window-wide lookup would return only one
		// of the pair.
		mPhoneAccountEditText = (EditText) mPhoneAccountLayout.findViewById(ResourcesUtil.getViewID(this, "phone_account"));
		mPhoneVerfyCodeEditText  = (EditText) mPhoneAccountLayout.findViewById(ResourcesUtil.getViewID(this, "verification_edit"));
		mGetPhoneAuthenticationCodeButton = (Button) mPhoneAccountLayout.findViewById(ResourcesUtil.getViewID(this, "get_verification_button"));
		mEmailAccountEditText = (EditText)mEmailAccountLayout.findViewById(ResourcesUtil.getViewID(this, "email_account"));
		mGetEmailAuthenticationCodeButton =(Button) mEmailAccountLayout.findViewById(ResourcesUtil.getViewID(this, "get_verification_button"));
		mEmailVerfyCodeEditText  =(EditText) mEmailAccountLayout.findViewById(ResourcesUtil.getViewID(this, "verification_edit"));
		tipsTextView = (TextView) findViewById(ResourcesUtil.getViewID(this, "email_tips"));
		// The password step's buttons reuse the "sure" and "cancel" IDs of the account step, so
		// they too are looked up inside their own layout.
		mPasswordSureButton = (Button) mPasswordButtonLayout.findViewById(ResourcesUtil.getViewID(this, "sure"));
		mPasswordCancelButton = (Button) mPasswordButtonLayout.findViewById(ResourcesUtil.getViewID(this, "cancel"));
		mPasswordEditText = (EditText)findViewById(ResourcesUtil.getViewID(this, "password"));
		mConfimPasswordEditText = (EditText)findViewById(ResourcesUtil.getViewID(this, "confim_password"));
		switchButton = (SwitchButton) findViewById(ResourcesUtil.getViewID(this, "switch_button"));
		switchButton.setOnSwichListener(this);
		switchButton.setVisibility(View.VISIBLE);
		switchButton.setTextContent("手机找回", "邮箱找回");
		// Selects the left (phone) side of the switch at start. onClick later decides phone or
		// email by whether mPhoneAccountLayout is visible, and onLeftClick and onRightClick set
		// that visibility.
		switchButton.changeToLeftButton();
		mGetEmailAuthenticationCodeButton.setOnClickListener(this);
		mSureButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mGetPhoneAuthenticationCodeButton.setOnClickListener(this);
		mPasswordSureButton.setOnClickListener(this);
		mPasswordCancelButton.setOnClickListener(this);
		
		mTitleImageView.setBackgroundResource(ResourcesUtil.getDrawableId(this, "title_findpwd"));

		
	}

	/**
	 * Built as a field during construction on the UI thread, so it handles messages on the main
	 * looper and its branches can update views directly. Each CxAuthenticationCodeModel created in
	 * onClick is given this handler and reports its results here as message codes.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only these messages start a countdown, so a get-code button stays clickable until
			// the model reports back, and another tap before then sends another request.
			if (msg.what==CxAuthenticationCodeModel.GET_PHONE_AUTHENTICATION_CODE) {
				beginTimeTask("phone");
			}else if (msg.what==CxAuthenticationCodeModel.GET_EMAIL_AUTHENTICATION_CODE) {
				beginTimeTask("email");
			}else if (msg.what==CxAuthenticationCodeModel.VERIFY_CODE_SUCCESS) {
				// A verified code moves the user to the password step. The account step and the
				// switch are hidden so the method can no longer change, and mFindPwdType keeps the
				// value set when the code was submitted.
				mContentLayout.setVisibility(View.GONE);
				switchButton.setVisibility(View.GONE);
				mPasswordLayout.setVisibility(View.VISIBLE);
			}else if (msg.what==CxAuthenticationCodeModel.VERIFY_CODE_FAILED) {
				ToastUtil.showToast(CxForgetPwdActivity.this, "您输入的验证码错误，请检查后输入");
			}
		};
	};
	
	/**
	 * Disables the matching "get code" button and counts down 60 seconds on it before re-enabling it.
	 */
	private void beginTimeTask(final String findType){
		// Each call creates its own Timer thread. Every tick decrements timeValue off the UI
		// thread, then posts the button update to the UI thread. With a 1000 ms delay and period,
		// the button reads 59 after one second and 0 after sixty; on the sixty-first tick the
		// value becomes -1, which cancels the timer and restores the button's clickability and
		// text.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			int timeValue = 60;

			@Override
			public void run() {
				// isDestroyed stops the timer if the activity goes away before the countdown ends,
				// so the thread stops posting updates to a closed screen.
				if (isDestroyed()) {// 界面已销毁，停止倒计时
					timer.cancel();
					return;
				}
				timeValue--;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (timeValue < 0) {
							timer.cancel();
							if (TextUtils.equals(findType, "phone")) {
								mGetPhoneAuthenticationCodeButton.setClickable(true);
								mGetPhoneAuthenticationCodeButton.setText(ResourcesUtil.getStringFormResouse(CxForgetPwdActivity.this, "get_verification_code"));;
							}else if (TextUtils.equals(findType, "email")) {
								mGetEmailAuthenticationCodeButton.setClickable(true);
								mGetEmailAuthenticationCodeButton.setText(ResourcesUtil.getStringFormResouse(CxForgetPwdActivity.this, "get_verification_code"));;
							}
							return;
						}
						if (TextUtils.equals(findType, "phone")) {
							mGetPhoneAuthenticationCodeButton.setText(timeValue  + "秒后再次发送");
						}else if (TextUtils.equals(findType, "email")) {
							mGetEmailAuthenticationCodeButton.setText(timeValue  + "秒后再次发送");
						}
						
					}
				});
			}
		};
		timer.schedule(task, 1000, 1000);
		// The button is made unclickable right after scheduling, and only the timeValue < 0 branch
		// makes it clickable again.
		if (TextUtils.equals(findType, "phone")) {
			mGetPhoneAuthenticationCodeButton.setClickable(false);
		}else if (TextUtils.equals(findType, "email")) {
			mGetEmailAuthenticationCodeButton.setClickable(false);
		}
		
	}
	/**
	 * Set when the account step is submitted and read when the new password is submitted; while it
	 * is null, the phone branch is taken.
	 */
	private String mFindPwdType = null;//找回密码的方式，手机或邮箱
	@Override
	public void onClick(View v) {
		// All six fields are read on every click, whichever button was pressed, so each branch
		// works from the text as it stands at the moment of that click.
		String phoneNum = mPhoneAccountEditText.getText().toString();//手机号码 
		String email = mEmailAccountEditText.getText().toString();
		String phoneAuthenticationCodeString = mPhoneVerfyCodeEditText.getText().toString();//手机验证码
		String emailAuthenticationCodeString = mEmailVerfyCodeEditText.getText().toString();//邮箱验证码
		String passwordText = mPasswordEditText.getText().toString();
		String confimPasswordText = mConfimPasswordEditText.getText().toString();
		if (v == mGetPhoneAuthenticationCodeButton) {
			// The phone number is checked by VerifyUtil before a code is requested; the email
			// check happens the same way in its own branch below.
			if (!VerifyUtil.isPhoneNumber(phoneNum)) {
				ToastUtil.showToast(CxForgetPwdActivity.this, ResourcesUtil.getStringFormResouse(CxForgetPwdActivity.this, "invail_phone"));
				return;
			}
			new CxAuthenticationCodeModel(mHandler).getAuthenticationCode(CxForgetPwdActivity.this, phoneNum, VerfyCodeType.FindPassword);
		}else if (v == mSureButton) {
			// Passes if either account field is filled. The method is then chosen from the visible
			// layout, not from which field holds the text.
			if (TextUtils.isEmpty(phoneNum)&&TextUtils.isEmpty(email)) {
				ToastUtil.showToast(CxForgetPwdActivity.this, "请输入正确的账号信息");
				return;
			}
			if (mPhoneAccountLayout.getVisibility()==View.VISIBLE) {
				mFindPwdType = "phone";
				if (TextUtils.isEmpty(phoneAuthenticationCodeString)) {
					ToastUtil.showToast(CxForgetPwdActivity.this, "验证码不能为空");
					return;
				}
				// Verification is asynchronous: this call only starts the request, and the result
				// comes back to mHandler as VERIFY_CODE_SUCCESS or VERIFY_CODE_FAILED.
				new CxAuthenticationCodeModel(mHandler).verfyCode(CxForgetPwdActivity.this, phoneNum, phoneAuthenticationCodeString);
			}else {
				mFindPwdType = "email";
				if (TextUtils.isEmpty(emailAuthenticationCodeString)) {
					ToastUtil.showToast(CxForgetPwdActivity.this, "验证码不能为空");
					return;
				}
				new CxAuthenticationCodeModel(mHandler).verfyCode(CxForgetPwdActivity.this, email, emailAuthenticationCodeString);
			}
		}else if (v == mCancelButton) {
			finish();
		}else if (v == mGetEmailAuthenticationCodeButton) {
			if (!VerifyUtil.isEmail(email)) {
				ToastUtil.showToast(CxForgetPwdActivity.this, ResourcesUtil.getStringFormResouse(CxForgetPwdActivity.this, "invail_mail"));
				return;
			}
			new CxAuthenticationCodeModel(mHandler).getAuthenticationCode(CxForgetPwdActivity.this, email, VerfyCodeType.FindPassword);
		}else if (v == mPasswordSureButton) {
			// The new password is checked only for emptiness and for equality with the confirm
			// field.
			if (TextUtils.isEmpty(passwordText)) {
				ToastUtil.showToast(CxForgetPwdActivity.this, "您输入的密码格式不正确");
			}else if (TextUtils.equals(passwordText, confimPasswordText)) {
				// The account and code are read again from the first step's fields, which are
				// hidden by now but still hold their text.
				if (TextUtils.equals(mFindPwdType, "email")) {
					findPassword(email, emailAuthenticationCodeString, passwordText,mFindPwdType);
				}else {
					findPassword(phoneNum, phoneAuthenticationCodeString, passwordText,mFindPwdType);
				}
			}else {
				ToastUtil.showToast(CxForgetPwdActivity.this, "您两次输入的密码不匹配");
			}
		}else if (v == mPasswordCancelButton) {
			finish();
		}
	}
	
	private void findPassword(String username,String vercodeText,String password,String findType){
		String token = CxLoginModel.getUserToken();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = HttpParamsUtil.creatInitParams(CxForgetPwdActivity.this);
		// An empty string stands in for a missing token, so the request carries the key even when
		// no login token is stored.
		params.put("token", TextUtils.isEmpty(token)?"":token);
		params.put("username", username);
		// type carries the method string stored in mFindPwdType when the account step was
		// submitted.
		params.put("type", findType);
		params.put("code", vercodeText);
		params.put("new_pwd", AesEncryptionUtil.encrypt(UserDateCacheUtil.Md5(password),
				CXConfigManager.getAesKey(), CXConfigManager.getAesIv()));
		client.post(CXConfigManager.FORGET_PASSWORD_SERVER_URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					int code = obj.getInt("code");
				    // A reply missing "code" or "msg" throws here and falls into the catch block's
				    // failure toast; the msg value itself is not used.
				    obj.getString("msg");
					if (CXResultCode.SUCCESSCODE==code) {
						ToastUtil.showToast(CxForgetPwdActivity.this, "找回密码成功，请用新密码登陆");
						// On success only this activity closes; unlike the change-password screen,
						// it sends no close-all or open-login actions.
						finish();
					}else {
						ToastUtil.showToast(CxForgetPwdActivity.this, ExceptionType.getExceptionMsg(code));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(CxForgetPwdActivity.this, "重设密码失败");
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Network failures are reported through HttpUtil.statError with a fixed 500 value.
				HttpUtil.statError(500, "重设密码失败");
			}
		});
	}

	@Override
	public void onLeftClick() {
		// Switches to the phone method; the email tips line is shown only while email is chosen.
		mPhoneAccountLayout.setVisibility(View.VISIBLE);
		mEmailAccountLayout.setVisibility(View.GONE);
		tipsTextView.setVisibility(View.GONE);
		switchButton.changeToLeftButton();
	}
	@Override
	public void onRightClick() {
		// Switches to the email method, showing the email layout and its tips line.
		mPhoneAccountLayout.setVisibility(View.GONE);
		mEmailAccountLayout.setVisibility(View.VISIBLE);
		tipsTextView.setVisibility(View.VISIBLE);
		switchButton.changeToRightButton();
	}
}
