// Stand-in for Picasso, on com.squareup.picasso.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {
    private final Picasso picasso;
    private t(Picasso picasso) { this.picasso = picasso; }

    public static t a(Context context) { return new t(Picasso.with(context)); }
    public Request a(String url) { return new Request(picasso.load(url)); }

    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) { this.creator = creator; }

        public void a(ImageView view) { creator.into(view); }
    }
}
