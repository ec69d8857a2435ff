/*
 * Unity player activity that passes five WeChat payment fields from Unity to PayActivity as string
 * intent extras, and reports progress to the "Main Camera" object.
 */
package com.dalrerix.game.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MainActivity extends UnityPlayerActivity {

	public void OnConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    public int add(int x, int y) {
        return x + y;
    }
    
    //pay
    public void WeixinPay(String prepayid,String packagem,String noncestr,String timestamp,String sign){
    	UnityPlayer.UnitySendMessage("Main Camera", "message", "start weixinpay");
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(context, PayActivity.class);  
		// NEW_TASK lets startActivity work from the application context, which is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.putExtra("prepayid", prepayid);
		intent.putExtra("packagem", packagem);
		intent.putExtra("noncestr", noncestr);
		intent.putExtra("timestamp", timestamp);
		intent.putExtra("sign", sign);
		context.startActivity(intent);  
		
		// Sent as soon as startActivity returns, so it means the launch was requested, not that
		// payment began or finished.
		UnityPlayer.UnitySendMessage("Main Camera", "message", "startActivity");
    }
    
}
