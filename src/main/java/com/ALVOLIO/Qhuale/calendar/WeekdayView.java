/*
 * Draws one weekday header cell. Each onDraw fills the inset bounds with the background color,
 * then centers the WeekdayNames label over it, with weekends in a separate color.
 */
package com.ALVOLIO.Qhuale.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.ALVOLIO.Qhuale.View.Options.MonthActivity;

/**
 * 星期视图
 */
public class WeekdayView extends View {
    private Paint paint = new Paint();

    private RectF bounds = new RectF();

    /**
     * Stays -1 until setData runs, and nameOf(-1) would throw, so setData must come before the
     * first draw.
     */
    private int weekday = -1;

    public WeekdayView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public void setData(int weekday) {
        this.weekday = weekday;
    }

    private int getTextHeight() {
        return (int) (-paint.ascent() + paint.descent());
    }

    private void drawLabel(Canvas canvas) {
        this.paint.setColor(MonthActivity.backgroundColor);
        canvas.drawRect(bounds, this.paint);
        paint.setTypeface(null);
        paint.setTextSize(22);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        // In WeekdayNames, weekdays 1 and 7 are Sunday and Saturday, and they get the weekend
        // color.
        if (weekday == 1 || weekday == 7) {
            paint.setColor(MonthActivity.womanColor);
        } else
            paint.setColor(MonthActivity.weekFontColor);

        String label = WeekdayNames.nameOf(weekday);
        // Horizontal centering: half the label width is subtracted from the middle of bounds.
        int x = (int) this.bounds.left + ((int) this.bounds.width() >> 1) - ((int) this.paint.measureText(label) >> 1);
        // Vertical centering: with height 40 and text height 25, the baseline is 40 - 7 = 33 in
        // integer math, minus the font's bottom metric.
        int y = (int) ((getHeight() - (getHeight() - getTextHeight()) / 2) - paint.getFontMetrics().bottom);
        canvas.drawText(label, x, y, this.paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(1, 1);
        drawLabel(canvas);
    }
}
