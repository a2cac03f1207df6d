package org.soldalio.newbible.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in the text, centred on the text of its line. The line spacing multiplier adds its
 * extra space below the text, so the centre is taken over the line height divided by it. The line
 * keeps the height of its text.
 */
public class CenterImageSpan extends ImageSpan {

    private final float lineSpacing;

    public CenterImageSpan(Context context, Bitmap bitmap, float lineSpacing) {
        super(context, bitmap);
        this.lineSpacing = lineSpacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return getDrawable().getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        float textBottom = top + (bottom - top) / Math.max(1f, lineSpacing);
        float transY = (top + textBottom - drawable.getBounds().height()) / 2f;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
