package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for the AppUpdater library (not served by any registry): only the members this app
 * calls. The store is not rebuilt: the latest version it would report is read from the setting
 * (system property) "appupdater.store.version". When that version is newer than the installed
 * versionName, start() shows the update dialog with the given title and content and the library's
 * Update button, which opens the store's page for the app; stop() dismisses it.
 */
public class AppUpdater {
    public static final String STORE_VERSION_PROPERTY = "appupdater.store.version";

    private final Context context;
    private int titleRes;
    private int contentRes;
    private String buttonDoNotShowAgain;
    private String buttonDismiss;
    private boolean cancelable = true;
    private DialogInterface.OnClickListener doNotShowAgainListener;
    private AlertDialog dialog;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setTitleOnUpdateAvailable(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.buttonDoNotShowAgain = text;
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        this.buttonDismiss = text;
        return this;
    }

    public AppUpdater setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgainClickListener(DialogInterface.OnClickListener listener) {
        this.doNotShowAgainListener = listener;
        return this;
    }

    public void start() {
        // Here the version is read at once and the dialog is shown inside start(). The library
        // looks the version up in the background and shows the dialog later.
        String latest = System.getProperty(STORE_VERSION_PROPERTY);
        if (latest == null || !isNewer(latest, installedVersion())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(contentRes)
                .setCancelable(cancelable)
                .setPositiveButton("Update", (d, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))));
        // An empty label means no such button.
        if (buttonDismiss != null && !buttonDismiss.isEmpty()) {
            builder.setNegativeButton(buttonDismiss, null);
        }
        if (buttonDoNotShowAgain != null && !buttonDoNotShowAgain.isEmpty()) {
            builder.setNeutralButton(buttonDoNotShowAgain, doNotShowAgainListener);
        }
        dialog = builder.show();
    }

    public void stop() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted version numbers part by part; missing parts count as 0. */
    static boolean isNewer(String latest, String installed) {
        String[] a = latest.trim().split("\\.");
        String[] b = installed.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
