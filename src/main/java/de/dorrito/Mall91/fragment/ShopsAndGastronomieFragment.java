/*
 * Hosts a two-tab pager with an A-Z shop list and a shop category list, under an action bar whose
 * title comes from the "section" argument that newInstance stores. onCreateView builds the pager
 * and tabs. onActivityCreated then gets the view model and asks it to load categories and shops.
 * applyTheme colours the page and tab strip and passes the theme on to both child fragments, and
 * update, called as an Observer, reapplies it. onResume reports the section title to analytics as
 * the current screen.
 */
package de.dorrito.Mall91.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.MyFragmentPagerAdapter;
import de.dorrito.Mall91.viewmodel.ShopsAndGastronomieViewModel;

import java.util.Observable;
import java.util.Observer;

public class ShopsAndGastronomieFragment extends BaseFragmentWithActionBar implements Observer {
    private View contentView;
    private TabLayout tabLayout;
    private ShopsAndGastronomieViewModel mViewModel;
    private ShopFragment shopFragment;
    private ShopCategoryFragment shopCategoryFragment;
    private String title;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.shops_and_gastronomie_fragment, container, false);

        initializeActionbarControlsAndApplyTheme();

        // Arguments exist only when the fragment was built through newInstance; without them
        // getArguments returns null and this line throws a NullPointerException.
        title = getArguments().getString("section");
        titleTv.setText(title);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        shopFragment = ShopFragment.newInstance();
        shopCategoryFragment = ShopCategoryFragment.newInstance();
        adapter.addFragment(shopFragment, "A-Z");
        adapter.addFragment(shopCategoryFragment, getString(R.string.categories));

        ViewPager viewPager = contentView.findViewById(R.id.container);
        // With a limit of 2 and only two pages, both child fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout = contentView.findViewById(R.id.tabs);
        // The two listeners link the views both ways: swiping the pager selects the matching tab,
        // and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener(v -> {
            mActivity.popFragment();
        });
        // applyTheme dereferences contentView and tabLayout, so it can only run after both are
        // assigned above.
        applyTheme();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ShopsAndGastronomieViewModel.class);
        mViewModel.getShopCategoriesListFromService(true);
        mViewModel.getShopsListFromService(true);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    public void applyTheme() {
        contentView.setBackgroundColor(getAppTheme().colorBackground);
        tabLayout.setBackgroundColor(getAppTheme().colorTitleBar);
        // When the header colour matches the tab background, an indicator in that colour would not
        // show, so white is used instead.
        if (getAppTheme().colorHeader == getAppTheme().colorTitleBar)
            tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        else
            tabLayout.setSelectedTabIndicatorColor(getAppTheme().colorHeader);
        tabLayout.setTabTextColors(ColorStateList.valueOf(getAppTheme().colorText));
        // The child fragments are null until onCreateView creates them, so a theme change before
        // that only colours this fragment.
        if (shopFragment != null) {
            shopFragment.applyTheme();
        }
        if (shopCategoryFragment != null) {
            shopCategoryFragment.applyTheme();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The observable and argument are ignored, so any notification leads to a full reapply of
        // the current theme.
        applyTheme();
    }

    public static ShopsAndGastronomieFragment newInstance(String title) {
        ShopsAndGastronomieFragment fragment = new ShopsAndGastronomieFragment();
        Bundle b = new Bundle();
        b.putString("section", title);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), title, null);
    }
}
