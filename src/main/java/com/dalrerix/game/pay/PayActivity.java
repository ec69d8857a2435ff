/*
 * Short-lived activity that builds a WeChat PayReq from the five extras WeixinPay puts in its
 * intent, plus the fixed app and merchant ids, sends it, and finishes.
 */
package com.dalrerix.game.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class PayActivity extends Activity
{
	private IWXAPI api;
    private String prepayid,packagem,noncestr,timestamp,sign;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
 	
    	UnityPlayer.UnitySendMessage("Main Camera", "message", "pay activity onCreate");
        super.onCreate(savedInstanceState);
        
        Intent p_intent = getIntent();
		// These keys must match the ones WeixinPay writes; if a key is missing, the matching
		// request field becomes null.
		prepayid = p_intent.getStringExtra("prepayid");
		packagem = p_intent.getStringExtra("packagem");
		noncestr = p_intent.getStringExtra("noncestr");
		timestamp = p_intent.getStringExtra("timestamp");
		sign = p_intent.getStringExtra("sign");

    	api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
    	PayReq req = new PayReq();
    	req.appId = "YOUR_WECHAT_APP_ID";
    	req.partnerId = "YOUR_WECHAT_MCH_ID";
    	req.prepayId = prepayid;
    	req.nonceStr = noncestr;
    	req.timeStamp = timestamp;
    	req.packageValue = packagem;
    	req.sign = sign;
    	api.sendReq(req);
    	finish();
    	
    	// Still runs after finish(), because finish only schedules the close and onCreate carries
    	// on to its end.
    	UnityPlayer.UnitySendMessage("Main Camera", "message", "pay activity finish");
    }
}
