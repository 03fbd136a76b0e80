/*
 * Holds per-device exceptions for the camera tests, keyed by a device identifier: a battery
 * threshold, a flash mode for turning the flash on and one for turning it off. The static block
 * fills the tables once, and each getter returns the mapped value or a default. The default is 3
 * for the threshold and an empty string for the flash modes, which callers read as "no override".
 */
package com.norrotor.healthcheck.activity.tests.camera;

import android.hardware.Camera.Parameters;

import java.util.HashMap;

public class CameraTestExceptions {

	/**
	 * Holds one entry, so "t0ltecan" gets 5 and any other identifier gets 3.
	 */
	private static HashMap<String, Integer> CAMERA_BATTERY_THRESHOLD_MAPPING = new HashMap<String, Integer>();
	private static final int DEFAULT_BATTERY_THRESHOLD = 3;
	
	private static HashMap<String, String> CAMERA_FLASH_MODE_ON;
	/**
	 * An empty string means no override, and CameraFlash compares against "" before applying a
	 * value.
	 */
	private static final String DEFAULT_FLASH_MODE_ON = "";
	
	private static HashMap<String, String> CAMERA_FLASH_MODE_OFF;
	private static final String DEFAULT_FLASH_MODE_OFF = "";
	
	static {
		CAMERA_BATTERY_THRESHOLD_MAPPING.put("t0ltecan", 5);
		
		CAMERA_FLASH_MODE_ON = new HashMap<String, String>();
		CAMERA_FLASH_MODE_ON.put("GT-S5830i", Parameters.FLASH_MODE_TORCH);
		CAMERA_FLASH_MODE_ON.put("GT-S5839i", Parameters.FLASH_MODE_TORCH);
		CAMERA_FLASH_MODE_ON.put("GT-S5690", Parameters.FLASH_MODE_TORCH);
		// This device turns the flash on with FLASH_MODE_ON where the other entries use torch
		// mode.
		CAMERA_FLASH_MODE_ON.put("mprojectqlte", Parameters.FLASH_MODE_ON);
		
		CAMERA_FLASH_MODE_OFF = new HashMap<String, String>();
		CAMERA_FLASH_MODE_OFF.put("GT-S5830i", Parameters.FLASH_MODE_OFF);
		CAMERA_FLASH_MODE_OFF.put("GT-S5839i", Parameters.FLASH_MODE_OFF);
		CAMERA_FLASH_MODE_OFF.put("GT-S5690", Parameters.FLASH_MODE_OFF);
		CAMERA_FLASH_MODE_OFF.put("mprojectqlte", Parameters.FLASH_MODE_OFF);
	}
	
	public static String getCameraFlashModeOnOverride(String deviceID) {
		// No stored value is null, so containsKey followed by get matches a plain get with a
		// fallback.
		if (CAMERA_FLASH_MODE_ON.containsKey(deviceID)) {
			return CAMERA_FLASH_MODE_ON.get(deviceID);
		}
		return DEFAULT_FLASH_MODE_ON;
	}
	
	public static String getCameraFlashModeOffOverride(String deviceID) {
		if (CAMERA_FLASH_MODE_OFF.containsKey(deviceID)) {
			return CAMERA_FLASH_MODE_OFF.get(deviceID);
		}
		return DEFAULT_FLASH_MODE_OFF;
	}
	
	public static int getBatteryThresholdForDevice(String deviceID) {
		if (CAMERA_BATTERY_THRESHOLD_MAPPING.containsKey(deviceID)) {
			return CAMERA_BATTERY_THRESHOLD_MAPPING.get(deviceID);
		}
		return DEFAULT_BATTERY_THRESHOLD;
	}
}
