/*
 * Draws one calendar day cell and reports clicks on it. setData fills in the date and flags; then
 * each onDraw paints the background, the day number and the day's score, in that order, with one
 * shared Paint that each step reconfigures. Scores come from the static MonthActivity.monthEvents
 * list and are matched by day-of-month text. A touch release, or a center or enter key press,
 * calls the OnDayClickListener given to setItemClick.
 */
package com.ALVOLIO.Qhuale.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.Options.MonthActivity;
import com.ALVOLIO.Qhuale.model.DayPoint;
import com.ALVOLIO.Qhuale.model.UserSession;

import java.util.Calendar;

/**
 * 日视图
 */
public class DayView extends View {


    /**
     * Shared by every draw step; each step sets the properties it needs, but the style set in
     * drawMarker stays on the paint afterwards.
     */
    private Paint paint = new Paint();

    /**
     * Recomputed in each onDraw as the view size inset by one pixel, which leaves a two-pixel gap
     * between neighboring cells.
     */
    private RectF bounds = new RectF();

    private OnDayClickListener listener = null;

    /**
     * The day number as a string. drawDate draws it, and drawPoints matches it against DayPoint
     * date keys.
     */
    private String text = "";

    private int year = 0;
    private int month = 0;
    private int day = 0;

    /**
     * Changed only through the overriding setSelected. That method does not call the superclass,
     * so the View's own selected state is untouched.
     */
    private boolean selected = false;

    private boolean inPresentMonth = false;

    private boolean today = false;

    private boolean future = false;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Together with focus, it decides
     * whether the highlighted background is drawn.
     */
    private boolean pressed = false;

    private boolean weekend = false;

    private boolean showBorder = false;

    /**
     * drawPoints needs it to look up the score suffix string. It is null until setData runs.
     */
    private Context context;

