// Stand-in for the Gensee SDK: a vote the teacher publishes during a live lesson.
package com.gensee.entity;

import java.util.Arrays;
import java.util.List;

public class VoteGroup {
    private final String subject;
    private final List<String> options;

    public VoteGroup(String subject, String... options) {
        this.subject = subject;
        this.options = Arrays.asList(options);
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getOptions() {
        return options;
    }
}
