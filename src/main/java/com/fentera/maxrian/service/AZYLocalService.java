/*
 * Runs a single-thread background timer that, every 30 seconds, checks two kinds of due reminders:
 * a one-off alarm time kept in the app settings, and the current user's pending messages kept in
 * LocalPushMsgDao. Each due item is announced as an app-wide broadcast and then disarmed so that
 * it fires once. The scheduler is built on the first start command and torn down in onDestroy,
 * which lets a later start build a fresh one.
 */
package com.fentera.maxrian.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.database.LocalPushMsgDao;
import com.fentera.maxrian.model.account.LocalPushMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AZYLocalService extends Service {
	private final long intervalSeconds = 30;
	private ScheduledExecutorService scheduler;
	private LocalPushMsgDao pushMsgStore;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start command creates the timer; repeated startService calls leave the
		// existing schedule alone instead of stacking extra tasks.
		if (scheduler == null) {
			scheduler = Executors.newScheduledThreadPool(1);
			// First run after 1 second, then every intervalSeconds.
			scheduler.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					Log.i("info", "nowTime:" + System.currentTimeMillis());
					long remindTime = AZYApp.getInstance().getSettings().getLong("localAlarmTime", 0);
					Log.i("info", "remindTime:" + remindTime);
					// A stored time of 0, the default when the key is absent, means no alarm is
					// armed.
					if (remindTime > 0) {
						long nowTime = System.currentTimeMillis();
						// Fire once the reminder time has passed
						if (nowTime > remindTime) {
							AZYApp.getInstance().sendBroadcast(new Intent("action_nologin_three_day"));
							AZYApp.getInstance().cancelAlarm();
						}
					}
					checkLocalPush();
				}
			}, 1, intervalSeconds, TimeUnit.SECONDS);
		}
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		super.onDestroy();
	}

	private void checkLocalPush() {
		if (pushMsgStore == null) {
			pushMsgStore = new LocalPushMsgDao(AZYLocalService.this);
		}
		int userId = AZYApp.getInstance().getCurrentUser().getId();
		Map<String, Object> map = new HashMap<>();
		map.put("userId", userId);
		List<LocalPushMsg> slpm = pushMsgStore.queryByFields(map);
		if (slpm != null && slpm.size() > 0) {
			for (LocalPushMsg lpm : slpm) {
				// A pushTime of 0 or below is skipped and -1 marks one already sent, so a message
				// with pushTime 1000 seen at now 1001 is broadcast, saved as -1, and ignored on
				// later ticks.
				if (lpm.getPushTime() > 0) {
					long nowTime = System.currentTimeMillis();
					Log.i("info", "pushTime:" + lpm.getPushTime());
					if (nowTime > lpm.getPushTime()) {
						AZYApp.getInstance().sendBroadcast(new Intent("action_push_task")
								.putExtra("lpm", lpm));
						// Mark as already pushed
						lpm.setPushTime(-1);
						pushMsgStore.save(lpm);
					}
				}
			}
		}
	}
}
