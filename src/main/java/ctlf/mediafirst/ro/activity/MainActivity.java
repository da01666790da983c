/*
 * Runs the driver's main screen: it loads the saved driver profile and settings from the "MyPrefs"
 * preferences, puts a fragment into container_body based on the drawer position or the current
 * booking status, and sets which toolbar and bottom-bar controls show. onCreate must bind views
 * and read preferences (setOnViewID, which calls setValues) before the status list, the network
 * calls and the first displayView run, because all of them read the fields that step fills. Two
 * GET requests refresh the profile picture and the app settings. Their results go back into the
 * same preferences and into static fields that other screens read. Logout and account deletion
 * share one teardown sequence: stop the location service, clear the stored credentials, close the
 * websocket and return to login.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.chat.ChatUserListActivity;
import ctlf.mediafirst.ro.adapter.DriverStatusAdapter;
import ctlf.mediafirst.ro.fragments.AboutDropFragment;
import ctlf.mediafirst.ro.fragments.ActiveTimeFragment;
import ctlf.mediafirst.ro.fragments.ArrivedFragmentMessage;
import ctlf.mediafirst.ro.fragments.ArrivedWaitingFragment;
import ctlf.mediafirst.ro.fragments.AvailabilityScheduleFragment;
import ctlf.mediafirst.ro.fragments.HomeFragment;
import ctlf.mediafirst.ro.fragments.OnWayFragment;
import ctlf.mediafirst.ro.fragments.PaidQueueFragment;
import ctlf.mediafirst.ro.fragments.PassengerBoardFragment;
import ctlf.mediafirst.ro.fragments.ProfileFragment;
import ctlf.mediafirst.ro.fragments.TicketsFragments;
import ctlf.mediafirst.ro.gps.GPSTracker;
import ctlf.mediafirst.ro.model.driverstatus.DriverStatusBean;
import ctlf.mediafirst.ro.model.profiledoc.ProfileDocResponse;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;

import de.hdodenhof.circleimageview.CircleImageView;

import io.crossbar.autobahn.websocket.WebSocketConnection;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the drawer callbacks, the map callbacks, the status-list item callback and one shared
 * click listener. Every clickable view set up in setOnClick goes to the single onClick below,
 * which dispatches on view id.
 */
