package com.gardelix.easytelugu.keyboard.activity;

/**
 * One promoted app: its package name and the URL of its icon.
 */
public class HotAppsModel {

    /**
     * Both stay null until set. GridViewAdapter calls equals on the icon URL, so it must be set
     * first.
     */
    private String pkgName;
    private String appIconUrl;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }
}
