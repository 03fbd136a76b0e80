package com.norrotor.healthcheck.constants;

/**
 * Holds string constants for the health check tests. Each value is the text that callers receive,
 * and apart from one entry below, each value is spelled the same as its constant name. Because
 * these are compile-time constant strings, Java copies the values into every class that uses them.
 * After changing a value, recompile all users, or they keep the old text.
 */
public class LocalizedStrings {

    /**
     * Within a group, the numbered forms such as _INSTRUCTION2 and _Q2 are separate keys from the
     * unnumbered ones. Adding a step means adding a new constant, since none are derived from a
     * base name.
     */
    public static final String AUDIO_LOUDSPEAKER_TEST_NAME = "AUDIO_LOUDSPEAKER_TEST_NAME";
    public static final String AUDIO_LOUDSPEAKER_PLAYBACK_TEXT = "AUDIO_LOUDSPEAKER_PLAYBACK_TEXT";
    public static final String AUDIO_LOUDSPEAKER_INSTRUCTION = "AUDIO_LOUDSPEAKER_INSTRUCTION";
    public static final String AUDIO_LOUDSPEAKER_Q = "AUDIO_LOUDSPEAKER_Q";
    public static final String AUDIO_LOUDSPEAKER_Q2 = "AUDIO_LOUDSPEAKER_Q2";
    public static final String AUDIO_LOUDSPEAKER_NO_SOUND = "AUDIO_LOUDSPEAKER_NO_SOUND";
    public static final String AUDIO_MIC_TEXT = "AUDIO_MIC_TEXT";
    public static final String AUDIO_MIC_INSTRUCTION = "AUDIO_MIC_INSTRUCTION";

    public static final String AUDIO_MICROPHONE_TEST_NAME = "AUDIO_MICROPHONE_TEST_NAME";
    public static final String AUDIO_MICROPHONE_INSTRUCTION = "AUDIO_MICROPHONE_INSTRUCTION";
    public static final String AUDIO_MICROPHONE_INSTRUCTION2 = "AUDIO_MICROPHONE_INSTRUCTION2";
    public static final String AUDIO_MICROPHONE_Q = "AUDIO_MICROPHONE_Q";
    public static final String AUDIO_MICROPHONE_Q2 = "AUDIO_MICROPHONE_Q2";

    public static final String AUDIO_EARPIECE_TEST_NAME = "AUDIO_EARPIECE_TEST_NAME";
    public static final String AUDIO_EARPIECE_PLAYBACK_TEXT = "AUDIO_EARPIECE_PLAYBACK_TEXT";
    public static final String AUDIO_EARPIECE_INSTRUCTION = "AUDIO_EARPIECE_INSTRUCTION";
    public static final String AUDIO_EARPIECE_Q = "AUDIO_EARPIECE_Q";
    public static final String AUDIO_EARPIECE_Q2 = "AUDIO_EARPIECE_Q2";
    public static final String AUDIO_EARPIECE_NO_SOUND = "AUDIO_EARPIECE_NO_SOUND";

    public static final String AUDIO_HEADSET_TEST_NAME = "AUDIO_HEADSET_TEST_NAME";
    public static final String AUDIO_HEADSET_INSTRUCTION = "AUDIO_HEADSET_INSTRUCTION";
    public static final String AUDIO_HEADSET_INSTRUCTION2 = "AUDIO_HEADSET_INSTRUCTION2";
    public static final String AUDIO_HEADSET_INSTRUCTION3 = "AUDIO_HEADSET_INSTRUCTION3";
    public static final String AUDIO_HEADSET_INSTRUCTION4 = "AUDIO_HEADSET_INSTRUCTION4";
    public static final String AUDIO_HEADSET_Q = "AUDIO_HEADSET_Q";
    public static final String AUDIO_HEADSET_Q2 = "AUDIO_HEADSET_Q2";
    public static final String AUDIO_HEADSET_NO_SOUND = "AUDIO_HEADSET_NO_SOUND";

