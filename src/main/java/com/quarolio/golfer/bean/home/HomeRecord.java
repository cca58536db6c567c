package com.quarolio.golfer.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeRecord implements Serializable {
	private List<com.quarolio.golfer.bean.ScoreItem> scores;

	public List<com.quarolio.golfer.bean.ScoreItem> getScores() {
		return scores;
	}

	public void setScores(List<com.quarolio.golfer.bean.ScoreItem> scores) {
		this.scores = scores;
	}
}
