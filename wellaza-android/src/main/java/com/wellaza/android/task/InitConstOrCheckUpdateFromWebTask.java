/*
 * Fetches the server's constants in the background, saves them to Preferences, and on the UI
 * thread either asks the user to update the app or starts a refresh of the local feed template.
 * doInBackground runs fetchConstants, which only sets this object's fields. onPostExecute then
 * reads those fields, so they are the only link between the two phases. An update prompt takes
 * priority: the template refresh starts only when no update is offered. A forced update gives no
 * way to ignore it and cannot be cancelled.
 */
package com.wellaza.android.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.Preferences;
import com.wellaza.android.R;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.http.HttpDefinition;
import com.wellaza.android.model.ApiConstants;
import com.wellaza.android.model.DeviceInfo;
import com.wellaza.android.model.DownloadAndInstall;
import com.wellaza.android.service.CustomObjectMapper;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.Utils;

import java.io.File;
import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * <pre>
 * 获取最新的系统常量
 *  包括：是否需要更新，最新版本apk地址等
 * </pre>
 */
public class InitConstOrCheckUpdateFromWebTask extends AsyncTask {
	
	/**
	 * Used off the UI thread for preferences and files, and later to build an AlertDialog, so it
	 * must be a context that can show a dialog.
	 */
	Context context;
	/**
	 * Becomes true only when a newer version is offered and the user has not suppressed it;
	 * onPostExecute shows the dialog only in that case.
	 */
	private boolean hasUpdate = false;
	private boolean hasTemplateUpdate = false;
	/**
	 * The starting value is replaced whenever constants arrive. hasTemplateUpdate can only become
	 * true after that, so the template thread never receives the starting value.
	 */
	private long templateUpdateTime = 1322134624;

	/**
	 * The server value replaces this default and may be empty; an empty URL blocks both the prompt
	 * and the download.
	 */
	String apkUrl = HttpDefinition.DEFAULT_APK_URL;
	/**
	 * 最新版本
	 */
	String latestVersion = null;

	/**
	 * Kept so onPostExecute can decide on a forced update without fetching again.
	 */
	private String currentVersion = null;

	private String leastVersion = null;
	
	/**
	 * 更新说明
	 */
	private String updateContent = null;
	
	public InitConstOrCheckUpdateFromWebTask(Context context) {
		this.context = context;
	}

