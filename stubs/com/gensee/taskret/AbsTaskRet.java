// Stand-in for the Gensee SDK: the answer to an asynchronous player task.
package com.gensee.taskret;

public abstract class AbsTaskRet {
    public abstract void onTaskRet(Object result, String message);
}
