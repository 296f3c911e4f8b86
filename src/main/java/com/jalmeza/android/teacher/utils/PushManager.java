/*
 * Wraps the XG push SDK's static calls to turn push on or off, register the device, and set a
 * custom notification style. startPushService and checkPushService both register only while
 * AppContext reports a logged-in user. When the token arrives, registerPush checks the login state
 * again, so a logout between registering and the token's arrival skips binding. The token is then
 * passed to PushBindChannelThread on a new thread.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.net.Uri;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.receiver.PushBindChannelThread;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽推送管理
 */
public class PushManager {

	public static void openPushService(Context context) {
		// Registers without a callback and without the vendor and debug settings that registerPush
		// applies.
		XGPushManager.registerPush(context);
	}

	public static void closePushService(Context context) {
		XGPushManager.unregisterPush(context);
	}

	/**
	 * 开启信鸽服务,并绑定用户到信鸽
	 * 
	 * @param context 传递一个context给信鸽
	 */
	public static void startPushService(Context context, XGIOperateCallback callback) {
		//只有登录成功状态下才能调用
		if (AppContext.getInstance().isLogined()) {
			GLogger.dSuper("startPushService", "registerPush");
			registerPush(context, callback);
		} else {
			GLogger.eSuper("startPushService",
					"app is not loged in , push service task  abort");
		}
	}

	/**
	 * 检查推送服务
	 * 
	 * @param context
	 */
	public static void checkPushService(Context context) {
		if (AppContext.getInstance().isLogined()) { // 只有登录成功状态下才能调用
			// Passes a null callback, so only the internal logging and the token binding happen on
			// success.
			PushManager.startPushService(context, null);
		}
	}

	/**
	 * 信鸽注册
	 * 
	 * @param context
	 */
	public static void registerPush(final Context context, final XGIOperateCallback callback) {
		// 关闭logcat调试输出
		XGPushConfig.enableDebug(context, false);
		// The wrapper forwards to the caller's callback first, when there is one, and then logs
		// and binds, so the caller sees the result before binding starts.
		XGPushManager.registerPush(context.getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object token, int flag) {
						if(callback != null){
							callback.onSuccess(token, flag);
						}
						GLogger.eSuper("TPush", "+++ register push sucess. token: " + token
								+ " flag " + flag);
						// 利用token绑定推送通道
						if (AppContext.getInstance().isLogined() && token instanceof String) {
							// Only String tokens are bound, and the bind runs on its own thread
							// rather than inside the SDK callback.
							new Thread(new PushBindChannelThread((String) token)).start();
						} else {
							GLogger.eSuper("bind", "app is not loged in , bind task  abort");
						}
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						if(callback != null){
							callback.onFail(data, errCode, msg);
						}
						GLogger.eSuper("TPush", "+++ register push fail. token:" + data
								+ ", errCode:" + errCode + ",msg:" + msg);
					}
				});
		// 获取token
		XGPushConfig.getToken(context);
		// Enables other vendor channels before the Xiaomi app id and key are set for that channel.
		XGPushConfig.enableOtherPush(context.getApplicationContext(), true);
		//小米平台推送配置
		//设置小米push AppId，AppKey
		XGPushConfig.setMiPushAppId(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID");
		XGPushConfig.setMiPushAppKey(context.getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
		//华为平台推送配置
		XGPushConfig.setHuaweiDebug(true);
	}

	private static void initCustomPushNotificationBuilder(Context context){
		// 自定义通知样式
		XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();

		// getIdentifier returns 0 when no raw resource named "dingdong" exists, which gives a
		// sound URI ending in "/0".
		int id = context.getResources().getIdentifier("dingdong", "raw", context.getPackageName());
		String packageName = context.getPackageName();
		String uriStr = "android.resource://"+ packageName +"/" + id;
		build.setSound(Uri.parse(uriStr));//设置声音

		build.setVibrate(new long[]{1000, 50, 1000, 50, 1000, 50, 1000});
		build.setLayoutId(R.layout.xg_notification);
		build.setLayoutTextId(R.id.content);
		build.setLayoutTitleId(R.id.title);
		build.setLayoutIconId(R.id.icon);
		build.setLayoutIconDrawableId(R.drawable.ic_launcher);
		build.setLayoutTimeId(R.id.time);
		// 注册通知样式builder
		XGPushManager.setPushNotificationBuilder(context,1,build);
		//所有消息展示都按照此样式展示
		XGPushManager.setDefaultNotificationBuilder(context,build);
	}

	/**
	 * Like closePushService, but the result of unregistering is reported through the given
	 * callback.
	 */
	public static void unreisterPush(Context context, XGIOperateCallback callback) {
		XGPushManager.unregisterPush(context, callback);
	}

}
