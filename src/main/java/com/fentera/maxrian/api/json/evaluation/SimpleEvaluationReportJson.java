/*
 * Reply envelope whose result is bound to a SimpleEvaluationReport object.
 */
package com.fentera.maxrian.api.json.evaluation;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.evaluation.SimpleEvaluationReport;

public class SimpleEvaluationReportJson extends BaseJson<SimpleEvaluationReport> {
}
