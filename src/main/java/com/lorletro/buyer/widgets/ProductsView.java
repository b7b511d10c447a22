/*
 * A row widget that shows up to three product thumbnails, a "more" image when there are more than
 * three products, a total-quantity label and an optional arrow. initViews inflates the layout and
 * sizes the four images. setProducts fills them in and makes the whole row clickable, so a click
 * opens OrderProductActivity with the full product list. setArrowShow must be called before
 * setProducts, because the arrow's visibility is applied only there. setProducts2 first copies
 * goods_image into default_image.
 */
package com.lorletro.buyer.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.ui.activity.product.OrderProductActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductsView extends LinearLayout implements View.OnClickListener {

    Context                 context;
    ImageView               moreImage;
    TextView               countText;
    View                    arrowView;

    ImageView[]             thumbnails = new ImageView[3];
    /**
     * Keeps the full list passed to setProducts, not the first three, so a click sends every
     * product.
     */
    List<Product>           products = new ArrayList<Product>();
    /**
     * Read only by setProducts, so changing it afterwards has no effect until setProducts runs
     * again.
     */
    boolean                 arrowVisible = true;

    public ProductsView(Context context) {
        super(context);
        initViews(context);
    }

    public ProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public ProductsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated with no root, so the layout's own root params are dropped and replaced by the
        // params built on the next line.
        View v = LayoutInflater.from(context).inflate(R.layout.cust_products, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(v, layoutParams);

        arrowView = findViewById(R.id.arrow);
        thumbnails[0] = (ImageView) findViewById(R.id.img0);
        thumbnails[1] = (ImageView) findViewById(R.id.img1);
        thumbnails[2] = (ImageView) findViewById(R.id.img2);
        moreImage = (ImageView) findViewById(R.id.img3);
        countText = (TextView) findViewById(R.id.tv_count);

        // Side length in pixels, scaled from 108 design units; for example, with a scale720 of 1.5
        // each image is 162 by 162. One params object is shared by all four images.
        int lph1 = (int) (108 * ScreenUtil.scale720);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(lph1, lph1);
        thumbnails[0].setLayoutParams(lp);
        thumbnails[1].setLayoutParams(lp);
        thumbnails[2].setLayoutParams(lp);
        moreImage.setLayoutParams(lp);
    }

    public void setProducts(List<Product> data) {
        if (data == null)
            return;

        int count = 0, p_count = data.size();
        // Stored before the subList below, so the click handler gets the whole list.
        products = data;
        (thumbnails)[0].setVisibility(INVISIBLE);
        (thumbnails)[1].setVisibility(INVISIBLE);
        (thumbnails)[2].setVisibility(INVISIBLE);
        moreImage.setVisibility(VISIBLE);
        
        // Sums quantities, not entries; two products with quantities 2 and 3 give the label "共5件".
        int totalProductsCount = 0;
        for(Product p :  data) {
            totalProductsCount += p.quantity; 
        }
        
        arrowView.setVisibility(arrowVisible ? VISIBLE : INVISIBLE);

        // A total of zero or less clears the label instead of showing a count.
        if(totalProductsCount < 1){
        	countText.setText("");
        }else{
        	countText.setText("共" + totalProductsCount + "件");
        }
	        
        // With 5 products only the first three are shown and the "more" image stays visible. With
        // 2 products, thumbnails 0 and 1 are shown and thumbnail 2 stays invisible from the reset
        // above.
        if (p_count > 3) {
            // subList is a view of the caller's list and is used here only for indexing.
            data = data.subList(0, 3);
            moreImage.setVisibility(VISIBLE);
            count = 3;

        } else {
            moreImage.setVisibility(INVISIBLE);
            count = p_count;
        }

        for (int i = 0; i < count; i++) {
            (thumbnails)[i].setVisibility(VISIBLE);
            Product p = data.get(i);
            ImageUtil.displayImage(context, p.default_image, thumbnails[i],R.drawable.ico_image_default,ScreenUtil.screenWidth/3);
            if (p.isPromotion()) {
                // The promotion tag is taken to be the last child of the thumbnail's parent, and
                // that parent must be a FrameLayout or the cast throws.
                FrameLayout parent = (FrameLayout) (thumbnails)[i].getParent();
                ImageView promotionTag = (ImageView) parent.getChildAt(parent.getChildCount() - 1);
                if (promotionTag != null) {
                    promotionTag.setVisibility(VISIBLE);
                    promotionTag.setImageResource(p.getTagResByType());
                }
            }
        }

        // The row becomes clickable only after a non-null list has been set.
        this.setOnClickListener(this);
        invalidate();
    }
    
    public void setProducts2(List<Product> data) {
        for(Product p : data) {
            // Changes the caller's Product objects in place before they are shown.
            p.default_image = p.goods_image;
        }
        setProducts(data);
    }
    
    public void setArrowShow(boolean isShow) {
        this.arrowVisible = isShow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, OrderProductActivity.class);
        // The cast requires the list object passed to setProducts to be Serializable.
        intent.putExtra("data", (Serializable) products);
        context.startActivity(intent);
    }
}
