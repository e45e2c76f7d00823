/*
 * Shows a fixed customer-support screen: it inflates the layout found by name through
 * ResourcesUtil, fills four text views with contact and service-hours text, and closes when the
 * cancel button is pressed.
 */
package com.cyveto.game.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyveto.game.sdk.util.ResourcesUtil;

public class CustomerActivity extends CxBaseActivity {
	private TextView qqCustomer1;
	private TextView qqCustomer2;
	private TextView qqCustomer3;
	private TextView qqCustomer4;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "customer_layout"));

		qqCustomer1 = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"customer_1"));
		qqCustomer2 = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"customer_2"));
		qqCustomer3 = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"customer_3"));
		qqCustomer4 = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"customer_4"));
		
		cancelButton = (Button) findViewById(ResourcesUtil.getViewID(this, "cancel"));
		// Cancel only finishes this screen; nothing is returned to the caller.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// These four lines are set in code, not read from string resources, so changing the
		// contact details means editing these calls.
		qqCustomer1.setText("玩家交流群：100000001");//玩家交流群
		qqCustomer2.setText("客服电话：4000-000-000");//客服电话
		qqCustomer3.setText("官方客服QQ：100000002");
		qqCustomer4.setText("服务时间：周一到周五10:00-19:00");
		
	}
}
