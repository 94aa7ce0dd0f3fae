/*
 * Lists coupons and offers from the activity-scoped StartScreenViewModel in a pull-to-refresh
 * RecyclerView, titled with the "section" argument. onCreateView wires the controls and theme,
 * then observes the offers LiveData and the shared loading flag. Each non-empty update builds a
 * new adapter and sorts the list by priority, and an empty update shows the empty view. A tap
 * routes coupon entries to a content page for their link and other entries to the event detail
 * screen.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.NewsAdapter;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.model.NewsEvents;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import java.util.ArrayList;
import java.util.Collections;

public class OffersFragment extends BaseFragmentWithActionBar implements NewsAdapter.OnEventClickListener {

    private View contentView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyListView;
    /**
     * This flag belongs to the instance, so a recreated view skips the first-load progress bar
     * once any load has finished.
     */
    private Boolean isFirstLoad = true;
    private ArrayList<NewsEvents> mData = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private StartScreenViewModel viewModel;
    private String title;


    public OffersFragment() {
    }

    /**
     * Stores only "section", which is used as the title and the analytics screen name.
     */
    public static OffersFragment newInstance(String section) {
        Bundle args = new Bundle();
        args.putString("section", section);
        OffersFragment fragment = new OffersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_main_screen, container, false);
        initializeActionbarControlsAndApplyTheme();
        initializeControls();
        applyTheme();
        title = getArguments().getString("section");
        titleTv.setText(title);
        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener(v -> mActivity.popFragment());
        // Shares the activity's view model instance, including its loading flag, with the other
        // fragments that request it the same way.
        viewModel = ViewModelProviders.of(getActivity()).get(StartScreenViewModel.class);

        // Bound to the view lifecycle like in NewsAndEventsFragment, so a recreated view leaves
        // no extra observers registered.
        viewModel.getCouponsAndOffersList().observe(getViewLifecycleOwner(), this::setRecyclerViewData);
        viewModel.isAnythingLoading.observe(getViewLifecycleOwner(), this::onInProgressValueChanged);
        return contentView;
    }

    @Override
    public void onItemClicked(int position) {
        NewsEvents newsEvents = mData.get(position);
        // The status is compared ignoring case. "coupons" items open their link in a
        // ContentFragment under the offers title, and everything else opens EventDetailFragment.
        if (newsEvents.getStatus().equalsIgnoreCase("coupons")) {
            PageTab pageTab = new PageTab(getString(R.string.offers), newsEvents.getLink());
            mActivity.pushFragment(ContentFragment.newInstance(pageTab));
        } else {
            mActivity.pushFragment(EventDetailFragment.newInstance(getString(R.string.offers), newsEvents));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchIcon.setVisibility(View.GONE);
    }

    private void setRecyclerViewData(ArrayList<NewsEvents> newsEvents) {
        // A null or empty list keeps the previous mData and adapter and just swaps which view is
        // visible.
        if (newsEvents != null && newsEvents.size() > 0) {
            emptyListView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView = getView().findViewById(R.id.list_item);
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(mLayoutManager);
            // No "isPicBelow" key is put by newInstance, and Bundle.getBoolean then returns false.
            newsAdapter = new NewsAdapter(newsEvents, getArguments().getBoolean("isPicBelow"), this);
            recyclerView.setAdapter(newsAdapter);
            // Sorts in place by ascending priority, for example priorities 3, 1, 2 become 1, 2, 3.
            // mData is then set to this same sorted list, so tap positions are looked up in
            // priority order.
            Collections.sort(newsEvents, (lhs, rhs) -> lhs.getPriority().compareTo(rhs.getPriority()));
            // Replaces the earlier cache size of 20 with the list length.
            recyclerView.setItemViewCacheSize(newsEvents.size());
            mData = newsEvents;
        } else {
            emptyListView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same first-load rule as in NewsAndEventsFragment: the progress bar shows only until the
     * first false value, and after that the end of a load clears the refresh spinner.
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
        // Example: true, false, true, false shows and hides the progress bar, ignores the later
        // true, and then clears the refresh spinner.
        if (!inProgress) {
            isFirstLoad = false;
        }
    }

    public void initializeControls() {
        progressBar = contentView.findViewById(R.id.loading);
        swipeRefreshLayout = contentView.findViewById(R.id.swiperefresh);
        // The lambda reads viewModel at refresh time. It is set later in onCreateView, before any
        // pull can happen.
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
        // Both references are null until the first non-empty list arrives, so an early call only
        // recolours the background.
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
        // title comes from the arguments in onCreateView, which runs first.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), title, null);
    }
}
