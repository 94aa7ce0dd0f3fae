/*
 * Lists blog entries for a section whose name, passed through newInstance, becomes the action bar
 * title and the analytics screen name. Entries and a loading flag come from a StartScreenViewModel
 * scoped to the host activity and are observed for as long as this fragment's view lives. Each
 * list emission either rebuilds the adapter or shows the empty view. Tapping an entry pushes a
 * ContentFragment that loads the entry's link, and the back arrow pops this fragment through
 * mActivity.
 */
package de.dorrito.Mall91.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.BaseActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.BlogEntryRecyclerViewAdapter;
import de.dorrito.Mall91.adapter.OnListFragmentInteractionListener;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.model.BlogEntry;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import java.util.List;

public class BlogEntryListFragment extends BaseFragmentWithActionBar implements OnListFragmentInteractionListener<BlogEntry> {

    private RecyclerView recyclerView;
    private TextView emptyListView;

    private BlogEntryRecyclerViewAdapter adapter;
    private StartScreenViewModel mViewModel;
    private ProgressBar progressBar;
    private View contentView;
    private String title;

    /**
     * Mandatory empty constructor
     */
    public BlogEntryListFragment() {
    }


    /**
     * The section string is stored under the key section and read back in onCreateView as the
     * title.
     */
    public static BlogEntryListFragment newInstance(String section) {
        BlogEntryListFragment fragment = new BlogEntryListFragment();

        Bundle args = new Bundle();
        args.putString("section", section);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_blogs_list, container, false);
        recyclerView = contentView.findViewById(R.id.list);
        progressBar = contentView.findViewById(R.id.loading);
        emptyListView = contentView.findViewById(R.id.empty_view);

        // Scoping the ViewModel to the activity lets other fragments of the same activity share
        // its data. Observing with the view lifecycle owner removes these observers when the view
        // is destroyed, so a recreated view does not collect duplicate callbacks.
        mViewModel = ViewModelProviders.of(getActivity()).get(StartScreenViewModel.class);
        mViewModel.getBlogsList().observe(getViewLifecycleOwner(), (blogs) -> showBlogEntries(blogs));
        mViewModel.isBlogsListLoading.observe(getViewLifecycleOwner(), (loading) -> showInProgress(loading));

        // contentView must already be set here, since the base class finds the action bar views
        // through getContentView. titleTv and arrowBack are then used without checks, so the
        // layout must contain them. applyTheme follows because the base call only colors the bar.
        initializeActionbarControlsAndApplyTheme();
        applyTheme();
        title = getArguments().getString("section");
        titleTv.setText(title);
        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener((view) ->{
            mActivity.popFragment();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onListFragmentInteraction(BlogEntry item) {
        // The tab is titled with the blog string resource and points at the entry's link; the host
        // activity must be a BaseActivity for the cast.
        PageTab tab = new PageTab(getString(R.string.blog), item.link);
        ((BaseActivity)getActivity()).pushFragment(ContentFragment.newInstance(tab));
    }

    private void showBlogEntries(List<BlogEntry> blogEntryList) {
        // Null and empty lists are treated alike: the empty view shows and the list hides.
        // Otherwise a new adapter is built for every emission, replacing the previous one.
        if(blogEntryList != null && blogEntryList.size() > 0) {
            emptyListView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new BlogEntryRecyclerViewAdapter(blogEntryList, this);
            recyclerView.setAdapter(adapter);
        } else {
            emptyListView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so the content does not move when loading
     * ends.
     */
    private void showInProgress(boolean inProgress) {
        if(inProgress)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Both checks are needed because applyTheme also runs from onCreateView before any list
        // has arrived, when adapter is still null. Rebinding all rows redraws them after a theme
        // change.
        if(recyclerView != null)
            recyclerView.invalidate();
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // title is set in onCreateView, which runs before onResume, so the screen name reported
        // here is the section name.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), this.title, null);
    }
}
