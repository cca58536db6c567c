package com.quarolio.golfer.bean.home;

import java.io.Serializable;

public class ScoreItem implements Serializable {
	private String golferId;
	private String item;
	private String value;
	private String scoreId;
	private String created_at;
	private String courseName;

	public String getGolferId() {
		return golferId;
	}

	public void setGolferId(String golferId) {
		this.golferId = golferId;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getScoreId() {
		return scoreId;
	}

	public void setScoreId(String scoreId) {
		this.scoreId = scoreId;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
