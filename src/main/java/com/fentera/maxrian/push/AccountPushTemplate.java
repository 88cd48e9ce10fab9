/*
 * Chooses where a type-1 push should lead, based on the stored local account, the top activity
 * name and whether the app is in the foreground. buildIntent is reached through
 * PushTemplate.getIntent only while the app process is alive. It compares the stored account's id
 * with the push's accountId, and it may set the VIP_PUSH preference flag as well as picking a
 * screen.
 */
package com.fentera.maxrian.push;

import android.content.Context;
import android.content.Intent;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.StringUtils;
import com.fentera.maxrian.vp.activity.LoadingActivity;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.PurchaseActivity;

/**
 * 账户模式
 * 1)-未登录账户
 * 2)-登录不同账户
 * 3)-登录相同账户 
 */
public class AccountPushTemplate extends PushTemplate {
	private int accountId;
	private int userId;

	public AccountPushTemplate(int accountId, int userId) {
		this.accountId = accountId;
		this.userId = userId;

	}

	@Override
	Intent buildIntent(Context context) {
		Intent intent = new Intent();
		AccountDao adao = new AccountDao(context);
		SharedPrefsHelper preferencesService = new SharedPrefsHelper(context);
		String className = CommonUtils.getTopActivityName(context, context.getPackageName());

		// No stored account: reopen the top activity, or LoadingActivity when no name is found.
		// The check below also fails for a null account, so the else branch runs too and, in the
		// foreground, rebuilds the same intent.
		if (adao.getAccount() == null) {
			//没登陆账户
			intent = classIntent(className, context);
		}
		
		// Password present: only a matching accountId changes the result; a different id returns
		// the blank Intent created above.
		if (adao.getAccount() != null && !StringUtils.isEmptyOrNull(adao.getAccount().getPassword())) {
			//登陆账户.且是同一个账户
			if (adao.getAccount() != null && adao.getAccount().getId() == accountId) {
				boolean foreground = CommonUtils.isAppForeground(context);
				if (foreground) {
					// In the foreground on MemberActivity, set VIP_PUSH before reopening that same
					// screen.
					if (className.contains("MemberActivity")) 
						preferencesService.putBoolean("VIP_PUSH", true);
					intent = classIntent(className, context);
				} else {
					// In the background only MemberActivity on top gets a target: PurchaseActivity
					// when a cached user with a positive id and a non-empty session token exist,
					// otherwise MemberActivity with VIP_PUSH set; any other top activity keeps the
					// blank Intent.
					if (className.contains("MemberActivity")) {
						AZYApp app = AZYApp.getInstance();
						if (app != null && app.getCachedUser() != null && app.getCachedUser().getId() > 0
								&& CommonUtils.isNotEmpty(app.getSessionToken())) {
							intent = new Intent(context, PurchaseActivity.class);
						} else {
							preferencesService.putBoolean("VIP_PUSH", true);
							intent = new Intent(context, MemberActivity.class);
						}
					}
				}
			
				//同一个账户End
			} 
		} else {
			//没登陆账户或账户没有密码
			boolean foreground = CommonUtils.isAppForeground(context);
			if (foreground) {
				intent = classIntent(className, context);
			}
		}
		
		return intent;
	}
	
	/**
	 * Resolves the top activity class by name; an empty name gives LoadingActivity, and an unknown
	 * class leaves a blank Intent.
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
