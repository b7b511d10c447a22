/*
 * Shows the products of an order, passed in as a serializable List<Product> under "data", in a
 * selectable list under the goods detail title.
 */
package com.lorletro.buyer.ui.activity.product;

import android.widget.ListView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.ui.adapter.ProductinfoListAdapter;

import java.util.List;

public class OrderProductActivity extends TitleBarActivity {


    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected int getLayoutId() {
        return R.layout.a_orderproductlist;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initialized() {
        // The cast is unchecked, so the extra must have been put as a serializable list of
        // Product; any other element type only fails when an item is read.
        @SuppressWarnings("unchecked")
        List<Product> list = (List<Product>) getIntent().getSerializableExtra("data");
        ProductinfoListAdapter adapter = new ProductinfoListAdapter(mContext, list);
        adapter.setSelectable(true);
        listview.setAdapter(adapter);

        int total_num = 0;
        for (Product product : list) {
            total_num += product.quantity;
        }
        setMiddleTitle(getString(R.string.goods_detail));
    }
}
