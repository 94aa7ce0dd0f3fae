/*
 * Shows one centre's details from a CentreInfo passed serialized in the arguments: a banner image,
 * the address, opening hours with a link to the full schedule, an optional teaser, and footer
 * buttons for the map, a phone call and email. onCreateView first sets up the shared action bar,
 * then looks up this screen's views and themes them, and only then fills them and attaches click
 * handlers in populateData. Each later AppTheme change runs applyTheme again through the base
 * class's update.
 */
package de.dorrito.Mall91.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.BaseActivity;
import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.model.CentreInfo;
import de.dorrito.Mall91.util.Util;

import org.apache.commons.lang3.StringUtils;

public class CenterInfoFragment extends BaseFragmentWithActionBar {

    private View contentView;
    private RelativeLayout itemFooter;
    private CardView btnShowOnMap;
    private CardView browseEmail;
    private CardView callBtn;
    private ImageView banner;
    private String imageURL;
    private TextView tvOpeningHours, tvAllOpeningHours, tvOpeningHoursLabel;
    private TextView tvAddress, tvAddressLabel, tvTeaser;
    private LinearLayout linearLayoutTeaser;
    private String title;

    /**
     * Both values go into the argument bundle so they are restored together with the fragment,
     * which is why CentreInfo is stored as a Serializable.
     */
    public static CenterInfoFragment newInstance(String title, CentreInfo centerInfo) {
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("centreInfo", centerInfo);
        CenterInfoFragment centerInfoFragment= new CenterInfoFragment();
        centerInfoFragment.setArguments(args);
        return centerInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_center, container, false);
        title = getArguments().getString("title");
        CentreInfo centerInfo = (CentreInfo) getArguments().getSerializable("centreInfo");
        // The order matters: the base setup finds the action bar views, then initializeControls
        // finds this layout's views, and only then can applyTheme run, since it uses those views
        // without null checks.
        initializeActionbarControlsAndApplyTheme();
        initializeControls();
        applyTheme();

        arrowBack.setVisibility(View.VISIBLE);

        // set On click listener on ArrowBack to return back
        arrowBack.setOnClickListener((view) ->{
            mActivity.popFragment();
        });

        populateData(title, centerInfo);

