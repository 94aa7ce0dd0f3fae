package de.dorrito.Mall91;

import android.arch.lifecycle.ViewModelProviders;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.NavigationMenuHelper;
import de.dorrito.Mall91.classes.NavigationMenuPageAndTabHelper;
import de.dorrito.Mall91.constant.Constants;
import de.dorrito.Mall91.db.CenterDB;
import de.dorrito.Mall91.db.entity.ContentPage;
import de.dorrito.Mall91.db.entity.DataPage;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.fragment.BlogEntryListFragment;
import de.dorrito.Mall91.fragment.CenterInfoFragment;
import de.dorrito.Mall91.fragment.ContentFragment;
import de.dorrito.Mall91.fragment.HomeScreenFragment;
import de.dorrito.Mall91.fragment.LivePreviewFragment;
import de.dorrito.Mall91.fragment.SplashFragment;
import de.dorrito.Mall91.model.EventNotificationData;
import de.dorrito.Mall91.model.HeaderFooterInfo;
import de.dorrito.Mall91.util.SettingsUtil;
import de.dorrito.Mall91.util.Util;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's start: shows the splash while the content loads, then the home screen; the drawer
 * opens the other screens.
 */
public class MainActivity extends BaseActivity implements Observer {
    // The extras of a notification that names an event
    public static final String EXTRA_EVENT_UID = "uid";
    /**
     * A notification's event is passed on only when both extras are present and the activity
     * starts fresh, not when it is recreated.
     */
    public static final String EXTRA_EVENT_TYPE = "type";

    // The drawer items that stand for page keys, and their keys
    private static final int[] PAGE_MENU_IDS = {R.id.nav_services, R.id.nav_centerplan, R.id.nav_lageplan,
            R.id.nav_offers, R.id.nav_products, R.id.nav_vouchers, R.id.nav_vouchers_alt, R.id.nav_balance_inquiry,
            R.id.nav_digital_mall, R.id.nav_rights, R.id.nav_data_protection};
    /**
     * Matched to PAGE_MENU_IDS by position and read up to that array's length, so both arrays must
     * keep the same length and order.
     */
    private static final String[] PAGE_MENU_KEYS = {Constants.PageKeys.PAGE_KEY_SERVICES,
            Constants.PageKeys.PAGE_KEY_CENTER_PLAN, Constants.PageKeys.PAGE_KEY_LAGE_PLAN,
            Constants.PageKeys.PAGE_KEY_OFFERS, Constants.PageKeys.PAGE_KEY_PRODUCTS,
            Constants.PageKeys.PAGE_KEY_CENTERGUTSCHEIN, Constants.PageKeys.PAGE_KEY_GUTSCHEIN,
            Constants.PageKeys.PAGE_KEY_BALANCE_INQUIRY, Constants.PageKeys.PAGE_KEY_DIGITAL_MALL,
            Constants.PageKeys.PAGE_KEY_RIGHTS, Constants.PageKeys.PAGE_KEY_DATA_PROTECTION};

    public StartScreenViewModel viewModel;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private final NavigationMenuHelper menuHelper = new NavigationMenuHelper();
    // The alert of the last failed load, shown once the loads running with it have ended
    private int pendingAlert = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Returning true marks the tapped item as selected; the drawer closes after every choice.
        navigationView.setNavigationItemSelectedListener(item -> {
            onDrawerItemSelected(item);
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });
        // AppTheme keeps its observers until deleteObserver in onDestroy; both calls have to stay
        // paired.
        AppTheme.getInstance(this).addObserver(this);
        applyDrawerTheme();

        // The same instance the fragments get from ViewModelProviders.of(getActivity())
        viewModel = ViewModelProviders.of(this).get(StartScreenViewModel.class);
        viewModel.barcodeDetected.observe(this, this::onBarcodeDetected);
        // The drawer is built from what the last start stored, and again once the new contents are in
        viewModel.appContentsStored.observe(this, stored -> buildDrawer());
        // Null is what onLoadFailed writes back after consuming an error, so it must not count as
        // a failure.
        viewModel.apiError.observe(this, error -> {
            if (error != null)
                onLoadFailed(Constants.TranslationKeys.TLN_KEY_ALERT_CONNECTION);
        });
        viewModel.errorMessage.observe(this, message -> {
            if (message != null)
                onLoadFailed(Constants.TranslationKeys.TLN_KEY_ALERT_GENERAL);
        });
        // Each change of the loading state tries again to show an alert that waited for the loads
        // to end.
        viewModel.isAnythingLoading.observe(this, loading -> showPendingAlert());
        // Only on a fresh start: after recreation the fragment manager restores the screens and
        // the view model keeps its data, so there is no splash and no reload.
        if (savedInstanceState == null) {
            String eventUid = getIntent().getStringExtra(EXTRA_EVENT_UID);
            String eventType = getIntent().getStringExtra(EXTRA_EVENT_TYPE);
            if (eventUid != null && eventType != null)
                viewModel.eventNotificationDataMutableLiveData.setValue(new EventNotificationData(eventUid, eventType));
            setFragment(SplashFragment.newInstance());
            viewModel.refreshAllLists();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppTheme.getInstance(this).deleteObserver(this);
    }

