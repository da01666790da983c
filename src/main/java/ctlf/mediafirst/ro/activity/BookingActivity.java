/*
 * Shows a driver's bookings in five tabs (Incoming, Live, Get Booking, Completed and Cancelled),
 * all drawn into one shared ListView, with txtBookingDetails as the empty-list text. onClick
 * passes a tab label to setBottomMenu, which sets the title, starts that tab's loader and restyles
 * the bottom bar; Get Booking loads through setFilter, callBookingFilter and
 * getUnassignBookingData. Each tab loader sends a GET with the driver's apiKey header to a host
 * chosen by branch and Utility.DEV_MODE_STATUS. It parses the JSON into rows, sorts them in all
 * tabs but Get Booking, and installs a new adapter. A 403 status opens DriverStatusActivity with
 * the server message, and the static status field picks the first tab.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.gallaria.userapp.retrofit.ApiInterface;
import com.gallaria.userapp.retrofit.AppClient;
import com.github.ybq.android.spinkit.SpinKitView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.CancelBookingAdapter;
import ctlf.mediafirst.ro.adapter.CompleteBookingAdapter;
import ctlf.mediafirst.ro.adapter.GetBookingAdapter;
import ctlf.mediafirst.ro.adapter.GetBookingFilterAdapter;
import ctlf.mediafirst.ro.adapter.IncomingBookingAdapter;
import ctlf.mediafirst.ro.adapter.IncomingBookingDataAdapter;
import ctlf.mediafirst.ro.adapter.LiveBookingAdapter;
import ctlf.mediafirst.ro.model.Booking;
import ctlf.mediafirst.ro.model.GetBookingDataPojo;
import ctlf.mediafirst.ro.model.LiveExtrasData;
import ctlf.mediafirst.ro.model.bookingfilter.GetBookingFilterBean;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.retrofit.api_response.booking.BookingListDataResponse;
import ctlf.mediafirst.ro.service.LocationService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Registered as the click listener for the filter header and the five tab layouts, and as the
 * GetBookingFilterAdapter callback whose showDetail receives taps on a filter row. The loaders'
 * response callbacks change views directly, which relies on the networking library and the Rx
 * observeOn call delivering results on the main thread.
 */
public class BookingActivity extends AppCompatActivity implements View.OnClickListener, GetBookingFilterAdapter.OnClickItem {

    /**
     * Second title view. addTitleMargin shows it in place of mTitle on the Get Booking and Linked
     * screens, at the same time as it reveals the filter header.
     */
    TextView toolbar_title_booking;
    /**
     * Lists the four Get Booking filters from bookingFilterList inside the booking_filter
     * dropdown; a tap on a row reaches showDetail through the adapter callback.
     */
    RecyclerView recyl_booking_filter;
    /**
     * lay_status_filter is the tappable header that opens and closes the booking_filter dropdown.
     * addTitleMargin makes it visible only on Get Booking screens, so the dropdown cannot be
     * opened from the other tabs.
     */
    LinearLayout lay_status_filter, booking_filter;
    /**
     * tv_status_value shows the label of the chosen filter. setFilter writes the short form from
     * booking_type_text, at the same index as the selected row.
     */
    TextView tv_status_value, text_dialog;
    /**
     * The five layouts are the bottom tabs. setOnClick wires them to onClick, and the loading view
     * turns their clickability off and back on, so a second tab cannot be started while the loader
     * overlay is up.
     */
    LinearLayout bottom_menu, lay_incoming, lay_live, lay_get_booking, lay_completed, lay_cancelled;
    /**
     * Each tab icon has a plain drawable and a _sel drawable, and each label has a plain colour
     * and a highlight colour. setBottomMenu gives the active tab the selected pair and puts the
     * plain pair back on the others.
     */
    ImageView iv_incoming, iv_live, iv_get_booking, iv_completed, iv_cancelled;
    TextView tv_incoming, tv_live, tv_get_booking, tv_completed, tv_cancelled;

    /**
     * Adapters for the tabs. Each loader builds a new one around its list after a successful
     * response instead of updating an old one, so each field holds the adapter last installed for
     * that tab.
     */
    IncomingBookingAdapter adapter;
    LiveBookingAdapter adapterLiveBooking;
    CompleteBookingAdapter adaptercompleteBooking;
    CancelBookingAdapter adapterCancelBooking;

    /**
     * Public and static, so another screen can set it before starting this activity, and it
     * outlives any one instance. onCreate reads it once: "0" opens Incoming and is rewritten to
     * "1", "4" opens Completed and is rewritten to "0", "1" opens Live, and "3" opens Get Booking
     * on the Linked filter. Because of the rewrite, a launch from "0" followed by a plain relaunch
     * opens Live the second time. Any other value falls back to Utility.accpectLiveBooking.
     */
    public static String status = "";
    /**
     * The single list that all five tabs draw into. Every loader sets its adapter to null before
     * its request, so the previous tab's rows vanish while the new data loads.
     */
    ListView listView;

    /**
     * Adapter for the Retrofit-based incoming list built in incomingBookingList. It is kept apart
     * from the adapter field that incomingBooking fills.
     */
    IncomingBookingDataAdapter incomingBookingAdapter;
    /**
     * Per-tab row lists. The completed, live and cancelled lists are cleared when a 200 response
     * arrives, and the incoming list when its request starts, so rows do not pile up across
     * reloads. A failed response leaves old contents in the list, but the ListView adapter has
     * already been cleared.
     */
    ArrayList<Booking> arrayBookingsComplete = new ArrayList<>();
    ArrayList<Booking> arrayBookingsIncomeing = new ArrayList<>();

