/*
 * Resolves an intent to an activity belonging to a system-image app and pins the intent to that
 * exact activity. Both methods walk the queryIntentActivities results in order and stop at the
 * first app whose flags include FLAG_SYSTEM. systemUpdateIntent does this for the system update
 * settings action and returns an explicit intent, or null.
 * updatePreferenceToSpecificActivityOrRemove does it for a preference's own intent, replacing that
 * intent and optionally the title. Otherwise it removes the preference.
 */
package com.norrotor.healthcheck.activity.check_update

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.preference.PreferenceGroup

class CheckUpdater {

    /**
     * This is a bit tested against the flags argument; passing 0 keeps the preference's existing
     * title.
     */
    val UPDATE_PREFERENCE_FLAG_SET_TITLE_TO_MATCHING_ACTIVITY = 1

    private val KEY_SYSTEM_UPDATE_SETTINGS = "system_update_settings"

    fun systemUpdateIntent(context: Context): Intent? {
        val intent = Intent()
        intent.setAction("android.settings.SYSTEM_UPDATE_SETTINGS")
        val pm = context.packageManager
        val aInfoList = pm.queryIntentActivities(intent, 0)
        val aInfoListSize = aInfoList.size
        for (i in 0 until aInfoListSize) {
            val riContainer = aInfoList[i]
            // The mask tests only the FLAG_SYSTEM bit, so other flag bits do not matter.
            if ((riContainer.activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                return Intent()
                    .setClassName(
                        riContainer.activityInfo.packageName,
                        riContainer.activityInfo.name
                    )
            }
        }

        return null
    }


    fun updatePreferenceToSpecificActivityOrRemove(context: Context,
                                                   parentPreferenceGroup: PreferenceGroup,
                                                   preferenceKey: String,
                                                   flags: Int = UPDATE_PREFERENCE_FLAG_SET_TITLE_TO_MATCHING_ACTIVITY): Boolean {
        // A missing key returns false without removing anything.
        val preference = parentPreferenceGroup.findPreference(preferenceKey) ?: return false

        val intent = preference.intent
        if (intent != null) {
            // Find the activity that is in the system image
            val pm = context.packageManager
            val list = pm.queryIntentActivities(intent, 0)
            val listSize = list.size
            for (i in 0 until listSize) {
                val resolveInfo = list[i]
                // Infix `and` binds tighter than `!=`, so this is the same (flags and FLAG_SYSTEM)
                // != 0 test as in systemUpdateIntent.
                if (resolveInfo.activityInfo.applicationInfo.flags
                    and ApplicationInfo.FLAG_SYSTEM != 0
                ) {

                    // Replace the intent with this specific activity
                    preference.setIntent(
                        Intent().setClassName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name
                        )
                    )
                    if ((UPDATE_PREFERENCE_FLAG_SET_TITLE_TO_MATCHING_ACTIVITY and flags) != 0) {
                        preference.title = resolveInfo.loadLabel(pm)
                    }
                    return true
                }
            }
        }

        // This is reached when the preference has no intent or no system activity matched.
        parentPreferenceGroup.removePreference(preference)
        return false
    }

}
