/*
 * One decoded frame. The constructor sets the picture and delay and leaves source null; GifDecoder
 * only ever uses the constructor.
 */
package com.wellaza.android.view.gifview;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame: the whole picture as it looks while this frame shows.
 */
public class GifFrame {

    /**
     * The picture, or null when it is kept in the file named by source.
     */
    public Bitmap image;

    /**
     * How long the frame stays, in milliseconds.
     */
    public int delay;

    /**
     * Path of a file holding the picture when image is null.
     */
    public String source;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
