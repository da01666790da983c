/*
 * Shows the details of a booking in progress. Nearly every value comes from the "MyPrefs" shared
 * preferences, which onCreate reads into string fields and writes into text views. It also works
 * out a countdown from the device's current wall-clock time to the pickup time. setView must run
 * first, because every later step uses the view fields it assigns. updateStatus then sends a GET
 * request for the booking whose ID is in s_incoming_status. When the reply has status "200",
 * updateFlightInfo replaces the flight number, meet-and-greet minutes and landing time on screen,
 * and stores mg_time back into the preferences. setExtraVisibity runs last in onCreate; it fills
 * the extras list from a JSON string and decides whether the extras toggle and tip label are
 * shown.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTheWayDetailActivity extends AppCompatActivity {
    /**
     * Declaring all the Controls
     */
    private TextView txtSourceAddress, txtDestAddress, txtLeadPassengerName, txtJourneyPrice, txtEstTime, txtDistance;
    private TextView txtCarType, txtPassengers, txtCheckIn, txtCarryOn, txtDateTime, txtCreditCard, txtTime,tv_tip,txtPhoneNos;
    private TextView  txtViasAddress,txtSourceCode,txtDestCode,txt_wait,txt_AFTER,txt_fr,txt_note,txt_booking,txt_flight,tv_note;
    LinearLayout go_back,rlt_extras,img_extras,flight_info;
    private TextView linBackMap;
    String branch;
    ListView list_item;

    private TextView txt_adult;
    private RelativeLayout relViasAddress;
    private TextView txtVia, txtDeallocate;
    /**
     * Number of ';'-separated via addresses, set in onCreate; for example "A;B;C" gives 3. It
     * stays 0 when s_vias_address is empty.
     */
    int via = 0;
    TextView txt_premium;
    private ImageView img_flight;
    ImageView img_extras_nagative,img_extras_plus,img_premium;

    //    Shared Preference String Declaration
    String s_source_address, s_dest_address, s_est_time, s_price, s_distance, s_client_name, s_client_last_name;
    String s_date_time, s_car_type, s_passenger, s_check_in, s_payment_mode, s_vias_address, s_incoming_key_status;
    /**
     * Only s_dest_post_code starts as ""; the other strings on these lines stay null until
     * onCreate assigns them from preferences or computes them.
     */
    String s_flight_number, s_flight_time, s_notes, s_extra_info, s_incoming_status,s_pickp_time,localTime,newDateEst1,s_vias_map_address,s_vias_postcode,s_pickup_post_code,s_dest_post_code="";
    String s_driver_api_key ;
    /**
     * Meet-and-greet minutes as text; empty means none. It is read from preferences in onCreate,
     * replaced by the server value in updateFlightInfo, and tested in setExtraVisibity.
     */
    String mg_time="";
    String  s_carryon="";
    /**
     * Milliseconds from the device's current wall-clock time to the pickup time, set by the
     * countdown step in onCreate; negative when the pickup is past.
     */
    long newTime;
    /**
     * Parsed from the "MyPmg" preference; a value above zero shows the premium icon and label. It
     * stays 0 when the stored text is not an integer, for example when it is empty.
     */
    int pmg=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_the_way_detail);
        // Keeps the display awake while this screen is visible. setView runs next and must come
        // before any code that touches a view field, or those fields are still null.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Calling method to set all the controls in this Activity so that user can interact from screen
        setView();

        /**
         *   Getting all the booking data from the Shared Preferences
         */

