package com.fentera.maxrian.model;

import java.io.Serializable;

/**
 * 能力训练时长列表的一项 (PCenterFreeModel 与 PCenterTrainModel 共用)
 */
public class TrainTimeList implements Serializable {
}
