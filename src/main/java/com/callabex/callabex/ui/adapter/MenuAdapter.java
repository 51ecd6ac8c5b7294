/*
 * Expandable list adapter for a two-level category menu. Group rows come from the header list, and
 * child rows come from the map entry keyed by that header. Because CategoryList defines no equals
 * or hashCode, the map matches headers by identity, so every header object in the list needs its
 * own entry or getChild and getChildrenCount fail. Group rows show an up or down arrow only when
 * the header's submenu is non-empty. Child rows show their title as HTML beside an icon loaded
 * from its URL, or a fallback drawable.
 */
package com.callabex.callabex.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callabex.callabex.R;
import com.callabex.callabex.model.CategoryModel;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class MenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CategoryModel.CategoryList> categories; // header items
    // child items keyed by their header item
    private HashMap<CategoryModel.CategoryList, List<CategoryModel.CategoryList>> childMap;

    public MenuAdapter(Context context, List<CategoryModel.CategoryList> listDataHeader,
                       HashMap<CategoryModel.CategoryList, List<CategoryModel.CategoryList>> listChildData) {
        this.context = context;
        this.categories = listDataHeader;
        this.childMap = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childMap.get(this.categories.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = ((CategoryModel.CategoryList) getChild(groupPosition, childPosition)).title;


        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated only when there is no recycled view, and without a parent, so
            // the root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        ImageView imageView=  (ImageView) convertView.findViewById(R.id.img_child);


        String url = ((CategoryModel.CategoryList) getChild(groupPosition, childPosition)).icon;

        // A null or empty icon URL shows the fallback drawable, which also replaces any image left
        // in a recycled row.
        if (url != null && url.length() > 0) {
            Picasso.with(context).load(url).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_afw_icon);
        }


        // Titles are parsed as HTML, so entities such as &amp; render as characters.
        txtListChild.setText(Html.fromHtml(childText));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childMap.get(this.categories.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {


        final String headerTitle = ((CategoryModel.CategoryList) getGroup(groupPosition)).title;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);

        lblListHeader.setText(Html.fromHtml(headerTitle));

        // The arrow follows the header's own submenu field, not its childMap entry, so the two can
        // disagree.
        if (((CategoryModel.CategoryList) getGroup(groupPosition)).submenu != null

                && ((CategoryModel.CategoryList) getGroup(groupPosition)).submenu.size() > 0) {


            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, isExpanded ? R.drawable.ic_up_arrow : R.drawable.ic_down_arrow, 0);


        } else {

            // Clears the arrow so a recycled row that had one does not keep it.
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
