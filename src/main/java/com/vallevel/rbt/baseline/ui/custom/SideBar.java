/*
 * Draws the 27 index characters from top to bottom in equal slots, and on touch maps the touched
 * height to a slot. It then asks the attached list's SectionIndexer adapter where that section
 * starts. Nothing happens until setListView has been called with a list whose adapter is a
 * SectionIndexer.
 */
package com.vallevel.rbt.baseline.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter strip beside the contact list: touching a letter moves the list to the first entry of
 * that section, as the list's SectionIndexer adapter gives it.
 */
public class SideBar extends View {

    /**
     * The strip has 27 entries, "#" plus A to Z; both the height of each slot and the touch
     * mapping divide by this length.
     */
    private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Multiplying by scaledDensity makes the text 11sp, so it follows the user's font scale
        // setting.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        paint.setColor(0xFF616161);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored, because this view always handles the gesture itself.
        super.onTouchEvent(event);
        // Returning true even when nothing can be done keeps the gesture with this view, and the
        // height check prevents a division by zero before the view has been laid out.
        if (listView == null || !(listView.getAdapter() instanceof SectionIndexer) || getHeight() == 0) {
            return true;
        }
        // For example, with a height of 540 and a touch at y=100: 100*27/540 = 5, which is "E".
        int index = (int) (event.getY() * LETTERS.length / getHeight());
        // The clamp keeps a drag that goes above the top or below the bottom of the strip on "#"
        // or "Z" respectively.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // The letter itself, widened to its char value, is the argument passed as the section, so
        // the adapter must key its sections that way.
        int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(LETTERS[index]);
        // An answer of -1 leaves the list where it is.
        if (position != -1) {
            listView.setSelection(position);
        }
        // Returning true for every event, including the first down event, means the following move
        // events also arrive here, so dragging along the strip keeps scrolling the list.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each character's baseline sits at the bottom of its slot; with a height of 540 the slot
        // is 20, so "#" is drawn at 20 and "Z" at 540.
        float step = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // With center alignment, the x value is the middle of the view rather than the left
            // edge of the text.
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, step * (i + 1), paint);
        }
    }
}
