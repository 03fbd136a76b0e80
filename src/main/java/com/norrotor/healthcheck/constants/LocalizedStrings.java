/*
 * Maps message keys to user-facing text in three languages for a set of device test screens, with
 * English as the fallback. Public String constants name the keys; most hold their own name as
 * value, and that value is what gets looked up. Three static blocks each fill one table per
 * language and wrap it read-only, and a final block gathers them under the codes "en", "fr" and
 * "pl" in LOCALES. setLocale stores a language code in shared static state that the one-argument
 * getString reads, while the two-argument getString takes the code per call; both fall back to the
 * en table and then to the key itself.
 */
package com.norrotor.healthcheck.constants;

import com.norrotor.healthcheck.utils.XLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The annotation covers the whole class body, including the French and Polish literals in the
 * static blocks. It only silences a source inspection and has no effect on how any lookup behaves
 * at run time.
 */
@SuppressWarnings("SpellCheckingInspection")
public class LocalizedStrings {

    /**
     * Key constants for the loudspeaker test. Callers pass a constant rather than a literal to
     * getString, and only the constant's string value takes part in the lookup:
     * getString(AUDIO_LOUDSPEAKER_TEST_NAME) finds "LOUDSPEAKER TEST" under "en" and "TEST DU
     * HAUT-PARLEUR" under "fr". Renaming a constant changes nothing at run time, but changing its
     * value breaks the match with the table keys in the static blocks unless those keys change
     * with it.
     */
    public static final String AUDIO_LOUDSPEAKER_TEST_NAME = "AUDIO_LOUDSPEAKER_TEST_NAME";
    public static final String AUDIO_LOUDSPEAKER_PLAYBACK_TEXT = "AUDIO_LOUDSPEAKER_PLAYBACK_TEXT";
    public static final String AUDIO_LOUDSPEAKER_INSTRUCTION = "AUDIO_LOUDSPEAKER_INSTRUCTION";
    /**
     * AUDIO_LOUDSPEAKER_Q and AUDIO_LOUDSPEAKER_Q2 are separate entries with different wording. In
     * the en table the first asks "What sound did you hear?" and the second whether the sound came
     * through the loudspeaker, so each question text is reached only through its own key.
     */
    public static final String AUDIO_LOUDSPEAKER_Q = "AUDIO_LOUDSPEAKER_Q";
    public static final String AUDIO_LOUDSPEAKER_Q2 = "AUDIO_LOUDSPEAKER_Q2";
    /**
     * In the en table this maps to the same "No sound" text as the earpiece and headset NO_SOUND
     * keys, but each stays its own key, so any one table may word them differently without
     * affecting the others.
     */
    public static final String AUDIO_LOUDSPEAKER_NO_SOUND = "AUDIO_LOUDSPEAKER_NO_SOUND";
    /**
     * AUDIO_MIC_TEXT is present in each of the three tables with an empty value. Because getString
     * tests containsKey rather than the text, presence alone decides: the lookup returns that
     * empty text and never reaches the en fallback or the key.
     */
    public static final String AUDIO_MIC_TEXT = "AUDIO_MIC_TEXT";
    public static final String AUDIO_MIC_INSTRUCTION = "AUDIO_MIC_INSTRUCTION";

    /**
     * Microphone test keys. INSTRUCTION and INSTRUCTION2 carry embedded line breaks in the tables
     * (the en INSTRUCTION2 is two literals joined with +), and getString hands the text back with
     * its "\n" intact, so whatever displays it receives two lines.
     */
    public static final String AUDIO_MICROPHONE_TEST_NAME = "AUDIO_MICROPHONE_TEST_NAME";
    public static final String AUDIO_MICROPHONE_INSTRUCTION = "AUDIO_MICROPHONE_INSTRUCTION";
    /**
     * The second microphone instruction is the playback step; its en text repeats the advice to
     * raise the volume that the loudspeaker and earpiece instructions also give.
     */
    public static final String AUDIO_MICROPHONE_INSTRUCTION2 = "AUDIO_MICROPHONE_INSTRUCTION2";
    public static final String AUDIO_MICROPHONE_Q = "AUDIO_MICROPHONE_Q";
    public static final String AUDIO_MICROPHONE_Q2 = "AUDIO_MICROPHONE_Q2";

    /**
     * Earpiece test keys, with the same shape as the loudspeaker group: a TEST_NAME title, a
     * PLAYBACK_TEXT status line, an INSTRUCTION, two questions and a NO_SOUND label. For example
     * getString("pl", AUDIO_EARPIECE_PLAYBACK_TEXT) finds "Odtwarzanie przez słuchawkę." in the pl
     * table.
     */
    public static final String AUDIO_EARPIECE_TEST_NAME = "AUDIO_EARPIECE_TEST_NAME";
    public static final String AUDIO_EARPIECE_PLAYBACK_TEXT = "AUDIO_EARPIECE_PLAYBACK_TEXT";
    public static final String AUDIO_EARPIECE_INSTRUCTION = "AUDIO_EARPIECE_INSTRUCTION";
    public static final String AUDIO_EARPIECE_Q = "AUDIO_EARPIECE_Q";
    public static final String AUDIO_EARPIECE_Q2 = "AUDIO_EARPIECE_Q2";
    public static final String AUDIO_EARPIECE_NO_SOUND = "AUDIO_EARPIECE_NO_SOUND";

    /**
     * Headset test keys. The en table spells out four numbered steps: connect, listen, disconnect,
     * and INSTRUCTION4 asking to insert or remove the headset once more. Each numbered key is
     * looked up independently, so adding a step means adding a key to every table that should
     * translate it; a table without it falls back to en and then to the key string.
     */
    public static final String AUDIO_HEADSET_TEST_NAME = "AUDIO_HEADSET_TEST_NAME";
    public static final String AUDIO_HEADSET_INSTRUCTION = "AUDIO_HEADSET_INSTRUCTION";
    public static final String AUDIO_HEADSET_INSTRUCTION2 = "AUDIO_HEADSET_INSTRUCTION2";
    public static final String AUDIO_HEADSET_INSTRUCTION3 = "AUDIO_HEADSET_INSTRUCTION3";
    public static final String AUDIO_HEADSET_INSTRUCTION4 = "AUDIO_HEADSET_INSTRUCTION4";
    /**
     * As in the other audio groups, _Q and _Q2 are two different questions about the same
     * playback, stored side by side under separate keys.
     */
    public static final String AUDIO_HEADSET_Q = "AUDIO_HEADSET_Q";
    public static final String AUDIO_HEADSET_Q2 = "AUDIO_HEADSET_Q2";
    public static final String AUDIO_HEADSET_NO_SOUND = "AUDIO_HEADSET_NO_SOUND";

    /**
     * Headset microphone keys. Unlike the other audio groups there is a single question key here,
     * AUDIO_HEADSET_MIC_Q, with no _Q2 companion, and the first instruction in en reuses the
     * "Connect your headset." wording of the headset test.
     */
    public static final String AUDIO_HEADSET_MIC_TEST_NAME = "AUDIO_HEADSET_MIC_TEST_NAME";
    public static final String AUDIO_HEADSET_MIC_INSTRUCTION = "AUDIO_HEADSET_MIC_INSTRUCTION";
    public static final String AUDIO_HEADSET_MIC_INSTRUCTION2 = "AUDIO_HEADSET_MIC_INSTRUCTION2";
    public static final String AUDIO_HEADSET_MIC_INSTRUCTION3 = "AUDIO_HEADSET_MIC_INSTRUCTION3";
    public static final String AUDIO_HEADSET_MIC_Q = "AUDIO_HEADSET_MIC_Q";

    /**
     * Vibrator test keys. AUDIO_VIBRATOR_VIBRATIONS_TEXT holds a bare unit word ("vibrations" in
     * en, "wibracje" in pl) rather than a sentence, so any number and joining text around it must
     * come from the caller.
     */
    public static final String AUDIO_VIBRATOR_TEST_NAME = "AUDIO_VIBRATOR_TEST_NAME";
    public static final String AUDIO_VIBRATOR_INSTRUCTION = "AUDIO_VIBRATOR_INSTRUCTION";
    public static final String AUDIO_VIBRATOR_INSTRUCTION2 = "AUDIO_VIBRATOR_INSTRUCTION2";
    public static final String AUDIO_VIBRATOR_Q = "AUDIO_VIBRATOR_Q";
    public static final String AUDIO_VIBRATOR_VIBRATIONS_TEXT = "AUDIO_VIBRATOR_VIBRATIONS_TEXT";
    public static final String AUDIO_VIBRATOR_Q2 = "AUDIO_VIBRATOR_Q2";

    /**
     * USB charging keys. TEXT_CONNECT and TEXT_DISCONNECT hold full instructions, while
     * RADIO_CONNECT_TEXT and RADIO_DISCONNECT_TEXT hold short labels, "USB: Connect" and "USB:
     * Disconnect" in en. BATTERY_CHARGING_USB_Q is stored in each table as an empty string, so its
     * lookup returns that empty text, not the key.
     */
    public static final String BATTERY_CHARGING_USB_TEST_NAME = "BATTERY_CHARGING_USB_TEST_NAME";
    public static final String BATTERY_CHARGING_USB_Q = "BATTERY_CHARGING_USB_Q";
    public static final String BATTERY_CHARGING_USB_TEXT_CONNECT = "BATTERY_CHARGING_USB_TEXT_CONNECT";
    public static final String BATTERY_CHARGING_USB_TEXT_DISCONNECT = "BATTERY_CHARGING_USB_TEXT_DISCONNECT";
    public static final String BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT = "BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT";
    public static final String BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT = "BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT";

    /**
     * Wireless charging keys, in the same six-key layout as the USB and AC groups. Each table
     * words the labels its own way; for instance fr gives "Connection sans-fil détectée" where en
     * gives "WIRELESS: Connect".
     */
    public static final String BATTERY_CHARGING_WIRELESS_TEST_NAME = "BATTERY_CHARGING_WIRELESS_TEST_NAME";
    public static final String BATTERY_CHARGING_WIRELESS_Q = "BATTERY_CHARGING_WIRELESS_Q";
    public static final String BATTERY_CHARGING_WIRELESS_TEXT_CONNECT = "BATTERY_CHARGING_WIRELESS_TEXT_CONNECT";
    public static final String BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT = "BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT";
    public static final String BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT = "BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT";
    public static final String BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT = "BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT";

    /**
     * AC charging keys, again the six-key layout; the en table calls the power source a mains
     * charger, and the question key is an empty string in each table.
     */
    public static final String BATTERY_CHARGING_AC_TEST_NAME = "BATTERY_CHARGING_AC_TEST_NAME";
    public static final String BATTERY_CHARGING_AC_Q = "BATTERY_CHARGING_AC_Q";
    public static final String BATTERY_CHARGING_AC_TEXT_CONNECT = "BATTERY_CHARGING_AC_TEXT_CONNECT";
    public static final String BATTERY_CHARGING_AC_TEXT_DISCONNECT = "BATTERY_CHARGING_AC_TEXT_DISCONNECT";
    public static final String BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT = "BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT";
    public static final String BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT = "BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT";

    /**
     * Battery health labels, one key per state, holding single words or short phrases such as
     * "Over-heated" in en and "Przegrzana" in pl. This class holds no mapping from a numeric
     * health code to these keys; it only turns a key into text.
     */
    public static final String BATTERY_HEALTH_UNKNOWN = "BATTERY_HEALTH_UNKNOWN";
    public static final String BATTERY_HEALTH_GOOD = "BATTERY_HEALTH_GOOD";
    public static final String BATTERY_HEALTH_OVERHEAT = "BATTERY_HEALTH_OVERHEAT";
    public static final String BATTERY_HEALTH_DEAD = "BATTERY_HEALTH_DEAD";
    public static final String BATTERY_HEALTH_OVERVOLTAGE = "BATTERY_HEALTH_OVERVOLTAGE";
    public static final String BATTERY_HEALTH_UNSPECIFIED_FAILURE = "BATTERY_HEALTH_UNSPECIFIED_FAILURE";
    public static final String BATTERY_HEALTH_COLD = "BATTERY_HEALTH_COLD";

    /**
     * Camera flash keys. CAMERA_FLASH_INSTRUCTION carries a %d placeholder in each table and
     * getString returns it unformatted, so String.format(getString(CAMERA_FLASH_INSTRUCTION), 3)
     * with locale "en" yields "Enabling the camera flash for 3 seconds. Check that the flash is
     * lit."
     */
    public static final String CAMERA_FLASH_TEST_NAME = "CAMERA_FLASH_TEST_NAME";
    public static final String CAMERA_FLASH_INSTRUCTION = "CAMERA_FLASH_INSTRUCTION";
    public static final String CAMERA_FLASH_INSTRUCTION2 = "CAMERA_FLASH_INSTRUCTION2";
    /**
     * CAMERA_FLASH_FLASHES_TEXT holds only a unit word ("flashes", "flash", "błyśnięcia"), just as
     * AUDIO_VIBRATOR_VIBRATIONS_TEXT does for vibrations.
     */
    public static final String CAMERA_FLASH_FLASHES_TEXT = "CAMERA_FLASH_FLASHES_TEXT";
    public static final String CAMERA_FLASH_Q = "CAMERA_FLASH_Q";
    public static final String CAMERA_FLASH_Q2 = "CAMERA_FLASH_Q2";

    /**
     * Rear camera still-picture keys. The en INSTRUCTION quotes a button label, "Save", with
     * escaped double quotes, which come back from getString as plain quote characters inside the
     * text.
     */
    public static final String CAMERA_REAR_TEST_NAME = "CAMERA_REAR_TEST_NAME";
    public static final String CAMERA_REAR_INSTRUCTION = "CAMERA_REAR_INSTRUCTION";
    public static final String CAMERA_REAR_INSTRUCTION2 = "CAMERA_REAR_INSTRUCTION2";
    public static final String CAMERA_REAR_Q = "CAMERA_REAR_Q";

    /**
     * Rear camera video keys. INSTRUCTION holds "%ds" in each table: %d takes the recording length
     * and the s after it is plain text, so formatting with 10 gives "Video recording of 10s in
     * progress" in en.
     */
    public static final String CAMERA_REAR_VIDEO_TEST_NAME = "CAMERA_REAR_VIDEO_TEST_NAME";
    public static final String CAMERA_REAR_VIDEO_INSTRUCTION = "CAMERA_REAR_VIDEO_INSTRUCTION";
    public static final String CAMERA_REAR_VIDEO_INSTRUCTION2 = "CAMERA_REAR_VIDEO_INSTRUCTION2";
    public static final String CAMERA_REAR_VIDEO_Q = "CAMERA_REAR_VIDEO_Q";

    /**
     * Front camera still-picture keys. The en INSTRUCTION says the picture will not be stored;
     * this class only supplies that sentence and has no part in what happens to the picture.
     */
    public static final String CAMERA_FRONT_TEST_NAME = "CAMERA_FRONT_TEST_NAME";
    public static final String CAMERA_FRONT_INSTRUCTION = "CAMERA_FRONT_INSTRUCTION";
    public static final String CAMERA_FRONT_INSTRUCTION2 = "CAMERA_FRONT_INSTRUCTION2";
    public static final String CAMERA_FRONT_Q = "CAMERA_FRONT_Q";

    /**
     * None of the three tables has an entry for any of these three front-camera video values, so
     * each lookup ends on the key itself: getString(CAMERA_FRONT_VIDEO_Q) returns
     * "CAMERA_FRONT_VIDEO_Q" under every locale, after a call to XLog.d in whichever branch is
     * taken.
     */
    public static final String CAMERA_FRONT_VIDEO_TEST_NAME = "CAMERA_FRONT_VIDEO_TEST_NAME";
    public static final String CAMERA_FRONT_VIDEO_INSTRUCTION = "CAMERA_FRONT_VIDEO_INSTRUCTION";
    public static final String CAMERA_FRONT_VIDEO_Q = "CAMERA_FRONT_VIDEO_Q";

    /**
     * Keys for the test that opens the camera from the home screen; the en instruction asks for a
     * double click on the "Home" button and a press of Back when done.
     */
    public static final String CAMERA_HOME_DISPLAY_TEST_NAME = "CAMERA_HOME_DISPLAY_TEST_NAME";
    public static final String CAMERA_HOME_DISPLAY_INSTRUCTION = "CAMERA_HOME_DISPLAY_INSTRUCTION";
    public static final String CAMERA_HOME_DISPLAY_Q = "CAMERA_HOME_DISPLAY_Q";

    /**
     * Camera microphone keys. The en texts repeat the microphone test's instruction and question
     * wording word for word, but under their own keys, so either group's text can change without
     * touching the other.
     */
    public static final String AUDIO_CAMERA_MIC_TEST_NAME = "AUDIO_CAMERA_MIC_TEST_NAME";
    public static final String AUDIO_CAMERA_MIC_INSTRUCTION = "AUDIO_CAMERA_MIC_INSTRUCTION";
    public static final String AUDIO_CAMERA_MIC_INSTRUCTION2 = "AUDIO_CAMERA_MIC_INSTRUCTION2";
    public static final String AUDIO_CAMERA_MIC_Q = "AUDIO_CAMERA_MIC_Q";
    public static final String AUDIO_CAMERA_MIC_Q2 = "AUDIO_CAMERA_MIC_Q2";

    /**
     * Keys for the CONNECTIVITY_NETWORK_SSI test, whose question maps to an empty string in each
     * table. Its outcome texts live under RESULT_CONNECTIVITY_SSI_TOO_HIGH,
     * RESULT_CONNECTIVITY_SSI_TOO_LOW and RESULT_CONNECTIVITY_SSI_UNKNOWN further down.
     */
    public static final String CONNECTIVITY_NETWORK_SSI_TEST_NAME = "CONNECTIVITY_NETWORK_SSI_TEST_NAME";
    public static final String CONNECTIVITY_NETWORK_SSI_INSTRUCTION = "CONNECTIVITY_NETWORK_SSI_INSTRUCTION";
    public static final String CONNECTIVITY_NETWORK_SSI_Q = "CONNECTIVITY_NETWORK_SSI_Q";

    /**
     * Mobile network type test keys; the instruction is a plain wait message and the question key
     * maps to an empty string in each table.
     */
    public static final String CONNECTIVITY_NETWORK_TYPE_TEST_NAME = "CONNECTIVITY_NETWORK_TYPE_TEST_NAME";
    public static final String CONNECTIVITY_NETWORK_TYPE_INSTRUCTION = "CONNECTIVITY_NETWORK_TYPE_INSTRUCTION";
    public static final String CONNECTIVITY_NETWORK_TYPE_Q = "CONNECTIVITY_NETWORK_TYPE_Q";

    /**
     * Data connection presence keys. The outcome texts are separate RESULT_ keys:
     * RESULT_DATA_CONNECTION_PRESENT ("Online") and RESULT_DATA_CONNECTION_NOT_PRESENT ("Offline")
     * in en.
     */
    public static final String CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME = "CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME";
    public static final String CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION = "CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION";
    public static final String CONNECTIVITY_DATA_CONNECTION_PRESENT_Q = "CONNECTIVITY_DATA_CONNECTION_PRESENT_Q";

    /**
     * Keys for loading a page over mobile data. INSTRUCTION2 in en asks the user to turn data on
     * and come back with "Back", the same wording as CONNECTIVITY_DATA_ON_OFF_INSTRUCTION, though
     * the two are stored under separate keys and can diverge.
     */
    public static final String CONNECTIVITY_DATA_LOAD_URL_TEST_NAME = "CONNECTIVITY_DATA_LOAD_URL_TEST_NAME";
    public static final String CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION = "CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION";
    public static final String CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2 = "CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2";
    public static final String CONNECTIVITY_DATA_LOAD_URL_Q = "CONNECTIVITY_DATA_LOAD_URL_Q";

    /**
     * The value here is "CONNECTIVITY_DATA_ON_TEST_NAME", without the _OFF part of the constant's
     * name, and that value is the key the tables hold;
     * getString(CONNECTIVITY_DATA_ON_OFF_TEST_NAME) therefore gives "DATA ACTIVATION" in en.
     * Anyone renaming table entries has to match this value, not the constant name.
     */
    public static final String CONNECTIVITY_DATA_ON_OFF_TEST_NAME = "CONNECTIVITY_DATA_ON_TEST_NAME";
    /**
     * INSTRUCTION asks for data to be switched on and INSTRUCTION2 for it to be switched off, in
     * that order in each of the three tables.
     */
    public static final String CONNECTIVITY_DATA_ON_OFF_INSTRUCTION = "CONNECTIVITY_DATA_ON_OFF_INSTRUCTION";
    public static final String CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2 = "CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2";
    public static final String CONNECTIVITY_DATA_ON_OFF_Q = "CONNECTIVITY_DATA_ON_OFF_Q";

    /**
     * NFC test keys. The doubled TEST in CONNECTIVITY_NFC_TEST_TEST_NAME is part of the key string
     * and has to match the tables character for character; INSTRUCTION2 in en asks the user to
     * activate NFC and come back with Back.
     */
    public static final String CONNECTIVITY_NFC_TEST_TEST_NAME = "CONNECTIVITY_NFC_TEST_TEST_NAME";
    public static final String CONNECTIVITY_NFC_TEST_INSTRUCTION = "CONNECTIVITY_NFC_TEST_INSTRUCTION";
    public static final String CONNECTIVITY_NFC_TEST_INSTRUCTION2 = "CONNECTIVITY_NFC_TEST_INSTRUCTION2";
    public static final String CONNECTIVITY_NFC_TEST_Q = "CONNECTIVITY_NFC_TEST_Q";

