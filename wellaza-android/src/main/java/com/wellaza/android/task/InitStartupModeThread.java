/*
 * Reports device details to the server once per app version code, and on an upgrade first wipes
 * the stored login and local data. run compares the version code saved in Preferences with the
 * current one; both are cached in static fields, and equal codes mean there is nothing to do. A
 * saved code of -1 means first launch and a higher current code means upgrade. The report is then
 * sent up to three times. Only a reply whose meta status is HTTP_OK and whose response is
 * non-empty stores the server's device id and the version code.
 */
package com.wellaza.android.task;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.AppContext;
import com.wellaza.android.Preferences;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.activity.BaseFragmentActivity;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.HttpResponseCode;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.configuration.Configuration;
import com.wellaza.android.model.DeviceInfo;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.service.CustomObjectMapper;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.Utils;

import org.codehaus.jackson.JsonNode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 初始化启动模式
 * </pre>
 */
public class InitStartupModeThread implements Runnable {
	
	/**
	 * Zero means not yet loaded. Because these are static, they last for the whole process, and
	 * after a successful report later runs return at the equality check without reading
	 * preferences.
	 */
	public static int savedVersionCode;
	public static int currentVersionCode;
	
	private Context context;
	
	
	public InitStartupModeThread(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		if(savedVersionCode == 0){
			savedVersionCode = Preferences.fromContext(context).getPostVersionCode();
		}
		
		if(currentVersionCode == 0){
			currentVersionCode = Utils.getVersionCode();
		}
		
		// 版本号未变化，无需上报设备信息
		if(currentVersionCode == savedVersionCode){
			return ;
		}
		
		// 启动模式：0 普通启动，1 首次启动，2 升级后启动
		int startupMode = 0;
		// A current code lower than the saved one keeps mode 0 and clears nothing.
		if (savedVersionCode == -1){
			startupMode = 1;
		}else {
			if(currentVersionCode > savedVersionCode){
				startupMode = 2;
				
				// 清除oauth token
				Preferences.fromContext(context).clearOAuthToken();
				UserPreferences.fromContext(context).clearAll();
				
				// 删除博客列表
				BlogStore.getInstance(context).clearBlogs();
				
				// 清除授权缓存
				AuthHelper.getInstance().clearAuthorizationCache();
				
				// 清除常量配置
				Preferences.fromContext(context).clearConstants();
				
				// 删除缓存文件
				BaseFragmentActivity.deleteCachedFiles(context);
				
				// 删除内部文件目录下的缓存数据
				FileUtils.deleteFiles(context.getFilesDir().getPath());
				
				// 记下已清除的版本，设备信息上报失败时以后的启动不再重复清除
				Preferences.fromContext(context).setPostVersionCode(currentVersionCode);
			}
		}
		// The mode is set on the DeviceInfo returned by getInstance and sent below as the "flag"
		// value.
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		deviceInfo.startupMode = startupMode;
		int retryCount = 0;
		// Each attempt builds new parameters and sends them at once, with no delay between
		// attempts.
		while(retryCount < 3) {
			Log.logInfo("InitStartupModeThread", " getDeviceID(), retryCount: " + retryCount);
			retryCount ++;
			// A JSONException is only printed, so a partly filled object may still be sent.
			JSONObject param = new JSONObject();
			try {
				param.put("deviceId", deviceInfo.deviceId);
				param.put("mac", deviceInfo.macAddress);
				param.put("browserVer", deviceInfo.browserVersionCode);
				param.put("browserVerName", deviceInfo.browserVersionName);
				param.put("androidId", deviceInfo.androidId);
				param.put("sdk", deviceInfo.sdkInt);
				param.put("versionRelease", deviceInfo.release);
				param.put("model", deviceInfo.model);
				param.put("device", deviceInfo.device);
				param.put("manufacturer", deviceInfo.manufacturer);
				param.put("flag", deviceInfo.startupMode); // 启动模式
				param.put("wellazaVer", deviceInfo.appVersionName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When deviceId is empty, the MAC address is used as the uuid.
			String compositeId = deviceInfo.deviceId;
			if(TextUtils.isEmpty(compositeId)) {
				compositeId = deviceInfo.macAddress;
			}
			// The whole JSON object travels as the single "other" request parameter.
			String extInfo = param.toString();
			RequestParams requestParams = new RequestParams();
			requestParams.put("uuid", compositeId);
			requestParams.put("version", deviceInfo.appVersionName);
			requestParams.put("channel", Configuration.getMarketChannel());
			requestParams.put("other", extInfo);
			String url = ApiUrlHelper.buildAndroidUrl("device");
			HttpResponse response = ApiResponseHelper.get(url, requestParams);
			if (ApiResponseHelper.isSuccessful(response)) {
				HttpEntity entity = response.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					EntityUtils.consume(entity);
					CustomObjectMapper objectMapper = CustomObjectMapper.getInstance(AppContext.getContext());
					JsonNode jsonNode = objectMapper.readValue(json, JsonNode.class);
					JsonNode metaNode = jsonNode.get("meta");
					if (metaNode != null) {
						// If "status" or "response" is missing, get returns null. The resulting
						// exception is caught below and counts as a failed attempt.
						Integer status = NumberUtils.toInteger(metaNode.get("status").asText());
						JsonNode jsonResponse = jsonNode.get("response");
						String customDeviceId = jsonResponse.asText();
						 // All three conditions must hold; otherwise the loop tries again, until
						 // three attempts are used up.
						 if (status != null && status.intValue() == HttpResponseCode.HTTP_OK && !TextUtils.isEmpty(customDeviceId)) {
							 //设置deviceID和versionCode
								 Preferences.fromContext(context).setCustomDeviceId(customDeviceId);
							 Preferences.fromContext(context).setPostVersionCode(currentVersionCode);
							 // Updating the static field makes later runs in this process return
							 // early.
							 savedVersionCode = currentVersionCode;
							 return;
						 }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
