/*
 * Builds a parameter map for each ring endpoint and hands it, with the path, the callback and a
 * reply class, to the inherited okhttpRequest. Every call sends the session token under "token"
 * and the user id under "userId"; some add a target, a group or the answer fields. Each method
 * pairs its callback's type with the matching BaseJson subclass, so changing one side means
 * changing the other. The class keeps no fields of its own.
 */
package com.fentera.maxrian.api.request;

import android.content.Context;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.OkHttpRequest;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.json.ring.FamilyRelationJson;
import com.fentera.maxrian.api.json.ring.RingChallengeResultJson;
import com.fentera.maxrian.api.json.ring.RingRankJson;
import com.fentera.maxrian.api.json.ring.TodayRingJson;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests for today's ring, ring challenges, the family and friends rankings and groups.
 */
public class RingRequest extends OkHttpRequest {

	/**
	 * The context argument is not used.
	 */
	public RingRequest(Context context) {
		super();
	}

	// 今日戒指
	public void getTodayRing(String sessionToken, int userId,
							 AsyncRequestCallback<TodayRingJson> callback) {
		// A fresh map for every call; the int ids are boxed into Integer values when put.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		okhttpRequest("/ring/today", params, callback, TodayRingJson.class);
	}

	// 发起挑战，返回被挑战者的测评
	public void ringChallenge(String sessionToken, int userId, int targetId,
							  AsyncRequestCallback<NoviceEvaluationResultJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("targetId", targetId);
		// The reply is an evaluation, not a ring type: the challenged user's test, whose answers
		// go to ringSubmit with the same targetId.
		okhttpRequest("/ring/challenge", params, callback,
				NoviceEvaluationResultJson.class);
	}

	// 家庭排行榜
	public void getFamilyRank(String sessionToken, int userId,
							  AsyncRequestCallback<RingRankJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		okhttpRequest("/ring/familyRank", params, callback, RingRankJson.class);
	}

	// 朋友排行榜
	public void getFriendsRank(String sessionToken, int userId,
							   AsyncRequestCallback<RingRankJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		okhttpRequest("/ring/friendsRank", params, callback, RingRankJson.class);
	}

	/**
	 * Same parameters and response type as getFriendsRank; only the endpoint differs.
	 */
	public void getFriendsRank2(String sessionToken, int userId,
								AsyncRequestCallback<RingRankJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		okhttpRequest("/ring/friendsRank2", params, callback, RingRankJson.class);
	}

	// 加入朋友群（扫描群二维码得到群号）
	public void joinFriendsGroup(String sessionToken, int userId, int groupId,
								 AsyncRequestCallback<BaseJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("groupId", groupId);
		// Plain BaseJson, so result gets no declared type and the caller can rely only on code and
		// msg.
		okhttpRequest("/ring/joinFriends", params, callback, BaseJson.class);
	}

	// 家庭成员关系
	public void getFamilyMembers(String sessionToken, int userId,
								 AsyncRequestCallback<FamilyRelationJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		okhttpRequest("/ring/familyMembers", params, callback,
				FamilyRelationJson.class);
	}

	/**
	 * Submits a challenge's answers with the same fields as EvaluationRequest.submitEvaluation,
	 * plus targetId, the user who was challenged.
	 */
	public void ringSubmit(String sessionToken, int userId, int examId,
						   int evaluationId, String useTime, String results,
						   String osVersion, String model, int targetId,
						   AsyncRequestCallback<RingChallengeResultJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("examId", examId);
		params.put("evaluationId", evaluationId);
		params.put("useTime", useTime);
		// The results argument travels under the key "answers", not "results".
		params.put("answers", results);
		params.put("osVersion", osVersion);
		params.put("model", model);
		// targetId is the challenged user, the same id that was passed to ringChallenge.
		params.put("targetId", targetId);
		okhttpRequest("/ring/submit", params, callback,
				RingChallengeResultJson.class);
	}

}
