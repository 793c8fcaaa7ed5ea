/*
 * Wraps an optional Android Handler so callers can queue messages and runnables without checking
 * it first. Each forwarding method uses the handler only when one is set and otherwise logs a
 * warning and drops the request. The exception is postForce, which then runs the runnable at once
 * on the calling thread.
 */
package com.gensee.utils;

import android.os.Handler;

public class HandlerWrapper {
    
    /**
     * Null until setHandler is called, and it can be set back to null later, which returns the
     * wrapper to the warn-and-drop path.
     */
    private Handler mHandler;

    private String onGetLogTag() {
        return "HandlerWrapper";
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    
    public Handler getHandler(){
    	return mHandler;
    }
    
    public boolean isOk(){
    	return mHandler != null;
    }
    
    public void sendMessage(int what, Object object){
        if (null != mHandler) {
            mHandler.sendMessage(mHandler.obtainMessage(what, object));
        } else {
            GenseeLog.w(onGetLogTag() + " there is a msg " + what
                    + " arived,but the ui handler is null");
        }
    }

    public void sendMessageDelayed(int what, Object object, long delayMillis) {
        if (null != mHandler) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what, object),
                    delayMillis);
        } else {
            GenseeLog.w(onGetLogTag() + " there is a msg " + what
                    + " arived,but the ui handler is null");
        }
    }

    public void removeMessages(int what) {
        if (null != mHandler) {
            mHandler.removeMessages(what);
        } else {
            GenseeLog.w(onGetLogTag() + " there is a msg " + what
                    + " arived,but the ui handler is null");
        }
    }

    public void post(Runnable runnable) {
        if (null != mHandler) {
            mHandler.post(runnable);
        } else {
            GenseeLog.w(onGetLogTag() + " post faild");
        }
    }

    /**
     * Unlike post, this never drops the work: without a handler it runs synchronously on the
     * caller's thread instead of the handler's thread.
     */
    public void postForce(Runnable runnable) {
        if (null != mHandler) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

}
