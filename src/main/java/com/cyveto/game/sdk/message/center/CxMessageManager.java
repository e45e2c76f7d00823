package com.cyveto.game.sdk.message.center;

import android.content.Context;

import com.cyveto.game.sdk.bean.PayResultInfo;
import com.cyveto.game.sdk.model.CxSendStatusToServer;

/**
 *
 * 消息中心接口调用管理类
 */

public class CxMessageManager {

    private static CxMessageManager sMessageManager = null;

    /**
     * Creates one shared instance on the first call. The manager keeps no state of its own, and
     * each method builds a new CxSendStatusToServer for every event.
     */
    public static CxMessageManager getInstance(){
        if(sMessageManager == null){
            sMessageManager = new CxMessageManager();
        }

        return sMessageManager;
    }

    /**
     * 发送开始游戏的消息
     * @param context activity上下文
     */
    public void sentStartGameMessage(Context context){
        new CxSendStatusToServer(context).startGame();

    }

    /**
     * 发送创建角色的数据
     * @param context
     * @param roleName
     * @param serverID
     */
    public void sentCreatRoleMessage(Context context,String roleName,int serverID){
        // serverId is static on CxSendStatusToServer. It must be set before the event object is
        // built, and it stays set for later events until it is reassigned.
        CxSendStatusToServer.serverId = serverID;
        new CxSendStatusToServer(context).creatRoleEvent();
    }

    /**
     * 发送登入游戏的消息
     * @param context
     * @param roleName
     * @param serverID
     */
    public void sentEnterGameMessage(Context context,String roleName,int serverID){
        // The same static serverId rule as for role creation applies here.
        CxSendStatusToServer.serverId = serverID;
        new CxSendStatusToServer(context).enterGameEvent();
    }

    /**
     * 发送登录的消息
     * @param context
     * @param loginType
     */
    public void sentLoginMessage(Context context,int loginType){

        new CxSendStatusToServer(context).loginEvent(loginType);

    }

    /**
     * 发送注册的消息
     * @param context
     * @param registerType
     */
    public void sentRegirsterMessage(Context context,int registerType){
        new CxSendStatusToServer(context).registerEvent(registerType);
    }

    /**
     * 发送登出消息
     * @param context
     */
    public void sentLogoutMessage(Context context){
        new CxSendStatusToServer(context).logoutEvent();
    }

    /**
     * 发送绑定成功消息
     * @param context
     * @param bindAccount 绑定的账号
     */
    public void sentBindMessage(Context context,String bindAccount) {
        new CxSendStatusToServer(context).guestBindEvent(bindAccount);
    }

    /**
     * 发送支付成功消息
     * @param context
     * @param payBean 支付成功信息bean
     */
    public void sentPayMentMessage(Context context,PayResultInfo payBean){
        new CxSendStatusToServer(context).paymentEvent(payBean);
    }
}
