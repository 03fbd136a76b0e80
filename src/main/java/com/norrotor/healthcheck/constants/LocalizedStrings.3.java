package com.norrotor.healthcheck.constants;

import java.util.Map;

/**
 * Localized string keys for the health check screens, test names, instructions
 * and result messages, along with the per-locale lookup tables.
 */
public class LocalizedStrings {

    /**
     * Each key's value is exactly its own constant name. The per-locale tables are keyed by these
     * strings, so changing a value without changing every table orphans the text for it. Two
     * constants that share a value would also collide in every table. Keep values unique, and keep
     * them spelled like the field name so a search for either finds both.
     */
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String OK = "OK";
    public static final String UNKNOWN = "UNKNOWN";
    /**
     * This key is generic and not tied to one test, so any screen that shows an outcome may use
     * it.
     */
    public static final String TEST_RESULT = "TEST_RESULT";
    public static final String KEYPAD_SIDEKEYS_TEST_NAME = "KEYPAD_SIDEKEYS_TEST_NAME";
    public static final String KEYPAD_TRACKPAD_TEST_NAME = "KEYPAD_TRACKPAD_TEST_NAME";
    /**
     * Instruction keys are separate from test-name keys. A test can therefore show a short title
     * and longer guidance, and each is translated on its own.
     */
    public static final String KEYPAD_SIDEKEYS_INSTRUCTION = "KEYPAD_SIDEKEYS_INSTRUCTION";
    public static final String KEYPAD_TRACKPAD_INSTRUCTION = "KEYPAD_TRACKPAD_INSTRUCTION";
    public static final String KEYPAD_SIDEKEYS_FOCUS = "KEYPAD_SIDEKEYS_FOCUS";
    /**
     * The side-key entries below are one key per physical button the test asks for. Adding a
     * button to the test needs a new key here and an entry in every table.
     */
    public static final String KEYPAD_SIDEKEYS_SEARCH = "KEYPAD_SIDEKEYS_SEARCH";
    public static final String KEYPAD_SIDEKEYS_ENDCALL = "KEYPAD_SIDEKEYS_ENDCALL";
    public static final String KEYPAD_SIDEKEYS_MENU = "KEYPAD_SIDEKEYS_MENU";
    public static final String KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD = "KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD";
    public static final String KEYPAD_SIDEKEYS_VOLUME_UP = "KEYPAD_SIDEKEYS_VOLUME_UP";
    public static final String KEYPAD_SIDEKEYS_VOLUME_DOWN = "KEYPAD_SIDEKEYS_VOLUME_DOWN";
    public static final String KEYPAD_SIDEKEYS_DPAD_UP = "KEYPAD_SIDEKEYS_DPAD_UP";
    public static final String KEYPAD_SIDEKEYS_Q = "KEYPAD_SIDEKEYS_Q";
    public static final String KEYPAD_TRACKPAD_UP = "KEYPAD_TRACKPAD_UP";
    public static final String KEYPAD_TRACKPAD_DOWN = "KEYPAD_TRACKPAD_DOWN";
    public static final String KEYPAD_TRACKPAD_LEFT = "KEYPAD_TRACKPAD_LEFT";
    public static final String KEYPAD_TRACKPAD_RIGHT = "KEYPAD_TRACKPAD_RIGHT";
    public static final String KEYPAD_TRACKPAD_CENTER = "KEYPAD_TRACKPAD_CENTER";
    public static final String KEYPAD_TRACKPAD_Q = "KEYPAD_TRACKPAD_Q";
    public static final String MEMORY_DEFAULT_READ_WRITE_TEST = "MEMORY_DEFAULT_READ_WRITE_TEST";
    public static final String MEMORY_INTERNAL_READ_WRITE_TEST = "MEMORY_INTERNAL_READ_WRITE_TEST";
    public static final String MEMORY_SDCARD_READ_WRITE_TEST = "MEMORY_SDCARD_READ_WRITE_TEST";
    public static final String MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION = "MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION";
    public static final String MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION = "MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION";
    public static final String MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION = "MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION";
    public static final String MEMORY_DEFAULT_READ_WRITE_TEST_Q = "MEMORY_DEFAULT_READ_WRITE_TEST_Q";
    public static final String MEMORY_INTERNAL_READ_WRITE_TEST_Q = "MEMORY_INTERNAL_READ_WRITE_TEST_Q";
    public static final String MEMORY_SDCARD_READ_WRITE_TEST_Q = "MEMORY_SDCARD_READ_WRITE_TEST_Q";
    public static final String SENSORS_ACCELEROMETER_TEST_NAME = "SENSORS_ACCELEROMETER_TEST_NAME";
    public static final String SENSORS_AMBIENT_TEMPERATURE_TEST_NAME = "SENSORS_AMBIENT_TEMPERATURE_TEST_NAME";
    public static final String SENSORS_FINGERPRINT_TEST_NAME = "SENSORS_FINGERPRINT_TEST_NAME";
    public static final String SENSORS_GRAVITY_TEST_NAME = "SENSORS_GRAVITY_TEST_NAME";
    public static final String SENSORS_GYROSCOPE_TEST_NAME = "SENSORS_GYROSCOPE_TEST_NAME";
    public static final String SENSORS_HUMIDITY_TEST_NAME = "SENSORS_HUMIDITY_TEST_NAME";
    public static final String SENSORS_LIGHT_TEST_NAME = "SENSORS_LIGHT_TEST_NAME";
    public static final String SENSORS_MAGNETIC_TEST_NAME = "SENSORS_MAGNETIC_TEST_NAME";
    public static final String SENSORS_PRESSURE_TEST_NAME = "SENSORS_PRESSURE_TEST_NAME";
    public static final String SENSORS_PROXIMITY_TEST_NAME = "SENSORS_PROXIMITY_TEST_NAME";
    public static final String SENSORS_ACCELEROMETER_INSTRUCTION = "SENSORS_ACCELEROMETER_INSTRUCTION";
    public static final String SENSORS_GYROSCOPE_INSTRUCTION = "SENSORS_GYROSCOPE_INSTRUCTION";
    public static final String SENSORS_GYROSCOPE_TEXT_X_AXIS = "SENSORS_GYROSCOPE_TEXT_X_AXIS";
    public static final String SENSORS_GYROSCOPE_TEXT_Y_AXIS = "SENSORS_GYROSCOPE_TEXT_Y_AXIS";
    public static final String SENSORS_GYROSCOPE_TEXT_Z_AXIS = "SENSORS_GYROSCOPE_TEXT_Z_AXIS";
    public static final String SENSORS_GRAVITY_TEXT_X_AXIS = "SENSORS_GRAVITY_TEXT_X_AXIS";
    public static final String SENSORS_GRAVITY_TEXT_Y_AXIS = "SENSORS_GRAVITY_TEXT_Y_AXIS";
    public static final String SENSORS_GRAVITY_TEXT_Z_AXIS = "SENSORS_GRAVITY_TEXT_Z_AXIS";
    public static final String SENSORS_MAGNETIC_INSTRUCTION = "SENSORS_MAGNETIC_INSTRUCTION";
    public static final String SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION = "SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION";
    /**
     * Keys ending in 2 are a second instruction for the same test, shown apart from the first.
     * Removing either one drops a step from that test's guidance in every locale.
     */
    public static final String SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION2 = "SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION2";
    public static final String SENSORS_FINGERPRINT_INSTRUCTION = "SENSORS_FINGERPRINT_INSTRUCTION";
    public static final String SENSORS_GRAVITY_INSTRUCTION = "SENSORS_GRAVITY_INSTRUCTION";
    public static final String SENSORS_HUMIDITY_INSTRUCTION = "SENSORS_HUMIDITY_INSTRUCTION";
    public static final String SENSORS_HUMIDITY_INSTRUCTION2 = "SENSORS_HUMIDITY_INSTRUCTION2";
    public static final String SENSORS_LIGHT_INSTRUCTION = "SENSORS_LIGHT_INSTRUCTION";
    public static final String SENSORS_LIGHT_INSTRUCTION2 = "SENSORS_LIGHT_INSTRUCTION2";
    public static final String SENSORS_PRESSURE_INSTRUCTION = "SENSORS_PRESSURE_INSTRUCTION";
    public static final String SENSORS_PRESSURE_INSTRUCTION2 = "SENSORS_PRESSURE_INSTRUCTION2";
    public static final String SENSORS_PROXIMITY_INSTRUCTION = "SENSORS_PROXIMITY_INSTRUCTION";
    public static final String SENSORS_PROXIMITY_INSTRUCTION2 = "SENSORS_PROXIMITY_INSTRUCTION2";
    public static final String SENSORS_PROXIMITY_Q = "SENSORS_PROXIMITY_Q";
    public static final String SENSORS_ACCELEROMETER_Q = "SENSORS_ACCELEROMETER_Q";
    public static final String SENSORS_GYROSCOPE_Q ="SENSORS_GYROSCOPE_Q";
    public static final String SENSORS_GRAVITY_Q = "SENSORS_GRAVITY_Q";
    public static final String SENSORS_MAGNETIC_Q = "SENSORS_MAGNETIC_Q";
    public static final String SENSORS_AMBIENT_TEMPERATURE_Q = "SENSORS_AMBIENT_TEMPERATURE_Q";
    public static final String SENSORS_FINGERPRINT_Q = "SENSORS_FINGERPRINT_Q";
    public static final String SENSORS_LIGHT_Q = "SENSORS_LIGHT_Q";
    public static final String SENSORS_HUMIDITY_Q = "SENSORS_HUMIDITY_Q";
    public static final String SENSORS_PRESSURE_Q = "SENSORS_PRESSURE_Q";

