/*
 * Renders news, events, coupons, offers and content teasers as RecyclerView rows with a title, a
 * sender or teaser abstract, a translated type label, a date and a teaser image. Binding branches
 * on the status string: teasers hide the date and status row, events lay the info panel over the
 * bottom of the image, and other statuses place it below the image. isPicBelow and lastClicked are
 * static, so every NewsAdapter instance shares them; the most recently constructed adapter sets
 * isPicBelow, and a single click throttle covers rows in all adapters.
 */
package de.dorrito.Mall91.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.PicassoInitializer;
import de.dorrito.Mall91.model.NewsEvents;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

    private ArrayList<NewsEvents> mNewsEvents;

    /**
     * Set in onCreateViewHolder and read in onBindViewHolder, so it relies on RecyclerView
     * creating a holder before it binds one.
     */
    private AppTheme appTheme;

    static class NewsHolder extends RecyclerView.ViewHolder {
        View view;
        LinearLayout layoutInfo;
        RelativeLayout layoutBackground;
        LinearLayout layoutDateAndStatus;
        ImageView img;
        TextView title, status, date, sender;
        Picasso picasso;

        NewsHolder(View v) {
            super(v);

            view = v;

            layoutInfo = itemView.findViewById(R.id.layoutInfo);

            layoutBackground = itemView.findViewById(R.id.layout_bg);

            layoutDateAndStatus = itemView.findViewById(R.id.layout_status_date);

            img = itemView.findViewById(R.id.img);

            title = itemView.findViewById(R.id.item_name);
            status = itemView.findViewById(R.id.item_status);
            date = itemView.findViewById(R.id.item_date);

            sender = itemView.findViewById(R.id.item_sender);

            picasso = PicassoInitializer.getPicassoInstance(view.getContext());
        }

        /**
         * Requires all four text views in the layout, since none of them is checked for null here.
         */
        public void setThemeColor(Context context) {
            AppTheme appTheme = AppTheme.getInstance(context);
            title.setTextColor(appTheme.getHomeScreenTextColor());
            status.setTextColor(appTheme.getHomeScreenTextColor());
            date.setTextColor(appTheme.getHomeScreenTextColor());
            sender.setTextColor(appTheme.getHomeScreenTextColor());

        }
    }

    /**
     * Static, so each new adapter overwrites the value for every existing instance.
     */
    private static boolean isPicBelow;

    public NewsAdapter(ArrayList<NewsEvents> mNewsEvents, boolean isPicBelow, OnEventClickListener onEventClickListener) {
        this.mNewsEvents = mNewsEvents;
        NewsAdapter.isPicBelow = isPicBelow;
        this.mListener = onEventClickListener;
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_layout3, parent, false);
        appTheme = AppTheme.getInstance(parent.getContext());
        return new NewsHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {

        NewsEvents newsModelObj = mNewsEvents.get(position);
        holder.title.setText(newsModelObj.getTitle());
        if (holder.sender != null) {
            // getStatus must not be null. For teasers the sender slot shows the upper-cased teaser
            // abstract instead of a sender name.
            if (newsModelObj.getStatus().equalsIgnoreCase("ContentTeasers")) {
                holder.sender.setText(newsModelObj.getTeaserAbstract().toUpperCase());
            } else {
                holder.sender.setText(newsModelObj.getSender().toUpperCase());
            }
        }
        if (holder.status != null) {
            holder.status.setText(getTypeName(holder.sender.getContext(), newsModelObj.getStatus()));
        }
        if (holder.date != null) {
            holder.date.setText(newsModelObj.getDate());
        }

        if (holder.layoutInfo != null) {
            holder.layoutInfo.setBackgroundColor(appTheme.getEventsBottomLayerBgColor());
        }

        try {
            // Without an image URL the row is cleared, so a recycled row shows no other item's
            // image.
            if (!StringUtils.isEmpty(newsModelObj.getTeaserImage())) {
                holder.picasso.load(newsModelObj.getTeaserImage()).into(holder.img);
            } else {
                holder.picasso.cancelRequest(holder.img);
                holder.img.setImageDrawable(null);
            }
        } catch (Exception ex) {
            // Image errors are logged and not rethrown, so binding goes on to set visibility and
            // the click listener.
            Log.e("NewsAdapter", ex.getMessage());
            Log.e("NewsAdapter", ex.getStackTrace().toString());
        }

        // Teasers hide the date and status row; other statuses show it again, so a recycled
        // teaser row does not stay hidden.
        if (newsModelObj.getStatus().equalsIgnoreCase("ContentTeasers")) {
            holder.layoutDateAndStatus.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
        } else {
            holder.layoutDateAndStatus.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
        }

        // ignore clicks that follow the previous one within 300 ms
        holder.view.setOnClickListener(view -> {
            long now = new Date().getTime();
            // lastClicked is only updated on an accepted click. Example: clicks at 1000, 1200 and
            // 1400 ms give 1000 accepted, 1200 dropped (200 is not above 300) and 1400 accepted
            // (400 above 300).
            if (now - lastClicked > 300) {
                mListener.onItemClicked(position);
                lastClicked = now;
            }
        });

        // addRule with 0 removes a rule, so each branch clears the other branch's rule and a
        // recycled row never keeps both BELOW and ALIGN_BOTTOM.
        if (newsModelObj.getStatus().equalsIgnoreCase("events")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layoutInfo.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img);
            holder.layoutInfo.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layoutInfo.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params.addRule(RelativeLayout.BELOW, R.id.img);
            holder.layoutInfo.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return mNewsEvents.size();
    }

    /**
     * Matches known type names case-insensitively and returns the translated label in upper case;
     * unknown types come back upper-cased as given, e.g. "Sale" gives "SALE". type must not be
     * null.
     */
    public static String getTypeName(Context context, String type) {

        if (type.equalsIgnoreCase("Coupons")) {
            type = context.getString(R.string.coupon).toUpperCase();
        } else if (type.equalsIgnoreCase("Events")) {
            type = context.getString(R.string.event).toUpperCase();
        } else if (type.equalsIgnoreCase("News")) {
            type = context.getString(R.string.news).toUpperCase();
        } else if (type.equalsIgnoreCase("Offers")) {
            type = context.getString(R.string.offer).toUpperCase();
        } else if (type.equalsIgnoreCase("ContentTeasers")) {
            type = context.getString(R.string.teaser).toUpperCase();
        } else {
            type = type.toUpperCase();
        }

        return type;
    }

    private OnEventClickListener mListener;
    /**
     * Starts at 0, so the first click always passes the 300 ms check, because the current epoch
     * time is far above 300.
     */
    private static long lastClicked = 0;

    public interface OnEventClickListener {
        /**
         * Receives the adapter position the row held when it was bound.
         */
        void onItemClicked(int position);
    }
}
