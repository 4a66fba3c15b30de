package com.wellaza.android.view.gifview;

/**
 * Told by GifDecoder how decoding goes. It is called on the decoder's thread.
 */
public interface GifAction {

    /**
     * @param success false when the data is not a readable GIF
     * @param parseStatus the number of frames decoded so far after each frame (1 for the first),
     *        or -1 once decoding has ended
     */
    void onFrameChanged(boolean success, int parseStatus);
}