    /**
     * Bluetooth scan keys; the text for a scan with no findings sits under
     * RESULT_NO_BLUETOOTH_DEVICES_DETECTED among the outcome keys.
     */
    public static final String CONNECTIVITY_BLUETOOTH_TEST_NAME = "CONNECTIVITY_BLUETOOTH_TEST_NAME";
    public static final String CONNECTIVITY_BLUETOOTH_INSTRUCTION = "CONNECTIVITY_BLUETOOTH_INSTRUCTION";
    public static final String CONNECTIVITY_BLUETOOTH_Q = "CONNECTIVITY_BLUETOOTH_Q";

    /**
     * Live call keys. Unlike the other groups the title key has no _TEST_NAME suffix:
     * CONNECTIVITY_LIVECALL_TEST itself maps to "LIVECALL TEST" in en. The en instruction asks for
     * a call of at least 5s, and RESULT_CALL_TIME_TOO_SHORT holds the matching outcome text.
     */
    public static final String CONNECTIVITY_LIVECALL_TEST = "CONNECTIVITY_LIVECALL_TEST";
    public static final String CONNECTIVITY_LIVECALL_TEST_INSTRUCTION = "CONNECTIVITY_LIVECALL_TEST_INSTRUCTION";
    public static final String CONNECTIVITY_LIVECALL_TEST_Q = "CONNECTIVITY_LIVECALL_TEST_Q";

    /**
     * SMS test keys; the progress and status texts for this test follow after DEFAULT_LOCALE.
     */
    public static final String CONNECTIVITY_SMS_TEST_NAME = "CONNECTIVITY_SMS_TEST_NAME";
    public static final String CONNECTIVITY_SMS_TEST_INSTRUCTION = "CONNECTIVITY_SMS_TEST_INSTRUCTION";

  /**
   * Holds "en", the code under which LOCALES stores the GB table, which is the table both
   * getString methods fall back to.
   */
  private static final String DEFAULT_LOCALE = "en";

  /**
   * SMS status texts. SENDING and RECEIVING end in an ellipsis in en, while SENT and RECEIVED are
   * single upper-case words, so the pair reads as an in-progress state followed by a final one.
   */
  public static final String CONNECTIVITY_SMS_TEST_Q = "CONNECTIVITY_SMS_TEST_Q";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_RECEIVED =
      "CONNECTIVITY_SMS_TEST_TEXT_RECEIVED";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_RECEIVING =
      "CONNECTIVITY_SMS_TEST_TEXT_RECEIVING";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_SENDING =
      "CONNECTIVITY_SMS_TEST_TEXT_SENDING";
  public static final String CONNECTIVITY_SMS_TEST_TEXT_SENT = "CONNECTIVITY_SMS_TEST_TEXT_SENT";
  /**
   * Question shown after a page load over Wi-Fi; its en text is identical to
   * CONNECTIVITY_DATA_LOAD_URL_Q, under a different key.
   */
  public static final String CONNECTIVITY_WIFI_LOAD_URL_Q = "CONNECTIVITY_WIFI_LOAD_URL_Q";
  /**
   * These two values reuse the CONNECTIVITY_WIFI_TEST_ keys rather than keys of their own, so
   * CONNECTIVITY_WIFI_ON_INSTRUCTION and CONNECTIVITY_WIFI_TEST_INSTRUCTION resolve to the same
   * table entry, and the two TEST_NAME constants do likewise.
   */
  public static final String CONNECTIVITY_WIFI_ON_INSTRUCTION = "CONNECTIVITY_WIFI_TEST_INSTRUCTION";
  public static final String CONNECTIVITY_WIFI_ON_TEST_NAME = "CONNECTIVITY_WIFI_TEST_TEST_NAME";
  public static final String CONNECTIVITY_WIFI_TEST_INSTRUCTION = "CONNECTIVITY_WIFI_TEST_INSTRUCTION";
  /**
   * Text for a successful page load, "Page loaded" in en and "Strona załadowana" in pl.
   */
  public static final String CONNECTIVITY_WIFI_TEST_SUCCESS = "CONNECTIVITY_WIFI_TEST_SUCCESS";
  public static final String CONNECTIVITY_WIFI_TEST_TEST_NAME = "CONNECTIVITY_WIFI_TEST_TEST_NAME";
  public static final String CONNECTIVITY_WIFI_TEST_TEST_Q = "CONNECTIVITY_WIFI_TEST_TEST_Q";

  /**
   * Dead pixel check keys. The en question asks whether the screen was free of dead pixels, so a
   * YES answer stands for a screen without them.
   */
  public static final String DISPLAY_DEAD_PIXELS_INSTRUCTION = "DISPLAY_DEAD_PIXELS_INSTRUCTION";
  public static final String DISPLAY_DEAD_PIXELS_Q = "DISPLAY_DEAD_PIXELS_Q";
  public static final String DISPLAY_DEAD_PIXELS_TEST_NAME = "DISPLAY_DEAD_PIXELS_TEST_NAME";
  /**
   * Stylus detection keys: INSTRUCTION asks to remove the stylus and INSTRUCTION2 to insert it, in
   * that order in each table.
   */
  public static final String DISPLAY_DETECT_STYLUS_INSTRUCTION =
      "DISPLAY_DETECT_STYLUS_INSTRUCTION";
  public static final String DISPLAY_DETECT_STYLUS_INSTRUCTION2 =
      "DISPLAY_DETECT_STYLUS_INSTRUCTION2";
  public static final String DISPLAY_DETECT_STYLUS_Q = "DISPLAY_DETECT_STYLUS_Q";
  public static final String DISPLAY_DETECT_STYLUS_TEST_NAME = "DISPLAY_DETECT_STYLUS_TEST_NAME";
  /**
   * Screen dimming keys, with a yes/no question in each table about whether the screen changed.
   */
  public static final String DISPLAY_DIMMING_INSTRUCTION = "DISPLAY_DIMMING_INSTRUCTION";
  public static final String DISPLAY_DIMMING_Q = "DISPLAY_DIMMING_Q";
  public static final String DISPLAY_DIMMING_TEST_NAME = "DISPLAY_DIMMING_TEST_NAME";
  /**
   * Air gesture keys, listed alphabetically in this block. The four direction labels, LEFT, RIGHT,
   * UP and DOWN _TEXT, sit beside INSTRUCTION and Q, and in en read "Air left", "Air right", "Air
   * up" and "Air down".
   */
  public static final String DISPLAY_GESTURE_AIR_DOWN_TEXT = "DISPLAY_GESTURE_AIR_DOWN_TEXT";
  public static final String DISPLAY_GESTURE_AIR_INSTRUCTION = "DISPLAY_GESTURE_AIR_INSTRUCTION";
  public static final String DISPLAY_GESTURE_AIR_LEFT_TEXT = "DISPLAY_GESTURE_AIR_LEFT_TEXT";
  public static final String DISPLAY_GESTURE_AIR_Q = "DISPLAY_GESTURE_AIR_Q";
  public static final String DISPLAY_GESTURE_AIR_RIGHT_TEXT = "DISPLAY_GESTURE_AIR_RIGHT_TEXT";
  public static final String DISPLAY_GESTURE_AIR_TEST_NAME = "DISPLAY_GESTURE_AIR_TEST_NAME";
  public static final String DISPLAY_GESTURE_AIR_UP_TEXT = "DISPLAY_GESTURE_AIR_UP_TEXT";
  /**
   * Swipe gesture keys, one label per direction; the en instruction says the four swipes may come
   * in any order.
   */
  public static final String DISPLAY_GESTURE_SWIPE_DOWN_TEXT = "DISPLAY_GESTURE_SWIPE_DOWN_TEXT";
  public static final String DISPLAY_GESTURE_SWIPE_INSTRUCTION = "DISPLAY_GESTURE_SWIPE_INSTRUCTION";
  public static final String DISPLAY_GESTURE_SWIPE_LEFT_TEXT = "DISPLAY_GESTURE_SWIPE_LEFT_TEXT";
  public static final String DISPLAY_GESTURE_SWIPE_Q = "DISPLAY_GESTURE_SWIPE_Q";
  public static final String DISPLAY_GESTURE_SWIPE_RIGHT_TEXT = "DISPLAY_GESTURE_SWIPE_RIGHT_TEXT";
  public static final String DISPLAY_GESTURE_SWIPE_TEST_NAME = "DISPLAY_GESTURE_SWIPE_TEST_NAME";
  public static final String DISPLAY_GESTURE_SWIPE_UP_TEXT = "DISPLAY_GESTURE_SWIPE_UP_TEXT";
  /**
   * The zoom instruction is split across two keys, "Please zoom in and out" and "until screen
   * flashes" in en. Neither alone is a full sentence, and getString does not join them.
   */
  public static final String DISPLAY_GESTURE_ZOOM_INSTRUCTION = "DISPLAY_GESTURE_ZOOM_INSTRUCTION";
  public static final String DISPLAY_GESTURE_ZOOM_INSTRUCTION2 = "DISPLAY_GESTURE_ZOOM_INSTRUCTION2";
  public static final String DISPLAY_GESTURE_ZOOM_Q = "DISPLAY_GESTURE_ZOOM_Q";
  public static final String DISPLAY_GESTURE_ZOOM_TEST_NAME = "DISPLAY_GESTURE_ZOOM_TEST_NAME";
  /**
   * Hovering stylus keys. INSTRUCTION2 holds a one-word button label: "Start" in en and pl,
   * "Commencer" in fr.
   */
  public static final String DISPLAY_HOVERING_STYLUS_INSTRUCTION =
      "DISPLAY_HOVERING_STYLUS_INSTRUCTION";
  public static final String DISPLAY_HOVERING_STYLUS_INSTRUCTION2 =
      "DISPLAY_HOVERING_STYLUS_INSTRUCTION2";
  public static final String DISPLAY_HOVERING_STYLUS_Q = "DISPLAY_HOVERING_STYLUS_Q";
  public static final String DISPLAY_HOVERING_STYLUS_TEST_NAME =
      "DISPLAY_HOVERING_STYLUS_TEST_NAME";
  /**
   * The value for this key is one string of four choices separated by ':' in each table, e.g.
   * "Red-Green-Blue:Green-Blue-Red:Blue-Red-Green:No sequence" in en. getString returns it whole;
   * splitting on ':' yields the four choices, so a translation has to keep that separator and that
   * count for a split to line up across languages.
   */
  public static final String DISPLAY_LED_LIGHT_A2 = "DISPLAY_LED_LIGHT_A2";
  /**
   * LED instruction keys; INSTRUCTION2 is a button label, "Start" in en, like the one in the
   * hovering stylus group.
   */
  public static final String DISPLAY_LED_LIGHT_INSTRUCTION = "DISPLAY_LED_LIGHT_INSTRUCTION";
  public static final String DISPLAY_LED_LIGHT_INSTRUCTION2 = "DISPLAY_LED_LIGHT_INSTRUCTION2";
  /**
   * Keys for the LED check while the device is plugged in; the en question asks whether the diode
   * lit.
   */
  public static final String DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION =
      "DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION";
  public static final String DISPLAY_LED_LIGHT_IN_CHARGE_Q = "DISPLAY_LED_LIGHT_IN_CHARGE_Q";
  public static final String DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME =
      "DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME";
  public static final String DISPLAY_LED_LIGHT_Q = "DISPLAY_LED_LIGHT_Q";
  public static final String DISPLAY_LED_LIGHT_TEST_NAME = "DISPLAY_LED_LIGHT_TEST_NAME";
  /**
   * Multitouch keys. INSTRUCTION holds %d for the finger count in each table, so formatting with 3
   * gives "Touch with 3 fingers to test" in en.
   */
  public static final String DISPLAY_MULTITOUCH_INSTRUCTION = "DISPLAY_MULTITOUCH_INSTRUCTION";
  public static final String DISPLAY_MULTITOUCH_Q = "DISPLAY_MULTITOUCH_Q";
  public static final String DISPLAY_MULTITOUCH_TEST_NAME = "DISPLAY_MULTITOUCH_TEST_NAME";
  /**
   * Touchscreen painting keys, with a stylus variant below; both question keys hold empty strings
   * in each table.
   */
  public static final String DISPLAY_TOUCHSCREEN_INSTRUCTION = "DISPLAY_TOUCHSCREEN_INSTRUCTION";
  public static final String DISPLAY_TOUCHSCREEN_Q = "DISPLAY_TOUCHSCREEN_Q";
  public static final String DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION =
      "DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION";
  public static final String DISPLAY_TOUCHSCREEN_STYLUS_Q = "DISPLAY_TOUCHSCREEN_STYLUS_Q";
  public static final String DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME =
      "DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME";
  public static final String DISPLAY_TOUCHSCREEN_TEST_NAME = "DISPLAY_TOUCHSCREEN_TEST_NAME";

  /**
   * HDMI keys; the connected and disconnected outcomes are separate keys, RESULT_HDMI_CONNECTED
   * and RESULT_HDMI_DISCONNECTED.
   */
  public static final String GENERAL_HDMI_INSTRUCTION = "GENERAL_HDMI_INSTRUCTION";
  public static final String GENERAL_HDMI_TEST_Q = "GENERAL_HDMI_TEST_Q";
  public static final String GENERAL_HDMI_TEST_NAME = "GENERAL_HDMI_TEST_NAME";

  /**
   * Key backlight keys. INSTRUCTION2 in en is four literals joined with + into one text with three
   * line breaks, and KEYPAD_BACKLIGHT_TEXT holds the unit word "cycles" that sits beside the count
   * question KEYPAD_BACKLIGHT_Q.
   */
  public static final String KEYPAD_BACKLIGHT_INSTRUCTION = "KEYPAD_BACKLIGHT_INSTRUCTION";
  public static final String KEYPAD_BACKLIGHT_INSTRUCTION2 = "KEYPAD_BACKLIGHT_INSTRUCTION2";
  public static final String KEYPAD_BACKLIGHT_INSTRUCTION3 = "KEYPAD_BACKLIGHT_INSTRUCTION3";
  public static final String KEYPAD_BACKLIGHT_Q = "KEYPAD_BACKLIGHT_Q";
  public static final String KEYPAD_BACKLIGHT_Q2 = "KEYPAD_BACKLIGHT_Q2";
  public static final String KEYPAD_BACKLIGHT_TEST_NAME = "KEYPAD_BACKLIGHT_TEST_NAME";
  public static final String KEYPAD_BACKLIGHT_TEXT = "KEYPAD_BACKLIGHT_TEXT";
  /**
   * Home button keys; the en instruction has the user leave the app with Home and come back
   * through the list of recent apps.
   */
  public static final String KEYPAD_HOME_BUTTON_INSTRUCTION = "KEYPAD_HOME_BUTTON_INSTRUCTION";
  public static final String KEYPAD_HOME_BUTTON_Q = "KEYPAD_HOME_BUTTON_Q";
  public static final String KEYPAD_HOME_BUTTON_TEST_NAME = "KEYPAD_HOME_BUTTON_TEST_NAME";
  /**
   * Keys for a hardware keyboard check, one per key label. '$' is a legal character in Java
   * identifiers, so KEYPAD_QWERTY_$ is an ordinary constant whose value also contains '$'; the en
   * and fr tables map it to "$".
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
  /**
   * KEYPAD_QWERTY_Q and KEYPAD_QWERTY_QQ are different keys: in the en and fr tables
   * KEYPAD_QWERTY_Q holds an empty string, while the letter label "Q" is stored under
   * KEYPAD_QWERTY_QQ.
   */
  public static final String KEYPAD_QWERTY_Q = "KEYPAD_QWERTY_Q";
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
   * Side key and gamepad button labels. BUTTON_Y and BUTTON_X are labelled by shape, "TRIANGLE
   * button" and "SQUARE button" in en; the values must match the table keys exactly, BUTTON_
   * prefix included.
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

