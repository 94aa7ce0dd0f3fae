/*
 * Shows one news or event item in a detail screen and lets the user share it or add it to the
 * device calendar. A NewsEvents object travels in the fragment's argument Bundle, is read back in
 * onCreateView, and populateData fills the action bar title, the banner, the text views and a
 * WebView body from it. When the item has an iCal address, the detail button starts a
 * DownloadFileFromURL task that copies the file into the cache directory.
 * parseICalFileAndCreateEvent then reads that file, parses its start and end times, and opens the
 * calendar insert screen. onResume reports an analytics screen name that is chosen from the item's
 * status.
 */
package de.dorrito.Mall91.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.PicassoInitializer;
import de.dorrito.Mall91.model.CalendarEventInfo;
import de.dorrito.Mall91.model.NewsEvents;
import de.dorrito.Mall91.util.CalendarUtil;
import de.dorrito.Mall91.util.Util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * The type News event detail fragment.
 */

public class EventDetailFragment extends BaseFragmentWithActionBar {
    private static final String TAG = "EventDetailFragment";
    private TextView itemName;
    private TextView itemSender;
    private TextView itemDate;
    private View contentView;
    private TextView share;
    private ImageView imageShare;
    private LinearLayout layoutShare;
    private ImageView banner;
    private TextView subTitle;
    private LinearLayout layoutEventDetailBtn;
    private ProgressBar progressBar;
    private Button eventDetailBtn;
    private CardView cardEventDetailBtn;
    /**
     * Optional heading override taken from the arguments; it is null after the one-argument
     * factory, and then the item's own title is shown.
     */
    private String title = null;
    /**
     * Item kept from onCreateView so onResume can choose the analytics screen name; onResume
     * returns early while it is null.
     */
    private NewsEvents currentNewsEvent;

    /**
     * New Instance of the fragment
     *
     * @param newsEvents the news events
     * @return the event detail fragment
     */
    public static EventDetailFragment newInstance(NewsEvents newsEvents) {
        // Stores the item under the "events" key that onCreateView reads back; no "title" key is
        // written, so getString returns null and populateData falls back to the item's title.
        Bundle args = new Bundle();
        args.putSerializable("events", newsEvents);
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but it also stores a heading that populateData shows in
     * place of the item's title when that heading is not empty.
     */
    public static EventDetailFragment newInstance(String title, NewsEvents newsEvents) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("events", newsEvents);
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.event_detail_layout_2, container, false);
        // Arguments must have been set by one of the newInstance factories, since getArguments()
        // is dereferenced without a check.
        NewsEvents newsEvents = (NewsEvents) getArguments().getSerializable("events");
        title = getArguments().getString("title");
        currentNewsEvent = newsEvents;

        initializeActionbarControlsAndApplyTheme();
        // initializeControls must run before applyTheme and populateData, because both read the
        // view fields it assigns.
        initializeControls();
        applyTheme();

        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener(view -> mActivity.popFragment());

