/*
 * Shows the news-and-events list from the activity-scoped StartScreenViewModel in a
 * pull-to-refresh RecyclerView, titled with the "section" argument. onCreateView inflates the
 * shared main-screen layout, wires the controls and theme, then observes the list LiveData and the
 * shared loading flag. Each list update either rebuilds the adapter or shows the empty view. Each
 * loading update drives either the first-load progress bar or the refresh spinner. A tap looks the
 * item up in mData and pushes an EventDetailFragment, and pulling to refresh asks the view model
 * to reload every list.
 */
package de.dorrito.Mall91.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.NewsAdapter;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.model.NewsEvents;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import java.util.ArrayList;

public class NewsAndEventsFragment extends BaseFragmentWithActionBar implements NewsAdapter.OnEventClickListener {

    private View contentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyListView;
    private RecyclerView recyclerView;
    /**
     * This flag belongs to the fragment instance, not to its view. Once a load has finished, a
     * recreated view no longer shows the progress bar.
     */
    private Boolean isFirstLoad = true;
    private ProgressBar progressBar;
    private ImageView backIcon, drawerIcon, searchIcon;
    private String title;


    /**
     * Holds the last non-empty list passed to the adapter, so adapter positions index into it.
     */
    private ArrayList<NewsEvents> mData = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private StartScreenViewModel viewModel;


    public NewsAndEventsFragment() {

    }

    /**
     * Only "section" is stored. It becomes both the action-bar title and the analytics screen
     * name.
     */
    public static NewsAndEventsFragment newInstance(String section) {

        Bundle args = new Bundle();
        args.putString("section", section);
        NewsAndEventsFragment fragment = new NewsAndEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_main_screen, container, false);
        initializeActionbarControlsAndApplyTheme();
        // Needs contentView from the line above. The refresh listener it installs reads viewModel
        // only when a refresh happens, and by then the assignment below has run.
        initializeControls();
        applyTheme();
        title = getArguments().getString("section");
        titleTv.setText(title);
        // The view model is scoped to the activity, so every fragment here that asks for it this
        // way shares the same lists and the same isAnythingLoading flag.
        viewModel = ViewModelProviders.of(getActivity()).get(StartScreenViewModel.class);
        // Observers are bound to the view lifecycle, so a recreated view does not add another
        // observer on top of the old one.
        viewModel.getNewsAndEventsList().observe(getViewLifecycleOwner(), this::setRecyclerViewData);
        viewModel.isAnythingLoading.observe(getViewLifecycleOwner(), this::onInProgressValueChanged);
        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener(v -> mActivity.popFragment());
        return contentView;
    }

    @Override
    public void onItemClicked(int position) {
        // mData is replaced together with the adapter, so the position maps to the tapped row.
        NewsEvents newsEvents = mData.get(position);
        mActivity.pushFragment(EventDetailFragment.newInstance(getString(R.string.news_and_events_s), newsEvents));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchIcon.setVisibility(View.GONE);
    }

    private void setRecyclerViewData(ArrayList<NewsEvents> newsEvents) {
        // A null or empty list shows the empty view and leaves mData and any earlier adapter as
        // they were.
        if (newsEvents != null && newsEvents.size() > 0) {
            emptyListView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // On every non-empty update a fresh LinearLayoutManager and NewsAdapter are created
            // and attached, rather than the existing adapter being updated.
            recyclerView = getView().findViewById(R.id.list_item);
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(mLayoutManager);
            // Bundle.getBoolean returns false for a missing key. newInstance stores only
            // "section", so this is false for fragments built through it.
            newsAdapter = new NewsAdapter(newsEvents, getArguments().getBoolean("isPicBelow"), this);
            recyclerView.setAdapter(newsAdapter);
            // Overrides the cache size of 20 set above with the list length; for example, 35 items
            // keep up to 35 off-screen row views.
            recyclerView.setItemViewCacheSize(newsEvents.size());
            mData = newsEvents;
        } else {
            emptyListView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On the first load the progress bar tracks the flag. After the first false value, every later
     * false value stops the pull-to-refresh spinner.
     */
    private void onInProgressValueChanged(boolean inProgress) {
        if (isFirstLoad) {
            if (inProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else if (!inProgress) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Example: the sequence true, false, true, false shows the bar, hides it and clears the
        // flag, ignores the second true, then stops the refresh spinner.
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
        swipeRefreshLayout.setOnRefreshListener(() -> viewModel.refreshAllLists());
        emptyListView = contentView.findViewById(R.id.empty_view);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }


    @Override
    public void applyTheme() {
        AppTheme appTheme = getAppTheme();
        contentView.setBackgroundColor(appTheme.colorBackground);
        // When called from onCreateView on a new instance, the adapter and RecyclerView are still
        // null, so only the background changes. Later calls also redraw the rows in the new theme.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // title is read from the arguments in onCreateView, which runs before onResume.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), title, null);
    }
}
