/*
 * Holds only string constants: a log tag, a version label, keys for counts and results, preference
 * file and key names, type names, location values, message tags and test parameter names. Every
 * field is a static final String set from a constant expression, so javac copies its value into
 * each class that reads it, and a class using a changed value must be recompiled to pick it up. No
 * state is held and no code runs here.
 */
package com.norrotor.healthcheck.constants;

public class Const {
	
	public static final String TAG = "[HCLIB2]";
	
	public static final String VERSION_MAJOR 					= "3.3.4";
	public static final String VERSION_MINOR 					= "1312.1134";

    /**
     * Joined at compile time from the two parts above into the form MAJOR (Build MINOR), so
     * editing either part changes this label too.
     */
    public static final String VERSION                          = VERSION_MAJOR + " (Build " + VERSION_MINOR + ")";
	
    // App constants
    public static final String NFC_TEST_INTENT                  = "com.norrotor.healthcheck.connectivity.NFC_TEST";

    /**
     * The singular and plural sound keys differ by one letter only, so they name separate entries
     * and are easy to swap by mistake.
     */
    public static final String SOUND_RESULT_KEY                        = "sound_result";
    public static final String SOUND_RESULTS_KEY                       = "sound_results";
    public static final String SOUND_COUNT_KEY                         = "sound_count";

    public static final String MIC_COUNT_KEY                           = "mic_count";
    public static final String VIBRATOR_COUNT_KEY                      = "vibrator_count";
    public static final String LED_LIGHT_COUNT_KEY                     = "led_count";
    public static final String LED_LIGHT_SEQUENCE_KEY                  = "led_sequence";
    public static final String BACKLIGHT_COUNT_KEY                     = "backlight_count";
    public static final String FLASH_COUNT_KEY                         = "flash_count";

    
	// Result constants

    // Constant for the result type to display purposes
    public static final String RESULT_KEY_EXCEPTION_TEXT                = "exception_text";
    public static final String RESULT_TYPE_TEXT                         = "text";
    /**
     * Unlike the surrounding lower-case keys, this value is readable text with spaces and
     * capitals.
     */
    public static final String RESULT_TEST_NOT_IMPLEMENTED              = "Not implemented";

	
	// Shared Preferences
	
	public static final String KEY_PIC_PATH						= "pic_path";
	public static final String KEY_LANGUAGE 					= "language";
	/**
	 * Name of the preferences file itself, separate from the keys stored inside it such as the two
	 * above.
	 */
	public static final String KEY_PREFS_FILE 					= "prefs";

    /**
     * Seven lower-case type names, each value distinct, so any one of them can be told apart from
     * the others by plain string equality.
     */
    public static final String KEY_TYPE_FLOAT                   = "float";
    public static final String KEY_TYPE_INT                     = "int";
    public static final String KEY_TYPE_LONG                    = "long";
    public static final String KEY_TYPE_DOUBLE                  = "double";
    public static final String KEY_TYPE_STRING                  = "string";
    public static final String KEY_TYPE_LIST                    = "list";
    public static final String KEY_TYPE_BOOL                    = "bool";
	
	// Main Activity Screens
	
	public static final String LOCATION							= "location";
	/**
	 * Possible values for the LOCATION key; Default.DEFAULT_LOCATION is set to LOCATION_STORE, so
	 * changing this string changes that default as well.
	 */
	public static final String LOCATION_STORE					= "store";
	public static final String LOCATION_WORKSHOP				= "workshop";
	
	// Tags
	
	public static final String TAG_INTENT						= "healthcheck";
	/**
	 * Tag strings mix styles (resultList and valueArray beside result and value), and the exact
	 * spelling and casing are part of each value, so keep them unchanged.
	 */
	public static final String TAG_RESULT						= "result";
	public static final String TAG_RESULT_LIST					= "resultList";
	public static final String TAG_TYPE							= "type";	
	public static final String TAG_VALUE_ARRAY					= "valueArray";
	public static final String TAG_VALUE						= "value";
	public static final String TAG_NAME							= "name";
	public static final String TAG_TEST_LIST					= "testList";	
	public static final String TAG_TEST_NAME					= "testName";	
	public static final String TAG_PARAMS						= "params";	
    public static final String TAG_EXTRA                        = "extra";

    public static final String TAG_REASON                       = "reason";

	// Test parameter keys

    public static final String IDT_TEST_TITLE                   = "testTitle";
    public static final String IDT_TEST_INSTRUCTION             = "testInstruction";
    /**
     * The question title uses the bare key title, distinct from testTitle above, so a test-level
     * title and a question-level title do not share a key.
     */
    public static final String IDT_Q_TITLE                      = "title";
    public static final String IDT_Q_QUESTION                   = "question";
    public static final String IDT_Q_PASS_ANSWER                = "passAnswer";
    public static final String IDT_Q_FAIL_ANSWER                = "failAnswer";
    public static final String IDT_ASK                          = "ask";
    public static final String IDT_REPEAT                       = "repeat";

    /**
     * Generic parameter names; Default holds numbers of these same kinds, such as timeouts,
     * counts, cycles and min/max bounds.
     */
    public static final String IDT_ERROR                        = "error";
    public static final String IDT_WARNING                      = "warning";
    public static final String IDT_COUNT                        = "count";
    public static final String IDT_TIMEOUT                      = "timeout";
    public static final String IDT_DURATION                     = "duration";
    public static final String IDT_MIN                          = "min";
    public static final String IDT_MAX                          = "max";
    public static final String IDT_CYCLES                       = "cycles";
    public static final String IDT_FILES                        = "files";
    public static final String IDT_DELTA                        = "delta";

}
