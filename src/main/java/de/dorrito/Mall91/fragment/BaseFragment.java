package de.dorrito.Mall91.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import de.dorrito.Mall91.BaseActivity;

/**
 * A screen of the app; mActivity is the activity while the fragment is attached, else null.
 */
public class BaseFragment extends Fragment {
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment holds no activity. Callers must allow for null.
        mActivity = null;
    }

    /**
     * Applies the current AppTheme to the screen's own views.
     */
    public void applyTheme() {
    }
}
