/*
 * Draws and edits a crop box for a view that shows a bitmap. setup stores the box and the image
 * bounds in bitmap pixels, plus a copy of the image matrix. computeLayout maps the box through
 * that matrix into view pixels for drawing and hit-testing. getHit sorts a touch into an edge
 * bitmask, MOVE or GROW_NONE, and handleMotion turns each drag into a move or resize in bitmap
 * pixels; both change cropRect in place, recompute drawRect and invalidate the view. After matrix
 * or cropRect is changed from outside, invalidate must be called to refresh drawRect.
 */
package com.wellaza.android.cropimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A crop box over the image of a CropImageView. cropRect is kept in bitmap pixels; matrix maps it
 * to the view, giving drawRect. A focused box darkens everything outside itself. Touches move it
 * (inside) or resize it (near an edge), always within the image.
 */
class HighlightView {

    enum ModifyMode {
        None, Move, Grow
    }

    /**
     * getHit results. Edge bits may combine at a corner.
     */
    static final int GROW_NONE = 1;
    /**
     * Each edge is a separate bit, so a corner combines two: top-left is 2 | 8 = 10. MOVE and
     * GROW_NONE are returned only when no edge bit is set.
     */
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    static final int MOVE = 32;

    /**
     * How far, in view pixels, a touch may be from an edge and still grab it.
     */
    private static final float HYSTERESIS = 20F;

    /**
     * Smallest side, in view pixels, the box may shrink to.
     */
    private static final float MIN_SIZE = 25F;

    private static final float HANDLE_RADIUS = 6F;

    private final View view;

    Matrix matrix;
    /**
     * The RectF passed to setup, not a copy, so moves and resizes change the caller's object too.
     */
    RectF cropRect;
    Rect drawRect;
    boolean focused;

    private RectF imageRect;
    private boolean hidden;
    private boolean circle;
    private boolean maintainAspectRatio;
    private float initialAspectRatio;
    private ModifyMode mode = ModifyMode.None;

    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint handlePaint = new Paint();

    HighlightView(final View view) {
        this.view = view;
    }

    /**
     * @param m the view's image matrix, copied
     * @param imageRect the whole bitmap, in bitmap pixels
     * @param cropRect the initial box, in bitmap pixels
     * @param circle draw and hit-test the box as an ellipse (which then keeps its aspect ratio)
     * @param maintainAspectRatio resizing keeps the initial width to height ratio
     */
    void setup(final Matrix m, final Rect imageRect, final RectF cropRect, final boolean circle,
        boolean maintainAspectRatio) {
        // A circle is resized in proportion, so it keeps its initial shape.
        if (circle) {
            maintainAspectRatio = true;
        }
        // Copied, so later changes to m do not reach this box until matrix is replaced and
        // invalidate is called.
        this.matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.circle = circle;
        this.maintainAspectRatio = maintainAspectRatio;
        // Width over height at setup: a 300x150 box gives 2, which resizes keep when
        // maintainAspectRatio is set.
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();

        focusPaint.setARGB(125, 50, 50, 50);
        focusPaint.setStyle(Paint.Style.FILL);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        handlePaint.setColor(0xFFFF8A00);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);