    public DayView(Context context, int width, int height) {
        super(context);
        // Being focusable lets key navigation reach the cell. A focused cell counts as
        // highlighted, and center or enter presses reach onKeyDown.
        setFocusable(true);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * The Boolean arguments are unboxed, so null throws NullPointerException. The context is kept
     * for the string lookup in drawPoints.
     */
    public void setData(int year, int month, int day, Boolean isToday,
                        Boolean isWeekend, int presentMonth, boolean showBorder, boolean isFuture,Context context) {
        this.year = year;
        this.month = month;
        this.day = day;
        // For example, day 5 gives "5" with no leading zero, so a DayPoint key must be "5", not
        // "05", to match in drawPoints.
        text = Integer.toString(this.day);
        // Only the month is compared with presentMonth, not the year.
        this.inPresentMonth = this.month == presentMonth ? true : false;
        this.today = isToday;  //是否今天
        this.weekend = isWeekend;  //是否周末
        this.showBorder = showBorder;
        this.future = isFuture;  //是否未来日期
        this.context = context;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void fireClick() {
        if (listener != null) {
            listener.onDayClick(this);
        }
    }

    public boolean isHighlighted() {
        return (isFocused() || pressed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bounds is reset on each draw because the size can change. The background goes first so
        // that the date and the score are painted over it.
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(1, 1);
        drawBackground(canvas, isHighlighted());
        drawDate(canvas);
        drawPoints(canvas);
    }

    public void setItemClick(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass result is returned unchanged, so a center or enter press fires the click
        // but may still report the key as unhandled.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            fireClick();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Each action is tested separately, and any other action, such as ACTION_MOVE, leaves
        // handled false. The click fires on every ACTION_UP without checking where the finger was
        // lifted.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            invalidate();
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            invalidate();
            fireClick();
            handled = true;
        }
        return handled;
    }

    private int getTextHeight() {
        // ascent is negative, so this gives the line height at the paint's current text size. With
        // ascent -20 and descent 5 it is 25, which is why callers set the size first.
        return (int) (-paint.ascent() + paint.descent());
    }

    public static int defaultSize = 100;

    @Override
    public void setSelected(boolean select) {
        // Redraws only when the state actually changes.
        if (selected != select) {
            selected = select;
            invalidate();
        }

    }

    public Calendar getDate() {
        Calendar c = Calendar.getInstance();
        // clear() resets every field, so the time is midnight. month goes into Calendar.MONTH
        // unchanged and is read as zero-based, with 0 for January.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    /**
     * weekend does not affect the result. Only today chooses between the two colors.
     */
    public static int colorFor(boolean weekend, boolean today) {
        return ((today) ? MonthActivity.todayBgColor : MonthActivity.dayBgColor);
    }

    private void drawBackground(Canvas canvas, boolean hasfocus) {

        // A highlight uses a gradient whose two stops are the same color, which gives a flat fill.
        // getSex() must not return null here.
        if (selected || hasfocus) {
            LinearGradient gradient = null;

            if (hasfocus) {
                if(UserSession.getInstance().getSex().equals("Woman")){
                    gradient = new LinearGradient(this.bounds.left, 0.0F, this.bounds.right, 0.0F,
                            0xfffe6b1e, 0xfffe6b1e, Shader.TileMode.CLAMP);

                } else {
                    gradient = new LinearGradient(this.bounds.left, 0.0F, this.bounds.right, 0.0F,
                            0xff04dbe9, 0xff04dbe9, Shader.TileMode.CLAMP);
                }
            }
            // Runs after the focus branch and replaces its gradient, so selection decides the fill
            // when both hold.
            if (selected) {
                if(UserSession.getInstance().getSex().equals("Woman")){
                    gradient = new LinearGradient(this.bounds.left, 0.0F, this.bounds.right, 0.0F,
                            0xfffe6b1e, 0xfffe6b1e, Shader.TileMode.CLAMP);
                }else {
                    gradient = new LinearGradient(this.bounds.left, 0.0F, this.bounds.right, 0.0F,
                            0xff04dbe9, 0xff04dbe9, Shader.TileMode.CLAMP);
                }
            }

            if (gradient != null) {
                this.paint.setShader(gradient);
                canvas.drawRect(this.bounds, this.paint);
            }
            // The shader is cleared so that later fills and text on the shared paint use plain
            // colors again.
            this.paint.setShader(null);
        } else {
            this.paint.setColor(colorFor(weekend, today));
            canvas.drawRect(this.bounds, this.paint);
        }


        // The corner marker is drawn after the background, so it stays visible on top of either
        // fill.
        if (showBorder)
            drawMarker(canvas, MonthActivity.specialReminderColor);

    }


    /**
     * 绘制日期数字
     *
     * @param canvas
     */
    public void drawDate(Canvas canvas) {
        this.paint.setTypeface(null);
        this.paint.setAntiAlias(true);
        this.paint.setShader(null);
        this.paint.setFakeBoldText(true);
        this.paint.setTextSize(22);
        this.paint.setColor(MonthActivity.dayColor);
        this.paint.setUnderlineText(false);

        // Precedence: the out-of-month color beats the weekend color, and selection then overrides
        // both with white, so a selected weekend day in the current month is white.
        if (!this.inPresentMonth)
            this.paint.setColor(MonthActivity.unPresentMonthFontColor);
        else if (this.weekend)
            this.paint.setColor(MonthActivity.womanColor);

        if (this.selected)
            this.paint.setColor(MonthActivity.whiteColor);

        int x = (int) this.bounds.left + 5;
        // The baseline sits one line height below the view's top, so the tops of the digits land
        // about one descent below the top edge.
        int y = getTextHeight();
        canvas.drawText(this.text, x, y, this.paint);
        this.paint.setUnderlineText(false);
    }


    /**
     * 在右上角绘制三角标记
     *
     * @param canvas
     * @param color
     */
    public void drawMarker(Canvas canvas, int color) {
        // The fill-and-stroke style is left on the shared paint, so later fills in the same pass
        // use it too.
        Paint.Style style = Paint.Style.FILL_AND_STROKE;
        Path path = new Path();
        paint.setStyle(style);
        paint.setColor(color);
        // Both legs of the triangle are a quarter of the width, including the vertical one. For a
        // width of 96, the marker spans 24 pixels along the top and down the right edge.
        path.moveTo(this.bounds.right - this.bounds.width() / 4.0F, this.bounds.top);
        path.lineTo(this.bounds.right, this.bounds.top);
        path.lineTo(this.bounds.right, this.bounds.top + this.bounds.width() / 4.0F);
        path.lineTo(this.bounds.right - this.bounds.width() / 4.0F, this.bounds.top);
        path.close();
        canvas.drawPath(path, paint);
    }


    /**
     * 绘制当日的分数
     *
     * @param canvas
     */
    public void drawPoints(Canvas canvas) {

        this.paint.setTypeface(null);
        this.paint.setAntiAlias(true);
        this.paint.setShader(null);
        this.paint.setFakeBoldText(true);
        // The score is drawn smaller than the day number, which uses text size 22.
        this.paint.setTextSize(18);
        this.paint.setColor(MonthActivity.pointColor);
        this.paint.setUnderlineText(false);

        if (this.selected) {
            this.paint.setColor(MonthActivity.whiteColor);
        }

        // Days outside the present month draw an empty string and stop, so they never show a
        // score.
        if (!this.inPresentMonth) {
            this.paint.setColor(MonthActivity.unPresentMonthFontColor);
            canvas.drawText("",
                    (int) this.bounds.left,
                    (int) (getHeight() - (getHeight() - getTextHeight())
                            / 14 - paint.getFontMetrics().bottom), paint);
            return;
        }

        // A point is shown only for a day that is not in the future, or for today.
        if (future && !today) {
            return;
        } else {
            // The baseline sits a quarter of the leftover height above the bottom. With height 100
            // and text height 25, (100 - 25) / 4 is 18 in integer math, which gives 82 minus the
            // font's bottom metric.
            int y = (int) (getHeight() - (getHeight() - getTextHeight()) / 4 - paint
                    .getFontMetrics().bottom);

            // With no entries in monthEvents, no points are drawn at all.
            if (MonthActivity.monthEvents.size() == 0) {
                canvas.drawText("", (int) this.bounds.left, y, this.paint);
                return;
            } else {
                // Every entry whose key equals the day text is drawn at the same spot, so entries
                // with duplicate keys overprint each other.
                for (int index = 0; index < MonthActivity.monthEvents.size(); index++) {

                    if (((DayPoint) MonthActivity.monthEvents.get(index)).getDateKey().equals(text)) {
                        // 分数文字在格子中水平居中
                        int textWidth = (int) paint.measureText(((DayPoint) MonthActivity.monthEvents.get(index)).getPoint() + context.getString(R.string.fen));
                        // Centering example: left 1, width 98 and text width 40 give x = 1 + 49 -
                        // 20 = 30.
                        int halfWidth = (int) this.bounds.width() >> 1;
                        int x = (int) this.bounds.left + halfWidth - (textWidth >> 1);

                        canvas.drawText("", x, y, this.paint);

                        // A point of "0" draws nothing, so a zero-score day looks the same as a
                        // day with no entry.
                        if (((DayPoint) MonthActivity.monthEvents.get(index)).getPoint().equals("0"))
                        canvas.drawText("", x, y, this.paint);
                        else
                        canvas.drawText(((DayPoint) MonthActivity.monthEvents.get(index)).getPoint() + context.getString(R.string.fen), x, y, this.paint);

                    }
                }
            }


            this.paint.setUnderlineText(false);
        }
    }
}
