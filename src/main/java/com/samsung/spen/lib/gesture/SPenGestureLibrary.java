package com.samsung.spen.lib.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.samsung.spen.engine.gesture.a;

import java.io.File;
import java.util.ArrayList;

public class SPenGestureLibrary {

	// Constants of SPen Gesture Recognition Engine
	// Gesture metrics constants
	public static final int GESTURE_MAX_GESTURE = 50;				// Maximum number of gestures
	public static final int GESTURE_MAX_GESTURE_STROKE = 10;		// Maximum number of strokes per gesture
	public static final int GESTURE_MAX_GESTURE_POINT = 1000; 		// Maximum number of points
	public static final int GESTURE_MIN_GESTURE_POINT = 2; 			// Minimum number of points
	public static final int GESTURE_NORMALIZE_WIDTH_HEIGHT = 220; 	// Size for normalization of recognition

	private Context context = null;
	private a gestureEngine = null;

	public SPenGestureLibrary(Context context) {
		this.context = context;
	}

	/**
	 * Returns the "SPenGesture" folder beside the app's files directory, with a trailing slash,
	 * creating it if absent; null when it cannot be created.
	 */
	private static String getGestureDirectory(Context context){

		String path =context.getFilesDir().getParent();
		File dirPath = new File(path + "/SPenGesture/");
		if (!dirPath.isDirectory()) {
			if(!dirPath.mkdirs()){
				return null;
			}
		}

		return dirPath.getAbsolutePath()+"/";
	}

	public boolean openSPenGestureEngine (){

		String dirPath = getGestureDirectory(this.context) ;
		gestureEngine = new a();

		// The directory may be null here when creation failed; the engine receives it as is.
		if(!gestureEngine.a(dirPath)){
			gestureEngine = null;
			return false;
		}
		
		// Limits are set only after the engine's init call succeeds; on failure the engine is
		// dropped, so later calls find it not opened.
		gestureEngine.a = GESTURE_MAX_GESTURE_POINT;    				// maximum number of total points for drawing gesture
		gestureEngine.b = GESTURE_MIN_GESTURE_POINT;    				// minimum number of total points for drawing gesture
		gestureEngine.d = GESTURE_MAX_GESTURE_STROKE;   				// maximum number of stoke for drawing gesture
		gestureEngine.c = GESTURE_NORMALIZE_WIDTH_HEIGHT; 			// Normalize position size

		return true;
	}

	public boolean closeSPenGestureEngine (){
		if(gestureEngine == null){
			Log.e("SPenSDK", "Gesture Engine is not Opened!");
			return false;
		}

		// The engine reference is dropped after closing, so the null checks in other methods
		// detect a closed engine.
		if(gestureEngine.a() == false){
			return false;
		}

		gestureEngine = null;
		return true;
	}

	public ArrayList<SPenGestureInfo> recognizeSPenGesture (PointF [][]position){

		if(gestureEngine== null){

			Log.e("SPenSDK", "Gesture( Engine is not Opened!");
			return null;
		}

		return gestureEngine.a(position);
	}

	/**
	 * These index-based getters do not check for an unopened engine and throw if it is null.
	 */
	public int getRegisteredSPenGestureID (int numIndex){

		return gestureEngine.a(numIndex);
	}

	public String getRegisteredSPenGestureName (int numIndex){

		return gestureEngine.b(numIndex);
	}

	public PointF[][] getRegisteredSPenGesturePosition (int numIndex){

		return gestureEngine.c(numIndex);
	}

	public PointF[][] normalizePosition(PointF[][] pos){
		
		return gestureEngine.c(pos);
	}

	public int getRegisteredSPenGestureNumber (){

		return gestureEngine.b();
	}

	public boolean registerSPenGesture (String strGestureName, PointF[][] fPositions){

		// An empty name is rejected the same way as a null one, and all these cases log the same
		// "not opened" message.
		if(gestureEngine== null || strGestureName == null || strGestureName.compareTo("")==0|| fPositions == null){
			
			Log.e("SPenSDK", "Gesture( Engine is not Opened!");
			return false;
		}
		
		// The count is checked before adding, so at most GESTURE_MAX_GESTURE (50) gestures can be
		// registered through this method.
		if (GESTURE_MAX_GESTURE <= gestureEngine.f){
			return false;
		}

		if(gestureEngine.a(strGestureName, fPositions)==false){

			return false;
		}

		return true;
	}

	public boolean deleteSPenGesture (int index){

		if (gestureEngine == null) {
			Log.e("SPenSDK", "Gesture( Engine is not Opened!");
			return false;
		}

		return gestureEngine.d(index);
	}

	public boolean deleteAllSPenGesture (){

		if (gestureEngine == null) {
			Log.e("SPenSDK", "Gesture( Engine is not Opened!");
			return false;
		}

		return gestureEngine.d();
	}

	public boolean loadUserSPenGestureData(String strDataPath){
		
		if (gestureEngine == null) {
			Log.e("SPenSDK", "Gesture( Engine is not Opened!");
			return false;
		}

		// Paths of 260 characters or more are refused before reaching the engine; 259 is the
		// longest accepted length.
		if(strDataPath.length()>=260){
			return false;
		}

		return gestureEngine.b(strDataPath);
	}

	public boolean saveUserSPenGestureData(String strDataPath){
		
		if (gestureEngine == null) {
			Log.e("SPenSDK", "Gesture( Engine is not Opened!");
			return false;
		}
		if(strDataPath.length()>=260){
			return false;
		}
		return gestureEngine.c(strDataPath);
	}

	public boolean loadDefaultSPenGestureData(){
		
		if (gestureEngine == null) {
			Log.e("SPenSDK", "Gesture( Engine is not Opened!");
			return false;
		}
		
		return gestureEngine.e();
	}

	public Bitmap tempMakeBitmapFromPoint (PointF [][] fPoints){
		
		if (fPoints == null) {
			return null;
		}

		// creating ARGB Bitmap
		Bitmap bm = Bitmap.createBitmap(GESTURE_NORMALIZE_WIDTH_HEIGHT,
				                        GESTURE_NORMALIZE_WIDTH_HEIGHT,
				                        Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bm);

		canvas.drawColor(Color.WHITE);

		Paint p = new Paint();
		p.setColor(0xFF68E23A);
		p.setStrokeWidth(4.0f);

		// Draw circle at start position
		canvas.drawCircle(fPoints[0][0].x, fPoints[0][0].y, 6, p);

		// Draw all strokes
		for (int i=0;i<fPoints.length;i++){
			// Starting at 1 draws a segment between each pair of consecutive points, so a
			// one-point stroke draws nothing.
			for (int j=1;j<fPoints[i].length;j++){
				canvas.drawLine(fPoints[i][j-1].x, fPoints[i][j-1].y,
						        fPoints[i][j].x, fPoints[i][j].y, p);
			}
		}

		// Draw on canvas
		canvas.drawBitmap(bm, 0, 0, null);

		// The 220x220 drawing is shrunk to 100x100 with filtering for display.
		Bitmap sm = Bitmap.createScaledBitmap(bm, 100 , 100, true);

		return sm;
	}

	public ArrayList<SPenGestureInfo> getRegisteredSPenGesture (){

		return gestureEngine.c();
	}
}
