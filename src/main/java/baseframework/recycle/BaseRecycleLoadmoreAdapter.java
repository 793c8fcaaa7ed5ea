/*
 * Adapter base that adds a load-more footer to a list. It uses base_loading_more_layout for the
 * footer and builds the More holder on it. More switches between a progress row and a retry text
 * as its state hooks are called. After a failure, tapping the text runs the adapter's
 * loadMoreListener again; once the data has run out, the text becomes a label that cannot be
 * clicked.
 */
package baseframework.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

public abstract class BaseRecycleLoadmoreAdapter<T> extends RecycleBaseAdapter<T> {


    public BaseRecycleLoadmoreAdapter(Context mContext) {
        super(mContext);
    }

    public BaseRecycleLoadmoreAdapter(Context mContext, ArrayList<T> data) {
        super(mContext, data);
    }

    public BaseRecycleLoadmoreAdapter(Context mContext, List<T> data) {
        super(mContext, data);
    }
    /**
     * Keeps the parent's answer, so whether the footer is used is decided in RecycleBaseAdapter.
     */
    @Override
    public boolean needLoadMoreSupport() {
        return super.needLoadMoreSupport();
    }

    @Override
    public int getLoadMoreView() {
        // More looks up ll_load and tv_retry in this layout, so both ids must exist in it.
        return R.layout.base_loading_more_layout;
    }

    @Override
    public BaseLoadMoreViewHolder getMoreHolder(ViewGroup parent, View v) {
        return new More(v);
    }

    /**
     * Inner (non-static) class so the click handler can reach the adapter's loadMoreListener and
     * setOnLoadingMore.
     */
    class More extends BaseLoadMoreViewHolder {


        LinearLayout layout;
        TextView retry;
        private More(View v) {
            super(v);
            layout= v.findViewById(R.id.ll_load);
            retry= v.findViewById(R.id.tv_retry);


            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing; otherwise the adapter's
                    // setOnLoadingMore runs before the listener is asked to load more.
                    if(loadMoreListener!=null){
                        setOnLoadingMore();
                        loadMoreListener.loadMore();
                    }
                }
            });


        }
        @Override
        public void onStartLoaddingMore(){


        }

        @Override
        public void onLoadingMore() {
            // Loading state: the progress row is visible and the retry text is hidden.
            layout.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);

        }
        @Override
        public void onLoadSuccess(){
            super.onLoadSuccess();

            // Both views are hidden, so the footer shows nothing after a successful load.
            layout.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);

        }

        @Override
        public void onLoadFailed(){
            // Failure state: the text becomes a clickable retry prompt.
            layout.setVisibility(View.GONE);
            retry.setClickable(true);
            retry.setText(R.string.dianjichongshi);
            retry.setVisibility(View.VISIBLE);

        }
        @Override
        public void onDataDrain(){
            // The same text view is reused as a "no more data" label, with clicking turned off so
            // a tap cannot start another load.
            layout.setVisibility(View.GONE);
            retry.setClickable(false);
            retry.setText(R.string.meiyoushuju);
            retry.setVisibility(View.VISIBLE);

        }
    }
}
