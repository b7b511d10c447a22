/*
 * Request item holding goods id, quantity, spec id and activity id, all as strings.
 */
package com.lorletro.buyer.bean;

public class ItemParam extends BaseModel {
    private static final long serialVersionUID = 1L;
    public String  goods_id;
    public String quantity;
    public String spec_id;
    // 参与活动的ID
    public String act_id;
    
    public ItemParam(String goods_id, String quantity, String spec_id, String act_id) {
        super();
        this.goods_id = goods_id;
        this.quantity = quantity;
        this.spec_id = spec_id;
        this.act_id = act_id;
    }

  /**
   * Converts Product fields by string concatenation, so numbers become decimal text and any null
   * field becomes the text "null".
   */
  public ItemParam(Product product) {
        this(product.goods_id + "", product.quantity + "", product.spec_id
                + "", product.act_id + "");
      
    }
 
}