    /**
     * Shared answer and status words. YES, NO and OK change per table, e.g. "OUI" in fr and "TAK"
     * in pl for YES, while UNKNOWN maps to lowercase "unknown" in en.
     */
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String OK = "OK";
    public static final String UNKNOWN = "UNKNOWN";
    /**
     * Heading text for a result, "Test result" in en and "Wynik testu" in pl.
     */
    public static final String TEST_RESULT = "TEST_RESULT";
    /**
     * The title and instruction keys of the side key and trackpad groups sit here, apart from
     * their button labels higher up; the split in the source has no effect on lookup.
     */
    public static final String KEYPAD_SIDEKEYS_TEST_NAME = "KEYPAD_SIDEKEYS_TEST_NAME";
    public static final String KEYPAD_TRACKPAD_TEST_NAME = "KEYPAD_TRACKPAD_TEST_NAME";
    public static final String KEYPAD_SIDEKEYS_INSTRUCTION = "KEYPAD_SIDEKEYS_INSTRUCTION";
    public static final String KEYPAD_TRACKPAD_INSTRUCTION = "KEYPAD_TRACKPAD_INSTRUCTION";
    public static final String KEYPAD_SIDEKEYS_FOCUS = "KEYPAD_SIDEKEYS_FOCUS";
    public static final String KEYPAD_SIDEKEYS_SEARCH = "KEYPAD_SIDEKEYS_SEARCH";
    public static final String KEYPAD_SIDEKEYS_ENDCALL = "KEYPAD_SIDEKEYS_ENDCALL";
    public static final String KEYPAD_SIDEKEYS_MENU = "KEYPAD_SIDEKEYS_MENU";
    public static final String KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD = "KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD";
    public static final String KEYPAD_SIDEKEYS_VOLUME_UP = "KEYPAD_SIDEKEYS_VOLUME_UP";
    public static final String KEYPAD_SIDEKEYS_VOLUME_DOWN = "KEYPAD_SIDEKEYS_VOLUME_DOWN";
    public static final String KEYPAD_SIDEKEYS_DPAD_UP = "KEYPAD_SIDEKEYS_DPAD_UP";
    public static final String KEYPAD_SIDEKEYS_Q = "KEYPAD_SIDEKEYS_Q";
    /**
     * Trackpad direction labels; in en each is the upper-case word at the end of its key, such as
     * "LEFT" for KEYPAD_TRACKPAD_LEFT.
     */
    public static final String KEYPAD_TRACKPAD_UP = "KEYPAD_TRACKPAD_UP";
    public static final String KEYPAD_TRACKPAD_DOWN = "KEYPAD_TRACKPAD_DOWN";
    public static final String KEYPAD_TRACKPAD_LEFT = "KEYPAD_TRACKPAD_LEFT";
    public static final String KEYPAD_TRACKPAD_RIGHT = "KEYPAD_TRACKPAD_RIGHT";
    public static final String KEYPAD_TRACKPAD_CENTER = "KEYPAD_TRACKPAD_CENTER";
    public static final String KEYPAD_TRACKPAD_Q = "KEYPAD_TRACKPAD_Q";
    /**
     * Memory read/write test keys. The title keys end in _TEST with no _NAME suffix, and the
     * _INSTRUCTION and _Q key strings are the title key string with a suffix appended.
     */
    public static final String MEMORY_DEFAULT_READ_WRITE_TEST = "MEMORY_DEFAULT_READ_WRITE_TEST";
    public static final String MEMORY_INTERNAL_READ_WRITE_TEST = "MEMORY_INTERNAL_READ_WRITE_TEST";
    public static final String MEMORY_SDCARD_READ_WRITE_TEST = "MEMORY_SDCARD_READ_WRITE_TEST";
    public static final String MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION = "MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION";
    public static final String MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION = "MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION";
    public static final String MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION = "MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION";
    public static final String MEMORY_DEFAULT_READ_WRITE_TEST_Q = "MEMORY_DEFAULT_READ_WRITE_TEST_Q";
    public static final String MEMORY_INTERNAL_READ_WRITE_TEST_Q = "MEMORY_INTERNAL_READ_WRITE_TEST_Q";
    public static final String MEMORY_SDCARD_READ_WRITE_TEST_Q = "MEMORY_SDCARD_READ_WRITE_TEST_Q";
    /**
     * Sensor test titles; the instructions, axis labels and questions for the same sensors follow
     * below.
     */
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
    /**
     * Axis labels for the gyroscope and gravity groups. Both groups hold the same texts ("X-Axis"
     * in en, "Axe-X" in fr, "X-oś" in pl) under their own keys.
     */
    public static final String SENSORS_GYROSCOPE_TEXT_X_AXIS = "SENSORS_GYROSCOPE_TEXT_X_AXIS";
    public static final String SENSORS_GYROSCOPE_TEXT_Y_AXIS = "SENSORS_GYROSCOPE_TEXT_Y_AXIS";
    public static final String SENSORS_GYROSCOPE_TEXT_Z_AXIS = "SENSORS_GYROSCOPE_TEXT_Z_AXIS";
    public static final String SENSORS_GRAVITY_TEXT_X_AXIS = "SENSORS_GRAVITY_TEXT_X_AXIS";
    public static final String SENSORS_GRAVITY_TEXT_Y_AXIS = "SENSORS_GRAVITY_TEXT_Y_AXIS";
    public static final String SENSORS_GRAVITY_TEXT_Z_AXIS = "SENSORS_GRAVITY_TEXT_Z_AXIS";
    /**
     * Several sensor instructions hold a %d placeholder in the tables:
     * SENSORS_PROXIMITY_INSTRUCTION for a repeat count, SENSORS_LIGHT_INSTRUCTION for a lux
     * variation and SENSORS_MAGNETIC_INSTRUCTION for a number of seconds.
     */
    public static final String SENSORS_MAGNETIC_INSTRUCTION = "SENSORS_MAGNETIC_INSTRUCTION";
    /**
     * The second instruction keys for temperature, humidity, light and pressure end in ": " in the
     * tables, e.g. "Temperature: ", so a reading appended directly after them reads as a labelled
     * value.
     */
    public static final String SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION = "SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION";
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
    /**
     * Sensor question keys. In the en table every one of them is an empty string except
     * SENSORS_LIGHT_Q, which asks whether the light sensor detected light intensity.
     */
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
     * Outcome texts, grouped by the RESULT_ prefix. This class makes no pass or fail decision; it
     * only turns a RESULT_ key into text for the chosen language.
     */
    public static final String RESULT_USER_ANSWERED = "RESULT_USER_ANSWERED";
    public static final String RESULT_TIMEOUT = "RESULT_TIMEOUT";
    public static final String RESULT_VALUE_OUTSIDE_RANGE = "RESULT_VALUE_OUTSIDE_RANGE";
    public static final String RESULT_TEST_NOT_IMPLEMENTED = "RESULT_TEST_NOT_IMPLEMENTED";
    public static final String RESULT_MEMORY_SDCARD_UNAVAILABLE = "RESULT_MEMORY_SDCARD_UNAVAILABLE";
    public static final String RESULT_SENSOR_NOT_PRESENT = "RESULT_SENSOR_NOT_PRESENT";
    public static final String RESULT_SENSORS_MAGNETIC_NO_MOVEMENT_DETECTED = "RESULT_SENSORS_MAGNETIC_NO_MOVEMENT_DETECTED";
    /**
     * None of the three tables holds either fingerprint outcome key, so
     * getString(RESULT_SENSORS_FINGERPRINT_NOT_SUPPORTED) returns the string
     * "RESULT_SENSORS_FINGERPRINT_NOT_SUPPORTED" itself under any locale.
     */
    public static final String RESULT_SENSORS_FINGERPRINT_NOT_REGISTERED = "RESULT_SENSORS_FINGERPRINT_NOT_REGISTERED";
    public static final String RESULT_SENSORS_FINGERPRINT_NOT_SUPPORTED = "RESULT_SENSORS_FINGERPRINT_NOT_SUPPORTED";
    /**
     * RESULT_NO_TEST_NAME_PASSED and RESULT_NO_PARAM_PASSED hold the texts for a missing test name
     * and a missing parameter.
     */
    public static final String RESULT_NO_TEST_NAME_PASSED = "RESULT_NO_TEST_NAME_PASSED";
    public static final String RESULT_NO_PARAM_PASSED = "RESULT_NO_PARAM_PASSED";
    public static final String RESULT_TEST_ABORTED = "RESULT_TEST_ABORTED";
    public static final String RESULT_EXCEPTION = "RESULT_EXCEPTION";
    /**
     * Battery outcomes: voltage too low, voltage too high, and charge level too low, each a
     * separate sentence in the tables.
     */
    public static final String RESULT_BATTERY_VOLTAGE_TOO_LOW = "RESULT_BATTERY_VOLTAGE_TOO_LOW";
    public static final String RESULT_BATTERY_VOLTAGE_TOO_HIGH = "RESULT_BATTERY_VOLTAGE_TOO_HIGH";
    public static final String RESULT_BATTERY_LEVEL_TOO_LOW = "RESULT_BATTERY_LEVEL_TOO_LOW";
    public static final String RESULT_BACK_KEY_PRESSED = "RESULT_BACK_KEY_PRESSED";
    public static final String RESULT_FRONT_CAMERA_NOT_PRESENT = "RESULT_FRONT_CAMERA_NOT_PRESENT";
    public static final String RESULT_CANNOT_OPEN_FRONT_CAMERA = "RESULT_CANNOT_OPEN_FRONT_CAMERA";
    public static final String RESULT_CAMERA_FLASH_NOT_PRESENT = "RESULT_CAMERA_FLASH_NOT_PRESENT";
    public static final String RESULT_DATA_CONNECTION_NOT_PRESENT = "RESULT_DATA_CONNECTION_NOT_PRESENT";
    public static final String RESULT_DATA_CONNECTION_PRESENT = "RESULT_DATA_CONNECTION_PRESENT";
    /**
     * SIM card states: absent and not ready here, with RESULT_SIM_CARD_STATE_UNKNOWN further down.
     */
    public static final String RESULT_SIM_CARD_ABSENT = "RESULT_SIM_CARD_ABSENT";
    public static final String RESULT_SIM_CARD_NOT_READY = "RESULT_SIM_CARD_NOT_READY";
    /**
     * Signal outcomes for the CONNECTIVITY_NETWORK_SSI test, "Signal too high", "Signal too low"
     * and "Signal unknown" in en.
     */
    public static final String RESULT_CONNECTIVITY_SSI_TOO_HIGH = "RESULT_CONNECTIVITY_SSI_TOO_HIGH";
    public static final String RESULT_CONNECTIVITY_SSI_TOO_LOW = "RESULT_CONNECTIVITY_SSI_TOO_LOW";
    public static final String RESULT_CONNECTIVITY_SSI_UNKNOWN = "RESULT_CONNECTIVITY_SSI_UNKNOWN";
    /**
     * SMS count outcomes; both map to the same word in each table, "Unknown" in en.
     */
    public static final String RESULT_CONNECTIVITY_SMS_SENT_COUNT_UNKNOWN = "RESULT_CONNECTIVITY_SMS_SENT_COUNT_UNKNOWN";
    public static final String RESULT_CONNECTIVITY_SMS_RECEIVED_COUNT_UNKNOWN = "RESULT_CONNECTIVITY_SMS_RECEIVED_COUNT_UNKNOWN";
    public static final String RESULT_MEMORY_RAM_FREE_TOO_LOW = "RESULT_MEMORY_RAM_FREE_TOO_LOW";
    /**
     * No table holds RESULT_MEMORY_RAM_UNKNOWN_VALUE, so its lookup returns the key string itself,
     * unlike RESULT_MEMORY_RAM_FREE_TOO_LOW just above, which resolves to "RAM (free) too low." in
     * en.
     */
    public static final String RESULT_MEMORY_RAM_UNKNOWN_VALUE = "RESULT_MEMORY_RAM_UNKNOWN_VALUE";
    public static final String RESULT_WIFI_NO_NETWORKS_DETECTED = "RESULT_WIFI_NO_NETWORKS_DETECTED";
    public static final String RESULT_HDMI_CONNECTED = "RESULT_HDMI_CONNECTED";
    public static final String RESULT_HDMI_DISCONNECTED = "RESULT_HDMI_DISCONNECTED";
    /**
     * NFC outcome texts. RESULT_NFC_DISABLED and RESULT_STATE_DISABLED hold the same word in each
     * table but stay separate keys, as do RESULT_NFC_ENABLED and RESULT_STATE_ENABLED.
     */
    public static final String RESULT_NFC_PRESENT = "RESULT_NFC_PRESENT";
    public static final String RESULT_NFC_NOT_PRESENT = "RESULT_NFC_NOT_PRESENT";
    public static final String RESULT_NFC_ENABLED = "RESULT_NFC_ENABLED";
    public static final String RESULT_NFC_DISABLED = "RESULT_NFC_DISABLED";
    public static final String RESULT_NFC_DISABLED_ASK_TO_ENABLE = "RESULT_NFC_DISABLED_ASK_TO_ENABLE";
    /**
     * Outcome text for a headset taken out before its test finished, "Headset removed too
     * quickly." in en.
     */
    public static final String RESULT_AUDIO_HEADSET_REMOVED_TOO_QUICKLY = "RESULT_AUDIO_HEADSET_REMOVED_TOO_QUICKLY";
    public static final String RESULT_KEYPAD_BACKLIGHT_NO_BACKLIGHT = "RESULT_KEYPAD_BACKLIGHT_NO_BACKLIGHT";
    /**
     * Generic enabled and disabled words, not tied to one test.
     */
    public static final String RESULT_STATE_ENABLED = "RESULT_STATE_ENABLED";
    public static final String RESULT_STATE_DISABLED = "RESULT_STATE_DISABLED";
    /**
     * Device condition outcomes for current CPU usage and time since boot.
     */
    public static final String RESULT_GENERAL_CPU_USAGE_NOW_TOO_HIGH = "RESULT_GENERAL_CPU_USAGE_NOW_TOO_HIGH";
    public static final String RESULT_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG = "RESULT_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG";
    public static final String RESULT_NO_BLUETOOTH_DEVICES_DETECTED = "RESULT_NO_BLUETOOTH_DEVICES_DETECTED";
    public static final String RESULT_SIM_CARD_STATE_UNKNOWN = "RESULT_SIM_CARD_STATE_UNKNOWN";
    public static final String RESULT_CALL_TIME_TOO_SHORT = "RESULT_CALL_TIME_TOO_SHORT";

    /**
     * Language code read by the one-argument getString. It starts as "en" and only setLocale
     * assigns it afterwards; being a plain static field, one value is shared by all callers of
     * this class.
     */
    private static String locale = "en";

    /**
     * Table for the code "en", filled in the first static block below and wrapped read-only.
     * Besides serving en lookups it is the fallback for any other code and for any key another
     * table lacks.
     */
    private static final Map<String, String> GB;

    /**
     * Table for "fr"; keys not present here are looked up in GB instead.
     */
    private static final Map<String, String> FR;

    /**
     * Table for "pl". It has no KEYPAD_QWERTY_ entries, so those keys fall through to GB:
     * getString("pl", KEYPAD_QWERTY_SPACE) returns "Space".
     */
    private static final Map<String, String> PL;

    /**
     * Stores the code used by the one-argument getString. The value is not checked: an unknown
     * code such as "de", a different case such as "EN", or null all send later lookups down the
     * unknown-locale branch, which answers with en text.
     */
    public static void setLocale(final String newLocale) {
        locale = newLocale;
    }
    /**
     * Resolves key in the given language without touching the shared locale field, trying three
     * sources in order: the requested table, the en table, then the key itself. So getString("fr",
     * YES) gives "OUI", getString("pl", KEYPAD_QWERTY_A) gives "A" from en, and getString("fr",
     * CAMERA_FRONT_VIDEO_Q) gives the key. No table holds a null value, so the result is null only
     * when key is null.
     */
    public static String getString(final String localeName, final String key) {
        // A code is known only if it equals "en", "fr" or "pl" exactly; matching is
        // case-sensitive, and a null code is simply not found, because the HashMap behind LOCALES
        // holds no null key.
        if (LOCALES.containsKey(localeName)) {
            final Map<String, String> selectedLocale = LOCALES.get(localeName);
            // containsKey is checked before get, so a key stored with an empty text counts as
            // found and that text is returned as is, with no fallback.
            if (selectedLocale.containsKey(key)) {
                return selectedLocale.get(key);
            } else {
                // The message handed to XLog.d names the key and the requested code; it is built
                // before the en table is tried, so it appears even when the fallback then
                // succeeds.
                XLog.d("No entry \"" + key + " in locale " + localeName);
                // Second source: the en table. LOCALES.get("en") has to stay non-null for this
                // line to work; when the requested code is "en" itself this repeats the check that
                // just failed, and the key comes back.
                if (LOCALES.get("en").containsKey(key)) {
                    return LOCALES.get("en").get(key);
                } else {
                    // Last resort: the key string is returned unchanged, so an absent entry shows
                    // up as its key text instead of throwing or returning null.
                    return key;
                }
            }
        } else {
            // Reached for any code that is not a LOCALES key, including null; the message handed
            // to XLog.d calls the fallback the default GB string and names the key.
            XLog.d("Unknown locale " + localeName + ". Returning default GB string for " + key);
            // Same fallback as the known-locale path, minus the first table: the en entry when
            // present, otherwise the key.
            final Map<String, String> selectedLocale = LOCALES.get("en");
            if (selectedLocale.containsKey(key)) {
                return selectedLocale.get(key);
            }
            return key;
        }
    }
    /**
     * Same three-step resolution as the two-argument version, but the language comes from the
     * shared locale field, so the answer depends on the last setLocale call. With locale still at
     * its initial "en", getString(YES) returns "YES"; after setLocale("fr") it returns "OUI";
     * after setLocale("de") it returns "YES" again by way of the unknown-locale branch.
     */
    public static String getString(final String key) {
        // locale is read anew on each line that uses it here, for the table lookup and for the
        // message text alike.
        if (LOCALES.containsKey(locale)) {
            final Map<String, String> selectedLocale = LOCALES.get(locale);
            if (selectedLocale.containsKey(key)) {
                return selectedLocale.get(key);
            } else {
                // This message names the key and the current code, matching the one in the
                // two-argument version.
                XLog.d("No entry \"" + key + " in locale " + locale);
                if (LOCALES.get("en").containsKey(key)) {
                    return LOCALES.get("en").get(key);
                } else {
                    return key;
                }
            }
        } else {
            // Any code set through setLocale that is not a LOCALES key lands here on every call,
            // so each lookup in that state passes a message to XLog.d before answering from en;
            // unlike the two-argument version, this message leaves the key out.
            XLog.d("Unknown locale " + locale + ". Returning default GB string");
            final Map<String, String> selectedLocale = LOCALES.get("en");
            if (selectedLocale.containsKey(key)) {
                return selectedLocale.get(key);
            }
            return key;
        }
    }

