/*
 * Binds a phone number or an email to the logged-in account. Both public entry points go through
 * bind, which posts the token, the target account, an optional SMS code and an optional encrypted
 * password. On success it caches the account, reports the bind through CxMessageManager and
 * broadcasts a close request to the SDK activities.
 */
package com.cyveto.game.sdk.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.activity.CxBaseActivity;
import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.message.center.CxMessageManager;
import com.cyveto.game.sdk.util.AesEncryptionUtil;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.UserDateCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 绑定手机,邮箱相关接口
 */

public class CxBindAccountModel {

    /**
     * These values go out as the "type" parameter and also decide whether the SMS code is sent.
     */
    private final static String BIND_PHONE_TYPE ="phone";//bindPhone
    private final static String BIND_EMAILE_TYPE ="email";//bindEmail

    /**
     *
     * @param context
     * @param accountString
     * @param phonePaw
     * @param code
     */
    public static void bindPhone(Context context, String accountString, String phonePaw, String code) {

        // The code is sent only in this phone flow.
        bind(context,accountString,phonePaw,code,BIND_PHONE_TYPE);
    }

    /**
     *绑定邮箱账号
     * @param context
     * @param accountString
     * @param emailPawString
     */
    public static void bindEmail(Context context, String accountString, String emailPawString) {
         // The email flow passes a null code, and bind skips it.
         bind(context,accountString,emailPawString,null,BIND_EMAILE_TYPE);

    }

    private   static void bind(final Context context, final String accountString, final String password, final String code, String bindType){
        // The token is sent even when it is empty or null, unlike in CxAuthenticationCodeModel.
        String token = CxLoginModel.getUserToken();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = HttpParamsUtil.creatInitParams(context);
        params.put("token",token);
        params.put("to",accountString);
        params.put("type",bindType);

        // The code is added only for phone binds and only when it is non-empty.
        if(TextUtils.equals(BIND_PHONE_TYPE,bindType)){
            if(!TextUtils.isEmpty(code)){
                params.put("code",code);
            }
        }
        // The password is MD5-hashed and then AES-encrypted with the configured key and IV. If it
        // is empty, no password field is sent.
        if(!TextUtils.isEmpty(password)){
            String md5Pwd = UserDateCacheUtil.Md5(password);
            String encrypt = AesEncryptionUtil.encrypt(md5Pwd, CXConfigManager.getAesKey(),CXConfigManager.getAesIv());
            params.put("password",encrypt);
        }
        client.post(CXConfigManager.BIND_ACCOUNT_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.getInt("code");
                    String msg = obj.getString("msg");
                    // On success the steps run in this order: toast, cache the account with the
                    // plain password passed in, send the bind event, then broadcast so that
                    // receivers on ACTION close.
                    if(code==CXResultCode.SUCCESSCODE){
                        ToastUtil.showToast(context,"绑定用户成功");
                        UserDateCacheUtil.saveLoginUser(context, accountString,password,false);
                        CxMessageManager.getInstance().sentBindMessage(context,accountString);
                        Intent intent = new Intent();
                        intent.setAction(CxBaseActivity.ACTION);
                        // Receivers registered for CxBaseActivity.ACTION read "type" to decide
                        // what to do, and here it asks them to close.
                        intent.putExtra("type", "close");
                        context.sendBroadcast(intent);
                    }else {
                        // The message is the mapped text for the code, for example "绑定失败,用户不存在"
                        // for -10007.
                        ToastUtil.showToast(context,"绑定失败,"+ ExceptionType.getExceptionMsg(code));
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context,"绑定失败");
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The failure is recorded with a fixed 500, and the toast shows the throwable's
                // message.
                HttpUtil.statError(500,"绑定用户失败");
                ToastUtil.showToast(context,"绑定失败,"+ error.getMessage());
            }
        });
    }
}
