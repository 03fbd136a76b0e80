package com.norrotor.healthcheck.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.HashMap;

/**
 * Static helpers for resizing bitmaps and for decoding them at reduced size.
 */
public class BitmapUtils {

   /**
    * Parameter order is height then width. Scales each axis on its own, so the aspect ratio is not
    * kept. For example, 200x100 asked to 50x50 gives scales 0.25 and 0.5.
    */
   public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);
			
			// recreate the new Bitmap and set it back
			Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
			
			return resizedBitmap;
		}
   
   /**
    * Reads only the image header and allocates no pixels. If the file cannot be decoded, both
    * values are -1.
    */
   public static HashMap<String, Integer> getBitmapSize(String picPath) {
	   
	   BitmapFactory.Options o1 = new BitmapFactory.Options();
	   o1.inJustDecodeBounds = true;
	   BitmapFactory.decodeFile(picPath, o1);
	   
	   HashMap<String, Integer> dims = new HashMap<String, Integer>();
	   dims.put("width",  o1.outWidth);
	   dims.put("height", o1.outHeight);
	   
	   return dims;
   }
   
   /**
    * Two passes over the file: the first reads only the size, the second decodes at the computed
    * sample size.
    */
   public static Bitmap decodeSampledBitmapFromPath(String picPath, int reqWidth, int reqHeight) {
	   // First decode with inJustDecodeBounds=true to check dimensions
	   final BitmapFactory.Options options = new BitmapFactory.Options();
	   options.inJustDecodeBounds = true;
	   BitmapFactory.decodeFile(picPath, options);
	   
	   // Calculate inSampleSize
	   options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	   
	   // Decode bitmap with inSampleSize set
	   options.inJustDecodeBounds = false;
	   return BitmapFactory.decodeFile(picPath, options);
   }
   
   private static int calculateInSampleSize(
		   
           BitmapFactory.Options options, int reqWidth, int reqHeight) {
       // Raw height and width of image
       final int height = options.outHeight;
       final int width = options.outWidth;
       int inSampleSize = 1;
       XLog.d("height: " + height + " width: " + width + " inSampleSize: " + inSampleSize);
       // Stays 1 unless the image is larger than requested.
       if (height > reqHeight || width > reqWidth) {
    	   
           final int halfHeight = height / 2;
           final int halfWidth = width / 2;
           XLog.d("halfHeight: " + halfHeight + " halfWidth: " + halfWidth + " inSampleSize: " + inSampleSize);
           // Calculate the largest inSampleSize value that is a power of 2 and keeps both
           // height and width larger than the requested height and width.
           
           while ((halfHeight / inSampleSize) > reqHeight
                   && (halfWidth / inSampleSize) > reqWidth) {
           	
           	XLog.d("inSampleSize: " + inSampleSize);
               inSampleSize *= 2;
           }
       }

       return inSampleSize;
   }
   
}
