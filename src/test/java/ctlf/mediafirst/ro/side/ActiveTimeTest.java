/*
 * Opens the active-time screen from drawer row 5 as the default driver and checks the first two
 * rows of daily totals. The day before today is shown as Yesterday, and an older day in dd.MM.yyyy
 * form.
 */
package ctlf.mediafirst.ro.side;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActiveTimeTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void showsTheDailyTotalsOfTheTimeLogs() throws Exception {
        MainActivity main = Side.main();
        Side.drawer(main, 5);
        List<View> rows = Side.rows(main.findViewById(R.id.recyl_active_time), 3);
        // 2 * 86400000L ms is two days. The date is formatted in the default zone from the current
        // clock, as the screen formats it.
        String twoDaysAgo = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        assertEquals("Yesterday | 7 hours 05 minutes", Side.text(rows.get(0)));
        assertEquals(twoDaysAgo + " | 5 hours 40 minutes", Side.text(rows.get(1)));
    }
}
