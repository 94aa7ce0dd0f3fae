/*
 * Shows shop categories as groups of an expandable list, with each category's shops as its
 * children. Group and child rows reuse convertView and keep their view holder in the view's tag,
 * then refresh it from getGroup or getChild on every call. Group and child ids are the plain
 * positions. Shop rows pass the listener to ShopViewHolder, and category rows carry no listener.
 */
package de.dorrito.Mall91.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapterviewholder.ShopCategoryViewHolder;
import de.dorrito.Mall91.adapterviewholder.ShopViewHolder;
import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.model.ShopCategory;

import java.util.List;

public class ShopCategoryExpandableListAdapter extends BaseExpandableListAdapter {

    private final List<ShopCategory> mValues;
    private final LayoutInflater inflater;
    private OnListFragmentInteractionListener mListener;
    private Context context;

    public ShopCategoryExpandableListAdapter(Context context, List<ShopCategory> items, OnListFragmentInteractionListener listener) {
        this.context = context;
        mValues = items;
        inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every category's shopsList must be non-null, or counting its children throws.
        return mValues.get(groupPosition).shopsList.size();
    }

    @Override
    public Shop getChild(int groupPosition, int childPosition) {
        return mValues.get(groupPosition).shopsList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses only the position inside the group, so children in different groups share the same
        // ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ShopViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's layout_ attributes are not applied
            // to the row.
            convertView = inflater.inflate(R.layout.list_item_shop, null);
            // The light background is set only when the view is first created; a recycled view
            // keeps it because nothing else here changes it.
            convertView.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
            viewHolder = new ShopViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopViewHolder) convertView.getTag();
        }

        Shop shop = getChild(groupPosition, childPosition);
        // The same listener goes to every shop row, so each click reaches one handler.
        viewHolder.populateData(shop, mListener);
        return convertView;
    }

    @Override
    public ShopCategory getGroup(int groupPosition) {
        return mValues.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mValues.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ShopCategoryViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_shop_category, null);
            viewHolder = new ShopCategoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopCategoryViewHolder) convertView.getTag();
        }

        ShopCategory shopCategory = getGroup(groupPosition);
        viewHolder.populateData(shopCategory);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the category and shop lists keep their
        // order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
