/*
 * Builds the home screen: a stage image, the centre name, opening hours with a teaser line, a grid
 * of cards that open other screens or tabs, a short list of top teasers and a list of current
 * posts. onCreateView inflates the layout, looks up and themes the views, then takes the
 * StartScreenViewModel shared at activity scope and observes its LiveData, so each list, the
 * loading flag and the header data redraw their own part of the screen. Taps on either list go
 * through showEventOrCoupon, which picks a content page or a detail screen from the post's status.
 * A pending push notification opens its post once both the notification and the full post list are
 * present, and triggers one reload of the matching kind.
 */
package de.dorrito.Mall91.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.NewsAdapter;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.PicassoInitializer;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.model.CentreInfo;
import de.dorrito.Mall91.model.EventNotificationData;
import de.dorrito.Mall91.model.HeaderFooterInfo;
import de.dorrito.Mall91.model.NewsEvents;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment shown under the activity's action bar; it also receives row taps from the current-posts
 * adapter through onItemClicked.
 */
public class HomeScreenFragment extends BaseFragmentWithActionBar implements NewsAdapter.OnEventClickListener {

    private ProgressBar progressBar;
    private View contentView;
    private ImageView backIcon;
    private ImageView drawerIcon;
    private ImageView searchIcon;
    private ImageView stageImage;
    private RecyclerView recyclerViewAllEvents;
    private RecyclerView recyclerViewTopTheme;
    private NewsAdapter adapter;
    private NewsAdapter adapterAllEvents;
    private SwipeRefreshLayout swipeRefreshLayout;
    private StartScreenViewModel viewModel;
    /**
     * True until loading first reports false; decides whether the progress bar or the
     * swipe-refresh indicator reflects loading.
     */
    private Boolean isFirstLoad = true;
    private GridLayout gridView;
    private CardView cardViewOffers;
    private CardView cardViewShopsAndRestaurants;
    private CardView cardViewServices;
    private CardView cardViewNewsAndEvents;
    private CardView cardViewCenterplan;
    /**
     * Rows of the current-posts list, set by setRecyclerViewData; onItemClicked indexes it by
     * adapter position, so it must hold the same list the adapter shows.
     */
    private ArrayList<NewsEvents> mData = new ArrayList<>();
    private LinearLayout layoutTopThemes;
    private LinearLayout layoutCurrent;
    private NestedScrollView scrollView;
    private TextView tvOpeningHours;
    private TextView tvAllOpeningHours;
    private LinearLayout linearLayoutTeaser;
    private TextView tvTeaser;
    private TextView tvCenterName;
    /**
     * Set after the first notification-driven reload; it lives on the fragment, not the view, so a
     * view recreated from the back stack does not request again.
     */
    private boolean isRequested = false;

    /**
     * Creates a new instance with the given section title.
     *
     * @return HomeScreenFragment
     */
    public static HomeScreenFragment newInstance(String title) {
        Bundle args = new Bundle();
        // The title is read back in onCreateView under the same key. No isPicBelow key is put
        // here, so the adapter reads of it give Bundle's default false for fragments made by this
        // factory.
        args.putString("section",title);
        HomeScreenFragment fragment = new HomeScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        initializeActionbarControlsAndApplyTheme();
        // Views must be looked up before applyTheme, which themes them; the swipe listener set in
        // initializeControls reads viewModel only when a refresh fires, after it is assigned
        // below.
        initializeControls();
        applyTheme();

        String section = getArguments().getString("section");
        titleTv.setText(section);

        // Get the ViewModel.
        viewModel = ViewModelProviders.of(getActivity()).get(StartScreenViewModel.class);
        // The observers end with this view, so a view recreated from the back stack does not
        // add a second set.
        viewModel.getStartScreenEventsList().observe(getViewLifecycleOwner(),
                list -> setRecyclerViewData(list));
        viewModel.getTeasersList().observe(getViewLifecycleOwner(),
                list -> setTeasersRecyclerViewData(list));
        viewModel.isAnythingLoading.observe(getViewLifecycleOwner(),
                loading -> onInProgressValueChanged(loading));
        viewModel.headerFooterInfoLiveData.observe(getViewLifecycleOwner(),
                data -> showOpeningHours(data));
        viewModel.centerStageImage.observe(getViewLifecycleOwner(),
                url->loadStageImage(url));
        viewModel.centerName.observe(getViewLifecycleOwner(),
                name->setCenterName(name));
        viewModel.eventNotificationDataMutableLiveData.observe(getViewLifecycleOwner(),
                data->showEventFromNotification());
        viewModel.allNewsEventAndOffersList.observe(getViewLifecycleOwner(),
                value->showEventFromNotification());
        // Also called directly; showEventFromNotification returns at once when no notification is
        // pending.
        showEventFromNotification();

        // Starts the new view scrolled to the top.
        scrollView.smoothScrollTo(0,0);

        return contentView;
    }

