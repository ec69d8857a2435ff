/*
 * Short-lived activity that shares a web page to WeChat. onCreate reads the url, title,
 * description and scene from its intent, loads the icon of package com.dalrerix.game as the
 * thumbnail, hands them all to shareWeb, and then finishes. shareWeb stops early with a notice to
 * Unity when WeChat is not installed; otherwise it sends one webpage message. Progress strings go
 * to the "Main Camera" object at each step.
 */
package com.dalrerix.game.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class ShareActivity extends Activity{  
	private IWXAPI api;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	   super.onCreate(savedInstanceState);  
	   
	   Intent p_intent = getIntent();
	   String url = p_intent.getStringExtra("url");
	   String title = p_intent.getStringExtra("title");
	   String desp = p_intent.getStringExtra("desc");
	   // Scene defaults to a chat session when the extra is absent.
	   int scene = p_intent.getIntExtra("scene", SendMessageToWX.Req.WXSceneSession);
	   
	   api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
	   
	   UnityPlayer.UnitySendMessage("Main Camera", "message", "weixin share start");
	   
	   // Needs the package to be installed and its icon to be a BitmapDrawable; if getAppIcon
	   // returns null, the getBitmap call throws before anything is shared.
	   Bitmap icon = ((BitmapDrawable) getAppIcon("com.dalrerix.game")).getBitmap();
	   
	   UnityPlayer.UnitySendMessage("Main Camera", "message", "weixin share bitmap ok");
	   
	   shareWeb(url,title,desp,scene,icon);
	   
	   // Runs after shareWeb returns, including after its early return when WeChat is absent.
	   finish();
	}

	public void shareWeb(String url,String title,String desp, int scene,Bitmap icon){
		UnityPlayer.UnitySendMessage("Main Camera", "message", "weixin share to web");
		
    	if(!api.isWXAppInstalled()){
    		UnityPlayer.UnitySendMessage("Main Camera", "message", "您还没有安装微信");
    		return;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desp;
		msg.setThumbImage(icon);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage";
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		
		UnityPlayer.UnitySendMessage("Main Camera", "message", "weixin share send req finished");
	}
	
	/**
	 * Returns null when no package has that name.
	 */
	public Drawable getAppIcon(String packageName) {  
	    // Looks up the installed package's metadata with no flags and loads its icon through the
	    // package manager; only a missing package is caught.
	    try {  
	        PackageManager pm = getPackageManager();  
	        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);  
	        return info.loadIcon(pm);  
	    } catch (PackageManager.NameNotFoundException e) {  
	        e.printStackTrace();  
	    }  
	    return null;  
	}
}
