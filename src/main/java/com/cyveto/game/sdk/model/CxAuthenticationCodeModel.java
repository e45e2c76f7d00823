/*
 * Sends verification codes and checks them over HTTP, and reports the results to the caller's
 * Handler as Message what values. getAuthenticationCode treats the account as a phone or an email,
 * builds parameters for the given VerfyCodeType and posts them to a URL chosen by that type. A
 * blocking progress dialog shows while the request runs. verfyCode posts the typed code and
 * answers with VERIFY_CODE_SUCCESS or VERIFY_CODE_FAILED. Both methods add the login token when
 * one exists.
 */
package com.cyveto.game.sdk.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.exception.ExceptionType;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.util.HttpParamsUtil;
import com.cyveto.game.sdk.util.HttpUtil;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.game.sdk.util.ToastUtil;
import com.cyveto.game.sdk.util.VerifyUtil;
import com.cyveto.game.sdk.view.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 发送短信验证码 相关接口
 */

public class CxAuthenticationCodeModel {

    /**
     * These are Message what values. The two sending codes differ, so the receiver knows whether a
     * phone or an email code went out.
     */
    public static final int GET_EMAIL_AUTHENTICATION_CODE =88888;//发送邮箱验证码回调码
    public static final int GET_PHONE_AUTHENTICATION_CODE =99999;//发送手机验证码回调码
    public static final int VERIFY_CODE_SUCCESS =1;//校验验证码成功回调码
    public static final int VERIFY_CODE_FAILED =-1;//校验验证码失败回调码

    /**
     * getAuthenticationCode uses this without a null check on a successful reply, so it must be
     * non-null there. verfyCode checks it for null before each use.
     */
    private Handler mHandler;

    public CxAuthenticationCodeModel(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 发送验证码
     * @param context
     * @param accountName 当前手机号码 或者邮箱
     * @param codeType 验证码类型
     */
    public void getAuthenticationCode(final Context context, final String accountName, VerfyCodeType codeType) {
        // With no network the method shows a toast and returns, and the handler gets no message.
        if(!VerifyUtil.isNetworkAvailable(context)){
            ToastUtil.showToast(context, ResourcesUtil.getStringFormResouse(context,"network_error"));
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = HttpParamsUtil.creatInitParams(context);

        // An account that VerifyUtil accepts as a phone number gives "phone" and 99999. Anything
        // else, including a malformed address, is treated as email and gives 88888.
        String type = VerifyUtil.isPhoneNumber(accountName) ? "phone" : "email";
        final int callBackCode = TextUtils.equals(type,"phone")?GET_PHONE_AUTHENTICATION_CODE:GET_EMAIL_AUTHENTICATION_CODE;

        switch (codeType){

            // Only "type" and "to" are sent here, so an email account also takes this branch, with
            // type "email".
            case BindPhone:

                params.put("type",type);

                params.put("to",accountName);

                break;
            // The account goes out as "username" and again under the key that matches its type.
            case FindPassword:

                params.put("username",accountName);

                params.put("type",type);

                if(callBackCode==GET_EMAIL_AUTHENTICATION_CODE){
                    params.put("email",accountName);
                }else{
                    params.put("phone",accountName);
                }
                break;
            // Register sends only the username and no type.
            case Register:

                params.put("username",accountName);
                break;

            default:
                break;
        }

        // The token is added only when it is non-empty, so a logged-out user sends none.
        String token = CxLoginModel.getUserToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token",token);
        }

        // The endpoint depends on codeType, while the parameters above depend on both codeType and
        // the account format.
        String url = CXConfigManager.getAuthenticationCodeUrl(codeType);

        client.post(url,params,new AsyncHttpResponseHandler() {
            // This dialog belongs to one request. It is created in onStart and dismissed in both
            // outcomes.
            ProgressDialog dialog;
            @Override
            public void onStart() {
                super.onStart();
                dialog = ProgressDialog.createDialog(context);
                dialog.setMessage("正在发送验证码...");
                // The dialog is not cancelable, so the user cannot dismiss it before the server
                // answers.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.getInt("code");
                    String msg = obj.getString("msg");
                    // A failure code shows its mapped message and returns before the success
                    // toast, and the handler is not notified. For example, -10012 shows the "too
                    // fast" text.
                    if (CXResultCode.SUCCESSCODE != code) {
                        ToastUtil.showToast(context, ExceptionType.getExceptionMsg(code));
                        return;
                    } else {
                        mHandler.obtainMessage(callBackCode).sendToTarget();
                    }
                    ToastUtil.showToast(context, "验证码发送成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "发送验证码失败,请重试");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The error is recorded with a fixed 500, whatever the real failure was.
                HttpUtil.statError(500,"发送验证码失败");
                ToastUtil.showToast(context, "网络连接不稳定，请检查网络后重试");
            }
        });
    }

    /**
     * 校验验证码
     * @param context
     * @param username 手机号 或者邮箱
     * @param inputCode 输入的验证码
     */
    public void verfyCode(final Context context, final String username, String inputCode) {

        // Unlike sending, checking does no network test and shows no progress dialog.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = HttpParamsUtil.creatInitParams(context);

        String token = CxLoginModel.getUserToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token",token);
        }
        // The type is worked out the same way as when the code was sent, so both requests name the
        // account consistently.
        String type = VerifyUtil.isPhoneNumber(username) ? "phone" : "email";
        params.put("username", username);
        params.put("type",type);

        params.put("code",inputCode);
        // The URL is fixed here and is not taken from CXConfigManager.
        client.post("http://sdk.example/user/resetpwdcheck", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.getInt("code");
                    // In these callbacks each path sends exactly one message when mHandler is set.
                    // A success code sends SUCCESS, while any other code, a parse error or a
                    // transport failure sends FAILED.
                    if(CXResultCode.SUCCESSCODE !=code){
                        if(null!=mHandler){
                            mHandler.obtainMessage(VERIFY_CODE_FAILED).sendToTarget();
                        }
                        return;
                    }else{
                        if(null!=mHandler){
                            mHandler.obtainMessage(VERIFY_CODE_SUCCESS).sendToTarget();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if(null!=mHandler){
                        mHandler.obtainMessage(VERIFY_CODE_FAILED).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if(null!=mHandler){
                    mHandler.obtainMessage(VERIFY_CODE_FAILED).sendToTarget();
                }
            }
        });
    }

}
