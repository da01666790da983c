/*
 * Checks the notification history opened from drawer row 13 and the news list from row 10, each a
 * separate activity built with Side.next. The default driver sees existing entries, while a new
 * driver's empty history shows the No News message. A news row opens a details screen that fills
 * its title and text.
 */
package ctlf.mediafirst.ro.side;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.NewsActivity;
import ctlf.mediafirst.ro.activity.NewsDetailsActivity;
import ctlf.mediafirst.ro.activity.NotificationListingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationsNewsTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void listsTheNotificationHistory() throws Exception {
        MainActivity main = Side.main();
        Side.drawer(main, 13);
        NotificationListingActivity screen = Side.next(main, NotificationListingActivity.class);
        RecyclerView list = screen.findViewById(R.id.rcly_news);
        // Once an adapter is set the list has text to search. The full list text is passed as the
        // failure message.
        Backend.waitFor(() -> list.getAdapter() != null);
        assertTrue(Side.text(list), Side.text(list).contains("News | Welcome to the driver app."));
    }

    @Test
    public void withNoNotificationsShowsTheEmptyMessage() throws Exception {
        String[] driver = Side.newDriver();
        MainActivity main = Side.main(driver[0], driver[1]);
        Side.drawer(main, 13);
        NotificationListingActivity screen = Side.next(main, NotificationListingActivity.class);
        // A new driver has no notifications, so the empty view must become visible and read No
        // News.
        Backend.waitFor(() -> screen.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE
                && Side.text(screen.findViewById(R.id.tv_nodata)).equals("No News"));
    }

    @Test
    public void listsTheNewsAndOpensAnItemsDetails() throws Exception {
        MainActivity main = Side.main();
        Side.drawer(main, 10);
        NewsActivity news = Side.next(main, NewsActivity.class);
        // Two rows are expected. The first is matched by prefix, so any trailing text on the row
        // is allowed.
        List<View> rows = Side.rows(news.findViewById(R.id.rcly_news), 2);
        assertTrue(Side.text(rows.get(0)), Side.text(rows.get(0)).startsWith("Holiday bonus | Every job completed on bank holidays earns a 10% bonus."));
        rows.get(1).performClick();
        NewsDetailsActivity details = Side.next(news, NewsDetailsActivity.class);
        // The title is waited for because the details fill in after the screen starts; the body is
        // checked only after that.
        Backend.waitFor(() -> Side.text(details.findViewById(R.id.tv_title)).equals("New airport pickup point"));
        assertEquals("From Monday, Heathrow T5 pickups use the short stay car park, level 4.", Side.text(details.findViewById(R.id.tv_details)));
    }
}
