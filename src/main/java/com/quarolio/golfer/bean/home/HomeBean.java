package com.quarolio.golfer.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
	private HomeWeather weather;
	private HomeRecord record;
	private List<com.quarolio.golfer.bean.ScoreItem> scoreArr;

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

	public List<com.quarolio.golfer.bean.ScoreItem> getScoreArr() {
		return scoreArr;
	}

	public void setScoreArr(List<com.quarolio.golfer.bean.ScoreItem> scoreArr) {
		this.scoreArr = scoreArr;
	}
}
