/*
 * Shows an incoming ASAP booking to the driver, rings and vibrates until the driver answers or the
 * screen times out, and sends the driver's accept or decline to the server. onCreate starts the
 * repeating alert, a 30-second close timer and a countdown bar. onResume then calls asap_booking,
 * which fetches the incoming list, builds AsapBookingNotification objects and fills the screen
 * from the entry at the index stored in the "_booking_pos_" preference. The accept and decline
 * buttons lead to callASAPAPI, which posts the answer under the key stored in "_booking_key_".
 * Depending on the response status, it opens one of the result dialogs, which navigate on to
 * BookingActivity. State is shared through static fields, the "MyPrefs" preferences and other
 * classes' statics such as MainActivity.time, the LocationService coordinates and
 * ScreenReceiver.wasScreenOn.
 */
package ctlf.mediafirst.ro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
 * The screen ends when the driver closes it, when the 30-second timer fires, when onResume finds
 * the count preference at "0", or after a result dialog navigates away. Back presses are ignored
 * meanwhile. Most fields are public static, so their values outlive a single instance and other
 * classes can read them.
 */
public class InstantBookingActivity2 extends AppCompatActivity {

    public static int countPrimary = 100;
    /**
     * Built anew in onResume and at each fetch. callASAPAPI posts nothing while it is empty, and
     * confimationCheckDialog empties it once an accept has succeeded.
     */
    public ArrayList<AsapBookingNotification> asapBookingNotificationArrayList;
    /**
     * Value shown as the bar's secondary progress. runnableSecondary shows it and decrements it
     * every 300 ms while it stays between 0 and secondary_pts. Setting it back to 100 refills the
     * bar on the next tick, but only while the runnable is still reposting; once the count has
     * reached -1, nothing posts it again.
     */
    public int countSecondary = 100;
    public static JSONArray asapJsonArray;
    /**
     * Index read from the "_booking_pos_" preference. It selects both the entry in bookings_asap
     * and the entry in asapBookingNotificationArrayList. The list gets one entry per array
     * element, so an index that was valid for the array is valid for the list. The close paths
     * write "0" back to the preference.
     */
    public static int position_val;
    /**
     * s_driver_api_key is the apiKey header for the incoming-list fetch. newDateEst and localTime
     * hold intermediate text of the remaining-time calculation. Because they are static, they keep
     * the previous value when a later parse fails.
     */
    public static String s_driver_api_key, localTime, newDateEst, newDateEst1;
    public static int test;
    /**
     * Set in onCreate. getLocationFromAddress hands it to Geocoder, and the offline toast in
     * onResume uses it.
     */
    public Context context;
    public TextView remain_time_text, journey_price_amount_text, assign_bkng_text, cancel_bkng_text;
    /**
     * Filled from the same view id as stackedhorizontalprogressbar below; the countdown and setMax
     * work through this field.
     */
    public StackedHorizontalProgressBar stackedHorizontalProgressBar;
    /**
     * Second reference to the same progress bar view, looked up again in onCreate.
     */
    public StackedHorizontalProgressBar stackedhorizontalprogressbar;
    public ImageView cancel_img;
    public RelativeLayout container;
    Window window;
    /**
     * Branch name from preferences, defaulting to "UK". Any value containing "UK" selects the
     * first pair of base URLs in asap_booking and callASAPAPI; anything else selects the second
     * pair.
     */
    String bravchname;
    /**
     * Static, so the network callbacks and the dialogs all reach the same instance. Every response
     * path checks isShowing before dismissing it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Maximum of the progress bar. With countSecondary starting at the same 100, the bar begins
     * full.
     */
    public static int max = 100;
    public static String my_status = "";
    public static int via;
    public static int dj = 1;
    public static int primary_pts = 100;

