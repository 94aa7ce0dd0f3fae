/*
 * Shows shop categories in an expandable list, filtered by a spinner choice, with the data held in
 * a view model shared through the parent fragment. onCreateView wires the spinner, gets the
 * ShopsAndGastronomieViewModel scoped to the parent ShopsAndGastronomieFragment, observes its
 * category list and loading flag, and draws any list the view model already holds. Each new list
 * and each spinner change goes through showShopsCategoryList, which stores the full list and
 * rebuilds the adapter from the filtered subset. The loading flag drives the progress bar on the
 * first load and the swipe-refresh spinner after that, and tapping a shop pushes its detail
 * screen.
 */
package de.dorrito.Mall91.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import de.dorrito.Mall91.BaseActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.OnListFragmentInteractionListener;
import de.dorrito.Mall91.adapter.ShopCategoryExpandableListAdapter;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.model.ShopCategory;
import de.dorrito.Mall91.viewmodel.ShopsAndGastronomieViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to the list adapter as the receiver of shop taps, so each tapped shop comes back through
 * onListFragmentInteraction.
 */
public class ShopCategoryFragment extends BaseFragment implements OnListFragmentInteractionListener<Shop> {


    private ShopsAndGastronomieViewModel mViewModel;
    private ExpandableListView expandableListView;
    /**
     * Last unfiltered list received; kept so a spinner change can re-filter without asking the
     * view model again. Null until the first list arrives.
     */
    private List<ShopCategory> fullCategoriesList;
    private ShopCategoryExpandableListAdapter adapter;
    private ProgressBar progressBar;
    /**
     * True until the first time loading reports false; decides whether loading changes go to the
     * progress bar or to the swipe-refresh spinner.
     */
    private Boolean isFirstLoad = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Spinner catFilterSpinner;
    private View divider;

    public static ShopCategoryFragment newInstance() {
        ShopCategoryFragment fragment = new ShopCategoryFragment();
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
        View view = inflater.inflate(R.layout.fragment_shops_category_list, container, false);
        expandableListView = view.findViewById(R.id.expandableListView);
        progressBar = view.findViewById(R.id.loading);
        catFilterSpinner = view.findViewById(R.id.cat_type_filter);
        divider = view.findViewById(R.id.divider);
        // ArrayAdapter reports an item's position as its id, so the order of the resource array
        // decides which entry maps to 0, 1 and 2 in the filter of showShopsCategoryList.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.cat_filter_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        catFilterSpinner.setAdapter(adapter);
        catFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener can fire before any list has arrived, so nothing is drawn until
                // fullCategoriesList is set.
                if(fullCategoriesList!=null)
                    showShopsCategoryList(fullCategoriesList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(fullCategoriesList!=null)
                    showShopsCategoryList(fullCategoriesList);
            }
        });
        // The cast needs the parent fragment to be a ShopsAndGastronomieFragment; scoping to it
        // lets this fragment and ShopFragment share one view model instance.
        mViewModel = ViewModelProviders.of((ShopsAndGastronomieFragment) getParentFragment()).get(ShopsAndGastronomieViewModel.class);
        attachObserver();
        // Draws the list the view model already holds, instead of waiting for its next change.
        if (mViewModel.shopCategoriesList.getValue() != null)
            showShopsCategoryList(mViewModel.shopCategoriesList.getValue());
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(
                () -> mViewModel.updateShopsAndCategories());
        return view;
    }


    private void attachObserver() {
        // Bound to the view lifecycle, so the observers go away with the view and are added again
        // when onCreateView runs again.
        mViewModel.shopCategoriesList.observe(getViewLifecycleOwner(), (List<ShopCategory> shopCategories) ->
                showShopsCategoryList(shopCategories));
        mViewModel.isLoading.observe(getViewLifecycleOwner(), (Boolean isloading) ->
                showInProgress(isloading));
    }


    private void showShopsCategoryList(List<ShopCategory> shopCategories) {
        this.fullCategoriesList=shopCategories;
        List<ShopCategory> toBeDisplayed=new ArrayList<ShopCategory>();
        // Filter ids: 0 keeps every category, 1 keeps those whose types contain "gastro", 2 those
        // whose types contain "shop". A category with types ["shop", "gastro"] passes both 1 and
        // 2.
        long selectedType=catFilterSpinner.getSelectedItemId();
        for(ShopCategory category:fullCategoriesList)
        {
            boolean isNeedToAdd=false;
            if(selectedType==0 ||
                    (selectedType==1 && category.types.contains("gastro")) ||
                    selectedType==2 && category.types.contains("shop"))
                isNeedToAdd=true;

            // Categories with no shops are dropped even when the type filter matches.
            if(isNeedToAdd&&category.shopsList.size()>0)
                toBeDisplayed.add(category);
        }

        adapter = new ShopCategoryExpandableListAdapter(getContext(), toBeDisplayed, this);
        expandableListView.setAdapter(adapter);
    }

    /**
     * First load: true shows the progress bar, false hides it and ends first-load mode. After
     * that, true changes nothing and false stops the refresh spinner started by the pull gesture.
     */
    private void showInProgress(boolean inProgress) {
        if (isFirstLoad) {
            if (inProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else if (!inProgress) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (!inProgress)
            isFirstLoad = false;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        AppTheme appTheme = AppTheme.getInstance(getContext());
        if(divider!=null)
            divider.setBackgroundColor(appTheme.colorPrimary);
        if (expandableListView != null)
            expandableListView.invalidate();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    public void onListFragmentInteraction(Shop shop) {
        ((BaseActivity) getActivity()).pushFragment(ShopDetailFragment.newInstance(shop));
    }
}
