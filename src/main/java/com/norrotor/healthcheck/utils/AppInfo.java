/*
 * Holds one installed app's label, package name, version code and permission names, all fixed at
 * construction since no setters exist.
 */
package com.norrotor.healthcheck.utils;

import java.util.ArrayList;

/**
 * Metadata of one installed app, as AppManager lists it.
 */
public class AppInfo {

    private String appLabel;
    private String packageName;
    private int versionCode;
    private ArrayList<String> permissions;

    public AppInfo(String appLabel, String packageName, int versionCode, ArrayList<String> permissions) {
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.permissions = permissions;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Returns the very list passed to the constructor, so changes made through it show in this
     * object.
     */
    public ArrayList<String> getPermissions() {
        return permissions;
    }
}
