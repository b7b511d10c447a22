/*
 * Lists communities in a RecyclerView hosted by a dialog; each row shows a store_name and an enter
 * action. Tapping enter dismisses the dialog, saves the community's store_id as the default store
 * through StoreDao, and posts the Community object on the default EventBus for subscribers. The
 * list passed to the constructor is kept by reference, so getItemCount always reflects its current
 * size.
 */
package com.lorletro.buyer.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.ui.adapter.base.BaseRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class StoreClosedAdapter extends BaseRecyclerViewAdapter {

    private LayoutInflater mInflater;
    private List<Community> mList;
    private Dialog bqDialog;

    public StoreClosedAdapter(Context context, List<Community> list, Dialog _bqDialog) {
        super(context);
        mList = list;
        mInflater = LayoutInflater.from(context);
        this.bqDialog = _bqDialog;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // while RecyclerView itself attaches the view later.
        View v = mInflater.inflate(R.layout.item_recycler_store_close, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        holder1.storeName.setText(mList.get(position).store_name);
        final Community community = mList.get(position);
        // A new listener is made on each bind so that a recycled holder acts on the community it
        // now shows, not on an earlier one.
        holder1.enterStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first, and then the default store is saved before the event
                // is posted, so subscribers see the new default store.
                bqDialog.dismiss();
                StoreDao.setDefaultStore(mContext,new BQStore(community.store_id ));
                EventBus.getDefault().post(community);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView storeName,enterStore;

        public MyViewHolder(View itemView) {
            super(itemView);
            storeName = (TextView) itemView.findViewById(R.id.store_name);
            enterStore = (TextView) itemView.findViewById(R.id.enterStore);
        }
    }

}
