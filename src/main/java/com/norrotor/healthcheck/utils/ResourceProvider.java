/*
 * Finds an Android resource id by reflection. It loads the R class of packageName, picks the
 * nested class whose simple name equals className (such as "drawable"), and reads the static int
 * field called name. A failed lookup is logged and yields 0.
 */
package com.norrotor.healthcheck.utils;

/*
 * Class used for retrieving resources IDs by name,
 * looking them up in the R class of the given package.
 */
public final class ResourceProvider {

	public static int getResourceIdByName(String packageName, String className, String name) {
		
		XLog.d("------------------ Resource provider starting...");
		
		int id = 0;
		Class<?> r = null;

	    try {
	        Class<?> desiredClass = Class.forName(packageName+".R");
	        Class<?>[] classes = desiredClass.getClasses();
	         
	        for (int i = 0; i < classes.length; i++) {
	            // Nested class names have the form "pkg.R$drawable", so the part after "$" is the
	            // resource type compared with className.
	            if (classes[i].getName().split("\\$")[1].equals(className)) {
	                r = classes[i];
	                break;
	            }
	        }

	        if (r != null) {
	            // The field is static, so the object passed to getInt is ignored.
	            id = r.getField(name).getInt(r);
	        }

	    } catch (ClassNotFoundException e) {
	    	XLog.d("ClassNotFoundException: " + e.toString());
	    } catch (IllegalArgumentException e) {
	    	XLog.d("IllegalArgumentException: " + e.toString());
	    } catch (SecurityException e) {
	    	XLog.d("SecurityException: " + e.toString());
		} catch (IllegalAccessException e) {
	    	XLog.d("IllegalAccessException: " + e.toString());			
		} catch (NoSuchFieldException e) {
	    	XLog.d("NoSuchFieldException: " + e.toString());			
		}

	    XLog.d("------------------ Resource ID FOUND: " + id);
	    return id;
	}
}
