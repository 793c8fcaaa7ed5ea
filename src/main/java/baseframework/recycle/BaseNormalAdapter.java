/*
 * Adapter base for plain lists with neither a header nor a load-more footer. needLoadMoreSupport
 * and needHeader both return false, the footer layout id is 0 and the footer holder is null, so a
 * subclass only provides the remaining RecycleBaseAdapter members for its item rows.
 */
package baseframework.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNormalAdapter<T> extends RecycleBaseAdapter<T> {


    public BaseNormalAdapter(Context mContext) {
        super(mContext);
    }

    public BaseNormalAdapter(Context mContext, ArrayList<T> data) {
        super(mContext, data);
    }

    public BaseNormalAdapter(Context mContext, List<T> data) {
        super(mContext, data);
    }
    @Override
    public boolean needLoadMoreSupport() {
        return false;
    }

    @Override
    public boolean needHeader() {
        return false;
    }

    @Override
    public int getLoadMoreView() {
        return 0;
    }

    @Override
    public BaseLoadMoreViewHolder getMoreHolder(ViewGroup parent, View v) {
        return null;
    }
}