        return contentView;
    }

    /**
     * This public method does not override the base class's private initializeControls; both run,
     * the base one through initializeActionbarControlsAndApplyTheme. Every id here is expected in
     * fragment_center, and the search view is dereferenced without a check.
     */
    public void initializeControls(){
        banner = contentView.findViewById(R.id.banner);
        tvAddressLabel = contentView.findViewById(R.id.tvAddressLabel);
        tvAddress = contentView.findViewById(R.id.tvAddress);
        btnShowOnMap = contentView.findViewById(R.id.btnShowOnMap);
        tvOpeningHoursLabel = contentView.findViewById(R.id.tvOpeningHoursLabel);
        tvOpeningHours = contentView.findViewById(R.id.tvOpeningHours);
        tvAllOpeningHours = contentView.findViewById(R.id.tvAllOpeningHours);
        linearLayoutTeaser = contentView.findViewById(R.id.layoutTeaser);
        tvTeaser = contentView.findViewById(R.id.tvTeaserInfo);
        itemFooter = contentView.findViewById(R.id.bottom_bar);
        callBtn = contentView.findViewById(R.id.call);
        browseEmail = contentView.findViewById(R.id.mail);

        ImageView searchIcon = contentView.findViewById(R.id.search);
        searchIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    public void applyTheme() {
        final AppTheme currentTheme = getAppTheme();
        contentView.setBackgroundColor(currentTheme.colorBackground);

        // Headings use the theme's headline font and body text its body font, each resolved by
        // Util.getFont with mActivity.
        tvAddressLabel.setTypeface(Util.getFont(currentTheme.headlineWebFont, mActivity));
        tvAddress.setTypeface(Util.getFont(currentTheme.bodyWebFont, mActivity));
        tvOpeningHoursLabel.setTypeface(Util.getFont(currentTheme.headlineWebFont, mActivity));
        tvOpeningHours.setTypeface(Util.getFont(currentTheme.bodyWebFont, mActivity));
        tvAllOpeningHours.setTextColor(currentTheme.getHomeScreenAlternateTextColor());
        // OR-ing the underline flag into the current flags keeps any existing paint flags and
        // makes repeated theme passes harmless.
        tvAllOpeningHours.setPaintFlags(tvAllOpeningHours.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvTeaser.setTypeface(Util.getFont(currentTheme.headlineWebFont, mActivity));

        btnShowOnMap.setCardBackgroundColor(getAppTheme().colorHeader);
        itemFooter.setBackgroundColor(getAppTheme().colorTitleBar);
        callBtn.setCardBackgroundColor(getAppTheme().colorHeader);
        browseEmail.setCardBackgroundColor(getAppTheme().colorHeader);
    }

    private void populateData(String title, CentreInfo centerInfo) {
        // With a null centerInfo nothing is filled in, not even the title, and no button gets a
        // listener.
        if (centerInfo != null) {
            titleTv.setText(title);
            // The alternate image wins when it is non-empty; for example an empty altImageURL with
            // a non-empty imageURL falls back to imageURL, and when both are empty the banner is
            // left as the layout defines it.
            imageURL = TextUtils.isEmpty(centerInfo.altImageURL) ?  centerInfo.imageURL : centerInfo.altImageURL;
            if(!TextUtils.isEmpty(imageURL))
            {
                Util.showImage(mActivity, banner, imageURL);
                banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            tvAddressLabel.setText(centerInfo.addressTitle);
            // The field holds HTML; converting it to a plain string drops the styling, and trim
            // removes surrounding whitespace such as line breaks the markup leaves behind.
            tvAddress.setText(Html.fromHtml(centerInfo.address).toString().trim());
            tvOpeningHoursLabel.setText(centerInfo.openingHoursTitle);
            tvOpeningHours.setText(Html.fromHtml(centerInfo.openOn).toString().trim());
            tvAllOpeningHours.setOnClickListener(view -> {
                // The host activity must be a MainActivity for this cast; the whole CentreInfo is
                // handed on to OpeningHoursFragment.
                MainActivity mainActivity = (MainActivity)getActivity();
                mainActivity.pushFragment(OpeningHoursFragment.newInstance(centerInfo));
            });

            // An empty or null teaser hides its row but keeps the space; the text is set either
            // way.
            if(StringUtils.isEmpty(centerInfo.openingHoursTeaserText))
                linearLayoutTeaser.setVisibility(View.INVISIBLE);
            else
                linearLayoutTeaser.setVisibility(View.VISIBLE);
            tvTeaser.setText(centerInfo.openingHoursTeaserText);

            btnShowOnMap.setOnClickListener(view -> {
                // Without a map URL the button stays visible but a tap does nothing; otherwise the
                // map opens in a ContentFragment under this screen's title.
                if (!StringUtils.isEmpty(centerInfo.mapURL)){
                    PageTab tab = new PageTab(title, centerInfo.mapURL);
                    ((BaseActivity)getActivity()).pushFragment(ContentFragment.newInstance(tab));
                }
            });

            callBtn.setOnClickListener(v -> {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                startActivity(new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + centerInfo.contactNumber)));
            });

            // The mail button is hidden, keeping its space, when there is no address, so its
            // listener below fires only when an address is present.
            if(StringUtils.isEmpty(centerInfo.emailAddress))
                browseEmail.setVisibility(View.INVISIBLE);
            else
                browseEmail.setVisibility(View.VISIBLE);

            browseEmail.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array of recipients; the message/rfc822 type asks for apps
                // that handle email, and the chooser lets the user pick one.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{centerInfo.emailAddress});
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, getString(R.string.choose_email_client)));
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the title from the arguments as the current analytics screen each time the
        // fragment resumes.
        FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(mActivity, this.title, null);
    }

}
