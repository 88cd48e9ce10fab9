/*
 * Maps a push's actionValue to a PushTemplate and passes the accountId and userId on to it: "1"
 * selects AccountPushTemplate and "4" selects BindingPushTemplate.
 */
package com.fentera.maxrian.push;

import android.content.Context;
import android.content.Intent;

import com.fentera.maxrian.callback.IntentProvider;
import com.fentera.maxrian.service.SharedPrefsHelper;

/**
 * picks the push template according to actionValue
 */
public class PushIntentProvider implements IntentProvider {
	private String actionValue;
	private int accountId;
	private int userId;

	public PushIntentProvider(String actionValue, int accountId, int userId) {
		this.actionValue = actionValue;
		this.userId = userId;
		this.accountId = accountId;
	}

	@Override
	public Intent getIntent(Context context) {
		SharedPrefsHelper preferencesService = new SharedPrefsHelper(context);
		Intent intent = new Intent();
		PushTemplate tmpl;
		
		// Any other value, such as "2", returns an empty Intent with no target; a null actionValue
		// throws NullPointerException here.
		if (actionValue.equals("1")) {
			tmpl = new AccountPushTemplate(accountId, userId);
			intent = tmpl.getIntent(context);
			
		} else if (actionValue.equals("4")) {
			tmpl = new BindingPushTemplate(accountId, userId);
			intent = tmpl.getIntent(context);

		}
		return intent;
	}

}
