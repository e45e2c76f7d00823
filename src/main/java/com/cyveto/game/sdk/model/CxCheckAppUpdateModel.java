/*
 * Fetches version information from the stat server on a background task and shows an UpdateDialog
 * when the server version is newer than the installed package. checkAppUpdate builds the URL,
 * requestCheckUpdate runs the GET through AsyncHttp, and the callback parses the "versionInfo"
 * object with Gson. Parse and network failures reach the listener through updateVersionFailed.
 */
package com.cyveto.game.sdk.model;

import android.app.Activity;
import android.text.TextUtils;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.bean.CheckUpdateBean;
import com.cyveto.game.sdk.http.AsyncHttp;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.http.RestClient;
import com.cyveto.game.sdk.listener.CxCheckUpdateListener;
import com.cyveto.game.sdk.util.CheckUpdateUtil;
import com.cyveto.game.sdk.view.UpdateDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 *
 * 检测更新接口
 */

public class CxCheckAppUpdateModel extends AsyncHttp {

    /**
     * This key identifies the background task that doAsyncTask runs.
     */
    private static final String Key_Task = "CheckAppUpdateModel";

    public void checkAppUpdate(final Activity activity, final CxCheckUpdateListener listener) {
        requestCheckUpdate(new HttpResultAsyncCallback<String>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                // An empty response is silently ignored and the listener is not called.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONObject versionObj = obj.getJSONObject("versionInfo");
                        Gson gson = new Gson();
                        CheckUpdateBean checkUpdate = gson.fromJson(versionObj.toString(), CheckUpdateBean.class);
                        String oldVersion = CheckUpdateUtil.getPackageVersion(activity);
                        // The dialog appears only when checkVersion reports an update. Otherwise
                        // nothing is called on the listener.
                        if(CheckUpdateUtil.checkVersion(oldVersion,checkUpdate.getGameVersion())){
                            UpdateDialog dialog = new UpdateDialog(activity, checkUpdate,listener);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.updateVersionFailed("服务端没有数据!");
                    }
                }
            }

            @Override
            public void onException(Exception ie) {
                // Transport errors from RestClient arrive here.
                listener.updateVersionFailed("网络连接不稳定，请检查网络后重试");
            }

            @Override
            public void onCancelled() {

            }
        }, createCheckUpdateUrl());
    }

    /**
     * RestClient.get runs inside doAsyncTask under Key_Task, and its body string is handed to the
     * callback's onPostExecute.
     */
    public  void requestCheckUpdate(HttpResultAsyncCallback<String> viewUpdateCallback, final String url) {
        doAsyncTask(Key_Task, viewUpdateCallback, new DoAsyncTaskCallback<Void, String>() {
            @Override
            public String doAsyncTask(Void... params) throws Exception {
                return RestClient.get(url);
            }
        });
    }

    /**
     * The result is the base URL, then "?", then the query string from RequestParams with src
     * fixed at "401" and gameId from CXConfigManager.
     */
    public  String createCheckUpdateUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://stat.example:8080/statPlatform/showVersionInfo");
        buffer.append("?");
        RequestParams params = new RequestParams();
        params.put("src", "401");
        params.put("gameId", CXConfigManager.getAPP_ID());
        buffer.append(params.toString());
        return buffer.toString();
    }
}
