package ctlf.mediafirst.ro.other.calendar;

import java.util.Date;

/**
 * Callbacks of CustomCalendarView.
 */
public interface CalendarListener {

    /**
     * A day of the shown month was tapped.
     */
    void onDateSelected(Date date);

    /**
     * The previous or next month is now shown; date is its first day.
     */
    void onMonthChanged(Date date);
}
