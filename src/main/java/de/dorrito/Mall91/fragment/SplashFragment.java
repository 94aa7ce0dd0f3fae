/*
 * Shows the splash layout while a Timer checks, on its own background thread, whether the app
 * content has finished loading. Once it has, the task switches the hosting MainActivity to its
 * default fragment on the UI thread. The timer is created in onCreate and cancelled in onDestroy,
 * so polling stops if the splash is destroyed first.
 */
package de.dorrito.Mall91.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.util.SettingsUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashFragment extends BaseFragment {
    protected int layoutId = R.layout.fragment_detail;
    private Timer timer;

    public SplashFragment() {
    }

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timer = new Timer();
        MyTimerTask myTimerTask = new MyTimerTask();
        // The first check runs after 2000 ms and then every 1000 ms until content is ready or
        // this splash is destroyed.
        timer.schedule(myTimerTask, 2000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling discards scheduled runs, but a run already in progress can still finish.
        timer.cancel();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_splash_screen, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(mActivity, "Splash", null);
    }

    // Polls until content is loaded, then switches to the default fragment
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // While mActivity is null or content is not ready, this tick does nothing and the next
            // tick, 1000 ms later, checks again.
            if (mActivity != null && SettingsUtil.getIsContentLoaded(mActivity)) {
                // Cancelling before posting to the UI thread means the fragment switch is posted
                // at most once.
                this.cancel();
                mActivity.runOnUiThread(() -> {
                    // The cast assumes the host is MainActivity; any other host throws
                    // ClassCastException here, on the UI thread.
                    MainActivity activity = (MainActivity) mActivity;
                    activity.setFragment(activity.getDefaultFragment());
                });
            }
        }
    }
}
