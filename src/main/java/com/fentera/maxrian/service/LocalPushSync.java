/*
 * Reconciles the locally stored push messages of one user with a freshly received list, matching
 * them by message id while keeping each stored row's table id and its already-sent mark.
 */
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

	public void syncPushMsgs(int userId, List<LocalPushMsg> localPushMsg) {
		// A null or empty list empties the store through clearAll instead of merging.
		if (localPushMsg == null || localPushMsg.size() == 0) {
			pushMsgStore.clearAll();
		} else {
			Map<String, Object> map = new HashMap<>();
			map.put("userId", userId);
			List<LocalPushMsg> storedMsgs = pushMsgStore.queryByFields(map);
			if (storedMsgs == null || storedMsgs.size() == 0) {
				for (LocalPushMsg msg : localPushMsg) {
					msg.setUserId(userId);
				}
				pushMsgStore.saveAll(localPushMsg);
			} else {
				// Merge stored messages with the new list; stored ones not in the list are deleted
				boolean unmatched;
				for (LocalPushMsg stored : storedMsgs) {
					unmatched = true;
					for (LocalPushMsg incoming : localPushMsg) {
						if (stored.getId() == incoming.getId()) {
							// A stored pushTime of -1 (already sent) is left as is, and 0 is
							// turned into -1 so it never fires; otherwise the incoming copy is
							// saved under the stored table id, replacing that row.
							if (stored.getPushTime() != -1) {
								if (stored.getPushTime() == 0) {
									stored.setPushTime(-1);
									pushMsgStore.save(stored);
								} else {
									incoming.setTableId(stored.getTableId());
									incoming.setUserId(userId);
									pushMsgStore.save(incoming);
								}
							}
							unmatched = false;
							break;
						}
					}
					if (unmatched) {
						pushMsgStore.deleteById(stored.getTableId());
					}
				}
				// Example: with stored ids 1, 2, 3 and incoming ids 2, 4, the first pass deletes 1
				// and 3 and updates 2, and this pass inserts 4.
				for (LocalPushMsg incoming : localPushMsg) {
					unmatched = true;
					for (LocalPushMsg stored : storedMsgs) {
						if (stored.getId() == incoming.getId()) {
							unmatched = false;
							break;
						}
					}
					if (unmatched) {
						incoming.setUserId(userId);
						pushMsgStore.save(incoming);
					}
				}
			}
		}
	}
}
