/*
 * Checks, requests and sorts Android runtime permissions for a caller passed as a plain Object,
 * which may be an Activity, a support Fragment or, for the plain check only, a Context or View. A
 * caller first checks; if that fails, it requests, optionally after a rationale dialog; the
 * system's answer then comes back through onRequestPermissionsResult. That method reports the
 * granted and denied lists to callers that implement PermissionCallbacks and can ask again for the
 * denied ones. Other object types are logged and treated as not granted or simply ignored.
 */
package com.norrotor.sfr.autodiag.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PermissionHelper {

    /**
     * Read-only check with no request; true only if every listed permission is granted, so an
     * empty list yields true.
     */
    public static boolean checkPermission(@NonNull Object obj, @NonNull String... permissions) {
        // Before Marshmallow, permissions are granted at install time, so the check always passes.
        if (isBelowM()) return true;

        Context context = getContext(obj);
        if (context == null) {
            Timber.w("checkPermission with incompatible object");
            return false;
        }

        // Starts true and ANDs each result, so one denied permission makes the whole check false
        // while the loop still visits all of them.
        boolean result = true;
        for (String perm : permissions) {
            result &= (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
        }

        return result;
    }

    /**
     * Same check, but it needs an Activity or an attached Fragment, because on failure it asks the
     * system for all listed permissions, not only the missing ones.
     */
    public static boolean checkPermission(@NonNull Object obj, int requestCode,
                                          @NonNull String... permissions) {
        if (isBelowM()) return true;

        // A Fragment that is not attached has no activity, so this returns false without making a
        // request.
        Activity activity = getActivity(obj);
        if (activity == null) {
            Timber.w("checkPermission with incompatible object");
            return false;
        }

        boolean result = true;
        for (String perm : permissions) {
            result &= (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED);
        }

        if (result) {
            return true;
        } else {
            executePermissionsRequest(obj, requestCode, permissions);
            return false;
        }
    }

    /**
     * Asks for the permissions, showing the rationale first in an OK/Cancel dialog when the
     * platform suggests one; choosing Cancel sends no request and calls no callback.
     */
    public static void requestPermissions(@NonNull final Object obj, @NonNull String rationale,
                                          final int requestCode, @NonNull final String... perms) {
        Activity activity = getActivity(obj);
        if (activity == null) {
            Timber.w("requestPermission with incompatible object");
            return;
        }

        // ORs across permissions, so the dialog shows if any one of them calls for a rationale.
        boolean shouldShowRequestPermissionRationale = false;
        for (String perm : perms) {
            shouldShowRequestPermissionRationale |=
                    shouldShowRequestPermissionRationale(obj, perm);
        }

        // An empty or null rationale skips the dialog even when the platform suggests one.
        if (!shouldShowRequestPermissionRationale || TextUtils.isEmpty(rationale)) {
            executePermissionsRequest(obj, requestCode, perms);
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executePermissionsRequest(obj, requestCode, perms);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            })
                    .create()
                    .show();
        }
    }

    /**
     * Sorts the result without asking again, since the rationale is null.
     */
    public static boolean onRequestPermissionsResult(@NonNull Object obj,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        return onRequestPermissionsResult(obj, null, 0, permissions, grantResults);
    }

    /**
     * permissions and grantResults must line up index for index; a shorter grantResults throws.
     * For example, ["CAMERA","LOCATION"] with [GRANTED, DENIED] gives granted=[CAMERA] and
     * denied=[LOCATION].
     */
    public static boolean onRequestPermissionsResult(@NonNull Object obj,
                                                     @Nullable String rationale, int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Granted is reported before denied; either call is skipped when its list is empty.
        if (obj instanceof PermissionCallbacks) {
            PermissionCallbacks callback = (PermissionCallbacks) obj;
            if (!granted.isEmpty()) {
                callback.onPermissionsGranted(granted);
            }
            if (!denied.isEmpty()) {
                callback.onPermissionsDenied(denied);
            }
        }

        // True only if at least one permission was granted and none was denied, so an empty result
        // returns false.
        if (!granted.isEmpty() && denied.isEmpty()) {
            return true;
        } else {
            // With a rationale, only the denied permissions are requested again, going through the
            // dialog logic in requestPermissions.
            if (!TextUtils.isEmpty(rationale)) {
                requestPermissions(obj, rationale, requestCode,
                        denied.toArray(new String[denied.size()]));
            }

            return false;
        }
    }

    private static boolean shouldShowRequestPermissionRationale(@NonNull Object obj,
                                                                @NonNull String permission) {
        if (obj instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) obj, permission);
        }

        if (obj instanceof Fragment) {
            return ((Fragment) obj).shouldShowRequestPermissionRationale(permission);
        }

        // Objects that are neither an Activity nor a Fragment never get a rationale.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void executePermissionsRequest(@NonNull Object obj, int requestCode,
                                                  @NonNull String[] perms) {
        // Fragments use their own requestPermissions so the result is delivered to that fragment;
        // other object types send nothing.
        if (obj instanceof Activity) {
            ActivityCompat.requestPermissions(((Activity) obj), perms, requestCode);
        } else if (obj instanceof Fragment) {
            ((Fragment) obj).requestPermissions(perms, requestCode);
        }
    }

    @Nullable
    private static Activity getActivity(@NonNull Object obj) {
        if (obj instanceof Activity) {
            return ((Activity) obj);
        }

        if (obj instanceof Fragment) {
            return ((Fragment) obj).getActivity();
        }

        return null;
    }

    /**
     * Unlike getActivity, this also accepts any Context or View, so those types work for the
     * read-only check but not for requests.
     */
    @Nullable
    private static Context getContext(@NonNull Object obj) {
        if (obj instanceof Context) {
            return ((Context) obj);
        }

        if (obj instanceof Fragment) {
            return (((Fragment) obj).getActivity());
        }

        if (obj instanceof View) {
            return ((View) obj).getContext();
        }

        return null;
    }

    /**
     * Runtime permissions began with Marshmallow; only the plain checks use this early exit.
     */
    private static boolean isBelowM() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Implemented by the Activity or Fragment passed as obj to receive the sorted lists from
     * onRequestPermissionsResult.
     */
    public interface PermissionCallbacks {

        void onPermissionsGranted(@NonNull List<String> permissions);

        void onPermissionsDenied(@NonNull List<String> permissions);
    }
}
