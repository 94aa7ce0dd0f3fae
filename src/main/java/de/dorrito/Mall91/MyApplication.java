package de.dorrito.Mall91;

import android.app.Application;

/**
 * The application; gives code without a context of its own access to the app's resources.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Null until onCreate has run; set once for the process.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
