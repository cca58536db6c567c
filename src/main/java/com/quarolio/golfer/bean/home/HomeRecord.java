/*
 * Wraps a single list of ScoreItem; the getter returns the stored list itself, not a copy.
 */
package com.quarolio.golfer.bean.home;

import com.quarolio.golfer.bean.ScoreItem;

import java.io.Serializable;
import java.util.List;

public class HomeRecord implements Serializable {
	private List<ScoreItem> scores;

	public List<ScoreItem> getScores() {
		return scores;
	}

	public void setScores(List<ScoreItem> scores) {
		this.scores = scores;
	}
}
