/*
 * Posts a coin-claim form for one task and returns the parsed TaskFetchCoinResponse through a
 * callback. The form carries the same fixed channel, version, device, app and OS fields as the
 * wheel request, plus the task's type, id, double flag and sign day. The empty-token check picks
 * the visitor or signed-in URL. The request runs asynchronously, and every failure path, including
 * exceptions from parsing or from onSuccess itself, ends in onFailure.
 */
package com.ralsalix.wifi.network;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.ralsalix.wifi.config.ApiUrls;
import com.ralsalix.wifi.config.AppConstants;
import com.ralsalix.wifi.data.TaskFetchCoinResponse;
import com.ralsalix.wifi.util.DeviceUtils;
import com.ralsalix.wifi.util.GsonHolder;

import java.io.IOException;

public class TaskApi {

	public static void fetchCoin(String token, String taskType, String taskId, String isDouble, String position, String steps, String signDay, FetchCoinCallback callback) {

		OkHttpClient client = new OkHttpClient();
		FormBody.Builder formBodyBuilder = new FormBody.Builder();
		formBodyBuilder.add("channel_id", "004");
		formBodyBuilder.add("version", "2.4.1");
		formBodyBuilder.add("device_id", DeviceUtils.deviceId());
		formBodyBuilder.add("app_id", AppConstants.appId());
		formBodyBuilder.add("os", AppConstants.osType());
		formBodyBuilder.add("task_type", taskType);
		formBodyBuilder.add("task_id", taskId);
		formBodyBuilder.add("is_double", isDouble);
		formBodyBuilder.add("sign_day", signDay);

		// Only task type "3" sends position and only "4" sends steps, so a call with taskType "1"
		// ignores both arguments.
		if ("3".equals(taskType)) {
			formBodyBuilder.add("position", position);
		} else if ("4".equals(taskType)) {
			formBodyBuilder.add("steps", steps);
		}

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.addHeader("Authorization", "Bearer " + token);
		// As in BigWheelApi, an empty token routes to the visitor endpoint.
		requestBuilder.url(ApiUrls.fetchCoinUrl(TextUtils.isEmpty(token)));
		requestBuilder.post(formBodyBuilder.build());

		Call call = client.newCall(requestBuilder.build());
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onFailure();
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The body string is read once here; a read or parse error skips to the catch.
					String json = response.body().string();
					if (response.isSuccessful()) {
						TaskFetchCoinResponse responseData = GsonHolder.fromJson(json, TaskFetchCoinResponse.class);
						if (callback != null) {
							callback.onSuccess(responseData);
						}
					} else {
						if (callback != null) {
							callback.onFailure();
						}
					}
				} catch (Exception e) {
					// onFailure runs before the stack trace is printed, so the caller hears of the
					// failure first.
					if (callback != null) {
						callback.onFailure();
					}
					e.printStackTrace();
				}
			}
		});
	}

	public interface FetchCoinCallback {
		void onSuccess(TaskFetchCoinResponse response);
		void onFailure();
	}
}
