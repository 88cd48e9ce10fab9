/*
 * Reply envelope with a NoviceEvaluation result; RingRequest.ringChallenge also returns it.
 */
package com.fentera.maxrian.api.json.evaluation;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;

public class NoviceEvaluationResultJson extends BaseJson<NoviceEvaluation> {
}
