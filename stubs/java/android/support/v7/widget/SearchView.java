// Stand-in for the support library's SearchView; its listener's a() submits, b() changes.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { return listener.a(query); }

            @Override
            public boolean onQueryTextChange(String newText) { return listener.b(newText); }
        });
    }

    public interface OnQueryTextListener {
        boolean a(String query);

        boolean b(String newText);
    }
}
