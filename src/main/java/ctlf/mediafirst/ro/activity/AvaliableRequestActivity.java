/*
 * Shows a job offer to the driver: onCreate reads the offer details from the "MyPrefs" shared
 * preferences, formats them into the screen, and lets the driver accept or decline. Accepting goes
 * through confimationDialog to availableBooking, while declining calls declineBooking directly.
 * Both send a GET to the branch's booking API with the booking key and the driver's apiKey header,
 * clear BOOKING_STATUS_KEY on a "200" status, and then use alertDialog to return to MainActivity.
 * A 30-second handler closes the screen if nothing is chosen, and a second handler counts the
 * progress bar's secondary value down over the same 30 seconds. The back button is disabled, so
 * the screen ends only through the go-back view, a result dialog or the timeout.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.other.Utility;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class AvaliableRequestActivity extends AppCompatActivity {
    ListView list_item;
    private TextView btnDecline;
    private RelativeLayout relViasAddress;
    private TextView txtAvailable, txtSourceAddress, txtDestAddress, txtLeadPassengerName, txtDistance,
            txtCarType, txtPassengers, txtCheckIn, txtCarryOn, txtDateTime, txtJourneyPrice, txtCreditCard, txtEstTime, txtTime, txt_adult,
            txtViasAddress, txtVia, txt_AFTER, txt_flight, txt_fr, txt_wait, txt_note,txtSourceCode,txtDestCode;
    private ImageView img_flight;
    /**
     * localTime holds the device's current time as yyyy-MM-ddHH:mm, with no separator between date
     * and time, so it matches the booking string built from the pickup date and time. branch
     * selects the UK or US host and defaults to "UK".
     */
    String localTime, branch;
    String s_source_address, s_dest_address, s_booking_date, s_price, s_est_time, s_client_name, s_unit_distance,
            s_car_type, s_passenger, s_check_in, s_carryon;
    /**
     * s_incoming_key_status is the booking key placed in both the accept and decline URLs and in
     * the accept message. s_driver_api_key goes in the apiKey header of both requests.
     */
    String s_driver_api_key, s_incoming_status, s_incoming_key_status = "", s_payment_mode, s_ride_mode, s_pickup_time, s_extra_info, s_flight_number, s_flight_time, s_vias_postcode;
    String s_notes,s_vias_address,s_vias_map_address,s_dest_post_code="";
    Typeface tf;
    private Dialog dialog2;
    /**
     * newTime keeps the booking-minus-now difference in milliseconds computed in onCreate; it is
     * negative when the pickup time has already passed.
     */
    long newTime,difference;
    String newDateEst1;
    String s_pickup_post_code,mg_time="";
    /**
     * countSecondary starts at secondary_pts (100) and runnableSecondary lowers it by one per
     * step. max is the bar's range set in onCreate. via is the number of via stops counted from
     * the ';'-separated via list.
     */
    int secondary_pts=100, max=100,via=0,countSecondary=100;
    String s_distance;
    Handler handlerPrimaryProgress,handlerSecondaryProgress;
    StackedHorizontalProgressBar stackedHorizontalProgressBar;
    private RelativeLayout forgot_layout;
    /**
     * These are three candidate prices read from preferences. price_ ends up as the last non-blank
     * one in the order quote, override, driver, or stays empty.
     */
    String override_price = "", driver_price = "", quote_price = "",price_="";
    private Dialog dialog4;
    /**
     * This is posted once to handlerPrimaryProgress in onCreate; its body is empty, so posting it
     * has no effect on the bar.
     */
    Runnable runnablePrimary = new Runnable() {
        public void run() {
        }
    };
    Runnable runnableSecondary = new Runnable() {
        public void run() {
            // This is one countdown step. While countSecondary is in 1..secondary_pts, it shows
            // the value, reposts itself 300 ms later and decrements. Starting from 100, that is
            // 100 steps of 300 ms, about 30 seconds, which matches the auto-close delay. When the
            // count reaches 0 the condition fails and the chain stops, with 1 as the last value
            // shown.
            if(countSecondary>0 && countSecondary<=secondary_pts)
            {
                stackedHorizontalProgressBar.setSecondaryProgress(countSecondary);
                handlerSecondaryProgress.postDelayed(runnableSecondary, 300);
                countSecondary--;
            }
        }
    };
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            // The task queues itself again before calling finish. The onPause that follows removes
            // that queued copy, so it does not fire after the screen closes.
            handler.postDelayed(this, 30000);
            finish();
        }
    };

    @Override
    protected void onPause() {
        // Leaving the foreground cancels the pending auto-close, so a paused screen is not
        // finished by the timer. The countdown handler is not cancelled here.
        handler.removeCallbacks(runnable);
        Log.e("Decline Job", "Decline Job");
        super.onPause();
    }

    /**
     * The system back action does nothing, which leaves the go-back view, the outcome dialogs and
     * the timeout as the only ways out.
     */
    @Override
    // disable back button
    public void onBackPressed() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliable_request);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        System.out.println("AvaliableRequestActivity-------------");

        // Reassigns the shared static preferences handle. Every value below is read from this file
        // and defaults to an empty string when absent, except branchname, which defaults to "UK".
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        s_source_address = AppsContants.sharedpreferences.getString("availablesourceaddress", "");
        s_dest_address = AppsContants.sharedpreferences.getString("availabledestaddress", "");
        s_booking_date = AppsContants.sharedpreferences.getString("availablebookingdate", "");
        s_price = AppsContants.sharedpreferences.getString("availableprice", "");
        s_est_time = AppsContants.sharedpreferences.getString("availableesttime", "");
        s_client_name = AppsContants.sharedpreferences.getString("availableclientname", "");
        s_unit_distance = AppsContants.sharedpreferences.getString("availabledistance", "");
        s_car_type = AppsContants.sharedpreferences.getString("availablecartype", "");
        s_passenger = AppsContants.sharedpreferences.getString("availablepassenger", "");
        s_check_in = AppsContants.sharedpreferences.getString("availablecarryin", "");
        s_carryon = AppsContants.sharedpreferences.getString("availablecarryon", "");
        try {
            System.out.println("notification***** Immm");
            override_price = AppsContants.sharedpreferences.getString("override_price", "");
            driver_price = AppsContants.sharedpreferences.getString("driver_price", "");
            quote_price = AppsContants.sharedpreferences.getString("quote_price", "");

            System.out.println("three_price***** " + override_price + " override_price ");
            System.out.println("three_price***** " + driver_price + " driver_price");
            System.out.println("three_price***** " + quote_price + " quote_price");


            // Later checks overwrite earlier ones, so driver_price wins over override_price, which
            // wins over quote_price. For example, quote "20", override "" and driver "25" give
            // price_ "25". If all three are blank, price_ stays empty and the ride mode is shown
            // instead.
            if (!Utility.isStringNullOrBlank(quote_price)) {
                price_ = quote_price;
            }

            if (!Utility.isStringNullOrBlank(override_price)) {
                price_ = override_price;
            }

            if (!Utility.isStringNullOrBlank(driver_price)) {
                price_ = driver_price;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

            s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        // When the MyPrefs value is blank, falls back to the key that Utility stores under
        // driver_api_key_new.
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
        }
        
        s_incoming_key_status = AppsContants.sharedpreferences.getString("availableincomingkeystatus", "");
        s_payment_mode = AppsContants.sharedpreferences.getString("availableincomingpaymentmode", "");
        s_ride_mode = AppsContants.sharedpreferences.getString("availableincomingridemode", "");
        s_pickup_time = AppsContants.sharedpreferences.getString("availableincomingpickuptime", "");
        s_extra_info = AppsContants.sharedpreferences.getString("availableincomingbookingextrsinfo", "");
        s_flight_number = AppsContants.sharedpreferences.getString("availableincomingbookingflightnumber", "");
        s_flight_time = AppsContants.sharedpreferences.getString("availableincomingbookingflighttime", "");
        s_notes = AppsContants.sharedpreferences.getString("availableincomingbookingnotes", "");
        branch = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_vias_address=AppsContants.sharedpreferences.getString("availableincomingbookingviasaddress","");
        s_vias_map_address=AppsContants.sharedpreferences.getString("availableincomingbookingviasmapaddress","");
        s_vias_postcode=AppsContants.sharedpreferences.getString("availableincomingbookingviaspostcode","");
        s_pickup_post_code=AppsContants.sharedpreferences.getString("AVAILABLE_INCOMING_BOOKING_PICKUP_POSTCODE","");
        s_dest_post_code=AppsContants.sharedpreferences.getString("AVAILABLE_INCOMING_BOOKING_DEST_POSTCODE","");
        mg_time=AppsContants.sharedpreferences.getString("mg_time","");


        // Counts via stops by splitting on ';', so "A;B;C" gives 3. String.split drops trailing
        // empty parts, so "A;B;" counts 2; an empty list gives 0 through the else branch.
        if(!s_vias_address.equals("")){
            String[] splitVia = s_vias_address.split(";");
            via = splitVia.length;
        }else via=0;

        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears Utility.vibrator_bool before closing, as every OK button that closes this
                // screen also does.
                Utility.vibrator_bool = false;
                finish();
            }
        });
        txtAvailable = (TextView) findViewById(R.id.txtAvailable);
        txtSourceAddress = (TextView) findViewById(R.id.txtSourceAddress);
        txtDestAddress = (TextView) findViewById(R.id.txtDestAddress);
        txtLeadPassengerName = (TextView) findViewById(R.id.txtLeadPassengerName);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        txtCarType = (TextView) findViewById(R.id.txtCarType);
        txtPassengers = (TextView) findViewById(R.id.txtPassengers);
        txtCheckIn = (TextView) findViewById(R.id.txtCheckIn);
        txtCarryOn = (TextView) findViewById(R.id.txtCarryOn);
        txtDateTime = (TextView) findViewById(R.id.txtDateTime);
        txtJourneyPrice = (TextView) findViewById(R.id.txtJourneyPrice);
        txtCreditCard = (TextView) findViewById(R.id.txtCreditCard);
        txtEstTime = (TextView) findViewById(R.id.txtEstTime);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txt_adult = (TextView) findViewById(R.id.txt_adult);
        txtViasAddress = (TextView) findViewById(R.id.txtViasAddress);
        txtVia = (TextView) findViewById(R.id.txtVia);
        // The label shows the via count, for example "To / VIA (3)".
        txtVia.setText("To / VIA ("+via+")");
        img_flight = (ImageView) findViewById(R.id.img_flight);
        txt_flight = (TextView) findViewById(R.id.txt_flight);
        txt_fr = (TextView) findViewById(R.id.txt_fr);
        txt_AFTER = (TextView) findViewById(R.id.txt_AFTER);
        txt_note = (TextView) findViewById(R.id.txt_note);

        txt_fr = (TextView) findViewById(R.id.txt_fr);
        txt_wait = (TextView) findViewById(R.id.txt_wait);
        list_item = findViewById(R.id.list_item);
        relViasAddress=findViewById(R.id.relViasAddress);

        btnDecline = findViewById(R.id.btnDecline);
        txtVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   // Reveals the via panel and fills it with the via postcodes, not the full via
                   // addresses. The panel stays visible afterwards.
                   relViasAddress.setVisibility(View.VISIBLE);
                   txtViasAddress.setText(s_vias_postcode);

            }
        });

        txtAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the accept path. The request itself is sent only from the confirmation
                // dialog's Yes button. At the same moment the progress bar's maximum is set to 0.
                confimationDialog();
                stackedHorizontalProgressBar.setMax(0);
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A decline is sent immediately, with no confirmation step.
                declineBooking();
            }
        });

        // Show the addresses without their post codes
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            // split treats the postcode as a regular expression, and index 0 is the text before
            // its first match. For "1 High St, AB1 2CD" with postcode "AB1 2CD", the label shows
            // "1 High St, ". When the postcode does not occur, the whole address is kept.
            String sourceAddress[] = s_source_address.split(s_pickup_post_code);
            txtSourceAddress.setText(sourceAddress[0]);
        } else
            txtSourceAddress.setText(s_source_address);

        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            String DestAddress[] = s_dest_address.split(s_dest_post_code);
            txtDestAddress.setText(DestAddress[0]);
        } else
            txtDestAddress.setText(s_dest_address);


        // The booking date is expected as a date, then 'T', then a time, so index 0 of the split
        // is the yyyy-MM-dd part. When the date is empty, the array holds one empty string,
        // parsing throws ParseException, and the date label stays empty.
        String date[] = new String[]{""};
        if (!s_booking_date.equals(""))
            date = s_booking_date.split("T");
        else
            txtDateTime.setText(s_booking_date);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        // Re-formats the day as a two-digit day number followed by the full month name.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
        String inputString = date[0];
        try {
            Date d = sdf1.parse(inputString);
            String newDate = sdf.format(d);
            txtDateTime.setText(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Date and time different calculation
        String date1[] = new String[]{""};
        if (!s_booking_date.equals(""))
            date1 = s_booking_date.split("T");

        else
            txtDateTime.setText(s_booking_date);
        // Parsing and re-formatting with the same yyyy-MM-dd pattern normalises the date. If
        // parsing fails, newDateEst1 stays null and the estimate below fails to parse, leaving
        // txtEstTime unchanged.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd");

        String inputString1 = date1[0];
        try {
            Date d = sdf2.parse(inputString1);
            newDateEst1 = sdf11.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        Date currentTime = c.getTime();
        // Uses the same yyyy-MM-ddHH:mm pattern as the booking string, so one format parses both.
        // Dropping seconds from the current time keeps the difference in whole minutes.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        dateFormat.setTimeZone(tz);
        localTime = dateFormat.format(currentTime);

        //Format the date of booking time
        String est_time_booking = newDateEst1 + s_pickup_time;


        String est_time_current = localTime;

        try {
            // The pickup date and time are joined with no separator, for example a yyyy-MM-dd
            // value directly followed by 14:30, to match this pattern.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            Date est_booking_time = format.parse(est_time_booking);
            Date current_time = format.parse(est_time_current);
            //Difference of booking time and local time
            long diff = est_booking_time.getTime() - current_time.getTime();
            newTime = diff;

            // A difference of 5,400,000 ms is 5,400 s, giving hours 1 and minutes 30, shown as "in
            // 1h 30min". For a pickup already past, both parts are negative (for example -1 and
            // -30), and removing every '-' shows the same text, so the label gives the size of the
            // gap but not its direction. Hours are not wrapped into days, so two days ahead reads
            // 48h.
            long seconds = diff / 1000;
            long hours = seconds / 3600;
            long minutes = seconds / 60 % 60;
            String currentTime_result = "in " + " " + hours + "h" + " " + minutes + "min";
            txtEstTime.setText(currentTime_result.replaceAll("-", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Only the first word of the trimmed client name is shown, followed by " ***". A
            // two-word name therefore shows just its first word plus the mask.
            String client = s_client_name.trim();
            String leadpassanger[] = client.split(" ");
            txtLeadPassengerName.setText(leadpassanger[0] + " ***");
        } catch (Exception e) {
            txtLeadPassengerName.setText(s_client_name + " ***");
        }
        // Shows the chosen price after MainActivity.currencySign. With no price, the ride mode
        // text takes its place after the sign.
        if (!Utility.isStringNullOrBlank(price_)) {
            txtJourneyPrice.setText(MainActivity.currencySign + " " + price_);
        } else {
            txtJourneyPrice.setText(MainActivity.currencySign + " " + s_ride_mode);
        }

        txtCreditCard.setText(s_payment_mode);

        String sDistance = s_unit_distance;
        // Keeps the text before the first '.', so "12.7" becomes "12 miles". The value is
        // truncated, not rounded, and a value without a dot is used whole.
        String s[] = String.valueOf(sDistance).split("\\.");
        String s_result = s[0] + " miles";

        txtDistance.setText(s_result);
        txtCarType.setText(s_car_type);
        txtPassengers.setText(s_passenger);
        txtCheckIn.setText(s_check_in);
        txtCarryOn.setText(s_carryon);
        txtTime.setText(s_pickup_time);
        txt_adult.setText(s_extra_info);


        // A flight time is cut to the part after 'T' and then before '+', so a time part of
        // 14:35:00+01:00 becomes 14:35:00. Only this branch makes the flight icon, flight text and
        // note views visible.
        if (!s_flight_time.equals("")) {
            //Format the date
            String flight_time[] = s_flight_time.split("T");
            s_flight_time = flight_time[1];
            String fstTime[] = s_flight_time.split("\\+");
            s_flight_time = fstTime[0];
            img_flight.setVisibility(View.VISIBLE);
            txt_flight.setVisibility(View.VISIBLE);
            txt_fr.setVisibility(View.VISIBLE);
            txt_AFTER.setVisibility(View.VISIBLE);
            txt_note.setVisibility(View.VISIBLE);
        }
        String flightTime = "";
        int ihour = 0, imin = 0, isec = 0;
        try {
            // Splits HH:mm:ss into integers. With no flight time, the empty string fails parseInt,
            // the NumberFormatException is caught, and all three stay 0, so the flight text reads
            // "@ 0:0" after the flight number.
            String[] splitString = s_flight_time.split(":");
            ihour = Integer.parseInt(splitString[0]);
            imin = Integer.parseInt(splitString[1]);
            isec = Integer.parseInt(splitString[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        flightTime = ihour + ":" + imin;
        txt_fr.setText(s_flight_number + " @ " + ihour + ":" + imin);
        txt_wait.setText(s_notes);
        stackedHorizontalProgressBar = (StackedHorizontalProgressBar) findViewById(R.id.stackedhorizontalprogressbar);
        // The bar's range is max (100), the same as the countdown's starting value, so the
        // secondary bar starts full and shrinks by one each step.
        stackedHorizontalProgressBar.setMax(max);

        try {

            // Both times are parsed as HH:mm on the same day, and their difference is only
            // printed. The M&G line is set only when both times parse and mg_time is not empty; an
            // unparseable pickup time skips it through the caught ParseException.
            String booking_time = s_pickup_time;
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date est_booking_time = format.parse(booking_time);
            Date flight_time = format.parse(flightTime);
            long difference = est_booking_time.getTime() - flight_time.getTime();
            System.out.println(difference / 100);
            if (!mg_time.equals(""))
                txt_AFTER.setText("+" + mg_time + "mins M&G (after landing)");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Starts the countdown now and schedules the auto-close for 30 seconds later. These use
        // separate handlers, so removing the auto-close in onPause or alertDialog leaves the
        // countdown running.
        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();
        handlerPrimaryProgress.post(runnablePrimary);
        handlerSecondaryProgress.post(runnableSecondary);
        handler.postDelayed(runnable, 30000);


    }

    /**
     * This is the accept request. The host depends on whether branch contains "UK" and on
     * Utility.DEV_MODE_STATUS, giving four possible bases; the path is
     * api/booking/{key}/broadcast/true.
     */
    private void availableBooking() {
        String URL = "";
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://dev.uk-bookings.example/";
            } else {
                URL = "https://www.uk-bookings.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://dev.us-bookings.example/";
            } else {
                URL = "https://www.us-bookings.example/";
            }
        }


        System.out.println("Insant Booking-------------" + URL + "api" + "/" + "booking" + "/" + s_incoming_key_status +
                "/" + "broadcast" + "/" + "true");
        System.out.println("Url_**** " + URL + "api" + "/" + "booking" + "/" + s_incoming_key_status + "/" + "broadcast" + "/" + "true");
        // AndroidNetworking delivers the listener callbacks on the main thread, which lets them
        // build dialogs and toasts directly.
        AndroidNetworking.get(URL + "api" + "/" + "booking" + "/" + s_incoming_key_status + "/" + "broadcast" + "/" + "true")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("availablebookinginformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("AVAILABLE RESPONSE--------" + response);
                        try {
                            // The outcome is read from the status field of the JSON body as a
                            // string, not from the HTTP code. A missing field throws
                            // JSONException, which is caught below, and no dialog appears.
                            String status = response.getString("status");
                            if (status.equalsIgnoreCase("200")) {
                                System.out.println("declineBooking******  availableBooking 111");

                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                                // commit writes synchronously, so BOOKING_STATUS_KEY is already
                                // cleared when the success dialog appears.
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("BOOKING_STATUS_KEY", "");
                                editor.commit();

                                // Green styling marks acceptance. alertDialog also cancels the
                                // auto-close, so this dialog is not closed by the timeout.
                                alertDialog(getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_green_boarder), AvaliableRequestActivity.this, "Booking with ID " + s_incoming_key_status + " was updated");


                            }


                            else if (status.equals("403")) {
                                // A 403 sends the server's message to DriverStatusActivity. This
                                // screen is not finished here; starting the new activity pauses
                                // it, and onPause cancels the pending auto-close.
                                String message = response.getString("message");

                                Intent l = new Intent(AvaliableRequestActivity.this, DriverStatusActivity.class);
                                l.putExtra("message", message);
                                startActivity(l);

                            } else if (status.equalsIgnoreCase("406")) {
                                // A 406 and every other status show the same fixed message. OK
                                // clears the vibrator flag and closes the screen.
                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        AvaliableRequestActivity.this).create();
                                alertDialog.setTitle("Message");
                                alertDialog.setMessage("Broadcast expired or not found");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Utility.vibrator_bool = false;
                                        finish();
                                    }
                                });


                                alertDialog.show();

                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        AvaliableRequestActivity.this).create();
                                alertDialog.setTitle("Message");
                                alertDialog.setMessage("Broadcast expired or not found");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Utility.vibrator_bool = false;
                                        finish();
                                    }
                                });


                                alertDialog.show();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("AVAILABLE RESPONSE EXCEPTION--------" + e);
                        }
                    }

                    // Network errors show a short notice; the screen stays until a button or the
                    // timeout closes it.
                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(AvaliableRequestActivity.this, "Booking could not be updated", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * This is the decline request. It uses the same host choice as availableBooking with a path
     * ending in broadcast/false.
     */
    private void declineBooking() {
        System.out.println("declineBooking******  declineBooking");
        String URL = "";
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://dev.uk-bookings.example/";
            } else {
                URL = "https://www.uk-bookings.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://dev.us-bookings.example/";
            } else {
                URL = "https://www.us-bookings.example/";
            }
        }
        System.out.println("SELECTED URL***** " + URL);
        AndroidNetworking.get(URL + "api" + "/" + "booking" + "/" + s_incoming_key_status + "/" + "broadcast" + "/" + "false")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("declinebookinginformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Here only an exact "200" counts as success, while availableBooking
                            // compares ignoring case; for digit strings the two agree.
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                System.out.println("declineBooking******  decline 2222");


                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("BOOKING_STATUS_KEY", "");
                                editor.commit();


                                // Red styling marks the decline, and the text comes from the
                                // booking_asa string resource.
                                alertDialog(getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), AvaliableRequestActivity.this, getResources().getString(R.string.booking_asa));

                            } else {
                                // Any other status shows the server's own message field. If that
                                // field is missing, getString throws, the exception is caught, and
                                // nothing is shown.
                                String message = response.getString("message");
                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        AvaliableRequestActivity.this).create();
                                alertDialog.setTitle("Message");
                                alertDialog.setMessage(message);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Utility.vibrator_bool = false;
                                        finish();

                                    }
                                });


                                alertDialog.show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(AvaliableRequestActivity.this, "Booking could not be updated", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Asks for confirmation before accepting. The dialog is not cancelable, so back and outside
     * taps do not close it. "No" dismisses it, and "Yes" dismisses it and sends the accept request.
     */
    public void confimationDialog() {
        // A new Dialog is built on each accept tap and stored in dialog2, replacing any earlier
        // reference.
        dialog2 = new Dialog(AvaliableRequestActivity.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setCancelable(false);

        dialog2.setContentView(R.layout.layout_warning_two_button);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window background and MATCH_PARENT size make the dialog window cover the
        // screen, with only the layout's own views drawn.
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // If the layout lacks any of these ids, findViewById returns null, the
        // NullPointerException is caught, and the dialog still shows without working buttons.
        try {
            TextView btnYes = (TextView) dialog2.findViewById(R.id.tv_yes);
            TextView btnNo = (TextView) dialog2.findViewById(R.id.tv_no);
            TextView tvmessage = (TextView) dialog2.findViewById(R.id.tv_detail);
            tvmessage.setText(getResources().getString(R.string.are_you_sur));

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                    availableBooking();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog2.show();
    }

    /**
     * Shows the outcome of an accept or decline. It first removes the pending auto-close so the
     * outcome stays until the driver taps the button. msg labels the button and status becomes its
     * background.
     */
    private void alertDialog(String msg, Drawable status, Drawable bg, Activity activity, String detail) {
        handler.removeCallbacks(runnable);
        dialog4 = new Dialog(activity);
        // The dialog is not cancelable, so its button is the only way to dismiss it.
        dialog4.setCancelable(false);
        dialog4.setContentView(R.layout.layout_small_warning);
        dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog4.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_msg = dialog4.findViewById(R.id.tv_detail);
        tv_msg.setText(detail);
        TextView btnYes = (TextView) dialog4.findViewById(R.id.tv_ok);
        btnYes.setText(msg);
        btnYes.setBackground(status);
        // positive button logic

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog4.dismiss();
                // Opens MainActivity, then finishAffinity closes this activity along with the
                // activities below it in the task that share its affinity, so the offer screen is
                // removed together with them.
                startActivity(new Intent(AvaliableRequestActivity.this, MainActivity.class));
                AvaliableRequestActivity.this.finishAffinity();
            }
        });

        dialog4.show();

    }

}
