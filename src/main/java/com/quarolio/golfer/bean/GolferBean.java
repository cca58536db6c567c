/*
 * Extends UserBean with per-viewer data: a friend status, a remark name, a sort key and a list of
 * score items. Each is a plain field with no checks, so it stays null until its setter runs.
 */
package com.quarolio.golfer.bean;

import java.io.Serializable;
import java.util.List;

public class GolferBean extends UserBean implements Serializable {
	//是否是好友，描述好友的状态
	private String friendStatus;
	/**
	 * The getter hands back this same list reference, so edits made through it change the bean.
	 */
	private List<ScoreItem> statistic_score;
	private String remarkName;
	private String sortLetters;

	public String getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(String friendStatus) {
		this.friendStatus = friendStatus;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public List<ScoreItem> getStatistic_score() {
		return statistic_score;
	}

	public void setStatistic_score(List<ScoreItem> statistic_score) {
		this.statistic_score = statistic_score;
	}

}
