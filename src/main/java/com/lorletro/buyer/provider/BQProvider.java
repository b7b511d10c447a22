/*
 * Builds the concrete database schema, the shared name and authority plus five tables from the DAO
 * column classes, and registers it with DbFactory when BaseProvider.onCreate calls init().
 */
package com.lorletro.buyer.provider;

import com.lorletro.buyer.database.DbFactory;
import com.lorletro.buyer.database.DbSchema;
import com.lorletro.buyer.dao.AddressDao;
import com.lorletro.buyer.dao.CategoryDao;
import com.lorletro.buyer.dao.CommunityDao;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.dao.StoreMenuDao;

public class BQProvider extends BaseProvider {
    @Override
    public void init() {
        // 数据库结构
        DbSchema schema = new DbSchema.Builder()
            .setName(sDBNAME)
            .setVersion(1)
            .setAuthority(sAuthority)
            .setVersion(10)
            .addTable(AddressDao.AddressColumns.table)
            .addTable(StoreDao.StoreColumns.table)
            .addTable(CommunityDao.SuggestResultColumns.table)
            .addTable(StoreMenuDao.StoreMenuColumns.table)
            .addTable(CategoryDao.CategoryColumns.table)
            .build();
        // Must happen inside init(): onCreate reads the schema right after and throws if DbFactory
        // has none.
        DbFactory.init(getContext(), schema);
    }
}
