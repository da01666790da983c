/*
 * Shows a read-only summary of the current on-board booking. onCreate reads every booking value as
 * a string from the "MyPrefs" shared preferences, and reads an extras list stored as JSON. It then
 * finds the views, wires the show/hide and back listeners, and reshapes the raw values before
 * filling the text views: addresses are split at their postcodes, dates and times are reparsed,
 * and distance is cut to whole miles. Nothing is written back to preferences, so the screen only
 * reflects what earlier screens saved under these keys before it opened.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.ExtraskArrayAdapter;
import ctlf.mediafirst.ro.model.LiveExtrasData;
import ctlf.mediafirst.ro.other.Utility;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen built entirely in onCreate; the string fields below keep the raw preference values so the
 * click listeners can use them after onCreate returns.
 */
public class PassangerOnBoardDetail extends AppCompatActivity {
    private TextView txtDateTime, txtLeadPassengerName, txtJourneyPrice, txtCreditCard, txtSourceAddress, txtDestAddress, txtTime,
            txtViasAddress, txtDistance, txtCarType, txtPassengers,txtCheckIn,txtCarryOn;
    TextView txtcrditcard;
    private RelativeLayout relViasAddress;
    private ImageView img_flight;
    LinearLayout go_back;
    private RelativeLayout relFlight;
    private TextView txtSourceCode, txtDestCode, txtDeallocate , txt_adult , txt_booking , txt_wait , txt_flight , txt_note,txt_AFTER,txt_fr;
    private TextView linBackMap, txtVia;
    String s_source_address="", s_dest_address="" , s_date_time="" ,  s_client_name="" , s_price="" , s_pick_time="" , s_est_time="" , s_payment_mode="" , s_car_type="" , s_passenger="" , s_check_in="" ,
            s_vias_address="" , s_vias_map_address ="" , s_vias_postcode=""  , s_flight_number="" , s_flight_time="",s_notes="" , s_extra_info ="" , s_distance ="" , s_incoming_status ,s_client_last_name,
            s_pickup_post_code , mg_time="";
    LinearLayout flight_info;
    /**
     * via holds the number of via stops counted from the via string; pmg holds the parsed "MyPmg"
     * value and stays 0 when that value is not a number.
     */
    int via = 0,pmg=0;
    String s_dest_post_code ="",s_carryon="";
    RelativeLayout rlt_extras;
    ListView list_item;
    ImageView img_extras_plus , img_extras_nagative;
    String s_pickp_time;
    String s_amount_left_cash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passanger_on_board_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stores the preferences object in the static AppsContants.sharedpreferences field, so
        // this must run before any read below that goes through that field.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
        s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
        s_date_time = AppsContants.sharedpreferences.getString("livebookingdate", "");
        s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
        s_price = AppsContants.sharedpreferences.getString("livejourneyprice", "");
        s_est_time = AppsContants.sharedpreferences.getString("liveestimatedtime", "");
        s_pick_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");
        s_payment_mode = AppsContants.sharedpreferences.getString("livepaymentmode", "");
        s_car_type = AppsContants.sharedpreferences.getString("cartype", "");
        s_distance = AppsContants.sharedpreferences.getString("livedistance", "");
        s_passenger = AppsContants.sharedpreferences.getString("livepassenger", "");
        s_check_in=AppsContants.sharedpreferences.getString("livecheckin","");
        s_carryon=AppsContants.sharedpreferences.getString("livecarryon","");
        s_vias_address = AppsContants.sharedpreferences.getString("liveacceptedviasaddress", "");
        s_vias_map_address = AppsContants.sharedpreferences.getString("liveacceptedviasmapaddress", "");
        s_vias_postcode = AppsContants.sharedpreferences.getString("liveacceptedviaspostcode", "");
        s_flight_number = AppsContants.sharedpreferences.getString("liveacceptedflightnumber", "");
        s_flight_time = AppsContants.sharedpreferences.getString("liveacceptedflighttime", "");
        s_notes = AppsContants.sharedpreferences.getString("liveacceptednotes", "");
        s_extra_info = AppsContants.sharedpreferences.getString("extravalue", "");
        s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
        s_pickup_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_PICKUP_POST_CODE", "");
        s_dest_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_DEST_POST_CODE", "");
        mg_time= AppsContants.sharedpreferences.getString("mg_time", "");
        String MYPMG=AppsContants.sharedpreferences.getString("MyPmg", "");
        // An empty or non-numeric "MyPmg" string makes parseInt throw; the exception is only
        // logged and pmg keeps its default of 0.
        try{
            pmg = Integer.parseInt(MYPMG);

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // The empty check matters because "".split(";") returns one empty element, which would
        // count as one via. With the check, "A;B;C" gives 3, and "A;B;" gives 2 because split
        // drops trailing empty strings.
        if (!s_vias_address.equals("")) {
            String getVia[] = s_vias_address.split(";");
            via = getVia.length;
        }
        // Any failure while decoding or showing the extras list is caught and logged, so the rest
        // of the screen is still filled in.
        try {
            ArrayList<LiveExtrasData> carsList = new ArrayList<LiveExtrasData>();
            Gson gson = new Gson();
            String extraslist = Utility.getSharedPreferences(PassangerOnBoardDetail.this, "extra_list_data");
            // The anonymous TypeToken subclass keeps the generic List<LiveExtrasData> type at
            // runtime, so Gson can build LiveExtrasData objects rather than generic maps.
            Type type = new TypeToken<List<LiveExtrasData>>() {
            }.getType();
            carsList = gson.fromJson(extraslist, type);
            System.out.println("carsList**** " + carsList + " list");
            ListView lv = (ListView) findViewById(2131362219);
            lv.setAdapter(new ExtraskArrayAdapter(PassangerOnBoardDetail.this, carsList));
            Utility.setListViewHeightBasedOnChildren(lv);
        } catch (NullPointerException e) {
            e.printStackTrace();
            System.out.println("carsList**** " + e.getMessage() + " error");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("carsList**** " + e.getMessage() + " error");
        }
        txtDateTime = (TextView) findViewById(R.id.txtDateTime);
        txtLeadPassengerName = (TextView) findViewById(R.id.txtLeadPassengerName);
        txtJourneyPrice = (TextView) findViewById(R.id.txtJourneyPrice);
        txtCreditCard = (TextView) findViewById(R.id.txtCreditCard);
        txtSourceAddress = (TextView) findViewById(R.id.txtSourceAddress);
        txtDestAddress = (TextView) findViewById(R.id.txtDestAddress);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtDeallocate = (TextView) findViewById(R.id.txtDeallocate);
        go_back = (LinearLayout) findViewById(R.id.go_back);
        txtViasAddress = (TextView) findViewById(R.id.txtViasAddress);
        txtVia = (TextView) findViewById(R.id.txtVia);
        // Relies on via having been computed above, so the via count must be worked out before
        // this line.
        txtVia.setText("To / VIA (" + via + ")");
        txt_adult = (TextView) findViewById(R.id.txt_adult);
        img_flight = (ImageView) findViewById(R.id.img_flight);
        txt_flight = (TextView) findViewById(R.id.txt_flight);
        txt_fr = (TextView) findViewById(R.id.txt_fr);
        txt_AFTER=(TextView) findViewById(R.id.txt_after);
        txt_note = (TextView) findViewById(R.id.txt_note);
        flight_info = (LinearLayout) findViewById(R.id.flight_info);
        txtSourceCode = (TextView) findViewById(R.id.txtSourceCode);
        txtDestCode = (TextView) findViewById(R.id.txtDestCode);
        txt_booking = (TextView) findViewById(R.id.txt_booking);
        txt_fr = (TextView) findViewById(R.id.txt_fr);
        txt_wait = (TextView) findViewById(R.id.txt_wait);
        list_item = (ListView) findViewById(R.id.list_item);
        rlt_extras = (RelativeLayout) findViewById(R.id.rlt_extras);
        img_extras_nagative = (ImageView) findViewById(R.id.img_extras_nagative);
        img_extras_plus = (ImageView) findViewById(R.id.img_extras_plus);
        img_flight = (ImageView) findViewById(R.id.img_flight);
        // The plus and minus icons act as one toggle. Plus opens the extras panel and swaps to
        // minus, and minus does the reverse, so exactly one of the two icons is visible after each
        // tap.
        img_extras_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);
            }
        });
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassangerOnBoardDetail.this.finish();
            }
        });
        img_extras_nagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);
            }
        });
        relViasAddress = (RelativeLayout) findViewById(R.id.relViasAddress);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        txtCarType = (TextView) findViewById(R.id.txtCarType);
        txtPassengers = (TextView) findViewById(R.id.txtPassengers);
        txtCheckIn = (TextView) findViewById(R.id.txtCheckIn);
        txtCarryOn = (TextView) findViewById(R.id.txtCarryOn);
        txtcrditcard =((TextView) findViewById(R.id.txtcrditcard));
        // The charge line is overwritten only when EXTRA_AMOUNT has a value. Otherwise the text
        // view keeps whatever text the layout gives it.
        if(!AppsContants.sharedpreferences.getString("EXTRA_AMOUNT","").isEmpty()){

            txtcrditcard.setText("Charge Customer: £"+AppsContants.sharedpreferences.getString("EXTRA_AMOUNT",""));
        }

        TextView txtClientMobNumber = (TextView) findViewById(R.id.txtClientMobNumber);
        txtClientMobNumber.setText(AppsContants.sharedpreferences.getString("liveacceptedclientmobile", ""));
        linBackMap = (TextView) findViewById(R.id.linBackMap);
        linBackMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The via panel is filled lazily on tap with the full semicolon-separated via string as
        // stored, not split into lines.
        txtVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
            }
        });
        // The pickup postcode is used as a regex separator. Any text after the postcode follows
        // it, e.g. "1 High St, AB1 2CD, Town" gives "1 High St, " and
        // "AB1 2CD , Town".
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            String sp[] = s_source_address.split(s_pickup_post_code);
            // The guards cover a split with no usable pieces. If the address is exactly the
            // postcode, split drops the trailing empty strings and returns an empty array, so the
            // address line becomes "" and the code line is the postcode plus a space.
            txtSourceAddress.setText(sp.length > 0 ? sp[0] : "");
            txtSourceCode.setText(s_pickup_post_code + " " + (sp.length > 1 ? sp[1] : ""));
        } else
            txtSourceAddress.setText(s_source_address);

        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            String dp[] = s_dest_address.split(s_dest_post_code);
            txtDestAddress.setText(dp.length > 0 ? dp[0] : "");
            txtDestCode.setText(s_dest_post_code + " " + (dp.length > 1 ? dp[1] : ""));
        } else
            txtDestAddress.setText(s_dest_address);
        // Starts as an empty array, so an empty booking date skips the formatting block below
        // instead of indexing into nothing.
        String book_date[] = {};
        if (!s_date_time.equals("")) {
            // A value shaped like yyyy-MM-ddTHH:mm:ss splits at "T"; only the part before it is
            // used, as the date.
            book_date = s_date_time.split("T");
        } else txtDateTime.setText(s_date_time);

        DateFormat inputFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
        // Output is the two-digit day followed by the full month name in the device's default
        // locale. If parsing fails, the date text is simply not set.
        DateFormat outputFormatter1 = new SimpleDateFormat("dd MMMM");
        if (book_date.length > 0) {
            String date = book_date[0];
            try {
                Date date1 = inputFormatter1.parse(date);
                String outputDateStr = outputFormatter1.format(date1);
                txtDateTime.setText(outputDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        DateFormat inputFormatter2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormatter2 = new SimpleDateFormat("h");
        SimpleDateFormat outputFormatter3 = new SimpleDateFormat("mm");
        String time = s_est_time;
        try {
            Date date1 = inputFormatter2.parse(time);
            String outputDateStr2 = outputFormatter2.format(date1);
            String outputDateStr3 = outputFormatter3.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both names default to "" when missing, so a missing last name leaves a trailing space
        // rather than the word "null".
        txtLeadPassengerName.setText(s_client_name+" "+s_client_last_name);
        txtJourneyPrice.setText(MainActivity.currencySign + " " + s_price);
        txtCreditCard.setText(s_payment_mode);
        txtTime.setText(s_pick_time);
        String km=String.valueOf(s_distance);
        String dis[]=km.split("\\.");
        // Keeps only the part before the first dot, so the distance is cut down rather than
        // rounded: "12.7" shows "12 miles". An empty distance shows " miles", because splitting ""
        // yields one empty element.
        txtDistance.setText(dis[0]+" miles");
        txt_booking.setText("Booking ID: " + s_incoming_status);
        txt_adult.setText(s_extra_info);
        // The extra info is set on txt_adult and then hidden, so it is never seen on screen.
        txt_adult.setVisibility(View.GONE);
        txtCarType.setText(s_car_type);
        txtPassengers.setText(s_passenger);
        txtCheckIn.setText(s_check_in);
        txtCarryOn.setText(s_carryon);

        // A flight time shaped like dateTtime+offset is cut down in two steps: the part after "T"
        // is kept, then the part before "+" is kept, leaving HH:mm:ss. The flight row and its
        // related views are made visible only in this case.
        if (!s_flight_time.equals("")) {
            String fd[] = s_flight_time.split("T");
            s_flight_time = fd[1];
            String fs_time[] = s_flight_time.split("\\+");
            s_flight_time = fs_time[0];
            flight_info.setVisibility(View.VISIBLE);
            img_flight.setVisibility(View.VISIBLE);
            txt_flight.setVisibility(View.VISIBLE);
            txt_fr.setVisibility(View.VISIBLE);
            txt_AFTER.setVisibility(View.VISIBLE);
            txt_note.setVisibility(View.VISIBLE);
        }

        String convert_24_hrs = "";
        try {
            // Reformats HH:mm:ss to 24-hour HH:mm, so "14:35:00" becomes "14:35". Without a flight
            // time, parsing "" throws ParseException and convert_24_hrs stays "".
            String _24HourTime = s_flight_time;
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("HH:mm");
            Date _24HourDt = null;
            try {
                _24HourDt = _24HourSDF.parse(_24HourTime);
                convert_24_hrs = _12HourSDF.format(_24HourDt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // When there is no flight time, this line reads "<number> @ " with nothing after the at
        // sign, because convert_24_hrs is still "".
        txt_fr.setText(s_flight_number + " @ " + convert_24_hrs);
        txt_wait.setText(s_notes);

        // Both the pickup time and the converted flight time are parsed as HH:mm. If either is
        // missing or malformed, ParseException skips straight to the catch, so the meet-and-greet
        // text is set only when both times parse.
        String pickup_time=s_pick_time;
        try{
            DateFormat inputFormatter_pickup_time = new SimpleDateFormat("HH:mm");
            Date date_pickup_time = inputFormatter_pickup_time.parse(pickup_time);
            Date date_fligh_time = inputFormatter_pickup_time.parse(convert_24_hrs);
            long diff = date_pickup_time.getTime() - date_fligh_time.getTime();
            System.out.println(diff/100);

            // With mg_time "30" the label reads "+30mins M&G (after landing)". An empty mg_time
            // leaves the label's existing text.
            if (!mg_time.equals("")){
                txt_AFTER.setText("+"+mg_time+"mins M&G (after landing)");
            }

        }
        catch (ParseException e){
            e.printStackTrace();
        }

    }
}
