/*
 * Fills one autosuggest row with an image, a type tag and a name, and makes tapping the row open
 * MainActivity with the option's URL. The constructor looks up the three child views once. bind
 * must run each time the row is reused, and it replaces the row's click listener with one tied to
 * the new option.
 */
package com.callabex.callabex.ui.autosuggest;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.callabex.R;
import com.callabex.callabex.model.autosuggest.AutoSuggestOption;
import com.callabex.callabex.ui.StringUtils;
import com.callabex.callabex.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;

public class AutoSuggestViewHolder extends RecyclerView.ViewHolder {
    private ImageView itemImage;
    private TextView tagText;
    private TextView titleText;

    public AutoSuggestViewHolder(View v) {
        super(v);
        itemImage = (ImageView) v.findViewById(R.id.item_img);
        tagText = (TextView) v.findViewById(R.id.item_tag);
        titleText = (TextView) v.findViewById(R.id.item_title);
    }

    /**
     * Does nothing when option is null. Products show their small image and other types show their
     * icon, and no image request is made when that URL is empty; the view is cleared first.
     */
    public void bind(final Context context, final AutoSuggestOption option) {
        if (option != null) {
            // Clearing first stops a recycled row from showing the previous option's image while
            // the new image loads, or when the new option has no image URL.
            itemImage.setImageDrawable(null);
            // The type check ignores case, so "Product" also takes the small-image branch. A null
            // type goes to the icon branch.
            if ("product".equalsIgnoreCase(option.getType())) {
                if (StringUtils.isNotEmpty(option.getSmallImageUrl())) {
                    Picasso.with(context).load(option.getSmallImageUrl()).into(itemImage);
                }
            } else {
                if (StringUtils.isNotEmpty(option.getIconUrl())) {
                    Picasso.with(context).load(option.getIconUrl()).into(itemImage);
                }
            }

            // Type and name are parsed as HTML, so markup in them is rendered rather than shown as
            // literal text.
            tagText.setText(Html.fromHtml(option.getType()));
            titleText.setText(Html.fromHtml(option.getName()));

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task receives
                    // the intent instead of a new copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Relative URLs are resolved against the site root; a missing URL stays null
                    intent.putExtra("extra_notification_url",
                            option.getUrl() == null || option.getUrl().startsWith("http") ?
                            option.getUrl() : "https://www.catalog.example" + option.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

}
