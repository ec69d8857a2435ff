/*
 * Unity player activity whose public methods start LoginActivity, ShareActivity or
 * ShareImageActivity as new tasks from the application context. Share data is passed as intent
 * extras, which those activities read in their onCreate.
 */
package com.dalrerix.game.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;

public class LoginMainActivity extends UnityPlayerActivity {

	private IWXAPI api;
	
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
    
    public void WeixinLogin(){
    	Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		Intent intent = new Intent(context, LoginActivity.class);  
		// NEW_TASK is needed because startActivity is called on the application context, not on an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);         
		context.startActivity(intent); 
		
    }
    
    public void WeixinShare(String url,String title,String desp,int scene){
    	
    	Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		Intent intent = new Intent(context, ShareActivity.class);  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// The description is stored under the key "desc", which is the key ShareActivity reads,
		// even though the parameter is named desp.
		intent.putExtra("desc", desp);
		intent.putExtra("scene", scene);
		context.startActivity(intent);  	
    }
    
    public void WeixinShareImage(String path,int scene){
    	Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		Intent intent = new Intent(context, ShareImageActivity.class);  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		// The image file path goes under the "url" key, and ShareImageActivity reads that key as
		// its file path.
		intent.putExtra("url", path);
		intent.putExtra("scene", scene);
		context.startActivity(intent); 
    }
}
