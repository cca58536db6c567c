/*
 * Groups three parts under one object: a HomeWeather, a HomeRecord and a separate ScoreItem list,
 * each stored and returned as given with no checks.
 */
package com.quarolio.golfer.bean.home;

import com.quarolio.golfer.bean.ScoreItem;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
	private HomeWeather weather;
	private HomeRecord record;
	/**
	 * Separate from the record's own scores list; the two lists are not linked here.
	 */
	private List<ScoreItem> scoreArr;

	public HomeWeather getWeather() {
		return weather;
	}

	public void setWeather(HomeWeather weather) {
		this.weather = weather;
	}

	public HomeRecord getRecord() {
		return record;
	}

	public void setRecord(HomeRecord record) {
		this.record = record;
	}

	public List<ScoreItem> getScoreArr() {
		return scoreArr;
	}

	public void setScoreArr(List<ScoreItem> scoreArr) {
		this.scoreArr = scoreArr;
	}
}