    public static final String AUDIO_HEADSET_MIC_TEST_NAME = "AUDIO_HEADSET_MIC_TEST_NAME";
    public static final String AUDIO_HEADSET_MIC_INSTRUCTION = "AUDIO_HEADSET_MIC_INSTRUCTION";
    public static final String AUDIO_HEADSET_MIC_INSTRUCTION2 = "AUDIO_HEADSET_MIC_INSTRUCTION2";
    public static final String AUDIO_HEADSET_MIC_INSTRUCTION3 = "AUDIO_HEADSET_MIC_INSTRUCTION3";
    public static final String AUDIO_HEADSET_MIC_Q = "AUDIO_HEADSET_MIC_Q";

    public static final String AUDIO_VIBRATOR_TEST_NAME = "AUDIO_VIBRATOR_TEST_NAME";
    public static final String AUDIO_VIBRATOR_INSTRUCTION = "AUDIO_VIBRATOR_INSTRUCTION";
    public static final String AUDIO_VIBRATOR_INSTRUCTION2 = "AUDIO_VIBRATOR_INSTRUCTION2";
    public static final String AUDIO_VIBRATOR_Q = "AUDIO_VIBRATOR_Q";
    public static final String AUDIO_VIBRATOR_VIBRATIONS_TEXT = "AUDIO_VIBRATOR_VIBRATIONS_TEXT";
    public static final String AUDIO_VIBRATOR_Q2 = "AUDIO_VIBRATOR_Q2";

    public static final String BATTERY_CHARGING_USB_TEST_NAME = "BATTERY_CHARGING_USB_TEST_NAME";
    public static final String BATTERY_CHARGING_USB_Q = "BATTERY_CHARGING_USB_Q";
    public static final String BATTERY_CHARGING_USB_TEXT_CONNECT = "BATTERY_CHARGING_USB_TEXT_CONNECT";
    public static final String BATTERY_CHARGING_USB_TEXT_DISCONNECT = "BATTERY_CHARGING_USB_TEXT_DISCONNECT";
    public static final String BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT = "BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT";
    public static final String BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT = "BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT";

    public static final String BATTERY_CHARGING_WIRELESS_TEST_NAME = "BATTERY_CHARGING_WIRELESS_TEST_NAME";
    public static final String BATTERY_CHARGING_WIRELESS_Q = "BATTERY_CHARGING_WIRELESS_Q";
    public static final String BATTERY_CHARGING_WIRELESS_TEXT_CONNECT = "BATTERY_CHARGING_WIRELESS_TEXT_CONNECT";
    public static final String BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT = "BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT";
    public static final String BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT = "BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT";
    public static final String BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT = "BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT";

    public static final String BATTERY_CHARGING_AC_TEST_NAME = "BATTERY_CHARGING_AC_TEST_NAME";
    public static final String BATTERY_CHARGING_AC_Q = "BATTERY_CHARGING_AC_Q";
    public static final String BATTERY_CHARGING_AC_TEXT_CONNECT = "BATTERY_CHARGING_AC_TEXT_CONNECT";
    public static final String BATTERY_CHARGING_AC_TEXT_DISCONNECT = "BATTERY_CHARGING_AC_TEXT_DISCONNECT";
    public static final String BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT = "BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT";
    public static final String BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT = "BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT";

    /**
     * There are seven battery health entries. Unlike the test groups, they describe states rather
     * than the steps of one test. A new state needs its own constant here before it can be shown.
     */
    public static final String BATTERY_HEALTH_UNKNOWN = "BATTERY_HEALTH_UNKNOWN";
    public static final String BATTERY_HEALTH_GOOD = "BATTERY_HEALTH_GOOD";
    public static final String BATTERY_HEALTH_OVERHEAT = "BATTERY_HEALTH_OVERHEAT";
    public static final String BATTERY_HEALTH_DEAD = "BATTERY_HEALTH_DEAD";
    public static final String BATTERY_HEALTH_OVERVOLTAGE = "BATTERY_HEALTH_OVERVOLTAGE";
    public static final String BATTERY_HEALTH_UNSPECIFIED_FAILURE = "BATTERY_HEALTH_UNSPECIFIED_FAILURE";
    public static final String BATTERY_HEALTH_COLD = "BATTERY_HEALTH_COLD";

