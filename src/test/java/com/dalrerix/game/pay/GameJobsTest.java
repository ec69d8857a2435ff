/*
 * Robolectric tests that drive the game's entry points on MainActivity and LoginMainActivity and
 * check what reaches Unity and WeChat. Each game call is expected to start one activity of the
 * app. sentToWeChat pops that intent, starts it with handOn, requires it to finish itself, and
 * then pops whatever it sent to the com.tencent.mm package. Robolectric's started-activity queue
 * and the "Unity" log are shared between the helpers. WeChatStandIn.install must run before a call
 * for the WeChat branch to be taken; without it, the game reports to Unity that WeChat is missing.
 */
package com.dalrerix.game.pay;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	/** The next activity intent that the app started, or null. */
	static Intent next() {
		// Robolectric removes the intent from its queue as it returns it, so repeated calls walk
		// through the started intents in order and give null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as Android would. */
	static Activity handOn(Intent intent) throws ClassNotFoundException {
		// The intent must carry an explicit component, or getComponent() is null. asSubclass
		// throws if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume with this intent, so the activity's onCreate sees
		// the same extras a real launch would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The messages Unity's "Main Camera" received, in order. */
	static List<String> unity() {
		// The UnityPlayer stub logs "gameObject.method: message", so only messages sent to "Main
		// Camera" with method "message" lose their prefix; for example "Main Camera.message:
		// startActivity" becomes "startActivity".
		return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg.replace("Main Camera.message: ", ""))
				.collect(Collectors.toList());
	}

	/** A small PNG file, as the game's screenshots are. */
	static File screenshot() throws Exception {
		File png = File.createTempFile("screenshot", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 16×16 ARGB bitmap is enough for the share code to decode and scale. PNG is
			// lossless, so the quality of 100 has no effect.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

	static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Hands on the activity that the game's call started, then returns what it sent to WeChat. */
	private static Intent sentToWeChat(Class<? extends Activity> expected) throws Exception {
		Intent started = next();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// The helper activity must call finish() during its own setup, after handing its request
		// on.
		assertTrue(handOn(started).isFinishing());
		Intent wechat = next();
		// Null is accepted because, when WeChat is not installed, the helper sends nothing.
		assertTrue(wechat == null || wechat.getComponent().getPackageName().equals("com.tencent.mm"));
		return wechat;
	}

	@Test
	public void mainActivityHostsTheUnityPlayerAndAnswersTheGame() {
		MainActivity main = launch(MainActivity.class);
		ViewGroup content = main.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// The UnityPlayer stub's constructor records its activity, so this shows that MainActivity
		// built its view with itself as host.
		assertSame(main, UnityPlayer.currentActivity);
		assertEquals(5, main.add(2, 3));
		assertEquals(9, launch(LoginMainActivity.class).add(4, 5));
		assertEquals("ai...", Helper.HelloWorld());
	}

	@Test
	public void payStartsPayActivityWhichSendsThePayRequest() throws Exception {
		WeChatStandIn.install();
		launch(MainActivity.class).WeixinPay("prepay-1", "Sign=WXPay", "nonce-1", "1412000000", "sign-1");
		Intent wechat = sentToWeChat(PayActivity.class);
		assertEquals("YOUR_WECHAT_APP_ID", wechat.getStringExtra("_wxapi_payreq_appid"));
		assertEquals("YOUR_WECHAT_MCH_ID", wechat.getStringExtra("_wxapi_payreq_partnerid"));
		assertEquals("prepay-1", wechat.getStringExtra("_wxapi_payreq_prepayid"));
		assertEquals("Sign=WXPay", wechat.getStringExtra("_wxapi_payreq_packagevalue"));
		assertEquals("nonce-1", wechat.getStringExtra("_wxapi_payreq_noncestr"));
		assertEquals("1412000000", wechat.getStringExtra("_wxapi_payreq_timestamp"));
		assertEquals("sign-1", wechat.getStringExtra("_wxapi_payreq_sign"));
		// This also checks the order: the game logs before and after starting PayActivity, and
		// PayActivity logs on create and on finish.
		assertEquals(asList("start weixinpay", "startActivity", "pay activity onCreate", "pay activity finish"), unity());
	}

	@Test
	public void loginSendsAnAuthRequestOrTellsUnityWeChatIsMissing() throws Exception {
		LoginMainActivity game = launch(LoginMainActivity.class);
		game.WeixinLogin();
		// No WeChat package is installed yet, so LoginActivity finishes without sending anything.
		assertNull(sentToWeChat(LoginActivity.class));
		assertEquals(asList("wx client not install"), unity());

		// The same game instance is reused, so the second call must notice the newly installed
		// package.
		WeChatStandIn.install();
		game.WeixinLogin();
		Intent wechat = sentToWeChat(LoginActivity.class);
		assertEquals("snsapi_userinfo", wechat.getStringExtra("_wxapi_sendauth_req_scope"));
		assertEquals("wechat_sdk_demo_test", wechat.getStringExtra("_wxapi_sendauth_req_state"));
	}

	@Test
	public void shareSendsTheWebPageWithTheIconOrTellsUnityWeChatIsMissing() throws Exception {
		LoginMainActivity game = launch(LoginMainActivity.class);
		game.WeixinShare("https://example.com/game", "Title", "Description", 1);
		assertNull(sentToWeChat(ShareActivity.class));
		assertTrue(unity().contains("您还没有安装微信"));

		WeChatStandIn.install();
		game.WeixinShare("https://example.com/game", "Title", "Description", 1);
		Intent wechat = sentToWeChat(ShareActivity.class);
		assertEquals("https://example.com/game", wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
		assertEquals("Title", wechat.getStringExtra("_wxobject_title"));
		assertEquals("Description", wechat.getStringExtra("_wxobject_description"));
		// The default of -1 tells a missing extra apart from a real scene value of 0.
		assertEquals(1, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertNotNull(wechat.getByteArrayExtra("_wxobject_thumbdata"));
		assertTrue(unity().contains("weixin share send req finished"));
	}

	@Test
	public void shareImageSendsTheImageDecodedFromThePath() throws Exception {
		File png = screenshot();
		WeChatStandIn.install();
		launch(LoginMainActivity.class).WeixinShareImage(png.getPath(), 2);
		Intent wechat = sentToWeChat(ShareImageActivity.class);
		assertEquals(2, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertNotNull(wechat.getByteArrayExtra("_wximageobject_imageData"));
		assertTrue(unity().contains("weixin share image:" + png.getPath()));
	}

	@Test
	public void weChatRefreshBroadcastRegistersTheAppBehindTheSignatureCheck() {
		WeChatStandIn.install();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Broadcast receivers run on the main looper, which has to be drained before the SDK's log
		// can be read.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
				.anyMatch(log -> log.msg.equals("register app failed for wechat app signature check failed")));
		// A failed registration must not start any activity.
		assertNull(next());
	}
}
