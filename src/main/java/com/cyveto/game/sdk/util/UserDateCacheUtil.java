/*
 * Stores a game SDK's login state in the private "BFUserInfo" SharedPreferences and copies account
 * data to a JSON file at <filesDir>/BFgame/data.txt. Username-to-password pairs are kept as a JSON
 * map string under "AllLoginUser". Readers check preferences first and fall back to the file only
 * when the key is absent. saveLoginUser writes to both stores, while third-party login data,
 * option flags and the device id live only in preferences. Every file read or write is skipped
 * unless external storage reports mounted, and Md5 is a standalone hex-digest helper.
 */
package com.cyveto.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.cyveto.game.sdk.CXConfigManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserDateCacheUtil {
    /**
     * Name of the preferences file that every accessor here opens in MODE_PRIVATE.
     */
    private static final String BF_USERINFO = "BFUserInfo";

    // MD5加密
    public static String Md5(String string) {
        MessageDigest digest;
        try {
            // Null or empty input returns "" before any digest is made, the same value returned
            // when MD5 is unavailable.
            if (TextUtils.isEmpty(string)) {
                return "";
            }
            digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(string.getBytes());// 传入要加密的字符串
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        byte[] messageDigest = digest.digest();
        // Create Hex String
        StringBuffer hexString = new StringBuffer();
        // 字节数组转换为 十六进制 数
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking removes the sign so each byte maps to 0..255; byte -1 becomes 255 and then
            // "ff".
            int temp = messageDigest[i]&0xFF;
            String shaHex = Integer.toHexString(temp);
            // Pads single-digit values, so 0x0A gives "a" and then "0a", keeping the output at 32
            // hex characters for MD5's 16 bytes.
            if (temp<=0x0F) {
                shaHex="0"+shaHex;
            }
            hexString.append(shaHex);
        }
        return hexString.toString();
    }

    // 用于记录用户登录信息

    public static void saveLoginUser(Context context, String username, String password,boolean isGuestUser) {

            // The guest flag is committed before the empty check below, so it is stored even when
            // the credentials are then rejected.
            setGuestFlag(context,isGuestUser);// 设置游客标识

            // If either value is null or empty, nothing else is saved: no last name, no map entry
            // and no file write.
            if ((username == null) || ("".equals(username))
                || (password == null) || ("".equals(password))) {
            return;
        }

        username.trim();
        password.trim();

        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();

        // save the last time user
        editSp.putString("LastLoginName", username);

        // Gson对象
        GsonBuilder builder = new GsonBuilder();
        // Expose注释
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();

        // The file is read only when the preference key is missing entirely, for example after the
        // preferences were cleared.
        String AllLoginUserJson = sp.getString("AllLoginUser", null);
        if(AllLoginUserJson==null){
        	AllLoginUserJson = getCacheDataByKey(context, "AllLoginUser");
        }
        Map<String, String> AllLoginUser = null;
        // A missing or empty JSON string starts a new map. Otherwise the string is parsed, and
        // malformed JSON makes Gson throw out of this method.
        if ((AllLoginUserJson == null) || ("".equals(AllLoginUserJson))) {
            AllLoginUser = new HashMap();
        } else {
            AllLoginUser = gson.fromJson(
                AllLoginUserJson, new TypeToken<Map<String, String>>() {
                }.getType());
        }
        // Removing and then putting replaces the old password, so a repeated username keeps a
        // single entry with the latest password.
        if (AllLoginUser.containsKey(username)) {
            AllLoginUser.remove(username);
        }
        AllLoginUser.put(username, password);
        editSp.putString("AllLoginUser", gson.toJson(AllLoginUser));
        // Marks the current login as username/password and clears the flag that saveThirdLoginUser
        // sets to true.
        editSp.putBoolean("isThird",false);
        // commit() writes synchronously before the file mirror below reads the file again; its
        // boolean result is ignored.
        editSp.commit();

        // "gameids" exists only in the file and joins game ids with "∑". With "g1∑g2" and current
        // id "g3" it becomes "g1∑g2∑g3"; with current id "g2" it stays unchanged.
        String gameIdsJson = getCacheDataByKey(context, "gameids");
        if ((gameIdsJson != null) && (!"".equals(gameIdsJson))) {
            if (!Arrays.asList(gameIdsJson.split("∑")).contains(CXConfigManager.getGAME_ID())) {
                gameIdsJson = gameIdsJson + "∑" + CXConfigManager.getGAME_ID();
            }
        } else {
            gameIdsJson = CXConfigManager.getGAME_ID();
        }
        // The file holds one flat object of strings. AllLoginUser is nested as an already-encoded
        // JSON string, for example {"AllLoginUser":"{\"a\":\"p\"}"}, so readers parse it a second
        // time.
        HashMap map = new HashMap();
        map.put("LastLoginName", username);
        map.put("AllLoginUser", gson.toJson(AllLoginUser));
        map.put("gameids", gameIdsJson);
        // The whole file is rewritten with exactly these three keys, so any other key previously
        // in it is dropped.
        saveCacheDataToSDCard(context, gson.toJson(map));
    }

    // 用于记录第三方登录信息
    public static void saveThirdLoginUser(Context context, int loginType,
        String loginToken,String nickName) {
        // Third-party data goes only to preferences, not the file. LastLoginName is set to the
        // nickname, so getLastLoginUser returns it afterward.
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        editSp.putString("LastLoginName", nickName);
        editSp.putInt("loginType", loginType);
        editSp.putString("loginToken", loginToken);
        editSp.putString("nickName", nickName);
        // Setting this to true lets getIsThirdLogin tell this path apart from saveLoginUser, which
        // writes false.
        editSp.putBoolean("isThird",true);

        editSp.commit();
    }
    
    /**
     * 判断是否为三方登录
     * @param context
     * @return
     */
    public static boolean getIsThirdLogin(Context context){
       SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
       // Returns false when neither save method has run yet.
       return sp.getBoolean("isThird", false);
    } 
    
    /**
     * 获取三方登录类型
     * @param context
     * @return
     */
    public static int getThirdLoginType(Context context){
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        // Returns -1 when no third-party login has been saved.
        return sp.getInt("loginType", -1);
     } 

    /**
     * 设置当前登录是否为以游客登录
     * @param context
     * @param flag
     */
    public static void setGuestFlag(Context context,boolean flag){
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        // The key is spelled "guestLoin" and must match the one read in getGuestFlag.
        editSp.putBoolean("guestLoin", flag);
        editSp.commit();
    }

    /**
     * 获取当前登录是否为游客登录的标识
     * @param context
     * @return
     */
    public static boolean getGuestFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        return sp.getBoolean("guestLoin", false);
    }

    /**
     * 获取最后一次登录成功的用户名，如果没有值，返回空字符串
     * 
     * @param context
     * @return
     */
    public static String getLastLoginUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        // Reads preferences only; unlike AllLoginUser, there is no file fallback here.
        return sp.getString("LastLoginName", "");
    }
    
    /**
     * 获取第三方类型
     * @param context
     * @return
     */
    public static String getLoginType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        // The contains check returns "" for a type that was never set, instead of "-1"; a stored 2
        // gives "2".
        return sp.contains("loginType") ? String.valueOf(sp.getInt("loginType", -1)) : "";
    }
    
    /**
     * 获取第三方token
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        return sp.getString("loginToken", "");
    }
    
    /**
     * 获取第三方nickname
     * @param context
     * @return
     */
    public static String getNickName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        return sp.getString("nickName", "");
    }

    public static Set<String> getAllLoginUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        String allLoginUserJson = sp.getString("AllLoginUser", null);
        if(allLoginUserJson==null){
        	// This uses the same preferences-then-file lookup order as saveLoginUser.
        	allLoginUserJson = getCacheDataByKey(context, "AllLoginUser");
        }
        // Missing or whitespace-only data returns null rather than an empty set, so callers must
        // check for null.
        if ((allLoginUserJson != null)&& (allLoginUserJson.trim().length() > 0)) {
            GsonBuilder builder = new GsonBuilder();
            // Expose注释
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            Map<String, String> allLoginUsers = gson
                .fromJson(allLoginUserJson, new TypeToken<Map<String, String>>() {
                }.getType());
            // Returns the keys of a map freshly parsed on each call, so changing the set does not
            // touch stored data.
            return allLoginUsers.keySet();
        }
        return null;
    }

    public static String getPasswordByUsername(Context context,String username) {
        // A blank username returns "" without opening either store.
        if ((username == null) || ("".equals(username))) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        String allLoginUserJson = sp.getString("AllLoginUser", null);
        if(allLoginUserJson==null){
        	allLoginUserJson = getCacheDataByKey(context, "AllLoginUser");
        }
        if ((allLoginUserJson != null)
            && (allLoginUserJson.trim().length() > 0)) {
            GsonBuilder builder = new GsonBuilder();
            // Expose注释
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            Map<String, String> allLoginUsers = gson
                .fromJson(allLoginUserJson, new TypeToken<Map<String, String>>() {
                }.getType());
            // An unknown user returns "", the same as when no account data is stored at all.
            if (allLoginUsers.containsKey(username)) {
                return allLoginUsers.get(username);
            }
        }
        return "";
    }

    public static boolean getCanAutoLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        // Each option flag below is stored under its own key with its own default; autoLogin
        // defaults to false.
        return sp.getBoolean("autoLogin", false);
    }

    public static void setCanAutoLogin(Context context, boolean canAutoLogin) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        editSp.putBoolean("autoLogin", canAutoLogin);
        editSp.commit();
    }

    public static boolean getUserCenterCanWord(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        return sp.getBoolean("userCenterWork", false);
    }

    public static void setUserCenterCanWord(Context context, boolean canWork) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        editSp.putBoolean("userCenterWork", canWork);
        editSp.commit();
    }

    public static boolean getCanGuestLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        return sp.getBoolean("canguestlogin", false);
    }

    public static void setCanGuestLogin(Context context, boolean can) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        editSp.putBoolean("canguestlogin", can);
        editSp.commit();
    }

    public static boolean getIsAutoLoginChoose(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        // Defaults to true, unlike the other flags, so an unset value counts as chosen.
        return sp.getBoolean("autoLoginType", true);
    }

    public static void setIsAutoLoginChoose(Context context, boolean isAuto) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        editSp.putBoolean("autoLoginType", isAuto);
        editSp.commit();
    }

    public static void setMacId(Context context, String macId) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        editSp.putString("macId", macId);
        editSp.commit();
    }

    public static String getMacId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        return sp.getString("macId", "");
    }

    public static void setFisrtBoot(Context context, boolean firstboot) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSp = sp.edit();
        editSp.putBoolean("firstboot", firstboot);
        editSp.commit();
    }

    public static boolean isFirstBoot(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BF_USERINFO, Context.MODE_PRIVATE);
        // Defaults to true, so this reports a first boot until setFisrtBoot stores false.
        return sp.getBoolean("firstboot", true);
    }
    
    public static void saveCacheDataToSDCard(Context context, String content) {
        // Writing requires external storage to be mounted even though the target is under
        // getFilesDir(). When it isn't mounted, the file is left as it was.
        if (!verifyUnmountedSDCard()) {
            return;
        }
        File cacheDir = context.getFilesDir();// 应用私有目录，其他应用不可读
        // The path is <filesDir>/BFgame/data.txt, the same one getCacheDataFromSDCard builds.
        cacheDir = new File(cacheDir.getPath() + "/BFgame");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String cacheDataName = cacheDir.getPath() + "/data.txt";

        File cacheDataFile = new File(cacheDataName);
        BufferedWriter br = null;
        try {
            if (!cacheDataFile.exists()) {
                cacheDataFile.createNewFile();
            }
            // FileWriter opened without append truncates the file, so the new content fully
            // replaces the old.
            br = new BufferedWriter(new FileWriter(cacheDataFile));

            br.write(content);
            br.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static String getCacheDataByKey(Context context,String key){
        // A null map (storage not mounted, no file, or a failed parse) is treated the same as a
        // missing key and returns null.
        Map<String, String> cacheData = getCacheDataFromSDCard(context);
        if(null != cacheData && cacheData.containsKey(key)){
            return cacheData.get(key);
        }else{
            return null;
        }
    } 
    
    public static Map<String, String> getCacheDataFromSDCard(Context context) {
        if (!verifyUnmountedSDCard()) {
            return null;
        }
        File cacheDir = context.getFilesDir();// 应用私有目录，其他应用不可读
        cacheDir = new File(cacheDir.getPath() + "/BFgame");
        if (!cacheDir.exists()) {
            return null;
        }
        String cacheDataName = cacheDir.getPath() + "/data.txt";

        File cacheDataFile = new File(cacheDataName);
        if (!cacheDataFile.exists()) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream( cacheDataFile)));
            // Only the first line is read. Gson's default toJson output has no line breaks, so the
            // object written by saveCacheDataToSDCard fits on one line.
            String cacheString = br.readLine();
            GsonBuilder builder = new GsonBuilder();
            // Expose注释
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            // For an empty file, readLine returns null and Gson returns null for null input, so
            // the caller sees null.
            return gson
                .fromJson(cacheString, new TypeToken<Map<String, String>>() {
                }.getType());
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception, including malformed JSON, is printed and the method returns
            // null.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    

    public static boolean verifyUnmountedSDCard() {

        // Only MEDIA_MOUNTED returns true. Removed, read-only and every other state return false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {// 如果挂载
            return true;
        } else if (state.equals(Environment.MEDIA_REMOVED)) {
            return false;
        }
        return false;
    }

}
