/*
 * Draws a tinted layer over its children with a transparent circle centred on the point set
 * through setxLoc and setYLoc. Each setter stores its coordinate and invalidates the view, so
 * onDraw repaints the hole at the new place. Coordinates are in the view's own pixels.
 */
package com.vallevel.rbt.baseline.coachmarks.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A dark overlay with a clear circle (of R.dimen.radius) around the point a coach mark explains.
 */
public class CircleOverlayView extends LinearLayout {

    private int xLoc;
    private int yLoc;

    public CircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout is a view group and skips onDraw by default, so without this the overlay
        // would never be painted.
        setWillNotDraw(false);
    }

    public void setxLoc(int xLoc) {
        this.xLoc = xLoc;
        invalidate();
    }

    public void setYLoc(int yLoc) {
        this.yLoc = yLoc;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmap.createBitmap throws on a zero width or height, which is the case before the first
        // layout pass.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap overlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlay);
        overlayCanvas.drawColor(getResources().getColor(R.color.coach_mark_overlay));
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setColor(Color.TRANSPARENT);
        // CLEAR sets the pixels under the circle to fully transparent, so the tint is cut out
        // there rather than painted over.
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        overlayCanvas.drawCircle(xLoc, yLoc, getResources().getDimension(R.dimen.radius), clear);
        canvas.drawBitmap(overlay, 0, 0, null);
    }
}
