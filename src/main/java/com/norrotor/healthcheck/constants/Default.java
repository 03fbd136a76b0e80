/*
 * Holds compile-time default numbers, strings and colours for hardware checks, grouped by area:
 * general limits, battery, display, memory, audio, sensors, camera, keypad and connectivity. Apart
 * from android.graphics.Color, DEFAULT_LOCATION is the only field that reads another class, taking
 * Const.LOCATION_STORE. Units vary from field to field and are stated only where a trailing
 * comment or name gives them, so a timeout without a unit should be checked where it is used
 * before it is changed. Being primitive or String constants, the values are inlined into callers
 * when they compile.
 */
package com.norrotor.healthcheck.constants;

import android.graphics.Color;

public class Default {

    
	// GENERAL
    
	public static final int GENERAL_HDMI_TIMEOUT								= 20;
	public static final int GENERAL_MAX_CPU_USAGE								= 100; // 100%
	/**
	 * 604800000 is 7 × 24 × 3600 × 1000, seven days in milliseconds; it fits within int range, so
	 * the literal needs no L suffix even though the field is a long.
	 */
	public static final long GENERAL_MAX_UPTIME									= 604800000; // 7 days
    public static final int GENERAL_MAX_NUMBER_OF_INSTALLED_APPS                = 100;

    // LOCATION
    public static final String DEFAULT_LOCATION 	= Const.LOCATION_STORE; 
	
	// BATTERY
    // battery level test
    public static final int BATTERY_LEVEL_MIN 					= 15;

    // charging test
	public static final int BATTERY_CHARGING_TEST_TIMEOUT 		= 15;
	/**
	 * Font sizes for the charging test screen: the title at 40 is twice the instruction and
	 * radio-button size of 20.
	 */
	public static final int BATTERY_CHARGING_TEST_INSTRUCTION_FONT = 20;
	public static final int BATTERY_CHARGING_TEST_TITLE_FONT 	= 40;
	public static final int BATTERY_CHARGING_TEST_RADIO_BUTTON_FONT	= 20;
	
	// battery temperature
	public static final double BATTERY_TEMPERATURE_MAX			= 42;
	
	// battery voltage
	public static final int BATTERY_VOLTAGE_MIN 				= 3000; // mV
	
    // battery voltage
    public static final int BATTERY_VOLTATE_MAX                 = 4350; // mV

    public static final int BATTERY_CAMERA_GLOBAL_THRESHOLD     = 5;
	
	// DISPLAY
    // dead pixels
	public static final int DISPLAY_DEAD_PIXELS_TIMEOUT 					= 10;  // Test duration in sec.
	/**
	 * One change at 1500 ms takes 1.5 s, inside the 10 s test duration above; if changes run back
	 * to back, a count of seven (10.5 s) would run past it while six (9 s) would still fit.
	 */
	public static final int DISPLAY_DEAD_PIXELS_COLOR_CHANGE_DELAY_MS 		= 1500;  // in ms
	public static final int DISPLAY_DEAD_PIXELS_NB_COLOR_CHANGES        	= 1;  // number of color changes before timeout
	/**
	 * Color.GREEN is the int 0xFF00FF00, the same opaque green that
	 * DISPLAY_DIMMING_BACKGROUND_COLOR spells as a string.
	 */
	public static final int DISPLAY_DEAD_PIXELS_BACKGROUND 					= Color.GREEN;

    // dimming
    public static final int DISPLAY_DIMMING_CYCLES                          = 4;
    /**
     * Kept as a hex string rather than an int, so it has to be parsed (for example with
     * Color.parseColor) before Android colour APIs can take it, unlike the int colour fields.
     */
    public static final String DISPLAY_DIMMING_BACKGROUND_COLOR             = "#00FF00";
    public static final int DISPLAY_DIMMING_TIMEOUT 					    = 10;

