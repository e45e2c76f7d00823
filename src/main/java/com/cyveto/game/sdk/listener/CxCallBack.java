/*
 * Abstract adapter that joins the login and payment callbacks and gives each one an empty body, so
 * a subclass overrides only the events it cares about.
 */
package com.cyveto.game.sdk.listener;

import com.cyveto.game.sdk.bean.CxUserInfo;

public abstract class CxCallBack implements CxLoginInterface,CxPaymentCallBack{

    public  void loginSuccess(CxUserInfo usrInfo){};

    public  void loginError( int code,String errorMsg){};

    public  void logoutSuccess(){};

    public  void logoutError(int code, String errorMsg){};

    public  void paymentScuess(){};

    public  void paymentCancel(){};

    public  void paymentError(String errorString){};
}
