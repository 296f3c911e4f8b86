/*
 * Handles connectivity, shutdown, boot, login, logout and update-check broadcasts, choosing a
 * branch in onReceive by the action string. A connectivity change stores the current network type
 * and notifies every registered EventHandler. Login and logout notify the LogStatusEventHandler
 * set, and for plain login and logout also the single main-screen hook, and they start or stop
 * note sync through a ServiceManager built from the incoming context. The update check sends the
 * installed version code to the app-version API and, depending on update_status in the response,
 * records the result in shared preferences and opens UpdateDialogActivity. The listener fields are
 * static, so registrations are shared by every receiver instance.
 */
package com.jalmeza.android.teacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.service.ServiceManager;
import com.jalmeza.android.teacher.ui.userinfo.UpdateDialogActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.Utils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听网络状态、开关机、登录状态和升级检查的广播
 */
public class JalmeZaBroadCastReceiver extends BroadcastReceiver {
	// 定义action常量
	/**
	 * 开机完成广播Action
	 */
	public static final String BOOT_COMPLETED_ACTION =
			"com.jalmeza.action.BOOT_COMPLETED";

	/**
	 * 登录完成广播Action
	 */
	public static final String LOGIN_COMPLETED_ACTION =
			"com.jalmeza.action.LOGIN_COMPLETED";
	/**
	 * 登录完成并同步笔记广播Action
	 */
	public static final String LOGIN_COMPLETED_ACTION_AND_SYNCNOTE =
			"com.jalmeza.action.LOGIN_COMPLETED_AND_SYNCNOTE";

	/**
	 * 退出登录完成广播Action
	 */
	public static final String LOGOUT_COMPLETED_ACTION =
			"com.jalmeza.action.LOGOUT_COMPLETED";

	public static final String TASK_FORBOTH_COMPLETED_ACTION =
			"com.jalmeza.action.TASKFORBOTH";

