/*
 * Requests the first page of a recorded lesson's Q&A and shows each pair as a question line
 * followed by an answer line.
 */
package com.gensee.fragement;

import com.gensee.entity.QAMsg;
import com.gensee.vod.VodSite;

import java.util.List;

/**
 * Q&A history of a recorded lesson.
 */
public class VodQaFragment extends VodHistoryFragment {

    public void play(VodSite vodSite, String vodId) {
        vodSite.getQaHistory(vodId, 1);
    }

    /**
     * Each call replaces the shown text with this list; an empty list leaves the text empty.
     */
    public void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more) {
        StringBuilder text = new StringBuilder();
        for (QAMsg msg : list) {
            text.append("问: ").append(msg.getQuestion()).append('\n');
            text.append("答: ").append(msg.getAnswer()).append('\n');
        }
        showHistory(text);
    }
}
