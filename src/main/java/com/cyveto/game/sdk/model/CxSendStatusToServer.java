/*
 * Sends gameplay and payment statistics as HTTP GET requests and keeps a stored queue of URLs that
 * could not be delivered. The public event methods turn login or register types into an EventType,
 * and event() calls switchContentParams to fill mSendUrl, mLoginType and mRegisterType, which it
 * then reads to build the query with the current user and serverId. connection() makes two
 * attempts through retryConnect. If both fail, the URL is stored as a key in the "cxsentdata"
 * preferences with a counter. The constructor resends every stored URL, and a successful send
 * deletes that key.
 */
package com.cyveto.game.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.cyveto.game.sdk.CXResultCode;
import com.cyveto.game.sdk.EventType;
import com.cyveto.game.sdk.bean.CxUserInfo;
import com.cyveto.game.sdk.bean.PayResultInfo;
import com.cyveto.game.sdk.http.AsyncHttpClient;
import com.cyveto.game.sdk.http.AsyncHttpResponseHandler;
import com.cyveto.game.sdk.http.RequestParams;
import com.cyveto.game.sdk.pay.CxPayManager;
import com.cyveto.game.sdk.util.CxLogUtil;
import com.cyveto.game.sdk.util.HttpParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CxSendStatusToServer {
	private static final String TAG = "CxSendStatusToServer";
	private static final int RETRY_COUNT = 1;
	private static final int INVALID_NUMBER = -1;
	
	private Context context;
	/**
	 * Static, so it is shared by all instances; event() sends it as the serverId parameter.
	 */
	public static int serverId = 0; //游戏服务器Id
	/**
	 * Set by guestBindEvent just before the BindAccount event is sent.
	 */
	public static String bindAccountName = "";//游客绑定用户名
	
	public CxSendStatusToServer(Context context) {
		this.context  = context;
		//连接服务器发送现有的数据
		removeAdress("sentdata");
		// Each stored URL is resent with attempt count 1. A success removes its key, and two more
		// failures raise its counter through retryConnect.
		List<String> adressList = getAdress();
		if (adressList!=null && adressList.size() > 0) {
			for (String adress : adressList) {
				connection(adress,1);
			}
			adressList.clear();
			saveAdress(adressList);
		}
	}
	/**
	 * 启动游戏时
	 */
	public void startGame(){
		event(EventType.StartGame);
	}
	
	/**
	 * 登录事件
	 */
	public void loginEvent(int type){
		// A type with no case here, such as USERNAME_LOGIN (21), leaves eventType null, so event()
		// returns without sending anything.
		EventType eventType= null;
		switch (type) {
		case LoginType.GUEST_LOGIN://游客登录
		case LoginType.AUTO_LOGIN_GUEST:
			eventType = EventType.GuestLogin;
			break;
		case LoginType.PHONE_LOGIN://手机号登录
		case LoginType.AUTO_LOGIN_PHONE:
			eventType = EventType.PhoneLogin;
			break;
		case LoginType.EMAIL_LOGIN://邮箱登录
		case LoginType.AUTO_LOGIN_EMAIL:
			eventType = EventType.EmailLogin;
			break;
		case LoginType.NORMAL_LOGIN://普通登录
		case LoginType.AUTO_LOGIN_NORMAL:
			eventType = EventType.NormalLogin;
			break;
		case LoginType.QQ_LOGIN://qq登录
		case LoginType.AUTO_LOGIN_QQ:
			eventType = EventType.QQ_LOGIN;
			break;
		case LoginType.WEIBO_LOGIN://微博登录
		case LoginType.AUTO_LOGIN_SINA:
			eventType = EventType.WEIBO_LOGIN;
			break;
		case LoginType.CYVETO_LOGIN://通行证登录
		case LoginType.AUTO_LOGIN_CYVETO:
			eventType = EventType.CYVETO_LOGIN;
			break;
		}
		event(eventType);
	}
	
	/**
	 * 进入游戏
	 */
	public void enterGameEvent(){
		event(EventType.EnterGame);
	}
	/**
	 * 注册事件
	 */
	public void registerEvent(int registType){
		// An unmatched type, for example USERNAME_REGISTER, also stays null and sends nothing.
		EventType eventType= null;
		switch (registType) {
		case LoginType.NORMAL_REGISTER://用户名注册
			eventType = EventType.NormalRegister;
			break;
		case LoginType.GUEST_REGISTER://游客注册
			eventType = EventType.GuestRegister;
			break;
		case LoginType.PHONE_REGISTER://手机号注册
			eventType = EventType.PhoneRegister;
			break;
		case LoginType.EMAIL_REGISTER://邮箱注册
			eventType = EventType.EmailRegister;
			break;
		}
		event(eventType);
	}
	
	/**
	 * 创建角色事件
	 */
	public void creatRoleEvent(){
		event(EventType.CreatRole);
	}
	
	/**
	 * 游客绑定事件
	 */
	public void guestBindEvent(String userName){
		bindAccountName = userName;
		event(EventType.BindAccount);
	}
	
	/**
	 * 退出登录事件
	 */
	public void logoutEvent(){
		event(EventType.Logout);
	}
	
	public void paymentEvent(PayResultInfo payResultInfo) {
		RequestParams params = HttpParamsUtil.creatInitStatParams(context);
		params.put("nickName", payResultInfo.getNickName());
		params.put("orderId", payResultInfo.getOrderId());
		params.put("amount", payResultInfo.getMoney());
		// The code is appended to "" because the value is sent as a string; for example,
		// Alipay_Web gives "7" and UNKOWN gives "-1".
		params.put("payType", getPayType(payResultInfo.getType())+"");//支付方式
		params.put("serverId", payResultInfo.getServerId());
		params.put("uid", payResultInfo.getUid());
		String sendUrl = new StringBuilder("http://stat.example:8080/statPlatform/statPlatform/savePayInfo?")
				.append(params.toString()).toString();
		connection(sendUrl, 1);
	}
	
	/**
	 * The type must not be null, because a switch on a null enum throws NullPointerException. Any
	 * constant without a case keeps -1.
	 */
	private int getPayType(CxPayManager.PayType type){
		int payType = INVALID_NUMBER;
		switch (type) {
		case Alipay:
			payType = 1;
			break;
		case UnionPay:
			payType = 2;
			break;
		case Tenpay:
			payType = 3;
			break;
		case Tame_Card:
			payType = 4;
			break;
		case Tele_Card:
			payType = 5;
			break;
		case Alipay_Web:
			payType = 7;
			break;
		case UNKOWN:
			payType = INVALID_NUMBER;
			break;
		}
		return payType;
	}
	
	
	public void event(EventType eventType){
		// A null type comes from the unmatched branches of loginEvent and registerEvent.
		if (eventType == null) {
			return;
		}
		switchContentParams(eventType);
		// An empty mSendUrl means switchContentParams has no endpoint for this type, so nothing is
		// sent.
		if (TextUtils.isEmpty(mSendUrl)) {
			return;
		}
		CxUserInfo cxUserInfo = CxLoginModel.getUser();
		String uid = "";//用户id
		String nickName = "";//昵称
		String uname = "";//用户名
		// With no logged-in user, uid, nickName and uname are sent as empty strings.
		if (null != cxUserInfo) {
			uid = String.valueOf(cxUserInfo.getUser_id());
			nickName = cxUserInfo.getNick_name();
			uname = cxUserInfo.getUsername();
		}
		RequestParams params = HttpParamsUtil.creatInitStatParams(context);
		params.put("uid", uid);
		params.put("nickName", Uri.encode(nickName));
		params.put("uname", Uri.encode(uname));
		params.put("serverId", String.valueOf(serverId));
		
		// -1 marks a code that does not apply to this event. For example, PhoneLogin sends
		// loginType=4 and omits registerType.
		if (mRegisterType != INVALID_NUMBER) {
			params.put("registerType", String.valueOf(mRegisterType));
		}
		if (mLoginType != INVALID_NUMBER) {
			params.put("loginType", String.valueOf(mLoginType));
		}
		String sendUrl = new StringBuilder(mSendUrl).append("?").append(params.toString()).toString();
		connection(sendUrl, 1);
	}
	
	private void switchContentParams(EventType eventType){
		// All three fields are reset first so that a code or URL from the previous event cannot
		// carry over. AutoLogin, for instance, posts to the login endpoint with no loginType.
		mRegisterType = INVALID_NUMBER;
		mLoginType = INVALID_NUMBER;
		mSendUrl = "";
		switch (eventType) {
		case AutoLogin:
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			break;
		case NormalLogin:
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			mLoginType = 0;
			break;
		case QQ_LOGIN:
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			mLoginType = 1;
			break;
		case WEIBO_LOGIN:
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			mLoginType = 2;
			break;
		case PhoneLogin:
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			mLoginType = 4;
			break;
		case EmailLogin:
			mLoginType = 5;
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			break;
		case GuestLogin:
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			mLoginType = 3;
			break;
		case NormalRegister:
			mRegisterType = 0;
			mSendUrl = "http://stat.example:8080/statPlatform/saveRegInfo";
			break;
		case EmailRegister:
			mRegisterType = 5;
			mSendUrl = "http://stat.example:8080/statPlatform/saveRegInfo";
			break;
		case PhoneRegister:
			mRegisterType = 4;
			mSendUrl = "http://stat.example:8080/statPlatform/saveRegInfo";
			break;
		case GuestRegister:
			mSendUrl = "http://stat.example:8080/statPlatform/saveRegInfo";
			mRegisterType = 3;
			break;
		case StartGame:
			mSendUrl = "http://stat.example:8080/statPlatform/saveActInfo";
			break;
		case EnterGame:
			mSendUrl = "http://stat.example:8080/statPlatform/saveEntryInfo";
			break;
		case CreatRole:
			mSendUrl = "http://stat.example:8080/statPlatform/saveCreateRoleInfo";
			break;
		case BindAccount:
			mSendUrl = "http://stat.example:8080/statPlatform/statPlatform/saveBindInfo";
			break;
		case Logout:
			mSendUrl = "http://stat.example:8080/statPlatform/saveLogoutInfo";
			break;
		case CYVETO_LOGIN:
			mLoginType = 6;
			mSendUrl = "http://stat.example:8080/statPlatform/saveLoginInfo";
			break;
		}
	}
	
	private void connection(final String url , final int count) {
		if (!URLUtil.isHttpUrl(url)) {
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// A send counts as delivered only when the status is 200 and the JSON body's
				// "code" equals CXResultCode.SUCCESSCODE. A body that fails to parse counts as a
				// failure.
				boolean flag = false;
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if (code == CXResultCode.SUCCESSCODE) {
							flag = true;
							CxLogUtil.log(new StringBuilder(url).append(" statusCode => ").append(statusCode).toString());
						}
					} catch (JSONException e) {
						
					}
				}
				if (!flag) {
					retryConnect(url , count + 1);
				} else {
					// Deletes the URL's key if it was stored earlier; if it was never stored, this
					// does nothing.
					removeAdress(url);
				}
			}
			
			
			@Override
			public void onFailure(Throwable error, String content) {
				retryConnect(url , count + 1);
			}
		});
		
	}
	/**
	 * Traced from connection(url, 1): the first failure calls retryConnect(url, 2), and since 2 <=
	 * 2 it sends again. A second failure gives 3, so the URL is queued instead.
	 */
	private void retryConnect(String url,int retryCount) {
		CxLogUtil.log(new StringBuilder(url).append("  SEND FAILED(").append(retryCount).append(")").toString());
		if (retryCount <= RETRY_COUNT + 1) {
			connection(url , retryCount);
		} else {
			//保存待重发的url
			List<String> adressList = getAdress();
			// getAdress always returns a new list, so this branch always runs. Only the new URL's
			// counter matters, because saveAdress processes each entry in the list.
			if (adressList != null) {
				adressList.add(url);
				saveAdress(adressList);
			}
		}
	}
	/**
	 * Each key is a full URL and its value counts how many times it was queued. Each listed URL is
	 * raised by one, so a URL queued for the first time goes from 0 to 1. When a count would pass
	 * 50, the key is removed and the URL is dropped for good.
	 */
	private void saveAdress(List<String> adressList) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("cxsentdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// When the list is empty, only an empty commit runs, so stored counters are left
		// unchanged.
		if (adressList.size() > 0) {
			for (int i = 0; i < adressList.size(); i ++ ) {
				String key = adressList.get(i);
				int count = sharedPreferences.getInt(key, 0);
				count ++;
				if (count > 50) {
					editor.remove(key);
				}else {
					editor.putInt(key, count);
				}
			}
		}
		editor.commit();
	}
	
	/**
	 * 移除已发送成功的url
	 */
	private void removeAdress(String url){
		if (url != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("cxsentdata", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(url);
			editor.commit();
		}
	}
	
	/**
	 * Returns every key in the preferences file as a new, modifiable list, ignoring the counter
	 * values. An empty file gives an empty list.
	 */
	private List<String> getAdress() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("cxsentdata", Context.MODE_PRIVATE);
		List<String> adressList = new ArrayList<String>();
		Set<String> keySet = sharedPreferences.getAll().keySet();
		adressList.addAll(keySet);
		return adressList;
	}
	
	/**
	 * These three fields are written only by switchContentParams and read by event() immediately
	 * afterward.
	 */
	private int mRegisterType = INVALID_NUMBER;
	private int mLoginType = INVALID_NUMBER;
	private String mSendUrl = null;
	
}
