/*
 * Wraps a URL in an ACTION_VIEW Intent with no component, or returns null when the URL is empty or
 * parsing throws.
 */
package com.fentera.maxrian.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fentera.maxrian.callback.IntentProvider;
import com.fentera.maxrian.utils.CommonUtils;

/**
 * open url
 * 不关乎是否跳转登陆界面
 */
public class UrlIntent implements IntentProvider {
	private String url;

	public UrlIntent(String url) {
		this.url = url;
	}

	@Override
	public Intent getIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		if (CommonUtils.isNotEmpty(this.url)) {
			try {
				// Uri.parse builds a Uri without validating the text, so a malformed address still
				// yields an Intent.
				Uri content_url = Uri.parse(this.url);
				intent.setData(content_url);
			} catch (Exception e) {
				Log.e("Tag", "网址出错");
				intent = null;
			}
		} else
			intent = null;
		return intent;
	}
}
