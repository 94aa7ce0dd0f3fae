/*
 * Lists shop categories, each row showing the category name and a count badge with the number of
 * its shops. The badge is tinted with the theme's secondary color, or with the primary color when
 * the secondary is -1. Row clicks report the bound category to the listener, which may be null.
 */
package de.dorrito.Mall91.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.model.ShopCategory;

import java.util.List;

public class ShopCategoryRecyclerViewAdapter extends RecyclerView.Adapter<ShopCategoryRecyclerViewAdapter.ViewHolder> {

    private final List<ShopCategory> mValues;
    private final OnListFragmentInteractionListener<ShopCategory> mListener;

    public ShopCategoryRecyclerViewAdapter(List<ShopCategory> items, OnListFragmentInteractionListener<ShopCategory> listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_shop_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mCatName.setText(holder.mItem.title);
        // A null or empty shop list shows "0"; otherwise the size is shown, e.g. 12 shops give
        // "12".
        if (holder.mItem.shopsList != null && !holder.mItem.shopsList.isEmpty()) {
            holder.mCountText.setText(holder.mItem.shopsList.size() + "");
        } else {
            holder.mCountText.setText("0");
        }

        // -1 is also the ARGB value of opaque white, so a white secondary color falls back to
        // primary as well.
        if (AppTheme.getInstance(holder.mView.getContext()).colorSecondary != -1) {
            holder.mCountCard.setCardBackgroundColor(AppTheme.getInstance(holder.mView.getContext()).colorSecondary);
        } else {
            holder.mCountCard.setCardBackgroundColor(AppTheme.getInstance(holder.mView.getContext()).colorPrimary);
        }

        // Reads holder.mItem at click time, so the listener gets the category bound most recently.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mCatName;
        public final CardView mCountCard;
        public final TextView mCountText;
        public ShopCategory mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mCatName = view.findViewById(R.id.category_name);
            mCountCard = view.findViewById(R.id.card_count);
            mCountText = view.findViewById(R.id.shops_count);
            // The badge text is set to white once per holder, not on each bind.
            mCountText.setTextColor(view.getResources().getColor(R.color.white));
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mCatName.getText() + "'";
        }
    }
}
