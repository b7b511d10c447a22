/*
 * A plain data tree that Gson fills from the home-page response. DataEntity holds two banners, a
 * category grid and a list of goods areas, and each area holds its goods. Every class is read-only
 * from outside, with fields named after the JSON keys. A key that does not match its field leaves
 * that field null or zero instead of failing the parse.
 */
package com.lorletro.buyer.bean;

import java.util.List;

/**
 * The value-added-services home page (/vas/index) in the {code, msg, data} envelope.
 */
public class VasIndexResEntity extends HttpResult<VasIndexResEntity.DataEntity> {

    public static class DataEntity {
        /**
         * headAd and bodyAd share the AdEntity shape. Either one is null when the response leaves
         * out its key.
         */
        private AdEntity headAd;
        private AdEntity bodyAd;
        private List<GoodsCatesEntity> goodsCates;
        private List<GoodsAreaEntity> goodsArea;
        /**
         * flow_img and explain are kept as raw strings; nothing here checks or parses them.
         */
        private String flow_img;
        private String explain;

        public AdEntity getHeadAd() {
            return headAd;
        }

        public AdEntity getBodyAd() {
            return bodyAd;
        }

        public List<GoodsCatesEntity> getGoodsCates() {
            return goodsCates;
        }

        public List<GoodsAreaEntity> getGoodsArea() {
            return goodsArea;
        }

        public String getFlow_img() {
            return flow_img;
        }

        public String getExplain() {
            return explain;
        }

        /**
         * A banner; page_type "webview" opens link_url.
         */
        public static class AdEntity {
            private String img_url;
            /**
             * page_type is a plain string, so callers must compare it by value, for example with
             * equals("webview") rather than ==.
             */
            private String page_type;
            private String ad_title;
            private String link_url;

            public String getImg_url() {
                return img_url;
            }

            public String getPage_type() {
                return page_type;
            }

            public String getAd_title() {
                return ad_title;
            }

            public String getLink_url() {
                return link_url;
            }
        }

        public static class GoodsCatesEntity {
            /**
             * A missing or null cate_id leaves 0, which callers cannot tell apart from a real id
             * of 0.
             */
            private int cate_id;
            private String cate_name;
            private String cate_picurl;

            public int getCate_id() {
                return cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getCate_picurl() {
                return cate_picurl;
            }
        }

        public static class GoodsAreaEntity {
            private String title;
            private String subtitle;
            /**
             * goodsList stays null, not empty, when the area has no goodsList key.
             */
            private List<GoodsListEntity> goodsList;

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public List<GoodsListEntity> getGoodsList() {
                return goodsList;
            }

            public static class GoodsListEntity {
                /**
                 * goods_id, spec_id and store_id default to 0 when absent.
                 */
                private int goods_id;
                private int spec_id;
                private int store_id;
                private String goods_name;
                private String default_image;
                /**
                 * price, shichang and price_exp are strings, so they arrive exactly as sent and
                 * must be parsed before any arithmetic.
                 */
                private String price;
                private String shichang;
                private String price_exp;
                /**
                 * stock and if_show are taken as sent, and nothing here keeps stock from being
                 * negative.
                 */
                private int stock;
                private int if_show;

                public int getGoods_id() {
                    return goods_id;
                }

                public int getSpec_id() {
                    return spec_id;
                }

                public int getStore_id() {
                    return store_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getDefault_image() {
                    return default_image;
                }

                public String getPrice() {
                    return price;
                }

                public String getShichang() {
                    return shichang;
                }

                public String getPrice_exp() {
                    return price_exp;
                }

                public int getStock() {
                    return stock;
                }

                public int getIf_show() {
                    return if_show;
                }
            }
        }
    }
}
