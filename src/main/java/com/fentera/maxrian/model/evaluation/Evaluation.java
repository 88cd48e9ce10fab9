/*
 * Describes one evaluation item: display text, icon, cover and media link, three int ids
 * (excerciseId, subjectId, sectionId) and two Ability references, each a small id, name and
 * description record nested here. NoviceEvaluation holds a list of these.
 */
package com.fentera.maxrian.model.evaluation;

import java.io.Serializable;

/**
 * 测评项目(一个测评游戏)
 */
public class Evaluation implements Serializable {

	private int id;

	private String name;

	private String description;

	private String icon;

	private String cover;

	/**
	 * icon, cover and mediaUrl are held as text only; no loading or validation happens in this
	 * class.
	 */
	private String mediaUrl;

	/**
	 * The accessors are named after this spelling, getExcerciseId and setExcerciseId, so renaming
	 * the field alone leaves them unchanged.
	 */
	private int excerciseId;

	private int subjectId;

	private int sectionId;

	/**
	 * ability and mainAbility share the Ability type and are set independently; either may be
	 * null, and nothing makes them equal or different.
	 */
	private Ability ability;

	private Ability mainAbility;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public int getExcerciseId() {
		return excerciseId;
	}

	public void setExcerciseId(int excerciseId) {
		this.excerciseId = excerciseId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public Ability getAbility() {
		return ability;
	}

	public void setAbility(Ability ability) {
		this.ability = ability;
	}

	public Ability getMainAbility() {
		return mainAbility;
	}

	public void setMainAbility(Ability mainAbility) {
		this.mainAbility = mainAbility;
	}

	/**
	 * A plain id, name and description record, unrelated by type to PetAbility, CourseEvaAbility
	 * or AblityReport.
	 */
	public static class Ability implements Serializable {

		private int id;

		private String name;

		private String description;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