    /**
     * Filled by incomingBookingList with the ASAP bookings followed by the regular ones. It is
     * replaced as a whole on each 200 response rather than appended to.
     */
    ArrayList<ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.Booking> incomingBookingList = new ArrayList<>();
    ArrayList<Booking> arrayBookingsLive = new ArrayList<>();
    ArrayList<Booking> arrayBookingsCancel = new ArrayList<>();
    /**
     * Holds the parsed extras of the live booking being built. liveBooking assigns a new list for
     * every booking, so each Booking keeps its own extras and no two bookings share one list.
     */
    ArrayList<LiveExtrasData>liveBookingExtraDataList = new ArrayList<>();
    /**
     * Rows for the Get Booking tab. It is cleared at the start of each successful parse, so the
     * list shows only the latest filter's result.
     */
    public ArrayList<GetBookingDataPojo> unssigned_booking_list = new ArrayList<>();
    /**
     * Scratch Booking reused by the regular loop of incomingBooking and by liveBooking. Each
     * iteration assigns a new object before adding it, so later iterations do not alter entries
     * already in a list.
     */
    Booking booking;
    /**
     * Driver key sent as the apiKey header by every loader except getUnassignBookingData, which
     * reads its own key. onCreate fills it from driverapikey in MyPrefs and falls back to the
     * driver_api_key_new preference when that is blank.
     */
    String s_driver_api_key;
    Toolbar mToolbar;
    TextView mTitle;
    /**
     * Retrofit client, and the API interface created from it in onCreate. mApiInterface is used
     * only by incomingBookingList.
     */
    private Retrofit mAppClient = null;
    private ApiInterface mApiInterface = null;
    /**
     * The fields from key through mg_time are scratch values for the ASAP loop in incomingBooking.
     * Each one is set for every ASAP entry, either to the JSON value or to "" when the key is
     * missing or blank, so no value carries over from the previous entry.
     */
    String key = "";
    String id = "";
    String status_ = "";
    String car_name = "";
    String car_short_name = "";
    String car_description = "";
    String car_passengers = "";
    String car_luggage = "";
    String car_hand_luggage = "";
    String quote_price = "";
    String override_price = "";
    String flight_number = "";
    String flight_landing_time = "";
    String distance_unit = "";
    String estimated_time = "";
    String booking_date = "";
    String pick_up_address = "";
    String pick_up_lat = "";
    String pick_up_lng = "";
    String pick_up_post_code = "";
    String pick_up_date = "";
    String pick_up_time = "";
    String pick_up_date_time = "";
    String destination_address = "";
    String destination_post_code = "";
    String passengers_number = "";
    String notes = "";
    String client_first_name = "";
    String client_last_name = "";
    String client_phone = "";
    String client_email = "";
    String checkin_luggage = "";
    String hand_luggage = "";
    String mg_time = "";
    private ImageView go_back;
    long time = 0;
    /**
     * One-based index of a preselected filter row, with 0 meaning none. Only
     * setBookingFilterAdapter reads it; for example, 2 would mark booking_type[1], Linked, as
     * selected and put that label in the header.
     */
    int s_status = 0;
    /**
     * Holds one GetBookingFilterBean per booking_type entry, in the same order. setFilter replaces
     * every entry, so exactly one row is flagged as selected after each filter change.
     */
    ArrayList<GetBookingFilterBean> bookingFilterList = new ArrayList<>();
    /**
     * booking_type holds the long filter labels shown in the dropdown, and callBookingFilter
     * matches them word for word; booking_type_text holds the short header labels at the same
     * indexes. Both arrays must keep the same length and order, because setFilter indexes both
     * with one position and onCreate and setBottomMenu hard-code 0 for Today and 1 for Linked.
     */
    String[] booking_type = {"Today", "Linked", "Next 7 Days (+1 - +7d)", "Next 30 Days (+7 - +30d)"};
    String[] booking_type_text = {"Today", "Linked", "Next 7 Days", "Next 30 Days"};
    private TextView txtBookingDetails;
    /**
     * Branch name from MyPrefs, "UK" when unset. Each of the five GET loaders checks
     * contains("UK"), so any name containing those letters uses the UK hosts and every other name
     * uses the US hosts.
     */
    String bravchname;
    /**
     * True while the filter dropdown is closed. The header click flips it. Tab switches and filter
     * loads set it back to true when they hide the dropdown, so the next header tap opens the
     * dropdown.
     */
    boolean TabLayout = true;
    boolean OnClickItem=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // The Retrofit client is built before any view work, so mApiInterface already exists if
        // incomingBookingList is called. AppClient receives this activity as its context.
        mAppClient = new AppClient().getClient(this);
        mApiInterface = mAppClient.create(ApiInterface.class);
        Window w = getWindow();
        // FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
        // because the window paints the colour given to setStatusBarColor only under those flags.
        // setStatusBarColor exists only from Lollipop on, which is why the call sits behind the
        // version check.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.gray__));
        }
        LocationService.flagValue = 1;
        // Keeps the screen awake for as long as this window is visible, including while a list is
        // loading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's own title is turned off because the text is shown through the custom
        // mTitle and toolbar_title_booking views. The home arrow enabled below is handled by
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title_booking=mToolbar.findViewById(R.id.toolbar_title_booking);
        // mTitle starts with the Get Booking string resource. addTitleMargin replaces or hides it
        // as soon as a tab opens.
        mTitle.setText(getResources().getString(R.string.get_booking));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The preferences object is stored in the static AppsContants.sharedpreferences, so other
        // code reading that field sees the same MyPrefs store. The branch name read here later
        // decides which host every GET loader calls.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
        }

        // All views must be found before setOnClick and setBookingFilterAdapter run, because both
        // dereference them right away.
        lay_status_filter = findViewById(R.id.lay_status_filter);
        recyl_booking_filter = findViewById(R.id.recyl_booking_filter);
        booking_filter = findViewById(R.id.booking_filter);
        tv_status_value = findViewById(R.id.tv_status_value);
        bottom_menu = findViewById(R.id.bottom_menu);

        lay_incoming = findViewById(R.id.lay_incoming);
        lay_live = findViewById(R.id.lay_live);
        lay_get_booking = findViewById(R.id.lay_get_booking);
        lay_completed = findViewById(R.id.lay_completed);
        lay_cancelled = findViewById(R.id.lay_cancelled);

        iv_incoming = findViewById(R.id.iv_incoming);
        iv_live = findViewById(R.id.iv_live);
        iv_get_booking = findViewById(R.id.iv_get_booking);
        iv_completed = findViewById(R.id.iv_completed);
        iv_cancelled = findViewById(R.id.iv_cancelled);

        tv_incoming = findViewById(R.id.tv_incoming);
        tv_live = findViewById(R.id.tv_live);
        tv_get_booking = findViewById(R.id.tv_get_booking);
        tv_completed = findViewById(R.id.tv_completed);
        tv_cancelled = findViewById(R.id.tv_cancelled);
        listView = findViewById(R.id.listView);
        txtBookingDetails = findViewById(R.id.txtBookingDetails);


        // setBookingFilterAdapter has to run before any tab opens. The Get Booking paths call
        // setFilter, which calls notifyDataSetChanged on adapterGetBookingFilter, and that field
        // is assigned only inside setBookingFilterAdapter.
        setOnClick();
        setBookingFilterAdapter();

        System.out.println("STATUS-------"+status);

        // Incoming start. accpectLiveBooking records the label, so a later launch with an
        // unrecognised status reopens this tab through the else branch. status moves to "1", so
        // the next plain launch opens Live. The empty-list text is set but hidden; the loader
        // decides later whether to show it.
        if (status.equals("0")) {
            Utility.accpectLiveBooking = "Incoming";
            txtBookingDetails.setVisibility(View.GONE);
            txtBookingDetails.setText("CURRENTLY NO INCOMING BOOKINGS");
            arrayBookingsIncomeing.clear();
            status = "1";
            setBottomMenu("Incoming");
        } else if (status.equals("4")) {
            Utility.accpectLiveBooking = "Completed";
            txtBookingDetails.setVisibility(View.GONE);
            txtBookingDetails.setText("CURRENTLY NO COMPLETED BOOKINGS");
            arrayBookingsComplete.clear();
            completeBooking();
            status = "0";
            mTitle.setText(getResources().getString(R.string.completed));
            iv_incoming.setBackgroundResource(R.drawable.incoming);
            iv_live.setBackgroundResource(R.drawable.live);
            iv_get_booking.setBackgroundResource(R.drawable.get_booking);
            tv_completed.setText("Completed");
            tv_completed.setTextColor(getResources().getColor(R.color.color_text_completed));
            iv_completed.setBackgroundResource(R.drawable.completed_sel);
            iv_cancelled.setBackgroundResource(R.drawable.cancelled);
            tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_get_booking.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
            setBottomMenu("Completed");
        } else if (status.equals("1")) {
            Utility.accpectLiveBooking = "Live";
            txtBookingDetails.setVisibility(View.GONE);
            txtBookingDetails.setText("CURRENTLY NO LIVE BOOKINGS");
            arrayBookingsLive.clear();
            liveBooking();
            iv_incoming.setBackgroundResource(R.drawable.incoming);
            tv_live.setText("Live");
            tv_live.setTextColor(getResources().getColor(R.color.color_text_live));
            iv_live.setBackgroundResource(R.drawable.live_sel);
            iv_get_booking.setBackgroundResource(R.drawable.get_booking);
            iv_completed.setBackgroundResource(R.drawable.completed);
            iv_cancelled.setBackgroundResource(R.drawable.cancelled);
            tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_get_booking.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
            setBottomMenu("Live");
        } else if (status.equals("3")) {
            Utility.accpectLiveBooking = "Get Booking";
            txtBookingDetails.setVisibility(View.GONE);
            txtBookingDetails.setText("Currently There are no bookings");
            setFilter(1, "Linked");
            tv_status_value.setText(booking_type_text[1]);
            iv_incoming.setBackgroundResource(R.drawable.incoming);
            iv_live.setBackgroundResource(R.drawable.live);
            tv_get_booking.setText("Get Booking");
            tv_get_booking.setTextColor(getResources().getColor(R.color.color_text_getbooking));
            iv_get_booking.setBackgroundResource(R.drawable.get_booking_sel);
            iv_completed.setBackgroundResource(R.drawable.completed);
            iv_cancelled.setBackgroundResource(R.drawable.cancelled);
            tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
            tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
        } else {
            setBottomMenu(Utility.accpectLiveBooking);
        }
    }

    /**
     * Routes the filter header and all five tabs to onClick, which tells them apart by view id.
     */
    void setOnClick() {
        lay_status_filter.setOnClickListener(this);
        lay_incoming.setOnClickListener(this);
        lay_live.setOnClickListener(this);
        lay_get_booking.setOnClickListener(this);
        lay_completed.setOnClickListener(this);
        lay_cancelled.setOnClickListener(this);
    }

    /**
     * Called from showCustomLoadingView while a request runs, so neither a tab nor the filter
     * header can start a second load on top of the first. hideCustomLoadingView calls the matching
     * setOnClickItemOn.
     */
    void setOnClickItemOff()
    {
        lay_status_filter.setClickable(false);
        lay_incoming.setClickable(false);
        lay_live.setClickable(false);
        lay_get_booking.setClickable(false);
        lay_completed.setClickable(false);
        lay_cancelled.setClickable(false);
    }
    /**
     * Gives clicks back to the same six views. It is called from hideCustomLoadingView, and that
     * includes the call made in onResume.
     */
    void setOnClickItemOn()
    {
        lay_status_filter.setClickable(true);
        lay_incoming.setClickable(true);
        lay_live.setClickable(true);
        lay_get_booking.setClickable(true);
        lay_completed.setClickable(true);
        lay_cancelled.setClickable(true);
    }

    /**
     * Chooses which toolbar title is visible. "Get Booking" and "Linked" both show
     * toolbar_title_booking with the text Get Booking and reveal the filter header; any other
     * string is shown in mTitle and the header is hidden. For example, "Completed" shows Completed
     * in mTitle. "Get Booking Linked" from setBottomMenu falls into the default branch until
     * callBookingFilter calls this again with "Linked".
     */
    void addTitleMargin(String s) {
        switch (s) {
            case "Get Booking":
                mTitle.setVisibility(View.GONE);
                toolbar_title_booking.setVisibility(View.VISIBLE);
                toolbar_title_booking.setText(s);
                lay_status_filter.setVisibility(View.VISIBLE);
                break;
            case "Linked":
                mTitle.setVisibility(View.GONE);
                toolbar_title_booking.setVisibility(View.VISIBLE);
                toolbar_title_booking.setText("Get Booking");
                lay_status_filter.setVisibility(View.VISIBLE);
                break;
            default:
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(s);
                toolbar_title_booking.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Clears the shared AppsContants.Booking_Status_Value, starts MainActivity and finishes
        // this activity, so Back from there does not return here. Returning true tells the
        // framework the up press was handled.
        AppsContants.Booking_Status_Value = "";
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
        return true;
    }

    /**
     * Loads the Get Booking list for one filter. days selects the endpoint: 0 asks for today's
     * unassigned bookings, 555 is a marker that switches to the linked live list, and any other
     * number is sent as the days query value. Rows are rebuilt in unssigned_booking_list and shown
     * with a GetBookingAdapter, which is put in linked mode only for 555.
     */
    public void getUnassignBookingData(int days) {
        txtBookingDetails.setVisibility(View.GONE);
        showCustomLoadingView();
        try {
            String action_url;
            // The host depends on two switches. A branch name containing UK picks the UK pair and
            // any other name the US pair; Utility.DEV_MODE_STATUS then picks the development host
            // within the pair. The same four-way choice is written out again in every GET loader,
            // so a host change must be made in each of them.
            if (bravchname.contains("UK")) {
                if (Utility.DEV_MODE_STATUS) {
                    action_url = "https://dev.ridebook.example/";
                } else {
                    action_url = "https://www.ridebook.example/";
                }
            } else {
                if (Utility.DEV_MODE_STATUS) {
                    action_url = "https://devus1.ridebook.example/";
                } else {
                    action_url = "https://us1.ridebook.example/";
                }
            }
            System.out.println("SELECTED URL***** " + action_url);
            System.out.println("unssigned_booking----- " + action_url + "api/booking/list/unassigned");
            // This local key shadows the s_driver_api_key field. It comes only from the
            // driver_api_key_new preference, without the driverapikey value from MyPrefs that the
            // other loaders try first.
            String s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
            String unssigned_booking;
            // For example, days 7 yields api/booking/list/unassigned?days=7 on the chosen host,
            // while 555 never reaches the server as a number and selects the linked endpoint
            // instead.
            if (days == 0)
                unssigned_booking = action_url + "api/booking/list/unassigned";
            else if (days == 555)
                unssigned_booking = action_url + "api/booking/list/live?linked";
            else
                unssigned_booking = action_url + "api/booking/list/unassigned?days=" + days;
            System.out.println("unssigned_booking----- " + unssigned_booking);
            // Clears the old rows right away, so the previous filter's list is not shown while the
            // request runs.
            listView.setAdapter(null);

            // A GET with the apiKey header at medium priority. The response comes back as a
            // JSONObject on the listener below; views are changed there directly.
            AndroidNetworking.get(unssigned_booking).addHeaders("apiKey", s_driver_api_key).setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONArray result_json_array = null, result_json_array_asap = null;
                    System.out.println("7 DAYS BOOKING-----"+response);
                    // The loader is hidden, and the tabs made clickable, before any parsing. Every
                    // outcome below, including both exception branches, therefore ends with the
                    // overlay gone.
                    hideCustomLoadingView();
                    try {
                        // status is read as a string and compared with "200" and "403". A response
                        // without a status key throws and ends in the JSONException branch, which
                        // shows the no-record text.
                        String status = response.getString("status");
                        if (status.equals("200")) {
                            hideCustomLoadingView();
                            // A 200 response must contain both bookings and bookings_asap as
                            // arrays, or getJSONArray throws and the no-record text is shown. The
                            // rows are built from bookings alone.
                            result_json_array = response.getJSONArray("bookings");

                            String message = null;
                            // A message inside a 200 response is treated as a driver-status
                            // notice. Instead of showing rows, the code opens DriverStatusActivity
                            // with it, the same way it handles a 403.
                            if (response.has("message"))
                                message = response.getString("message");
                            result_json_array_asap = response.getJSONArray("bookings_asap");
                            System.out.println("result_json_array***** " + result_json_array.length());

                            // message == null is the test that matters here, since
                            // result_json_array cannot be null after a successful getJSONArray.
                            if (result_json_array != null && message == null) {
                                System.out.println("result_json_array***  222");
                                txtBookingDetails.setVisibility(View.GONE);
                                unssigned_booking_list.clear();
                                // Reset so the first row of this load always gets a date label,
                                // whatever the previous load ended on.
                                priviouseDate = "";
                                // Each booking starts from empty strings. Every top-level field is
                                // copied only when present, so a missing key leaves "" instead of
                                // failing the parse.
                                for (int i = 0; i < result_json_array.length(); i++) {

                                    String id = "", updated = "", key = "", booking_status = "", quote_price = "", override_price = "";
                                    String driver_price = "", distance_unit = "", booking_date = "", notes = "";
                                    String pick_up_time = "", pick_up_date = "", pick_up_date_time = "";

                                    String pick_up_address = "", pick_up_map_address = "", pick_up_lat = "", pick_up_lng = "", pick_up_post_code = "";
                                    String destination_address = "", destination_map_address = "", destination_lat = "", destination_lng = "", destination_post_code = "";

                                    String passengers_number = "", checkin_luggage = "", hand_luggage = "";
                                    String car_name = "", car_passengers = "", car_luggage = "", car_hand_luggage = "";

                                    String client_id = "", client_lastname = "", client_firstname = "", client_gender = "";
                                    String client_first_name = "", client_last_name = "", client_phone = "", client_email = "";

                                    String flight_number = "";
                                    String estimated_time = "";


                                    // getJSONObject(i) is fetched again for every key. A bookings
                                    // entry that is not an object throws on the first read and
                                    // abandons the whole list.
                                    if (result_json_array.getJSONObject(i).has("id")) {
                                        id = result_json_array.getJSONObject(i).getString("id");
                                        System.out.println("bookings***  id");
                                    }

                                    if (result_json_array.getJSONObject(i).has("updated")) {
                                        updated = result_json_array.getJSONObject(i).getString("updated");
                                        System.out.println("bookings***  update");
                                    }

                                    if (result_json_array.getJSONObject(i).has("key")) {
                                        key = result_json_array.getJSONObject(i).getString("key");
                                        System.out.println("bookings***  key");
                                    }

                                    if (result_json_array.getJSONObject(i).has("status")) {
                                        booking_status = result_json_array.getJSONObject(i).getString("status");
                                        System.out.println("bookings***  status");
                                    }

                                    if (result_json_array.getJSONObject(i).has("quote_price")) {
                                        quote_price = result_json_array.getJSONObject(i).getString("quote_price");
                                        System.out.println("bookings***  quote_price");
                                    }

                                    if (result_json_array.getJSONObject(i).has("override_price")) {
                                        override_price = result_json_array.getJSONObject(i).getString("override_price");
                                        System.out.println("bookings***  override_price");
                                    }

                                    if (result_json_array.getJSONObject(i).has("driver_price")) {
                                        driver_price = result_json_array.getJSONObject(i).getString("driver_price");
                                        System.out.println("bookings***  driver_price");
                                    }

                                    if (result_json_array.getJSONObject(i).has("distance_unit")) {
                                        distance_unit = result_json_array.getJSONObject(i).getString("distance_unit");
                                        System.out.println("bookings***  distance_unit");
                                    }

                                    if (result_json_array.getJSONObject(i).has("booking_date")) {
                                        booking_date = result_json_array.getJSONObject(i).getString("booking_date");
                                        System.out.println("bookings***  booking_date");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_time")) {
                                        pick_up_time = result_json_array.getJSONObject(i).getString("pick_up_time");
                                        System.out.println("bookings***  pick_up_time");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_date")) {
                                        pick_up_date = result_json_array.getJSONObject(i).getString("pick_up_date");
                                        System.out.println("bookings***  pick_up_date");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_date_time")) {
                                        pick_up_date_time = result_json_array.getJSONObject(i).getString("pick_up_date_time");
                                        System.out.println("bookings***  pick_up_date_time");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_address")) {
                                        pick_up_address = result_json_array.getJSONObject(i).getString("pick_up_address");
                                        System.out.println("pick_up_address**** " + pick_up_address);
                                        System.out.println("bookings***  pickup_address");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_map_address")) {
                                        pick_up_map_address = result_json_array.getJSONObject(i).getString("pick_up_map_address");
                                        System.out.println("bookings***  pick_up_map_address");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_lat")) {
                                        pick_up_lat = result_json_array.getJSONObject(i).getString("pick_up_lat");
                                        System.out.println("bookings***  pick_up_lat");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_lng")) {
                                        pick_up_lng = result_json_array.getJSONObject(i).getString("pick_up_lng");
                                        System.out.println("bookings***  pick_up_lng");
                                    }

                                    if (result_json_array.getJSONObject(i).has("pick_up_post_code")) {
                                        pick_up_post_code = result_json_array.getJSONObject(i).getString("pick_up_post_code");
                                        System.out.println("bookings***  pick_up_post_code");
                                    }

                                    if (result_json_array.getJSONObject(i).has("destination_address")) {
                                        destination_address = result_json_array.getJSONObject(i).getString("destination_address");
                                        System.out.println("bookings***  destination_address");
                                    }

                                    if (result_json_array.getJSONObject(i).has("destination_map_address")) {
                                        destination_map_address = result_json_array.getJSONObject(i).getString("destination_map_address");
                                        System.out.println("bookings***  destination_map_address");
                                    }

                                    if (result_json_array.getJSONObject(i).has("destination_lat")) {
                                        destination_lat = result_json_array.getJSONObject(i).getString("destination_lat");
                                        System.out.println("bookings***  destination_lat");
                                    }

                                    if (result_json_array.getJSONObject(i).has("destination_lng")) {
                                        destination_lng = result_json_array.getJSONObject(i).getString("destination_lng");
                                        System.out.println("bookings***  destination_lng");
                                    }

                                    if (result_json_array.getJSONObject(i).has("destination_post_code")) {
                                        destination_post_code = result_json_array.getJSONObject(i).getString("destination_post_code");
                                        System.out.println("bookings***  destination_post_code");
                                    }

                                    if (result_json_array.getJSONObject(i).has("passengers_number")) {
                                        passengers_number = result_json_array.getJSONObject(i).getString("passengers_number");
                                        System.out.println("bookings***  passenger_number");
                                    }

                                    if (result_json_array.getJSONObject(i).has("checkin_luggage")) {
                                        checkin_luggage = result_json_array.getJSONObject(i).getString("checkin_luggage");
                                        System.out.println("bookings***  checkin_language");
                                    }

                                    if (result_json_array.getJSONObject(i).has("hand_luggage")) {
                                        hand_luggage = result_json_array.getJSONObject(i).getString("hand_luggage");
                                        System.out.println("bookings***  hand_lauggae");
                                    }

                                    if (result_json_array.getJSONObject(i).has("notes")) {
                                        notes = result_json_array.getJSONObject(i).getString("notes");
                                        System.out.println("bookings***  notes");
                                    }

                                    if (result_json_array.getJSONObject(i).has("client_first_name")) {
                                        client_first_name = result_json_array.getJSONObject(i).getString("client_first_name");
                                        System.out.println("bookings***  client_first_name");
                                    }

                                    if (result_json_array.getJSONObject(i).has("client_last_name")) {
                                        client_last_name = result_json_array.getJSONObject(i).getString("client_last_name");
                                        System.out.println("bookings***  client_last_name");
                                    }

                                    if (result_json_array.getJSONObject(i).has("client_phone")) {
                                        client_phone = result_json_array.getJSONObject(i).getString("client_phone");
                                        System.out.println("bookings***  client_phone");
                                    }

                                    if (result_json_array.getJSONObject(i).has("client_email")) {
                                        client_email = result_json_array.getJSONObject(i).getString("client_email");
                                        System.out.println("bookings***  client_email");
                                    }

                                    if (result_json_array.getJSONObject(i).has("flight_number")) {
                                        flight_number = result_json_array.getJSONObject(i).getString("flight_number");
                                        System.out.println("bookings***  flight_number");
                                    }
                                    if (result_json_array.getJSONObject(i).has("estimated_time")) {
                                        estimated_time = result_json_array.getJSONObject(i).getString("estimated_time");
                                        System.out.println("bookings***  exstimatted_time");
                                    }

                                    // car_type is optional. When present, its name, passengers,
                                    // luggage and hand_luggage keys are required; if one is
                                    // missing the parse throws, the whole list is abandoned and
                                    // the no-record text is shown.
                                    if (result_json_array.getJSONObject(i).has("car_type")) {
                                        System.out.println("bookings***  cat_type");
                                        JSONObject job_info = result_json_array.getJSONObject(i).getJSONObject("car_type");
                                        System.out.println("linked_key***** " + job_info.getString("name"));
                                        car_name = job_info.getString("name");
                                        car_passengers = job_info.getString("passengers");
                                        car_luggage = job_info.getString("luggage");
                                        car_hand_luggage = job_info.getString("hand_luggage");
                                    }

                                    // client_user is optional. When present, id, firstname and
                                    // gender are required and lastname is optional, and a missing
                                    // required key abandons the whole list in the same way.
                                    if (result_json_array.getJSONObject(i).has("client_user")) {
                                        System.out.println("bookings***  client_user");
                                        JSONObject job_info = result_json_array.getJSONObject(i).getJSONObject("client_user");
                                        client_id = job_info.getString("id");
                                        client_firstname = job_info.getString("firstname");
                                        if (job_info.has("lastname"))
                                            client_lastname = job_info.getString("lastname");
                                        client_gender = job_info.getString("gender");
                                    }

                                    String linked_key = "";
                                    String linked_pickUpDate = "", linked_pickUpTime = "", linked_pickUpPostCode = "";
                                    String linked_destinationPostCode = "", linked_distance = "", linked_estimatedTime = "", linked_payment = "";
                                    String linked_passengersNumber = "", linked_handLuggage = "", linked_checkinLuggage = "";

                                    String linked_pick_up_address = "", linked_drop_off_address = "", linked_passenger_name = "";

                                    System.out.println("bookings***** " + result_json_array.getJSONObject(i).has("linked_booking") + " 555");
                                    // linked_booking carries the second leg of a linked pair. When
                                    // it is present, key, pickUpDate, pickUpTime, pickUpPostCode,
                                    // destinationPostCode, distance, estimatedTime,
                                    // passengersNumber and handLuggage are required. payment,
                                    // checkinLuggage, pick_up_address, drop_off_address and
                                    // passenger_name are optional and default to "".
                                    if (result_json_array.getJSONObject(i).has("linked_booking")) {
                                        System.out.println("bookings***  linked_booking");
                                        JSONObject job_info = result_json_array.getJSONObject(i).getJSONObject("linked_booking");
                                        linked_key = job_info.getString("key");
                                        linked_pickUpDate = job_info.getString("pickUpDate");
                                        linked_pickUpTime = job_info.getString("pickUpTime");
                                        linked_pickUpPostCode = job_info.getString("pickUpPostCode");
                                        linked_destinationPostCode = job_info.getString("destinationPostCode");
                                        linked_distance = job_info.getString("distance");
                                        linked_estimatedTime = job_info.getString("estimatedTime");
                                        if (job_info.has("payment"))
                                            linked_payment = job_info.getString("payment");
                                        linked_passengersNumber = job_info.getString("passengersNumber");
                                        linked_handLuggage = job_info.getString("handLuggage");
                                        if (job_info.has("checkinLuggage"))
                                            linked_checkinLuggage = job_info.getString("checkinLuggage");
                                        if (job_info.has("pick_up_address"))
                                            linked_pick_up_address = job_info.getString("pick_up_address");
                                        if (job_info.has("drop_off_address"))
                                            linked_drop_off_address = job_info.getString("drop_off_address");
                                        if (job_info.has("passenger_name"))
                                            linked_passenger_name = job_info.getString("passenger_name");
                                        System.out.println("linked_booking bookings****  " + linked_key + " " + linked_pickUpDate + " " + linked_pickUpTime + " " + linked_pickUpPostCode + " " + linked_destinationPostCode + " " + linked_distance + " " + linked_estimatedTime + " " + linked_payment + " " + linked_passengersNumber + " " + linked_handLuggage + linked_checkinLuggage);
                                        System.out.println("linked_booking bookings**** " + linked_pick_up_address + " " + linked_drop_off_address + " " + linked_passenger_name);
                                    }

                                    System.out.println("bookings**** " + destination_post_code + " destination");

                                    // A new object per row, so each list entry stands alone. The
                                    // linked leg's addresses and passenger name go into public
                                    // fields, and everything else goes through setters.
                                    getBookingDataPojo = new GetBookingDataPojo();
                                    getBookingDataPojo.pick_up_addresslink = linked_pick_up_address;
                                    getBookingDataPojo.drop_off_addresslink = linked_drop_off_address;
                                    getBookingDataPojo.passenger_namelinked = linked_passenger_name;

                                    getBookingDataPojo.setId(id);
                                    getBookingDataPojo.setUpdated(updated);
                                    getBookingDataPojo.setKey(key);
                                    getBookingDataPojo.setStatus_(booking_status);
                                    getBookingDataPojo.setQuote_price(quote_price);
                                    getBookingDataPojo.setOverride_price(override_price);
                                    getBookingDataPojo.setDriver_price(driver_price);
                                    getBookingDataPojo.setDistance_unit(distance_unit);
                                    getBookingDataPojo.setBooking_date(booking_date);
                                    getBookingDataPojo.setPick_up_time(pick_up_time);
                                    getBookingDataPojo.setPick_up_date(pick_up_date);
                                    getBookingDataPojo.setPick_up_date_time(pick_up_date_time);
                                    getBookingDataPojo.setPick_up_address(pick_up_address);
                                    getBookingDataPojo.setPick_up_map_address(pick_up_map_address);
                                    getBookingDataPojo.setPick_up_lat(pick_up_lat);
                                    getBookingDataPojo.setPick_up_lng(pick_up_lng);
                                    getBookingDataPojo.setPick_up_post_code(pick_up_post_code);
                                    getBookingDataPojo.setDestination_address(destination_address);
                                    getBookingDataPojo.setDestination_lng(destination_lng);
                                    getBookingDataPojo.setDestination_post_code(destination_post_code);
                                    getBookingDataPojo.setPassengers_number(passengers_number);
                                    getBookingDataPojo.setCheckin_luggage(checkin_luggage);
                                    getBookingDataPojo.setHand_luggage(hand_luggage);
                                    getBookingDataPojo.setNotes(notes);
                                    getBookingDataPojo.setClient_first_name(client_first_name);
                                    getBookingDataPojo.setClient_last_name(client_last_name);
                                    getBookingDataPojo.setClient_phone(client_phone);
                                    getBookingDataPojo.setClient_email(client_email);
                                    getBookingDataPojo.setCar_name(car_name);
                                    getBookingDataPojo.setCar_passengers(car_passengers);
                                    getBookingDataPojo.setCar_luggage(car_luggage);
                                    getBookingDataPojo.setCar_hand_luggage(car_hand_luggage);
                                    getBookingDataPojo.setClient_id(client_id);
                                    getBookingDataPojo.setClient_firstname(client_firstname);
                                    getBookingDataPojo.setClient_lastname(client_lastname);
                                    getBookingDataPojo.setClient_gender(client_gender);
                                    getBookingDataPojo.setFlight_number(flight_number);
                                    // The linked leg is stored through the setters without
                                    // underscores (setPickUpDate, setDistance and so on), next to
                                    // the underscore-named setters that hold the main booking's
                                    // values.
                                    getBookingDataPojo.setLinked_key(linked_key);
                                    getBookingDataPojo.setPickUpDate(linked_pickUpDate);
                                    getBookingDataPojo.setPickUpTime(linked_pickUpTime);
                                    getBookingDataPojo.setPickUpPostCode(linked_pickUpPostCode);
                                    getBookingDataPojo.setDestinationPostCode(linked_destinationPostCode);
                                    getBookingDataPojo.setDistance(linked_distance);
                                    getBookingDataPojo.setEstimatedTime(linked_estimatedTime);
                                    getBookingDataPojo.setPayment(linked_payment);
                                    getBookingDataPojo.setPassengersNumber(linked_passengersNumber);
                                    getBookingDataPojo.setHandLuggage(linked_handLuggage);
                                    getBookingDataPojo.setCheckinLuggage(linked_checkinLuggage);


                                    getBookingDataPojo.setEstimated_time(estimated_time);

                                    // Groups rows by pickup day. A row gets a label only when its
                                    // yyyy-MM-dd part differs from the previous row's; the label
                                    // is a two-digit day plus the full month name in the default
                                    // locale, and other rows get "". Rows keep server order, so
                                    // days A, A, B, A give label, empty, label, label. A missing
                                    // pick_up_date_time gives an empty day that fails to parse, so
                                    // that row gets "" and priviouseDate stays unchanged.
                                    String ymdDate= pick_up_date_time.split("T")[0];
                                    if (priviouseDate.equalsIgnoreCase("")|| !ymdDate.equalsIgnoreCase(priviouseDate)) {
                                        try {
                                            String[] result_pickup = pick_up_date_time.split("T");
                                            String pickup_date = result_pickup[0];
                                            System.out.println("pickup_date**** " + pickup_date);

                                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                                            Date dt1 = format1.parse(pickup_date);
                                            SimpleDateFormat format2 = new SimpleDateFormat("dd MMMM");
                                            String finalDay = format2.format(dt1);
                                            System.out.println("appdev------pickup_date**** " + finalDay);
                                            priviouseDate = result_pickup[0];
                                            getBookingDataPojo.setPick_up_dateddmm(finalDay);
                                        } catch (Exception e) {
                                            getBookingDataPojo.setPick_up_dateddmm("");
                                            e.printStackTrace();
                                            System.out.println("appdev------" + e);
                                        }
                                    }else{
                                        getBookingDataPojo.setPick_up_dateddmm("");
                                    }
                                    // Added whether or not the date label could be formatted; only
                                    // an exception elsewhere in the row stops it from being
                                    // listed.
                                    unssigned_booking_list.add(getBookingDataPojo);
                                }
                                GetBookingAdapter adapter;
                                if (unssigned_booking_list.size() > 0) {
                                   // 555 is the linked filter, and the adapter is told so through
                                   // its third argument. Every other filter passes an empty mode
                                   // string.
                                   if (days == 555) {
                                       adapter = new GetBookingAdapter(unssigned_booking_list, BookingActivity.this, "linked");
                                   } else {
                                        adapter = new GetBookingAdapter(unssigned_booking_list, BookingActivity.this, "");
                                    }
                                    listView.setVisibility(View.VISIBLE);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    txtBookingDetails.setVisibility(View.GONE);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    txtBookingDetails.setVisibility(View.VISIBLE);
                                    txtBookingDetails.setText(getResources().getString(R.string.no_record_booking));
                                }
                            } else {
                                // Reached when a 200 response carried a message, so no rows are
                                // parsed or shown and the status screen opens instead.
                                String message_ = response.getString("message");
                                Intent intent = new Intent(BookingActivity.this, DriverStatusActivity.class);
                                intent.putExtra("message", message_);
                                BookingActivity.this.startActivity(intent);
                            }
                        } else if (status.equals("403")) {
                            String message_ = response.getString("message");
                            Intent intent = new Intent(BookingActivity.this, DriverStatusActivity.class);
                            intent.putExtra("message", message_);
                            BookingActivity.this.startActivity(intent);
                        } else {
                            // Any other status shows the server message as a toast. The list stays
                            // empty because its adapter was cleared before the request.
                            String message_ = response.getString("message");
                            Toast.makeText(BookingActivity.this, message_, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("result_json_array*** " + e.getMessage() + " error_1111");
                        System.out.println("unssigned_booking**** " +e.getMessage() + " 1error");
                        listView.setVisibility(View.GONE);
                        txtBookingDetails.setVisibility(View.VISIBLE);
                        txtBookingDetails.setText(getResources().getString(R.string.no_record_booking));
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("result_json_array*** " + e.getMessage() + " error_2222");
                        listView.setVisibility(View.GONE);
                        txtBookingDetails.setVisibility(View.VISIBLE);
                        txtBookingDetails.setText(getResources().getString(R.string.no_record_booking));
                    }
                }

                @Override
                public void onError(ANError error) {
                    hideCustomLoadingView();
                    listView.setVisibility(View.GONE);
                    txtBookingDetails.setVisibility(View.VISIBLE);
                    txtBookingDetails.setText(getResources().getString(R.string.no_record_booking));
                }
            });
        } catch (Exception e) {
            System.out.println("get_booking_**** " + e.getMessage());
            listView.setVisibility(View.GONE);
            txtBookingDetails.setVisibility(View.VISIBLE);
            txtBookingDetails.setText(getResources().getString(R.string.no_record_booking));
        }


    }

    /**
     * Loads incoming bookings through the Retrofit interface instead of a raw GET. The call runs
     * on a new thread and its result is observed on the main thread, so onNext may change views.
     * It shows no loading view and does not touch arrayBookingsIncomeing.
     */
    private void incomingBookingList() {

        mApiInterface.getIncomingBooking(s_driver_api_key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BookingListDataResponse>() {
                    @Override
                    public void onNext(BookingListDataResponse incomingBookingListResponse) {
                        if (incomingBookingListResponse.getStatus() == 200) {
                            // The regular bookings are appended to the ASAP list returned by the
                            // response, so ASAP entries come first and each group keeps the
                            // server's order. That same list object becomes incomingBookingList.
                            ArrayList<ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.Booking> bookingsAsapNew = incomingBookingListResponse.getBookingsAsap();
                            ArrayList<ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.Booking> bookingsNew = incomingBookingListResponse.getBookings();
                            System.out.println("INCOMING LIST 1--------"+incomingBookingListResponse.getBookings().size());
                            System.out.println("INCOMING LIST 2--------"+incomingBookingListResponse.getBookingsAsap().size());
                            System.out.println("INCOMING LIST 3--------"+bookingsAsapNew.size());
                            System.out.println("INCOMING LIST 4--------"+bookingsNew.size());
                            bookingsAsapNew.addAll(bookingsNew);
                            System.out.println("INCOMING LIST 5--------"+bookingsAsapNew.size());
                            incomingBookingList = bookingsAsapNew;
                            System.out.println("INCOMING LIST--------"+incomingBookingListResponse.getBookingsAsap().size());
                            // A new adapter over the combined list is installed on every 200
                            // response. An empty result hides the list and shows the incoming
                            // no-record text.
                            incomingBookingAdapter = new IncomingBookingDataAdapter(incomingBookingList, BookingActivity.this);
                            listView.setAdapter(incomingBookingAdapter);
                            if (incomingBookingList.size() == 0) {
                                listView.setVisibility(View.GONE);
                                txtBookingDetails.setVisibility(View.VISIBLE);
                                txtBookingDetails.setText(getResources().getString(R.string.no_record_incoming));
                            }
                            else {
                                listView.setVisibility(View.VISIBLE);
                                txtBookingDetails.setVisibility(View.GONE);
                            }
                        }
                        else if (incomingBookingListResponse.getStatus() == 403) {
                            Intent intent = new Intent(BookingActivity.this, DriverStatusActivity.class);
                            intent.putExtra("message", incomingBookingListResponse.getMessage());
                            BookingActivity.this.startActivity(intent);
                        } else {
                            Toast.makeText(BookingActivity.this, incomingBookingListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Builds the Incoming tab from api/booking/list/incoming. ASAP bookings are parsed first and
     * added without a time check. Regular bookings follow and are kept only when their pickup is
     * not in the past. The combined list is sorted by booking date, latest first, and shown with
     * an IncomingBookingAdapter.
     */
    private void incomingBooking() {

        // Old rows and the previous result are dropped before the request, so a failed load leaves
        // an empty screen rather than stale data.
        listView.setAdapter(null);
        arrayBookingsIncomeing.clear();
        showCustomLoadingView();
        System.out.println("DEV_STATUS***** "+Utility.DEV_MODE_STATUS);

        String action_url;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://dev.ridebook.example/";
            } else {
                action_url = "https://www.ridebook.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://devus1.ridebook.example/";
            } else {
                action_url = "https://us1.ridebook.example/";
            }
        }

        System.out.println("BRANCH NAME**** "+bravchname);
        System.out.println("DEV_UK_URL**** "+action_url+ "api/booking/list/incoming");

        AndroidNetworking.get(action_url + "api/booking/list/incoming").addHeaders("apiKey", s_driver_api_key).setTag("profileinformation").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                hideCustomLoadingView();
                System.out.println("incooming_response**** " + response);
                try {
                    String status = response.getString("status");
                    if (status.equals("200")) {
                        // Both arrays are fetched with getString, which returns their JSON text,
                        // and then parsed again into JSONArray objects. Both keys must exist, or
                        // the outer catch shows the Network Error! toast.
                        String dev_bookings = response.getString("bookings");
                        String asap_bookings = response.getString("bookings_asap");

                        JSONArray result_json_array_asap;
                        JSONArray result_json_array = new JSONArray(dev_bookings);
                        result_json_array_asap = new JSONArray(asap_bookings);

                        System.out.println("dev_bookings_data*** " + dev_bookings);
                        System.out.println("asap_bookings*** " + asap_bookings);
                        System.out.println("incomming_booking_data*** " + result_json_array.length());

                            //--------------- For ASAP bookings ---------------------//

                            try {

                                // The ASAP section runs inside its own try. With an empty ASAP
                                // array, the getJSONObject(0) read below throws and the catch
                                // moves straight on to the regular bookings; the same happens when
                                // the first ASAP entry has no key.
                                int asap_count = result_json_array_asap.length();
                                System.out.println("asap_count***** " + result_json_array_asap);
                                System.out.println("asap_count***** " + result_json_array_asap.length());
                                System.out.println("asap_count***** " + result_json_array_asap.getJSONObject(0).getString("key"));
                                if(asap_count > 0) {
                                    for (int i = 0; i < result_json_array_asap.length(); i++) {

                                        System.out.println("bookings_asapArray**** " + i);
                                        System.out.println("asap_count ONE***** " + result_json_array.length());

                                        JSONObject asap_object = result_json_array_asap.getJSONObject(i);
                                        System.out.println("asap_count_-_-_-***** " + result_json_array_asap.getJSONObject(i));

                                        // Each ASAP field is copied into its activity field, or
                                        // set to "" when missing or blank according to
                                        // Utility.isStringNullOrBlank. Values from the previous
                                        // entry therefore never carry over.
                                        if (asap_object.has("key")) {

                                            if (Utility.isStringNullOrBlank(asap_object.getString("key"))) {
                                                key = "";
                                            } else {

                                                key = asap_object.getString("key");
                                                System.out.println("arrayBookingsIncomeing asap_count_-_-_-***** " + key);
                                            }
                                        } else {

                                            key = "";
                                        }

                                        if (asap_object.has("id")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("id"))) {
                                                id = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "2");
                                                id = asap_object.getString("id");
                                            }
                                        } else {
                                            id = "";
                                        }

                                        if (asap_object.has("status")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("status"))) {
                                                status_ = "";
                                            } else {
                                                status_ = asap_object.getString("status");
                                                System.out.println("asap_count_-_-_-***** " + "status_3" + status_);
                                            }
                                        } else {
                                            status_ = "";
                                        }

                                        if (asap_object.has("quote_price")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("quote_price"))) {
                                                quote_price = "";
                                            } else {
                                                quote_price = asap_object.getString("quote_price");
                                                System.out.println("asap_count_-_-_-***** " + "4");
                                            }
                                        } else {
                                            quote_price = "";
                                        }

                                        if (asap_object.has("override_price")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("override_price"))) {
                                                override_price = "";
                                            } else {
                                                override_price = asap_object.getString("override_price");
                                                System.out.println("asap_count_-_-_-***** " + "5");
                                            }
                                        } else {
                                            override_price = "";
                                        }

                                        if (asap_object.has("flight_number")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("flight_number"))) {
                                                flight_number = "";
                                            } else {
                                                flight_number = asap_object.getString("flight_number");
                                                System.out.println("asap_count_-_-_-***** " + "6");
                                            }
                                        } else {
                                            flight_number = "";
                                        }

                                        if (asap_object.has("flight_landing_time")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("flight_landing_time"))) {
                                                flight_landing_time = "";
                                            } else {
                                                flight_landing_time = asap_object.getString("flight_landing_time");
                                                System.out.println("asap_count_-_-_-***** " + "7");
                                            }
                                        } else {
                                            flight_landing_time = "";
                                        }

                                        if (asap_object.has("distance_unit")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("distance_unit"))) {
                                                distance_unit = "";
                                            } else {
                                                distance_unit = asap_object.getString("distance_unit");
                                                System.out.println("asap_count_-_-_-***** " + "8");
                                            }
                                        } else {
                                            distance_unit = "";
                                        }

                                        if (asap_object.has("estimated_time")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("estimated_time"))) {
                                                estimated_time = "";
                                            } else {
                                                estimated_time = asap_object.getString("estimated_time");
                                                System.out.println("asap_count_-_-_-***** " + "9");
                                            }
                                        } else {
                                            estimated_time = "";
                                        }

                                        if (asap_object.has("booking_date")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("booking_date"))) {
                                                booking_date = "";
                                            } else {
                                                booking_date = asap_object.getString("booking_date");
                                                System.out.println("asap_count_-_-_-***** " + "10");
                                            }
                                        } else {
                                            booking_date = "";
                                        }

                                        if (asap_object.has("pick_up_address")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("pick_up_address"))) {
                                                pick_up_address = "";
                                            } else {
                                                pick_up_address = asap_object.getString("pick_up_address");
                                                System.out.println("asap_count_-_-_-***** " + "11");
                                            }
                                        } else {
                                            pick_up_address = "";
                                        }

                                        if (asap_object.has("pick_up_lat")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("pick_up_lat"))) {
                                                pick_up_lat = "";
                                            } else {
                                                pick_up_lat = asap_object.getString("pick_up_lat");
                                                System.out.println("asap_count_-_-_-***** " + "12");
                                            }
                                        } else {
                                            pick_up_lat = "";
                                        }

                                        if (asap_object.has("pick_up_lng")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("pick_up_lng"))) {
                                                pick_up_lng = "";
                                            } else {
                                                pick_up_lng = asap_object.getString("pick_up_lng");
                                                System.out.println("asap_count_-_-_-***** " + "13");
                                            }
                                        } else {
                                            pick_up_lng = "";
                                        }

                                        if (asap_object.has("pick_up_post_code")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("pick_up_post_code"))) {
                                                pick_up_post_code = "";
                                            } else {
                                                pick_up_post_code = asap_object.getString("pick_up_post_code");
                                                System.out.println("asap_count_-_-_-***** " + "14");
                                            }
                                        } else {
                                            pick_up_post_code = "";
                                        }


                                        if (asap_object.has("pick_up_date")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("pick_up_date"))) {
                                                pick_up_date = "";
                                            } else {
                                                pick_up_date = asap_object.getString("pick_up_date");
                                                System.out.println("asap_count_-_-_-***** " + "15");
                                            }
                                        } else {
                                            pick_up_date = "";
                                        }

                                        if (asap_object.has("pick_up_time")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("pick_up_time"))) {
                                                pick_up_time = "";
                                            } else {
                                                pick_up_time = asap_object.getString("pick_up_time");
                                                System.out.println("asap_count_-_-_-***** " + "16");
                                            }
                                        } else {
                                            pick_up_time = "";
                                        }

                                        if (asap_object.has("pick_up_date_time")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("pick_up_date_time"))) {
                                                pick_up_date_time = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "17");
                                                pick_up_date_time = asap_object.getString("pick_up_date_time");
                                            }
                                        } else {
                                            pick_up_date_time = "";
                                        }

                                        if (asap_object.has("destination_address")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("destination_address"))) {
                                                destination_address = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "18");
                                                destination_address = asap_object.getString("destination_address");
                                            }
                                        } else {
                                            destination_address = "";
                                        }

                                        if (asap_object.has("destination_post_code")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("destination_post_code"))) {
                                                destination_post_code = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "19");
                                                destination_post_code = asap_object.getString("destination_post_code");
                                            }
                                        } else {
                                            destination_post_code = "";
                                        }

                                        if (asap_object.has("passengers_number")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("passengers_number"))) {
                                                passengers_number = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "20");
                                                passengers_number = asap_object.getString("passengers_number");
                                            }
                                        } else {
                                            passengers_number = "";
                                        }

                                        if (asap_object.has("notes")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("notes"))) {
                                                notes = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "21");
                                                notes = asap_object.getString("notes");
                                            }
                                        } else {
                                            notes = "";
                                        }

                                        if (asap_object.has("client_first_name")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("client_first_name"))) {
                                                client_first_name = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "22");
                                                client_first_name = asap_object.getString("client_first_name");
                                            }
                                        } else {
                                            client_first_name = "";
                                        }

                                        if (asap_object.has("client_last_name")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("client_last_name"))) {
                                                client_last_name = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "23");
                                                client_last_name = asap_object.getString("client_last_name");
                                            }
                                        } else {
                                            client_last_name = "";
                                        }

                                        if (asap_object.has("client_phone")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("client_phone"))) {
                                                client_phone = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "24");
                                                client_phone = asap_object.getString("client_phone");
                                            }
                                        } else {
                                            client_phone = "";
                                        }

                                        if (asap_object.has("client_email")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("client_email"))) {
                                                client_email = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "25");
                                                client_email = asap_object.getString("client_email");
                                            }
                                        } else {
                                            client_email = "";
                                        }

                                        if (asap_object.has("checkin_luggage")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("checkin_luggage"))) {
                                                checkin_luggage = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "26");
                                                checkin_luggage = asap_object.getString("checkin_luggage");
                                            }
                                        } else {
                                            checkin_luggage = "";
                                        }

                                        if (asap_object.has("hand_luggage")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("hand_luggage"))) {
                                                hand_luggage = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "27");
                                                hand_luggage = asap_object.getString("hand_luggage");
                                            }
                                        } else {
                                            hand_luggage = "";
                                        }

                                        if (asap_object.has("mg_time")) {
                                            if (Utility.isStringNullOrBlank(asap_object.getString("mg_time"))) {
                                                mg_time = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** " + "27");
                                                mg_time = asap_object.getString("mg_time");
                                            }
                                        } else {
                                            mg_time = "";
                                        }

                                        // car_type is required for ASAP entries, with name,
                                        // short_name, description, passengers, luggage and
                                        // hand_luggage all present. A missing one throws into the
                                        // catch below, which ends the ASAP section but keeps the
                                        // entries already added.
                                        JSONObject job_info = result_json_array_asap.getJSONObject(i).getJSONObject("car_type");

                                        if (Utility.isStringNullOrBlank(result_json_array_asap.getJSONObject(i).getJSONObject("car_type").getString("name"))) {
                                            car_name = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** " + "28");
                                            car_name = job_info.getString("name");
                                        }

                                        if (Utility.isStringNullOrBlank(result_json_array_asap.getJSONObject(i).getJSONObject("car_type").getString("short_name"))) {
                                            car_short_name = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** " + "29");
                                            car_short_name = job_info.getString("short_name");
                                        }

                                        if (Utility.isStringNullOrBlank(result_json_array_asap.getJSONObject(i).getJSONObject("car_type").getString("description"))) {
                                            car_description = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** " + "30");
                                            car_description = job_info.getString("description");
                                        }

                                        if (Utility.isStringNullOrBlank(result_json_array_asap.getJSONObject(i).getJSONObject("car_type").getString("passengers"))) {
                                            car_passengers = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** " + "31");
                                            car_passengers = job_info.getString("passengers");
                                        }


                                        if (Utility.isStringNullOrBlank(result_json_array_asap.getJSONObject(i).getJSONObject("car_type").getString("luggage"))) {
                                            car_luggage = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** " + "32");
                                            car_luggage = job_info.getString("luggage");
                                        }

                                        if (Utility.isStringNullOrBlank(result_json_array_asap.getJSONObject(i).getJSONObject("car_type").getString("hand_luggage"))) {
                                            car_hand_luggage = "";
                                        } else {
                                            car_hand_luggage = job_info.getString("hand_luggage");
                                            System.out.println("asap_count_-_-_-***** " + "hand_luggage " + car_hand_luggage);
                                        }


                                        // The displayed price prefers override_price to
                                        // quote_price. A quote of 40 with no override gives 40, a
                                        // quote of 40 with an override of 45 gives 45, and if both
                                        // are blank the price is an empty string.
                                        String quote_pice_count = "";

                                        if (Utility.isStringNullOrBlank(quote_price)) {

                                        } else {
                                            quote_pice_count = quote_price;
                                        }

                                        if (Utility.isStringNullOrBlank(override_price)) {

                                        } else {
                                            quote_pice_count = override_price;
                                        }


                                        // The pickup time is cut from pick_up_date_time: take the
                                        // part after T, drop anything from a plus sign on, and
                                        // keep hours and minutes. A value ending in
                                        // T14:30:00+01:00 gives 14:30. A value without T makes the
                                        // read of result_pickup[1] throw, which ends the ASAP
                                        // section.
                                        String pick_up_date_count = pick_up_date_time;
                                        String[] result_pickup = pick_up_date_count.split("T");
                                        String pickup_date = result_pickup[0];
                                        System.out.println("pickup_date**** " + pickup_date);

                                        String pickup_time = result_pickup[1];
                                        String[] result_pickup_time =
                                                pickup_time.split("\\+")[0].split(":");
                                        pickup_time = result_pickup_time[0] + ":" + result_pickup_time[1];

                                        // ASAP rows are built with setters. The position is the
                                        // entry's index in the ASAP array, the key is stored as
                                        // both key and status key, and the booking date keeps the
                                        // full pick_up_date_time text that the later sort
                                        // compares.
                                        Booking booking = new Booking();
                                        booking.setPosition(i + "");
                                        booking.setKey(key);
                                        booking.setStatusKey(key);
                                        booking.setIncomingStatus(status_);
                                        booking.setStatus(status_);
                                        booking.setQuote_price(quote_pice_count);
                                        booking.setOverride_price(override_price);

                                        try {
                                            booking.setMg_time(mg_time);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        booking.setFlightNumber(flight_number);
                                        booking.setFlightTime(flight_landing_time);
                                        booking.setDistanceUnit(distance_unit);
                                        booking.setEstimatedTime(estimated_time);
                                        booking.setBookingDate(pick_up_date_count);
                                        booking.setSourceAddress(pick_up_address);
                                        booking.setPickupLat(pick_up_lat);
                                        booking.setPickupLng(pick_up_lng);
                                        booking.setPickupPostCode(pick_up_post_code);
                                        booking.setPickupTime(pickup_time);
                                        booking.setDestinationAddress(destination_address);
                                        booking.setDestPostCode(destination_post_code);
                                        booking.setPassengers(passengers_number);
                                        booking.setNotes(notes);
                                        booking.setClientLastName(client_first_name);
                                        booking.setClientLastName(client_last_name);
                                        booking.setClientMobile(client_phone);
                                        booking.setCarType(car_name);
                                        booking.setShortname(car_short_name);
                                        booking.setPassengers(passengers_number);
                                        booking.setLuggage(car_luggage);
                                        booking.setHandLuggage(car_hand_luggage);

                                        // The ASAP flag marks these rows. Unlike regular rows,
                                        // they are added without the past-time check.
                                        booking.setASAP(true);
                                        arrayBookingsIncomeing.add(booking);
                                    }
                                }
                            } catch (Exception e) {
                                // a malformed or missing ASAP entry ends the ASAP list silently
                            }


                        // Regular bookings have no try of their own. An exception from any one of
                        // them ends the whole load in the outer catch with Network Error!, and no
                        // adapter is installed, not even for entries already parsed.
                        for (int i = 0; i < result_json_array.length(); i++) {
                            System.out.println("asap_count TWO***** " + result_json_array.length());

                            JSONObject job_info = result_json_array.getJSONObject(i);
                            // These locals shadow the ASAP fields with the same names, so each
                            // regular booking starts from empty strings. quote_price and
                            // override_price are read without a presence check, and vias, extras
                            // and car_type must hold JSON text, so a booking lacking any of these
                            // throws.
                            String pick_up_address = "", destination_address = "", estimated_time = "", pick_up_date_time = "";
                            String client_first_name = "", distance_unit = "", status_ = "", client_last_name = "";
                            String pick_up_post_code = "", destination_post_code = "", key = "", quote_price = "";
                            String override_price = "", driver_price = "", pick_up_time = "", updated = "";
                            String pick_up_map_address = "", destination_map_address = "", pick_up_lat = "", pick_up_lng = "";
                            String destination_lat = "", destination_lng = "", notes = "", flight_number = "", flight_landing_time = "";
                            String passengers_number = "", checkin_luggage = "", hand_luggage = "";
                            String vias = "", address = "", map_address = "", post_code = "", lat = "", lng = "";
                            String extras = "", booking_extra = "", value = "", name = "";
                            String car_type = "";
                            String client_phone = "";

                            if (job_info.has("pick_up_address")) {
                                pick_up_address = job_info.getString("pick_up_address");
                                System.out.println("incomming_booking_data*** " + "pick_up_address");
                            }

                            if (job_info.has("destination_address")) {
                                destination_address = job_info.getString("destination_address");
                                System.out.println("incomming_booking_data*** " + "destination_address");
                            }

                            if (job_info.has("estimated_time")) {
                                estimated_time = job_info.getString("estimated_time");
                                System.out.println("incomming_booking_data*** " + "estimated_time");
                            }

                            if (job_info.has("pick_up_date_time")) {
                                pick_up_date_time = job_info.getString("pick_up_date_time");
                                System.out.println("incomming_booking_data*** " + "pick_up_date_time");
                            }

                            if (job_info.has("client_first_name")) {
                                client_first_name = job_info.getString("client_first_name");
                                System.out.println("incomming_booking_data*** " + "client_first_name");
                            }

                            if (job_info.has("distance_unit")) {
                                distance_unit = job_info.getString("distance_unit");
                                System.out.println("incomming_booking_data*** " + "distance_unit");
                            }

                            if (job_info.has("status")) {
                                status_ = job_info.getString("status");
                                System.out.println("incomming_booking_data*** " + "status" + status_);
                            }

                            if (job_info.has("client_last_name")) {
                                client_last_name = job_info.getString("client_last_name");
                                System.out.println("incomming_booking_data*** " + "client_last_name");
                            }

                            if (job_info.has("pick_up_post_code")) {
                                pick_up_post_code = job_info.getString("pick_up_post_code");
                                System.out.println("incomming_booking_data*** " + "pick_up_post_code");
                            }

                            if (job_info.has("destination_post_code")) {
                                destination_post_code = job_info.getString("destination_post_code");
                                System.out.println("incomming_booking_data*** " + "destination_post_code");
                            }

                            if (job_info.has("key")) {
                                key = job_info.getString("key");
                                System.out.println("arrayBookingsIncomeing incomming_booking_data*** " + key);
                            }

                            // Price choice when driver_price is present. If all three prices are
                            // set, driver_price is used. Otherwise override is used when quote and
                            // override are both set, or when quote is blank; otherwise quote
                            // stays. Quote 40, override empty, driver 35 keeps 40, and quote 40,
                            // override 45, driver empty gives 45.
                            if (job_info.has("driver_price")) {
                                System.out.println("incomming_booking_data*** " + "driver_price");
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                driver_price = job_info.getString("driver_price");
                                if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) && !Utility.isStringNullOrBlank(driver_price)) {
                                    quote_price = driver_price;
                                }
                                else if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) || Utility.isStringNullOrBlank(quote_price)) {
                                    quote_price = override_price;
                                }
                            } else {
                                System.out.println("incomming_booking_data*** " + "quote_price");
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                if (Utility.isStringNullOrBlank(quote_price) && Utility.isStringNullOrBlank(override_price)) {
                                }
                                else if (Utility.isStringNullOrBlank(quote_price)) {
                                    if (Utility.isStringNullOrBlank(override_price)) {

                                    } else {
                                        quote_price = override_price;
                                    }
                                }
                                else if (Utility.isStringNullOrBlank(override_price)) {

                                }
                                else {
                                    quote_price = override_price;
                                }
                            }

                            if (job_info.has("pick_up_time")) {
                                pick_up_time = job_info.getString("pick_up_time");
                                System.out.println("incomming_booking_data*** " + "pick_up_time");
                            }

                            if (job_info.has("updated")) {
                                updated = job_info.getString("updated");
                                System.out.println("incomming_booking_data*** " + "updated");
                            }

                            if (job_info.has("pick_up_map_address")) {
                                pick_up_map_address = job_info.getString("pick_up_map_address");
                                System.out.println("incomming_booking_data*** " + "pick_up_map_address");
                            }

                            if (job_info.has("destination_map_address")) {
                                destination_map_address = job_info.getString("destination_map_address");
                                System.out.println("incomming_booking_data*** " + "destination_map_address");
                            }

                            if (job_info.has("pick_up_lat")) {
                                pick_up_lat = job_info.getString("pick_up_lat");
                                System.out.println("incomming_booking_data*** " + "pick_up_lat");
                            }

                            if (job_info.has("pick_up_lng")) {
                                pick_up_lng = job_info.getString("pick_up_lng");
                                System.out.println("incomming_booking_data*** " + "pick_up_lng");
                            }

                            if (job_info.has("destination_lat")) {
                                destination_lat = job_info.getString("destination_lat");
                                System.out.println("incomming_booking_data*** " + "destination_lat");
                            }

                            if (job_info.has("destination_lng")) {
                                destination_lng = job_info.getString("destination_lng");
                                System.out.println("incomming_booking_data*** " + "destination_lng");
                            }

                            if (job_info.has("notes")) {
                                notes = job_info.getString("notes");
                                System.out.println("incomming_booking_data*** " + "notes");
                            }

                            if (job_info.has("flight_number")) {
                                flight_number = job_info.getString("flight_number");
                                System.out.println("incomming_booking_data*** " + "flight_number");
                            }

                            if (job_info.has("flight_landing_time")) {
                                flight_landing_time = job_info.getString("flight_landing_time");
                                System.out.println("incomming_booking_data*** " + "flight_landing_time");
                            }

                            if (job_info.has("passengers_number")) {
                                passengers_number = job_info.getString("passengers_number");
                                System.out.println("incomming_booking_data*** " + "passengers_number");
                            }

                            if (job_info.has("checkin_luggage")) {
                                checkin_luggage = job_info.getString("checkin_luggage");
                                System.out.println("incomming_booking_data*** " + "checkin_luggage");
                            }

                            if (job_info.has("hand_luggage")) {
                                hand_luggage = job_info.getString("hand_luggage");
                                System.out.println("incomming_booking_data*** " + "hand_luggage");
                            }

                            if (job_info.has("car_type")) {
                                car_type = job_info.getString("car_type");
                                System.out.println("incomming_booking_data*** " + "car_type");
                            }

                            if (job_info.has("client_phone")) {
                                client_phone = job_info.getString("client_phone");
                                System.out.println("incomming_booking_data*** " + "client_phone");
                            }

                            if (job_info.has("vias")) {
                                vias = job_info.getString("vias");
                                System.out.println("incomming_booking_data*** " + "vias");
                            }

                            // vias must hold JSON array text; if the key is missing, vias stays an
                            // empty string, which is not a valid array and throws. Via addresses,
                            // post codes and coordinates are joined with a semicolon and a
                            // newline, so vias A then B give "A; \nB". map_address keeps only the
                            // last via's value.
                            JSONArray job_info_jsonarray_via = new JSONArray(vias);
                            for (int j = 0; j < job_info_jsonarray_via.length(); j++) {
                                JSONObject info_via_obj = job_info_jsonarray_via.getJSONObject(j);

                                if (info_via_obj.has("address")) {
                                    System.out.println("incomming_booking_data*** " + "address");
                                    if (address.equals("")) {
                                        address = info_via_obj.getString("address");
                                    } else {
                                        address += "; \n" + info_via_obj.getString("address");
                                    }
                                }

                                if (info_via_obj.has("map_address")) {
                                    map_address = info_via_obj.getString("map_address");
                                    System.out.println("incomming_booking_data*** " + "map_address");
                                }

                                if (info_via_obj.has("post_code")) {
                                    System.out.println("incomming_booking_data*** " + "post_code");
                                    if (post_code.equals("")) {
                                        post_code = info_via_obj.getString("post_code");
                                    } else {
                                        post_code += "; \n" + info_via_obj.getString("post_code");
                                    }
                                }

                                if (info_via_obj.has("lat")) {
                                    System.out.println("incomming_booking_data*** " + "lat");
                                    if (lat.equals("")) {
                                        lat = info_via_obj.getString("lat");
                                    } else {
                                        lat += "; \n" + info_via_obj.getString("lat");
                                    }
                                }

                                if (info_via_obj.has("lng")) {
                                    System.out.println("incomming_booking_data*** " + "lng");
                                    if (lng.equals("")) {
                                        lng = info_via_obj.getString("lng");
                                    } else {
                                        lng += "; \n" + info_via_obj.getString("lng");
                                    }
                                }
                            }

                            if (job_info.has("extras")) {
                                System.out.println("incomming_booking_data*** " + "extras");
                                extras = job_info.getString("extras");
                            }

                            // extras must also hold array text, and each extra needs booking_extra
                            // containing JSON object text. When an extra has a value, a line of
                            // the value, X and the extra's name is appended, so a value of 2 for
                            // an extra named Child seat adds "2 X Child seat" and a newline. name
                            // and value end up holding the last such extra's values.
                            JSONArray job_info_jsonarray = new JSONArray(extras);
                            for (int j = 0; j < job_info_jsonarray.length(); j++) {
                                JSONObject info_extras_obj = job_info_jsonarray.getJSONObject(j);

                                String booking_extra_json = info_extras_obj.getString("booking_extra");
                                JSONObject object = new JSONObject(booking_extra_json);
                                if (info_extras_obj.has("value")) {
                                    System.out.println("incomming_booking_data*** " + "value");
                                    name = object.getString("name");
                                    value = info_extras_obj.getString("value");
                                    if (booking_extra.equals("")) {
                                        booking_extra = value + " X " + name + "\n";
                                    } else {
                                        booking_extra += value + " X " + name + "\n";
                                    }
                                }
                            }

                            // car_type must be present as JSON object text, or the JSONObject
                            // constructor throws. Only its name is passed on to the booking.
                            JSONObject job_info_car_type = new JSONObject(car_type);

                            String car_type_ = "";
                            if (job_info_car_type.has("name")) {
                                car_type_ = job_info_car_type.getString("name");
                                System.out.println("incomming_booking_data*** " + "name");
                            }

                            if (job_info_car_type.has("long_distance")) {
                                String long_distance = job_info_car_type.getString("long_distance");
                                System.out.println("incomming_booking_data*** " + "long_distance");
                            }

                            String type_text = "";
                            String amount_left_cash = "";
                            String amount = "";
                            String cash_amount = "";
                            String payment = "";

                            // payment is optional. When present it must hold transactions and
                            // extra_charges arrays; amount ends up as the last transaction's
                            // amount and cash_amount as the last extra charge's amount, not as
                            // sums. The price is chosen again here from the same inputs by the
                            // same rules, so the result matches the earlier one.
                            if (job_info.has("payment")) {
                                System.out.println("incomming_booking_data*** " + "payment");
                                payment = job_info.getString("payment");
                                JSONObject payment_object = new JSONObject(payment);

                                if (job_info.has("driver_price")) {
                                    System.out.println("incomming_booking_data*** " + "driver_price");
                                    quote_price = job_info.getString("quote_price");
                                    override_price = job_info.getString("override_price");
                                    driver_price = job_info.getString("driver_price");
                                    if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) && !Utility.isStringNullOrBlank(driver_price)) {
                                        quote_price = driver_price;
                                    }
                                    else if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) || Utility.isStringNullOrBlank(quote_price)) {
                                        quote_price = override_price;
                                    }
                                } else {
                                    quote_price = job_info.getString("quote_price");
                                    override_price = job_info.getString("override_price");
                                    System.out.println("incomming_booking_data*** " + "quote_price_else");
                                    if (Utility.isStringNullOrBlank(quote_price) && Utility.isStringNullOrBlank(override_price)) {

                                    }
                                    else if (Utility.isStringNullOrBlank(quote_price)) {
                                        if (Utility.isStringNullOrBlank(override_price)) {

                                        } else {
                                            quote_price = override_price;
                                        }
                                    }
                                    else if (Utility.isStringNullOrBlank(override_price)) {

                                    }
                                    else {
                                        quote_price = override_price;
                                    }


                                }

                                // type_text and amount_left_cash are optional inside payment,
                                // unlike the transactions and extra_charges read below.
                                if (payment_object.has("type_text")) {
                                    type_text = payment_object.getString("type_text");
                                    System.out.println("incomming_booking_data*** " + "type_text");
                                }

                                if (payment_object.has("amount_left_cash")) {
                                    amount_left_cash = payment_object.getString("amount_left_cash");
                                    System.out.println("incomming_booking_data*** " + "amount_left_cash");
                                }

                                String transactions = payment_object.getString("transactions");
                                JSONArray job_info_jsonarray_transactions = new JSONArray(transactions);

                                for (int k = 0; k < job_info_jsonarray_transactions.length(); k++) {
                                    JSONObject info_payment_transactions_obj = job_info_jsonarray_transactions.getJSONObject(k);

                                    if (info_payment_transactions_obj.has("amount")) {
                                        amount = info_payment_transactions_obj.getString("amount");
                                        System.out.println("incomming_booking_data*** " + "amount");
                                    }
                                }

                                String extra_charges = payment_object.getString("extra_charges");
                                JSONArray job_info_jsonarray_extra_charges = new JSONArray(extra_charges);

                                for (int k = 0; k < job_info_jsonarray_extra_charges.length(); k++) {
                                    System.out.println("incomming_booking_data*** " + "extra-chages");
                                    JSONObject info_payment_extra_charges_obj = job_info_jsonarray_extra_charges.getJSONObject(k);

                                    if (info_payment_extra_charges_obj.has("amount")) {
                                        System.out.println("incomming_booking_data*** " + "amount");
                                        cash_amount = info_payment_extra_charges_obj.getString("amount");
                                    }
                                }
                            }

                            System.out.println("arrayBookingsIncomeing booking 11 = " + key);
                            // quote_price is passed in two argument positions, and mg_time is read
                            // with optString, which gives "" when the key is absent. The three "0"
                            // strings and false are the same fixed values for every regular
                            // incoming row.
                            booking = new Booking(pick_up_address, destination_address, estimated_time, pick_up_date_time, quote_price,
                                    client_first_name, distance_unit, status_, client_last_name, pick_up_post_code,
                                    destination_post_code, key, car_type_, passengers_number, checkin_luggage, hand_luggage,
                                    type_text, quote_price, pick_up_time, notes, flight_number, flight_landing_time, address,
                                    map_address, post_code, name, value, booking_extra, updated, pick_up_map_address,
                                    destination_map_address, pick_up_lat, pick_up_lng, destination_lat, destination_lng,
                                    lat, lng, client_phone, amount_left_cash, amount, cash_amount, vias, "0", "0", "0",
                                    false, job_info.optString("mg_time"));

                            // For a booking without a date the split result stays empty, so
                            // reading index 0 throws ArrayIndexOutOfBoundsException. That is not a
                            // ParseException, so it escapes both handlers below and ends the load
                            // in the outer catch.
                            String dateFromJson = "";
                            String[] result_pickup_date_time = new String[0];
                            if (!booking.getBookingDate().equals("")) {
                                dateFromJson = booking.getBookingDate();
                                result_pickup_date_time = dateFromJson.split("T");
                            }

                            // Parsing and then formatting with the same pattern rewrites the date
                            // in zero-padded yyyy-MM-dd form before the pickup time is appended.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");


                            Date myDate = null;
                            String String1 = result_pickup_date_time[0];

                            try {
                                myDate = format.parse(String1);
                                String date_format = sdf2.format(myDate);
                                // getTime returns the current instant whatever zone the Calendar
                                // was created with; the GMT zone would matter only for reading
                                // calendar fields, and none are read.
                                final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                Date date = cal.getTime();
                                // The current time is written out in the default zone and read
                                // back by a parser in that same zone, so the comparison is
                                // between the pickup wall-clock text and the local wall-clock
                                // text.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                simpleDateFormat.setTimeZone(TimeZone.getDefault());
                                String currentDate = simpleDateFormat.format(date);

                                // The joined text is a date followed directly by the time, such as
                                // the date plus 14:30, matching the yyyy-MM-ddHH:mm pattern. parse
                                // ignores anything after the minutes, so a pickup time that
                                // includes seconds still parses.
                                String date_format_pick_time = date_format + booking.getPickupTime();
                                try {
                                    System.out.println("incomming_booking_data*** " + "date convert area");
                                    SimpleDateFormat format_ = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                    Date fromDate = format_.parse(date_format_pick_time);
                                    Date toDate = format_.parse(currentDate);

                                    // Get msec from each, and subtract.
                                    long diff = fromDate.getTime() - toDate.getTime();
                                    long diffSeconds = 0;
                                    long diffMinutes = 0;
                                    diffSeconds = diff / 1000;
                                    // The whole gap in minutes is tested. A pickup 150 minutes
                                    // ahead gives 150 and is kept. One 90 minutes behind gives
                                    // -90 and is dropped. The sign of diff decides the sign of
                                    // diffMinutes.
                                    diffMinutes = diff / (60 * 1000);
                                    if (diffMinutes >= 0) {
                                        System.out.println("arrayBookingsIncomeing booking = " + booking.getStatusKey());
                                        arrayBookingsIncomeing.add(booking);
                                    }
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }

                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }

                        }

                        // The sort compares booking date strings, so the order is chronological
                        // only while all rows share one ISO layout and offset. The reverse that
                        // follows puts the latest pickup first. ASAP rows take part in the same
                        // sort and are not kept at the top.
                        Collections.sort(arrayBookingsIncomeing, new Comparator<Booking>() {
                            @Override
                            public int compare(Booking s1, Booking s2) {
                                //ascending order
                                return s1.getBookingDate().compareTo(s2.getBookingDate());
                            }
                        });

                        //Reverse order
                        Collections.reverse(arrayBookingsIncomeing);
                        // The adapter field is replaced on each successful load; the list itself
                        // is the same arrayBookingsIncomeing object that is cleared at the start
                        // of the next load.
                        adapter = new IncomingBookingAdapter(arrayBookingsIncomeing, BookingActivity.this);
                        listView.setAdapter(adapter);

                        // Shows the incoming no-record text when nothing is left after parsing and
                        // filtering.
                        if (arrayBookingsIncomeing.size() == 0) {
                            listView.setVisibility(View.GONE);
                            txtBookingDetails.setVisibility(View.VISIBLE);
                            txtBookingDetails.setText(getResources().getString(R.string.no_record_incoming));
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            txtBookingDetails.setVisibility(View.GONE);
                        }
                    } else if (status.equals("403")) {
                        // 403 opens DriverStatusActivity with the message. Other statuses show a
                        // toast, and the list, cleared before the request, stays empty.
                        String message_ = response.getString("message");
                        Intent intent = new Intent(BookingActivity.this, DriverStatusActivity.class);
                        intent.putExtra("message", message_);
                        BookingActivity.this.startActivity(intent);
                    } else {
                        String message_ = response.getString("message");
                        Toast.makeText(BookingActivity.this, message_, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BookingActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError error) {
                hideCustomLoadingView();
            }
        });
    }

    /**
     * Builds the Completed tab from api/booking/list/completed. Every booking is kept, with no
     * time check, and the list is sorted by booking date with the latest first.
     */
    private void completeBooking() {

        listView.setAdapter(null);

        showCustomLoadingView();
        String action_url;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://dev.ridebook.example/";
            } else {
                action_url = "https://www.ridebook.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://devus1.ridebook.example/";
            } else {
                action_url = "https://us1.ridebook.example/";
            }
        }
        System.out.println("SELECTED URL***** " + action_url );
        System.out.println("completed _url***** " + action_url + "api/booking/list/completed");
        // The same host choice and apiKey header as the other tabs; the tag string is shared by
        // the incoming, completed, live and cancelled requests.
        AndroidNetworking.get(action_url + "api/booking/list/completed").addHeaders("apiKey", s_driver_api_key).setTag("profileinformation").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                hideCustomLoadingView();
                System.out.println("completed **response*** " + response);
                try {
                    JSONArray result_json_array;
                    JSONObject job_info;
                    String status = response.getString("status");
                    if (status.equals("200")) {
                        String dev_bookings = response.getString("bookings");
                        result_json_array = new JSONArray(dev_bookings);
                        // Cleared only once a 200 response arrives. The adapter was already set to
                        // null, so an error before this point still leaves a blank list.
                        arrayBookingsComplete.clear();
                        for (int i = 0; i < result_json_array.length(); i++) {

                            // Every field starts empty and is copied when present. quote_price and
                            // override_price are the only top-level keys read without a presence
                            // check, and vias and extras must hold array text, so a booking
                            // lacking any of these throws and ends the load.
                            job_info = result_json_array.getJSONObject(i);
                            String pick_up_address = "", destination_address = "", estimated_time = "", pick_up_date_time = "";
                            String quote_price = "", client_first_name = "", distance_unit = "", status_ = "", client_last_name = "";
                            String pick_up_post_code = "", destination_post_code = "", key = "", car_type = "", passengers_number = "";
                            String checkin_luggage = "", hand_luggage = "", type_text = "", override_price = "", pick_up_time = "";
                            String notes = "", flight_number = "", flight_landing_time = "", pick_up_lat = "";
                            String pick_up_map_address = "", destination_map_address = "", pick_up_lng = "", destination_lat = "";
                            String destination_lng = "", vias = "", extras = "", booking_extra = "", value = "";
                            String name = "", long_distance = "", car_type_ = "", payment = "";
                            String amount_left_cash = "", amount = "", cash_amount = "", address = "", map_address = "";
                            String post_code = "", lat = "", lng = "", client_phone = "", driver_price = "",mg_time="";
                            if (job_info.has("pick_up_address")) {
                                pick_up_address = job_info.getString("pick_up_address");
                            }
                            if (job_info.has("mg_time")) {
                                mg_time = job_info.getString("mg_time");
                            }
                            if (job_info.has("destination_address")) {
                                destination_address = job_info.getString("destination_address");
                            }
                            if (job_info.has("estimated_time")) {
                                estimated_time = job_info.getString("estimated_time");
                            }
                            if (job_info.has("pick_up_date_time")) {
                                pick_up_date_time = job_info.getString("pick_up_date_time");
                            }
                            if (job_info.has("client_first_name")) {
                                client_first_name = job_info.getString("client_first_name");
                            }
                            if (job_info.has("distance_unit")) {
                                distance_unit = job_info.getString("distance_unit");
                            }
                            if (job_info.has("status")) {
                                status_ = job_info.getString("status");
                            }
                            if (job_info.has("client_last_name")) {
                                client_last_name = job_info.getString("client_last_name");
                            }
                            if (job_info.has("pick_up_post_code")) {
                                pick_up_post_code = job_info.getString("pick_up_post_code");
                            }
                            if (job_info.has("destination_post_code")) {
                                destination_post_code = job_info.getString("destination_post_code");
                            }
                            if (job_info.has("key")) {
                                key = job_info.getString("key");
                            }
                            // prices are read here only to validate them; they are recomputed below
                            if (job_info.has("driver_price")) {
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                driver_price = job_info.getString("driver_price");
                            } else {
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                            }
                            if (job_info.has("passengers_number")) {
                                passengers_number = job_info.getString("passengers_number");
                            }
                            if (job_info.has("checkin_luggage")) {
                                checkin_luggage = job_info.getString("checkin_luggage");
                            }
                            if (job_info.has("hand_luggage")) {
                                hand_luggage = job_info.getString("hand_luggage");
                            }
                            if (job_info.has("pick_up_time")) {
                                pick_up_time = job_info.getString("pick_up_time");
                            }
                            if (job_info.has("pick_up_map_address")) {
                                pick_up_map_address = job_info.getString("pick_up_map_address");
                            }
                            if (job_info.has("destination_map_address")) {
                                destination_map_address = job_info.getString("destination_map_address");
                            }
                            if (job_info.has("notes")) {
                                notes = job_info.getString("notes");
                            }
                            if (job_info.has("flight_number")) {
                                flight_number = job_info.getString("flight_number");
                            }
                            if (job_info.has("flight_landing_time")) {
                                flight_landing_time = job_info.getString("flight_landing_time");
                            }
                            if (job_info.has("car_type")) {
                                car_type = job_info.getString("car_type");
                            }
                            if (job_info.has("pick_up_lat")) {
                                pick_up_lat = job_info.getString("pick_up_lat");
                            }
                            if (job_info.has("pick_up_lng")) {
                                pick_up_lng = job_info.getString("pick_up_lng");
                            }
                            if (job_info.has("destination_lat")) {
                                destination_lat = job_info.getString("destination_lat");
                            }
                            if (job_info.has("destination_lng")) {
                                destination_lng = job_info.getString("destination_lng");
                            }
                            if (job_info.has("client_phone")) {
                                client_phone = job_info.getString("client_phone");
                            }
                            // Same price rule as the incoming tab. driver_price is used when all
                            // three are set; otherwise override when quote and override are both
                            // set or quote is blank; otherwise quote. Without driver_price,
                            // override wins whenever it is set.
                            if (job_info.has("driver_price")) {
                                System.out.print("check*****  if_4.1");
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                driver_price = job_info.getString("driver_price");
                                if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) && !Utility.isStringNullOrBlank(driver_price)) {
                                    quote_price = driver_price;
                                }
                                else if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) || Utility.isStringNullOrBlank(quote_price)) {
                                    quote_price = override_price;
                                }
                            } else {
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                if (Utility.isStringNullOrBlank(quote_price) && Utility.isStringNullOrBlank(override_price)) {
                                }
                                else if (Utility.isStringNullOrBlank(quote_price)) {
                                    if (Utility.isStringNullOrBlank(override_price)) {
                                    } else {
                                        quote_price = override_price;
                                    }
                                }
                                else if (Utility.isStringNullOrBlank(override_price)) {
                                }
                                else {
                                    quote_price = override_price;
                                }
                            }
                            if (job_info.has("vias")) {
                                vias = job_info.getString("vias");
                            }
                            // Via addresses, map addresses and coordinates are joined with a
                            // semicolon and a newline. Unlike the incoming tab, post_code keeps
                            // only the last via's value.
                            JSONArray job_info_jsonarray_via = new JSONArray(vias);
                            for (int j = 0; j < job_info_jsonarray_via.length(); j++) {
                                JSONObject info_via_obj = job_info_jsonarray_via.getJSONObject(j);
                                if (info_via_obj.has("address")) {
                                    if (address.equals("")) {
                                        address = info_via_obj.getString("address");
                                    } else {
                                        address += "; \n" + info_via_obj.getString("address");
                                    }
                                }
                                if (info_via_obj.has("map_address")) {
                                    if (map_address.equals("")) {
                                        map_address = info_via_obj.getString("map_address");
                                    } else {
                                        map_address += "; \n" + info_via_obj.getString("map_address");
                                    }
                                }
                                if (info_via_obj.has("post_code")) {
                                    post_code = info_via_obj.getString("post_code");
                                }
                                if (info_via_obj.has("lat")) {
                                    if (lat.equals("")) {
                                        lat = info_via_obj.getString("lat");
                                    } else {
                                        lat += "; \n" + info_via_obj.getString("lat");
                                    }
                                }
                                if (info_via_obj.has("lng")) {
                                    if (lng.equals("")) {
                                        lng = info_via_obj.getString("lng");
                                    } else {
                                        lng += "; \n" + info_via_obj.getString("lng");
                                    }
                                }
                            }
                            if (job_info.has("extras")) {
                                extras = job_info.getString("extras");
                            }
                            JSONArray job_info_jsonarray = new JSONArray(extras);
                            // booking_extra_json is declared outside the loop, so an extra without
                            // booking_extra reuses the previous extra's text. If the first extra
                            // lacks it, the text is still empty and the JSONObject constructor
                            // throws.
                            String booking_extra_json = "";
                            for (int j = 0; j < job_info_jsonarray.length(); j++) {
                                JSONObject info_extras_obj = job_info_jsonarray.getJSONObject(j);
                                if (info_extras_obj.has("booking_extra")) {
                                    booking_extra_json = info_extras_obj.getString("booking_extra");
                                }
                                JSONObject object = new JSONObject(booking_extra_json);
                                if (info_extras_obj.has("value")) {
                                    name = object.getString("name");
                                    value = info_extras_obj.getString("value");
                                    if (booking_extra.equals("")) {
                                        booking_extra = value + " X " + name + "\n";
                                    } else {
                                        booking_extra += value + " X " + name + "\n";
                                    }
                                }
                            }
                            // car_type and payment are optional for completed bookings. When
                            // payment is present it still needs transactions and extra_charges
                            // arrays, and amount and cash_amount keep the last entry of each.
                            if (job_info.has("car_type")) {
                                car_type = job_info.getString("car_type");
                                JSONObject job_info_car_type = new JSONObject(car_type);
                                if (job_info_car_type.has("name")) {
                                    car_type_ = job_info_car_type.getString("name");
                                }
                                if (job_info_car_type.has("long_distance")) {
                                    long_distance = job_info_car_type.getString("long_distance");
                                }
                            }
                            if (job_info.has("payment")) {
                                payment = job_info.getString("payment");
                                JSONObject info_payment_obj = new JSONObject(payment);
                                if (info_payment_obj.has("type_text")) {
                                    type_text = info_payment_obj.getString("type_text");
                                }
                                if (info_payment_obj.has("amount_left_cash")) {
                                    amount_left_cash = info_payment_obj.getString("amount_left_cash");
                                }
                                String transactions = info_payment_obj.getString("transactions");
                                JSONArray job_info_jsonarray_transactions = new JSONArray(transactions);
                                for (int k = 0; k < job_info_jsonarray_transactions.length(); k++) {
                                    JSONObject info_payment_transactions_obj = job_info_jsonarray_transactions.getJSONObject(k);
                                    if (info_payment_transactions_obj.has("amount")) {
                                        amount = info_payment_transactions_obj.getString("amount");
                                    }
                                }
                                String extra_charges = info_payment_obj.getString("extra_charges");
                                JSONArray job_info_jsonarray_extra_charges = new JSONArray(extra_charges);
                                for (int k = 0; k < job_info_jsonarray_extra_charges.length(); k++) {
                                    JSONObject info_payment_extra_charges_obj = job_info_jsonarray_extra_charges.getJSONObject(k);
                                    if (info_payment_extra_charges_obj.has("amount")) {
                                        cash_amount = info_payment_extra_charges_obj.getString("amount");
                                    }
                                }
                            }
                            // The updated argument is an empty string for completed rows, and
                            // mg_time comes from the presence-checked read at the top of the loop.
                            Booking booking = new Booking(pick_up_address, destination_address, estimated_time, pick_up_date_time,
                                    quote_price,
                                    client_first_name, distance_unit, status_, client_last_name, pick_up_post_code, destination_post_code, key, car_type_,
                                    passengers_number, checkin_luggage, hand_luggage, type_text, quote_price, pick_up_time, notes,
                                    flight_number, flight_landing_time, address, map_address, post_code,
                                    name, value, booking_extra, "", pick_up_map_address, destination_map_address,
                                    pick_up_lat, pick_up_lng, destination_lat, destination_lng, lat, lng, client_phone,
                                    amount_left_cash, amount, cash_amount, vias, "0", "0", "0", false,mg_time);
                            arrayBookingsComplete.add(booking);
                        }
                        // Latest booking date first, by string comparison followed by a reverse,
                        // the same as the incoming tab.
                        Collections.sort(arrayBookingsComplete, new Comparator<Booking>() {
                            @Override
                            public int compare(Booking s1, Booking s2) {
                                //ascending order
                                return s1.getBookingDate().compareTo(s2.getBookingDate());
                            }
                        });

                        //Reverse order
                        Collections.reverse(arrayBookingsComplete);
                        adaptercompleteBooking = new CompleteBookingAdapter(arrayBookingsComplete, BookingActivity.this);
                        listView.setAdapter(adaptercompleteBooking);
                        // Shows the completed no-record text when the response had no bookings.
                        if (arrayBookingsComplete.size() == 0) {
                            listView.setVisibility(View.GONE);
                            txtBookingDetails.setVisibility(View.VISIBLE);
                            txtBookingDetails.setText(getResources().getString(R.string.no_record_completed));
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            txtBookingDetails.setVisibility(View.GONE);
                        }
                    } else if (status.equals("403")) {
                        String message_ = response.getString("message");
                        Intent intent = new Intent(BookingActivity.this, DriverStatusActivity.class);
                        intent.putExtra("message", message_);
                        BookingActivity.this.startActivity(intent);
                    } else {
                        String message_ = response.getString("message");
                        Toast.makeText(BookingActivity.this, message_, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("completed *Exception** " + e);
                    Toast.makeText(BookingActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError error) {
                hideCustomLoadingView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideCustomLoadingView();
    }

    /**
     * Builds the Live tab from api/booking/list/live. Bookings in the past are kept as well. Each
     * row carries its minutes until pickup and its extras as LiveExtrasData. The list is sorted in
     * ascending order of getTime1, and the first upcoming booking is then marked by setting its
     * status to "1".
     */
    public void liveBooking() {
        listView.setAdapter(null);
        showCustomLoadingView();

        String action_url;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://dev.ridebook.example/";
            } else {
                action_url = "https://www.ridebook.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://devus1.ridebook.example/";
            } else {
                action_url = "https://us1.ridebook.example/";
            }
        }

        System.out.println("SELECTED URL***** " + action_url );
        System.out.println("url_live*** " + action_url + "api/booking/list/live");
        AndroidNetworking.get(action_url + "api/booking/list/live").addHeaders("apiKey", s_driver_api_key).setTag("profileinformation").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response_live*** " + response);
                hideCustomLoadingView();
                try {
                    String status = response.getString("status");
                    if (status.equals("200")) {

                        // The response is copied through its string form before bookings is read;
                        // bookings must be an array, or the outer catch reports Network Error!.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("bookings");

                        arrayBookingsLive.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject job_info = jsonArray.getJSONObject(i);
                            String pick_up_address = "", destination_address = "", estimated_time = "", pick_up_date_time = "";
                            String quote_price = "", client_first_name = "", distance_unit = "", status_ = "", key = "", pmg = "";
                            String client_last_name = "", pick_up_post_code = "", destination_post_code = "", car_type = "";
                            String passengers_number = "", checkin_luggage = "", hand_luggage = "", type_text = "", notes = "";
                            String override_price = "", pick_up_time = "", updated = "", flight_number = "", flight_landing_time = "";
                            String pick_up_lat = "", pick_up_lng = "", destination_lat = "", destination_lng = "", pick_up_map_address = "";
                            String destination_map_address = "", vias = "", address = "", booking_extra = "", name = "", extras = "";
                            String map_address = "", post_code = "", lat = "", lng = "", payment = "", cash_amount = "", amount = "";
                            String amount_left_cash = "", value = "", client_phone = "", driver_price = "";
                            String car_type_ = "", long_distance = "";

                            // key is read here and again after destination_post_code, giving the
                            // same value both times.
                            if (job_info.has("key")) {
                                key = job_info.getString("key");
                            }
                            // pmg is optional; it is the first argument to the live Booking
                            // constructor.
                            if (job_info.has("pmg")) {
                                pmg = job_info.getString("pmg");
                            }
                            if (job_info.has("pick_up_address")) {
                                pick_up_address = job_info.getString("pick_up_address");
                            }
                            if (job_info.has("destination_address")) {
                                destination_address = job_info.getString("destination_address");
                            }
                            if (job_info.has("estimated_time")) {
                                estimated_time = job_info.getString("estimated_time");
                            }
                            if (job_info.has("pick_up_date_time")) {
                                pick_up_date_time = job_info.getString("pick_up_date_time");
                            }
                            if (job_info.has("client_first_name")) {
                                client_first_name = job_info.getString("client_first_name");
                            }
                            if (job_info.has("distance_unit")) {
                                distance_unit = job_info.getString("distance_unit");
                            }
                            if (job_info.has("status")) {
                                status_ = job_info.getString("status");
                            }
                            if (job_info.has("client_last_name")) {
                                client_last_name = job_info.getString("client_last_name");
                            }
                            if (job_info.has("pick_up_post_code")) {
                                pick_up_post_code = job_info.getString("pick_up_post_code");
                            }
                            if (job_info.has("destination_post_code")) {
                                destination_post_code = job_info.getString("destination_post_code");
                            }
                            if (job_info.has("key")) {
                                key = job_info.getString("key");
                            }
                            // Same price rule as the other tabs. quote_price and override_price
                            // are required whether or not driver_price is present.
                            if (job_info.has("driver_price")) {
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                driver_price = job_info.getString("driver_price");
                                if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) && !Utility.isStringNullOrBlank(driver_price)) {
                                    quote_price = driver_price;
                                }
                                else if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) || Utility.isStringNullOrBlank(quote_price)) {
                                    quote_price = override_price;
                                }
                            } else {
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                if (Utility.isStringNullOrBlank(quote_price) && Utility.isStringNullOrBlank(override_price)) {
                                }
                                else if (Utility.isStringNullOrBlank(quote_price)) {
                                    if (Utility.isStringNullOrBlank(override_price)) {
                                    } else {
                                        quote_price = override_price;
                                    }
                                }
                                else if (Utility.isStringNullOrBlank(override_price)) {
                                }
                                else {
                                    quote_price = override_price;
                                }
                            }
                            if (job_info.has("pick_up_time")) {
                                pick_up_time = job_info.getString("pick_up_time");
                            }
                            if (job_info.has("updated")) {
                                updated = job_info.getString("updated");
                            }
                            if (job_info.has("pick_up_map_address")) {
                                pick_up_map_address = job_info.getString("pick_up_map_address");
                            }
                            if (job_info.has("destination_map_address")) {
                                destination_map_address = job_info.getString("destination_map_address");
                            }
                            if (job_info.has("passengers_number")) {
                                passengers_number = job_info.getString("passengers_number");
                            }
                            if (job_info.has("checkin_luggage")) {
                                checkin_luggage = job_info.getString("checkin_luggage");
                            }
                            if (job_info.has("hand_luggage")) {
                                hand_luggage = job_info.getString("hand_luggage");
                            }
                            if (job_info.has("pick_up_lat")) {
                                pick_up_lat = job_info.getString("pick_up_lat");
                            }
                            if (job_info.has("pick_up_lng")) {
                                pick_up_lng = job_info.getString("pick_up_lng");
                            }
                            if (job_info.has("destination_lat")) {
                                destination_lat = job_info.getString("destination_lat");
                            }
                            if (job_info.has("destination_lng")) {
                                destination_lng = job_info.getString("destination_lng");
                            }
                            if (job_info.has("client_phone")) {
                                client_phone = job_info.getString("client_phone");
                            }
                            if (job_info.has("notes")) {
                                notes = job_info.getString("notes");
                            }
                            if (job_info.has("flight_number")) {
                                flight_number = job_info.getString("flight_number");
                            }
                            if (job_info.has("flight_landing_time")) {
                                flight_landing_time = job_info.getString("flight_landing_time");
                            }
                            if (job_info.has("vias")) {
                                vias = job_info.getString("vias");
                            }
                            // Via handling matches the completed tab: addresses, map addresses and
                            // coordinates are joined with a semicolon and a newline, and post_code
                            // keeps only the last via's value. vias must hold array text.
                            JSONArray job_info_jsonarray_via = new JSONArray(vias);
                            for (int j = 0; j < job_info_jsonarray_via.length(); j++) {
                                JSONObject info_via_obj = job_info_jsonarray_via.getJSONObject(j);
                                if (info_via_obj.has("address")) {
                                    if (address.equals("")) {
                                        address = info_via_obj.getString("address");
                                    } else {
                                        address += "; \n" + info_via_obj.getString("address");
                                    }
                                }
                                if (info_via_obj.has("map_address")) {
                                    if (map_address.equals("")) {
                                        map_address = info_via_obj.getString("map_address");
                                    } else {
                                        map_address += "; \n" + info_via_obj.getString("map_address");
                                    }
                                }
                                if (info_via_obj.has("post_code")) {
                                    post_code = info_via_obj.getString("post_code");
                                }
                                if (info_via_obj.has("lat")) {
                                    if (lat.equals("")) {
                                        lat = info_via_obj.getString("lat");
                                    } else {
                                        lat += "; \n" + info_via_obj.getString("lat");
                                    }
                                }
                                if (info_via_obj.has("lng")) {
                                    if (lng.equals("")) {
                                        lng = info_via_obj.getString("lng");
                                    } else {
                                        lng += "; \n" + info_via_obj.getString("lng");
                                    }
                                }
                            }

                            // A fresh list for each booking, so each Booking keeps its own extras.
                            liveBookingExtraDataList = new ArrayList<>();
                            liveBookingExtraDataList.clear();
                            // extras is read without a presence check, so every live booking must
                            // have it, and each extra must carry booking_extra object text.
                            extras = job_info.getString("extras");
                            JSONArray job_info_jsonarray = new JSONArray(extras);
                            for (int j = 0; j < job_info_jsonarray.length(); j++) {

                                JSONObject info_extras_obj = job_info_jsonarray.getJSONObject(j);
                                String booking_extra_json = info_extras_obj.getString("booking_extra");
                                JSONObject object = new JSONObject(booking_extra_json);

                                if (info_extras_obj.has("value")) {
                                    System.out.println("values_check******  values");
                                    name = object.getString("name");
                                    value = info_extras_obj.getString("value");
                                    if (booking_extra.equals("")) {
                                        booking_extra = value + " X " + name + "\n";
                                    } else {
                                        booking_extra += value + " X " + name + "\n";
                                    }

                                    // name, short_name and extra_details are read inside their own
                                    // try. A missing one skips only that LiveExtrasData, and the
                                    // text line above has already been added to booking_extra.
                                    try{
                                        String extra_name = object.getString("name");
                                        String short_name = object.getString("short_name");
                                        String extra_details = object.getString("extra_details");

                                        liveBookingExtraDataList.add(new LiveExtrasData(extra_name,short_name,extra_details,value));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        System.out.println("error_fetch_data_****** "+e.getMessage());

                                    }
                                }
                            }
                            if (job_info.has("car_type")) {
                                car_type = job_info.getString("car_type");
                                JSONObject job_info_car_type = new JSONObject(car_type);
                                if (job_info_car_type.has("name")) {
                                    car_type_ = job_info_car_type.getString("name");
                                }
                                if (job_info_car_type.has("long_distance")) {
                                    long_distance = job_info_car_type.getString("long_distance");
                                }
                            }

                            // payment is required for live bookings, together with its type_text,
                            // transactions and extra_charges. amount and cash_amount keep the last
                            // entry of their arrays.
                            payment = job_info.getString("payment");
                            JSONObject info_payment_obj = new JSONObject(payment);

                            type_text = info_payment_obj.getString("type_text");

                            System.out.println("paymentMode***** "+type_text+" 1");

                            if (info_payment_obj.has("amount_left_cash")) {
                                amount_left_cash = info_payment_obj.getString("amount_left_cash");
                            }
                            String transactions = info_payment_obj.getString("transactions");
                            JSONArray job_info_jsonarray_transactions = new JSONArray(transactions);
                            for (int k = 0; k < job_info_jsonarray_transactions.length(); k++) {
                                JSONObject info_payment_transactions_obj = job_info_jsonarray_transactions.getJSONObject(k);
                                if (info_payment_transactions_obj.has("amount")) {
                                    amount = info_payment_transactions_obj.getString("amount");
                                }
                            }
                            String extra_charges = info_payment_obj.getString("extra_charges");
                            JSONArray job_info_jsonarray_extra_charges = new JSONArray(extra_charges);
                            for (int k = 0; k < job_info_jsonarray_extra_charges.length(); k++) {
                                JSONObject info_payment_extra_charges_obj = job_info_jsonarray_extra_charges.getJSONObject(k);
                                if (info_payment_extra_charges_obj.has("amount")) {
                                    cash_amount = info_payment_extra_charges_obj.getString("amount");
                                }
                            }

                            String[] result_pickup_date_time;
                            if (!pick_up_date_time.equals("")) {
                                result_pickup_date_time = pick_up_date_time.split("T");
                            }

                            // This first Booking is built with an empty combined time and "0"
                            // minutes only so that its booking date can be read back below. It is
                            // replaced once the minutes are known.
                            booking = new Booking(pmg, key, pick_up_address, destination_address, estimated_time,
                                    pick_up_date_time, quote_price, client_first_name, distance_unit,
                                    status_, client_last_name, pick_up_post_code, destination_post_code, key,
                                    car_type_, passengers_number, checkin_luggage, hand_luggage, type_text,
                                    quote_price, pick_up_time, notes, flight_number, flight_landing_time,
                                    address, map_address, post_code, name, value, booking_extra,
                                    updated, pick_up_map_address, destination_map_address, pick_up_lat,
                                    pick_up_lng, destination_lat, destination_lng, lat, lng, client_phone,
                                    amount_left_cash, amount, cash_amount, vias, "0", "0", "",
                                    liveBookingExtraDataList, false);

                            // An empty booking date leaves the split array empty, and reading
                            // index 0 then throws outside the ParseException handlers, ending the
                            // whole load in the outer catch.
                            String dateFromJson = "";
                            String[] result_pickup_date_time_ = new String[0];
                            if (!booking.getBookingDate().equals("")) {
                                dateFromJson = booking.getBookingDate();
                                result_pickup_date_time_ = dateFromJson.split("T");
                            }

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");


                            Date myDate = null;
                            String String1 = result_pickup_date_time_[0];

                            // The same date round trip and current-time text as in the incoming
                            // tab, so both sides of the subtraction are local wall-clock times.
                            try {
                                myDate = format.parse(String1);
                                String date_format = sdf2.format(myDate);
                                final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                Date date = cal.getTime();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                simpleDateFormat.setTimeZone(TimeZone.getDefault());
                                String currentDate = simpleDateFormat.format(date);

                                String date_format_pick_time = date_format + booking.getPickupTime();
                                try {
                                    SimpleDateFormat format_ = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                    Date fromDate = format_.parse(date_format_pick_time);
                                    Date toDate = format_.parse(currentDate);

                                    // Get msec from each, and subtract.
                                    long diff = fromDate.getTime() - toDate.getTime();
                                    long diffSeconds = 0;
                                    long diffMinutes = 0;
                                    diffSeconds = diff / 1000;
                                    // This uses the same whole-minute arithmetic as the incoming
                                    // filter: a pickup 150 minutes ahead stores "150" and one 90
                                    // minutes behind stores "-90". Nothing is dropped on this
                                    // value. It is passed as a string to the Booking built just
                                    // below, and the marking loop after the sort reads minutes
                                    // back through getMinuts().
                                    diffMinutes = diff / (60 * 1000);
                                    // The rebuilt Booking takes the minute difference as a string,
                                    // followed by the combined yyyy-MM-ddHH:mm text, just before
                                    // the extras list.
                                    booking = new Booking(pmg, key, pick_up_address, destination_address, estimated_time,
                                            pick_up_date_time, quote_price, client_first_name, distance_unit,
                                            status_, client_last_name, pick_up_post_code, destination_post_code,
                                            key, car_type_, passengers_number, checkin_luggage, hand_luggage,
                                            type_text, quote_price, pick_up_time, notes, flight_number,
                                            flight_landing_time, address, map_address, post_code, name,
                                            value, booking_extra, updated, pick_up_map_address,
                                            destination_map_address, pick_up_lat, pick_up_lng, destination_lat,
                                            destination_lng, lat, lng, client_phone, amount_left_cash, amount,
                                            cash_amount, vias, "0", "" + diffMinutes, date_format_pick_time,
                                            liveBookingExtraDataList, false);
                                    // Added whether the pickup is ahead or behind. Only a parse
                                    // failure drops a booking, and it is logged under LIVE BOOKING
                                    // DIFFERENCE.
                                    arrayBookingsLive.add(booking);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.e("LIVE BOOKING DIFFERENCE", "" + e);
                                }

                            } catch (ParseException e1) {
                                e1.printStackTrace();
                                Log.e("LIVE BOOKING DIFFERENCE", "" + e1);
                            }

                        }
                        // Ascending string order of getTime1, with no reverse, unlike the other
                        // tabs.
                        Collections.sort(arrayBookingsLive, new Comparator<Booking>() {
                            @Override
                            public int compare(Booking s1, Booking s2) {
                                //ascending order
                                return s1.getTime1().compareTo(s2.getTime1());
                            }
                        });

                        // Marks rows by walking from the start of the list while max is still 0. A
                        // row below 0 minutes is skipped, a row at exactly 0 is marked and the
                        // walk continues, and the first row above 0 is marked and becomes max,
                        // which stops further marking. Minutes -30, 0, 20, 45 mark the rows with 0
                        // and 20. Text that is not a number counts as 0 and is marked.
                        long max = 0;

                        for(int l = 0;l<arrayBookingsLive.size();l++) {

                            if(max == 0) {

                                long minute = 0;
                                try {
                                    minute = Long.parseLong(arrayBookingsLive.get(l).getMinuts());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                if (minute >= max) {
                                    max = minute;

                                    // setStatus replaces, on the marked rows, the status that was
                                    // copied from the server.
                                    arrayBookingsLive.get(l).setStatus("1");
                                }
                            }
                        }

                        // Shows the live no-record text when the list is empty; otherwise the new
                        // adapter's rows are visible.
                        adapterLiveBooking = new LiveBookingAdapter(arrayBookingsLive, BookingActivity.this);
                        listView.setAdapter(adapterLiveBooking);
                        if (arrayBookingsLive.size() == 0) {
                            listView.setVisibility(View.GONE);
                            txtBookingDetails.setVisibility(View.VISIBLE);
                            txtBookingDetails.setText(getResources().getString(R.string.no_record_live));
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            txtBookingDetails.setVisibility(View.GONE);
                        }
                    } else if (status.equals("403")) {
                        String message_ = response.getString("message");
                        Intent intent = new Intent(BookingActivity.this, DriverStatusActivity.class);
                        intent.putExtra("message", message_);
                        BookingActivity.this.startActivity(intent);
                    } else {
                        String message_ = response.getString("message");
                        Toast.makeText(BookingActivity.this, message_, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("response_live*Exception** " + e);
                    Toast.makeText(BookingActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError error) {
                hideCustomLoadingView();
            }
        });
    }

    /**
     * Builds the Cancelled tab from api/booking/list/cancelled. All bookings are kept and sorted
     * latest first, like the completed tab. Here the loader is shown before the list is cleared,
     * the opposite order from the other loaders.
     */
    private void cancelBooking() {
        showCustomLoadingView();
        listView.setAdapter(null);
        String action_url;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://dev.ridebook.example/";
            } else {
                action_url = "https://www.ridebook.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                action_url = "https://devus1.ridebook.example/";
            } else {
                action_url = "https://us1.ridebook.example/";
            }
        }

        System.out.println("SELECTED URL***** " + action_url );
        System.out.println("SELECTED URL***** " + action_url );
        AndroidNetworking.get(action_url + "api/booking/list/cancelled").addHeaders("apiKey", s_driver_api_key).setTag("profileinformation").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                hideCustomLoadingView();
                JSONArray result_json_array;
                JSONObject info_payment_extra_charges_obj, job_info;
                try {
                    String status = response.getString("status");
                    if (status.equals("200")) {

                        String bookings = response.getString("bookings");
                        // bookings is read as text and parsed again. The list is cleared only
                        // after that parse succeeds.
                        result_json_array = new JSONArray(bookings);
                        arrayBookingsCancel.clear();
                        for (int i = 0; i < result_json_array.length(); i++) {

                            job_info = result_json_array.getJSONObject(i);
                            String pick_up_address = "", destination_address = "", estimated_time = "", pick_up_date_time = "";
                            String quote_price = "", client_first_name = "", distance_unit = "", status_ = "", client_last_name = "";
                            String pick_up_post_code = "", destination_post_code = "", key = "", car_type = "", passengers_number = "";
                            String checkin_luggage = "", hand_luggage = "", type_text = "", override_price = "";
                            String pick_up_time = "", notes = "", flight_number = "", flight_landing_time = "";

                            String updated = "", pick_up_lat = "", pick_up_lng = "", destination_lat = "", destination_lng = "";
                            String pick_up_map_address = "", destination_map_address = "", vias = "", booking_extra = "";
                            String name = "", extras = "", value = "", long_distance = "", car_type_ = "", payment = "";
                            String cash_amount = "", amount_left_cash = "", amount = "", address = "", map_address = "";
                            String post_code = "", lat = "", lng = "", client_phone = "";
                            if (job_info.has("pick_up_address")) {
                                pick_up_address = job_info.getString("pick_up_address");
                            }

                            if (job_info.has("destination_address")) {
                                destination_address = job_info.getString("destination_address");
                            }

                            if (job_info.has("estimated_time")) {
                                estimated_time = job_info.getString("estimated_time");
                            }

                            if (job_info.has("pick_up_date_time")) {
                                pick_up_date_time = job_info.getString("pick_up_date_time");
                            }

                            if (job_info.has("client_first_name")) {
                                client_first_name = job_info.getString("client_first_name");
                            }

                            if (job_info.has("distance_unit")) {
                                distance_unit = job_info.getString("distance_unit");
                            }

                            if (job_info.has("status")) {
                                status_ = job_info.getString("status");
                            }

                            if (job_info.has("client_last_name")) {
                                client_last_name = job_info.getString("client_last_name");
                            }

                            if (job_info.has("pick_up_post_code")) {
                                pick_up_post_code = job_info.getString("pick_up_post_code");
                            }

                            if (job_info.has("destination_post_code")) {
                                destination_post_code = job_info.getString("destination_post_code");
                            }

                            if (job_info.has("key")) {
                                key = job_info.getString("key");
                            }

                            // This first price pass changes no values; it only prints which case
                            // applies. It still reads quote_price and override_price without a
                            // check, so a booking missing either throws here. The prices actually
                            // used are chosen after car_type is read.
                            if (job_info.has("driver_price")) {
                                System.out.print("check*****  if_6.13");
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                String driver_price = job_info.getString("driver_price");
                                if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) && !Utility.isStringNullOrBlank(driver_price)) {
                                    System.out.print("check*****  if_6.2");
                                }
                                else if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price)) {
                                    System.out.print("check*****  if_6.3");
                                }
                                else if (Utility.isStringNullOrBlank(quote_price)) {
                                    System.out.print("check*****  if_6.4");
                                }
                                else if (Utility.isStringNullOrBlank(override_price)) {
                                    System.out.print("check*****  if_6.5");
                                }
                                else {
                                    System.out.print("check*****  if_6.6");
                                }
                            } else {
                                System.out.print("check*****  if_6.7");
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price)) {
                                    System.out.print("check*****  if_6.8");
                                }
                                else if (!Utility.isStringNullOrBlank(quote_price)) {
                                    System.out.print("check*****  if_6.9");
                                    if (!Utility.isStringNullOrBlank(override_price)) {
                                        System.out.print("check*****  if_6.10");
                                    } else {
                                        System.out.print("check*****  if_6.11");
                                    }
                                }
                                else {
                                    System.out.print("check*****  if_6.12");
                                    if (Utility.isStringNullOrBlank(override_price)) {
                                        System.out.print("check*****  if_6.13");
                                    } else {
                                        System.out.print("check*****  if_6.14");
                                    }
                                }
                            }

                            if (job_info.has("updated")) {
                                updated = job_info.getString("updated");
                            }
                            if (job_info.has("passengers_number")) {
                                passengers_number = job_info.getString("passengers_number");
                            }
                            if (job_info.has("checkin_luggage")) {
                                checkin_luggage = job_info.getString("checkin_luggage");
                            }
                            if (job_info.has("hand_luggage")) {
                                hand_luggage = job_info.getString("hand_luggage");
                            }
                            if (job_info.has("pick_up_time")) {
                                pick_up_time = job_info.getString("pick_up_time");
                            }
                            if (job_info.has("pick_up_map_address")) {
                                pick_up_map_address = job_info.getString("pick_up_map_address");
                            }
                            if (job_info.has("destination_map_address")) {
                                destination_map_address = job_info.getString("destination_map_address");
                            }

                            if (job_info.has("pick_up_lat")) {
                                pick_up_lat = job_info.getString("pick_up_lat");
                            }
                            if (job_info.has("pick_up_lng")) {
                                pick_up_lng = job_info.getString("pick_up_lng");
                            }
                            if (job_info.has("destination_lat")) {
                                destination_lat = job_info.getString("destination_lat");
                            }
                            if (job_info.has("destination_lng")) {
                                destination_lng = job_info.getString("destination_lng");
                            }

                            if (job_info.has("notes")) {
                                notes = job_info.getString("notes");
                            }
                            if (job_info.has("flight_number")) {
                                flight_number = job_info.getString("flight_number");
                            }
                            if (job_info.has("flight_landing_time")) {
                                flight_landing_time = job_info.getString("flight_landing_time");
                            }
                            if (job_info.has("car_type")) {
                                car_type = job_info.getString("car_type");
                            }
                            if (job_info.has("client_phone")) {
                                client_phone = job_info.getString("client_phone");
                            }
                            if (job_info.has("vias")) {
                                vias = job_info.getString("vias");
                            }
                            // Via joining matches the completed tab, and vias must hold array
                            // text.
                            JSONArray job_info_jsonarray_via = new JSONArray(vias);
                            for (int j = 0; j < job_info_jsonarray_via.length(); j++) {
                                JSONObject info_via_obj = job_info_jsonarray_via.getJSONObject(j);
                                if (info_via_obj.has("address")) {
                                    if (address.equals("")) {
                                        address = info_via_obj.getString("address");
                                    } else {
                                        address += "; \n" + info_via_obj.getString("address");
                                    }
                                }
                                if (info_via_obj.has("map_address")) {
                                    if (map_address.equals("")) {
                                        map_address = info_via_obj.getString("map_address");
                                    } else {
                                        map_address += "; \n" + info_via_obj.getString("map_address");
                                    }
                                }
                                if (info_via_obj.has("post_code")) {
                                    post_code = info_via_obj.getString("post_code");
                                }
                                if (info_via_obj.has("lat")) {
                                    if (lat.equals("")) {
                                        lat = info_via_obj.getString("lat");
                                    } else {
                                        lat += "; \n" + info_via_obj.getString("lat");
                                    }
                                }
                                if (info_via_obj.has("lng")) {
                                    if (lng.equals("")) {
                                        lng = info_via_obj.getString("lng");
                                    } else {
                                        lng += "; \n" + info_via_obj.getString("lng");
                                    }
                                }
                            }
                            if (job_info.has("extras")) {
                                extras = job_info.getString("extras");
                            }
                            JSONArray job_info_jsonarray = new JSONArray(extras);

                            // Each extra gets a fresh, empty booking_extra_json, so an extra
                            // without booking_extra throws when it is parsed.
                            for (int j = 0; j < job_info_jsonarray.length(); j++) {
                                JSONObject info_extras_obj = job_info_jsonarray.getJSONObject(j);
                                String booking_extra_json = "";
                                if (info_extras_obj.has("booking_extra")) {
                                    booking_extra_json = info_extras_obj.getString("booking_extra");
                                }
                                JSONObject object = new JSONObject(booking_extra_json);
                                if (info_extras_obj.has("value")) {
                                    name = object.getString("name");
                                    value = info_extras_obj.getString("value");
                                    if (booking_extra.equals("")) {
                                        booking_extra = value + " X " + name + "\n";
                                    } else {
                                        booking_extra += value + " X " + name + "\n";
                                    }
                                }
                            }
                            // car_type is read here without a presence check, so a cancelled
                            // booking with no car_type fails on the empty string and ends the load
                            // in the outer catch.
                            JSONObject job_info_car_type = new JSONObject(car_type);
                            if (job_info_car_type.has("name")) {
                                car_type_ = job_info_car_type.getString("name");
                            }
                            if (job_info_car_type.has("long_distance")) {
                                long_distance = job_info_car_type.getString("long_distance");
                            }

                            // The prices actually used, chosen by the same rule as in the other
                            // tabs.
                            if (job_info.has("driver_price")) {
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                String driver_price = job_info.getString("driver_price");
                                if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) && !Utility.isStringNullOrBlank(driver_price)) {
                                    quote_price = driver_price;
                                }
                                else if (!Utility.isStringNullOrBlank(quote_price) && !Utility.isStringNullOrBlank(override_price) || Utility.isStringNullOrBlank(quote_price)) {
                                    quote_price = override_price;
                                }
                            } else {
                                quote_price = job_info.getString("quote_price");
                                override_price = job_info.getString("override_price");
                                if (Utility.isStringNullOrBlank(quote_price) && Utility.isStringNullOrBlank(override_price)) {
                                }
                                else if (Utility.isStringNullOrBlank(quote_price)) {
                                    if (Utility.isStringNullOrBlank(override_price)) {
                                    } else {
                                        quote_price = override_price;
                                    }
                                }
                                else if (Utility.isStringNullOrBlank(override_price) ) {
                                }
                                else {
                                    quote_price = override_price;
                                }
                            }

                            // payment is optional. When present it needs transactions and
                            // extra_charges, and the last entry of each supplies amount and
                            // cash_amount.
                            if (job_info.has("payment")) {
                                payment = job_info.getString("payment");
                                JSONObject info_payment_obj = new JSONObject(payment);
                                if (info_payment_obj.has("type_text")) {
                                    type_text = info_payment_obj.getString("type_text");
                                }
                                if (info_payment_obj.has("amount_left_cash")) {
                                    amount_left_cash = info_payment_obj.getString("amount_left_cash");
                                }
                                String transactions = info_payment_obj.getString("transactions");
                                JSONArray job_info_jsonarray_transactions = new JSONArray(transactions);
                                for (int k = 0; k < job_info_jsonarray_transactions.length(); k++) {
                                    JSONObject info_payment_transactions_obj = job_info_jsonarray_transactions.getJSONObject(k);
                                    if (info_payment_transactions_obj.has("amount")) {
                                        amount = info_payment_transactions_obj.getString("amount");
                                    }
                                }
                                String extra_charges = info_payment_obj.getString("extra_charges");
                                JSONArray job_info_jsonarray_extra_charges = new JSONArray(extra_charges);
                                for (int k = 0; k < job_info_jsonarray_extra_charges.length(); k++) {
                                    info_payment_extra_charges_obj = job_info_jsonarray_extra_charges.getJSONObject(k);
                                    if (info_payment_extra_charges_obj.has("amount")) {
                                        cash_amount = info_payment_extra_charges_obj.getString("amount");
                                    }
                                }
                            }

                            String dateFromJson = "";
                            String[] result_pickup_date_time = new String[0];
                            if (!pick_up_date_time.equals("")) {
                                dateFromJson = pick_up_date_time;
                                result_pickup_date_time = dateFromJson.split("T");
                            }

                            // Built like an incoming row, with mg_time from optString, but kept
                            // without any time check.
                            Booking booking = new Booking(pick_up_address, destination_address, estimated_time, pick_up_date_time, quote_price,
                                    client_first_name, distance_unit, status_, client_last_name, pick_up_post_code,
                                    destination_post_code, key, car_type_, passengers_number, checkin_luggage, hand_luggage,
                                    type_text, quote_price, pick_up_time, notes, flight_number, flight_landing_time,
                                    address, map_address, post_code, name, value, booking_extra,
                                    updated, pick_up_map_address, destination_map_address, pick_up_lat, pick_up_lng,
                                    destination_lat, destination_lng, lat, lng, client_phone, amount_left_cash,
                                    amount, cash_amount, vias, "0", "0", "0", false, job_info.optString("mg_time"));

                            arrayBookingsCancel.add(booking);
                        }
                        // Latest booking date first, by string order followed by a reverse.
                        Collections.sort(arrayBookingsCancel, new Comparator<Booking>() {
                            @Override
                            public int compare(Booking s1, Booking s2) {
                                //ascending order
                                return s1.getBookingDate().compareTo(s2.getBookingDate());
                            }
                        });

                        //Reverse order
                        Collections.reverse(arrayBookingsCancel);
                        // Logs the row count before the adapter is installed.
                        Log.e("CancelArraySize", String.valueOf(arrayBookingsCancel.size()));
                        adapterCancelBooking = new CancelBookingAdapter(arrayBookingsCancel, BookingActivity.this);
                        listView.setAdapter(adapterCancelBooking);
                        if (arrayBookingsCancel.size() == 0) {
                            listView.setVisibility(View.GONE);
                            txtBookingDetails.setVisibility(View.VISIBLE);
                            txtBookingDetails.setText(getResources().getString(R.string.no_record_cancelled));
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            txtBookingDetails.setVisibility(View.GONE);
                        }
                    } else if (status.equals("403")) {
                        String message_ = response.getString("message");
                        Intent intent = new Intent(BookingActivity.this, DriverStatusActivity.class);
                        intent.putExtra("message", message_);
                        BookingActivity.this.startActivity(intent);
                    } else {
                        String message_ = response.getString("message");
                        Toast.makeText(BookingActivity.this, message_, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BookingActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError error) {
                hideCustomLoadingView();
            }
        });
    }

    /**
     * Blocks the tabs and the filter header first, then shows the overlay with the primary spinner
     * and hides the secondary one. When the layout has no view_progress, only the click blocking
     * happens.
     */
    public void showCustomLoadingView() {

        setOnClickItemOff();

        View view = getCustomLoadingView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            SpinKitView spinKitView = findViewById(R.id.spin_kit);
            SpinKitView spinKitView_secondary = findViewById(R.id.spin_kit_secondary);
            spinKitView.setVisibility(View.VISIBLE);
            spinKitView_secondary.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables the tabs and hides the overlay with INVISIBLE, which keeps its layout space.
     * Calling it when no overlay is showing only makes the tabs clickable.
     */
    public void hideCustomLoadingView() {
        setOnClickItemOn();
        View view = getCustomLoadingView();
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks the overlay up on every call instead of caching it, and returns null when the layout
     * has no view_progress.
     */
    public View getCustomLoadingView() {
        View view = findViewById(R.id.view_progress);
        return view;
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id. The filter header toggles the dropdown and the TabLayout flag
        // together. Each tab closes the dropdown, marks it closed and reloads through
        // setBottomMenu, even when that tab is already selected.
        switch (view.getId()) {

            case R.id.lay_status_filter:
                if (TabLayout) {
                    TabLayout = false;
                    booking_filter.setVisibility(View.VISIBLE);
                } else {
                    TabLayout = true;
                    booking_filter.setVisibility(View.GONE);
                }
                break;

            case R.id.lay_incoming:
                TabLayout = true;
                booking_filter.setVisibility(View.GONE);
                setBottomMenu("Incoming");
                break;

            case R.id.lay_live:
                TabLayout = true;
                booking_filter.setVisibility(View.GONE);
                setBottomMenu("Live");
                break;

            case R.id.lay_get_booking:
                TabLayout = true;
                booking_filter.setVisibility(View.GONE);
                setBottomMenu("Get Booking");
                break;

            case R.id.lay_completed:
                TabLayout = true;
                booking_filter.setVisibility(View.GONE);
                setBottomMenu("Completed");
                break;

            case R.id.lay_cancelled:
                TabLayout = true;
                booking_filter.setVisibility(View.GONE);
                setBottomMenu("Cancelled");
                break;
        }
    }

    /**
     * Date of the previous Get Booking row in yyyy-MM-dd form, used so that only the first row of
     * each day gets a label. getUnassignBookingData resets it at the start of each parse.
     */
    String priviouseDate = "";

    /**
     * Opens a tab by label. "live" in any letter case becomes "Live", since labels stored in
     * Utility.accpectLiveBooking may differ in case. The title is set first and then the tab's
     * loader starts; the request is asynchronous, so the icon and colour changes after it are
     * applied before any response arrives.
     */
    void setBottomMenu(String s) {

        if(s.equalsIgnoreCase("live")){
            s = "Live";
        }

        addTitleMargin(s);

        switch (s) {

            // Each case starts its load, writes its own label and highlight colour, gives its icon
            // the _sel drawable, and resets the other icons and labels.
            case "Incoming":
                incomingBooking();
                tv_incoming.setText(s);
                tv_incoming.setTextColor(getResources().getColor(R.color.color_text_incoming));
                iv_incoming.setBackgroundResource(R.drawable.incoming_sel);
                iv_live.setBackgroundResource(R.drawable.live);
                iv_get_booking.setBackgroundResource(R.drawable.get_booking);
                iv_completed.setBackgroundResource(R.drawable.completed);
                iv_cancelled.setBackgroundResource(R.drawable.cancelled);
                tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_get_booking.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
                break;

            case "Live":
                liveBooking();
                iv_incoming.setBackgroundResource(R.drawable.incoming);
                tv_live.setText(s);
                tv_live.setTextColor(getResources().getColor(R.color.color_text_live));
                iv_live.setBackgroundResource(R.drawable.live_sel);
                iv_get_booking.setBackgroundResource(R.drawable.get_booking);
                iv_completed.setBackgroundResource(R.drawable.completed);
                iv_cancelled.setBackgroundResource(R.drawable.cancelled);
                tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_get_booking.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
                break;


            // Get Booking opens on the Today filter, index 0 in both booking_type and
            // booking_type_text.
            case "Get Booking":
                setFilter(0, "Today");
                tv_status_value.setText(booking_type_text[0]);
                iv_incoming.setBackgroundResource(R.drawable.incoming);
                iv_live.setBackgroundResource(R.drawable.live);
                tv_get_booking.setText(s);
                tv_get_booking.setTextColor(getResources().getColor(R.color.color_text_getbooking));
                iv_get_booking.setBackgroundResource(R.drawable.get_booking_sel);
                iv_completed.setBackgroundResource(R.drawable.completed);
                iv_cancelled.setBackgroundResource(R.drawable.cancelled);
                tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
                break;


            // Linked variant; onClick never sends this label. addTitleMargin has just shown it in
            // mTitle, but setFilter leads to callBookingFilter("Linked"), which switches to the
            // Get Booking title and the filter header.
            case "Get Booking Linked":
                setFilter(1, "Linked");
                tv_status_value.setText(booking_type_text[1]);
                iv_incoming.setBackgroundResource(R.drawable.incoming);
                iv_live.setBackgroundResource(R.drawable.live);
                tv_get_booking.setText("Get Booking");
                tv_get_booking.setTextColor(getResources().getColor(R.color.color_text_getbooking));
                iv_get_booking.setBackgroundResource(R.drawable.get_booking_sel);
                iv_completed.setBackgroundResource(R.drawable.completed);
                iv_cancelled.setBackgroundResource(R.drawable.cancelled);
                tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
                break;


            case "Completed":
                completeBooking();
                iv_incoming.setBackgroundResource(R.drawable.incoming);
                iv_live.setBackgroundResource(R.drawable.live);
                iv_get_booking.setBackgroundResource(R.drawable.get_booking);
                tv_completed.setText(s);
                tv_completed.setTextColor(getResources().getColor(R.color.color_text_completed));
                iv_completed.setBackgroundResource(R.drawable.completed_sel);
                iv_cancelled.setBackgroundResource(R.drawable.cancelled);
                tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_get_booking.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
                break;


            case "Cancelled":
                cancelBooking();
                iv_incoming.setBackgroundResource(R.drawable.incoming);
                iv_live.setBackgroundResource(R.drawable.live);
                iv_get_booking.setBackgroundResource(R.drawable.get_booking);
                iv_completed.setBackgroundResource(R.drawable.completed);
                tv_cancelled.setText(s);
                tv_cancelled.setTextColor(getResources().getColor(R.color.color_text_cancelled));
                iv_cancelled.setBackgroundResource(R.drawable.cancelled_sel);
                tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_get_booking.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
                break;

            // An unknown label loads nothing and leaves every tab unselected. addTitleMargin has
            // already shown the label as the title.
            default:
                tv_incoming.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_live.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_get_booking.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_completed.setTextColor(getResources().getColor(R.color.colortextbottom));
                tv_cancelled.setTextColor(getResources().getColor(R.color.colortextbottom));
                iv_incoming.setBackgroundResource(R.drawable.incoming);
                iv_live.setBackgroundResource(R.drawable.live);
                iv_get_booking.setBackgroundResource(R.drawable.get_booking);
                iv_completed.setBackgroundResource(R.drawable.completed);
                iv_cancelled.setBackgroundResource(R.drawable.cancelled);
                break;
        }
    }

    /**
     * Scratch row for getUnassignBookingData. A new object is assigned for each booking before it
     * is added, so list entries are distinct.
     */
    GetBookingDataPojo getBookingDataPojo;

    /**
     * Created once in setBookingFilterAdapter and notified by setFilter, so setFilter must not run
     * before the adapter exists.
     */
    GetBookingFilterAdapter adapterGetBookingFilter;

    /**
     * Rebuilds the four filter rows, all unselected, then applies s_status as a one-based
     * preselection. With 0, no row is marked and the header shows booking_type[0]. The adapter
     * receives this activity both as its context and as the row-click callback.
     */
    private void setBookingFilterAdapter() {
        bookingFilterList.clear();
        for (int i = 0; i < booking_type.length; i++) {
            bookingFilterList.add(new GetBookingFilterBean(booking_type[i], false));
        }
        if (s_status != 0) {
            tv_status_value.setText(booking_type[s_status - 1]);
            bookingFilterList.set(s_status - 1, new GetBookingFilterBean(booking_type[s_status - 1], true));
        } else {
            tv_status_value.setText(booking_type[s_status]);
        }
        adapterGetBookingFilter = new GetBookingFilterAdapter(this, bookingFilterList, this);
        recyl_booking_filter.setAdapter(adapterGetBookingFilter);
        // The layout manager is set after the adapter; the RecyclerView lays out its rows once
        // both are present.
        recyl_booking_filter.setLayoutManager(new LinearLayoutManager(BookingActivity.this));
    }

    @Override
    public void showDetail(int i, GetBookingFilterBean bean) {
        setFilter(i, bean.getStatus());
    }

    /**
     * Starts the load first, then rebuilds every row so that only pos is selected, refreshes the
     * adapter, writes the short label to the header and closes the dropdown. pos must be 0 to 3,
     * the index range of booking_type_text.
     */
    void setFilter(int pos, String status) {

        callBookingFilter(status);

        for (int i = 0; i < bookingFilterList.size(); i++) {
            if (i == pos) {
                bookingFilterList.set(i, new GetBookingFilterBean(booking_type[i], true));
            } else {
                bookingFilterList.set(i, new GetBookingFilterBean(booking_type[i], false));
            }
        }
        adapterGetBookingFilter.notifyDataSetChanged();
        tv_status_value.setText(booking_type_text[pos]);
        booking_filter.setVisibility(View.GONE);
    }

    /**
     * Maps a long filter label to a days value: Today gives 0, Linked 555, next 7 days 7 and next
     * 30 days 30. Labels are matched exactly, so an unmatched string loads nothing while setFilter
     * still updates the rows.
     */
    void callBookingFilter(String status) {
        System.out.println("unssigned_booking-------"+status);
        switch (status) {
            // Today and the two day-range filters pass Get Booking to addTitleMargin; Linked
            // passes its own label, which addTitleMargin displays as the same Get Booking title
            // with the filter header visible.
            case "Today":
                addTitleMargin("Get Booking");
                TabLayout = true;
                getUnassignBookingData(0);
                break;
            case "Linked":
                addTitleMargin(status);
                TabLayout = true;
                getUnassignBookingData(555);
                break;
            case "Next 7 Days (+1 - +7d)":
                addTitleMargin("Get Booking");
                TabLayout = true;
                getUnassignBookingData(7);
                break;
            case "Next 30 Days (+7 - +30d)":
                addTitleMargin("Get Booking");
                TabLayout = true;
                getUnassignBookingData(30);
                break;
        }
    }


}
