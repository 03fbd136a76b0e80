/*
 * Gathers firmware and identity strings for the device tests. getSoftInfo builds a CSC string from
 * a system XML file, adds the radio (CP) and incremental build (AP) versions, and stores all three
 * in a Result. getSerialNumber tries a fixed list of system properties, read by reflection through
 * getSystemProperty, and falls back to Build.SERIAL.
 */
package com.norrotor.healthcheck.activity.tests.deviceinfo;

import android.content.Context;
import android.os.Build;

import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.XLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Scanner;

public class DeviceInfo {

    public static void getSoftInfo(Context context, Result result) {
        String cscVersion = "";
        String apVersion = Build.VERSION.INCREMENTAL;
        String cpVersion = getRadioVersion();

        File file = new File("/system/SW_Configuration.xml");
        try {
            // Parses line by line rather than as XML: on a line containing the tag, the text
            // between the first '>' and the last '<' is kept, so "<CSCName>NAME</CSCName>" yields
            // "NAME". A later matching line overwrites an earlier one.
            Scanner scanner = new Scanner(file);

            String cscName = "";
            String cscVersionNumber = "";
            while (scanner.hasNextLine()) {
                String currentLine = scanner.nextLine();
                if (currentLine.length() > 5) {
                    if (currentLine.contains("<CSCName>"))
                        cscName = currentLine.substring(
                                currentLine.indexOf(">") + 1,
                                currentLine.lastIndexOf("<"));
                    if (currentLine.contains("<CSCVersion>"))
                        cscVersionNumber = currentLine.substring(
                                currentLine.indexOf(">") + 1,
                                currentLine.lastIndexOf("<"));
                }
            }
            // Name and version are joined with no separator; for example, "NAME" and "V1" give
            // "NAMEV1".
            cscVersion = cscName + cscVersionNumber;
            scanner.close();

        } catch (FileNotFoundException e) {
        	e.printStackTrace();
            // When the file is absent, the context is cast to DeviceInfoActivityTest for
            // reporting, so callers must pass that activity. The three values are still added
            // afterwards, with an empty CSC version.
            Helper.finishAndReportException((DeviceInfoActivityTest) context, e);
        } 
        
        result.addValue(new Value("CSC version", "string", cscVersion));
        result.addValue(new Value("CP version", "string", cpVersion));
        result.addValue(new Value("AP version", "string", apVersion));
    }

    public static String getRadioVersion(){
    	// Build.getRadioVersion exists only from API 14; older releases expose the value through
    	// the Build.RADIO field.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return android.os.Build.getRadioVersion();
        }
        else  return android.os.Build.RADIO;
    }

    public static String getSerialNumber(Context context) {
        // Keys are tried in this order and the first non-empty result wins; a failed lookup yields
        // "" and moves on to the next key.
        String serialNumber = getSystemProperty(context, "ril.serialnumber");
        if (serialNumber == null || serialNumber.length() == 0)
            serialNumber = getSystemProperty(context, "ro.boot.serialno");
        if (serialNumber == null || serialNumber.length() == 0)
            serialNumber = getSystemProperty(context, "ro.serialno");
        if (serialNumber == null || serialNumber.length() == 0)
            return Build.SERIAL;
        return serialNumber;
    }

    private static String getSystemProperty(Context context, String propName){
        String line = "";

        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= new Class[1];
            paramTypes[0]= String.class;

            Method get = SystemProperties.getMethod("get", paramTypes);

            //Parameters
            Object[] params= new Object[1];
            params[0]= propName;
            // get is static, so the Class object passed as the receiver is ignored; any reflection
            // failure is logged and leaves the initial empty string as the result.
            line = (String) get.invoke(SystemProperties, params);
        } catch (Exception e) {
            XLog.e(context, e.getMessage());
            e.printStackTrace();
        }

        return line;
    }
}
