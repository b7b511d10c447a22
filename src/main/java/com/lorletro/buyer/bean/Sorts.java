/*
 * Category record with ids, parent id, sort order, picture, name, tags, a visibility string and a
 * store id. parse unwraps a list of categories from an HttpResult reply. The two-argument
 * constructor sets only the id and the name, leaving the other strings null and store_id 0.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Sorts {
    public String cate_id;// 分类id
    public String parent_id;// 上级分类id
    public String sort_order;// 排序
    public String cate_picurl;// 分类图片
    public String cate_name;// 分类名称
    public String gcate_tags;// 分类首页内容
    public String if_show;

    public int store_id;// store id

    public Sorts() {

    }

    public Sorts(String cate_id, String cate_name) {
        super();
        this.cate_id = cate_id;
        this.cate_name = cate_name;
    }

    /**
     * Malformed JSON is logged and gives null.
     */
    public static List<Sorts> parse(String body) {
        List<Sorts> result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResult<List<Sorts>>>() {
            }.getType();
            HttpResult<List<Sorts>> sorts = gson.fromJson(body, type);
            result = sorts.getData();
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Only cate_id, parent_id and cate_name are shown, for example Sorts{cate_id='5',
     * parent_id='0', cate_name='Food'}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Sorts{");
        sb.append("cate_id='").append(cate_id).append('\'');
        sb.append(", parent_id='").append(parent_id).append('\'');
        sb.append(", cate_name='").append(cate_name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
