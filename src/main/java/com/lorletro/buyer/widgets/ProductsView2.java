/*
 * Shows up to three product thumbnails, a "more" image when there are more than three, and a
 * total-quantity label, using the cust_products2 layout with slightly larger images. Unlike
 * ProductsView, it has no arrow, click handling or promotion tags. It takes images from
 * getGoodsImage() and does not check for a null list. initViews runs from every constructor, and
 * setProducts then fills the view.
 */
package com.lorletro.buyer.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class ProductsView2 extends LinearLayout {

    Context                 context;
    ImageView               moreImage;
    TextView               countText;


    ImageView[]             thumbnails = new ImageView[3];
    List<Product>           products = new ArrayList<Product>();

    public ProductsView2(Context context) {
        super(context);
        initViews(context);
    }

    public ProductsView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public ProductsView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated with no root, so the params built below decide how the content fits in this
        // LinearLayout.
        View v = LayoutInflater.from(context).inflate(R.layout.cust_products2, null);
 
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(v, layoutParams);

        thumbnails[0] = (ImageView) findViewById(R.id.img0);
        thumbnails[1] = (ImageView) findViewById(R.id.img1);
        thumbnails[2] = (ImageView) findViewById(R.id.img2);
        moreImage = (ImageView) findViewById(R.id.img3);
        countText = (TextView) findViewById(R.id.tv_count);

        // 111 design units scaled to pixels; one params object is shared by all four images.
        int lph1 = (int) (111 * ScreenUtil.scale720);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(lph1, lph1);
        thumbnails[0].setLayoutParams(linearParams);
        thumbnails[1].setLayoutParams(linearParams);
        thumbnails[2].setLayoutParams(linearParams);
        moreImage.setLayoutParams(linearParams);
    }

    public void setProducts(List<Product> data) {
        int count = 0;
        // data must not be null, since size() is called before any check.
        int p_count = data.size();
        products = data;
        (thumbnails)[0].setVisibility(INVISIBLE);
        (thumbnails)[1].setVisibility(INVISIBLE);
        (thumbnails)[2].setVisibility(INVISIBLE);
        moreImage.setVisibility(VISIBLE);
        
        // Total of all quantities; for example, quantities 1, 1 and 4 give "共6件", and zero clears
        // the label.
        int totalProductsCount = 0;
        for(Product p :  data) {
            totalProductsCount += p.quantity; 
        }
        
        
        if(totalProductsCount < 1){
        	countText.setText("");
        }else{
	        countText.setText("共" + totalProductsCount + "件");
        }

        // More than three products: show the first three and keep the "more" image. Otherwise show
        // exactly p_count thumbnails and hide it.
        if (p_count > 3) {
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
            // Each image is loaded at a third of the screen width into its thumbnail slot, with
            // ico_image_default as the placeholder.
            ImageUtil.displayImage(context, p.getGoodsImage(), thumbnails[i],R.drawable.ico_image_default,ScreenUtil.screenWidth/3);
        }

        invalidate();
    }
}
