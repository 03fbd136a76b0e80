/*
 * Defines the integer vocabulary that health-check results are expressed in: outcome codes, reason
 * codes that explain an outcome, and value codes for detected states in each category. Every
 * member is a public static final int initialised with a literal, so each is a compile-time
 * constant that Java copies into any class reading it; after changing a number, every class using
 * it must be recompiled or it keeps the old value. Reason codes are grouped by hundreds per test
 * area, while value codes restart from small numbers in each category, so the same number means
 * different things depending on the group it is read against.
 */
package com.norrotor.healthcheck.constants;

/**
 * Holds only constants, with no methods or state, so nothing here depends on an instance or on
 * call order.
 */
public class ReturnCodes {

	/**
	 * Outcome codes occupy 0 to 6 with PASS at 0 and FAIL at 1, so a caller that tests result == 0
	 * for success counts WARNING, VALUE and every other outcome as not passed.
	 */
	public static final int CODE_RESULT_FAIL = 1;
	public static final int CODE_RESULT_PASS = 0;
	public static final int CODE_RESULT_ABORT = 2;
	public static final int CODE_RESULT_ASK_USER = 3;
	public static final int CODE_RESULT_WARNING = 4;
	public static final int CODE_RESULT_VALUE = 5;
	/**
	 * Outcome numbers 0 to 6 overlap the small VALUE_ numbers further down, so a bare int cannot
	 * be told apart without knowing which field it came from.
	 */
	public static final int CODE_RESULT_CANCELLED = 6;
	
	/**
	 * Reasons 101 to 108 are not tied to one test area; they sit below every area block, the
	 * lowest of which starts at 201.
	 */
	public static final int REASON_TIMEOUT = 101;
	public static final int REASON_ABORTED_BY_CLIENT_APP = 102;
	public static final int REASON_BACK_KEY_PRESSED = 103;
	/** The test threw an exception. */
	public static final int REASON_EXCEPTION = 104;
	/**
	 * A similarly named reason, 902, sits in the keypad block; the two numbers differ, so code
	 * matching on one does not catch the other.
	 */
	public static final int REASON_NO_TEST_NAME_PROVIDED = 105;
	public static final int REASON_TEST_NOT_FOUND = 106;
	public static final int REASON_TESTLIST_PARAM_NOT_FOUND = 107;
	public static final int REASON_PARAM_MISSING = 108;
	
	//headset
	public static final int REASON_INCORRECT_NUMBER = 202;
	public static final int REASON_HEADSET_DISCONNECTED_TOO_QUICKLY = 203;
	public static final int REASON_NO_VIBRATION = 204;
	public static final int REASON_CANNOT_ACCESS_VIBRATOR = 205;
	public static final int REASON_NO_DEFAULT_RINGTONE = 206;
	public static final int REASON_SOUND_INCORRECT = 207;
	public static final int REASON_HEADSET_NO_MIC = 208;
	
	/**
	 * 201 is declared after 202 to 208 yet belongs to the same headset block; declaration order
	 * carries no meaning, only the numeric value does.
	 */
	public static final int REASON_SOUND_QUALITY_POOR = 201;
	
	//battery
	public static final int REASON_USB_CHARGER_NOT_DETECTED = 301;
	public static final int REASON_AC_CHARGER_NOT_DETECTED = 302;
	public static final int REASON_BATTERY_VOLTAGE_TOO_LOW = 303;
	public static final int REASON_BATTERY_VOLTAGE_TOO_HIGH = 304;
	public static final int REASON_BATTERY_LEVEL_TOO_LOW = 305;
	public static final int REASON_BATTERY_TEMPERATURE_TOO_HIGH = 306;
	public static final int REASON_WIRELESS_CHARGER_NOT_DETECTED = 307;
	public static final int REASON_NO_CHARGER_DETECTED = 308;
	/**
	 * For overheat through cold, reason minus 307 gives the matching battery health value, e.g.
	 * 311 dead gives 4 and 314 cold gives 7; unknown does not fit that offset, since 309 minus 307
	 * is 2, the GOOD value, while VALUE_BATTERY_HEALTH_UNKNOWN is 1, so arithmetic alone cannot
	 * convert all six.
	 */
	public static final int REASON_BATTERY_HEALTH_UNKNOWN = 309;
	public static final int REASON_BATTERY_HEALTH_OVERHEAT = 310;
	public static final int REASON_BATTERY_HEALTH_DEAD = 311;
	public static final int REASON_BATTERY_HEALTH_OVER_VOLTAGE = 312;
	public static final int REASON_BATTERY_HEALTH_UNSPECIFIED_FAILURE = 313;
	public static final int REASON_BATTERY_HEALTH_COLD = 314;
	
