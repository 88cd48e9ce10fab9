package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 训练计划详情
 */
public class TrainingPlanDetails implements Serializable {
}
