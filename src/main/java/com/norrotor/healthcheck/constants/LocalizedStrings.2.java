package com.norrotor.healthcheck.constants;

/**
 * Holds localization keys for the connectivity, display, general and keypad test screens.
 */
@SuppressWarnings("SpellCheckingInspection")
public class LocalizedStrings {
  /**
   * This is private and is the only non-public member, so code outside this class cannot read it
   * and must name its own default.
   */
  private static final String DEFAULT_LOCALE = "en";

  /**
   * Each public constant's value is the key string used for lookup. Apart from the two Wi-Fi
   * constants marked below, the value spells out the field name exactly, so renaming a field alone
   * leaves the key unchanged, while editing a value changes which entry is found.
   */
  public static final String CONNECTIVITY_SMS_TEST_Q = "CONNECTIVITY_SMS_TEST_Q";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_RECEIVED =
      "CONNECTIVITY_SMS_TEST_TEXT_RECEIVED";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_RECEIVING =
      "CONNECTIVITY_SMS_TEST_TEXT_RECEIVING";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_SENDING =
      "CONNECTIVITY_SMS_TEST_TEXT_SENDING";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_SENT = "CONNECTIVITY_SMS_TEST_TEXT_SENT";
  public static final String CONNECTIVITY_WIFI_LOAD_URL_Q = "CONNECTIVITY_WIFI_LOAD_URL_Q";
  /**
   * This constant holds the same key string as CONNECTIVITY_WIFI_TEST_INSTRUCTION, not one derived
   * from its own name, so both constants look up one text and changing that text changes both
   * screens.
   */
  public static final String CONNECTIVITY_WIFI_ON_INSTRUCTION = "CONNECTIVITY_WIFI_TEST_INSTRUCTION";
  /**
   * This holds the same key string as CONNECTIVITY_WIFI_TEST_TEST_NAME, so the two constants
   * always resolve to one text. Give it its own key string only if a separate entry is meant to
   * exist.
   */
  public static final String CONNECTIVITY_WIFI_ON_TEST_NAME = "CONNECTIVITY_WIFI_TEST_TEST_NAME";
  /**
   * This is the key shared with CONNECTIVITY_WIFI_ON_INSTRUCTION.
   */
  public static final String CONNECTIVITY_WIFI_TEST_INSTRUCTION = "CONNECTIVITY_WIFI_TEST_INSTRUCTION";
  public static final String CONNECTIVITY_WIFI_TEST_SUCCESS = "CONNECTIVITY_WIFI_TEST_SUCCESS";
  /**
   * This is the key shared with CONNECTIVITY_WIFI_ON_TEST_NAME.
   */
  public static final String CONNECTIVITY_WIFI_TEST_TEST_NAME = "CONNECTIVITY_WIFI_TEST_TEST_NAME";
  public static final String CONNECTIVITY_WIFI_TEST_TEST_Q = "CONNECTIVITY_WIFI_TEST_TEST_Q";

