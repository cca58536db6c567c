/*
 * Course detail in the shape the client works with: course info plus areas, each area holding
 * fields and each field holding holes. Every field has a setter, since the object is assembled
 * from a CourseDetailServerBean rather than read directly. city, description, latitude and
 * longitude have setters but no getters, so only id, name, type, areas and indexToHole can be read
 * back.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 客户端使用的球场详情（由 CourseDetailServerBean 转换：区 -> 场 -> 洞）
 */
public class CourseDetailBean implements Serializable {

    private String id;
    private String name;
    private String type;
    private String city;
    private String description;
    private String latitude;
    private String longitude;
    private List<CourseDetailAreaBean> areas;
    /**
     * Maps integer keys to strings. Nothing in this class ties it to areas; the two are set
     * independently.
     */
    private Map<Integer, String> indexToHole;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<CourseDetailAreaBean> getAreas() {
        return areas;
    }

    public void setAreas(List<CourseDetailAreaBean> areas) {
        this.areas = areas;
    }

    public Map<Integer, String> getIndexToHole() {
        return indexToHole;
    }

    public void setIndexToHole(Map<Integer, String> indexToHole) {
        this.indexToHole = indexToHole;
    }
}
