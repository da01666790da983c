/*
 * Shows one accepted booking to a driver and lets them either start the job or deallocate it with
 * a reason. onCreate reads the booking from the "MyPrefs" shared preferences, fills the views, and
 * works out the time left until pickup into newTime. The start-job listener later reads newTime
 * when it is tapped. updateStatus then fetches the booking from the regional API and refreshes the
 * flight and meet-and-greet rows. Deallocation runs through a reason dialog and two confirmation
 * dialogs that pass a tag string along, and each tag becomes a numeric status posted to the
 * booking's update endpoint.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view that setView, setOnClick or
 * deallocateDialog registers is routed through the single onClick switch below.
 */
public class AcceptedBookingActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.pondsign)
    TextView pondsign;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.lay_header)
    RelativeLayout lay_header;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.flight_info)
    LinearLayout flight_info;

    @BindView(R.id.go_back)
    LinearLayout go_back;
    @BindView(R.id.txtLeadPassengerName)
    TextView txtLeadPassengerName;
    @BindView(R.id.txtJourneyPrice)
    TextView txtJourneyPrice;
    @BindView(R.id.txtSourceAddress)
    TextView txtSourceAddress;
    @BindView(R.id.txtSourceCode)
    TextView txtSourceCode;
    @BindView(R.id.txtDestAddress)
    TextView txtDestAddress;
    @BindView(R.id.txtDateTime)
    TextView txtDateTime;
    @BindView(R.id.txtStartJob)
    TextView txtStartJob;
    @BindView(R.id.txtDestCode)
    TextView txtDestCode;
    @BindView(R.id.txtPhoneNos)
    TextView txtPhoneNos;
    @BindView(R.id.txtEstTime)
    TextView txtEstTime;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtVia)
    TextView txtVia;
    @BindView(R.id.txtPassengers)
    TextView txtPassengers;
    @BindView(R.id.txtCheckIn)
    TextView txtCheckIn;
    @BindView(R.id.txtCarryOn)
    TextView txtCarryOn;
    @BindView(R.id.txtCreditCard)
    TextView txtCreditCard;
    @BindView(R.id.txtCards)
    TextView txtCards;
    @BindView(R.id.txtDeallocate)
    TextView txtDeallocate;

    @BindView(R.id.txtCarType)
    TextView txtCarType;

    @BindView(R.id.rlt_extras)
    LinearLayout rlt_extras;

    @BindView(R.id.img_extras_plus)
    ImageView img_extras_plus;
    @BindView(R.id.img_extras_nagative)
    ImageView img_extras_nagative;
    @BindView(R.id.img_extras)
    LinearLayout img_extras;
    @BindView(R.id.img_flight)
    ImageView img_flight;
    @BindView(R.id.relViasAddress)
    RelativeLayout relViasAddress;
    @BindView(R.id.txtViasAddress)
    TextView txtViasAddress;

    @BindView(R.id.txt_wait)
    TextView txt_wait;
    @BindView(R.id.txt_note)
    TextView txt_note;
    @BindView(R.id.txt_booking)
    TextView txt_booking;
    @BindView(R.id.txt_fr)
    TextView txt_fr;

    @BindView(R.id.txt_flight)
    TextView txt_flight;
    @BindView(R.id.txt_AFTER)
    TextView txt_AFTER;

    @BindView(R.id.txt_payment_status)
    TextView txt_payment_status;
    /**
     * Holds the booking's extras decoded from the "extra_list_data" preference. It stays empty
     * when that preference is blank, and the extras-toggle visibility at the end of onCreate
     * depends on its size and contents.
     */
    public ArrayList<LiveExtrasData> carsList=new ArrayList<LiveExtrasData>();
    @BindView(R.id.extras_list_view)
    ListView extras_list_view;

    @BindView(R.id.txtPhoneNo)
    TextView txtPhoneNo;

    /**
     * These reason views are looked up from the deallocation dialog's layout, not the activity
     * layout, so they are set only once deallocateDialog has run.
     */
    TextView tv_deallocated;
    TextView tv_late_for_pi;
    TextView tv_no_longer_a;
    TextView tv_car_broke_d;
    TextView tv_office_deal;
    ProgressDialog progressDialog;

    @BindView(R.id.txt_extras)
        TextView txt_extra;

    /**
     * MyKey is the booking identifier read from preferences and shown as "Booking ID".
     */
    String MyKey="";
    /**
     * via is the number of ';'-separated via stops, shown in the "To / VIA (n)" label by setView.
     */
    int via=0;
    /**
     * pmg stays 0 unless the "MyPmg" preference parses as an integer.
     */
    int pmg=0;
    /**
     * dialog1 is the reason list, dialog2 the first warning and dialog3 the second warning. Each
     * new call replaces the stored reference.
     */
    private Dialog dialog1;
    private Dialog dialog2;
    private Dialog dialog3;
    /**
     * These coordinates and difference are written to preferences when the job starts. They keep
     * the double and long default of zero unless set elsewhere.
     */
    double lat;
    double lng;
    double latdest;
    double lngdest;
    double latViasSource;
    double lngViasSource;
    long difference;
    String locationAddress;
    String locationAddressDest;
    String s_source_address;
    String s_dest_address;
    String s_date_time;
    String s_client_name;
    String s_distance;
    String s_est_time;
    String s_driver_api_key;
    String s_client_last_name;
    String s_incoming_status;
    String s_flight_number;
    String s_flight_time;
    String s_price;
    String s_payment_mode;
    String s_ride_pice;
    String s_pickp_time;
    String s_check_in;
    String s_short_name;
    String s_car_type;
    String s_passenger;
    String s_value;
    String s_notes;
    String s_extra_info;
    String branch;
    String s_source_map_address;
    String s_dest_map_address;
    String s_vias_address;
    String s_vias_map_address;
    String s_pickup_lat;
    String s_pickup_lng;
    String s_dest_lat;
    String s_dest_lng;
    String s_vias_lat;
    String s_vias_lng;
    String s_clientMobile;
    String s_extra_amount;
    String s_pickup_post_code;
    String s_dest_post_code="";
    String s_vias_postcode;
    /**
     * localTime is the device's current local time formatted as "yyyy-MM-ddHH:mm", with the date
     * and time joined and no separator.
     */
    String localTime;
    String MyPmg="";
    String mg_time="";
    String s_amount_left_cash;
    /**
     * newDateEst1 is the booking date re-emitted as "yyyy-MM-dd". It stays null if that date fails
     * to parse, and it is joined with the pickup time to build the reminder timestamp.
     */
    String newDateEst1;
    String s_carryon="";
    /**
     * API_URL and STATUS are reset on each deallocation; the status code actually sent is passed
     * as a parameter.
     */
    String API_URL="";
    String STATUS="";
    /**
     * newTime is pickup time minus current time in milliseconds. The start-job listener compares
     * it against three hours, and startJob stores it as "currenttime".
     */
    long newTime,minutes,seconds,hours;
    public static String accpectLiveBooking = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accepted_booking);
        ButterKnife.bind(this);
        // Keeps the display awake while the driver views the booking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = AcceptedBookingActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AcceptedBookingActivity.this.getResources().getColor(R.color.yellow__));
        }

        // The caller passes the booking's list position. Only position 0, or a missing extra,
        // shows the start-job button, so at most the first booking in the list can be started from
        // here.
        int postion = getIntent().getIntExtra("livepostion",0);

        if (postion==0){
            txtStartJob.setVisibility(View.VISIBLE);
        }else {
            txtStartJob.setVisibility(View.GONE);
        }




        // Reassigns the shared static preferences handle that other screens also use, then reads
        // the branch. The branch defaults to "UK", which picks the UK hosts in the three request
        // methods.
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
        // Falls back to the "driver_api_key_new" preference when "driverapikey" is null or blank,
        // so every request header has a key source.
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
        }
        s_flight_number = AppsContants.sharedpreferences.getString("liveacceptedflightnumber", "");
        s_flight_time = AppsContants.sharedpreferences.getString("liveacceptedflighttime", "");
        s_notes = AppsContants.sharedpreferences.getString("liveacceptednotes", "");
        s_price = AppsContants.sharedpreferences.getString("livejourneyprice", "");
        s_payment_mode = AppsContants.sharedpreferences.getString("livepaymentmode", "");
        s_ride_pice = AppsContants.sharedpreferences.getString("liveacceptedrideprice", "");
        s_pickp_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");
        s_car_type = AppsContants.sharedpreferences.getString("cartype", "");
        s_passenger = AppsContants.sharedpreferences.getString("livepassenger", "");
        s_check_in = AppsContants.sharedpreferences.getString("livecheckin", "");

        s_carryon = AppsContants.sharedpreferences.getString("livecarryon", "");
        s_short_name = AppsContants.sharedpreferences.getString("liveacceptedshortname", "");
        s_value = AppsContants.sharedpreferences.getString("liveacceptedvalue", "");
        s_extra_info = AppsContants.sharedpreferences.getString("extravalue", "");
        s_source_map_address = AppsContants.sharedpreferences.getString("liveacceptedpickupmapaddress", "");
        s_dest_map_address = AppsContants.sharedpreferences.getString("liveaccepteddestmapaddress", "");
        s_vias_address = AppsContants.sharedpreferences.getString("liveacceptedviasaddress", "");
        s_vias_map_address = AppsContants.sharedpreferences.getString("liveacceptedviasmapaddress", "");

        s_pickup_lat = AppsContants.sharedpreferences.getString("liveacceptedpickuplat", "");
        s_pickup_lng = AppsContants.sharedpreferences.getString("liveacceptedpickuplng", "");
        s_dest_lat = AppsContants.sharedpreferences.getString("liveaccepteddestlat", "");
        s_dest_lng = AppsContants.sharedpreferences.getString("liveaccepteddestlng", "");
        s_vias_lat = AppsContants.sharedpreferences.getString("liveacceptedviaslat", "");
        s_vias_lng = AppsContants.sharedpreferences.getString("liveacceptedviaslng", "");
        s_clientMobile = AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");
        s_extra_amount = AppsContants.sharedpreferences.getString("liveacceptedextraamount", "");

        s_pickup_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_PICKUP_POST_CODE", "");
        s_dest_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_DEST_POST_CODE", "");
        s_vias_postcode = AppsContants.sharedpreferences.getString("liveacceptedviaspostcode", "");
        mg_time = AppsContants.sharedpreferences.getString("mg_time", "");
        MyKey = AppsContants.sharedpreferences.getString("MyKey", "");
        MyPmg = AppsContants.sharedpreferences.getString("MyPmg", "");
        s_amount_left_cash = AppsContants.sharedpreferences.getString("AMOUNT_LEFT_CASH", "");
        System.out.println("MG TIME Accepted booking-------"+mg_time);
        // MyPmg may be empty or non-numeric; the caught NumberFormatException leaves pmg at 0.
        try {
            pmg=Integer.parseInt(MyPmg);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // String.split drops trailing empty pieces, so "A;B;C" gives 3 and "A;B;" gives 2.
        if (!s_vias_address.equals("")) {
            String[] name_seprate = s_vias_address.split(";");
            via = name_seprate.length;
        }
        Gson gson2 = new Gson();

        String json2 =Utility.getSharedPreferences(getApplicationContext(), "extra_list_data");
        // The note label is hidden only for an empty note, while the wait text below is set from
        // s_notes either way.
        if (s_notes!=null){
            if (s_notes.equals("")) {
                tv_note.setVisibility(View.GONE);
            }
        }
        txt_wait.setText(s_notes);
        // Extras are decoded only when the stored JSON is non-empty. Otherwise carsList stays an
        // empty list and no adapter is attached.
        if (!json2.equalsIgnoreCase("")) {



            Type type2 = new TypeToken<List<LiveExtrasData>>() {
            }.getType();
            // Gson returns a new list that replaces carsList, so clearing here only empties the
            // previous instance.
            carsList.clear();

            carsList = gson2.fromJson(json2, type2);
            System.out.println("Extra------ " + json2 + " list");

            if (carsList.size() > 0) {
                ExtraskArrayAdapter extras_adpater = new ExtraskArrayAdapter(this, carsList);
                extras_list_view.setAdapter(extras_adpater);
                Utility.setListViewHeightBasedOnChildren(extras_list_view);

            }



           // Each TIP extra drives the tip label. Its value is multiplied by 5 to get pounds, so a
           // stored "3" shows "Driver Tip 15£". A value of "0" hides the label, and a non-numeric
           // value throws inside the try and also hides it.
           carsList.stream().filter(p -> p.getShort_name().equals("TIP")).forEach(p -> {
                try {
                    if (p.getValue().equals("0")){
                        System.out.println("Extra TIP VALUE------ " + p.getValue());
                        tv_tip.setVisibility(View.GONE);
                    }else {
                        int tip = (Integer.parseInt(p.getValue()) * 5);
                        System.out.println("Extra TIP------ " + tip);
                        tv_tip.setText("Driver Tip " + tip + getResources().getString(R.string.pound_symbol));
                        tv_tip.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    System.out.println("Extra------ " + e);
                    tv_tip.setVisibility(View.GONE);
                }
            });

        }


        // The charge line is shown only when the extra amount has non-whitespace content.
        if (!s_extra_amount.trim().equals("")){
            txtCards.setText("Charge Customer :£"+s_extra_amount);
        }

        txt_payment_status.setText("Payment Status: " +s_payment_mode);




        // Splits the pickup address around its postcode, which acts as a regex, so the street part
        // and the rest go to separate views. For "1 High St AB1 2CD Town" with postcode "AB1 2CD",
        // the address view shows "1 High St " and the code view shows "AB1 2CD  Town". If the
        // postcode is not found, indexing [1] throws and the catch leaves both views unset.
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            try {

                String[] mystring = s_source_address.split(s_pickup_post_code, -1);
                String addresstext = mystring[0];
                String codetext = mystring[1];

                txtSourceAddress.setText(addresstext);
                txtSourceCode.setText(s_pickup_post_code + " " + codetext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            txtSourceAddress.setText(s_source_address);
        }

        // Applies the same postcode split to the destination address and its code view.
        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            try {
                String[] mystring = s_dest_address.split(s_dest_post_code, -1);
                String addresstext = mystring[0];
                String codetext = mystring[1];
                txtDestAddress.setText(addresstext);
                txtDestCode.setText(s_dest_post_code + " " + codetext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            txtDestAddress.setText(s_dest_address);
        }
        // The stored booking date is expected in an ISO-like "date T time" form, and only the part
        // before "T" is used.
        String[] separated = new String[0];
        if (!s_date_time.equals("")) {

            separated = s_date_time.split("T");
        } else {
            txtDateTime.setText(s_date_time);

        }
        // The date part is re-rendered as day and full month name in the default locale. An empty
        // or malformed date throws ParseException, which leaves txtDateTime as it was.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMMM");
        String goal = separated.length > 0 ? separated[0] : "";
        try {
            Date date = inFormat.parse(goal);
            String day = outFormat.format(date);
            txtDateTime.setText(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Splits the same date a second time to obtain a plain "yyyy-MM-dd" string for the pickup
        // countdown.
        String[] separatedNew = new String[0];
        if (!s_date_time.equals("")) {

            separatedNew = s_date_time.split("T");
        } else {
            txtDateTime.setText(s_date_time);

        }
        SimpleDateFormat inFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String goal2 = separatedNew.length > 0 ? separatedNew[0] : "";
        try {
            Date date = inFormat2.parse(goal2);
            newDateEst1 = outFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        final TimeZone tz = c.getTimeZone();
        final Date timeDate = c.getTime();
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        sdf2.setTimeZone(tz);
        localTime = sdf2.format(timeDate);
        // Joins the date and the pickup time into the "yyyy-MM-ddHH:mm" shape that format4
        // expects. If newDateEst1 is null, the string starts with "null" and parsing fails into
        // the outer catch.
        String remiderTime=newDateEst1+s_pickp_time;
        Date date1;
        // The current time is truncated to whole minutes, so the difference is always a multiple
        // of 60000 ms.
        String nowTime = new SimpleDateFormat("yyyy-MM-ddHH:mm").format(new Date());

        try {
            SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-ddHH:mm");
             date1= format4.parse(remiderTime);
            Date date2;
            try {
                date2 = format4.parse(nowTime);
                newTime = date1.getTime() - date2.getTime();
                System.out.print("newTime**** " + newTime + " ttt");
                System.out.print("comapre time**** " + date1.compareTo(date2));
                // Worked example: a pickup 2 h 35 min away gives newTime = 9300000, second = 9300,
                // hours = 9300 / 3600 = 2 and minutes = 155 % 60 = 35, shown as "in  2h 35min".
                long second =(newTime/1000);
                seconds =second % 3600 / 60;
               hours= second/3600;
                 minutes = newTime / (60 * 1000) % 60;
                // Removing "-" turns a past pickup into positive-looking text, so 80 minutes ago
                // also reads "in  1h 20min". The sign survives only in newTime.
                String time = ("in " + " "+hours  + "h " + minutes + "min").replaceAll("-","");
                txtEstTime.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }



        
        // The listener reads the newTime field when tapped, not when it is registered, so it sees
        // whatever value onCreate last left there.
        txtStartJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("newTime**** "+newTime);

                // a job can only be started within three hours of pickup
                if (newTime> 10800000L) {
                    // This warning passes an empty tag, so closing it does not open the second
                    // warning or send any status.
                    alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.you_can_onl), "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red),getResources().getDrawable(R.drawable.bg_red_boarder),"");
                }
                else {
                    startJob();
                }

            }
        });

        // The booking fetch is asynchronous. Its response arrives after onCreate has finished and
        // can override the flight rows made visible below.
        updateStatus();

        // Each name is lowercased and then gets its first character upper-cased, so an all-caps
        // value shows in title case.
        txtLeadPassengerName.setText(StringUtils.capitalize(s_client_name.toLowerCase()) + " " + StringUtils.capitalize(s_client_last_name.toLowerCase()));
        // The ride price is shown with two decimals after the currency sign, so "12.5" becomes
        // "12.50".
        txtJourneyPrice.setText(MainActivity.currencySign + " "+ String.format("%.2f", Float.parseFloat(s_ride_pice)));
        String string = String.valueOf(s_distance);
        // Only the integer part of the distance is kept, so "12.7" shows "12 miles" with no
        // rounding.
        String[] parts = string.split("\\.");
        String part1 = parts[0];
        txtDistance.setText(part1 + " miles");
        txtPhoneNos.setText(s_clientMobile);
        txtCarType.setText(s_car_type);
        txtPassengers.setText(s_passenger);
        txtCheckIn.setText(s_check_in);
        txtCarryOn.setText(s_carryon);
        txtCreditCard.setText(s_payment_mode);
        txtTime.setText(s_pickp_time);
        txt_booking.setText("Booking ID: "+MyKey);
        // The flight, meet-and-greet and note rows start visible; updateFlightInfo hides the
        // flight number row when the server returns an empty one.
        img_flight.setVisibility(View.VISIBLE);
        txt_flight.setVisibility(View.VISIBLE);
        txt_fr.setVisibility(View.VISIBLE);
        txt_AFTER.setVisibility(View.VISIBLE);
        txt_note.setVisibility(View.VISIBLE);
        // Keeps only the clock part of the stored flight time. "…T14:05:00+01:00" becomes
        // "14:05:00" after splitting on "T" and then on the "+" of the offset.
        if (!s_flight_time.equals("")){
            String[] separatedFlight = s_flight_time.split("T");
            s_flight_time=separatedFlight[1];
            String[] separatedpmgvalue = s_flight_time.split("\\+");
            s_flight_time=separatedpmgvalue[0];
        }



        // If either "HH:mm" parse fails, the ParseException is caught and newTime keeps the value
        // computed from the full date and time above.
        try {
            String oldTime = s_pickp_time;
            String currentLocalTime = localTime;

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date d1 = format.parse(oldTime);
            Date d2 = format.parse(currentLocalTime);

// Get msec from each, and subtract.
             newTime = (int) (d2.getTime() - d1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println("EXTRA NOTES-------"+s_notes);
        System.out.println("EXTRA TIME-------"+mg_time);
        System.out.println("EXTRA FLIGHT-------"+s_flight_number);
        System.out.println("EXTRA FLIGHT-------"+carsList.size());
        // With no note, no meet-and-greet time and no flight number, the extras toggle shows only
        // when some extra other than a lone TIP exists. If any of those three fields is set, it is
        // always shown.
        if (s_notes.equals("")&&mg_time.equals("")&&s_flight_number.equals("")){
            if (carsList!=null){
                if (carsList.size() > 0) {

                    if (carsList.size() == 1) {

                        if (carsList.get(0).getShort_name().equals("TIP")) {
                            img_extras.setVisibility(View.GONE);
                        } else {
                            img_extras.setVisibility(View.VISIBLE);
                        }
                    }else {
                        img_extras.setVisibility(View.VISIBLE);
                    }



                } else {
                    img_extras.setVisibility(View.GONE);
                }
            }else {
                img_extras.setVisibility(View.GONE);
            }
        }else {
            img_extras.setVisibility(View.VISIBLE);
        }

        // setView registers the click handlers that onClick dispatches on, so it has to run after
        // ButterKnife has bound the views.
        setView();
    }

    /**
     * startJob asks the server to mark the booking with status "13" and only moves the driver on
     * after a "200" reply. The progress dialog is cancelable, so the request continues even if the
     * driver dismisses it.
     */
    public void startJob() {

        progressDialog = new ProgressDialog(AcceptedBookingActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        final String URL;
        // The host depends on region and mode. Branches containing "UK" use the UK hosts and the
        // rest use US1, and DEV_MODE_STATUS picks the dev host inside each.
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                URL = "https://dev.booking-api.example/";
            }else {
                URL = "https://www.booking-api.example/";

            }

        } else {
            if (Utility.DEV_MODE_STATUS){
                URL = "https://devus1.booking-api.example/";
            }else {
                URL="https://us1.booking-api.example/";

            }

        }

        System.out.println("SELECTED URL***** " + URL);
        System.out.println("s_incoming_status**** " + s_incoming_status);

        // s_incoming_status is placed in the path as the booking identifier, and the driver key
        // goes in the "apiKey" header.
        AndroidNetworking.post(URL + "api/booking/" + s_incoming_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "13")
                .setTag("startjob")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {

                // Dismisses only if still showing, because the dialog is cancelable and the driver
                // may already have closed it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    String list = response.getString("status");
                    // The status is read from the JSON body, not the HTTP code. A missing "status"
                    // key throws JSONException, which is caught and logged without user feedback.
                    if (list.equals("200")) {
                        // Saves the route and timing fields for the in-progress job screen, and
                        // commit writes them synchronously before MainActivity starts.
                        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                        editor.putString("sourcepathaddress", locationAddress);
                        editor.putString("destpathaddress", locationAddressDest);
                        editor.putString("sourcelat", String.valueOf(lat));
                        editor.putString("sourcelng", String.valueOf(lng));
                        editor.putString("dest_lat", String.valueOf(latdest));
                        editor.putString("dest-lng", String.valueOf(lngdest));
                        editor.putString("viassourcelat", String.valueOf(latViasSource));
                        editor.putString("viassourcelng", String.valueOf(lngViasSource));
                        editor.putString("timervalue", String.valueOf(difference));
                        editor.putString("currenttime", String.valueOf(newTime));
                        editor.commit();

                        AppsContants.Booking_Status_Value = "13";
                        startActivity(new Intent(AcceptedBookingActivity.this, MainActivity.class));
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so back navigation cannot return to the accepted-booking list.
                        finishAffinity();
                    } else if (list.equals("403")) {
                        String msg = response.getString("message");
                        Intent intent = new Intent(AcceptedBookingActivity.this, DriverStatusActivity.class);
                        intent.putExtra("message", msg);
                        startActivity(intent);

                    } else {
                        String msg = response.getString("message");
                        Toast.makeText(AcceptedBookingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("EXCEPTION LIVE", e.toString());
                }


            }

            @Override
            public void onError(ANError anError) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A network or HTTP-level failure only shows a toast. The booking status on this
                // screen is unchanged, and the driver can tap start again.
                Toast.makeText(AcceptedBookingActivity.this, "Unable to start job, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * updateStatus fetches the booking with a GET to the same regional host and passes the
     * "booking" object to updateFlightInfo on a "200" status. Every other status and every error
     * is ignored silently.
     */
    public void updateStatus() {
        final String URL;
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                URL = "https://dev.booking-api.example/";
            }else {
                URL = "https://www.booking-api.example/";

            }

        } else {
            if (Utility.DEV_MODE_STATUS){
                URL = "https://devus1.booking-api.example/";
            }else {
                URL="https://us1.booking-api.example/";

            }

        }

        System.out.println("SELECTED URL***** " + URL);
        System.out.println("s_incoming_status**** " + s_incoming_status);

        AndroidNetworking.get(URL + "api/booking/" + s_incoming_status)
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("updatestatus")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    String list = response.getString("status");
                    if (list.equals("200")) {
                        // The response is re-parsed from its string form before "booking" is read;
                        // a missing "booking" key throws and is caught above.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject jsonObject2 = jsonObject.getJSONObject("booking");
                        updateFlightInfo(jsonObject2);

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
     * updateFlightInfo applies the flight number, meet-and-greet minutes and landing time from the
     * fetched booking. Each runs in its own try, so a missing or bad field skips only its own step
     * and the others still run.
     */
    private void updateFlightInfo(JSONObject myobj) {
        flight_info.setVisibility(View.VISIBLE);
        try {
            // JSONObject.getString throws when "flight_number" is absent, and that case hides the
            // whole flight row.
            s_flight_number = myobj.getString("flight_number");
            if (!s_flight_number.equalsIgnoreCase("")) {
                txt_fr.setText(s_flight_number);
            } else {
                txt_fr.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            flight_info.setVisibility(View.GONE);
        }

        try {
            // The meet-and-greet minutes are saved back to "mg_time", so the next onCreate reads
            // the server value. apply writes asynchronously.
            mg_time = myobj.getString("mg_time");
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
            editor.putString("mg_time", mg_time);
            editor.apply();
           if (!mg_time.equals("")) {

               // A value of 15 renders "+15mins M&G (after landing)"; an empty value keeps the
               // layout's existing text.
               txt_AFTER.setText("+" +mg_time+ "mins M&G (after landing)");
           }

        } catch (Exception ex) {
        }
        try {
            s_flight_time = myobj.getString("flight_landing_time");

            // DateFormat.parse reads only a leading match, so a landing time with a trailing
            // offset still parses, and only its hour and minute are shown, for example "BA1 @
            // 14:05".
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat targetFormat = new SimpleDateFormat("HH:mm");

            String strDate = targetFormat.format(inFormat.parse(s_flight_time));


            flight_info.setVisibility(View.VISIBLE);
            if (!s_flight_number.equalsIgnoreCase("")) {
                txt_fr.setText(s_flight_number + " @ " + strDate);
            } else {
                txt_fr.setVisibility(View.GONE);
            }
        } catch (NumberFormatException ex) {
            System.out.println();
            ex.printStackTrace();
            System.out.println("FLIGHT TIME EXCEPTION-------2");

        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("FLIGHT TIME EXCEPTION-------3");

        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("FLIGHT TIME EXCEPTION-------4");

        }
    }

    /**
     * deallocateDialog shows a full-screen, non-cancelable list of deallocation reasons. Each
     * reason dismisses this dialog and opens the first warning with its own tag.
     */
    public void deallocateDialog() {
        dialog1 = new Dialog(AcceptedBookingActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.layout_warning_deallocate);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        try {
            tv_deallocated = (TextView) dialog1.findViewById(R.id.tv_deallocated);
            tv_late_for_pi = (TextView) dialog1.findViewById(R.id.tv_late_for_pi);
            tv_no_longer_a = (TextView) dialog1.findViewById(R.id.tv_no_longer_a);
            tv_car_broke_d = (TextView) dialog1.findViewById(R.id.tv_car_broke_d);
            tv_office_deal = (TextView) dialog1.findViewById(R.id.tv_office_deal);
            // Points the go_back field at the dialog's own back view, whose listener only
            // dismisses the dialog and does not finish the activity.
            go_back = (LinearLayout) dialog1.findViewById(R.id.go_back);
            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });
            // setOnClick must run after the lookups above, since it calls setOnClickListener on
            // each reason view and throws if any is null. The catch then still lets the dialog
            // show.
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog1.show();
    }

    /**
     * alertDialog shows a full-screen warning with a title colour, detail text and an OK button.
     * An empty trydata hides the try-again line. On OK, a non-empty TagString opens the second
     * warning and carries the tag on, while an empty tag just closes the dialog.
     */
    private void alertDialog(final String title, final int colorTitle, String detailText, final String trydata, String btnTxt, final Drawable btndrawable, final Drawable btnunselectdrawable, String TagString) {
        dialog2 = new Dialog(this);
        dialog2.setContentView(R.layout.layout_warning);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout lay = (LinearLayout) dialog2.findViewById(R.id.lay_warning);


        TextView txtTitle = (TextView) dialog2.findViewById(R.id.tv_title);

        txtTitle.setText(title);
        txtTitle.setTextColor(colorTitle);
        TextView txt_detail = (TextView) dialog2.findViewById(R.id.tv_detail);
        txt_detail.setText(detailText);

        TextView textTry = (TextView) dialog2.findViewById(R.id.tv_try_again);
        if (trydata.equalsIgnoreCase("")) {
            textTry.setVisibility(View.GONE);
        } else {
            textTry.setVisibility(View.VISIBLE);
        }

        TextView txt_button = (TextView) dialog2.findViewById(2131362015);
        txt_button.setText(btnTxt);
        txt_button.setBackground(btndrawable);
        txt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                if (!TagString.equalsIgnoreCase("")) {
                    alertDialogSecond(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.please_note_second), "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), TagString);
                }
            }
        });

        dialog2.show();
    }
    /**
     * The second warning forwards its tag straight to updateStatusDeallocate when OK is tapped. A
     * driver must confirm twice before any deallocation request is sent.
     */
    private void alertDialogSecond(final String title, final int colorTitle, String detailText, final String trydata, String btnTxt, final Drawable btndrawable, final Drawable btnunselectdrawable, final String TagString) {
        dialog3 = new Dialog(this);
        dialog3.setContentView(R.layout.layout_warning);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout lay = (LinearLayout) dialog3.findViewById(R.id.lay_warning);

        TextView txtTitle = (TextView) dialog3.findViewById(R.id.tv_title);

        txtTitle.setText(title);
        txtTitle.setTextColor(colorTitle);
        TextView txt_detail = (TextView) dialog3.findViewById(R.id.tv_detail);
        txt_detail.setText(detailText);

        TextView textTry = (TextView) dialog3.findViewById(R.id.tv_try_again);
        if (trydata.equalsIgnoreCase("")) {
            textTry.setVisibility(View.GONE);
        } else {
            textTry.setVisibility(View.VISIBLE);
        }

        TextView txt_button = (TextView) dialog3.findViewById(2131362015);
        txt_button.setText(btnTxt);
        txt_button.setBackground(btndrawable);
        txt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
                updateStatusDeallocate(TagString);
            }
        });

        dialog3.show();
    }

    /**
     * Registers the activity as the listener for all five reasons, so onClick maps each view id to
     * its deallocation tag.
     */
    void setOnClick() {
        tv_deallocated.setOnClickListener(this);
        tv_late_for_pi.setOnClickListener(this);
        tv_no_longer_a.setOnClickListener(this);
        tv_car_broke_d.setOnClickListener(this);
        tv_office_deal.setOnClickListener(this);
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * onClick dispatches all clicks registered on this activity. The extras plus and minus icons
     * swap with each other while showing or hiding the extras panel, the via label reveals the via
     * addresses, and the reason entries start the deallocation confirmation chain.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.txtVia:

                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
                break;
            // Each reason case dismisses the reason list and opens the first warning with a
            // distinct tag. updateStatusDeallocate later maps that tag to a status code.
            case R.id.tv_deallocated:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.please_note), "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), "deallocatedondemand");

                break;
            case R.id.tv_late_for_pi:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.please_note), "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), "latepickupinformation");
                break;
            case R.id.tv_no_longer_a:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.please_note), "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), "nolonger");
                break;
            case R.id.tv_car_broke_d:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.please_note), "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), "carbrokeDown");
                break;

            case R.id.tv_office_deal:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.please_note), "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), "officeDeallocation");
                break;

            case R.id.txtDeallocate:
                deallocateDialog();
                break;
            case 2131362015:
                dialog1.dismiss();
                break;
            // The header and back views of the activity layout close this screen, even though
            // onBackPressed does nothing.
            case R.id.go_back:
                finish();
                break;
            case R.id.lay_header:
                finish();
                break;
        }
    }

    /**
     * updateStatusDeallocate builds the update URL for this booking on the regional host and maps
     * each reason tag to a status. The mapping is 25 on-demand, 26 late pickup, 27 no longer
     * available, 28 car broke down and 29 office deallocation. A tag outside these five sends
     * nothing.
     */
    void updateStatusDeallocate(String TagString) {
        final String URL;

        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://dev.booking-api.example/";
            } else {
                URL = "https://www.booking-api.example/";

            }

        } else {
            if (Utility.DEV_MODE_STATUS) {
                URL = "https://devus1.booking-api.example/";
            } else {
                URL = "https://us1.booking-api.example/";

            }

        }
        System.out.println("DELOCATE DRIVER KEY-------" + URL);

        API_URL = URL +"api/booking/" + s_incoming_status +"/update";
        STATUS = "";
        switch (TagString) {
            case "deallocatedondemand":
                updateStatusDeallocateAPI(API_URL, "25",TagString);
                break;
            case "latepickupinformation":
                updateStatusDeallocateAPI(API_URL, "26",TagString);
                break;
            case "nolonger":
                updateStatusDeallocateAPI(API_URL, "27",TagString);
                break;
            case "carbrokeDown":
                updateStatusDeallocateAPI(API_URL, "28",TagString);
                break;
            case "officeDeallocation":
                updateStatusDeallocateAPI(API_URL, "29",TagString);
                break;
        }

    }

    /**
     * setView sets the via count label, starts with the extras panel collapsed and registers the
     * activity as click listener for the toggle, via, back, header and deallocate views.
     */
    void setView() {
        txtVia.setText("To / VIA (" + via + ")");
        rlt_extras.setVisibility(View.GONE);
        img_extras_plus.setOnClickListener(this);
        img_extras_nagative.setOnClickListener(this);
        txtVia.setOnClickListener(this);
        go_back.setOnClickListener(this);
        lay_header.setOnClickListener(this);
        txtDeallocate.setOnClickListener(this);
    }

    /**
     * updateStatusDeallocateAPI posts the given status to the update URL, using the reason tag as
     * the request tag. The STATUS parameter shadows the field of the same name, and only the
     * parameter is sent.
     */
    void updateStatusDeallocateAPI(String url, String STATUS,String tag) {
        String status_code = STATUS;
        progressDialog = new ProgressDialog(AcceptedBookingActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        AndroidNetworking.post(url)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", status_code)
                .setTag(tag)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            String list = response.getString("status");
                            System.out.println("DELOCATE RESPONSE-----" + response);

                            // A "200" status and any other status both close this screen and open
                            // MainActivity, so a refused deallocation still returns the driver to
                            // the main screen.
                            if (list.equals("200")) {

                                finish();
                                startActivity(new Intent(AcceptedBookingActivity.this, MainActivity.class));

                            } else {
                                String msg = response.getString("message");
                                finish();
                                startActivity(new Intent(AcceptedBookingActivity.this, MainActivity.class));

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // On a network error the progress dialog is dismissed and the driver stays on
                    // this screen with no message.
                    @Override
                    public void onError(ANError anError) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
