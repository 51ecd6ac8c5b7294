/*
 * Category tree data: each CategoryList entry holds title, link and icon strings plus a nested
 * submenu of entries.
 */
package com.callabex.callabex.model;

import java.util.ArrayList;

public class CategoryModel {


    public ArrayList<CategoryList> category;

    public class CategoryList {
        public String name;
        public String title;
        public String url;

        public ArrayList<CategoryList> submenu;

        public String icon;

    }
}
