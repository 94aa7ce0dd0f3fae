/*
 * Shows shops in a RecyclerView through the shared ShopViewHolder and indexes them by the first
 * letter of their names for fast scrolling. getSections builds the section list and the first
 * position of each letter, and getPositionForSection reads that result, so getSections must run
 * first.
 */
package de.dorrito.Mall91.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.adapterviewholder.ShopViewHolder;
import de.dorrito.Mall91.model.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopRecyclerViewAdapter extends RecyclerView.Adapter<ShopViewHolder> implements SectionIndexer, SectionTitleProvider {

    private final List<Shop> mValues;
    private final OnListFragmentInteractionListener mListener;
    private ArrayList<Integer> mSectionPositions;

    public ShopRecyclerViewAdapter(List<Shop> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_shop, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, int position) {
        holder.populateData(mValues.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public Object[] getSections() {
        // One section per distinct upper-cased first letter, in list order, recording the index of
        // the first shop with that letter; e.g. "apple", "Avocado", "Bread" give sections A and B
        // at positions 0 and 2. Each name must be non-empty for charAt(0).
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mValues.size(); i < size; i++) {
            String section = String.valueOf(mValues.get(i).name.charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int i) {
        // mSectionPositions exists only after getSections has run, so an earlier call finds it
        // null.
        return mSectionPositions.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Always returns 0, whatever the position.
        return 0;
    }

    @Override
    public String getSectionTitle(int position) {
        // Keeps the first character's case, unlike getSections; "apple" gives "a".
        return mValues.get(position).name.substring(0, 1);
    }
}
