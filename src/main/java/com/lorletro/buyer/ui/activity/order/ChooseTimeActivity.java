/*
 * Lets the user pick a delivery date and time slot for one cart entry. The list of DeliveryTime
 * entries, the cart index and the starting date and slot indices come from the intent. Dates show
 * in a horizontal list and the chosen date's slots show in a grid. Confirming posts a
 * CartTimeEvent on RxBus with the chosen entry and indices, then closes. isSubmit records whether
 * the user has tapped a date or slot since the screen opened.
 */
package com.lorletro.buyer.ui.activity.order;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.DeliveryTime;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.event.CartTimeEvent;
import com.lorletro.buyer.ui.adapter.ChooseDateAdapter;
import com.lorletro.buyer.ui.adapter.ChooseTimeAdapter;
import com.lorletro.buyer.widgets.DividerItemDecoration;
import com.lorletro.buyer.widgets.MyGridView;
import com.lorletro.buyer.widgets.recyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeActivity extends TitleBarActivity {

    @BindView(R.id.bt_sure)
    TextView bt_sure;
    List<DeliveryTime> deliveryTimes = new ArrayList<>();
    @BindView(R.id.rv_date)
    RecyclerView rv_date;
    @BindView(R.id.gv_time)
    MyGridView gv_time;
    private ChooseDateAdapter dateAdapter;
    private ChooseTimeAdapter timeAdapter;
    private DeliveryTime chooseDate;
    private int currentDataIndex;
    private int cartIndex;
    private boolean isSubmit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.a_choose_time;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.select_date));
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_date.setLayoutManager(layoutManager1);
        rv_date.setItemAnimator(new DefaultItemAnimator());
        rv_date.addItemDecoration(new DividerItemDecoration(this, 1, 10, getResources().getColor(R.color.white)));

    }
    /**
     * Current date and slot indices. They start from the intent extras, change as the user taps,
     * and are sent back in the event.
     */
    int setlectedData = 0;
    int setlectedTime=0;

    @Override
    protected void initialized() {
        deliveryTimes= (List<DeliveryTime>) getIntent().getSerializableExtra("serviceStoreTime");
        cartIndex=getIntent().getIntExtra("cartIndex", 0);
        setlectedData = getIntent().getIntExtra("setlectedData", 0);
        setlectedTime = getIntent().getIntExtra("setlectedTime", 0);
        currentDataIndex = setlectedData;
        chooseDate = new DeliveryTime();
        // Starts from the chosen date, so a time slot tapped alone goes onto that date's entry.
        chooseDate = deliveryTimes.get(setlectedData);
        dateAdapter = new ChooseDateAdapter(this);
        dateAdapter.setList(deliveryTimes);
        dateAdapter.setlected(setlectedData);
        rv_date.setAdapter(dateAdapter);
        rv_date.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_date) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                isSubmit = true;
                // Tapping the date already shown does nothing. A new date swaps in its slots and
                // clears the slot selection to -1, so a slot must be picked again before
                // confirming.
                if (currentDataIndex != vh.getLayoutPosition()) {
                    currentDataIndex = vh.getAdapterPosition();
                    setlectedData=currentDataIndex;
                    Logger.debug("tag", "ChooseTimeActivity  currentDataIndex:  " + currentDataIndex);
                    chooseDate = deliveryTimes.get(currentDataIndex);
                    dateAdapter.setlected(currentDataIndex);
                    timeAdapter.setItems(deliveryTimes.get(currentDataIndex).getTimesString());
                    timeAdapter.setSelectedPosition(-1);
                    timeAdapter.notifyDataSetChanged();
                }
            }

        });
        timeAdapter = new ChooseTimeAdapter(this);
        timeAdapter.setItems(deliveryTimes.get(currentDataIndex).getTimesString());
        timeAdapter.setSelectedPosition(setlectedTime);
        gv_time.setAdapter(timeAdapter);
        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("tag", "ChooseTimeActivity  position:  " + position);
                setlectedTime=position;
                isSubmit = true;
                timeAdapter.setSelectedPosition(position);
                // The slot index is written into the chosen DeliveryTime entry itself, and that
                // same object is posted in the event.
                chooseDate.setTimeselected(position);
            }
        });
    }

    @OnClick(R.id.bt_sure)
    public void sureTime() {
        // A slot counts as chosen only if the adapter's selection is neither empty nor "-1", the
        // value left after switching dates.
        if (TextUtils.isEmpty(timeAdapter.getSelected())||timeAdapter.getSelected().equals("-1")) {
            showToast("请选择时间");
        } else {
            // The event is posted after any tap, or when both indices are still 0. Opened with 0/0
            // and confirmed untouched, it still posts the first date's first slot. Opened with 2/1
            // and confirmed untouched, it just closes.
            if ((setlectedData==0&&setlectedTime==0)||isSubmit) {
                isSubmit = false;
                RxBus.getInstance().post(new CartTimeEvent(cartIndex, chooseDate,setlectedData,setlectedTime));
            }
            finish();
        }
    }
}
