// Stand-in for the Gensee fast SDK's marquee settings: text, speed multiplier, colour and size.
package com.gensee.fastsdk.entity;

public class Marquee {
    public String content;
    public Speed speed = new Speed(1.0f);
    public int textColor;
    public int textSize;

    public static class Speed {
        private final float value;

        public Speed(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }
}
