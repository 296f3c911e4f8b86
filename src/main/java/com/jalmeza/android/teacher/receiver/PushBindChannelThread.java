/*
 * Registers the device's push token with the backend on a separate thread. run posts device_token
 * and a fixed channel code to the set-token endpoint, with the app's access token in the
 * Authorization header. The response is only logged as success or failure through
 * JSONUtil.isOptSuccess. When the HTTP helper reports a retry with isDead false, bind is called
 * again with the same token, so retries go on until the helper reports isDead true.
 */
package com.jalmeza.android.teacher.receiver;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PushBindChannelThread extends Thread {
	private String device_token;

	public PushBindChannelThread(String device_token) {
		this.device_token = device_token;
	}

	@Override
	public void run() {
		bind(device_token);
	}

	private void bind(final String device_token) {
		final Map<String, String> params = new HashMap<>();
		// The empty-string prefix turns a null token into the text "null" instead of putting a
		// null value in the map.
		params.put("device_token", "" + device_token);
		params.put("channel", "201002");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", AppContext.getInstance().getAccessToken());
		NetworkUtils.postUrl("https://app-api.example/v1/device/settoken", params, headers, new HttpRespondBack(true) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
					@Override
					public void success(String response) {
						GLogger.dSuper("bind", "success" + response);
					}

					@Override
					public void failure(int code, String msg) {
						GLogger.dSuper("bind", "failure code-> " + code + "  message-> " + msg);
					}
				});
			}

			@Override
			protected void onRetrieveRequest(boolean isDead) {
				super.onRetrieveRequest(isDead);
				if (!isDead) {
					bind(device_token);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				e.printStackTrace();
			}
		});
	}
}
