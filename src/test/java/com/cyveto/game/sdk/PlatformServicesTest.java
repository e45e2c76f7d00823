/*
 * Covers the services around login. Each statistics message must reach its endpoint, and a failed
 * send is kept in preferences and resent once the server is back. It also checks the update dialog
 * and its listener outcomes, the version comparison rules, and payment through the UnionPay
 * activity with success, error and cancel results. Update checks run their AsyncTask inline and
 * then drain the main looper. Payments are driven by hand by feeding the UnionPay activity's
 * result back into the payment screen.
 */
package com.cyveto.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.cyveto.game.sdk.activity.CxPaymentActivity;
import com.cyveto.game.sdk.bean.PayResultInfo;
import com.cyveto.game.sdk.listener.CxCheckUpdateListener;
import com.cyveto.game.sdk.message.center.CxMessageManager;
import com.cyveto.game.sdk.model.CxCheckAppUpdateModel;
import com.cyveto.game.sdk.model.LoginType;
import com.cyveto.game.sdk.pay.CxPayManager;
import com.cyveto.game.sdk.util.CheckUpdateUtil;
import com.cyveto.game.sdk.util.ResourcesUtil;
import com.cyveto.platform.PlatformServer;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PlatformServicesTest extends SdkTestCase {

	@Test
	public void everyStatisticsMessageReachesTheStatServer() throws Exception {
		register("ada@example.com", "secret1");
		CxMessageManager messages = CxMessageManager.getInstance();
		messages.sentCreatRoleMessage(game, "Ada", 7);
		messages.sentEnterGameMessage(game, "Ada", 7);
		messages.sentLoginMessage(game, 24);
		// With the registration's own event, there are three register events in all.
		messages.sentRegirsterMessage(game, 4);
		messages.sentRegirsterMessage(game, LoginType.NORMAL_REGISTER);
		messages.sentBindMessage(game, "13800138000");
		messages.sentPayMentMessage(game, new PayResultInfo("Ada", "CX9", "6.0", CxPayManager.PayType.UnionPay, "7", "10001"));
		messages.sentLogoutMessage(game);
		// Sends are asynchronous, so the test waits for the slowest kinds before reading any
		// event.
		idleUntil(() -> server.events("/statPlatform/saveLogoutInfo").size() == 1
				&& server.events("/statPlatform/statPlatform/savePayInfo").size() == 1
				&& server.events("/statPlatform/saveRegInfo").size() == 3);
		assertEquals("7", server.events("/statPlatform/saveCreateRoleInfo").get(0).get("serverId"));
		assertEquals("7", server.events("/statPlatform/saveEntryInfo").get(0).get("serverId"));
		assertEquals("4", server.events("/statPlatform/saveLoginInfo").get(1).get("loginType"));
		// Sorting the registerType values makes the check independent of the order in which the
		// three sends arrive.
		assertEquals("[0, 4, 5]", server.events("/statPlatform/saveRegInfo").stream().map(e -> e.get("registerType")).sorted().collect(Collectors.toList()).toString());
		assertEquals(1, server.events("/statPlatform/statPlatform/saveBindInfo").size());
		Map<String, String> pay = server.events("/statPlatform/statPlatform/savePayInfo").get(0);
		// PayType.UnionPay is sent as payType 2.
		assertEquals("CX9 6.0 2", pay.get("orderId") + " " + pay.get("amount") + " " + pay.get("payType"));
	}

	@Test
	public void aFailedSendIsKeptAndSentAgainOnceTheServerIsBack() throws Exception {
		// Unsent requests are kept in these preferences, one entry per request, keyed by the full
		// GET URL including its query.
		SharedPreferences kept = game.getSharedPreferences("cxsentdata", Context.MODE_PRIVATE);
		// With the server stopped, the send fails and its URL is stored. After a restart, the next
		// send, here the logout, also resends the kept one and removes it from the store.
		server.stop();
		CxMessageManager.getInstance().sentEnterGameMessage(game, "Ada", 3);
		idleUntil(() -> kept.getAll().size() == 1);
		String url = kept.getAll().keySet().iterator().next();
		assertTrue(url, url.startsWith("http://stat.example:8080/statPlatform/saveEntryInfo?"));

		server = PlatformServer.start();
		CxMessageManager.getInstance().sentLogoutMessage(game);
		idleUntil(() -> server.events("/statPlatform/saveEntryInfo").size() == 1 && kept.getAll().isEmpty());
		assertEquals(1, server.events("/statPlatform/saveLogoutInfo").size());
	}

	/** What the update listener was told. */
	private final List<String> told = new ArrayList<String>();

	private void checkUpdate() {
		// Runs AsyncTasks on the calling thread, then idles the main looper so the posted result
		// and any dialog exist before this method returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new CxCheckAppUpdateModel().checkAppUpdate(game, new CxCheckUpdateListener() {
			public void shouldUpdateVersion() {
				told.add("update");
			}

			public void cancelUpdateVersion() {
				told.add("cancel");
			}

			public void updateVersionFailed(String errorStr) {
				told.add("failed");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateCheckOffersANewerVersionOnly() {
		// A server version of 1.1 shows no dialog. At 1.2 a dialog naming 1.2 appears, and sure
		// reports update and closes it.
		server.gameVersion = "1.1";
		checkUpdate();
		assertNull(ShadowDialog.getLatestDialog());

		server.gameVersion = "1.2";
		checkUpdate();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(ResourcesUtil.getViewID(game, "dialog_message"))).getText().toString().contains("1.2"));
		dialog.findViewById(ResourcesUtil.getViewID(game, "sure")).performClick();
		assertFalse(dialog.isShowing());

		// cancel reports cancel, and a null server version reports failed. The told list records
		// the three in that order.
		checkUpdate();
		ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getViewID(game, "cancel")).performClick();

		server.gameVersion = null;
		checkUpdate();
		assertEquals("[update, cancel, failed]", told.toString());
	}

	@Test
	public void versionRules() {
		// Parts compare as numbers, so 1.10 is newer than 1.9 and not newer than 2.0. Equal
		// versions and an added .0 are not newer, while an added .1 is.
		assertTrue(CheckUpdateUtil.checkVersion("1.1", "1.2"));
		assertTrue(CheckUpdateUtil.checkVersion("1.9", "1.10"));
		assertFalse(CheckUpdateUtil.checkVersion("1.2", "1.1"));
		assertFalse(CheckUpdateUtil.checkVersion("2.0", "1.10"));
		assertFalse(CheckUpdateUtil.checkVersion("1.2", "1.2"));
		assertTrue(CheckUpdateUtil.checkVersion("1.2", "1.2.1"));
		assertFalse(CheckUpdateUtil.checkVersion("1.2.1", "1.2"));
		assertFalse(CheckUpdateUtil.checkVersion("1.2", "1.2.0"));
	}

	/** Pays 6.0 through UnionPay's stand-in, which answers as the test asked, and hands its answer back. */
	private CxPaymentActivity pay(String answer) throws Exception {
		// With null no answer is preset, and the payment test expects that case to end in
		// paymentError.
		if (answer != null) {
			PayActivity.answerNextPayment(answer);
		}
		// Asks for a 6.0 payment on server s1. The SDK opens CxPaymentActivity, which places the
		// order and then starts UnionPay for a result.
		CXPlatform.getInstance().pay(game, "s1", "60 gems", 6.0f, "ext", gameCallBack);
		CxPaymentActivity payment = next(CxPaymentActivity.class);
		ShadowActivity shadow = shadowOf(payment);
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// Waits until the order response makes the payment screen start UnionPay for a result; the
		// one-element array carries the started intent out of the lambda.
		idleUntil(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
		// Creating the UnionPay activity is enough for it to set its result. That code and intent
		// are then delivered to the payment screen's onActivityResult.
		PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, started[0].intent).create().get();
		Intent result = shadowOf(unionPay).getResultIntent();
		shadow.receiveResult(started[0].intent, shadowOf(unionPay).getResultCode(), result);
		return payment;
	}

	@Test
	public void payment() throws Exception {
		register("ada@example.com", "secret1");
		CxPaymentActivity paid = pay("success");
		assertEquals("[paymentScuess]", gameCallBack.calls.toString());
		assertTrue(paid.isFinishing());
		idleUntil(() -> server.events("/statPlatform/statPlatform/savePayInfo").size() == 1);
		Map<String, String> event = server.events("/statPlatform/statPlatform/savePayInfo").get(0);
		// amount comes from the 6.0f float as "6.0", serverId is s1, and UnionPay maps to payType
		// 2.
		assertEquals("6.0 s1 2", event.get("amount") + " " + event.get("serverId") + " " + event.get("payType"));

		gameCallBack.calls.clear();
		assertTrue(pay(null).isFinishing());
		assertEquals("[paymentError]", gameCallBack.calls.toString());

		gameCallBack.calls.clear();
		CxPaymentActivity cancelled = pay("cancel");
		// A cancel first asks for confirmation. Only pressing sure reports paymentCancel and
		// finishes the payment screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("交易未完成，是否结束支付？", ((TextView) dialog.findViewById(ResourcesUtil.getViewID(game, "dialog_message"))).getText());
		dialog.findViewById(ResourcesUtil.getViewID(game, "sure")).performClick();
		assertEquals("[paymentCancel]", gameCallBack.calls.toString());
		assertTrue(cancelled.isFinishing());
	}
}
