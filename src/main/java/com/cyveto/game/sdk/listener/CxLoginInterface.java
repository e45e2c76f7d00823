/*
 * Package-private login and logout callbacks, which outside code reaches through CxCallBack.
 */
package com.cyveto.game.sdk.listener;

import com.cyveto.game.sdk.bean.CxUserInfo;

interface CxLoginInterface {

     void loginSuccess(CxUserInfo usrInfo);

     void loginError( int code,String errorMsg);

     void logoutSuccess();

     void logoutError(int code, String errorMsg);
}