	//camera
	public static final int REASON_CAMERA_FRONT_NOT_AVAILABLE = 401;
	public static final int REASON_CAMERA_REAR_NOT_AVAILABLE = 402;
	public static final int REASON_CAMERA_FLASH_NOT_AVAILABLE = 403;
	public static final int REASON_CAMERA_FLASH_NOT_FLASHING = 404;
	public static final int REASON_IMAGE_QUALITY_POOR = 405;
	public static final int REASON_VIDEO_QUALITY_POOR = 406;
	public static final int REASON_USER_CLICKED_CANCEL_BUTTON = 407;
	public static final int REASON_VIDEO_TOO_SHORT = 408;
	public static final int REASON_DEVICE_NOT_SUPPORTED = 409;
	public static final int REASON_CAMERA_NOT_DISPLAYED = 410;
	public static final int REASON_CAMERA_NOT_OPENED = 411;
	
	//display
	public static final int REASON_MISSING_PIXELS = 701;
	public static final int REASON_NO_DIMMING = 702;
	public static final int REASON_LED_SEQUENCE_INCORRECT = 703;
	/**
	 * 704 and 705 sit in the display block though their names are not display specific, so any
	 * grouping of reasons by hundreds digit places them with display.
	 */
	public static final int REASON_SDK_UNSUPPORTED = 704;
	public static final int REASON_ILLEGAL_ARGUMENT = 705;
	public static final int REASON_NOT_SAMSUNG = 706;
	public static final int REASON_NO_LED_SEQUENCE = 707;
	
	//general
	public static final int REASON_GENERAL_RESERVED = 800;
	public static final int REASON_NUMBER_OF_RUNNING_APPS_TOO_HIGH = 801;
	public static final int REASON_GENERAL_CPU_USAGE_TOO_HIGH = 802;
	public static final int REASON_GENERAL_UPTIME_SINCE_BOOT_GETTING_TOO_LONG = 803;
	public static final int REASON_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG = 804;
	/** The provided parameter is not in the list of the devices that this test runs on */
	public static final int REASON_DEVICE_NOT_IN_INCLUDE_LIST_PARAMETER = 805;
	/** 
	 * the user has not installed any app 
	 */
	public static final int REASON_NO_APP_INSTALLED_BY_USER = 806;

	
	//sim
	public static final int REASON_SIM_STATE_ABSENT = 1201;
	public static final int REASON_SIM_STATE_UNKNOWN = 1202;
	public static final int REASON_SIM_PHONE_NUMBER_UNKNOWN = 1203;
	public static final int REASON_SIM_OPERATOR_NAME_UNKNOWN = 1204;
	public static final int REASON_SIM_NETWORK_OPERATOR_NAME_UNKNOWN = 1205;
	public static final int REASON_SIM_SERIAL_NUMBER_UNKNOWN = 1206;
	public static final int REASON_SIM_DUAL_NOT_PRESENT = 1207;

	
	//memory
	public static final int REASON_RAM_UNKNOWN_VALUE = 1001;
	public static final int REASON_READ_WRITE_FAILED = 1002;
	public static final int REASON_SD_CARD_UNAVAILABLE = 1003;
	public static final int REASON_SDCARD_READER_NOT_PRESENT = 1004;
	public static final int REASON_FREE_RAM_TOO_LOW = 1005;
	public static final int REASON_FREE_MEMORY_WARNING = 1006;
	public static final int REASON_FREE_MEMORY_TOO_LOW = 1007;
	