    /**
     * Called on click of item
     *
     * @param position
     */
    @Override
    public void onItemClicked(int position) {
        showEventOrCoupon(mData.get(position));
    }

    /**
     * Routes by status, compared ignoring case: Coupons open the link as a content page under the
     * offers title, ContentTeasers open it under the post's own title, and both do nothing when
     * the link is empty. Every other status opens the detail screen, titled news-and-events for
     * News or Events, offers for Offers, and null otherwise.
     */
    private void showEventOrCoupon(NewsEvents event) {
        if (event.getStatus().equalsIgnoreCase("Coupons")) {
            if (!StringUtils.isEmpty(event.getLink())) {
                PageTab pageTab = new PageTab(getString(R.string.offers), event.getLink());
                mActivity.pushFragment(ContentFragment.newInstance(pageTab));
            }
        } else if (event.getStatus().equalsIgnoreCase("ContentTeasers")) {
            if (!StringUtils.isEmpty(event.getLink())) {
                PageTab pageTab = new PageTab(event.getTitle(), event.getLink());
                mActivity.pushFragment(ContentFragment.newInstance(pageTab));
            }
        } else {
            String title = null;
            if (event.getStatus().equalsIgnoreCase("News") || event.getStatus().equalsIgnoreCase("Events")) {
                title = getString(R.string.news_and_events_s);
            } else if (event.getStatus().equalsIgnoreCase("Offers")) {
                title = getString(R.string.offers);
            }
            mActivity.pushFragment(EventDetailFragment.newInstance(title, event));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchIcon.setVisibility(View.GONE);
    }

    private void setRecyclerViewData_Old(ArrayList<NewsEvents> data) {
        initializeRecyclerView(recyclerViewAllEvents);
        initializeRecyclerView(recyclerViewTopTheme);

        ArrayList<NewsEvents> topThemes = new ArrayList<>();
        ArrayList<NewsEvents> allPosts = new ArrayList<>();
        for (NewsEvents singleItem : data) {
            if (singleItem.isTopTeaser()) {
                topThemes.add(singleItem);
            } else {
                allPosts.add(singleItem);
            }
        }

        adapter = new NewsAdapter(topThemes, getArguments().getBoolean("isPicBelow"), this);
        recyclerViewTopTheme.setAdapter(adapter);
        recyclerViewTopTheme.setItemViewCacheSize(topThemes.size());

        adapterAllEvents = new NewsAdapter(allPosts, getArguments().getBoolean("isPicBelow"), this);
        recyclerViewAllEvents.setAdapter(adapterAllEvents);
        recyclerViewAllEvents.setItemViewCacheSize(allPosts.size());

        mData = data;
    }

    private void setTeasersRecyclerViewData(ArrayList<NewsEvents> data) {
        // Sort by priority and take up to three top teasers
        Collections.sort(data, (o1, o2) -> o1.getPriority().compareTo(o2.getPriority()));
        ArrayList<NewsEvents> topThemes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            NewsEvents singleItem = data.get(i);
            if (singleItem.isTopTeaser()) {
                topThemes.add(singleItem);
            }

            // The check follows each add, so the loop stops right after the third top teaser and
            // items that are not top teasers never count.
            if (topThemes.size() >= 3) {
                break;
            }
        }

        if (topThemes.size() > 0) {
            initializeRecyclerView(recyclerViewTopTheme);
            // The tap handler indexes topThemes, not mData, so positions match this list. This
            // writes the same adapter field as setRecyclerViewData, so applyTheme refreshes
            // whichever list was set last.
            adapter = new NewsAdapter(topThemes, getArguments().getBoolean("isPicBelow"),
                    index -> {
                        showEventOrCoupon(topThemes.get(index));
                    });
            recyclerViewTopTheme.setAdapter(adapter);
            // Overrides the cache size of 20 from initializeRecyclerView so every row stays
            // cached.
            recyclerViewTopTheme.setItemViewCacheSize(topThemes.size());
            layoutTopThemes.setVisibility(View.VISIBLE);
        } else {
            layoutTopThemes.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the data in recyclerview
     *
     * @param data
     */
    private void setRecyclerViewData(ArrayList<NewsEvents> data) {
        // A null or empty list hides the whole current section and leaves mData as it was.
        if (data == null || data.size() <= 0) {
            layoutCurrent.setVisibility(View.GONE);
            return;
        }

        initializeRecyclerView(recyclerViewAllEvents);
        adapter = new NewsAdapter(data, getArguments().getBoolean("isPicBelow"), this);
        recyclerViewAllEvents.setAdapter(adapter);
        recyclerViewAllEvents.setItemViewCacheSize(data.size());

        // Kept so onItemClicked positions map to the list this adapter shows.
        mData = data;
        layoutCurrent.setVisibility(View.VISIBLE);
    }




    /**
     * Initializes the recyclerview
     */
    private void initializeRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // With nested scrolling off, the outer NestedScrollView does the scrolling; each call also
        // installs a fresh LinearLayoutManager.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Called when viewModel's inProgress loading value is changed.
     *
     * @param inProgress
     */
    private void onInProgressValueChanged(boolean inProgress) {
        // For example, the first emissions true then false show and then hide the progress bar and
        // clear isFirstLoad. From then on, the end of a load stops the swipe-refresh indicator.
        if (isFirstLoad) {
            if (inProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else if (!inProgress) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (!inProgress) {
            isFirstLoad = false;
        }
    }


    public void initializeControls() {
        progressBar = contentView.findViewById(R.id.loading);
        searchIcon = contentView.findViewById(R.id.search);
        searchIcon.setVisibility(View.INVISIBLE);

        backIcon = contentView.findViewById(R.id.arrow_back);
        backIcon.setVisibility(View.GONE);

        swipeRefreshLayout = contentView.findViewById(R.id.swiperefresh);
        // A pull reloads every list; onInProgressValueChanged turns the indicator off when loading
        // reports false after the first load.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            viewModel.refreshAllLists();
        });

        recyclerViewAllEvents = contentView.findViewById(R.id.list_current);
        recyclerViewTopTheme = contentView.findViewById(R.id.list_top_themes);

        tvAllOpeningHours = contentView.findViewById(R.id.tvAllOpeningHours);
        linearLayoutTeaser = contentView.findViewById(R.id.layoutTeaser);
        tvTeaser = contentView.findViewById(R.id.tvTeaserInfo);
        gridView = contentView.findViewById(R.id.choice_grid);
        cardViewOffers = contentView.findViewById(R.id.card1);
        cardViewShopsAndRestaurants = contentView.findViewById(R.id.card2);
        cardViewServices = contentView.findViewById(R.id.card3);
        cardViewNewsAndEvents = contentView.findViewById(R.id.card4);
        cardViewCenterplan = contentView.findViewById(R.id.card5);
        scrollView = contentView.findViewById(R.id.scrollView);

        // Each card either pushes a screen or switches the activity to a named tab; the casts need
        // the host to be MainActivity.
        cardViewOffers.setOnClickListener(v -> ((MainActivity) getActivity()).pushFragment(OffersFragment.newInstance(getString(R.string.offers))));
        cardViewShopsAndRestaurants.setOnClickListener(v -> ((MainActivity) getActivity()).pushFragment(ShopsAndGastronomieFragment.newInstance(getString(R.string.shops_and_restaurants))));
        cardViewServices.setOnClickListener(v -> ((MainActivity) getActivity()).showTab("SERVICES"));
        cardViewNewsAndEvents.setOnClickListener(v -> ((MainActivity) getActivity()).pushFragment(NewsAndEventsFragment.newInstance(getString(R.string.news_and_events_s))));
        cardViewCenterplan.setOnClickListener(v -> ((MainActivity) getActivity()).showTab("LAGEPLAN"));

        tvOpeningHours = contentView.findViewById(R.id.tvOpeningHours);
        // On the first onCreateView viewModel is still null here, since it is assigned after this
        // method returns, so a fresh CentreInfo's openOn is shown until showOpeningHours runs; a
        // recreated view still has the earlier model.
        CentreInfo centreInfo = new CentreInfo();
        if (viewModel != null && viewModel.headerFooterInfoLiveData.getValue() != null) {
            HeaderFooterInfo headerFooterInfo = viewModel.headerFooterInfoLiveData.getValue();
            centreInfo = headerFooterInfo.getCentreInfo();
        }
        tvOpeningHours.setText(centreInfo.openOn);

        tvAllOpeningHours.setOnClickListener(v -> {
            MainActivity activity = (MainActivity) getActivity();
            // This reads MainActivity's own viewModel field at tap time, not this fragment's; a
            // tap before the header/footer data has loaded opens nothing.
            HeaderFooterInfo headerFooterInfo = activity.viewModel.headerFooterInfoLiveData.getValue();
            if (headerFooterInfo != null)
                activity.pushFragment(OpeningHoursFragment.newInstance(headerFooterInfo.getCentreInfo()));
        });

        stageImage = contentView.findViewById(R.id.imgCenter);
        tvCenterName = contentView.findViewById(R.id.tvCenterName);

        layoutTopThemes = contentView.findViewById(R.id.layoutTopThemes);
        layoutCurrent = contentView.findViewById(R.id.layoutCurrent);
    }

    @Override
    protected View getContentView() {
        return this.contentView;
    }

    @Override
    public void applyTheme() {
        AppTheme appTheme = getAppTheme();
        contentView.setBackgroundColor(appTheme.colorBackground);

        tvAllOpeningHours.setTextColor(appTheme.getHomeScreenAlternateTextColor());
        // OR keeps the existing paint flags and adds underlining.
        tvAllOpeningHours.setPaintFlags(tvAllOpeningHours.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Every grid child is cast to CardView, so the grid must hold only cards.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            CardView cardView = (CardView) gridView.getChildAt(i);
            cardView.setCardBackgroundColor(appTheme.getHomeScreenButtonsColor());
        }
        // Adapters exist only after data has arrived, hence the null checks; notifying them
        // redraws rows in the new theme.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (adapterAllEvents != null)
            adapterAllEvents.notifyDataSetChanged();
        if (recyclerViewTopTheme != null)
            recyclerViewTopTheme.invalidate();
        if (recyclerViewAllEvents != null)
            recyclerViewAllEvents.invalidate();
    }

    private void showOpeningHours(HeaderFooterInfo headerFooterInfo) {
        if (headerFooterInfo != null) {
            // The shown text comes from the model's current value, with HTML markup turned into
            // plain text and trimmed.
            CentreInfo centreInfo = viewModel.headerFooterInfoLiveData.getValue().getCentreInfo();
            Spanned spannedString = Html.fromHtml(centreInfo.openOn);
            tvOpeningHours.setText(spannedString.toString().trim());

            // An empty teaser text makes the row INVISIBLE, which keeps its space, rather than
            // GONE.
            if (StringUtils.isEmpty(centreInfo.openingHoursTeaserText)) {
                linearLayoutTeaser.setVisibility(View.INVISIBLE);
            } else {
                linearLayoutTeaser.setVisibility(View.VISIBLE);
            }

            tvTeaser.setText(centreInfo.openingHoursTeaserText);
        }
    }

    private void loadStageImage(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Picasso picassoInstance = PicassoInitializer.getPicassoInstance(getContext());
                // A height of 0 in Picasso's resize keeps the aspect ratio at a width of 1920
                // pixels. An empty url leaves the current image; an exception is logged and the
                // image left as is.
                picassoInstance.load(url)
                        .resize(1920, 0)
                        .into(stageImage);
            }
        } catch (Exception e) {
            Log.e("HomeScreen", e.getMessage());
            Log.e("HomeScreen", e.getStackTrace().toString());
        }
    }

