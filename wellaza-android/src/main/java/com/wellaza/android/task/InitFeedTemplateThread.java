/*
 * Downloads the feed template on its own thread, keeps it in WellaZaApplication.feedTemplate, and
 * writes it to the private file "ft". It then stamps that file with modifiedTime.
 * InitConstOrCheckUpdateFromWebTask compares this stamp with the server's template time, so a file
 * written here counts as current until the server time moves on. Any failure is only printed.
 */
package com.wellaza.android.task;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.WellaZaApplication;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.http.HttpDefinition;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <pre>
 * 初始化说说模板
 * </pre>
 */
public class InitFeedTemplateThread extends Thread {

	private final String tag = "InitFeedTemplateThread";
	
	private Context context;
	
	private long modifiedTime;
	
	public InitFeedTemplateThread(Context context, long modifiedTime) {
		this.context = context;
		this.modifiedTime = modifiedTime;
	}
	
	@Override
	public void run() {
		FileOutputStream out = null;
	    try {
	    	HttpResponse response = ApiHttpClient.getInstance(context).get(HttpDefinition.FEED_TEMPLATE_URL);
			if(ApiResponseHelper.isSuccessful(response)) {
				String template = EntityUtils.toString(response.getEntity());
				EntityUtils.consume(response.getEntity());
				if(!TextUtils.isEmpty(template)) {
					// A body without the "<{content}>" placeholder is rejected, leaving both the
					// memory copy and the file unchanged.
					if(template.contains("<{content}>")) {
						WellaZaApplication.feedTemplate = template;
						out = context.openFileOutput("ft", Context.MODE_PRIVATE);
						
							out.write(template.getBytes());
							out.flush();
							out.close();
							// The stamp is set after the stream is closed, so the written file
							// carries the server time.
							context.getFileStreamPath("ft").setLastModified(modifiedTime);
					}
				}
			}
	    } catch (FileNotFoundException e) {
			e.printStackTrace();
	    } catch(Exception e){
	    	e.printStackTrace();
	    } finally {
	    	try {
	    		// This also closes the stream if writing threw before the close inside the try.
	    		if(out != null) {
		    		out.flush();
		    		out.close();
	    		}
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
}