//        Shared Preference Initialization
        try{
            // Assigns the shared static preferences handle used by the rest of this class,
            // including the phone-number read further down and the mg_time write in
            // updateFlightInfo.
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            // Defaults to "UK" when nothing is stored; updateStatus only checks whether this text
            // contains "UK" to pick the server group.
            branch=AppsContants.sharedpreferences.getString("branchname","UK");
            s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");

            s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");

            s_date_time = AppsContants.sharedpreferences.getString("livebookingdate", "");

            s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");

            s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");

            s_price = AppsContants.sharedpreferences.getString("livejourneyprice", "");

            s_distance = AppsContants.sharedpreferences.getString("livedistance", "");

            s_est_time = AppsContants.sharedpreferences.getString("liveestimatedtime", "");
            s_pickp_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");

            s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");

            // When the main preferences hold no driver key, falls back to a second stored copy
            // read through Utility.
            if (Utility.isStringNullOrBlank(s_driver_api_key)) {
                s_driver_api_key = Utility.getSharedPreferences(this, "driver_api_key_new");
            }

            // The same key is also read into s_incoming_status below; that value serves as the
            // booking ID in the request path and the "Booking ID" label.
            s_incoming_key_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");

            s_car_type = AppsContants.sharedpreferences.getString("cartype", "");
             s_payment_mode = AppsContants.sharedpreferences.getString("livepaymentmode", "");
            s_passenger = AppsContants.sharedpreferences.getString("livepassenger", "");
            s_check_in = AppsContants.sharedpreferences.getString("livecheckin", "");
            s_carryon = AppsContants.sharedpreferences.getString("livecarryon", "");
            s_flight_number = AppsContants.sharedpreferences.getString("liveacceptedflightnumber", "");
            s_flight_time = AppsContants.sharedpreferences.getString("liveacceptedflighttime", "");
            s_notes = AppsContants.sharedpreferences.getString("liveacceptednotes", "");
            s_extra_info = AppsContants.sharedpreferences.getString("extravalue", "");
            s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
            s_vias_address = AppsContants.sharedpreferences.getString("liveacceptedviasaddress", "");
            s_vias_map_address = AppsContants.sharedpreferences.getString("liveacceptedviasmapaddress", "");
            s_vias_postcode = AppsContants.sharedpreferences.getString("liveacceptedviaspostcode", "");
            s_pickup_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_PICKUP_POST_CODE", "");
            s_dest_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_DEST_POST_CODE", "");
            mg_time = AppsContants.sharedpreferences.getString("mg_time", "");
            String mPmg = AppsContants.sharedpreferences.getString("MyPmg", "");
            System.out.println("mg_time-------:::" + mg_time);
            System.out.println("MyPmg-----" + mPmg);
            System.out.println("s_incoming_status-----" + s_incoming_status);
            System.out.println("s_incoming_key_status-----" + s_incoming_key_status);

            try{
                // An empty or non-numeric "MyPmg" throws here; the catch leaves pmg at 0, which
                // hides the premium badge.
                pmg=Integer.parseInt(mPmg);
            }
            catch(NumberFormatException e){
                e.printStackTrace();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // Runs after the preference reads because the request needs branch, s_incoming_status and
        // s_driver_api_key. The reply is handled later in the listener inside updateStatus.
        updateStatus();

        /**
         * Counting the via addresses, which are separated by ';'
         */
        try {
            // With no vias the string is empty and via stays 0; otherwise via is the number of
            // parts after the split.
            if (!s_vias_address.equals("")) {

                String[] spl_string = s_vias_address.split(";");
                int len = spl_string.length;
                via = len;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // Shows the stored meet-and-greet minutes right away, for example "15" gives "+15mins
            // M&G (after landing)". updateFlightInfo may replace this once the server answers.
            if(!mg_time.equals("")){
                txt_AFTER.setText("+"+mg_time+"mins M&G (after landing)");
            }
        }catch(Exception e){

        }
        /**
         * A click listener is added when user click on 'Plus Button' so i can open additional extra
         */
        img_extras_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the extras panel swaps the plus button for the minus button, so only one
                // of the two is visible at a time.
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);
            }
        });

        /**
         * A click listener is added when user click on 'Negative Button' so i can close additional extra
         */
        img_extras_nagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the plus handler: hides the panel and shows the plus button again.
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);
            }
        });

        /**
         * A click listener is added when user click on 'Via Button' so i can open 'RellayoutViaAddress'
         */
        txtVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the via panel and fills it with the raw ';'-separated via text.
                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
            }
        });
        // The client phone number is read directly here rather than into a field, since it is used
        // only once.
        txtPhoneNos.setText(AppsContants.sharedpreferences.getString("liveacceptedclientmobile",""));


        linBackMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /**
         * A click listener is added when user click on 'Back Button' so the app move to its
         * previous activity
         */
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * Showing Source Address in Text View
         */
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            try{

                // The postcode is used as a regular expression to split the address. For "10 High
                // St AB1 2CD London" with code "AB1 2CD", the address view gets "10 High St " and
                // the code view gets "AB1 2CD  London". When the code ends the address, split
                // drops the trailing empty part, so index 1 throws; the catch keeps the address
                // line already set.
                String[] myTokens = s_source_address.split(s_pickup_post_code);
                txtSourceAddress.setText(myTokens[0]);
                txtSourceCode.setText(s_pickup_post_code+" "+myTokens[1]);
            }catch(Exception e){
                e.printStackTrace();
            }
        } else {
            try{
                txtSourceAddress.setText(s_source_address);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        /**
         * Showing Destination Address in Text View
         */
        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            try{
                // Same postcode split as for the pickup, applied to the destination address and
                // its code view.
                String[] myTokens = s_dest_address.split(s_dest_post_code);
                txtDestAddress.setText(myTokens[0]);
                txtDestCode.setText(s_dest_post_code+" "+myTokens[1]);
            }catch(Exception e){
                e.printStackTrace();
            }
        } else {
            // Without a postcode, the whole destination text goes into the address view.
            txtDestAddress.setText(s_dest_address);
        }
        try {
            String[] spliting_date_and_time_from_array = {};
            if (!s_date_time.equals("")) {

                // The booking timestamp has an ISO-like form; the part before 'T' is parsed as
                // year-month-day and shown as day plus full month name. With an empty timestamp
                // the array stays empty, index 0 throws, and the catch leaves the view empty.
                spliting_date_and_time_from_array = s_date_time.split("T");
            } else {
                txtDateTime.setText(s_date_time);

            }
            SimpleDateFormat createdAtInputFormat = new SimpleDateFormat("yyyy-MM-dd");

            DateFormat dateFormet = new SimpleDateFormat("dd MMMM");
            String selected_date = spliting_date_and_time_from_array[0];

            try {
                String date_and_time_with_converted_format = dateFormet.format(createdAtInputFormat.parse(selected_date));
                txtDateTime.setText(date_and_time_with_converted_format);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String[] spliting_date_and_time_from_array = {};
            if (!s_date_time.equals("")) {
                // Parses the same date part again but keeps the yyyy-MM-dd form in newDateEst1,
                // for use in the countdown below. If this step fails, newDateEst1 stays null, s1
                // starts with "null", and parsing it throws, so no countdown is shown.
                spliting_date_and_time_from_array = s_date_time.split("T");
            } else {
                txtDateTime.setText(s_date_time);

            }
            SimpleDateFormat createdAtInputFormat = new SimpleDateFormat("yyyy-MM-dd");

            DateFormat dateFormet = new SimpleDateFormat("yyyy-MM-dd");
            String selected_date = spliting_date_and_time_from_array[0];

            try {
                newDateEst1 = dateFormet.format(createdAtInputFormat.parse(selected_date));

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * Showing Estimate time in Text View
         */

        SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outFormataDate = new SimpleDateFormat("h");
        SimpleDateFormat outFormataBTime = new SimpleDateFormat("mm");

        String goal = s_est_time;

        try { Date date = inFormat.parse(goal);
            String output = outFormataDate.format(date);
            String ouputTime = outFormataBTime.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }catch (Exception e1) {
            e1.printStackTrace();
        }

        // This is the current instant formatted as the device's wall-clock text, for example the
        // date followed directly by "14:30".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        date.setTimeZone(TimeZone.getDefault());
        // Formats the current time in "yyyy-MM-ddHH:mm" with no separator, matching the pattern
        // used to parse s1 and s2 below.
        localTime=date.format(currentLocalTime);

        // Joins the booking date and the accepted pickup time with no separator, so a pickup time
        // such as "14:30" fits the "yyyy-MM-ddHH:mm" pattern.
        String s1=newDateEst1+s_pickp_time;
        String s2=localTime;
        //HH converts hour in 24 hours format (0-23), day calculation

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");

            // Both strings are parsed in the device time zone, so the difference is the pickup
            // wall-clock time minus the device's wall-clock time now.
            Date d1 = format.parse(s1);
            Date d2 = format.parse(s2);
            // in milliseconds
            long diff = d1.getTime() - d2.getTime();
            // Keeps the raw millisecond difference for this activity.
            newTime = diff;


            // Splits the difference into whole hours plus leftover minutes. For example, 5,400,000
            // ms gives 90 minutes, so hours 1 and minutes 30, producing "in  1h 30min".
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000);

            String finalOutput="in  "+diffHours+"h "+ diffMinutes+"min";
            // A past pickup gives negative parts, for example "in  -1h -30min". Removing every '-'
            // turns that into "in  1h 30min", so the text looks the same whether the pickup is
            // ahead or behind.
            finalOutput = finalOutput.replaceAll("-","");

            txtEstTime.setText(finalOutput);
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        /**
         *  Setting CurrentBookingDetails to Text View
         */
        try{
            txtLeadPassengerName.setText(s_client_name + " " + s_client_last_name);
            // The currency sign comes from a static field on MainActivity and is placed before the
            // stored price.
            txtJourneyPrice.setText(MainActivity.currencySign + " " + s_price);
            String cur_distance = String.valueOf(s_distance);
            // Drops everything after the first '.', so "12.7" is shown as "12 miles"; the value is
            // truncated, not rounded.
            String[] numbers = cur_distance.split("\\.");
            String numWihoutDecimal = numbers[0];
            System.out.println("numWihoutDecimal*** "+numWihoutDecimal);
            txtDistance.setText(numWihoutDecimal + " miles");
            txtCarType.setText(s_car_type);
            txtPassengers.setText(s_passenger);
            txtCheckIn.setText(s_check_in);
            txtCarryOn.setText(s_carryon);
            txtCreditCard.setText(s_payment_mode);
            txtTime.setText(s_pickp_time);
            // The label shows s_incoming_status, the same value used as the booking ID in
            // updateStatus.
            txt_booking.setText("Booking ID: "+s_incoming_status);
            if (!s_extra_info.equalsIgnoreCase("")) {
                txt_adult.setVisibility(View.GONE);
                txt_adult.setText(s_extra_info);
            } else {
                txt_adult.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        // The premium icon and label are shown together or hidden together, depending only on pmg.
        if (pmg > 0) {
            img_premium.setVisibility(View.VISIBLE);
            txt_premium.setVisibility(View.VISIBLE);
        } else {
            img_premium.setVisibility(View.GONE);
            txt_premium.setVisibility(View.GONE);
        }

        // Keeps the time of day from the flight timestamp. The part after 'T' is taken, then
        // anything from '+' on is dropped, so "...T14:30:00+01:00" becomes "14:30:00". The flight
        // views are shown only when a flight time is stored.
        if (!s_flight_time.equals("")) {
            String[] flight_time = s_flight_time.split("T");
             s_flight_time = flight_time[1];

             String[] split = s_flight_time.split("\\+");
             s_flight_time = split[0];
            flight_info.setVisibility(View.VISIBLE);
            img_flight.setVisibility(View.VISIBLE);
            txt_flight.setVisibility(View.VISIBLE);
            txt_fr.setVisibility(View.VISIBLE);
            txt_AFTER.setVisibility(View.VISIBLE);
            txt_note.setVisibility(View.VISIBLE);
        }

        String time ="";
        try{

            String input_date = s_flight_time;

            // Reduces "HH:mm:ss" to "HH:mm", so "14:30:00" becomes "14:30". An empty or malformed
            // value sets time to "", and the flight line then reads "<number> @ ".
            DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("HH:mm");



            Date dates = null;

            try {
                dates = inputFormat.parse(input_date);

                String output_date_string = outputFormat.format(dates);
                time=output_date_string;
            } catch (ParseException e) {
                e.printStackTrace();

                time="";
            }



        } catch (NumberFormatException e) {
            e.printStackTrace();

            time="";

        }catch (Exception e) {
            e.printStackTrace();

            time="";

        }
        // Writes the flight number and landing time into the flight line; updateFlightInfo may
        // later overwrite it with server values.
        txt_fr.setText(s_flight_number+" @ "+time);
        // The booking notes are shown in the wait view.
        txt_wait.setText(s_notes);
        String s3=s_pickp_time;
        String s4=time;
//HH converts hour in 24 hours format (0-23), day calculation
        String input = "HH:mm";

        SimpleDateFormat format = new SimpleDateFormat(input);

        long time_in_millisecond ;
        long newTime_in_minute ;
        try {

            // Both texts are parsed as HH:mm on the same base day. If the flight time is empty,
            // parsing throws and the M&G line below is skipped; the earlier step in onCreate has
            // already set it from the stored value.
            Date d1 = format.parse(s3);
            Date d2 = format.parse(s4);
            // in milliseconds
            long diff = d1.getTime() - d2.getTime();
            time_in_millisecond = diff;

            newTime_in_minute = time_in_millisecond/100;
            System.out.println(newTime_in_minute);

            if(!mg_time.equals("")){
                txt_AFTER.setText("+"+mg_time+"mins M&G (after landing)");
            }




        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, after the notes, mg_time and flight-number fields it tests have been filled
        // in.
        setExtraVisibity();
    }

    /**
     * Builds the extras list from the JSON stored under "extra_list_data", shows a driver-tip
     * label for the TIP extra, and decides whether the extras toggle is visible. Gson returns null
     * for empty input; the stream call then throws a NullPointerException, which is caught, and
     * the null list hides the toggle below.
     */
    void setExtraVisibity(){

        Gson gson = new Gson();
        ArrayList<LiveExtrasData> extras_data_array_list=new ArrayList<>();
        try {
            String carsData = Utility.getSharedPreferences(OnTheWayDetailActivity.this,"extra_list_data");
            extras_data_array_list = gson.fromJson(carsData, new TypeToken<List<LiveExtrasData>>() {}.getType());
            System.out.println("carsList**** " + extras_data_array_list+ " list");
            ListView listview_extra = findViewById(com.hbb20.R.id.list_item);
            listview_extra.setAdapter(new ExtraskArrayAdapter(OnTheWayDetailActivity.this, extras_data_array_list));
            Utility.setListViewHeightBasedOnChildren(listview_extra);
            // Only extras whose short name is "TIP" reach the tip label. A value of "0" hides it.
            // Any other integer is multiplied by 5, so "3" shows "Driver Tip 15" followed by the
            // pound_symbol string. A value that is not an integer, such as "2.5", throws, and the
            // catch hides the label.
            extras_data_array_list.stream().filter(liveExtrasData -> liveExtrasData.getShort_name().equals("TIP")).forEach(liveExtrasData -> {
                try {
                    if(liveExtrasData.getValue().equals("0")){

                        System.out.println("Extra TIP VALUE------ "+liveExtrasData.getValue());
                        tv_tip.setVisibility(View.GONE);
                    }else{
                        int NewValue=Integer.parseInt(liveExtrasData.getValue())*5;
                        System.out.println("Extra TIP------ "+NewValue);
                        tv_tip.setText("Driver Tip "+NewValue+getResources().getString(R.string.pound_symbol));
                        tv_tip.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    System.out.println("Extra------ "+e);
                    tv_tip.setVisibility(View.GONE);
                }
            });

        }catch (NullPointerException e){
            e.printStackTrace();
            System.out.println("carsList**** "+e.getMessage() +" error");
        }
        catch (Exception e){
            e.printStackTrace();
            System.out.println("carsList**** "+e.getMessage() +" error");
        }
        String note=s_notes;
        // Hides the notes label when there are no notes; a null value leaves it as it is.
        if(note!=null&&note.equals("")){
            tv_note.setVisibility(View.GONE);
        }

        // The toggle is shown whenever notes, meet-and-greet minutes or a flight number exist.
        // Otherwise it is shown only when there are two or more extras, or exactly one extra that
        // is not TIP. A list holding only TIP hides it, because the tip already appears in tv_tip.
        if(s_notes.equals("")&&mg_time.equals("")&&s_flight_number.equals("")){
            if(extras_data_array_list!=null){
                if(extras_data_array_list.size()>0){
                    if(extras_data_array_list.size()==1){
                        if(extras_data_array_list.get(0).getShort_name().equals("TIP")){
                            img_extras.setVisibility(View.GONE);
                        }else{
                            img_extras.setVisibility(View.VISIBLE);
                        }
                    }else{
                        img_extras.setVisibility(View.VISIBLE);
                    }
                }else{
                    img_extras.setVisibility(View.GONE);
                }
            }else{
                img_extras.setVisibility(View.GONE);
            }

        }else{
            img_extras.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Looks up every view field by its layout ID. It must run after setContentView and before any
     * other method here reads these fields.
     */
    void setView() {

        /** Creating  LinearLayout  ids*/
         go_back = findViewById(R.id.go_back);
         img_extras = findViewById(R.id.img_extras);

       /** Creating  TextView ids */
        tv_note=findViewById(R.id.tv_note);
        txtSourceAddress = findViewById(R.id.txtSourceAddress);
        txtDestAddress = findViewById(R.id.txtDestAddress);
        txtLeadPassengerName = findViewById(R.id.txtLeadPassengerName);
        txtJourneyPrice = findViewById(R.id.txtJourneyPrice);
        txtEstTime = findViewById(R.id.txtEstTime);
        txtDistance = findViewById(R.id.txtDistance);
        txtCarType = findViewById(R.id.txtCarType);
        txtPassengers = findViewById(R.id.txtPassengers);
        txtCheckIn = findViewById(R.id.txtCheckIn);
        txtCarryOn = findViewById(R.id.txtCarryOn);
        txtDateTime = findViewById(R.id.txtDateTime);
        txtCreditCard = findViewById(R.id.txtCreditCard);
        txtTime = findViewById(R.id.txtTime);
        txtViasAddress = findViewById(R.id.txtViasAddress);
        tv_tip = findViewById(R.id.tv_tip);
        txtVia = findViewById(R.id.txtVia);
        txt_adult = findViewById(R.id.txt_adult);
        txtSourceCode = findViewById(R.id.txtSourceCode);
        txtDestCode = findViewById(R.id.txtDestCode);
        img_flight = findViewById(R.id.img_flight);
        txt_flight = findViewById(R.id.txt_flight);
        txt_fr = findViewById(R.id.txt_fr);
        txt_AFTER = findViewById(R.id.txt_AFTER);
        txt_note = findViewById(R.id.txt_note);
        txt_booking = findViewById(R.id.txt_booking);
        txt_wait = findViewById(R.id.txt_wait);
        list_item = findViewById(com.hbb20.R.id.list_item);
        rlt_extras = findViewById(R.id.rlt_extras);
        flight_info = findViewById(R.id.flight_info);

        /** Creating  Relative id*/
        relViasAddress = findViewById(R.id.relViasAddress);
        linBackMap = findViewById(R.id.linBackMap);

        /** Creating  ImageView ids*/
        img_extras_nagative=findViewById(R.id.img_extras_nagative);
        img_extras_plus=findViewById(R.id.img_extras_plus);
        img_premium=findViewById(R.id.img_premium);

        /** Creating  TextView ids */
        txt_premium=findViewById(R.id.txt_premium);
        txt_booking=findViewById(R.id.txt_booking);
        txt_wait=findViewById(R.id.txt_wait);
        txtPhoneNos=findViewById(R.id.txtPhoneNos);


    }


    /**
     * Picks the base address from two choices: whether branch contains "UK", and whether
     * Utility.DEV_MODE_STATUS is set. That gives four possible servers. It then requests
     * api/booking/<s_incoming_status> and sends the driver key in the "apiKey" header. onError is
     * empty, so a failed request leaves the values read from preferences on screen.
     */
    public void updateStatus() {

        String URL;
        if (branch.contains("UK")) {
            URL = "https://www.dispatch.example/";
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://dev.dispatch.example/";
            }

        } else {
            URL = "https://us1.dispatch.example/";
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://devus1.dispatch.example/";
            }

        }

        System.out.println("SELECTED URL***** "+URL);
        System.out.println("s_incoming_status**** "+s_incoming_status);

        AndroidNetworking.get(URL + "api/booking/"+s_incoming_status)
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("updatestatus")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The status is read as text and compared with "200". Any other
                            // status, or a missing "booking" object, changes nothing on screen.
                            String status_code = response.getString("status");

                            if (status_code.equals("200")) {
                                // Parses the response text again into a new object, then reads its
                                // "booking" object and passes it to updateFlightInfo.
                                JSONObject obj = new JSONObject(response.toString());
                                JSONObject q = obj.getJSONObject("booking");
                                updateFlightInfo(q);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Applies flight data from the server booking object. Each of the three fields is read in its
     * own try block, so one missing field does not stop the others from updating.
     */
    private void updateFlightInfo(JSONObject object) {
        flight_info.setVisibility(View.VISIBLE);
           String dest="";
        try {

            // A missing "flight_number" key throws and hides the whole flight section. An empty
            // number hides only the flight line. The value also replaces s_flight_number, which
            // the landing-time step below tests.
            dest = object.getString("flight_number");
            s_flight_number=dest;
            if (!dest.equalsIgnoreCase("")) {
                txt_fr.setText(dest);

            } else {
                txt_fr.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            flight_info.setVisibility(View.GONE);
        }
        String ae = "";
        try {
            // Saves the server's meet-and-greet minutes with a synchronous commit, so the next
            // time this screen opens it reads them in onCreate. A missing key skips the save and
            // leaves the on-screen text unchanged.
            ae = object.getString("mg_time");
            mg_time=ae;

            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
            editor.putString("mg_time", mg_time);
            editor.commit();

            if(!mg_time.equals("")){
                txt_AFTER.setText("+"+mg_time+"mins M&G (after landing)");
            }
        } catch (Exception e) {
        }
        try {
            // The pattern has no offset field, and parsing stops at the end of the pattern, so
            // "...T14:30:00+01:00" is read as 14:30:00 and shown as "14:30". A missing key or an
            // unparsable value is caught and leaves the flight line as it was.
            s_flight_time=object.getString("flight_landing_time");

            String input = s_flight_time; // iso date
            String time;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
            Date date = format.parse(input);
            time = outFormat.format(date);
            // Shows the flight section again even if a missing flight number hid it above; the
            // flight line itself is still hidden when s_flight_number is empty.
            flight_info.setVisibility(View.VISIBLE);
            if (!s_flight_number.equalsIgnoreCase("")) {
                txt_fr.setText(s_flight_number+" @ "+time);

            } else {
                txt_fr.setVisibility(View.GONE);

            }
        } catch (NumberFormatException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("FLIGHT TIME EXCEPTION-------2");


        }catch (ParseException e) {
            e.printStackTrace();
            System.out.println("FLIGHT TIME EXCEPTION-------3");
        }catch (JSONException e) {
            e.printStackTrace();
            System.out.println("FLIGHT TIME EXCEPTION-------4");
        }


    }
}
