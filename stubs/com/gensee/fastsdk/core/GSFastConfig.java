// Stand-in for the Gensee fast SDK's room configuration: only the marquee it carries.
package com.gensee.fastsdk.core;

import com.gensee.fastsdk.entity.Marquee;

public class GSFastConfig {
    private Marquee marquee;

    public Marquee getMarquee() {
        return marquee;
    }

    public void setMarquee(Marquee marquee) {
        this.marquee = marquee;
    }
}
