/*
 * Logging and toast wrapper whose output is switched by three compile-time constant flags. Each
 * method does nothing unless its flag is true. DEBUG_ON controls the d and e messages,
 * SHOW_EXCEPTIONS controls stack traces and DEBUG_TOAST_ON controls toasts.
 */
package com.norrotor.healthcheck.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class XLog {

    private static final boolean DEBUG_ON = false;
    private static final boolean DEBUG_TOAST_ON = false;
    private static final boolean SHOW_EXCEPTIONS = false;

    public static void d(Context context, String message) {
        if (DEBUG_ON) {
            Log.d(context.getClass().getSimpleName(), message);
        }
    }

    public static void d(String message) {
        if (DEBUG_ON) {
            Log.d("DEBUG", message);
        }
    }

    public static void d(Exception e) {
        if (SHOW_EXCEPTIONS) {
            e.printStackTrace();
        }
    }

    public static void e(Context context, Exception e) {
        if (DEBUG_ON) {
            String message;
            String tag;
            // For a NullPointerException the context is not used. The tag is the class of the top
            // stack frame and the message is that frame's method name. Anything up to the last dot
            // is removed, and if there is no dot lastIndexOf returns -1, so the whole name is
            // kept.
            if (e instanceof NullPointerException) {
                tag = e.getStackTrace()[0].getClassName();
                String methodPath = e.getStackTrace()[0].getMethodName();
                int index = methodPath.lastIndexOf('.');
                String methodName = methodPath.substring(index + 1);
                message = methodName;
            } else {
                tag = context.getClass().getSimpleName();
                message = e.getMessage();
            }
            Log.e(tag, message);
        }
    }

    public static void e(Context context, String message) {
        if (DEBUG_ON) {
            String tag = context.getClass().getSimpleName();
            Log.e(tag, message);
        }
    }

    public static void toast(Context context, String message, boolean isShortDuration) {
        if (DEBUG_TOAST_ON) {
            int duration = Toast.LENGTH_LONG;
            if (isShortDuration) {
                duration = Toast.LENGTH_SHORT;
            }
            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
        }
    }

}
