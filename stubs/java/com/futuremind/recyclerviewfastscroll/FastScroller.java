// Stand-in for the RecyclerView fast-scroll library, which no registry serves here: a vertical
// handle that scrolls the attached RecyclerView when dragged, with a bubble showing the section
// title when the adapter implements SectionTitleProvider.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FastScroller extends LinearLayout {
    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                moveTo(listProportion(rv));
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this stub reads none of the library's own styling attributes. attrs
     * reach LinearLayout only, so the colours and sizes set below stay fixed.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float dp = getResources().getDisplayMetrics().density;

        bubble = new TextView(context);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bubble.setGravity(Gravity.CENTER);
        bubble.setBackgroundColor(0xFF616161);
        bubble.setMinWidth((int) (48 * dp));
        bubble.setMinHeight((int) (48 * dp));
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        handle = new View(context);
        handle.setBackgroundColor(0xFF9E9E9E);
        LayoutParams handleParams = new LayoutParams((int) (8 * dp), (int) (40 * dp));
        handleParams.leftMargin = (int) (8 * dp);
        handleParams.rightMargin = (int) (4 * dp);
        addView(handle, handleParams);
    }

    /** Attaches to a list; calling it again (e.g. after a new adapter) adds no second listener. */
    public void setRecyclerView(final RecyclerView rv) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = rv;
        if (rv != null) {
            rv.addOnScrollListener(scrollListener);
            post(() -> moveTo(listProportion(rv)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the handle's strip grabs touches; the (invisible) bubble area lets them pass.
                if (recyclerView == null || event.getX() < handle.getLeft() - handle.getWidth()) {
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                int usable = getHeight() - getPaddingTop() - getPaddingBottom();
                float p = usable <= 0 ? 0f : (event.getY() - getPaddingTop()) / usable;
                scrollListTo(Math.max(0f, Math.min(1f, p)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollListTo(float proportion) {
        moveTo(proportion);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        int position = Math.min(count - 1, (int) (proportion * count));
        recyclerView.scrollToPosition(position);
        if (adapter instanceof SectionTitleProvider) {
            String title = ((SectionTitleProvider) adapter).getSectionTitle(position);
            bubble.setText(title);
            bubble.setVisibility(title == null || title.isEmpty() ? INVISIBLE : VISIBLE);
        }
    }

    private static float listProportion(RecyclerView rv) {
        int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
        return range <= 0 ? 0f : Math.min(1f, rv.computeVerticalScrollOffset() / (float) range);
    }

    /** Places the handle (and the bubble beside it) at the given proportion of the height. */
    private void moveTo(float proportion) {
        int usable = getHeight() - getPaddingTop() - getPaddingBottom();
        float handleY = proportion * Math.max(0, usable - handle.getHeight());
        handle.setTranslationY(handleY);
        float bubbleY = handleY + (handle.getHeight() - bubble.getHeight()) / 2f;
        bubble.setTranslationY(Math.max(0f, Math.min(bubbleY, usable - bubble.getHeight())));
    }
}