    // Touchscreen
    public static final double DISPLAY_TOUCHSCREEN_BRUSH_SIZE               = 0.14;  /* X% of a representative dimension of the view    */
    /**
     * Hex colour strings in #RRGGBB form carry no alpha byte, so Color.parseColor reads them as
     * fully opaque.
     */
    public static final String DISPLAY_TOUCHSCREEN_BACKGROUND_COLOR         = "#C03000";
    public static final String DISPLAY_TOUCHSCREEN_BRUSH_COLOR              = "#046380";
    public static final int DISPLAY_TOUCHSCREEN_TIMEOUT                     = 20;
    public static final int DISPLAY_MULTITOUCH_TIMEOUT                      = 10;
    public static final int DISPLAY_MULTITOUCH_MIN_TOUCH_POINTS             = 2;

    public static final int DISPLAY_DETECT_STYLUS_TIMEOUT                   = 5;

    public static final int DISPLAY_HOVERING_STYLUS_TIMEOUT                 = 20;



    // Backlight
    public static final int DISPLAY_MAX_BACKLIGHT_CYCLES                    = 2;
    public static final int DISPLAY_BACKLIGHT_TIMEOUT 		                = 10;

    // gestures
    public static final int DISPLAY_GESTURE_SWIPE_TIMEOUT                   = 10;
    public static final int DISPLAY_GESTURE_ZOOM_TIMEOUT                    = 15;
    public static final int DISPLAY_GESTURE_AIR_TIMEOUT                     = 20;

	
	// MEMORY
	public static final int MEMORY_WARNING_PERCENTAGE 					= 20;
	/**
	 * The warning percentage (20) sits above the error percentage (5); keeping warning above error
	 * keeps a band between the two levels.
	 */
	public static final int MEMORY_ERROR_PERCENTAGE 					= 5;
	public static final int MEMORY_MIN_RAM_MB 							= 100;

	// AUDIO
	public static final int AUDIO_EARPIECE_DURATION 			= 10;
	public static final int AUDIO_VIBRATOR_DURATION 			= 5;
	public static final int AUDIO_MICROPHONE_DURATION 			= 5;
	public static final int AUDIO_LOUDSPEAKER_DURATION 			= 10;
    public static final int AUDIO_HEADSET_TIMEOUT               = 60;
	public static final int AUDIO_MIC 							= 2;

	/**
	 * The only negative value among the audio settings, unlike the positive durations and counts
	 * around it.
	 */
	public static final int AUDIO_VIBRATOR_COUNT 		        = -1;

	//SENSORS
	public static final int SENSORS_ACCELEROMETER_TIMEOUT 					= 20;

    public static final int SENSORS_FINGERPRINT_TIMEOUT                     = 10;

	public static final int SENSORS_PRESSURE_TIMEOUT 				= 10; // in sec.
	public static final double SENSORS_PRESSURE_MIN 				= 950.0;
	public static final double SENSORS_PRESSURE_MAX 				= 1050.0;
	/**
	 * The (float) casts are needed because Java will not assign a double literal to a float field
	 * without one; 0.35 has no exact binary form, so the stored float is only close to it.
	 */
	public static final float SENSORS_PRESSURE_THRESHOLD 			= (float) 0.35; // hPa

	public static final int SENSORS_HUMIDITY_TIMEOUT 				= 10;
	/**
	 * Humidity bounds span 0 to 100 and reuse the same 0.35 threshold as pressure.
	 */
	public static final double SENSORS_HUMIDITY_MIN 				= 0.0;
	public static final double SENSORS_HUMIDITY_MAX 				= 100.0;
	public static final float SENSORS_HUMIDITY_THRESHOLD 			= (float) 0.35;

	public static final int SENSORS_AMBIENT_TEMP_TIMEOUT			= 10;
	/**
	 * Unlike the pressure and humidity bounds, these are ints, while the threshold stays a float.
	 */
	public static final int SENSORS_AMBIENT_TEMP_MIN				= -30;
	public static final int SENSORS_AMBIENT_TEMP_MAX				= 60;
	public static final float SENSORS_AMBIENT_TEMP_THRESHOLD		= (float) 1.0;

