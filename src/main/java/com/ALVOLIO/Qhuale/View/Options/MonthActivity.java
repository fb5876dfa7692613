/*
 * Draws a month calendar as 42 day cells, six weeks of seven, under a title with previous and next
 * month buttons, and adds a scrollable text area below. prepareCalendar and alignToWeekStart move
 * the shared static calendar to the grid's first day. updateCells then gives each cell one date in
 * turn and marks today, weekends, January 1, the selected date and days whose note text holds
 * filterKeyword. onCreate builds the grid, computes the 42-day range, starts a MonthLoadThread and
 * reads the colours. Each resume makes a new MonthHandler and list and stores the shown month and
 * year as text.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.calendar.DayView;
import com.ALVOLIO.Qhuale.calendar.OnDayClickListener;
import com.ALVOLIO.Qhuale.calendar.WeekdayNames;
import com.ALVOLIO.Qhuale.calendar.WeekdayView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public class MonthActivity extends BaseActivity {
    public static MonthActivity instance;
	public static MonthHandler dataLoader;
    public static ArrayList monthEvents;
	private LinearLayout weekContainer = null;
	private ArrayList dayCells = new ArrayList();
	/**
	 * Static and shared by all instances; after alignToWeekStart it holds the date of the grid's
	 * first cell, not the first of the month.
	 */
	public static Calendar calendar = Calendar.getInstance();

	Calendar todayCalendar = Calendar.getInstance();
	/**
	 * Scratch calendar that updateCells advances one day per cell, so the static calendar keeps
	 * the grid start.
	 */
	private Calendar cellCalendar = Calendar.getInstance();
	Calendar selectedCalendar = Calendar.getInstance();
	/**
	 * Month (zero-based) and year being shown, captured by alignToWeekStart before it may move
	 * calendar back into the previous month.
	 */
	int displayMonth = 0, displayYear = 0;
	private int firstDayOfWeek = Calendar.SUNDAY;
	private int screenWidth = 0;
	private int cellWidth = 0;

    TextView titleView = null;
    LinearLayout preMonthButton = null;
    LinearLayout nextMonthButton = null;
    TextView infoText = null;
    LinearLayout rootLayout = null;
    LinearLayout infoLayout = null;
	ArrayList holidays = null;
	Hashtable dayNotes = new Hashtable();
	/**
	 * Per-cell flags indexed like dayCells; dayNotes maps a cell index to a position in holidays,
	 * and a cell's note is only checked when its flag is true.
	 */
	Boolean[] dayFlags = null;
	Calendar firstCalendar = null;
	Calendar lastCalendar = null;

	int selectedDay = -1;

    int currentMonth = 0;

	String filterKeyword = "";
	private OnDayClickListener dayClickListener = new MonthDateSelectListener(this);

	public static int backgroundColor = 0;
    public static int dayBgColor = 0;
    public static int holidayBgColor = 0;
    public static int unPresentMonthFontColor = 0;
    public static int presentMonthFontColor = 0;
    public static int todayBgColor = 0;
    public static int specialReminderColor = 0;
    public static int commonReminderColor = 0;
    public static int weekFontColor = 0;
    public static int manColor = 0;
    public static int womanColor = 0;

	public static int whiteColor = 0;
	public static int lineColor = 0;
	public static int dayColor = 0;
	public static int pointColor = 0;

	public static String currentMonthText = "";
	public static String currentYearText = "";
	
	private int daysFromMillis(long millis) {
		// Divides in float and rounds rather than truncating, so a span of 23 or 25 hours, as
		// around a daylight-saving change, still counts as one day: 23/24 ≈ 0.96 rounds to 1.
		return Math.round(millis / (float) DateUtils.DAY_IN_MILLIS);
	}
	
	final int daysBetween(Calendar startCalendar, Calendar endCalendar) {
		// Works on clones so the caller's calendars keep their time of day.
		startCalendar = (Calendar) startCalendar.clone();
        endCalendar = (Calendar) endCalendar.clone();
		clearTime(startCalendar);
		clearTime(endCalendar);
		long startTime = startCalendar.getTimeInMillis();
		long endTime = endCalendar.getTimeInMillis();
		// The result is start minus end, so a start seven days after the end gives 7 and the
		// reverse gives -7.
		return daysFromMillis(startTime - endTime);
	}

	private LinearLayout createRow(int orientation) {
		LinearLayout container = new LinearLayout(this);
		container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		container.setOrientation(orientation);
		return container;
	}

	private void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

	private View createWeekHeader() {
		LinearLayout weekHeader = createRow(LinearLayout.HORIZONTAL);
		// Adds seven labels, each one cell wide and 35 pixels high; each column's label comes from
		// WeekdayNames.shiftWeekday with the column index and firstDayOfWeek.
		for (int index = 0; index < 7; ++index) {
			WeekdayView weekdayNameLabel = new WeekdayView(this, cellWidth, 35);
			weekdayNameLabel.setData(WeekdayNames.shiftWeekday(index, firstDayOfWeek));
			weekHeader.addView(weekdayNameLabel);
		}
		return weekHeader;
	}

	private View createCalendarGrid() {
		weekContainer = createRow(LinearLayout.VERTICAL);
		weekContainer.setBackgroundColor(Color.argb(255, 105, 105, 103));
		weekContainer.addView(createWeekHeader());
		// Clearing first keeps dayCells at exactly 42 entries in row order, the order that
		// updateCells pairs with consecutive dates and with dayFlags indices.
		dayCells.clear();
		for (int i = 0; i < 6; ++i) {
			weekContainer.addView(createWeekRow());
		}
		return weekContainer;
	}

	private View createWeekRow() {
		LinearLayout weekRow = createRow(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 7; ++i) {
			// Cells are square, cellWidth on each side, and all share one click listener.
			DayView dayView = new DayView(this, cellWidth, cellWidth);
			dayView.setItemClick(dayClickListener);
			dayCells.add(dayView);
			weekRow.addView(dayView);
		}
		return weekRow;
	}
	
	private Calendar prepareCalendar() {
		// Reuses the todayCalendar object and resets it to the current time in place.
		Calendar thisCalendar = todayCalendar;
        thisCalendar.setTimeInMillis(System.currentTimeMillis());
        thisCalendar.setFirstDayOfWeek(firstDayOfWeek);
        
        // A zero time in selectedCalendar is treated as no selection, so the grid starts from the
        // current month; otherwise it starts from the selected date's month.
        if(selectedCalendar.getTimeInMillis() == 0) {
            this.calendar.setTimeInMillis(System.currentTimeMillis());
        	this.calendar.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            this.calendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            this.calendar.setFirstDayOfWeek(firstDayOfWeek);
        }
        alignToWeekStart();
        return this.calendar;
	}
    
	final void alignToWeekStart() {
		// Month and year are read before the day changes, so they name the month shown and not the
		// earlier month the grid may start in.
		displayMonth = this.calendar.get(Calendar.MONTH);
        displayYear = this.calendar.get(Calendar.YEAR);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.SECOND, 0);
        // The title is set while calendar still sits on the first of the month.
        updateTitle();
        int dayOfWeek = 0;
		// dayOfWeek becomes how many days the first of the month lies past the grid's first
		// column. With Sunday first and the first on a Wednesday (DAY_OF_WEEK 4) it is 3, so
		// calendar steps back to the Sunday before. With Monday first, a Sunday gives 1 - 2 = -1,
		// which maps to 6.
		if (firstDayOfWeek == Calendar.MONDAY) {
            dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (dayOfWeek < 0) {
                dayOfWeek = 6;
            }
        }
		if (firstDayOfWeek == Calendar.SUNDAY){
            dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (dayOfWeek < 0){
                dayOfWeek = 6;
            }
        }
        this.calendar.add(Calendar.DAY_OF_WEEK, -dayOfWeek);
	}
	
	final DayView updateCells() {
		DayView selectCell = null;
        boolean futureDate = false;

        boolean applyFilter = selectedCalendar.getTimeInMillis() != 0;
        int selectedYear = selectedCalendar.get(Calendar.YEAR);;
        int selectedMonth = selectedCalendar.get(Calendar.MONTH);;
        int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);;

        this.cellCalendar.setTimeInMillis(this.calendar.getTimeInMillis());

        for(int cellIndex = 0; cellIndex < dayCells.size(); cellIndex ++ ) {

        	int currentDay = this.cellCalendar.get(Calendar.DATE),
        	   currentMonth = this.cellCalendar.get(Calendar.MONTH), 
        	   currentYear = this.cellCalendar.get(Calendar.YEAR);
        	int weekday = this.cellCalendar.get(Calendar.DAY_OF_WEEK);;

        	DayView cellView = (DayView)dayCells.get(cellIndex);

			boolean istoday = false;
        	// Compares the cell date with today by year, then month, then day; the branches that
        	// find the cell on or after today set futureDate, and an exact match also sets
        	// istoday.
        	if(todayCalendar.get(Calendar.YEAR) == currentYear){
        		if(todayCalendar.get(Calendar.MONTH) == currentMonth){
        			if(todayCalendar.get(Calendar.DAY_OF_MONTH) == currentDay){
        				istoday = true;
        				futureDate = true;
        			} else if(todayCalendar.get(Calendar.DAY_OF_MONTH) < currentDay) {
        				futureDate = true;
        			}
        		} else {
        			futureDate = false;
                    if(todayCalendar.get(Calendar.MONTH) < currentMonth){
        				futureDate = true;
        			}
        		}
        	} else{
				if(todayCalendar.get(Calendar.YEAR)<currentYear)
					futureDate = true;
			}

			boolean isholiday = false;
			// Saturday (7) and Sunday (1) count as holidays, as does January 1, because MONTH is
			// zero-based.
			if(weekday == 7 || weekday == 1){
				isholiday = true;
			}
			if((currentMonth == 0) && (currentDay == 1)){
				isholiday = true;
			}

			boolean isSelect = false;
			if(applyFilter) {
        		if(selectedDay == currentDay && selectedMonth == currentMonth && selectedYear == currentYear) {
        			isSelect = true;
        		}
        	}
			cellView.setSelected(isSelect);

			boolean hasEvent = false;
        	if(dayFlags != null){        		
				// The mapped position picks a string from holidays, and the cell shows an event
				// only if that string contains filterKeyword.
				if(dayFlags[cellIndex] && dayNotes != null && dayNotes.containsKey(cellIndex)) {
					int index = (Integer) dayNotes.get(cellIndex);
        			hasEvent = ((String) holidays.get(index)).contains(filterKeyword);					
				}
        	}

			if(isSelect) 
				selectCell = cellView;

            // displayMonth is passed along with the cell's own month, which differs for the
            // leading and trailing days taken from neighbouring months.
            cellView.setData(currentYear, currentMonth, currentDay, istoday,isholiday, displayMonth, hasEvent,futureDate,this);
			// Steps the scratch calendar forward one day, so cell n shows the grid's start date
			// plus n days.
			this.cellCalendar.add(Calendar.DATE, 1);
        }

        weekContainer.invalidate();
        // Returns the cell matching the selected date, or null when there is no selection or the
        // selected date falls outside the 42 days.
        return selectCell;
	}
	
	private void updateTitle() {
		// MONTH is zero-based, so month index 2 is shown as 3.
		titleView.setText(this.calendar.get(Calendar.YEAR) + "年" + (this.calendar.get(Calendar.MONTH) + 1) + "月");
	}

    public Calendar getToday() {
        // Today's date with hour, minute and second set to zero, and Monday as the first weekday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

	public Calendar getRangeEnd(Calendar firstCalendar) {
		Calendar dateEnd = (Calendar) firstCalendar.clone();
		// Adding 41 days to the first grid day gives the last of the 42 cells, six rows of seven,
		// counting both ends.
		int daysCount = 41;
		dateEnd.add(Calendar.DATE, daysCount);
		return dateEnd;
	}

    /**
     * Aligns to firstDayOfWeek, like the grid.
     */
    public Calendar getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        // Gives the distance of the first of the month past firstDayOfWeek; with Sunday (1) first
        // and the first on a Friday (6) it is 5, so the result is the Sunday five days earlier.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
        if (dayOfWeek < 0){
            dayOfWeek = 6;
        }
        calendar.add(Calendar.DAY_OF_WEEK, -dayOfWeek);
        return calendar;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // One seventh of the screen width plus a pixel: 480 pixels gives 68 + 1 = 69, and seven
        // cells then span 483, covering the width that integer division would leave short.
        cellWidth = (screenWidth / 7) + 1;

		rootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.month, null);
		setContentView(rootLayout);

        // titleView must be found before prepareCalendar, because alignToWeekStart writes the
        // title through it.
        titleView = (TextView) findViewById(R.id.Top_Date);
        preMonthButton = (LinearLayout) findViewById(R.id.btn_pre_month);
        nextMonthButton = (LinearLayout) findViewById(R.id.btn_next_month);
        preMonthButton.setOnClickListener(new PrevMonthClickListener(this));
        nextMonthButton.setOnClickListener(new NextMonthClickListener(this));

        this.calendar = this.prepareCalendar();

		// The grid must exist before updateCells, which walks dayCells and invalidates
		// weekContainer.
		rootLayout.addView(createCalendarGrid());
		DayView selectCell = updateCells();
        if(selectCell != null) {
            selectCell.requestFocus();
        }

		LayoutParams dateContentParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ScrollView infoScroller = new ScrollView(this);

		infoLayout = this.createRow(LinearLayout.VERTICAL);
		infoLayout.setPadding(5, 2, 0, 0);
        infoText = new TextView(this);
        rootLayout.setBackgroundColor(Color.WHITE);;
        infoText.setTextColor(Color.BLACK);
        infoText.setTextSize(18);
		infoLayout.addView(infoText);	

		//异步加载数据
		firstCalendar = getMonthStart();
        todayCalendar = getToday();
		lastCalendar = getRangeEnd(firstCalendar);
		infoScroller.addView(infoLayout, dateContentParam);
		rootLayout.addView(infoScroller);

		MonthLoadThread loadThread = new MonthLoadThread(this);
		loadThread.start();

		backgroundColor = getResources().getColor(R.color.background);
        dayBgColor = getResources().getColor(R.color.Calendar_DayBgColor);
        holidayBgColor = getResources().getColor(R.color.isHoliday_BgColor);
        unPresentMonthFontColor = getResources().getColor(R.color.unPresentMonth_FontColor);
        presentMonthFontColor = getResources().getColor(R.color.isPresentMonth_FontColor);
        todayBgColor = getResources().getColor(R.color.isToday_BgColor);
        specialReminderColor = getResources().getColor(R.color.specialReminder);
        commonReminderColor = getResources().getColor(R.color.commonReminder);
        weekFontColor = getResources().getColor(R.color.Calendar_WeekFontColor);
        manColor = getResources().getColor(R.color.isPresentMonth_man);
        womanColor = getResources().getColor(R.color.isPresentMonth_woman);

        whiteColor = getResources().getColor(R.color.white);
        lineColor = getResources().getColor(R.color.line);
        dayColor = getResources().getColor(R.color.day);
        pointColor = getResources().getColor(R.color.point);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume replaces the static handler and event list with new ones.
		dataLoader = new MonthHandler(MonthActivity.this);
        monthEvents = new ArrayList();

		// Calendar months are zero-based, so March gives 2 and becomes "3". The shown month is
		// loaded, which the prev/next buttons may have changed.
		currentMonth = displayMonth + 1;
		currentMonthText = String.valueOf(currentMonth);
		currentYearText = String.valueOf(displayYear);

    	// Without a network only a toast appears; the month and year text fields above are set
    	// either way.
    	if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.showProgressDialog(MonthActivity.this, getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(MonthActivity.this, 6, "U1103");
    	}
    	else {
            Toast.makeText(MonthActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    	}
    }
}
