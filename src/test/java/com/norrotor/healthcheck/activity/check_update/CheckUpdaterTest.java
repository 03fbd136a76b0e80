/*
 * Checks how CheckUpdater finds the system update screen and uses it in preferences. addActivity
 * registers a resolvable activity for an action with the shadow package manager, and preference()
 * adds a Preference with an "old" title and an intent for that action. The single test first sees
 * null when nothing resolves. It then registers a third-party and a system activity and expects
 * the one whose ApplicationInfo has FLAG_SYSTEM. Finally, a preference whose action resolves gets
 * that activity's intent and label, and one whose action resolves to nothing is removed.
 */
package com.norrotor.healthcheck.activity.check_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdaterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call adds an activity named packageName plus ".UpdateActivity" with that label and
     * those ApplicationInfo flags, so that an intent with the action resolves to it.
     */
    private void addActivity(String action, String packageName, String label, int flags) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".UpdateActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    private Preference preference(PreferenceScreen screen, String key, String action) {
        // The title starts as "old" so that a title set from the matching activity's label is
        // visible.
        Preference preference = new Preference(context);
        preference.setKey(key);
        preference.setTitle("old");
        preference.setIntent(new Intent(action));
        screen.addPreference(preference);
        return preference;
    }

    @Test
    public void choosesTheSystemActivityAmongThoseTheDeviceHas() {
        String update = "android.settings.SYSTEM_UPDATE_SETTINGS";
        CheckUpdater updater = new CheckUpdater();
        // Nothing is registered yet, so no activity resolves and the result is null.
        assertNull(updater.systemUpdateIntent(context));

        // The third-party activity is added first with no flags, so the system one is chosen by
        // FLAG_SYSTEM and not by being first.
        addActivity(update, "org.example.thirdparty", "Other", 0);
        addActivity(update, "org.example.system", "System update", ApplicationInfo.FLAG_SYSTEM);
        assertEquals("org.example.system.UpdateActivity",
                updater.systemUpdateIntent(context).getComponent().getClassName());

        // The manager is made through ReflectionHelpers and is only used to create a
        // PreferenceScreen to hold the two preferences.
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Context.class, context));
        PreferenceScreen screen = manager.createPreferenceScreen(context);
        Preference found = preference(screen, "update", update);
        preference(screen, "missing", "org.example.NO_SUCH_ACTION");

        // With the set-title flag, the preference takes the system activity's component and its
        // label "System update".
        assertTrue(updater.updatePreferenceToSpecificActivityOrRemove(context, screen, "update",
                updater.getUPDATE_PREFERENCE_FLAG_SET_TITLE_TO_MATCHING_ACTIVITY()));
        assertEquals("org.example.system", found.getIntent().getComponent().getPackageName());
        assertEquals("System update", found.getTitle().toString());
        // The made-up action resolves to nothing, so the call returns false with flags 0 and takes
        // the preference off the screen.
        assertFalse(updater.updatePreferenceToSpecificActivityOrRemove(context, screen, "missing", 0));
        assertNull(screen.findPreference("missing"));
    }
}