public class MainActivity extends AppCompatActivity
        implements FragmentDrawer.FragmentDrawerListener,
        FragmentDrawer.FragmentOpenDrawer, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, DriverStatusAdapter.OnClickItem, View.OnClickListener {

    private static String TAG = MainActivity.class.getSimpleName();
    private Toolbar mToolbar;
    TextView txtLoginName, txtLastName, text_dialog;
    /**
     * These are copies of preference values taken once in setValues, and later preference writes
     * do not update them. For example, s_driver_api_key still holds the key for unSubscribe after
     * logout has blanked it in storage.
     */
    String s_message, s_driver_api_key, s_firstname, s_lastname, s_email, s_profile_picture, s_login_message, s_source_lat, s_source_lng, s_dest_lat, s_dest_lng, s_warning_message, s_message_status;
    /**
     * Both dialogs are static, so they can outlive the instance that made them. onDestroy
     * dismisses dialog, and alertDialog builds dialog2 only while dialog2 is null.
     */
    public static Dialog dialog, dialog2;
    /**
     * Static and shared with other screens. setValues seeds both from preferences at start, and
     * settingMessage overwrites them with server values.
     */
    public static String currencySign = "", currency = "";
    private FragmentDrawer drawerFragment;
    FrameLayout container_body;
    CircleImageView profileImage;
    Fragment fragment = null;
    GPSTracker gps;
    String s_id, s_source_address, s_dest_address, s_pickup_lat, s_pickup_lng, s_dest_lat1, s_dest_lng1, s_client_mobile;
    String s_source_path, s_dest_path;
    String bravchname;
    private LocationManager locationManager;
    TextView mTitle;
    WebSocketConnection connection;
    /**
     * timeer_sec keeps the raw polling seconds from the server, while time holds the interval in
     * milliseconds. time is 5000 by default; settingMessage sets it to seconds times 1000, so a
     * value of 10 gives 10000.
     */
    public static long timeer_sec;
    public static long time = 5 * 1000;
    String s_client_name;
    Marker mPositionMarker;
    String s_expire_doc_message = "";
    GoogleApiClient mGoogleApiClient;
    private LatLng sydney;
    private GoogleMap mMap;
    /**
     * s_status is the stored one-based driver status, where 0 means none was saved. POSITION is
     * the drawer position last passed to displayView, which setHeader and openStatus reuse.
     */
    int s_status = 0, POSITION = 0;
    ImageView navshare;
    RelativeLayout lay_main;
    LinearLayout lay_status_filter, lay_bottom, bottom_menu, driver_status;

    //Bottom Menu
    LinearLayout lay_incoming, lay_live, lay_get_booking, lay_completed, lay_cancelled;
    ImageView iv_incoming, iv_live, iv_get_booking, iv_completed, iv_cancelled;
    TextView tv_status_value, tv_add, tv_incoming, tv_live, tv_get_booking, tv_completed, tv_cancelled;

    RecyclerView recyl_status;
    DriverStatusAdapter adapterDriver;
    ArrayList<DriverStatusBean> driverStatusList = new ArrayList<>();
    /**
     * Order matters: index i is saved as statuskey i+1, so Available is 1, Busy is 2 and
     * Unavailable is 3.
     */
    String status[] = {"Available", "Busy", "Unavailable"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LocationService.dj = 1;
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setOnViewID binds the views and, through setValues, loads the branch, API key and saved
        // status. Every call below depends on those fields.
        setOnViewID();
        setDriverStatusAdapter();
        setOnClick();
        // Settings are fetched only when no booking status is set. While a trip is in progress,
        // the currency, polling time and messages saved by an earlier run stay in effect.
        if (AppsContants.Booking_Status_Value.equalsIgnoreCase(""))
            settingMessage();
        // Runs whatever the booking state. The response only updates the avatar and a few stored
        // profile keys.
        profileInformation();

        // A one-shot request from elsewhere to open Tickets. Clearing it first stops a later
        // recreation of this activity from jumping to Tickets again.
        if (AppsContants.ScreenSwitchTo.equalsIgnoreCase("tickets")) {
            AppsContants.ScreenSwitchTo = "";
            displayView(9);
        } else displayView(0);

        // displayView has just set title and POSITION, so this applies the header rules for the
        // chosen screen. It also replaces the "Visible" heading that HomeFragments writes in its
        // default case.
        setHeader(title, POSITION);
    }

    void setOnViewID() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The built-in action bar title is hidden, so the heading the user sees is mTitle inside
        // the toolbar, set by setHeader and openStatus.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer fragment is wired to the drawer layout and toolbar, then given this activity
        // as both listeners. Item taps arrive in onDrawerItemSelected and a status flag arrives in
        // openStatus.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this, this);
        mTitle = mToolbar.findViewById(R.id.mTitle);
        txtLoginName = (TextView) findViewById(R.id.txtLoginName);
        txtLastName = (TextView) findViewById(R.id.txtLastName);
        tv_add = (TextView) findViewById(R.id.tv_add);
        profileImage = (CircleImageView) findViewById(R.id.profileImage);
        navshare = (ImageView) findViewById(R.id.navshare);
        driver_status = findViewById(R.id.driver_status);
        tv_status_value = findViewById(R.id.tv_status_value);
        lay_status_filter = findViewById(R.id.lay_status_filter);
        lay_bottom = findViewById(R.id.lay_bottom);
        recyl_status = findViewById(R.id.recyl_status);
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
        container_body = (FrameLayout) findViewById(R.id.container_body);
        // Must run after every findViewById above, because it writes the name labels and resets
        // the bottom-menu views.
        setValues();

    }

    void setValues() {
        //USER INFORMATION
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        currency = AppsContants.sharedpreferences.getString("currency", "");
        // 0 when no status was ever chosen. setDriverStatusAdapter reads this right after
        // setOnViewID returns.
        s_status = AppsContants.sharedpreferences.getInt("statuskey", 0);
        currencySign = AppsContants.sharedpreferences.getString("symbol", "");
        // Defaults to UK, so with no saved branch the UK hosts are chosen in profileInformation,
        // settingMessage and deleteAccount.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        Utility.LIVE_UK_URL = AppsContants.sharedpreferences.getString("domainselected", "");
        Utility.DEV_UK_URL = AppsContants.sharedpreferences.getString("domainselected_dev", "");
        s_firstname = AppsContants.sharedpreferences.getString("firstnamekey", "");
        s_lastname = AppsContants.sharedpreferences.getString("lastnamekey", "");
        // This local shadows the field and defaults to empty, and only the suffix below uses it. A
        // missing branchname therefore gives the (DEV) suffix, while the field still reads UK for
        // host choice.
        String bravchname = AppsContants.sharedpreferences.getString("branchname", "");
        s_email = AppsContants.sharedpreferences.getString("emailkey", "");
        s_id = AppsContants.sharedpreferences.getString("id", "");
        s_message = AppsContants.sharedpreferences.getString("messagekey", "");
        s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
        s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
        s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
        s_login_message = AppsContants.sharedpreferences.getString("loginmessagekey", "");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");

        // Falls back to a second stored key when the main one is null or blank. Both network calls
        // and unSubscribe send whatever value ends up here.
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
        }

        s_profile_picture = AppsContants.sharedpreferences.getString("profilepicture", "");
        s_source_path = AppsContants.sharedpreferences.getString("sourcepathaddress", "");
        s_dest_path = AppsContants.sharedpreferences.getString("destpathaddress", "");
        s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
        s_source_lng = AppsContants.sharedpreferences.getString("sourcelng", "");
        s_dest_lat = AppsContants.sharedpreferences.getString("dest_lat", "");
        s_dest_lng = AppsContants.sharedpreferences.getString("dest-lng", "");
        s_warning_message = AppsContants.sharedpreferences.getString("warningmessage", "");
        s_message_status = AppsContants.sharedpreferences.getString("messagestatus", "");
        s_expire_doc_message = AppsContants.sharedpreferences.getString("Expire_Doc_Message_Key", "");

        s_pickup_lat = AppsContants.sharedpreferences.getString("liveacceptedpickuplat", "");
        s_pickup_lng = AppsContants.sharedpreferences.getString("liveacceptedpickuplng", "");
        s_dest_lat1 = AppsContants.sharedpreferences.getString("liveaccepteddestlat", "");
        s_dest_lng1 = AppsContants.sharedpreferences.getString("liveaccepteddestlng", "");
        s_client_mobile = AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");

        try {
            // Names are trimmed, lowercased and then capitalised, so " jOHN " becomes "John".
            txtLoginName.setText(StringUtils.capitalize(s_firstname.trim().toLowerCase()));
            txtLastName.setText(StringUtils.capitalize(s_lastname.trim().toLowerCase()));
            // Loading a font from assets throws if the asset cannot be found. The catch blocks
            // below keep that from stopping onCreate.
            Typeface font1 = Typeface.createFromAsset(getAssets(), "Rubik-Bold.ttf");
            txtLoginName.setTypeface(font1);
            txtLastName.setTypeface(font1);

            // Branch US gives (US) and UK gives (UK), ignoring case. Any other value, including
            // empty, gives (DEV).
            String text = "(UK)";
            if (bravchname.equalsIgnoreCase("US"))
                text = "(US)";
            else if (bravchname.equalsIgnoreCase("UK")) {
                text = "(UK)";
            } else {
                text = "(DEV)";
            }

            // Appended to the last name already set, so "Smith" with branch US shows as
            // "Smith(US)".
            txtLastName.append("" + text);

        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Start-up messages appear once per splash entry and only when there is no active booking.
        // Setting entry_message back to "0" at the end stops them on the next creation.
        if (SplashActivity.entry_message.equals("1") && AppsContants.Booking_Status_Value.equalsIgnoreCase("")) {
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            // Reads the warning again if the copy taken above was empty.
            if (s_warning_message.equalsIgnoreCase("")) {
                s_warning_message = AppsContants.sharedpreferences.getString("warningmessage", "");
            }
            if (!s_warning_message.equalsIgnoreCase("")) {
                // The warning screen opens only when the rule flag is saved as true. If the flag
                // is absent it reads as false and nothing is shown.
                if (AppsContants.sharedpreferences.getBoolean("rule", false)) {
                    Intent intent = new Intent(MainActivity.this, CommonMessageActivity.class);
                    intent.putExtra("message", s_warning_message);
                    intent.putExtra("btn_message", getResources().getString(R.string.confirm));
                    startActivity(intent);
                }
            }
            // A non-empty expiry notice from preferences appears in a dialog that can only be
            // closed with OK.
            if (!s_expire_doc_message.isEmpty()) {
                new AlertDialog.Builder(this)
                        .setTitle("Expire Documents")
                        .setMessage(s_expire_doc_message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
            SplashActivity.entry_message = "0";
        }

        // Called with an empty selection only to reset the bottom-menu colours and icons. An empty
        // string does not start BookingActivity.
        setBottomMenu("");
    }

    void setOnClick() {

        // Each of these views uses this activity as its listener, and onClick tells them apart by
        // id.
        navshare.setOnClickListener(this);
        lay_status_filter.setOnClickListener(this);
        lay_incoming.setOnClickListener(this);
        lay_live.setOnClickListener(this);
        lay_get_booking.setOnClickListener(this);
        lay_completed.setOnClickListener(this);
        lay_cancelled.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each bottom tab passes its label to setBottomMenu, which opens BookingActivity and
        // finishes this screen. navshare behaves exactly like the Live tab.
        switch (view.getId()) {

            // tv_add is shown only on the Tickets screen (see setHeader position 9) and opens the
            // new-ticket form.
            case R.id.tv_add:
                startActivity(new Intent(MainActivity.this, TicketNewActivity.class));
                break;
            case R.id.lay_incoming:
                setBottomMenu("Incoming");
                break;
            case R.id.lay_live:
                setBottomMenu("Live");
                break;
            case R.id.lay_get_booking:
                setBottomMenu("Get Booking");
                break;
            case R.id.lay_completed:
                setBottomMenu("Completed");
                break;
            case R.id.lay_cancelled:
                setBottomMenu("Cancelled");
                break;
            case R.id.lay_status_filter:

                // TabLayout true means the status list is hidden. Each tap flips it, and
                // showDetail sets it back to true after a choice.
                if (TabLayout) {
                    TabLayout = false;
                    driver_status.setVisibility(View.VISIBLE);
                } else {
                    TabLayout = true;
                    driver_status.setVisibility(View.GONE);
                }

                break;
            case R.id.navshare:
                setBottomMenu("Live");
                break;
        }
    }


    /**
     * The heading chosen by the last displayView call, which onCreate and openStatus reapply
     * through setHeader.
     */
    String title = "";
    boolean TabLayout = true;

    /**
     * Sets the toolbar heading and chooses which of the bottom bar, status filter, navshare button
     * and tv_add are shown for a drawer position. Every listed position except 0 also clears the
     * shared booking status, so a later Home visit shows HomeFragment. Positions not listed, such
     * as 3 or 7, change only the heading.
     */
    void setHeader(String title, int pos) {

        mTitle.setText(title);

        switch (pos) {

            case 0:
                // Home Or On The Way
                if (AppsContants.Booking_Status_Value.equalsIgnoreCase("13") || AppsContants.Booking_Status_Value.equalsIgnoreCase("14") || AppsContants.Booking_Status_Value.equalsIgnoreCase("15") || AppsContants.Booking_Status_Value.equalsIgnoreCase("16") || AppsContants.Booking_Status_Value.equalsIgnoreCase("19")) {
                    lay_bottom.setVisibility(View.GONE);
                    lay_status_filter.setVisibility(View.GONE);
                    navshare.setVisibility(View.VISIBLE);
                } else {
                    lay_bottom.setVisibility(View.VISIBLE);
                    lay_status_filter.setVisibility(View.VISIBLE);
                    navshare.setVisibility(View.GONE);
                }
                // No trip-related position uses the add-ticket action, so it is hidden in both
                // branches.
                tv_add.setVisibility(View.GONE);

                break;
            case 1:
                // Live
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.VISIBLE);
                lay_status_filter.setVisibility(View.VISIBLE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 2:
                // Incoming
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.VISIBLE);
                lay_status_filter.setVisibility(View.VISIBLE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 4:
                // Paid Queue
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 5:
                // Active Time
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 6:
                // Availability Schedule
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 8:
                // Profile
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 9:
                // Tickets
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                // Tickets is the only position in this table that shows the add-ticket action.
                tv_add.setVisibility(View.VISIBLE);

                break;
            case 12:
                // Position 12 only clears the booking status and leaves visibility as it was,
                // because displayView finishes this activity for that position.
                AppsContants.Booking_Status_Value = "";
                break;

        }

    }

    /**
     * Same shape as setHeader but with a different position table. Here 3 and 4 show the bottom
     * bar and filter, 6 shows tv_add, and 2 only clears the booking status.
     */
    void setHeader2(String title, int pos) {

        mTitle.setText(title);

        switch (pos) {

            case 0:
                // Home Or On The Way
                if (AppsContants.Booking_Status_Value.equalsIgnoreCase("13") || AppsContants.Booking_Status_Value.equalsIgnoreCase("14") || AppsContants.Booking_Status_Value.equalsIgnoreCase("15") || AppsContants.Booking_Status_Value.equalsIgnoreCase("16") || AppsContants.Booking_Status_Value.equalsIgnoreCase("19")) {
                    lay_bottom.setVisibility(View.GONE);
                    lay_status_filter.setVisibility(View.GONE);
                    navshare.setVisibility(View.VISIBLE);
                } else {
                    lay_bottom.setVisibility(View.VISIBLE);
                    lay_status_filter.setVisibility(View.VISIBLE);
                    navshare.setVisibility(View.GONE);
                }
                tv_add.setVisibility(View.GONE);

                break;
            case 1:
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 2:
                AppsContants.Booking_Status_Value = "";
                break;
            case 3:
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.VISIBLE);
                lay_status_filter.setVisibility(View.VISIBLE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 4:
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.VISIBLE);
                lay_status_filter.setVisibility(View.VISIBLE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 5:
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 6:
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.VISIBLE);
                break;
            case 7:
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;
            case 8:
                AppsContants.Booking_Status_Value = "";
                lay_bottom.setVisibility(View.GONE);
                lay_status_filter.setVisibility(View.GONE);
                navshare.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Maps a booking status string to the trip fragment and heading used for Home. Status 17 opens
     * BookingCompleteDialog and returns null, so displayView replaces nothing. Any unlisted value,
     * including empty, falls to the default and gives HomeFragment.
     */
    private Fragment HomeFragments(String currentStatus) {

        Fragment fragment;
        switch (currentStatus) {

            case "13":
                title = getString(R.string.on_the_way);
                fragment = new OnWayFragment();
                break;
            case "14":
                title = getString(R.string.arrived_wai);
                fragment = new ArrivedWaitingFragment();
                break;
            case "15":
                title = getString(R.string.passenger_o);
                fragment = new PassengerBoardFragment();
                break;
            case "16":
                title = getString(R.string.about_to_dr);
                fragment = new AboutDropFragment();
                break;
            case "17": {
                title = getString(R.string.title_home);

                // Only a screen is launched here; the null fragment leaves container_body with
                // whatever it showed before.
                startActivity(new Intent(MainActivity.this, BookingCompleteDialog.class));
                fragment = null;

            }
            break;
            case "19":
                title = getString(R.string.arrived_amp_waiting);
                fragment = new ArrivedFragmentMessage();

                break;
            default:
                title = getString(R.string.title_home);
                // Writes "Visible" as the heading and applies the no-trip visibility for position
                // 0. onCreate then overwrites the heading with the real title through its own
                // setHeader call.
                setHeader("Visible", 0);
                fragment = new HomeFragment();

                break;

        }
        return fragment;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Positions are the drawer's indices, and displayView holds the table of what each one
        // opens.
        displayView(position);
    }

    @Override
    public void openStatus(boolean status) {
        if (status) {
            mTitle.setText(getResources().getString(R.string.main_menu));
            lay_status_filter.setVisibility(View.GONE);
            navshare.setVisibility(View.GONE);
            driver_status.setVisibility(View.GONE);
        } else {
            if (mTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.main_menu)) && title.equalsIgnoreCase("")) {
                lay_status_filter.setVisibility(View.VISIBLE);
                navshare.setVisibility(View.GONE);
                setHeader(title, POSITION);
                driver_status.setVisibility(View.GONE);
            } else
                setHeader(title, POSITION);
        }
    }

    /**
     * Records the position, then either builds a fragment for container_body or starts another
     * screen and leaves fragment null. Positions 1, 2 and 12 also finish this activity, and 14
     * only shows a confirmation dialog. Unknown positions do nothing beyond updating POSITION.
     */
    private void displayView(int position) {
        POSITION = position;

        System.out.println("main_activity**** " + position);

        Fragment fragment;
        switch (position) {

            case 0:

                // Home depends on the shared booking status, so "14" gives ArrivedWaitingFragment
                // and "" gives HomeFragment.
                fragment = HomeFragments(AppsContants.Booking_Status_Value);
                break;
            case 1://Live
                title = getString(R.string.title_home);
                startActivity(new Intent(MainActivity.this, BookingActivity.class));
                // Utility.accpectLiveBooking carries which list BookingActivity should show:
                // "live" here and "Incoming" in the next case.
                Utility.accpectLiveBooking = "live";
                finish();
                fragment = null;
                break;
            case 2://Incoming
                // A static value set before BookingActivity starts. setBottomMenu clears it back
                // to empty on every call.
                BookingActivity.status = "0";
                title = getString(R.string.title_home);
                startActivity(new Intent(MainActivity.this, BookingActivity.class));
                Utility.accpectLiveBooking = "Incoming";
                finish();
                fragment = null;
                break;

            case 3://Chat
                Intent chatintent = new Intent(MainActivity.this, ChatUserListActivity.class);
                startActivity(chatintent);
                fragment = null;
                break;

            case 4:// Paid Queue
                fragment = new PaidQueueFragment();
                title = getString(R.string.title_paid_queue);
                break;

            case 5:// Active Time
                fragment = new ActiveTimeFragment();
                title = getString(R.string.title_active_time);
                break;

            case 6:// Availability Schedule
                fragment = new AvailabilityScheduleFragment();
                title = getString(R.string.availabilit);
                break;

            case 7:// Add Goto

                Intent addgo = new Intent(this, AddGotoActivity.class);
                startActivity(addgo);
                fragment = null;
                break;

            case 8:// Profile Screen

                fragment = new ProfileFragment();
                title = getString(R.string.title_profile);

                break;


            case 9://Tickets Screen
                fragment = new TicketsFragments();
                title = getString(R.string.title_tickets);
                break;


            case 10:// NEWS Screen
                startActivity(new Intent(this, NewsActivity.class));
                fragment = null;
                break;

            //Driver Referral
            case 11:
                startActivity(new Intent(this, DriverReferraleActivity.class));
                fragment = null;
                break;

            //Driver Application
            case 12:
                startActivity(new Intent(MainActivity.this, ApplicationActivity.class));
                finish();
                fragment = null;

                break;

            //Notification Screen
            case 13:
                startActivity(new Intent(this, NotificationListingActivity.class));
                fragment = null;
                break;

            //Logout

            case 14:
                // The actual logout work waits for the YES button; choosing NO only cancels the
                // dialog and leaves everything in place.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle("Logout...");
                builder.setMessage("Would you like to logout?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        System.out.println("yes click logout");

                        // Teardown order starts here. Location updates stop first, then the stored
                        // id and API key are blanked while the logout id and message are saved for
                        // the login screen.
                        Intent in15 = new Intent(MainActivity.this, LocationService.class);
                        stopService(in15);
                        Log.e("stop service", "stop service");


                        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                        editor.putString("id", "");
                        editor.putString("LOGOUT_IDkey", s_id);
                        editor.putString("driverapikey", "");
                        editor.putString("logoutmessagekey", s_message);
                        editor.putString("dev_status", "DEV MODE OFF.");
                        editor.commit();


                        // Cleared so alertDialog can build a fresh dialog after the next login.
                        dialog2 = null;

                        // Ends the Facebook login session and forces dev mode off, so the next
                        // login starts on the live hosts.
                        LoginManager.getInstance().logOut();
                        Utility.DEV_MODE_STATUS = false;
                        // Unsubscribes while the socket is still open, then closes it. The channel
                        // comes from the s_driver_api_key field, which still holds the key even
                        // though preferences were just cleared.
                        connection = MyApplication.getInstance().getConnection();
                        if (connection != null) {
                            unSubscribe();
                            connection.sendClose();
                        }

                        MyApplication.getInstance().clearApplicationData();
                        MyApplication.getInstance().clearSessionIds();
                        stopService(new Intent(MainActivity.this, LocationService.class));
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        MainActivity.this.startActivity(intent);
                        // finishAffinity removes this activity and every one below it in the task,
                        // so pressing back on the login screen cannot return here.
                        MainActivity.this.finishAffinity();

                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();


                fragment = null;
                break;

            default:
                fragment = null;
                break;
        }

        // Only positions that produced a fragment replace container_body. Positions that start
        // another screen leave the current fragment in place.
        if (fragment != null) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);

        }
    }

    /**
     * An empty override without super, so the back key does not finish this activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dialog is static, so it is dismissed and cleared here rather than left holding a window
        // from a destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    /**
     * Returning false lets the map run its default marker behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    /**
     * Fetches the driver record using the API key as a header. On status 200 it parses the whole
     * body with Gson and passes it to setStatus. onError does nothing, so a failed call leaves the
     * avatar and stored profile keys as they were.
     */
    private void profileInformation() {

        System.out.println("profileInformation***** " + "api/driver");

        String URL = "";


        // A branch containing UK picks the UK hosts and anything else picks the US ones, each
        // split by the dev-mode flag. For example, branch "UK" with dev mode off gives the UK live
        // host.
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS)
                URL = "https://dev.driver-app.example/";
            else URL = "https://www.driver-app.example/";
        } else {
            if (Utility.DEV_MODE_STATUS)
                URL = "https://devus1.driver-app.example/";
            else URL = "https://us1.driver-app.example/";
        }

        System.out.println("SELECTED URL***** " + URL);
        AndroidNetworking.get(URL + "api/driver")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("profileinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // org.json's getString turns a numeric status into text, so both 200
                            // and "200" pass. A missing driver object or id throws and is caught
                            // below, which skips setStatus.
                            if (response.getString("status").equals("200")) {

                                JSONObject driverobject = response.getJSONObject("driver");
                                String id = driverobject.getString("id");

                                Gson gson = new Gson();
                                // Gson maps the same body to ProfileDocResponse, and its status is
                                // checked again as an int before use.
                                ProfileDocResponse bean = gson.fromJson(response.toString(), ProfileDocResponse.class);
                                if (bean.getStatus() == 200) {

                                    setStatus(bean);

                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });

    }


    /**
     * Loads the avatar with both Picasso caches bypassed so a changed picture shows at once, then
     * stores the id, car type and picture path. A null anywhere along the driver, files or picture
     * chain throws inside the caller's try, so nothing is saved.
     */
    private void setStatus(ProfileDocResponse dataBean) {

        Picasso.with(MainActivity.this).load(dataBean.getDriver().getDriverFiles().getPROFILEPICTURE().getPath()).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.navi).into(profileImage);


        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
        editor.putString("PROFILE_ID", String.valueOf(dataBean.getDriver().getId()));
        editor.putString("cartypekey", String.valueOf(dataBean.getDriver().getCar().getType()));
        editor.putString("profilepicture", dataBean.getDriver().getDriverFiles().getPROFILEPICTURE().getPath());
        editor.commit();
    }


    /**
     * Loads server settings and writes the known keys to preferences and to static fields. Keys
     * not checked in the loop are ignored.
     */
    private void settingMessage() {

        System.out.println("DEV_STATUS***** " + Utility.DEV_MODE_STATUS);

        String URL;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS)
                URL = "https://dev.driver-app.example/";
            else URL = "https://www.driver-app.example/";
        } else {
            if (Utility.DEV_MODE_STATUS)
                URL = "https://devus1.driver-app.example/";
            else URL = "https://us1.driver-app.example/";
        }
        System.out.println("SELECTED URL***** " + URL);


        // Uses the same branch and dev-mode host table as profileInformation, with the API key
        // sent as a header.
        AndroidNetworking.get(URL + "api/settings/api-driver")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("settingmessage")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // A non-200 reply shows a short error toast. A body that fails to
                            // parse is only logged.
                            if (response.getString("status").equals("200")) {
                                JSONObject jorder = new JSONObject(response.toString());

                                JSONArray jarray = jorder.getJSONArray("settings");
                                // A top-level currency field sets only the symbol. A later
                                // currency entry inside settings replaces both currency and
                                // symbol.
                                if (jorder.has("currency")) {
                                    currencySign = jorder.getString("currency");

                                    AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                    editor.putString("symbol", currencySign);
                                    editor.commit();
                                }

                                // Entries are handled in order. A throw from any entry, such as a
                                // non-numeric app_polling, stops the loop and leaves the later
                                // entries unsaved.
                                for (int j = 0; j < jarray.length(); j++) {
                                    JSONObject jobj = jarray.getJSONObject(j);
                                    String key = jobj.getString("key");

                                    if (key.equals("app_polling")) {
                                        String value = jobj.getString("value");
                                        // Seconds from the server, so "15" makes time 15000 ms.
                                        timeer_sec = Long.parseLong(value);
                                        time = timeer_sec * 1000l;
                                    }

                                    if (key.equals("driver_referral_register_bookings")) {

                                        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        // Stored under a key name that differs from the setting's
                                        // own, so readers must use driver_refferel_jobs.
                                        editor.putString("driver_refferel_jobs", jobj.getString("value"));
                                        editor.commit();
                                    }

                                    if (key.equals("office_phone")) {
                                        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        editor.putString("office_phone", jobj.getString("value"));
                                        editor.commit();
                                    }
                                    if (key.equals("driver_goto_location_times_per_day")) {

                                        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        // Saved under number_times; the value string is stored as
                                        // is, without parsing.
                                        editor.putString("number_times", jobj.getString("value"));
                                        editor.commit();
                                    }

                                    if (key.equals("currency")) {
                                        currency = jobj.getString("value");
                                        currencySign = jobj.getString("symbol");

                                        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        editor.putString("currency", currency);
                                        editor.putString("symbol", currencySign);
                                        editor.commit();
                                    }

                                    // Saved as warningmessage, which setValues shows through
                                    // CommonMessageActivity on a later start when the rule flag is
                                    // set.
                                    if (key.equals("default_message")) {
                                        String message = jobj.getString("value");

                                        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        editor.putString("warningmessage", message);
                                        editor.commit();

                                        try {
                                            message.equalsIgnoreCase("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }


                            } else {

                                Toast.makeText(MainActivity.this, "Setting Error!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError errors) {

                        // Failures are only printed, and the settings stored by earlier runs
                        // remain.
                        System.out.println("login_error***** " + errors.getMessage());
                    }
                });
    }


    /**
     * Shows a warning panel with d as its background, message as the body, and response as the
     * button text over drawable. It is built only while dialog2 is null. Dismissing does not reset
     * the field, so later calls show nothing until the logout or delete path sets dialog2 to null.
     */
    private void alertDialog(String response, Drawable drawable, Drawable d, String message) {

        if (dialog2 == null) {
            dialog2 = new Dialog(this);

            dialog2.setCancelable(false);
            dialog2.setContentView(R.layout.layout_big_warning);
            // A transparent window background, so only the styled panel from the layout is
            // visible.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout lay_warning = dialog2.findViewById(R.id.lay_warning);

            lay_warning.setBackground(d);

            text_dialog = dialog2.findViewById(R.id.tv_detail);
            text_dialog.setText(message);

            TextView text_btnok = dialog2.findViewById(R.id.tv_ok);
            text_btnok.setText(response);
            text_btnok.setBackground(drawable);

            text_btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog2.dismiss();
                }
            });

            dialog2.show();
        }
    }


    /**
     * Rebuilds the three status rows with none checked, then marks the saved one. s_status is
     * one-based: 2 checks and shows Busy, while 0 checks nothing but still shows Available as the
     * label.
     */
    private void setDriverStatusAdapter() {

        driverStatusList.clear();

        for (int i = 0; i < status.length; i++) {

            driverStatusList.add(new DriverStatusBean(status[i], false));
        }

        if (!(s_status == 0)) {
            tv_status_value.setText(status[s_status - 1]);
            driverStatusList.set(s_status - 1, new DriverStatusBean(status[s_status - 1], true));
        } else tv_status_value.setText(status[s_status]);

        // showDetail later edits driverStatusList in place and calls notifyDataSetChanged on this
        // adapter. The third argument routes row taps back to showDetail.
        adapterDriver = new DriverStatusAdapter(this, driverStatusList, this);
        recyl_status.setAdapter(adapterDriver);
        recyl_status.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Makes the tapped row the only checked one, saves its one-based value, updates the label and
     * hides the list. For example, tapping index 2 (Unavailable) stores 3. It relies on
     * AppsContants.sharedpreferences having been set in setValues.
     */
    @Override
    public void showDetail(int position, DriverStatusBean beanDriver) {

        for (int i = 0; i < driverStatusList.size(); i++) {

            if (i == position) {
                driverStatusList.set(i, new DriverStatusBean(status[i], true));

            } else {

                driverStatusList.set(i, new DriverStatusBean(status[i], false));

            }
        }

        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
        editor.putInt("statuskey", position + 1);
        editor.commit();

        adapterDriver.notifyDataSetChanged();

        tv_status_value.setText(status[position]);
        // Hiding the list and resetting TabLayout keeps the next filter tap in step, so that tap
        // opens the list again.
        driver_status.setVisibility(View.GONE);
        TabLayout = true;
    }

    /**
     * Requests account deletion with the API key. Status 200 runs the same teardown as logout, and
     * 403 opens DriverStatusActivity with the server message. Any other status shows that message
     * in a toast, a parse failure shows Network Error, and transport errors are only printed.
     */
    private void deleteAccount() {
        System.out.println("delete account==== ");
        System.out.println("DEV_STATUS***** " + Utility.DEV_MODE_STATUS);

        String URL;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS)
                URL = "https://dev.driver-app.example/";
            else URL = "https://www.driver-app.example/";
        } else {
            if (Utility.DEV_MODE_STATUS)
                URL = "https://devus1.driver-app.example/";
            else URL = "https://us1.driver-app.example/";
        }

        System.out.println("BRANCH NAME**** " + bravchname);
        System.out.println("DEV_UK_URL**** " + URL + "api/request/delete");
        System.out.println("get yes click logout  " + URL);
        System.out.println("get yes click s_driver_api_key  ");

        AndroidNetworking.get(URL + "delete")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println("incooming_response**** " + response);

                        String message = "";
                        try {

                            // This local shadows the int field s_status and holds the response
                            // code as text.
                            String s_status = response.getString("status");

                            if (s_status.equals("200")) {
                                System.out.println("errror message  susscsss ");
                                Intent in15 = new Intent(MainActivity.this, LocationService.class);
                                stopService(in15);

                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("id", "");
                                editor.putString("LOGOUT_IDkey", s_id);
                                editor.putString("driverapikey", "");
                                editor.putString("logoutmessagekey", s_message);
                                editor.putString("dev_status", "DEV MODE OFF.");
                                editor.commit();


                                dialog2 = null;

                                LoginManager.getInstance().logOut();
                                Utility.DEV_MODE_STATUS = false;
                                connection = MyApplication.getInstance().getConnection();
                                if (connection != null) {
                                    unSubscribe();
                                    connection.sendClose();
                                }

                                MyApplication.getInstance().clearApplicationData();
                                MyApplication.getInstance().clearSessionIds();
                                stopService(new Intent(MainActivity.this, LocationService.class));
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                MainActivity.this.startActivity(intent);
                                MainActivity.this.finishAffinity();

                            } else if (s_status.equals("403")) {
                                System.out.println("errror message  403=== ");
                                // A 403 reply without a message field throws here and ends in the
                                // Network Error toast.
                                message = response.getString("message");

                                Intent intent = new Intent(MainActivity.this, DriverStatusActivity.class);
                                intent.putExtra("message", message);
                                startActivity(intent);


                            } else {
                                System.out.println("errror message  yyyyy ");
                                message = response.getString("message");
                                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            Toast.makeText(MainActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        System.out.println("errror message   " + error);
                    }
                });
    }

    /**
     * Resets all five tab labels and icons to their default look and records the selection for
     * BookingActivity. A non-empty status then opens BookingActivity and finishes this screen; an
     * empty one only resets.
     */
    void setBottomMenu(String status) {
        // Clears the incoming value that displayView sets to "0", so BookingActivity sees no
        // leftover from an earlier choice.
        BookingActivity.status = "";
        Utility.accpectLiveBooking = status;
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

        if (!status.equalsIgnoreCase("")) {
            Intent intent = new Intent(this, BookingActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Sends the unsubscribe frame for this driver's channel on the shared connection. Any throw
     * from the send is caught and logged, so the logout and delete paths still go on to sendClose.
     */
    void unSubscribe() {


        String channel = s_driver_api_key;
        // A two-element JSON array made of the numeric code 6 and the API key as a string, so key
        // abc gives [6,"abc"].
        String unSubscribe = "[" + 6 + ",\"" + channel + "\"]";
        try {
            connection.sendMessage(unSubscribe);
            Log.d("To subscribe-----", "Unsubscribe message sent");
        } catch (Throwable e) {
            Log.d("To subscribe-----", "Could not parse malformed JSON");
        }

    }


}
