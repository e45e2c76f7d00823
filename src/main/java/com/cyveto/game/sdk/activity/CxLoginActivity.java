/*
 * Login screen for the SDK: it takes an account and password, and offers quick registration,
 * password recovery, guest registration and third-party login, handing each choice to
 * CxLoginModel, CxRegisterModel or a new activity. onResume prefills the fields from
 * UserDateCacheUtil. A text watcher refills the password whenever the account text changes, so a
 * cached password follows the typed name. The checkbox stores the auto-login choice and also tells
 * login whether to save the password.
 */
package com.cyveto.game.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.model.CxLoginResultCallBack;
import com.cyveto.game.sdk.model.CxRegisterModel;
import com.cyveto.game.sdk.model.LoginType;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;
import com.cyveto.game.sdk.util.VerifyUtil;

import java.util.Set;

public class CxLoginActivity extends CxBaseActivity implements View.OnClickListener{
	private static final long serialVersionUID = 1L;
	private EditText mAccountEditText;
	private EditText mPasswordEditText;
	private CheckBox mCheckBox;
	private Button mLoginButton;
	private Button mRegisterButton;
	private TextView mForgetPwdText;
	private ImageButton mSinaButton;
	private ImageButton mTencentButton;
	private ImageButton mWeixinButton;
	private ImageButton mCyvetoButton;
	private Button mGuestLoginButton;
	private TextView mVersionText;
	