	//keypad
	public static final int REASON_MODEL_HAS_NO_KEYPAD_BACKLIGHT = 901;
	public static final int REASON_NO_TEST_NAME_SPECIFIED = 902;
	
	//sensor
	public static final int REASON_NO_SENSOR_NAME_PROVIDED = 1101;
	public static final int REASON_SENSOR_NOT_PRESENT = 1102;
	public static final int REASON_NO_SENSOR_MOVEMENT_DETECTED = 1103;
	public static final int REASON_AMBIENT_TEMPERATURE_TOO_LOW = 1104;
	public static final int REASON_AMBIENT_TEMPERATURE_TOO_HIGH = 1105;
	public static final int REASON_PRESSURE_TOO_LOW = 1106;
	public static final int REASON_PRESSURE_TOO_HIGH = 1107;
	public static final int REASON_HUMIDITY_TOO_LOW = 1108;
	public static final int REASON_HUMIDITY_TOO_HIGH = 1109;
	
	//Fingerprint
	public static final int REASON_NO_REGISTERED_FINGERPRINTS = 1114;
	/**
	 * Fingerprint reasons start at 1114, inside the 1100 sensor block, leaving 1110 to 1113
	 * unassigned; grouped by hundreds they count as sensor reasons.
	 */
	public static final int REASON_FINGERPRINT_AUTHENTICATION_FAILED = 1115;
	public static final int REASON_PASSWORD_USED_INSTEAD_OF_FINGERPRINT = 1116;
	public static final int REASON_FINGERPRINT_QUALITY_FAILED = 1117;
	public static final int REASON_FINGERPRINT_SENSOR_FAILED = 1118;
	public static final int REASON_FINGERPRINT_TIMEOUT = 1119;
	public static final int REASON_USER_CANCELLED_FINGERPRINT_REGISTRATION = 1120;
	public static final int REASON_UNKNOWN_FINGERPRINT_ERROR = 1121;

	//info
	public static final int REASON_MCC_UNKNOWN = 504;
	/**
	 * 504 and 505 belong to the same 500 block as the network reasons below, though they are
	 * declared under a separate heading.
	 */
	public static final int REASON_MNC_UNKNOWN = 505;
	

	//network
	public static final int REASON_NFC_NOT_PRESENT = 506;
	public static final int REASON_TELEPHONY_MANAGER_NULL = 507;
	public static final int REASON_WIFI_MANAGER_NULL = 508;
	public static final int REASON_CALL_CANCELLED = 509;
	public static final int REASON_SMS_SENT_COUNT_UNKNOWN = 510;
	public static final int REASON_SMS_RECEIVED_COUNT_UNKNOWN = 511;
	public static final int REASON_SMS_LAST_SENT_DATE_UNKNOWN = 512;
	public static final int REASON_SMS_LAST_RECEIVED_DATE_UNKNOWN = 513;
	public static final int REASON_WIFI_STATE_UNKNOWN = 515;
	public static final int REASON_NFC_DISABLED = 516;
	public static final int REASON_NFC_MALFORMED_MIME_TYPE = 517;
	public static final int REASON_MOBILE_NETWORK_NOT_CONNECTED = 518; // If network not connected.
	public static final int REASON_SIGNAL_STRENGTH_UNKNOWN = 519;
	public static final int REASON_SIGNAL_STRENGTH_TOO_LOW = 520;
	public static final int REASON_SIGNAL_STRENGTH_TOO_HIGH = 521;
	/** No WiFi networks were detected. */
	public static final int REASON_NO_WIFI_NETWORKS_DETECTED = 522;
	public static final int REASON_WEB_PAGE_NOT_DISPLAYED = 523;
	public static final int REASON_BLUETOOTH_ADAPTER_NULL = 503;
	public static final int REASON_BLUETOOTH_DEVICE_NOT_DETECTED = 502;

