package com.norrotor.healthcheck.utils;

import android.content.Context;
import android.os.Build;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class RootUtils {
	
	/**
	 * True if any of three checks succeeds; they run in order and stop at the first hit. ctx is
	 * not used.
	 */
	public static boolean isDeviceRooted(Context ctx) {
		return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
	}

	private static boolean checkRootMethod1() {
		String buildTags = android.os.Build.TAGS;
		if (buildTags != null && buildTags.contains("test-keys")) {
			XLog.d("Root reason: test-keys present");			
			return true;
		}
		return false;
	}

	private static boolean checkRootMethod2() {
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				XLog.d("Root reason: Superuser.apk present");
				return true;
			}
		} catch (Exception e) { 
			XLog.d("Exception: " + e.getMessage());
		}
		return false;
	}

	/**
	 * Counts as rooted when which finds su (exit status 0); a missing which binary gives false.
	 */
	private static boolean checkRootMethod3() {
		try {
			if (Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" }).waitFor() != 0) {
				return false;
			}
			XLog.d("Root reason: /system/xbin/which su present");
			return true;
		} catch (IOException | InterruptedException e) {
			return false;
		}

	}
	
	/**
	 * Detect root by running a command through 'su'
	 * 
	 * @return true if root access detected and false if not
	 */
	@SuppressWarnings("unused")
	private static boolean checkRootMethod4(Context context) {
	    
		XLog.d("Method 4 for detecting root.");
	    boolean retval = false;
	    Process suProcess;
	  
	    /**
	     *  check if we can execute some command as root 
	     */
	    try {
	        suProcess = Runtime.getRuntime().exec("su");
	  
	        DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
	  
	        os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
	        os.writeBytes("exit\n");
	        os.flush();
	  
	        try {
	            int suProcessRetval = suProcess.waitFor();
	            if (255 != suProcessRetval) {
	                // Root access granted
	                retval = true;
	            } else {
	                // Root access denied
	                retval = false;
	            }
	        } catch (InterruptedException ex) {
	            // Root access denied
	            retval = false;
	        }
	    } catch (IOException ex) {
	        // Root access denied
	        retval = false;
	    }
	  
	    return retval;
	}
}
