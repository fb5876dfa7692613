/*
 * Keeps single-character Chinese weekday labels indexed 1 to 7, starting with Sunday, and offsets
 * weekday numbers according to the chosen first day of the week.
 */
package com.ALVOLIO.Qhuale.calendar;

/**
 * 星期
 */
public class WeekdayNames {
    private static final String[] NAMES = buildNames();

    /**
     * 星期变换，设置第一天是星期天（传递1）,还是星期一（传递2）
     */
    public static int shiftWeekday(int weekday, int firstDayOfWeek) {
        // Any firstDayOfWeek other than 1 or 2 returns -1. With 2, inputs 0 to 5 give 2 to 7 and 6
        // wraps to 1. With 1 there is no wrap, so 6 gives 7 and 7 gives 8.
        int dayOfWeek = -1;
        //如果传递2，那么星期一为第一天
        if (firstDayOfWeek == 2) {
            dayOfWeek = weekday + 2;
            if (dayOfWeek > 7) {
                dayOfWeek = 1;
            }
        }

        if (firstDayOfWeek == 1) {
            dayOfWeek = weekday + 1;
        }
        return dayOfWeek;
    }

    public static String nameOf(int weekday) {
        return NAMES[weekday];
    }


    /**
     * 初始化星期
     */
    private static String[] buildNames() {
        // Only slots 1 to 7 are filled; slots 0, 8 and 9 stay null, and nameOf throws for indexes
        // past 9.
        String[] names = new String[10];
        names[1] = "日";
        names[2] = "一";
        names[3] = "二";
        names[4] = "三";
        names[5] = "四";
        names[6] = "五";
        names[7] = "六";
        return names;
    }
}
