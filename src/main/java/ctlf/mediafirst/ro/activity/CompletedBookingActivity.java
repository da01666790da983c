/*
 * Shows the details of one completed booking, read entirely from the "MyPrefs" shared preferences
 * that other screens must fill under the "complete..." keys before this activity starts. onCreate
 * loads each value into a string field and binds the views. It then splits the addresses around
 * their post codes, reformats the booking date, distance and flight time, and shows or hides the
 * flight and notes sections depending on whether those values are empty. Most parsing steps sit in
 * their own try block, so a malformed value there leaves only its own views unfilled. All clicks
 * go through one onClick switch, which closes the screen, expands sections or opens the rating
 * screen.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.CompleteBookingAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompletedBookingActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView img_extras_plus , img_extras_nagative;
    private LinearLayout go_back , flight_info  , img_extras;
    RelativeLayout rlt_extras;
    private TextView txtDateTime, txtSourceAddress, txtDestAddress, txtCheckIn, txtCarryOn, txtTime;
    private TextView txtDistance, txtCarType, txtPassengers, txtLeadPassengerName, txtCreditCard;
    private TextView txtJourneyPrice , tv_note  , txtNotes ,  txtVia;
    private TextView txt_booking , txt_fr , txt_wait , txt_adult , txtViasAddress , txt_flight , txt_AFTER , txt_premium , txt_note;
    private TextView txtSourceCode  , txtDestCode;
    private LinearLayout linNotes;
    RelativeLayout lay_header  , relFlight;
    private ImageView img_flight , img_premium;

    String s_booking_date , s_source_address ;
    String s_dest_address = "";
    String s_distance ;
    String s_car_type ;
    String s_passenger ;
    String s_check_in ;
    String s_carry_on ;
    String s_price ;
    String s_client_name ;
    String s_payment_mode ;
    String s_ride_price ;
    String s_pickup_time ;
    String s_vias_address ;
    String s_vias_map_address ;
    /**
     * Number of via stops, counted from the ';'-separated via string in onCreate; it stays 0 when
     * there are none.
     */
    int via = 0;
    String s_incoming_status ;
    String s_flight_number ;
    String s_flight_time = "";
    String s_notes , s_vias_postcode , s_pickup_post_code , s_dest_post_code ;

    Button ratingBar;
    private RelativeLayout relViasAddress;
    /**
     * When mg_time is not empty, it is shown in the flight section as the minutes after landing.
     */
    String s_complete_extra_value ="" , mg_time = "" ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_booking);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigns the static preferences handle in AppsContants, so any other code reading that
        // field sees this instance; every read below defaults to "", so none of these strings is
        // null.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_booking_date = AppsContants.sharedpreferences.getString("completebookingdate", "");
        s_source_address = AppsContants.sharedpreferences.getString("completesourceaddress", "");
        s_dest_address = AppsContants.sharedpreferences.getString("completedestaddress", "");
        s_distance = AppsContants.sharedpreferences.getString("completedistance", "");
        s_car_type = AppsContants.sharedpreferences.getString("completecartype", "");
        s_passenger = AppsContants.sharedpreferences.getString("completepassengers", "");
        s_check_in = AppsContants.sharedpreferences.getString("completecarryin", "");
        s_carry_on = AppsContants.sharedpreferences.getString("completecarryon", "");
        s_price = AppsContants.sharedpreferences.getString("completejourneyprice", "");
        s_client_name = AppsContants.sharedpreferences.getString("completepassengersname", "");
        s_payment_mode = AppsContants.sharedpreferences.getString("completepaymentmode", "");
        s_ride_price = AppsContants.sharedpreferences.getString("completerideprice", "");
        s_pickup_time = AppsContants.sharedpreferences.getString("completepickup_time", "");
        s_vias_address = AppsContants.sharedpreferences.getString("completeviasaddress", "");
        s_incoming_status = AppsContants.sharedpreferences.getString("completeincomingstatus", "");
        s_flight_number = AppsContants.sharedpreferences.getString("completeflightnumber", "");
        s_flight_time = AppsContants.sharedpreferences.getString("completeflighttime", "");
        s_notes = AppsContants.sharedpreferences.getString("completenotes", "");
        s_vias_map_address = AppsContants.sharedpreferences.getString("completeviasmapaddress", "");
        s_vias_postcode = AppsContants.sharedpreferences.getString("completepostcode", "");

        s_pickup_post_code = AppsContants.sharedpreferences.getString("COMPLETE_PICKUP_POST_CODE", "");
        s_dest_post_code = AppsContants.sharedpreferences.getString("COMPLETE_DEST_POST_CODE", "");
        s_complete_extra_value= AppsContants.sharedpreferences.getString("COMPLETE_EXTRA_VALUE_KEY", "");


        mg_time= AppsContants.sharedpreferences.getString("mg_time", "");

        // Counts via stops by splitting on ';', so "A;B;C" gives 3 and the label shows "To / VIA
        // (3)"; a trailing ';' adds nothing because split drops trailing empty strings.
        if (!s_vias_address.equals("")) {
            try {
                String[] s_vias_address_array = s_vias_address.split(";");
                via = s_vias_address_array.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        go_back = findViewById(R.id.go_back);
        txtDateTime = findViewById(R.id.txtDateTime);
        txtSourceAddress = findViewById(R.id.txtSourceAddress);
        txtDestAddress =findViewById(R.id.txtDestAddress);
        tv_note =findViewById(R.id.tv_note);
        txtDistance =findViewById(R.id.txtDistance);
        txtCarType =findViewById(R.id.txtCarType);
        txtPassengers =findViewById(R.id.txtPassengers);
        txtCheckIn =findViewById(R.id.txtCheckIn);
        txtCarryOn =findViewById(R.id.txtCarryOn);
        txtJourneyPrice =findViewById(R.id.txtJourneyPrice);
        txtLeadPassengerName =findViewById(R.id.txtLeadPassengerName);
        txtCreditCard =findViewById(R.id.txtCreditCard);
        txtTime = findViewById(R.id.txtTime);
        lay_header =findViewById(R.id.lay_header);
        linNotes =findViewById(R.id.linNotes);
        txtNotes =findViewById(R.id.txtNotes);
        txt_booking =findViewById(R.id.txt_booking);
        txt_fr =findViewById(R.id.txt_fr);
        txt_wait =findViewById(R.id.txt_wait);
        txt_adult =findViewById(R.id.txt_adult);
        txtViasAddress =findViewById(R.id.txtViasAddress);
        txtVia =findViewById(R.id.txtVia);
        img_flight =findViewById(R.id.img_flight);
        flight_info =findViewById(R.id.lay_flight_info);
        txt_flight =findViewById(R.id.txt_flight);
        txt_AFTER =findViewById(R.id.txt_AFTER);
        txt_note =findViewById(R.id.txt_note);
        ratingBar =findViewById(R.id.ratingBar);
        img_extras =findViewById(R.id.img_extras);

        txtSourceCode = findViewById(R.id.txtSourceCode);
        txtDestCode = findViewById(R.id.txtDestCode);



        // Only the count is shown here; the full via list appears only when this label is tapped.
        txtVia.setText("To / VIA ("+via+")");


        relViasAddress =findViewById(R.id.relViasAddress);

        rlt_extras = findViewById(R.id.rlt_extras);
        img_extras_nagative = findViewById(R.id.img_extras_nagative);
        img_extras_plus = findViewById(R.id.img_extras_plus);


        // Listeners are attached after every view above has been found, because setOnClick uses
        // each of them.
        setOnClick();

        // split treats the post code as a regular expression and cuts the address around it. For
        // example, "1 Main St AB1 2CD, Town" with post code "AB1 2CD" shows "1 Main St " as the
        // street line and "AB1 2CD , Town" as the code line. When the post code ends the address,
        // split drops the empty tail and index 1 throws; the street part has already been set, so
        // the code view keeps its layout text.
        if(!s_source_address.equals("") && !s_pickup_post_code.equals("")){
            try {
                String[] s_source_address_arr = s_source_address.split(s_pickup_post_code);

                txtSourceAddress.setText(s_source_address_arr[0]);
                txtSourceCode.setText(s_pickup_post_code+" "+s_source_address_arr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                txtSourceAddress.setText(s_source_address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same split as the pickup address, applied to the destination and its post code.
        if(!s_dest_address.equals("") && !s_dest_post_code.equals("")){
            try {
                String[] s_dest_address_arr = s_dest_address.split(s_dest_post_code);
                txtDestAddress.setText(s_dest_address_arr[0]);
                txtDestCode.setText(s_dest_post_code+" "+s_dest_address_arr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                txtDestAddress.setText(s_dest_address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }




        // Starts empty, so the parse below is skipped when no booking date was stored. Otherwise
        // only the part before "T" is used, reformatted from yyyy-MM-dd to the day number and full
        // month name.
        String[] s_booking_date_arr = new String[]{};
        if(!s_booking_date.equals("")) {
            s_booking_date_arr = s_booking_date.split("T");
        } else {
            System.out.println("s_booking_date = " + s_booking_date);
            txtDateTime.setText(s_booking_date);
        }
        try {
            if (s_booking_date_arr.length > 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMMM");
                String date_reformat = simpleDateFormat1.format(simpleDateFormat.parse(s_booking_date_arr[0]));
                txtDateTime.setText(date_reformat);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Keeps only the whole-mile part by cutting at the first '.', so "12.7" shows "12
            // miles"; the value is truncated, not rounded.
            String[] s_ride_price_arr = String.valueOf(s_distance).split("\\.");
            String s_ride_price_final = s_ride_price_arr[0];
            txtDistance.setText(s_ride_price_final + " miles");

            txtCarType.setText(s_car_type);
            txtPassengers.setText(s_passenger);
            txtCheckIn.setText(s_check_in);
            txtCarryOn.setText(s_carry_on);


            // The price shown comes from s_ride_price, prefixed with the currency sign from
            // MainActivity's static field.
            txtJourneyPrice.setText(MainActivity.currencySign + " " + s_ride_price);
            txtLeadPassengerName.setText(s_client_name);
            txtCreditCard.setText(s_payment_mode);
            txtTime.setText(s_pickup_time);
            txt_adult.setText(s_complete_extra_value);
            // The booking ID label is filled from the "completeincomingstatus" value, the same
            // value later sent as booking_id to the rating screen.
            txt_booking.setText("Booking ID: " + s_incoming_status);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Keeps the part after "T" and before any '+', so "...T14:05:00+01:00" becomes "14:05:00".
        // An empty flight time hides the whole flight section.
        if(!s_flight_time.equals("")) {
            String[] s_vias_map_address_arr = s_flight_time.split("T");
            s_flight_time = s_vias_map_address_arr[1];
            String[] s_flight_time_arr = s_flight_time.split("\\+");
            s_flight_time = s_flight_time_arr[0];

            flight_info.setVisibility(View.VISIBLE);

            // The M&G label text is replaced only when minutes were stored; otherwise it keeps its
            // layout text but is still made visible below.
            if(!"".equals(mg_time)){
                txt_AFTER.setText("+"+mg_time+"mins M&G (after landing)");
            }
            img_flight.setVisibility(View.VISIBLE);
            txt_flight.setVisibility(View.VISIBLE);
            txt_fr.setVisibility(View.VISIBLE);
            txt_AFTER.setVisibility(View.VISIBLE);
            txt_note.setVisibility(View.VISIBLE);
        } else {
            flight_info.setVisibility(View.GONE);
        }

        // Reformats HH:mm:ss to HH:mm, so "14:05:00" becomes "14:05". For an empty flight time the
        // parse throws, the exception is caught and result stays "", leaving the choice of label
        // text to the branches below.
        String result = "";
        try {

            String input = s_flight_time;
            DateFormat df = new SimpleDateFormat("HH:mm:ss");
            DateFormat outputformat = new SimpleDateFormat("HH:mm");
            Date date = null;
            String output = "";
            try {
                //Conversion of input String to date
                date= df.parse(input);
                //old date format to new date format
                output = outputformat.format(date);

            } catch (ParseException pe) {
                pe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = output;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flight label is made visible in every branch, showing the number and time, the
        // number alone, or its layout text when neither exists.
        if(!result.equals("")) {
            txt_fr.setText(s_flight_number + " @ " + result);
            txt_fr.setVisibility(View.VISIBLE);
        } else if (!s_flight_number.equals("")) {
            txt_fr.setText(s_flight_number);
            txt_fr.setVisibility(View.VISIBLE);
        } else {
            txt_fr.setVisibility(View.VISIBLE);
        }

        // The notes text and its heading are shown or hidden together.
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
     * Every clickable view routes to this activity's onClick, so a new clickable view needs both a
     * listener here and a case there.
     */
    void setOnClick(){
        ratingBar.setOnClickListener(this);
        txtVia.setOnClickListener(this);
        img_extras_plus.setOnClickListener(this);
        img_extras_nagative.setOnClickListener(this);
        go_back.setOnClickListener(this);
        lay_header.setOnClickListener(this);

img_extras.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the back link and the header set the adapter's static OnClickOnItem flag to
            // true before closing the screen.
            case R.id.go_back:
                CompleteBookingAdapter.OnClickOnItem=true;
                finish();
                break;
            case R.id.lay_header:
                CompleteBookingAdapter.OnClickOnItem=true;
                finish();
                break;
            // The minus and plus icons toggle the extras panel, and after either tap exactly one
            // of the two icons is visible.
            case R.id.img_extras_nagative:
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);
                break;

            case R.id.img_extras_plus:
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);
                break;




            // Only shows the notes block; no case hides it again.
            case R.id.img_extras:
                linNotes.setVisibility(View.VISIBLE);
                break;

                // Reveals the via panel with the via string exactly as stored, ';' separators
                // included.
                case R.id.txtVia:
                try {

                    relViasAddress.setVisibility(View.VISIBLE);

                    txtViasAddress.setText(s_vias_address);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;

                // Opens the rating screen for this booking; this activity is not finished and
                // stays underneath.
                case R.id.ratingBar:
                Intent rateIntent = new Intent(CompletedBookingActivity.this, RateThisJourneyActivity.class);
                rateIntent.putExtra("booking_id",s_incoming_status);
                startActivity(rateIntent);
                break;
        }
    }




    /**
     * Left empty so the system back button does nothing; the screen can be left only through
     * go_back or lay_header.
     */
    @Override
    public void onBackPressed() {

    }

}
