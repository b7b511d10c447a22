/*
 * For a non-null account with no saved addresses, starts BQService's store-cart request for that
 * user. A null account, or at least one saved address, means nothing happens.
 */
package com.lorletro.buyer.api;

import android.content.Context;

import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.dao.AddressDao;
import com.lorletro.buyer.service.BQService;

public class ServiceStarter {
    public void startServiceIfNeeded(Context activity, UserAccount account){
        if(account!=null){
            AddressDao dao=new AddressDao(activity);
            if(dao.queryAll()==null || dao.queryAll().size()==0) {
                BQService.requestStoreCarts(activity, account.user_id);
            }
        }
    }
}
