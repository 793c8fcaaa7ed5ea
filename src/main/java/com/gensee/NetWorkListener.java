/*
 * Two callbacks, play and stop, that implementers must provide.
 */
package com.gensee;

public interface NetWorkListener {
    void play();
    void stop();
}
