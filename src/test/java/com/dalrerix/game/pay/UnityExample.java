/*
 * Runs the game's calls in sequence against one installed WeChatStandIn and prints what reached
 * WeChat and Unity instead of asserting on it. For each call, show clears the log, then drains
 * Robolectric's started-activity queue. It starts the app's own activities and prints the matching
 * extras of each intent meant for com.tencent.mm.
 */
package com.dalrerix.game.pay;

import static com.dalrerix.game.pay.GameJobsTest.handOn;
import static com.dalrerix.game.pay.GameJobsTest.launch;
import static com.dalrerix.game.pay.GameJobsTest.next;
import static com.dalrerix.game.pay.GameJobsTest.unity;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host's part: makes the calls that the game's C# scripts make, hands each started
 * activity on as Android would, and prints what Unity and the WeChat stand-in received.
 * Run it with: mvn -B -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	/**
	 * Unlike Runnable, this lets each lambda throw checked exceptions such as
	 * ClassNotFoundException.
	 */
	interface Call {
		void run() throws Exception;
	}

	@Test
	public void run() throws Exception {
		WeChatStandIn.install();
		MainActivity main = launch(MainActivity.class);
		LoginMainActivity login = launch(LoginMainActivity.class);
		File png = GameJobsTest.screenshot();

		System.out.println("\nmain.add(2, 3) = " + main.add(2, 3) + ", login.add(4, 5) = " + login.add(4, 5));
		System.out.println("Helper.HelloWorld() = " + Helper.HelloWorld());
		// The second argument is a regular expression that String.matches tests against the whole
		// extra key. "_wxapi_payreq_.*" therefore prints every pay request field.
		show("WeixinPay", "_wxapi_payreq_.*", () -> main.WeixinPay("wx2014102720093955", "Sign=WXPay", "5K8264ILTKCH16CQ", "1412000000", "C380BEC2BFD727A4"));
		show("WeixinLogin", "_wxapi_sendauth_req_s.*", login::WeixinLogin);
		show("WeixinShare", "_wxobject_(title|description|thumbdata)|.*(webpageUrl|scene)", () -> login.WeixinShare("https://example.com/game", "My game", "Come and play", 0));
		show("WeixinShareImage", ".*(imageData|scene)", () -> login.WeixinShareImage(png.getPath(), 1));
		// The empty pattern matches no real extra key, so only the SDK's own log lines are printed
		// for this step.
		show("WeChat's ACTION_REFRESH_WXAPP broadcast", "", () -> {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
			ShadowLooper.idleMainLooper();
			ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").forEach(log -> System.out.println("  SDK: " + log.msg));
		});
	}

	/** Makes the call, then prints the fields of WeChat's requests whose keys match mainFields. */
	private static void show(String call, String mainFields, Call game) throws Exception {
		// Clearing the log first makes unity() report only the messages caused by this call.
		ShadowLog.clear();
		System.out.println("\n== " + call);
		game.run();
		// Starting an app activity can queue new intents, so the loop keeps popping until the
		// queue is empty. That way the WeChat intent started by a helper is seen in the same pass.
		for (Intent intent = next(); intent != null; intent = next()) {
			if (!intent.getComponent().getPackageName().equals("com.tencent.mm")) {
				handOn(intent);
				continue;
			}
			System.out.println("  WeChat received " + intent.getComponent().getClassName() + ":");
			for (String key : intent.getExtras().keySet()) {
				if (key.matches(mainFields)) {
					Object value = intent.getExtras().get(key);
					// Byte arrays such as thumbnails and image data are printed by their length
					// only.
					System.out.println("    " + key + " = " + (value instanceof byte[] ? ((byte[]) value).length + " bytes" : value));
				}
			}
		}
		unity().forEach(message -> System.out.println("  Unity received: " + message));
	}
}
