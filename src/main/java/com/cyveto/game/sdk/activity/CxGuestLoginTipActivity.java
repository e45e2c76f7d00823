/*
 * Shows a prompt that lets a guest user bind an email or a phone, or dismiss the prompt. Either
 * bind choice opens CxBindAcctountActivity and passes the chosen kind in the BIND_TYPE extra.
 * Cancel just closes this screen.
 */
package com.cyveto.game.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyveto.game.sdk.util.ResourcesUtil;

public class CxGuestLoginTipActivity extends CxBaseActivity implements View.OnClickListener{
	/**
	 * Key of the extra that carries one of the two values below: 1 for phone, 2 for email.
	 */
	public final static String BIND_TYPE = "bind_type";
	public static final int BIND_PHONE = 1;
	public static final int BIND_EMAIL = 2;
    private Button mBindEmail;
    private Button mBindPhone;
    private Button mBindCancel;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "guest_login_tips"));
		mBindEmail = (Button) findViewById(ResourcesUtil.getViewID(this, "bind_email"));
		mBindPhone = (Button) findViewById(ResourcesUtil.getViewID(this, "bind_phone"));
		mBindCancel = (Button) findViewById(ResourcesUtil.getViewID(this, "bind_cancel"));
		mBindEmail.setOnClickListener(this);
		mBindPhone.setOnClickListener(this);
		mBindCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the buttons found in onCreate. This screen is not
		// finished after it starts the bind screen, so returning from there lands here again.
		if(v == mBindEmail){
			Intent intent=new Intent(this,CxBindAcctountActivity.class);
			intent.putExtra(BIND_TYPE, BIND_EMAIL);
			startActivity(intent);
		}else if(v == mBindPhone){
			Intent intent=new Intent(this,CxBindAcctountActivity.class);
			intent.putExtra(BIND_TYPE, BIND_PHONE);
			startActivity(intent);
		}else if(v == mBindCancel){
			finish();
		}
	}

}