    private void setCenterName(String name) {
        tvCenterName.setText(name);
    }

    public void showEventFromNotification() {
        // Returns at once when no notification is pending, including after a match has cleared it.
        EventNotificationData eventNotificationData = viewModel.eventNotificationDataMutableLiveData.getValue();
        if (eventNotificationData == null)
            return;

        List<NewsEvents> list = viewModel.allNewsEventAndOffersList.getValue();

        // With no list yet nothing opens, but the reload below still runs.
        if (list != null && list.size() > 0) {
            for (NewsEvents newsEvent : list) {
                // Uids are matched ignoring case. After a match the notification is cleared, so
                // later observer calls do not open the same event again. setValue clears it at
                // once, before the observers that start with this screen run.
                if (newsEvent.getUid().equalsIgnoreCase(eventNotificationData.uid)) {
                    mActivity.pushFragment(EventDetailFragment.newInstance(newsEvent.getTitle(), newsEvent));
                    viewModel.eventNotificationDataMutableLiveData.setValue(null);
                    break;
                }
            }
        }

        // Runs whether or not a post matched; downloadNewData limits this to one request per
        // fragment.
        downloadNewData(eventNotificationData.type);
    }

    private void downloadNewData(String type) {
        if (isRequested)
            return;

        // Types are compared ignoring case; any other type requests nothing but still sets
        // isRequested below.
        if(type.equalsIgnoreCase("events")){
            viewModel.getEventsListFromService();
        } else if(type.equalsIgnoreCase("news")) {
            viewModel.getNewsListFromService();
        } else if (type.equalsIgnoreCase("coupons")) {
            viewModel.getCouponsListFromService();
        } else if (type.equalsIgnoreCase("offers")) {
            viewModel.getOffersListFromService();
        }

        isRequested = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics on each resume.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Startseite",null);
    }
}
