/*
 * Turns a search-suggestion reply into the plain list of goods names it carries, dropping the
 * category and brand fields.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SuggestBean extends BaseModel {
    public String cate_id;
    public String cate_name;
    public String goods_name;
    public String brand;

    /**
     * Collects the goods names of a suggestion result.
     *
     * @param json http result of suggest result
     */
    public static List<String> parse(String json) {
        List<String> list = new ArrayList<String>();

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResult<List<SuggestBean>>>() {
            }.getType();

            HttpResult<List<SuggestBean>> dta = gson.fromJson(json, type);

            // A null wrapper comes from empty input. Callers must handle null here as well as the
            // empty list returned on parse errors.
            if (dta == null)
                return null;
            List<SuggestBean> data = dta.getData();
            if (data == null)
                return null;

            for (SuggestBean bean : data) {
                // A null goods_name is added as a null entry, not skipped.
                list.add(bean.goods_name);
            }

            return list;
        } catch (Exception e) {
        }
        // Reached only after an exception, which in practice comes from Gson before any item is
        // added, so the list is empty.
        return list;
    }
}