    public static final int SENSORS_GRAVITY_DURATION 			= 30;
	public static final int SENSORS_GYROSCOPE_DURATION 			= 30;
	public static final int SENSORS_GYROSCOPE_MIN_ROTATION 		= 1500;
	public static final int SENSORS_LIGHT_TIMEOUT 				= 10;
	/**
	 * Light bounds run from 50 to 500, a span of 450, with a separate delta of 40.
	 */
	public static final int SENSORS_LIGHT_MIN_LUX 				= 50;
	public static final int SENSORS_LIGHT_MAX_LUX 				= 500;
	public static final int SENSORS_LIGHT_DELTA_LUX				= 40;
	public static final int SENSORS_MAGNETIC_TIMEOUT			= 15; // in sec.
	public static final double SENSORS_MAGNETIC_MIN_DELTA		= 15.0;
	public static final int SENSORS_ORIENTATION_DURATION 		= 30;

    // Proximity sensor
	public static final int SENSORS_PROXIMITY_DURATION 			= 15;
    public static final int SENSORS_PROXIMITY_CYCLES 			= 3;
    /**
     * Color.RED and Color.DKGRAY are compile-time ints (0xFFFF0000 and 0xFF444444), so these
     * fields are inlined like the other constants.
     */
    public static final int SENSORS_PROXIMITY_ON_BACKGROUND     = Color.RED;
    public static final int SENSORS_PROXIMITY_OFF_BACKGROUND	= Color.DKGRAY;
	// CAMERA
	public static final int CAMERA_BACK_TIMEOUT 				= 40;
	/**
	 * 5000 ms equals 5 s, the same figure as CAMERA_VIDEO_REAR_RECORDING, whose name carries no
	 * unit.
	 */
	public static final int CAMERA_REAR_VIDEO_MIN_DURATION_MS               = 5000;
	public static final int CAMERA_REAR_FRONT_TIMEOUT			= 40;
	public static final int CAMERA_BACK_VIDEO_TIMEOUT 			= 60;
	public static final int CAMERA_FLASH_TIMEOUT 				= 6;
	public static final int CAMERA_VIDEO_REAR_RECORDING 		= 5;
	public static final int CAMERA_HOME_DISPLAY_TIMEOUT 		= 20;

	
	// KEYPAD
    // Back light
    public static final int KEYPAD_BACKLIGHT_CYCLES              = 2;
    /**
     * Two cycles of 3300 ms add up to 6600 ms, under the timeout of 10 below if that is read as
     * seconds.
     */
    public static final int KEYPAD_BACKLIGHT_DELAY_MS            = 3300;
    public static final int KEYPAD_BACKLIGHT_TIMEOUT             = 10;

    // Qwerty
	public static final int KEYPAD_QWERTY_TIMEOUT				= 45;

    // Trackpad
    public static final int KEYPAD_TRACKPAD_TIMEOUT             = 15;

    public static final int KEYPAD_SIDEKEYS_TIMEOUT             = 15;


	// CONNECTIVITY
	
	// nfc
	public static final int CONNECTIVITY_NFC_TIMEOUT			= 20;
	// bluetooth
	public static final int CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT	= 28;
	// sms
	public static final int CONNECTIVITY_SMS_TIMEOUT 			= 30;
	// wifi
	public static final String CONNECTIVITY_TEST_URL 							= "http://google.com";
	public static final int CONNECTIVITY_WIFI_SCAN_TIMEOUT 						= 15;
	public static final int CONNECTIVITY_WIFI_LOAD_URL_TIMEOUT 					= 5;
	public static final int CONNECTIVITY_TIMER_LOAD_URL 						= 10;

    // calls
    public static final long CONNECTIVITY_MIN_CALL_TIME = 5;

    // Signal strength
    public static final int CONNECTIVITY_SSI_MAX                = -60;
    /**
     * Signal strength limits are negative numbers in the dbm unit named below, so MAX (-60) is
     * numerically larger than MIN (-105), a span of 45.
     */
    public static final int CONNECTIVITY_SSI_MIN                = -105;
    public static final String CONNECTIVITY_SSI_DEFAULT_UNIT    = "dbm";
}
