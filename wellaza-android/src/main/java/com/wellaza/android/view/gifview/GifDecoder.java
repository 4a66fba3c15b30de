/*
 * Decodes a whole GIF on its own thread and publishes finished frames into a list shared with the
 * player. For each image it decompresses the LZW data, undoes the previous image, draws onto a
 * full-size screen buffer and snapshots that buffer as a bitmap. The frame list and playback
 * cursor are shared under the list's lock, and the two flags are volatile; all other state belongs
 * to the decoder thread. A source must be set before start(), and free() may be called at any
 * time.
 */
package com.wellaza.android.view.gifview;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GIF87a/GIF89a decoder that runs as its own thread. Each image of the file becomes a GifFrame
 * holding the whole logical screen as it looks while that image shows (transparency and the
 * disposal of the image before applied). The GifAction hears after every frame and once at the
 * end; GifPlayerThread then walks the frames with next().
 */
public class GifDecoder extends Thread {

    /**
     * Largest LZW code plus one (12-bit codes).
     */
    private static final int MAX_CODES = 4096;

    // Disposal methods of the graphic control extension
    private static final int DISPOSE_BACKGROUND = 2;
    private static final int DISPOSE_PREVIOUS = 3;

    private final GifAction action;

    // The source as set; run() takes it over into buf.
    private InputStream in;
    private byte[] data;

    // The bytes being decoded; only the decoder thread touches them.
    private byte[] buf;
    private int pos;

    /**
     * Set by free(); the decoding loop stops and no more callbacks are made.
     */
    private volatile boolean freed;

    /**
     * True while decoding runs: next() then waits at the newest frame instead of wrapping round.
     */
    private volatile boolean parsing = true;

    /**
     * Its monitor also guards current; the decoder appends frames while the player reads them.
     */
    private final ArrayList<GifFrame> frames = new ArrayList<GifFrame>();
    /**
     * Index of the frame next() returned last; -1 before the first call.
     */
    private int current = -1;

    // Logical screen
    private int width;
    private int height;
    private int[] globalColorTable;
    private int backgroundIndex;

    // Graphic control extension for the coming image
    private int delay;
    private int disposal;
    private boolean transparency;
    private int transparentIndex;

    // Composition state
    private int[] screen;
    /**
     * Copy of the screen taken just before an image with disposal 3 is drawn, restored before the
     * next image.
     */
    private int[] savedScreen;
    private int lastDisposal;
    private boolean lastTransparency;
    /**
     * Rectangle of the previous image, which background disposal clears.
     */
    private int lastX, lastY, lastWidth, lastHeight;

    // LZW tables
    private short[] prefix;
    private byte[] suffix;
    /**
     * Scratch stack for one code's bytes, which the prefix chain yields last to first. It is one
     * entry longer than the table to make room for the extra first byte of a code that is still
     * being defined.
     */
    private byte[] pixelStack;

    public GifDecoder(GifAction action) {
        this.action = action;
    }

    public void setGifImage(byte[] gif) {
        data = gif;
    }

