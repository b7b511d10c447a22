/*
 * Shows a list of MultiUserAddress entries in four row layouts chosen by item type: 0 for a usable
 * address, 1 and 3 for disabled ones, and 2 for a divider row with a title. Usable and disabled
 * rows share the contact and address text filled in by setCommonInfoLayer, and both route taps on
 * edit to the adapter's child-click listener. Only usable rows add the unreachable hint and, if
 * switched on, an icon that marks the default address. setDefaultAddr and isShowSelectImageView
 * only store state that binding reads, so rows already shown keep their old look until they are
 * bound again.
 */
package com.lorletro.buyer.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.MultiUserAddress;
import com.lorletro.buyer.bean.UserAddress;

import java.util.ArrayList;

public class NewAddressListAdapter extends BaseMultiItemQuickAdapter<MultiUserAddress, BaseViewHolder> {

    //默认地址Id
    private int mDefAddrId;
    //是否展示单选框
    private boolean mShowSelectImageView;


    public NewAddressListAdapter() {
        // Starts with an empty list; entries are supplied later through the base adapter.
        super(new ArrayList<>());
        // Each type number maps to a layout; convert switches on the same numbers, so both must
        // change together.
        addItemType(0, R.layout.item_address);
        addItemType(2, R.layout.item_address_cutline);
        addItemType(1, R.layout.item_address_disable);
        addItemType(3, R.layout.item_address_unenable);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiUserAddress item) {
        // Types 1 and 3 share the disabled binding although their layouts differ, and a type not
        // listed falls back to the usable binding.
        switch (helper.getItemViewType()) {
            case 0:
                setEnableAddressLayout(helper, item.userAddress);
                break;

            case 1:
            case 3:
                setDisenableAddressLayout(helper, item.userAddress);
                break;

            case 2:
                // A divider row reads only lineName; its userAddress is not touched.
                helper.setText(R.id.tv_cutline_name, item.lineName);
                break;

            default:
                setEnableAddressLayout(helper, item.userAddress);
                break;
        }
    }

    //可用地址layout设置
    private void setEnableAddressLayout(BaseViewHolder helper, UserAddress item) {
        setCommonInfoLayer(helper, item);
        //usable为0时显示地址不可达的提示
        helper.setVisible(R.id.tv_addr_unenable, (item.usable == 0) ? true : false);
        // The icon is only set while shown: with a default id of 12, the row with addr_id 12 gets
        // icon_selected_yellow and every other row gets icon_unselected_yellow.
        if (mShowSelectImageView) {//需要显示单选按钮
            helper.setImageResource(R.id.iv_address_select_status,
                    (mDefAddrId == item.addr_id) ? R.drawable.icon_selected_yellow : R.drawable.icon_unselected_yellow);
        }
        // Set on every bind, so a recycled row hides the icon when the flag is off, even if an
        // earlier bind showed it.
        helper.setVisible(R.id.iv_address_select_status, (mShowSelectImageView == true) ? true : false);
    }

    private void setDisenableAddressLayout(BaseViewHolder helper, UserAddress item) {
        setCommonInfoLayer(helper, item);
    }

    /**
     * 设置默认地址
     *
     * @param addrId 默认地址Id
     */
    public void setDefaultAddr(int addrId) {
        // Nothing is redrawn here; the new id applies the next time rows are bound.
        mDefAddrId = addrId;
    }


    public void isShowSelectImageView(boolean isShow) {
        mShowSelectImageView = isShow;
    }

    //公用的填充
    private void setCommonInfoLayer(BaseViewHolder helper, UserAddress item) {
        helper.setText(R.id.name, item.consignee);
        helper.setText(R.id.phone, item.phone_mob);

        // Each non-empty part is followed by a space, then region and address are added: province
        // "A", empty city, district "C", region "R", address "X" gives "A C R X".
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(item.province_name)) {
            stringBuffer.append(item.province_name + " ");
        }
        if (!TextUtils.isEmpty(item.city_name)) {
            stringBuffer.append(item.city_name + " ");
        }
        if (!TextUtils.isEmpty(item.district_name)) {
            stringBuffer.append(item.district_name + " ");
        }

        helper.setText(R.id.detail, stringBuffer.toString() + item.region_name + " " + item.address);
        // Taps on edit go to the child-click listener of BaseQuickAdapter, not to the row's own
        // click.
        helper.addOnClickListener(R.id.edit);
    }
}
