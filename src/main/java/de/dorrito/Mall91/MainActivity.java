package de.dorrito.Mall91;

import android.arch.lifecycle.ViewModelProviders;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import de.dorrito.Mall91.classes.NavigationMenuPageAndTabHelper;
import de.dorrito.Mall91.constant.Constants;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.fragment.ContentFragment;
import de.dorrito.Mall91.fragment.HomeScreenFragment;
import de.dorrito.Mall91.fragment.LivePreviewFragment;
import de.dorrito.Mall91.fragment.SplashFragment;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's start: shows the splash while the content loads, then the home screen; the drawer
 * opens the other screens.
 */
public class MainActivity extends BaseActivity {

    public StartScreenViewModel viewModel;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);

        // The same instance the fragments get from ViewModelProviders.of(getActivity())
        viewModel = ViewModelProviders.of(this).get(StartScreenViewModel.class);
        viewModel.barcodeDetected.observe(this, this::onBarcodeDetected);
        if (savedInstanceState == null) {
            setFragment(SplashFragment.newInstance());
            viewModel.refreshAllLists();
        }
    }

    /**
     * Shows the fragment as the first screen, dropping the screens stacked before it.
     */
    public void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    public HomeScreenFragment getDefaultFragment() {
        return HomeScreenFragment.newInstance(getString(R.string.app_name));
    }

    /**
     * Opens the page tab stored for the key, or for its alternative key, as a content page; the
     * database is read off the main thread.
     */
    public void showTab(String pageKey) {
        NavigationMenuPageAndTabHelper helper = NavigationMenuPageAndTabHelper.getInstance(getApplicationContext());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            PageTab tab = helper.getPageTabByKeyAndAltKey(pageKey, Constants.APISrouceID.MainApi);
            if (tab != null)
                runOnUiThread(() -> openPageTab(tab));
        });
    }

    private void openPageTab(PageTab tab) {
        // The balance inquiry scans the voucher's code instead of showing a page
        if (Constants.PageKeys.PAGE_KEY_BALANCE_INQUIRY.equalsIgnoreCase(tab.key))
            pushFragment(LivePreviewFragment.newInstance());
        else
            pushFragment(ContentFragment.newInstance(tab));
    }

    /**
     * A scanned voucher link inside the balance-inquiry domain opens as a content page.
     */
    private void onBarcodeDetected(String code) {
        if (StringUtils.isEmpty(code) || !code.contains(getString(R.string.guthaben_fragen_domain)))
            return;
        viewModel.barcodeDetected.setValue("");
        pushFragment(ContentFragment.newInstance(new PageTab(Constants.PageKeys.PAGE_KEY_BALANCE_INQUIRY, code)));
    }

    /**
     * The scanner screen waits for the answer to its camera permission request here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewModel.permissionsChanged.setValue(permissions);
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
}
