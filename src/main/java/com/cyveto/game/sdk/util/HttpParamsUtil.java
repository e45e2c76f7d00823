/*
 * Builds the request parameter sets for the init and init-stat calls. Both contain fixed protocol
 * fields, a game id, a device UUID, a timestamp, the channel and the app version name. The stat
 * variant uses APP_ID instead of GAME_ID. It also rereads the channel from the assets and adds the
 * Wi-Fi MAC address and the Android ID.
 */
package com.cyveto.game.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.UUID;

public class HttpParamsUtil {

	public static RequestParams creatInitParams(Context context) {
		RequestParams params = new RequestParams();
		params.put("src", "401");
		params.put("gameId", CXConfigManager.getGAME_ID());  //游戏ID
		params.put("appid", CXConfigManager.getGAME_ID()); // APPID 
		// pid and mac both carry the device UUID string, not a hardware address. Each of the two
		// calls builds a new DeviceUuidUtil.
		params.put("pid", getDeviceUDID(context));
		params.put("platform", "android");
		params.put("mac", getDeviceUDID(context));
		
		params.put("sdkVersion", "1.1");
		params.put("time", formateTime());
		params.put("cpId", String.valueOf(111));
		params.put("version", "2.0");

		//通告渠道
		params.put("channelid", CXConfigManager.getCHANNEL_TYPE());
		params.put("channelType",  CXConfigManager.getCHANNEL_TYPE());
		// If the version lookup throws, both gameVersion and clientVersion are left out, and the
		// parameters are still returned.
		try {
			params.put("gameVersion", getVersionName(context));
			params.put("clientVersion", getVersionName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("deviceName", "");
		params.put("format", "json");
		return params;
	}
	
	
	public static RequestParams creatInitStatParams(Context context) {
		RequestParams params = new RequestParams();
		params.put("src", "401");
		params.put("gameId", CXConfigManager.getAPP_ID());  //游戏ID
		params.put("appid", CXConfigManager.getAPP_ID()); // APPID 
		params.put("pid", getDeviceUDID(context));
		params.put("platform", "android");
		params.put("mac", getDeviceUDID(context));
		
		params.put("sdkVersion", "1.1");
		params.put("time", formateTime());
		params.put("cpId", String.valueOf(111));
		params.put("version", "2.0");

		//通告渠道
		if(AssertUtil.getChannel(context)){
			params.put("channelid", CXConfigManager.getCHANNEL_TYPE());
			params.put("channelType",  CXConfigManager.getCHANNEL_TYPE());	
		}
		try {
			params.put("gameVersion", getVersionName(context));
			params.put("clientVersion", getVersionName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("deviceName", "");
		params.put("format", "json");
		
		// macid is the MAC address reported by the current Wi-Fi connection info, separate from
		// the UUID sent as mac.
		params.put("macid",getDeviceMac(context));
		params.put("androidId", getAndroidId(context));
		return params;
	}

	@SuppressLint("SimpleDateFormat")
	private static String formateTime() {
		long currTime = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(currTime);
	}




	private static String getDeviceUDID(Context context) {
		UUID uuid = new DeviceUuidUtil(context).getDeviceUuid();
		return uuid.toString();
	}
	
	private static String getDeviceMac(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return	info.getMacAddress();
	}
	
	private static String getAndroidId(Context context){
		return Settings.Secure.getString(context.getContentResolver(),	  Settings.Secure.ANDROID_ID); 

	}

	/**
	 * Throws PackageManager.NameNotFoundException if the package cannot be found. Both callers
	 * catch this.
	 */
	private static String getVersionName(Context context) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}

}
