/*
 * Models a category tree node and the nested types used for category and feature entries, all
 * filled by Gson. A node can be read from a reply envelope, from a JSON string or from the json
 * column of a database cursor, and toJson writes it back for storage. The nested types add the
 * category entries shown in menus and the feature or advert entries that may open a native page
 * with its parameters.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class Category extends BaseModel implements Serializable {
    /**
     * Defaults to "1", so hasSub is true when the JSON omits hassub. Gson can call the private
     * no-argument constructor, which keeps this initializer.
     */
    public String hassub = "1";
    public String id;
    public List<CategoryCS> assortment;
    public List<Category> subCategory;
    public String icon;
    public String name;
    public int cate_id;
    public String cate_name;
    public int store_id;

    /**
     * Builds the menu labels from assortment in list order, one cate_name per entry; an empty list
     * gives an empty array.
     */
    public String[] getMenuStrings() {
        String[] result = new String[assortment.size()];
        int i = 0;
        for (CategoryCS sub : assortment) {
            result[i] = sub.cate_name;
            i++;
        }
        return result;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    public static Category fromJson(String json) {
        return new Gson().fromJson(json, Category.class);
    }

    public static Category fromCursor(Cursor c) {
        // Expects a column named json that holds a string written by toJson.
        return fromJson(c.getString(c.getColumnIndex("json")));
    }

    /**
     * Unlike the list parsers, this returns the whole envelope, or null when the JSON is
     * malformed.
     */
    public static HttpResult<Category> parse(String json) {
        HttpResult<Category> infos = null;
        try {
            infos = new Gson().fromJson(json, new TypeToken<HttpResult<Category>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return infos;
    }

    public Category(String name) {
        this.name = name;
    }

    private Category() {
    }

    public boolean hasSub() {
        // Only the exact string "1" counts; "0", null or any other value gives false.
        return "1".equals(hassub);
    }

    /**
     * A category entry with string ids. parse unwraps a list from a reply envelope, and fromCursor
     * reads the same json column as Category.
     */
    public static class CategoryCS extends BaseModel {
        public String cate_id, cate_name;

        public static List<CategoryCS> parse(String json) {
            List<CategoryCS> infos = null;
            try {
                infos = new Gson().<HttpResult<List<CategoryCS>>>fromJson(json, new TypeToken<HttpResult<List<CategoryCS>>>() {
                }.getType()).getData();
            } catch (JsonSyntaxException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return infos;
        }

        public static CategoryCS fromJson(String json) {
            return new Gson().fromJson(json, CategoryCS.class);
        }

        public static CategoryCS fromCursor(Cursor c) {
            return fromJson(c.getString(c.getColumnIndex("json")));
        }
    }

    /**
     * Target parameters passed along when a feature entry opens a native page, all held as
     * strings.
     */
    public static class NativeParams{
        public String store_id;
        public String spec_id;
        public String cate_id;
        public String cate_id_2;
        public String name;
    }

    public static class CategoryFW extends BaseModel {
        public String store_id, default_image, url, index_name, index_value, store_name, topic_name, ad_img,
                image_path, ad_name, brand_cont_img, brand_cont_name, id, buried, meta, icon, name,
                pid, kind_name,title;

        /**
         * These stay empty strings when the key is absent from the JSON.
         */
        public String page_type = "";
        public String native_page = "";
        public NativeParams native_page_params;
        public int is_show, index_type, vas_store_id;

        @Override
        public String toString() {
            // Lists only the id, the index name, type and value, and the store id.
            return "CategoryFW [id=" + id + ", index_name=" + index_name + ", index_type=" + index_type
                    + ", index_value=" + index_value + ", store_id=" + store_id + "]";
        }
        public NativeParams getNative_page_params(){  return native_page_params;   }

    }

    public static class CategoryFW_BQYX extends CategoryFW {
        public String topic_url, topic_img, title_name, subtitle_name,color;
    }
    public static class CategoryFW_Market extends CategoryFW {
       public String cate_id,cate_name,subtitle,cate_img,subtitle_color;
    }
    public static class CategorySH {
        public String bq_sh;
    }
}
