/*
 * Carries the latest release as a version number, a change message and an APK download URL.
 */
package com.example.yunfangcar.Model;

/**
 * Reply of updateApplication: the latest release of the app.
 */
public class UpdateModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public UpdateModel.data getData() {
        return data;
    }

    public class data {
        /**
         * An int, so it compares directly with an integer version code; for example, 12 against 11
         * means a newer build.
         */
        private int updateVersion;//版本号
        private String updateMsg;//更新内容，以空格分行
        private String updateApkUrl;

        public int getUpdateVersion() {
            return updateVersion;
        }

        public String getUpdateMsg() {
            return updateMsg;
        }

        public String getUpdateApkUrl() {
            return updateApkUrl;
        }
    }
}
