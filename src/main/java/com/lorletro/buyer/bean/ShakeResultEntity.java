/*
 * Result bean holding an InfoEntity and user_surplus as an int. All of its state is private and is
 * reached only through the getters and setters.
 */
package com.lorletro.buyer.bean;

public class ShakeResultEntity {
    /**
     * Stays null until setInfo is called, so readers of getInfo must handle null.
     */
    private InfoEntity info;
    /**
     * Stays 0 when never set, so 0 alone does not show whether a value was supplied.
     */
    private int user_surplus;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public int getUser_surplus() {
        return user_surplus;
    }

    public void setUser_surplus(int user_surplus) {
        this.user_surplus = user_surplus;
    }

    /**
     * Describes one item: int ids for type, spec, discount and goods, an int quantity, and strings
     * for discount, src, name, remark, default image and member discount id. It is static, so it
     * can be built without an outer ShakeResultEntity.
     */
    public static class InfoEntity {

        private int type;
        private int spec_id;
        private int discount_id;
        /**
         * discount is a String while discount_id is an int, and member_discount_id is a String.
         * Keep these types when mapping JSON: a quoted non-numeric value sent to an int field
         * makes Gson throw.
         */
        private String discount;
        private int goods_id;
        private String src;
        private String name;
        private String remark;
        private int quantity;
        private String default_image;
        private String member_discount_id;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(int spec_id) {
            this.spec_id = spec_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getDiscount_id() {
            return discount_id;
        }

        public void setDiscount_id(int discount_id) {
            this.discount_id = discount_id;
        }

        public String getDefault_image() {
            return default_image;
        }

        public void setDefault_image(String default_image) {
            this.default_image = default_image;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getMember_discount_id() {
            return member_discount_id;
        }

        public void setMember_discount_id(String member_discount_id) {
            this.member_discount_id = member_discount_id;
        }
    }
}
