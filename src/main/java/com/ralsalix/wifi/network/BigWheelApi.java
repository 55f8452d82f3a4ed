/*
 * Posts the device and app form to the wheel endpoint and passes the parsed BigWheelResponse, or a
 * bare failure, to the caller's callback. getBigWheel builds a fresh OkHttpClient and fills fixed
 * channel and version fields plus DeviceUtils and AppConstants values. It picks the visitor or
 * signed-in URL by whether the token is empty. The call runs through enqueue, so the callback
 * fires later on an OkHttp thread, not the caller's. Network errors, a non-2xx status and
 * exceptions all end in onFailure, and each callback use is guarded against null.
 */
package com.ralsalix.wifi.network;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.ralsalix.wifi.config.ApiUrls;
import com.ralsalix.wifi.config.AppConstants;
import com.ralsalix.wifi.data.BigWheelResponse;
import com.ralsalix.wifi.util.DeviceUtils;
import com.ralsalix.wifi.util.GsonHolder;

import java.io.IOException;

public class BigWheelApi {

	public static void getBigWheel(String token, BigWheelCallback callback) {

		OkHttpClient client = new OkHttpClient();
		FormBody.Builder formBodyBuilder = new FormBody.Builder();
		formBodyBuilder.add("channel_id", "004");
		formBodyBuilder.add("version", "2.4.1");
		formBodyBuilder.add("device_id", DeviceUtils.deviceId());
		formBodyBuilder.add("app_id", AppConstants.appId());
		formBodyBuilder.add("os", AppConstants.osType());

		Request.Builder requestBuilder = new Request.Builder();
		// The header is added even for an empty token, so visitor calls send "Bearer " with
		// nothing after it.
		requestBuilder.addHeader("Authorization", "Bearer " + token);
		// An empty or null token selects the visitor path; any other token selects the signed-in
		// path.
		requestBuilder.url(ApiUrls.bigWheelUrl(TextUtils.isEmpty(token)));
		requestBuilder.post(formBodyBuilder.build());

		Call call = client.newCall(requestBuilder.build());
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("BigWheelApi","getBigWheel response.code()== onFailure");
				if (callback != null) {
					callback.onFailure();
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The body is read before the status check, so an error reply's body is
					// consumed too; a failed read lands in the catch below.
					String json = response.body().string();
					if (response.isSuccessful()) {
						BigWheelResponse responseData = GsonHolder.fromJson(json, BigWheelResponse.class);
						if (callback != null) {
							// An exception thrown by onSuccess is also caught below, which then
							// calls onFailure after onSuccess has started.
							callback.onSuccess(responseData);
						}
					} else {
						if (callback != null) {
							callback.onFailure();
						}
					}
				} catch (Exception e) {
					// An exception in this block is logged and then reported through onFailure.
					Log.e("BigWheelApi","getBigWheel:"+e.toString());
					if (callback != null) {
						callback.onFailure();
					}
				}
			}
		});
	}

	public interface BigWheelCallback {
		void onSuccess(BigWheelResponse response);
		void onFailure();
	}
}
