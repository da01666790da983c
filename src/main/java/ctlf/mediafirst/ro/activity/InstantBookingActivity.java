/*
 * Shows one incoming ASAP booking request to the driver and sends back the driver's accept or
 * decline. onCreate starts a repeating sound-and-vibration alert, a 30-second close timer and a
 * countdown on a stacked progress bar. onResume then either finishes, when the stored ASAP count
 * is "0", or calls asap_booking to load the request. asap_booking fetches the incoming list and
 * fills the screen from the entry at the position stored in shared preferences. The accept and
 * decline paths go through callASAPAPI, which posts status "12" or "11" using the booking key that
 * asap_booking saved, and its response picks which result dialog opens, or DriverStatusActivity on
 * a 403. The position and key preferences link the fetch to the update call, and the ringtone,
 * vibrator, dialogs and progress dialog are static fields that all instances share.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.maps.model.LatLng;
import com.sinch.gson.JsonIOException;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.AsapBookingNotification;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;
import ctlf.mediafirst.ro.service.ScreenReceiver;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen request screen; back navigation does nothing, so the driver leaves through the close
 * area, the result dialogs or the timers below.
 */
public class InstantBookingActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; used as the Toast context in onResume and the Geocoder
     * context in getLocationFromAddress.
     */
    public Context context;
    /**
     * Bound to R.id.stackedbar in onCreate; runnableSecondary drives its secondary progress as the
     * visible countdown.
     */
    public StackedHorizontalProgressBar stackedHorizontalProgressBar;
    /**
     * Bound to the same R.id.stackedbar view as the field above, so both names refer to one
     * widget.
     */
    public StackedHorizontalProgressBar stackedhorizontalprogressbar;
    /**
     * Index into bookings_asap, parsed from the "_booking_pos_" preference; static, so every
     * instance reads and overwrites one shared value.
     */
    public static int position_val;
    public static int max = 100;
    /**
     * secondary_pts is the upper bound checked by runnableSecondary; a countSecondary above it
     * stops the countdown as surely as a negative value.
     */
    public static int primary_pts = 100;
    public static int secondary_pts = 100;
    public static int countPrimary = 100;
    /**
     * Current secondary progress, stepped down by one every 300 ms from 100; the close action and
     * each result dialog set it back to 100.
     */
    public int countSecondary = 100;
    /**
     * The secondary handler runs the 300 ms countdown chain, and onDestroy removes
     * runnableSecondary from it.
     */
    public Handler handlerPrimaryProgress, handlerSecondaryProgress;
    public Runnable runnablePrimary, runnableSecondary;

    /**
     * Price, accept, decline and current-distance views; the price view is filled with currency
     * sign plus two-decimal fare, the distance view in miles.
     */
    public TextView journey_price_amount_text, assign_bkng_text, cancel_bkng_text, txtDistance_current;
    TextView txtEstTime;

    public TextView cat_type_tx, distance, close_text, destination_post_code_linked, remain_time_text,
            source_post_code_linked, destination_postal_code, source_postal_code, passenger_txt, check_in_txt, carry_on_text;

    /**
     * Rebuilt on every successful list response; callASAPAPI sends an update only when it is
     * non-empty, and confimationCheckDialog clears it after a successful accept.
     */
    public ArrayList<AsapBookingNotification> asapBookingNotificationArrayList;

    public RelativeLayout container;

    /**
     * Static progress dialog created in onCreate; every network path dismisses it when a response
     * or error arrives, guarded by isShowing.
     */
    public static ProgressDialog progressDialog;

    /**
     * newDateEst holds the pick-up date re-emitted as yyyy-MM-dd, so it can be joined directly
     * with "HH:mm" for parsing.
     */
    public static String newDateEst, newDateEst1;

    /**
     * Runs alertRunnable with the MainActivity.time delay until one of the exits removes it.
     */
    Handler alertHandler;
    /**
     * Static vibrator, looked up again on each alert tick; onPause and onDestroy cancel it.
     */
    public static Vibrator v;
    /**
     * Sent as the apiKey header of the list fetch; the update call in callASAPAPI reads a
     * different preference, "driver_api_key_new".
     */
    public static String s_driver_api_key;

    /**
     * Static ringtone, replaced by a new instance on each alert tick, so stop() in onPause and
     * onDestroy acts on the most recent one.
     */
    public static Ringtone r;
    /**
     * Set to "Not_Saved" each time the list response carries status "200".
     */
    public static String my_status = "";
    public static int via;
    public static int dj = 1;
    public static JSONArray asapJsonArray;

    /**
     * Current device time formatted as "yyyy-MM-ddHH:mm", with no separator, to match the pick-up
     * string built in asap_booking.
     */
    public static String localTime;

    public ImageView cancel_img;

    /**
     * dialog2 is the Yes/No accept confirmation, dialog3 the accept-success dialog and dialog4 the
     * error or decline result; being static, their handlers reach them across callbacks.
     */
    public static Dialog dialog2;
    public static Dialog dialog3;
    public static Dialog dialog4;

    public LinearLayout passenger_layout, check_in_layout, carry_on_layout, close_layotu_, car_type_layout, distance_layout;

    /**
     * Milliseconds from now until pick-up, negative when pick-up is already past.
     */
    long newTime;
    public static int test;
    /**
     * id and status_ hold the parsed booking fields; each is "" when its key is missing or blank.
     */
    public String id = "";
    public String status_ = "";

    /**
     * Runs the 30-second close runnable; onDestroy removes it.
     */
    public Handler handler = new Handler();
    /**
     * Branch name from preferences, default "UK"; a value containing "UK" anywhere selects the UK
     * host pair, any other value the US pair.
     */
    String bravchname;
    // Closes the request screen once it has been shown for 30 seconds
    private Runnable runnable = new Runnable() {

        // Removes the alert loop and finishes, then re-posts itself every 30 s; onDestroy's
        // removeCallbacks ends the chain.
        @Override
        public void run() {
            // Wrapped in try so a failure here still reaches the re-post below.
            try {
                alertHandler.removeCallbacks(alertRunnable);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("errorr****** " + e.getMessage());
            }
            handler.postDelayed(this, 30000);
        }
    };

    /**
     * Booking fields below mirror keys of a bookings_asap entry; asap_booking overwrites each one
     * per entry and sets it to "" when the key is missing or blank.
     */
    public String car_short_name = "";
    public String car_description = "";
    public String car_passengers = "";
    public String car_luggage = "";
    public String car_hand_luggage = "";
    public String quote_price = "";
    public String override_price = "";
    public String driver_price = "";
    public String flight_number = "";
    public String flight_landing_time = "";
    public String distance_unit = "";
    public String estimated_time = "";
    public String booking_date = "";
    public String pick_up_address = "";
    public String pick_up_lat = "";
    public String pick_up_lng = "";
    public String pick_up_post_code = "";
    public String pick_up_date = "";
    public String pick_up_time = "";
    public String pick_up_date_time = "";
    public String destination_address = "";
    public String destination_post_code = "";
    public String passengers_number = "";
    public String notes = "";
    public String client_first_name = "";
    public String client_last_name = "";
    public String client_phone = "";
    public String client_email = "";
    public String checkin_luggage = "";
    public String hand_luggage = "";
    public String car_name = "";

    /**
     * Booking key of the shown entry; asap_booking also saves it to "_booking_key_", which forms
     * the path of the update call.
     */
    public String key = "";
    /**
     * status__ and message_ hold the last update response; the result dialogs display message_.
     */
    String status__ = "";
    String message_ = "";
    Window window;

    /**
     * ScreenReceiver registered in onCreate for screen on/off; onDestroy unregisters it.
     */
    BroadcastReceiver mReceiver;

    /**
     * Sets up alerts, views, click handlers and timers; loading the booking itself happens in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_booking);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.red_icn));
        }
        System.out.println("InstantBookingActivity-------------");
        // Track screen on/off state
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
        System.out.print("ON RESUME------1");

        // Re-points the shared AppsContants.sharedpreferences at "MyPrefs"; other reads here
        // depend on that assignment.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        AppsContants.sharedpreferences.getInt("statuskey", 0);
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");

        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        // Currency and sign are copied into MainActivity statics; currencySign prefixes the price
        // shown by asap_booking.
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "");
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "");

        // First alert plays at once; alertRunnable repeats the same ringtone and 500 ms vibration
        // afterwards.
        r = RingtoneManager.getRingtone(InstantBookingActivity.this, Uri.parse("android.resource://" + getPackageName() + "/raw/oringz_w440"));
        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 added VibrationEffect; older releases use the deprecated vibrate(long). Both
        // branches vibrate only when hardware exists.
        if (Build.VERSION.SDK_INT >= 26) {
            if (v.hasVibrator()) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            if (v.hasVibrator()) {
                v.vibrate(500);
            }
        }
        r.play();
        System.out.print("ON RESUME------7");
        alertHandler = new Handler();
        // alertRunnable re-posts itself with the same delay; it stops only when removeCallbacks
        // runs: on close, after an accept response, on the decline OK, on the 30 s timer, or in
        // onPause while the screen is on.
        alertHandler.postDelayed(alertRunnable, MainActivity.time);


        context = this;
        // Not cancelable, so the screen is blocked until a network path dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        stackedHorizontalProgressBar = (StackedHorizontalProgressBar) findViewById(R.id.stackedbar);

        container = (RelativeLayout) findViewById(R.id.container);

        assign_bkng_text = (TextView) findViewById(R.id.assigned_bkng_text);
        cancel_bkng_text = (TextView) findViewById(R.id.cancel_bkng_text);
        txtDistance_current = (TextView) findViewById(R.id.txtDistance_current);
        destination_postal_code = (TextView) findViewById(R.id.destination_postal_code);
        source_postal_code = (TextView) findViewById(R.id.source_postal_code);


        journey_price_amount_text = (TextView) findViewById(R.id.journey_price_amount_text);
        txtEstTime = (TextView) findViewById(R.id.txtEstTime);
        System.out.print("ON RESUME------2");
        remain_time_text = (TextView) findViewById(R.id.remain_time_text);
        close_text = (TextView) findViewById(R.id.close_text);
        destination_post_code_linked = (TextView) findViewById(R.id.destination_post_code_linked);
        source_post_code_linked = (TextView) findViewById(R.id.source_post_code_linked);
        close_layotu_ = (LinearLayout) findViewById(R.id.close_layotu_);
        stackedhorizontalprogressbar = (StackedHorizontalProgressBar) findViewById(R.id.stackedbar);
        distance = (TextView) findViewById(R.id.distance);
        cat_type_tx = (TextView) findViewById(R.id.cat_type_tx);
        passenger_txt = (TextView) findViewById(R.id.passenger_txt);
        check_in_txt = (TextView) findViewById(R.id.check_in_txt);
        carry_on_text = (TextView) findViewById(R.id.carry_on_text);
        System.out.print("ON RESUME------3");
        // Accept first asks for confirmation; only the Yes button there sends status "12".
        assign_bkng_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("asap_response assign_bkng_text****** ");
                confimationDialog();

            }
        });

        // Decline sends status "11" straight away with no confirmation step.
        cancel_bkng_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("asap_response cancel_bkng_text****** ");
                callASAPAPI("11");
            }
        });

        // Closing sends nothing to the server; it stops the alert, resets the stored position to
        // "0" and key to "", and finishes.
        close_layotu_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("asap_response_ close_layotu_****** ");
                alertHandler.removeCallbacks(alertRunnable);
                Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");
                countSecondary = 100;
                finish();
            }
        });

        // Countdown and max start at 100, matching setMax below.
        countSecondary = 100;
        max = 100;

        // With max 100, each secondary step is 1% of the bar.
        stackedHorizontalProgressBar.setMax(100);

        runnablePrimary = new Runnable() {

            @Override
            public void run() {
            }
        };
        System.out.print("ON RESUME------4");

        // Counts the secondary progress down every 300 ms
        runnableSecondary = new Runnable() {

            @Override
            public void run() {

                // Runs while 0 <= countSecondary <= secondary_pts; from 100 that is 101 ticks at
                // 300 ms, about 30.3 s, so the bar empties around when the close timer fires.
                if (countSecondary >= 0 && countSecondary <= secondary_pts) {
                    try {
                        // Shows the value first, then schedules the next tick, then decrements; at
                        // 0 the last tick posts once more and that run finds -1 and stops.
                        stackedHorizontalProgressBar.setSecondaryProgress(countSecondary);

                        handlerSecondaryProgress.postDelayed(runnableSecondary, 300);
                        countSecondary--;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();

        // Both chains start on the next main-loop pass rather than inline.
        handlerPrimaryProgress.post(runnablePrimary);
        handlerSecondaryProgress.post(runnableSecondary);

        // First run of the close runnable, 30 s after creation.
        handler.postDelayed(runnable, 30000);

        System.out.print("ON RESUME------5");
    }


    /**
     * Builds the full-screen Yes/No dialog; not cancelable, so the driver must answer. Yes sends
     * "12" and No sends "11", and dialog2 stays open until a result handler dismisses it.
     */
    public void confimationDialog() {
        System.out.println("asap_response position_val*000********* ");
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setCancelable(false);
        dialog2.setContentView(R.layout.layout_warning_two_button);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv_detail = dialog2.findViewById(R.id.tv_detail);
        TextView tv_ok = dialog2.findViewById(R.id.tv_yes);
        TextView tv_cancel = dialog2.findViewById(R.id.tv_no);
        tv_ok.setText(getResources().getString(R.string.yes));
        tv_cancel.setText(getResources().getString(R.string.no));
        tv_detail.setText(getResources().getString(R.string.are_you_sur));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callASAPAPI("12");
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callASAPAPI("11");
            }
        });
        dialog2.show();
    }


    /**
     * Reached only after an accept response with status "200". It stops the alert, dismisses the
     * progress dialog and clears the list, so no further update can be sent. Closing or dismissing
     * resets the stored position and key and opens BookingActivity with status "0".
     */
    public void confimationCheckDialog(Activity activity) {
        dialog3 = new Dialog(activity);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back or an outside tap dismisses it and the dismiss listener below
        // performs the same navigation.
        dialog3.setCancelable(true);
        dialog3.setContentView(R.layout.asap_confirmation_check);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.countSecondary = 100;
        alertHandler.removeCallbacks(alertRunnable);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        TextView msg_txt = (TextView) dialog3.findViewById(R.id.msg_txt);

        TextView close_text = (TextView) dialog3.findViewById(R.id.close_text);
        close_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");
                    Log.e("SEND TO BOOKING", "------");
                    countSecondary = 100;
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();

                } catch (Exception e) {
                    System.out.println("response_-_-****555 " + e);
                    e.printStackTrace();
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();

                }
                // dialog2 is non-null here because "12" is sent only from its Yes button.
                dialog2.dismiss();
                // Removing the listener before dismissing keeps onDismiss from starting
                // BookingActivity and finishing a second time.
                dialog3.setOnDismissListener(null);
                dialog3.dismiss();

            }
        });

        // With the list empty, callASAPAPI skips the request and only dismisses the progress
        // dialog.
        asapBookingNotificationArrayList.clear();
        // Covers back or outside-tap dismissal, doing the same reset and navigation as the close
        // text.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                try {
                    countSecondary = 100;

                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());

                }
                dialog3.dismiss();
            }
        });
        dialog3.show();
    }


    /**
     * Result dialog after a decline answered with status "200". Not cancelable; OK stops the
     * alert, dismisses dialog2 when it exists, resets position and key, and opens BookingActivity
     * with status "0".
     */
    public void confimationCheckErrorDialogDecline(Activity activity, String msg) {
        dialog4 = new Dialog(activity);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setCancelable(false);
        dialog4.setContentView(R.layout.asap_error_dialog);
        dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog4.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.countSecondary = 100;
        TextView msg_txt = (TextView) dialog4.findViewById(R.id.text_message);
        TextView tv_ok = dialog4.findViewById(R.id.tv_ok);
        // Every caller passes message_ as msg, so the shown text equals the argument either way.
        msg_txt.setText(message_);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    countSecondary = 100;
                    alertHandler.removeCallbacks(alertRunnable);
                    // dialog2 exists only when the confirmation dialog was built, as on an accept
                    // attempt or a No from it; the main decline button never builds it.
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());
                }
                dialog4.dismiss();
            }
        });
        dialog4.show();

    }

    /**
     * Shown when the update response has a status other than "200" or "403", or has a message but
     * no status.
     */
    public void confimationCheckErrorDialog(Activity activity, String msg) {

        dialog4 = new Dialog(activity);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setCancelable(false);
        dialog4.setContentView(R.layout.asap_error_dialog);
        dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog4.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.countSecondary = 100;
        TextView msg_txt = (TextView) dialog4.findViewById(R.id.text_message);
        TextView tv_ok = dialog4.findViewById(R.id.tv_ok);
        msg_txt.setText(message_);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation to BookingActivity happens only when dialog2 exists; otherwise OK
                // just closes this dialog and the request screen, with its alert loop, stays.
                countSecondary = 100;
                dialog4.dismiss();
                if (dialog2 != null) {
                    dialog2.dismiss();
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();
                }

            }
        });
        dialog4.show();

    }


    // Repeats the alert sound and vibration until the request is answered
    public final Runnable alertRunnable = new Runnable() {
        @Override
        public void run() {

            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/raw/oringz_w440");
            r = RingtoneManager.getRingtone(InstantBookingActivity.this, notification);
            v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                if (v.hasVibrator()) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                if (v.hasVibrator()) {
                    v.vibrate(500);
                }
            }
            r.play();
            alertHandler.postDelayed(alertRunnable, MainActivity.time);
        }
    };


    /**
     * Stops sound, vibration and the loop only when ScreenReceiver last saw the screen on; a pause
     * from the screen turning off leaves the alert running.
     */
    @Override
    protected void onPause() {
        if (ScreenReceiver.wasScreenOn == true) {
            v.cancel();
            r.stop();
            alertHandler.removeCallbacks(alertRunnable);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes the close timer and countdown, stops the current vibration and ringtone, and
     * unregisters the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handlerSecondaryProgress.removeCallbacks(runnableSecondary);
        v.cancel();
        r.stop();
        try {
            if (mReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver not
                // registered; the empty catch absorbs that.
                unregisterReceiver(mReceiver);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Runs after onCreate and on each return; it decides whether to load the request or finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.print("ON RESUME------");

        // Re-reads the API key so a key changed while paused is used by the next fetch.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        AppsContants.sharedpreferences.getInt("statuskey", 0);
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");

        max = 100;

        // A fresh empty list, so an update sent before the fetch returns is skipped.
        asapBookingNotificationArrayList = new ArrayList<>();
        String ddd = Utility.getSharedPreferences(getApplicationContext(), "asap_booking_count");
        // A stored count of "0" means no pending ASAP request, so the screen closes.
        if (!ddd.equals("0")) {
            if (Utility.isConnectingToInternet(getApplicationContext())) {
                // Whichever branch runs, asap_booking calls show() on the progress dialog right
                // after.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.show();
                }
                asap_booking();
            } else {
                // Offline, the screen stays with the alert running and no booking data.
                Toast.makeText(context, "Please connect to internet...!", Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Fetches the incoming list with the driver apiKey header. On status "200" it parses the
     * bookings_asap string as a JSON array and fills the screen from the entry at position_val.
     * Any other status opens MainActivity. Every failure path dismisses the progress dialog and
     * leaves the views as they were.
     */
    public void asap_booking() {
        asapBookingNotificationArrayList = new ArrayList<>();
        progressDialog.show();

        String url;
        // Same host choice as callASAPAPI: branch name, then DEV_MODE_STATUS.
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                url = "https://dev.dispatch.example/";
            } else {
                url = "https://www.dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                url = "https://devus1.dispatch.example/";
            } else {
                url = "https://us1.dispatch.example/";
            }
        }

        System.out.println("SELECTED INSTANT URL--------" + url + "api/booking/list/incoming");
        AndroidNetworking.get(url + "api/booking/list/incoming")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("profileinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("asap_response_-_-_-***** " + response + " response");
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // status is compared as a string, so a numeric 200 in the JSON also
                            // matches through getString.
                            if (response.getString("status").equalsIgnoreCase("200")) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                asapBookingNotificationArrayList = new ArrayList<>();
                                my_status = "Not_Saved";
                                response.getString("bookings");
                                String asapstr = response.getString("bookings_asap");
                                // bookings_asap is read as a string and parsed again, so a nested
                                // array or a string holding one both work.
                                JSONArray asaparray = new JSONArray(asapstr);
                                int s = asaparray.length();
                                // A non-numeric stored position throws NumberFormatException,
                                // which the final catch handles by dismissing the progress dialog.
                                position_val = Integer.parseInt(Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_"));
                                // With an empty array nothing is parsed and the views keep their
                                // layout text.
                                if (s > 0) {
                                    for (int i = 0; i < asaparray.length(); i++) {
                                        position_val = Integer.parseInt(Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_"));
                                        // A position outside the array throws JSONException,
                                        // caught below; nothing further is filled.
                                        JSONObject jsonaarrayobj = asaparray.getJSONObject(position_val);

                                        // Each field follows one pattern: missing key or blank
                                        // value gives "", otherwise the string form is kept. A
                                        // JSON number such as 3 becomes "3".
                                        if (jsonaarrayobj.has("key")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("key"))) {
                                                key = "";
                                                System.out.println("asap_count_-_-_-*****   key IFFF");
                                            } else {
                                                System.out.println("asap_count_-_-_-*****   key ELSE");
                                                key = jsonaarrayobj.getString("key");
                                                // This saved key is what callASAPAPI puts in the
                                                // update path, so it must be saved before any accept
                                                // or decline.
                                                Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "" + jsonaarrayobj.getString("key"));
                                            }
                                        } else {
                                            key = "";
                                        }

                                        if (jsonaarrayobj.has("id")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("id"))) {
                                                id = "";
                                                System.out.println("asap_count_-_-_-*****   id IFFF");
                                            } else {
                                                System.out.println("asap_count_-_-_-*****   id ELSE");
                                                id = jsonaarrayobj.getString("id");
                                            }
                                        } else {
                                            id = "";
                                        }

                                        if (jsonaarrayobj.has("status")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("status"))) {
                                                status_ = "";
                                            } else {
                                                status_ = jsonaarrayobj.getString("status");
                                                System.out.println("asap_count_-_-_-***** 3");
                                            }
                                        } else {
                                            status_ = "";
                                        }

                                        if (jsonaarrayobj.has("quote_price")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("quote_price"))) {
                                                quote_price = "";
                                                System.out.println("asap_count_-_-_-*****   price IFFF");
                                            } else {
                                                quote_price = jsonaarrayobj.getString("quote_price");
                                                System.out.println("asap_count_-_-_-***** price ELSE");
                                            }
                                        } else {
                                            quote_price = "";
                                        }

                                        if (jsonaarrayobj.has("override_price")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("override_price"))) {
                                                override_price = "";
                                            } else {
                                                override_price = jsonaarrayobj.getString("override_price");
                                                System.out.println("asap_count_-_-_-***** 5");
                                            }
                                        } else {
                                            override_price = "";
                                        }

                                        if (jsonaarrayobj.has("driver_price")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("driver_price"))) {
                                                driver_price = "";
                                            } else {
                                                driver_price = jsonaarrayobj.getString("driver_price");
                                                System.out.println("asap_count_-_-_-***** 5");
                                            }
                                        } else {
                                            driver_price = "";
                                        }

                                        if (jsonaarrayobj.has("flight_number")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("flight_number"))) {
                                                flight_number = "";
                                            } else {
                                                flight_number = jsonaarrayobj.getString("flight_number");
                                                System.out.println("asap_count_-_-_-***** 6");
                                            }
                                        } else {
                                            flight_number = "";
                                        }
                                        if (jsonaarrayobj.has("flight_landing_time")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("flight_landing_time"))) {
                                                flight_landing_time = "";
                                            } else {
                                                flight_landing_time = jsonaarrayobj.getString("flight_landing_time");
                                                System.out.println("asap_count_-_-_-***** 7");
                                            }
                                        } else {
                                            flight_landing_time = "";
                                        }
                                        if (jsonaarrayobj.has("distance_unit")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("distance_unit"))) {
                                                distance_unit = "";
                                            } else {
                                                distance_unit = jsonaarrayobj.getString("distance_unit");
                                                System.out.println("asap_count_-_-_-***** 8");
                                            }
                                        } else {
                                            distance_unit = "";
                                        }
                                        if (jsonaarrayobj.has("estimated_time")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("estimated_time"))) {
                                                estimated_time = "";
                                            } else {
                                                estimated_time = jsonaarrayobj.getString("estimated_time");
                                                System.out.println("asap_count_-_-_-***** 9");
                                            }
                                        } else {
                                            estimated_time = "";
                                        }
                                        if (jsonaarrayobj.has("booking_date")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("booking_date"))) {
                                                booking_date = "";
                                            } else {
                                                booking_date = jsonaarrayobj.getString("booking_date");
                                                System.out.println("asap_count_-_-_-***** 10");
                                            }
                                        } else {
                                            booking_date = "";
                                        }
                                        if (jsonaarrayobj.has("pick_up_address")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("pick_up_address"))) {
                                                pick_up_address = "";
                                            } else {
                                                pick_up_address = jsonaarrayobj.getString("pick_up_address");
                                                System.out.println("asap_count_-_-_-***** 11");
                                            }
                                        } else {
                                            pick_up_address = "";
                                        }
                                        if (jsonaarrayobj.has("pick_up_lat")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("pick_up_lat"))) {
                                                pick_up_lat = "";
                                            } else {
                                                pick_up_lat = jsonaarrayobj.getString("pick_up_lat");
                                                System.out.println("asap_count_-_-_-***** 12");
                                            }
                                        } else {
                                            pick_up_lat = "";
                                        }
                                        if (jsonaarrayobj.has("pick_up_lng")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("pick_up_lng"))) {
                                                pick_up_lng = "";
                                            } else {
                                                pick_up_lng = jsonaarrayobj.getString("pick_up_lng");
                                                System.out.println("asap_count_-_-_-***** 13");
                                            }
                                        } else {
                                            pick_up_lng = "";
                                        }
                                        if (jsonaarrayobj.has("pick_up_post_code")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("pick_up_post_code"))) {
                                                pick_up_post_code = "";
                                            } else {
                                                pick_up_post_code = jsonaarrayobj.getString("pick_up_post_code");
                                                System.out.println("asap_count_-_-_-***** 14");
                                            }
                                        } else {
                                            pick_up_post_code = "";
                                        }
                                        if (jsonaarrayobj.has("pick_up_date")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("pick_up_date"))) {
                                                pick_up_date = "";
                                            } else {
                                                pick_up_date = jsonaarrayobj.getString("pick_up_date");
                                                System.out.println("asap_count_-_-_-***** 15");
                                            }
                                        } else {
                                            pick_up_date = "";
                                        }
                                        if (jsonaarrayobj.has("pick_up_time")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("pick_up_time"))) {
                                                pick_up_time = "";
                                            } else {
                                                pick_up_time = jsonaarrayobj.getString("pick_up_time");
                                                System.out.println("asap_count_-_-_-***** 16");
                                            }
                                        } else {
                                            pick_up_time = "";
                                        }
                                        if (jsonaarrayobj.has("pick_up_date_time")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("pick_up_date_time"))) {
                                                pick_up_date_time = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 17");
                                                pick_up_date_time = jsonaarrayobj.getString("pick_up_date_time");

                                            }
                                        } else {
                                            pick_up_date_time = "";
                                        }
                                        if (jsonaarrayobj.has("destination_address")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("destination_address"))) {
                                                destination_address = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 18");
                                                destination_address = jsonaarrayobj.getString("destination_address");

                                            }
                                        } else {
                                            destination_address = "";
                                        }
                                        if (jsonaarrayobj.has("destination_post_code")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("destination_post_code"))) {
                                                destination_post_code = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 19");
                                                destination_post_code = jsonaarrayobj.getString("destination_post_code");
                                            }
                                        } else {
                                            destination_post_code = "";
                                        }
                                        if (jsonaarrayobj.has("passengers_number")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("passengers_number"))) {
                                                passengers_number = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 20");
                                                passengers_number = jsonaarrayobj.getString("passengers_number");

                                            }
                                        } else {
                                            passengers_number = "";
                                        }
                                        if (jsonaarrayobj.has("notes")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("notes"))) {
                                                notes = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 21");
                                                notes = jsonaarrayobj.getString("notes");

                                            }
                                        } else {
                                            notes = "";
                                        }
                                        if (jsonaarrayobj.has("client_first_name")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("client_first_name"))) {
                                                client_first_name = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 22");
                                                client_first_name = jsonaarrayobj.getString("client_first_name");

                                            }
                                        } else {
                                            client_first_name = "";
                                        }
                                        if (jsonaarrayobj.has("client_last_name")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("client_last_name"))) {
                                                client_last_name = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 23");
                                                client_last_name = jsonaarrayobj.getString("client_last_name");

                                            }
                                        } else {
                                            client_last_name = "";
                                        }
                                        if (jsonaarrayobj.has("client_phone")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("client_phone"))) {
                                                client_phone = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 24");
                                                client_phone = jsonaarrayobj.getString("client_phone");

                                            }
                                        } else {
                                            client_phone = "";
                                        }
                                        if (jsonaarrayobj.has("client_email")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("client_email"))) {
                                                client_email = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 25");
                                                client_email = jsonaarrayobj.getString("client_email");

                                            }
                                        } else {
                                            client_email = "";
                                        }
                                        if (jsonaarrayobj.has("checkin_luggage")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("checkin_luggage"))) {
                                                checkin_luggage = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 26");
                                                checkin_luggage = jsonaarrayobj.getString("checkin_luggage");

                                            }
                                        } else {
                                            checkin_luggage = "";
                                        }
                                        if (jsonaarrayobj.has("hand_luggage")) {
                                            if (Utility.isStringNullOrBlank(jsonaarrayobj.getString("hand_luggage"))) {
                                                hand_luggage = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 27");
                                                hand_luggage = jsonaarrayobj.getString("hand_luggage");

                                            }
                                        } else {
                                            hand_luggage = "";
                                        }
                                        // car_type must be an object holding name, short_name,
                                        // description, passengers, luggage and hand_luggage; a
                                        // missing one throws JSONException and aborts the whole
                                        // fill.
                                        JSONObject jsonarray = jsonaarrayobj.getJSONObject("car_type");
                                        String car_type = jsonaarrayobj.getJSONObject("car_type").getString("name");
                                        if (Utility.isStringNullOrBlank(car_type)) {
                                            car_name = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 28");
                                            car_name = jsonarray.getString("name");

                                        }

                                        car_type = jsonaarrayobj.getJSONObject("car_type").getString("short_name");
                                        if (Utility.isStringNullOrBlank(car_type)) {
                                            car_short_name = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 29");
                                            car_short_name = jsonarray.getString("short_name");

                                        }

                                        car_type = jsonaarrayobj.getJSONObject("car_type").getString("description");
                                        if (Utility.isStringNullOrBlank(car_type)) {
                                            car_description = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 30");
                                            car_description = jsonarray.getString("description");

                                        }

                                        car_type = jsonaarrayobj.getJSONObject("car_type").getString("passengers");
                                        if (Utility.isStringNullOrBlank(car_type)) {
                                            car_passengers = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 31");
                                            car_passengers = jsonarray.getString("passengers");

                                        }
                                        car_type = jsonaarrayobj.getJSONObject("car_type").getString("luggage");
                                        if (Utility.isStringNullOrBlank(car_type)) {
                                            car_luggage = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 32");
                                            car_luggage = jsonarray.getString("luggage");

                                        }
                                        car_type = jsonaarrayobj.getJSONObject("car_type").getString("hand_luggage");
                                        if (Utility.isStringNullOrBlank(car_type)) {
                                            car_hand_luggage = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 33");
                                            car_hand_luggage = jsonarray.getString("hand_luggage");
                                        }

                                        // Collects the parsed values into one notification and
                                        // appends it to the list that the display code reads.
                                        AsapBookingNotification asapBookingNotification = new AsapBookingNotification();

                                        asapBookingNotification.setKey(key);
                                        asapBookingNotification.setId(id);
                                        asapBookingNotification.setStatus(status_);
                                        asapBookingNotification.setQuote_price(quote_price);
                                        asapBookingNotification.setOverride_price(override_price);
                                        asapBookingNotification.setDriver_price(driver_price);
                                        asapBookingNotification.setFlight_number(flight_number);
                                        asapBookingNotification.setFlight_landing_time(flight_landing_time);
                                        asapBookingNotification.setDistance_unit(distance_unit);
                                        asapBookingNotification.setEstimated_time(estimated_time);
                                        asapBookingNotification.setBooking_date(booking_date);
                                        asapBookingNotification.setPick_up_address(pick_up_address);
                                        asapBookingNotification.setPick_up_lat(pick_up_lat);
                                        asapBookingNotification.setPick_up_lng(pick_up_lng);
                                        asapBookingNotification.setPick_up_post_code(pick_up_post_code);
                                        asapBookingNotification.setPick_up_date(pick_up_date);
                                        asapBookingNotification.setPick_up_time(pick_up_time);
                                        asapBookingNotification.setPick_up_date_time(pick_up_date_time);
                                        asapBookingNotification.setDestination_address(destination_address);
                                        asapBookingNotification.setDestination_post_code(destination_post_code);
                                        asapBookingNotification.setPassengers_number(passengers_number);
                                        asapBookingNotification.setNotes(notes);
                                        asapBookingNotification.setClient_first_name(client_first_name);
                                        asapBookingNotification.setClient_last_name(client_last_name);
                                        asapBookingNotification.setClient_phone(client_phone);
                                        asapBookingNotification.setClient_email(client_email);
                                        asapBookingNotification.setCar_name(car_name);
                                        asapBookingNotification.setCar_short_name(car_short_name);
                                        asapBookingNotification.setCar_description(car_description);
                                        asapBookingNotification.setCar_passengers(car_passengers);
                                        asapBookingNotification.setCar_luggage(car_luggage);
                                        asapBookingNotification.setCar_hand_luggage(car_hand_luggage);
                                        asapBookingNotification.setCheckin_luggage(checkin_luggage);
                                        asapBookingNotification.setHand_luggage(hand_luggage);

                                        asapBookingNotificationArrayList.add(asapBookingNotification);
                                        Log.e("size_andr: ", asapBookingNotificationArrayList.size() + " size_andr: ");

                                    }

                                    try {
                                        // Miles between pick-up and the last LocationService
                                        // coordinates; an empty or unparsable coordinate throws,
                                        // which falls through to geocoding the address.
                                        txtDistance_current.setText(String.valueOf(distance(Double.valueOf(asapBookingNotificationArrayList.get(position_val).getPick_up_lat()), Double.valueOf(asapBookingNotificationArrayList.get(position_val).getPick_up_lng()), Double.valueOf(LocationService.latString), Double.valueOf(LocationService.logString))));

                                    } catch (Exception e) {
                                        // Fall back to geocoding the pick-up address
                                        try {
                                            // Geocoding writes the distance text itself when it
                                            // finds a match; if it fails, the distance view stays
                                            // unchanged.
                                            getLocationFromAddress(asapBookingNotificationArrayList.get(position_val).getPick_up_address());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        System.out.println("InstantBookingActivity Exception Pick_up_lat/long missing=" + e);
                                    }

                                    try {


                                        // Expects "<date>T14:05:00+01:00": split on "T" gives
                                        // "14:05:00+01:00", stripping "+" gives "14:05:00", and
                                        // the colon split gives ["14","05","00"]. A value without
                                        // "T" throws here, and the outer catch only dismisses the
                                        // dialog.
                                        String time = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().split("T")[1];
                                        String time34 = time.split("\\+")[0];
                                        String time2[] = time34.split(":");
                                        String date[] = {};

                                        if (!asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().equals("")) {
                                            date = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().split("T");
                                        } else {
                                            remain_time_text.setText(asapBookingNotificationArrayList.get(position_val).getPick_up_date_time());
                                        }


                                        // Parse then format with one pattern normalises the date,
                                        // for example padding a one-digit month, before it is
                                        // joined with the time.
                                        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");

                                        String originalDate = date[0];
                                        Date date1 = null;
                                        try {
                                            date1 = sourceFormat.parse(originalDate);
                                            newDateEst = destFormat.format(date1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }


                                        Calendar c = Calendar.getInstance();
                                        TimeZone tz = c.getTimeZone();
                                        Date date_now = c.getTime();
                                        // The device zone is applied so "now" and the pick-up
                                        // string are compared in the same local clock.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                        sdf.setTimeZone(tz);
                                        localTime = sdf.format(date_now);


                                        // With newDateEst "<date>" and time2 ["14","05"], this
                                        // gives "<date>14:05", matching the yyyy-MM-ddHH:mm
                                        // pattern.
                                        String newtime = newDateEst + time2[0] + ":" + time2[1];

                                        String date_ = localTime;
                                        SimpleDateFormat sdf2 = null;
                                        try {
                                            sdf2 = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                            SimpleDateFormat converter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                            SimpleDateFormat incomingFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
                                            Date d = formatter2.parse(newtime);
                                            Date d3 = formatter2.parse(date_);

                                            // difference in milliseconds
                                            newTime = d.getTime() - d3.getTime();

                                            // Integer division truncates toward zero: 5,400,000 ms
                                            // gives 1 h and 30 min. A past time of -5,400,000
                                            // gives "-1h -30min", and removing "-" shows "1h
                                            // 30min" too.
                                            long hours = ((newTime / 1000) / 3600);
                                            long minutes = ((newTime / 60000) % 60);

                                            String calculatedDepartTime = hours + "h " + minutes + "min";
                                            remain_time_text.setText(calculatedDepartTime.replaceAll("-", ""));
                                            Log.e("Instant PIC TIME-----", asapBookingNotificationArrayList.get(position_val).getPick_up_time());
                                            Log.e("Instant Pic date----", asapBookingNotificationArrayList.get(position_val).getPick_up_date());
                                            Log.e("Instant Detais-----", asapBookingNotificationArrayList.get(position_val).getBooking_date());

                                            // Second calculation overwrites the text set just
                                            // above. The current time goes through format and
                                            // parse, dropping seconds so both sides are whole
                                            // minutes.
                                            Calendar c1 = Calendar.getInstance();
                                            TimeZone tz1 = c1.getTimeZone();
                                            Date DateAndTime__ = c1.getTime();
                                            sdf2.setTimeZone(tz1);
                                            Date time_before_ = formatter2.parse(sdf2.format(DateAndTime__));
                                            converter.setTimeZone(tz1);
                                            String picktimee = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time();
                                            // DateFormat.parse(String) ignores text after
                                            // "yyyy-MM-dd'T'HH:mm", so seconds and any "+01:00"
                                            // suffix are dropped and the time is read in the
                                            // device zone.
                                            Long scheduleTime_before_Or_after = incomingFormat.parse(picktimee).getTime() - time_before_.getTime();
                                            long hours_before_ = ((scheduleTime_before_Or_after / 1000) / 3600);
                                            long minutes_before = ((scheduleTime_before_Or_after / 60000) % 60);
                                            String calculatedDepartTime1 = hours_before_ + "h " + minutes_before + "min";
                                            calculatedDepartTime1 = calculatedDepartTime1.replaceAll("-", "");
                                            remain_time_text.setText(calculatedDepartTime1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();

                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    // driver price wins over override price, which wins over quote price
                                    String fare = "";

                                    // Later non-blank prices overwrite earlier ones; a driver
                                    // price of "20" wins even when quote and override are set.
                                    if (!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getQuote_price())) {
                                        fare = asapBookingNotificationArrayList.get(position_val).getQuote_price();
                                    }
                                    if (!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getOverride_price())) {
                                        fare = asapBookingNotificationArrayList.get(position_val).getOverride_price();
                                    }
                                    if (!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getDriver_price())) {
                                        fare = asapBookingNotificationArrayList.get(position_val).getDriver_price();
                                    }

                                    // If all three prices are blank, the price text is left
                                    // as it is; "12.5" shows as the currency sign followed
                                    // by " 12.50", with the decimal mark following the device
                                    // locale.
                                    if (!Utility.isStringNullOrBlank(fare)) {
                                        // A non-numeric fare throws NumberFormatException here;
                                        // the outer catch then dismisses the dialog and the post
                                        // code, distance, car and luggage views stay unfilled.
                                        journey_price_amount_text.setText(MainActivity.currencySign + " " + String.format("%.2f", Float.parseFloat(fare)));
                                    }

                                    System.out.println("asap_response_ 1111   1212***** ");
                                    // Keeps only the first space-separated part: "AB1 2CD" shows
                                    // as "AB1 ***", and an empty post code as " ***".
                                    String source_post_code = asapBookingNotificationArrayList.get(position_val).getPick_up_post_code();
                                    String arraysource[] = source_post_code.split(" ");
                                    source_post_code = arraysource[0] + " ***";
                                    source_postal_code.setText(source_post_code);

                                    String destination_post_code = asapBookingNotificationArrayList.get(position_val).getDestination_post_code();
                                    String arraydestination[] = destination_post_code.split(" ");
                                    destination_post_code = arraydestination[0] + " ***";
                                    destination_postal_code.setText(destination_post_code);
                                    // The distance view shows the distance_unit field as sent.
                                    distance.setText(asapBookingNotificationArrayList.get(position_val).getDistance_unit());

                                    // Falls back to the car short name when the full name is
                                    // blank.
                                    if (Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getCar_name())) {
                                        cat_type_tx.setText(asapBookingNotificationArrayList.get(position_val).getCar_short_name());

                                    } else {
                                        cat_type_tx.setText(asapBookingNotificationArrayList.get(position_val).getCar_name());

                                    }
                                    passenger_txt.setText(asapBookingNotificationArrayList.get(position_val).getPassengers_number());
                                    check_in_txt.setText(asapBookingNotificationArrayList.get(position_val).getCheckin_luggage());
                                    carry_on_text.setText(asapBookingNotificationArrayList.get(position_val).getHand_luggage());

                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    // A non-"200" list status opens MainActivity without finishing
                                    // this screen.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    try {
                                        Intent intent = new Intent(InstantBookingActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error11");
                                    }
                                }
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error22");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error33");
                        } catch (Exception e) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            e.printStackTrace();
                            System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error44");
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        System.out.println("asap_count_-_-_-*****  " + error.getMessage() + " Error55");

                    }
                });
    }

    /**
     * Geocodes the address, asks for up to 5 matches and uses the first. It sets the distance text
     * as a side effect and returns the point, or null when nothing matches or the geocoder throws
     * IOException.
     */
    public LatLng getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {

            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }

            Address location = address.get(0);
            p1 = new LatLng(location.getLatitude(), location.getLongitude());

            // An unparsable LocationService coordinate throws NumberFormatException from here to
            // the caller, which catches it.
            txtDistance_current.setText(String.valueOf(distance(location.getLatitude(), location.getLongitude(), Double.valueOf(LocationService.latString), Double.valueOf(LocationService.logString))));


        } catch (IOException e) {
            e.printStackTrace();
        }

        return p1;
    }

    /**
     * Great-circle distance in miles, rounded to at most two decimals.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2) {
        System.out.println("distance lat1 = " + lat1 + "=lon1 = " + lon1 + "= lat2= " + lat2 + "=lon2 =" + lon2);

        // haversine distance in miles
        double c = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((Math.toRadians(lat2) - Math.toRadians(lat1)) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin((Math.toRadians(lon2) - Math.toRadians(lon1)) / 2), 2)));
        // 6371 is the mean Earth radius in km and 1.609344 converts km to miles. A central angle
        // of 0.001 rad gives 6.371 km, 3.9587 mi, printed "3.96".
        System.out.println("distance 4 = " + Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(c * 6371 / 1.609344)));

        // US symbols keep "." as the decimal mark, so Double.parseDouble accepts the rounded text
        // on any device locale.
        return Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(c * 6371 / 1.609344));

    }

    /**
     * Radians to degrees, e.g. π gives 180.0.
     */
    private double rad2deg(double dist) {
        return (dist * 180.0 / Math.PI);
    }

    /**
     * Degrees to radians, e.g. 180.0 gives π.
     */
    private double deg2rad(double lat1) {
        return (lat1 * Math.PI / 180.0);
    }


    /**
     * Shows the view_progress container with the primary spinner and hides the secondary one; the
     * spinners are looked up in the activity layout.
     */
    public void showCustomLoadingView() {
        View customLoadingView = getCustomLoadingView();
        if (customLoadingView != null) {
            customLoadingView.setVisibility(View.VISIBLE);

            SpinKitView primarySpinKitView, secondarySpinKitView;
            primarySpinKitView = (SpinKitView) findViewById(R.id.spin_kit);
            secondarySpinKitView = (SpinKitView) findViewById(R.id.spin_kit_secondary);

            primarySpinKitView.setVisibility(View.VISIBLE);
            secondarySpinKitView.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the container's layout space, unlike GONE.
     */
    public void hideCustomLoadingView() {
        View customLoadingView = getCustomLoadingView();
        if (customLoadingView != null) {
            customLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null when the current layout has no view_progress, which both callers check.
     */
    public View getCustomLoadingView() {
        return findViewById(R.id.view_progress);
    }

    /**
     * Posts the driver's answer for the stored booking key: "12" from the confirmation Yes, "11"
     * from decline or No. A "200" reply opens the accept or decline dialog, "403" opens
     * DriverStatusActivity with the message, and any other status opens the error dialog.
     */
    void callASAPAPI(final String RideStatus) {
        progressDialog.show();
        System.out.println("asap_response position_val*11********* ");
        String url;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                url = "https://dev.dispatch.example/";
            } else {
                url = "https://www.dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                url = "https://devus1.dispatch.example/";
            } else {
                url = "https://us1.dispatch.example/";
            }
        }

        System.out.println("SELECTED URL***** " + url);

        // An empty list, before the fetch returns or after a successful accept, sends nothing.
        if (asapBookingNotificationArrayList.size() > 0) {
            try {
                // Read only for logging; the request below reads the preference again.
                String Asapkey2 = Utility.getSharedPreferences(getApplicationContext(), "_booking_key_");
                System.out.println("asap_response position_val********** " + Asapkey2 + " Asap_key");
            } catch (Exception e) {
                System.out.println("asap_response position_val********** " + e.getMessage() + " Error_asap");
            }
            // The update uses the "driver_api_key_new" preference, not s_driver_api_key.
            String realkeydata = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
            // With an empty stored key the booking segment of the path is empty.
            AndroidNetworking.post(url + "api/bookingasap/" + Utility.getSharedPreferences(getApplicationContext(), "_booking_key_") + "/update")
                    .addHeaders("apiKey", realkeydata)
                    .addBodyParameter("status", RideStatus)
                    .setTag("update")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("yes_response_con**** " + response);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            try {
                                if (response.has("status")) {
                                    status__ = response.getString("status");
                                    // getString throws JSONException when "message" is missing,
                                    // and the generic catch then only dismisses the progress
                                    // dialog.
                                    message_ = response.getString("message");

                                    if (response.getString("status").equalsIgnoreCase("200")) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // The same "200" reply leads to different dialogs
                                        // depending on which status was sent.
                                        if (RideStatus.equalsIgnoreCase("12")) {
                                            confimationCheckDialog(InstantBookingActivity.this);

                                        } else {
                                            confimationCheckErrorDialogDecline(InstantBookingActivity.this, message_);
                                        }
                                    } else if (status__.equals("403")) {

                                        String msg1 = response.getString("message");

                                        // This screen is not finished, so it stays under
                                        // DriverStatusActivity with its alert loop still
                                        // scheduled.
                                        Intent intent = new Intent(InstantBookingActivity.this, DriverStatusActivity.class);
                                        intent.putExtra("message", msg1);
                                        startActivity(intent);

                                    } else {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        confimationCheckErrorDialog(InstantBookingActivity.this, message_);
                                    }
                                }
                                else {
                                    // Without a status field the toast shows either way, after the
                                    // error dialog when a message exists.
                                    if (response.has("message")) {
                                        message_ = response.getString("message");
                                        confimationCheckErrorDialog(InstantBookingActivity.this, message_);
                                    }
                                    Toast.makeText(InstantBookingActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JsonIOException e) {
                                e.printStackTrace();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });

        } else {
            // Keeps the progress dialog shown above from blocking the screen when nothing is sent.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    // Back navigation is disabled while a booking request is shown
    @Override
    public void onBackPressed() {
    }

}