	/** No test URL was provided. */
	public static final int REASON_NO_TEST_URL = 524;
	/** No SSID was reported. */
	public static final int REASON_NO_SSID = 525;
	public static final int REASON_NO_PHONE_NUMBER = 526;
	/**
	 * The 500 block is spread over several groups: 501 to 503 are declared here and just above,
	 * 504 and 505 under info, and 514 under application specific, filling the gap between 513 and
	 * 515; before adding a 5xx number, check all of these for a clash.
	 */
	public static final int REASON_CALL_TOO_SHORT = 501;
	
	//device
	public static final int REASON_DEVICE_RESERVED = 600;
	/**
	 * Device reasons use 601 to 603 after the 600 marker declared just above.
	 */
	public static final int REASON_IMEI_UNKNOWN = 601;
	public static final int REASON_SERIAL_NUMBER_UNKNOWN = 602;
	public static final int REASON_UNIQUE_IDENTIFIER_UNKNOWN = 603;

	/**
	 * These two lie far outside the per-area hundreds blocks, so neither can be mistaken for an
	 * area reason; 9999 is the highest reason number defined here.
	 */
	public static final int REASON_TEST_NOT_IMPLEMENTED = 8888;
	public static final int REASON_RESULT_FIRST_USER = 9999;
	
	//application specific
	public static final int REASON_DOWNLOADING_ERROR = 514;
	
	/**
	 * These block markers are declared apart from their blocks: 900 goes with 901 and 902, 1000
	 * with the memory reasons, 1100 with the sensor and fingerprint reasons, and 1200 with the SIM
	 * reasons.
	 */
	public static final int REASON_KEYPAD_RESERVED = 900;
	public static final int REASON_MEMORY_RESERVED = 1000;
	public static final int REASON_SENSOR_RESERVED = 1100;
	public static final int REASON_SIM_RESERVED = 1200;
	
	// Values
	//Sensor
	public static final int VALUE_SENSOR_UNKNOWN = 0;
	/**
	 * Sensor values run without gaps from 0, unknown, to 15, so any number outside 0 to 15 matches
	 * no named sensor.
	 */
	public static final int VALUE_SENSOR_ACCELEROMETER = 1;
	public static final int VALUE_SENSOR_MAGNETIC_FIELD = 2;
	public static final int VALUE_SENSOR_ORIENTATION = 3;
	public static final int VALUE_SENSOR_GYROSCOPE = 4;
	public static final int VALUE_SENSOR_LIGHT = 5;
	public static final int VALUE_SENSOR_PRESSURE = 6;
	public static final int VALUE_SENSOR_TEMPERATURE = 7;
	public static final int VALUE_SENSOR_PROXIMITY = 8;
	public static final int VALUE_SENSOR_GRAVITY = 9;
	public static final int VALUE_SENSOR_LINEAR_ACCELERATION = 10;
	public static final int VALUE_SENSOR_ROTATION_VECTOR = 11;
	public static final int VALUE_SENSOR_RELATIVE_HUMIDITY = 12;
	public static final int VALUE_SENSOR_AMBIENT_TEMPERATURE = 13;
	public static final int VALUE_SENSOR_COMPASS = 14;
	public static final int VALUE_SENSOR_TOUCH_ID = 15;

	
	
	//Display
	public static final int VALUE_ZOOM_IN_FAILED = 1;
	public static final int VALUE_ZOOM_OUT_FAILED = 2;
	public static final int VALUE_SWIPE_UP_FAILED = 1;
	public static final int VALUE_SWIPE_RIGHT_FAILED = 2;
	public static final int VALUE_SWIPE_DOWN_FAILED = 3;
	public static final int VALUE_SWIPE_LEFT_FAILED = 4;
	/**
	 * Declared in the display group yet paired with VALUE_SIM_LOCKED, which is 1, in the SIM group
	 * further down.
	 */
	public static final int VALUE_SIM_NOT_LOCKED = 0;
	
