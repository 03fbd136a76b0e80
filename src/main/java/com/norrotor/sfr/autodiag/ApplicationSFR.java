/*
 * On process start it initializes Firebase and then the shared PubnubSBE, with publish and
 * subscribe keys read from string resources.
 */
package com.norrotor.sfr.autodiag;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.norrotor.pubnub.PubnubSBE;

import timber.log.Timber;

public class ApplicationSFR extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        setupLogger();

        PubnubSBE.init(this, getString(R.string.publicKey), getString(R.string.subscribeKey), true);
    }

    private void setupLogger() {
        FirebaseApp.initializeApp(this);
    }

    /**
     * Timber tree whose log override does nothing with the messages it receives; onCreate does not
     * plant it.
     */
    static class CrashlyticsTree extends Timber.Tree {
        private static final String CRASHLYTICS_KEY_PRIORITY = "priority";
        private static final String CRASHLYTICS_KEY_TAG = "tag";
        private static final String CRASHLYTICS_KEY_MESSAGE = "message";

        @Override
        public void log(int priority, String tag, String message, Throwable t) {
        }
    }
}
