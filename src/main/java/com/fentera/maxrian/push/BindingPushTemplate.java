/*
 * Chooses the target of a type-4 push for a local account stored without a password. It uses the
 * top activity name, the foreground state, and the cached user and session token held in AZYApp.
 * Like the account template, it is reached only while the app process is alive. It may set the
 * BindingAccountDialo preference flag instead of, or as well as, picking a screen.
 */
package com.fentera.maxrian.push;

import android.content.Context;
import android.content.Intent;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.PhoneUtils;
import com.fentera.maxrian.utils.StringUtils;
import com.fentera.maxrian.vp.activity.LoadingActivity;
import com.fentera.maxrian.vp.activity.MemberActivity;

/**
 * 绑定模式
 * 本地账户没有密码且accountId相同时处理推送，accountId不同则拦截推送.
 */
public class BindingPushTemplate extends PushTemplate {
	private int accountId;
	private int userId;

	public BindingPushTemplate(int accountId, int userId) {
		this.accountId = accountId;
		this.userId = userId;
	}

	@Override
	Intent buildIntent(Context context) {
		AccountDao adao = new AccountDao(context);
		PhoneUtils putil = new PhoneUtils(context);
		SharedPrefsHelper preferencesService = new SharedPrefsHelper(context);
		Intent intent = new Intent();
		String className = CommonUtils.getTopActivityName(context, context.getPackageName());
		
		// A stored account that has a password, or no account at all, goes to the else branch
		// instead.
		if (adao.getAccount() != null && StringUtils.isEmptyOrNull(adao.getAccount().getPassword())) {
			//有账户，但没有密码
			if (adao.getAccount().getId() == accountId) {//不同账户 拦截.
				AZYApp app = AZYApp.getInstance();
				boolean foreground = CommonUtils.isAppForeground(context);
				// In the foreground, set the flag only when MemberActivity is on top, then reopen
				// the top activity.
				if (foreground) {
					if (className.contains("MemberActivity")) 
						preferencesService.putBoolean("BindingAccountDialo", true);
					
					intent = classIntent(className, context);
				} else if ((app != null) && (app.getCachedUser() != null)
						&& (app.getCachedUser().getId() > 0)
						&& CommonUtils.isNotEmpty(app.getSessionToken())) {
					// In the background with a logged-in cached user, only MemberActivity on top
					// yields an intent, with the flag set; otherwise the blank one stays.
					if (CommonUtils
							.getTopActivityName(context, context.getPackageName())
							.contains("MemberActivity")) {
						preferencesService.putBoolean("BindingAccountDialo", true);
						intent = new Intent(context, MemberActivity.class);
					}
				} else {
					// In the background without a usable session, only the flag is set and the
					// blank Intent is returned.
					preferencesService.putBoolean("BindingAccountDialo", true);
				}
			
				//同一个账户 End	
			} 
		} else {
			//没有账户或账户有密码
			boolean foreground = CommonUtils.isAppForeground(context);
			// In the background this path returns the blank Intent.
			if (foreground) {
				intent = classIntent(className, context);
			}
		}
		return intent;
	}
	
	/**
	 * An empty name gives LoadingActivity; an unknown class leaves a blank Intent.
	 */
	private Intent classIntent(String className, Context context) {
		Intent intent = new Intent();
		try {
			if (CommonUtils.isNotEmpty(className))
				intent = new Intent(context, Class.forName(className));
			else
				intent = new Intent(context, LoadingActivity.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return intent;
	}
}
