/*
 * Serializable holder that pairs an evaluation report with a training model; the two fields are
 * independent, each stays null until its setter runs, and nothing here checks one against the
 * other.
 */
package com.fentera.maxrian.model.training;

import com.fentera.maxrian.model.PCenterTrainModel;
import com.fentera.maxrian.model.evaluation.EvaluationReport;

import java.io.Serializable;

/**
 * 基础能力提升计划
 */
public class BasicAbilityPlan implements Serializable {

    //评估部分
    private EvaluationReport evalPart;

    //训练部分
    private PCenterTrainModel trainingPart;

    public EvaluationReport getEvalPart() {
        return evalPart;
    }

    public void setEvalPart(EvaluationReport evalPart) {
        this.evalPart = evalPart;
    }

    public PCenterTrainModel getTrainingPart() {
        return trainingPart;
    }

    public void setTrainingPart(PCenterTrainModel trainingPart) {
        this.trainingPart = trainingPart;
    }
}
