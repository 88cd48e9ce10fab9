package com.fentera.maxrian.model;

import java.io.Serializable;

/**
 * 自由练习计划中已训练游戏列表的一项
 */
public class TrainingGameList implements Serializable {
}
