/*
 * Shows an incoming booking offer to a driver and sends the driver's answer to the dispatch
 * server. onCreate reads every booking detail from the "MyPrefs" shared preferences, formats it
 * into the bound views, starts a countdown bar and a 30 s auto-decline timer, then calls setExtras
 * to fill the extras list, tip, flight and notes rows. Taps go through onClick, which either
 * toggles sections or calls acceptJob or declineJob. Both POST a status code to the same booking
 * update endpoint and, on a "200" reply, cancel the auto-decline timer and move to the next
 * screen. onDestroy removes the pending timer and countdown callbacks.
 */
package ctlf.mediafirst.ro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.ExtraskArrayAdapter;
import ctlf.mediafirst.ro.model.LiveExtrasData;
import ctlf.mediafirst.ro.other.Utility;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one offered booking. Its state is a set of strings copied from shared preferences
 * in onCreate, plus the two handlers that drive the countdown and the auto-decline timer.
 */
public class ImcomingBookingRequestDetails extends AppCompatActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    @BindView(R.id.txt_fr)
    TextView txt_fr;
    @BindView(R.id.txt_flight)
    TextView txt_flight;
    @BindView(R.id.txt_adult)
    TextView txt_adult;
    @BindView(R.id.txt_wait)
    TextView txt_wait;
    @BindView(R.id.txt_AFTER)
    TextView txt_AFTER;
    @BindView(R.id.img_flight)
    ImageView img_flight;
    @BindView(R.id.img_extras)
    LinearLayout img_extras;
    @BindView(R.id.lay_header)
    RelativeLayout lay_header;
    @BindView(R.id.rel_accept_job)
    TextView relAcceptJob;
    @BindView(R.id.rel_decline)
    TextView relDecline;
    @BindView(R.id.img_ext_plus)
    ImageView img_extras_plus;
    @BindView(R.id.img_extras_nagative)
    ImageView img_extras_nagative;
    @BindView(R.id.rlt_extras)
    LinearLayout rlt_extras;
    @BindView(R.id.flight_info)
    LinearLayout flight_info;
    @BindView(R.id.relViasAddress)
    RelativeLayout relViasAddress;
    @BindView(R.id.txtCarType)
    TextView txtCarType;
    @BindView(R.id.txtDateTime)
    TextView txtDateTime;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtEstTime)
    TextView txtEstTime;
    @BindView(R.id.txtSourceAddress)
    TextView txtSourceAddress;
    @BindView(R.id.txtSourceCode)
    TextView txtSourceCode;
    @BindView(R.id.txtDestAddress)
    TextView txtDestAddress;
    @BindView(R.id.txtDestCode)
    TextView txtDestCode;
    @BindView(R.id.txtViasAddress)
    TextView txtViasAddress;
    @BindView(R.id.txtVia)
    TextView txtVia;
    @BindView(R.id.txtLeadPassengerName)
    TextView txtLeadPassengerName;
    @BindView(R.id.txtJourneyPrice)
    TextView txtJourneyPrice;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.txtPassengers)
    TextView txtPassengers;
    @BindView(R.id.txtCheckIn)
    TextView txtCheckIn;
    @BindView(R.id.txtCarryOn)
    TextView txtCarryOn;
    @BindView(R.id.txt_booking)
    TextView txt_booking;
    @BindView(R.id.txtCreditCard)
    TextView txtCreditCard;
    @BindView(R.id.go_back)
    LinearLayout go_back;
    /**
     * The primary handler only ever receives the empty runnablePrimary; the secondary handler
     * drives the visible countdown.
     */
    Handler handlerPrimaryProgress, handlerSecondaryProgress;
    String s_client_last_name = "";
    String s_source_address, s_dest_address, s_date_time, s_client_name, s_distance, s_est_time, s_price, s_payment_mode, s_ride_price, s_pickup_time,
            s_car_type, s_incoming_key_status, s_driver_api_key, s_notes, s_passenger, s_check_in, s_carryon, s_extra_info, s_flight_number, s_flight_time,
            s_vias_address, s_vias_map_address, s_vias_postcode, s_dest_post_code = "", mg_time = "", s_incoming_status, s_pickup_post_code;
    /**
     * max is the progress bar's maximum and secondary_pts its starting value, both 100, so the
     * countdown begins with a full bar; via holds the number of via stops shown in the "To / VIA
     * (n)" label.
     */
    int max = 100, via = 0, secondary_pts = 100;
    String newDateEst1, localTime;
    long newTime;
    ListView extras_list_view;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    String timeSet = "", override_price = "", driver_price = "", quote_price = "", price_ = "";
    /**
     * Initialised from secondary_pts, which is declared earlier, so it starts at 100;
     * runnableSecondary decrements it once per tick.
     */
    int countSecondary = secondary_pts;
    public static Vibrator v;
    public static Ringtone r;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.txt_note)
    TextView txt_note;
    int INCPMG;
    String bravchname;
    @BindView(R.id.stackedhorizontalprogressbar)
    StackedHorizontalProgressBar stackedHorizontalProgressBar;
    Runnable runnablePrimary = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Counts the secondary bar down by one every 300 ms. After 100 ticks the bar reaches 0, about
     * 30 s. The task stops reposting itself once the bar has reached 0.
     */
    Runnable runnableSecondary = new Runnable() {
        @Override
        public void run() {
            if (countSecondary >= 0) {
                try {
                    stackedHorizontalProgressBar.setSecondaryProgress(countSecondary);
                    handlerSecondaryProgress.postDelayed(runnableSecondary, 300);
                    // Decrementing after setting and reposting means the first tick shows 100 and
                    // the last shown value is 0; the run after that finds -1 and posts nothing
                    // more.
                    countSecondary--;
                    System.out.println("countSecondary****** " + countSecondary);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 30000 ms = 30 s and run the specified runnable .
    private Handler handler = new Handler();
    /**
     * Declines the offer on every tick and reposts itself. It is removed when an accept or decline
     * response has status "200" or when the screen is destroyed, so a failed decline is retried
     * every 30 s while the screen is open.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            // counter only feeds this log line, counting how many auto-decline attempts have
            // fired.
            System.out.println("res_counter**** " + counter++);
            declineJob();
            handler.postDelayed(this, 30000);
        }
    };
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imcoming_booking_request_details);
        ButterKnife.bind(this);

        System.out.println("ImcomingBookingRequestDetails-------------");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // AppsContants.sharedpreferences is a static handle shared with other screens, so it is
        // reassigned here before reading; every key below falls back to "" when absent, except
        // branchname, which defaults to "UK" and so selects the UK server in acceptJob and
        // declineJob.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_source_address = AppsContants.sharedpreferences.getString("completesourceaddress", "");
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_dest_address = AppsContants.sharedpreferences.getString("completedestaddress", "");
        s_date_time = AppsContants.sharedpreferences.getString("completebookingdate", "");
        s_client_name = AppsContants.sharedpreferences.getString("incomingprice", "");
        s_price = AppsContants.sharedpreferences.getString("pricekey", "");
        s_distance = AppsContants.sharedpreferences.getString("incomingdistance", "");
        s_est_time = AppsContants.sharedpreferences.getString("estimatedtime", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("incomningclientlastname", "");
        s_incoming_key_status = AppsContants.sharedpreferences.getString("incomningkeystatus", "");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        mg_time = AppsContants.sharedpreferences.getString("mg_time", "");
        INCPMG = AppsContants.sharedpreferences.getInt("INCPMG", 0);

        // The later assignment wins, so the shown price prefers driver_price, then override_price,
        // then quote_price. For example, quote "20", override "" and driver "25" give price_ "25";
        // if all three are blank, price_ stays "" and the ride price is shown instead.
        try {
            override_price = AppsContants.sharedpreferences.getString("override_price", "");
            driver_price = AppsContants.sharedpreferences.getString("driver_price", "");
            quote_price = AppsContants.sharedpreferences.getString("quote_price", "");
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

        // Reads the API key again and, when it is blank, falls back to the value stored under
        // "driver_api_key_new"; this key is sent as the apiKey header on both accept and decline.
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
        }
        s_payment_mode = AppsContants.sharedpreferences.getString("incomingbookingpaymentmode", "");
        s_ride_price = AppsContants.sharedpreferences.getString("incomingbookingridemode", "");
        s_pickup_time = AppsContants.sharedpreferences.getString("incomingbookingpickuptime", "");
        s_car_type = AppsContants.sharedpreferences.getString("incomingbookingcartype", "");
        s_passenger = AppsContants.sharedpreferences.getString("incomingbookingpassenger", "");
        s_check_in = AppsContants.sharedpreferences.getString("incomingbookingcarryin", "");
        s_carryon = AppsContants.sharedpreferences.getString("incomingbookingcarryon", "");
        s_extra_info = AppsContants.sharedpreferences.getString("incomingbookingextrainfo", "");
        s_flight_number = AppsContants.sharedpreferences.getString("incomingbookingflightnumber", "");
        s_flight_time = AppsContants.sharedpreferences.getString("incomingbookingflighttime", "");
        s_notes = AppsContants.sharedpreferences.getString("incomingbookingnotes", "");
        s_vias_address = AppsContants.sharedpreferences.getString("incomingbookingviasaddress", "");
        s_vias_map_address = AppsContants.sharedpreferences.getString("incomingbookingviasmapaddress", "");
        s_vias_postcode = AppsContants.sharedpreferences.getString("incomingbookingviaspostcode", "");
        s_pickup_post_code = AppsContants.sharedpreferences.getString("INCOMING_BOOKING_PICKUP_POSTCODE", "");
        s_dest_post_code = AppsContants.sharedpreferences.getString("INCOMING_BOOKING_DEST_POSTCODE", "");
        mg_time = AppsContants.sharedpreferences.getString("mg_time", "");

        // Via stops are stored as one string separated by semicolons, e.g. "A;B;C" gives 3;
        // String.split drops trailing empty pieces, so "A;B;" counts 2.
        if (!s_vias_address.equals("")) {
            via = s_vias_address.split(";").length;
        }

        txtVia.setText("To / VIA (" + via + ")");
        img_extras_plus.setOnClickListener(this);
        img_extras_nagative.setOnClickListener(this);
        txtVia.setOnClickListener(this);
        relAcceptJob.setOnClickListener(this);
        go_back.setOnClickListener(this);
        lay_header.setOnClickListener(this);
        relDecline.setOnClickListener(this);

        // Splits the pickup address around its postcode to show street and postcode on separate
        // lines. The postcode is used as a regular expression, so characters with regex meaning in
        // it change the match.
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            try {
                // For "10 High St AB1 2CD London" split by "AB1 2CD" this gives "10 High St " and
                // " London", shown as the street and "AB1 2CD  London". If the postcode ends the
                // address, the trailing empty piece is dropped, address[1] throws, and only the
                // street line has been set.
                String address[] = s_source_address.split(s_pickup_post_code);
                txtSourceAddress.setText(address[0]);
                txtSourceCode.setText(s_pickup_post_code + " " + address[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            txtSourceAddress.setText(s_source_address);
        }

        // Same street and postcode split as for the pickup address, applied to the destination.
        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            try {
                String address[] = s_dest_address.split(s_dest_post_code);
                txtDestAddress.setText(address[0]);
                txtDestCode.setText(s_dest_post_code + " " + address[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            txtDestAddress.setText(s_dest_address);
        }

        // The booking date is stored as date and time joined by "T"; only the part before "T" is
        // used here. With an empty string the array stays empty, the index below throws,
        // bookingDate remains null, parse then throws a NullPointerException, and the date label
        // stays empty.
        String completebookingdate[] = new String[0];
        if (!s_date_time.equals("")) {
            completebookingdate = s_date_time.split("T");
        } else {
            txtDateTime.setText(s_date_time);
        }
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMMM");
        String bookingDate = null;
        String newDateStr = "";
        try {
            bookingDate = completebookingdate[0];
        } catch (Exception expared) {
            expared.printStackTrace();
        }
        try {
            // Reformats the "yyyy-MM-dd" date into day and full month name ("dd MMMM") using the
            // device's default locale.
            newDateStr = postFormater.format(curFormater.parse(bookingDate));
            txtDateTime.setText(newDateStr);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // Splits the date a second time to get a date string in the same "yyyy-MM-dd" form for the
        // time-to-pickup calculation; if this fails, newDateEst1 stays null.
        String str_date1[] = new String[0];
        if (!s_date_time.equals("")) {
            str_date1 = s_date_time.split("T");
        } else {
            txtDateTime.setText(s_date_time);
        }

        SimpleDateFormat curFormater_e = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat postFormater_e = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj_e = null;
        try {
            dateObj_e = curFormater_e.parse(str_date1[0]);
            newDateEst1 = postFormater_e.format(dateObj_e);
        } catch (ParseException | ArrayIndexOutOfBoundsException e1) {
            e1.printStackTrace();
        }

        Calendar calander_e = Calendar.getInstance();
        TimeZone local = calander_e.getTimeZone();
        Date date1 = calander_e.getTime();
        // The pattern has no separator between date and time, so that the booking date and the
        // "HH:mm" pickup time can be parsed by simple concatenation below. Formatting now to whole
        // minutes drops seconds from the difference.
        SimpleDateFormat formatter_e = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        formatter_e.setTimeZone(local);
        localTime = formatter_e.format(date1);

        String Date1 = newDateEst1;
        String Date2 = s_pickup_time;
        String Time1 = formatter_e.format(date1);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        try {
            // Joins the booking date with the pickup time, e.g. "yyyy-MM-dd" plus "14:30". If
            // newDateEst1 is null, the text starts with "null", parsing throws, and the
            // estimated-time label is left unset.
            Date date1_t = formatter1.parse(Date1 + Date2);
            Date date2_t = formatter1.parse(Time1);
            // Milliseconds from now until pickup; negative when the pickup time has already
            // passed.
            newTime = date1_t.getTime() - date2_t.getTime();
            System.out.println("newTime**** " + newTime);

            // Integer division truncates toward zero, e.g. 5 400 000 ms gives 1h 30min. A pickup
            // time in the past is shown from its absolute value followed by "ago", e.g. "1h
            // 30min ago".
            long hours_t = ((Math.abs(newTime) / (60 * 60 * 1000)));
            long min_t = (Math.abs(newTime) / (60 * 1000)) % 60;
            String exp_time = newTime < 0 ? hours_t + "h" + " " + min_t + "min ago" : "in " + " " + hours_t + "h" + " " + min_t + "min";
            txtEstTime.setText(exp_time.replaceAll("-", ""));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        txtLeadPassengerName.setText(s_client_name + " " + s_client_last_name);

        // Re-reads the currency name and symbol into static fields of MainActivity, so other
        // screens reading those fields see the values stored in preferences at this point.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "");
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "");

        // price_ is checked with the same blank test used when it was chosen, so a price made only
        // of blanks falls back to the ride price.
        if (!Utility.isStringNullOrBlank(price_)) {
            txtJourneyPrice.setText(MainActivity.currencySign + " " + price_);
        } else {
            txtJourneyPrice.setText(MainActivity.currencySign + " " + s_ride_price);
        }
        String priceConver = String.valueOf(s_distance);
        // Keeps only the digits before the first dot, so "12.7" shows as "12 miles"; the value is
        // truncated, not rounded.
        String distance = priceConver.split("\\.")[0];
        txtDistance.setText(distance + " miles");
        txtCarType.setText(s_car_type);
        txtPassengers.setText(s_passenger);
        txtCheckIn.setText(s_check_in);
        txtCarryOn.setText(s_carryon);
        txtCreditCard.setText(s_payment_mode);
        txtTime.setText(s_pickup_time);
        txt_booking.setText("Booking ID: " + s_incoming_key_status);

        // If Adult is added in extra info

        txt_adult.setText(s_extra_info);
        // The extra-info text is set but the view is hidden, so it never shows on this screen.
        txt_adult.setVisibility(View.GONE);


        stackedHorizontalProgressBar = (StackedHorizontalProgressBar) findViewById(R.id.stackedhorizontalprogressbar);
        // The bar's maximum matches the 100-step countdown, so each tick removes one percent.
        stackedHorizontalProgressBar.setMax(max);

        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();
        handlerPrimaryProgress.post(runnablePrimary);
        // Starts the countdown at once; the auto-decline below fires after its first 30 s delay,
        // roughly when the countdown reaches 0.
        handlerSecondaryProgress.post(runnableSecondary);

// 30000 ms = 30 s and run the specified runnable .
        handler.postDelayed(runnable, 30000);

        // Run last, after s_flight_time, s_flight_number, s_pickup_time, mg_time and s_notes have
        // been read, because setExtras depends on all of them.
        setExtras();
    }

    /**
     * Fills the extras section in four steps: the list of extras parsed from preferences, the
     * flight line, the meet-and-greet line and the notes. It then decides whether the extras
     * toggle area is shown at all.
     */
    void setExtras() {

        ArrayList<LiveExtrasData> carsList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // The extras arrive as a JSON array under "extra_list_data1". If it is missing, Gson
            // returns null for the list, the stream call throws, the catch below logs it, and
            // carsList is left null for the visibility checks at the end.
            String json = Utility.getSharedPreferences(ImcomingBookingRequestDetails.this, "extra_list_data1");

            TypeToken<List<LiveExtrasData>> tokenList = new TypeToken<List<LiveExtrasData>>() {
            };
            carsList = gson.fromJson(json, tokenList.getType());

            System.out.println("Extra" + "-----" + carsList + " list");
            extras_list_view = (ListView) findViewById(R.id.list);
            final ExtraskArrayAdapter adapter = new ExtraskArrayAdapter(this, carsList);
            extras_list_view.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(extras_list_view);

            // Only entries whose short name is "TIP" drive the tip label. A name of null throws
            // inside the filter, which the outer catch handles, and that skips the rest of the
            // list processing.
            carsList.stream().filter(key -> key.getShort_name().equals("TIP")).forEach((key) -> {
                try {
                    if (key.getValue().equals("0")) {
                        System.out.println("Extra " + "TIP" + " VALUE------ " + key.getValue());
                        tv_tip.setVisibility(View.GONE);
                    } else {
                        // The stored tip value is multiplied by 5, e.g. "2" shows "Driver Tip 10"
                        // followed by the pound symbol. A value that is not an integer throws
                        // NumberFormatException, and the catch hides the label.
                        int t = Integer.parseInt(key.getValue()) * 5;
                        System.out.println("Extra " + "TIP" + "------ " + t);
                        tv_tip.setText("Driver" + " Tip " + t + "" + getResources().getString(R.string.pound_symbol));
                        tv_tip.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e3) {
                    System.out.println("Extra" + "------ " + e3);
                    tv_tip.setVisibility(View.GONE);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            System.out.println("carsList**** " + e.getMessage() + " error");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("carsList**** " + e.getMessage() + " error");
        }


        // If Flight is added in extra info

        String time = "";
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("HH:mm");
            try {
                // The flight time is expected as "yyyy-MM-dd'T'HH:mm:ss" and reduced to "HH:mm".
                // The flight rows become visible only when a flight number exists as well. An
                // empty or malformed time goes to the catch, which shows the bare flight number
                // and leaves time as "".
                Date t = input.parse(s_flight_time);    // parse input
                time = output.format(t);    // format output
                if (!s_flight_number.equals("")) {
                    txt_fr.setText(s_flight_number + " @ " + time);
                    System.out.println("FLIGHT NUMBER" + "-------" + s_flight_number);
                    System.out.println("FLIGHT NUMBER" + "-------" + time);
                    txt_flight.setVisibility(View.VISIBLE);
                    img_flight.setVisibility(View.VISIBLE);
                }


            } catch (ParseException e) {
                e.printStackTrace();
                System.out.println("FLIGHT NUMBER" + "-------" + e);
                txt_fr.setText(s_flight_number);
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
            txt_fr.setText(s_flight_number);
            System.out.println("FLIGHT NUMBER" + "-------" + e);
        }

        // If Wait and Come is added in extra info

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            // Both values are parsed as "HH:mm". If time is still "" because the flight time could
            // not be parsed, this throws, and the meet-and-greet label is not set even when
            // mg_time has a value.
            Date TimeX = sdf.parse(s_pickup_time);

            Date TimeY = sdf.parse(time);

            long diffXY = TimeX.getTime() - TimeY.getTime();

            System.out.println(diffXY / 100);


            // mg_time is a number of minutes, shown as e.g. "+15mins M&G (after landing)"; diffXY
            // above is only printed.
            if (!mg_time.equals("")) {
                txt_AFTER.setText("+" + mg_time + "mins" + " M&G (after landing)");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Notes text and its heading are shown or hidden together.
        if (!s_notes.equals("")) {
            txt_wait.setText(s_notes);
            txt_wait.setVisibility(View.VISIBLE);
            tv_note.setVisibility(View.VISIBLE);
        } else {
            txt_wait.setVisibility(View.GONE);
            tv_note.setVisibility(View.GONE);
        }

        System.out.println("EXTRA" + " NOTES" + "-------" + s_notes);
        System.out.println("EXTRA" + " TIME" + "-------" + mg_time);
        System.out.println("EXTRA" + " FLIGHT" + "-------" + s_flight_number);

        if (s_notes.equals("") && mg_time.equals("") && s_flight_number.equals("") && carsList == null) {
            img_extras.setVisibility(View.GONE);
        } else {
            img_extras.setVisibility(View.VISIBLE);
        }

        // This block sets the extras area's visibility in every branch. It is hidden only when
        // there are no notes, no meet-and-greet time and no flight number, and the list is null,
        // empty, or holds just one "TIP" entry. A lone tip is already shown in tv_tip, so one
        // "TIP" hides the area while one other extra shows it.
        if (s_notes.equals("") && mg_time.equals("") && s_flight_number.equals("")) {
            if (carsList != null) {
                if (carsList.size() > 0) {
                    if (carsList.size() == 1) {
                        if (carsList.get(0).getShort_name().equals("TIP")) {
                            img_extras.setVisibility(View.GONE);
                        } else {
                            img_extras.setVisibility(View.VISIBLE);
                        }
                    } else {
                        img_extras.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_extras.setVisibility(View.GONE);
                }

            } else {
                img_extras.setVisibility(View.GONE);
            }
        } else {
            img_extras.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view, and the view id selects the action.
        switch (v.getId()) {
            case R.id.img_extras_nagative:
                flight_info.setVisibility(View.GONE);
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);
                break;
            // Expanding the extras area shows the flight, meet-and-greet and note rows only when a
            // flight time is stored; with an empty flight time, the flight rows are hidden again
            // even if setExtras showed them.
            case R.id.img_ext_plus:
                flight_info.setVisibility(View.VISIBLE);
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);

                System.out.println("FLIGHT NUMBER" + "-------" + s_flight_time);
                System.out.println("FLIGHT NUMBER" + "-------" + s_flight_number);

                if (s_flight_time.equals("")) {

                    txt_flight.setVisibility(View.GONE);
                    img_flight.setVisibility(View.GONE);
                } else {
                    System.out.println("FLIGHT NUMBER" + "-------" + s_flight_time);
                    img_flight.setVisibility(View.VISIBLE);
                    txt_flight.setVisibility(View.VISIBLE);
                    txt_fr.setVisibility(View.VISIBLE);
                    txt_AFTER.setVisibility(View.VISIBLE);
                    txt_note.setVisibility(View.VISIBLE);
                }
                break;
            // Reveals the via panel with the raw semicolon-separated via string.
            case R.id.txtVia:
                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
                break;
            // Setting the bar's maximum to 0 collapses the countdown display while the accept
            // request is in flight; the auto-decline timer keeps running until a "200" reply
            // removes it.
            case R.id.rel_accept_job:
                Utility.accpectLiveBooking = "live";
                stackedHorizontalProgressBar.setMax(0);
                acceptJob();
                break;
            case R.id.rel_decline:
                declineJob();
                break;
            case R.id.lay_header:
                // Closes the screen without changing Utility.vibrator_bool, unlike go_back below.
                finish();
                break;
            // Clears the vibrator flag before closing; the network callbacks set it back to true.
            case R.id.go_back:
                Utility.vibrator_bool = false;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends status "12" to accept the booking and shows a cancellable progress dialog until the
     * reply arrives. The outcome depends on the reply's "status" string: "200" proceeds to
     * BookingActivity, "403" opens DriverStatusActivity with the server message, and anything else
     * shows the message as a toast.
     */
    public void acceptJob() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        String selectedURL;
        // The server is picked from the branch name and the dev flag: any name containing "UK"
        // uses the UK hosts, every other name uses the US hosts. declineJob repeats the same
        // choice.
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS == true) {
                selectedURL = "https://dev.taxi-dispatch.example/";
            } else {
                selectedURL = "https://www.taxi-dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS == true) {
                selectedURL = "https://devus1.taxi-dispatch.example/";
            } else {
                selectedURL = "https://us1.taxi-dispatch.example/";
            }
        }
        System.out.println("SELECTED URL***** " + selectedURL);
        System.out.println("book_reqs******** " + selectedURL + "api/booking/" + s_incoming_key_status + "/update");
        // The booking id from preferences forms the path, and the driver API key goes in the
        // apiKey header. The tag lets AndroidNetworking identify or cancel this request.
        AndroidNetworking.post(selectedURL + "api/booking/" + s_incoming_key_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "12")
                .setTag("acceptjobinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.vibrator_bool = true;
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String msg = response.getString("status");
                            // On success the stored booking status is cleared with a synchronous
                            // commit, and the auto-decline timer is removed before leaving;
                            // without that removal, the runnable would still decline the booking
                            // 30 s after it was accepted.
                            if (msg.equals("200")) {
                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("BOOKING_STATUS_KEY", "");
                                editor.commit();
                                handler.removeCallbacks(runnable);
                                Utility.accpectLiveBooking = "Live";
                                try {
                                    AppsContants.ScreenSwitchTo = "";
                                    AppsContants.Booking_Status_Value = "";

                                    // BookingActivity reads this static status, so it is set
                                    // before the activity is started.
                                    BookingActivity.status = "1";
                                    Intent intent = new Intent(ImcomingBookingRequestDetails.this, BookingActivity.class);
                                    startActivity(intent);
                                    Utility.accpectLiveBooking = "Live";
                                    finish();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("errorr****** " + e.getMessage());
                                }
                            } else if (msg.equals("403")) {
                                String message = response.getString("message");
                                Intent intent = new Intent(ImcomingBookingRequestDetails.this, DriverStatusActivity.class);
                                intent.putExtra("message", message);
                                startActivity(intent);
                            } else {
                                String message = response.getString("message");
                                Toast.makeText(ImcomingBookingRequestDetails.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Utility.vibrator_bool = true;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends status "11" to decline the booking. It is called both by the decline button and by the
     * 30 s auto-decline runnable, shows no progress dialog, and on a "200" reply clears the stored
     * booking status, stops the timer and returns to MainActivity.
     */
    public void declineJob() {
        String selectedURL;
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS == true) {
                selectedURL = "https://dev.taxi-dispatch.example/";
            } else {
                selectedURL = "https://www.taxi-dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS == true) {
                selectedURL = "https://devus1.taxi-dispatch.example/";
            } else {
                selectedURL = "https://us1.taxi-dispatch.example/";
            }
        }
        System.out.println("SELECTED URL***** " + selectedURL);
        // Same endpoint and apiKey header as acceptJob; only the status value and the tag differ.
        AndroidNetworking.post(selectedURL + "api/booking/" + s_incoming_key_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "11")
                .setTag("declinejobinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.vibrator_bool = true;
                        try {
                            String msg = response.getString("status");
                            // Only "200" ends the screen. Any other status leaves the timer
                            // posted, so the next tick sends the decline again 30 s later.
                            if (msg.equals("200")) {
                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("BOOKING_STATUS_KEY", "");
                                editor.commit();
                                handler.removeCallbacks(runnable);
                                try {
                                    Intent intent = new Intent(ImcomingBookingRequestDetails.this, MainActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is added before MainActivity is
                                    // started, and this screen then finishes.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("errorr****** " + e.getMessage());
                                }
                            } else {
                                Toast.makeText(ImcomingBookingRequestDetails.this, "Network Error!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Utility.vibrator_bool = true;
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both removals stop the auto-decline and the countdown from running against a destroyed
        // screen; this is the only place the countdown is cancelled before it reaches 0.
        handler.removeCallbacks(runnable);
        handlerSecondaryProgress.removeCallbacks(runnableSecondary);
        super.onDestroy();
    }
}
