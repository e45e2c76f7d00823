/*
 * Account-center screen for the logged-in user. onCreate binds the views and shows the cached
 * user's nickname, then posts uid and token to the center-info URL; the asynchronous reply shows
 * or hides the email and phone rows. One onClick routes every icon: it either logs out and reopens
 * login, opens the password, recovery or support screens, or shows a toast for items not yet
 * available. Both the initial fill and the request read the user from CxLoginModel, and neither
 * does anything when that user is null.
 */
package com.cyveto.game.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXPlatform;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.bean.CxUserInfo;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.listener.CxCallBack;
import com.cyveto.game.sdk.model.CxLoginModel;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CxAccountCenterActivity extends CxBaseActivity implements
		View.OnClickListener {
	private ImageView changeAccount;
	private ImageView changePW;
	private ImageView findPW;
	private ImageView cxClient;
	private ImageView accountInfo;
	private ImageView payInfo;

	private TextView userId, userPhone, userEmail;
	private TextView titleuserId, titleuserPhone, titleuserEmail;
	private ImageView close;
	private Button backGame;
	private static final String TAG = "CxAccountCenterActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "account_center"));
		// initView must run first because the response callback writes to the phone and email
		// views it binds.
		initView();
		startRequestUserInfo();
	}

	/**
	 * 请求用户信息接口，来显示电子邮箱、手机号等信息
	 * 
	 */
	private void startRequestUserInfo() {
		// With no cached user nothing is requested, so the email and phone rows keep the
		// visibility the layout gives them.
		CxUserInfo user = CxLoginModel.getUser();

		if (user != null) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = HttpParamsUtil.creatInitParams(this);
			String token = CxLoginModel.getUserToken();
			// Concatenating with an empty string turns the numeric user id into the string the
			// request parameter takes.
			String uid = "" + user.getUser_id();

			params.put("uid", uid);
			params.put("token", token);

			client.post(CXConfigManager.CENTER_INFO_URL, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								int code = obj.getInt("code");
								String msg = obj.getString("msg");
								// Only SUCCESSCODE (1) is handled; any other code, such as
								// ERRORLOGIN (0), leaves the screen as it is, and msg is read but
								// never shown.
								if (CXResultCode.SUCCESSCODE == code) {
									// data is a string field that itself holds JSON, so it is
									// parsed a second time; getString throws if email or phone is
									// missing, and the catch below stops the updates at that key.
									String data = obj.getString("data");
									JSONObject user_data = new JSONObject(data);
									if (user_data != null) {
										String uEmail = user_data
												.getString("email");
										String uPhone = user_data
												.getString("phone");
										// An empty value hides both the label and the value, so a
										// user with only a phone sees the phone row and no email
										// row.
										if (!TextUtils.isEmpty(uEmail)) {
											titleuserEmail
													.setVisibility(View.VISIBLE);
											userEmail
													.setVisibility(View.VISIBLE);
											userEmail.setText(uEmail);
										} else {
											titleuserEmail
													.setVisibility(View.GONE);
											userEmail
													.setVisibility(View.GONE);
										}

										if (!TextUtils.isEmpty(uPhone)) {
											titleuserPhone
													.setVisibility(View.VISIBLE);
											userPhone
													.setVisibility(View.VISIBLE);
											userPhone.setText(uPhone);
										} else {
											titleuserPhone
													.setVisibility(View.GONE);
											userPhone.setVisibility(View.GONE);
										}

									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A failed request is only reported through HttpUtil.statError with
							// code 500; the user sees no message.
							HttpUtil.statError(500, "进入用户中心失败");
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		if (v == close) {
			finish();
		} else if (v == backGame) {
			finish();
		} else if (v == changeAccount) {
			// The login screen opens only from logoutSuccess, so a logout that does not succeed
			// leaves the user on this screen.
			CXPlatform.getInstance().logout(this, new CxCallBack() {
				@Override
				public void logoutSuccess() {
					super.logoutSuccess();
					Intent intent = new Intent(CxAccountCenterActivity.this,
							CxLoginActivity.class);
					startActivity(intent);
				}
			});
		} else if (v == changePW) {
			Intent intent = new Intent(this, CxChangePwdActivity.class);
			startActivity(intent);
		} else if (v == findPW) {
			Intent intent = new Intent(this, CxForgetPwdActivity.class);
			startActivity(intent);
		} else if (v == cxClient) {
			Intent intent = new Intent(this, CustomerActivity.class);
			startActivity(intent);
		} else if (v == accountInfo) {
			ToastUtil.showToast(this, "功能尚未推出，请期待！");
		} else if (v == payInfo) {
			ToastUtil.showToast(this, "功能尚未推出，请期待！");
		}

	}

	private void initView() {
		titleuserId = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"center_user"));
		titleuserPhone = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"center_user_phone"));
		titleuserEmail = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"center_email"));

		userId = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"center_user_id"));
		userPhone = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"center_user_phone_number"));
		userEmail = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"center_user_email"));

		close = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"center_close"));
		backGame = (Button) findViewById(ResourcesUtil.getViewID(this,
				"backtogame"));

		changeAccount = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"change_account"));
		changePW = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"change_pw"));
		findPW = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"find_pw"));
		cxClient = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"cx_client"));

		accountInfo = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"personal_info"));
		payInfo = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"pay_info"));

		// All eight clickable views share this activity as listener, so a new button needs a
		// field, a listener line here and a branch in onClick.
		close.setOnClickListener(this);
		backGame.setOnClickListener(this);
		changeAccount.setOnClickListener(this);
		changePW.setOnClickListener(this);
		findPW.setOnClickListener(this);
		cxClient.setOnClickListener(this);
		accountInfo.setOnClickListener(this);
		payInfo.setOnClickListener(this);

		//初始化数据
		CxUserInfo user = CxLoginModel.getUser();
		if (user != null) {
			titleuserId.setVisibility(View.VISIBLE);
			userId.setVisibility(View.VISIBLE);
			// The field labelled as user id shows the nickname; the numeric id is only sent in the
			// request.
			userId.setText(user.getNick_name());
		}

	}

}
