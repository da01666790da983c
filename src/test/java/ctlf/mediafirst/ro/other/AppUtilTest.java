/*
 * Checks AppUtil's timestamp formatting for list rows and the connection log it keeps as JSON in
 * preferences. The date tests compare fixed inputs with expected strings, and change the default
 * zone only where the output depends on it. The log test reads the stored list with Gson, refills
 * it to its limit, adds one more entry and checks which entries remain.
 */
package ctlf.mediafirst.ro.other;

import android.app.Application;

import com.gallaria.userapp.bean.ConnectionLogData;
import com.gallaria.userapp.bean.ConnectionLogList;
import com.gallaria.userapp.retrofit.AppClient;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The shared date conversions of the news, notification and chat rows, and the connection log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilTest {

    @Test
    public void serverTimestampsGetTheRowFormatsWithTheirWallClockTime() {
        TimeZone zone = TimeZone.getDefault();
        // The device clock is pinned to GMT+01:00, so the UTC input 17:05 is expected as 06:05 PM.
        // The finally block restores the old zone so later assertions are not shifted.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            // A Z time is UTC, and the row shows it on the device's clock.
            assertEquals("Mar 04, 06:05 PM", AppUtil.INSTANCE.convertTDate("2021-03-04T17:05:09.000Z"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // convertTDate2 shows the wall-clock time written in the string and ignores the offset:
        // both +00:00 and -05:00 give 17:05.
        assertEquals("04-03-2021, 17:05", AppUtil.INSTANCE.convertTDate2("2021-03-04T17:05:09+00:00"));
        assertEquals("04-03-2021, 17:05", AppUtil.INSTANCE.convertTDate2("2021-03-04T17:05:09-05:00"));
        // formatTime turns a space-separated 24-hour time into 12-hour form, so 17:05 gives 05:05
        // PM.
        assertEquals("05:05 PM", AppUtilKt.formatTime("2021-03-04 17:05:09"));
    }

    @Test
    public void timestampsThatDoNotParseFallBackToTheDateOrComeBackAsGiven() {
        // An offset in place of Z, or a time without seconds, falls back to the date part alone in
        // dd-MM-yyyy form.
        assertEquals("04-03-2021", AppUtil.INSTANCE.convertTDate("2021-03-04T17:05:09+00:00"));
        assertEquals("04-03-2021", AppUtil.INSTANCE.convertTDate2("2021-03-04T17:05"));
        // Text with no date in it comes back unchanged.
        assertEquals("yesterday", AppUtil.INSTANCE.convertTDate("yesterday"));
        assertEquals("yesterday", AppUtil.INSTANCE.convertTDate2("yesterday"));
        assertEquals("2021-03-04T17:05:09", AppUtilKt.formatTime("2021-03-04T17:05:09"));
    }

    @Test
    public void theConnectionLogKeepsTheNewest501EntriesWithTheirTextIntact() {
        Application app = RuntimeEnvironment.getApplication();
        // The log entry's link is taken from BASE_URL, so BASE_URL is set to a known value before
        // logging.
        AppClient.Companion.setBASE_URL("https://www.driverhub.example/");
        AppUtil.INSTANCE.addConnectionToLog(app, "", "04-03-2021 17:05", "say \"no\"");
        ConnectionLogList log = new Gson().fromJson(PreferenceConnector.INSTANCE.readString(app, PreferenceConnector.connectionLog, ""), ConnectionLogList.class);
        assertEquals(1, log.getList().size());
        // Quotes inside the message survive the JSON round trip.
        assertEquals("say \"no\"", log.getList().get(0).getError());
        assertEquals("https://www.driverhub.example/", log.getList().get(0).getLink());

        ArrayList<ConnectionLogData> full = new ArrayList<>();
        // 501 entries with statuses 0 to 500 fill the log to its limit.
        for (int i = 0; i < 501; i++) {
            ConnectionLogData entry = new ConnectionLogData();
            entry.setStatus("" + i);
            full.add(entry);
        }
        log.setList(full);
        PreferenceConnector.INSTANCE.writeString(app, PreferenceConnector.connectionLog, new Gson().toJson(log));
        AppUtil.INSTANCE.addConnectionToLog(app, "200", "04-03-2021 17:06", "");
        List<ConnectionLogData> kept = new Gson().fromJson(PreferenceConnector.INSTANCE.readString(app, PreferenceConnector.connectionLog, ""), ConnectionLogList.class).getList();
        // Adding one more entry drops the oldest (status 0). Index 0 now holds status 1, and the
        // new entry sits last at index 500.
        assertEquals(501, kept.size());
        assertEquals("1", kept.get(0).getStatus());
        assertEquals("200", kept.get(500).getStatus());
    }
}