  public static final String DISPLAY_DEAD_PIXELS_INSTRUCTION = "DISPLAY_DEAD_PIXELS_INSTRUCTION";
  public static final String DISPLAY_DEAD_PIXELS_Q = "DISPLAY_DEAD_PIXELS_Q";
  public static final String DISPLAY_DEAD_PIXELS_TEST_NAME = "DISPLAY_DEAD_PIXELS_TEST_NAME";
  /**
   * Where a key ends in 2 or 3, it is an extra string for the same screen as the unnumbered key.
   * It is its own key, not a variant that is chosen automatically.
   */
  public static final String DISPLAY_DETECT_STYLUS_INSTRUCTION =
      "DISPLAY_DETECT_STYLUS_INSTRUCTION";
  public static final String DISPLAY_DETECT_STYLUS_INSTRUCTION2 =
      "DISPLAY_DETECT_STYLUS_INSTRUCTION2";
  public static final String DISPLAY_DETECT_STYLUS_Q = "DISPLAY_DETECT_STYLUS_Q";
  public static final String DISPLAY_DETECT_STYLUS_TEST_NAME = "DISPLAY_DETECT_STYLUS_TEST_NAME";
  public static final String DISPLAY_DIMMING_INSTRUCTION = "DISPLAY_DIMMING_INSTRUCTION";
  public static final String DISPLAY_DIMMING_Q = "DISPLAY_DIMMING_Q";
  public static final String DISPLAY_DIMMING_TEST_NAME = "DISPLAY_DIMMING_TEST_NAME";
  public static final String DISPLAY_GESTURE_AIR_DOWN_TEXT = "DISPLAY_GESTURE_AIR_DOWN_TEXT";
  public static final String DISPLAY_GESTURE_AIR_INSTRUCTION = "DISPLAY_GESTURE_AIR_INSTRUCTION";
  public static final String DISPLAY_GESTURE_AIR_LEFT_TEXT = "DISPLAY_GESTURE_AIR_LEFT_TEXT";
  public static final String DISPLAY_GESTURE_AIR_Q = "DISPLAY_GESTURE_AIR_Q";
  public static final String DISPLAY_GESTURE_AIR_RIGHT_TEXT = "DISPLAY_GESTURE_AIR_RIGHT_TEXT";
  public static final String DISPLAY_GESTURE_AIR_TEST_NAME = "DISPLAY_GESTURE_AIR_TEST_NAME";
  public static final String DISPLAY_GESTURE_AIR_UP_TEXT = "DISPLAY_GESTURE_AIR_UP_TEXT";
  public static final String DISPLAY_GESTURE_SWIPE_DOWN_TEXT = "DISPLAY_GESTURE_SWIPE_DOWN_TEXT";
  public static final String DISPLAY_GESTURE_SWIPE_INSTRUCTION = "DISPLAY_GESTURE_SWIPE_INSTRUCTION";
  public static final String DISPLAY_GESTURE_SWIPE_LEFT_TEXT = "DISPLAY_GESTURE_SWIPE_LEFT_TEXT";
  public static final String DISPLAY_GESTURE_SWIPE_Q = "DISPLAY_GESTURE_SWIPE_Q";
  public static final String DISPLAY_GESTURE_SWIPE_RIGHT_TEXT = "DISPLAY_GESTURE_SWIPE_RIGHT_TEXT";
  public static final String DISPLAY_GESTURE_SWIPE_TEST_NAME = "DISPLAY_GESTURE_SWIPE_TEST_NAME";
  public static final String DISPLAY_GESTURE_SWIPE_UP_TEXT = "DISPLAY_GESTURE_SWIPE_UP_TEXT";
  public static final String DISPLAY_GESTURE_ZOOM_INSTRUCTION = "DISPLAY_GESTURE_ZOOM_INSTRUCTION";
  public static final String DISPLAY_GESTURE_ZOOM_INSTRUCTION2 = "DISPLAY_GESTURE_ZOOM_INSTRUCTION2";
  public static final String DISPLAY_GESTURE_ZOOM_Q = "DISPLAY_GESTURE_ZOOM_Q";
  public static final String DISPLAY_GESTURE_ZOOM_TEST_NAME = "DISPLAY_GESTURE_ZOOM_TEST_NAME";
  public static final String DISPLAY_HOVERING_STYLUS_INSTRUCTION =
      "DISPLAY_HOVERING_STYLUS_INSTRUCTION";
  public static final String DISPLAY_HOVERING_STYLUS_INSTRUCTION2 =
      "DISPLAY_HOVERING_STYLUS_INSTRUCTION2";
  public static final String DISPLAY_HOVERING_STYLUS_Q = "DISPLAY_HOVERING_STYLUS_Q";
  public static final String DISPLAY_HOVERING_STYLUS_TEST_NAME =
      "DISPLAY_HOVERING_STYLUS_TEST_NAME";
  /**
   * This key has the suffix A2, unlike the numbered INSTRUCTION and Q keys. Its value follows the
   * field name like the others.
   */
  public static final String DISPLAY_LED_LIGHT_A2 = "DISPLAY_LED_LIGHT_A2";
  public static final String DISPLAY_LED_LIGHT_INSTRUCTION = "DISPLAY_LED_LIGHT_INSTRUCTION";
  public static final String DISPLAY_LED_LIGHT_INSTRUCTION2 = "DISPLAY_LED_LIGHT_INSTRUCTION2";
  public static final String DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION =
      "DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION";
  public static final String DISPLAY_LED_LIGHT_IN_CHARGE_Q = "DISPLAY_LED_LIGHT_IN_CHARGE_Q";
  public static final String DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME =
      "DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME";
  public static final String DISPLAY_LED_LIGHT_Q = "DISPLAY_LED_LIGHT_Q";
  public static final String DISPLAY_LED_LIGHT_TEST_NAME = "DISPLAY_LED_LIGHT_TEST_NAME";
  public static final String DISPLAY_MULTITOUCH_INSTRUCTION = "DISPLAY_MULTITOUCH_INSTRUCTION";
  public static final String DISPLAY_MULTITOUCH_Q = "DISPLAY_MULTITOUCH_Q";
  public static final String DISPLAY_MULTITOUCH_TEST_NAME = "DISPLAY_MULTITOUCH_TEST_NAME";
  public static final String DISPLAY_TOUCHSCREEN_INSTRUCTION = "DISPLAY_TOUCHSCREEN_INSTRUCTION";
  public static final String DISPLAY_TOUCHSCREEN_Q = "DISPLAY_TOUCHSCREEN_Q";
  public static final String DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION =
      "DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION";
  public static final String DISPLAY_TOUCHSCREEN_STYLUS_Q = "DISPLAY_TOUCHSCREEN_STYLUS_Q";
  public static final String DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME =
      "DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME";
  public static final String DISPLAY_TOUCHSCREEN_TEST_NAME = "DISPLAY_TOUCHSCREEN_TEST_NAME";