	//Headset
	public static final int VALUE_HEADSET_IN = 1;
	public static final int VALUE_HEADSET_OUT = 2;
	
	
	//NFC
	public static final int VALUE_NFC_NOT_PRESENT = 0;
	public static final int VALUE_NFC_PRESENT = 1;
	/**
	 * Presence and enabled state reuse 0 and 1, so NOT_PRESENT equals DISABLED and PRESENT equals
	 * ENABLED; a bare NFC value is read only by knowing which of the two was reported.
	 */
	public static final int VALUE_NFC_DISABLED = 0;
	public static final int VALUE_NFC_ENABLED = 1;
	//Wifi
	public static final int VALUE_WIFI_DISABLED = 0;
	public static final int VALUE_WIFI_ENABLED = 1;
	
	//Bluetooth
	public static final int VALUE_BLUETOOTH_STATE_DISABLED = 0;
	public static final int VALUE_BLUETOOTH_STATE_ENABLED = 1;	
	
	//Root
	public static final int VALUE_ROOT_NOT_PRESENT = 0; //root is not present on the device
	public static final int VALUE_ROOT_PRESENT = 1; //root is present on the device

	
	//Dual SIM
	public static final int VALUE_DUAL_SIM_NOT_PRESENT = 0; //dual SIM is not present on the device
	public static final int VALUE_DUAL_SIM_PRESENT = 1; //dual SIM is present on the device
	
	//Battery charging source
	public static final int VALUE_BATTERY_CHARGING_SOURCE_UNKNOWN = -1;
	/**
	 * Unknown is -1 and the sources are 1 to 4; 0 is not assigned, so a zero here matches no
	 * constant.
	 */
	public static final int VALUE_BATTERY_CHARGING_SOURCE_AC = 1;
	public static final int VALUE_BATTERY_CHARGING_SOURCE_USB = 2;
	public static final int VALUE_BATTERY_CHARGING_SOURCE_NONE = 3;
	public static final int VALUE_BATTERY_CHARGING_SOURCE_WIRELESS = 4;
	
	//Battery health
	public static final int VALUE_BATTERY_HEALTH_UNKNOWN = 1;
	/**
	 * Health values start at 1, so an int field left at Java's default of 0 matches none of them.
	 */
	public static final int VALUE_BATTERY_HEALTH_GOOD = 2;
	public static final int VALUE_BATTERY_HEALTH_OVERHEAT = 3;
	public static final int VALUE_BATTERY_HEALTH_DEAD = 4;
	public static final int VALUE_BATTERY_HEALTH_OVER_VOLTAGE = 5;
	public static final int VALUE_BATTERY_HEALTH_UNSPECIFIED_FAILURE = 6;
	public static final int VALUE_BATTERY_HEALTH_COLD = 7;
	
	//Airplane Mode
	public static final int VALUE_AIRPLANE_MODE_DISABLED = 0;
	public static final int VALUE_AIRPLANE_MODE_ENABLED = 1;

	
	//Data
	public static final int VALUE_DATA_DISCONNECTED = 0;
	/**
	 * Unknown is -1 here, so 0 is a real state, DISCONNECTED, not a missing one.
	 */
	public static final int VALUE_DATA_CONNECTING = 1;
	public static final int VALUE_DATA_CONNECTED = 2;
	public static final int VALUE_DATA_SUSPENDED = 3;
	public static final int VALUE_DATA_UNKNOWN = -1;
	
	//Data All IN/OUT StateS
	public static final int VALUE_DATA_ACTIVITY_STATE_UNKNOWN = -1;
	/**
	 * As with the connection states, unknown is -1 and 0 means NONE, so 0 is not a placeholder
	 * here either.
	 */
	public static final int VALUE_DATA_ACTIVITY_STATE_NONE = 0;
	public static final int VALUE_DATA_ACTIVITY_STATE_IN = 1;
	public static final int VALUE_DATA_ACTIVITY_STATE_OUT = 2;
	public static final int VALUE_DATA_ACTIVITY_STATE_INOUT = 3;
	public static final int VALUE_DATA_ACTIVITY_STATE_DORMANT = 4;
	
