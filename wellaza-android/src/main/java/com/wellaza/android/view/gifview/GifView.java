/*
 * Shows a GIF in an ImageView by handing the source to a GifDecoder that calls back into
 * onFrameChanged with this view as its GifAction. Each setGifImage overload releases the previous
 * decoder and player, then builds and starts a new decoder. Depending on the GifImageType, parsed
 * images are shown as they arrive, or a GifPlayerThread is started once parsing ends and more than
 * one frame exists. Frames are written to frameBitmap from other threads, and sendRedraw posts a
 * message so the handler sets the bitmap on its own thread.
 */
package com.wellaza.android.view.gifview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * GIF显示控件<br>
 * 支持同步，异步解码<br>
 * 支持流、byte[]、file、资源 图片源<br>
 */
public class GifView extends ImageView implements GifAction {
    /**
     * Package-visible so the player thread can read it; null before the first image is set and
     * after release.
     */
    GifDecoder decoder = null;
    /**
     * Latest frame to show; written by the decoder callback and the player thread, read by the
     * handler.
     */
    Bitmap frameBitmap = null;
    private GifPlayerThread playerThread = null;
    private Context context = null;
    /**
     * Defaults to COVER, where images are shown as soon as they are parsed.
     */
    private GifImageType imageType = GifImageType.COVER;
    private OnParseFinishListener parseFinishListener = null;

    public GifView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ScaleType.FIT_XY);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        setScaleType(ScaleType.FIT_XY);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Clearing running stops the player at its next check, and nulling decoder also ends its loop,
     * since the loop reads the view's decoder on every pass. Nulling playerThread lets
     * onFrameChanged start a fresh player for the next image.
     */
    private void release() {
        //停止播放线程
        if (playerThread != null) {
            playerThread.paused = false;
            playerThread.running = false;
        }
        //停止解码线程
        if (null != decoder) {
            decoder.free();
            decoder = null;
        }
        playerThread = null;
    }

    /**
     * 设置GIF图片源
     *
     * @param gif 字节数组
     */
    public void setGifImage(byte[] gif) {
        // Releasing first stops the old player and frees the old decoder before the new one takes
        // its place.
        if (decoder != null) {
            release();
            decoder = null;
        }
        decoder = new GifDecoder(this);
        decoder.setGifImage(gif);

        //在子线程中执行解码操作
        decoder.start();
    }

    /**
     * 从数据流中设置GIF图片源
     *
     * @param is 流数据
     */
    public void setGifImage(InputStream is) {
        startDecoding(is);
    }

    private void startDecoding(InputStream is) {
        if (null != decoder) {
            release();
            decoder = null;
        }
        decoder = new GifDecoder(this);
        decoder.setGifImage(is);

        //在子线程中执行解码操作
        decoder.start();
    }

    /**
     * 从文件系统中设置GIF图片源
     *
     * @param file 文件路径
     */
    public void setGifImage(String file) {
        // A null or empty path is ignored; a missing file is logged and leaves the current image
        // as it is.
        if (!TextUtils.isEmpty(file)) {
            try {
                InputStream is = new FileInputStream(file);
                startDecoding(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置GIF图片源
     *
     * @param id 资源ID
     */
    public void setGifImage(int id) {
        Resources r = getResources();
        // The resource bytes are opened unprocessed and decoded like any other stream.
        InputStream is = r.openRawResource(id);
        startDecoding(is);
    }

    /**
     * 设置解析方式(仅在开始解码前有效)
     *
     * @param type 解析方式
     */
    public void setGifImageType(GifImageType type) {
        // Ignored once a decoder exists, so the type must be set before the first setGifImage
        // call.
        if (decoder == null) {
            imageType = type;
        }
    }

    /**
     * 设置解析完成监听器
     *
     * @param listener 监听器
     */
    public void setOnParseFinishListener(OnParseFinishListener listener) {
        this.parseFinishListener = listener;
    }

    /**
     * Posts an empty message; handleMessage shows whatever frameBitmap holds at that moment, so
     * this may be called from any thread.
     */
    final void sendRedraw() {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFrameChanged(boolean success, int parseStatus) {
        // Callbacks with success false are ignored; parseStatus -1 marks the end of parsing.
        if (success) {
            if (decoder != null) {
                switch (imageType) {
                    // COVER shows each image reported with status 1; at -1 it notifies the
                    // listener and starts a player when there is more than one frame, otherwise it
                    // redraws the last image.
                    case COVER: {
                        if (parseStatus == 1) {
                            frameBitmap = decoder.getImage();
                            sendRedraw();
                        } else if (parseStatus == -1) { // 解析结束
                            if (parseFinishListener != null) {
                                parseFinishListener.onParseFinish();
                            }
                            if (decoder.getFrameCount() > 1) {
                                // The null check keeps a repeated end callback from starting a
                                // second player.
                                if (playerThread == null) {
                                    playerThread = new GifPlayerThread(this);
                                    playerThread.start();
                                }
                            } else {
                                sendRedraw();
                            }
                        }
                    }
                    break;
                    // WAIT_FINISH shows nothing until status -1; then a multi-frame GIF gets a
                    // player thread and a single frame is shown directly.
                    case WAIT_FINISH: {
                        if (parseStatus == -1) {
                            if (parseFinishListener != null) {
                                parseFinishListener.onParseFinish();
                            }
                            if (decoder.getFrameCount() > 1) {
                                if (playerThread == null) {
                                    playerThread = new GifPlayerThread(this);
                                    playerThread.start();
                                }
                            } else {
                                frameBitmap = decoder.getImage();
                                sendRedraw();
                            }
                        }
                    }
                    break;
                    // SYNC_DECODER notifies the listener on every callback, not only at the end;
                    // status 1 shows the image, -1 redraws, and any other status starts the player
                    // once.
                    case SYNC_DECODER: {
                        if (parseFinishListener != null) {
                            parseFinishListener.onParseFinish();
                        }
                        if (parseStatus == 1) {
                            frameBitmap = decoder.getImage();
                            sendRedraw();
                        } else if (parseStatus == -1) {
                            sendRedraw();
                        } else {
                            if (playerThread == null) {
                                playerThread = new GifPlayerThread(this);
                                playerThread.start();
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            } else {
                // Reached when success is true but the decoder has already been released.
                Log.e("gif", "parse error");
            }
        }
    }

    /**
     * 界面刷新回调函数
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            try {
                setImageBitmap(frameBitmap);
                invalidate();
            } catch (Exception ex) {
                Log.e("GifView", ex.toString());
            }
        }
    };

    /**
     * 不保存状态
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is discarded and null is returned, so nothing is restored. The
        // decoder stays, so playback goes on when the screen comes back.
        super.onSaveInstanceState();
        return null;
    }

    /**
     * Stops the player thread and frees the decoder once the view has left the screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clearing running lets the player exit at its next loop check; nulling the field lets a
        // later decode start a new player.
        if (playerThread != null) {
            playerThread.running = false;
            playerThread = null;
        }
        if (decoder != null) {
            decoder.free();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 解析方式
     */
    public enum GifImageType {
        WAIT_FINISH(0),   // 等待解析完成
        SYNC_DECODER(1), // 同步解析
        COVER(2);         // 覆盖显示

        GifImageType(int i) {
            nativeInt = i;
        }

        final int nativeInt;
    }

    /**
     * 解析完成监听器
     */
    public interface OnParseFinishListener {
        /**
         * Called from onFrameChanged: in SYNC_DECODER on every callback, in the other modes when
         * status -1 arrives.
         */
        void onParseFinish();
    }

}
