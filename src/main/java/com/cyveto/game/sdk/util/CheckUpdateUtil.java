/*
 * Reads the installed app's version name and compares dotted version strings numerically, part by
 * part.
 */
package com.cyveto.game.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本检查工具
 */
public class CheckUpdateUtil {

	/**
	 * 获取当前应用的版本名
	 */
	public static String getPackageVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * 逐段比较点分版本号，新版本高于旧版本时返回true，如 1.2 &lt; 1.2.1 &lt; 1.10
	 */
	public static boolean checkVersion(String oldVersion, String newVersion) {
		// Parts compare as integers and a missing part counts as 0: for 1.2 against 1.2.1 part
		// three is 0 against 1, giving true; for 1.9 against 1.10 part two is 9 against 10, giving
		// true. Equal versions such as 1.2 and 1.2.0 give false, and a non-numeric part such as 2b
		// throws NumberFormatException.
		String[] olds = oldVersion.split("\\.");
		String[] news = newVersion.split("\\.");
		for (int i = 0; i < Math.max(olds.length, news.length); i++) {
			int oldPart = i < olds.length ? Integer.parseInt(olds[i].trim()) : 0;
			int newPart = i < news.length ? Integer.parseInt(news[i].trim()) : 0;
			if (newPart != oldPart) {
				return newPart > oldPart;
			}
		}
		return false;
	}
}
