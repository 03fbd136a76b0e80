package com.norrotor.healthcheck.activity.tests.keypad;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The keys a Side Keys or QWERTY test asks for: one RadioButton per key the device has, whose view
 * id is the key's KeyEvent code, and the record of which of them were pressed.
 */
public class KeyMappings {

    /** View id of the application switch key; KeypadActivityTest looks it up for KEYCODE_MENU with scan code 226. */
    public static final int APP_SWITCH_ID = 99999;

    /**
     * The root view; the key buttons sit inside its scroll view.
     */
    private final LinearLayout layout;
    /** key code (view id) -> pressed */
    private final Map<Integer, Boolean> passed = new LinkedHashMap<Integer, Boolean>();

    public KeyMappings(KeypadActivityTest activity, String title, String instruction, boolean fullKeyboard) {
        String language = activity.getLanguage();

        layout = BuildViewHelper.createLinearLayout(activity, LinearLayout.VERTICAL, Gravity.CENTER_HORIZONTAL, Color.DKGRAY,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // the keys go to KeypadActivityTest.onKeyDown, none to moving the focus in the list
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(BuildViewHelper.createTextView(activity, title, Gravity.CENTER, 30, Color.WHITE));
        layout.addView(BuildViewHelper.createTextView(activity, instruction, Gravity.CENTER, 15, Color.WHITE));

        ScrollView scrollView = BuildViewHelper.createScrollView(activity, Color.DKGRAY);
        LinearLayout keys = BuildViewHelper.createLinearLayout(activity, LinearLayout.VERTICAL, Gravity.LEFT, Color.DKGRAY, null);
        scrollView.addView(keys);
        layout.addView(scrollView);

        Object[][] mappings = fullKeyboard ? qwertyKeys() : sideKeys();
        for (Object[] mapping : mappings) {
            String labelKey = (String) mapping[0];
            int keyCode = (Integer) mapping[1];
            // the app switch key is shown when the device has KEYCODE_APP_SWITCH
            int deviceKeyCode = keyCode == APP_SWITCH_ID ? KeyEvent.KEYCODE_APP_SWITCH : keyCode;
            // A key the device lacks is neither shown nor required.
            if (!KeyCharacterMap.deviceHasKey(deviceKeyCode)) {
                continue;
            }
            // The button's view id is the key code, which setPassed uses in findViewById. The app
            // switch button has APP_SWITCH_ID instead of KEYCODE_APP_SWITCH.
            RadioButton radioButton = BuildViewHelper.createRadioButton(activity,
                    LocalizedStrings.getString(language, labelKey), 20, Color.WHITE, keyCode, false);
            keys.addView(radioButton);
            // Only keys that got a button enter the map, so only they are required.
            passed.put(keyCode, false);
            XLog.d("Added key: " + labelKey + ":" + keyCode);
        }
    }

    private static Object[][] sideKeys() {
        return new Object[][] {
                {LocalizedStrings.KEYPAD_SIDEKEYS_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP},
                {LocalizedStrings.KEYPAD_SIDEKEYS_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN},
                {LocalizedStrings.KEYPAD_SIDEKEYS_FOCUS, KeyEvent.KEYCODE_FOCUS},
                {LocalizedStrings.KEYPAD_SIDEKEYS_CAMERA, KeyEvent.KEYCODE_CAMERA},
                {LocalizedStrings.KEYPAD_SIDEKEYS_CALL, KeyEvent.KEYCODE_CALL},
                {LocalizedStrings.KEYPAD_SIDEKEYS_ENDCALL, KeyEvent.KEYCODE_ENDCALL},
                {LocalizedStrings.KEYPAD_SIDEKEYS_SEARCH, KeyEvent.KEYCODE_SEARCH},
                {LocalizedStrings.KEYPAD_SIDEKEYS_MENU, KeyEvent.KEYCODE_MENU},
                {LocalizedStrings.KEYPAD_SIDEKEYS_APP_SWITCH, APP_SWITCH_ID},
                {LocalizedStrings.KEYPAD_SIDEKEYS_BACK, KeyEvent.KEYCODE_BACK},
                {LocalizedStrings.KEYPAD_SIDEKEYS_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP},
                {LocalizedStrings.KEYPAD_SIDEKEYS_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN},
                {LocalizedStrings.KEYPAD_SIDEKEYS_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT},
                {LocalizedStrings.KEYPAD_SIDEKEYS_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT},
                {LocalizedStrings.KEYPAD_SIDEKEYS_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER},
                {LocalizedStrings.KEYPAD_SIDEKEYS_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_Y},
                {LocalizedStrings.KEYPAD_SIDEKEYS_BUTTON_X, KeyEvent.KEYCODE_BUTTON_X},
                {LocalizedStrings.KEYPAD_SIDEKEYS_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_L1},
                {LocalizedStrings.KEYPAD_SIDEKEYS_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_R1},
                {LocalizedStrings.KEYPAD_SIDEKEYS_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_SELECT},
                {LocalizedStrings.KEYPAD_SIDEKEYS_BUTTON_START, KeyEvent.KEYCODE_BUTTON_START},
                {LocalizedStrings.KEYPAD_SIDEKEYS_MENU_ON_GAMEPAD, KeyEvent.KEYCODE_BUTTON_MODE},
        };
    }

    private static Object[][] qwertyKeys() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // 26 letters plus 9 further keys gives 35 slots. The extra count must match the keys[i++]
        // lines below, or a slot stays null or the index overruns.
        Object[][] keys = new Object[letters.length() + 9][];
        for (int i = 0; i < letters.length(); i++) {
            // KEYPAD_QWERTY_Q is the test's question key, the Q key's label is KEYPAD_QWERTY_QQ
            String label = letters.charAt(i) == 'Q' ? LocalizedStrings.KEYPAD_QWERTY_QQ : "KEYPAD_QWERTY_" + letters.charAt(i);
            // Relies on KEYCODE_A to KEYCODE_Z being consecutive: 'C' at i = 2 gives KEYCODE_C.
            // The label is built by name and must match a LocalizedStrings key.
            keys[i] = new Object[] {label, KeyEvent.KEYCODE_A + i};
        }
        int i = letters.length();
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_0, KeyEvent.KEYCODE_0};
        // No KeyEvent constant types '$', so its key is looked up in the built-in keyboard's map.
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_$, keyCodeOf('$')};
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_DEL, KeyEvent.KEYCODE_DEL};
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_ENTER, KeyEvent.KEYCODE_ENTER};
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_ALT_LEFT, KeyEvent.KEYCODE_ALT_LEFT};
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_LEFT};
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_SHIFT_RIGHT, KeyEvent.KEYCODE_SHIFT_RIGHT};
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_SPACE, KeyEvent.KEYCODE_SPACE};
        keys[i++] = new Object[] {LocalizedStrings.KEYPAD_QWERTY_SYM, KeyEvent.KEYCODE_SYM};
        return keys;
    }

    /** The code of the built-in keyboard's key that types c (0 when none does). */
    private static int keyCodeOf(char c) {
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.BUILT_IN_KEYBOARD).getEvents(new char[] {c});
        if (events != null) {
            for (KeyEvent event : events) {
                // getEvents can include modifier presses such as shift around the key itself. The
                // first non-modifier event is taken as the key.
                if (!KeyEvent.isModifierKey(event.getKeyCode())) {
                    return event.getKeyCode();
                }
            }
        }
        return KeyEvent.KEYCODE_UNKNOWN;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    /**
     * Marks the key as pressed once the activity has checked its button. KEYCODE_MENU with scan
     * code 226 checks the app switch button instead of the menu one, so that one is looked at too.
     * A repeated press unchecks the button but the key stays passed.
     */
    public void setPassed(int keyCode) {
        // A press is checked against both its own id and APP_SWITCH_ID.
        for (int id : new int[] {keyCode, APP_SWITCH_ID}) {
            RadioButton button = layout.findViewById(id);
            // A key without a button, or whose button is unchecked, is not marked. containsKey
            // keeps unknown ids out of the map.
            if (button != null && button.isChecked() && passed.containsKey(id)) {
                passed.put(id, true);
            }
        }
    }

    /** True once every key shown was pressed at least once (and at least one key is shown). */
    public boolean allKeysTested() {
        return !passed.isEmpty() && !passed.containsValue(false);
    }
}
