/*
 * Resolves resource ids by name at runtime through Resources.getIdentifier, looking in the app's
 * own package. Each typed getter passes its resource type string to one shared lookup. A name that
 * is not found logs an error and yields 0. getStringFormResouse also loads the string text.
 */
package com.cyveto.game.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * 资源文件工具类，主要是资源读取
 */
public final class ResourcesUtil {
	/**
	 * 资源文件中drawable标记名称
	 */
	public static final String DRAWABLE = "drawable";

	/**
	 * 资源文件中layout标记名称
	 */
	public static final String LAYOUT = "layout";
	/**
	 * These values must match Android resource type names exactly, since they are passed straight
	 * to getIdentifier as defType.
	 */
	public static final String ID = "id";
	public static final String COLOR = "color";
	public static final String DIMEN = "dimen";
	public static final String STRING = "string";
	public static final String STYLE = "style";
	public static final String ANIM = "anim";
	
	
	/**
	 * 通过资源名称和资源类型读取资源文件ID
	 * 
	 * @param context
	 *            本框架中一般为当前activity 因为activity是Context子类，
	 * @param defType
	 *            与Resource.java中R文件标签相对应(如：id、layout、drawable...)
	 * @param nameId
	 *            资源的名称ID xml中指定的ID值，根据自己的项目要求写正确
	 * @return 返回读取到的resource中资源数值ID
	 */
	private static int getResourcesIdByName(Context context, String defType, String nameId) {
		Resources resources = context.getResources();
		// getIdentifier searches under context.getPackageName(), so the resource must belong to
		// the app's own package.
		int resId = resources.getIdentifier(nameId, defType, context.getPackageName());
		// A result of 0 means no resource matched. It is logged and still returned, so callers
		// must check for 0 themselves.
		if (resId == 0) {
			Log.e("com.pps.sdk", nameId + "资源文件读取不到！");
		}
		return resId;
	}
	
	public static int getAnimId(Context context, String name) {
		return getResourcesIdByName(context, ANIM, name);
	}

	/**
	 * 通过资源文件中drawable名称读取资源文件ID
	 * 
	 * @param context
	 *            本框架中一般为当前activity
	 * @param name
	 *            资源文件的名称ID 根据自己项目要求加上正确的后缀
	 * @return 返回读取到的resource中drawable资源数值的ID
	 */
	public static int getDrawableId(Context context, String name) {
		return getResourcesIdByName(context, DRAWABLE, name);
	}

	/**
	 * 通过资源文件中layout读取资源文件ID
	 * 
	 * @param context
	 *            本框架中一般为当前activity
	 * @param name
	 *            资源文件的名称ID 。xml加名称
	 * @return 返回读取到的resource中layout资源数值的ID
	 */
	public static int getLayoutId(Context context, String name) {
		return getResourcesIdByName(context, LAYOUT, name);
	}

	/**
	 * 通过资源文件中id读取资源文件ID
	 */
	public static int getViewID(Context context, String name) {
		return getResourcesIdByName(context, ID, name);
	}

	/**
	 * 通过资源文件中color读取资源文件ID
	 */
	public static int getColorId(Context context, String name) {
		return getResourcesIdByName(context, COLOR, name);
	}
	
	public static int getDimenId(Context context, String name) {
		return getResourcesIdByName(context, DIMEN, name);
	}
	
	/**
	 * 通过资源文件中string读取资源文件ID
	 */
	public static int getStringId(Context context, String name) {
		return getResourcesIdByName(context, STRING, name);
	}
	
	/**
	 *<pre>功能说明： 获取字符串,通过字符 id</pre>
	 */
	public static String getStringFormResouse(Context context, String name){
		// If the name is missing, the id here is 0, and getString then throws
		// Resources.NotFoundException instead of returning a value.
		return context.getResources().getString(getResourcesIdByName(context, STRING, name));
	}
	
	public static int getStyleId(Context context, String name) {
		return getResourcesIdByName(context, STYLE, name);
	}
	
	
}
