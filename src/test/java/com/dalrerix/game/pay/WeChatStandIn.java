/*
 * Stand-in for the WeChat app on the device, which is not rebuilt here: it installs a package
 * com.tencent.mm in Robolectric's package manager, whose meta-data names a pay entry class, so
 * that the real SDK finds WeChat installed and sends it its requests as activity intents. It is
 * signed with a key of its own, not WeChat's, so the SDK's signature check refuses it.
 */
package com.dalrerix.game.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

final class WeChatStandIn {
	static void install() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.signatures = new Signature[] {new Signature("5374616e642d696e")};
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.tencent.mm";
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
