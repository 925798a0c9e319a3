/*
 * Holds the Application in a static that onCreate sets; getInstance returns null before then, for
 * instance during a ContentProvider's onCreate, which runs earlier.
 */
package com.mivorio.dev648448.app709645;

import android.app.Application;

/**
 * The application. Keeps its one instance for code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
