/*
 * Presents one incoming ASAP booking to a driver. It rings and vibrates on a repeat, fetches the
 * incoming booking list from a server chosen by branch and mode, and fills the screen from the
 * booking whose index is stored under "_booking_pos_". onCreate starts the alert, the 30 s bar
 * drain and a 30 s close. onResume reloads the API key and calls asap_booking, whose JSON response
 * builds asapBookingNotificationArrayList and stores the chosen booking's key under
 * "_booking_key_". Accepting runs confimationDialog, then a POST update using that key, then
 * confimationCheckDialog or confimationCheckErrorDialog; the close views and the 30 s runnable
 * stop the alert repeat and finish. Both result dialogs call cancel on countDownTimer, which only
 * asap_booking creates, so they depend on onResume having reached it first.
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
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.sinch.gson.JsonIOException;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.AsapBookingNotification;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.ScreenReceiver;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity both shows the booking card and acts as click listener for go_back,
 * assign_bkng_text, cancel_bkng_text, cancel_img and close_layotu, whose clicks all arrive in the
 * single onClick switch below. Many fields are static, so their values outlive the instance and
 * are shared with any later instance of this screen: the ringtone, the vibrator, the progress
 * dialog, the three dialogs, the driver API key, position_val and the two time strings.
 */
@SuppressWarnings({"ALL", "deprecation"})
public class AsapBookingDialog extends AppCompatActivity implements View.OnClickListener {
    // Created only in asap_booking, so it is null until the first fetch starts; onClick checks for
    // null before cancel, the two result dialogs do not. Its ticks do nothing and its finish only
    // logs, so cancelling it changes nothing on screen.
    public CountDownTimer countDownTimer;
    public static Ringtone r;
    public static Vibrator v;
    // Handlers made in onCreate on the main thread. The primary one only ever receives
    // runnablePrimary; the secondary one drives the bar countdown and is cleared in onDestroy.
    public Handler handlerPrimaryProgress;
    public Handler handlerSecondaryProgress;
    // Set in onCreate and used by onResume as the Toast context when the device is offline.
    public Context context;
    public RelativeLayout container, close_layotu_;
    public TextView assign_bkng_text;
    public TextView cancel_bkng_text;
    public TextView remain_time_text;
    public TextView date_text;
    public TextView close_text;
    public ImageView cancel_img;
    // runnablePrimary has an empty body, so posting it has no effect; runnableSecondary drains the
    // progress bar and re-posts itself.
    public Runnable runnablePrimary;
    public Runnable runnableSecondary;
    public TextView destination_post_code_linked, source_post_code_linked;
    public LinearLayout distance_layout, carry_on_layout, check_in_layout, passenger_layout, car_type_layout;
    public static int dj = 1;

    // Static and created in onCreate with cancelable false, so back cannot dismiss it. Every
    // network callback path dismisses it behind an isShowing check, and onResume, asap_booking and
    // the accept handler show it again.
    public static ProgressDialog progressDialog;
    // dialog2 asks to accept the booking, dialog3 reports a successful accept and dialog4 a failed
    // one. dialog3 and dialog4 close dialog2 as well as themselves, since dialog2 stays open
    // behind them while the request runs.
    public static Dialog dialog2;
    public static Dialog dialog3;
    public static Dialog dialog4;
    public static int via;
    public TextView lead_passngr_name_text;
    TextView pickuplocationTv;
    public TextView source_postal_code;
    public TextView destination_postal_code;
    // This field and stackedhorizontalprogressbar are looked up with the same view id, so both
    // point at one bar; setMax and the countdown go through this one.
    public StackedHorizontalProgressBar stackedHorizontalProgressBar;
    // Static, so the writes through this.max in onCreate and onResume set one value shared by
    // every instance.
    public static int max = 100;
    // Upper bound checked by runnableSecondary; because countSecondary starts equal to it, the bar
    // starts full.
    public static int secondary_pts = 100;
    // Static index into both the bookings_asap JSON array and asapBookingNotificationArrayList,
    // parsed from the "_booking_pos_" preference. The close and cancel paths write "0" there, so
    // the next fetch shows the first ASAP booking.
    public static int position_val = 0;
    public TextView journey_price_amount_text;
    // Static; set to "Not_Saved" each time a fetch returns status "200".
    public static String my_status = "";
    public StackedHorizontalProgressBar stackedhorizontalprogressbar;
    public TextView distance;
    public TextView cat_type_tx;
    public TextView passenger_txt;
    public TextView check_in_txt;
    public TextView carry_on_text;
    // Scratch fields filled one by one from the booking JSON in asap_booking, then copied into an
    // AsapBookingNotification. Each gets "" when its JSON key is missing or blank, so after a
    // parse none of them holds null.
    public String key = "";
    public String id = "";
    public String status_ = "";

    // Filled from the nested car_type object, which is read without has() checks, so a missing
    // car_type or a missing key inside it aborts the whole parse.
    public String car_name = "";
    public String car_short_name = "";
    public String car_description = "";
    public String car_passengers = "";
    public String car_luggage = "";
    public String car_hand_luggage = "";

    // Three candidate prices; the card shows driver_price over override_price over quote_price,
    // skipping blanks.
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

    // Static key sent as the apiKey header on the incoming-list fetch, reloaded from
    // "driverapikey" in both onCreate and onResume. The accept request does not send it; it reads
    // "driver_api_key_new" through Utility instead.
    public static String s_driver_api_key;
    // Current bar position, counting down from 100. Resetting it to 100 while runnableSecondary is
    // still re-posting refills the bar and restarts the 30 s drain; once the runnable has stopped
    // after passing 0, a reset changes nothing on screen.
    public int countSecondary = 100;
    LinearLayout go_back;
    // Static strings built in asap_booking: newDateEst is the pick-up date re-emitted as
    // yyyy-MM-dd, and localTime is the device's current time as yyyy-MM-ddHH:mm. If parsing the
    // pick-up date fails, newDateEst keeps whatever an earlier fetch left in it.
    public static String localTime, newDateEst;
    TextView destination_location;
    // Milliseconds from now until pick-up as computed in asap_booking; negative once the pick-up
    // time has passed.
    long newTime;

    //Notification...
    Handler alertHandler;
    // Assigned only on SDK 21 and above; null on older versions.
    Window window;

    // Bookings parsed from the last successful fetch. onResume and asap_booking replace it with a
    // new empty list, confimationCheckDialog clears it, and the accept handler sends nothing while
    // it is empty.
    public ArrayList<AsapBookingNotification> asapBookingNotificationArrayList;