	/**
	 * Handled by onReceive, which reads an optional boolean extra "showToast" and passes it to
	 * checkUpdate.
	 */
	public static final String CHECK_UPDATE_ACTION = "com.jalmeza.action.CHECK_UPDATE_ACTION";
	/**
	 * 用来启动和停止Service.
	 */
	public ServiceManager serviceManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new ServiceManager is made on every broadcast from that broadcast's context, so the
		// field only holds the one from the latest call.
		serviceManager = new ServiceManager(context);
		String action = intent.getAction();
		GLogger.vSuper(this.getClass().getSimpleName(), "action = " + action);
		// TextUtils.equals accepts a null action and simply returns false for it.
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {

			NetUtil netUtil = new NetUtil(context);
			// Stores the ordinal of the connection-state enum, so the saved int depends on the
			// order in which that enum declares its values.
			AppContext.SPTools.setCurrentNetworkType(context, netUtil.getConnectState().ordinal());
			// The static set keeps a reference to each handler until that handler is removed from
			// it.
			for (EventHandler event : mListeners) {
				event.onNetChange();
			}
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			GLogger.dSuper(this.getClass().getSimpleName(), "System shutdown, stopping service.");
			serviceManager.stopNoteSyncService();
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			serviceManager.startNoteSyncService(BOOT_COMPLETED_ACTION);
		} else if (intent.getAction().equals(LOGIN_COMPLETED_ACTION)) {
			GLogger.dSuper(this.getClass().getSimpleName(), "login complete, start service.");
			for (LogStatusEventHandler event : mLogStatusListeners) {
				event.onLogStatusChange(true);
			}
			if (mMainAtyHookListener != null) {
				mMainAtyHookListener.onLogStatusChange(true);
			}
			// Passes the plain login action as the start reason, which differs from the boot and
			// login-with-sync reasons used by the other branches.
			serviceManager.startNoteSyncService(LOGIN_COMPLETED_ACTION);
		} else if (intent.getAction().equals(LOGIN_COMPLETED_ACTION_AND_SYNCNOTE)) {
			GLogger.dSuper(this.getClass().getSimpleName(), "login complete, start service. and sync note");
			// Unlike plain login, this branch does not call mMainAtyHookListener; only the
			// log-status set is told.
			for (LogStatusEventHandler event : mLogStatusListeners) {
				event.onLogStatusChange(true);
			}
			serviceManager.startNoteSyncService(LOGIN_COMPLETED_ACTION_AND_SYNCNOTE);
		} else if (intent.getAction().equals(LOGOUT_COMPLETED_ACTION)) {
			GLogger.dSuper(this.getClass().getSimpleName(), "logout complete, stop service.");
			// Sync is stopped before listeners hear of the logout, which is the reverse of the
			// login order, where listeners are told first.
			serviceManager.stopNoteSyncService();
			for (LogStatusEventHandler event : mLogStatusListeners) {
				event.onLogStatusChange(false);
			}
			if (mMainAtyHookListener != null) {
				mMainAtyHookListener.onLogStatusChange(false);
			}
		} else if (intent.getAction().equals(CHECK_UPDATE_ACTION)) {
			// When the extra is missing it defaults to false, so an up-to-date result opens no
			// dialog unless the sender asked for one.
			checkUpdate(context, intent.getBooleanExtra("showToast", false));
			GLogger.eSuper("update==");
		}
	}

	/**
	 * update_status 2 opens the dialog with isMust true, and 1 opens it with isMust false; both
	 * store the flag and the version in _app_update_share. Any other value clears the flag and
	 * opens the dialog with isNew true only when showToast is set.
	 */
	private void checkUpdate(final Context context, final boolean showToast) {
		//----------------app级别网络请求------------------
		int currentVersion = Utils.getCurrentVersionCode(context);
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("version_code", "" + currentVersion);
		param.put("os", "2");
		GLogger.eSuper("update", param.toString());
		NetworkUtils.getUrlCategory(JalmeZaApi.API_APP_VERSION, param, new HttpRespondBack(false) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				GLogger.eSuper("update==" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject result = jsonObject.optJSONObject("result");
					// optJSONObject gives null when result is absent or not an object, and then
					// nothing is stored or shown.
					if (result != null) {
						String updateText = result.optString("description");
						// optInt returns 0 when update_status is absent or not a number, which
						// leads to the no-update branch.
						int update_status = result.optInt("update_status");
						String http_url = result.optString("url");
						String version = result.optString("version");
						String title = "升级到最新版本v" + version;
						SharedPreferences updateShare = context.getSharedPreferences("_app_update_share", Context.MODE_PRIVATE);
						// Example: update_status 2 with version "3.1" stores true and "3.1", then
						// shows the title "升级到最新版本v3.1" with isMust true.
						if (update_status == 2) {
							// Each put uses its own edit and a synchronous commit, so the
							// preferences file is written once per value.
							updateShare.edit().putBoolean("_app_update_true", true).commit();
							updateShare.edit().putString("_app_update_version", version).commit();
							showUpdateDialog(context, http_url, updateText, title, true, false);
						} else if (update_status == 1) {
							showUpdateDialog(context, http_url, updateText, title, false, false);
							updateShare.edit().putBoolean("_app_update_true", true).commit();
							updateShare.edit().putString("_app_update_version", version).commit();
						} else {
							updateShare.edit().putBoolean("_app_update_true", false).commit();
							if (showToast) {
								showUpdateDialog(context, http_url, updateText, title, false, true);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver context,
	 * not from an Activity.
	 */
	private void showUpdateDialog(Context context, String http_url, String updateText, String title, boolean isMust, boolean isNew) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("http_url", http_url);
		intent.putExtra("title", title);
		intent.putExtra("content", updateText);
		intent.putExtra("isMust", isMust);
		intent.putExtra("isNew", isNew);
		intent.setClass(context, UpdateDialogActivity.class);
		context.startActivity(intent);
	}

	public interface EventHandler {
		public void onNetChange();
	}

	public interface LogStatusEventHandler {
		public void onLogStatusChange(boolean log_status);
	}

	/**
	 * Static, so handlers are shared across all receiver instances; the HashSet keeps one entry
	 * for a handler that is added twice.
	 */
	public static Set<EventHandler> mListeners = new HashSet<EventHandler>();
	public static Set<LogStatusEventHandler> mLogStatusListeners = new HashSet<JalmeZaBroadCastReceiver.LogStatusEventHandler>();

	/**
	 * A single slot: assigning a new hook replaces the old one, and null disables it.
	 */
	public static LogStatusEventHandler mMainAtyHookListener;
}
