/*
 * Tests the availability calendar at drawer row 6. Days with a shift are marked as activated,
 * tapping a day fills four time pickers, and submitting picked times saves that day. cell searches
 * the calendar's view tree for the visible day cell tagged with the wanted date. shown joins the
 * four picker labels so a whole shift is compared in one string. The second test seeds a shift a
 * month ahead for a new driver, then pages the calendar forward to find it.
 */
package ctlf.mediafirst.ro.side;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.other.calendar.CustomCalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityScheduleTest {

    /**
     * Days are compared only as yyyy-MM-dd, so the time part of a cell's Date tag does not matter.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** The calendar's cell of the day, found among its visible day cells. */
    private static TextView cell(View v, Date day) {
        // Only VISIBLE cells count, so a hidden cell carrying the same date tag is skipped.
        if (v instanceof TextView && v.getTag() instanceof Date && v.getVisibility() == View.VISIBLE
                && DAY.format((Date) v.getTag()).equals(DAY.format(day))) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView c = cell(((ViewGroup) v).getChildAt(i), day);
                if (c != null) return c;
            }
        // null means no visible cell shows that day; the tests use this to tell whether the
        // calendar has paged.
        return null;
    }

    private static String shown(MainActivity main) {
        return Side.text(main.findViewById(R.id.dayTimeStartPicker)) + "-" + Side.text(main.findViewById(R.id.dayTimeEndPicker))
                + " " + Side.text(main.findViewById(R.id.nightTimeStartPicker)) + "-" + Side.text(main.findViewById(R.id.nightTimeEndPicker));
    }

    private static void pick(MainActivity main, int picker, int hour, int minute) {
        main.findViewById(picker).performClick();
        // The dialog opened by the click is the latest one. Setting its time and pressing the
        // positive button runs the app's listener as a user would.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void marksTheMonthsShiftsAndSavesANewOne() throws Exception {
        MainActivity main = Side.main();
        Side.drawer(main, 6);
        CustomCalendarView calendar = main.findViewById(R.id.calendar_view);
        TextView selected = main.findViewById(R.id.selectedDate);
        // The selected-date label holds a leading space and today's date once the screen is ready.
        Backend.waitFor(() -> selected.getText().toString().equals(" " + new SimpleDateFormat("dd-MM-yyyy").format(new Date())));

        // seeded is two days from today. mine is the day after seeded, or the day before it if the
        // day after falls in another month, so both days are always on one calendar page. For
        // example, seeded on the 31st gives mine on the 30th.
        Calendar seeded = Calendar.getInstance();
        seeded.add(Calendar.DAY_OF_MONTH, 2);
        Calendar mine = (Calendar) seeded.clone();
        mine.add(Calendar.DAY_OF_MONTH, 1);
        if (mine.get(Calendar.MONTH) != seeded.get(Calendar.MONTH)) mine.add(Calendar.DAY_OF_MONTH, -2);
        // When seeded falls in next month, the calendar's first child's third child is clicked;
        // the second test uses the same control to reach next month.
        if (seeded.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        }
        // Once the shifts load, the seeded day's cell becomes activated, while mine must not be.
        Backend.waitFor(() -> cell(calendar, seeded.getTime()).isActivated());
        assertFalse(cell(calendar, mine.getTime()).isActivated());

        cell(calendar, seeded.getTime()).performClick();
        // Tapping a day with a shift fills all four pickers from it.
        Backend.waitFor(() -> shown(main).equals("08:00-16:00 20:00-23:30"));

        cell(calendar, mine.getTime()).performClick();
        // A day without a shift shows N/A in every picker.
        Backend.waitFor(() -> shown(main).equals("N/A-N/A N/A-N/A"));
        pick(main, R.id.dayTimeStartPicker, 7, 15);
        pick(main, R.id.dayTimeEndPicker, 15, 45);
        pick(main, R.id.nightTimeStartPicker, 19, 0);
        pick(main, R.id.nightTimeEndPicker, 22, 30);
        ((EditText) main.findViewById(R.id.driverSelectedLocation)).setText("Gatwick");
        main.findViewById(R.id.submitUpdate).performClick();
        // The toast names the saved day as yyyy-MM-dd, so the expected text is built from mine
        // with the same format.
        Backend.waitFor(() -> ("Availability saved for " + DAY.format(mine.getTime()) + ".").equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> cell(calendar, mine.getTime()).isActivated());
        // Saving one day must leave the other day's mark in place.
        assertTrue(cell(calendar, seeded.getTime()).isActivated());

        cell(calendar, mine.getTime()).performClick();
        // Reopening the saved day reads back exactly the picked times.
        Backend.waitFor(() -> shown(main).equals("07:15-15:45 19:00-22:30"));
    }

    @Test
    public void anotherMonthShowsThatMonthsShifts() throws Exception {
        String[] driver = Side.newDriver();
        Calendar next = Calendar.getInstance();
        // Setting day 10 before adding a month keeps the target day well inside next month.
        next.set(Calendar.DAY_OF_MONTH, 10);
        next.add(Calendar.MONTH, 1);
        String day = DAY.format(next.getTime());
        // Each time is sent as the day, an encoded space (%20) and HH:mm, with an empty location.
        Side.call("api/driver/time-shifts", driver[1], "date=" + day + "&day_time_shift_start=" + day + "%2009:00&day_time_shift_end="
                + day + "%2017:00&night_time_shift_start=" + day + "%2021:00&night_time_shift_end=" + day + "%2023:00&day_time_shift_location=");
        MainActivity main = Side.main(driver[0], driver[1]);
        Side.drawer(main, 6);
        CustomCalendarView calendar = main.findViewById(R.id.calendar_view);
        Backend.waitFor(() -> !Side.text(main.findViewById(R.id.selectedDate)).isEmpty());
        // Before paging, next month's day is not shown, so cell returns null.
        assertEquals(null, cell(calendar, next.getTime()));

        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        // The null check comes first because the page may not have switched yet.
        Backend.waitFor(() -> cell(calendar, next.getTime()) != null && cell(calendar, next.getTime()).isActivated());
        cell(calendar, next.getTime()).performClick();
        Backend.waitFor(() -> shown(main).equals("09:00-17:00 21:00-23:00"));
    }
}
