/*
 * Builds its header, week-day row and 42 day cells once in the constructor and reuses them. Every
 * change to the month, first weekday, overflow, selection or marks goes through showMonth, which
 * rewrites all cells. Days are compared as "yyyy-MM-dd" keys, so a mark or selection matches any
 * time on that day, and each cell's tag holds its Date for the click handler.
 */
package ctlf.mediafirst.ro.other.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar built from plain views: a header with "<", the month and ">", a row of week
 * day names and a grid of 6 x 7 day cells. Marked days (days with shifts) get a light background
 * and are "activated"; the selected day gets a dark background and is "selected".
 */
public class CustomCalendarView extends LinearLayout {

    private static final int MARKED_COLOR = Color.rgb(200, 230, 201);
    private static final int SELECTED_COLOR = Color.rgb(76, 175, 80);

    /**
     * Locale.US keeps the keys in ASCII digits whatever the device locale, so stored and compared
     * keys match.
     */
    private final SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final TextView monthTitle;
    private final TextView[] weekDayLabels = new TextView[7];
    /**
     * 6 rows of 7 fit any month: at most 6 leading days plus 31 days is 37 cells.
     */
    private final TextView[] dayCells = new TextView[42];

    /**
     * Any day of the shown month.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * A Calendar.DAY_OF_WEEK value from 1 (SUNDAY) to 7 (SATURDAY); the arithmetic in showMonth
     * relies on that range.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    /**
     * When false, days of the neighbouring months keep their space but are hidden.
     */
    private boolean showOverflowDate = true;
    private CalendarListener calendarListener;
    private final Set<String> markedDays = new HashSet<>();
    /**
     * Key of the selected day, or null when none is selected. A selection in another month stays
     * set and shows again when that month is shown.
     */
    private String selectedDay;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        TextView previous = newCell(context, header);
        previous.setText("<");
        monthTitle = newCell(context, header);
        ((LayoutParams) monthTitle.getLayoutParams()).weight = 5;
        TextView next = newCell(context, header);
        next.setText(">");
        addView(header);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        LinearLayout weekRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            weekDayLabels[i] = newCell(context, weekRow);
        }
        addView(weekRow);

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showMonth set this tag to the cell's Date. Tapping an overflow day selects it
                // without changing the shown month.
                Date date = (Date) v.getTag();
                selectedDay = dayKeyFormat.format(date);
                showMonth();
                if (calendarListener != null) {
                    calendarListener.onDateSelected(date);
                }
            }
        };
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = newCell(context, week);
                cell.setOnClickListener(dayClick);
                dayCells[row * 7 + column] = cell;
            }
            addView(week);
        }
        showMonth();
    }

    public void setFirstDayOfWeek(int calendarDay) {
        firstDayOfWeek = calendarDay;
        showMonth();
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
        showMonth();
    }

    /**
     * Shows the month of the given calendar.
     */
    public void refreshCalendar(Calendar currentMonth) {
        // A clone, so later month changes leave the caller's Calendar untouched.
        currentCalendar = (Calendar) currentMonth.clone();
        showMonth();
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void markDayAsSelectedDay(Date date) {
        // Only selects; the listener is not told.
        selectedDay = dayKeyFormat.format(date);
        showMonth();
    }

    /**
     * Marks the given days (the days with shifts) and unmarks all others.
     */
    public void markDayAsSelectedDayList(List<Date> dates) {
        // Cleared first, so each call replaces the marks, and an empty list removes them all.
        markedDays.clear();
        for (Date date : dates) {
            markedDays.add(dayKeyFormat.format(date));
        }
        showMonth();
    }

    private TextView newCell(Context context, LinearLayout row) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void changeMonth(int months) {
        // Moving to day 1 first means the listener gets the month's first day, and add never
        // clamps a 31st into a shorter month.
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        currentCalendar.add(Calendar.MONTH, months);
        showMonth();
        if (calendarListener != null) {
            calendarListener.onMonthChanged(currentCalendar.getTime());
        }
    }

    private void showMonth() {
        // A new format on each call, so the title follows the current default locale.
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentCalendar.getTime()));

        String[] weekDayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 to 7 with index 0 empty. With firstDayOfWeek MONDAY
            // (2), i 0 gives index 2, and i 6 gives (1 + 6) % 7 + 1 = 1, which is Sunday.
            weekDayLabels[i].setText(weekDayNames[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        // The grid starts on the first day of week on or before the 1st of the month.
        Calendar day = (Calendar) currentCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        // Steps back to the grid start. For example, if the 1st is a Wednesday (4) and weeks start
        // on Monday (2), then (4 - 2 + 7) % 7 = 2, so the grid starts two days earlier. When the
        // 1st already falls on the first day of the week, it stays.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));

        for (TextView cell : dayCells) {
            boolean inMonth = day.get(Calendar.MONTH) == month;
            String key = dayKeyFormat.format(day.getTime());
            boolean selected = key.equals(selectedDay);
            boolean marked = markedDays.contains(key);

            cell.setTag(day.getTime());
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            cell.setVisibility(inMonth || showOverflowDate ? VISIBLE : INVISIBLE);
            // Selection takes precedence over both the month colour and marking.
            cell.setTextColor(selected ? Color.WHITE : inMonth ? Color.BLACK : Color.GRAY);
            cell.setBackgroundColor(selected ? SELECTED_COLOR : marked ? MARKED_COLOR : Color.TRANSPARENT);
            cell.setSelected(selected);
            cell.setActivated(marked);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
