/*
 * Broadcast receiver that, for every broadcast it receives, builds a WeChat API handle with no app
 * id and then registers the fixed app id string with WeChat.
 */
package com.dalrerix.game.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将应用的appId注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

	}
}
