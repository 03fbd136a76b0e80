/*
 * Watches a path for file events. On each file creation it stores the new file's full path under
 * "pic_path" in the "prefs" SharedPreferences, where other code can read where the latest file
 * appeared. Events arrive only after startWatching is called.
 */
package com.norrotor.healthcheck.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.FileObserver;

public class FileWatcher extends FileObserver {

	private String pathToWatch;
	private Context context;
	
	private FileWatcher(String path) {
		super(path);
		
		XLog.d("--> Start watching " + path);
		this.pathToWatch = path;
	}

	public FileWatcher(Context context, String path, int event) {
		super(path, event);
		
		XLog.d("--> Start watching " + path);
		this.pathToWatch = path;
		this.context = context;
	}

	@Override
	public void onEvent(int event, String fileName) {
		
		if ((event & FileObserver.CREATE) != 0) {
			XLog.d("---> Detected file creation at path: " + pathToWatch + "/" + fileName);
			
			// save info in SharedPreferences
			SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("pic_path", pathToWatch + "/" + fileName);
			// commit writes synchronously on the observer's thread, so the path is saved before
			// onEvent returns.
			editor.commit();
		}
		
	}

}
