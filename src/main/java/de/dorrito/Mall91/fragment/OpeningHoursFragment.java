/*
 * Renders the centre's opening hours, holidays, special days and shop-specific hours from the
 * activity-scoped StartScreenViewModel, along with a banner image. onCreateView binds the views,
 * observes the shops' opening-hours LiveData and then starts its load from the service or the
 * cache. populateData runs from onStart and again on every change to that LiveData. It reads the
 * centre info and the centre's OpeningHoursInfo from the view model and converts HTML fragments
 * into plain text for most fields. It lists separate hours only for shops whose hours differ from
 * the centre's. onResume logs the screen and reloads the banner from the URL saved by
 * populateData.
 */
package de.dorrito.Mall91.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.model.CentreInfo;
import de.dorrito.Mall91.model.OpeningHoursInfo;
import de.dorrito.Mall91.util.Util;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang3.StringUtils;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OpeningHoursFragment extends BaseFragmentWithActionBar
{
    private View contentView;
    private Timer timer;
    private ImageView banner;
    private TextView openingHours, holidaysHeader, holidays, shopsOpeningHours, shopsUnusualOpeningHours, specialHoursHeader, specialHours, shopsOpeningHoursHeader;

    private HtmlTextView shopsUnusualOpeningHoursHTML;


    private LinearLayout layoutShopsUnusualOpeningHours;
    private StartScreenViewModel viewModel;
    private boolean imageLoaded;
    /**
     * Both fields are filled by populateData and reused in onResume. They stay null if no centre
     * info was available.
     */
    private String  imageURL,title;

    public OpeningHoursFragment() {
        // Required empty public constructor
    }

    public static OpeningHoursFragment newInstance(CentreInfo centreInfo) {
        Bundle args = new Bundle();
        // The centre info is stored serialized under the "centreInfo" key.
        args.putSerializable("centreInfo", centreInfo);
        OpeningHoursFragment fragment = new OpeningHoursFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_opening_hours, container, false);
        CentreInfo centreInfo = (CentreInfo) getArguments().getSerializable("centreInfo");
        initializeActionbarControlsAndApplyTheme();
        initializeControls();
        applyTheme();
        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener(view -> mActivity.popFragment());
        viewModel = ViewModelProviders.of(getActivity()).get(StartScreenViewModel.class);
        // The emitted list is ignored; populateData reads the current value back from the
        // LiveData.
        viewModel.shopsOpeningHoursInfo.observe(getViewLifecycleOwner(), shopsOpeningHoursInfoList -> {
            populateData();
        });
        // Started after the observer is registered, so the loaded result reaches populateData.
        viewModel.loadShopsOpeningHoursFromServiceOrFromCache();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the screen from whatever the view model already holds, before the shop load
        // started in onCreateView has finished.
        populateData();
    }

    public void initializeControls() {
        banner = contentView.findViewById(R.id.banner);
        banner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        openingHours = contentView.findViewById(R.id.tvInfo);
        shopsOpeningHours = contentView.findViewById(R.id.tvOpeningHoursShopsTimings);
        holidaysHeader = contentView.findViewById(R.id.tvOpeningHoursHolidaysHeader);
        holidays = contentView.findViewById(R.id.tvHolidaysInfo);
        specialHoursHeader = contentView.findViewById(R.id.tvOpeningHoursUnusualHeader);
        specialHours = contentView.findViewById(R.id.tvUnusualOpeningHoursInfo);
        layoutShopsUnusualOpeningHours = contentView.findViewById(R.id.layoutShopsUnusualOpeningHours);
        shopsUnusualOpeningHours = contentView.findViewById(R.id.tvShopsOpeningHoursUnsualTimings);
        shopsUnusualOpeningHoursHTML = contentView.findViewById(R.id.tvShopsOpeningHoursUnsualTimingsHTML);
        ImageView searchIcon = contentView.findViewById(R.id.search);
        searchIcon.setVisibility(View.INVISIBLE);

    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    public void applyTheme() {
        AppTheme appTheme = getAppTheme();
        contentView.setBackgroundColor(appTheme.colorBackground);
    }

    private void populateData() {

        // The centre info is taken from the header/footer LiveData. If it is null, nothing is
        // filled and the title stays unset.
        CentreInfo centreInfo = viewModel.headerFooterInfoLiveData.getValue().getCentreInfo();
        if (centreInfo != null) {
            title = contentView.getResources().getString(R.string.opening_hours);
            titleTv.setText(title);
            // The alternative image is preferred when it is non-empty; for example, alt "" and
            // image "a.png" give "a.png".
            imageURL = TextUtils.isEmpty(centreInfo.altImageURL) ? centreInfo.imageURL : centreInfo.altImageURL;
            if (!TextUtils.isEmpty(imageURL)) {
                  Util.showImage(mActivity, banner, imageURL);
                banner.setScaleType(ImageView.ScaleType.FIT_CENTER);

            }
            OpeningHoursInfo openingHoursInfo = viewModel.openingHoursInfo;
            // fromHtml followed by toString drops the markup, and trim removes the surrounding
            // whitespace, such as a newline produced by a leading break.
            openingHours.setText(Html.fromHtml(openingHoursInfo.getFullOpeningHoursInfo(false, false)).toString().trim());
            if (openingHoursInfo.holidays != null && openingHoursInfo.holidays.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (OpeningHoursInfo.TimingInfo timingInfo : openingHoursInfo.holidays) {
                    // Each holiday date must match the pattern yyyy-MM-dd. It is printed as day,
                    // full month name and year in the default locale.
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd. MMMM yyyy");
                    String strDate = "";
                    try {
                        // %1s and %2s are width-1 string specifiers, so the values are never
                        // truncated. &#9; is a tab entity. On a parse error strDate stays "" and
                        // the entry is skipped.
                        strDate = String.format("<BR>%1s &#9; %2s", outputDateFormat.format(inputDateFormat.parse(timingInfo.date)), timingInfo.dayName);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    stringBuilder.append(strDate);
                }
                holidays.setText(Html.fromHtml(stringBuilder.toString()).toString().trim());
                holidaysHeader.setVisibility(View.VISIBLE);
                holidays.setVisibility(View.VISIBLE);
            } else {
                holidaysHeader.setVisibility(View.GONE);
                holidays.setVisibility(View.GONE);
            }
            if (openingHoursInfo.specialHours != null && openingHoursInfo.specialHours.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (OpeningHoursInfo.TimingInfo timingInfo : openingHoursInfo.specialHours) {
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd. MMMM yyyy");
                    String strDate = "";
                    try {
                        // Each special day becomes a paragraph with the date, the opening hours
                        // and the day name on separate lines. A parse failure leaves "" and the
                        // day is skipped.
                        strDate = String.format("<p>%1s<BR>%2s<BR>%3s</p>", outputDateFormat.format(inputDateFormat.parse(timingInfo.date)),timingInfo.openingHours, timingInfo.dayName);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    stringBuilder.append(strDate);
                }
                specialHours.setText(Html.fromHtml(stringBuilder.toString()).toString().trim());
                specialHoursHeader.setVisibility(View.VISIBLE);
                specialHours.setVisibility(View.VISIBLE);
            } else {
                // With no special days, the header and text are hidden instead of showing an empty
                // section.
                specialHoursHeader.setVisibility(View.GONE);
                specialHours.setVisibility(View.GONE);
            }
            // If the shop list has not loaded yet, the shop sections keep their previous text and
            // visibility.
            if (viewModel.shopsOpeningHoursInfo != null && viewModel.shopsOpeningHoursInfo.getValue() != null) {
                List<OpeningHoursInfo> shopsOpeningHoursInfo = viewModel.shopsOpeningHoursInfo.getValue();
                // Sorts the LiveData's own list in place by shop name, ignoring case.
                Collections.sort(shopsOpeningHoursInfo, (lhs, rhs) -> lhs.name.compareToIgnoreCase(rhs.name));
                StringBuilder sbShopsOpeningHoursInfo = new StringBuilder();
                StringBuilder sbShopsOpeningHoursUnusualInfo = new StringBuilder();
                OpeningHoursInfo openingHoursInfoCurrent;
                for (int i = 0; i < shopsOpeningHoursInfo.size(); i++) {
                    openingHoursInfoCurrent = shopsOpeningHoursInfo.get(i);
                    // Only shops whose hours differ from the centre's add a compact line.
                    // Special-day text is appended for every shop.
                    if (!openingHoursInfo.hasSameOpeningHours(openingHoursInfoCurrent)) {
                        sbShopsOpeningHoursInfo.append(openingHoursInfoCurrent.getCompactOpeningsHours(getContext(), true));
                    }
                    sbShopsOpeningHoursUnusualInfo.append(openingHoursInfoCurrent.getSpecialDaysOpeningsHours(true));
                }
                shopsOpeningHours.setText(Html.fromHtml(sbShopsOpeningHoursInfo.toString()).toString().trim());
                // When there is unusual-hours text, the HtmlTextView shows it with its markup and
                // the plain TextView is filled but kept hidden. With no such text, the whole
                // section is hidden.
                if (!StringUtils.isEmpty(sbShopsOpeningHoursUnusualInfo.toString())) {
                    shopsUnusualOpeningHoursHTML.setHtml(sbShopsOpeningHoursUnusualInfo.toString());
                    shopsUnusualOpeningHours.setText(Html.fromHtml(sbShopsOpeningHoursUnusualInfo.toString()).toString().trim());
                    layoutShopsUnusualOpeningHours.setVisibility(View.VISIBLE);
                    shopsUnusualOpeningHours.setVisibility(View.GONE);
                } else {
                    layoutShopsUnusualOpeningHours.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // title was set by populateData during onStart, so it is already available on the first
        // resume when centre info exists.
        if(mActivity!=null){
            FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(mActivity, title, null);
        }

        // Reloads the banner on every resume from the URL chosen in the last populateData run.
        if (!TextUtils.isEmpty(imageURL)) {
                 Util.showImage(mActivity, banner, imageURL);
            banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }


}
