package com.norrotor.healthcheck.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Utility class which returns user and system apps installed on the device
 */
public class AppManager {

    /** Arraylist holding metadata of user-installed apps */
    private ArrayList<AppInfo> userInstalledApps = new ArrayList<AppInfo>();
    /**
     * Holds system apps, including updated system apps.
     */
    private ArrayList<AppInfo> systemApps = new ArrayList<AppInfo>();

    /** calling context */
    private Context context;

    /**
     * The whole package scan runs in the constructor, so building an instance can be slow.
     */
    public AppManager(Context c){
        super();

        this.context = c;
        initialize(context);
    }

    /**
     * Get all user-installed apps on disk
     * @return Arraylist holding app infos
     */
    public List<AppInfo> getUserApps() {
        return userInstalledApps;
    }

    /**
     * Get all the system-level apps on the disk
     * @return Arraylist holding app infos
     */
    public List<AppInfo> getSystemApps() {
        return systemApps;
    }

    private void initialize(Context c) {

        AppInfo info = null;
        PackageManager p = c.getPackageManager();
        // Asks for receivers, services, providers and requested permissions for every installed
        // package.
        List<PackageInfo> packages = p.getInstalledPackages(PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS |
                PackageManager.GET_PERMISSIONS);

        for (PackageInfo pack : packages) {
            String[] permissions = pack.requestedPermissions;
            ServiceInfo[] services = pack.services;
            ProviderInfo[] providers = pack.providers;
            int code = pack.versionCode;
            // Loading labels is done for every package, which can take time on devices with many
            // apps.
            String appLabel = pack.applicationInfo.loadLabel(p).toString();
            String packageName = pack.packageName.toString();

            ArrayList<String> permissionList = new ArrayList<String>();
            // are we looking to a user or system APK?
            if((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 ||
                    (pack.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                // look for user permissions
                if (permissions != null) {
                    for (int i = 0; i < permissions.length; i++) {
                        permissionList.add(permissions[i]);
                    }
                }

                // Both branches build AppInfo the same way and differ only in which list receives
                // it.
                info = new AppInfo(appLabel, packageName, code, permissionList);
                systemApps.add(info);
                continue;
            } else {
                // look for user permissions
                if (permissions != null) {
                    for (int i = 0; i < permissions.length; i++) {
                        permissionList.add(permissions[i]);
                    }
                }

                info = new AppInfo(appLabel, packageName, code, permissionList);
                userInstalledApps.add(info);
            }
        }
    }
}
