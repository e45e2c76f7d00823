/*
 * Lets a logged-in user change their password. The confirm button's click handler checks the typed
 * fields, then changePassword posts the current login token to the change-password URL with both
 * passwords, each MD5-hashed and AES-encrypted by encryptionPwd. If the server returns a success
 * code, a toast is shown and the base activity is asked to close all activities and open the login
 * view, so the user signs in again with the new password. Any other code, an unparseable reply or
 * a network failure only shows a toast and leaves the screen open.
 */
package com.cyveto.game.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.util.AesEncryptionUtil;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class CxChangePwdActivity extends CxBaseActivity {

	private EditText mOriginalPawEdit;
	private EditText mNewPawEdit;
	private EditText mConfimPawEdit;
	private Button mChangePawButton;
	private Button mCancelButton;
	private ImageView titleImageView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view ID are resolved by name at runtime through ResourcesUtil, so
		// renaming a resource breaks the lookup rather than the build.
		setContentView(ResourcesUtil.getLayoutId(this, "change_password"));
		initView();
		setListener();
	}

	
	
	private void initView(){
		mOriginalPawEdit = (EditText)findViewById(ResourcesUtil.getViewID(this, "original_pwd"));
		mNewPawEdit = (EditText)findViewById(ResourcesUtil.getViewID(this, "new_paw"));
		mConfimPawEdit = (EditText)findViewById(ResourcesUtil.getViewID(this, "confim_pwd"));
		mChangePawButton = (Button)findViewById(ResourcesUtil.getViewID(this, "sure"));
		mCancelButton = (Button)findViewById(ResourcesUtil.getViewID(this, "cancel"));
		titleImageView = (ImageView)findViewById(ResourcesUtil.getViewID(this, "title_icon"));
		titleImageView.setBackgroundResource(ResourcesUtil.getDrawableId(this, "title_changepwd"));

	}
	 
	
	private void setListener(){
		mChangePawButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String oldPawString = mOriginalPawEdit.getText().toString();
				String newPawString = mNewPawEdit.getText().toString();
				String confimPawString = mConfimPawEdit.getText().toString();
				// Only emptiness is checked here, and the confirm field needs no separate check
				// because it must equal the non-empty new password. For example, old "a", new "b",
				// confirm "b" reaches changePassword, while new "b", confirm "" shows the mismatch
				// toast.
				if (!TextUtils.isEmpty(oldPawString)&&!TextUtils.isEmpty(newPawString)) {
					if (TextUtils.equals(newPawString, confimPawString)) {
						changePassword(oldPawString, newPawString);
					}else {
						ToastUtil.showToast(CxChangePwdActivity.this, "您两次输入的新密码不一致");
					}
				}else {
					ToastUtil.showToast(CxChangePwdActivity.this, "请输入正确的密码格式");
				}
			}
		});
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CxChangePwdActivity.this.finish();
			}
		});
	}
	
	private void changePassword(String oldPawString ,String newPawString){
		final String token = CxLoginModel.getUserToken();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = HttpParamsUtil.creatInitParams(CxChangePwdActivity.this);
		params.put("token", token);
		params.put("original_pwd", encryptionPwd(oldPawString));
		params.put("new_pwd", encryptionPwd(newPawString));
		client.post(CXConfigManager.CHANGE_PASSWOED_URL, params, new AsyncHttpResponseHandler() { 
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					// getInt and getString both throw JSONException when their key is missing or
					// has the wrong type, so a reply without "code" or "msg" ends in the catch
					// block's failure toast; the msg value itself is not used.
					int code = obj.getInt("code");
					obj.getString("msg");
					
					if (CXResultCode.SUCCESSCODE==code) {
						ToastUtil.showToast(CxChangePwdActivity.this, "密码修改成功，请用新密码登陆");
						// Close-all is sent before open-login, so the login view is requested
						// after the existing stack, this screen included, has been told to close.
						sendCloseAllActivityAction();
						sendOpenLoginViewAction();
					}else {
						ToastUtil.showToast(CxChangePwdActivity.this, "修改密码失败，"+ExceptionType.getExceptionMsg(code));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(CxChangePwdActivity.this, "修改密码失败");
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Reports the failure with a fixed 500 value, whatever the actual error was,
				// before telling the user to check the network.
				HttpUtil.statError(500, "修改密码失败");
				ToastUtil.showToast(CxChangePwdActivity.this, "网络连接不稳定，请检查网络后重试");
			}
		});
	}
	
	/**
	 * MD5-hashes the password, then AES-encrypts it with the configured key and IV.
	 */
	private String encryptionPwd(String pwd){
		// findPassword in CxForgetPwdActivity builds its new_pwd field with the same MD5-then-AES
		// steps, so both flows send passwords in one format.
		return AesEncryptionUtil.encrypt(UserDateCacheUtil.Md5(pwd),
				CXConfigManager.getAesKey(), CXConfigManager.getAesIv());
	}
	
	
}
