// Stand-in for the Gensee SDK: how a video renderer fits the picture into its view.
package com.gensee.media;

public interface IVideoIndication {
    enum RenderMode {
        RM_FILL_XY
    }
}
