/*
 * Singleton that loads a city hierarchy from a GBK-encoded asset, parses it with Gson, and tags
 * each city and sub-city with an uppercase sort letter before sorting each list. The parsed list
 * is cached in a static field the first time getFirstCityArray or getCityList runs, and
 * getSecondCityArray reads that cache directly, so one of those two must run first. A separate
 * static slot holds the currently chosen city, which callers set and read. The name helpers strip
 * one trailing suffix character for display.
 */
package com.quarolio.golfer.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.city.CityBean;
import com.quarolio.golfer.bean.city.CityList;
import com.quarolio.golfer.utils.CharacterParser;
import com.quarolio.golfer.utils.CityBeanComparator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public class CityManager {

	private static CityManager ourInstance = new CityManager();
	/**
	 * Static, so the chosen city is shared by every caller of the singleton.
	 */
	private static CityBean sCurrentCityBean;
	/**
	 * Filled lazily by getFirstCityArray or getCityList and kept for the life of the process.
	 */
	private static CityList sCityList;
	/**
	 * Created lazily in filledCityData and reused for every sub-list, so all levels share one
	 * parser and one comparator.
	 */
	private CharacterParser mCharacterParser;
	private CityBeanComparator mCityBeanComparator;

	public static CityManager getInstance() {
		return ourInstance;
	}

	private CityManager() {
	}

	public String getFormatCityName(CityBean cityBean) {
		if (cityBean == null) {
			return "";
		}

		return getFormatCityName(cityBean.getName());
	}

	/**
	 * Removes at most one trailing character, and only when it is one of the five listed suffixes;
	 * a name ending in 市 loses just that last character. Null or empty input is returned
	 * unchanged.
	 */
	public String getFormatCityName(String cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			if (cityName.endsWith("省") || cityName.endsWith("区")
					|| cityName.endsWith("县") || cityName.endsWith("旗")
					|| cityName.endsWith("市")) {
				cityName = cityName.substring(0, cityName.length() - 1);
			}
		}

		return cityName;
	}

	public void setCurrentCityBean(CityBean currentCityBean) {
		sCurrentCityBean = currentCityBean;
	}

	public CityBean getCurrentCityBean() {
		return sCurrentCityBean;
	}

	/**
	 * Parses the asset on first use, then returns the top-level names in the order left by the
	 * sort in filledCityData.
	 */
	public String[] getFirstCityArray() {
		if (sCityList == null) {
			sCityList = initCityList();
		}
		List<CityBean> cityBeans = sCityList.getCitylist();

		String[] cityName = new String[cityBeans.size()];
		for (int i = 0; i < cityBeans.size(); i++) {
			cityName[i] = cityBeans.get(i).getName();
		}

		return cityName;
	}

	/**
	 * Takes the first top-level entry whose name equals cityName exactly and returns its
	 * children's names in their sorted order; null or empty cityName returns null. It reads
	 * sCityList without loading it, so getFirstCityArray or getCityList must already have run.
	 */
	public String[] getSecondCityArray(String cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			CityBean secondCityBean = null;

			List<CityBean> cityBeans = sCityList.getCitylist();
			for (CityBean cityBean : cityBeans) {
				if (cityBean.getName().equals(cityName)) {
					secondCityBean = cityBean;
					break;
				}
			}

			List<CityBean> secondCityBeans = secondCityBean.getSub();
			String[] secondCityName = new String[secondCityBeans.size()];

			for (int i = 0; i < secondCityBeans.size(); i++) {
				secondCityName[i] = secondCityBeans.get(i).getName();
			}

			return secondCityName;
		}

		return null;
	}

	public CityList getCityList() {
		if (sCityList == null) {
			sCityList = initCityList();
		}
		return sCityList;
	}

	/**
	 * Reads and parses the asset, then fills in sort letters; an empty read or any parse exception
	 * leaves the result null. It does no caching itself, so every call re-reads and re-parses.
	 */
	public CityList initCityList() {
		String cityString = readJsonData();
		CityList cityList = null;
		if (!TextUtils.isEmpty(cityString)) {
			try {
				CityList parsedList = new Gson().fromJson(cityString, CityList.class);
				cityList = filledCityData(parsedList);
			} catch (Exception e) {
			}
		}

		return cityList;
	}

	/**
	 * Sub-lists are handled before their parent, so each child list is tagged and sorted first. A
	 * city's sort letter is the first character of getSelling's result, uppercased, when that
	 * character is an ASCII letter, and '#' otherwise or when the result is empty. For example, a
	 * result starting with "b" gives "B". The list is then sorted in place with the shared
	 * comparator.
	 */
	private CityList filledCityData(CityList cityList) {
		if (mCharacterParser == null) {
			mCharacterParser = CharacterParser.getInstance();
		}
		if (mCityBeanComparator == null) {
			mCityBeanComparator = new CityBeanComparator();
		}

		List<CityBean> cityBeans = cityList.getCitylist();
		if (cityBeans != null) {
			for (CityBean cityBean : cityBeans) {
				if (cityBean != null) {
					filledSubCityData(cityBean.getSub());

					String pinyin = mCharacterParser.getSelling(cityBean
							.getName());
					if (TextUtils.isEmpty(pinyin)) {
						cityBean.setSortLetters("#");
						continue;
					}

					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("^[A-Za-z]{1}")) {
						cityBean.setSortLetters(sortString.toUpperCase());
					} else {
						cityBean.setSortLetters("#");
					}
				}
			}
			Collections.sort(cityBeans, mCityBeanComparator);
		}

		return cityList;
	}

	/**
	 * Applies the same tagging and sorting rule one level down; it relies on filledCityData having
	 * already created mCharacterParser and mCityBeanComparator.
	 */
	private void filledSubCityData(List<CityBean> cityBeans) {
		if (cityBeans != null) {
			for (CityBean cityBean : cityBeans) {
				if (cityBean != null) {

					String pinyin = mCharacterParser.getSelling(cityBean
							.getName());
					if (TextUtils.isEmpty(pinyin)) {
						cityBean.setSortLetters("#");
						continue;
					}

					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("^[A-Za-z]{1}")) {
						cityBean.setSortLetters(sortString.toUpperCase());
					} else {
						cityBean.setSortLetters("#");
					}

				}
			}
			Collections.sort(cityBeans, mCityBeanComparator);
		}
	}

	/**
	 * Decodes the citylist.txt asset as GBK and joins its lines with no separator. On any read
	 * error the stack trace is printed and whatever was read so far is returned, which may be an
	 * empty string.
	 */
	private String readJsonData() {
		StringBuilder stringBuilder = new StringBuilder();
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;

		try {

			inputReader = new InputStreamReader(GolferApplication
					.getInstance().getResources().getAssets()
					.open("citylist.txt"), "GBK");
			bufReader = new BufferedReader(inputReader);
			String line = "";

			while ((line = bufReader.readLine()) != null) {
				stringBuilder.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputReader != null) {
					inputReader.close();
				}
			} catch (Exception e) {
			}
		}
		return stringBuilder.toString();
	}

}