    public static final String CAMERA_FLASH_TEST_NAME = "CAMERA_FLASH_TEST_NAME";
    public static final String CAMERA_FLASH_INSTRUCTION = "CAMERA_FLASH_INSTRUCTION";
    public static final String CAMERA_FLASH_INSTRUCTION2 = "CAMERA_FLASH_INSTRUCTION2";
    public static final String CAMERA_FLASH_FLASHES_TEXT = "CAMERA_FLASH_FLASHES_TEXT";
    public static final String CAMERA_FLASH_Q = "CAMERA_FLASH_Q";
    public static final String CAMERA_FLASH_Q2 = "CAMERA_FLASH_Q2";

    public static final String CAMERA_REAR_TEST_NAME = "CAMERA_REAR_TEST_NAME";
    public static final String CAMERA_REAR_INSTRUCTION = "CAMERA_REAR_INSTRUCTION";
    public static final String CAMERA_REAR_INSTRUCTION2 = "CAMERA_REAR_INSTRUCTION2";
    public static final String CAMERA_REAR_Q = "CAMERA_REAR_Q";

    public static final String CAMERA_REAR_VIDEO_TEST_NAME = "CAMERA_REAR_VIDEO_TEST_NAME";
    public static final String CAMERA_REAR_VIDEO_INSTRUCTION = "CAMERA_REAR_VIDEO_INSTRUCTION";
    public static final String CAMERA_REAR_VIDEO_INSTRUCTION2 = "CAMERA_REAR_VIDEO_INSTRUCTION2";
    public static final String CAMERA_REAR_VIDEO_Q = "CAMERA_REAR_VIDEO_Q";

    public static final String CAMERA_FRONT_TEST_NAME = "CAMERA_FRONT_TEST_NAME";
    public static final String CAMERA_FRONT_INSTRUCTION = "CAMERA_FRONT_INSTRUCTION";
    public static final String CAMERA_FRONT_INSTRUCTION2 = "CAMERA_FRONT_INSTRUCTION2";
    public static final String CAMERA_FRONT_Q = "CAMERA_FRONT_Q";

    public static final String CAMERA_FRONT_VIDEO_TEST_NAME = "CAMERA_FRONT_VIDEO_TEST_NAME";
    public static final String CAMERA_FRONT_VIDEO_INSTRUCTION = "CAMERA_FRONT_VIDEO_INSTRUCTION";
    public static final String CAMERA_FRONT_VIDEO_Q = "CAMERA_FRONT_VIDEO_Q";

    public static final String CAMERA_HOME_DISPLAY_TEST_NAME = "CAMERA_HOME_DISPLAY_TEST_NAME";
    public static final String CAMERA_HOME_DISPLAY_INSTRUCTION = "CAMERA_HOME_DISPLAY_INSTRUCTION";
    public static final String CAMERA_HOME_DISPLAY_Q = "CAMERA_HOME_DISPLAY_Q";

    /**
     * The camera microphone entries use the AUDIO_ prefix but sit with the camera tests. Search
     * for them by prefix, not by their place in this file.
     */
    public static final String AUDIO_CAMERA_MIC_TEST_NAME = "AUDIO_CAMERA_MIC_TEST_NAME";
    public static final String AUDIO_CAMERA_MIC_INSTRUCTION = "AUDIO_CAMERA_MIC_INSTRUCTION";
    public static final String AUDIO_CAMERA_MIC_INSTRUCTION2 = "AUDIO_CAMERA_MIC_INSTRUCTION2";
    public static final String AUDIO_CAMERA_MIC_Q = "AUDIO_CAMERA_MIC_Q";
    public static final String AUDIO_CAMERA_MIC_Q2 = "AUDIO_CAMERA_MIC_Q2";

    public static final String CONNECTIVITY_NETWORK_SSI_TEST_NAME = "CONNECTIVITY_NETWORK_SSI_TEST_NAME";
    public static final String CONNECTIVITY_NETWORK_SSI_INSTRUCTION = "CONNECTIVITY_NETWORK_SSI_INSTRUCTION";
    public static final String CONNECTIVITY_NETWORK_SSI_Q = "CONNECTIVITY_NETWORK_SSI_Q";

