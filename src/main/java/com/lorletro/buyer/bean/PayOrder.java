/*
 * Models the checkout confirmation data: goods, shipping methods, payment modes, points credit,
 * delivery times, coupons, cart totals and address. parse reads it from an HttpResult envelope.
 * Each nested type covers one part of that response and adds small helpers that turn raw fields
 * into decisions or display text. Examples are whether points can be spent, whether a payment
 * counts as online, and the shipping fee note. getShippingDes is static, so the same fee wording
 * can be built from bare numbers without a ShippingMethod instance.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.util.PriceFormatter;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单
 *
 */
public class PayOrder extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public OrderGoodsInfo goods_info;
	
	public List<ShippingMethod> shipping_methods;
	
	public List<Wappayments> pay_modes; 
	
	public List<Wappayments> payments;

	public Credit credit;

	public List<DeliveryTime> delivery_time_options;
	
	public List<Coupon> coupon_list;
	
	public int coupon_count;

	public CartInfo cart_info;


	/**
	 * 地址对象，可能为空
	 */
	public UserAddress address_info;

	/**
	 * 商品对象，当直接购买时会有该属性
	 */
	public List<Product> cart_items;

	public CouponInfo coupon_info;

	/**
	 * Returns null on malformed JSON. A null Gson result makes getData throw outside the catch.
	 */
	public static PayOrder parse(String jsonStr) {
		PayOrder data = null;
		try {
			Gson gson = new Gson();
			HttpResult<PayOrder> result = gson.fromJson(jsonStr, new TypeToken<HttpResult<PayOrder>>() {
			}.getType());
			data = result.getData();
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * The answer rests on effective_cnt, not on the size of coupon_list. A missing coupon_info
	 * means no coupon.
	 */
	public boolean hasCoupon(){
		return coupon_info!=null && coupon_info.effective_cnt > 0;
	}

	/**
	 *
	 *	账户余额
	 */
	public static class Credit implements Serializable {

		/**
		 * 余额积分，以积分作为虚拟货币
		 */
		public int credit;

		/**
		 * 可用余额（最多能用的积分）
		 */
		public float money;
		/**
		 * 可抵扣的积分最小使用单位
		 */
		public int number;
		/**
		 * 百分比额度
		 */
		public int proportion;

		/**
		 * True once the balance reaches the minimum unit. For example, with number 100, a credit
		 * of 100 is usable and 99 is not.
		 */
		public boolean canUse(){
			return credit >= number;
		}
		/**
		 * Multiplying by 1.0f first keeps the division in floating point. For example, proportion
		 * 20 gives 0.2 instead of the integer result 0.
		 */
		public float getRate(){
			return 1.0f * proportion/100;
		}

		/**
		 * Integer division truncates. Proportion 20 gives 5, proportion 30 gives 3 rather than
		 * 3.33, anything above 100 gives 0, and 0 throws ArithmeticException.
		 */
		public int getCreditBy1(){
			return 100/proportion;
		}

		/**
		 * 最低使用使用额度
		 * @return
		 */
		public int getLimit(){
			// Returns the same value that canUse compares against.
			return number;
		}

	}

	/**
	 * 购物车小计
	 */
	public static class CartInfo extends BaseModel implements Serializable{
		public int quantity;
		public float total_amount;
		public float first_price;
		public float step_price;
		public int shipping_range;
		public String shipping_open;
		public String shipping_close;
		/**
		 * 门店名称
		 */
		public String store_name;

		/**
		 * 联系电话
		 */
		public String tel;

		/**
		 * Joins the opening and closing texts with a hyphen. For example, 08:00 and 22:00 give
		 * 08:00-22:00. An unset field prints as null.
		 */
		public String getServiceTime(){
			return shipping_open + "-" + shipping_close;
		}
	}

	/**
	 * 商品信息
	 */
	public static class OrderGoodsInfo extends BaseModel implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * 店铺ID
		 */
		public String store_id;
		
		/**
		 * 订单类型
		 */
		public String type;

		/**
		 * The goods lines grouped under this store.
		 */
		public List<Product> items;
		/**
		 * 店铺名称
		 */
		public String store_name;
		
		/**
		 * 商品总金额
		 */
		public float amount;
		
		/**
		 * 商品总数量
		 */
		public int quantity;
		
		/**
		 * 是否允许使用优惠券
		 */
		public boolean allow_coupon;

		public String otype;
		
		public String store_im_qq;
	}

	/**
	 * 支付方式
	 */
	public static class Wappayments extends BaseModel implements Serializable{


		private static final long serialVersionUID = 1L;
		public String config;
		public int enabled;
		public int is_online;
		public int payment_code;
		public String payment_desc;
		public String payment_name;
		public int payment_id;
		public int sort_order;
		public int store_id;



		/**
		 * Only codes 5, 6 and 8 count as online. Every other code returns false, including 0 for
		 * an unset field.
		 */
		public boolean payOnLine(){
			return payment_code == 5 || payment_code == 6 || payment_code == 8;
		}

		@Override
		public String toString() {
			// Lists every field except the inherited ones.
			return "Wappayments [config=" + config + ", enabled=" + enabled
					+ ", is_online=" + is_online + ", payment_code="
					+ payment_code + ", payment_desc=" + payment_desc
					+ ", payment_name=" + payment_name + ", payment_id="
					+ payment_id + ", sort_order=" + sort_order + ", store_id="
					+ store_id + "]";
		}

		

	}

	/**
	 * 支付方式
	 */
	public static class Payagent extends BaseModel implements Serializable {


		private static final long serialVersionUID = 1L;
		public String agent_name;
		public int payment_code;
		public String title;

		public String payment_name;

		@Override
		public String toString() {
			// payment_name is left out of the text.
			return "Payagent [title=" + title + ", agent_name=" + agent_name
					+ ", payment_code=" + payment_code + "]";
		}
		
		

		/**
		 * 解析支付方式列表，失败时返回null
		 */
		public static List<Payagent> fromJson(String json) {
			// Catches every exception, not only syntax errors. It logs and returns null, so
			// callers must handle a null list.
			List<Payagent> pays = null;
			try {
				pays = new Gson().fromJson(json, new TypeToken<List<Payagent>>() {
				}.getType());
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);

				Logger.log("fromJson", "fromJson error");

			}
			return pays;

		}

		/**
		 * 是否在线支付
		 *  payment_code=100为现金付款
		 */
		public boolean payOnLine(){
			// Uses the opposite test to Wappayments: every code except 100 counts as online, so an
			// unset code of 0 is treated as online.
			return payment_code != 100;
		}
	}

	/**
	 * 优惠券
	 */
	public static class CouponInfo extends BaseModel implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * 有效优惠券
		 */
		public List<Coupon> coupon_list;

		/**
		 * 有效优惠券数量
		 */
		public int effective_cnt;
	}

	/**
	 * 配送方式
	 */

	public static class ShippingMethod extends BaseModel implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * 配送编号
		 */
		public int shipping_id;
		/**
		 * 配送名称
		 */
		public String shipping_name;

		/**
		 * 配送描述
		 */
		public String shipping_des;

		// 免运费的最低购物金额
		public float first_price;
		// 未满first_price时加收的运费
		public float step_price;
		/**
		 * A fixed shipping_id value, for comparison with shipping_id.
		 */
		public static final int SHIPPING_DDZT = 134;

		/**
		 * Only step_price picks the wording, and the basket price is not considered. For example,
		 * first_price 30 and step_price 5 give (配送费不足30.0元，加5.0元配送费), because the floats are
		 * concatenated directly.
		 */
		public String getDes() {
			if (step_price == 0) {
				return "(免运费)";
			} else {
				return "(配送费不足" + first_price + "元，加" + step_price + "元配送费)";
			}
		}

		/**
		 * Passes this method's fees to getShippingDes, so the text also reflects whether the given
		 * basket price reaches first_price.
		 */
		public String getDes(float price) {

			return getShippingDes(step_price, first_price, price);

		}

		/**
		 * An exact comparison of step_price with 0 selects the free text. Otherwise, with step 5
		 * and first 30, a price of 30 or more gives the threshold-met text and 25 gives the
		 * shortfall text. Both amounts go through PriceFormatter.trimTrailingZeros before display.
		 */
		public static String getShippingDes(float step_price,
				float first_price, float price) {
			String text_free_deliver_info;
			if (step_price == 0) {
                text_free_deliver_info = "(免运费)";
			} else {
				if (price >= first_price) {// 免运费
					text_free_deliver_info = "(购物金额已满" + PriceFormatter.trimTrailingZeros(String.valueOf(first_price)) + "元，免运费)";
				} else {// 加多少运费
					text_free_deliver_info = "(购物金额不足" + PriceFormatter.trimTrailingZeros(String.valueOf(first_price))
							+ "元，加" + PriceFormatter.trimTrailingZeros(String.valueOf(step_price)) + "元运费)";

				}
			}
			return text_free_deliver_info;
		}

		@Override
		public String toString() {
			// shipping_des is left out of the text.
			return "ShippingMethods [shipping_id=" + shipping_id
					+ ", shipping_name=" + shipping_name + ", first_price="
					+ first_price + ", step_price=" + step_price + "]";
		}

		
	}
	
	public static class PriceInfo extends BaseModel implements Serializable{
	
		private static final long serialVersionUID = 1L;
		public String coupon_sn;
		public String coupon_amount;
		public float total;
		public String shipping_amount;
		public int shipping_id;
        /**
         * Unlike the other parsers, this one catches nothing. Malformed JSON throws
         * JsonSyntaxException to the caller, and a null Gson result throws on getData.
         */
        public static PriceInfo parse(String jsonStr){
            return ((HttpResult<PriceInfo>) new Gson().fromJson(jsonStr,new TypeToken<HttpResult<PriceInfo>>(){}.getType())).getData();
        }
	}
}