    // ScreenReceiver registered for screen on and off in onCreate and unregistered in onDestroy;
    // onPause reads ScreenReceiver.wasScreenOn to decide whether to silence the alert.
    BroadcastReceiver mReceiver;

    // Sets up the alert and the timed pieces before any booking data exists. It registers the
    // screen receiver, loads preferences, rings and vibrates once and schedules alertRunnable.
    // Then it shows the blocking progress dialog, binds views and starts the bar drain and the 30
    // s close. The booking itself is fetched later, in onResume.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_asap_booking_layout);
        System.out.println("AsapBookingDialog-------------");

        if (Build.VERSION.SDK_INT >= 21) {
            window = getWindow();
        }

        // Registered on the activity context, which is why onDestroy unregisters it to pair with
        // this call.
        final IntentFilter theFilter2 = new IntentFilter();
        theFilter2.addAction(Intent.ACTION_SCREEN_ON);
        theFilter2.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, theFilter2);


        // AppsContants.sharedpreferences is a static field; this points it at the private
        // "MyPrefs" file before branch, key and currency are read from it.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        AppsContants.sharedpreferences.getInt("statuskey",
                0);
        // branch picks the server: any value containing "UK" selects the first host pair in
        // confimationDialog and asap_booking, anything else the second pair; "UK" is the default
        // when unset.
        branch = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        // Currency values are copied into MainActivity's statics; currencySign prefixes the price
        // text in asap_booking.
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "");
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "");
        // Logs only whether the key is present, not the key itself.
        System.out.println("driver_api_key***** " + (Utility.isStringNullOrBlank(s_driver_api_key) ? "missing" : "set") + " ASAPActivityPage");

        // r and v are static, so every instance and alertRunnable share the same Ringtone and
        // Vibrator references; whichever was assigned last is the one later stopped.
        r = RingtoneManager.getRingtone(AsapBookingDialog.this, Uri.parse("android.resource://" + getPackageName() + "/raw/oringz_w440"));
        v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // A single 500 ms buzz: VibrationEffect from API 26, the older vibrate(long) below it.
        // Both are skipped on devices without a vibrator.
        if (Build.VERSION.SDK_INT >= 26) {
            if (v.hasVibrator()) { // Vibrator availability checking
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)); // New vibrate method for API 26+

            }
        } else {
            if (v.hasVibrator()) { // Vibrator availability checking
                v.vibrate(500); // Deprecated
            }
        }


        // The first ring plays right away; alertRunnable repeats ring and buzz every
        // MainActivity.time milliseconds.
        r.play();

        // Bound to the main thread; the ring repeat lives only in this handler's queue, so
        // removeCallbacks on it is what stops further rings.
        alertHandler = new Handler();

        // The repeat continues until alertRunnable is removed. That happens in
        // confimationCheckDialog, in the go_back, cancel_bkng_text, cancel_img and close_layotu
        // handlers, in the 30 s runnable, and in onPause when the screen was on.
        alertHandler.postDelayed(alertRunnable, MainActivity.time);


        context = AsapBookingDialog.this;
        // Shown now and kept up until the booking fetch answers. onResume hides it and
        // asap_booking at once shows it again, so it stays visible across that hand-off.
        progressDialog = new ProgressDialog(AsapBookingDialog.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        stackedHorizontalProgressBar = (StackedHorizontalProgressBar) findViewById(R.id.stackedhorizontalprogressbar);

        container = (RelativeLayout) findViewById(R.id.container);
        assign_bkng_text = (TextView) findViewById(R.id.assign_bkng_text);
        cancel_bkng_text = (TextView) findViewById(R.id.cancel_bkng_text);
        destination_postal_code = (TextView) findViewById(R.id.destination_postal_code);
        source_postal_code = (TextView) findViewById(R.id.source_postal_code);
        journey_price_amount_text = (TextView) findViewById(R.id.journey_price_amount_text);
        lead_passngr_name_text = (TextView) findViewById(R.id.lead_passngr_name_text);
        pickuplocationTv = (TextView) findViewById(R.id.pickuplocationTv);


        destination_location = (TextView) findViewById(R.id.destination_location);
        go_back = (LinearLayout) findViewById(R.id.go_back);

        // Clicks from these two views and the three bound below all go to onClick.
        go_back.setOnClickListener(this);
        cancel_bkng_text.setOnClickListener(this);

        remain_time_text = (TextView) findViewById(R.id.remain_time_text);
        date_text = (TextView) findViewById(R.id.date_text);
        close_text = (TextView) findViewById(R.id.close_text);
        cancel_img = (ImageView) findViewById(R.id.cancel_img);
        cancel_img.setOnClickListener(this);
        destination_post_code_linked = (TextView) findViewById(R.id.destination_post_code_linked);
        source_post_code_linked = (TextView) findViewById(R.id.source_post_code_linked);
        distance_layout = (LinearLayout) findViewById(R.id.distance_layout);
        carry_on_layout = (LinearLayout) findViewById(R.id.carry_on_layout);
        check_in_layout = (LinearLayout) findViewById(R.id.check_in_layout);
        passenger_layout = (LinearLayout) findViewById(R.id.passenger_layout);
        car_type_layout = (LinearLayout) findViewById(R.id.car_type_layout);
        close_layotu_ = (RelativeLayout) findViewById(R.id.close_layotu);
        close_layotu_.setOnClickListener(this);
        assign_bkng_text.setOnClickListener(this);

        stackedhorizontalprogressbar = (StackedHorizontalProgressBar) findViewById(R.id.stackedhorizontalprogressbar);
        distance = (TextView) findViewById(R.id.distance);
        cat_type_tx = (TextView) findViewById(R.id.cat_type_tx);
        passenger_txt = (TextView) findViewById(R.id.passenger_txt);
        check_in_txt = (TextView) findViewById(R.id.check_in_txt);
        carry_on_text = (TextView) findViewById(R.id.carry_on_text);


        // Starts the countdown full: countSecondary equals secondary_pts, and a max of 100 makes
        // each step one percent of the bar.
        this.countSecondary = 100;
        this.max = 100;
        stackedHorizontalProgressBar.setMax(100);
        runnablePrimary = new Runnable() {
            @Override
            public void run() {


            }
        };

        runnableSecondary = new Runnable() {
            @Override
            public void run() {
                // countSecondary starts at 100, equal to secondary_pts, and only goes down, so
                // the countdown ends once it drops below 0. The bar drains one step every 300 ms: 100
                // steps × 300 ms = 30 s, which lines up with the 30 s close at onCreate's end. If
                // setSecondaryProgress throws, the re-post below it is skipped and the countdown
                // stops for good.
                if (countSecondary >= 0 && countSecondary <= secondary_pts) {
                    try {
                        // Trace: the first run shows 100 and leaves 99. The run that shows 0
                        // leaves -1, and the run after that fails the check and posts nothing, so
                        // 101 values are shown in total.
                        stackedHorizontalProgressBar.setSecondaryProgress(countSecondary);
                        handlerSecondaryProgress.postDelayed(runnableSecondary, 300L);
                        countSecondary--;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Created on the main thread during onCreate, so both handlers run their runnables there
        // and may touch views.
        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();
        // Both runnables run on a later main-loop pass, so the bar shows 100 shortly after the
        // layout appears.
        handlerPrimaryProgress.post(runnablePrimary);
        handlerSecondaryProgress.post(runnableSecondary);
        // Schedules the automatic close. onDestroy removes this runnable, which also drops the
        // copy it re-posts for itself.
        handler.postDelayed(runnable, 30000L);
    }


    // Asks the driver to confirm. Yes sends the accept request for the booking key saved by
    // asap_booking, and No just closes. dialog2 stays open while the request runs, and the result
    // dialogs close it.
    public void confimationDialog() {

        dialog2 = new Dialog(AsapBookingDialog.this);
        // 1 is Window.FEATURE_NO_TITLE and -1 below is MATCH_PARENT, so the dialog fills the
        // screen with a transparent frame and the layout draws its own card.
        dialog2.requestWindowFeature(1);
        // Not cancelable, so back or an outside tap cannot close it; tv_no, dialog3's close paths
        // and dialog4's OK button do.
        dialog2.setCancelable(false);
        dialog2.setContentView(R.layout.layout_warning_two_button);

        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(-1, -1);

        TextView textView_msg = (TextView) dialog2.findViewById(R.id.tv_detail);
        TextView textView_yes = (TextView) dialog2.findViewById(R.id.tv_yes);
        TextView textView_no = (TextView) dialog2.findViewById(R.id.tv_no);

        textView_yes.setText(getResources().getString(R.string.yes));
        textView_no.setText(getResources().getString(R.string.no));
        textView_msg.setText(getResources().getString(R.string.are_you_sur));

        textView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "";
                // A branch containing "UK" picks the first host with dev mode on and the second
                // with it off. Any other branch picks the third or fourth host by the same flag.
                // asap_booking applies the same table.
                if (branch.contains("UK")) {
                    if (Utility.DEV_MODE_STATUS) {
                        url = "https://dev.booking.example/";
                    } else {
                        url = "https://www.booking.example/";
                    }
                } else {
                    if (Utility.DEV_MODE_STATUS) {
                        url = "https://devus1.booking.example/";
                    } else {
                        url = "https://us1.booking.example/";
                    }
                }

                System.out.println("SELECTED URL***** " + url);
                // An empty list, as after a failed fetch or after confimationCheckDialog cleared
                // it, makes Yes do nothing and leaves dialog2 open.
                if (asapBookingNotificationArrayList.size() > 0) {
                    // Shown for the duration of the POST; each response and error path below
                    // dismisses it.
                    progressDialog.show();

                    try {
                        System.out.println("position_val********** " + Utility.getSharedPreferences(getApplicationContext(), "_booking_key_") + " Asap_key");
                    } catch (Exception e) {
                        System.out.println("position_val********** " + e.getMessage() + " Error_asap");
                    }

                    System.out.println("Asap Booking-------------" + url + "api/bookingasap/" + Utility.getSharedPreferences(getApplicationContext(), "_booking_key_") + "/update");

                    // The header key comes from "driver_api_key_new", a different preference from
                    // the "driverapikey" value the fetch sends.
                    String drv_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");

                    // The path embeds the key that asap_booking saved under "_booking_key_". So
                    // the request targets the booking on screen only while that preference has not
                    // been cleared or overwritten since the fetch.
                    AndroidNetworking.post(url + "api/bookingasap/" + Utility.getSharedPreferences(getApplicationContext(), "_booking_key_") + "/update")
                            .addHeaders("apiKey", drv_api_key)
                            .setTag("update")
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    System.out.println("yes_response_con**** " + response);
                                    // Dismissed at once and again inside each branch, so it is
                                    // gone whichever branch runs.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    try {


                                        // The server's status field is compared as a string: "200"
                                        // opens the success dialog, "403" opens
                                        // DriverStatusActivity with the message, and anything else
                                        // opens the error dialog.
                                        if (response.has("status")) {

                                            // getString throws JSONException when "message" is
                                            // missing. That lands in the general catch below, so
                                            // no dialog appears and only the progress dialog
                                            // closes.
                                            status__ = response.getString("status");
                                            message_ = response.getString("message");

                                            if (response.getString("status").equalsIgnoreCase("200")) {


                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                confimationCheckDialog(AsapBookingDialog.this);

                                            } else if (response.getString("status").equalsIgnoreCase("403")) {

                                                // On 403 this screen is not finished, and dialog2
                                                // stays open underneath the started activity.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }

                                                // This local message_ hides the field of the same
                                                // name, only within this branch.
                                                String message_ = response.getString("message");

                                                Intent intent = new Intent(AsapBookingDialog.this, DriverStatusActivity.class);
                                                intent.putExtra("message", message_);
                                                startActivity(intent);

                                            } else {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                // The error dialog displays the field message_, set
                                                // a few lines above from this same response.
                                                confimationCheckErrorDialog(AsapBookingDialog.this, message_);
                                            }
                                        } else {
                                            // Without a status, the error dialog opens only if a
                                            // message exists, while the toast shows in both cases.
                                            if (response.has("message")) {
                                                message_ = response.getString("message");
                                                confimationCheckErrorDialog(AsapBookingDialog.this, message_);
                                            }
                                            Toast.makeText(AsapBookingDialog.this, "Please try again.", Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (JsonIOException e) {
                                        // JsonIOException comes from Gson; the JSONException that
                                        // org.json throws is handled by the general catch below,
                                        // and both paths just log and close the progress dialog.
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

                                // A network failure only closes the progress dialog; dialog2 stays
                                // up, so Yes can be tapped again.
                                @Override
                                public void onError(ANError error) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });

                }
            }
        });

        textView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing dialog2 leaves the alert repeating and the bar counting down; the 30 s
                // close still ends the screen.
                dialog2.dismiss();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        dialog2.show();
    }


    // Results of the last accept request; confimationCheckErrorDialog reads message_ from here for
    // its text.
    String status__ = "", message_ = "";
    // Success dialog. It stops the countdown timer, the alert repeat and the progress dialog, and
    // empties the booking list so Yes cannot resend. It also wires every way of closing it to
    // reset the stored position and key and end this screen.
    public void confimationCheckDialog(Activity activity) {

        System.out.println("response_-_-****  confimationCheckDialog");

        dialog3 = new Dialog(activity);
        dialog3.requestWindowFeature(1);
        // Cancelable, so back or an outside tap also dismisses it, which runs the dismiss listener
        // and finishes the activity.
        dialog3.setCancelable(true);
        dialog3.setContentView(R.layout.asap_confirmation_check);

        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(-1, -1);

        // Refilling countSecondary restarts the bar drain only if runnableSecondary is still
        // posting.
        countDownTimer.cancel();
        countSecondary = 100;
        // Removing alertRunnable stops further rings; a ringtone already playing is not stopped
        // here.
        alertHandler.removeCallbacks(alertRunnable);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        TextView msg_txt = (TextView) dialog3.findViewById(R.id.msg_txt);

        TextView close_text_ = (TextView) dialog3.findViewById(R.id.close_text);

        // Close sends the driver to BookingActivity with status "0". Dismissing dialog3 here also
        // fires the dismiss listener set below, which resets the same preferences again and calls
        // finish a second time.
        close_text_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog2.dismiss();
                dialog3.dismiss();

                try {
                    // Position "0" and an empty key make the next fetch start from the first ASAP
                    // booking and store that booking's key afresh.
                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");

                    countDownTimer.cancel();
                    countSecondary = 100;

                    // Static flag on BookingActivity; this success path sets "0", while
                    // cancel_bkng_text sets "1".
                    BookingActivity.status = "0";

                    Intent intent = new Intent(AsapBookingDialog.this, BookingActivity.class);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());
                }
            }
        });

        // Emptying the list is what blocks a second accept, because the Yes handler checks its
        // size before posting.
        asapBookingNotificationArrayList.clear();

        // Runs however dialog3 closes, including via its close button, so the preference reset and
        // finish happen on every exit from the success dialog.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                try {
                    countDownTimer.cancel();
                    countSecondary = 100;

                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");

                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());
                }
                // These dismiss calls sit after the try, so dialog2 and dialog3 close even if the
                // reset above throws.
                dialog2.dismiss();
                dialog3.dismiss();
            }
        });

        dialog3.show();
    }

    // Failure dialog. It stops the countdown timer and refills the bar, then shows the server
    // message until OK is tapped. This screen stays open, so the driver can try accepting again.
    public void confimationCheckErrorDialog(Activity activity, String message) {
        dialog4 = new Dialog(activity);
        dialog4.requestWindowFeature(1);
        // Not cancelable, so only tv_ok closes it.
        dialog4.setCancelable(false);
        dialog4.setContentView(R.layout.asap_error_dialog);

        dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog4.getWindow().setLayout(-1, -1);

        countDownTimer.cancel();
        countSecondary = 100;

        TextView msg_txt = (TextView) dialog4.findViewById(R.id.text_message);
        TextView textView_yes = (TextView) dialog4.findViewById(R.id.tv_ok);

        // Text comes from the field message_, which the accept handler set from the response just
        // before this call.
        msg_txt.setText(message_);

        textView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK closes dialog2 too and returns the driver to the booking card.
                countSecondary = 100;
                dialog2.dismiss();
                dialog4.dismiss();
            }
        });

        dialog4.show();
    }

    // The empty body ignores the back key, so the screen ends only through its close views, the
    // success dialog or the 30 s runnable.
    @Override
    public void onBackPressed() {

    }

    // Repeating alert: each run looks up a fresh Ringtone and the vibrator, buzzes for 500 ms and
    // plays the sound, then re-posts as noted below.
    public final Runnable alertRunnable = new Runnable() {

        @Override
        public void run() {

            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/oringz_w440");
            AsapBookingDialog.r = RingtoneManager.getRingtone(AsapBookingDialog.this, soundUri);
            AsapBookingDialog.v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= 26) {
                if (AsapBookingDialog.v.hasVibrator()) { // Vibrator availability checking
                    AsapBookingDialog.v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)); // New vibrate method for API 26+

                }
            } else {
                if (AsapBookingDialog.v.hasVibrator()) { // Vibrator availability checking
                    AsapBookingDialog.v.vibrate(500); // Deprecated

                }
            }

            AsapBookingDialog.r.play();
            // Re-posting keeps the alert repeating until a caller removes this runnable from
            // alertHandler.
            alertHandler.postDelayed(this, MainActivity.time);
        }
    };

    // Created when the activity is constructed on the main thread, so the close runnable runs
    // there.
    public Handler handler = new Handler();

    // Closes the screen after 30 seconds and re-posts itself every 30 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The alert repeat is removed before finish, so no further ring is queued while
                // the activity winds down.
                alertHandler.removeCallbacks(alertRunnable);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("errorr****** " + e.getMessage());
            }

            // The re-post is queued even though finish was just called; it stays pending until
            // onDestroy removes the runnable.
            handler.postDelayed(this, 30000L);
        }
    };

    // When ScreenReceiver.wasScreenOn is true, pausing stops the current vibration, the current
    // sound and the repeat. When it is false, all three keep running while paused, and onDestroy
    // later stops sound and vibration.
    @Override
    protected void onPause() {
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

    // Cleanup: removes the timed runnables, stops the current vibration and ringtone, and
    // unregisters the screen receiver. An exception from unregistering, such as one for a receiver
    // no longer registered, is ignored.
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the 30 s close, including its pending re-post, and the bar drain.
        handler.removeCallbacks(runnable);
        handlerSecondaryProgress.removeCallbacks(runnableSecondary);

        v.cancel();
        r.stop();

        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {

        }
    }

    // Runs after onCreate and each time the screen returns. It reloads the API key and resets the
    // list, then either closes when the stored ASAP count is "0" or fetches the bookings when
    // online.
    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the preference file, so a key changed while this screen was in the background
        // is used by the next fetch.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        AppsContants.sharedpreferences.getInt("statuskey",
                0);
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");

        this.max = 100;
        // A new empty list means Yes in dialog2 does nothing until this fetch succeeds.
        asapBookingNotificationArrayList = new ArrayList<AsapBookingNotification>();

        // When "asap_booking_count" holds "0", the screen finishes without fetching.
        if (Utility.getSharedPreferences(getApplicationContext(), "asap_booking_count").equals("0")) {
            finish();
        } else {
            // On the first resume the progress dialog is still showing from onCreate and gets
            // dismissed here, then asap_booking shows it again right away.
            if (Utility.isConnectingToInternet(getApplicationContext())) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.show();
                }
                asap_booking();
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Please connect to internet...!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    // Queues a GET of the incoming booking list. On a "200" response it turns the bookings_asap
    // entry at position_val into an AsapBookingNotification and fills the card from it. The call
    // is asynchronous, so the code after it, which creates the countdown timer, runs before any
    // response arrives.
    public void asap_booking() {

        // A fresh list per call; the response handler replaces it again, so only this response's
        // entries remain.
        asapBookingNotificationArrayList = new ArrayList<AsapBookingNotification>();
        progressDialog.show();

        String url = "";
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                url = "https://dev.booking.example/";
            } else {
                url = "https://www.booking.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                url = "https://devus1.booking.example/";
            } else {
                url = "https://us1.booking.example/";
            }
        }

        System.out.println("SELECTED URL***** " + url);


        System.out.println("asap_response_-_-_-***** " + url + "api/booking/list/incoming" + "\n ULR");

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
                            // A missing "status" throws JSONException, reported by the
                            // JSONException catch at the end. Any status other than "200" skips
                            // the rest and leaves the card with its layout text.
                            String status = response.getString("status");

                            if (status.equalsIgnoreCase("200")) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                asapBookingNotificationArrayList = new ArrayList<AsapBookingNotification>();
                                my_status = "Not_Saved";

                                // Both values are read as strings and re-parsed as arrays;
                                // "bookings" is parsed too, so a malformed value there also aborts
                                // the display.
                                String jObj_bookings = response.getString("bookings");
                                String jObj_bookings_asap = response.getString("bookings_asap");

                                JSONArray jArry_bookings = null;
                                jArry_bookings = new JSONArray(jObj_bookings);

                                JSONArray jArry_bookings_asap = null;
                                jArry_bookings_asap = new JSONArray(jObj_bookings_asap);

                                int array_length = jArry_bookings_asap.length();

                                // position_val comes from the preference; a non-numeric value
                                // makes Integer.parseInt throw, which the outer generic catch
                                // reports.
                                if (Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_") != null) {
                                    position_val = Integer.parseInt(Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_"));
                                } else {
                                    System.out.println("asap_count--------" + position_val);
                                }

                                // Zero ASAP entries takes the else branch, which opens
                                // MainActivity.
                                if (array_length > 0) {
                                    // Every pass reads the element at position_val, not at i, so
                                    // the list gets array_length entries for the same booking.
                                    // Example: three ASAP bookings with "_booking_pos_" set to "1"
                                    // add three copies of element 1, and get(1) below returns it.
                                    // A position at or past the array length makes getJSONObject
                                    // throw, so nothing is displayed.
                                    for (int i = 0; i < jArry_bookings_asap.length(); i++) {

                                        position_val = Integer.parseInt(Utility.getSharedPreferences(getApplicationContext(), "_booking_pos_"));

                                        JSONObject jobj_ = jArry_bookings_asap.getJSONObject(position_val);

                                        // A non-blank key is also saved under "_booking_key_" for
                                        // the accept request; a blank or missing key leaves that
                                        // preference as it was.
                                        if (jobj_.has("key")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("key"))) {
                                                key = "";
                                            } else {
                                                key = jobj_.getString("key");

                                                Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "" + jobj_.getString("key"));
                                            }
                                        } else {
                                            key = "";
                                        }

                                        // This and each field below follow one rule: missing or
                                        // blank by Utility.isStringNullOrBlank gives "", otherwise
                                        // the JSON value as a string, so numeric values such as
                                        // prices arrive as text.
                                        if (jobj_.has("id")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("id"))) {
                                                id = "";
                                            } else {
                                                id = jobj_.getString("id");
                                            }
                                        } else {
                                            id = "";
                                        }

                                        if (jobj_.has("status")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("status"))) {
                                                status_ = "";
                                            } else {
                                                status_ = jobj_.getString("status");
                                            }
                                        } else {
                                            status_ = "";
                                        }

                                        if (jobj_.has("quote_price")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("quote_price"))) {
                                                quote_price = "";
                                            } else {
                                                quote_price = jobj_.getString("quote_price");
                                            }
                                        } else {
                                            quote_price = "";
                                        }

                                        if (jobj_.has("override_price")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("override_price"))) {
                                                override_price = "";
                                            } else {
                                                override_price = jobj_.getString("override_price");
                                                System.out.println("asap_count_-_-_-***** 5");
                                            }
                                        } else {
                                            override_price = "";
                                        }

                                        if (jobj_.has("driver_price")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("driver_price"))) {
                                                driver_price = "";
                                            } else {
                                                driver_price = jobj_.getString("driver_price");
                                                System.out.println("asap_count_-_-_-***** 5");
                                            }
                                        } else {
                                            driver_price = "";
                                        }

                                        if (jobj_.has("flight_number")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("flight_number"))) {
                                                flight_number = "";
                                            } else {
                                                flight_number = jobj_.getString("flight_number");
                                                System.out.println("asap_count_-_-_-***** 6");
                                            }
                                        } else {
                                            flight_number = "";
                                        }

                                        if (jobj_.has("flight_landing_time")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("flight_landing_time"))) {
                                                flight_landing_time = "";
                                            } else {
                                                flight_landing_time = jobj_.getString("flight_landing_time");
                                                System.out.println("asap_count_-_-_-***** 7");
                                            }
                                        } else {
                                            flight_landing_time = "";
                                        }

                                        if (jobj_.has("distance_unit")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("distance_unit"))) {
                                                distance_unit = "";
                                            } else {
                                                distance_unit = jobj_.getString("distance_unit");
                                                System.out.println("asap_count_-_-_-***** 8");
                                            }
                                        } else {
                                            distance_unit = "";
                                        }

                                        if (jobj_.has("estimated_time")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("estimated_time"))) {
                                                estimated_time = "";
                                            } else {
                                                estimated_time = jobj_.getString("estimated_time");
                                                System.out.println("asap_count_-_-_-***** 9");
                                            }
                                        } else {
                                            estimated_time = "";
                                        }

                                        if (jobj_.has("booking_date")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("booking_date"))) {
                                                booking_date = "";
                                            } else {
                                                booking_date = jobj_.getString("booking_date");
                                                System.out.println("asap_count_-_-_-***** 10");
                                            }
                                        } else {
                                            booking_date = "";
                                        }

                                        if (jobj_.has("pick_up_address")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("pick_up_address"))) {
                                                pick_up_address = "";
                                            } else {
                                                pick_up_address = jobj_.getString("pick_up_address");
                                                System.out.println("asap_count_-_-_-***** 11");
                                            }
                                        } else {
                                            pick_up_address = "";
                                        }

                                        if (jobj_.has("pick_up_lat")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("pick_up_lat"))) {
                                                pick_up_lat = "";
                                            } else {
                                                pick_up_lat = jobj_.getString("pick_up_lat");
                                                System.out.println("asap_count_-_-_-***** 12");
                                            }
                                        } else {
                                            pick_up_lat = "";
                                        }

                                        if (jobj_.has("pick_up_lng")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("pick_up_lng"))) {
                                                pick_up_lng = "";
                                            } else {
                                                pick_up_lng = jobj_.getString("pick_up_lng");
                                                System.out.println("asap_count_-_-_-***** 13");
                                            }
                                        } else {
                                            pick_up_lng = "";
                                        }

                                        if (jobj_.has("pick_up_post_code")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("pick_up_post_code"))) {
                                                pick_up_post_code = "";
                                            } else {
                                                pick_up_post_code = jobj_.getString("pick_up_post_code");
                                                System.out.println("asap_count_-_-_-***** 14");
                                            }
                                        } else {
                                            pick_up_post_code = "";
                                        }

                                        if (jobj_.has("pick_up_date")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("pick_up_date"))) {
                                                pick_up_date = "";
                                            } else {
                                                pick_up_date = jobj_.getString("pick_up_date");
                                                System.out.println("asap_count_-_-_-***** 15");
                                            }
                                        } else {
                                            pick_up_date = "";
                                        }

                                        if (jobj_.has("pick_up_time")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("pick_up_time"))) {
                                                pick_up_time = "";
                                            } else {
                                                pick_up_time = jobj_.getString("pick_up_time");
                                                System.out.println("asap_count_-_-_-***** 16");
                                            }
                                        } else {
                                            pick_up_time = "";
                                        }

                                        // pick_up_date_time is the value the date and
                                        // remaining-time blocks split on "T", so its shape drives
                                        // both displays.
                                        if (jobj_.has("pick_up_date_time")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("pick_up_date_time"))) {
                                                pick_up_date_time = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 17");
                                                pick_up_date_time = jobj_.getString("pick_up_date_time");
                                            }
                                        } else {
                                            pick_up_date_time = "";
                                        }

                                        if (jobj_.has("destination_address")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("destination_address"))) {
                                                destination_address = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 18");
                                                destination_address = jobj_.getString("destination_address");
                                            }
                                        } else {
                                            destination_address = "";
                                        }

                                        if (jobj_.has("destination_post_code")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("destination_post_code"))) {
                                                destination_post_code = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 19");
                                                destination_post_code = jobj_.getString("destination_post_code");
                                            }
                                        } else {
                                            destination_post_code = "";
                                        }

                                        if (jobj_.has("passengers_number")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("passengers_number"))) {
                                                passengers_number = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 20");
                                                passengers_number = jobj_.getString("passengers_number");
                                            }
                                        } else {
                                            passengers_number = "";
                                        }

                                        if (jobj_.has("notes")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("notes"))) {
                                                notes = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 21");
                                                notes = jobj_.getString("notes");
                                            }
                                        } else {
                                            notes = "";
                                        }

                                        if (jobj_.has("client_first_name")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("client_first_name"))) {
                                                client_first_name = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 22");
                                                client_first_name = jobj_.getString("client_first_name");
                                            }
                                        } else {
                                            client_first_name = "";
                                        }

                                        if (jobj_.has("client_last_name")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("client_last_name"))) {
                                                client_last_name = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 23");
                                                client_last_name = jobj_.getString("client_last_name");
                                            }
                                        } else {
                                            client_last_name = "";
                                        }

                                        if (jobj_.has("client_phone")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("client_phone"))) {
                                                client_phone = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 24");
                                                client_phone = jobj_.getString("client_phone");
                                            }
                                        } else {
                                            client_phone = "";
                                        }

                                        if (jobj_.has("client_email")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("client_email"))) {
                                                client_email = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 25");
                                                client_email = jobj_.getString("client_email");
                                            }
                                        } else {
                                            client_email = "";
                                        }

                                        if (jobj_.has("checkin_luggage")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("checkin_luggage"))) {
                                                checkin_luggage = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 26");
                                                checkin_luggage = jobj_.getString("checkin_luggage");
                                            }
                                        } else {
                                            checkin_luggage = "";
                                        }

                                        if (jobj_.has("hand_luggage")) {
                                            if (Utility.isStringNullOrBlank(jobj_.getString("hand_luggage"))) {
                                                hand_luggage = "";
                                            } else {
                                                System.out.println("asap_count_-_-_-***** 27");
                                                hand_luggage = jobj_.getString("hand_luggage");
                                            }
                                        } else {
                                            hand_luggage = "";
                                        }

                                        // Car type data
                                        JSONObject jobj_type = jobj_.getJSONObject("car_type");

                                        // car_type is read with getJSONObject and each of its keys
                                        // with getString, with no has() check. An absent object or
                                        // key throws JSONException, and the booking is neither
                                        // added nor shown.
                                        if (Utility.isStringNullOrBlank(jobj_.getJSONObject("car_type").getString("name"))) {
                                            car_name = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 28");
                                            car_name = jobj_type.getString("name");
                                        }

                                        if (Utility.isStringNullOrBlank(jobj_.getJSONObject("car_type").getString("short_name"))) {
                                            car_short_name = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 29");
                                            car_short_name = jobj_type.getString("short_name");
                                        }

                                        if (Utility.isStringNullOrBlank(jobj_.getJSONObject("car_type").getString("description"))) {
                                            car_description = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 30");
                                            car_description = jobj_type.getString("description");
                                        }

                                        if (Utility.isStringNullOrBlank(jobj_.getJSONObject("car_type").getString("passengers"))) {
                                            car_passengers = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 31");
                                            car_passengers = jobj_type.getString("passengers");
                                        }

                                        if (Utility.isStringNullOrBlank(jobj_.getJSONObject("car_type").getString("luggage"))) {
                                            car_luggage = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 32");
                                            car_luggage = jobj_type.getString("luggage");
                                        }

                                        if (Utility.isStringNullOrBlank(jobj_.getJSONObject("car_type").getString("hand_luggage"))) {
                                            car_hand_luggage = "";
                                        } else {
                                            System.out.println("asap_count_-_-_-***** 33");
                                            car_hand_luggage = jobj_type.getString("hand_luggage");
                                        }


                                        // The model copies the scratch fields; since every one of
                                        // them is reassigned on each pass, no value carries over
                                        // from an earlier entry.
                                        AsapBookingNotification bookingNotification = new AsapBookingNotification();

                                        bookingNotification.setKey(key);
                                        bookingNotification.setId(id);
                                        bookingNotification.setStatus(status_);
                                        bookingNotification.setQuote_price(quote_price);
                                        bookingNotification.setOverride_price(override_price);
                                        bookingNotification.setDriver_price(driver_price);
                                        bookingNotification.setFlight_number(flight_number);
                                        bookingNotification.setFlight_landing_time(flight_landing_time);
                                        bookingNotification.setDistance_unit(distance_unit);
                                        bookingNotification.setEstimated_time(estimated_time);
                                        bookingNotification.setBooking_date(booking_date);
                                        bookingNotification.setPick_up_address(pick_up_address);
                                        bookingNotification.setPick_up_lat(pick_up_lat);
                                        bookingNotification.setPick_up_lng(pick_up_lng);
                                        bookingNotification.setPick_up_post_code(pick_up_post_code);
                                        bookingNotification.setPick_up_date(pick_up_date);
                                        bookingNotification.setPick_up_time(pick_up_time);
                                        bookingNotification.setPick_up_date_time(pick_up_date_time);
                                        bookingNotification.setDestination_address(destination_address);
                                        bookingNotification.setDestination_post_code(destination_post_code);
                                        bookingNotification.setPassengers_number(passengers_number);
                                        bookingNotification.setNotes(notes);
                                        bookingNotification.setClient_first_name(client_first_name);
                                        bookingNotification.setClient_last_name(client_last_name);
                                        bookingNotification.setClient_phone(client_phone);
                                        bookingNotification.setClient_email(client_email);

                                        bookingNotification.setCar_name(car_name);
                                        bookingNotification.setCar_short_name(car_short_name);
                                        bookingNotification.setCar_description(car_description);
                                        bookingNotification.setCar_passengers(car_passengers);
                                        bookingNotification.setCar_luggage(car_luggage);
                                        bookingNotification.setCar_hand_luggage(car_hand_luggage);

                                        bookingNotification.setCheckin_luggage(checkin_luggage);
                                        bookingNotification.setHand_luggage(hand_luggage);


                                        asapBookingNotificationArrayList.add(bookingNotification);
                                        Log.e("size_andr: ", asapBookingNotificationArrayList.size() + " size_andr: ");

                                    }
                                } else {
                                    // No ASAP booking: go back to the main screen
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    try {
                                        // This screen is not finished here; the 30 s runnable
                                        // still closes it later.
                                        Intent intent = new Intent(AsapBookingDialog.this, MainActivity.class);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error11");
                                    }
                                    // Returning skips the date, time and card fields, which need a
                                    // booking at position_val.
                                    return;
                                }

                                // For Date.......
                                try {

                                    // The pick-up value is split at "T" into date and time, and
                                    // the time is cut at "+" and then at ":". Example: a time part
                                    // "14:05:00+01:00" gives hour "14" and minute "05", and the
                                    // text reads the formatted date, " - ", then "14:05". A
                                    // negative offset such as "-05:00" is not cut at "+", but
                                    // splitting on ":" still yields "14" and "05" first.
                                    String[] dateTime = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().split("T");
                                    String date = dateTime[0];

                                    System.out.println("pickup_date**** " + date);
                                    String mTime = dateTime[1];

                                    String resultTime = mTime;
                                    String[] tokens = resultTime.split("\\+");
                                    String token = tokens[0];
                                    String[] tokens_Time = token.split(":");


                                    SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    inFormat.format(inFormat.parse(date));

                                    Date dat = inFormat.parse(date);

                                    // The MMMM month name uses the device's default locale.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
                                    String dateTime_ = dateFormat.format(dat);

                                    date_text.setText(dateTime_ + " - " + tokens_Time[0] + ":" + tokens_Time[1]);

                                    System.out.println("pickup_date**** " + dateTime_);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Remaining-time block, kept separate so a failure here still lets
                                // the card fields below be filled.
                                try {

                                    // A value with no "T" leaves one element, so dateTime[1]
                                    // throws ArrayIndexOutOfBoundsException, caught by this
                                    // block's outer catch.
                                    String[] dateTime = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().split("T");
                                    String mTime = dateTime[1];

                                    String resultTime = mTime;
                                    String[] tokens = resultTime.split("\\+");
                                    String token = tokens[0];
                                    String[] tokens_Time = token.split(":");


                                    String[] date_Time = new String[0];
                                    if (!asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().equals("")) {
                                        date_Time = asapBookingNotificationArrayList.get(position_val).getPick_up_date_time().split("T");
                                    } else {
                                        remain_time_text.setText(asapBookingNotificationArrayList.get(position_val).getPick_up_date_time());
                                    }


                                    SimpleDateFormat inFormat_ = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat outFormat_ = new SimpleDateFormat("yyyy-MM-dd");

                                    String date_ = date_Time[0];
                                    try {

                                        // Parsing and re-formatting with the same pattern stores
                                        // the date in newDateEst; a ParseException is only logged,
                                        // and newDateEst keeps its earlier value.
                                        String date2 = outFormat_.format(inFormat_.parse(date_));
                                        newDateEst = date2;


                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Date and time with Format here:-
                                    Calendar calendar = Calendar.getInstance();
                                    TimeZone tz = calendar.getTimeZone();
                                    Date now = calendar.getTime();
                                    // No separator between date and time in this pattern, matching
                                    // how val1 is glued together below.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                                    sdf.setTimeZone(tz);
                                    localTime = sdf.format(now);

                                    // val1 joins the date with hour and minute only, dropping
                                    // seconds and the server's offset, so sdf_ reads both strings
                                    // as device local time.
                                    String val1 = newDateEst + tokens_Time[0] + ":" + tokens_Time[1];
                                    String val2 = localTime;


                                    String givenDateString = val1;
                                    String givenDateString_ = val2;///for current time

                                    SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy-MM-ddHH:mm");

                                    try {
                                        Date mDate1 = sdf_.parse(givenDateString);
                                        Date mDate2 = sdf_.parse(givenDateString_);
                                        long timeInMilliseconds = mDate1.getTime();
                                        long timeInMilliseconds_ = mDate2.getTime();
                                        // Positive while pick-up is ahead, negative after it.
                                        newTime = (timeInMilliseconds - timeInMilliseconds_);

                                        // Example: a newTime of 5,400,000 ms gives diffHours 1 and
                                        // diffMinutes 30, shown as "1h 30min". For -5,400,000,
                                        // Java's division and % keep the sign, giving "-1h
                                        // -30min", and replaceAll strips the minus signs, so a
                                        // pick-up 90 minutes ago also reads "1h 30min". Hours are
                                        // not reduced modulo 24, so 26 hours shows as "26h 0min".
                                        long diffMinutes = newTime / (60 * 1000) % 60;
                                        long diffHours = newTime / (60 * 60 * 1000);

                                        remain_time_text.setText((diffHours + "h " + diffMinutes + "min").replaceAll("-", ""));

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

                                try {
                                    // Only the first name goes into the lead passenger text.
                                    lead_passngr_name_text.setText(asapBookingNotificationArrayList.get(position_val).getClient_first_name());

                                    // Later checks overwrite earlier ones, so the price shown is
                                    // driver_price if set, else override_price, else quote_price.
                                    // Example: quote "40", override "" and driver "35" show 35.
                                    String pricesss = "";

                                    if (!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getQuote_price())) {
                                        pricesss = asapBookingNotificationArrayList.get(position_val).getQuote_price();
                                    }

                                    if (!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getOverride_price())) {
                                        pricesss = asapBookingNotificationArrayList.get(position_val).getOverride_price();
                                    }

                                    if (!Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getDriver_price())) {
                                        pricesss = asapBookingNotificationArrayList.get(position_val).getDriver_price();
                                    }

                                    System.out.println("pricesss***** " + pricesss);
                                    // An empty price leaves the amount text unset. A non-numeric
                                    // price makes Float.parseFloat throw
                                    // NumberFormatException. That jumps to the catch below, and
                                    // none of the fields after this line get set. String.format
                                    // uses the default locale, so "12.5" shows as "12.50", or with
                                    // a comma on devices whose locale uses one.
                                    if (!Utility.isStringNullOrBlank(pricesss)) {
                                        journey_price_amount_text.setText(MainActivity.currencySign + " " + (String.format("%.2f", Float.parseFloat(pricesss))));
                                    }

                                    destination_location.setText(asapBookingNotificationArrayList.get(position_val).getDestination_address());

                                    pickuplocationTv.setText(asapBookingNotificationArrayList.get(position_val).getPick_up_address());


                                    // Only the part before the first space is shown, followed by "
                                    // ***", so "X1 2YZ" becomes "X1 ***". An empty postcode shows
                                    // " ***", since splitting "" yields one empty string.
                                    String pSource = asapBookingNotificationArrayList.get(position_val).getPick_up_post_code();
                                    String[] TagSource = pSource.split(" ");
                                    source_postal_code.setText(TagSource[0] + " ***");

                                    String pDestination = asapBookingNotificationArrayList.get(position_val).getDestination_post_code();
                                    String[] TagDestination = pDestination.split(" ");
                                    destination_postal_code.setText(TagDestination[0] + " ***");


                                    // The distance text shows the booking's distance_unit value.
                                    distance.setText(asapBookingNotificationArrayList.get(position_val).getDistance_unit());

                                    // Falls back to the short name when the full car name is
                                    // blank.
                                    if (Utility.isStringNullOrBlank(asapBookingNotificationArrayList.get(position_val).getCar_name())) {
                                        cat_type_tx.setText(asapBookingNotificationArrayList.get(position_val).getCar_short_name());
                                    } else {
                                        cat_type_tx.setText(asapBookingNotificationArrayList.get(position_val).getCar_name());
                                    }


                                    passenger_txt.setText(asapBookingNotificationArrayList.get(position_val).getPassengers_number());

                                    check_in_txt.setText(asapBookingNotificationArrayList.get(position_val).getCheckin_luggage());

                                    carry_on_text.setText(asapBookingNotificationArrayList.get(position_val).getHand_luggage());

                                }catch (NullPointerException e) {
                                    // Any failure in this block stops the remaining setText calls,
                                    // so the fields after the failing one keep their layout text.
                                    e.printStackTrace();
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }  catch (NullPointerException e) {
                            // This and the two catches after it cover the whole response: each
                            // only logs and closes the progress dialog, leaving the screen open
                            // until a close view or the 30 s close ends it.
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error22");
                        }catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error33");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error44");
                        }
                    }

                    // A failed request only hides the progress dialog; the card keeps its layout
                    // text and the alert keeps repeating.
                    @Override
                    public void onError(ANError anError) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        System.out.println("asap_count_-_-_-*****  " + anError.getMessage() + " Error55");
                    }

                });

        // Both confirmation dialogs call countDownTimer.cancel(), so the timer must exist before
        // the user accepts. It is only created here, which onResume
        // reaches only when "asap_booking_count" is not "0" and the device is online. A new timer
        // is started on every call of asap_booking.
        try {
            // Started right after the request is queued, not when it answers. Ticks do nothing,
            // and onFinish sleeps 1 s on the main thread before logging, which holds that thread
            // for that second.
            countDownTimer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    try {
                        Thread.sleep(1000);
                        System.out.println("counter_finish********  called");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            // A failure while creating the timer is only logged, and countDownTimer keeps its
            // previous value.
            System.out.println("asap_count_-_-_-*****  " + e.getMessage() + " Error66");
        }

    }

    // Read from "branchname" in onCreate and consulted by both host selections; onResume does not
    // reload it.
    String branch;

    // Dispatches clicks by view id. Every branch except assign ends the screen, and they differ in
    // which preferences and flags they reset.
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Back arrow: stops the countdown, the bar and the alert repeat, but keeps
            // "_booking_pos_" and "_booking_key_", so the stored position and key survive for a
            // later fetch.
            case R.id.go_back:

                try {
                    if (countDownTimer != null) countDownTimer.cancel();
                    countSecondary = 100;
                    alertHandler.removeCallbacks(alertRunnable);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());
                }

                break;
            // Accept opens the confirmation dialog; the screen stays open.
            case R.id.assign_bkng_text:

                confimationDialog();

                break;

            // Decline: sets BookingActivity.status to "1", stops the alert repeat, and resets the
            // stored position and key before closing.
            case R.id.cancel_bkng_text:

                try {
                    if (countDownTimer != null) countDownTimer.cancel();
                    countSecondary = 100;

                    BookingActivity.status = "1";

                    alertHandler.removeCallbacks(alertRunnable);

                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");

                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());
                }


                break;
            // Same steps as go_back; the stored position and key are kept.
            case R.id.cancel_img:

                try {
                    if (countDownTimer != null) countDownTimer.cancel();
                    countSecondary = 100;
                    alertHandler.removeCallbacks(alertRunnable);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());
                }

                break;
            // Like cancel_bkng_text, it resets position and key, but it leaves
            // BookingActivity.status unchanged.
            case R.id.close_layotu:

                try {
                    if (countDownTimer != null) countDownTimer.cancel();
                    alertHandler.removeCallbacks(alertRunnable);

                    Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
                    Utility.setSharedPreference(getApplicationContext(), "_booking_key_", "");

                    countSecondary = 100;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errorr****** " + e.getMessage());
                }

                break;
        }
    }

}
