/*
 * Base fragment that inflates the subclass layout, registers with the default EventBus, and runs
 * lazyLoad once three flags are all true: onActivityCreated(Bundle) has run, the view exists, and
 * the last visibility hint was true. onActivityCreated(Bundle) and setUserVisibleHint both check
 * the flags through toLazyLoad. The framework calls onViewCreated before
 * onActivityCreated(Bundle), so the view flag is already set by then. onDestroyView, onDetach and
 * onDestroy clear the flags so that a later view can load again. Helpers post EvenBusInfo events,
 * show toasts and start activities.
 */
package com.gensee.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import baseframework.base.EvenBusInfo;
import baseframework.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected BaseFragment fragment;

    private boolean activityCreate = false, visibleView = false, viewCreate = false;

    /**
     * Set once lazyLoad has run, and reset to false on teardown.
     */
    protected boolean isLazyLoad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int resView = getContentView();
        // A return of 0 means the subclass gave no layout resource.
        if (resView == 0) throw new RuntimeException("布局文件未提供");
        rootView = inflater.inflate(resView, container,false);
        // EventBus.register rejects a class without an @Subscribe method, so subclasses must
        // annotate onEventBusMain or another method. onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // The hook runs before onCreateView returns, so rootView is usable here but getView() is
        // still null.
        onActivityCreated();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreate = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragment = this;
        activityCreate = true;
        // The view flag is already true here, so this call can start lazyLoad if the visibility
        // hint was given earlier.
        toLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. In that case the flags are incomplete and
        // onActivityCreated repeats the check.
        visibleView = isVisibleToUser;
        toLazyLoad();
    }

    private void toLazyLoad() {
        // isLazyLoad keeps lazyLoad from running a second time until teardown resets it.
        if (activityCreate && visibleView && viewCreate && !isLazyLoad) {
            isLazyLoad = true;
            lazyLoad();
        }
    }


    public void busPost(String type, Object data) {
        EventBus.getDefault().post(new EvenBusInfo(type, data));
    }

    public void busPost(String type) {
        EventBus.getDefault().post(new EvenBusInfo(type, null));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unlike onDestroyView, this also forgets the visibility hint.
        activityCreate = false;
        visibleView = false;
        viewCreate = false;
        isLazyLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // visibleView is the last visibility hint and outlives the view: a rebuilt view of the
        // shown page gets no new hint, yet must load again.
        activityCreate = false;
        viewCreate = false;
        isLazyLoad = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // onDestroy repeats onDestroyView's unregistration and clears all four flags, including
        // visibleView.
        activityCreate = false;
        visibleView = false;
        viewCreate = false;
        isLazyLoad = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 提供布局文件
     */
    public abstract int getContentView();

    /**
     * inflateView 成功后调用
     */
    public abstract void onActivityCreated();

    /**
     * 仅在首次对用户可见时调用一次
     */
    public abstract void lazyLoad();

    /**
     * bus event 回调
     */
    public abstract void onEventBusMain(EvenBusInfo info);

    protected void toast(String msg) {
        // isAdded makes getActivity non-null here. Posting through runOnUiThread lets this be
        // called from a background thread.
        if (isAdded() && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toast(getContext(), msg);
                }
            });
        }
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, (Bundle) null);
    }

    protected void openActivity(Class<?> cls, int code) {
        openActivity(cls, null, code);
    }

    /**
     * 跳转页面
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null)
            intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    public void openActivity(Class<?> cls, Bundle bundle, int code) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null)
            intent.putExtras(bundle);
        // Started from the fragment rather than the activity, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, code);
    }
}
