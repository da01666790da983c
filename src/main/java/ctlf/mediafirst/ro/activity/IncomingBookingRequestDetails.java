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
 * Shows an incoming booking request from the values stored in "MyPrefs". The driver can accept or
 * decline, and the request is declined automatically every 30 s until the server answers one of
 * them with "200".
 */
public class IncomingBookingRequestDetails extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.go_back)
    LinearLayout go_back;
    @BindView(R.id.lay_header)
    RelativeLayout lay_header;
    @BindView(R.id.rel_accept_job)
    TextView relAcceptJob;
    @BindView(R.id.rel_decline)
    TextView relDecline;
    ProgressDialog progressDialog;
    @BindView(R.id.txt_source_address)
    TextView txtSourceAddress;
    @BindView(R.id.txt_dest_address)
    TextView txtDestAddress;
    @BindView(R.id.txt_source_code)
    TextView txtSourceCode;
    @BindView(R.id.txt_dest_code)
    TextView txtDestCode;
    @BindView(R.id.txt_date_time)
    TextView txtDateTime;
    @BindView(R.id.txt_est_time)
    TextView txtEstTime;
    @BindView(R.id.txt_distance)
    TextView txtDistance;
    @BindView(R.id.txt_lead_passenger_name)
    TextView txtLeadPassengerName;
    @BindView(R.id.txt_journey_price)
    TextView txtJourneyPrice;
    @BindView(R.id.txt_car_type)
    TextView txtCarType;
    @BindView(R.id.txt_passengers)
    TextView txtPassengers;
    @BindView(R.id.txt_check_in)
    TextView txtCheckIn;
    @BindView(R.id.txt_carry_on)
    TextView txtCarryOn;
    @BindView(R.id.txt_credit_card)
    TextView txtCreditCard;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.stackedhorizontalprogressbar)
    StackedHorizontalProgressBar stackedHorizontalProgressBar;
    @BindView(R.id.txt_vias)
    TextView txtVia;
    @BindView(R.id.rel_vias)
    RelativeLayout relViasAddress;
    @BindView(R.id.txt_vias_address)
    TextView txtViasAddress;
    @BindView(R.id.img_flight)
    ImageView img_flight;
    @BindView(R.id.flight_info)
    LinearLayout flight_info;
    @BindView(R.id.linear_extras)
    LinearLayout img_extras;
    @BindView(R.id.rlt_extras)
    LinearLayout rlt_extras;
    @BindView(R.id.txt_after)
    TextView txt_AFTER;
    @BindView(R.id.tv_notet)
    TextView txt_wait;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.txt_booking)
    TextView txt_booking;

    @BindView(R.id.img_ext_nagative)
    ImageView img_extras_nagative;
    @BindView(R.id.img_ext_plus)
    ImageView img_extras_plus;
    ListView extras_list_view;

    @BindView(R.id.txt_adult)
    TextView txt_adult;
    @BindView(R.id.txt_flight)
    TextView txt_flight;
    @BindView(R.id.txt_flight_f)
    TextView txt_fr;
    @BindView(R.id.txt_note)
    TextView txt_note;



    @BindView(R.id.tv_tip)
    TextView tv_tip;

    String s_source_address,bravchname, s_dest_address, s_date_time, s_distance, s_car_type, s_passenger, s_check_in, s_carryon, s_payment_mode, s_est_time, s_notes, s_vias_address, s_vias_map_address, s_vias_postcode, s_flight_number, s_flight_time, s_extra_info, s_client_name, s_pickup_post_code, s_incoming_key_status, s_incoming_status, s_pickup_time, s_driver_api_key,s_ride_price;
    String s_client_last_name = "";
    String s_dest_post_code = "";
    String s_price,mg_time="";
    Handler handlerPrimaryProgress, handlerSecondaryProgress;
    int secondary_pts = 100, max = 100,via=0;
    int countSecondary = 100;
    int INCPMG;
    String newDateEst1;
    long newTime;
    String localTime;
    int counter=0;
    String timeSet = "";
    String override_price = "";
    String driver_price = "";
    String quote_price = "";
    String price_="";

    public static Ringtone r;
    public static Vibrator v;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imcoming_booking_request_details);
        ButterKnife.bind(this);
        System.out.println("ImcomingBookingRequestDetails-------------");


        // Keeps the display awake while the request counts down, so the driver can still accept
        // before the 30 s decline.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_source_address = AppsContants.sharedpreferences.getString("completesourceaddress", "");
        bravchname=AppsContants.sharedpreferences.getString("branchname", "UK");
        s_dest_address = AppsContants.sharedpreferences.getString("completedestaddress", "");
        s_date_time = AppsContants.sharedpreferences.getString("completebookingdate", "");
        s_client_name = AppsContants.sharedpreferences.getString("incomingprice", "");
        s_price = AppsContants.sharedpreferences.getString("pricekey", "");
        s_distance = AppsContants.sharedpreferences.getString("incomingdistance", "");
        s_est_time = AppsContants.sharedpreferences.getString("estimatedtime", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("incomningclientlastname", "");
        s_incoming_key_status = AppsContants.sharedpreferences.getString("incomningkeystatus", "");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        mg_time=AppsContants.sharedpreferences.getString("mg_time","");
        INCPMG=AppsContants.sharedpreferences.getInt("INCPMG",0);

        try {
            override_price = AppsContants.sharedpreferences.getString("override_price", "");
            driver_price = AppsContants.sharedpreferences.getString("driver_price", "");
            quote_price = AppsContants.sharedpreferences.getString("quote_price", "");

            // Price precedence is decided by assignment order: each non-blank value overwrites the
            // one before, so driver_price beats override_price, which beats quote_price. If all
            // three are blank, price_ stays "" and the ride price is shown instead.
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

        // Falls back to the key stored under "driver_api_key_new" when "driverapikey" is blank.
        // Both accept and decline send this value as the apiKey header.
        if (Utility.isStringNullOrBlank(s_driver_api_key)){
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(),"driver_api_key_new");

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
        mg_time=AppsContants.sharedpreferences.getString("mg_time","");



        // Vias are separated by ";", so "A;B;C" counts 3. An empty string keeps the count at 0.
        if(!s_vias_address.equals("")){

            String[] values = s_vias_address.split(";");
            via=values.length;
        }

        txtVia.setText("To / VIA ("+via+")");

        img_extras_plus.setOnClickListener(this);
        img_extras_nagative.setOnClickListener(this);

        txtVia.setOnClickListener(this);
        relAcceptJob.setOnClickListener(this);
        go_back.setOnClickListener(this);
        lay_header.setOnClickListener(this);
        relDecline.setOnClickListener(this);
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            try {
            // The post code is used as a regex delimiter. Example: "10 High St AB1 2CD London"
            // with "AB1 2CD" gives ["10 High St ", " London"]. If the post code is not in the
            // address, there is one element, so values[1] throws after the address text is already
            // set. The code line then keeps its layout default.
            String[] values = s_source_address.split(s_pickup_post_code, -1);


            txtSourceAddress.setText(values[0]);
            txtSourceCode.setText(s_pickup_post_code + " " + values[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else
            txtSourceAddress.setText(s_source_address);

        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            try {
            // Same post code split as the source address. A missing post code leaves txtDestCode
            // unset.
            String[] values = s_dest_address.split(s_dest_post_code, -1);


            txtDestAddress.setText(values[0]);
            txtDestCode.setText(s_dest_post_code + " " + values[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else
            txtDestAddress.setText(s_dest_address);

        String[] values = new String[0];

        if (!s_date_time.equals("")) {
            // The booking date is expected as "yyyy-MM-ddT..."; the part before "T" is the
            // calendar date.
            values = s_date_time.split("T");
        }

        else
            txtDateTime.setText(s_date_time);

        //Date and month
        SimpleDateFormat input_n = new SimpleDateFormat("yyyy-MM-dd");
        // Shows the day and full month name in the device locale, e.g. "05 March".
        SimpleDateFormat output_n = new SimpleDateFormat("dd MMMM");
        String m_dateStr = null;
        try {
            m_dateStr = values[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Date m_date = input_n.parse(m_dateStr);
            String str = output_n.format(m_date);
            txtDateTime.setText(str);

        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        String[] values2 = new String[0];

        if (!s_date_time.equals("")) {
            values2 = s_date_time.split("T");
        }
        else
            txtDateTime.setText(s_date_time);

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputInSelectedFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String oldDate = values2[0];
            // Parsing and re-formatting with the same pattern normalises the date, e.g. "2024-3-5"
            // becomes "2024-03-05". If parsing fails, newDateEst1 stays null.
            newDateEst1 = outputInSelectedFormat.format(input.parse(oldDate));
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        //Calculate Booking Time
        Calendar mCalendarZero = Calendar.getInstance();
        TimeZone timeZone = mCalendarZero.getTimeZone();
        Date date = mCalendarZero.getTime();

        SimpleDateFormat sdfUK = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        sdfUK.setTimeZone(timeZone);
        localTime = sdfUK.format(date); // local time

        // The date ("yyyy-MM-dd") and the pickup time ("HH:mm") are joined with no separator to
        // match the "yyyy-MM-ddHH:mm" pattern below. If newDateEst1 is null, the parse fails and
        // txtEstTime stays unset.
        String old_Str = newDateEst1 + s_pickup_time;
        // The current time is formatted and then parsed back to drop its seconds, so newTime is a
        // whole number of minutes.
        String current_Str = sdfUK.format(date);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            Date oldDate1 = format.parse(old_Str); //Booking Time
            Date currentDate = format.parse(current_Str); // current time
            newTime = oldDate1.getTime() - currentDate.getTime();
            System.out.println("newTime**** " + newTime);
            // Example: a pickup at 14:30 with the current time 12:05 gives newTime = 8,700,000 ms,
            // so diffHours = 2 and diffMinutes = 25, shown as "in  2h 25min".
            long diffMinutes = Math.abs(newTime) / (60 * 1000) % 60;
            long diffHours = Math.abs(newTime) / (60 * 60 * 1000);
            String str_diffMinutes = "";
            String str_diffHours = "";

            str_diffHours = "in  "+String.valueOf(diffHours) + "h ";
            str_diffMinutes = String.valueOf(diffMinutes) + "min";
            // A pickup time in the past is shown from its absolute value followed by "ago", e.g.
            // -70 min gives "1h 10min ago".
            String main_string=newTime < 0 ? diffHours + "h " + str_diffMinutes + " ago" : str_diffHours+str_diffMinutes;

            txtEstTime.setText(main_string.replaceAll("-",""));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        txtLeadPassengerName.setText(s_client_name + " " + s_client_last_name);

        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The currency and symbol are stored in MainActivity's static fields. Only the symbol is
        // used here, as the price prefix.
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "");
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "");
        // s_ride_price is the fallback when none of driver, override or quote price is set.
        if(!Utility.isStringNullOrBlank(price_)){
            txtJourneyPrice.setText(MainActivity.currencySign + " " + price_);
        }else{
            txtJourneyPrice.setText(MainActivity.currencySign + " " + s_ride_price);
        }


        // The regex "\\." matches a literal dot. Only the integer part is kept, with no rounding:
        // "12.9" shows "12 miles".
        String[] values1 = String.valueOf(s_distance).split("\\.");
        txtDistance.setText(values1[0]+" miles");
        txtCarType.setText(s_car_type);
        txtPassengers.setText(s_passenger);
        txtCheckIn.setText(s_check_in);
        txtCarryOn.setText(s_carryon);
        txtCreditCard.setText(s_payment_mode);
        txtTime.setText(s_pickup_time);
        txt_booking.setText("Booking ID: "+s_incoming_key_status);
        txt_adult.setText(s_extra_info);
        txt_adult.setVisibility(View.GONE);

        stackedHorizontalProgressBar = findViewById(R.id.stackedhorizontalprogressbar);

        stackedHorizontalProgressBar.setMax(max);
        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();
        handlerPrimaryProgress.post(runnablePrimary);
        handlerSecondaryProgress.post(runnableSecondary);
        // Starts the automatic decline 30 s after the screen opens. This matches the progress bar,
        // which takes 100 steps of 300 ms (30,000 ms) to drain from 100 to 0.
        handler.postDelayed(runnable, 1000*30);
        setExtras();

    }


    Runnable runnablePrimary = new Runnable() {
        @Override
        public void run() {
        }
    };
    // counts the secondary progress down every 300 ms
    Runnable runnableSecondary = new Runnable() {
        @Override
        public void run() {
            // countSecondary starts at secondary_pts and only goes down; the runnable stops
            // posting itself once the bar has reached 0.
            if (countSecondary >= 0) {
                try {
                    stackedHorizontalProgressBar.setSecondaryProgress(countSecondary);
                    handlerSecondaryProgress.postDelayed(runnableSecondary, 300);
                    countSecondary--;
                    System.out.println("countSecondary****** " + countSecondary);

                } catch (IllegalArgumentException illegalEx) {
                    illegalEx.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Fills the extras list, tip, flight, M&G and notes rows, then decides whether the extras
     * section is visible.
     */
    void setExtras(){
        String extra_info_list_string;
        ArrayList<LiveExtrasData> list = new ArrayList<>();

        try {
            extra_info_list_string = Utility.getSharedPreferences(this,"extra_list_data1");

            java.lang.reflect.Type type = new TypeToken<List<LiveExtrasData>>() {
            }.getType();
            // Gson returns null for an absent or empty stored string. The list is then null, and
            // the NullPointerException from the stream below is caught here.
            list = new Gson().fromJson(extra_info_list_string, type);
            System.out.println("Extra-----"+list+" list");


            extras_list_view = (ListView) findViewById(R.id.list);
            ExtraskArrayAdapter adapter  = new ExtraskArrayAdapter(this, list);
            extras_list_view.setAdapter(adapter);

            Utility.setListViewHeightBasedOnChildren(extras_list_view);



            // Only entries whose short name is "TIP" drive tv_tip. A value of "0" hides it.
            list.stream().filter((obj) -> obj.getShort_name().equals("TIP")).forEach(obj -> {
                try {
                    if (obj.getValue().equals("0") ){

                    System.out.println("Extra TIP VALUE------ "+obj.getValue());
                    tv_tip.setVisibility(View.GONE);
                }else {

                    // The stored tip value is multiplied by 5 before display. For example, "2"
                    // shows "Driver Tip 10" followed by the pound symbol. A non-numeric value
                    // throws NumberFormatException, and the catch hides the tip.
                    int ext_price = Integer.parseInt(obj.getValue()) * 5;
                    System.out.println("Extra TIP------ " + ext_price);
                    tv_tip.setText("Driver Tip " + ext_price + getResources().getString(R.string.pound_symbol));
                    tv_tip.setVisibility(View.VISIBLE);
                }

                }catch (Exception e){
                    System.out.println("Extra------ "+e);
                    tv_tip.setVisibility(View.GONE);

                }

            });

        } catch (NullPointerException e) {
            e.printStackTrace();
            System.out.println("carsList**** "+e.getMessage()+" error");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("carsList**** "+e.getMessage()+" error");
        }


        String time="";

        try {
            try {
                String inputString1 = s_flight_time;
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

                // Keeps only the clock part of the flight time, e.g. "...T18:45:00" becomes
                // "18:45". On a parse failure the flight number is shown alone and time stays "".
                time=dateFormat.format(simpleDateformat.parse(inputString1));


                if(!"".equals(s_flight_number)) {
                    txt_fr.setText(s_flight_number+" @ "+time);
                    System.out.println("FLIGHT NUMBER-------" + s_flight_number);
                    System.out.println("FLIGHT NUMBER-------" + time);


                    txt_flight.setVisibility(View.VISIBLE);
                    img_flight.setVisibility(View.VISIBLE);
                }

            } catch (ParseException e) {
                e.printStackTrace();

                System.out.println("FLIGHT NUMBER-------" + e);
                txt_fr.setText(s_flight_number);
            }

        } catch ( NumberFormatException e) {
            e.printStackTrace();
            txt_fr.setText(s_flight_number);

            System.out.println("FLIGHT NUMBER-------" + e);
        }


        try {
            String time_duration= s_pickup_time;
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date d1 = null;
            Date d2 = null;

                d1 = format.parse(time_duration);
                // If the flight time did not parse, time is "" and this throws ParseException. The
                // M&G line below is then never set, even when mg_time is present.
                d2 = format.parse(time);

            //in milliseconds
            long diff = d1.getTime() - d2.getTime();

            System.out.println(diff / 100);

            // The M&G line appears only when a meet-and-greet time is stored and both the pickup
            // and flight times parsed.
            if(!mg_time.equals("")) {
                txt_AFTER.setText("+"+mg_time+"mins M&G (after landing)");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }



        // Notes and their label are shown or hidden together.
        if(!"".equals(s_notes)){

            txt_wait.setText(s_notes);
            txt_wait.setVisibility(View.VISIBLE);
            tv_note.setVisibility(View.VISIBLE);

        }else{
            txt_wait.setVisibility(View.GONE);
            tv_note.setVisibility(View.GONE);
        }



        System.out.println("EXTRA NOTES-------" + s_notes);
        System.out.println("EXTRA TIME-------" + mg_time);
        System.out.println("EXTRA FLIGHT-------" + s_flight_number);



        if(!s_notes.equals("") ||!mg_time.equals("") || !s_flight_number.equals("") ||list!=null ){

            img_extras.setVisibility(View.VISIBLE);

        }else{
            img_extras.setVisibility(View.GONE);
        }
        // This decides the final visibility of the extras section. It shows whenever notes, M&G
        // time or a flight number exist. Otherwise it shows only if the list has entries and is
        // not a single TIP, because the tip already has its own line in tv_tip.
        if(s_notes.equals("") && mg_time.equals("") && s_flight_number.equals("") ) {
            if(list!=null) {
                if(list.size()>0){
                    if(list.size()==1){
                        if(list.get(0).getShort_name().equals("TIP")){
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
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The minus and plus icons act as a collapse/expand pair; each one hides itself and
            // shows the other.
            case R.id.img_ext_nagative:

                flight_info.setVisibility(View.GONE);
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);
                break;
            case R.id.img_ext_plus:


                flight_info.setVisibility(View.VISIBLE);
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);


                System.out.println("FLIGHT NUMBER-------" + s_flight_time);
                System.out.println("FLIGHT NUMBER-------" + s_flight_number);

                // Flight rows are revealed on expand only when a flight time is stored.
                if(!s_flight_time.equals("")){



                    System.out.println("FLIGHT NUMBER-------" + s_flight_time);

                    img_flight.setVisibility(View.VISIBLE);
                    txt_flight.setVisibility(View.VISIBLE);
                    txt_fr.setVisibility(View.VISIBLE);
                    txt_AFTER.setVisibility(View.VISIBLE);
                    txt_note.setVisibility(View.VISIBLE);


                }else{
                    txt_flight.setVisibility(View.GONE);
                    img_flight.setVisibility(View.GONE);
                }
                break;
            case R.id.rel_accept_job:
                Utility.accpectLiveBooking = "live";
                // Setting max to 0 empties the countdown bar once the driver accepts. The
                // auto-decline timer is still scheduled until a "200" reply removes it.
                stackedHorizontalProgressBar.setMax(0);
                acceptJob();

                break;
            case R.id.lay_header:
                finish();
                break;
            case R.id.go_back:
                // Clears the vibration flag before leaving. Tapping the header leaves without
                // changing it.
                Utility.vibrator_bool = false;
                finish();
                break;
            case R.id.rel_decline:
                declineJob();
                break;

            case R.id.txt_vias:

                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);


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
     * Shows a cancellable progress dialog and posts the accept status. The reply decides the next
     * screen.
     */
    public void acceptJob() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        String main_URL = "";

        // Any branch name containing "UK" uses the UK hosts; every other name uses the us1 hosts.
        // The stored default is "UK". DEV_MODE_STATUS switches to the dev host of the same region.
        if(bravchname.contains("UK")){
        if (Utility.DEV_MODE_STATUS) {
            main_URL = "https://dev.booking.example/";
        } else {
            main_URL = "https://www.booking.example/";

        }

        }else{

            if (Utility.DEV_MODE_STATUS) {
                main_URL = "https://devus1.booking.example/";
            } else {
                main_URL = "https://us1.booking.example/";

            }

        }

        System.out.println("SELECTED URL***** "+main_URL);
        // Accept and decline post to the same update endpoint and differ only in the status body
        // value: "12" here, "11" in declineJob.
        String book_reqs = main_URL + "api/booking/" + s_incoming_key_status + "/update";
        System.out.println("book_reqs******** " + book_reqs);
        AndroidNetworking.post(book_reqs)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "12")
                .setTag("acceptjobinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Set on every reply, success or not, before the status is checked.
                        Utility.vibrator_bool = true;


                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String status;
                        try {
                            // JSONObject.getString also turns a numeric status into text, so both
                            // 200 and "200" match the comparisons below.
                            status = response.getString("status");
                            // On success: clear the stored booking status, stop the auto-decline
                            // loop, then open BookingActivity with status "1" and close this
                            // screen.
                            if (status.equals("200")) {

                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("BOOKING_STATUS_KEY", "");

                                editor.commit();


                                handler.removeCallbacks(runnable);

                                Utility.accpectLiveBooking = "Live";

                                try {
                                    AppsContants.ScreenSwitchTo = "";
                                    AppsContants.Booking_Status_Value = "";

                                    BookingActivity.status = "1";

                                    Intent intent = new Intent(IncomingBookingRequestDetails.this, BookingActivity.class);

                                    startActivity(intent);
                                    Utility.accpectLiveBooking = "Live";

                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("errorr****** " + e.getMessage());
                                }
                            } else if (status.equals("403")) {
                                String message1 = response.getString("message");
                                Intent intent = new Intent(IncomingBookingRequestDetails.this, DriverStatusActivity.class);
                                intent.putExtra("message", message1);
                                startActivity(intent);

                            } else {
                                String message = response.getString("message");


                                Toast.makeText(IncomingBookingRequestDetails.this, message, Toast.LENGTH_SHORT).show();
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
     * Posts the decline status with no dialog; it is called both by the button and by the 30 s
     * timer.
     */
    public void declineJob() {


        String main_URL = "";

        if(bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                main_URL = "https://dev.booking.example/";
            } else {
                main_URL = "https://www.booking.example/";

            }

        }else{
            if (Utility.DEV_MODE_STATUS) {
                main_URL = "https://devus1.booking.example/";
            } else {
                main_URL = "https://us1.booking.example/";

            }



        }

        System.out.println("SELECTED URL***** "+main_URL);
        String rest_url = main_URL+"api/booking/" + s_incoming_key_status + "/update";
        AndroidNetworking.post(rest_url)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "11")
                .setTag("declinejobinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.vibrator_bool = true;
                        String status;
                        try {
                            status = response.getString("status");
                            // After a successful decline, MainActivity opens in a new task and
                            // this activity is finished.
                            if (status.equals("200")) {

                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("BOOKING_STATUS_KEY", "");

                                editor.commit();

                                handler.removeCallbacks(runnable);

                                try {
                                    Intent myIntent = new Intent(IncomingBookingRequestDetails.this, MainActivity.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(myIntent);
                                    finish();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("errorr****** " + e.getMessage());
                                }
                            } else {
                                Toast.makeText(IncomingBookingRequestDetails.this, "Network Error!", Toast.LENGTH_SHORT).show();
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


    private Handler handler = new Handler();
    // declines the request again every 30 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("res_counter**** " + counter++);

            declineJob();

            // Reschedules itself, so a decline is sent every 30 s. handler.removeCallbacks(runnable)
            // stops it after a "200" reply to accept or decline, or when the screen is destroyed.
            // A failed request or any other status leaves the loop running while the screen is open.
            handler.postDelayed(this, 1000 * 30);
        }
    };


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        handlerSecondaryProgress.removeCallbacks(runnableSecondary);
        super.onDestroy();
    }
}
