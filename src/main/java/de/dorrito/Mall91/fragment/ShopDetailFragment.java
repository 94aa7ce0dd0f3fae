/*
 * Shows the details of one Shop passed in as a serialized argument. onCreate reads the shop back,
 * and onCreateView inflates the layout, sets up the action bar, looks up the views, fills them and
 * applies the theme; both populateData and applyTheme use the view fields, so initializeControls
 * has to run first. populateData fills the texts, shows the nearest upcoming special day or
 * holiday, loads the logo, and sets up the call, website and all-opening-hours actions. When the
 * shop has a center plan link, a WebView is set up with cookies, an extended user agent,
 * JavaScript and a permission policy that grants requests only from the link's own origin.
 * onResume reports the screen to Firebase Analytics.
 */
package de.dorrito.Mall91.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.BaseActivity;
import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.PicassoInitializer;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.imageutils.DynamicImageView;
import de.dorrito.Mall91.model.HeaderFooterInfo;
import de.dorrito.Mall91.model.OpeningHoursInfo;
import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.util.Util;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShopDetailFragment extends BaseFragmentWithActionBar {

    /**
     * Read from the arguments in onCreate; stays null without arguments, and populateData
     * dereferences it.
     */
    private Shop shop;

    private static final String ARG_SHOP = "shop";
    private CardView callBtn;
    private CardView browseButton;
    private TextView tvShopTitle;
    private TextView floor;
    private TextView openingHours;
    private TextView description;
    private TextView tvAllOpeningHours;
    private RelativeLayout itemFooter;
    private ImageView imgPosition;
    private ImageView imgOpeningHours;
    private ImageView imgSpecialDays;
    private View contentView;
    private WebView centerPlanWebview;
    private RelativeLayout layoutSpecialDayInfo;
    private TextView textViewSpecialDayInfo;
    private LinearLayout itemBannerWrapper;
    private DynamicImageView logo;

    public ShopDetailFragment() {
    }

    /**
     * Stores the shop in the argument bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads it back under ARG_SHOP.
     */
    public static ShopDetailFragment newInstance(Shop shop) {
        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SHOP, shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shop = (Shop) getArguments().getSerializable(ARG_SHOP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_shop_detail, container, false);
        // The action bar is set up before the title and back arrow are changed further down.
        initializeActionbarControlsAndApplyTheme();
        // Must come before populateData and applyTheme, which both dereference the view fields
        // assigned here.
        initializeControls();
        populateData(shop);
        applyTheme();
        titleTv.setText(getString(R.string.shops_and_restaurants));
        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener((View v) -> {
            // Back pops this fragment off the host activity's stack.
            mActivity.popFragment();
        });
        return contentView;

    }

    private void initializeControls() {
        logo = contentView.findViewById(R.id.banner);
        itemBannerWrapper=contentView.findViewById(R.id.item_banner_wrapper);
        tvShopTitle = contentView.findViewById(R.id.shop_name);
        floor = contentView.findViewById(R.id.shop_position);
        openingHours = contentView.findViewById(R.id.shop_opening_housrs);
        description = contentView.findViewById(R.id.shop_description);
        callBtn = contentView.findViewById(R.id.call);
        browseButton = contentView.findViewById(R.id.browse);
        itemFooter = contentView.findViewById(R.id.bottom_bar);
        imgPosition = contentView.findViewById(R.id.img_shop_position);
        imgOpeningHours = contentView.findViewById(R.id.img_opening_hours);
        imgSpecialDays = contentView.findViewById(R.id.img_info);
        tvAllOpeningHours = contentView.findViewById(R.id.tvAllOpeningHours);
        layoutSpecialDayInfo = contentView.findViewById(R.id.layout_special_day_info);
        textViewSpecialDayInfo = contentView.findViewById(R.id.shop_special_day_info);
        centerPlanWebview = contentView.findViewById(R.id.centerPlan);

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        AppTheme appTheme = getAppTheme();
        itemFooter.setBackgroundColor(getAppTheme().colorTitleBar);
        floor.setTypeface(Util.getFont(appTheme.bodyWebFont,mActivity));
        openingHours.setTypeface(Util.getFont(appTheme.bodyWebFont,mActivity));
        description.setTypeface(Util.getFont(appTheme.bodyWebFont,mActivity));
        textViewSpecialDayInfo.setTypeface(Util.getFont(appTheme.bodyWebFont,mActivity));
        tvAllOpeningHours.setTextColor(appTheme.getHomeScreenAlternateTextColor());
        // OR-ing adds the underline flag and keeps the paint flags already set.
        tvAllOpeningHours.setPaintFlags(tvAllOpeningHours.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        callBtn.setCardBackgroundColor(getAppTheme().colorHeader);
        browseButton.setCardBackgroundColor(getAppTheme().colorHeader);
        // setImageTintList exists from API 21, so on older versions the three icons keep their own
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgOpeningHours.setImageTintList(ColorStateList.valueOf(getAppTheme().colorHeader));
            imgPosition.setImageTintList(ColorStateList.valueOf(getAppTheme().colorHeader));
            imgSpecialDays.setImageTintList(ColorStateList.valueOf(getAppTheme().colorHeader));
        }

    }

    private void populateData(Shop shop) {
        tvShopTitle.setText(shop.name);
        // Positions are joined with commas, e.g. ["A", "B"] becomes "A,B"; opening hours below get
        // one entry per line.
        floor.setText(StringUtils.join(shop.positionNames, ","));
        openingHours.setText(StringUtils.join(shop.openingHours, "\n"));
        // The description is parsed as HTML, so its markup is rendered rather than shown as text.
        description.setText(Html.fromHtml(shop.description));
        if (shop.openingHoursInfos != null) {
            // Only reached when openingHoursInfos is non-null, which getNextImportantDay requires.
            OpeningHoursInfo.TimingInfo importantDay = getNextImportantDay(shop);
            String openingHoursTxt = "";
            if (importantDay != null) {
                // Both branches produce "date - day name" on one line and either the hours or the
                // "closed" string on the next.
                if (!importantDay.isClosed)
                    openingHoursTxt = String.format("%1s - %2s\n%3s", importantDay.formattedDate, importantDay.dayName, importantDay.openingHours);
                else
                    openingHoursTxt = String.format("%1s - %2s\n%3s", importantDay.formattedDate, importantDay.dayName, getContext().getString(R.string.closed));
                textViewSpecialDayInfo.setText(openingHoursTxt);
                layoutSpecialDayInfo.setVisibility(View.VISIBLE);

            } else {
                // With no upcoming special day or holiday the info block is removed from the
                // layout.
                layoutSpecialDayInfo.setVisibility(View.GONE);
            }
            openingHours.setText(StringUtils.join(shop.openingHours, "\n"));
        }

        // The WebView is set up and loaded only when a plan link is present.
        if (!StringUtils.isEmpty(shop.centerPlanLink)) {
            initializeWebView(shop.centerPlanLink);
        }
        if (!StringUtils.isEmpty(shop.logo)) {
            // A target height of 0 makes Picasso scale the logo to 700 px wide and keep its aspect
            // ratio.
            PicassoInitializer.getPicassoInstance(getContext())
                    .load(shop.logo)
                    .resize(700, 0)
                    .into(logo);
        }
        // INVISIBLE keeps the button's space in the layout, so the bar keeps its arrangement when
        // there is no phone number.
        callBtn.setVisibility(StringUtils.isEmpty(shop.phone) ? View.INVISIBLE : View.VISIBLE);
        callBtn.setOnClickListener((View v) -> {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.phone));
            startActivity(intent);
        });
        browseButton.setVisibility(StringUtils.isEmpty(shop.website) ? View.INVISIBLE : View.VISIBLE);
        browseButton.setOnClickListener((View v) -> {
            // The website opens inside the app as a ContentFragment, titled with the shop name.
            PageTab tab = new PageTab(shop.name, shop.website);
            ((BaseActivity) getActivity()).pushFragment(ContentFragment.newInstance(tab));
        });
        tvAllOpeningHours.setOnClickListener((View v) -> {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Assumes the host is MainActivity; a tap before the header/footer info has loaded
            // opens nothing.
            HeaderFooterInfo headerFooterInfo = mainActivity.viewModel.headerFooterInfoLiveData.getValue();
            if (headerFooterInfo != null)
                mainActivity.pushFragment(OpeningHoursFragment.newInstance(headerFooterInfo.getCentreInfo()));
        });

    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    /**
     * Looks through special hours and then holidays, keeping the entry with the earliest date
     * strictly after now. With a special day two days ahead and a holiday one day ahead, the
     * holiday wins. Past entries and entries exactly at the current instant are skipped, and on a
     * tie the special day stays because the comparison is strict. Returns null if neither list has
     * a future entry.
     */
    private OpeningHoursInfo.TimingInfo getNextImportantDay(Shop shop) {
        Date currentDate = new Date();
        OpeningHoursInfo.TimingInfo mostImportantDay = null;
        if (shop.openingHoursInfos.specialHours != null)
            for (OpeningHoursInfo.TimingInfo special : shop.openingHoursInfos.specialHours) {
                if (special.getDate().getTime() > currentDate.getTime()
                        && (mostImportantDay == null || special.getDate().getTime() < mostImportantDay.getDate().getTime())) {
                    mostImportantDay = special;
                }
            }
        if (shop.openingHoursInfos.holidays != null)
            for (OpeningHoursInfo.TimingInfo holiday : shop.openingHoursInfos.holidays) {
                if (holiday.getDate().getTime() > currentDate.getTime()
                        && (mostImportantDay == null || holiday.getDate().getTime() < mostImportantDay.getDate().getTime())) {
                    mostImportantDay = holiday;
                }
            }
        return mostImportantDay;
    }

    /**
     * Sets up the cookie state before the page is loaded: session cookies are cleared, a cookie is
     * set for the plan link and, on API 21+, third-party cookies are allowed and flushed;
     * CookieSyncManager.sync covers older versions.
     */
    private void initializeWebView(String centerPlanLink) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(centerPlanLink, "Cookie=2");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(centerPlanWebview, true);
            cookieManager.flush();
        }
        cookieSyncManager.sync();

        String dsUserAgent = centerPlanWebview.getSettings().getUserAgentString();
        // The WebView's default user agent gets this suffix and is written to the debug log.
        dsUserAgent += " ECEApp";
        centerPlanWebview.getSettings().setUserAgentString(dsUserAgent);
        Log.d("userAgent", dsUserAgent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) cookieManager.setAcceptThirdPartyCookies(centerPlanWebview, true);
        centerPlanWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The plan WebView is made visible once a page has finished loading.
                centerPlanWebview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
        final Uri centerPlanUri = Uri.parse(centerPlanLink);
        // A permission request, such as for camera or microphone, is granted in full only when its
        // origin has the same scheme, host and port as the plan link; any other origin is denied.
        // PermissionRequest exists from API 21, hence the version check.
        centerPlanWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isSameOrigin(centerPlanUri, request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }
        });

        // JavaScript is switched on before loadUrl so the first page load already runs its
        // scripts.
        centerPlanWebview.getSettings().setJavaScriptEnabled(true);
        centerPlanWebview.loadUrl(centerPlanLink);
        // The cookie is set and synced again after the load has been started.
        cookieManager.setCookie(centerPlanLink, "Cookie=2");

        cookieSyncManager.sync();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        ViewGroup.LayoutParams params = centerPlanWebview.getLayoutParams();
        // The height is set to 1.2 times the screen width on the view's existing layout params,
        // e.g. 1080 px wide gives 1296 px.
        params.height = (int) (width * 1.2);


    }


    /**
     * Returns false when either Uri is null or the expected one has no scheme or host. Scheme and
     * host are compared ignoring case, and ports must be equal. Uri.getPort gives -1 when no port
     * is written, so an origin with an explicit default port does not match a link without one. A
     * null actual scheme or host also fails, because equalsIgnoreCase(null) is false.
     */
    private static boolean isSameOrigin(Uri expected, Uri actual) {
        if (expected == null || actual == null
                || expected.getScheme() == null || expected.getHost() == null) {
            return false;
        }
        return expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the current screen is reported to Firebase Analytics
        // under the name "Shop Detail".
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Shop Detail", null /* class override */);

    }


}
