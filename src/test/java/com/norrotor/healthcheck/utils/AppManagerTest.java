/*
 * Checks that AppManager splits installed packages into user and system apps by the FLAG_SYSTEM
 * flag and carries each app's label, version code and requested permissions. The packages are
 * installed on the shadow PackageManager.
 */
package com.norrotor.healthcheck.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Builds a package with version code 7 and its label set as nonLocalizedLabel, so no string
     * resource is needed to show it.
     */
    private static PackageInfo app(String packageName, String label, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 7;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        return info;
    }

    /**
     * Linear search by package name, returning null when the list has no such package; the last
     * assertion relies on this.
     */
    private static AppInfo find(Iterable<AppInfo> apps, String packageName) {
        for (AppInfo app : apps) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    @Test
    public void listsInstalledAppsAsUserOrSystemApps() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(
                app("org.example.notes", "Notes", 0, "android.permission.CAMERA"));
        shadowOf(context.getPackageManager()).installPackage(
                app("org.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM));

        AppManager manager = new AppManager(context);

        AppInfo notes = find(manager.getUserApps(), "org.example.notes");
        assertEquals("Notes", notes.getAppLabel());
        assertEquals(7, notes.getVersionCode());
        assertEquals(Arrays.asList("android.permission.CAMERA"), notes.getPermissions());
        assertEquals("Dialer", find(manager.getSystemApps(), "org.example.dialer").getAppLabel());
        // A user app must not also appear among the system apps.
        assertNull(find(manager.getSystemApps(), "org.example.notes"));
    }
}
