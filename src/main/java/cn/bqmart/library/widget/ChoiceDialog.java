/*
 * A Dialog with a fixed layout of title, list and cancel button. The constructor looks up the
 * three views once, and each setter fills one of them and makes it visible. setChoiceItems and
 * setAdapter both replace the list's adapter and item click listener, so whichever is called last
 * decides what the list shows and does.
 */
package cn.bqmart.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletro.buyer.R;

/**
 * 选择对话框：标题、一个选项列表和取消按钮
 */
public class ChoiceDialog extends Dialog {

    private final TextView mTitleView;
    private final ListView mListView;
    private final Button mCancelButton;

    public ChoiceDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView. The layout's own title view takes
        // the place of the removed window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bq_dialog_choice);
        mTitleView = (TextView) findViewById(R.id.tv_choice_title);
        mListView = (ListView) findViewById(R.id.lv_choice_items);
        mCancelButton = (Button) findViewById(R.id.bt_choice_cancel);
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * 单选列表，checkedItem 为 -1 时不选中任何一项。选中一项后回调 which 并关闭对话框
     */
    public void setChoiceItems(String[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Any negative checkedItem, not only -1, leaves nothing checked.
        if (checkedItem >= 0) {
            mListView.setItemChecked(checkedItem, true);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // which is the clicked row's position, for example 2 for the third item.
                    listener.onClick(ChoiceDialog.this, position);
                }
                // Dismissal comes after the callback and happens even when the listener is null.
                dismiss();
            }
        });
    }

    /**
     * 用自定义的列表适配器显示选项，点击时只回调，是否关闭由调用方决定
     */
    public void setAdapter(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 显示底部的取消按钮，点击时只回调，是否关闭由调用方决定
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        mCancelButton.setText(text);
        mCancelButton.setVisibility(View.VISIBLE);
        // Each call replaces the previous click listener on the button.
        mCancelButton.setOnClickListener(listener);
    }
}
