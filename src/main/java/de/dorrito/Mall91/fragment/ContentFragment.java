/*
 * Shows one content page under a title bar with a back arrow. newInstance stores the title and
 * either a URL (from a PageTab) or an HTML body in the arguments. onCreateView loads that into a
 * JavaScript-enabled WebView, wrapping HTML with a font header built from the current AppTheme.
 * The screen name is reported to Firebase Analytics on each resume.
 */
package de.dorrito.Mall91.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.util.Util;

/**
 * A content page: a page tab's URL, or a page's HTML, in a web view under its title.
 */
public class ContentFragment extends BaseFragmentWithActionBar {

    /**
     * Root of the inflated layout, null until onCreateView runs; applyTheme dereferences it, so
     * applyTheme must not be called before then.
     */
    private View contentView;
    /**
     * Read from the arguments in onCreateView and reused as the analytics screen name in onResume.
     */
    private String title;

    public static ContentFragment newInstance(PageTab tab) {
        return newInstance(tab.title, "url", tab.url);
    }

    public static ContentFragment newInstance(String title, String html) {
        return newInstance(title, "html", html);
    }

    /**
     * Only one of the keys url or html is set; onCreateView tells them apart by which one is
     * present.
     */
    private static ContentFragment newInstance(String title, String key, String value) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString(key, value);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_content, container, false);
        initializeActionbarControlsAndApplyTheme();
        // Needs contentView, so it comes after the inflate.
        applyTheme();

        title = getArguments().getString("title");
        titleTv.setText(title);
        arrowBack.setVisibility(View.VISIBLE);
        // Pops via the activity held by BaseFragment, which is set while the fragment is attached.
        arrowBack.setOnClickListener(view -> mActivity.popFragment());

        WebView webView = contentView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        // An html argument wins; without one, the url argument is loaded.
        String html = getArguments().getString("html");
        if (html != null) {
            AppTheme appTheme = getAppTheme();
            // With the asset base URL, relative references in the page resolve inside the app's
            // assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/",
                    Util.getFontHeader(appTheme.headlineWebFont, appTheme.bodyWebFont) + "<body>" + html + "</body></html>",
                    "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(getArguments().getString("url"));
        }
        return contentView;
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    public void applyTheme() {
        contentView.setBackgroundColor(getAppTheme().colorBackground);
    }

    @Override
    public void onResume() {
        super.onResume();
        // title is set in onCreateView, which runs before onResume.
        FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(mActivity, title, null);
    }
}