	/**
	 * Public and static so the callback for the current third-party login can be reached outside
	 * this instance; each third-party tap replaces it with a new one.
	 */
	public static CxLoginResultCallBack mThirdCallBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "login"));
		initView();
	}
	
	private void initView(){
		mAccountEditText = (EditText) findViewById(ResourcesUtil.getViewID(this, "username"));
		mPasswordEditText = (EditText) findViewById(ResourcesUtil.getViewID(this, "password"));
		mCheckBox = (CheckBox) findViewById(ResourcesUtil.getViewID(this, "checkbox"));
		mLoginButton = (Button) findViewById(ResourcesUtil.getViewID(this, "sure"));
		mLoginButton.setText("登陆");
		mRegisterButton = (Button) findViewById(ResourcesUtil.getViewID(this, "cancel"));
		mRegisterButton.setText("快速注册");
		mForgetPwdText = (TextView) findViewById(ResourcesUtil.getViewID(this, "forget_password"));
		mSinaButton = (ImageButton) findViewById(ResourcesUtil.getViewID(this, "sina_login"));
		mTencentButton = (ImageButton) findViewById(ResourcesUtil.getViewID(this, "qq_login"));
		mWeixinButton = (ImageButton) findViewById(ResourcesUtil.getViewID(this, "weixin_login"));
		mCyvetoButton = (ImageButton) findViewById(ResourcesUtil.getViewID(this, "cyveto_login"));
		mGuestLoginButton = (Button) findViewById(ResourcesUtil.getViewID(this, "guest_login"));
		mVersionText = (TextView) findViewById(ResourcesUtil.getViewID(this, "version"));
		
		mLoginButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mForgetPwdText.setClickable(true);
		mForgetPwdText.setOnClickListener(this);
		mSinaButton.setOnClickListener(this);
		mTencentButton.setOnClickListener(this);
		mWeixinButton.setOnClickListener(this);
		mCyvetoButton.setOnClickListener(this);
		mGuestLoginButton.setOnClickListener(this);
		// Sina, Tencent and Weixin buttons are hidden, so the Cyveto button is the only
		// third-party login that can be tapped.
		mSinaButton.setVisibility(View.GONE);
		mTencentButton.setVisibility(View.GONE);
		mWeixinButton.setVisibility(View.GONE);
		// The checkbox starts from the stored auto-login choice and writes every change back at
		// once.
		mCheckBox.setChecked(UserDateCacheUtil.getIsAutoLoginChoose(this));
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				UserDateCacheUtil.setIsAutoLoginChoose(CxLoginActivity.this, isChecked);
			}
		});
		// Either check alone hides the guest button, so it shows only when no login user is cached
		// and guest login is allowed.
		if(!isNewAccount()){
			mGuestLoginButton.setVisibility(View.GONE);
		}
		if(!UserDateCacheUtil.getCanGuestLogin(this)){
			mGuestLoginButton.setVisibility(View.GONE);
		}
		if(CXConfigManager.isDebug){
			mVersionText.setVisibility(View.VISIBLE);
			mVersionText.setText("SDK版本 1.1");
		}
		mAccountEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			// Runs on every edit, including the setText in onResume, and looks up a saved password
			// for the whole current text; an unknown name clears the password field instead of
			// leaving the previous one in place.
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				String userPwd =UserDateCacheUtil.getPasswordByUsername(CxLoginActivity.this, s.toString());
				if(TextUtils.isEmpty(userPwd)){
					mPasswordEditText.setText("");
				}else{
					mPasswordEditText.setText(userPwd);
				}
			}});
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == mLoginButton){
			String accountString = mAccountEditText.getText().toString();
			String password = mPasswordEditText.getText().toString();
			// Base-class validation runs first and the network check second, so an invalid form
			// never shows the network toast, and no login is sent while offline.
			if(verificationUserInfo(accountString, password)){
				boolean needSavePassword = mCheckBox.isChecked();
				if (!VerifyUtil.isNetworkAvailable(this)){
					ToastUtil.showToast(this, ResourcesUtil.getStringFormResouse(this, "network_error"));
					return;
				}
				int loginType = checkUserType(accountString);
				// The second argument is passed as null, and the checkbox state decides whether
				// the password is saved.
				CxLoginModel.login(this, null,accountString, password, needSavePassword, loginType,new CxLoginResultCallBack(this));
			}
		}else if(v == mRegisterButton){
			Intent intent = new Intent(this,CxRegistertActivity.class);
			startActivity(intent);
		}else if(v == mForgetPwdText){
			Intent intent = new Intent(this,CxForgetPwdActivity.class);
			startActivity(intent);
		}else if(v == mGuestLoginButton){
			CxRegisterModel.guestRegister(this,LoginType.GUEST_REGISTER);
		}else if(v == mSinaButton){
			mThirdCallBack =new CxLoginResultCallBack(this);
			CxLoginModel.thirdLogin(this,LoginType.WEIBO_LOGIN, mThirdCallBack);
		}else if(v == mTencentButton){
			mThirdCallBack =new CxLoginResultCallBack(this);
			CxLoginModel.thirdLogin(this,LoginType.QQ_LOGIN, mThirdCallBack);
		}else if(v == mCyvetoButton){
			mThirdCallBack =new CxLoginResultCallBack(this);
			CxLoginModel.thirdLogin(this,LoginType.CYVETO_LOGIN, mThirdCallBack);
		}
	}
	
	// login type code: email, phone number, or plain account name
	private int checkUserType(String username){
		// Email is tested before phone, so input that passes both checks counts as email; input
		// that passes neither is a plain account name.
		int loginType = LoginType.USERNAME_LOGIN;
		if(VerifyUtil.isEmail(username)){
			loginType = LoginType.EMAIL_LOGIN;
		}else if(VerifyUtil.isPhoneNumber(username)){
			loginType = LoginType.PHONE_LOGIN;
		}
		return loginType;
	}
	
	/**
	 * A missing or empty set of cached login users counts as a new account.
	 */
	private boolean isNewAccount(){
		Set<String> allLoginUser =UserDateCacheUtil.getAllLoginUser(this);
		if(allLoginUser != null && (allLoginUser.size()) > 0){
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String lastUserName = UserDateCacheUtil.getLastLoginUser(this);
		// Falls back to the cache entry under LastLoginName when the last login user is null or
		// empty.
		if(lastUserName == null || "".equals(lastUserName)){
			lastUserName =UserDateCacheUtil.getCacheDataByKey(this,"LastLoginName");
		}
		String userPwd = UserDateCacheUtil.getPasswordByUsername(this, lastUserName);
		// Setting the account fires the text watcher, which already fills the password; the next
		// line then sets it again from the same lookup.
		mAccountEditText.setText(lastUserName);
		mPasswordEditText.setText(userPwd);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key out of the default Activity
        // handling, so the back key does not close this screen from here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
