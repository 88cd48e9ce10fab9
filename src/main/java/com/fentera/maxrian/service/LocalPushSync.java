package com.fentera.maxrian.service;

import android.content.Context;

import com.fentera.maxrian.database.LocalPushMsgDao;
import com.fentera.maxrian.model.account.LocalPushMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPushSync {
	LocalPushMsgDao pushMsgStore;

	public LocalPushSync(Context context) {
		pushMsgStore = new LocalPushMsgDao(context);
	}

	/**
	 * A null or empty list clears the whole store for every user, not just userId.
	 */
	public void syncPushMsgs(int userId, List<LocalPushMsg> localPushMsg) {
		if (localPushMsg == null || localPushMsg.size() == 0) {
			pushMsgStore.clearAll();
		} else {
			Map<String, Object> map = new HashMap<>();
			map.put("userId", userId);
			List<LocalPushMsg> slpm = pushMsgStore.queryByFields(map);
			if (slpm == null || slpm.size() == 0) {
				for (LocalPushMsg lpm : localPushMsg) {
					lpm.setUserId(userId);
				}
				pushMsgStore.saveAll(localPushMsg);
			} else {
				// Merge stored messages with the new list; stored ones not in the list are deleted
				boolean f;
				for (LocalPushMsg lpm0 : slpm) {
					f = true;
					for (LocalPushMsg lpm1 : localPushMsg) {
						if (lpm0.getId() == lpm1.getId()) {
							// -1 marks a message already pushed; it stays as stored and the
							// incoming copy is ignored.
							if (lpm0.getPushTime() != -1) {
								if (lpm0.getPushTime() == 0) {
									// A stored time of 0 is turned into -1, so that message is
									// treated as already pushed.
									lpm0.setPushTime(-1);
									pushMsgStore.save(lpm0);
								} else {
									// Reusing the stored row key makes save overwrite that row
									// instead of adding one.
									lpm1.setTableId(lpm0.getTableId());
									lpm1.setUserId(userId);
									pushMsgStore.save(lpm1);
								}
							}
							f = false;
							break;
						}
					}
					if (f) {
						pushMsgStore.deleteById(lpm0.getTableId());
					}
				}
				for (LocalPushMsg lpm1 : localPushMsg) {
					f = true;
					for (LocalPushMsg lpm0 : slpm) {
						if (lpm0.getId() == lpm1.getId()) {
							f = false;
							break;
						}
					}
					if (f) {
						lpm1.setUserId(userId);
						pushMsgStore.save(lpm1);
					}
				}
			}
		}
	}
}
