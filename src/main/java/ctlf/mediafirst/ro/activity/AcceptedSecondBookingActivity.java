/*
 * Shows one accepted booking to a driver and lets the driver either start the job or hand it back
 * with a reason. onCreate reads the booking from the "MyPrefs" shared preferences into string
 * fields, fills the views, asks the server for the booking's flight data, and starts two
 * AsyncTasks that geocode the pickup and destination addresses into the lat/lng fields through
 * getLatLongByURL. startJob posts status 13 and, on a 200 reply, saves those coordinates for
 * MainActivity, so what it saves depends on whether geocoding has finished. Deallocation passes
 * through a reason dialog and two warning dialogs, carrying a tag that updateStatusDeallocate
 * turns into a status code from 25 to 29 before posting. Every server call builds on selectedUrl
 * and sends the driver key in an "apiKey" header.
 */
package ctlf.mediafirst.ro.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.ExtraskArrayAdapter;
import ctlf.mediafirst.ro.gps.GeocodingLocation;
import ctlf.mediafirst.ro.model.LiveExtrasData;
import ctlf.mediafirst.ro.other.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the five reason rows of the deallocation dialog can share one
 * handler, onClick, which setOnClick registers.
 */
public class AcceptedSecondBookingActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout relFlight;
    /**
     * Each of these fields holds the matching preference value read in onCreate, or "" when the
     * key is absent.
     */
    String s_source_address, s_dest_address, s_date_time, s_client_name, s_distance, s_est_time, s_client_last_name;
    String s_price, s_payment_mode, s_car_type, s_passenger, s_check_in;
    String s_ride_pice, s_pickp_time;

    /**
     * Sent as the "apiKey" header on every request. When the "driverapikey" preference is blank,
     * onCreate falls back to the "driver_api_key_new" value read through Utility.
     */
    String s_driver_api_key;
    /**
     * Despite its name, this value is placed in the URL path after "api/booking/" by startJob and
     * updateStatus, so it must identify the booking.
     */
    String s_incoming_status;
    String s_flight_number, s_flight_time, s_notes, s_extra_info, s_vias_address, s_vias_map_address;
    String s_vias_postcode, s_pickup_lat, s_pickup_lng, s_dest_lat, s_dest_lng;
    String s_incoming_key_status, s_pickup_post_code, s_dest_post_code = "";

    /**
     * newDateEst1 is the booking date normalised to yyyy-MM-dd; it stays null if that date can't
     * be parsed, and then the estimated-time calculation throws ParseException and is skipped.
     */
    String newDateEst1, localTime;
    /**
     * Milliseconds from now until pickup, positive while pickup is still ahead and negative once
     * it has passed.
     */
    long newTime;
    public static Handler h;
    TextView txtTime;
    TextView txtPhoneNo, txtPhoneNos, txtStartJob, txtDeallocate, txtSourceAddress, txtDestAddress, txtLeadPassengerName, txt_adult;
    TextView txtJourneyPrice, txtEstTime, txtCreditCard, txtDistance, txtCarType, txtPassengers, txtCheckIn, txtCarryOn, txtDateTime;
    TextView txtSourceCode, txtDestCode;
    ImageView img_flight, img_premium;
    TextView txt_flight, txt_premium, txtcrditcard;
    TextView txt_fr, txt_AFTER, txt_note;
    RelativeLayout relViasAddress, rlt_extras;
    private TextView txtViasAddress, txtVia,txt_payment_status;
    private LinearLayout flight_info, go_back;
    /**
     * Number of ';'-separated via stops, or 0 when there are none; shown in the "To / VIA (n)"
     * header.
     */
    int via = 0;
    /**
     * Parsed from the "MyPmg" preference. It stays 0 when that value is empty or not numeric, and
     * any value above 0 shows the premium badge.
     */
    int pmg = 0;
    TextView txt_booking, txt_wait;
    /**
     * branch picks the server in selectedUrl and defaults to "UK" when the preference is missing.
     */
    String branch, MyPmg = "", MyKey = "", mg_time = "";
    ListView list_item;
    public ListView extras_list_view;
    ImageView img_extras_plus, img_extras_nagative;
    String s_carryon = "";
    String s_clientMobile = "", locationAddress, locationAddressDest;
    /**
     * Written by the two geocoding tasks when they finish. Until then, or if the reply can't be
     * parsed, they stay 0.0, and startJob saves whatever they hold at that moment.
     */
    double lat, lng, latdest, lngdest;
    /**
     * One progress dialog is shared by both geocoding tasks. Each task shows it before starting,
     * and the first task to finish dismisses it.
     */
    public ProgressDialog dialog = null;
    /**
     * Replaced in onCreate by the list Gson decodes from the "extra_list_data" preference.
     */
    public ArrayList<LiveExtrasData> carsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_accepted_second_booking);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Keeps the display on for as long as this window is showing.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dialog = new ProgressDialog(this);
            // Assigns the shared static preferences field that other screens also use. startJob
            // assigns it again before writing to it.
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            branch = AppsContants.sharedpreferences.getString("branchname", "UK");
            s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
            s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
            s_date_time = AppsContants.sharedpreferences.getString("livebookingdate", "");
            s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
            s_distance = AppsContants.sharedpreferences.getString("livedistance", "");
            s_est_time = AppsContants.sharedpreferences.getString("liveestimatedtime", "");
            s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
            s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
            s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
            if (Utility.isStringNullOrBlank(s_driver_api_key)) {
                s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
            }
            s_incoming_key_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
            s_flight_number = AppsContants.sharedpreferences.getString("liveacceptedflightnumber", "");
            s_flight_time = AppsContants.sharedpreferences.getString("liveacceptedflighttime", "");
            s_notes = AppsContants.sharedpreferences.getString("liveacceptednotes", "");
            s_extra_info = AppsContants.sharedpreferences.getString("extravalue", "");
            s_price = AppsContants.sharedpreferences.getString("livejourneyprice", "");
            s_payment_mode = AppsContants.sharedpreferences.getString("livepaymentmode", "");
            s_ride_pice = AppsContants.sharedpreferences.getString("liveacceptedrideprice", "");
            s_pickp_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");
            s_car_type = AppsContants.sharedpreferences.getString("cartype", "");
            s_passenger = AppsContants.sharedpreferences.getString("livepassenger", "");
            s_check_in = AppsContants.sharedpreferences.getString("livecheckin", "");
            s_carryon = AppsContants.sharedpreferences.getString("livecarryon", "");
            s_vias_address = AppsContants.sharedpreferences.getString("liveacceptedviasaddress", "");
            s_vias_map_address = AppsContants.sharedpreferences.getString("liveacceptedviasmapaddress", "");
            s_vias_postcode = AppsContants.sharedpreferences.getString("liveacceptedviaspostcode", "");
            s_pickup_lat = AppsContants.sharedpreferences.getString("liveacceptedpickuplat", "");
            s_pickup_lng = AppsContants.sharedpreferences.getString("liveacceptedpickuplng", "");
            s_dest_lat = AppsContants.sharedpreferences.getString("liveaccepteddestlat", "");
            s_dest_lng = AppsContants.sharedpreferences.getString("liveaccepteddestlng", "");
            s_pickup_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_PICKUP_POST_CODE", "");
            s_dest_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_DEST_POST_CODE", "");
            mg_time = AppsContants.sharedpreferences.getString("mg_time", "");
            s_clientMobile = AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");
            MyKey = AppsContants.sharedpreferences.getString("MyKey", "");
            MyPmg = AppsContants.sharedpreferences.getString("MyPmg", "");
            // A non-numeric "MyPmg" throws NumberFormatException, which is caught here so pmg
            // keeps its default of 0.
            try {
                pmg = Integer.parseInt(MyPmg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Example: "A;B;C" gives via = 3. String.split drops trailing empty entries, so "A;B;"
            // gives 2.
            if (!s_vias_address.equals("")) {
                String stuff = s_vias_address;
                String[] items = stuff.split(";");
                via = items.length;

            }

            // Decodes the extras list through a TypeToken, because the list's generic element type
            // can't be named as a plain class literal. Any failure while decoding or attaching the
            // adapter is caught, and the list is left without an adapter.
            try {
                Gson gson = new Gson();
                String json = Utility.getSharedPreferences(getApplicationContext(), "extra_list_data");
                Type type = new TypeToken<List<LiveExtrasData>>() {
                }.getType();
                carsList = gson.fromJson(json, type);
                System.out.println("carsList**** " + carsList + " list");
                extras_list_view = (ListView) findViewById(R.id.extras_list_view);
                ExtraskArrayAdapter adapters = new ExtraskArrayAdapter(AcceptedSecondBookingActivity.this, carsList);
                extras_list_view.setAdapter(adapters);
                Utility.setListViewHeightBasedOnChildren(extras_list_view);
            } catch (NullPointerException e) {
                e.printStackTrace();
                System.out.println("carsList**** " + e.getMessage() + " error");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("carsList**** " + e.getMessage() + " error");
            }
            txt_payment_status = findViewById(R.id.txt_payment_status);
            img_extras_plus = findViewById(R.id.img_extras_plus);
            go_back = findViewById(R.id.go_back);
            txtPhoneNo = findViewById(R.id.txtPhoneNo);
            txtPhoneNos = (TextView) findViewById(R.id.txtPhoneNos);
            txtStartJob = findViewById(R.id.txtStartJob);
            txtDeallocate = findViewById(R.id.txtDeallocate);
            txtSourceAddress = findViewById(R.id.txtSourceAddress);
            txtDestAddress = findViewById(R.id.txtDestAddress);
            txtLeadPassengerName = findViewById(R.id.txtLeadPassengerName);
            txtJourneyPrice = findViewById(R.id.txtJourneyPrice);
            txtEstTime = findViewById(R.id.txtEstTime);
            txtCreditCard = findViewById(R.id.txtCreditCard);
            txtDistance = findViewById(R.id.txtDistance);
            txtCarType = findViewById(R.id.txtCarType);
            txtPassengers = findViewById(R.id.txtPassengers);
            txtCheckIn = findViewById(R.id.txtCheckIn);
            txtCarryOn = findViewById(R.id.txtCarryOn);
            txtDateTime = findViewById(R.id.txtDateTime);
            txtTime = findViewById(R.id.txtTime);
            txt_adult = findViewById(R.id.txt_adult);
            txtSourceCode = findViewById(R.id.txtSourceCode);
            txtDestCode = findViewById(R.id.txtDestCode);
            txtViasAddress = findViewById(R.id.txtViasAddress);
            txtVia = findViewById(R.id.txtVia);
            img_flight = findViewById(R.id.img_flight);
            txt_flight = findViewById(R.id.txt_flight);
            txt_fr = findViewById(R.id.txt_fr);
            txt_AFTER = findViewById(R.id.txt_AFTER);
            flight_info = findViewById(R.id.flight_info);
            txt_note = findViewById(R.id.txt_note);
            relViasAddress = findViewById(R.id.relViasAddress);
            txt_booking = findViewById(R.id.txt_booking);
            txt_fr = findViewById(R.id.txt_fr);
            txt_wait = findViewById(R.id.txt_wait);
            list_item = findViewById(R.id.list_item);
            rlt_extras = findViewById(R.id.rlt_extras);
            img_extras_nagative = findViewById(R.id.img_extras_nagative);
            img_extras_plus = findViewById(R.id.img_extras_plus);
            img_premium = findViewById(R.id.img_premium);
            txt_premium = findViewById(R.id.txt_premium);
            txtcrditcard = (TextView) findViewById(R.id.txtcrditcard);

            // Uses the via count worked out above; with no vias the header reads "To / VIA (0)".
            txtVia.setText("To / VIA (" + via + ")");
            // The extras panel starts hidden. The plus and minus icons below swap it and each
            // other, so at any time only one of the two icons is visible.
            rlt_extras.setVisibility(View.GONE);
            System.out.println("paymentMode***** " + s_payment_mode + " 3");
            txt_payment_status.setText("Payment Status: " + s_payment_mode);


        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        img_extras_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);
            }
        });
        img_extras_nagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);
            }
        });
        // Shows the raw via string, with its ';' separators, in a panel that stays open once
        // revealed.
        txtVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
            }
        });
        // Loaded once and applied to several text views below.
        Typeface my_font = Typeface.createFromAsset(getAssets(), "Rubik-Bold.ttf");
        new GeocodingLocation();

        // go_back is the only exit from this screen, because onBackPressed is overridden to do
        // nothing.
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtDeallocate.setTypeface(my_font);

        txtDeallocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deallocateDialog();
            }
        });

        // Sent before the geocoding tasks start. Its reply arrives later on the main thread and
        // fills the flight panel through updateFlightInfo.
        updateStatus();
        txtStartJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startJob();
            }
        });

        // Both tasks are started with execute, so their onPreExecute calls run at once, but
        // AsyncTask runs their background work one after the other. The source task therefore
        // finishes first and dismisses the shared dialog while the destination lookup may still be
        // running.
        DataLongOperationAsynchTask task = new DataLongOperationAsynchTask();
        task.execute();
        DataLongOperationDestAsynchTask task1 = new DataLongOperationDestAsynchTask();
        task1.execute();
        String[] sourceSplit = new String[0];

        // Only the part before "T" is used here; it is parsed as yyyy-MM-dd and shown as day plus
        // full month name. If the booking date is empty, dt1 is "", parse throws ParseException,
        // and the date view keeps the "" already set.
        if (!s_date_time.equals("")) {
            sourceSplit = s_date_time.split("T");
        } else {
            txtDateTime.setText(s_date_time);
        }
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format3 = new SimpleDateFormat("dd MMMM");
        String dt1 = sourceSplit.length > 0 ? sourceSplit[0] : "";  // start date
        try {
            Date date1 = format1.parse(dt1);
            String finalDate = format3.format(date1);
            txtDateTime.setText(finalDate);
            txtDateTime.setTypeface(my_font);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The address is split at its postcode, so "X P Y" with postcode P gives split[0] = "X "
        // and split[1] = " Y". The -1 limit keeps a trailing empty part, so split[1] still exists
        // when the postcode ends the address. If the postcode does not occur in the address, split
        // has one element, split[1] throws, and the exception is caught after the street text has
        // been set. split treats the postcode as a regular expression.
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            try {
                String[] split = s_source_address.split(s_pickup_post_code, -1);
                txtSourceAddress.setText(split[0]);
                txtSourceCode.setText(s_pickup_post_code + " " + split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            txtSourceAddress.setText(s_source_address);
        }

        // The destination address is split the same way as the pickup address, using the
        // destination postcode.
        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            try {
                String[] split = s_dest_address.split(s_dest_post_code, -1);
                txtDestAddress.setText(split[0]);
                txtDestCode.setText(s_dest_post_code + " " + split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            txtDestAddress.setText(s_dest_address);
        }


        // Parses the booking date a second time, this time into newDateEst1 in yyyy-MM-dd form,
        // for the minutes-to-pickup calculation.
        String[] sourceSplit1 = new String[0];

        if (!s_date_time.equals("")) {
            sourceSplit1 = s_date_time.split("T");
        } else {
            txtDateTime.setText(s_date_time);
        }

        SimpleDateFormat format11 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dt11 = sourceSplit1.length > 0 ? sourceSplit1[0] : "";  // start date
        try {
            Date date1 = format11.parse(dt11);
            newDateEst1 = format.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The current local time is formatted with the same pattern, "yyyy-MM-ddHH:mm" with no
        // separator, so it can be parsed back and compared with the pickup time.
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        date.setTimeZone(tz);
        localTime = date.format(currentLocalTime);
        // Joining the date with s_pickp_time matches that pattern only when s_pickp_time is
        // "HH:mm". Any other form makes the parse below throw, and txtEstTime keeps its layout
        // text.
        String sPickupTime = newDateEst1 + s_pickp_time;
        String sDropTime = localTime;

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        try {
            Date d2 = f.parse(sPickupTime);
            Date d3 = f.parse(sDropTime);
            long diff = d2.getTime() - d3.getTime();
            newTime = diff;
            // Example: pickup 2h 35m ahead gives diff 9,300,000 ms, minutes 155, hours 2 and
            // diffIntMins 35, so the text is "in  2h 35min". Pickup 70 minutes past gives minutes
            // -70, hours -1 and -70 % 60 = -10; once the minus signs are removed, that reads "in
            // 1h 10min". Pickup 30 minutes past shows "in  0h 30min", because integer division
            // truncates toward zero.
            long minutes = (diff / (1000 * 60));
            long hours = (diff / (1000 * 60 * 60));
            long diffIntMins = ((minutes) % 60);
            // time until pickup, shown without sign
            String t = "in  " + hours + "h " + diffIntMins + "min";
            String ss = t.replaceAll("-", "");
            txtEstTime.setText(ss);
            txtEstTime.setTypeface(my_font);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Lowercases each name and then uppercases only its first character, so an all-caps name
        // shows with one leading capital. Words after the first in a multi-word name stay
        // lowercase.
        txtLeadPassengerName.setText(StringUtils.capitalize(s_client_name.toLowerCase()) + " " + StringUtils.capitalize(s_client_last_name.toLowerCase()));
        txtLeadPassengerName.setTypeface(my_font);
        // s_ride_pice must hold numeric text. Float.parseFloat throws NumberFormatException on
        // empty or non-numeric input; that is caught and the price keeps its layout text. "%.2f" uses the default
        // locale, so 12.5 shows as "12.50", or with a comma in locales that use one.
        try {
            txtJourneyPrice.setText(MainActivity.currencySign + " " + String.format("%.2f", Float.parseFloat(s_ride_pice)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        txtJourneyPrice.setTypeface(my_font);

        // Keeps only the digits before the decimal point, without rounding, so "12.7" shows as "12
        // miles". An empty distance shows as " miles".
        String flight_times = String.valueOf(s_distance);
        String[] distance_array = flight_times.split("\\.");

        txtDistance.setText(distance_array[0] + " miles");
        txtPhoneNos.setText(s_clientMobile);
        txtPhoneNo.setTypeface(my_font);
        txtPhoneNos.setTypeface(my_font);
        txtCarType.setText(s_car_type);
        txtPassengers.setText(s_passenger);
        txtCheckIn.setText(s_check_in);
        txtCarryOn.setText(s_carryon);
        txtCreditCard.setText(s_payment_mode);
        txtCreditCard.setTypeface(my_font);
        txtTime.setText(s_pickp_time);
        txtTime.setTypeface(my_font);
        txt_booking.setText("Booking ID: " + MyKey);
        txtDeallocate.setTypeface(my_font);
        txt_adult.setVisibility(View.GONE);
        txt_adult.setText(s_extra_info);
        // The amount is read twice from the static preferences and shown with a fixed "£" sign,
        // unlike the journey price, which uses MainActivity.currencySign.
        if (!AppsContants.sharedpreferences.getString("EXTRA_AMOUNT", "").isEmpty()) {
            txtcrditcard.setText("Charge Customer: £" + AppsContants.sharedpreferences.getString("EXTRA_AMOUNT", ""));
        }

        if (pmg > 0) {
            img_premium.setVisibility(View.VISIBLE);
            txt_premium.setVisibility(View.VISIBLE);
        } else {
            img_premium.setVisibility(View.GONE);
            txt_premium.setVisibility(View.GONE);
        }
        // The flight views are all made visible here whatever the booking holds; updateFlightInfo
        // hides the flight_info container only when the booking's JSON lacks one of its keys.
        img_flight.setVisibility(View.VISIBLE);
        txt_flight.setVisibility(View.VISIBLE);
        txt_fr.setVisibility(View.VISIBLE);
        txt_AFTER.setVisibility(View.VISIBLE);
        txt_note.setVisibility(View.VISIBLE);
        // Keeps only the clock part of the flight time, the text between "T" and "+".
        // updateFlightInfo later overwrites this field with the server's value.
        if (!s_flight_time.equals("")) {

            String[] sourceSplitNew = s_flight_time.split("T");
            s_flight_time = sourceSplitNew[1];

            String[] sourceSplitNewff = s_flight_time.split("\\+");
            s_flight_time = sourceSplitNewff[0];
        }

    }


    /**
     * Sends a blocking GET with 15-second connect and read timeouts and returns the body joined
     * without line breaks. It returns "" on any non-200 reply or on any exception, and the
     * geocoding tasks' JSON parse then fails and is caught. It must run off the main thread, which
     * is why only the AsyncTasks call it.
     */
    public String getLatLongByURL(String requestURL) {
        URL url;
        String response = "";
        HttpURLConnection conn = null;
        try {
            url = new URL(requestURL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setDoOutput(false);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
                br.close();
            } else {
                response = "";

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, error and exception alike, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

    /**
     * Status 13 is posted for this booking. Only a 200 reply stores the route data and sets
     * Booking_Status_Value before MainActivity opens. On error, a log line is written, a short
     * message is shown and the screen stays.
     */
    public void startJob() {
        String SELECTED_URL = selectedUrl();
        System.out.println("SELECTED URL***** " + SELECTED_URL);
        // Any status other than "200" in the reply is ignored, leaving the driver on this screen
        // with no message.
        AndroidNetworking.post(SELECTED_URL + "api/booking/" + s_incoming_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "13")
                .setTag("startjob")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals("200")) {

                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                // Saves the geocoded values as they stand when the reply arrives,
                                // 0.0 if a lookup hasn't finished or failed. The key names differ
                                // in form ("dest_lat" but "dest-lng"), and any reader must use
                                // these exact strings.
                                editor.putString("sourcepathaddress", locationAddress);
                                editor.putString("destpathaddress", locationAddressDest);
                                editor.putString("sourcelat", String.valueOf(lat));
                                editor.putString("sourcelng", String.valueOf(lng));
                                editor.putString("dest_lat", String.valueOf(latdest));
                                editor.putString("dest-lng", String.valueOf(lngdest));
                                // commit writes synchronously, so the values are stored before
                                // MainActivity starts.
                                editor.commit();
                                AppsContants.Booking_Status_Value = "13";
                                startActivity(new Intent(AcceptedSecondBookingActivity.this, MainActivity.class));


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println("error = " + error);
                        Toast.makeText(AcceptedSecondBookingActivity.this, "Unable to start job, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void updateStatus() {

        String SELECTED_URL = selectedUrl();
        System.out.println("SELECTED URL***** " + SELECTED_URL);
        // Errors are ignored, and a non-200 status leaves the flight panel as onCreate set it.
        AndroidNetworking.get(SELECTED_URL + "api/booking/" + s_incoming_status)
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("updatestatus")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                JSONObject json = new JSONObject(response.toString());
                                JSONObject bookingobj = json.getJSONObject("booking");
                                updateFlightInfo(bookingobj);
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
     * Any missing key among flight_number, flight_landing_time or mg_time throws JSONException and
     * hides the whole flight panel. DateFormat.parse only needs a matching prefix, so a trailing
     * zone offset after the seconds is ignored. Parse and output both use the device zone, so the
     * clock digits pass through unchanged. If parsing fails, freeTime stays "" and the line reads
     * "<flight> @ ".
     */
    private void  updateFlightInfo(JSONObject obj) {
        try {
            s_flight_number = obj.getString("flight_number");
            s_flight_time = obj.getString("flight_landing_time");
            mg_time = obj.getString("mg_time");
            String freeTime = "";
            try {
                String time = s_flight_time;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat outputformat = new SimpleDateFormat("HH:mm");
                Date date = null;
                String output = null;
                try {
                    date = df.parse(time);
                    output = outputformat.format(date);
                    freeTime = output;
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

            flight_info.setVisibility(View.VISIBLE);
            // An empty mg_time keeps whatever text txt_AFTER already has.
            if (!mg_time.equals("")) {
                txt_AFTER.setText("+" + mg_time + "mins M&G (after landing)");
            }
            txt_fr.setText(s_flight_number + " @ " + freeTime);
            // Shows the notes read from preferences in onCreate, not anything from this reply.
            txt_wait.setText(s_notes);
        } catch (JSONException e) {
            flight_info.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    Dialog dialog1;

    /**
     * Builds a new full-screen dialog on each call and rebinds the five reason fields and go_back
     * to views inside it. setCancelable(false) means the dialog can be closed only by its go_back
     * button or by picking a reason.
     */
    public void deallocateDialog() {
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.layout_warning_deallocate);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        try {
            tv_deallocated = (TextView) dialog1.findViewById(R.id.tv_deallocated);
            tv_late_for_pi = (TextView) dialog1.findViewById(R.id.tv_late_for_pi);
            tv_no_longer_a = (TextView) dialog1.findViewById(R.id.tv_no_longer_a);
            tv_car_broke_d = (TextView) dialog1.findViewById(R.id.tv_car_broke_d);
            tv_office_deal = (TextView) dialog1.findViewById(R.id.tv_office_deal);

            // From here on the go_back field points at the dialog's button. The screen's own back
            // button keeps the listener onCreate gave it.
            go_back = (LinearLayout) dialog1.findViewById(R.id.go_back);
            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            // Must run after the findViewById calls above, since setOnClick calls
            // setOnClickListener on each of those fields.
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog1.show();
    }

    Dialog dialog2;
    Dialog dialog3;

    /**
     * First of two confirmation steps. Confirming closes it and opens alertDialogSecond with the
     * second warning text, passing the reason tag through unchanged. Unlike dialog1,
     * setCancelable(false) is not called, so closing it another way ends the flow without any
     * request.
     */
    private void alertDialog(String warning, int txtWarningColor, String pleaseNote, String pleaseText
            , String confirm, Drawable bgRectRoundShadowGreen, Drawable bgRedBoarder, String tag) {
        dialog2 = new Dialog(this);
        dialog2.setContentView(R.layout.layout_warning);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        LinearLayout laywarning = dialog2.findViewById(R.id.lay_warning);
        TextView txtWarning = dialog2.findViewById(R.id.tv_title);
        txtWarning.setText(warning);
        txtWarning.setTextColor(txtWarningColor);
        TextView tvDetail = dialog2.findViewById(R.id.tv_detail);
        tvDetail.setText(pleaseNote);
        TextView tvTryAgain = dialog2.findViewById(R.id.tv_try_again);
        // Every call in this class passes "" for pleaseText, so the try-again view stays hidden.
        if (pleaseText.equalsIgnoreCase("")) {
            tvTryAgain.setVisibility(View.GONE);
        } else {
            tvTryAgain.setVisibility(View.VISIBLE);
        }
        TextView txtCancel = dialog2.findViewById(R.id.tv_ok);
        txtCancel.setText(confirm);
        txtCancel.setBackground(bgRectRoundShadowGreen);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();

                alertDialogSecond(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note_second), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), tag);
            }
        });

        dialog2.show();

    }

    /**
     * Second confirmation step, with the same layout as alertDialog. Only its confirm button
     * reaches updateStatusDeallocate, so a reason is posted only after both warnings are
     * confirmed.
     */
    private void alertDialogSecond(String warning, int txtWarningColor, String pleaseNote, String pleaseText
            , String confirm, Drawable bgRectRoundShadowGreen, Drawable bgRedBoarder, String tag) {
        dialog3 = new Dialog(this);
        dialog3.setContentView(R.layout.layout_warning);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        LinearLayout laywarning = dialog3.findViewById(R.id.lay_warning);
        TextView txtWarning = dialog3.findViewById(R.id.tv_title);
        txtWarning.setText(warning);
        txtWarning.setTextColor(txtWarningColor);
        TextView tvDetail = dialog3.findViewById(R.id.tv_detail);
        tvDetail.setText(pleaseNote);
        TextView tvTryAgain = dialog3.findViewById(R.id.tv_try_again);
        if (pleaseText.equalsIgnoreCase("")) {
            tvTryAgain.setVisibility(View.GONE);
        } else {
            tvTryAgain.setVisibility(View.VISIBLE);
        }
        TextView txtCancel = dialog3.findViewById(R.id.tv_ok);
        txtCancel.setText(confirm);
        txtCancel.setBackground(bgRectRoundShadowGreen);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                updateStatusDeallocate(tag);
            }
        });

        dialog3.show();

    }

    /**
     * Bound fresh each time deallocateDialog runs; they point at views of the latest dialog1.
     */
    TextView tv_deallocated, tv_late_for_pi, tv_no_longer_a, tv_car_broke_d, tv_office_deal;

    void setOnClick() {
        tv_deallocated.setOnClickListener(this);
        tv_late_for_pi.setOnClickListener(this);
        tv_no_longer_a.setOnClickListener(this);
        tv_car_broke_d.setOnClickListener(this);
        tv_office_deal.setOnClickListener(this);
    }

    String API_URL = "";
    String STATUS = "";

    /**
     * Each reason closes the reason dialog and opens the first warning with a fixed tag. Tags are
     * compared case-sensitively in updateStatusDeallocate, so "carbrokeDown" must keep its exact
     * spelling on both sides.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                dialog1.dismiss();

                break;
            case R.id.tv_deallocated:
                dialog1.dismiss();

                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "deallocatedondemand");

                break;
            case R.id.tv_late_for_pi:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "latepickupinformation");

                break;
            case R.id.tv_no_longer_a:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "nolonger");

                break;
            case R.id.tv_car_broke_d:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "carbrokeDown");

                break;
            case R.id.tv_office_deal:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "officeDeallocation");

                break;

        }
    }

    /**
     * The base URL, chosen by branch (any name containing "UK") and by DEV_MODE_STATUS. startJob,
     * updateStatus and updateStatusDeallocate all use it.
     */
    private String selectedUrl() {
        String SELECTED_URL = "";
        // The match is case-sensitive and looks for "UK" anywhere in the branch name; any other
        // name, including a lowercase "uk", selects the second server pair.
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                SELECTED_URL = "https://dev.taxi-booking.example/";
            } else {
                SELECTED_URL = "https://www.taxi-booking.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                SELECTED_URL = "https://devus1.taxi-booking.example/";
            } else {
                SELECTED_URL = "https://us1.taxi-booking.example/";
            }
        }
        return SELECTED_URL;
    }

    /**
     * s_incoming_key_status is read from the same preference key as s_incoming_status.
     */
    void updateStatusDeallocate(String statusType) {

        // Builds the update URL for this booking and keeps it in the API_URL field.
        API_URL = selectedUrl() + "api/booking/" + s_incoming_key_status + "/update";
        STATUS = "";
        // maps the deallocation reason to its booking status code
        String statusCode = "";
        switch (statusType) {
            case "deallocatedondemand":
                statusCode = "25";
                break;
            case "latepickupinformation":
                statusCode = "26";
                break;
            case "nolonger":
                statusCode = "27";
                break;
            case "carbrokeDown":
                statusCode = "28";
                break;
            case "officeDeallocation":
                statusCode = "29";
                break;
        }
        // A tag that matches none of the cases above leaves statusCode as "", which matches no
        // case here either, so no request is sent. Each case passes on the same code it matched.
        switch (statusCode) {
            case "25":
                updateStatusDeallocateAPI(API_URL, "25", statusType);

                break;
            case "26":
                updateStatusDeallocateAPI(API_URL, "26", statusType);
                break;
            case "27":
                updateStatusDeallocateAPI(API_URL, "27", statusType);
                break;
            case "28":
                updateStatusDeallocateAPI(API_URL, "28", statusType);
                break;
            case "29":
                updateStatusDeallocateAPI(API_URL, "29", statusType);
                break;
        }

    }

    /**
     * Posts the given status code, using the reason tag as the request tag. A 200 reply and any
     * other status both finish this screen and open MainActivity; any other status first shows the
     * server's "message" as a toast. A reply without "status", or a non-200 reply without
     * "message", throws, is caught and leaves the screen open. Network errors are ignored.
     */
    void updateStatusDeallocateAPI(String apiURL, String statusType, String Tag) {

        AndroidNetworking.post(apiURL)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", statusType)
                .setTag(Tag)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                finish();
                                startActivity(new Intent(AcceptedSecondBookingActivity.this, MainActivity.class));
                            } else {
                                String messages = response.getString("message");
                                Toast.makeText(AcceptedSecondBookingActivity.this, messages, Toast.LENGTH_SHORT).show();
                                finish();
                                startActivity(new Intent(AcceptedSecondBookingActivity.this, MainActivity.class));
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
     * Left empty so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Geocodes the pickup address. The address is URL-encoded as UTF-8, and any exception returns
     * {"error"}, which the JSON parse then rejects. The first result's geometry.location fills lat
     * and lng; empty results make getJSONObject(0) throw JSONException, and the coordinates stay
     * 0.0.
     */
    private class DataLongOperationAsynchTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        }

        @Override
        protected String[] doInBackground(
                String... params) {
            try {
                String res = "";
                String request = "https://maps.google.com/maps/api/geocode/json?address=" +
                        URLEncoder.encode(s_source_address, "UTF-8") +
                        "&sensor=false";
                res = getLatLongByURL(request);

                Log.e("response", "" + res);
                return new String[]{res};
            } catch (Exception e) {
                return new String[]{"error"};
            }
        }

        @Override
        protected void onPostExecute(String... result) {

            try {
                JSONObject jsonRootObject = new JSONObject(result[0]);
                lng = ((JSONArray)jsonRootObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                lat = ((JSONArray)jsonRootObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

                Log.e("Source latitude", "" + lat);
                Log.e("Source longitude", "" + lng);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Dismissed whether or not the parse succeeded, so the spinner never stays up after
            // this task. The destination task may still be running at this point.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Same lookup as the source task, but for s_dest_address, writing latdest and lngdest.
     */
    private class DataLongOperationDestAsynchTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        }

        @Override
        protected String[] doInBackground(
                String... params) {
            try {
                String res = "";
                String request = "https://maps.google.com/maps/api/geocode/json?address=" +
                        URLEncoder.encode(s_dest_address, "UTF-8") +
                        "&sensor=false";
                res = getLatLongByURL(request);

                Log.e("response1", "" + res);
                return new String[]{res};
            } catch (Exception e) {
                return new String[]{"error"};
            }
        }

        @Override
        protected void onPostExecute(String... result) {

            try {
                JSONObject jsonRootObject = new JSONObject(result[0]);
                lngdest = ((JSONArray)jsonRootObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                latdest = ((JSONArray)jsonRootObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

                Log.e("Dest latitude", "" + latdest);
                Log.e("Dest longitude", "" + lngdest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Dismisses the shared dialog only if it is still showing. Any exception from dismiss
            // is caught here and only its stack trace is printed.
            try {
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