    /**
     * The RESULT_ keys name outcome messages rather than prompts. Results are reported through
     * these identifiers, so renaming one changes what any stored or compared result string looks
     * like, not only the displayed text.
     */
    public static final String RESULT_USER_ANSWERED = "RESULT_USER_ANSWERED";
    public static final String RESULT_TIMEOUT = "RESULT_TIMEOUT";
    public static final String RESULT_VALUE_OUTSIDE_RANGE = "RESULT_VALUE_OUTSIDE_RANGE";
    public static final String RESULT_TEST_NOT_IMPLEMENTED = "RESULT_TEST_NOT_IMPLEMENTED";
    public static final String RESULT_MEMORY_SDCARD_UNAVAILABLE = "RESULT_MEMORY_SDCARD_UNAVAILABLE";
    public static final String RESULT_SENSOR_NOT_PRESENT = "RESULT_SENSOR_NOT_PRESENT";
    public static final String RESULT_SENSORS_MAGNETIC_NO_MOVEMENT_DETECTED = "RESULT_SENSORS_MAGNETIC_NO_MOVEMENT_DETECTED";
    public static final String RESULT_SENSORS_FINGERPRINT_NOT_REGISTERED = "RESULT_SENSORS_FINGERPRINT_NOT_REGISTERED";
    public static final String RESULT_SENSORS_FINGERPRINT_NOT_SUPPORTED = "RESULT_SENSORS_FINGERPRINT_NOT_SUPPORTED";
    public static final String RESULT_NO_TEST_NAME_PASSED = "RESULT_NO_TEST_NAME_PASSED";
    public static final String RESULT_NO_PARAM_PASSED = "RESULT_NO_PARAM_PASSED";
    public static final String RESULT_TEST_ABORTED = "RESULT_TEST_ABORTED";
    public static final String RESULT_EXCEPTION = "RESULT_EXCEPTION";
    public static final String RESULT_BATTERY_VOLTAGE_TOO_LOW = "RESULT_BATTERY_VOLTAGE_TOO_LOW";
    public static final String RESULT_BATTERY_VOLTAGE_TOO_HIGH = "RESULT_BATTERY_VOLTAGE_TOO_HIGH";
    public static final String RESULT_BATTERY_LEVEL_TOO_LOW = "RESULT_BATTERY_LEVEL_TOO_LOW";
    public static final String RESULT_BACK_KEY_PRESSED = "RESULT_BACK_KEY_PRESSED";
    public static final String RESULT_FRONT_CAMERA_NOT_PRESENT = "RESULT_FRONT_CAMERA_NOT_PRESENT";
    public static final String RESULT_CANNOT_OPEN_FRONT_CAMERA = "RESULT_CANNOT_OPEN_FRONT_CAMERA";
    public static final String RESULT_CAMERA_FLASH_NOT_PRESENT = "RESULT_CAMERA_FLASH_NOT_PRESENT";
    public static final String RESULT_DATA_CONNECTION_NOT_PRESENT = "RESULT_DATA_CONNECTION_NOT_PRESENT";
    public static final String RESULT_DATA_CONNECTION_PRESENT = "RESULT_DATA_CONNECTION_PRESENT";
    public static final String RESULT_SIM_CARD_ABSENT = "RESULT_SIM_CARD_ABSENT";
    public static final String RESULT_SIM_CARD_NOT_READY = "RESULT_SIM_CARD_NOT_READY";
    /**
     * There are separate high, low and unknown keys here. A range check can therefore report which
     * bound failed, or that no reading was available, rather than a single failure message.
     */
    public static final String RESULT_CONNECTIVITY_SSI_TOO_HIGH = "RESULT_CONNECTIVITY_SSI_TOO_HIGH";
    public static final String RESULT_CONNECTIVITY_SSI_TOO_LOW = "RESULT_CONNECTIVITY_SSI_TOO_LOW";
    public static final String RESULT_CONNECTIVITY_SSI_UNKNOWN = "RESULT_CONNECTIVITY_SSI_UNKNOWN";
    public static final String RESULT_CONNECTIVITY_SMS_SENT_COUNT_UNKNOWN = "RESULT_CONNECTIVITY_SMS_SENT_COUNT_UNKNOWN";
    public static final String RESULT_CONNECTIVITY_SMS_RECEIVED_COUNT_UNKNOWN = "RESULT_CONNECTIVITY_SMS_RECEIVED_COUNT_UNKNOWN";
    public static final String RESULT_MEMORY_RAM_FREE_TOO_LOW = "RESULT_MEMORY_RAM_FREE_TOO_LOW";
    public static final String RESULT_MEMORY_RAM_UNKNOWN_VALUE = "RESULT_MEMORY_RAM_UNKNOWN_VALUE";
    public static final String RESULT_WIFI_NO_NETWORKS_DETECTED = "RESULT_WIFI_NO_NETWORKS_DETECTED";
    public static final String RESULT_HDMI_CONNECTED = "RESULT_HDMI_CONNECTED";
    public static final String RESULT_HDMI_DISCONNECTED = "RESULT_HDMI_DISCONNECTED";
    public static final String RESULT_NFC_PRESENT = "RESULT_NFC_PRESENT";
    public static final String RESULT_NFC_NOT_PRESENT = "RESULT_NFC_NOT_PRESENT";
    public static final String RESULT_NFC_ENABLED = "RESULT_NFC_ENABLED";
    public static final String RESULT_NFC_DISABLED = "RESULT_NFC_DISABLED";
    /**
     * This key is distinct from the plain disabled state, so the message can also prompt the user
     * to act instead of only reporting.
     */
    public static final String RESULT_NFC_DISABLED_ASK_TO_ENABLE = "RESULT_NFC_DISABLED_ASK_TO_ENABLE";
    public static final String RESULT_AUDIO_HEADSET_REMOVED_TOO_QUICKLY = "RESULT_AUDIO_HEADSET_REMOVED_TOO_QUICKLY";
    public static final String RESULT_KEYPAD_BACKLIGHT_NO_BACKLIGHT = "RESULT_KEYPAD_BACKLIGHT_NO_BACKLIGHT";
    /**
     * These are generic enabled and disabled state messages, meant for features that have no
     * dedicated state key of their own.
     */
    public static final String RESULT_STATE_ENABLED = "RESULT_STATE_ENABLED";
    public static final String RESULT_STATE_DISABLED = "RESULT_STATE_DISABLED";
    public static final String RESULT_GENERAL_CPU_USAGE_NOW_TOO_HIGH = "RESULT_GENERAL_CPU_USAGE_NOW_TOO_HIGH";
    public static final String RESULT_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG = "RESULT_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG";
    public static final String RESULT_NO_BLUETOOTH_DEVICES_DETECTED = "RESULT_NO_BLUETOOTH_DEVICES_DETECTED";
    public static final String RESULT_SIM_CARD_STATE_UNKNOWN = "RESULT_SIM_CARD_STATE_UNKNOWN";
    public static final String RESULT_CALL_TIME_TOO_SHORT = "RESULT_CALL_TIME_TOO_SHORT";

    /**
     * The active locale is a single static field shared by every caller, so changing it affects
     * all later lookups in the process, not only the current screen. It starts as "en", so lookups
     * run in that locale until something assigns another code.
     */
    private static String locale = "en";

    /**
     * This table and the two below are final references, so each is assigned exactly once during
     * class initialization and the field can never point to another map. That says nothing about
     * whether the map contents can change. Every key constant above that a screen displays should
     * have an entry here, or the lookup for it finds nothing.
     */
    private static final Map<String, String> GB;

    /**
     * This table should hold the same key set as the other tables, so that switching locale never
     * turns a shown string into a missing one.
     */
    private static final Map<String, String> FR;

    /**
     * This table follows the same key-set rule as the other two.
     */
    private static final Map<String, String> PL;

    /**
     * The registry of per-locale tables is keyed by a locale code and holds one key-to-text table
     * per locale. Unlike the three tables it is not final, so the reference itself can be replaced
     * at run time; code that caches a table taken from it may hold a stale one after a swap.
     */
    private static Map<String, Map<String, String>> LOCALES;

}
