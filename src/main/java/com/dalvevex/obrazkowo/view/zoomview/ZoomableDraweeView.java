/*
 * Draws a Fresco drawee through the matrix of a ZoomController so the image can be zoomed and
 * panned. The controller needs both image bounds and view bounds. These are pushed when a
 * controller is set, after each layout, and once the final image arrives through the listener that
 * setController attaches. Touches go first to the optional gesture detector and then to the zoom
 * controller. When the transform changes, the controller calls onTransformChanged, which
 * invalidates the view so that onDraw applies the new matrix.
 */
package com.dalvevex.obrazkowo.view.zoomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.GenericDraweeView;

import zoom.ZoomController;

/**
 * A drawee view whose image can be zoomed and panned. Touches go to the custom gesture detector
 * (if set) and to the zoom controller, whose transform is applied when the image is drawn.
 */
public class ZoomableDraweeView extends GenericDraweeView implements ZoomController.Listener {

    /**
     * The same two rectangles are filled and passed to the controller on every bounds update, so
     * no new objects are allocated.
     */
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    /**
     * Stays null until setZoomableController is called. While it is null, the image draws
     * untransformed and touches fall through to the superclass.
     */
    private ZoomController zoomableController;
    private GestureDetector customGestureDetector;

    /** Image bounds are known only once the final image is set. */
    private final ControllerListener<Object> controllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // The final image is set at this point, so the hierarchy can report where the actual
            // image lies.
            updateZoomableControllerBounds();
        }
    };

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomGestureDetector(GestureDetector gestureDetector) {
        customGestureDetector = gestureDetector;
    }

    public void setZoomableController(ZoomController controller) {
        // The old controller's listener is cleared so that it no longer invalidates this view.
        if (zoomableController != null) {
            zoomableController.setListener(null);
        }
        zoomableController = controller;
        // The controller is dereferenced here, so it must not be null.
        controller.setListener(this);
        updateZoomableControllerBounds();
    }

    public ZoomController getZoomableController() {
        return zoomableController;
    }

    @Override
    public void setController(DraweeController controller) {
        // The listener moves from the old controller to the new one, so only the current
        // controller triggers bounds updates. A controller that is not an AbstractDraweeController
        // gets no listener, and its bounds then update only on layout or when a zoom controller is
        // set.
        if (getController() instanceof AbstractDraweeController) {
            ((AbstractDraweeController) getController()).removeControllerListener(controllerListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(controllerListener);
        }
        super.setController(controller);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size may have changed, so the bounds are refreshed after the superclass lays
        // out.
        updateZoomableControllerBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is saved before the draw and restored after it, so the zoom matrix does not
        // carry over to later drawing on the same canvas.
        int saveCount = canvas.save();
        if (zoomableController != null) {
            canvas.concat(zoomableController.getTransform());
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (customGestureDetector != null) {
            // The custom detector sees every event, but its result does not decide whether the
            // event is consumed.
            customGestureDetector.onTouchEvent(event);
        }
        if (zoomableController != null && zoomableController.onTouchEvent(event)) {
            // while zoomed in, the parent must not take the drag away
            if (zoomableController.getScaleFactor() > 1f && getParent() != null) {
                // At a scale of 1 or below the parent may still intercept, so a scrolling parent
                // can take a drag over an unzoomed image.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTransformChanged(Matrix transform) {
        // Only a redraw is needed, because onDraw reads the current transform itself.
        invalidate();
    }

    private void updateZoomableControllerBounds() {
        if (zoomableController == null) {
            return;
        }
        getHierarchy().getActualImageBounds(imageBounds);
        // For a view 1080 wide and 1920 high, the view bounds are (0, 0, 1080, 1920).
        viewBounds.set(0, 0, getWidth(), getHeight());
        zoomableController.setImageBounds(imageBounds);
        zoomableController.setViewBounds(viewBounds);
    }
}