	/**
	 * Always returns null; every failure is caught and printed, leaving hasUpdate and
	 * hasTemplateUpdate false so nothing is shown.
	 */
	private Void fetchConstants() {
		ApiConstants constants = null;
		try {
			String constantsUrl = ApiUrlHelper.buildAndroidUrl("constants");
			HttpResponse response = ApiResponseHelper.get(constantsUrl, null);
			if(ApiResponseHelper.isSuccessful(response)) {
				HttpEntity entity = response.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					EntityUtils.consume(entity);
					CustomObjectMapper objectMapper = CustomObjectMapper.getInstance(context);
					JsonNode jsonNode = null;
					// A parse failure leaves jsonNode null, so constants stays null and the rest
					// of the work is skipped.
					try {
						jsonNode = objectMapper.readValue(json, JsonNode.class);
					}catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(jsonNode != null) {
						// The constants object sits under the "response" key of the reply.
						JsonNode coreNode = jsonNode.get("response");
						constants = objectMapper.readValue(coreNode, ApiConstants.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			if(constants != null) {
				Preferences.fromContext(context).setConstants(constants.getApiConstantsSerialized());
				// The server time is in seconds and the file time is in milliseconds, e.g. 1500
				// becomes 1500000; the L suffix keeps the product in long arithmetic.
				templateUpdateTime = constants.getTemplate_update_time()*1000L;
				File templateFile = context.getFileStreamPath("ft");
				// A time of zero or less turns off the template check.
				if(templateUpdateTime > 0) {
					// The template counts as stale if the private file "ft" is missing or older
					// than the server time. InitFeedTemplateThread stamps the file with exactly
					// this time, so the next check finds it current.
					if(!templateFile.exists() || templateFile.lastModified() < templateUpdateTime) {
						hasTemplateUpdate = true;
					}
				}
				
				apkUrl = constants.getNew_apk_url();
				latestVersion = constants.getLatest_version();
				currentVersion = DeviceInfo.getInstance(context).appVersionName.trim();
				leastVersion = constants.getLeast_version();
				updateContent = constants.getUpdate_content();

				String ignoredVersion = UserPreferences.fromContext(context).getLastIgnoreUpdateVersion();
				long ignoredTime = UserPreferences.fromContext(context).getLastIgnoreUpdateDate();
				// The prompt needs a download URL and a current version strictly older than the
				// latest: current "2.9.0" against latest "2.10.0" gives -1.
				if(!TextUtils.isEmpty(apkUrl) && compareVersions(currentVersion, latestVersion)<0) {
					// 强制更新，或该版本未被忽略过，或忽略已超过一天
					if(isForceUpdate(currentVersion, leastVersion) || compareVersions(latestVersion, ignoredVersion) > 0 || Utils.getNowTime()-ignoredTime >= DateUtils.DAY_IN_MILLIS) {
						// A user who never ignored has an empty ignoredVersion, which compares as
						// smaller than any non-empty latest version, so that user is always
						// prompted.
						hasUpdate = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 是否强制更新
	 * @param currentVersion
	 * @param leastVersion
	 * @return
	 */
	private static boolean isForceUpdate(final String currentVersion, final String leastVersion) {
		// An equal version also counts: current "1.2" with least "1.2" is forced. An empty
		// leastVersion never forces while currentVersion is non-empty.
		return compareVersions(currentVersion, leastVersion) <= 0;
	}
	
	/**
	 * 比较版本大小
	 * @param compareVersion
	 * @param comparedVersion
	 * @return 负数代表compareVersion小，0代表相等，正数代表compareVersion大
	 */
	private static int compareVersions(final String compareVersion, final String comparedVersion) {
		// 两个版本号都为空
		if(TextUtils.isEmpty(compareVersion) && TextUtils.isEmpty(comparedVersion))
			return 0;
		// 第一个版本号为空
		if(TextUtils.isEmpty(compareVersion))
			return -1;
		// 第二个版本号为空
		if(TextUtils.isEmpty(comparedVersion))
			return 1;
		
		// 逐段按数字比较，如 2.10.0 大于 2.9.0
		String[] compareParts = compareVersion.trim().split("\\.");
		// Integer.parseInt throws on a non-numeric segment such as "2.0-beta". In fetchConstants
		// that exception is caught, so hasUpdate stays false.
		String[] comparedParts = comparedVersion.trim().split("\\.");
		// The loop runs to the longer array and missing segments count as 0, so "1.0" equals
		// "1.0.0".
		for (int i = 0; i < Math.max(compareParts.length, comparedParts.length); i++) {
			int compare = i < compareParts.length ? Integer.parseInt(compareParts[i]) : 0;
			int compared = i < comparedParts.length ? Integer.parseInt(comparedParts[i]) : 0;
			// The first differing segment decides: for "2.10.0" and "2.9.0", segment 0 is equal
			// and segment 1 gives 10 > 9, so the result is 1.
			if (compare != compared)
				return compare < compared ? -1 : 1;
		}
		return 0;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Runs on a worker thread and returns null; the results travel in the fields instead.
		return fetchConstants();
	}
	
	@Override
    protected void onPostExecute(Object result) {
		// Runs on the UI thread after doInBackground has finished, so the fields it reads are
		// final for this run.
		if(hasUpdate) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher).setTitle(R.string.app_update);
			if(!TextUtils.isEmpty(updateContent)) {
				// The update notes are rendered as HTML.
				builder.setMessage(Html.fromHtml(updateContent));
			}
			
			builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Without a URL or available storage, the tap only closes the dialog.
					if(!TextUtils.isEmpty(apkUrl) && FileUtils.isStorageAvailable(context)){
						new DownloadAndInstall(context, false, true).execute(new String[]{apkUrl});
					}
				}
			});
			
			if(!TextUtils.isEmpty(apkUrl)) {
				
				// The check is made again from the stored versions, because fetchConstants does
				// not keep its result.
				if(isForceUpdate(currentVersion, leastVersion)) {
					builder.setNegativeButton(R.string.logout, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							new LogoutTask().execute();
						}
					});
					
					// The back key cannot close the dialog, so the user must either update or log
					// out.
					builder.setCancelable(false);
				} else {
					builder.setNegativeButton(R.string.ignore_update, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The version and the time saved here are the values fetchConstants
							// reads at its next run to suppress the prompt.
							UserPreferences.fromContext(context).setLastIgnoreUpdateVersion(latestVersion);
							UserPreferences.fromContext(context).setLastIgnoreUpdateDate();
						}
					});
				}
				
				builder.show();
			}
		} else if(hasTemplateUpdate) {
			// A template refresh is skipped on any run that offers an update.
			new InitFeedTemplateThread(context, templateUpdateTime).start();
		}
	}
}