    static {
        // First of four static initializers, which Java runs once, in textual order, when the
        // class is initialised. This one fills a local HashMap with the en texts and assigns GB
        // only at the end, after the last put.
        final Map<String, String> gbStrings = new HashMap<String, String>();
        gbStrings.put("AUDIO_VIBRATOR_TEST_NAME", "VIBRATOR TEST");
        gbStrings.put("AUDIO_VIBRATOR_INSTRUCTION", "Count number of vibrations");
        gbStrings.put("AUDIO_VIBRATOR_INSTRUCTION2", "Check that your phone is vibrating.");
        gbStrings.put("AUDIO_VIBRATOR_Q", "How many times was the phone vibrating?");
        gbStrings.put("AUDIO_VIBRATOR_Q2", "Did your phone vibrate?");
        gbStrings.put("AUDIO_VIBRATOR_VIBRATIONS_TEXT", "vibrations");
        gbStrings.put("AUDIO_LOUDSPEAKER_TEST_NAME", "LOUDSPEAKER TEST");
        gbStrings.put("AUDIO_LOUDSPEAKER_INSTRUCTION", "Check the sound played through your loudspeaker. If there is no sound, please increase the volume.");
        gbStrings.put("AUDIO_LOUDSPEAKER_PLAYBACK_TEXT", "Playing sound through LOUDSPEAKER.");
        gbStrings.put("AUDIO_LOUDSPEAKER_Q", "What sound did you hear?");
        gbStrings.put("AUDIO_LOUDSPEAKER_Q2", "Did you hear the sound through loudspeaker?");
        gbStrings.put("AUDIO_LOUDSPEAKER_NO_SOUND", "No sound");
        gbStrings.put("AUDIO_EARPIECE_TEST_NAME", "EARPIECE TEST");
        gbStrings.put("AUDIO_EARPIECE_INSTRUCTION", "Check the sound playing through your earpiece. If there is no sound, please increase the volume.");
        gbStrings.put("AUDIO_EARPIECE_PLAYBACK_TEXT", "Playing sound through EARPIECE.");
        gbStrings.put("AUDIO_EARPIECE_Q", "What sound did you hear?");
        gbStrings.put("AUDIO_EARPIECE_Q2", "Did you hear the sound through earpiece?");
        gbStrings.put("AUDIO_EARPIECE_NO_SOUND", "No sound");
        gbStrings.put("AUDIO_HEADSET_TEST_NAME", "HEADSET TEST");
        gbStrings.put("AUDIO_HEADSET_INSTRUCTION", "Connect your headset.");
        gbStrings.put("AUDIO_HEADSET_INSTRUCTION2", "Check the sound being played through your headset. Wait till playback stops, then disconnect your headset to complete this test.");
        gbStrings.put("AUDIO_HEADSET_INSTRUCTION3", "Disconnect your  headset.");
        gbStrings.put("AUDIO_HEADSET_INSTRUCTION4", "Insert/remove headset one more time.");
        gbStrings.put("AUDIO_HEADSET_Q", "What sound did you hear?");
        gbStrings.put("AUDIO_HEADSET_Q2", "Did you hear the sound through headset?");
        gbStrings.put("AUDIO_HEADSET_NO_SOUND", "No sound");
        gbStrings.put("AUDIO_HEADSET_MIC_TEST_NAME", "HEADSET MICROPHONE TEST");
        gbStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION", "Connect your headset.");
        // The "\n" inside these values is a real line break in the returned text, splitting the
        // status from the request to speak.
        gbStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION2", "Recording sound...\nPlease speak into your microphone.");
        gbStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION3", "Playing the recorded sound. \n" + "If there is no sound, please increase the volume.");
        gbStrings.put("AUDIO_HEADSET_MIC_Q", "Was the recorded sound of good quality?");
        gbStrings.put("AUDIO_MICROPHONE_TEST_NAME", "MICROPHONE TEST");
        gbStrings.put("AUDIO_MICROPHONE_INSTRUCTION", "Recording sound...\nPlease speak into your microphone.");
        gbStrings.put("AUDIO_MICROPHONE_INSTRUCTION2", "Playing the recorded sound. \n" + "If there is no sound, please increase the volume.");
        gbStrings.put("AUDIO_MICROPHONE_Q", "How many times did you hear the recording?");
        gbStrings.put("AUDIO_MICROPHONE_Q2", "Was the recorded sound of good quality?");
        gbStrings.put("AUDIO_CAMERA_MIC_TEST_NAME", "CAMERA MICROPHONE TEST");
        gbStrings.put("AUDIO_CAMERA_MIC_INSTRUCTION", "Recording sound...\nPlease speak into your microphone.");
        gbStrings.put("AUDIO_CAMERA_MIC_INSTRUCTION2", "Playing the recorded sound. \n" + "If there is no sound, please increase the volume.");
        gbStrings.put("AUDIO_CAMERA_MIC_Q", "How many times did you hear the recording?");
        gbStrings.put("AUDIO_CAMERA_MIC_Q2", "Was the recorded sound of good quality?");
        gbStrings.put("AUDIO_MIC_TEXT", "");
        gbStrings.put("AUDIO_MIC_INSTRUCTION", "Listen how many times the recording is played");
        gbStrings.put("BATTERY_CHARGING_USB_TEST_NAME", "USB CHARGING TEST");
        gbStrings.put("BATTERY_CHARGING_USB_TEXT_CONNECT", "Connect your phone to a computer via a USB cable.");
        gbStrings.put("BATTERY_CHARGING_USB_TEXT_DISCONNECT", "Disconnect your phone from the USB cable.");
        gbStrings.put("BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT", "USB: Connect");
        gbStrings.put("BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT", "USB: Disconnect");
        gbStrings.put("BATTERY_CHARGING_USB_Q", "");
        gbStrings.put("BATTERY_CHARGING_AC_TEST_NAME", "AC CHARGING TEST");
        gbStrings.put("BATTERY_CHARGING_AC_TEXT_CONNECT", "Connect your phone to your mains charger.");
        gbStrings.put("BATTERY_CHARGING_AC_TEXT_DISCONNECT", "Disconnect your phone from your mains charger.");
        gbStrings.put("BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT", "AC: Connect");
        gbStrings.put("BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT", "AC: Disconnect");
        gbStrings.put("BATTERY_CHARGING_AC_Q", "");
        gbStrings.put("BATTERY_CHARGING_WIRELESS_TEST_NAME", "WIRELESS CHARGING TEST");
        gbStrings.put("BATTERY_CHARGING_WIRELESS_TEXT_CONNECT", "Put your phone on your wireless charger.");
        gbStrings.put("BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT", "Take off your phone from your wireless charger.");
        gbStrings.put("BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT", "WIRELESS: Connect");
        gbStrings.put("BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT", "WIRELESS: Disconnect");
        gbStrings.put("BATTERY_CHARGING_WIRELESS_Q", "");
        gbStrings.put("BATTERY_HEALTH_COLD", "Cold");
        gbStrings.put("BATTERY_HEALTH_DEAD", "Dead");
        gbStrings.put("BATTERY_HEALTH_GOOD", "Good");
        gbStrings.put("BATTERY_HEALTH_OVERVOLTAGE", "Over-voltage");
        gbStrings.put("BATTERY_HEALTH_OVERHEAT", "Over-heated");
        gbStrings.put("BATTERY_HEALTH_UNKNOWN", "Unknown");
        gbStrings.put("BATTERY_HEALTH_UNSPECIFIED_FAILURE", "Unspecified failure");
        gbStrings.put("CAMERA_HOME_DISPLAY_TEST_NAME", "DISPLAY CAMERA TEST");
        // Escaped quotes around Home become plain quote characters in the text that getString
        // returns.
        gbStrings.put("CAMERA_HOME_DISPLAY_INSTRUCTION", "Double click on the \"Home\" button to display camera. Press Back when done.");
        gbStrings.put("CAMERA_HOME_DISPLAY_Q", "Did camera is open?");
        gbStrings.put("CAMERA_FLASH_TEST_NAME", "CAMERA FLASH TEST");
        // Each translation of this key keeps one %d. Extra arguments to String.format are ignored,
        // so a table whose text had no %d would still format without error and simply drop the
        // number, while a second %d with one argument would throw.
        gbStrings.put("CAMERA_FLASH_INSTRUCTION", "Enabling the camera flash for %d seconds. Check that the flash is lit.");
        gbStrings.put("CAMERA_FLASH_INSTRUCTION2", "Count number of flashes");
        gbStrings.put("CAMERA_FLASH_Q", "How many times your camera flash lit?");
        gbStrings.put("CAMERA_FLASH_Q2", "Was camera flash lit?");
        gbStrings.put("CAMERA_FLASH_FLASHES_TEXT", "flashes");
        // CAMERA_FLASH_AMBER_Q has no constant in this class, so it is reachable only by passing
        // this literal string to getString; the en, fr and pl tables all hold it.
        gbStrings.put("CAMERA_FLASH_AMBER_Q", "Was the amber camera flash lit?");
        gbStrings.put("CAMERA_REAR_TEST_NAME", "REAR CAMERA TEST");
        gbStrings.put("CAMERA_REAR_INSTRUCTION", "Touch the screen to take a picture and press \"Save\".");
        gbStrings.put("CAMERA_REAR_INSTRUCTION2", "Inspect picture quality. Press Back when done.");
        gbStrings.put("CAMERA_REAR_Q", "Was the picture is of good quality?");
        gbStrings.put("CAMERA_REAR_VIDEO_TEST_NAME", "REAR CAMERA VIDEO TEST");
        gbStrings.put("CAMERA_REAR_VIDEO_INSTRUCTION", "Video recording of %ds in progress");
        gbStrings.put("CAMERA_REAR_VIDEO_INSTRUCTION2", "Inspect video quality");
        gbStrings.put("CAMERA_REAR_VIDEO_Q", "Was the recording of good quality?");
        gbStrings.put("CAMERA_FRONT_TEST_NAME", "FRONT CAMERA TEST");
        gbStrings.put("CAMERA_FRONT_INSTRUCTION", "Touch the screen to take a picture. The picture will not be stored.");
        gbStrings.put("CAMERA_FRONT_INSTRUCTION2", "Inspect image for quality. Press \"Back\" when done.");
        gbStrings.put("CAMERA_FRONT_Q", "Was the picture is of good quality?");
        gbStrings.put("DISPLAY_LED_LIGHT_TEST_NAME", "LED LIGHT");
        gbStrings.put("DISPLAY_LED_LIGHT_INSTRUCTION", "Please press power button, then observe LED diodes for changing colors and remember the sequence");
        gbStrings.put("DISPLAY_LED_LIGHT_INSTRUCTION2", "Start");
        gbStrings.put("DISPLAY_LED_LIGHT_Q", "What was the color sequence ?");
        // The order of the ':'-separated choices here is the order in the fr and pl entries too,
        // with the same colour sequence in each position.
        gbStrings.put("DISPLAY_LED_LIGHT_A2", "Red-Green-Blue:Green-Blue-Red:Blue-Red-Green:No sequence");
        gbStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME", "LED IN CHARGE");
        gbStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION", "Plug-in the device to a source, press power button, then observe if the diode lights");
        gbStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_Q", "Did the diode ligth?");
        gbStrings.put("DISPLAY_DEAD_PIXELS_TEST_NAME", "DEAD PIXELS TEST");
        gbStrings.put("DISPLAY_DEAD_PIXELS_INSTRUCTION", "Observe screen for any missing/dead pixels.");
        gbStrings.put("DISPLAY_DEAD_PIXELS_Q", "Was the screen free of any dead pixels?");
        gbStrings.put("DISPLAY_TOUCHSCREEN_TEST_NAME", "TOUCHSCREEN TEST");
        gbStrings.put("DISPLAY_TOUCHSCREEN_INSTRUCTION", "Touch to paint. Cover the whole screen.");
        gbStrings.put("DISPLAY_TOUCHSCREEN_Q", "");
        gbStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME", "TOUCHSCREEN STYLUS TEST");
        gbStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION", "Touch with the stylus to paint. Cover the whole screen.");
        gbStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_Q", "");
        gbStrings.put("DISPLAY_HOVERING_STYLUS_TEST_NAME", "HOVERING STYLUS TEST");
        gbStrings.put("DISPLAY_HOVERING_STYLUS_INSTRUCTION", "Hovering the screen with the stylus to paint. Cover every circle");
        gbStrings.put("DISPLAY_HOVERING_STYLUS_INSTRUCTION2", "Start");
        gbStrings.put("DISPLAY_HOVERING_STYLUS_Q", "");
        gbStrings.put("DISPLAY_DETECT_STYLUS_TEST_NAME", "DETECT STYLUS TEST");
        gbStrings.put("DISPLAY_DETECT_STYLUS_INSTRUCTION", "Remove the stylus");
        gbStrings.put("DISPLAY_DETECT_STYLUS_INSTRUCTION2", "Insert the stylus");
        gbStrings.put("DISPLAY_DETECT_STYLUS_Q", "");
        gbStrings.put("DISPLAY_DIMMING_TEST_NAME", "DIMMING TEST");
        gbStrings.put("DISPLAY_DIMMING_INSTRUCTION", "Observe screen. It should dim in/out.");
        gbStrings.put("DISPLAY_DIMMING_Q", "Was the screen dimming in/out?");
        gbStrings.put("DISPLAY_MULTITOUCH_TEST_NAME", "MULTITOUCH TEST");
        gbStrings.put("DISPLAY_MULTITOUCH_INSTRUCTION", "Touch with %d fingers to test");
        gbStrings.put("DISPLAY_MULTITOUCH_Q", "");
        gbStrings.put("DISPLAY_GESTURE_SWIPE_TEST_NAME", "SWIPE TEST");
        gbStrings.put("DISPLAY_GESTURE_SWIPE_INSTRUCTION", "Swipe the screen with your finger (left, right, up and down, in any order).");
        gbStrings.put("DISPLAY_GESTURE_SWIPE_Q", "");
        gbStrings.put("DISPLAY_GESTURE_SWIPE_LEFT_TEXT", "Swipe left");
        gbStrings.put("DISPLAY_GESTURE_SWIPE_RIGHT_TEXT", "Swipe right");
        gbStrings.put("DISPLAY_GESTURE_SWIPE_UP_TEXT", "Swipe up");
        gbStrings.put("DISPLAY_GESTURE_SWIPE_DOWN_TEXT", "Swipe down");
        gbStrings.put("DISPLAY_GESTURE_ZOOM_TEST_NAME", "ZOOM TEST");
        gbStrings.put("DISPLAY_GESTURE_ZOOM_INSTRUCTION", "Please zoom in and out");
        gbStrings.put("DISPLAY_GESTURE_ZOOM_INSTRUCTION2", "until screen flashes");
        gbStrings.put("DISPLAY_GESTURE_ZOOM_Q", "");
        gbStrings.put("DISPLAY_GESTURE_AIR_TEST_NAME", "AIR TEST");
        gbStrings.put("DISPLAY_GESTURE_AIR_INSTRUCTION", "Swipe the screen without touching it (left, right, up and down, in any order)");
        gbStrings.put("DISPLAY_GESTURE_AIR_Q", "");
        gbStrings.put("DISPLAY_GESTURE_AIR_LEFT_TEXT", "Air left");
        gbStrings.put("DISPLAY_GESTURE_AIR_RIGHT_TEXT", "Air right");
        gbStrings.put("DISPLAY_GESTURE_AIR_UP_TEXT", "Air up");
        gbStrings.put("DISPLAY_GESTURE_AIR_DOWN_TEXT", "Air down");
        gbStrings.put("CONNECTIVITY_NFC_TEST_TEST_NAME", "NFC TEST");
        gbStrings.put("CONNECTIVITY_NFC_TEST_INSTRUCTION", "Place your phone near another NFC device or NFC tag. It will be discovered automatically.");
        gbStrings.put("CONNECTIVITY_NFC_TEST_INSTRUCTION2", "Please activate NFC and press Back to return to the application!");
        gbStrings.put("CONNECTIVITY_NFC_TEST_Q", "");
        gbStrings.put("CONNECTIVITY_BLUETOOTH_TEST_NAME", "BLUETOOTH TEST");
        gbStrings.put("CONNECTIVITY_BLUETOOTH_INSTRUCTION", "Scanning nearby Bluetooth devices...");
        gbStrings.put("CONNECTIVITY_BLUETOOTH_Q", "");
        gbStrings.put("CONNECTIVITY_NETWORK_SSI_TEST_NAME", "NETWORK SSI TEST");
        gbStrings.put("CONNECTIVITY_NETWORK_SSI_INSTRUCTION", "Test in progress...please wait...");
        gbStrings.put("CONNECTIVITY_NETWORK_SSI_Q", "");
        gbStrings.put("CONNECTIVITY_LIVECALL_TEST", "LIVECALL TEST");
        gbStrings.put("CONNECTIVITY_LIVECALL_TEST_INSTRUCTION", "Make a call of 5s minimum");
        gbStrings.put("CONNECTIVITY_LIVECALL_TEST_Q", "Was the call of good quality?");
        gbStrings.put("CONNECTIVITY_SMS_TEST_NAME", "SMS TEST");
        gbStrings.put("CONNECTIVITY_SMS_TEST_INSTRUCTION", "Please wait...");
        gbStrings.put("CONNECTIVITY_SMS_TEST_TEXT_SENDING", "Sending...");
        gbStrings.put("CONNECTIVITY_SMS_TEST_TEXT_RECEIVING", "Receiving...");
        gbStrings.put("CONNECTIVITY_SMS_TEST_TEXT_SENT", "SENT");
        gbStrings.put("CONNECTIVITY_SMS_TEST_TEXT_RECEIVED", "RECEIVED");
        gbStrings.put("CONNECTIVITY_SMS_TEST_Q", "");
        // Stored under "CONNECTIVITY_DATA_ON_TEST_NAME", which is the value of the constant
        // CONNECTIVITY_DATA_ON_OFF_TEST_NAME.
        gbStrings.put("CONNECTIVITY_DATA_ON_TEST_NAME", "DATA ACTIVATION");
        gbStrings.put("CONNECTIVITY_DATA_ON_OFF_INSTRUCTION", "Please activate Data and press \"Back\" to return to the application!");
        gbStrings.put("CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2", "Please deactivate Data and press \"Back\" to return to the application!");
        gbStrings.put("CONNECTIVITY_DATA_ON_OFF_Q", "");
        gbStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME", "DATA CONNECTION TEST");
        gbStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION", "Test in progress...please wait...");
        gbStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_Q", "");
        gbStrings.put("CONNECTIVITY_NETWORK_TYPE_TEST_NAME", "MOBILE NETWORK TYPE TEST");
        gbStrings.put("CONNECTIVITY_NETWORK_TYPE_INSTRUCTION", "Please wait...");
        gbStrings.put("CONNECTIVITY_NETWORK_TYPE_Q", "");
        gbStrings.put("CONNECTIVITY_WIFI_TEST_TEST_NAME", "WIFI TEST");
        gbStrings.put("CONNECTIVITY_WIFI_TEST_INSTRUCTION", "Please wait...");
        gbStrings.put("CONNECTIVITY_WIFI_TEST_SUCCESS", "Page loaded");
        gbStrings.put("CONNECTIVITY_WIFI_TEST_TEST_Q", "");
        gbStrings.put("CONNECTIVITY_WIFI_LOAD_URL_Q", "Did you see the web page ?");
        gbStrings.put("CONNECTIVITY_WIFI_TEST_TEST_NAME", "WIFI ON");
        gbStrings.put("CONNECTIVITY_WIFI_TEST_INSTRUCTION", "Please wait...");
        gbStrings.put("CONNECTIVITY_DATA_LOAD_URL_TEST_NAME", "DATA TEST");
        gbStrings.put("CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION", "Please wait...");
        gbStrings.put("CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2", "Please activate Data and press \"Back\" to return to the application!");
        gbStrings.put("CONNECTIVITY_DATA_LOAD_URL_Q", "Did you see the web page ?");
        gbStrings.put("KEYPAD_TRACKPAD_TEST_NAME", "TRACKPAD KEYS TEST");
        gbStrings.put("KEYPAD_TRACKPAD_INSTRUCTION", "Please press the keys listed below.");
        gbStrings.put("KEYPAD_TRACKPAD_Q", "");
        gbStrings.put("KEYPAD_TRACKPAD_LEFT", "LEFT");
        gbStrings.put("KEYPAD_TRACKPAD_RIGHT", "RIGHT");
        gbStrings.put("KEYPAD_TRACKPAD_UP", "UP");
        gbStrings.put("KEYPAD_TRACKPAD_DOWN", "DOWN");
        gbStrings.put("KEYPAD_TRACKPAD_CENTER", "CENTER");
        gbStrings.put("KEYPAD_BACKLIGHT_TEST_NAME", "KEYS BACKLIGHT TEST");
        gbStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION", "Please observe keys for backlight on/off");
        // Four literals joined with + form one compile-time constant with three line breaks, so
        // the joining is done by the compiler and no concatenation runs during class
        // initialisation.
        gbStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION2", "Cover light sensor and observe\n" + "if keys backlight turns on, \n" + "then uncover and wait \n" + "until backlight turns off");
        gbStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION3", "Count number your keys for backlight on/off");
        gbStrings.put("KEYPAD_BACKLIGHT_Q", "How many on/off cycles did you see?");
        gbStrings.put("KEYPAD_BACKLIGHT_Q2", "Was keypad backlight switching on/off?");
        gbStrings.put("KEYPAD_BACKLIGHT_TEXT", "cycles");
        gbStrings.put("KEYPAD_HOME_BUTTON_TEST_NAME", "HOME BUTTON TEST");
        gbStrings.put("KEYPAD_HOME_BUTTON_INSTRUCTION", "Please click Home Button. When returned to home screen, open list of recent apps and choose this app again.");
        gbStrings.put("KEYPAD_HOME_BUTTON_Q", "Did Home Button work?");
        gbStrings.put("KEYPAD_SIDEKEYS_TEST_NAME", "KEYS TEST");
        gbStrings.put("KEYPAD_SIDEKEYS_INSTRUCTION", "Please press the keys listed below.");
        gbStrings.put("KEYPAD_SIDEKEYS_Q", "");
        gbStrings.put("KEYPAD_SIDEKEYS_VOLUME_UP", "Volume Up");
        gbStrings.put("KEYPAD_SIDEKEYS_VOLUME_DOWN", "Volume Down");
        gbStrings.put("KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD", "Menu on Gamepad");
        gbStrings.put("KEYPAD_SIDEKEYS_MENU", "Menu");
        gbStrings.put("KEYPAD_SIDEKEYS_APP_SWITCH", "Application switch key");
        gbStrings.put("KEYPAD_SIDEKEYS_FOCUS", "Camera focus key");
        gbStrings.put("KEYPAD_SIDEKEYS_SEARCH", "Search key");
        gbStrings.put("KEYPAD_SIDEKEYS_ENDCALL", "End Call key");
        gbStrings.put("KEYPAD_SIDEKEYS_CALL", "Call key");
        gbStrings.put("KEYPAD_SIDEKEYS_CAMERA", "Camera key");
        gbStrings.put("KEYPAD_SIDEKEYS_DPAD_UP", "DPAD Up button");
        gbStrings.put("KEYPAD_SIDEKEYS_DPAD_DOWN", "DPAD Down button");
        gbStrings.put("KEYPAD_SIDEKEYS_DPAD_LEFT", "DPAD Left button");
        gbStrings.put("KEYPAD_SIDEKEYS_DPAD_RIGHT", "DPAD Right button");
        gbStrings.put("KEYPAD_SIDEKEYS_DPAD_CENTER", "DPAD Center button");
        gbStrings.put("KEYPAD_SIDEKEYS_BUTTON_Y", "TRIANGLE button");
        gbStrings.put("KEYPAD_SIDEKEYS_BUTTON_X", "SQUARE button");
        gbStrings.put("KEYPAD_SIDEKEYS_BUTTON_L1", "L1 button");
        gbStrings.put("KEYPAD_SIDEKEYS_BUTTON_R1", "R1 button");
        gbStrings.put("KEYPAD_SIDEKEYS_BUTTON_SELECT", "SELECT button");
        gbStrings.put("KEYPAD_SIDEKEYS_BUTTON_START", "START button");
        gbStrings.put("KEYPAD_SIDEKEYS_BACK", "Back key");
        // Keyboard label entries. Most map a key to its own letter, while the special keys get
        // short words such as "Alt L", "Shift R" and "Space".
        gbStrings.put("KEYPAD_QWERTY_TEST_NAME", "QWERTY TEST");
        gbStrings.put("KEYPAD_QWERTY_INSTRUCTION", "Please press the keys listed below.");
        gbStrings.put("KEYPAD_QWERTY_Q", "");
        gbStrings.put("KEYPAD_QWERTY_A", "A");
        gbStrings.put("KEYPAD_QWERTY_B", "B");
        gbStrings.put("KEYPAD_QWERTY_C", "C");
        gbStrings.put("KEYPAD_QWERTY_D", "D");
        gbStrings.put("KEYPAD_QWERTY_E", "E");
        gbStrings.put("KEYPAD_QWERTY_F", "F");
        gbStrings.put("KEYPAD_QWERTY_G", "G");
        gbStrings.put("KEYPAD_QWERTY_H", "H");
        gbStrings.put("KEYPAD_QWERTY_I", "I");
        gbStrings.put("KEYPAD_QWERTY_J", "J");
        gbStrings.put("KEYPAD_QWERTY_K", "K");
        gbStrings.put("KEYPAD_QWERTY_L", "L");
        gbStrings.put("KEYPAD_QWERTY_M", "M");
        gbStrings.put("KEYPAD_QWERTY_N", "N");
        gbStrings.put("KEYPAD_QWERTY_O", "O");
        gbStrings.put("KEYPAD_QWERTY_P", "P");
        // The letter Q label is stored under the QQ key, while KEYPAD_QWERTY_Q above holds an
        // empty string.
        gbStrings.put("KEYPAD_QWERTY_QQ", "Q");
        gbStrings.put("KEYPAD_QWERTY_R", "R");
        gbStrings.put("KEYPAD_QWERTY_S", "S");
        gbStrings.put("KEYPAD_QWERTY_T", "T");
        gbStrings.put("KEYPAD_QWERTY_U", "U");
        gbStrings.put("KEYPAD_QWERTY_V", "V");
        gbStrings.put("KEYPAD_QWERTY_W", "W");
        gbStrings.put("KEYPAD_QWERTY_X", "X");
        gbStrings.put("KEYPAD_QWERTY_Y", "Y");
        gbStrings.put("KEYPAD_QWERTY_Z", "Z");
        gbStrings.put("KEYPAD_QWERTY_$", "$");
        gbStrings.put("KEYPAD_QWERTY_ALT_LEFT", "Alt L");
        gbStrings.put("KEYPAD_QWERTY_SHIFT_LEFT", "Shift L");
        gbStrings.put("KEYPAD_QWERTY_SHIFT_RIGHT", "Shift R");
        gbStrings.put("KEYPAD_QWERTY_SPACE", "Space");
        gbStrings.put("KEYPAD_QWERTY_SYM", "SYM");
        gbStrings.put("KEYPAD_QWERTY_ENTER", "Enter");
        gbStrings.put("KEYPAD_QWERTY_DEL", "DEL");
        gbStrings.put("KEYPAD_QWERTY_0", "0");
        // Each memory test title ends with the storage it covers: default, internal or sdcard.
        gbStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST", "READ/WRITE TEST - default");
        gbStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION", "Please wait...");
        gbStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST_Q", "");
        gbStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST", "READ/WRITE TEST - internal");
        gbStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION", "Please wait...");
        gbStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST_Q", "");
        gbStrings.put("MEMORY_SDCARD_READ_WRITE_TEST", "READ/WRITE TEST - sdcard");
        gbStrings.put("MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION", "Please wait...");
        gbStrings.put("MEMORY_SDCARD_READ_WRITE_TEST_Q", "");
        gbStrings.put("SENSORS_ACCELEROMETER_TEST_NAME", "ACCELEROMETER TEST");
        gbStrings.put("SENSORS_ACCELEROMETER_INSTRUCTION", "Move the circles to all four corners of the screen.");
        gbStrings.put("SENSORS_ACCELEROMETER_Q", "");
        gbStrings.put("SENSORS_PROXIMITY_TEST_NAME", "PROXIMITY SENSOR TEST");
        // %d here is a repeat count; formatting with 3 asks the user to cover and uncover the
        // sensor 3 times.
        gbStrings.put("SENSORS_PROXIMITY_INSTRUCTION", "Cover the proximity sensor with your hand, then remove your hand. Repeat this %d times.");
        gbStrings.put("SENSORS_PROXIMITY_INSTRUCTION2", "Initializing...please wait...");
        gbStrings.put("SENSORS_PROXIMITY_Q", "");
        gbStrings.put("SENSORS_LIGHT_TEST_NAME", "LIGHT SENSOR TEST");
        // This instruction ends with " \n", so text appended after it starts on a new line; the pl
        // entry keeps the same ending, while the fr entry puts its line break mid-sentence
        // instead.
        gbStrings.put("SENSORS_LIGHT_INSTRUCTION", "Cover the light sensor with your hand then remove your hand to reach a variation of %d lux. \n");
        gbStrings.put("SENSORS_LIGHT_INSTRUCTION2", "Current light intensity: ");
        gbStrings.put("SENSORS_LIGHT_Q", "Was Light sensor detecting light intensity?");
        gbStrings.put("SENSORS_PRESSURE_TEST_NAME", "PRESSURE SENSOR TEST");
        gbStrings.put("SENSORS_PRESSURE_INSTRUCTION", "Please wait...");
        gbStrings.put("SENSORS_PRESSURE_INSTRUCTION2", "Current pressure: ");
        gbStrings.put("SENSORS_PRESSURE_Q", "");
        gbStrings.put("SENSORS_HUMIDITY_TEST_NAME", "HUMIDITY SENSOR TEST");
        gbStrings.put("SENSORS_HUMIDITY_INSTRUCTION", "Please wait...");
        gbStrings.put("SENSORS_HUMIDITY_INSTRUCTION2", "Current Humidity: ");
        gbStrings.put("SENSORS_HUMIDITY_Q", "");
        gbStrings.put("SENSORS_AMBIENT_TEMPERATURE_TEST_NAME", "TEMPERATURE SENSOR TEST");
        gbStrings.put("SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION", "Please wait...");
        gbStrings.put("SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION2", "Temperature: ");
        gbStrings.put("SENSORS_AMBIENT_TEMPERATURE_Q", "");
        gbStrings.put("SENSORS_MAGNETIC_TEST_NAME", "MAGNETIC FIELD SENSOR TEST");
        // Built from two literals; the finished text ends with two line breaks after the seconds
        // count.
        gbStrings.put("SENSORS_MAGNETIC_INSTRUCTION", "Move phone in \"figure 8\" motion \n" + "for %d seconds.\n\n");
        gbStrings.put("SENSORS_MAGNETIC_Q", "");
        gbStrings.put("SENSORS_MAGNETIC_TEST_NAME", "MAGNETIC FIELD SENSOR TEST");
        gbStrings.put("SENSORS_MAGNETIC_INSTRUCTION", "Move phone in \"figure 8\" motion \n" + "for %d seconds.\n\n");
        gbStrings.put("SENSORS_MAGNETIC_Q", "");
        gbStrings.put("SENSORS_FINGERPRINT_TEST_NAME", "FINGERPRINT SENSOR TEST");
        gbStrings.put("SENSORS_FINGERPRINT_INSTRUCTION", "Put your finger on sensor.");
        gbStrings.put("SENSORS_FINGERPRINT_Q", "");
        gbStrings.put("SENSORS_GRAVITY_TEST_NAME", "GRAVITY SENSOR TEST");
        gbStrings.put("SENSORS_GRAVITY_INSTRUCTION", "Place your phone flat, upright, then on its side.");
        gbStrings.put("SENSORS_GRAVITY_Q", "");
        gbStrings.put("SENSORS_GRAVITY_TEXT_X_AXIS", "X-Axis");
        gbStrings.put("SENSORS_GRAVITY_TEXT_Y_AXIS", "Y-Axis");
        gbStrings.put("SENSORS_GRAVITY_TEXT_Z_AXIS", "Z-Axis");
        gbStrings.put("SENSORS_GYROSCOPE_TEST_NAME", "GYROSCOPE SENSOR TEST");
        gbStrings.put("SENSORS_GYROSCOPE_INSTRUCTION", "Rotate phone in every axis.");
        gbStrings.put("SENSORS_GYROSCOPE_Q", "");
        gbStrings.put("SENSORS_GYROSCOPE_TEXT_X_AXIS", "X-Axis");
        gbStrings.put("SENSORS_GYROSCOPE_TEXT_Y_AXIS", "Y-Axis");
        gbStrings.put("SENSORS_GYROSCOPE_TEXT_Z_AXIS", "Z-Axis");
        gbStrings.put("GENERAL_HDMI_TEST_NAME", "HDMI Test");
        gbStrings.put("GENERAL_HDMI_INSTRUCTION", "Connect phone to TV and check \n" + "if its content is visible on TV");
        gbStrings.put("GENERAL_HDMI_TEST_Q", "Was TV showing test text?");
        // The generic words are keyed by the same bare strings as the constants YES, NO, OK and
        // UNKNOWN, with no prefix.
        gbStrings.put("YES", "YES");
        gbStrings.put("NO", "NO");
        gbStrings.put("OK", "OK");
        gbStrings.put("UNKNOWN", "unknown");
        gbStrings.put("TEST_RESULT", "Test result");
        // Result texts start here; each RESULT_ key maps to a short phrase or sentence.
        gbStrings.put("RESULT_EXCEPTION", "Exception");
        gbStrings.put("RESULT_TEST_NOT_IMPLEMENTED", "Not implemented");
        gbStrings.put("RESULT_SENSOR_NOT_PRESENT", "Sensor not present on device");
        gbStrings.put("RESULT_TIMEOUT", "Timeout");
        gbStrings.put("RESULT_USER_ANSWERED", "User answered");
        gbStrings.put("RESULT_NO_PARAM_PASSED", "No parameter passed");
        gbStrings.put("RESULT_NO_TEST_NAME_PASSED", "No testName passed.");
        gbStrings.put("RESULT_VALUE_OUTSIDE_RANGE", "Value outside range");
        gbStrings.put("RESULT_BACK_KEY_PRESSED", "Back key pressed");
        gbStrings.put("RESULT_NFC_PRESENT", "Present");
        gbStrings.put("RESULT_NFC_NOT_PRESENT", "Not present");
        gbStrings.put("RESULT_NFC_DISABLED", "Disabled");
        gbStrings.put("RESULT_STATE_DISABLED", "Disabled");
        gbStrings.put("RESULT_STATE_ENABLED", "Enabled");
        gbStrings.put("RESULT_NFC_DISABLED_ASK_TO_ENABLE", "NFC Disabled. Enable and test again");
        gbStrings.put("RESULT_NFC_ENABLED", "Enabled");
        gbStrings.put("RESULT_DATA_CONNECTION_NOT_PRESENT", "Offline");
        gbStrings.put("RESULT_DATA_CONNECTION_PRESENT", "Online");
        gbStrings.put("RESULT_SIM_CARD_NOT_READY", "Sim card not ready");
        gbStrings.put("RESULT_SIM_CARD_ABSENT", "Sim card absent");
        gbStrings.put("RESULT_SIM_CARD_STATE_UNKNOWN", "Sim card unknown state");
        gbStrings.put("RESULT_CALL_TIME_TOO_SHORT", "Call time too short");
        gbStrings.put("RESULT_NO_BLUETOOTH_DEVICES_DETECTED", "No bluetooth devices detected");
        gbStrings.put("RESULT_CONNECTIVITY_SMS_SENT_COUNT_UNKNOWN", "Unknown");
        gbStrings.put("RESULT_CONNECTIVITY_SMS_RECEIVED_COUNT_UNKNOWN", "Unknown");
        gbStrings.put("RESULT_CONNECTIVITY_SSI_TOO_LOW", "Signal too low");
        gbStrings.put("RESULT_CONNECTIVITY_SSI_TOO_HIGH", "Signal too high");
        gbStrings.put("RESULT_CONNECTIVITY_SSI_UNKNOWN", "Signal unknown");
        gbStrings.put("RESULT_CANNOT_OPEN_FRONT_CAMERA", "Cannot open Front Camera. Please try again.");
        gbStrings.put("RESULT_FRONT_CAMERA_NOT_PRESENT", "Front camera not present.");
        gbStrings.put("RESULT_CAMERA_FLASH_NOT_PRESENT", "Camera flash not present.");
        gbStrings.put("RESULT_WIFI_NO_NETWORKS_DETECTED", "No WIFI networks detected.");
        gbStrings.put("RESULT_BATTERY_VOLTAGE_TOO_LOW", "Battery voltage too low.");
        gbStrings.put("RESULT_BATTERY_VOLTAGE_TOO_HIGH", "Battery voltage too high.");
        gbStrings.put("RESULT_BATTERY_LEVEL_TOO_LOW", "Charge level too low.");
        gbStrings.put("RESULT_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG", "Uptime too long.");
        gbStrings.put("RESULT_GENERAL_CPU_USAGE_NOW_TOO_HIGH", "CPU usage too high.");
        gbStrings.put("RESULT_MEMORY_RAM_FREE_TOO_LOW", "RAM (free) too low.");
        gbStrings.put("RESULT_MEMORY_SDCARD_UNAVAILABLE", "SDCARD not present");
        gbStrings.put("RESULT_HDMI_CONNECTED", "HDMI Connected.");
        gbStrings.put("RESULT_HDMI_DISCONNECTED", "HDMI Disonnected.");
        gbStrings.put("RESULT_TEST_ABORTED", "Test aborted");
        gbStrings.put("RESULT_SENSORS_MAGNETIC_NO_MOVEMENT_DETECTED", "No movement detected.");
        gbStrings.put("RESULT_KEYPAD_BACKLIGHT_NO_BACKLIGHT", "No keys backlight on this model.");
        gbStrings.put("RESULT_AUDIO_HEADSET_REMOVED_TOO_QUICKLY", "Headset removed too quickly.");
        // Collections.unmodifiableMap returns a read-only view, so put or remove through GB throws
        // UnsupportedOperationException. gbStrings is a local that goes out of scope at the end of
        // this block, so nothing else keeps a reference to the underlying HashMap and the table
        // stays as built.
        GB = Collections.unmodifiableMap(gbStrings);
    }
    static {
        // Second static initializer: the fr table, built and published the same way as the en one.
        // For any key it lacks, lookups with "fr" fall back to GB.
        final Map<String, String> frStrings = new HashMap<String, String>();
        frStrings.put("AUDIO_VIBRATOR_TEST_NAME", "TEST DU VIBREUR");
        frStrings.put("AUDIO_VIBRATOR_INSTRUCTION", "Veuillez compter le nombre de vibrations.");
        frStrings.put("AUDIO_VIBRATOR_INSTRUCTION2", "Vérifiez si le mobile vibre");
        frStrings.put("AUDIO_VIBRATOR_Q", "Combien de fois le téléphone a-t-il vibré ?");
        frStrings.put("AUDIO_VIBRATOR_Q2", "Le mobile a t-il vibré ?");
        frStrings.put("AUDIO_VIBRATOR_VIBRATIONS_TEXT", "vibrations");
        frStrings.put("AUDIO_LOUDSPEAKER_TEST_NAME", "TEST DU HAUT-PARLEUR");
        frStrings.put("AUDIO_LOUDSPEAKER_INSTRUCTION", "Ecoutez le son sortant du haut-parleur de votre appareil. S'il n'y a pas de son, essayez d'augmenter le volume durant la lecture.");
        frStrings.put("AUDIO_LOUDSPEAKER_PLAYBACK_TEXT", "Un son sort du HAUT-PARLEUR");
        frStrings.put("AUDIO_LOUDSPEAKER_Q", "Quel son avez-vous entendu ?");
        frStrings.put("AUDIO_LOUDSPEAKER_Q2", "Le son est-il de bonne qualité?");
        frStrings.put("AUDIO_LOUDSPEAKER_NO_SOUND", "Aucun son");
        frStrings.put("AUDIO_EARPIECE_TEST_NAME", "TEST DE L'ECOUTEUR");
        frStrings.put("AUDIO_EARPIECE_INSTRUCTION", "Lecture du son en cours. S'il n'y a pas de son, essayez d'augmenter le volume durant la lecture.");
        frStrings.put("AUDIO_EARPIECE_PLAYBACK_TEXT", "Un son sort des écouteurs");
        frStrings.put("AUDIO_EARPIECE_Q", "Quel son avez-vous entendu ?");
        frStrings.put("AUDIO_EARPIECE_Q2", "Le son est-il de bonne qualité?");
        frStrings.put("AUDIO_EARPIECE_NO_SOUND", "Aucun son");
        frStrings.put("AUDIO_HEADSET_TEST_NAME", "TEST DU KIT OREILLETTE");
        frStrings.put("AUDIO_HEADSET_INSTRUCTION", "Connectez votre oreillette filaire.");
        frStrings.put("AUDIO_HEADSET_INSTRUCTION2", "Écoutez et vérifiez la qualité sonore. Puis déconnectez votre oreillette pour terminer le test.");
        frStrings.put("AUDIO_HEADSET_INSTRUCTION3", "Déconnecter votre oreillette.");
        frStrings.put("AUDIO_HEADSET_INSTRUCTION4", "Connectez/déconnectez encore une fois");
        frStrings.put("AUDIO_HEADSET_Q", "Quel son avez-vous entendu ?");
        frStrings.put("AUDIO_HEADSET_Q2", "Le son est-il de bonne qualité ?");
        frStrings.put("AUDIO_HEADSET_NO_SOUND", "Aucun son");
        frStrings.put("AUDIO_HEADSET_MIC_TEST_NAME", "TEST DU MICRO DU KIT OREILLETTE");
        frStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION", "Connectez votre oreillette filaire.");
        frStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION2", "Enregistrement en cours...\n" + "Parlez dans le microphone.");
        frStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION3", "Lecture du son en cours. S'il n'y a pas de son, essayez d'augmenter le volume durant la lecture.");
        frStrings.put("AUDIO_HEADSET_MIC_Q", "Le son est-il de bonne qualité ?");
        frStrings.put("AUDIO_MICROPHONE_TEST_NAME", "TEST DU MICRO");
        frStrings.put("AUDIO_MICROPHONE_INSTRUCTION", "Enregistrement en cours...\n" + "Parlez dans le microphone.");
        frStrings.put("AUDIO_MICROPHONE_INSTRUCTION2", "Lecture du son en cours. S'il n'y a pas de son, essayez d'augmenter le volume durant la lecture.");
        frStrings.put("AUDIO_MICROPHONE_Q", "Combien de fois l'enregistrement a-t-il été répété ?");
        frStrings.put("AUDIO_MICROPHONE_Q2", "Le son enregistré est-il de bonne qualité ?");
        frStrings.put("AUDIO_CAMERA_MIC_TEST_NAME", "TEST DU MICRO CAMERA");
        frStrings.put("AUDIO_CAMERA_MIC_INSTRUCTION", "Enregistrement en cours...\n" + "Parlez dans le microphone.");
        frStrings.put("AUDIO_CAMERA_MIC_INSTRUCTION2", "Lecture du son en cours. S'il n'y a pas de son, essayez d'augmenter le volume durant la lecture.");
        frStrings.put("AUDIO_CAMERA_MIC_Q", "Combien de fois l'enregistrement a-t-il été répété ?");
        frStrings.put("AUDIO_CAMERA_MIC_Q2", "Le son enregistré est-il de bonne qualité ?");
        frStrings.put("AUDIO_MIC_TEXT", "");
        frStrings.put("AUDIO_MIC_INSTRUCTION", "Ecouter le nombre de fois que l'enregistrement est joué");
        frStrings.put("BATTERY_CHARGING_USB_TEST_NAME", "TEST DE CHARGE USB");
        frStrings.put("BATTERY_CHARGING_USB_TEXT_CONNECT", "Connectez votre appareil à un ordinateur via un câble USB.");
        frStrings.put("BATTERY_CHARGING_USB_TEXT_DISCONNECT", "Déconnectez votre appareil de l'USB.");
        frStrings.put("BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT", "Connection USB détectée");
        frStrings.put("BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT", "Déconnection USB détectée");
        frStrings.put("BATTERY_CHARGING_USB_Q", "");
        frStrings.put("BATTERY_CHARGING_AC_TEST_NAME", "TEST DE CHARGE SECTEUR");
        frStrings.put("BATTERY_CHARGING_AC_TEXT_CONNECT", "Connectez votre appareil au secteur.");
        frStrings.put("BATTERY_CHARGING_AC_TEXT_DISCONNECT", "Déconnectez votre appareil du secteur.");
        frStrings.put("BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT", "Connection secteur détectée");
        frStrings.put("BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT", "Déconnection secteur détectée");
        frStrings.put("BATTERY_CHARGING_AC_Q", "");
        frStrings.put("BATTERY_CHARGING_WIRELESS_TEST_NAME", "TEST DE CHARGE SANS-FIL");
        frStrings.put("BATTERY_CHARGING_WIRELESS_TEXT_CONNECT", "Posez votre appareil sur votre plateforme.");
        frStrings.put("BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT", "Retirez votre appareil de la plateforme.");
        frStrings.put("BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT", "Connection sans-fil détectée");
        frStrings.put("BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT", "Déconnection sans-fil détectée");
        frStrings.put("BATTERY_CHARGING_WIRELESS_Q", "");
        frStrings.put("BATTERY_HEALTH_COLD", "Froid");
        frStrings.put("BATTERY_HEALTH_DEAD", "Mort");
        frStrings.put("BATTERY_HEALTH_GOOD", "Bon");
        frStrings.put("BATTERY_HEALTH_OVERVOLTAGE", "Trop de voltage");
        frStrings.put("BATTERY_HEALTH_OVERHEAT", "Trop chaud");
        frStrings.put("BATTERY_HEALTH_UNKNOWN", "Inconnu");
        frStrings.put("BATTERY_HEALTH_UNSPECIFIED_FAILURE", "Echec inconnu");
        frStrings.put("CAMERA_HOME_DISPLAY_TEST_NAME", "TEST AFFICHAGE DE LA CAMERA");
        frStrings.put("CAMERA_HOME_DISPLAY_INSTRUCTION", "Double cliquer sur le bouton \"Home\". Attendez que l'appareil photo s'ouvre puis appuyez sur \"Retour\" pour terminer le test.");
        frStrings.put("CAMERA_HOME_DISPLAY_Q", "Est-ce que l'appareil photo s'est ouvert?");
        frStrings.put("CAMERA_FLASH_TEST_NAME", "TEST DU FLASH");
        // Keeps the %d of the en text, so the same format argument works for both languages.
        frStrings.put("CAMERA_FLASH_INSTRUCTION", "Le flash est activé pendant %d secondes. Vérifiez qu'il s'allume bien.");
        frStrings.put("CAMERA_FLASH_INSTRUCTION2", "Comptez le nombre de flash");
        frStrings.put("CAMERA_FLASH_Q", "Combien de fois le flash s'est-il allumé ?");
        frStrings.put("CAMERA_FLASH_Q2", "Le flash de l'appareil photo a-t-il fonctionné ?");
        frStrings.put("CAMERA_FLASH_FLASHES_TEXT", "flash");
        frStrings.put("CAMERA_FLASH_AMBER_Q", "Le flash ambre de l'appareil photo s'est-il allumé ?");
        frStrings.put("CAMERA_REAR_TEST_NAME", "TEST DE LA CAMERA PRINCIPALE");
        frStrings.put("CAMERA_REAR_INSTRUCTION", "Appuyez sur l'écran pour prendre une photo.");
        frStrings.put("CAMERA_REAR_INSTRUCTION2", "Vérifier la qualité de l'image et appuyez sur \"Retour\".");
        frStrings.put("CAMERA_REAR_Q", "L'image était-elle de bonne qualité?");
        frStrings.put("CAMERA_REAR_VIDEO_TEST_NAME", "TEST VIDEO CAMERA PRINCIPALE");
        frStrings.put("CAMERA_REAR_VIDEO_INSTRUCTION", "Enregistrement d'une vidéo de %ds en cours");
        frStrings.put("CAMERA_REAR_VIDEO_INSTRUCTION2", "Inspectez la qualité de la vidéo");
        frStrings.put("CAMERA_REAR_VIDEO_Q", "La vidéo est-elle de bonne qualité?");
        frStrings.put("CAMERA_FRONT_TEST_NAME", "TEST DE LA CAMERA FRONTALE");
        frStrings.put("CAMERA_FRONT_INSTRUCTION", "Appuyez sur l'écran pour prendre une photo. Cette dernière ne sera pas stockée.");
        frStrings.put("CAMERA_FRONT_INSTRUCTION2", "Vérifier la qualité de l'image et appuyez sur \"Retour\".");
        frStrings.put("CAMERA_FRONT_Q", "La photo est-elle de bonne qualité?");
        frStrings.put("DISPLAY_LED_LIGHT_TEST_NAME", "TEST DEL DE NOTIFICATION");
        frStrings.put("DISPLAY_LED_LIGHT_INSTRUCTION", "Pressez le bouton d'alimentation puis observez et mémorisez les changements de couleurs de la DEL");
        frStrings.put("DISPLAY_LED_LIGHT_INSTRUCTION2", "Commencer");
        frStrings.put("DISPLAY_LED_LIGHT_Q", "Quelle était la séquence de couleur ?");
        frStrings.put("DISPLAY_LED_LIGHT_A2", "Rouge-Vert-Bleu:Vert-Bleu-Rouge:Bleu-Rouge-Vert:Aucune séquence");
        frStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME", "TEST DEL EN CHARGE");
        frStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION", "Branchez le chargeur, pressez le bouton d'alimentation et observez si la diode de notification s'allume");
        frStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_Q", "Est-ce que la diode s'est allumée ?");
        frStrings.put("DISPLAY_DEAD_PIXELS_TEST_NAME", "TEST PIXELS MANQUANTS");
        frStrings.put("DISPLAY_DEAD_PIXELS_INSTRUCTION", "Observer l'écran pour détecter d'éventuels pixels manquants.");
        frStrings.put("DISPLAY_DEAD_PIXELS_Q", "Tous les pixels sont-ils présents?");
        frStrings.put("DISPLAY_TOUCHSCREEN_TEST_NAME", "TEST DE L'ECRAN TACTILE");
        frStrings.put("DISPLAY_TOUCHSCREEN_INSTRUCTION", "Veuillez peindre la totalité de l'écran. Attention, ne laisser aucun pixel.\"");
        frStrings.put("DISPLAY_TOUCHSCREEN_Q", "");
        frStrings.put("DISPLAY_DETECT_STYLUS_TEST_NAME", "TEST DE DETECTION DU STYLUS");
        frStrings.put("DISPLAY_DETECT_STYLUS_INSTRUCTION", "Retirez le stylet");
        frStrings.put("DISPLAY_DETECT_STYLUS_INSTRUCTION2", "Insérez le stylet");
        frStrings.put("DISPLAY_DETECT_STYLUS_Q", "");
        frStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME", "TEST DE L'ECRAN TACTILE AVEC STYLUS");
        frStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION", "Veuillez peindre la totalité de l'écran avec le stylet. Attention, ne laisser aucun pixel.\"");
        frStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_Q", "");
        frStrings.put("DISPLAY_HOVERING_STYLUS_TEST_NAME", "TEST DE SURVOL DU STYLET");
        frStrings.put("DISPLAY_HOVERING_STYLUS_INSTRUCTION", "Survoler tous les cercles avec le stylet");
        frStrings.put("DISPLAY_HOVERING_STYLUS_INSTRUCTION2", "Commencer");
        frStrings.put("DISPLAY_HOVERING_STYLUS_Q", "");
        frStrings.put("DISPLAY_DIMMING_TEST_NAME", "TEST DE LUMINOSITÉ");
        frStrings.put("DISPLAY_DIMMING_INSTRUCTION", "Observez l'écran. La luminosité doit augmenter.");
        frStrings.put("DISPLAY_DIMMING_Q", "La luminosité de l'écran a-t-elle augmenté?");
        frStrings.put("DISPLAY_MULTITOUCH_TEST_NAME", "TEST DE DETECTION DES DOIGTS");
        frStrings.put("DISPLAY_MULTITOUCH_INSTRUCTION", "Toucher avec %d doigts pour tester.");
        frStrings.put("DISPLAY_MULTITOUCH_Q", "");
        frStrings.put("DISPLAY_GESTURE_SWIPE_TEST_NAME", "TEST DE GESTUELLE");
        frStrings.put("DISPLAY_GESTURE_SWIPE_INSTRUCTION", "Faites glisser votre doigt vers la gauche, la droite, le haut et le bas (dans l'ordre que vous souhaitez).");
        frStrings.put("DISPLAY_GESTURE_SWIPE_Q", "");
        frStrings.put("DISPLAY_GESTURE_SWIPE_LEFT_TEXT", "Glisser à gauche");
        frStrings.put("DISPLAY_GESTURE_SWIPE_RIGHT_TEXT", "Glisser à droite");
        frStrings.put("DISPLAY_GESTURE_SWIPE_UP_TEXT", "Glisser en haut");
        frStrings.put("DISPLAY_GESTURE_SWIPE_DOWN_TEXT", "Glisser en bas");
        frStrings.put("DISPLAY_GESTURE_ZOOM_TEST_NAME", "TEST DE ZOOM");
        frStrings.put("DISPLAY_GESTURE_ZOOM_INSTRUCTION", "Zoomez en avant et en arrière");
        frStrings.put("DISPLAY_GESTURE_ZOOM_INSTRUCTION2", "jusqu'à ce que l'écran flashe");
        frStrings.put("DISPLAY_GESTURE_ZOOM_Q", "");
        frStrings.put("DISPLAY_GESTURE_AIR_TEST_NAME", "AIR TEST");
        frStrings.put("DISPLAY_GESTURE_AIR_INSTRUCTION", "Faites glisser votre main sans toucher l'écran vers la gauche, la droite, le haut et le bas (dans l'ordre que vous souhaitez)");
        frStrings.put("DISPLAY_GESTURE_AIR_Q", "");
        frStrings.put("DISPLAY_GESTURE_AIR_LEFT_TEXT", "Air à gauche");
        frStrings.put("DISPLAY_GESTURE_AIR_RIGHT_TEXT", "Air à droite");
        frStrings.put("DISPLAY_GESTURE_AIR_UP_TEXT", "Air en haut");
        frStrings.put("DISPLAY_GESTURE_AIR_DOWN_TEXT", "Air en bas");
        frStrings.put("CONNECTIVITY_NFC_TEST_TEST_NAME", "TEST DE NFC");
        frStrings.put("CONNECTIVITY_NFC_TEST_INSTRUCTION", "Placez votre appareil à proximité d'un autre appareil NFC (ou d'un badge NFC). Il sera découvert automatiquement.");
        frStrings.put("CONNECTIVITY_NFC_TEST_INSTRUCTION2", "Activez le NFC et appuyez sur \"Retour\" pour revinr sur l'application");
        frStrings.put("CONNECTIVITY_NFC_TEST_Q", "");
        frStrings.put("CONNECTIVITY_BLUETOOTH_TEST_NAME", "TEST DU BLUETOOTH");
        frStrings.put("CONNECTIVITY_BLUETOOTH_INSTRUCTION", "Scan des appareils Bluetooth à proximité en cours...");
        frStrings.put("CONNECTIVITY_BLUETOOTH_Q", "");
        frStrings.put("CONNECTIVITY_NETWORK_SSI_TEST_NAME", "TEST DE RESEAU");
        frStrings.put("CONNECTIVITY_NETWORK_SSI_INSTRUCTION", "Test en cours...");
        frStrings.put("CONNECTIVITY_NETWORK_SSI_Q", "");
        frStrings.put("CONNECTIVITY_LIVECALL_TEST", "TEST D'APPEL");
        frStrings.put("CONNECTIVITY_LIVECALL_TEST_INSTRUCTION", "Faites un appel de 5s minimum");
        frStrings.put("CONNECTIVITY_LIVECALL_TEST_Q", "L'appel était-il de bonne qualité ?");
        frStrings.put("CONNECTIVITY_SMS_TEST_NAME", "TEST DES SMS");
        frStrings.put("CONNECTIVITY_SMS_TEST_INSTRUCTION", "Test en cours...");
        frStrings.put("CONNECTIVITY_SMS_TEST_TEXT_SENDING", "Envoi en cours...");
        frStrings.put("CONNECTIVITY_SMS_TEST_TEXT_RECEIVING", "Reception en cours...");
        frStrings.put("CONNECTIVITY_SMS_TEST_TEXT_SENT", "ENVOYÉ");
        frStrings.put("CONNECTIVITY_SMS_TEST_TEXT_RECEIVED", "REÇU");
        frStrings.put("CONNECTIVITY_SMS_TEST_Q", "");
        frStrings.put("CONNECTIVITY_DATA_ON_TEST_NAME", "ACTIVATION DATA");
        frStrings.put("CONNECTIVITY_DATA_ON_OFF_INSTRUCTION", "Activer les données puis appuyer sur \"Retour\" pour revenir sur l'application");
        frStrings.put("CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2", "Désactiver les données puis appuyer sur \"Retour\" pour revenir sur l'application");
        frStrings.put("CONNECTIVITY_DATA_ON_OFF_Q", "");
        frStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME", "TEST DE LA CONNEXION DATA");
        frStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION", "Test en cours...");
        frStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_Q", "");
        frStrings.put("CONNECTIVITY_NETWORK_TYPE_TEST_NAME", "TEST DU TYPE DE RESEAU");
        frStrings.put("CONNECTIVITY_NETWORK_TYPE_INSTRUCTION", "Test en cours...");
        frStrings.put("CONNECTIVITY_NETWORK_TYPE_Q", "");
        frStrings.put("CONNECTIVITY_WIFI_TEST_TEST_NAME", "TEST WIFI");
        frStrings.put("CONNECTIVITY_WIFI_TEST_INSTRUCTION", "Merci de patienter...");
        frStrings.put("CONNECTIVITY_WIFI_TEST_SUCCESS", "Page chargée");
        frStrings.put("CONNECTIVITY_WIFI_TEST_TEST_Q", "");
        frStrings.put("CONNECTIVITY_WIFI_LOAD_URL_Q", "La page web s'est-elle affichée ?");
        frStrings.put("CONNECTIVITY_WIFI_TEST_TEST_NAME", "WIFI ON");
        frStrings.put("CONNECTIVITY_WIFI_TEST_INSTRUCTION", "Merci de patienter...");
        frStrings.put("CONNECTIVITY_DATA_LOAD_URL_TEST_NAME", "TEST DATA");
        frStrings.put("CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION", "Merci de patienter...");
        frStrings.put("CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2", "Activer les données puis appuyer sur \"Retour\" pour revenir sur l'application");
        frStrings.put("CONNECTIVITY_DATA_LOAD_URL_Q", "La page web s'est-elle affichée ?");
        frStrings.put("KEYPAD_TRACKPAD_TEST_NAME", "TEST DES TOUCHES DU TRACKPAD");
        frStrings.put("KEYPAD_TRACKPAD_INSTRUCTION", "Merci d'appuyer sur les touches suivantes.");
        frStrings.put("KEYPAD_TRACKPAD_Q", "");
        frStrings.put("KEYPAD_TRACKPAD_LEFT", "Gauche");
        frStrings.put("KEYPAD_TRACKPAD_RIGHT", "Droite");
        frStrings.put("KEYPAD_TRACKPAD_UP", "Haut");
        frStrings.put("KEYPAD_TRACKPAD_DOWN", "Bas");
        frStrings.put("KEYPAD_TRACKPAD_CENTER", "Centre");
        frStrings.put("KEYPAD_BACKLIGHT_TEST_NAME", "TEST DU RETRO-ECLAIRAGE DES TOUCHES");
        frStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION", "Observer le rétro-éclairage des touches");
        // Joined from four literals like the en entry, with the same three line breaks.
        frStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION2", "Couvrir le capteur de luminosité et observer\n" + "si le rétro-éclairage des touches s'allume, \n" + "ensuite decouvrir et attendre \n" + " jusque le rétro-éclairage s'éteigne");
        frStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION3", "Compter le nombre de fois que le rétro-éclairage des touches s'allume et s'éteint");
        frStrings.put("KEYPAD_BACKLIGHT_Q", "Combien de fois le rétroéclairage du clavier s’est-il éteint et allumé ?");
        frStrings.put("KEYPAD_BACKLIGHT_Q2", "Le rétroéclairage du clavier s’est-il éteint et allumé ?");
        frStrings.put("KEYPAD_BACKLIGHT_TEXT", "cycles");
        frStrings.put("KEYPAD_HOME_BUTTON_TEST_NAME", "TEST BOUTON HOME");
        frStrings.put("KEYPAD_HOME_BUTTON_INSTRUCTION", "Cliquer sur le bouton \"Home\". Une fois de retour sur l'écran d'accueil, ouvrer la liste des apps récemment utilisées et sélectionner celle-ci.");
        frStrings.put("KEYPAD_HOME_BUTTON_Q", "Est-ce que le bouton \"Home\" fonctionne ?");
        frStrings.put("KEYPAD_SIDEKEYS_TEST_NAME", "TEST DES TOUCHES");
        frStrings.put("KEYPAD_SIDEKEYS_INSTRUCTION", "Merci d'appuyer sur les touches suivantes");
        frStrings.put("KEYPAD_SIDEKEYS_Q", "");
        frStrings.put("KEYPAD_SIDEKEYS_VOLUME_UP", "Volume haut");
        frStrings.put("KEYPAD_SIDEKEYS_VOLUME_DOWN", "Volume bas");
        frStrings.put("KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD", "Menu du controleur de jeu");
        frStrings.put("KEYPAD_SIDEKEYS_MENU", "Menu");
        frStrings.put("KEYPAD_SIDEKEYS_APP_SWITCH", "Touche de changement d'application");
        frStrings.put("KEYPAD_SIDEKEYS_FOCUS", "Touche mise au point appareil photo");
        frStrings.put("KEYPAD_SIDEKEYS_SEARCH", "Touche recherche");
        frStrings.put("KEYPAD_SIDEKEYS_ENDCALL", "Touche fin d'appel");
        frStrings.put("KEYPAD_SIDEKEYS_CALL", "Touche d'appel");
        frStrings.put("KEYPAD_SIDEKEYS_CAMERA", "Touche appareil photo");
        frStrings.put("KEYPAD_SIDEKEYS_DPAD_UP", "Bouton DPAD haut");
        frStrings.put("KEYPAD_SIDEKEYS_DPAD_DOWN", "Bouton DPAD bas");
        frStrings.put("KEYPAD_SIDEKEYS_DPAD_LEFT", "Bouton DPAD gauche");
        frStrings.put("KEYPAD_SIDEKEYS_DPAD_RIGHT", "Bouton DPAD droit");
        frStrings.put("KEYPAD_SIDEKEYS_DPAD_CENTER", "Bouton centrale");
        frStrings.put("KEYPAD_SIDEKEYS_BUTTON_Y", "Bouton triangulaire");
        frStrings.put("KEYPAD_SIDEKEYS_BUTTON_X", "Bouton carré");
        frStrings.put("KEYPAD_SIDEKEYS_BUTTON_L1", "Bouton L1");
        frStrings.put("KEYPAD_SIDEKEYS_BUTTON_R1", "Bouton R1");
        frStrings.put("KEYPAD_SIDEKEYS_BUTTON_SELECT", "Bouton select");
        frStrings.put("KEYPAD_SIDEKEYS_BUTTON_START", "Bouton démarrer");
        frStrings.put("KEYPAD_SIDEKEYS_BACK", "Retour");
        frStrings.put("KEYPAD_QWERTY_TEST_NAME", "TEST DE CLAVIER");
        frStrings.put("KEYPAD_QWERTY_INSTRUCTION", "Merci d'appuyer sur les touches suivantes");
        frStrings.put("KEYPAD_QWERTY_Q", "");
        frStrings.put("KEYPAD_QWERTY_A", "A");
        frStrings.put("KEYPAD_QWERTY_B", "B");
        frStrings.put("KEYPAD_QWERTY_C", "C");
        frStrings.put("KEYPAD_QWERTY_D", "D");
        frStrings.put("KEYPAD_QWERTY_E", "E");
        frStrings.put("KEYPAD_QWERTY_F", "F");
        frStrings.put("KEYPAD_QWERTY_G", "G");
        frStrings.put("KEYPAD_QWERTY_H", "H");
        frStrings.put("KEYPAD_QWERTY_I", "I");
        frStrings.put("KEYPAD_QWERTY_J", "J");
        frStrings.put("KEYPAD_QWERTY_K", "K");
        frStrings.put("KEYPAD_QWERTY_L", "L");
        frStrings.put("KEYPAD_QWERTY_M", "M");
        frStrings.put("KEYPAD_QWERTY_N", "N");
        frStrings.put("KEYPAD_QWERTY_O", "O");
        frStrings.put("KEYPAD_QWERTY_P", "P");
        frStrings.put("KEYPAD_QWERTY_QQ", "Q");
        frStrings.put("KEYPAD_QWERTY_R", "R");
        frStrings.put("KEYPAD_QWERTY_S", "S");
        frStrings.put("KEYPAD_QWERTY_T", "T");
        frStrings.put("KEYPAD_QWERTY_U", "U");
        frStrings.put("KEYPAD_QWERTY_V", "V");
        frStrings.put("KEYPAD_QWERTY_W", "W");
        frStrings.put("KEYPAD_QWERTY_X", "X");
        frStrings.put("KEYPAD_QWERTY_Y", "Y");
        frStrings.put("KEYPAD_QWERTY_Z", "Z");
        frStrings.put("KEYPAD_QWERTY_$", "$");
        frStrings.put("KEYPAD_QWERTY_ALT_LEFT", "Alt G");
        frStrings.put("KEYPAD_QWERTY_SHIFT_LEFT", "Shift G");
        frStrings.put("KEYPAD_QWERTY_SHIFT_RIGHT", "Shift D");
        frStrings.put("KEYPAD_QWERTY_SPACE", "Espace");
        frStrings.put("KEYPAD_QWERTY_SYM", "SYM");
        frStrings.put("KEYPAD_QWERTY_ENTER", "Entrée");
        frStrings.put("KEYPAD_QWERTY_DEL", "Sup.");
        frStrings.put("KEYPAD_QWERTY_0", "0");
        frStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST", "TEST LECTURE/ECRITURE - défaut");
        frStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION", "Veuillez patienter...");
        frStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST_Q", "");
        frStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST", "TEST LECTURE/ECRITURE - interne");
        frStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION", "Veuillez patienter...");
        frStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST_Q", "");
        frStrings.put("MEMORY_SDCARD_READ_WRITE_TEST", "TEST LECTURE/ECRITURE - carte sd");
        frStrings.put("MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION", "Veuillez patienter...");
        frStrings.put("MEMORY_SDCARD_READ_WRITE_TEST_Q", "");
        frStrings.put("SENSORS_ACCELEROMETER_TEST_NAME", "TEST ACCELEROMETRE");
        frStrings.put("SENSORS_ACCELEROMETER_INSTRUCTION", "Déplacez les cercles dans chaque coin de l'écran.");
        frStrings.put("SENSORS_ACCELEROMETER_Q", "");
        frStrings.put("SENSORS_PROXIMITY_TEST_NAME", "TEST DU CAPTEUR DE PROXIMITE");
        // The fr proximity text puts a line break before the repeat sentence, so it comes back as
        // two lines where the en text is one.
        frStrings.put("SENSORS_PROXIMITY_INSTRUCTION", "Recouvrez le capteur de proximité avec votre main, puis enlevez votre main. \n" + "Répétez cette opération %d fois.");
        frStrings.put("SENSORS_PROXIMITY_INSTRUCTION2", "Initialisation...Merci de patienter...");
        frStrings.put("SENSORS_PROXIMITY_Q", "");
        frStrings.put("SENSORS_LIGHT_TEST_NAME", "TEST DU CAPTEUR DE LUMINOSITE");
        frStrings.put("SENSORS_LIGHT_INSTRUCTION", "Couvrez le haut du mobile avec la main puis mettez le mobile en pleine \n" + " lumière afin d'avoir une variation de %d lux");
        frStrings.put("SENSORS_LIGHT_INSTRUCTION2", "Intensité lumineuse actuelle: ");
        frStrings.put("SENSORS_LIGHT_Q", "Le capteur de luminosité a-t-il fonctionné?");
        frStrings.put("SENSORS_PRESSURE_TEST_NAME", "TEST DU CAPTEUR DE PRESSION");
        frStrings.put("SENSORS_PRESSURE_INSTRUCTION", "Test en cours...");
        frStrings.put("SENSORS_PRESSURE_INSTRUCTION2", "Pression actuelle: ");
        frStrings.put("SENSORS_PRESSURE_Q", "");
        frStrings.put("SENSORS_HUMIDITY_TEST_NAME", "TEST DU CAPTEUR D'HUMIDITÉ");
        frStrings.put("SENSORS_HUMIDITY_INSTRUCTION", "Test en cours...");
        frStrings.put("SENSORS_HUMIDITY_INSTRUCTION2", "Humidité actuelle: ");
        frStrings.put("SENSORS_HUMIDITY_Q", "");
        frStrings.put("SENSORS_AMBIENT_TEMPERATURE_TEST_NAME", "TEST DU CAPTEUR DE TEMPÉRATURE");
        frStrings.put("SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION", "Test en cours...");
        frStrings.put("SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION2", "Température: ");
        frStrings.put("SENSORS_AMBIENT_TEMPERATURE_Q", "");
        frStrings.put("SENSORS_MAGNETIC_TEST_NAME", "TEST DU CAPTEUR MAGNETIQUE");
        frStrings.put("SENSORS_MAGNETIC_INSTRUCTION", "Déplacez le téléphone en faisant un 8 pendant %d secondes.\n\n");
        frStrings.put("SENSORS_MAGNETIC_Q", "");
        frStrings.put("SENSORS_FINGERPRINT_TEST_NAME", "TEST EMPREINTE DIGITALE");
        frStrings.put("SENSORS_FINGERPRINT_INSTRUCTION", "Placez votre doigt sur le capteur.");
        frStrings.put("SENSORS_FINGERPRINT_Q", "");
        frStrings.put("SENSORS_GRAVITY_TEST_NAME", "TEST DU CAPTEUR DE GRAVITE");
        frStrings.put("SENSORS_GRAVITY_INSTRUCTION", "Posez votre appareil sur une surface plate, puis debout, puis sur sa tranche.");
        frStrings.put("SENSORS_GRAVITY_Q", "");
        frStrings.put("SENSORS_GRAVITY_TEXT_X_AXIS", "Axe-X");
        frStrings.put("SENSORS_GRAVITY_TEXT_Y_AXIS", "Axe-Y");
        frStrings.put("SENSORS_GRAVITY_TEXT_Z_AXIS", "Axe-Z");
        frStrings.put("SENSORS_GYROSCOPE_TEST_NAME", "TEST DU CAPTEUR GYROSCOPE");
        frStrings.put("SENSORS_GYROSCOPE_INSTRUCTION", "Faites tourner le téléphone dans tous les axes");
        frStrings.put("SENSORS_GYROSCOPE_Q", "");
        frStrings.put("SENSORS_GYROSCOPE_TEXT_X_AXIS", "Axe-X");
        frStrings.put("SENSORS_GYROSCOPE_TEXT_Y_AXIS", "Axe-Y");
        frStrings.put("SENSORS_GYROSCOPE_TEXT_Z_AXIS", "Axe-Z");
        frStrings.put("GENERAL_HDMI_TEST_NAME", "FR - HDMI Test");
        frStrings.put("GENERAL_HDMI_INSTRUCTION", "FR - Connect phone to TV and check \n" + "if its content is visible on TV");
        frStrings.put("GENERAL_HDMI_TEST_Q", "FR - Was TV showing test text?");
        frStrings.put("YES", "OUI");
        frStrings.put("NO", "NON");
        frStrings.put("OK", "D'ÁCCORD");
        frStrings.put("UNKNOWN", "FR - unknown");
        frStrings.put("TEST_RESULT", "Résultat du test");
        frStrings.put("RESULT_EXCEPTION", "Exception");
        frStrings.put("RESULT_TEST_NOT_IMPLEMENTED", "Non implementé");
        frStrings.put("RESULT_SENSOR_NOT_PRESENT", "Le capteur n'est pas présent sur l'appareil");
        frStrings.put("RESULT_TIMEOUT", "Timeout");
        frStrings.put("RESULT_USER_ANSWERED", "Utilisateur a répondu");
        frStrings.put("RESULT_NO_PARAM_PASSED", "Aucun paramètre passé");
        frStrings.put("RESULT_NO_TEST_NAME_PASSED", "Pas de nom de test passé");
        frStrings.put("RESULT_VALUE_OUTSIDE_RANGE", "La valeur est en dehors des limites");
        frStrings.put("RESULT_BACK_KEY_PRESSED", "Touche Retour enfoncée");
        frStrings.put("RESULT_NFC_PRESENT", "Présent");
        frStrings.put("RESULT_NFC_NOT_PRESENT", "Inexistant");
        frStrings.put("RESULT_NFC_DISABLED", "Désactivé");
        frStrings.put("RESULT_STATE_DISABLED", "Désactivé");
        frStrings.put("RESULT_STATE_ENABLED", "Activé");
        frStrings.put("RESULT_NFC_DISABLED_ASK_TO_ENABLE", "NFC non disponible. Activez le et testez à nouveau");
        frStrings.put("RESULT_NFC_ENABLED", "Activé");
        frStrings.put("RESULT_DATA_CONNECTION_NOT_PRESENT", "Hors ligne");
        frStrings.put("RESULT_DATA_CONNECTION_PRESENT", "En ligne");
        frStrings.put("RESULT_SIM_CARD_NOT_READY", "La carte Sim n'est pas prête");
        frStrings.put("RESULT_SIM_CARD_ABSENT", "FR - Sim card absent");
        frStrings.put("RESULT_SIM_CARD_STATE_UNKNOWN", "FR - Sim card unknown state");
        frStrings.put("RESULT_CALL_TIME_TOO_SHORT", "Temps d’appel trop court");
        frStrings.put("RESULT_NO_BLUETOOTH_DEVICES_DETECTED", "Pas de périphérique Bluetooth détecté");
        frStrings.put("RESULT_CONNECTIVITY_SMS_SENT_COUNT_UNKNOWN", "Inconnu");
        frStrings.put("RESULT_CONNECTIVITY_SMS_RECEIVED_COUNT_UNKNOWN", "Inconnu");
        frStrings.put("RESULT_CONNECTIVITY_SSI_TOO_LOW", "Signal trop faible");
        frStrings.put("RESULT_CONNECTIVITY_SSI_TOO_HIGH", "Signal trop élevé");
        frStrings.put("RESULT_CONNECTIVITY_SSI_UNKNOWN", "Signal inconnu");
        frStrings.put("RESULT_CANNOT_OPEN_FRONT_CAMERA", "Impossible de démarrer la caméra frontale. Veuillez ré-essayer.");
        frStrings.put("RESULT_FRONT_CAMERA_NOT_PRESENT", "Pas de caméra frontale.");
        frStrings.put("RESULT_CAMERA_FLASH_NOT_PRESENT", "Pas de flash.");
        frStrings.put("RESULT_WIFI_NO_NETWORKS_DETECTED", "Aucun réseau WiFi détecté.");
        frStrings.put("RESULT_BATTERY_VOLTAGE_TOO_LOW", "FR - Battery voltage too low.");
        frStrings.put("RESULT_BATTERY_VOLTAGE_TOO_HIGH", "FR - Battery voltage too high.");
        frStrings.put("RESULT_BATTERY_LEVEL_TOO_LOW", "FR - Charge level too low.");
        frStrings.put("RESULT_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG", "FR - Uptime too long.");
        frStrings.put("RESULT_GENERAL_CPU_USAGE_NOW_TOO_HIGH", "FR - CPU usage too high.");
        frStrings.put("RESULT_MEMORY_RAM_FREE_TOO_LOW", "FR - RAM (free) too low.");
        frStrings.put("RESULT_MEMORY_SDCARD_UNAVAILABLE", "FR - SDCARD not present");
        frStrings.put("RESULT_HDMI_CONNECTED", "HDMI Connecté.");
        frStrings.put("RESULT_HDMI_DISCONNECTED", "HDMI Déconnecté.");
        frStrings.put("RESULT_TEST_ABORTED", "FR - Test aborted");
        frStrings.put("RESULT_SENSORS_MAGNETIC_NO_MOVEMENT_DETECTED", "Aucun mouvement détecté.");
        frStrings.put("RESULT_KEYPAD_BACKLIGHT_NO_BACKLIGHT", "FR - No keys backlight on this model.");
        frStrings.put("RESULT_AUDIO_HEADSET_REMOVED_TOO_QUICKLY", "Ecouteurs enlevés trop rapidement.");
        // Published as FR the same way as GB: a read-only view over a HashMap that only this block
        // ever referenced.
        FR = Collections.unmodifiableMap(frStrings);
    }
    static {
        // Third static initializer, for "pl". The order among the three table blocks has no
        // effect, since none reads another's table; only the LOCALES block depends on all three.
        final Map<String, String> plStrings = new HashMap<String, String>();
        plStrings.put("AUDIO_VIBRATOR_TEST_NAME", "TEST WIBRACJI");
        plStrings.put("AUDIO_VIBRATOR_INSTRUCTION", "Policz ilość wystąpienia wibracji");
        plStrings.put("AUDIO_VIBRATOR_INSTRUCTION2", "Sprawdź, czy telefon wibruje.");
        plStrings.put("AUDIO_VIBRATOR_Q", "Ile razy telefon zawibrował?");
        plStrings.put("AUDIO_VIBRATOR_Q2", "Czy telefon wibrował?");
        plStrings.put("AUDIO_VIBRATOR_VIBRATIONS_TEXT", "wibracje");
        plStrings.put("AUDIO_LOUDSPEAKER_TEST_NAME", "TEST GŁOŚNIKA");
        plStrings.put("AUDIO_LOUDSPEAKER_INSTRUCTION", "Sprawdź dzwięk odtwarzany przez głośnik. Jeżeli nic nie słychać sprawdź podgłośnienie.");
        plStrings.put("AUDIO_LOUDSPEAKER_PLAYBACK_TEXT", "Odtwarzanie przez głośnik");
        plStrings.put("AUDIO_LOUDSPEAKER_Q", "Jaki dźwięk usłyszałeś?");
        plStrings.put("AUDIO_LOUDSPEAKER_Q2", "Czy słychać było dźwięk z głośnika?");
        plStrings.put("AUDIO_LOUDSPEAKER_NO_SOUND", "Brak dzwięku");
        plStrings.put("AUDIO_EARPIECE_TEST_NAME", "TEST SŁUCHAWKI");
        plStrings.put("AUDIO_EARPIECE_INSTRUCTION", "Sprawdź dzwięk odtwarzany przez słuchawkę. Jeżeli nic nie słychać sprawdź podgłośnienie.");
        plStrings.put("AUDIO_EARPIECE_PLAYBACK_TEXT", "Odtwarzanie przez słuchawkę.");
        plStrings.put("AUDIO_EARPIECE_Q", "Jaki dźwięk usłyszałeś?");
        plStrings.put("AUDIO_EARPIECE_Q2", "Czy słychać było dźwięk ze słuchawki?");
        plStrings.put("AUDIO_EARPIECE_NO_SOUND", "Brak dzwięku");
        plStrings.put("AUDIO_HEADSET_TEST_NAME", "TEST ZESTAWU SŁUCHAWKOWEGO");
        plStrings.put("AUDIO_HEADSET_INSTRUCTION", "Podłącz zestaw.");
        plStrings.put("AUDIO_HEADSET_INSTRUCTION2", "Odłuchaj dzwięk odtwarzany przez zestaw. Poczekaj aż odtwarzanie się zatrzyma, następnie aby zakończyć test odłącz zestaw.");
        plStrings.put("AUDIO_HEADSET_INSTRUCTION3", "Odłącz zestaw.");
        plStrings.put("AUDIO_HEADSET_INSTRUCTION4", "Jeszcze raz wepnij/wyciągnij zestaw.");
        plStrings.put("AUDIO_HEADSET_Q", "Jaki dzwięk słyszysz?");
        plStrings.put("AUDIO_HEADSET_Q2", "Czy słychać dzwięk przez zestaw?");
        plStrings.put("AUDIO_HEADSET_NO_SOUND", "Brak dzwięku");
        plStrings.put("AUDIO_HEADSET_MIC_TEST_NAME", "TEST MIKROFONU W ZESTAWIE SŁUCHAWKOWYM");
        plStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION", "Podłącz zestaw.");
        plStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION2", "Nagrywanie dzwięku...\n" + "Proszę mówić do mikrofonu.");
        plStrings.put("AUDIO_HEADSET_MIC_INSTRUCTION3", "Odtwarzanie nagranego dzwięku. \n" + "Jeżeli nic nie słychać sprawdź głośność.");
        plStrings.put("AUDIO_HEADSET_MIC_Q", "Czy nagrany dzwięk ma dobrą jakość?");
        plStrings.put("AUDIO_MICROPHONE_TEST_NAME", "TEST MIKROFONU");
        plStrings.put("AUDIO_MICROPHONE_INSTRUCTION", "Nagrywanie dzwięku...\n" + "Proszę mówić do mikrofonu.");
        plStrings.put("AUDIO_MICROPHONE_INSTRUCTION2", "Odtwarzanie nagranego dzwięku. \n" + "Jeżeli nic nie słychać sprawdź głośność.");
        plStrings.put("AUDIO_MICROPHONE_Q", "Ile razy słyszałeś nagranie?");
        plStrings.put("AUDIO_MICROPHONE_Q2", "Czy nagrany dzwięk ma dobrą jakość?");
        plStrings.put("AUDIO_CAMERA_MIC_TEST_NAME", "TEST MIKROFONU DODATKOWEGO");
        plStrings.put("AUDIO_CAMERA_MIC_INSTRUCTION", "Nagrywanie dzwięku...\n" + "Proszę mówić do mikrofonu.");
        plStrings.put("AUDIO_CAMERA_MIC_INSTRUCTION2", "Odtwarzanie nagranego dzwięku. \n" + "Jeżeli nic nie słychać sprawdź głośność.");
        plStrings.put("AUDIO_CAMERA_MIC_Q", "Ile razy słyszałeś nagranie?");
        plStrings.put("AUDIO_CAMERA_MIC_Q2", "Czy nagrany dzwięk ma dobrą jakość?");
        plStrings.put("AUDIO_MIC_TEXT", "");
        plStrings.put("AUDIO_MIC_INSTRUCTION", "Policz ile razy odtworzono nagranie");
        plStrings.put("BATTERY_CHARGING_USB_TEST_NAME", "TEST ŁADOWANIA USB");
        plStrings.put("BATTERY_CHARGING_USB_TEXT_CONNECT", "Podłącz telefon do komputera za pomocą kabla USB.");
        plStrings.put("BATTERY_CHARGING_USB_TEXT_DISCONNECT", "Odłącz telefon od kabla USB.");
        plStrings.put("BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT", "USB: Połączono");
        plStrings.put("BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT", "USB: Rozłączono");
        plStrings.put("BATTERY_CHARGING_USB_Q", "");
        plStrings.put("BATTERY_CHARGING_AC_TEST_NAME", "TEST ŁADOWANIA ŁADOWARKĄ SIECIOWĄ");
        plStrings.put("BATTERY_CHARGING_AC_TEXT_CONNECT", "Podłącz telefon do ładowarki sieciowej.");
        plStrings.put("BATTERY_CHARGING_AC_TEXT_DISCONNECT", "Odłącz telefon od ładowarki sieciowej.");
        plStrings.put("BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT", "Ładowarka siecowa: Połączono");
        plStrings.put("BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT", "Ładowarka siecowa: Rozłączono");
        plStrings.put("BATTERY_CHARGING_AC_Q", "");
        plStrings.put("BATTERY_CHARGING_WIRELESS_TEST_NAME", "TEST ŁADOWANIA INDUKCYJNEGO");
        plStrings.put("BATTERY_CHARGING_WIRELESS_TEXT_CONNECT", "Umieść telefon na ładowarce indukcyjnej.");
        plStrings.put("BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT", "Zdejmij telefon z ładowarki indukcyjnej.");
        plStrings.put("BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT", "Ładowanie indukcyjne: Połączono");
        plStrings.put("BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT", "Ładowanie indukcyjne: Rozłączono");
        plStrings.put("BATTERY_CHARGING_WIRELESS_Q", "");
        plStrings.put("BATTERY_HEALTH_COLD", "Zimna");
        plStrings.put("BATTERY_HEALTH_DEAD", "Pusta");
        plStrings.put("BATTERY_HEALTH_GOOD", "Sprawna");
        plStrings.put("BATTERY_HEALTH_OVERVOLTAGE", "Przekroczone naopięcie");
        plStrings.put("BATTERY_HEALTH_OVERHEAT", "Przegrzana");
        plStrings.put("BATTERY_HEALTH_UNKNOWN", "Nieznany");
        plStrings.put("BATTERY_HEALTH_UNSPECIFIED_FAILURE", "Nieokreślony błąd");
        plStrings.put("CAMERA_HOME_DISPLAY_TEST_NAME", "EKRAN STARTOWY APARATU");
        plStrings.put("CAMERA_HOME_DISPLAY_INSTRUCTION", "Aby otworzyć aparat kliknij dwukrotnie przycisk \"Home\". Wcisnij BACK po zakończeniu.");
        plStrings.put("CAMERA_HOME_DISPLAY_Q", "Czy aparat startuje?");
        plStrings.put("CAMERA_FLASH_TEST_NAME", "TEST DIODY DOŚWIETLAJĄCEJ");
        plStrings.put("CAMERA_FLASH_INSTRUCTION", "Aktywacja diody FLASH przez %d sekund. Sprawdź czy dioda błyska.");
        plStrings.put("CAMERA_FLASH_INSTRUCTION2", "Policz ilość błyśnięć");
        plStrings.put("CAMERA_FLASH_Q", "Ile razy błyskała dioda?");
        plStrings.put("CAMERA_FLASH_Q2", "Czy dioda błyskała?");
        plStrings.put("CAMERA_FLASH_FLASHES_TEXT", "błyśnięcia");
        plStrings.put("CAMERA_FLASH_AMBER_Q", "Czy bursztynowa dioda błyskała?");
        plStrings.put("CAMERA_REAR_TEST_NAME", "TEST TYLNEJ KAMERY");
        plStrings.put("CAMERA_REAR_INSTRUCTION", "Dotknij ekranu aby zrobić zdjęcie i wciśnij \"Zapisz\".");
        plStrings.put("CAMERA_REAR_INSTRUCTION2", "Zweryfikuj jakość zdjęcia. Na zakończenie wciśnij WSTECZ.");
        plStrings.put("CAMERA_REAR_Q", "Czy zdjęcie jest akceptowalnej jakości?");
        plStrings.put("CAMERA_REAR_VIDEO_TEST_NAME", "TEST VIDEO TYLNEJ KAMERY");
        plStrings.put("CAMERA_REAR_VIDEO_INSTRUCTION", "Zapis wideo %ds w toku");
        plStrings.put("CAMERA_REAR_VIDEO_INSTRUCTION2", "Zweryfikuj jakość nagrania");
        plStrings.put("CAMERA_REAR_VIDEO_Q", "Czy nagranie jest akceptowalnej jakości??");
        plStrings.put("CAMERA_FRONT_TEST_NAME", "TEST PRZEDNIEJ KAMERY");
        plStrings.put("CAMERA_FRONT_INSTRUCTION", "Dotknij ekranu aby zrobić zdjęcie. Zdjęcie nie będzie zachowane.");
        plStrings.put("CAMERA_FRONT_INSTRUCTION2", "Sprawdź jakość zdjęcia. Na zakończenie wciśnij \"WSTECZ\" .");
        plStrings.put("CAMERA_FRONT_Q", "Czy zdjęcie jest akceptowalnej jakości?");
        plStrings.put("DISPLAY_LED_LIGHT_TEST_NAME", "TEST DIODY POWIADOMIEŃ");
        plStrings.put("DISPLAY_LED_LIGHT_INSTRUCTION", "Proszę wcisnąć przycisk zasilania, a następnie obserwować diodę LED powiadomień i zapamiętać sekwencję kolorów");
        plStrings.put("DISPLAY_LED_LIGHT_INSTRUCTION2", "Start");
        plStrings.put("DISPLAY_LED_LIGHT_Q", "Jaka była sekwencja kolorów?");
        plStrings.put("DISPLAY_LED_LIGHT_A2", "Czerowny-Zielony-Niebieski:Zielony-Niebieski-Czerowny:Niebieski-Czerowny-Zielony:Brak sekwencji");
        plStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME", "TEST DIODY ŁADOWANIA");
        plStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION", "Podłącz urządzenia do źródła, naciśnij przycisk zasilania a następnie obserwowuj czy świeci dioda ładowania");
        plStrings.put("DISPLAY_LED_LIGHT_IN_CHARGE_Q", "Czy dioda świeci?");
        plStrings.put("DISPLAY_DEAD_PIXELS_TEST_NAME", "TEST MARTWYCH PIKSELI");
        plStrings.put("DISPLAY_DEAD_PIXELS_INSTRUCTION", "Sprawdź ekran pod kątem martwych/brakujących pikseli.");
        plStrings.put("DISPLAY_DEAD_PIXELS_Q", "Czy wyświetlacz jest wolny od martwych pikseli?");
        plStrings.put("DISPLAY_TOUCHSCREEN_TEST_NAME", "TEST PANELA DOTYKOWEGO");
        plStrings.put("DISPLAY_TOUCHSCREEN_INSTRUCTION", "Dotknij aby rysować. Zamaluj cały ekran.");
        plStrings.put("DISPLAY_TOUCHSCREEN_Q", "");
        plStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME", "TEST RYSIKA");
        plStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION", "Dotknij rysikiem aby rysować. Zamaluj cały ekran.");
        plStrings.put("DISPLAY_TOUCHSCREEN_STYLUS_Q", "");
        plStrings.put("DISPLAY_HOVERING_STYLUS_TEST_NAME", "TEST PRZESUWANIA RYSIKA PONAD EKRANEM");
        plStrings.put("DISPLAY_HOVERING_STYLUS_INSTRUCTION", "Rysuj przesuwając rysik ponad ekranem. Zamaluj wszystkie okręgi");
        plStrings.put("DISPLAY_HOVERING_STYLUS_INSTRUCTION2", "Start");
        plStrings.put("DISPLAY_HOVERING_STYLUS_Q", "");
        plStrings.put("DISPLAY_DETECT_STYLUS_TEST_NAME", "TEST DETEKCJI RYSIKA");
        plStrings.put("DISPLAY_DETECT_STYLUS_INSTRUCTION", "Wyjmij rysik");
        plStrings.put("DISPLAY_DETECT_STYLUS_INSTRUCTION2", "Zamontuj rysik");
        plStrings.put("DISPLAY_DETECT_STYLUS_Q", "");
        plStrings.put("DISPLAY_DIMMING_TEST_NAME", "TEST PODŚWIETLENIA");
        plStrings.put("DISPLAY_DIMMING_INSTRUCTION", "Obserwuj ekran. Podświetlenie powinno się zmieniać.");
        plStrings.put("DISPLAY_DIMMING_Q", "Czy podświetlenie ulega zmianie?");
        plStrings.put("DISPLAY_MULTITOUCH_TEST_NAME", "TEST WIELODOTYKU");
        plStrings.put("DISPLAY_MULTITOUCH_INSTRUCTION", "Aby wykonać test dotknij %d palcami");
        plStrings.put("DISPLAY_MULTITOUCH_Q", "");
        plStrings.put("DISPLAY_GESTURE_SWIPE_TEST_NAME", "TEST GESTÓW");
        plStrings.put("DISPLAY_GESTURE_SWIPE_INSTRUCTION", "Przesuń ekran palcami: lewo, prawo, góra, dół (w dowolnej kolejności)");
        plStrings.put("DISPLAY_GESTURE_SWIPE_Q", "");
        plStrings.put("DISPLAY_GESTURE_SWIPE_LEFT_TEXT", "Przesuń w lewo");
        plStrings.put("DISPLAY_GESTURE_SWIPE_RIGHT_TEXT", "Przesuń w prawo");
        plStrings.put("DISPLAY_GESTURE_SWIPE_UP_TEXT", "Przesuń w górę");
        plStrings.put("DISPLAY_GESTURE_SWIPE_DOWN_TEXT", "Przesuń w dół");
        plStrings.put("DISPLAY_GESTURE_ZOOM_TEST_NAME", "TEST POWIĘKSZANIA");
        plStrings.put("DISPLAY_GESTURE_ZOOM_INSTRUCTION", "Proszę powiększać/pomniejszać");
        plStrings.put("DISPLAY_GESTURE_ZOOM_INSTRUCTION2", "dopóki ekran migocze");
        plStrings.put("DISPLAY_GESTURE_ZOOM_Q", "");
        plStrings.put("DISPLAY_GESTURE_AIR_TEST_NAME", "TEST GESTÓW");
        plStrings.put("DISPLAY_GESTURE_AIR_INSTRUCTION", "Przesuń ręką nad ekranem: lewo, prawo, góra, dół (w dowolnej kolejności)");
        plStrings.put("DISPLAY_GESTURE_AIR_Q", "");
        plStrings.put("DISPLAY_GESTURE_AIR_LEFT_TEXT", "Lewo");
        plStrings.put("DISPLAY_GESTURE_AIR_RIGHT_TEXT", "Prawo");
        plStrings.put("DISPLAY_GESTURE_AIR_UP_TEXT", "W górę");
        plStrings.put("DISPLAY_GESTURE_AIR_DOWN_TEXT", "W dół");
        plStrings.put("CONNECTIVITY_NFC_TEST_TEST_NAME", "TEST NFC");
        plStrings.put("CONNECTIVITY_NFC_TEST_INSTRUCTION", "Umieść telefon w okolicy taga NFC. Powinien zostać autoamtycznie wykryty.");
        plStrings.put("CONNECTIVITY_NFC_TEST_INSTRUCTION2", "Proszę włączyć NFC i nacisnąć Wstecz, aby powrócić do aplikacji!");
        plStrings.put("CONNECTIVITY_NFC_TEST_Q", "");
        plStrings.put("CONNECTIVITY_BLUETOOTH_TEST_NAME", "TEST BLUETOOTH");
        plStrings.put("CONNECTIVITY_BLUETOOTH_INSTRUCTION", "Skanowanie pobliskich urządzeń BT...");
        plStrings.put("CONNECTIVITY_BLUETOOTH_Q", "");
        plStrings.put("CONNECTIVITY_NETWORK_SSI_TEST_NAME", "TEST SIECIOWY (SSI)");
        plStrings.put("CONNECTIVITY_NETWORK_SSI_INSTRUCTION", "Test w toku, proszę czekać...");
        plStrings.put("CONNECTIVITY_NETWORK_SSI_Q", "");
        plStrings.put("CONNECTIVITY_LIVECALL_TEST", "TEST POŁĄCZENIA");
        plStrings.put("CONNECTIVITY_LIVECALL_TEST_INSTRUCTION", "Wykonaj połączenie trwające minimum 5s");
        plStrings.put("CONNECTIVITY_LIVECALL_TEST_Q", "Wezwanie to było dobre?");
        plStrings.put("CONNECTIVITY_SMS_TEST_NAME", "SMS TEST");
        plStrings.put("CONNECTIVITY_SMS_TEST_INSTRUCTION", "Proszę czekać...");
        plStrings.put("CONNECTIVITY_SMS_TEST_TEXT_SENDING", "Wysyłanie...");
        plStrings.put("CONNECTIVITY_SMS_TEST_TEXT_RECEIVING", "Odieranie...");
        plStrings.put("CONNECTIVITY_SMS_TEST_TEXT_SENT", "WYSŁANO");
        plStrings.put("CONNECTIVITY_SMS_TEST_TEXT_RECEIVED", "ODEBRANO");
        plStrings.put("CONNECTIVITY_SMS_TEST_Q", "");
        plStrings.put("CONNECTIVITY_DATA_ON_TEST_NAME", "AKTYWACJA DANYCH");
        plStrings.put("CONNECTIVITY_DATA_ON_OFF_INSTRUCTION", "Proszę aktywować dane i nacisnąć \"Wróć \", aby powrócić do aplikacji!");
        plStrings.put("CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2", "Proszę deaktywować dane i nacisnąć \"Wróć \", aby powrócić do aplikacji!");
        plStrings.put("CONNECTIVITY_DATA_ON_OFF_Q", "");
        plStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME", "TEST POŁĄCZENIA DANYCH");
        plStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION", "Test w toku, proszę czekać...");
        plStrings.put("CONNECTIVITY_DATA_CONNECTION_PRESENT_Q", "");
        plStrings.put("CONNECTIVITY_NETWORK_TYPE_TEST_NAME", "TEST TYPU SIECI KOMÓRKOWEJ");
        plStrings.put("CONNECTIVITY_NETWORK_TYPE_INSTRUCTION", "Proszę czekać...");
        plStrings.put("CONNECTIVITY_NETWORK_TYPE_Q", "");
        plStrings.put("CONNECTIVITY_WIFI_TEST_TEST_NAME", "TEST WIFI");
        plStrings.put("CONNECTIVITY_WIFI_TEST_INSTRUCTION", "Proszę czekać...");
        plStrings.put("CONNECTIVITY_WIFI_TEST_SUCCESS", "Strona załadowana");
        plStrings.put("CONNECTIVITY_WIFI_TEST_TEST_Q", "");
        plStrings.put("CONNECTIVITY_WIFI_LOAD_URL_Q", "Czy widzisz stronę internetową?");
        plStrings.put("CONNECTIVITY_WIFI_TEST_TEST_NAME", "AKYWACJA WIFI");
        plStrings.put("CONNECTIVITY_WIFI_TEST_INSTRUCTION", "Proszę czekać...");
        plStrings.put("CONNECTIVITY_DATA_LOAD_URL_TEST_NAME", "TEST TRANSMISJI DANYCH");
        plStrings.put("CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION", "Proszę czekać...");
        plStrings.put("CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2", "Proszę aktywować dane i nacisnąć \"Wróć \", aby powrócić do aplikacji!");
        plStrings.put("CONNECTIVITY_DATA_LOAD_URL_Q", "Czy widzisz stronę internetową?");
        plStrings.put("KEYPAD_TRACKPAD_TEST_NAME", "TRACKPAD KEYS TEST");
        plStrings.put("KEYPAD_TRACKPAD_INSTRUCTION", "Proszę nacisnąć klawisze wymienione poniżej.");
        plStrings.put("KEYPAD_TRACKPAD_Q", "");
        plStrings.put("KEYPAD_TRACKPAD_LEFT", "W lewo");
        plStrings.put("KEYPAD_TRACKPAD_RIGHT", "W prawo");
        plStrings.put("KEYPAD_TRACKPAD_UP", "W górę");
        plStrings.put("KEYPAD_TRACKPAD_DOWN", "W dół");
        plStrings.put("KEYPAD_TRACKPAD_CENTER", "Środek");
        plStrings.put("KEYPAD_BACKLIGHT_TEST_NAME", "TEST PODŚWIETLENIA KLAWISZY");
        plStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION", "Zwróć uwagę na podświetlenie przycisków");
        plStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION2", "Przykryj czujnik światła i zaobserwuj\n" + "czy podświetlenie się aktywuje, \n" + "potem odkryj czujnik i poczekaj \n" + "dopóki podświetlenie nie zgaśnie");
        plStrings.put("KEYPAD_BACKLIGHT_INSTRUCTION3", "Policz ilość włączeń/wyłączeń podświetlenia");
        plStrings.put("KEYPAD_BACKLIGHT_Q", "Ile cykli włączenia/wyłączenia podświelenia zaobserwowałeś?");
        plStrings.put("KEYPAD_BACKLIGHT_Q2", "Czy podświetlenie klawiszy zmieniało się?");
        plStrings.put("KEYPAD_BACKLIGHT_TEXT", "cykle");
        plStrings.put("KEYPAD_HOME_BUTTON_TEST_NAME", "TEST KLAWISZA HOME");
        plStrings.put("KEYPAD_HOME_BUTTON_INSTRUCTION", "Proszę kliknąć przycisk HOME. Gdy powrócisz do ekranu startowego otwórz listę aplikacji i wybierz z listy znowu tę aplikację.");
        plStrings.put("KEYPAD_HOME_BUTTON_Q", "Czy przycisk HOME działa?");
        plStrings.put("KEYPAD_SIDEKEYS_TEST_NAME", "TEST KLAWISZY");
        plStrings.put("KEYPAD_SIDEKEYS_INSTRUCTION", "Proszę wcisnąć klawisze z listy.");
        plStrings.put("KEYPAD_SIDEKEYS_Q", "");
        plStrings.put("KEYPAD_SIDEKEYS_VOLUME_UP", "Podgłaśnianie");
        plStrings.put("KEYPAD_SIDEKEYS_VOLUME_DOWN", "Przyciszanie");
        plStrings.put("KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD", "Przycisk Menu w Gamepad");
        plStrings.put("KEYPAD_SIDEKEYS_MENU", "Przycisk MENU");
        plStrings.put("KEYPAD_SIDEKEYS_APP_SWITCH", "Przycisk zmiany aplikacji");
        plStrings.put("KEYPAD_SIDEKEYS_FOCUS", "Ostrzenie kamery");
        plStrings.put("KEYPAD_SIDEKEYS_SEARCH", "Przycisk szukanie");
        plStrings.put("KEYPAD_SIDEKEYS_ENDCALL", "Przycisk koniec rozmowy");
        plStrings.put("KEYPAD_SIDEKEYS_CALL", "Przycisk dzwonienia");
        plStrings.put("KEYPAD_SIDEKEYS_CAMERA", "Przycisk KAMERA");
        plStrings.put("KEYPAD_SIDEKEYS_DPAD_UP", "Przycisk DPAD w górę");
        plStrings.put("KEYPAD_SIDEKEYS_DPAD_DOWN", "Przycisk DPAD w dół");
        plStrings.put("KEYPAD_SIDEKEYS_DPAD_LEFT", "Przycisk DPAD w lewo");
        plStrings.put("KEYPAD_SIDEKEYS_DPAD_RIGHT", "Przycisk DPAD w prawo");
        plStrings.put("KEYPAD_SIDEKEYS_DPAD_CENTER", "Przycisk DPAD środek");
        plStrings.put("KEYPAD_SIDEKEYS_BUTTON_Y", "Przycisk TRÓJKĄT");
        plStrings.put("KEYPAD_SIDEKEYS_BUTTON_X", "Przycisk KWADRAT");
        plStrings.put("KEYPAD_SIDEKEYS_BUTTON_L1", "Przycisk L1");
        plStrings.put("KEYPAD_SIDEKEYS_BUTTON_R1", "Przycisk R1");
        plStrings.put("KEYPAD_SIDEKEYS_BUTTON_SELECT", "Przycisk WYBÓR");
        plStrings.put("KEYPAD_SIDEKEYS_BUTTON_START", "Przycisk START");
        plStrings.put("KEYPAD_SIDEKEYS_BACK", "Przycisk WSTECZ");
        plStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST", "TEST ODCZYTU/ZAPISU - DOMYŚLNY");
        plStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION", "Proszę czekać...");
        plStrings.put("MEMORY_DEFAULT_READ_WRITE_TEST_Q", "");
        plStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST", "TEST ODCZYTU/ZAPISU PAMIĘCI WEWNĘTRZNEJ");
        plStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION", "Proszę czekać...");
        plStrings.put("MEMORY_INTERNAL_READ_WRITE_TEST_Q", "");
        plStrings.put("MEMORY_SDCARD_READ_WRITE_TEST", "TEST ODCZYTU/ZAPISU KARTY PAMIĘCI");
        plStrings.put("MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION", "Proszę czekać...");
        plStrings.put("MEMORY_SDCARD_READ_WRITE_TEST_Q", "");
        plStrings.put("SENSORS_ACCELEROMETER_TEST_NAME", "TEST PRZYSPIESZENIOMIERZA");
        plStrings.put("SENSORS_ACCELEROMETER_INSTRUCTION", "Poruszaj okręgami na wszystkich czterech rogach ekranu.");
        plStrings.put("SENSORS_ACCELEROMETER_Q", "");
        plStrings.put("SENSORS_PROXIMITY_TEST_NAME", "TEST CZUJNIKA ZBLIŻENIOWEGO");
        plStrings.put("SENSORS_PROXIMITY_INSTRUCTION", "Zakryj czujnik zbliżeniowy ręką, a następnie odkryj go. Powtórz to %d razy.");
        plStrings.put("SENSORS_PROXIMITY_INSTRUCTION2", "Inicjalizacja, proszę czekać...");
        plStrings.put("SENSORS_PROXIMITY_Q", "");
        plStrings.put("SENSORS_LIGHT_TEST_NAME", "TEST CZUJNIKA OŚWIETLENIA");
        plStrings.put("SENSORS_LIGHT_INSTRUCTION", "Przykryć czujnik światła ręką następnie usuń rękę aby odczytać wartość %d lux. \n");
        plStrings.put("SENSORS_LIGHT_INSTRUCTION2", "Aktualne natężenie światła: ");
        plStrings.put("SENSORS_LIGHT_Q", "Czy czujnik wykrywa zmiany natężenie światła?");
        plStrings.put("SENSORS_PRESSURE_TEST_NAME", "TEST CZUJNIKA CIŚNIENIA");
        plStrings.put("SENSORS_PRESSURE_INSTRUCTION", "Proszę czekać...");
        plStrings.put("SENSORS_PRESSURE_INSTRUCTION2", "Bieżące ciśnienie: ");
        plStrings.put("SENSORS_PRESSURE_Q", "");
        plStrings.put("SENSORS_HUMIDITY_TEST_NAME", "TEST CZUJNIKA WILGOTNOŚCI");
        plStrings.put("SENSORS_HUMIDITY_INSTRUCTION", "Proszę czekać...");
        plStrings.put("SENSORS_HUMIDITY_INSTRUCTION2", "Bieżąca wilgotność: ");
        plStrings.put("SENSORS_HUMIDITY_Q", "");
        plStrings.put("SENSORS_AMBIENT_TEMPERATURE_TEST_NAME", "TEST CZUJNIKA TEMPERATURY");
        plStrings.put("SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION", "Proszę czekać...");
        plStrings.put("SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION2", "Temperatura: ");
        plStrings.put("SENSORS_AMBIENT_TEMPERATURE_Q", "");
        plStrings.put("SENSORS_MAGNETIC_TEST_NAME", "TEST CZUJNIKA POLA MAGNETYCZNEGO");
        plStrings.put("SENSORS_MAGNETIC_INSTRUCTION", "Wykonuj ruchy telefonem zgodnie z \"rysunkiem 8\" \n" + "przez %d sekund.\n\n");
        plStrings.put("SENSORS_MAGNETIC_Q", "");
        plStrings.put("SENSORS_FINGERPRINT_TEST_NAME", "TEST CZYTNIKA LINII PAPILARNYCH");
        plStrings.put("SENSORS_FINGERPRINT_INSTRUCTION", "Przyłóż palec do czytnika.");
        plStrings.put("SENSORS_FINGERPRINT_Q", "");
        plStrings.put("SENSORS_GRAVITY_TEST_NAME", "TEST CZUJNIKA GRAWITACYJNEGO");
        plStrings.put("SENSORS_GRAVITY_INSTRUCTION", "Umieść telefon płasko, pionowo a potem na boku.");
        plStrings.put("SENSORS_GRAVITY_Q", "");
        plStrings.put("SENSORS_GRAVITY_TEXT_X_AXIS", "X-oś");
        plStrings.put("SENSORS_GRAVITY_TEXT_Y_AXIS", "Y-oś");
        plStrings.put("SENSORS_GRAVITY_TEXT_Z_AXIS", "Z-oś");
        plStrings.put("SENSORS_GYROSCOPE_TEST_NAME", "TEST ŻYROSKOPU");
        plStrings.put("SENSORS_GYROSCOPE_INSTRUCTION", "Obracaj urządzenie w każdym kierunku.");
        plStrings.put("SENSORS_GYROSCOPE_Q", "");
        plStrings.put("SENSORS_GYROSCOPE_TEXT_X_AXIS", "X-oś");
        plStrings.put("SENSORS_GYROSCOPE_TEXT_Y_AXIS", "Y-oś");
        plStrings.put("SENSORS_GYROSCOPE_TEXT_Z_AXIS", "Z-oś");
        plStrings.put("GENERAL_HDMI_TEST_NAME", "HDMI Test");
        plStrings.put("GENERAL_HDMI_INSTRUCTION", "Podłącz urządzenie do TV i sprawdź \n" + "czy zawartość jest widoczna na odbiorniku");
        plStrings.put("GENERAL_HDMI_TEST_Q", "Czy na TV jest widoczny tekst?");
        plStrings.put("YES", "TAK");
        plStrings.put("NO", "NIE");
        plStrings.put("OK", "OK");
        plStrings.put("UNKNOWN", "nieznany");
        plStrings.put("TEST_RESULT", "Wynik testu");
        plStrings.put("RESULT_EXCEPTION", "Wyjątek");
        plStrings.put("RESULT_TEST_NOT_IMPLEMENTED", "Nie zaimplementowano");
        plStrings.put("RESULT_SENSOR_NOT_PRESENT", "Sensor niedostępny");
        plStrings.put("RESULT_TIMEOUT", "Czas minął");
        plStrings.put("RESULT_USER_ANSWERED", "Użytkownik odpowiedział");
        plStrings.put("RESULT_NO_PARAM_PASSED", "Nie przekazano parametru");
        plStrings.put("RESULT_NO_TEST_NAME_PASSED", "Nie przekazano nazwy testu");
        plStrings.put("RESULT_VALUE_OUTSIDE_RANGE", "Wartość poza zakresem");
        plStrings.put("RESULT_BACK_KEY_PRESSED", "Wciśnięto klawisz WSTECZ");
        plStrings.put("RESULT_NFC_PRESENT", "Obecny");
        plStrings.put("RESULT_NFC_NOT_PRESENT", "Nie obecny");
        plStrings.put("RESULT_NFC_DISABLED", "Wyłączony");
        plStrings.put("RESULT_STATE_DISABLED", "Wyłączony");
        plStrings.put("RESULT_STATE_ENABLED", "Włączony");
        plStrings.put("RESULT_NFC_DISABLED_ASK_TO_ENABLE", "NFC nieaktywne. Włącz je i spróbuj ponownie");
        plStrings.put("RESULT_NFC_ENABLED", "Włączony");
        plStrings.put("RESULT_DATA_CONNECTION_NOT_PRESENT", "Offline");
        plStrings.put("RESULT_DATA_CONNECTION_PRESENT", "Online");
        plStrings.put("RESULT_SIM_CARD_NOT_READY", "Karta sim nie gotowa");
        plStrings.put("RESULT_SIM_CARD_ABSENT", "Brak karty sim");
        plStrings.put("RESULT_SIM_CARD_STATE_UNKNOWN", "Nieznany stan karty sim");
        plStrings.put("RESULT_CALL_TIME_TOO_SHORT", "Zbyt krótki czas rozmowy");
        plStrings.put("RESULT_NO_BLUETOOTH_DEVICES_DETECTED", "Nie wykryto urządzeń BT");
        plStrings.put("RESULT_CONNECTIVITY_SMS_SENT_COUNT_UNKNOWN", "Nieznany");
        plStrings.put("RESULT_CONNECTIVITY_SMS_RECEIVED_COUNT_UNKNOWN", "Nieznany");
        plStrings.put("RESULT_CONNECTIVITY_SSI_TOO_LOW", "Sygnał zbyt słaby");
        plStrings.put("RESULT_CONNECTIVITY_SSI_TOO_HIGH", "Sygnał zbyt mocny");
        plStrings.put("RESULT_CONNECTIVITY_SSI_UNKNOWN", "Siła sygnału nieznana");
        plStrings.put("RESULT_CANNOT_OPEN_FRONT_CAMERA", "Nie można użyć przedniej kamery. Spróbuj ponownie.");
        plStrings.put("RESULT_FRONT_CAMERA_NOT_PRESENT", "Przednia kamera niedostępna.");
        plStrings.put("RESULT_CAMERA_FLASH_NOT_PRESENT", "Dioda doświetlająca niedostępna.");
        plStrings.put("RESULT_WIFI_NO_NETWORKS_DETECTED", "Nie wykryto sieci WIFI.");
        plStrings.put("RESULT_BATTERY_VOLTAGE_TOO_LOW", "Zbyt niskie napięcie baterii.");
        plStrings.put("RESULT_BATTERY_VOLTAGE_TOO_HIGH", "Zyt wysokie napięcie baterii.");
        plStrings.put("RESULT_BATTERY_LEVEL_TOO_LOW", "Niski poziom baterii.");
        plStrings.put("RESULT_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG", "Zbyt długi czas oczekiwania.");
        plStrings.put("RESULT_GENERAL_CPU_USAGE_NOW_TOO_HIGH", "Wysokie obciązanie CPU.");
        plStrings.put("RESULT_MEMORY_RAM_FREE_TOO_LOW", "Mała ilość wolnej pamięci RAM.");
        plStrings.put("RESULT_MEMORY_SDCARD_UNAVAILABLE", "Karta pamięci niedostępna");
        plStrings.put("RESULT_HDMI_CONNECTED", "Podłączono HDMI.");
        plStrings.put("RESULT_HDMI_DISCONNECTED", "Odłączono HDMI.");
        plStrings.put("RESULT_TEST_ABORTED", "Przerwano test");
        plStrings.put("RESULT_SENSORS_MAGNETIC_NO_MOVEMENT_DETECTED", "Nie wykryto ruchu.");
        plStrings.put("RESULT_KEYPAD_BACKLIGHT_NO_BACKLIGHT", "Podświetlane klawisze niedostępne.");
        plStrings.put("RESULT_AUDIO_HEADSET_REMOVED_TOO_QUICKLY", "Zbyt szybko wypięto zestaw słuchawkowy.");
        // Read-only wrapping as for GB and FR; from this point PL is assigned and the LOCALES
        // block can read it.
        PL = Collections.unmodifiableMap(plStrings);
    }
    /**
     * Maps a language code to its table. It is not final, but the block below is the only code
     * that assigns it, and the map it receives is read-only, so the set of codes stays fixed at
     * "en", "fr" and "pl".
     */
    private static Map<String, Map<String, String>> LOCALES;
    static {
        // Fourth and last static initializer. It reads GB, FR and PL, so it has to stay after the
        // three blocks that assign them: Java rejects reading a blank final static field by its
        // simple name before it is definitely assigned.
        final Map<String, Map<String, String>> locales = new HashMap<String, Map<String, String>>();
        // Both getString methods fetch "en" for their fallback; if this entry were removed,
        // LOCALES.get("en") would return null and those fallback lines would throw
        // NullPointerException.
        locales.put("en", GB);
        locales.put("fr", FR);
        // Adding a language takes a new table block above and one more put here; the codes are
        // compared exactly as given to getString and setLocale, so the code used here must match
        // theirs character for character.
        locales.put("pl", PL);

        // Wrapped read-only like the tables, so no code can register or remove a language at run
        // time.
        LOCALES = Collections.unmodifiableMap(locales);
    }
}
