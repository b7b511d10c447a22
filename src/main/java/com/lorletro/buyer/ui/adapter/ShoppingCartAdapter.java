/*
 * Shows a shopping cart grouped by store. Each row is a store header with a select-all image, a
 * status icon and a minimum-shipping hint, plus a nested ListView whose ProductListAdapter lists
 * that store's products in edit mode. Check changes in the nested adapters come back through
 * onCheckChanged, which sums every group's selected price and reports the total to
 * CartTotalListener. setItems runs the same calculation right away, so the total listener must be
 * set before items are given. A hasBuyable flag is recomputed in notifyDataSetChanged, may also be
 * set during getView, and is read through hasBuyableProduct.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BQStoreCart;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.ui.activity.vas.ListHeightUtils;

import java.util.List;

public class ShoppingCartAdapter extends BaseListAdapter<BQStoreCart> implements View.OnClickListener , ProductListAdapter.CheckChangeListener {
	private CartTotalListener cartTotalListener;
	private ProductListAdapter.ProductClickListener productListener;
	private OnProductLongClickListener longClickListener;

	public ShoppingCartAdapter(Context context) {
		super(context);
	}

	public void setCartTotalListener(CartTotalListener listener){
		cartTotalListener = listener;
	}

	public void setProductClickListener(ProductListAdapter.ProductClickListener listener){
		this.productListener = listener;
	}

	public void setLongClickListener(OnProductLongClickListener listener){
		this.longClickListener = listener;
	}

	@Override
	public void setItems(List<BQStoreCart> items){
		// Replacing the list immediately recalculates and reports the cart total.
		this.items = items;
		onCheckChanged();
	}

	@Override
	public void onCheckChanged(){
		// For example, two stores whose selected products come to 12.5 and 7.5 report a total of
		// 20.0.
		float total = 0;
		for(BQStoreCart item : items){
			total += item.getSelectedProductPrice();
		}
		cartTotalListener.onTotalChanged(total);
	}

	/**商品是否全部选择全部变, 则store的全部选择按钮状态同时变更*/

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.listitem_cart, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		//设置每一项的具体值
		final BQStoreCart storeCart = getItem(position);

		convertView.setVisibility(View.VISIBLE);
		if(storeCart.store != null && storeCart.store.title != null){
			String storeTitle = storeCart.store.title;
			// A title longer than 10 characters is cut down to its first 10 characters followed by
			// "...". A 12-character name therefore shows 10 characters plus the ellipsis.
			if(storeTitle.length() > 10){
				storeTitle = storeTitle.substring(0, 10) + "...";
			}
			holder.name.setText(storeTitle);
		}
		// 三种类型，暂停营业和已打烊都要显示
		if(storeCart.store.store_status == 2){
			holder.ivStoreStatus.setImageResource(R.drawable.icon_store_status_pause);
		}else if(storeCart.store.store_status == 3){
			holder.ivStoreStatus.setImageResource(R.drawable.icon_store_status_close);
		}
		// Status 1 hides the icon. Any other value shows it with the image chosen above.
		holder.ivStoreStatus.setVisibility((storeCart.store.store_status == 1) ? View.GONE : View.VISIBLE);

		final ProductListAdapter adapter;
		// The nested adapter is created once per row view. Later binds only give it the new store
		// and products, so the check and click listeners set here stay attached when the row is
		// recycled.
		if(holder.listview.getAdapter() == null){
			adapter = new ProductListAdapter(context, storeCart.store, storeCart.products );
			adapter.setEditMode(true);
			adapter.setCheckListener(this);
			adapter.setProductClickListener(productListener);
			holder.listview.setAdapter(adapter);

		} else {
			adapter = (ProductListAdapter) holder.listview.getAdapter();
			adapter.setStoreAndProducts(storeCart.store, storeCart.products);
		}

		// This runs on every bind because the number of products differs from store to store.
		ListHeightUtils.setListViewHeight(holder.listview);

		if(longClickListener != null) {
			// The long-click listener is replaced on each bind so that it reads from this row's
			// adapter. Returning false leaves the long press unconsumed.
			holder.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					longClickListener.productLongClick(adapter.getItem(position));
					return false;
				}
			});
		}

		// A store counts as buyable once any of its products can be bought and the store's status
		// is not 2. The first match also raises the adapter-wide hasBuyable flag.
		boolean storeBuyable = false;
		for(Product product : storeCart.products){
			if(product.canBuy() && storeCart.store.store_status != 2){
				storeBuyable = true;
				hasBuyable = true;
				break;
			}
		}

		// A buyable store shows a checked or unchecked image depending on whether all its products
		// are selected; any other store gets the fixed unselectable image, and chk is disabled
		// further below.
		if(storeBuyable){
			int imgRes = storeCart.isAllSelected() ? R.drawable.ico_check_select : R.drawable.ico_check_unselect;
			holder.chk.setImageResource(imgRes);
		} else {
			holder.chk.setImageResource(R.drawable.bunengxuanzhong);
		}


		final ViewHolder checkHolder = holder;
		// Reads isAllSelected before changing anything, shows the opposite image, applies that
		// opposite to every product through the nested adapter, and then recomputes the total. For
		// example, if all products were selected, the image becomes unselected and every product
		// is unchecked.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkHolder.chk.setImageResource(!storeCart.isAllSelected() ? R.drawable.ico_check_select : R.drawable.ico_check_unselect);
				adapter.setAllChecked(!storeCart.isAllSelected());
				onCheckChanged();
			}
		};

		holder.chk.setOnClickListener(clickListener);
		// The store name shares the same toggle, and only chk is disabled for stores that cannot
		// be bought.
		holder.name.setOnClickListener(clickListener);
		holder.chk.setEnabled(storeBuyable);

		// Wraps the store's minimum shipping amount in full-width parentheses followed by a fixed
		// suffix.
		holder.tv_hint.setText("（"+storeCart.store.getMinShipping()+"元起送）");

		return convertView;
	}

	private boolean hasBuyable = false;

	/**
	 * Only clicks on R.id.tv_buy are handled. The clicked view's tag must hold the BQStoreCart
	 * whose store and products are passed to onBuyClick.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_buy:
				BQStoreCart group = (BQStoreCart) v.getTag();
				if(cartTotalListener != null)
					cartTotalListener.onBuyClick(group.store, group.products);
				break;
		}
	}

	public boolean hasBuyableProduct() {
		return hasBuyable ;
	}

	/**
	 * hasBuyable is recomputed from every product of every group after the base refresh. Unlike
	 * getView, this check does not look at store status. The break leaves only the inner loop; the
	 * flag stays true once it is set.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		hasBuyable = false;
		for(BQStoreCart storeCart : items){
			for(Product product : storeCart.products){
				if(product.canBuy()){
					hasBuyable = true;
					break;
				}
			}
		}
	}

	static class ViewHolder{
		@BindView(R.id.tv_name)		TextView name;
		@BindView(R.id.tv_hint)		TextView tv_hint;
		@BindView(R.id.listview)	ListView listview;
		@BindView(R.id.chk)		  	ImageView chk;
		@BindView(R.id.iv_cart_store_status)	ImageView ivStoreStatus;

		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Receives the recalculated total after each selection change, and the store and products for
	 * a buy click.
	 */
	public interface CartTotalListener {
		void onTotalChanged(float totalPrice);
		void onBuyClick(BQStore store, List<Product> products);
	}

	public interface OnProductLongClickListener {
		void productLongClick(Product product);
	}

}
