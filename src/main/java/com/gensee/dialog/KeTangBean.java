/*
 * Plain data holder for a result code, a message and a nested Model carrying data, remark and
 * score. Every String getter returns "" in place of null, and getModel returns a Model even when
 * none is set, so callers can chain calls without null checks.
 */
package com.gensee.dialog;

public class KeTangBean {

    private String resultCode;
    private String resultMsg;
    private Model model;

    public String getResultCode() {
        return resultCode == null ? "" : resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public Model getModel() {
        // The fallback Model is new on each call and is not stored, so setters called on it are
        // lost; use setModel to attach one.
        return model == null ? new Model() : model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * Model is an inner, non-static class, so creating it needs an enclosing KeTangBean instance,
     * as getModel has.
     */
    public class Model {

        private String data;
        private String remark;
        private int score;

        public String getData() {
            return data == null ? "" : data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
