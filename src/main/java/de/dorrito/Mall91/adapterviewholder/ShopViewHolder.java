package de.dorrito.Mall91.adapterviewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapter.OnListFragmentInteractionListener;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.PicassoInitializer;
import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.util.Util;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds one shop row: name, floor abbreviations, logo and a click that reports the shop to the
 * listener.
 */
public class ShopViewHolder extends RecyclerView.ViewHolder {
    public final View mView;
    public final TextView mStoreName;
    public final TextView mStoreFloor;
    public final ImageView mImageView;
    public Shop mItem;

    private Picasso picasso;

    public ShopViewHolder(View view) {
        super(view);
        mView = view;
        mStoreName = view.findViewById(R.id.store_name);
        mStoreFloor = view.findViewById(R.id.store_floor);
        mImageView = view.findViewById(R.id.logo);

        AppTheme appTheme = AppTheme.getInstance(view.getContext());
        mStoreName.setTypeface(Util.getFont(appTheme.headlineWebFont, view.getContext()));
        mStoreFloor.setTypeface(Util.getFont(appTheme.bodyWebFont, view.getContext()));

        this.picasso = PicassoInitializer.getPicassoInstance(view.getContext());
    }

    public void populateData(final Shop item, final OnListFragmentInteractionListener listener) {
        mItem = item;
        mStoreName.setText(item.name);
        // Floor abbreviations are joined with commas and no spaces, e.g. ["EG", "OG"] becomes
        // "EG,OG".
        mStoreFloor.setText(StringUtils.join(item.positionAbbr, ","));

        // Any branch that sets no image must still reset the view and cancel a pending load, or a
        // recycled row would keep or later get the previous shop's picture.
        if (!StringUtils.isEmpty(item.thumbnail)) {
            picasso.load(item.thumbnail).into(mImageView);
        } else {
            picasso.cancelRequest(mImageView);
            mImageView.setImageResource(android.R.color.transparent);
        }

        // The click reports mItem, the item from the latest bind, since the holder is reused
        // across rows.
        mView.setOnClickListener(v -> {
            if (null != listener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                listener.onListFragmentInteraction(mItem);
            }
        });
    }

    @Override
    public String toString() {
        return super.toString() + " '" + mStoreFloor.getText() + "'";
    }
}
