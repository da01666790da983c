/*
 * Draws a rounded-rectangle callout with a pointed tail beside a geographic anchor on the map, and
 * lays a separate content view inside it. updatePosition projects the anchor through the map
 * camera and calls selectPlacement, which picks one of four placements and sets bubbleBounds.
 * refreshShape then rebuilds the outline path and frame for that placement, and the content view
 * is laid out inside frame, inset by padding and stroke width. Several placements can pan the map,
 * but animationCount, which only ever increases, allows a single pan; the bubble stays invisible
 * until onAnimationEnd shows it and recomputes. visibilityState counts shows and a finished pan,
 * and from 3 on it keeps placement 2 from being chosen.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;

public class InfoBubble extends View implements MapStateListener
{
    /**
     * Drawn by onDraw when shapeEnabled is set; refreshShape replaces its shape on every position
     * update.
     */
    private ShapeDrawable bubbleDrawable;
    private View contentView;
    /**
     * A new Path is built by rebuildPath on each update, and the drawable's shape reads this field
     * at draw time, so it always draws the latest outline.
     */
    private Path outline;
    /**
     * Squares of 20 pixels in the four corners of frame that hold the rounded corner arcs;
     * updateCornerRects recomputes them before each outline is traced.
     */
    private RectF bottomLeftArc;
    private RectF topLeftArc;
    private RectF topRightArc;
    private RectF bottomRightArc;
    private int strokeColor;
    private int fillColor;
    private int padding;
    private int strokeWidth;
    private boolean shapeEnabled;
    /**
     * The bubble body in screen pixels, without the tail. It is set while the path is built and
     * used for this view's layout, for the content bounds and for touch hit-testing.
     */
    private RectF frame;
    /**
     * frame inset by padding plus stroke width, sized to the measured content; contentView is laid
     * out on it.
     */
    private RectF contentBounds;
    private GeoCoordinate anchor;
    /**
     * Screen position of anchor, projected again on every update; anchorOffset is added to it in
     * almost every calculation and starts as (0, 0).
     */
    private Point anchorPoint;
    private Point anchorOffset;
    /**
     * Outer box chosen by the layout step for the current placement, including room for the tail;
     * placement 3 first sets it to the whole screen rect.
     */
    private RectF bubbleBounds;
    /**
     * 0 to 3, as chosen in selectPlacement; rebuildPath picks the outline builder from it.
     */
    private int placement;
    /**
     * Fetched from the map only on the first selectPlacement call and kept afterwards.
     */
    private Rect visibleArea;
    private Rect viewport;
    private MapImpl map;
    /**
     * Set by computeFrameOrigin when the body is taller or wider than visibleArea and has been
     * centred in it; while either is true, the regular tail-side tests in buildPathForPlacement
     * are skipped.
     */
    private boolean verticalFlip;
    private boolean horizontalFlip;
    /**
     * Decides whether placement 1 or 2 may be chosen instead of the fixed placement 0.
     */
    private boolean autoFlip;
    /**
     * Size of contentView captured at the start of updatePosition; the layout and path code reads
     * these fields rather than the live view size.
     */
    private int contentHeight;
    private int contentWidth;
    /**
     * Raised by onShown and by a finished pan that starts at 2, and set to 3 by layoutShifted;
     * placement 2 is possible only below 3.
     */
    private int visibilityState;
    /**
     * Number of pans requested; checks against zero limit the bubble to one pan.
     */
    private int animationCount;

    /**
     * Only stores its arguments. The bubble has no position until updatePosition runs, which
     * onShown, onAnimationEnd and onDraw trigger.
     */
    public InfoBubble(final Context context, final MapImpl map, final View contentView, final GeoCoordinate anchor) {
        super(context);
        this.map = map;
        this.contentView = contentView;
        this.anchor = anchor;
        this.anchorOffset = new Point();
    }

    /**
     * Centers a bubble of the given width and height on the anchor, with its bottom on the anchor.
     * Anchor (200, 300), no offset, 100 x 80 gives left 150, top 220, right 250, bottom 300.
     */
    private void layoutAbove(final float width, final float height) {
        final float left = this.anchorPoint.x + this.anchorOffset.x - width / 2.0f;
        final float top = this.anchorPoint.y + this.anchorOffset.y - height;
        this.bubbleBounds = new RectF(left, top, width + left, height + top);
    }

    /**
     * Places the bubble above the anchor like layoutAbove and pans the map by the amount it
     * overflows the screen. Example: screen width 480, anchor x 450 and width 100 give a right
     * edge of 500, so panX is 20; a top of 220 leaves panY at 0.
     */
    private void layoutWithPan(final float width, final float height) {
        final float top = this.anchorPoint.y + this.anchorOffset.y - height;
        int panX = 0;
        int panY;
        // A top at or above the screen edge needs no vertical pan; otherwise panY is that
        // non-positive top, truncated to an int.
        if (top > 0.0f) {
            panY = 0;
        }
        else {
            panY = (int)(this.anchorPoint.y + this.anchorOffset.y - height);
        }
        if (this.anchorPoint.x + this.anchorOffset.x - width / 2.0f < 0.0f) {
            panX = (int)(this.anchorPoint.x + this.anchorOffset.x - width / 2.0);
        }
        else if (this.anchorPoint.x + this.anchorOffset.x + width / 2.0 > this.map.getScreenRect().width()) {
            panX = (int)(this.anchorPoint.x + this.anchorOffset.x + width / 2.0 - this.map.getScreenRect().width());
        }
        // Unlike layoutAbove, the left edge is truncated to a whole pixel.
        final float left = (int)(this.anchorPoint.x + this.anchorOffset.x - width / 2.0);
        // Only the first overflow pans; the bubble hides until onAnimationEnd makes it visible
        // again and recomputes with the moved map.
        if ((panX != 0 || panY != 0) && this.animationCount == 0) {
            this.setVisibility(View.INVISIBLE);
            this.map.getController().pan(panX, panY, Map.Animation.LINEAR);
            ++this.animationCount;
        }
        this.bubbleBounds = new RectF(left, top, width + left, height + top);
    }

    /**
     * Placement 2: works out how far the map must move to fit the bubble into visibleArea, then
     * either requests that pan or gives up and switches to the full-screen placement 3.
     */
    private void layoutShifted(final float width, final float height) {
        final int bubbleHeight = this.contentHeight + this.padding * 2 + this.strokeWidth * 2;
        final int areaHeight = this.visibleArea.height();
        int panX = 0;
        int panY;
        float top;
        // A body taller than the area gives a negative panY of half the excess, and top takes the
        // same value. Example: content 300, padding 10 and stroke 2 make 324; an area height of
        // 200 gives panY -62.
        if (bubbleHeight > areaHeight && !MapGeometry.isEmpty(this.visibleArea)) {
            panY = -(this.contentHeight + this.padding * 2 + this.strokeWidth * 2 - this.visibleArea.height()) / 2;
            top = panY;
        }
        else if (this.visibleArea.contains(this.anchorPoint.x, this.anchorPoint.y) && this.anchorPoint.y + this.anchorOffset.y - height < 0.0f) {
            panY = -(int)(15.0f + height - Math.abs(this.visibleArea.top - this.anchorPoint.y - this.anchorOffset.y));
            top = this.visibleArea.top;
        }
        else {
            top = this.anchorPoint.y + this.anchorOffset.y - height;
            panY = 0;
        }
        float left;
        if (this.contentWidth + this.padding * 2 + this.strokeWidth * 2 > this.visibleArea.width() && !MapGeometry.isEmpty(this.visibleArea)) {
            panX = -(this.contentWidth + this.padding * 2 + this.strokeWidth * 2 - this.visibleArea.width()) / 2;
            left = panX;
        }
        else {
            final double halfWidth = width / 2.0;
            // The overflow tests add visibleArea.left to the anchor x and compare the right side
            // against the area's width, not its right edge.
            if (this.visibleArea.left + this.anchorPoint.x + this.anchorOffset.x - halfWidth < 0.0) {
                panX = (int)(this.visibleArea.left + this.anchorPoint.x + this.anchorOffset.x - halfWidth);
                left = (float)(this.anchorPoint.x + this.anchorOffset.x - halfWidth);
            }
            else {
                if (this.visibleArea.left + this.anchorPoint.x + this.anchorOffset.x + halfWidth > this.visibleArea.width()) {
                    panX = (int)(this.visibleArea.left + this.anchorPoint.x + this.anchorOffset.x + halfWidth - this.visibleArea.width());
                }
                left = (int)(this.anchorPoint.x + this.anchorOffset.x - halfWidth);
            }
        }
        this.bubbleBounds = new RectF(left, top, width + left, height + top);
        // Panning happens only when some pan is positive and no pan has been requested before.
        // Otherwise the bubble falls back to placement 3 over the whole screen, and setting
        // visibilityState to 3 keeps selectPlacement from choosing 2 again.
        if (panX <= 0 && panY <= 0 || this.animationCount != 0) {
            this.visibilityState = 3;
            this.placement = 3;
            this.bubbleBounds = new RectF(0.0f, 0.0f, this.map.getScreenRect().width(), this.map.getScreenRect().height());
            this.invalidate();
        }
        else {
            this.setVisibility(View.INVISIBLE);
            this.map.getController().pan(panX, panY, Map.Animation.LINEAR);
            ++this.animationCount;
        }
    }

    /**
     * Starting point for placement 3: the whole screen becomes bubbleBounds, and
     * buildPathForPlacement computes the real frame later. Does nothing until the map reports a
     * screen rect.
     */
    private void resetBounds() {
        if (this.map.getScreenRect() == null) {
            return;
        }
        this.bubbleBounds = new RectF(0.0f, 0.0f, this.map.getScreenRect().width(), this.map.getScreenRect().height());
        this.invalidate();
    }

    /**
     * Recomputes the layout from the current camera: it measures the content, projects the anchor,
     * chooses a placement, rebuilds outline and frame, then lays out this view on frame and the
     * content view inside it. While the camera is not ready or the anchor does not project, it
     * returns and keeps the previous layout.
     */
    public void updatePosition() {
        final MapCamera camera = this.map.getEngine().getCamera();
        if (camera == null || !camera.isReady()) {
            return;
        }
        this.contentWidth = this.contentView.getWidth();
        this.contentHeight = this.contentView.getHeight();
        // The height includes 15 pixels for the tail below the body, while the width has no such
        // allowance. Example: content 200 x 100, padding 8 and stroke 2 give 220 x 135.
        final float outerHeight = this.padding * 2 + 15.0f + this.contentHeight + this.strokeWidth * 2;
        final float outerWidth = this.padding * 2 + this.contentWidth + this.strokeWidth * 2;
        this.anchorPoint = camera.toScreen(this.anchor);
        if (this.anchorPoint == null) {
            return;
        }
        this.selectPlacement(outerWidth, outerHeight);
        this.refreshShape();
        // frame stays null until a path has been built, for example when rebuildPath returned
        // early because bubbleBounds was not yet set.
        if (this.frame != null) {
            // With frame left 50, padding 8 and stroke 2, the content starts at x 60 and is
            // exactly contentWidth wide.
            this.contentBounds = new RectF(this.frame.left + this.padding + this.strokeWidth, this.frame.top + this.padding + this.strokeWidth, this.frame.left + this.padding + this.strokeWidth + this.contentWidth, this.frame.top + this.padding + this.strokeWidth + this.contentHeight);
            this.layout((int)this.frame.left, (int)this.frame.top, (int)this.frame.right, (int)this.frame.bottom);
            contentView.layout((int) contentBounds.left, (int) contentBounds.top, (int) contentBounds.right, (int) contentBounds.bottom);
            // Moves contentView to the top of its parent's child order.
            this.contentView.bringToFront();
        }
    }

    // Placement 0 and 1 put the bubble above the anchor (1 also pans the map),
    // 2 shifts it into the visible area, 3 covers the whole screen rect first.
    private void selectPlacement(final float width, final float height) {
        // Both rects are cached on first use, so later changes to the map's rects are not seen
        // here.
        if (this.visibleArea == null) {
            this.visibleArea = this.map.getVisibleRect();
        }
        if (this.viewport == null) {
            this.viewport = this.map.getViewportRect();
        }
        // An empty visibleArea rules out placements 2 and 3, and autoFlip alone then chooses
        // between the fixed position 0 and the panning position 1.
        if (MapGeometry.isEmpty(this.visibleArea) && !this.autoFlip) {
            this.placement = 0;
        }
        else if (MapGeometry.isEmpty(this.visibleArea) && this.autoFlip) {
            this.placement = 1;
        }
        else if (this.visibleArea.contains(this.anchorPoint.x + this.anchorOffset.x, this.anchorPoint.y + this.anchorOffset.y) && this.autoFlip && this.visibilityState < 3) {
            this.placement = 2;
        }
        else {
            this.placement = 3;
        }
        if (this.placement == 0) {
            this.layoutAbove(width, height);
        }
        else if (this.placement == 1) {
            this.layoutWithPan(width, height);
        }
        else if (this.placement == 2) {
            this.layoutShifted(width, height);
        }
        else if (this.placement == 3) {
            this.resetBounds();
        }
    }

    /**
     * Rebuilds outline and gives the drawable a shape that strokes the path in strokeColor and
     * then fills it in fillColor, so the fill covers the inner half of the stroke.
     */
    private void refreshShape() {
        this.rebuildPath();
        if (this.shapeEnabled) {
            this.bubbleDrawable.setShape(new Shape() {
                @Override
                public void draw(final Canvas canvas, final Paint paint) {
                    paint.setColor(InfoBubble.this.strokeColor);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(InfoBubble.this.strokeWidth);
                    canvas.drawPath(InfoBubble.this.outline, paint);
                    paint.setColor(InfoBubble.this.fillColor);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(InfoBubble.this.outline, paint);
                }
            });
        }
    }

    /**
     * While no content rectangle exists or it has no width (content not yet measured), draws
     * nothing and runs updatePosition instead. Otherwise it repeats the layout from the last
     * update and draws the bubble shape.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.restore();
        if (this.contentBounds == null || this.contentBounds.right <= this.contentBounds.left) {
            this.updatePosition();
            return;
        }
        this.layout((int)this.frame.left, (int)this.frame.top, (int)this.frame.right, (int)this.frame.bottom);
        contentView.layout((int) contentBounds.left, (int) contentBounds.top, (int) contentBounds.right, (int) contentBounds.bottom);
        this.contentView.bringToFront();
        if (this.shapeEnabled) {
            this.bubbleDrawable.draw(canvas);
        }
    }

    /**
     * Each corner uses a 20 x 20 square in a frame corner, which gives arcs of radius 10.
     */
    private void updateCornerRects() {
        this.bottomLeftArc = new RectF(this.frame.left, this.frame.bottom - 20.0f, 20.0f + this.frame.left, this.frame.bottom);
        this.topLeftArc = new RectF(this.frame.left, this.frame.top, this.frame.left + 20.0f, this.frame.top + 20.0f);
        this.topRightArc = new RectF(this.frame.right - 20.0f, this.frame.top, this.frame.right, this.frame.top + 20.0f);
        this.bottomRightArc = new RectF(this.frame.right - 20.0f, this.frame.bottom - 20.0f, this.frame.right, this.frame.bottom);
    }

    /**
     * Tail on the bottom edge, pointing down at the anchor. The base spans tailBaseRight - 20 ..
     * tailBaseRight, where tailBaseRight is anchor x + 10 clamped to [left + padding + 20, right -
     * padding]. Example: frame 100..300, padding 8 and anchor x 150 give a base of 140..160;
     * anchor x 50 clamps it to 108..128.
     */
    private void buildBottomEdge() {
        final float halfStroke = this.strokeWidth / 2.0f;
        final float tailBaseRight = Math.max(Math.min(this.anchorPoint.x + this.anchorOffset.x + 10.0f, this.frame.right - this.padding), this.frame.left + this.padding + 20.0f);
        this.outline.moveTo(tailBaseRight, this.frame.top);
        // The contour starts at the tail tip, half a stroke above the anchor point.
        this.outline.moveTo(this.anchorPoint.x + this.anchorOffset.x, this.anchorPoint.y + this.anchorOffset.y - halfStroke);
        this.outline.lineTo(tailBaseRight - 20.0f, this.frame.bottom);
        this.appendOutlineFromBottomLeft();
        this.outline.lineTo(tailBaseRight, this.frame.bottom);
        this.outline.close();
    }

    /**
     * Traces the four sides and corners clockwise on screen, from the bottom edge round to the
     * bottom-right arc, which ends on the bottom edge; the caller closes the gap with the tail.
     * Each arcTo first draws a straight line from the current point to the arc's start.
     */
    private void appendOutlineFromBottomLeft() {
        this.updateCornerRects();
        this.outline.lineTo(20.0f + this.frame.left, this.frame.bottom);
        this.outline.arcTo(this.bottomLeftArc, 90.0f, 90.0f);
        this.outline.lineTo(this.frame.left, this.frame.top + 20.0f);
        this.outline.arcTo(this.topLeftArc, 180.0f, 90.0f);
        this.outline.lineTo(this.frame.right - 20.0f, this.frame.top);
        this.outline.arcTo(this.topRightArc, 270.0f, 90.0f);
        this.outline.lineTo(this.frame.right, this.frame.bottom - 20.0f);
        this.outline.arcTo(this.bottomRightArc, 0.0f, 90.0f);
    }

    /**
     * Tail on the left edge, for an anchor left of the frame. The base spans
     * tailBaseBottom - 20 .. tailBaseBottom, where tailBaseBottom is anchor y + 10 clamped to
     * [top + padding + 20, bottom - padding].
     */
    private void buildLeftEdge() {
        final float halfStroke = this.strokeWidth / 2.0f;
        final float tailBaseBottom = Math.max(Math.min(this.anchorPoint.y + this.anchorOffset.y + 10.0f, this.frame.bottom - this.padding), this.frame.top + this.padding + 20.0f);
        this.outline.moveTo(this.frame.left, tailBaseBottom);
        // The contour starts at the tail tip, half a stroke below the anchor point.
        this.outline.moveTo(this.anchorPoint.x + this.anchorOffset.x, this.anchorPoint.y + this.anchorOffset.y + halfStroke);
        this.outline.lineTo(this.frame.left, tailBaseBottom - 20.0f);
        this.appendOutlineFromTopLeft();
        this.outline.lineTo(this.frame.left, tailBaseBottom);
        this.outline.close();
    }

    /**
     * The same clockwise loop, starting up the left side and ending after the bottom-left arc at
     * (left, bottom - 10).
     */
    private void appendOutlineFromTopLeft() {
        this.updateCornerRects();
        this.outline.lineTo(this.frame.left, this.frame.top + 20.0f);
        this.outline.arcTo(this.topLeftArc, 180.0f, 90.0f);
        this.outline.lineTo(this.frame.right - 20.0f, this.frame.top);
        this.outline.arcTo(this.topRightArc, 270.0f, 90.0f);
        this.outline.lineTo(this.frame.right, this.frame.bottom - 20.0f);
        this.outline.arcTo(this.bottomRightArc, 0.0f, 90.0f);
        this.outline.lineTo(20.0f + this.frame.left, this.frame.bottom);
        this.outline.arcTo(this.bottomLeftArc, 90.0f, 90.0f);
    }

    /**
     * Tail on the right edge. The base spans tailBaseTop .. tailBaseTop + 20, with tailBaseTop
     * being anchor y - 10 clamped to [top + padding, bottom - padding - 20].
     */
    private void buildRightEdge() {
        final float halfStroke = this.strokeWidth / 2.0f;
        // Example: anchor y 50 and a frame from 100 to 300 with padding 8 clamp the base to
        // 108..128.
        final float tailBaseTop = Math.min(Math.max(this.anchorPoint.y + this.anchorOffset.y - 10.0f, this.frame.top + this.padding), this.frame.bottom - this.padding - 20.0f);
        this.outline.moveTo(this.anchorPoint.x + this.anchorOffset.x, this.anchorPoint.y + this.anchorOffset.y + halfStroke);
        this.outline.lineTo(this.frame.right, tailBaseTop + 20.0f);
        this.appendOutlineFromBottomRight();
        this.outline.lineTo(this.frame.right, tailBaseTop);
        this.outline.close();
    }

    /**
     * The clockwise loop starting down the right side and ending after the top-right arc at
     * (right, top + 10).
     */
    private void appendOutlineFromBottomRight() {
        this.updateCornerRects();
        this.outline.lineTo(this.frame.right, this.frame.bottom - 20.0f);
        this.outline.arcTo(this.bottomRightArc, 0.0f, 90.0f);
        this.outline.lineTo(this.frame.left + 20.0f, this.frame.bottom);
        this.outline.arcTo(this.bottomLeftArc, 90.0f, 90.0f);
        this.outline.lineTo(this.frame.left, this.frame.top + 20.0f);
        this.outline.arcTo(this.topLeftArc, 180.0f, 90.0f);
        this.outline.lineTo(this.frame.right - 20.0f, this.frame.top);
        this.outline.arcTo(this.topRightArc, 270.0f, 90.0f);
    }

    /**
     * Tail on the top edge, pointing up at the anchor. The base spans tailBaseLeft .. tailBaseLeft
     * + 20, where tailBaseLeft is anchor x - 10 clamped to [left + padding, right - padding - 20];
     * the right end is truncated to a whole pixel.
     */
    private void buildTopEdge() {
        final float halfStroke = this.strokeWidth / 2.0f;
        final float tailBaseLeft = Math.min(Math.max(this.anchorPoint.x + this.anchorOffset.x - 10.0f, this.frame.left + this.padding), this.frame.right - this.padding - 20.0f);
        this.outline.moveTo(tailBaseLeft, this.frame.top);
        this.outline.moveTo(this.anchorPoint.x + this.anchorOffset.x, this.anchorPoint.y + this.anchorOffset.y + halfStroke);
        this.outline.lineTo((int)(tailBaseLeft + 20.0), this.frame.top);
        this.appendOutlineFromTopRight();
        this.outline.lineTo(tailBaseLeft, this.frame.top);
        this.outline.close();
    }

    /**
     * The clockwise loop starting along the top edge and ending after the top-left arc at (left +
     * 10, top).
     */
    private void appendOutlineFromTopRight() {
        this.updateCornerRects();
        this.outline.lineTo(this.frame.right - 20.0f, this.frame.top);
        this.outline.arcTo(this.topRightArc, 270.0f, 90.0f);
        this.outline.lineTo(this.frame.right, this.frame.bottom - 20.0f);
        this.outline.arcTo(this.bottomRightArc, 0.0f, 90.0f);
        this.outline.lineTo(this.frame.left + 20.0f, this.frame.bottom);
        this.outline.arcTo(this.bottomLeftArc, 90.0f, 90.0f);
        this.outline.lineTo(this.frame.left, this.frame.top + 20.0f);
        this.outline.arcTo(this.topLeftArc, 180.0f, 90.0f);
    }

    /**
     * Placements 0 and 1: frame sits at the top-left of bubbleBounds, inset by half the stroke,
     * and a 20-pixel tail hangs from the middle of its bottom edge to the bottom centre of
     * bubbleBounds. Example: content 100, padding 8 and stroke 2 give a bounds height of 135; the
     * frame bottom is at top + 118 and the tip at top + 134.
     */
    private void buildBubbleBelow() {
        final float halfStroke = this.strokeWidth / 2.0f;
        final PointF tailTip = new PointF(this.bubbleBounds.left + this.bubbleBounds.width() / 2.0f, this.bubbleBounds.top + this.bubbleBounds.height() - halfStroke);
        this.frame = new RectF(this.bubbleBounds.left + (int)halfStroke, this.bubbleBounds.top + (int)halfStroke, this.bubbleBounds.left + this.contentWidth + this.padding * 2 + this.strokeWidth, this.bubbleBounds.top + this.contentHeight + this.padding * 2 + this.strokeWidth);
        this.outline.moveTo(tailTip.x, tailTip.y);
        this.outline.lineTo(this.frame.left + this.frame.width() / 2.0f - 10.0f, this.frame.bottom);
        this.appendOutlineFromBottomLeft();
        this.outline.lineTo(this.frame.left + this.frame.width() / 2.0f + 10.0f, this.frame.bottom);
        this.outline.close();
    }

    /**
     * Behaves like buildBubbleBelow while the bubble fits the visible area. Otherwise the tail
     * base is clamped near the anchor as in buildBottomEdge, and the tip goes 15 pixels below the
     * frame whatever the anchor's y.
     */
    private void buildBubbleBelowOrSide() {
        final float halfStroke = this.strokeWidth / 2.0f;
        final PointF tailTip = new PointF(this.bubbleBounds.left + this.bubbleBounds.width() / 2.0f, (int)(this.bubbleBounds.top + this.bubbleBounds.height() - halfStroke));
        this.frame = new RectF(this.bubbleBounds.left + (int)halfStroke, this.bubbleBounds.top + (int)halfStroke, this.bubbleBounds.left + this.contentWidth + this.padding * 2 + this.strokeWidth, this.bubbleBounds.top + this.contentHeight + this.padding * 2 + this.strokeWidth);
        // Takes the centred-tail form only when the body fits visibleArea in both directions.
        if (this.contentWidth + this.padding * 2 + this.strokeWidth * 2 <= this.visibleArea.width() && this.contentHeight + this.padding * 2 + this.strokeWidth * 2 <= this.visibleArea.height()) {
            this.outline.moveTo(tailTip.x, tailTip.y);
            this.outline.lineTo((float)(this.frame.left + this.frame.width() / 2.0 - 10.0), this.frame.bottom);
            this.appendOutlineFromBottomLeft();
            this.outline.lineTo((float)(this.frame.left + this.frame.width() / 2.0 + 10.0), this.frame.bottom);
            this.outline.close();
        }
        else {
            final float tailBaseRight = Math.max(Math.min(this.anchorPoint.x + this.anchorOffset.x + 10.0f, this.frame.right - this.padding), this.frame.left + this.padding + 20.0f);
            this.outline.moveTo(tailBaseRight, this.anchorPoint.y + this.anchorOffset.y - halfStroke);
            this.outline.moveTo(this.anchorPoint.x + this.anchorOffset.x, this.frame.top + this.frame.height() + 15.0f);
            this.outline.lineTo(tailBaseRight - 20.0f, this.frame.bottom);
            this.appendOutlineFromBottomLeft();
            this.outline.lineTo(tailBaseRight, this.frame.bottom);
            this.outline.close();
        }
    }

    /**
     * For placement 3, finds the top-left corner of a body of content plus padding and stroke.
     * Vertically it centres an oversized body in visibleArea and sets verticalFlip; otherwise it
     * puts the body 15 pixels above the anchor when there is room, or 15 pixels below, clamped to
     * the area. Horizontally an oversized body is centred with horizontalFlip set; otherwise the
     * body is centred on the anchor x without clamping.
     */
    private Point computeFrameOrigin() {
        float top;
        if (this.contentHeight + this.padding * 2 + this.strokeWidth * 2 > this.visibleArea.height()) {
            // Example: area top 0 and height 400 with content 500, padding 8 and stroke 2 give a
            // top of -60.
            top = this.visibleArea.top + this.visibleArea.height() / 2 - this.contentHeight / 2 - this.padding - this.strokeWidth;
            this.verticalFlip = true;
        }
        else if (!this.visibleArea.contains(this.anchorPoint.x, this.anchorPoint.y)) {
            // Anchor outside the area: past the area's height the body goes above the anchor,
            // otherwise below it, with the anchor-side edge clamped into the area.
            if (this.anchorPoint.y + this.anchorOffset.y > this.visibleArea.height()) {
                top = Math.max(Math.min(this.anchorPoint.y - 15.0f + this.anchorOffset.y, this.visibleArea.bottom), this.visibleArea.top) + (-this.contentView.getHeight() - this.padding * 2 - this.strokeWidth * 2);
                this.verticalFlip = false;
            }
            else {
                top = Math.min(Math.max(this.anchorPoint.y + 15.0f + this.anchorOffset.y, this.visibleArea.top), this.visibleArea.bottom - this.contentHeight - this.padding * 2 - this.strokeWidth * 2);
                this.verticalFlip = false;
            }
        }
        else if (this.anchorPoint.y + this.anchorOffset.y > this.visibleArea.top + this.contentHeight + this.padding * 2 + this.strokeWidth * 2 + 15.0f) {
            top = Math.max(Math.min(this.anchorPoint.y - 15.0f + this.anchorOffset.y, this.visibleArea.bottom), this.visibleArea.top + this.contentHeight + this.padding * 2 + this.strokeWidth * 2) + (-this.contentHeight - this.padding * 2 - this.strokeWidth * 2);
            this.verticalFlip = false;
        }
        else {
            top = Math.min(Math.max(this.anchorPoint.y + 15.0f + this.anchorOffset.y, this.visibleArea.top), this.visibleArea.bottom - this.contentHeight - this.padding * 2 - this.strokeWidth * 2);
            this.verticalFlip = false;
        }
        float left;
        if (this.contentWidth + this.padding * 2 + this.strokeWidth * 2 > this.visibleArea.width()) {
            left = this.visibleArea.left + this.visibleArea.width() / 2 - this.contentWidth / 2 - this.padding - this.strokeWidth;
            this.horizontalFlip = true;
        }
        else {
            final int anchorX = this.anchorPoint.x;
            final int offsetX = this.anchorOffset.x;
            final int halfWidth = this.contentWidth / 2;
            left = anchorX + offsetX - halfWidth - this.padding - this.strokeWidth;
        }
        return new Point((int)left, (int)top);
    }

    /**
     * Uses the vertical rules of computeFrameOrigin, but against viewport and without the
     * oversized case, and clears both flips. For an anchor near the left edge, a wide screen
     * starts the body 15 pixels right of the anchor, otherwise it is centred on the anchor but not
     * left of the viewport. For other anchors, a wide screen ends the body 15 pixels left of the
     * anchor, otherwise it is centred but kept inside the viewport's right edge.
     */
    private Point computeViewportOrigin() {
        float top;
        if (!this.viewport.contains(this.anchorPoint.x, this.anchorPoint.y)) {
            if (this.anchorPoint.y + this.anchorOffset.y > this.viewport.height()) {
                top = Math.max(Math.min(this.anchorPoint.y - 15.0f + this.anchorOffset.y, this.viewport.bottom), this.viewport.top) + (-this.contentHeight - this.padding * 2 - this.strokeWidth * 2);
                this.verticalFlip = false;
            }
            else {
                top = Math.min(Math.max(this.anchorPoint.y + 15.0f + this.anchorOffset.y, this.viewport.top), this.viewport.bottom - this.contentHeight - this.padding * 2 - this.strokeWidth * 2);
                this.verticalFlip = false;
            }
        }
        else if (this.anchorPoint.y + this.anchorOffset.y > this.viewport.top + this.contentHeight + this.padding * 2 + this.strokeWidth * 2 + 15.0f) {
            top = Math.max(Math.min(this.anchorPoint.y - 15.0f + this.anchorOffset.y, this.viewport.bottom), this.viewport.top + this.contentHeight + this.padding * 2 + this.strokeWidth * 2) + (-this.contentHeight - this.padding * 2 - this.strokeWidth * 2);
            this.verticalFlip = false;
        }
        else {
            top = Math.min(Math.max(this.anchorPoint.y + 15.0f + this.anchorOffset.y, this.viewport.top), this.viewport.bottom - this.contentHeight - this.padding * 2 - this.strokeWidth * 2);
            this.verticalFlip = false;
        }
        float left;
        if (this.anchorPoint.x + this.anchorOffset.x < this.contentWidth / 2 + this.padding * 2 + this.strokeWidth * 2 + 15.0f) {
            // Wide means width over 1.5 times height; 1280 x 720 qualifies because 1280 > 1080.
            if (this.map.getScreenRect().width() > this.map.getScreenRect().height() * 1.5) {
                left = Math.min(Math.max(this.anchorPoint.x + 15.0f + this.anchorOffset.x, this.viewport.left), this.viewport.right - this.contentWidth - this.padding * 2 - this.strokeWidth * 2);
            }
            else {
                left = Math.max(this.viewport.left, this.anchorPoint.x - this.contentWidth / 2 - this.padding - this.strokeWidth);
            }
            this.horizontalFlip = false;
        }
        else {
            if (this.map.getScreenRect().width() > this.map.getScreenRect().height() * 1.5) {
                left = Math.max(Math.min(this.anchorPoint.x - 15.0f + this.anchorOffset.x, this.viewport.right), this.viewport.left + this.contentWidth + this.padding * 2 + this.strokeWidth * 2) + (-this.contentWidth - this.padding * 2 - this.strokeWidth * 2);
            }
            else {
                left = Math.min(this.viewport.right - this.contentWidth - this.padding * 2 - this.strokeWidth * 2, this.anchorPoint.x - this.contentWidth / 2 - this.padding - this.strokeWidth);
            }
            this.horizontalFlip = false;
        }
        return new Point((int)left, (int)top);
    }

    /**
     * Placement 3: places frame from computeFrameOrigin and chooses a tail side by where the
     * anchor lies, testing below, left, right and above in order. An oversized body goes to
     * buildFallbackPath when frame does not contain the anchor, or gets no tail when the anchor is
     * inside visibleArea. An anchor inside the body triggers the single pan when autoFlip is set
     * and visibilityState is 0. The remaining cases get no tail when viewport is empty and go to
     * buildPathAroundTarget otherwise.
     */
    private void buildPathForPlacement() {
        final float halfStroke = this.strokeWidth / 2.0f;
        final Point origin = this.computeFrameOrigin();
        this.frame = new RectF(this.bubbleBounds.left + (int)halfStroke, this.bubbleBounds.top + (int)halfStroke, this.bubbleBounds.left + this.contentWidth + this.padding * 2 + this.strokeWidth, this.bubbleBounds.top + this.contentHeight + this.padding * 2 + this.strokeWidth);
        final int left = (int)(origin.x + halfStroke);
        final int top = (int)(origin.y + halfStroke);
        // Example: origin (40, 365), stroke 2, padding 8 and content 200 x 100 give a frame of
        // 41..259 by 366..484.
        this.frame = new RectF(left, top, left + this.contentWidth + this.padding * 2 + this.strokeWidth, top + this.contentHeight + this.padding * 2 + this.strokeWidth);
        if (this.anchorPoint.y + this.anchorOffset.y > this.frame.top + this.frame.height() + halfStroke && !this.verticalFlip && !this.horizontalFlip) {
            this.buildBottomEdge();
        }
        else if (this.anchorPoint.x + this.anchorOffset.x < this.frame.left && !this.verticalFlip && !this.horizontalFlip) {
            this.buildLeftEdge();
        }
        else if (this.anchorPoint.x + this.anchorOffset.x > this.frame.left + halfStroke + this.frame.width() && !this.verticalFlip && !this.horizontalFlip) {
            this.buildRightEdge();
        }
        else if (this.anchorPoint.y + this.anchorOffset.y < this.frame.top && !this.verticalFlip && !this.horizontalFlip) {
            this.buildTopEdge();
        }
        else if (!this.frame.contains(this.anchorPoint.x, this.anchorPoint.y) && (this.verticalFlip || this.horizontalFlip)) {
            this.buildFallbackPath();
        }
        else if (this.frame.contains(this.anchorPoint.x, this.anchorPoint.y) && this.autoFlip && this.animationCount == 0 && this.visibilityState == 0) {
            // The vertical pan is the body height plus 15, less the distance from the frame top to
            // the anchor.
            final float panDistance = this.frame.height() + 15.0f - Math.abs(this.frame.top - this.anchorPoint.y - this.anchorOffset.y);
            if (this.animationCount == 0) {
                this.setVisibility(View.INVISIBLE);
                this.map.getController().pan(0, (int)(-panDistance), Map.Animation.LINEAR);
                ++this.animationCount;
            }
            final float tailBaseRight = Math.max(Math.min(this.anchorPoint.x + this.anchorOffset.x + 10.0f, this.frame.right - this.padding), this.frame.left + this.padding + 20.0f);
            this.outline.moveTo(tailBaseRight, this.anchorPoint.y + this.anchorOffset.y - halfStroke);
            this.outline.moveTo(this.anchorPoint.x + this.anchorOffset.x, this.frame.top + this.frame.height() + 15.0f);
            this.outline.lineTo(tailBaseRight - 20.0f, this.frame.bottom);
            this.appendOutlineFromBottomLeft();
            this.outline.lineTo(tailBaseRight, this.frame.bottom);
            this.outline.close();
        }
        else if (this.visibleArea.contains(this.anchorPoint.x, this.anchorPoint.y) && (this.verticalFlip || this.horizontalFlip)) {
            // A plain rounded rectangle with no tail, traced from the bottom-left along the left
            // edge by appendOutlineFromTopLeft.
            this.outline.moveTo(this.frame.left + 20.0f, this.frame.top);
            this.outline.moveTo(this.frame.left, this.frame.bottom);
            this.appendOutlineFromTopLeft();
            this.outline.close();
        }
        else if (MapGeometry.isEmpty(this.viewport)) {
            this.outline.moveTo(this.frame.left + 20.0f, this.frame.top);
            this.outline.moveTo(this.frame.left, this.frame.bottom);
            this.appendOutlineFromTopLeft();
            this.outline.close();
        }
        else {
            this.buildPathAroundTarget();
        }
    }

    /**
     * Applies the same side tests as the main chain without the flip conditions. An anchor that
     * passes none of them gets a plain rounded rectangle.
     */
    private void buildFallbackPath() {
        final float halfStroke = this.strokeWidth / 2.0f;
        if (this.anchorPoint.y + this.anchorOffset.y > this.frame.top + this.frame.height() + halfStroke) {
            this.buildBottomEdge();
        }
        else if (this.anchorPoint.x + this.anchorOffset.x < this.frame.left) {
            this.buildLeftEdge();
        }
        else if (this.anchorPoint.x + this.anchorOffset.x > halfStroke + this.frame.left + this.frame.width()) {
            this.buildRightEdge();
        }
        else if (this.anchorPoint.y + this.anchorOffset.y < this.frame.top) {
            this.buildTopEdge();
        }
        else {
            this.outline.moveTo(this.frame.left + 20.0f, this.frame.top);
            this.outline.moveTo(this.frame.left, this.frame.bottom);
            this.appendOutlineFromTopLeft();
            this.outline.close();
        }
    }

    /**
     * Moves frame to the position from computeViewportOrigin; it is not truncated to whole pixels
     * here. An anchor within 15 pixels of the frame, or inside it, gets no tail; otherwise the
     * tail goes on the side facing the anchor, with the top edge as the default.
     */
    private void buildPathAroundTarget() {
        final float halfStroke = this.strokeWidth / 2.0f;
        final Point origin = this.computeViewportOrigin();
        this.frame = new RectF(origin.x + halfStroke, origin.y + halfStroke, origin.x + halfStroke + this.contentWidth + this.padding * 2 + this.strokeWidth, origin.y + halfStroke + this.contentHeight + this.padding * 2 + this.strokeWidth);
        if (new RectF(this.frame.left - 15.0f, this.frame.top - 15.0f, this.frame.right + 15.0f, this.frame.bottom + 15.0f).contains(this.anchorPoint.x, this.anchorPoint.y)) {
            this.outline.moveTo(this.frame.left + 20.0f, this.frame.top);
            this.outline.moveTo(this.frame.left, this.frame.bottom);
            this.appendOutlineFromTopLeft();
            this.outline.close();
        }
        else if (this.anchorPoint.y + this.anchorOffset.y > this.frame.top + this.frame.height() + halfStroke) {
            this.buildBottomEdge();
        }
        else if (this.anchorPoint.x + this.anchorOffset.x < this.frame.left) {
            this.buildLeftEdge();
        }
        else if (this.anchorPoint.x + this.anchorOffset.x > halfStroke + this.frame.left + this.frame.width()) {
            this.buildRightEdge();
        }
        else {
            this.buildTopEdge();
        }
    }

    /**
     * Starts a fresh Path each call, so an early return leaves an empty outline and the previous
     * frame. It projects the anchor again and builds the outline for the current placement.
     */
    private void rebuildPath() {
        this.outline = new Path();
        final MapCamera camera = this.map.getEngine().getCamera();
        if (camera == null || !camera.isReady() || this.bubbleBounds == null) {
            return;
        }
        this.anchorPoint = camera.toScreen(this.anchor);
        if (this.placement == 1 || this.placement == 0) {
            this.buildBubbleBelow();
        }
        else if (this.placement == 2) {
            this.buildBubbleBelowOrSide();
        }
        else if (this.placement == 3) {
            this.buildPathForPlacement();
        }
    }

    /**
     * Hit-tests against the body frame only, so the tail does not count, and accepts only
     * single-pointer events; the coordinates are truncated to whole pixels first.
     */
    public boolean isTouchInside(final MotionEvent motionEvent) {
        return this.frame != null && motionEvent.getPointerCount() == 1 && this.frame.contains((int)motionEvent.getX(), (int)motionEvent.getY());
    }

    /**
     * Shows both views, counts the show in visibilityState and lays out at once.
     */
    @Override
    public void onShown(final MapImpl map) {
        this.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.VISIBLE);
        ++this.visibilityState;
        this.updatePosition();
    }

    @Override
    public void onHidden(final MapImpl map, final boolean b) {
        this.setVisibility(View.INVISIBLE);
        this.contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Map events and moves do not reposition the bubble; repositioning happens on show, on
     * animation end and on draw.
     */
    @Override
    public void onMapEvent(final MapImpl map, final MapEvent mapEvent) {
    }

    @Override
    public void onMapMoved(final MapImpl map) {
    }

    @Override
    public void onAnimationEnd(final MapImpl map, final Map.Animation animation, final boolean b) {
        // Ignores animation ends while hidden with the map; a bubble hidden only for a pan is
        // shown again. Moving from state 2 to 3 stops placement 2 on later updates.
        if (this.getVisibility() == View.INVISIBLE) {
            if (this.contentView.getVisibility() == View.INVISIBLE) {
                return;
            }
            this.setVisibility(View.VISIBLE);
        }
        if (this.visibilityState == 2) {
            ++this.visibilityState;
        }
        this.updatePosition();
    }

    @Override
    public void onObjectAdded(final MapImpl mapImpl, final MapObject mapObject) {
    }

    @Override
    public void onObjectRemoved(final MapImpl mapImpl, final MapObject mapObject) {
    }

    public View getContentView() {
        return this.contentView;
    }
}
