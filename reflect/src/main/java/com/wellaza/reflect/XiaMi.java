/*
 * Supplies a fixed song-query URL prefix and extracts an mp3 link from response text, removing
 * backslashes and encoding spaces.
 */
package com.wellaza.reflect;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiaMi {
	private static final String XIAMI_URL_BASE = "http://www.xiami.com/app/android/song?from=com.xiami.sdk&id=";
	public static String getXMLURL(){
		return XIAMI_URL_BASE;
	}
	public static String getUrl(String res) throws UnsupportedEncodingException {
		// The lazy group stops at the first mp3 after each http; with no match the method returns
		// an empty string.
		Pattern pattern = Pattern.compile("http(.*?)mp3"); 
		Matcher matcher = pattern.matcher(res); 
		String url = "";
		// keeps the last mp3 link found in the response
		while(matcher.find()) {
			url = matcher.group(0);
		}
		url = url.replace("\\", "");
		url = url.replace(" ", "%20");
		return url;
	}
}