	//SIM State
	public static final int VALUE_SIM_STATE_UNKNOWN = 0;
	/**
	 * Here unknown is 0, whereas the data connection and activity groups use -1; an int left at 0
	 * therefore reads as unknown SIM state but as DISCONNECTED or NONE in those groups.
	 */
	public static final int VALUE_SIM_STATE_ABSENT = 1;
	public static final int VALUE_SIM_STATE_PIN_REQUIRED = 2;
	public static final int VALUE_SIM_STATE_PUK_REQUIRED = 3;
	public static final int VALUE_SIM_STATE_NETWORK_LOCKED = 4;
	public static final int VALUE_SIM_STATE_READY = 5;
	
	public static final int VALUE_SIM_LOCKED = 1;
	/**
	 * Roaming reuses 0 and 1, the same numbers as NOT_LOCKED and LOCKED, so only the reporting
	 * field tells them apart.
	 */
	public static final int VALUE_SIM_NOT_ROAMING = 0;
	public static final int VALUE_SIM_ROAMING = 1;
	//Network
	public static final int VALUE_MOBILE_NETWORK_TYPE_UNKNOWN = 0;
	/**
	 * Network types run from 0, unknown, to 15 with no gaps, so unknown shares its number with
	 * every other group that starts at 0.
	 */
	public static final int VALUE_MOBILE_NETWORK_TYPE_GPRS = 1;
	public static final int VALUE_MOBILE_NETWORK_TYPE_EDGE = 2;
	public static final int VALUE_MOBILE_NETWORK_TYPE_UMTS = 3;
	public static final int VALUE_MOBILE_NETWORK_TYPE_CDMA = 4;
	public static final int VALUE_MOBILE_NETWORK_TYPE_EVDO_0 = 5;
	public static final int VALUE_MOBILE_NETWORK_TYPE_EVDO_A = 6;
	public static final int VALUE_MOBILE_NETWORK_TYPE_1xRTT = 7;
	public static final int VALUE_MOBILE_NETWORK_TYPE_HSDPA = 8;
	public static final int VALUE_MOBILE_NETWORK_TYPE_HSUPA = 9;
	public static final int VALUE_MOBILE_NETWORK_TYPE_HSPA = 10;
	public static final int VALUE_MOBILE_NETWORK_TYPE_IDEN = 11;
	public static final int VALUE_MOBILE_NETWORK_TYPE_EVDO_B = 12;
	public static final int VALUE_MOBILE_NETWORK_TYPE_LTE = 13;
	public static final int VALUE_MOBILE_NETWORK_TYPE_EHRPD = 14;
	public static final int VALUE_MOBILE_NETWORK_TYPE_HSPAP = 15;
	
	/**
	 * MCC and MNC unknown use different negative sentinels, -1 and -2, so the two cannot be
	 * mistaken for each other.
	 */
	public static final int VALUE_MCC_UNKNOWN = -1; //MCC = Mobile Country Code
	public static final int VALUE_MNC_UNKNOWN = -2; //MNC = Mobile Network Code
	/**
	 * Presence of a data connection is 0 or 1, separate from the connection states above, which
	 * also use 0 and 1 but with other meanings.
	 */
	public static final int VALUE_DATA_CONNECTION_NOT_PRESENT = 0;
	
	public static final int VALUE_DATA_CONNECTION_PRESENT = 1;
	
	/** 
	 * Voice PhoneType.
	 */
	
	public static final int VALUE_PHONE_TYPE_NONE = 0;
	/**
	 * Phone types run from 0, NONE, to 3.
	 */
	public static final int VALUE_PHONE_TYPE_GSM = 1;
	public static final int VALUE_PHONE_TYPE_CDMA = 2;
	/** 
	 * The phone is a SIP phone.
	 * SIP: Session Initiation Protocol; 
	 */
	public static final int VALUE_PHONE_TYPE_SIP = 3;
	
}
