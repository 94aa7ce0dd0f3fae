/*
 * Gives fragments a shared action bar. After the subclass inflates its layout, the bar's views are
 * looked up through getContentView and colored from AppTheme, and the fragment subscribes to
 * AppTheme as an Observer. Each theme notification then recolors the bar and calls applyTheme,
 * until onDestroyView unsubscribes.
 */
package de.dorrito.Mall91.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;

import java.util.Observable;
import java.util.Observer;

abstract public class BaseFragmentWithActionBar extends BaseFragment implements Observer {

    protected RelativeLayout actionBar;
    protected ImageView drawerIcon;
    protected ImageView arrowBack;
    protected ImageView searchIcon;
    protected TextView titleTv;

    /**
     * Any lookup may yield null when the layout lacks that id; the search icon and drawer listener
     * are guarded, and nothing is looked up at all if getContentView returns null.
     */
    private void initializeControls() {
        View content = getContentView();
        if (content != null) {
            actionBar = content.findViewById(R.id.custom_actionbar);
            arrowBack = content.findViewById(R.id.arrow_back);
            drawerIcon = content.findViewById(R.id.drawer);
            titleTv = content.findViewById(R.id.title);
            searchIcon = content.findViewById(R.id.search);

            // INVISIBLE rather than GONE keeps the icon's space, so the rest of the bar does not
            // shift.
            if(searchIcon != null)
                searchIcon.setVisibility(View.INVISIBLE);

            if(drawerIcon != null)
                drawerIcon.setOnClickListener((view) -> {
                    // The drawer toggles only when the host is a MainActivity; in any other
                    // activity a tap does nothing.
                    if(getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).toggleDrawer();
                    }
                });
        }

    }

    protected abstract View getContentView();

    protected void setActionBarTheme() {
        final AppTheme currentTheme = getAppTheme();
        // Only actionBar is checked, so a layout that contains the custom action bar must also
        // contain the drawer, back arrow and title views.
        if (actionBar != null) {
            actionBar.setBackgroundColor(currentTheme.colorTitleBar);
            drawerIcon.setColorFilter(currentTheme.colorIcons);
            arrowBack.setColorFilter(currentTheme.colorIcons);
            titleTv.setTextColor(currentTheme.colorText);
        }

    }

    protected AppTheme getAppTheme() {
        return AppTheme.getInstance(getContext());
    }


    /**
     * Must be called after the content view is inflated, since control lookup reads
     * getContentView. The fragment registers itself as an observer here so later theme changes
     * reach update, until onDestroyView.
     */
    protected void initializeActionbarControlsAndApplyTheme() {
        initializeControls();
        setActionBarTheme();
        AppTheme.getInstance(getContext()).addObserver(this);
    }

    /**
     * A screen whose view is gone takes no more theme changes; its views and activity are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppTheme.getInstance(getContext()).deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Runs on each AppTheme notification; the bar is recolored before the subclass's
        // applyTheme.
        setActionBarTheme();
        applyTheme();
    }

}
