/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), which no registry
 * serves. A RecyclerView adapter over a list: each item gets a row inflated from the layout given
 * to the constructor and is bound by the subclass's convert; row clicks go to the
 * OnItemClickListener. With no items an empty view (if one is set) fills the list. With a
 * RequestLoadMoreListener set and load-more enabled, a footer row follows the items; when it comes
 * into view the listener is asked for more, once, until loadMoreComplete, setEnableLoadMore or
 * setNewData.
 */
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, View view, int position);
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int layoutResId;
    private List<T> data;
    private FrameLayout emptyLayout;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemChildClickListener<T> onItemChildClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /**
     * The item at this position, or null when there is none.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // The whole list is redrawn, while the library notifies only the inserted range, so no
        // insert animation runs.
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> listener) {
        onItemChildClickListener = listener;
    }

    public final OnItemChildClickListener<T> getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding twice just sets the adapter again here. The library keeps the RecyclerView and
        // throws on a second bind.
        recyclerView.setAdapter(this);
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * The layout that holds the view given to setEmptyView, or null before it is called.
     */
    public View getEmptyView() {
        return emptyLayout;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        requestLoadMoreListener = listener;
        loadMoreEnable = true;
        loading = false;
    }

    /**
     * The same as setOnLoadMoreListener(listener); the list the adapter shows is not needed here.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        loading = false;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loading = false;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    private int getLoadMoreViewCount() {
        return requestLoadMoreListener != null && loadMoreEnable && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position >= data.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * Inflates the row for an item view type; this adapter has one row layout for every item.
     */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K holder;
        if (viewType == EMPTY_VIEW) {
            holder = createBaseViewHolder(emptyLayout);
        } else if (viewType == LOADING_VIEW) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setText("正在加载...");
            holder = createBaseViewHolder(footer);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            requestMoreIfIdle();
            return;
        }
        convert(holder, getItem(position));
    }

    private void requestMoreIfIdle() {
        if (loading || requestLoadMoreListener == null) {
            return;
        }
        loading = true;
        // Asked after the bind, on the main thread, so the listener may change the data at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requestLoadMoreListener != null) {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }
}
