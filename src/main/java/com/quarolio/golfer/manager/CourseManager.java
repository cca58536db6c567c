/*
 * Singleton holding the course list and the current course's detail, both backed by
 * MainPreference, and converting server course detail into a tree of areas, fields and holes.
 * transform groups the server's hole lists into lettered areas by course type: "0" pairs lists
 * into two-field areas, "1" gives each list its own area, and any other value is a bitmask that
 * initTypeArr decodes into per-area flags. After a detail bean is loaded or cached,
 * initCurrentCourseDetailInfo copies its type, flag array, index-to-hole map and area list into
 * shared state. The position and lookup helpers then read that state by area, field and hole
 * index.
 */
package com.quarolio.golfer.manager;

import android.text.TextUtils;

import com.quarolio.golfer.bean.score.CourseBean;
import com.quarolio.golfer.bean.score.CourseDetailAreaBean;
import com.quarolio.golfer.bean.score.CourseDetailBean;
import com.quarolio.golfer.bean.score.CourseDetailFieldBean;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.CourseDetailServerBean;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.utils.MainPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseManager {

	public static final String TAG = "CourseManager";
	/**
	 * Area names by area index, used by transform, so area indices there must stay below 26.
	 */
	public static final String[] areaNames = new String[] { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Names for the first and second field of a paired area, chosen by even or odd position.
	 */
	public static final String[] fieldNames = new String[] { "F", "B" };

	/**
	 * Per-area flags decoded by initTypeArr, lowest bit first: 0 marks an area built from two hole
	 * lists, 1 an area built from one. Static and shared, and refreshed only for bitmask types.
	 */
	public static int[] sTypeArr;
	/**
	 * Maps a running hole index to a hole name code; transform builds it only for bitmask types.
	 */
	public static Map<Integer, String> sIndexToHole;
	/**
	 * Raw type string of the most recently initialised course detail.
	 */
	public static String sType;
	private static CourseManager ourInstance = new CourseManager();
	/**
	 * Loaded lazily from MainPreference and replaced by cacheCourseBeans.
	 */
	private List<CourseBean> mCourseBeans;
	private CourseDetailBean mCourseDetailBean;
	private List<CourseDetailAreaBean> mCourseDetailAreaBeans;

	public static CourseManager getInstance() {
		return ourInstance;
	}

	private CourseManager() {
	}

	public List<CourseBean> getCourseBeans() {
		if (mCourseBeans == null) {
			mCourseBeans = MainPreference.getCourseBeans();
		}
		return mCourseBeans;
	}

	/**
	 * Turns area, field and hole indices into one flat position. It adds the size of every earlier
	 * area (COURSE_AREA_NUM_18 when that area's flag equals TYPE_INTEGER_18, COURSE_AREA_NUM_9
	 * otherwise), then COURSE_FIELD_NUM_9 when on the back field, then the hole index. sTypeArr
	 * must hold at least currentArea entries.
	 */
	public int getCurrentPosition(int currentArea, int currentField,
			int currentHole) {
		int currentPosition = 0;
		for (int i = 0; i < currentArea; i++) {
			if (sTypeArr[i] == AppConstants.TYPE_INTEGER_18) {
				currentPosition += AppConstants.COURSE_AREA_NUM_18;
			} else {
				currentPosition += AppConstants.COURSE_AREA_NUM_9;
			}
		}
		if (currentField == AppConstants.COURSE_BACK_FIELD) {
			currentPosition += AppConstants.COURSE_FIELD_NUM_9;
		}
		currentPosition += currentHole;
		return currentPosition;
	}

	/**
	 * Copies state out of the current detail bean and does nothing when none is loaded. Types "0"
	 * and "1" are fixed layouts, so only other types decode the bitmask and take the stored
	 * index-to-hole map; for "0" and "1", sTypeArr and sIndexToHole keep their earlier values.
	 */
	private void initCurrentCourseDetailInfo() {
		if (mCourseDetailBean != null) {
			String type = mCourseDetailBean.getType();
			if (!type.equals("0") && !type.equals("1")) {
				sType = type;
				initTypeArr(type);
				sIndexToHole = mCourseDetailBean.getIndexToHole();
			} else {
				sType = type;
			}
			mCourseDetailAreaBeans = mCourseDetailBean.getAreas();
		}
	}

	public void cacheCourseBeans(List<CourseBean> courseBeans) {
		MainPreference.cacheCourseBeans(courseBeans);

		mCourseBeans = courseBeans;
	}

	/**
	 * Keeps the cached bean only when its id equals courseId, otherwise reloads it from
	 * MainPreference. Shared state is re-derived on every call, so lookups always follow the
	 * returned bean.
	 */
	public CourseDetailBean getCourseDetailBean(String courseId) {
		if (mCourseDetailBean == null) {
			mCourseDetailBean = MainPreference.getCourseDetailBean(courseId);
		} else {
			if (!mCourseDetailBean.getId().equals(courseId)) {
				mCourseDetailBean = MainPreference.getCourseDetailBean(courseId);
			}
		}
		initCurrentCourseDetailInfo();
		return mCourseDetailBean;
	}

	/**
	 * Converts the server bean, persists it, makes it current and re-derives shared state, so
	 * later lookups see the new course at once.
	 */
	public CourseDetailBean cacheCourseDetailBean(
			CourseDetailServerBean courseDetailServerBean) {
		CourseDetailBean courseDetailBean = transform(courseDetailServerBean);
		MainPreference.cacheCourseDetailBean(courseDetailBean);
		mCourseDetailBean = courseDetailBean;
		initCurrentCourseDetailInfo();
		return mCourseDetailBean;
	}

	/**
	 * Initialises from the current bean on first access; stays null if no bean has been loaded.
	 */
	public List<CourseDetailAreaBean> getCourseDetailAreaBeans() {
		if (mCourseDetailAreaBeans == null) {
			initCurrentCourseDetailInfo();
		}
		return mCourseDetailAreaBeans;
	}

	/**
	 * Unlike the other accessors this triggers no initialisation, so it reports 0 until a detail
	 * bean has been loaded or cached.
	 */
	public int getCourseDetailAreaSize() {
		return mCourseDetailAreaBeans == null ? 0 : mCourseDetailAreaBeans
				.size();
	}

	/**
	 * Counts fields across all areas and multiplies by COURSE_FIELD_NUM_9, treating every field as
	 * that many holes. Null areas or null field lists count as zero.
	 */
	public int getCurrentCourseAreaFieldSize() {
		if (mCourseDetailAreaBeans == null) {
			initCurrentCourseDetailInfo();
		}

		int size = 0;
		for (int i = 0; i < mCourseDetailAreaBeans.size(); i++) {
			CourseDetailAreaBean courseDetailAreaBean = mCourseDetailAreaBeans
					.get(i);
			if (courseDetailAreaBean != null) {
				List<CourseDetailFieldBean> courseDetailFieldBeans = courseDetailAreaBean
						.getField();
				if (courseDetailFieldBeans != null) {
					size += courseDetailFieldBeans.size() * AppConstants.COURSE_FIELD_NUM_9;
				}
			}
		}
		return size;
	}

	/**
	 * areaId must be a valid index, or List.get throws IndexOutOfBoundsException; the area list is
	 * initialised first if needed.
	 */
	public CourseDetailAreaBean getCurrentCourseDetailInfoAreaBean(int areaId) {
		if (mCourseDetailAreaBeans == null) {
			initCurrentCourseDetailInfo();
		}

		CourseDetailAreaBean areaBean = mCourseDetailAreaBeans
				.get(areaId);

		return areaBean;
	}

	/**
	 * Returns null when the area has no field list or fieldId is past its end.
	 */
	public CourseDetailFieldBean getCurrentCourseDetailInfoFieldBean(
			int areaId, int fieldId) {
		CourseDetailFieldBean result = null;
		CourseDetailAreaBean golfCourseDetailInfoAreaBean = getCurrentCourseDetailInfoAreaBean(areaId);
		if (golfCourseDetailInfoAreaBean != null) {
			List<CourseDetailFieldBean> golfCourseDetailInfoFieldBeans = golfCourseDetailInfoAreaBean
					.getField();
			if (golfCourseDetailInfoFieldBeans != null
					&& golfCourseDetailInfoFieldBeans.size() > fieldId) {
				result = golfCourseDetailInfoFieldBeans.get(fieldId);
			}
		}
		return result;
	}

	/**
	 * Only the field index is range-checked here; holeId must be a valid index into that field's
	 * holes.
	 */
	public CourseDetailHoleBean getCurrentCourseDetailInfoHoleBean(int areaId,
			int fieldId, int holeId) {
		CourseDetailHoleBean result = null;
		CourseDetailFieldBean golfCourseDetailInfoFieldBean = getCurrentCourseDetailInfoFieldBean(
				areaId, fieldId);
		if (golfCourseDetailInfoFieldBean != null) {
			List<CourseDetailHoleBean> golfCourseDetailInfoHoleBeans = golfCourseDetailInfoFieldBean
					.getHoles();
			if (golfCourseDetailInfoHoleBeans != null) {
				result = golfCourseDetailInfoHoleBeans.get(holeId);
			}
		}
		return result;
	}

	public List<CourseDetailHoleBean> getCurrentCourseDetailInfoHoleBeans(
			int areaId, int fieldId) {
		List<CourseDetailHoleBean> result = null;
		CourseDetailFieldBean golfCourseDetailInfoFieldBean = getCurrentCourseDetailInfoFieldBean(
				areaId, fieldId);
		if (golfCourseDetailInfoFieldBean != null) {
			result = golfCourseDetailInfoFieldBean.getHoles();
		}
		return result;
	}

	/**
	 * Returns "" when no hole is found, otherwise the hole's par string as stored.
	 */
	public String getCurrentHolePar(int areaId, int fieldId, int holeId) {
		String result = "";

		CourseDetailHoleBean golfCourseDetailInfoHoleBean = getCurrentCourseDetailInfoHoleBean(
				areaId, fieldId, holeId);
		if (golfCourseDetailInfoHoleBean != null) {
			result = golfCourseDetailInfoHoleBean.getPar();
		}
		return result;
	}

	/**
	 * Builds area-field-hole, or area-hole when the field has no name, as with type "1" fields,
	 * which transform never names. For example, area A, field B and a hole named 7 give "A-B-7".
	 */
	public String getCurrentHoleFullName(int areaId, int fieldId, int holeId) {
		String result = "";

		CourseDetailAreaBean golfCourseDetailInfoAreaBean = getCurrentCourseDetailInfoAreaBean(areaId);
		if (golfCourseDetailInfoAreaBean != null) {
			CourseDetailFieldBean golfCourseDetailInfoFieldBean = getInstance()
					.getCurrentCourseDetailInfoFieldBean(areaId, fieldId);
			if (golfCourseDetailInfoFieldBean != null) {
				CourseDetailHoleBean golfCourseDetailInfoHoleBean = getInstance()
						.getCurrentCourseDetailInfoHoleBean(areaId, fieldId,
								holeId);
				if (golfCourseDetailInfoHoleBean != null) {
					if (TextUtils.isEmpty(golfCourseDetailInfoFieldBean
							.getName())) {
						result = golfCourseDetailInfoAreaBean.getName() + "-"
								+ golfCourseDetailInfoHoleBean.getName();
					} else {
						result = golfCourseDetailInfoAreaBean.getName() + "-"
								+ golfCourseDetailInfoFieldBean.getName() + "-"
								+ golfCourseDetailInfoHoleBean.getName();
					}
					if (TextUtils.isEmpty(result)) {
						result = "";
					}
				}
			}
		}
		return result;
	}

	/**
	 * The type is parsed as an int and written in binary; the leading 1 is dropped and only sets
	 * the flag count, and the remaining bits are read from the lowest end. For "13", binary 1101
	 * leaves three flags and the loop yields [1, 0, 1]; "1" yields an empty array. Non-numeric
	 * input throws NumberFormatException. The result is also stored in sTypeArr.
	 */
	public static int[] initTypeArr(String str) {
		LogUtil.e("yhd", "type == " + str);
		int type = Integer.parseInt(str);
		String type2Str = Integer.toBinaryString(type).substring(1);
		int[] typeArr = new int[type2Str.length()];
		for (int i = 0; i < type2Str.length(); i++) {
			// --根据二进制码将各区来进行分类
			int tempType = type & 1;
			typeArr[i] = tempType;
			type = type >>> 1;
		}
		sTypeArr = typeArr;
		return sTypeArr;
	}

	/**
	 * Builds the area, field and hole tree from the server's list of hole lists; each inner list
	 * becomes one field.
	 */
	private CourseDetailBean transform(
			CourseDetailServerBean courseDetailServerBean) {
		if (courseDetailServerBean == null) {
			LogUtil.e(TAG, "null == courseDetailInfoDataBean");
		}
		String type = courseDetailServerBean.getType();
		List<CourseDetailAreaBean> areaBeans = new ArrayList<CourseDetailAreaBean>();
		List<CourseDetailFieldBean> fieldBeans = new ArrayList<CourseDetailFieldBean>();
		CourseDetailAreaBean areaBean;
		Map<Integer, String> indexToHole = new HashMap<Integer, String>();
		int size = courseDetailServerBean.getHoles().size();
		List<List<CourseDetailHoleBean>> holes = courseDetailServerBean
				.getHoles();
		
		// Type "0": lists are taken in order as fields F and B, and each pair forms area
		// areaNames[i / 2]. With three lists, lists 0 and 1 become area A and list 2 becomes area
		// B with one field F.
		if (type.equals("0")) {
			for (int i = 0; i < size; i++) {
				List<CourseDetailHoleBean> holeBeans = holes.get(i);
				CourseDetailFieldBean fieldBean = new CourseDetailFieldBean();
				fieldBean.setHoles(holeBeans);
				if (i % 2 == 0) {
					fieldBean.setName(fieldNames[0]);
				} else {
					fieldBean.setName(fieldNames[1]);
				}
				fieldBeans.add(fieldBean);
				// Emits the area once two fields are collected, or when an odd last list is left
				// on its own.
				if (fieldBeans.size() == 2
						|| (fieldBeans.size() == 1 && i == size - 1)) {
					areaBean = new CourseDetailAreaBean();
					areaBean.setName(areaNames[i / 2]);
					areaBean.setField(fieldBeans);
					areaBeans.add(areaBean);
					fieldBeans = new ArrayList<CourseDetailFieldBean>();
				}
			}
		} else if (type.equals("1")) {
			// Type "1": each list becomes its own area, named by its position, with one unnamed
			// field.
			for (int i = 0; i < size; i++) {
				List<CourseDetailHoleBean> holeBeans = holes.get(i);
				// --填充到field
				CourseDetailFieldBean fieldBean = new CourseDetailFieldBean();
				fieldBean.setHoles(holeBeans);
				fieldBeans.add(fieldBean);
				areaBean = new CourseDetailAreaBean();
				areaBean.setName(areaNames[i]);
				areaBean.setField(fieldBeans);
				areaBeans.add(areaBean);
				fieldBeans = new ArrayList<CourseDetailFieldBean>();
			}
		} else {
			// Any other type: each flag takes hole lists in order from holeCount, two for a 0 flag
			// and one for a 1 flag, so the server must send at least that many lists or subList
			// throws. For "13", flags [1, 0, 1] take list 0, lists 1-2 and list 3 as areas A, B
			// and C.
			int[] typeArr = initTypeArr(type);
			int holeCount = 0;
			// m numbers every hole across all areas in visiting order and supplies the keys of
			// indexToHole.
			int m = 0;
			indexToHole = new HashMap<Integer, String>();
			for (int i = 0; i < typeArr.length; i++) {
				if (String.valueOf(typeArr[i]).equals("0")) {
					List<List<CourseDetailHoleBean>> tempHoles = holes.subList(
							holeCount, holeCount + 2);
					for (int j = 0; j < tempHoles.size(); j++) {
						List<CourseDetailHoleBean> holeBeans = tempHoles.get(j);
						for (int k = 0; k < holeBeans.size(); k++) {
							// The code joins the area index, the field index within the area and
							// the hole index as decimal text; area 1, field 0, hole 4 gives "104".
							String holeNameCode = String.valueOf(i)
									+ String.valueOf(j) + String.valueOf(k);
							holeBeans.get(k).setHoleNameCode(holeNameCode);

							// --将index和holeNameCode填充到map中
							indexToHole.put(m, holeNameCode);

							m++;
						}

						CourseDetailFieldBean fieldBean = new CourseDetailFieldBean();
						fieldBean.setHoles(holeBeans);
						if (j % 2 == 0) {
							fieldBean.setName(fieldNames[0]);
						} else {
							fieldBean.setName(fieldNames[1]);
						}
						fieldBeans.add(fieldBean);
						// A 0-flag area is emitted only after both of its fields are collected.
						if (fieldBeans.size() == 2) {
							areaBean = new CourseDetailAreaBean();
							areaBean.setName(areaNames[i]);
							areaBean.setField(fieldBeans);
							areaBeans.add(areaBean);
							fieldBeans = new ArrayList<CourseDetailFieldBean>();
						}
					}
					holeCount = holeCount + 2;
				} else {
					List<List<CourseDetailHoleBean>> tempHoles = holes.subList(
							holeCount, holeCount + 1);
					for (int j = 0; j < tempHoles.size(); j++) {
						List<CourseDetailHoleBean> holeBeans = tempHoles.get(j);
						for (int k = 0; k < holeBeans.size(); k++) {
							String holeNameCode = String.valueOf(i)
									+ String.valueOf(j) + String.valueOf(k);
							holeBeans.get(k).setHoleNameCode(holeNameCode);

							indexToHole.put(m, holeNameCode);

							m++;
						}

						CourseDetailFieldBean fieldBean = new CourseDetailFieldBean();
						fieldBean.setHoles(holeBeans);
						fieldBeans.add(fieldBean);
						// A 1-flag area always holds exactly one unnamed field.
						areaBean = new CourseDetailAreaBean();
						areaBean.setName(areaNames[i]);
						areaBean.setField(fieldBeans);
						areaBeans.add(areaBean);
						fieldBeans = new ArrayList<CourseDetailFieldBean>();
					}
					holeCount = holeCount + 1;
				}
			}
		}

		CourseDetailBean courseDetailBean = new CourseDetailBean();
		courseDetailBean.setName(courseDetailServerBean.getName());
		courseDetailBean.setAreas(areaBeans);
		courseDetailBean.setCity(courseDetailServerBean.getCity());
		courseDetailBean.setDescription(courseDetailServerBean.getDescription());
		courseDetailBean.setId(courseDetailServerBean.getId());
		courseDetailBean.setLatitude(courseDetailServerBean.getLatitude());
		courseDetailBean.setLongitude(courseDetailServerBean.getLongitude());
		courseDetailBean.setType(courseDetailServerBean.getType());
		// indexToHole is stored only for bitmask types, matching what initCurrentCourseDetailInfo
		// reads back.
		if(!type.equals("1")&&!type.equals("0")){
			courseDetailBean.setIndexToHole(indexToHole);
		}

		return courseDetailBean;
	}
}
