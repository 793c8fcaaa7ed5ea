package baseframework.customview;

/**
 * States a container can show; every show call hides the others first.
 */
public interface IViewState {

    /**
     * 显示正在加载数据视图
     */
    public void showLoadData();

    /**
     * 显示无数据
     */
    public void showNoData(); //显示无数据

    /**
     * 显示重试数据
     */
    public void showRetryData(); //显示重试数据

    public void hideNoData();//隐藏其他状态视图，显示最终内容

}
