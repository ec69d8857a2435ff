/*
 * Short-lived activity that sends a WeChat authorization request for user-info scope, or tells the
 * Unity object "Main Camera" that WeChat is not installed, and then closes itself.
 */
package com.dalrerix.game.pay;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class LoginActivity extends Activity{
	private IWXAPI api;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	   super.onCreate(savedInstanceState);  
	   api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
	   if(api!=null && api.isWXAppInstalled()){
		   SendAuth.Req req = new SendAuth.Req();  
		   req.scope = "snsapi_userinfo";  
		   req.state= "wechat_sdk_demo_test";  
		   api.sendReq(req);  
	   }else{
		   UnityPlayer.UnitySendMessage("Main Camera", "message", "wx client not install");
	   }
	   // Runs in both branches, so the activity leaves no screen behind whether or not a request
	   // was sent.
	   finish();
	}
}
