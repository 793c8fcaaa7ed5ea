/*
 * Base holder for the load-more footer row: it keeps the row view and gives an empty hook for each
 * loading state, so a subclass overrides only the states it shows.
 */
package baseframework.recycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseLoadMoreViewHolder extends RecyclerView.ViewHolder {

    View v;
    public BaseLoadMoreViewHolder(View itemView) {
        super(itemView);
        this.v= itemView;
    }
    public View getItemView() {
        return v;
    }


    public void onStartLoaddingMore(){


    }

    public void onLoadingMore(){


    }
    public void onLoadSuccess(){


    }

    public void onLoadFailed(){


    }

    /**
     * 数据都加载完毕，没有更多的数据了
     * 这里用于改变的加载更多的显示方式
     *
     */
    public void onDataDrain(){

    }
}