    /**
     * Upper bound checked by runnableSecondary. A count above it stops the countdown, just as a
     * negative count does.
     */
    public static int secondary_pts = 100;
    /**
     * Both progress handlers are created in onCreate with no Looper argument, so they post to the
     * main thread and may touch the bar directly.
     */
    public Handler handlerPrimaryProgress;
    public Handler handlerSecondaryProgress;
    public Runnable runnablePrimary;
    public Runnable runnableSecondary;
    /**
     * Created in onCreate before any listener or timer is set up. Every path that silences the
     * repeating alert does so by removing alertRunnable from this handler.
     */
    Handler alertHandler;
    /* api values */
    public String key = "",id = "",status_ = "", car_name = "",car_short_name = "",car_description = "",car_passengers = "",car_luggage = "",car_hand_luggage = "",quote_price = "",override_price = "",driver_price = "",flight_number = "",
            flight_landing_time = "",distance_unit = "",estimated_time = "",booking_date = "",pick_up_address = "",pick_up_lat = "",pick_up_lng = "",pick_up_post_code = "",pick_up_date = "",pick_up_time = "", pick_up_date_time = "",
            destination_address = "",destination_post_code = "",passengers_number = "",notes = "",client_first_name = "",client_last_name = "",client_phone = "",client_email = "",checkin_luggage = "",hand_luggage = "";
    /**
     * Destination code view. asap_booking writes the masked destination post code of the entry at
     * position_val into it.
     */
    public TextView  destination_postal_code;
    TextView txtEstTime;
    /**
     * Looked up in onCreate; nothing in the code changes these layouts afterwards.
     */
    public LinearLayout distance_layout,carry_on_layout,check_in_layout,passenger_layout,car_type_layout;
    /**
     * asap_booking and getLocationFromAddress write the booking values into txtDistance_current,
     * source_postal_code, distance, cat_type_tx, passenger_txt, check_in_txt and carry_on_text.
     */
    public TextView destination_post_code_linked, source_post_code_linked, txtDistance_current, source_postal_code,distance,cat_type_tx,passenger_txt,check_in_txt,carry_on_text,
            close_text;
    /**
     * Carries the 30-second close timer. onDestroy removes runnable from it so that no run is left
     * pending after the screen is gone.
     */
    public Handler handler = new Handler();
    /* Stops the alert and closes the screen after 30 seconds */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The first run comes 30 s after onCreate: it stops further alert cycles and finishes
            // the screen. The current ringtone and vibration are stopped later, in onDestroy.
            try {
                alertHandler.removeCallbacks(alertRunnable);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("errorr******" + " " + e.getMessage());
            }
            // Reposts itself every 30 s, so each run after the first repeats the same
            // stop-and-finish steps until onDestroy removes the pending post.
            handler.postDelayed(this, 30000);
        }
    };
    /**
     * Shared ringtone. Each alert cycle replaces it with a new Ringtone, so onPause and onDestroy
     * stop only the most recent one.
     */
    public static Ringtone r;

    /**
     * Vibrator service, fetched again in each alert cycle. onPause and onDestroy cancel it.
     */
    public static Vibrator v;

    /* Repeats the notification sound and vibration */
    public final Runnable alertRunnable = new Runnable() {
        @Override
        public void run() {

            // Builds an android.resource URI for the raw sound oringz_w440 in this app's own
            // package.
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/raw/oringz_w440");

            // The new Ringtone replaces the static r. The one from the previous cycle is not
            // stopped here.
            r = RingtoneManager.getRingtone(InstantBookingActivity2.this, notification);
            v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // On API 26 (O) and later, the VibrationEffect form gives a 500 ms one-shot at default
            // strength. Older devices get the plain 500 ms vibrate call. On devices without a
            // vibrator, both forms are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (v.hasVibrator()) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                if (v.hasVibrator()) {
                    v.vibrate(500);
                }
            }

            // play() starts the sound once per cycle, so the sound repeats at the
            // MainActivity.time interval rather than by looping.
            r.play();
            // Repeats every MainActivity.time ms until alertHandler's callbacks are removed: by the
            // close button, the accepted dialog, the decline OK, the 30 s timer, or onPause with
            // the screen on.
            alertHandler.postDelayed(alertRunnable, MainActivity.time);
        }
    };
    /**
     * Status and message of the last update response. message_ is the text that both error dialogs
     * display.
     */
    String status__ = "", message_ = "";
    /**
     * Static, so a listener created in one method can dismiss a dialog opened by another. dialog2
     * is assigned only by confimationDialog.
     */
    public static Dialog dialog2, dialog4, dialog3;
    /**
     * Milliseconds from the current minute to the pickup minute, from the first remaining-time
     * calculation. It is negative when the pickup time has passed.
     */
    long newTime;

    /**
     * Order of setup: status bar, screen receiver, preferences, first alert, repeating alert,
     * loading dialog, views and listeners, then the countdown and the 30-second timer. The booking
     * list is not created here. onResume creates it before the first tap can reach callASAPAPI,
     * which reads its size.
     */
    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_booking);
        // On API 21 and later, the status bar is coloured with red_icn.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red_icn));
        }
        System.out.println("InstantBookingActivity-------------");

        // Screen on and off broadcasts reach only receivers registered in code, not in the
        // manifest. ScreenReceiver's wasScreenOn flag is what onPause checks before silencing the
        // alert.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
        // AppsContants.sharedpreferences is a static shared with other classes. The "MyPrefs" file
        // supplies the branch, the list API key, and the currency and symbol that are copied into
        // MainActivity statics for the price text.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        AppsContants.sharedpreferences.getInt("statuskey", 0);
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "");
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "");
        System.out.println("INSTANT BOOKING EXCEPTION----------- " + "ASAPActivityPage");
        // The first alert plays at once; alertRunnable takes over after MainActivity.time.
        r = RingtoneManager.getRingtone(this, Uri.parse("android.resource://" + getPackageName() + "/raw/oringz_w440"));
        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Same vibration logic as alertRunnable, run once so that the first alert is immediate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (v.hasVibrator()) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            if (v.hasVibrator()) {
                v.vibrate(500);
            }
        }
        r.play();
        // alertHandler must exist before any listener or timer can call removeCallbacks on it.
        alertHandler = new Handler();
        alertHandler.postDelayed(alertRunnable, MainActivity.time);
        context = InstantBookingActivity2.this;
        // Shown here and not cancelable. onResume sees it showing and dismisses it, and
        // asap_booking then shows it again until the response arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        stackedHorizontalProgressBar = (StackedHorizontalProgressBar) findViewById(R.id.stackedhorizontalprogressbar);
        container = (RelativeLayout) findViewById(R.id.container);

        assign_bkng_text = (TextView) findViewById(R.id.assign_bkng_text);
        cancel_bkng_text = (TextView) findViewById(R.id.cancel_bkng_text);
        txtDistance_current = (TextView) findViewById(R.id.txtDistance_current);
        destination_postal_code = (TextView) findViewById(R.id.destination_postal_code);
        source_postal_code = (TextView) findViewById(R.id.source_postal_code);
        journey_price_amount_text = (TextView) findViewById(R.id.journey_price_amount_text);
        txtEstTime = (TextView) findViewById(R.id.txtEstTime);
        remain_time_text = (TextView) findViewById(R.id.remain_time_text);
        close_text = (TextView) findViewById(R.id.close_text);
        destination_post_code_linked = (TextView) findViewById(R.id.destination_post_code_linked);
        source_post_code_linked = (TextView) findViewById(R.id.source_post_code_linked);
        distance_layout = (LinearLayout) findViewById(R.id.distance_layout);
        carry_on_layout = (LinearLayout) findViewById(R.id.carry_on_layout);
        check_in_layout = (LinearLayout) findViewById(R.id.check_in_layout);
        passenger_layout = (LinearLayout) findViewById(R.id.passenger_layout);
        car_type_layout  = (LinearLayout) findViewById(R.id.car_type_layout);
        close_layotu_  = (LinearLayout) findViewById(R.id.close_layotu_);
        stackedhorizontalprogressbar = (StackedHorizontalProgressBar) findViewById(R.id.stackedhorizontalprogressbar);
        distance = (TextView) findViewById(R.id.distance);
        cat_type_tx = (TextView) findViewById(R.id.cat_type_tx);
        passenger_txt = (TextView) findViewById(R.id.passenger_txt);
        check_in_txt = (TextView) findViewById(R.id.check_in_txt);
        carry_on_text = (TextView) findViewById(R.id.carry_on_text);
        // Accept first goes through a Yes/No confirmation, in which No sends a decline instead.
        assign_bkng_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("asap_response assign_bkng_text****** ");
                confimationDialog();
            }
        });
        // Decline is posted at once, without confirmation, so dialog2 is not opened on this path.
        cancel_bkng_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("asap_response cancel_bkng_text****** ");
                callASAPAPI("11");
            }
        });
        // Closing does not contact the server. It silences the alert, resets the stored position
        // to "0" and the key to "", and finishes, so the next fetch starts again at the first
        // booking.
        close_layotu_.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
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

        // The count and the maximum both start at 100, so the countdown begins with a full bar.
        countSecondary = 100;
        max = 100;
        stackedHorizontalProgressBar.setMax(max);

        runnablePrimary = new Runnable() {
            @Override
            public void run() {
            }
        };
        /* Counts the secondary progress down while it is within secondary_pts */
        runnableSecondary = new Runnable() {
            @Override
            public void run() {
                // Runs while 0 ≤ countSecondary ≤ secondary_pts. Starting at 100, it shows 100, 99
                // … 0, which is 101 ticks 300 ms apart. The bar therefore empties in about 30.3 s,
                // close to the 30-second close timer. At -1 it stops reposting.
                if (countSecondary >= 0 && countSecondary <= secondary_pts) {
                    try {
                        stackedHorizontalProgressBar.setSecondaryProgress(countSecondary);
                        // The next tick is posted before the decrement, so each tick shows the
                        // value from before its own subtraction.
                        handlerSecondaryProgress.postDelayed(runnableSecondary, 300); //time in millisecond
                        countSecondary--;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                    }
                }
            }
        };
        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();

        handlerPrimaryProgress.post(runnablePrimary);
        // The first countdown tick runs on the next pass of the main loop. The close timer fires
        // 30 000 ms from now.
        handlerSecondaryProgress.post(runnableSecondary);
        handler.postDelayed(runnable, 30000);

    }

    /**
     * Shows a full-screen Yes/No dialog over the booking: Yes posts accept ("12") and No posts
     * decline ("11"). The dialog stays open while the request runs, and the result dialogs dismiss
     * it later.
     */
    public void confimationDialog() {
        System.out.println("asap_response position_val*000********* " + "");
        dialog2 = new Dialog(this);
        // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
        dialog2.requestWindowFeature(1);
        // Not cancelable, so back does not close it; the driver has to pick Yes or No.
        dialog2.setCancelable(false);
        dialog2.setContentView(R.layout.layout_warning_two_button);
        // A transparent window background and a layout of -1 by -1 (MATCH_PARENT both ways) let
        // the dialog layout cover the whole screen itself.
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog2.getWindow().setLayout(-1, -1);
        TextView tv_dialogBoxText = dialog2.findViewById(R.id.tv_detail);
        final TextView tvOK = (TextView) dialog2.findViewById(R.id.tv_yes);
        final TextView tvCancel = (TextView) dialog2.findViewById(R.id.tv_no);
        tvOK.setText(getResources().getString(R.string.yes));
        tvCancel.setText(getResources().getString(R.string.no));
        tv_dialogBoxText.setText(getResources().getString(R.string.are_you_sur));

        tvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callASAPAPI("12");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callASAPAPI("11");
            }
        });


        dialog2.show();
    }

    /**
     * Shown after the server accepts an accept. It silences the alert, resets the countdown, drops
     * the loading dialog and empties the booking list, so no further answer can be posted. Leaving
     * it by its close text or by cancelling it both end on BookingActivity.
     */
    public void confimationCheckDialog(Activity activity) {

        dialog3 = new Dialog(activity);
        dialog3.requestWindowFeature(1);
        // Cancelable, so back or a touch outside the dialog dismisses it and runs the dismiss
        // listener below.
        dialog3.setCancelable(true);
        dialog3.setContentView(R.layout.asap_confirmation_check);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog3.getWindow().setLayout(-1, -1);

        countSecondary = 100;
        alertHandler.removeCallbacks(alertRunnable);

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        TextView tv_dialogBoxText = dialog3.findViewById(R.id.msg_txt);
        TextView tv = dialog3.findViewById(R.id.close_text);
        // Clears the stored position and key, opens BookingActivity with status "0" and finishes.
        // The catch repeats the navigation so that a failure in the first attempt still leaves the
        // screen.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");
                    countSecondary = 100;

                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity2.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();
                } catch (Exception e) {
                    System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                    e.printStackTrace();
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity2.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();
                }
                // dialog2 exists here because accept is only posted from its Yes button. The
                // dismiss listener is removed before dialog3 is dismissed, so BookingActivity is
                // not started a second time.
                dialog2.dismiss();
                dialog3.setOnDismissListener(null);
                dialog3.dismiss();
            }
        });
        // From here on, the size check in callASAPAPI fails, so a second answer cannot be sent for
        // the accepted booking.
        asapBookingNotificationArrayList.clear();

        // Runs when dialog3 is cancelled rather than closed by its text, and performs the same
        // reset and navigation.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    countSecondary = 100;
                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity2.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                }
                dialog3.dismiss();
            }
        });
        dialog3.show();
    }

    /**
     * Shown after the server accepts a decline. The text comes from message_, which callASAPAPI
     * sets from the same response before passing it in as message. The dialog is not cancelable,
     * so its OK button is the only way out.
     */
    public void confimationCheckErrorDialogDecline(Activity activity, String message) {
        dialog4 = new Dialog(activity);
        dialog4.requestWindowFeature(1);
        dialog4.setCancelable(false);
        dialog4.setContentView(R.layout.asap_error_dialog);
        dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog4.getWindow().setLayout(-1, -1);

        countSecondary = 100;
        TextView tv_dialogBoxText = dialog4.findViewById(R.id.text_message);
        final TextView tvOK = (TextView) dialog4.findViewById(R.id.tv_ok);
        tv_dialogBoxText.setText(message_);
        tvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    countSecondary = 100;
                    // BookingActivity.status is assigned "1" here and "0" a few steps later, so
                    // BookingActivity is started with "0".
                    BookingActivity.status = "1";
                    alertHandler.removeCallbacks(alertRunnable);
                    // dialog2 is null unless the confirmation dialog was opened, for example when
                    // decline came straight from cancel_bkng_text.
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity2.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                }
                dialog4.dismiss();

            }
        });
        dialog4.show();
    }

    /**
     * Shown for a status other than "200" or "403", or for a response that has a message but no
     * status. Its OK button leaves the screen only when dialog2 is set. Otherwise the booking
     * stays on screen and can be answered again.
     */
    public void confimationCheckErrorDialog(Activity activity, String message) {
        dialog4 = new Dialog(activity);
        dialog4.requestWindowFeature(1);
        dialog4.setCancelable(false);
        dialog4.setContentView(R.layout.asap_error_dialog);
        dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog4.getWindow().setLayout(-1, -1);
        countSecondary = 100;
        TextView tv_dialogBoxText = dialog4.findViewById(R.id.text_message);
        final TextView tvOK = (TextView) dialog4.findViewById(R.id.tv_ok);
        tv_dialogBoxText.setText(message_);
        tvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                countSecondary = 100;
                dialog4.dismiss();
                if(dialog2 != null)
                {
                    dialog2.dismiss();
                    BookingActivity.status = "0";
                    startActivity(new Intent(InstantBookingActivity2.this, BookingActivity.class));
                    Utility.accpectLiveBooking = "Incoming";
                    finish();
                }

            }
        });
        dialog4.show();
    }

    @Override
    protected void onPause() {
        // Silences the alert only when ScreenReceiver.wasScreenOn is true. When the flag is false,
        // the ringtone, vibration and repeating cycle carry on while the screen is paused.
        if (ScreenReceiver.wasScreenOn) {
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
     * Removes the close timer and the countdown, and stops the most recent ringtone and vibration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handlerSecondaryProgress.removeCallbacks(runnableSecondary);
        v.cancel();
        r.stop();
    }

    /**
     * Runs each time the screen comes to the front. It refreshes the API key, resets the list and,
     * unless the "asap_booking_count" preference is "0", fetches the incoming bookings. With "0",
     * it finishes at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        AppsContants.sharedpreferences.getInt("statuskey", 0);
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        max=100;
        asapBookingNotificationArrayList = new ArrayList<AsapBookingNotification>();
        // Any value other than "0", including a non-numeric one, leads to a fetch.
        if (!Utility.getSharedPreferences(getApplicationContext(), "asap_booking_count").equals("0")) {
            if (Utility.isConnectingToInternet(getApplicationContext())) {
                // The loading dialog is toggled here, but asap_booking shows it again right away,
                // so it is visible during the request in both cases.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.show();
                }
                asap_booking();
            } else {
                // Without a connection, the screen stays open with the alert running and no
                // booking values filled in.
                Toast.makeText(context, "Please connect to internet...!", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            finish();
        }
    }

    /**
     * Fetches the incoming list with the apiKey header and, on status "200", fills the screen from
     * the bookings_asap entry at position_val. Any failure ends in a catch that only dismisses the
     * loading dialog. Such failures include a missing required field, an out-of-range index and an
     * unparsable number. Views filled before the failure keep their text.
     */
    @SuppressLint("SetTextI18n")
    public void asap_booking() {
        asapBookingNotificationArrayList = new ArrayList<AsapBookingNotification>();
        progressDialog.show();
        String url = "";
        // The base URL depends on two switches: whether the branch contains "UK", and
        // Utility.DEV_MODE_STATUS. That gives four possible hosts, and callASAPAPI makes the same
        // choice.
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS==true){
                url = "https://dev.dispatch.example/";
            }else {
                url = "https://www.dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS==true){
                url = "https://devus1.dispatch.example/";
            }else {
                url = "https://us1.dispatch.example/";
            }
        }
        System.out.println("SELECTED URL*****" + " " + url );
        System.out.println("asap_response_-_-_-*****" + " " + url + "api/booking/list/incoming\n" + " ULR");
        // The tag "profileinformation" names this request inside AndroidNetworking, where requests
        // can be cancelled by tag.
        AndroidNetworking.get(url + "api/booking/list/incoming")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("profileinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint({"WrongConstant", "SetTextI18n"})
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("asap_response_-_-_-*****" + " " +response+" response");

                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // getString turns a numeric status into text, so both 200 and "200"
                            // match.
                            if (response.getString("status").equalsIgnoreCase("200")) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                asapBookingNotificationArrayList = new ArrayList<AsapBookingNotification>();
                                my_status = "Not_Saved";
                                response.getString("bookings");
                                // Read with getString and parsed again, which works whether the
                                // server sends an array or a string holding one.
                                String bookings_asapArray = response.getString("bookings_asap");
                                final JSONArray arr = new JSONArray(bookings_asapArray);
                                int count = arr.length();
                                // Integer.parseInt throws on a missing or non-numeric preference.
                                // The NumberFormatException lands in the final catch, and no
                                // booking is shown.
                                position_val = Integer.parseInt(Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_"));
                                System.out.println("asap_response_-_-_-*****" + "  " + position_val + " shared_prefrence ");
                                System.out.println("asap_response_-_-_-*****" + "  " + Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_") + " direct_from_shared_prefrences");
                                // With an empty bookings_asap, control goes to the else branch,
                                // which opens MainActivity.
                                if (count > 0) {
                                    // Every pass reads the booking at the stored position
                                    for (int i = 0; i < arr.length(); i++) {
                                        position_val = Integer.parseInt(Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_"));
                                        // JSONArray.getJSONObject throws JSONException when
                                        // position_val is past the end of the array; the
                                        // JSONException catch below handles it.
                                        JSONObject jsonObject = arr.getJSONObject(position_val);
                                        System.out.println("asap_count_-_-_-*****" + " " + arr.getJSONObject(0)+ " bookings_asapArray.getJSONObject");
                                        // Each field follows the same rule: if it is absent or
                                        // blank according to Utility.isStringNullOrBlank, it
                                        // becomes ""; otherwise the raw text is kept. Numeric
                                        // values such as prices arrive as text through getString.
                                        if (jsonObject.has("key")) {

                                            if (Utility.isStringNullOrBlank(jsonObject.getString("key"))) {
                                                key = "";
                                                System.out.println("asap_count_-_-_-*****" + " " + "  key IFFF");
                                            } else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "  key ELSE");
                                                key = jsonObject.getString("key");
                                                // The key is stored as soon as it is read, and
                                                // callASAPAPI builds its update path from this
                                                // preference rather than from the list. A booking
                                                // with a blank key leaves the previously stored key
                                                // in place.
                                                Utility.setSharedPreference(getApplicationContext(), "_booking_key_", jsonObject.getString("key")+"");
                                            }
                                        } else {
                                            key = "";
                                        }
                                        if (jsonObject.has("id")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("id"))) {
                                                id = "";
                                                System.out.println("asap_count_-_-_-*****" + " " + "  id IFFF");
                                            } else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "  id ELSE");
                                                id = jsonObject.getString("id");
                                            }
                                        } else {
                                            id = "";
                                        }
                                        if (jsonObject.has("status")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("status"))) {
                                                status_ = "";
                                            }
                                            else {
                                                status_ = jsonObject.getString("status");
                                                System.out.println("asap_count_-_-_-*****" + " " + "3");
                                            }
                                        } else {
                                            status_ = "";
                                        }
                                        if (jsonObject.has("quote_price")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("quote_price"))) {
                                                quote_price = "";
                                                System.out.println("asap_count_-_-_-*****" + " " + "  price IFFF");
                                            }
                                            else {
                                                quote_price = jsonObject.getString("quote_price");
                                                System.out.println("asap_count_-_-_-*****" + " " + "price ELSE");
                                            }
                                        } else {
                                            quote_price = "";
                                        }
                                        if (jsonObject.has("override_price")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("override_price"))) {
                                                override_price = "";
                                            }
                                            else {
                                                override_price = jsonObject.getString("override_price");
                                                System.out.println("asap_count_-_-_-*****" + " " + "5");
                                            }
                                        } else {
                                            override_price = "";
                                        }
                                        if (jsonObject.has("driver_price")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("driver_price"))) {
                                                driver_price = "";
                                            }
                                            else {
                                                driver_price = jsonObject.getString("driver_price");
                                                System.out.println("asap_count_-_-_-*****" + " " + "5");
                                            }
                                        } else {
                                            driver_price = "";
                                        }
                                        if (jsonObject.has("flight_number")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("flight_number"))) {
                                                flight_number = "";
                                            }
                                            else {
                                                flight_number = jsonObject.getString("flight_number");
                                                System.out.println("asap_count_-_-_-*****" + " " + "6");
                                            }
                                        } else {
                                            flight_number = "";
                                        }
                                        if (jsonObject.has("flight_landing_time")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("flight_landing_time"))) {
                                                flight_landing_time = "";
                                            }
                                            else {
                                                flight_landing_time = jsonObject.getString("flight_landing_time");
                                                System.out.println("asap_count_-_-_-*****" + " " + "7");
                                            }
                                        } else {
                                            flight_landing_time = "";
                                        }
                                        if (jsonObject.has("distance_unit")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("distance_unit"))) {
                                                distance_unit = "";
                                            }
                                            else {
                                                distance_unit = jsonObject.getString("distance_unit");
                                                System.out.println("asap_count_-_-_-*****" + " " + "8");
                                            }
                                        } else {
                                            distance_unit = "";
                                        }
                                        if (jsonObject.has("estimated_time")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("estimated_time"))) {
                                                estimated_time = "";
                                            }
                                            else {
                                                estimated_time = jsonObject.getString("estimated_time");
                                                System.out.println("asap_count_-_-_-*****" + " " + "9");
                                            }
                                        } else {
                                            estimated_time = "";
                                        }
                                        if (jsonObject.has("booking_date")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("booking_date"))) {
                                                booking_date = "";
                                            }
                                            else {
                                                booking_date = jsonObject.getString("booking_date");
                                                System.out.println("asap_count_-_-_-*****" + " " + "10");
                                            }
                                        } else {
                                            booking_date = "";
                                        }
                                        if (jsonObject.has("pick_up_address")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("pick_up_address"))) {
                                                pick_up_address = "";
                                            }
                                            else {
                                                pick_up_address = jsonObject.getString("pick_up_address");
                                                System.out.println("asap_count_-_-_-*****" + " " + "11");
                                            }
                                        } else {
                                            pick_up_address = "";
                                        }
                                        if (jsonObject.has("pick_up_lat")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("pick_up_lat"))) {
                                                pick_up_lat = "";
                                            }
                                            else {
                                                pick_up_lat = jsonObject.getString("pick_up_lat");
                                                System.out.println("asap_count_-_-_-*****" + " " + "12");
                                            }
                                        } else {
                                            pick_up_lat = "";
                                        }
                                        if (jsonObject.has("pick_up_lng")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("pick_up_lng"))) {
                                                pick_up_lng = "";
                                            }
                                            else {
                                                pick_up_lng = jsonObject.getString("pick_up_lng");
                                                System.out.println("asap_count_-_-_-*****" + " " + "13");
                                            }
                                        } else {
                                            pick_up_lng = "";
                                        }
                                        if (jsonObject.has("pick_up_post_code")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("pick_up_post_code"))) {
                                                pick_up_post_code = "";
                                            }
                                            else {
                                                pick_up_post_code = jsonObject.getString("pick_up_post_code");
                                                System.out.println("asap_count_-_-_-*****" + " " + "14");
                                            }
                                        } else {
                                            pick_up_post_code = "";
                                        }
                                        if (jsonObject.has("pick_up_date")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("pick_up_date"))) {
                                                pick_up_date = "";
                                            }
                                            else {
                                                pick_up_date = jsonObject.getString("pick_up_date");
                                                System.out.println("asap_count_-_-_-*****" + " " + "15");
                                            }
                                        } else {
                                            pick_up_date = "";
                                        }
                                        if (jsonObject.has("pick_up_time")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("pick_up_time"))) {
                                                pick_up_time = "";
                                            }
                                            else {
                                                pick_up_time = jsonObject.getString("pick_up_time");
                                                System.out.println("asap_count_-_-_-*****" + " " + "16");
                                            }
                                        } else {
                                            pick_up_time = "";
                                        }
                                        if (jsonObject.has("pick_up_date_time")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("pick_up_date_time"))) {
                                                pick_up_date_time = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "17");
                                                pick_up_date_time = jsonObject.getString("pick_up_date_time");
                                            }
                                        } else {
                                            pick_up_date_time = "";
                                        }
                                        if (jsonObject.has("destination_address")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("destination_address"))) {
                                                destination_address = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "18");
                                                destination_address = jsonObject.getString("destination_address");
                                            }
                                        } else {
                                            destination_address = "";
                                        }

                                        if (jsonObject.has("destination_post_code")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("destination_post_code"))) {
                                                destination_post_code = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "19");
                                                destination_post_code = jsonObject.getString("destination_post_code");
                                            }
                                        } else {
                                            destination_post_code = "";
                                        }
                                        if (jsonObject.has("passengers_number")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("passengers_number"))) {
                                                passengers_number = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "20");
                                                passengers_number = jsonObject.getString("passengers_number");
                                            }
                                        } else {
                                            passengers_number = "";
                                        }

                                        if (jsonObject.has("notes")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("notes"))) {
                                                notes = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "21");
                                                notes = jsonObject.getString("notes");
                                            }
                                        } else {
                                            notes = "";
                                        }
                                        if (jsonObject.has("client_first_name")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("client_first_name"))) {
                                                client_first_name = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "22");
                                                client_first_name = jsonObject.getString("client_first_name");
                                            }
                                        } else {
                                            client_first_name = "";
                                        }
                                        if (jsonObject.has("client_last_name")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("client_last_name"))) {
                                                client_last_name = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "23");
                                                client_last_name = jsonObject.getString("client_last_name");
                                            }
                                        } else {
                                            client_last_name = "";
                                        }
                                        if (jsonObject.has("client_phone")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("client_phone"))) {
                                                client_phone = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "24");
                                                client_phone = jsonObject.getString("client_phone");
                                            }
                                        } else {
                                            client_phone = "";
                                        }
                                        if (jsonObject.has("client_email")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("client_email"))) {
                                                client_email = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "25");
                                                client_email = jsonObject.getString("client_email");
                                            }
                                        } else {
                                            client_email = "";
                                        }
                                        if (jsonObject.has("checkin_luggage")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("checkin_luggage"))) {
                                                checkin_luggage = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "26");
                                                checkin_luggage = jsonObject.getString("checkin_luggage");
                                            }
                                        } else {
                                            checkin_luggage = "";
                                        }
                                        if (jsonObject.has("hand_luggage")) {
                                            if (Utility.isStringNullOrBlank(jsonObject.getString("hand_luggage"))) {
                                                hand_luggage = "";
                                            }
                                            else {
                                                System.out.println("asap_count_-_-_-*****" + " " + "27");
                                                hand_luggage = jsonObject.getString("hand_luggage");
                                            }
                                        } else {
                                            hand_luggage = "";
                                        }


                                        // Unlike the other fields, car_type is required.
                                        // getJSONObject throws when it is absent or not an object,
                                        // and getString throws when any of its six keys is
                                        // missing; either way, control goes to the JSONException
                                        // catch.
                                        JSONObject car_type = jsonObject.getJSONObject("car_type");

                                        if (Utility.isStringNullOrBlank(jsonObject.getJSONObject("car_type").getString("name"))) {
                                            car_name = "";
                                        }
                                        else {
                                            System.out.println("asap_count_-_-_-*****" + " " + "28");
                                            car_name = car_type.getString("name");
                                        }
                                        if (Utility.isStringNullOrBlank(jsonObject.getJSONObject("car_type").getString("short_name"))) {
                                            car_short_name = "";
                                        }
                                        else {
                                            System.out.println("asap_count_-_-_-*****" + " " + "29");
                                            car_short_name = car_type.getString("short_name");
                                        }
                                        if (Utility.isStringNullOrBlank(jsonObject.getJSONObject("car_type").getString("description"))) {
                                            car_description = "";
                                        }
                                        else {
                                            System.out.println("asap_count_-_-_-*****" + " " + "30");
                                            car_description = car_type.getString("description");
                                        }
                                        if (Utility.isStringNullOrBlank(jsonObject.getJSONObject("car_type").getString("passengers"))) {
                                            car_passengers = "";
                                        }
                                        else {
                                            System.out.println("asap_count_-_-_-*****" + " " + "31");
                                            car_passengers = car_type.getString("passengers");
                                        }
                                        if (Utility.isStringNullOrBlank(jsonObject.getJSONObject("car_type").getString("luggage"))) {
                                            car_luggage = "";
                                        }
                                        else {
                                            System.out.println("asap_count_-_-_-*****" + " " + "32");
                                            car_luggage = car_type.getString("luggage");
                                        }
                                        if (Utility.isStringNullOrBlank(jsonObject.getJSONObject("car_type").getString("hand_luggage"))) {
                                            car_hand_luggage = "";
                                        }
                                        else {
                                            System.out.println("asap_count_-_-_-*****" + " " + "33");
                                            car_hand_luggage = car_type.getString("hand_luggage");
                                        }
                                        // Copies the parsed fields, including the car values, into
                                        // one new list entry for this pass.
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
                                        // Straight-line distance in miles from the pickup
                                        // coordinates to the driver's last position, held as text
                                        // in LocationService. A blank or null coordinate makes
                                        // Double.valueOf throw, which sends control to the
                                        // geocoding fallback.
                                        txtDistance_current.setText(String.valueOf(distance(Double.valueOf(asapBookingNotificationArrayList.get(position_val).getPick_up_lat()), Double.valueOf(asapBookingNotificationArrayList.get(position_val).getPick_up_lng()),
                                                Double.valueOf(LocationService.latString),
                                                Double.valueOf(LocationService.logString))));

                                    }
                                    catch (Exception e)
                                    {
                                        // Fall back to geocoding the pick-up address
                                        try {
                                            // When the geocoder finds a match,
                                            // getLocationFromAddress sets the same distance text
                                            // itself. With no match it returns null, and the text
                                            // is left unchanged.
                                            getLocationFromAddress(asapBookingNotificationArrayList.get(position_val).getPick_up_address());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                                    }
                                    try {
                                        // Takes the clock part of pick_up_date_time: a value
                                        // ending "T14:30:00+01:00" yields "14:30:00", so parts
                                        // becomes ["14", "30", "00"]. The offset after "+" is
                                        // dropped, so the time is read as device-local. A value
                                        // without "T" throws here, and the outer catch skips the
                                        // remaining-time text.
                                        String start_time = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().split("T")[1].split("\\+")[0];
                                        String[] parts = start_time.split(":");
                                        String[] str = new String[0];
                                        if (!asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().equals("")) {
                                            String alltime = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time();
                                            str = alltime.split("T");
                                        } else {
                                            remain_time_text.setText(asapBookingNotificationArrayList.get(position_val).getPick_up_date_time());
                                        }
                                        // Parsing and reformatting with the same pattern
                                        // normalises the date part; for example, a one-digit month
                                        // or day comes back with a leading zero.
                                        SimpleDateFormat sdfSource1 = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat sdfTarget1 = new SimpleDateFormat("yyyy-MM-dd");
                                        String final_date_ = str[0];
                                        Date date1 = null;
                                        try {
                                            date1 = sdfSource1.parse(final_date_);
                                            newDateEst = sdfTarget1.format(date1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                                        }
                                        // The current time is formatted to the minute in the
                                        // device time zone, so seconds are dropped before the
                                        // difference is taken.
                                        Calendar calendar3 = Calendar.getInstance();
                                        TimeZone tz = calendar3.getTimeZone();

                                        Date currentLocalTime = calendar3.getTime();
                                        SimpleDateFormat date = new SimpleDateFormat(
                                                "yyyy-MM-ddHH:mm");

                                        date.setTimeZone(tz);
                                        localTime = date.format(currentLocalTime);

                                        // Joins the normalised date and the pickup "HH:mm" into
                                        // the same "yyyy-MM-ddHH:mm" shape as localTime, so sdf
                                        // can parse both strings.
                                        String pickupDateTime = newDateEst + parts[0] + ":" + parts[1];
                                        String currentTime = localTime;
                                        try {
                                            SimpleDateFormat date11 = new SimpleDateFormat(
                                                    "yyyy-MM-ddHH:mm");
                                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                            SimpleDateFormat dtf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
                                            Date pDT = sdf.parse(pickupDateTime);
                                            Date CT = sdf.parse(currentTime);
                                            // Worked example: a pickup 95 minutes ahead gives
                                            // newTime = 5 700 000 ms, diffSeconds = 5 700,
                                            // diffHours = 1 and diffMinutes = 95 % 60 = 35, shown
                                            // as "1h 35min". Integer division truncates toward
                                            // zero, so a pickup 95 minutes in the past gives -1
                                            // and -35. Once the minus signs are removed, that also
                                            // shows as "1h 35min".
                                            newTime = pDT.getTime() - CT.getTime();
                                            long diffSeconds = newTime / 1000;
                                            long diffHours = diffSeconds / 3600;
                                            long diffMinutes = newTime / (60 * 1000) % 60;
                                            remain_time_text.setText((diffHours + "h " + diffMinutes + "min").replaceAll("-",""));
                                            Log.e("Instant PIC TIME-----", asapBookingNotificationArrayList.get(position_val).getPick_up_time());
                                            Log.e("Instant Pic date----", asapBookingNotificationArrayList.get(position_val).getPick_up_date());
                                            Log.e("Instant Detais-----", asapBookingNotificationArrayList.get(position_val).getBooking_date());

                                            Calendar calendar1 = Calendar.getInstance();
                                            TimeZone tz1 = calendar1.getTimeZone();
                                            Date c = calendar1.getTime();
                                            date11.setTimeZone(tz1);
                                            Date CT1 = sdf.parse(date11.format(c));
                                            simpleDateFormat1.setTimeZone(tz1);

                                            // A second calculation overwrites the text set just
                                            // above. dtf1 reads only "yyyy-MM-dd'T'HH:mm" from the
                                            // start of pick_up_date_time, in the default zone, and
                                            // ignores the seconds and offset. CT1 is the current
                                            // time truncated to the minute in the same way.
                                            Long newTime1 = ((dtf1.parse(asapBookingNotificationArrayList.get(position_val).getPick_up_date_time()).getTime() - CT1.getTime()));
                                            Long diffSeconds1 = newTime1 / 1000;
                                            Long diffHours1 = diffSeconds1 / 3600;
                                            long diffMinutes1 = newTime1 / (60 * 1000) % 60;
                                            String remain = (diffHours1 + "h " + diffMinutes1 + "min");
                                            remain_time_text.setText(remain.replaceAll("-",""));
                                        } catch (ParseException e) {
                                            System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                                            e.printStackTrace();
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    } catch (Exception e) {
                                        System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                                        e.printStackTrace();
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    // Driver price, else override price, else quote price
                                    String strprice = "",strOreride,strdriver;
                                    // Worked example: quote "20", a blank override and driver
                                    // "18.5" give strprice "20", then strOreride "20", then
                                    // strdriver "18.5".
                                    if(!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getQuote_price())) {
                                        strprice = asapBookingNotificationArrayList.get(position_val).getQuote_price();
                                    }
                                    strOreride = strprice;
                                    if(!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getOverride_price())) {
                                        strOreride = asapBookingNotificationArrayList.get(position_val).getOverride_price();
                                    }
                                    strdriver = strOreride;
                                    if(!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getDriver_price())) {
                                        strdriver = asapBookingNotificationArrayList.get(position_val).getDriver_price();
                                    }
                                    // If quote, override and driver price are all blank, the
                                    // price text is left as it is.
                                    if (!Utility.isStringNullOrBlank(strdriver)) {
                                        // Float.parseFloat throws on text it cannot read, which
                                        // skips every view update after this point. "%.2f" shows
                                        // 18.5 as "18.50", using the decimal separator of the
                                        // device's default locale.
                                        float f = Float.parseFloat(strdriver);
                                        journey_price_amount_text.setText(MainActivity.currencySign + " " + String.format("%.2f", f));
                                    }
                                    System.out.println("asap_response_ 1111   1212*****" + " " );
                                    // Only the part before the first space is shown, followed by a
                                    // mask: "X1 2YZ" becomes "X1 ***". A code without a space is
                                    // shown whole, and an empty code gives " ***".
                                    String post_code[] = asapBookingNotificationArrayList.get(position_val).getPick_up_post_code().split(" ");
                                    source_postal_code.setText(post_code[0]+" ***");
                                    String destination_post_code[] = asapBookingNotificationArrayList.get(position_val).getDestination_post_code().split(" ");
                                    destination_postal_code.setText(destination_post_code[0]+" ***");

                                    distance.setText(asapBookingNotificationArrayList.get(position_val).getDistance_unit());
                                    // Falls back to the short car name only when the full name is
                                    // blank.
                                    if (Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getCar_name())) {
                                        cat_type_tx.setText(asapBookingNotificationArrayList.get(position_val).getCar_short_name());
                                    }
                                    else {
                                        cat_type_tx.setText(asapBookingNotificationArrayList.get(position_val).getCar_name());
                                    }
                                    passenger_txt.setText(asapBookingNotificationArrayList.get(position_val).getPassengers_number());
                                    check_in_txt.setText(asapBookingNotificationArrayList.get(position_val).getCheckin_luggage());
                                    carry_on_text.setText(asapBookingNotificationArrayList.get(position_val).getHand_luggage());

                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    // No pending ASAP booking: go back to the main screen
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        Intent intent1 = null;
                                        // Opens MainActivity when there is no ASAP entry. This
                                        // screen is not finished on this path.
                                        intent1 = new Intent(InstantBookingActivity2.this, MainActivity.class);
                                        startActivity(intent1);
                                    } catch (Exception e) {
                                        System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                                        e.printStackTrace();
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            // These handlers only dismiss the loading dialog. Views already filled
                            // keep their text, and the alert keeps repeating.
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                        } catch (Exception e)
                        {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                            System.out.println("INSTANT BOOKING EXCEPTION----------- " + e);
                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request leaves the screen without booking values. The alert
                        // repeats until a button, onPause or the 30-second timer stops it.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        System.out.println("asap_count_-_-_-*****" + "  " + error.getMessage()+" Error55");
                    }
                });
    }
    /**
     * Geocodes the pickup address, asking for up to five matches and using the first. On success,
     * it writes the distance text and returns the coordinates; with no match or an IOException, it
     * returns null. Geocoder lookups run synchronously on the calling thread.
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
            p1 = new LatLng(location.getLatitude(), location.getLongitude() );

            // The driver position still has to parse. A NumberFormatException from the
            // LocationService text is not an IOException, so it propagates to the caller's catch.
            txtDistance_current.setText(String.valueOf(distance(location.getLatitude(), location.getLongitude(),
                    Double.valueOf(LocationService.latString),
                    Double.valueOf(LocationService.logString))));

        } catch (IOException e) {
            // Geocoder throws IOException when its lookup service cannot be reached; p1 then stays
            // null.
            System.out.println("INSTANT BOOKING EXCEPTION----------- " +e);
            e.printStackTrace();
        }
        return p1;
    }
    /* Haversine distance in miles, rounded to two decimals */
    public double distance(double lat1, double lon1, double lat2, double lon2) {
        // Worked example: two points one degree of latitude apart on the same meridian give
        // sinHalfDLat ≈ 0.0087265 and haversine ≈ 7.615e-5. That leads to centralAngle ≈ 0.0174533
        // rad, distanceKm ≈ 111.19 and a returned value of 69.09.
        System.out.println("distance lat1 = " + lat1 + "=lon1 = " + lon1 + "= lat2= " + lat2 + "=lon2 =" + lon2);
        // lon1Rad and lon2Rad are the longitudes and lat1Rad and lat2Rad the latitudes, all in radians.
        double lon1Rad = Math.toRadians(lon1);
        double lon2Rad = Math.toRadians(lon2);
        double lat1Rad = Math.toRadians(lat1);
        double lat2Rad = Math.toRadians(lat2);
        double sinHalfDLat = Math.sin((lat2Rad - lat1Rad) / 2);
        double sinHalfDLatSq = Math.pow(sinHalfDLat, 2);
        double cosLat1 = Math.cos(lat1Rad);
        // This product scales the longitude term, so a degree of longitude counts for less away
        // from the equator: with both points at latitude 60, the cosines multiply to 0.25.
        double cosLatProduct = cosLat1 * Math.cos(lat2Rad);
        double sinHalfDLon = Math.sin((lon2Rad - lon1Rad) / 2);
        double sinHalfDLonSq = Math.pow(sinHalfDLon, 2);
        double haversine = sinHalfDLatSq + cosLatProduct * sinHalfDLonSq;
        // haversine is the haversine term a, and the central angle is 2·asin(√a).
        double centralAngle = 2 * Math.asin(Math.sqrt(haversine));
        double distanceKm = centralAngle * 6371;

        // distanceKm is in kilometres, using an Earth radius of 6371 km, and dividing by 1.609344 gives
        // miles. For example, 10 km gives 6.2137… miles, formatted "6.21". "##.##" does not cap
        // integer digits (123.456 gives "123.46") and drops a leading zero (0.5 gives ".5", which
        // parses back to 0.5).
        System.out.println("distance 4 = " + Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(distanceKm / 1.609344)));
        // Locale.US symbols keep "." as the decimal separator, so Double.parseDouble can read the
        // formatted text back on devices whose locale uses a comma.
        String milesText = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(distanceKm / 1.609344);
        double miles = Double.parseDouble(milesText);
        return miles;
    }
    /**
     * Shows view_progress together with the primary spinner and hides the secondary spinner.
     * Nothing is done when the layout lacks view_progress.
     */
    public void showCustomLoadingView() {
        View view = getCustomLoadingView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            SpinKitView spinKitView = findViewById(R.id.spin_kit);
            SpinKitView spinKitView1 = findViewById(R.id.spin_kit_secondary);
            spinKitView.setVisibility(View.VISIBLE);
            spinKitView1.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
     */
    public void hideCustomLoadingView() {
        View view = getCustomLoadingView();
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * findViewById returns null when the current layout has no view with this id; both callers
     * check for that.
     */
    public View getCustomLoadingView() {
        return findViewById(R.id.view_progress);
    }
    /**
     * Close control found in onCreate. Its click finishes the screen without contacting the
     * server.
     */
    public LinearLayout close_layotu_;

    /* Sends the driver's answer ("12" accept, "11" decline) for the current ASAP booking */
    void callASAPAPI(final String RideStatus) {
        // The loading dialog is shown first; when the booking list is empty, no request follows
        // it.
        progressDialog.show();
        String url = "";
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS==true){
                url = "https://dev.dispatch.example/";
            }else {
                url = "https://www.dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS==true){
                url = "https://devus1.dispatch.example/";
            }else {
                url = "https://us1.dispatch.example/";
            }
        }
        System.out.println("SELECTED URL*****" + " " + url );
        // Requires at least one parsed booking. The path segment comes from the "_booking_key_"
        // preference, which asap_booking writes when it reads a non-blank key.
        if (asapBookingNotificationArrayList.size() > 0) {
            try {
                System.out.println("asap_response position_val********** " + Utility.getSharedPreferences(getApplicationContext(), "_booking_key_") + " Asap_key");
            } catch (Exception e) {
                System.out.println("asap_response position_val********** " + e.getMessage() + " Error_asap");
            }
            System.out.println("Insant Booking-------------" + url + "api/bookingasap/" + Utility.getSharedPreferences(getApplicationContext(), "_booking_key_") + "/update");
            // This request's header comes from the "driver_api_key_new" preference, a different
            // key name from the "driverapikey" value used for the list fetch.
            String driverApiKey = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
            AndroidNetworking.post(url + "api/bookingasap/" + Utility.getSharedPreferences(getApplicationContext(), "_booking_key_") + "/update")
                    .addHeaders("apiKey", driverApiKey)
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
                                    // getString("message") throws when a status arrives without a
                                    // message. The Exception catch then only dismisses the loading
                                    // dialog, so no result dialog appears.
                                    status__ = response.getString("status");
                                    message_ = response.getString("message");
                                    if (response.getString("status").equalsIgnoreCase("200")) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // "12" takes the accept path. Any other RideStatus, which
                                        // the buttons only ever send as "11", takes the decline
                                        // path.
                                        if (RideStatus.equalsIgnoreCase("12")) {
                                            confimationCheckDialog(InstantBookingActivity2.this);
                                        } else {
                                            confimationCheckErrorDialogDecline(InstantBookingActivity2.this, message_);
                                        }
                                    } else if (status__.equals("403")) {
                                        String message = response.getString("message");
                                        Intent intent = new Intent(InstantBookingActivity2.this, DriverStatusActivity.class);
                                        intent.putExtra("message", message);
                                        startActivity(intent);
                                    } else {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        confimationCheckErrorDialog(InstantBookingActivity2.this, message_);
                                    }
                                } else {
                                    // With no status field, the message is shown in the error
                                    // dialog if there is one, and the retry toast appears in every
                                    // case.
                                    if (response.has("message")) {
                                        message_ = response.getString("message");
                                        confimationCheckErrorDialog(InstantBookingActivity2.this, message_);
                                    }
                                    Toast.makeText(InstantBookingActivity2.this, "Please try again.", Toast.LENGTH_SHORT).show();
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
        }
    }

    /**
     * Multiplies by π/180, so 180 gives π.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Inverse of deg2rad: π gives 180.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
    /* Back navigation is disabled on this screen */
    @Override
    public void onBackPressed() {
    }

}
