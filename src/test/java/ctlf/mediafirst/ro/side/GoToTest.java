/*
 * Tests the go-to flow end to end. It picks a location, date and time, lists the open bookings the
 * server finds for them, opens one and starts its assignment. It also covers the time-left text,
 * the empty result and the daily limit. openBooking supplies a real open booking, and its pickup
 * date is entered in the date picker so the listing should include it. Each next screen is built
 * with Side.next. Results of for-result screens are passed back by hand with receiveResult.
 */
package ctlf.mediafirst.ro.side;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AddGotoActivity;
import ctlf.mediafirst.ro.activity.BookingConfirmationActivity;
import ctlf.mediafirst.ro.activity.GotoDetailsActivity;
import ctlf.mediafirst.ro.activity.GotoListingActiivty;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.SearchAddressActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoToTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** An open booking of the stand-in (its pickup date decides what a go-to finds). */
    private static JsonObject openBooking() throws Exception {
        // Windows are tried from widest to narrowest, and the first booking of the first non-empty
        // list is returned. If every list is empty, an AssertionError fails the test.
        for (String days : new String[]{"30", "7", "1"}) {
            JsonObject list = Side.call("api/booking/list/unassigned?days=" + days, Side.KEY, null);
            if (list.getAsJsonArray("bookings").size() > 0) return list.getAsJsonArray("bookings").get(0).getAsJsonObject();
        }
        throw new AssertionError("no open booking");
    }

    @Test
    public void searchesAnAddressAddsItAndAssignsAFoundBooking() throws Exception {
        JsonObject booking = openBooking();
        // pick_up_date is yyyy-MM-dd, as the LocalDate.parse below requires; it is split into
        // year, month and day for the picker.
        String[] day = booking.get("pick_up_date").getAsString().split("-");
        MainActivity main = Side.main();
        Side.drawer(main, 7);
        AddGotoActivity add = Side.next(main, AddGotoActivity.class);

        add.findViewById(R.id.tv_add_loc).performClick();
        // The intent is peeked rather than consumed, so it stays queued for Side.next. The same
        // intent is used later to deliver the result.
        Intent search = shadowOf(add).peekNextStartedActivityForResult().intent;
        SearchAddressActivity searching = Side.next(add, SearchAddressActivity.class);
        ((SearchView) searching.findViewById(R.id.searchView)).setQuery("heath", false);
        List<View> rows = Side.rows(searching.findViewById(R.id.recycleSearchAddress), 1);
        // The search row shows the address with its postcode, while the add screen below shows it
        // without.
        assertEquals("Terminal 5, Heathrow Airport TW6 2GA", Side.text(rows.get(0)));
        rows.get(0).performClick();
        // Tapping a result finishes the search screen with a result intent, which is then handed
        // to the add screen.
        assertTrue(searching.isFinishing());
        shadowOf(add).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
        assertEquals("Terminal 5, Heathrow Airport", Side.text(add.findViewById(R.id.tv_add_loc)));

        add.findViewById(R.id.tv_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so the booking's month is lowered by one; for
        // example, 03 becomes 2.
        date.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets anything queued by the date selection run before the time is
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.tv_confirm).performClick();

        // Confirm waits for the server's reply, so the listing screen starts only after it.
        Backend.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        GotoListingActiivty listing = Side.next(add, GotoListingActiivty.class);
        assertEquals("Terminal 5, Heathrow Airport", Side.text(listing.findViewById(R.id.tv_location)));
        assertEquals(booking.get("pick_up_date").getAsString() + ", 09:05", Side.text(listing.findViewById(R.id.tv_datetime)));
        // The count text reads "We found N available bookings". Its third word is N, which sets
        // the number of rows waited for below.
        assertTrue(Side.text(listing.findViewById(R.id.tv_count)).matches("We found \\d+ available bookings"));

        View row = Side.rows(listing.findViewById(R.id.rcly_goto), Integer.parseInt(Side.text(listing.findViewById(R.id.tv_count)).split(" ")[2]))
                .get(0);
        // The row's day, time left and est. dropoff (pickup plus the seed's 35-minute journey) come from its pickup.
        assertEquals(LocalDate.parse(booking.get("pick_up_date").getAsString()).format(DateTimeFormatter.ofPattern("dd MMMM")),
                Side.text(row.findViewById(R.id.textDate)));
        // Time left is shown as hours and minutes, such as 3h 12min.
        assertTrue(Side.text(row.findViewById(R.id.textEstTime)).matches("\\d+h \\d+min"));
        String pickup = booking.get("pick_up_time").getAsString();
        // Pickup in minutes since midnight, plus 35. For example, 23:40 gives 1455, which shows as
        // 00:15 after the % 24 wrap.
        int dropoff = Integer.parseInt(pickup.substring(0, 2)) * 60 + Integer.parseInt(pickup.substring(3, 5)) + 35;
        assertEquals(String.format("est dropoff time: %02d:%02d", dropoff / 60 % 24, dropoff % 60), Side.text(row.findViewById(R.id.tvEst)));
        row.performClick();
        GotoDetailsActivity details = Side.next(listing, GotoDetailsActivity.class);
        assertEquals(booking.get("client_first_name").getAsString(), Side.text(details.findViewById(R.id.lead_passngr_name_text)));
        // The shown price is override_price when it is set, otherwise quote_price. Only the end of
        // the text is compared, so any prefix is allowed.
        String price = booking.get(booking.get("override_price").isJsonNull() ? "quote_price" : "override_price").getAsString();
        assertTrue(Side.text(details.findViewById(R.id.journey_price_amount_text)).endsWith(" " + price));

        details.findViewById(R.id.assign_bkng_text).performClick();
        // Assigning opens BookingConfirmationActivity and passes the booking key in the bookingkey
        // extra.
        Intent assign = shadowOf(details).getNextStartedActivity();
        assertEquals(BookingConfirmationActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(booking.get("key").getAsString(), assign.getStringExtra("bookingkey"));
    }

    @Test
    public void theTimeLeftToAPickupIsCountedFromTheClockOfItsZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The zone is pinned to GMT+01:00 and the pickup is written with +01:00, so the expected
        // gap is 150 minutes on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            JsonObject booking = openBooking();
            // Seconds are zeroed, so the pickup lies up to a minute less than 150 minutes ahead.
            String at = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00").format(new Date(System.currentTimeMillis() + 150 * 60000));
            booking.addProperty("pick_up_date_time", at + "+01:00");
            // The details screen is built directly from a data extra holding the booking JSON,
            // without going through the listing.
            GotoDetailsActivity details = Robolectric.buildActivity(GotoDetailsActivity.class,
                    new Intent().putExtra("data", booking.toString())).setup().get();
            String left = Side.text(details.findViewById(R.id.remain_time_text));
            // 2h 29mins if the minute turns while the screen opens.
            assertTrue(left, left.equals("in 2h 30mins") || left.equals("in 2h 29mins"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void nothingFoundShowsNoDataAndTheDailyLimitShowsTheServersMessage() throws Exception {
        String[] driver = Side.newDriver();
        MainActivity main = Side.main(driver[0], driver[1]);
        // The same date, time and location are submitted four times, and a date years ahead finds
        // no bookings.
        Intent edit = new Intent(main, AddGotoActivity.class).putExtra("date", "2031-01-02")
                .putExtra("time", "10:30").putExtra("location", "Gatwick North Terminal");
        // Each of the first three go-tos is accepted and opens a listing that shows no data and
        // hides the count.
        for (int i = 0; i < 3; i++) {
            AddGotoActivity add = Robolectric.buildActivity(AddGotoActivity.class, edit).setup().get();
            add.findViewById(R.id.tv_confirm).performClick();
            Backend.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
            GotoListingActiivty listing = Side.next(add, GotoListingActiivty.class);
            assertEquals(View.VISIBLE, listing.findViewById(R.id.tv_nodata).getVisibility());
            assertEquals(View.GONE, listing.findViewById(R.id.tv_count).getVisibility());
        }
        AddGotoActivity add = Robolectric.buildActivity(AddGotoActivity.class, edit).setup().get();
        add.findViewById(R.id.tv_confirm).performClick();
        // The fourth go-to hits the server's daily limit, shows that limit as a toast and starts
        // no screen.
        Backend.waitFor(() -> "You can add at most 3 go-to locations a day.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
