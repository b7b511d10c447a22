/*
 * Turns address data into screen launches and list rows for the address screens. The start methods
 * put the extras the target activities read into an Intent and launch them; the two that use
 * startActivityForResult send the outcome back to the calling activity. buildAddressItems sorts
 * raw addresses into three groups and flattens them into one MultiUserAddress list, with a header
 * row before each non-empty group. wrapAddresses and filterUsable are simpler single passes over
 * the same input. All methods are static and keep no state.
 */
package com.lorletro.buyer.ui.activity.address;

import android.app.Activity;
import android.content.Intent;

import com.lorletro.buyer.bean.MultiUserAddress;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class AddressConverter {

    public static void startAddressList(Activity activity) {
        activity.startActivity(new Intent(activity, NewAddressListActivity.class));
    }

    /**
     * open_add_addr is the negation of isCheckAddrArea, so passing false makes the order address
     * screen go straight to adding an address. addr_id is only put when an address is given, and
     * the receiver reads it with a default of 0. The result comes back to the calling activity
     * under request code 2001.
     */
    public static void startOrderTallyAddress(Activity activity, UserAddress userAddress, String sellerIDs, int isSelectCommunity, boolean isCheckAddrArea) {
        Intent intent = new Intent(activity, NewOrderTallyAddressActivity.class);
        intent.putExtra("store_id", UserSession.getDefaultStoreId());
        if (userAddress != null) {
            intent.putExtra("addr_id", userAddress.addr_id);
        }
        intent.putExtra("open_add_addr", !isCheckAddrArea);
        intent.putExtra("seller_id", sellerIDs);
        intent.putExtra("isSelectCommunity", isSelectCommunity);
        activity.startActivityForResult(intent, 2001);
    }

    public static void startAddressEdit(Activity activity, UserAddress user, int requestCode, boolean bCheckAddrArea) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        intent.putExtra("address", user);

        intent.putExtra("is_check_address_area", bCheckAddrArea);

        activity.startActivityForResult(intent, requestCode);
    }

    public static List<MultiUserAddress> buildAddressItems(List<UserAddress> mAddrList) {
        List<MultiUserAddress> addressList = new ArrayList<>();

        List<UserAddress> canDispatch = new ArrayList<>();
        List<UserAddress> outOfRange = new ArrayList<>();
        List<UserAddress> invalid = new ArrayList<>();

        // Each address lands in exactly one group. Addresses with both is_effect and usable equal
        // to 1 are deliverable. Otherwise, usable 0 means invalid and any other usable value means
        // out of range. For example, is_effect 0 with usable 1 goes to out of range, while
        // is_effect 1 with usable 0 goes to invalid.
        for (int i = 0; i < mAddrList.size(); i++) {
            UserAddress addr = mAddrList.get(i);
            if (addr.is_effect == 1 && addr.usable == 1) {
                canDispatch.add(addr);
            } else {
                if (addr.usable == 0) {
                    invalid.add(addr);
                } else {
                    outOfRange.add(addr);
                }
            }
        }

        // Groups are emitted in a fixed order: deliverable, invalid, out of range. A header (type
        // 2 carrying lineName) is added only for a non-empty group, so an empty input yields an
        // empty list. Adding at size() is a plain append.
        if (canDispatch.size() > 0) {
            MultiUserAddress canDispatchhLabel = new MultiUserAddress(2);
            canDispatchhLabel.lineName = "可配送地址";
            addressList.add(addressList.size(), canDispatchhLabel);
        }
        for (UserAddress userAddress : canDispatch) {
            MultiUserAddress canDispatchA = new MultiUserAddress(0);
            canDispatchA.userAddress = userAddress;
            addressList.add(canDispatchA);
        }

        if (invalid.size() > 0) {
            MultiUserAddress invalidLabel = new MultiUserAddress(2);
            invalidLabel.lineName = "以下地址编辑有误";
            addressList.add(addressList.size(), invalidLabel);
        }
        for (UserAddress userAddress : invalid) {
            MultiUserAddress invalidA = new MultiUserAddress(3);
            invalidA.userAddress = userAddress;
            addressList.add(invalidA);
        }

        if (outOfRange.size() > 0) {
            MultiUserAddress outOfRangeLabel = new MultiUserAddress(2);
            outOfRangeLabel.lineName = "以下地址超出配送范围";
            addressList.add(addressList.size(), outOfRangeLabel);
        }
        for (UserAddress userAddress : outOfRange) {
            MultiUserAddress outOfRangeA = new MultiUserAddress(1);
            outOfRangeA.userAddress = userAddress;
            addressList.add(outOfRangeA);
        }

        return addressList;
    }

    /**
     * Wraps every address as a type 0 row in input order, with no headers and no filtering by
     * is_effect or usable.
     */
    public static List<MultiUserAddress> wrapAddresses(List<UserAddress> addresses) {
        List<MultiUserAddress> addressList = new ArrayList<>();

        for (int i = 0; i < addresses.size(); i++) {
            UserAddress userAddress = addresses.get(i);

            MultiUserAddress multiUserAddress = new MultiUserAddress(0);
            multiUserAddress.userAddress = userAddress;

            addressList.add(multiUserAddress);
        }

        return addressList;
    }

    /**
     * Keeps only addresses whose usable is exactly 1, in input order, and ignores is_effect.
     */
    public static List<UserAddress> filterUsable(List<UserAddress> addresses) {
        List<UserAddress> usableAddresses = new ArrayList<>();
        for (UserAddress addr : addresses) {
            if (addr.usable == 1) {
                usableAddresses.add(addr);
            }
        }

        return usableAddresses;
    }

}
