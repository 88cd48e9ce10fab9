/*
 * Sends evaluation requests. Each method puts token, userId and call-specific ids into a new
 * HashMap, then calls the inherited okhttpRequest with a path and the Json class the reply is
 * parsed into. The only instance state is testHost, and evalFinish is the only method that
 * prefixes it to its path. The two report methods drop cycle from the request when it is -1.
 */
package com.fentera.maxrian.api.request;

import android.content.Context;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.OkHttpRequest;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.EvaResultChartJson;
import com.fentera.maxrian.api.json.evaluation.EvaluationReportJson;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.json.evaluation.SimpleEvaluationReportJson;

import java.util.HashMap;
import java.util.Map;

public class EvaluationRequest extends OkHttpRequest {

	/**
	 * Prefixed only to evalFinish's path; every other method here uses a bare path.
	 */
	String testHost = "";
	
	public EvaluationRequest(Context context) {
		super();
	}

	public void getNoviceEvaluation(String sessionToken, int userId,
									AsyncRequestCallback<NoviceEvaluationResultJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		okhttpRequest("/evaluation/novice", params, callback,
				NoviceEvaluationResultJson.class);
	}

	public void submitEvaluation(String sessionToken, int userId,
								 int examId, int evaluationId, String useTime, String results,
								 String osVersion, String model, AsyncRequestCallback<BaseJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("examId", examId);
		params.put("evaluationId", evaluationId);
		params.put("useTime", useTime);
		// The results argument is sent under the key answers, not results.
		params.put("answers", results);
		params.put("osVersion", osVersion);
		params.put("model", model);
		okhttpRequest("/evaluation/submit", params, callback,
				NoviceEvaluationResultJson.class);
	}

	public void evalFinish(String sessionToken, int userId,
								int subjectId, int examId,
								 int evaluationId, String useTime,
								 String results, String osVersion, String model,
								AsyncRequestCallback<BaseJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		// Carries the same fields as submitEvaluation plus subjectId, but goes to
		// /course/evalFinish and is read as a plain BaseJson.
		params.put("subjectId", subjectId);
		params.put("examId", examId);
		params.put("evaluationId", evaluationId);
		params.put("useTime", useTime);
		params.put("answers", results);
		params.put("osVersion", osVersion);
		params.put("model", model);
		okhttpRequest(testHost+"/course/evalFinish", params, callback,
				BaseJson.class);
	}

	public void getEvalutionReport(String sessionToken, int cycle,
								   int userId, int evaluationId,
								   AsyncRequestCallback<EvaluationReportJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("evaluationId", evaluationId);
		// A cycle of -1 means cycle is left out of the request entirely; any other value,
		// including 0, is sent. For example, cycle -1 gives a map holding only token, userId and
		// evaluationId.
		if(cycle!=-1) {
			params.put("cycle", cycle);
		}
		okhttpRequest("/evaluation/report", params, callback,
				EvaluationReportJson.class);
	}

	public void getEvalutionRecentReport(String sessionToken, int cycle,
								  int userId, int evaluationId,
								  AsyncRequestCallback<EvaluationReportJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("evaluationId", evaluationId);
		// Same -1 rule as getEvalutionReport; only the path differs, /evaluation/lastReport.
		if(cycle!=-1) {
			params.put("cycle", cycle);
		}
		okhttpRequest("/evaluation/lastReport", params, callback,
				EvaluationReportJson.class);
	}

	public void getChartData(String sessionToken, int userId, int cycle,
							 AsyncRequestCallback<EvaResultChartJson> callback){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		// There is no -1 check here: cycle is always put in the map, so -1 is sent as it is.
		params.put("cycle", cycle);
		okhttpRequest("/evaluation/trendChart", params, callback,
				EvaResultChartJson.class);
	}
	
	public void getSimpleEvaluationReprot(String sessionToken, int userId,
										  int evaluationId, AsyncRequestCallback<SimpleEvaluationReportJson> callback){
		// Needs evaluationId but no cycle; the reply is parsed as SimpleEvaluationReportJson.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("evaluationId", evaluationId);
		okhttpRequest("/evaluation/simpleReport", params, callback,
				SimpleEvaluationReportJson.class);
	}
	public void getPlanEvaluation(String sessionToken, int userId,int planId,
			int evaluationId, AsyncRequestCallback<NoviceEvaluationResultJson> callback){
		Map<String, Object> params = new HashMap<String, Object>();
		// planId is added to the usual fields.
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("planId", planId);
		params.put("evaluationId", evaluationId);
		okhttpRequest("/evaluation/plan", params, callback,
				NoviceEvaluationResultJson.class);
	}

}