        mode = ModifyMode.None;
    }

    boolean hasFocus() {
        return focused;
    }

    void setFocus(final boolean focused) {
        this.focused = focused;
    }

    void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    void setMode(final ModifyMode mode) {
        // Redraws only on a real change, since the mode decides whether a circle shows handles.
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * The box in bitmap pixels, rounded to whole pixels.
     */
    Rect getCropRect() {
        // Casting truncates, so 10.7 becomes 10 on each side.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
            (int) cropRect.bottom);
    }

    /**
     * Recomputes drawRect after matrix or cropRect changed.
     */
    void invalidate() {
        drawRect = computeLayout();
    }

    private Rect computeLayout() {
        final RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
            Math.round(r.bottom));
    }

    void draw(final Canvas canvas) {
        if (hidden) {
            return;
        }
        final Path path = new Path();
        final RectF box = new RectF(drawRect);
        if (circle) {
            path.addOval(box, Path.Direction.CW);
        } else {
            path.addRect(box, Path.Direction.CW);
        }

        // An unfocused box gets only a black outline, with no shading and no handles.
        if (!focused) {
            outlinePaint.setColor(Color.BLACK);
            canvas.drawPath(path, outlinePaint);
            return;
        }

        // Inverse filling shades everything outside the box.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, focusPaint);
        // Set back to normal winding before the outline is stroked around the box itself.
        path.setFillType(Path.FillType.WINDING);
        outlinePaint.setColor(0xFFFF8A00);
        canvas.drawPath(path, outlinePaint);

        // A rectangle always shows its four edge handles; a circle shows them only while it is
        // being resized.
        if (mode == ModifyMode.Grow || !circle) {
            final float midX = box.centerX();
            final float midY = box.centerY();
            canvas.drawCircle(box.left, midY, HANDLE_RADIUS, handlePaint);
            canvas.drawCircle(box.right, midY, HANDLE_RADIUS, handlePaint);
            canvas.drawCircle(midX, box.top, HANDLE_RADIUS, handlePaint);
            canvas.drawCircle(midX, box.bottom, HANDLE_RADIUS, handlePaint);
        }
    }

    /**
     * What a touch at view point x, y would grab: MOVE inside the box, edge bits near its edges,
     * GROW_NONE elsewhere.
     */
    int getHit(final float x, final float y) {
        // Laid out from the current matrix rather than taken from the stored drawRect.
        final Rect r = computeLayout();

        if (circle) {
            final float dx = x - r.centerX();
            final float dy = y - r.centerY();
            // Half the width serves as the radius, so the test treats the box as a circle.
            // Example: centre (100, 100), radius 50, touch at (100, 45): distance 55 is within 20
            // of the rim, and dy is the larger and negative, so GROW_TOP_EDGE.
            final float distance = (float) Math.sqrt(dx * dx + dy * dy);
            final float radius = r.width() / 2F;
            if (Math.abs(distance - radius) <= HYSTERESIS) {
                // On the rim: grab the edges of the quadrant touched.
                if (Math.abs(dy) > Math.abs(dx)) {
                    return dy < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
                }
                return dx < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
            }
            return distance < radius ? MOVE : GROW_NONE;
        }

        // The band reaches HYSTERESIS beyond the box, so a touch just outside a corner still grabs
        // it.
        final boolean withinVertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        final boolean withinHorizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;

        int hit = 0;
        // The four checks are independent, so a touch near the top-left corner sets both
        // GROW_LEFT_EDGE and GROW_TOP_EDGE.
        if (withinVertical && Math.abs(x - r.left) < HYSTERESIS) {
            hit |= GROW_LEFT_EDGE;
        }
        if (withinVertical && Math.abs(x - r.right) < HYSTERESIS) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (withinHorizontal && Math.abs(y - r.top) < HYSTERESIS) {
            hit |= GROW_TOP_EDGE;
        }
        if (withinHorizontal && Math.abs(y - r.bottom) < HYSTERESIS) {
            hit |= GROW_BOTTOM_EDGE;
        }
        if (hit == 0) {
            hit = r.contains((int) x, (int) y) ? MOVE : GROW_NONE;
        }
        return hit;
    }

    /**
     * Applies a drag of dx, dy view pixels to what getHit returned as edge.
     */
    void handleMotion(final int edge, float dx, float dy) {
        if (edge == GROW_NONE) {
            return;
        }
        final Rect r = computeLayout();
        // View pixels to bitmap pixels.
        final float toImageX = cropRect.width() / r.width();
        final float toImageY = cropRect.height() / r.height();

        if (edge == MOVE) {
            moveBy(dx * toImageX, dy * toImageY);
            return;
        }

        // An axis whose edges were not grabbed is not resized.
        if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
            dx = 0;
        }
        if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
            dy = 0;
        }
        // Dragging the left (top) edge outwards means a negative delta, which must still grow.
        final float growX = ((edge & GROW_LEFT_EDGE) != 0 ? -dx : dx) * toImageX;
        final float growY = ((edge & GROW_TOP_EDGE) != 0 ? -dy : dy) * toImageY;
        growBy(growX, growY);
    }

    /**
     * Moves the box by dx, dy bitmap pixels, stopping at the image's borders.
     */
    private void moveBy(final float dx, final float dy) {
        cropRect.offset(dx, dy);
        // If the move crossed the left or top border, the box shifts back by the overshoot; taking
        // the max with 0 leaves it alone otherwise.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
            Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
            Math.min(0, imageRect.bottom - cropRect.bottom));

        drawRect = computeLayout();
        view.invalidate();
    }

    /**
     * Grows (or with negative values shrinks) the box by dx on each side horizontally and dy on each
     * side vertically, in bitmap pixels, keeping its centre where possible. The box stays inside
     * the image and no smaller than MIN_SIZE view pixels.
     */
    private void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            // The larger requested change wins; the other follows from the ratio.
            if (dx != 0 && Math.abs(dx) >= Math.abs(dy * initialAspectRatio)) {
                dy = dx / initialAspectRatio;
            } else {
                dx = dy * initialAspectRatio;
            }
        }

        final RectF r = new RectF(cropRect);

        // Never wider or taller than the image.
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }

        // A negative inset grows the rectangle by dx on left and right and by dy on top and
        // bottom.
        r.inset(-dx, -dy);

        // Never smaller than MIN_SIZE on screen.
        final float minWidth = MIN_SIZE * cropRect.width() / Math.max(1, drawRect.width());
        if (r.width() < minWidth) {
            r.inset(-(minWidth - r.width()) / 2F, 0);
        }
        final float minHeight = maintainAspectRatio ? minWidth / initialAspectRatio
            : MIN_SIZE * cropRect.height() / Math.max(1, drawRect.height());
        if (r.height() < minHeight) {
            r.inset(0, -(minHeight - r.height()) / 2F);
        }

        // Shift back inside the image where growing pushed it over a border.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0, -(r.bottom - imageRect.bottom));
        }

        // Copies the result into the existing cropRect object rather than replacing it.
        cropRect.set(r);
        drawRect = computeLayout();
        view.invalidate();
    }
}
