/*
 * Turns a flat list of Product objects into two-column grid rows for a list view: setItems and
 * addItems pack products into Product arrays of length COLUMNS, and each array is one list item.
 * getView builds a horizontal row per recycled view and bindRow fills each column from the product
 * and the ShoppingCartManager's stored copy. Add clicks go through getProductFromView, which reads
 * the tagged Product and replaces the shared store field before the click listener runs.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.callback.CartAdapterListener;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter extends BaseListAdapter implements OnClickListener {
	/**
	 * Products per row; every row array, holder array and the modulo arithmetic below depend on
	 * it.
	 */
	private static int COLUMNS = 2;

	private ShoppingCartManager cartStore;
	/**
	 * Store handed to the click listener; starts as the default store and is replaced by
	 * getProductFromView on each click.
	 */
	private BQStore store;
	ProductListAdapter.ProductClickListener clickListener = null;

	/**
	 * Count of individual products held, not of rows; addItems uses it to find a half-filled last
	 * row.
	 */
	private int itemCount = 0;
	private int columnWidth = 0;

	private View.OnClickListener outOfStockListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToastUtils.showToast(context, "库存不足");
		}
	};

	public ProductGridAdapter(Context context) {
		super(context);
		// Column width is half the screen width, fixed at construction.
		columnWidth = DeviceUtil.getScreenWidth(context) / 2;
		init(context, null);
	}

	void init(Context context, ProductListAdapter.ProductClickListener l) {
		this.cartStore = new ShoppingCartManager(context);
		store = StoreDao.getDefaultStore(this.context);
		// With no listener given, a CartAdapterListener built from the context and this adapter
		// handles add and reduce clicks.
		clickListener = l == null ? new CartAdapterListener(this.context, this) : l;
	}

	@Override
	public int getCount() {
		if (items == null || items.size() == 0) {
			return 0;
		}

		return items.size();
	}

	@Override
	public void clear() {
		super.clear();
		itemCount = 0;
	}

	@Override
	public void setItems(List list) {
		if (list == null || list.size() == 0) {
			itemCount = 0;
			this.clear();
			return;
		}

		// Worked example: five products give rows [p0,p1], [p2,p3], [p4,null] and itemCount 5; the
		// trailing null slot is shown as an invisible cell.
		itemCount = list.size();
		List lsItems = new ArrayList();

		Product[] rowProducts = null;

		for (int index = 0; index < itemCount; index++) {
			Product item = (Product) list.get(index);
			if (index % COLUMNS == 0) {
				rowProducts = new Product[COLUMNS];
				lsItems.add(rowProducts);

			}
			rowProducts[index % COLUMNS] = item;
		}

		super.setItems(lsItems);

	}

	@Override
	public void addItems(List list) {
		if (list == null || list.size() <= 0) {
			return;
		}

		// 原来的数据，可能会存在最后一行没满的情况，先补全
		int srcItemCount = list.size();
		List lsItems = new ArrayList();
		// appendCount is the number of filled slots in the last row; nonzero means that row still
		// has free slots, which are filled first.
		int startIndex = 0, appendCount = itemCount % COLUMNS;
		if (appendCount != 0) {
			Product[] appendRowProducts = (Product[]) this.getItem(this.getCount() - 1);

			while (appendCount < COLUMNS && startIndex < srcItemCount) {
				appendRowProducts[appendCount] = (Product) list.get(startIndex++);
				appendCount++;
			}
		}

		Product[] rowProducts = null;

		for (int index = startIndex; index < srcItemCount; index++) {
			Product item = (Product) list.get(index);
			// Offsets are counted from startIndex so new rows start at column zero. Example: with
			// itemCount 5 and four new products, p5 completes the old last row, then p6 to p8 form
			// [p6,p7] and [p8,null], and itemCount becomes 9.
			if ((index - startIndex) % COLUMNS == 0) {
				rowProducts = new Product[COLUMNS];
				lsItems.add(rowProducts);

			}
			rowProducts[(index - startIndex) % COLUMNS] = item;
		}

		itemCount += list.size();
		if (lsItems.size() != 0) {
			super.addItems(lsItems);
		}

		notifyDataSetChanged();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridRowView = null;

		if (items == null || items.size() == 0) {
			return new View(context);
		}

		ProductGridHolder holder = null;
		if (convertView == null) {
			holder = new ProductGridHolder();
			gridRowView = createRow(parent, holder);
			gridRowView.setTag(holder);
		} else {
			holder = (ProductGridHolder) convertView.getTag();
			// A recycled view without a ProductGridHolder tag is not reused; a fresh row is built
			// instead.
			if (holder == null) {
				holder = new ProductGridHolder();
				gridRowView = createRow(parent, holder);
				gridRowView.setTag(holder);
			} else {
				gridRowView = convertView;
			}
		}

		bindRow(position, holder);

		return gridRowView;
	}

	private void bindRow(int position, ProductGridHolder holder) {

		// Each item is one row array; a null slot marks a missing product in the last row.
		Product[] rowProducts = (Product[]) this.getItem(position);

		for (int index = 0; index < COLUMNS; ++index) {
			final Product product = rowProducts[index];
			if (product == null) {
				// INVISIBLE rather than GONE keeps the empty cell's width, so a lone product stays
				// in its own column; its listener is cleared as well.
				holder.rowViews[index].setVisibility(View.INVISIBLE);
				holder.rowViews[index].setOnClickListener(null);
				continue;
			}

			// The cart's copy of the product, matched by store, goods and act id, supplies the
			// quantity shown on the cell.
			final Product storedProduct = cartStore.findProductByAct(product.store_id, product.goods_id, product.act_id);
			boolean addEnabled = true;
			// 图片
			ImageUtil.displayImage(context, product.default_image, holder.images[index], R.drawable.ico_image_default,
					columnWidth);
			// 名称
			holder.names[index].setText(product.goods_name);
			
			// 价格
			holder.prices[index].setText("￥" + PriceFormatter.trimTrailingZeros(product.price));
			// The market price is shown struck through only when it parses higher than the selling
			// price; both strings must parse as floats.
			if (Float.parseFloat(product.shichang) > Float.parseFloat(product.price)) {
				holder.originalPrices[index].setText("￥" + PriceFormatter.trimTrailingZeros(product.shichang));
				holder.originalPrices[index].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				holder.originalPrices[index].setText("");
			}

			holder.rowViews[index].setVisibility(View.VISIBLE);
			// 数量
			if (storedProduct != null) {
				// A cart entry with quantity below one is removed from the cart during binding,
				// and the button then carries the listing product instead.
				if (storedProduct.quantity < 1) {
					cartStore.removeProduct(store, storedProduct);
					holder.counts[index].setText("");
					holder.counts[index].setVisibility(View.GONE);
					holder.addButtons[index].setTag(product);
				} else {

					holder.counts[index].setText(storedProduct.quantity + "");
					holder.counts[index].setVisibility(View.VISIBLE);
					// Tagging the cart copy means the add click passes the product with its
					// current cart quantity to the listener.
					holder.addButtons[index].setTag(storedProduct);
				}

				// Adding stops once the cart quantity reaches stock, e.g. stock 3 and quantity 3
				// disables the button.
				if (product.stock <= storedProduct.quantity) {
					addEnabled = false;
				}
			} else {
				holder.counts[index].setText("");
				holder.counts[index].setVisibility(View.GONE);
				product.quantity = 0;
				holder.addButtons[index].setTag(product);
			}

			// 特殊下架标识
			if (product.if_show == 0) {
				// if_show of 0 is tested before zero stock, so such a product shows only this
				// first label and its own toast.
				holder.flagTexts[index].setVisibility(View.VISIBLE);
				holder.flagTexts[index].setText("商品下架");
				addEnabled = false;
			}
			// 库存为0
			else if (product.stock == 0) {
				holder.flagTexts[index].setVisibility(View.VISIBLE);
				holder.flagTexts[index].setText("库存不足");
				addEnabled = false;
			} else {
				holder.flagTexts[index].setVisibility(View.GONE);
			}

			if (addEnabled) {
				final int slot = index;
				holder.addButtons[index].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The product is read from the button's tag at click time, so it reflects
						// the latest bind of this recycled cell.
						Product product = getProductFromView(v);
						if (product != null && UserSession.checkLogin(context)) {
							if (clickListener != null) {
								clickListener.addProductClick(store, product);
							}
							// 加入购物车的动画效果
							if (context instanceof MainActivity) {
								((MainActivity) context).setAddCartAnimtion(holder.addIcons[slot]);
							}

						}
					}
				});

				holder.addIcons[index].setImageResource(R.drawable.ic_goods_add);

			} else {

				// A disabled button still responds: if_show of 0 gets its own toast, anything else
				// gets the shared out-of-stock listener.
				if (product.if_show == 0) {
					holder.addButtons[index].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtils.showToast(context, "商品已下架");
						}
					});
				} else {

					holder.addButtons[index].setOnClickListener(outOfStockListener);
				}
			}

			// 点击商品打开详情
			holder.images[index].setOnClickListener(new OnClickListener() {
				// Tapping the image opens the product page, passing spec_id as a string.
				public void onClick(View v) {
					ProductActivity.start(context, "" + product.spec_id);
				}
			});

			//标志判断
			holder.flags[index].setTag(product);
			// The promotion tag image appears only when the product is a promotion and maps to a
			// nonzero drawable resource.
			if(product.isPromotion() && product.getTagResByType() != 0){
				holder.flags[index].setImageResource(product.getTagResByType());
				holder.flags[index].setVisibility(View.VISIBLE);
			}
			else{
				holder.flags[index].setVisibility(View.GONE);
			}
		}

	}

	private View createRow(ViewGroup parent, ProductGridHolder holder) {
		// Rows are built in code: a horizontal LinearLayout with AbsListView layout params, as a
		// list child needs, holding one inflated cell per column.
		LinearLayout gridRowView = new LinearLayout(context);
		gridRowView.setOrientation(LinearLayout.HORIZONTAL);
		gridRowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		for (int index = 0; index < COLUMNS; ++index) {
			View itemView = View.inflate(context,
					(index == 0) ? R.layout.gridview_item_home_l : R.layout.gridview_item_home_r, null);

			holder.images[index] = (ImageView) itemView.findViewById(R.id.iv_icon);
			holder.names[index] = (TextView) itemView.findViewById(R.id.tv_name);
			holder.prices[index] = (TextView) itemView.findViewById(R.id.tv_mallprice);
			holder.originalPrices[index] = (TextView) itemView.findViewById(R.id.tv_originalprice);
			holder.opViews[index] = itemView.findViewById(R.id.v_op);
			holder.counts[index] = (TextView) itemView.findViewById(R.id.tv_count);
			holder.addButtons[index] =  itemView.findViewById(R.id.bt_add);
			holder.flags[index] = (ImageView) itemView.findViewById(R.id.flag);
			holder.flagTexts[index] = (TextView) itemView.findViewById(R.id.flag2);
			holder.leftViews[index] = itemView.findViewById(R.id.vleft);
			holder.rightViews[index] = itemView.findViewById(R.id.vright);
			holder.addIcons[index] = (ImageView) itemView.findViewById(R.id.icon_add);
			

			holder.images[index].getLayoutParams().width = ScreenUtil.getScaled262();
			holder.images[index].getLayoutParams().height = ScreenUtil.getScaled262();
			holder.opViews[index].getLayoutParams().width = ScreenUtil.getScaled262();
			holder.names[index].getLayoutParams().width = ScreenUtil.getScaled262();

			holder.rowViews[index] = itemView;

			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(params);

			gridRowView.addView(itemView);
		}

		return gridRowView;
	}

	public class ProductGridHolder {
		public final ImageView[] images = new ImageView[COLUMNS];
		public final TextView[] names = new TextView[COLUMNS];
		public final TextView[] prices = new TextView[COLUMNS];
		public final TextView[] originalPrices = new TextView[COLUMNS];
		public final View[] spacers = new View[COLUMNS];
		public final View[] opViews = new View[COLUMNS];
		public final View[] rowViews = new View[COLUMNS];
		public final TextView[] counts = new TextView[COLUMNS];
		public final View[] addButtons = new View[COLUMNS];
		public final ImageView[] flags = new ImageView[COLUMNS];
		public final TextView[] flagTexts = new TextView[COLUMNS];
		public final View[] leftViews = new View[COLUMNS];
		public final View[] rightViews = new View[COLUMNS];
		public final ImageView[] addIcons = new ImageView[COLUMNS];
	}

	@Override
	public void onClick(View v) {
		// Shared handler for views tagged with a Product; untagged views are ignored.
		Product product = getProductFromView(v);
		if (product == null) {
			return;
		}

		switch (v.getId()) {

		// Image and name clicks open the product page and report a recommend event with the
		// product name.
		case R.id.iv_icon:
		case R.id.tv_name:

			ProductActivity.start(context, "" + product.spec_id);
			EventTracker.reportNamedEvent(context, "recommend", product.goods_name);
			break;
		case R.id.bt_add:
			if (UserSession.checkLogin(context) && clickListener != null) {
				clickListener.addProductClick(store, product);
			}
			break;
		case R.id.bt_reduce:
			if (UserSession.checkLogin(context) && clickListener != null) {
				clickListener.reduceProcuctClick(store, product);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从view的tag信息当中获取product
	 */
	@Nullable
	private Product getProductFromView(View v) {
		Product product = (Product) v.getTag();
		if (product == null) {
			return null;
		}

		// Side effects on success: the global recommend goods type is set, and the store field is
		// replaced by a new BQStore holding only this product's store_id, which later listener
		// calls and the cart removal in bindRow then use.
		RecommendConstants.recommendGoodsType = "recommend_goods";

		store = new BQStore();
		store.store_id = product.store_id;
		return product;
	}
}
