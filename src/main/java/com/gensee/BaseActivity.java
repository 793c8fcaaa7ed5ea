package com.gensee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import baseframework.base.EvenBusInfo;
import baseframework.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the classroom screens: sets the content view, calls init, and keeps the activity on the
 * event bus while it lives, as BaseFragment does for fragments.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The content view is set before registering and before init, so init can find its views.
        setContentView(getContentView());
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethod) {
            // A screen without an @Subscribe method hears no events.
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the screen once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 提供布局文件
     */
    public abstract int getContentView();

    /**
     * setContentView 之后调用
     */
    public abstract void init();

    /**
     * bus event 回调
     */
    public abstract void onEventBusMain(EvenBusInfo info);

    public void busPost(String type, Object data) {
        // Goes to every registered subscriber, this screen included when it is registered.
        EventBus.getDefault().post(new EvenBusInfo(type, data));
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Toasts on the main thread, from whatever thread calls it; the toast outlives a finishing
     * screen.
     */
    protected void toast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so a pending toast does not hold on to the
                // activity.
                ToastUtil.toast(getApplicationContext(), msg);
            }
        });
    }
}
