/*
 * Draws crop boxes over the image and keeps each box's matrix in step with the image matrix on
 * layout, pan and zoom, so the boxes stay on the same bitmap pixels. Touch handling reads the
 * hosting CropImage's state by casting the context, so the view works only inside that activity.
 * In face mode, a tap focuses a box and the release chooses it. Otherwise, a drag moves or resizes
 * the box under the finger, and the release zooms toward it.
 */
package com.wellaza.android.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

class CropImageView extends ImageViewTouchBase {

    ArrayList<HighlightView> highlights = new ArrayList<HighlightView>();
    /**
     * activeHighlight is the box being dragged from ACTION_DOWN to ACTION_UP, touchMode is its hit
     * code from getHit, and touchX/touchY hold the last pointer position, so each move applies
     * only the change since the previous event.
     */
    HighlightView activeHighlight = null;
    int touchMode;
    float touchX;
    float touchY;

    public CropImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addHighlight(final HighlightView hv) {
        highlights.add(hv);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < highlights.size(); i++) {
            highlights.get(i).draw(canvas);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
        final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each box's matrix is reset to the image matrix, and the view zooms to the focused box,
        // so boxes stay aligned after a layout change.
        if (displayedBitmap != null) {
            for (final HighlightView hv : highlights) {
                hv.matrix.set(getImageMatrix());
                hv.invalidate();
                if (hv.focused) {
                    zoomToHighlight(hv);
                }
            }
        }
    }

    private void zoomToHighlight(final HighlightView hv) {
        final Rect r = hv.drawRect;
        final float width = r.width();
        final float height = r.height();

        // The target zoom makes the box span 60% of the view in its tighter direction, and is
        // never below 1. For example, a 250x200 box in a 1000x800 view at scale 1 gives min(2.4,
        // 2.4) = 2.4.
        final float newZoom = Math
            .max(1F, Math.min(getWidth() / width * .6F, getHeight() / height * .6F) * getScale());

        // Changes smaller than 10% of the target are skipped. In the example above, (2.4 - 1) /
        // 2.4 is about 0.58, so the view zooms toward the box center mapped into view coordinates.
        if ((Math.abs(newZoom - getScale()) / newZoom) > .1) {
            final float[] coordinates = new float[] {
                hv.cropRect.centerX(), hv.cropRect.centerY()
            };
            getImageMatrix().mapPoints(coordinates);
            smoothZoomTo(newZoom, coordinates[0], coordinates[1]);
        }
    }

    @Override
    protected final void panBy(final float deltaX, final float deltaY) {
        super.panBy(deltaX, deltaY);
        for (int i = 0; i < highlights.size(); i++) {
            final HighlightView hv = highlights.get(i);
            // Panning shifts each box by the same delta as the image, without rebuilding its
            // matrix.
            hv.matrix.postTranslate(deltaX, deltaY);
            hv.invalidate();
        }
    }

    @Override
    protected final void zoomTo(final float scale, final float centerX, final float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (final HighlightView hv : highlights) {
            hv.matrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = false;

        final CropImage cropImage = (CropImage) getContext();
        // Returning false leaves touches unconsumed once Done has started cropping.
        if (cropImage.cropInProgress) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (cropImage.faceMode) {
                updateFocus(event);
            } else {
                // The first box in list order that the touch hits becomes active. The break leaves
                // only the loop, and a touch that misses every box changes no box.
                for (int i = 0; i < highlights.size(); i++) {
                    final HighlightView hv = highlights.get(i);
                    final int edge = hv.getHit(event.getX(), event.getY());
                    // 1 表示未触及裁剪框, 32 表示位于框内(移动)
                    if (edge != HighlightView.GROW_NONE) {
                        touchMode = edge;
                        activeHighlight = hv;
                        touchX = event.getX();
                        touchY = event.getY();

                        activeHighlight
                            .setMode(edge == HighlightView.MOVE ? HighlightView.ModifyMode.Move
                                : HighlightView.ModifyMode.Grow);
                        break;
                    }
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (cropImage.faceMode) {
                updateFocus(event);
            } else if (activeHighlight != null) {
                activeHighlight.handleMotion(touchMode, event.getX() - touchX,
                    event.getY() - touchY);

                touchX = event.getX();
                touchY = event.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
            // In face mode, a release makes the focused box the crop box, hides the others and
            // ends face mode. Returning early skips the recentering below.
            if (cropImage.faceMode) {
                for (int i = 0; i < highlights.size(); i++) {
                    final HighlightView hv = highlights.get(i);
                    if (hv.hasFocus()) {
                        cropImage.cropHighlight = hv;

                        for (int j = 0; j < highlights.size(); j++) {
                            if (j == i) {
                                continue;
                            }
                            highlights.get(j).setHidden(true);
                        }

                        zoomToHighlight(hv);

                        cropImage.faceMode = false;
                        return true;
                    }
                }
            } else if (activeHighlight != null) {
                // Outside face mode, a release zooms toward the edited box and ends its move or
                // grow mode.
                zoomToHighlight(activeHighlight);
                activeHighlight.setMode(HighlightView.ModifyMode.None);
            }
            activeHighlight = null;
            break;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // Any release that does not pick a face recenters the image.
            center();
            break;
        case MotionEvent.ACTION_MOVE:
            // 未缩放时保持图片居中
            if (getScale() == 1F) {
                center();
            }
            break;
        }

        return true;
    }

    /**
     * Clears focus on every box, then focuses only the first box hit, so at most one box is
     * focused. A touch that misses every box leaves none focused, and ACTION_UP then picks
     * nothing.
     */
    private void updateFocus(final MotionEvent event) {
        for (int i = 0; i < highlights.size(); i++) {
            final HighlightView hv = highlights.get(i);
            hv.setFocus(false);
            hv.invalidate();
        }

        for (int i = 0; i < highlights.size(); i++) {
            final HighlightView hv = highlights.get(i);
            final int edge = hv.getHit(event.getX(), event.getY());
            if (edge != HighlightView.GROW_NONE) {
                if (!hv.hasFocus()) {
                    hv.setFocus(true);
                    hv.invalidate();
                }
                break;
            }
        }

        invalidate();
    }

}
