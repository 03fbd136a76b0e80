/*
 * Static helpers for files on device storage. They delete a file tree recursively, sum its size,
 * create a uniquely named .mp4 file in a "cam" folder on external storage and turn it into a file
 * URI, resolve a content URI to a path through the MediaStore DATA column, and delete a file by
 * path before asking the media scanner to rescan it. The video-file, URI and delete-by-path
 * helpers catch exceptions, log them and return null or do nothing instead of throwing.
 */
package com.norrotor.healthcheck.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {
	
	/**
	 * Computed once, when the class loads, as a file named mictest.3gp directly under the external
	 * storage root.
	 */
	public static String PATH_AUDIO_RECORD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mictest.3gp";
	
	/**
	 * Deletes children first, because a non-empty directory cannot be deleted. listFiles returns
	 * null when a directory cannot be read; its delete then fails and the rest goes on.
	 */
	public static void deleteRecursively(File dir) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File iter : files != null ? files : new File[0]) {
				deleteRecursively(iter);
			}
		}

		boolean result = dir.delete();
		XLog.d("-->Deleting: " + dir.getPath() + " success: " + result);
	}

	/**
	 * Adds up the lengths of the regular files under f, descending into subdirectories; a path
	 * that does not exist gives 0, and a plain file gives its own length.
	 */
	private static long getFileSize(File f) {
		long dirSize = 0;
		if (f.exists()) {
			if (f.isDirectory()) {
				for (File child : f.listFiles()) {
					if (child.isDirectory()) {
						dirSize += getFileSize(child);
					} else {
						dirSize += child.length();
					}
				}
			} else {
				dirSize = f.length();
			}
		}
		return dirSize;
	}
	
	public static Uri getOutputMediaFileUriForVideo(Context c) {
		File newFileVideo = getOutputMediaFileForVideo(c);
		// Null here means the video file could not be created or the directory could not be made.
		if (newFileVideo != null) {
			XLog.d("Video file present. Creating URI from this file...");
			Uri fileUri = Uri.fromFile(newFileVideo);
			return fileUri;
		} else {
			XLog.d("Video file not present! Has it been created?");
			return null;
		}
		
	}
	
	private static File getOutputMediaFileForVideo(Context c) {
		
		// Create a media file name
		File newFile = null;
		try {
			// get the location to store pics
			File storageDir = new File(Environment.getExternalStorageDirectory(), "cam");
			               
			// create the directory if needed
			if (!storageDir.exists()) {
			    if (!storageDir.mkdirs()) {
			        XLog.d("Failed to create directory");
			        return null;
			    }
			}
			    
			// Create a media file name
			newFile = File.createTempFile("test", ".mp4", storageDir);
			if (newFile.exists()) {
				XLog.d("File created at: " + newFile.getPath());
			} else {
				XLog.d("============ File for video not created!!");
				return null;
			}
			            
		}
		catch (Exception e){
		    e.printStackTrace();
		    // Any failure, including a storage I/O error, yields null instead of an exception.
		    return null;
		}
		return newFile;
	}
	
	@SuppressWarnings("deprecation")
	public static String getRealPathFromURI(Context c, Uri contentUri) {
		Cursor cursor = null;
	    try { 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        cursor = c.getContentResolver().query(contentUri,  proj, null, null, null);
	        // When no provider answers the query, the URI's own path is returned, which for a file
	        // URI is already the file path.
	        if (cursor == null) {
	        	return contentUri.getPath();
	        } else {
	        	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        	cursor.moveToFirst();
	        	return cursor.getString(column_index);
	        }
	    } catch (IllegalArgumentException e) {
	    	e.printStackTrace();
	    } catch (Exception e) {
	    	e.printStackTrace();
        } finally {
        	// The cursor is closed on every path, including after the returns inside the try
        	// block.
        	if (cursor != null) {
        		cursor.close();
        	}
        }
	    return null;
	}
	
	@SuppressWarnings("deprecation")
	public static void deleteFile(Context c, String path) {
		
		
		if (path != null) {
			try {
				File file = new File(path);
				
				if (file.exists()) {
					XLog.d("File " + path + " exists");
				}
				
				if (file.canRead()) {
					XLog.d("File " + path + " can be read");
				}
				
				if (file.canWrite()) {
					XLog.d("File " + path + " can be written");
				}
				
				// The delete goes through the canonical path, so symbolic links and relative parts
				// are resolved first.
				boolean result = file.getCanonicalFile().delete();
				XLog.d("Deleting2: " + path + " result: " + result);
				
				// The scan broadcast is sent whether or not the delete succeeded, so the media
				// store refreshes its entry for this path either way.
				c.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
		                Uri.fromFile(file)));
				
			} catch (Exception e) {
				XLog.d("Exception deleting pictures: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
}
