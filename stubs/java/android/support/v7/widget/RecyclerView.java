// Stand-in for the support library's RecyclerView, on androidx's.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void a(ItemDecoration decoration) { addItemDecoration(decoration); }

    public int f(View child) { return getChildAdapterPosition(child); }

    public abstract static class ItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { outRect.set(0, 0, 0, 0); }

        public void b(Canvas c, RecyclerView parent, State state) { }

        @Override
        public void getItemOffsets(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent, State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, state);
        }

        @Override
        public void onDraw(Canvas c, androidx.recyclerview.widget.RecyclerView parent, State state) { b(c, (RecyclerView) parent, state); }
    }
}