  public static final String GENERAL_HDMI_INSTRUCTION = "GENERAL_HDMI_INSTRUCTION";
  public static final String GENERAL_HDMI_Q = "GENERAL_HDMI_Q";
  public static final String GENERAL_HDMI_TEST_NAME = "GENERAL_HDMI_TEST_NAME";

  public static final String KEYPAD_BACKLIGHT_INSTRUCTION = "KEYPAD_BACKLIGHT_INSTRUCTION";
  public static final String KEYPAD_BACKLIGHT_INSTRUCTION2 = "KEYPAD_BACKLIGHT_INSTRUCTION2";
  public static final String KEYPAD_BACKLIGHT_INSTRUCTION3 = "KEYPAD_BACKLIGHT_INSTRUCTION3";
  public static final String KEYPAD_BACKLIGHT_Q = "KEYPAD_BACKLIGHT_Q";
  /**
   * This is a second question key for the keypad backlight screen, distinct from
   * KEYPAD_BACKLIGHT_Q.
   */
  public static final String KEYPAD_BACKLIGHT_Q2 = "KEYPAD_BACKLIGHT_Q2";
  public static final String KEYPAD_BACKLIGHT_TEST_NAME = "KEYPAD_BACKLIGHT_TEST_NAME";
  public static final String KEYPAD_BACKLIGHT_TEXT = "KEYPAD_BACKLIGHT_TEXT";
  public static final String KEYPAD_HOME_BUTTON_INSTRUCTION = "KEYPAD_HOME_BUTTON_INSTRUCTION";
  public static final String KEYPAD_HOME_BUTTON_Q = "KEYPAD_HOME_BUTTON_Q";
  public static final String KEYPAD_HOME_BUTTON_TEST_NAME = "KEYPAD_HOME_BUTTON_TEST_NAME";
  /**
   * A dollar sign is legal in a Java identifier, so this field name is kept as written and the key
   * string carries the same character.
   */
  public static final String KEYPAD_QWERTY_$ = "KEYPAD_QWERTY_$";
  public static final String KEYPAD_QWERTY_0 = "KEYPAD_QWERTY_0";
  public static final String KEYPAD_QWERTY_A = "KEYPAD_QWERTY_A";
  public static final String KEYPAD_QWERTY_ALT_LEFT = "KEYPAD_QWERTY_ALT_LEFT";
  public static final String KEYPAD_QWERTY_B = "KEYPAD_QWERTY_B";
  public static final String KEYPAD_QWERTY_C = "KEYPAD_QWERTY_C";
  public static final String KEYPAD_QWERTY_D = "KEYPAD_QWERTY_D";
  public static final String KEYPAD_QWERTY_DEL = "KEYPAD_QWERTY_DEL";
  public static final String KEYPAD_QWERTY_E = "KEYPAD_QWERTY_E";
  public static final String KEYPAD_QWERTY_ENTER = "KEYPAD_QWERTY_ENTER";
  public static final String KEYPAD_QWERTY_F = "KEYPAD_QWERTY_F";
  public static final String KEYPAD_QWERTY_G = "KEYPAD_QWERTY_G";
  public static final String KEYPAD_QWERTY_H = "KEYPAD_QWERTY_H";
  public static final String KEYPAD_QWERTY_I = "KEYPAD_QWERTY_I";
  public static final String KEYPAD_QWERTY_INSTRUCTION = "KEYPAD_QWERTY_INSTRUCTION";
  public static final String KEYPAD_QWERTY_J = "KEYPAD_QWERTY_J";
  public static final String KEYPAD_QWERTY_K = "KEYPAD_QWERTY_K";
  public static final String KEYPAD_QWERTY_L = "KEYPAD_QWERTY_L";
  public static final String KEYPAD_QWERTY_M = "KEYPAD_QWERTY_M";
  public static final String KEYPAD_QWERTY_N = "KEYPAD_QWERTY_N";
  public static final String KEYPAD_QWERTY_O = "KEYPAD_QWERTY_O";
  public static final String KEYPAD_QWERTY_P = "KEYPAD_QWERTY_P";
  public static final String KEYPAD_QWERTY_Q = "KEYPAD_QWERTY_Q";
  /**
   * This is a separate key from KEYPAD_QWERTY_Q. The two strings differ only by one letter, so a
   * lookup must not merge them.
   */
  public static final String KEYPAD_QWERTY_QQ = "KEYPAD_QWERTY_QQ";
  public static final String KEYPAD_QWERTY_R = "KEYPAD_QWERTY_R";
  public static final String KEYPAD_QWERTY_S = "KEYPAD_QWERTY_S";
  public static final String KEYPAD_QWERTY_SHIFT_LEFT = "KEYPAD_QWERTY_SHIFT_LEFT";
  public static final String KEYPAD_QWERTY_SHIFT_RIGHT = "KEYPAD_QWERTY_SHIFT_RIGHT";
  public static final String KEYPAD_QWERTY_SPACE = "KEYPAD_QWERTY_SPACE";
  public static final String KEYPAD_QWERTY_SYM = "KEYPAD_QWERTY_SYM";
  public static final String KEYPAD_QWERTY_T = "KEYPAD_QWERTY_T";
  public static final String KEYPAD_QWERTY_TEST_NAME = "KEYPAD_QWERTY_TEST_NAME";
  public static final String KEYPAD_QWERTY_U = "KEYPAD_QWERTY_U";
  public static final String KEYPAD_QWERTY_V = "KEYPAD_QWERTY_V";
  public static final String KEYPAD_QWERTY_W = "KEYPAD_QWERTY_W";
  public static final String KEYPAD_QWERTY_X = "KEYPAD_QWERTY_X";
  public static final String KEYPAD_QWERTY_Y = "KEYPAD_QWERTY_Y";
  public static final String KEYPAD_QWERTY_Z = "KEYPAD_QWERTY_Z";
  /**
   * The side-key constants are listed alphabetically, as the other groups are. Their order carries
   * no meaning beyond readability, since each constant is looked up by its own string.
   */
  public static final String KEYPAD_SIDEKEYS_APP_SWITCH = "KEYPAD_SIDEKEYS_APP_SWITCH";
  public static final String KEYPAD_SIDEKEYS_BACK = "KEYPAD_SIDEKEYS_BACK";
  public static final String KEYPAD_SIDEKEYS_BUTTON_L1 = "KEYPAD_SIDEKEYS_BUTTON_L1";
  public static final String KEYPAD_SIDEKEYS_BUTTON_R1 = "KEYPAD_SIDEKEYS_BUTTON_R1";
  public static final String KEYPAD_SIDEKEYS_BUTTON_SELECT = "KEYPAD_SIDEKEYS_BUTTON_SELECT";
  public static final String KEYPAD_SIDEKEYS_BUTTON_START = "KEYPAD_SIDEKEYS_BUTTON_START";
  public static final String KEYPAD_SIDEKEYS_BUTTON_X = "KEYPAD_SIDEKEYS_BUTTON_X";
  public static final String KEYPAD_SIDEKEYS_BUTTON_Y = "KEYPAD_SIDEKEYS_BUTTON_Y";
  public static final String KEYPAD_SIDEKEYS_CALL = "KEYPAD_SIDEKEYS_CALL";
  public static final String KEYPAD_SIDEKEYS_CAMERA = "KEYPAD_SIDEKEYS_CAMERA";
  public static final String KEYPAD_SIDEKEYS_DPAD_CENTER = "KEYPAD_SIDEKEYS_DPAD_CENTER";
  public static final String KEYPAD_SIDEKEYS_DPAD_DOWN = "KEYPAD_SIDEKEYS_DPAD_DOWN";
  public static final String KEYPAD_SIDEKEYS_DPAD_LEFT = "KEYPAD_SIDEKEYS_DPAD_LEFT";
  public static final String KEYPAD_SIDEKEYS_DPAD_RIGHT = "KEYPAD_SIDEKEYS_DPAD_RIGHT";

}
