/*
 * Holds configuration fetched from the server: a list of splash images and one update record. Both
 * nested classes have getters but no setters or constructors, so their fields are filled
 * reflectively by deserialization.
 */
package com.quarolio.golfer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配置信息：闪屏图片与升级信息
 */
public class ConfigureBean implements Serializable {

    private List<SplashBean> splash;
    private UpdateBean update;

    public List<SplashBean> getSplash() {
        return splash;
    }

    public UpdateBean getUpdate() {
        return update;
    }

    public static class SplashBean implements Serializable {

        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class UpdateBean implements Serializable {

        /**
         * Kept as a string, so comparing it with the installed version code needs parsing first.
         */
        private String versionCode;
        private String notes;
        private String description;
        private String url;

        public String getVersionCode() {
            return versionCode;
        }

        public String getNotes() {
            return notes;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
