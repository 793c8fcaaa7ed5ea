package baseframework.recycle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item holder of the base adapters: the adapter hands each item to setContent with its position.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The context given by the adapter, kept for subclasses.
     */
    protected Context mContext;

    public BaseViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    /**
     * position is the adapter position, which is also the index of data in the adapter's list.
     */
    public abstract void setContent(T data, int position);
}
