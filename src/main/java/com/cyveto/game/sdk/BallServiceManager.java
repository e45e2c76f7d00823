/*
 * Shows a floating "account" text view over other apps once the overlay permission is granted, and
 * opens CxAccountCenterActivity in a new task when it is tapped. The static field holds the view,
 * and this code never clears it. Once one view has been added, later calls return at once, so the
 * ball is added at most once per process.
 */
package com.cyveto.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyveto.game.sdk.activity.CxAccountCenterActivity;
import com.cyveto.game.sdk.util.ResourcesUtil;

/**
 * 登录后悬浮在游戏上方的小球，点击打开用户中心
 */
public class BallServiceManager {

	/**
	 * Non-null only after a view has passed the permission check and been created; its being set
	 * is the sole guard against adding a second ball.
	 */
	private static TextView sBall;

	/**
	 * 显示悬浮球；未获得悬浮窗权限时不显示
	 */
	public static void showBall(Context context) {
		// The view, the click handler and the window are all tied to the application context, so
		// none of them holds the caller, such as an activity, after it ends.
		final Context appContext = context.getApplicationContext();
		if (sBall != null || !Settings.canDrawOverlays(appContext)) {
			return;
		}
		sBall = new TextView(appContext);
		sBall.setText("账号");
		sBall.setGravity(Gravity.CENTER);
		sBall.setTextColor(appContext.getResources().getColor(ResourcesUtil.getColorId(appContext, "white")));
		sBall.setBackgroundResource(ResourcesUtil.getDrawableId(appContext, "ball"));
		sBall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(appContext, CxAccountCenterActivity.class);
				// Starting an activity from a non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			}
		});
		// TYPE_APPLICATION_OVERLAY is the overlay window type that the permission checked above
		// allows. FLAG_NOT_FOCUSABLE leaves key input with the game window underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Pins the ball to the top-left corner, with no x or y offset set.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(sBall, params);
	}
}
