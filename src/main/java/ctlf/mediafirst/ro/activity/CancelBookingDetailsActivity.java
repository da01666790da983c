/*
 * Shows a cancelled booking's details on a read-only screen. onCreate reads all its values from
 * the MyPrefs shared preferences under cancel-specific keys, binds the layout views, then reshapes
 * some values before display: addresses are split around their post code, the booking date and
 * flight time are reformatted, and the distance is cut to whole miles. The plus and minus icons
 * open and close the extras panel, and tapping the extras row reveals the notes block. The back
 * key is ignored, so the go_back view is how the user leaves, and it sets a static flag on
 * CancelBookingAdapter before finishing.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.CancelBookingAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class CancelBookingDetailsActivity extends AppCompatActivity {
    LinearLayout go_back;
    /**
     * Each of these strings is filled from preferences in onCreate with an empty-string default
     * for a missing key, which is why the later equals("") checks are enough to detect absent
     * data.
     */
    String s_booking_date;
    String s_source_address;
    String s_dest_address = "";
    String s_distance;
    String s_car_type;
    String s_passenger;
    String s_check_in;
    String s_carry_on;
    String s_cancel_note;
    String s_cancel_payment_mode;
    String s_cancel_ride_price;
    String s_client_name;
    String s_price;
    String s_notes;
    String s_pickup_time;
    String s_dest_post_code;
    String s_pickup_post_code;
    String s_client_phone_no;
    String s_cancel_extra_value = "";
    private TextView txtDateTime;
    private TextView txtSourceAddress;
    private TextView txtDestAddress;
    private TextView txtDistance;
    private TextView txtCarType;
    private TextView txtPassengers;
    private TextView txtCheckIn;
    private TextView txtCarryOn;
    private TextView txtJourneyPrice;
    private TextView txtLeadPassengerName;
    private TextView txtNotes;
    private TextView txtCreditCard;
    private TextView txtTime;
    private TextView txt_adult;

    private ImageView img_flight;
    private TextView txt_wait;
    private TextView txt_booking;
    private TextView txtSourceCode;
    private TextView txtDestCode;
    private TextView txtPhoneNos;
    private TextView txt_flight;
    private TextView txt_fr;
    private TextView txt_AFTER;
    private TextView txt_note;
    private TextView tv_note;
    View view_note;

    String s_incoming_status;
    String s_flight_number, s_flight_time;
    private LinearLayout linNotes, linExtras;
    RelativeLayout rlt_extras;
    ImageView img_extras_plus, img_extras_nagative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_booking_details);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigns the shared static field here so the reads below come from MyPrefs whatever it
        // held before this screen opened.
        AppsContants.sharedpreferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_booking_date = AppsContants.sharedpreferences.getString("cancelbookingdate", "");
        s_source_address = AppsContants.sharedpreferences.getString("cancelsourceaddress", "");
        s_dest_address = AppsContants.sharedpreferences.getString("canceldestaddress", "");
        s_distance = AppsContants.sharedpreferences.getString("canceldistance", "");
        s_car_type = AppsContants.sharedpreferences.getString("cancelcartype", "");
        s_passenger = AppsContants.sharedpreferences.getString("cancelpassengers", "");
        s_check_in = AppsContants.sharedpreferences.getString("cancelcheckin", "");
        s_carry_on = AppsContants.sharedpreferences.getString("cancelcarryon", "");
        s_price = AppsContants.sharedpreferences.getString("cancelprice", "");
        s_client_name = AppsContants.sharedpreferences.getString("cancelpassengername", "");
        s_cancel_note = AppsContants.sharedpreferences.getString("cancelnotes", "");
        s_cancel_payment_mode = AppsContants.sharedpreferences.getString("cancelpaymentmode", "");
        s_cancel_ride_price = AppsContants.sharedpreferences.getString("cancelrideprice", "");
        s_pickup_time = AppsContants.sharedpreferences.getString("cancelpickuptime", "");
        s_incoming_status = AppsContants.sharedpreferences.getString("cancelincomingstatus", "");
        s_flight_number = AppsContants.sharedpreferences.getString("cancelflightnumber", "");
        s_flight_time = AppsContants.sharedpreferences.getString("cancelflighttime", "");
        s_notes = AppsContants.sharedpreferences.getString("cancelnote", "");
        s_pickup_post_code = AppsContants.sharedpreferences.getString("CANCEL_PICKUP_POST_CODE", "");
        s_dest_post_code = AppsContants.sharedpreferences.getString("CANCEL_DEST_POST_CODE", "");
        s_cancel_extra_value = AppsContants.sharedpreferences.getString("CANCEL_EXTRA_VALUE_KEY", "");
        s_client_phone_no = AppsContants.sharedpreferences.getString("CANCEL_PHONE_NUMBER_KEY", "");

        go_back = findViewById(R.id.go_back);
        txtDateTime = findViewById(R.id.txtDateTime);
        txtSourceAddress = findViewById(R.id.txtSourceAddress);
        txtDestAddress = findViewById(R.id.txtDestAddress);
        tv_note = findViewById(R.id.tv_note);
        txtDistance = findViewById(R.id.txtDistance);
        txtCarType = findViewById(R.id.txtCarType);
        txtPassengers = findViewById(R.id.txtPassengers);
        txtCheckIn = findViewById(R.id.txtCheckIn);
        txtCarryOn = findViewById(R.id.txtCarryOn);
        txtPhoneNos = findViewById(R.id.txtPhoneNos);
        txtJourneyPrice = findViewById(R.id.txtJourneyPrice);
        txtLeadPassengerName = findViewById(R.id.txtLeadPassengerName);
        linNotes = findViewById(R.id.linNotes);
        txtNotes = findViewById(R.id.txtNotes);
        txtCreditCard = findViewById(R.id.txtCreditCard);
        txtTime = findViewById(R.id.txtTime);
        txt_booking = findViewById(R.id.txt_booking);
        txt_fr = findViewById(R.id.txt_fr);
        txt_wait = findViewById(R.id.txt_wait);
        txtSourceCode = findViewById(R.id.txtSourceCode);
        txtDestCode = findViewById(R.id.txtDestCode);
        txt_adult = findViewById(R.id.txt_adult);
        img_flight = findViewById(R.id.img_flight);
        txt_flight = findViewById(R.id.txt_flight);
        txt_fr = findViewById(R.id.txt_fr);
        txt_AFTER = findViewById(R.id.txt_AFTER);
        txt_note = findViewById(R.id.txt_note);
        view_note = findViewById(R.id.view_note);
        linExtras = findViewById(R.id.linExtras);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the adapter's static flag to true before closing; since onBackPressed does
                // nothing, this is the exit path from the screen.
                CancelBookingAdapter.OnClickOnItem = true;
                finish();
            }
        });

        linExtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the notes block; nothing on this screen hides it again.
                linNotes.setVisibility(View.VISIBLE);
            }
        });

        rlt_extras = findViewById(R.id.rlt_extras);
        img_extras_nagative = findViewById(R.id.img_extras_nagative);
        img_extras_plus = findViewById(R.id.img_extras_plus);

        //--------------img open extras click---------------//
        img_extras_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening shows the minus icon and hides the plus, so exactly one icon is visible
                // and rlt_extras is shown exactly while the minus icon is.
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);
            }
        });

        //--------------img close extras click---------------//
        img_extras_nagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);
            }
        });



        // Split the address into street part and post code part
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")
                && s_source_address.contains(s_pickup_post_code)) {
            // Pattern.quote makes the post code match literally, and the limit of 2 splits at its
            // first occurrence only. For "<street> <code> <town>" the address label gets "<street>
            // " and the code label gets "<code>" plus " <town>", so two spaces sit between code
            // and town.
            String[] parts = s_source_address.split(Pattern.quote(s_pickup_post_code), 2);
            txtSourceAddress.setText(parts[0]);
            txtSourceCode.setText(s_pickup_post_code + " " + parts[1]);
        } else {
            // With no post code, or one not found inside the address, the whole address goes in
            // one label and txtSourceCode keeps its layout text.
            txtSourceAddress.setText(s_source_address);
        }


        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")
                && s_dest_address.contains(s_dest_post_code)) {
            // Same split as the pickup address, applied to the destination and its post code.
            String[] parts_dest = s_dest_address.split(Pattern.quote(s_dest_post_code), 2);
            txtDestAddress.setText(parts_dest[0]);
            txtDestCode.setText(s_dest_post_code + " " + parts_dest[1]);
        } else {
            txtDestAddress.setText(s_dest_address);
        }


        // Starts empty so the date formatting below is skipped when no booking date was stored.
        String[] parts_date_tme = new String[0];
        if (!s_booking_date.equals("")) {
            // Expects an ISO-style value with the date before the 'T'; only element 0 is used
            // below.
            parts_date_tme = s_booking_date.split("T");
        } else {
            txtDateTime.setText(s_booking_date);
        }


        SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd");
        // Without an explicit Locale, the month name follows the device's default locale, for
        // example a date part "yyyy-MM-dd" becomes "dd" plus the full month name.
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMMM");
        Date date = null;
        if (parts_date_tme.length > 0) {
            String currentdate = parts_date_tme[0];
            try {
                date = fmtIn.parse(currentdate);
                String newd = fmtOut.format(date);
                txtDateTime.setText(newd);

            } catch (ParseException e) {
                // On a malformed date, txtDateTime is left as the layout set it.
                e.printStackTrace();
            }
        }

        // Drops the decimal part without rounding, so "12.7" shows "12 miles"; an empty distance
        // shows just " miles".
        String[] parts_dist = String.valueOf(s_distance).split("\\.");
        txtDistance.setText(parts_dist[0] + " miles");

        txtCarType.setText(s_car_type);
        txtPassengers.setText(s_passenger);
        txtCheckIn.setText(s_check_in);
        txtCarryOn.setText(s_carry_on);
        // Shows the cancellation ride price, not the cancelprice value read into s_price, prefixed
        // by MainActivity's currency sign.
        txtJourneyPrice.setText(MainActivity.currencySign + " " + s_cancel_ride_price);
        txtLeadPassengerName.setText(s_client_name);
        txtNotes.setText(s_cancel_note);
        txtCreditCard.setText(s_cancel_payment_mode);
        txtTime.setText(s_pickup_time);
        txt_adult.setText(s_cancel_extra_value);
        txtPhoneNos.setText(s_client_phone_no);

        // Labels the value stored under "cancelincomingstatus" as the booking ID.
        txt_booking.setText("Booking ID: " + s_incoming_status);

        String s_f_t = "";
        if (!s_flight_time.equals("")) {
            // The flight time is expected to hold a 'T' between date and time; element 1 is the
            // time with any offset still attached.
            String[] parts_time = s_flight_time.split("T");
            s_flight_time = parts_time[1];


            // Drop the time zone offset
            String[] parts_timePlus = s_flight_time.split("\\+");
            s_flight_time = parts_timePlus[0];
            // The flight-related views are made visible only when a flight time was stored.
            img_flight.setVisibility(View.VISIBLE);
            txt_flight.setVisibility(View.VISIBLE);
            txt_fr.setVisibility(View.VISIBLE);
            txt_AFTER.setVisibility(View.VISIBLE);
            txt_note.setVisibility(View.VISIBLE);
            view_note.setVisibility(View.VISIBLE);

        }

        try {
            String currentTime = s_flight_time;
            DateFormat readFormat = new SimpleDateFormat("HH:mm:ss");
            String pick_time = "";
            DateFormat writeFormat = new SimpleDateFormat("HH:mm");

            Date dirved_time = null;
            try {
                // "14:30:00" becomes "14:30" in s_f_t. With no flight time the string is empty,
                // parse throws ParseException, and s_f_t stays empty.
                dirved_time = readFormat.parse(currentTime);
                pick_time = writeFormat.format(dirved_time);
                s_f_t = pick_time;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Picks the flight label: number and time as "<number> @ HH:mm" when the time parsed,
        // otherwise the number alone when present.
        if (!s_f_t.equals("")) {
            txt_fr.setText(s_flight_number + " @ " + s_f_t);
            txt_fr.setVisibility(View.VISIBLE);
        } else {
            if (!s_flight_number.equals("")) {
                txt_fr.setText(s_flight_number);
                txt_fr.setVisibility(View.VISIBLE);
            } else {
                txt_fr.setVisibility(View.VISIBLE);
            }
        }


        // Notes text and its heading are shown together or hidden together, depending on whether a
        // note was stored.
        if (!s_notes.equals("")) {
            txt_wait.setText(s_notes);
            txt_wait.setVisibility(View.VISIBLE);
            tv_note.setVisibility(View.VISIBLE);
        } else {
            txt_wait.setVisibility(View.GONE);
            tv_note.setVisibility(View.GONE);
        }


    }

    /**
     * Not calling super keeps the back key from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }


}