        populateData(newsEvents);
        // The button and its layout are shown only when the item has an iCal address; populateData
        // hides them for an empty address as well, so both checks agree.
        if (StringUtils.isEmpty(newsEvents.getiCalUri())) {
            eventDetailBtn.setVisibility(View.GONE);
            layoutEventDetailBtn.setVisibility(View.GONE);
        } else {
            eventDetailBtn.setVisibility(View.VISIBLE);
            layoutEventDetailBtn.setVisibility(View.VISIBLE);
        }
        eventDetailBtn.setOnClickListener(view -> {
            try {
                // A new task is created on each click, because an AsyncTask instance can be
                // executed only once.
                new DownloadFileFromURL().execute(newsEvents.getiCalUri());
            } catch (Exception e) {
                Toast.makeText(contentView.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        return contentView;
    }

    /**
     * Finds every view this fragment works with in the inflated layout, so it must run after
     * contentView has been inflated.
     */
    public void initializeControls() {

        progressBar = contentView.findViewById(R.id.progress_bar);

        itemName = contentView.findViewById(R.id.item_name);
        itemSender = contentView.findViewById(R.id.item_sender);
        itemDate = contentView.findViewById(R.id.item_date);

        share = contentView.findViewById(R.id.share);
        imageShare = contentView.findViewById(R.id.img_share);
        layoutShare = contentView.findViewById(R.id.layout_share);

        subTitle = contentView.findViewById(R.id.subtitle);

        layoutEventDetailBtn = contentView.findViewById(R.id.layout_event_detail_btn);
        eventDetailBtn = contentView.findViewById(R.id.event_detail_btn);

        banner = contentView.findViewById(R.id.banner);

        cardEventDetailBtn = contentView.findViewById(R.id.card_event_detail_btn);

        ImageView imageViewSearch = contentView.findViewById(R.id.search);
        // INVISIBLE hides the search icon while it keeps its space in the layout.
        imageViewSearch.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    /**
     * Colors the calendar button card with the theme header color, sets the headline font on the
     * item name, and sets the body font on the sender, the date and the share label.
     */
    @Override
    public void applyTheme() {
        AppTheme appTheme = getAppTheme();
        cardEventDetailBtn.setCardBackgroundColor(appTheme.colorHeader);

        itemName.setTypeface(Util.getFont(appTheme.headlineWebFont, mActivity));
        itemSender.setTypeface(Util.getFont(appTheme.bodyWebFont, mActivity));
        itemDate.setTypeface(Util.getFont(appTheme.bodyWebFont, mActivity));
        share.setTypeface(Util.getFont(appTheme.bodyWebFont, mActivity));

        // setImageTintList exists only from API 21, so on older devices the share icon keeps its
        // untinted look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageShare.setImageTintList(ColorStateList.valueOf(getAppTheme().colorHeader));
        }
    }

    /**
     * Fills every view from the item; a null item leaves the views as they were inflated.
     */
    private void populateData(NewsEvents newsEvents) {

        if (newsEvents != null) {

            // A non-empty title argument takes precedence; otherwise the item's own title goes
            // into the action bar.
            if (!StringUtils.isEmpty(title))
                titleTv.setText(title);
            else
                titleTv.setText(newsEvents.getTitle());

            // A banner is shown only for the "events" status. It falls back to the teaser image
            // when the main image is empty, and loads nothing when both are empty (Picasso throws
            // on an empty path). Any other status hides the banner entirely.
            if (newsEvents.getStatus().equalsIgnoreCase("events")) {
                if (!StringUtils.isEmpty(newsEvents.getImage())) {
                    PicassoInitializer.getPicassoInstance(getContext()).load(newsEvents.getImage()).into(banner);
                } else if (!StringUtils.isEmpty(newsEvents.getTeaserImage())) {
                    PicassoInitializer.getPicassoInstance(getContext()).load(newsEvents.getTeaserImage()).into(banner);
                }

            } else {
                banner.setVisibility(View.GONE);
            }
            // Null title, sender and date are replaced by empty strings, while the subtitle is
            // passed through as it is.
            itemName.setText(newsEvents.getTitle() != null ? newsEvents.getTitle() : "");
            itemSender.setText(newsEvents.getSender() != null ? newsEvents.getSender() : "");
            itemDate.setText(newsEvents.getDate() != null ? newsEvents.getDate() : "");
            subTitle.setText(newsEvents.getSubTitle());
            WebView body = contentView.findViewById(R.id.body);
            body.setVerticalScrollBarEnabled(false);
            body.setHorizontalScrollBarEnabled(false);
            // With the wide viewport on and overview mode off, the page's own viewport width
            // applies instead of the page being zoomed out to fit the screen.
            body.getSettings().setLoadWithOverviewMode(false);
            body.getSettings().setUseWideViewPort(true);
            body.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            body.setWebChromeClient(new WebChromeClient());
            // Links clicked in the body load inside this same WebView through
            // MyCustomWebViewClient.
            body.setWebViewClient(new MyCustomWebViewClient());

            if (StringUtils.isEmpty(newsEvents.getiCalUri())) {
                layoutEventDetailBtn.setVisibility(View.GONE);
                eventDetailBtn.setVisibility(View.GONE);
            }
            // Sends the item's title as the subject and its link as the text through the system
            // chooser.
            layoutShare.setOnClickListener(v -> {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, newsEvents.getTitle());
                share.putExtra(Intent.EXTRA_TEXT, newsEvents.getLink());
                startActivity(Intent.createChooser(share, "Share with"));
            });

            AppTheme appTheme = getAppTheme();

            // Builds the page by concatenation: the font header markup, then the subtitle, a
            // newline, the description and a closing html tag; the asset base URL lets relative
            // references resolve to files under the app's assets.
            body.loadDataWithBaseURL("file:///android_asset/", Util.getFontHeader(appTheme.headlineWebFont, appTheme.bodyWebFont) + newsEvents.getSubTitle() + "\n" + newsEvents.getDescription() + "</html>", "text/html", "utf-8", null);
        }

    }

    /**
     * Copies the resource at link into temp.ics in the cache directory and returns the absolute
     * path of that file. It returns an empty string when the URL is malformed or an I/O or
     * security error occurs. It runs on the task's background thread because it performs network
     * I/O.
     */
    public String downloadFiles(String link) {
        try {
            URL url = new URL(link);

            InputStream is = url.openStream();
            DataInputStream dis = new DataInputStream(is);
            FileOutputStream fos = null;
            try {
                byte[] buffer = new byte[1024];
                int length;

                // A single fixed file name is reused, so each download replaces the file from the
                // previous one.
                File file = new File(contentView.getContext().getCacheDir() + "/" + "temp" + ".ics");

                if (!file.exists()) {
                    file.createNewFile();
                }
                // output stream to write file
                fos = new FileOutputStream(file);
                // Copies the data in chunks of up to 1024 bytes until read returns -1 at the end
                // of the stream; for example, a 3000-byte body could arrive as two full reads and
                // one of 952 bytes.
                while ((length = dis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }

                // The finally block closes the streams before this path reaches the caller.
                return file.getAbsolutePath();
            } finally {
                // Both streams are closed whether the copy succeeds or fails
                dis.close();
                if (fos != null)
                    fos.close();
            }
        } catch (MalformedURLException mue) {
            Log.e("SYNC getUpdate", "malformed url error", mue);
        } catch (IOException ioe) {
            Log.e("SYNC getUpdate", "io error", ioe);
        } catch (SecurityException se) {
            Log.e("SYNC getUpdate", "security error", se);
        }

        // An empty string signals failure, and onPostExecute skips parsing when it gets one.
        return "";
    }

    /**
     * Reads the whole file as text through convertStreamToString; any exception reaches
     * parseICalFileAndCreateEvent, which turns it into its generic error.
     */
    public String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }

    /**
     * Reads the stream line by line in the platform default charset and appends "\n" after every
     * line, so "\r\n" endings become "\n" and any non-empty result ends with a newline; an empty
     * stream gives an empty string.
     */
    public String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Reads the downloaded file, extracts the event fields with CalendarUtil, and opens the
     * calendar app's insert screen prefilled with them. Any failure, including a date parse error,
     * is logged and rethrown as a generic exception whose message onPostExecute shows in a toast.
     */
    private boolean parseICalFileAndCreateEvent(String filePath) throws Exception {
        try {
            String iCal = getStringFromFile(filePath);
            CalendarEventInfo evInfo = CalendarUtil.getCalendarEventInfo(iCal);

            // Matches the date-time form of iCal values such as "20240131T183000". A value
            // without a zone is read in the device's default time zone; a trailing "Z" (not part
            // of the pattern) marks a UTC time, read in UTC.
            SimpleDateFormat iCalFormatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
            // Only the start value is checked for the suffix; the end value is parsed with the
            // same formatter, and therefore in the same zone.
            if (evInfo.dtstart.endsWith("Z"))
                iCalFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            // parse stops at the end of the pattern, so a trailing "Z" is left unread; a value
            // ending in "T183000Z" becomes 18:30 UTC.
            Date startDate = iCalFormatter.parse(evInfo.dtstart);
            Date endDate = iCalFormatter.parse(evInfo.dtend);

            // Times are passed as epoch milliseconds, which is the unit the calendar insert extras
            // take.
            Intent calIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime())
                    .putExtra(CalendarContract.Events.TITLE, evInfo.title)
                    .putExtra(CalendarContract.Events.DESCRIPTION, evInfo.description)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, evInfo.location)
                    .putExtra(CalendarContract.Events.ORGANIZER, evInfo.organizer);

            // The iCal UID is added under the key "uid2445" only when it is present.
            if (!StringUtils.isEmpty(evInfo.uid))
                calIntent.putExtra("uid2445", evInfo.uid);
            startActivity(calIntent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Log.e(TAG, e.getStackTrace().toString());
            throw new Exception("Error parsing iCal File");
        }
        return true;
    }

    /**
     * Downloads the iCal file on a background thread, then hands it to parseICalFileAndCreateEvent
     * on the main thread; the progress bar is visible from onPreExecute until onPostExecute.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Holds the path set in doInBackground; onPostExecute reads this field rather than its
         * result parameter.
         */
        String filePath = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Only the first URL argument is used.
                filePath = downloadFiles(f_url[0]);
                return filePath;
            } catch (Exception e) {
                Toast.makeText(contentView.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            // An empty path means downloadFiles failed, so nothing is parsed and only the progress
            // bar is hidden.
            if (!StringUtils.isEmpty(filePath)) {
                try {
                    parseICalFileAndCreateEvent(filePath);
                } catch (Exception e) {
                    Toast.makeText(contentView.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Keeps link navigation inside the body WebView; returning true tells the WebView that the
     * load has been handled here.
     */
    private class MyCustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentNewsEvent == null)
        {
            return;
        }
        String screenName = null;
        if (currentNewsEvent.getStatus().equalsIgnoreCase("Events")) {
            screenName = "Event Detail";
        } else if (currentNewsEvent.getStatus().equalsIgnoreCase("News")) {
            screenName = "News Detail";
        } else if (currentNewsEvent.getStatus().equalsIgnoreCase("Offers")) {
            screenName = "Angebot Detail";
        } else if (currentNewsEvent.getStatus().equalsIgnoreCase("ContentTeasers")) {
            screenName = "Teaser Detail";
        } else if (currentNewsEvent.getStatus().equalsIgnoreCase("Coupons")) {
            screenName = "Coupon Detail";
        }
        if (screenName != null) {
            final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), screenName, null);
        }
    }
}