    public void setGifImage(InputStream is) {
        in = is;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            buf = data;
            data = null;
            InputStream is = in;
            if (is != null) {
                // A stream, when set, replaces the byte array as the source.
                buf = readAll(is);
            }
            // ok is true only when the header was valid and at least one frame came out.
            ok = buf != null && decode();
        } catch (IOException e) {
            // Truncated or unreadable data: whatever was decoded still plays.
            ok = getFrameCount() > 0;
        } finally {
            closeInput();
        }
        // Cleared before the final callback, so next() wraps to the first frame from now on.
        parsing = false;
        // Only the frames are kept.
        buf = null;
        screen = null;
        savedScreen = null;
        prefix = null;
        suffix = null;
        pixelStack = null;
        if (!freed) {
            action.onFrameChanged(ok, -1);
        }
    }

    /**
     * The picture of the first frame, or null before it is decoded.
     */
    public Bitmap getImage() {
        synchronized (frames) {
            return frames.isEmpty() ? null : frames.get(0).image;
        }
    }

    public int getFrameCount() {
        synchronized (frames) {
            return frames.size();
        }
    }

    /**
     * The first frame on the first call, then each following one. After the last frame it starts
     * again at the first; while decoding still runs it repeats the newest frame instead. Null when
     * there is no frame.
     */
    public GifFrame next() {
        synchronized (frames) {
            if (frames.isEmpty()) {
                return null;
            }
            // After decoding has ended, three frames give 0, 1, 2, 0, 1. While decoding runs with
            // two frames, calls give 0, 1, 1, 1 until a third frame arrives.
            if (current + 1 < frames.size()) {
                current++;
            } else if (!parsing) {
                current = 0;
            }
            return frames.get(current);
        }
    }

    /**
     * Stops decoding and drops the frames and the source. Bitmaps already handed out stay usable.
     */
    public void free() {
        freed = true;
        synchronized (frames) {
            // Clearing under the lock, together with the freed check in readImage, keeps a frame
            // from being added after this point.
            frames.clear();
            current = -1;
        }
        closeInput();
        data = null;
    }

    private void closeInput() {
        // The field is taken and nulled first, so a later call from run or free finds nothing to
        // close.
        InputStream is = in;
        in = null;
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Decodes the whole stream. False if it is no GIF.
     */
    private boolean decode() throws IOException {
        if (!readHeader()) {
            return false;
        }
        // free() is noticed between blocks, so decoding stops at the next block boundary rather
        // than in the middle of an image.
        while (!freed) {
            int code = read();
            if (code == 0x2C) { // image descriptor
                readImage();
            } else if (code == 0x21) { // extension
                int label = read();
                if (label == 0xF9) {
                    readGraphicControl();
                } else {
                    // application, comment and plain text extensions carry nothing to show
                    skipBlocks();
                }
            } else if (code == 0x3B) { // trailer
                break;
            } else if (code != 0x00) {
                // Unknown block: the rest cannot be parsed.
                break;
            }
        }
        // A file that ends early or reaches an unknown block still counts as decoded when at least
        // one frame came out.
        return getFrameCount() > 0;
    }

    private boolean readHeader() throws IOException {
        if (read() != 'G' || read() != 'I' || read() != 'F') {
            return false;
        }
        pos += 3; // version, 87a or 89a

        width = readShort();
        height = readShort();
        int packed = read();
        backgroundIndex = read();
        read(); // pixel aspect ratio
        if (width <= 0 || height <= 0) {
            return false;
        }
        if ((packed & 0x80) != 0) {
            // The size is 2 raised to one plus the low three bits: 0 gives 2 entries, 3 gives 16
            // and 7 gives 256.
            globalColorTable = readColorTable(2 << (packed & 0x07));
        }
        // The screen starts as all zeros, which as ARGB is fully transparent black.
        screen = new int[width * height];
        return true;
    }

    private void readGraphicControl() throws IOException {
        read(); // block size, always 4
        int packed = read();
        disposal = (packed >> 2) & 0x07;
        transparency = (packed & 0x01) != 0;
        // A stored 5 gives 50 ms; a frame with no control block keeps 0.
        delay = readShort() * 10; // hundredths of a second
        transparentIndex = read();
        skipBlocks(); // block terminator
    }

    private void readImage() throws IOException {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = read();
        boolean interlaced = (packed & 0x40) != 0;
        // A local table applies to this image only and never replaces the global one.
        int[] colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 0x07))
            : globalColorTable;

        byte[] pixels = new byte[iw * ih];
        decodeImageData(pixels);
        if (colorTable == null) {
            colorTable = new int[256]; // no table at all: draw black
            for (int i = 0; i < colorTable.length; i++) {
                colorTable[i] = 0xFF000000;
            }
        }

        // The previous image is disposed first, so the copy saved for a disposal-3 image already
        // reflects that disposal. The bitmap is taken only after drawing.
        disposeLastImage();
        if (disposal == DISPOSE_PREVIOUS) {
            savedScreen = screen.clone();
        }
        drawImage(pixels, colorTable, ix, iy, iw, ih, interlaced);

        Bitmap image = Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888);
        int count;
        synchronized (frames) {
            // If free() ran meanwhile, the frame is dropped and no state update or callback
            // follows.
            if (freed) {
                return;
            }
            frames.add(new GifFrame(image, delay));
            count = frames.size();
        }

        lastDisposal = disposal;
        lastTransparency = transparency;
        lastX = ix;
        lastY = iy;
        lastWidth = iw;
        lastHeight = ih;
        // A graphic control extension applies to one image only.
        delay = 0;
        disposal = 0;
        transparency = false;

        if (!freed) {
            action.onFrameChanged(true, count);
        }
    }

    /**
     * Undoes the previous image as its disposal method asks, before the next one is drawn.
     */
    private void disposeLastImage() {
        if (lastDisposal == DISPOSE_BACKGROUND) {
            // Zero, transparent black, is used when the previous image had transparency or no
            // usable background colour exists.
            int fill = 0;
            if (!lastTransparency && globalColorTable != null
                && backgroundIndex < globalColorTable.length) {
                fill = globalColorTable[backgroundIndex];
            }
            // The rectangle is clipped to the screen, so an image reaching past the right or
            // bottom edge clears only its visible part.
            for (int y = Math.max(0, lastY); y < Math.min(height, lastY + lastHeight); y++) {
                for (int x = Math.max(0, lastX); x < Math.min(width, lastX + lastWidth); x++) {
                    screen[y * width + x] = fill;
                }
            }
        } else if (lastDisposal == DISPOSE_PREVIOUS && savedScreen != null) {
            System.arraycopy(savedScreen, 0, screen, 0, screen.length);
        }
    }

    /**
     * Copies the image's pixels onto the screen, leaving transparent ones out and clipping to the
     * logical screen. Interlaced rows come in the passes 0,8,16.. then 4,12.. then 2,6.. then 1,3..
     */
    private void drawImage(byte[] pixels, int[] colorTable, int ix, int iy, int iw, int ih,
        boolean interlaced) {
        int pass = 0;
        int step = 8;
        int row = 0;
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlaced) {
                // This is a loop because a short image can leave whole passes empty. With ih 2,
                // passes 1 and 2 would start at rows 4 and 2, so both are passed over and row 1
                // follows. With ih 10 the rows come as 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
                while (row >= ih && pass < 3) {
                    pass++;
                    row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                line = row;
                row += step;
            }
            int y = iy + line;
            if (y < 0 || y >= height) {
                continue;
            }
            int src = i * iw;
            for (int x = 0; x < iw; x++) {
                int sx = ix + x;
                if (sx >= width) {
                    break;
                }
                int index = pixels[src + x] & 0xFF;
                // Transparent pixels keep what the screen already holds, so earlier frames show
                // through.
                if (transparency && index == transparentIndex) {
                    continue;
                }
                // Indices run from 0 to 255 and every table is 256 long, so an index past the
                // file's table size reads 0 instead of failing.
                screen[y * width + sx] = colorTable[index];
            }
        }
    }

    /**
     * Reads the LZW-compressed sub-blocks of one image into pixels (colour indices). Missing data
     * leaves the remaining pixels at index 0.
     */
    private void decodeImageData(byte[] pixels) throws IOException {
        if (prefix == null) {
            prefix = new short[MAX_CODES];
            suffix = new byte[MAX_CODES];
            pixelStack = new byte[MAX_CODES + 1];
        }
        int minCodeSize = read();
        // Outside 1 to 11 the data is skipped and the image draws with index 0 everywhere.
        if (minCodeSize < 1 || minCodeSize > 11) {
            skipBlocks();
            return;
        }
        // With minCodeSize 8, clear is 256, end is 257, new codes start at 258 and codes begin 9
        // bits wide.
        int clear = 1 << minCodeSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        int oldCode = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int blockLeft = 0;
        boolean blocksEnded = false;
        int out = 0;

        decoding:
        while (out < pixels.length) {
            // Each byte is added above the bits already held, so codes are read least significant
            // bit first, across sub-block boundaries.
            while (bits < codeSize) {
                if (blockLeft == 0) {
                    blockLeft = read();
                    if (blockLeft == 0) {
                        blocksEnded = true;
                        break decoding;
                    }
                }
                datum |= read() << bits;
                bits += 8;
                blockLeft--;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                oldCode = -1;
                continue;
            }
            // End of information, or a code beyond the next free one, ends the image; a code equal
            // to available is the one unassigned case allowed.
            if (code == endOfInformation || code > available) {
                break;
            }
            // Right after a clear there is no previous string, so the code is output as is and
            // nothing is added to the table.
            if (oldCode == -1) {
                if (code >= clear) {
                    break; // the first code after a clear must be a colour
                }
                pixels[out++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }

            int inCode = code;
            int top = 0;
            if (code == available) {
                // The code being defined right now: the previous string plus its own first byte.
                pixelStack[top++] = (byte) first;
                code = oldCode;
            }
            // The prefix chain yields the string's bytes from last to first; they are pushed here
            // and popped in order below.
            while (code >= clear) {
                pixelStack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            pixelStack[top++] = (byte) first;

            // Once 4096 codes exist, no entries are added and the width stays at 12 bits until a
            // clear code.
            if (available < MAX_CODES) {
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // With 9-bit codes, the next code is read 10 bits wide once available reaches 512.
                if (available == codeMask + 1 && codeSize < 12) {
                    codeSize++;
                    codeMask = (1 << codeSize) - 1;
                }
            }
            oldCode = inCode;

            while (top > 0 && out < pixels.length) {
                pixels[out++] = pixelStack[--top];
            }
        }

        // After an early stop, the rest of the current sub-block and any later ones are skipped,
        // so the next block starts aligned.
        if (!blocksEnded) {
            pos += blockLeft;
            skipBlocks();
        }
    }

    private int[] readColorTable(int size) throws IOException {
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            int r = read();
            int g = read();
            int b = read();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /**
     * Skips data sub-blocks up to and including the zero-length terminator.
     */
    private void skipBlocks() throws IOException {
        int size;
        while ((size = read()) > 0) {
            pos += size;
        }
    }

    private int read() throws IOException {
        if (pos >= buf.length) {
            // Running out of data throws EOFException, which run treats as a truncated file,
            // keeping the frames decoded so far.
            throw new EOFException();
        }
        return buf[pos++] & 0xFF;
    }

    private int readShort() throws IOException {
        return read() | (read() << 8);
    }
}
