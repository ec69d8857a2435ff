/*
 * Short-lived activity that shares one image file to WeChat. onCreate takes the path and scene
 * from its intent, calls shareImage, and then finishes. shareImage reports the path to the "Main
 * Camera" Unity object and returns early when WeChat is not installed. Otherwise it decodes the
 * file into a bitmap and sends it as an image message.
 */
package com.dalrerix.game.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class ShareImageActivity extends Activity{ 
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	   super.onCreate(savedInstanceState);  
	   Intent p_intent = getIntent();
	   // Reads a file path from the "url" extra, where WeixinShareImage stores it. Scene defaults
	   // to a chat session.
	   String url = p_intent.getStringExtra("url");
	   int scene = p_intent.getIntExtra("scene", SendMessageToWX.Req.WXSceneSession);
	   
	   api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
	   
	   UnityPlayer.UnitySendMessage("Main Camera", "message", "weixin share image start");
	   shareImage(url,scene);
	   finish();  
	}
	
	public void shareImage(String path,int scene){
		UnityPlayer.UnitySendMessage("Main Camera", "message", "weixin share image:"+path);
    	if(!api.isWXAppInstalled()){
    		UnityPlayer.UnitySendMessage("Main Camera", "message", "您还没有安装微信");
    		return;
		}
		
		// decodeFile returns null when the path cannot be read or decoded, and in that case the
		// image object is built from a null bitmap.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		WXImageObject imgObj = new WXImageObject(bmp);
		
		// Unlike the web share, no thumbnail is set here; the message carries only the image
		// object.
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img";
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
	
	/**
	 * Returns null when no package has that name.
	 */
	public Drawable getAppIcon(String packageName) {  
	    // Same lookup as in ShareActivity: package metadata with no flags, then the icon loaded
	    // through the package manager.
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