    public static final String CONNECTIVITY_NETWORK_TYPE_TEST_NAME = "CONNECTIVITY_NETWORK_TYPE_TEST_NAME";
    public static final String CONNECTIVITY_NETWORK_TYPE_INSTRUCTION = "CONNECTIVITY_NETWORK_TYPE_INSTRUCTION";
    public static final String CONNECTIVITY_NETWORK_TYPE_Q = "CONNECTIVITY_NETWORK_TYPE_Q";

    public static final String CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME = "CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME";
    public static final String CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION = "CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION";
    public static final String CONNECTIVITY_DATA_CONNECTION_PRESENT_Q = "CONNECTIVITY_DATA_CONNECTION_PRESENT_Q";

    public static final String CONNECTIVITY_DATA_LOAD_URL_TEST_NAME = "CONNECTIVITY_DATA_LOAD_URL_TEST_NAME";
    public static final String CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION = "CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION";
    public static final String CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2 = "CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2";
    public static final String CONNECTIVITY_DATA_LOAD_URL_Q = "CONNECTIVITY_DATA_LOAD_URL_Q";

    /**
     * The value here is "CONNECTIVITY_DATA_ON_TEST_NAME", which differs from the constant's name.
     * Anything matched against the value must use that spelling. Renaming the constant alone
     * leaves the value unchanged.
     */
    public static final String CONNECTIVITY_DATA_ON_OFF_TEST_NAME = "CONNECTIVITY_DATA_ON_TEST_NAME";
    public static final String CONNECTIVITY_DATA_ON_OFF_INSTRUCTION = "CONNECTIVITY_DATA_ON_OFF_INSTRUCTION";
    public static final String CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2 = "CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2";
    public static final String CONNECTIVITY_DATA_ON_OFF_Q = "CONNECTIVITY_DATA_ON_OFF_Q";

    public static final String CONNECTIVITY_NFC_TEST_TEST_NAME = "CONNECTIVITY_NFC_TEST_TEST_NAME";
    public static final String CONNECTIVITY_NFC_TEST_INSTRUCTION = "CONNECTIVITY_NFC_TEST_INSTRUCTION";
    public static final String CONNECTIVITY_NFC_TEST_INSTRUCTION2 = "CONNECTIVITY_NFC_TEST_INSTRUCTION2";
    public static final String CONNECTIVITY_NFC_TEST_Q = "CONNECTIVITY_NFC_TEST_Q";

    public static final String CONNECTIVITY_BLUETOOTH_TEST_NAME = "CONNECTIVITY_BLUETOOTH_TEST_NAME";
    public static final String CONNECTIVITY_BLUETOOTH_INSTRUCTION = "CONNECTIVITY_BLUETOOTH_INSTRUCTION";
    public static final String CONNECTIVITY_BLUETOOTH_Q = "CONNECTIVITY_BLUETOOTH_Q";

    /**
     * This constant has no _TEST_NAME suffix, unlike the other test groups, so code that builds
     * names by pattern will not match it. Its instruction and question entries also keep TEST in
     * their names.
     */
    public static final String CONNECTIVITY_LIVECALL_TEST = "CONNECTIVITY_LIVECALL_TEST";
    public static final String CONNECTIVITY_LIVECALL_TEST_INSTRUCTION = "CONNECTIVITY_LIVECALL_TEST_INSTRUCTION";
    public static final String CONNECTIVITY_LIVECALL_TEST_Q = "CONNECTIVITY_LIVECALL_TEST_Q";

    /**
     * The SMS group defines only a name and an instruction, with no question entry. Code that
     * expects every test to have a _Q constant has none to use here.
     */
    public static final String CONNECTIVITY_SMS_TEST_NAME = "CONNECTIVITY_SMS_TEST_NAME";
    public static final String CONNECTIVITY_SMS_TEST_INSTRUCTION = "CONNECTIVITY_SMS_TEST_INSTRUCTION";

}
