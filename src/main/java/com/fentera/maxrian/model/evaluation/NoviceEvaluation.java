/*
 * Links an evaluation id, exam id, spId and name to the list of Evaluation items under it; no
 * method checks that the items belong to it.
 */
package com.fentera.maxrian.model.evaluation;

import java.io.Serializable;
import java.util.List;

/**
 * 一次测评及其项目
 */
public class NoviceEvaluation implements Serializable {

	private int evaluationId;

	private int examId;

	/**
	 * Another int id stored without checks.
	 */
	private int spId;

	private String name;

	/**
	 * Held by reference and null until set, so code iterating it has to handle null.
	 */
	private List<Evaluation> items;

	public int getEvaluationId() {
		return evaluationId;
	}

	public void setEvaluationId(int evaluationId) {
		this.evaluationId = evaluationId;
	}

	public int getExamId() {
		return examId;
	}

	public void setExamId(int examId) {
		this.examId = examId;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Evaluation> getItems() {
		return items;
	}

	public void setItems(List<Evaluation> items) {
		this.items = items;
	}
}
