/*
 * Loads the channel id from a properties file bundled in the assets and stores it in
 * CXConfigManager, returning whether the file could be read.
 */
package com.cyveto.game.sdk.util;

import android.content.Context;

import com.cyveto.game.sdk.CXConfigManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssertUtil {
	
	/**
	 * 从assets读取渠道号并保存到配置中
	 * @return 读取成功返回true，否则返回false
	 */
	public static boolean getChannel(Context context) {
		InputStream is = null;
		try {
			is = context.getAssets().open("cx_packetid.properties");
			Properties properties = new Properties();
			properties.load(is);
			// If the file has no qudaoId key, "cx_test" is stored, and the method still returns
			// true.
			String channel = properties.getProperty("qudaoId", "cx_test");
			CXConfigManager.setCHANNEL_TYPE(channel);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when opening or loading the asset throws an IOException. In that case the
		// configured channel is left unchanged.
		return false;
	}
}
