/*
 * Carries the logged-in user's profile as returned by the server. Every field is a String,
 * including coordinates, sizes and times, so callers parse numbers themselves. Each field has a
 * getter and a setter, so the object can be updated in place. Equality and hashing depend only on
 * id, which lets list and set lookups treat two copies of the same user as one.
 */
package com.quarolio.golfer.bean;

import java.io.Serializable;

/**
 * 登录用户信息（服务端返回的用户数据，token/timestamp 用于请求签名）
 */
public class UserBean implements Serializable {

    /**
     * The only key used by equals and hashCode. Calling setId on a bean already held in a
     * hash-based collection leaves it filed under its old hash.
     */
    private String id;
    private String token;
    private String timestamp;
    private String tel;
    private String name;
    private String nick;
    private String sex;
    private String address;
    private String headIcon;
    private String hIHeight;
    private String hIWidth;
    private String bgPic;
    private String bPHeight;
    private String bPWidth;
    private String qrcode;
    private String introduce;
    private String birthday;
    /**
     * Longitude and latitude are strings, so a caller needs Double.parseDouble or similar before
     * any distance math. An empty or null value makes that parse throw.
     */
    private String longitude;
    private String latitude;
    private String nowCity;
    /**
     * Two creation fields are kept side by side, created_at and createdTS. This class neither
     * converts between them nor keeps them in step.
     */
    private String created_at;
    private String createdTS;
    private String sevenIron;
    private String greenside;
    private String playTime;
    private String goodClub;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String gethIHeight() {
        return hIHeight;
    }

    public void sethIHeight(String hIHeight) {
        this.hIHeight = hIHeight;
    }

    public String gethIWidth() {
        return hIWidth;
    }

    public void sethIWidth(String hIWidth) {
        this.hIWidth = hIWidth;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getbPHeight() {
        return bPHeight;
    }

    public void setbPHeight(String bPHeight) {
        this.bPHeight = bPHeight;
    }

    public String getbPWidth() {
        return bPWidth;
    }

    public void setbPWidth(String bPWidth) {
        this.bPWidth = bPWidth;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getNowCity() {
        return nowCity;
    }

    public void setNowCity(String nowCity) {
        this.nowCity = nowCity;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreatedTS() {
        return createdTS;
    }

    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    public String getSevenIron() {
        return sevenIron;
    }

    public void setSevenIron(String sevenIron) {
        this.sevenIron = sevenIron;
    }

    public String getGreenside() {
        return greenside;
    }

    public void setGreenside(String greenside) {
        this.greenside = greenside;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getGoodClub() {
        return goodClub;
    }

    public void setGoodClub(String goodClub) {
        this.goodClub = goodClub;
    }

    /**
     * id 相同即同一用户：好友请求列表据此去重（UserInfoManager.addRequestGolferBean）
     */
    @Override
    public boolean equals(Object o) {
        // Equal only when the argument is a UserBean and both ids match. For example, beans with
        // id "42" and different nicks are equal. A bean with a null id matches no other bean.
        return o instanceof UserBean && id != null && id.equals(((UserBean) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
