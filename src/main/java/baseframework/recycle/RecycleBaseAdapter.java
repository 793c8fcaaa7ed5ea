/*
 * Binds a list of items to RecyclerView rows. When load-more is on and the list is not empty, it
 * adds one footer row at position data.size(). The footer's holder mirrors loadState: attaching
 * the footer while idle or after a success switches to loading and calls loadMoreListener, and the
 * caller's later report rebinds only the footer row. Subclasses supply the layouts and holders,
 * and item rows bind through BaseViewHolder.setContent.
 */
package baseframework.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter: items are bound through their BaseViewHolder; with load-more support a footer row
 * follows the items and shows the load state. Reaching the footer asks loadMoreListener for the
 * next page; the caller then reports the outcome with setOnLoadSuccess, setOnLoadFailed or
 * setOnDataDrain.
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items report view type 0 unless a subclass overrides getItemViewType, and any such type must
     * differ from this value.
     */
    public static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    /**
     * STATE_SUCCESS and STATE_IDLE behave alike: both show the footer as success and both let the
     * next attach start a load.
     */
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_DRAIN = 4;

    protected Context mContext;
    protected ArrayList<T> data;
    protected LoadMoreListener loadMoreListener;
    private int loadState = STATE_IDLE;

    public interface LoadMoreListener {
        void loadMore();
    }

    public RecycleBaseAdapter(Context mContext) {
        this(mContext, new ArrayList<T>());
    }

    /**
     * The given list itself is kept, not copied, so getData and outside changes share it; whoever
     * changes it must notify the adapter.
     */
    public RecycleBaseAdapter(Context mContext, ArrayList<T> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public RecycleBaseAdapter(Context mContext, List<T> data) {
        this(mContext, new ArrayList<T>(data));
    }

    public abstract RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View view);

    public abstract int getCustomView(int viewType);

    public abstract int getLoadMoreView();

    public abstract BaseLoadMoreViewHolder getMoreHolder(ViewGroup parent, View v);

    public boolean needLoadMoreSupport() {
        return true;
    }

    public boolean needHeader() {
        return false;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setNewDatas(List<T> list) {
        // The list is copied, and loadState goes back to idle, so the footer can ask for a page
        // again after a drain or a failure.
        data = new ArrayList<>(list);
        loadState = STATE_IDLE;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnLoadingMore() {
        setLoadState(STATE_LOADING);
    }

    public void setOnLoadSuccess() {
        setLoadState(STATE_SUCCESS);
    }

    public void setOnLoadFailed() {
        setLoadState(STATE_FAILED);
    }

    public void setOnDataDrain() {
        setLoadState(STATE_DRAIN);
    }

    private void setLoadState(int state) {
        loadState = state;
        // Only the footer row is rebound. With no footer (empty list or no load-more), the state
        // is only stored and is shown when the footer next binds.
        if (hasFooter()) {
            notifyItemChanged(data.size());
        }
    }

    private boolean hasFooter() {
        // An empty list shows no footer, so an empty first page never triggers loadMore on its
        // own.
        return needLoadMoreSupport() && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items and a footer, positions 0 to 4 are type 0 and position 5 is
        // TYPE_LOAD_MORE.
        return hasFooter() && position == data.size() ? TYPE_LOAD_MORE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_LOAD_MORE) {
            return getMoreHolder(parent, inflater.inflate(getLoadMoreView(), parent, false));
        }
        return getCustomHolder(mContext, parent, viewType, inflater.inflate(getCustomView(viewType), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are dispatched by holder class, not view type; a custom holder that is not a
        // BaseViewHolder is left unbound.
        if (holder instanceof BaseLoadMoreViewHolder) {
            BaseLoadMoreViewHolder more = (BaseLoadMoreViewHolder) holder;
            if (loadState == STATE_LOADING) {
                more.onLoadingMore();
            } else if (loadState == STATE_FAILED) {
                more.onLoadFailed();
            } else if (loadState == STATE_DRAIN) {
                more.onDataDrain();
            } else {
                more.onLoadSuccess();
            }
        } else if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).setContent(data.get(position), position);
        }
    }

    /**
     * The footer coming into view asks for the next page, unless a load is running, has failed
     * (the footer's retry asks again) or the data is drained.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BaseLoadMoreViewHolder && loadMoreListener != null
                && (loadState == STATE_IDLE || loadState == STATE_SUCCESS)) {
            // The state is set before loadMore runs, so a footer that reattaches while the request
            // is pending does not ask again. A report made synchronously inside loadMore
            // overwrites it.
            loadState = STATE_LOADING;
            BaseLoadMoreViewHolder more = (BaseLoadMoreViewHolder) holder;
            more.onStartLoaddingMore();
            more.onLoadingMore();
            loadMoreListener.loadMore();
        }
    }
}
