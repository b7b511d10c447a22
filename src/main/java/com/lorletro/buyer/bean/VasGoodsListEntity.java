/*
 * A response type whose data holds one page's category list and product list. Gson fills the
 * private fields by name from the JSON keys cateList and list.
 */
package com.lorletro.buyer.bean;

import java.util.List;

/**
 * One page of a value-added-services category: its sub-categories and goods, in the
 * {code, msg, data} envelope.
 */
public class VasGoodsListEntity extends HttpResult<VasGoodsListEntity.DataEntity> {

    public static class DataEntity {
        private List<Category.CategoryCS> cateList;
        private List<Product> list;

        public List<Category.CategoryCS> getCateList() {
            return cateList;
        }

        public List<Product> getList() {
            return list;
        }

        /**
         * Only adds a getter for cate_name, a field inherited from Category.CategoryCS.
         */
        public static class CateListEntity extends Category.CategoryCS {
            public String getCate_name() {
                return cate_name;
            }
        }
    }
}
