/*
 * Base holder for a list header row: it keeps the row view and a context, and setData hands its
 * own context argument, not the stored one, to the subclass's setContent.
 */
package baseframework.recycle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHeaderViewHolder extends  RecyclerView.ViewHolder{


    Context mContext;

    View v;
    private BaseHeaderViewHolder(View itemView) {
        super(itemView);
        this.v= itemView;
    }

    /**
     * The one public constructor, so every subclass must pass both a context and the row view.
     */
    public BaseHeaderViewHolder(Context mContext,View v) {
        this(v);
        this.mContext=mContext;
    }

    public View getItemView() {
        return v;
    }
    public void setData(Context mContext){
        setContent(mContext);

    };

    public abstract  void setContent(Context mContext);
}
