/*
 * Binds one shop category row. The constructor looks up the name, count card and count text views
 * and applies the theme fonts once. For each bound item, populateData then fills in the title, the
 * number of shops and the card color from the shared AppTheme.
 */
package de.dorrito.Mall91.adapterviewholder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.model.ShopCategory;
import de.dorrito.Mall91.util.Util;

public class ShopCategoryViewHolder extends RecyclerView.ViewHolder {
    public final View mView;
    public final TextView mCatName;
    public final CardView mCountCard;
    public final TextView mCountText;

    public ShopCategoryViewHolder(View view) {
        super(view);
        mView = view;
        mCatName = view.findViewById(R.id.category_name);
        mCountCard = view.findViewById(R.id.card_count);
        mCountText = view.findViewById(R.id.shops_count);
        // The count text is fixed to white here, while the card behind it is recolored on every
        // bind.
        mCountText.setTextColor(view.getResources().getColor(R.color.white));

        AppTheme appTheme = AppTheme.getInstance(view.getContext());
        mCatName.setTypeface(Util.getFont(appTheme.headlineWebFont, view.getContext()));
        mCountText.setTypeface(Util.getFont(appTheme.bodyWebFont, view.getContext()));
    }

    public void populateData(final ShopCategory item) {
        mCatName.setText(item.title);

        // A null shop list and an empty one both show 0.
        if (item.shopsList != null && !item.shopsList.isEmpty()) {
            mCountText.setText(item.shopsList.size() + "");
        } else {
            mCountText.setText("0");
        }

        // The theme is read on every bind rather than cached, so rebinding picks up colors changed
        // by AppTheme.updateFromJSON.
        AppTheme appTheme = AppTheme.getInstance(mView.getContext());
        mCountCard.setCardBackgroundColor(appTheme.colorHeader);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + mCatName.getText() + "'";
    }
}
