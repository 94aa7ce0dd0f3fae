/*
 * Binds a list of blog entries to RecyclerView rows that show a title, a description and an
 * optional image loaded through Picasso. onCreateViewHolder inflates the row and tints its
 * background with the theme's primary color. onBindViewHolder passes the entry at each position to
 * the holder, which fills the views and routes row clicks to the listener. The adapter keeps the
 * caller's list by reference, so later changes to that list appear only after the RecyclerView is
 * notified.
 */
package de.dorrito.Mall91.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.PicassoInitializer;
import de.dorrito.Mall91.model.BlogEntry;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BlogEntryRecyclerViewAdapter extends RecyclerView.Adapter<BlogEntryRecyclerViewAdapter.ViewHolder> {

    private final List<BlogEntry> mValues;
    private final OnListFragmentInteractionListener<BlogEntry> mListener;

    public BlogEntryRecyclerViewAdapter(List<BlogEntry> items, OnListFragmentInteractionListener<BlogEntry> listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_blogentry, parent, false);

        AppTheme appTheme = AppTheme.getInstance(view.getContext());

        LinearLayout layoutBackground = view.findViewById(R.id.layout_bg);
        // The layout may lack layout_bg, in which case the row keeps the background from its
        // layout file.
        if (layoutBackground != null) {
            layoutBackground.setBackgroundColor(appTheme.colorPrimary);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.populateData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final TextView mAbstract;
        public final ImageView mImageView;
        public BlogEntry mItem;
        private Picasso picasso;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.blog_title);
            mAbstract = view.findViewById(R.id.blog_abstract);
            mImageView = view.findViewById(R.id.img);
            picasso = PicassoInitializer.getPicassoInstance(view.getContext());
        }

        public void populateData(final BlogEntry blogEntry) {
            // Stored on the holder so the click listener reports the entry bound most recently,
            // not the one bound when the holder was created.
            mItem = blogEntry;
            mTitle.setText(blogEntry.title);
            mAbstract.setText(blogEntry.description);

            // isEmpty treats null and "" the same, so both clear the image to transparent and a
            // recycled row does not keep the previous entry's picture.
            if (!StringUtils.isEmpty(blogEntry.image)) {
                picasso.load(blogEntry.image).into(mImageView);
            } else {
                mImageView.setImageResource(android.R.color.transparent);
            }

            mView.setOnClickListener(view -> {
                // With no listener, clicks are ignored.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(mItem);
                }
            });
        }

        /**
         * Not applied during binding, so the caller decides when the home screen text color is
         * used for title and abstract.
         */
        public void setThemeColor(Context context) {
            AppTheme appTheme = AppTheme.getInstance(context);
            mTitle.setTextColor(appTheme.getHomeScreenTextColor());
            mAbstract.setTextColor(appTheme.getHomeScreenTextColor());

        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText() + "'";
        }
    }
}