    /**
     * Shows the fragment as the first screen, dropping the screens stacked before it.
     */
    public void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every entry, the first included, so back from the new screen leaves the activity;
        // the new screen is not on the back stack itself.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    public HomeScreenFragment getDefaultFragment() {
        return HomeScreenFragment.newInstance(getString(R.string.app_name));
    }

    /**
     * Opens the page tab stored for the key, or for its alternative key (see openPageTab); the
     * database is read off the main thread.
     */
    public void showTab(String pageKey) {
        NavigationMenuPageAndTabHelper helper = NavigationMenuPageAndTabHelper.getInstance(getApplicationContext());
        // Runs on the shared AsyncTask pool; when no tab is stored for either key, nothing opens.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            PageTab tab = helper.getPageTabByKeyAndAltKey(pageKey, Constants.APISourceID.MainApi);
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
        // Any code that contains the domain text anywhere passes; empty codes, including the ""
        // set below, return here.
        if (StringUtils.isEmpty(code) || !code.contains(getString(R.string.guthaben_fragen_domain)))
            return;
        // Cleared before the push so the observer, called again with the last value on
        // re-subscription, does not open the page twice.
        viewModel.barcodeDetected.setValue("");
        pushFragment(ContentFragment.newInstance(new PageTab(Constants.PageKeys.PAGE_KEY_BALANCE_INQUIRY, code)));
    }

    /**
     * The scanner screen waits for the answer to its camera permission request here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the requested permissions go on, not grantResults; observers have to check the
        // grant themselves.
        viewModel.permissionsChanged.setValue(permissions);
    }

    /**
     * Maps the page-key items to the page tabs (or data pages) stored for their keys, hiding those
     * without one, and adds the child page tabs and content pages as indented sub items. The
     * database is read off the main thread, the menu changed on it.
     */
    private void buildDrawer() {
        NavigationMenuPageAndTabHelper pageHelper = NavigationMenuPageAndTabHelper.getInstance(getApplicationContext());
        CenterDB db = CenterDB.getInstance(this);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            int count = PAGE_MENU_IDS.length;
            PageTab[] tabs = new PageTab[count];
            DataPage[] dataPages = new DataPage[count];
            List<List<PageTab>> childTabs = new ArrayList<>();
            List<List<ContentPage>> contentPages = new ArrayList<>();
            // The "tab " and "data " prefixes keep a page tab and a data page with the same key
            // apart.
            Set<String> shownPages = new HashSet<>();
            for (int i = 0; i < count; i++) {
                tabs[i] = pageHelper.getPageTabByKeyAndAltKey(PAGE_MENU_KEYS[i], Constants.APISourceID.MainApi);
                // A data page is looked up only when no tab exists, so a tab always wins.
                if (tabs[i] == null)
                    dataPages[i] = pageHelper.getDataPageByKeyAndAltKey(PAGE_MENU_KEYS[i]);
                // Two keys can find one page: an item whose page an earlier item shows stays hidden
                if (tabs[i] != null && !shownPages.add("tab " + tabs[i].key))
                    tabs[i] = null;
                else if (dataPages[i] != null && !shownPages.add("data " + dataPages[i].key))
                    dataPages[i] = null;
                // Children are read for every item, but only added below items that are shown.
                childTabs.add(pageHelper.getChildPageTabByKeyAndAltKey(PAGE_MENU_KEYS[i], Constants.APISourceID.MainApi));
                contentPages.add(db.contentPageDao().getContentPagesByParentKey(PAGE_MENU_KEYS[i]));
            }
            runOnUiThread(() -> {
                // Reset first: buildDrawer runs at every store of the contents, and each run maps
                // all items anew.
                menuHelper.resetGeneratedMenus(this);
                for (int i = 0; i < count; i++) {
                    // An item with neither page also takes this branch, with a null tab.
                    if (tabs[i] != null || dataPages[i] == null)
                        menuHelper.mapNavMenuToPageTab(this, PAGE_MENU_IDS[i], tabs[i]);
                    else
                        menuHelper.mapNavMenuToDataTab(this, PAGE_MENU_IDS[i], dataPages[i]);
                    // No sub items are added below an item that has no page.
                    if (tabs[i] == null && dataPages[i] == null)
                        continue;
                    MenuItem parent = menuHelper.getMenuItem(this, PAGE_MENU_IDS[i]);
                    for (PageTab child : childTabs.get(i))
                        menuHelper.indentNavMenu(menuHelper.addAndMapNavSubMenuToPageTab(this, parent, child));
                    for (ContentPage page : contentPages.get(i))
                        menuHelper.indentNavMenu(menuHelper.addAndMapNavSubMenuToContentPage(this, parent, page));
                }
            });
        });
    }

    private void onDrawerItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            setFragment(getDefaultFragment());
        } else if (id == R.id.nav_blog) {
            pushFragment(BlogEntryListFragment.newInstance(getString(R.string.blog)));
        } else if (id == R.id.nav_center_info) {
            // Until the header and footer info has loaded, this item only closes the drawer.
            HeaderFooterInfo info = viewModel.headerFooterInfoLiveData.getValue();
            if (info != null)
                pushFragment(CenterInfoFragment.newInstance(item.getTitle().toString(), info.getCentreInfo()));
        } else {
            // Other items carry their page as tag; an item whose tag is none of the three page
            // types only closes the drawer.
            Object page = menuHelper.getMenuTag(item);
            if (page instanceof PageTab) {
                openPageTab((PageTab) page);
            } else if (page instanceof DataPage) {
                pushFragment(ContentFragment.newInstance(((DataPage) page).title, ((DataPage) page).body));
            } else if (page instanceof ContentPage) {
                pushFragment(ContentFragment.newInstance(((ContentPage) page).title, ((ContentPage) page).content));
            }
        }
    }

    /**
     * The drawer takes the title bar's colours of the theme.
     */
    private void applyDrawerTheme() {
        AppTheme appTheme = AppTheme.getInstance(this);
        navigationView.setBackgroundColor(appTheme.colorTitleBar);
        navigationView.setItemTextColor(appTheme.colorStateList);
        navigationView.setItemIconTintList(appTheme.tintColorStateList);
    }

    @Override
    public void update(Observable o, Object arg) {
        applyDrawerTheme();
    }

    private void onLoadFailed(int alertId) {
        // Consumed here, so a failure is shown once and not again to a new observer
        viewModel.apiError.setValue(null);
        viewModel.errorMessage.setValue(null);
        // A connection failure outweighs an error answer in the same round of loads
        if (pendingAlert != Constants.TranslationKeys.TLN_KEY_ALERT_CONNECTION)
            pendingAlert = alertId;
        // Shows now if nothing is loading; otherwise the isAnythingLoading observer shows it once
        // the loads end.
        showPendingAlert();
    }

    /**
     * Shows one alert for the failures of a round of loads, once they have all ended, worded by the
     * server's alerts where they are stored.
     */
    private void showPendingAlert() {
        // 0 means no alert is waiting, so neither alert key may be 0; a loading state of null
        // counts as idle.
        if (pendingAlert == 0 || Boolean.TRUE.equals(viewModel.isAnythingLoading.getValue()))
            return;
        boolean connection = pendingAlert == Constants.TranslationKeys.TLN_KEY_ALERT_CONNECTION;
        // Cleared before showing, so the next round of loads starts without one. Example: a
        // connection failure and an error answer in one round give one connection alert.
        pendingAlert = 0;
        String title = connection
                ? SettingsUtil.getTranslation(this, Constants.TranslationKeys.TLN_KEY_CONNECTION_ERROR_TITLE, getString(R.string.error_connection_title))
                : SettingsUtil.getTranslation(this, Constants.TranslationKeys.TLN_KEY_GENERAL_ERROR_TITLE, getString(R.string.error_general_title));
        String message = connection
                ? SettingsUtil.getTranslation(this, Constants.TranslationKeys.TLN_KEY_CONNECTION_ERROR_MESSAGE, getString(R.string.error_connection_message))
                : SettingsUtil.getTranslation(this, Constants.TranslationKeys.TLN_KEY_GENERAL_ERROR_MESSAGE, getString(R.string.error_general_message));
        Util.showAlertMessage(this, title, message, null);
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only then pops a screen or leaves.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
}
