/*
 * RecyclerView decoration that reserves space after each item and draws a divider drawable there.
 * getItemOffsets and onDraw skip the same items: the first position when skipFirst is set, and any
 * excluded position. onDraw also leaves out the last item when drawLast is false, though space is
 * still reserved for it. setSkipFirst is the only setter, and a change takes effect at the next
 * layout and draw pass.
 */
package com.callabex.callabex.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private boolean skipFirst = false;
    private List<Integer> excludedPositions = new ArrayList<>();
    private boolean enabled = true;
    private boolean vertical = true;

    private boolean drawTop = false;
    private int topHeight = 0;
    private int bottomHeight = 0;
    private boolean drawLast = true;
    private boolean drawBottom = false;

    private Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (enabled) {
            // Skipped items get the default offsets, so no space is reserved for them. These
            // checks must stay in step with those in onDraw.
            if ((skipFirst && parent.getChildAdapterPosition(view) == 0) || (excludedPositions.size() > 0 && excludedPositions.contains(parent.getChildAdapterPosition(view)))) {
                super.getItemOffsets(outRect, view, parent, state);
            } else if (vertical) {
                // A vertical list reserves the divider's height below each item; a horizontal one
                // reserves its width on the right.
                outRect.bottom = divider.getIntrinsicHeight();
            } else {
                outRect.right = divider.getIntrinsicWidth();
            }
            // Adds top space only for adapter position 0; a topHeight of 0 falls back to the
            // divider height.
            if (drawTop && vertical && parent.getChildAdapterPosition(view) == 0)
                outRect.top = topHeight > 0 ? topHeight : divider.getIntrinsicHeight();
            // The last item gets its bottom space plus one divider height; for example,
            // bottomHeight 10 with a 2px divider gives 12, and bottomHeight 0 gives 4.
            if (drawBottom && vertical && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                outRect.bottom = (bottomHeight > 0 ? bottomHeight : divider.getIntrinsicHeight()) + divider.getIntrinsicHeight();
        } else
            super.getItemOffsets(outRect, view, parent, state);

    }

    public void setSkipFirst(boolean isSkip) {
        skipFirst = isSkip;
    }

    // draws the divider below each child that is not skipped
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if ((!skipFirst || parent.getChildAdapterPosition(child) != 0) && (excludedPositions.size() <= 0 || !excludedPositions.contains(parent.getChildAdapterPosition(child))) && (drawLast || !(parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1))) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider sits just below the child's bottom margin and spans the padded
                // width; for example, child bottom 100, margin 4 and a 2px divider draw from 104
                // to 106.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
