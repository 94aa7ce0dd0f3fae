/*
 * Shows a searchable, fast-scrolling list of shops, backed by the same
 * ShopsAndGastronomieViewModel as the category list and scoped to the parent fragment. Typed or
 * submitted search text is written to the view model's searchText, and the view model publishes
 * filteredShopsList, which the observer draws by swapping in a new adapter. Receiving a list sets
 * isLoading to false, which ends the progress bar on the first load and the swipe-refresh spinner
 * after that. Pull-to-refresh asks the view model to reload, and tapping a shop pushes its detail
 * screen.
 */
package de.dorrito.Mall91.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import de.dorrito.Mall91.BaseActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.OnListFragmentInteractionListener;
import de.dorrito.Mall91.adapter.ShopRecyclerViewAdapter;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.util.Util;
import de.dorrito.Mall91.viewmodel.ShopsAndGastronomieViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class ShopFragment extends BaseFragment implements OnListFragmentInteractionListener<Shop>{

    private RecyclerView recyclerView;
    private FastScroller fastScroller;
    private ShopRecyclerViewAdapter adapter;
    private ShopsAndGastronomieViewModel mViewModel;
    private ProgressBar progressBar;
    /**
     * True until loading first reports false; chooses between the progress bar and the refresh
     * spinner in showInProgress.
     */
    private Boolean isFirstLoad=true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppCompatEditText searchText;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shops_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        fastScroller = view.findViewById(R.id.fastscroll);
        progressBar = view.findViewById(R.id.loading);
        searchText=view.findViewById(R.id.shop_search);
        searchText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_gray_24dp, 0, 0, 0);
        // The cast needs the parent to be a ShopsAndGastronomieFragment; it shares the view model
        // instance with ShopCategoryFragment.
        mViewModel = ViewModelProviders.of((ShopsAndGastronomieFragment)getParentFragment()).get(ShopsAndGastronomieViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);
        // Starts with an empty adapter so the list and the fast scroller have something to bind to
        // before the first list arrives.
        adapter=new ShopRecyclerViewAdapter(new ArrayList<>(),this);
        recyclerView.setAdapter(adapter);
        fastScroller.setRecyclerView(recyclerView);

         swipeRefreshLayout= view.findViewById(R.id.swiperefresh);
        // The refresh spinner started by the pull is stopped by showInProgress once isLoading
        // turns false.
        swipeRefreshLayout.setOnRefreshListener(
                () -> mViewModel.updateShopsAndCategories()
        );
        attachObservers();
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change pushes the whole current text to the view model, which is
                    // expected to publish the matching filteredShopsList.
                    mViewModel.searchText.setValue(searchText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pushes the text again when the keyboard action key is pressed; returning true
                // consumes the action.
                mViewModel.searchText.setValue(v.getText().toString());
                return true;
            }
        });
        // Applied last because applyTheme uses searchText and recyclerView, which are assigned
        // above.
        applyTheme();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onListFragmentInteraction(Shop shop) {
        ((BaseActivity)getActivity()).pushFragment(ShopDetailFragment.newInstance(shop));
    }

    private void attachObservers() {
        mViewModel.filteredShopsList.observe(getViewLifecycleOwner(), (List<Shop> shopList) ->
                this.showShopsList(shopList));
        mViewModel.isLoading.observe(getViewLifecycleOwner(),(Boolean isloading)->
                this.showInProgress(isloading));

    }


    private void showShopsList(List<Shop> shopList) {
        // Receiving a list is treated as the end of loading: the isLoading observer then hides the
        // progress bar or stops the refresh spinner, and leaves first-load mode.
        mViewModel.isLoading.setValue(false);
        adapter=new ShopRecyclerViewAdapter(shopList,this);
        recyclerView.setAdapter(adapter);
        // The fast scroller is bound again so it follows the adapter that was just swapped in.
        fastScroller.setRecyclerView(recyclerView);
    }

    private void showInProgress(boolean inProgress)
    {
        // As in the category list, the progress bar is only for the first load; after that the
        // end of a load stops the refresh spinner.
        if(isFirstLoad) {
            if (inProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }else if (!inProgress) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Once any load has finished, every later loading change goes to the refresh spinner
        // instead of the progress bar.
        if(!inProgress)
            isFirstLoad=false;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if(recyclerView!=null)
            recyclerView.invalidate();
        // A redraw is requested only when the adapter has rows to rebind.
        if(adapter!=null&&adapter.getItemCount()>0)
            adapter.notifyDataSetChanged();
        // getActivity is null while the fragment is detached, so the search font is only set while
        // it is attached.
        if(getActivity()!=null) {
            AppTheme appTheme=AppTheme.getInstance(getActivity());
            if(searchText!=null)
             searchText.setTypeface(Util.getFont(appTheme.headlineWebFont,getActivity()));
        }
    }
}
