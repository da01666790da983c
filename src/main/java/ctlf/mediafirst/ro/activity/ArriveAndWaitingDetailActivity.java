/*
 * Fills a detail screen for a live accepted booking from values saved in shared preferences under
 * fixed keys. All the work happens once, in onCreate: it reads the stored strings, binds the
 * views, builds the extras list from stored JSON, splits the addresses around their postcodes,
 * reformats dates and times, and computes how long remains until pickup. Later steps read fields
 * that earlier steps set. newDateEst1 and localTime must exist before the countdown, and
 * s_flight_time is cut down to its time part before the flight line parses it. Parse failures are
 * caught and printed, and the view they would have filled keeps its previous text.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.graphics.Typeface;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ArriveAndWaitingDetailActivity extends AppCompatActivity{


    ListView list_item;
    private TextView txtDeallocate, txt_AFTER, txtSourceAddress, txtDateTime, txtDestAddress, txtTime, txtEstTime,txtVia,
            txtLeadPassengerName, txtJourneyPrice, txtDistance, txtCarType, txtPassengers, txtCheckIn, txtCarryOn, txtCreditCard,
            txtStartJob, txt_wait, txtReturnMap, linBackMap, txtViasAddress, txtDestCode, txtSourceCode, txt_adult, txt_fr, txt_flight, txt_note, txt_booking;
    private RelativeLayout relViasAddress;
    /**
     * Raw strings read from shared preferences in onCreate. A missing key gives "", so later
     * checks compare against "" rather than null.
     */
    String s_source_address, s_dest_address, s_date_time, s_client_name, s_client_last_name, s_price, s_distance, s_est_time, s_pick_time,
            s_car_type, s_payment_mode, s_passenger, s_check_in, s_carryon = "", s_vias_address, s_vias_map_address, s_vias_postcode, s_flight_number, s_flight_time,
            s_notes,s_extra_info,s_incoming_status;

    LinearLayout go_back,flight_info;
    private ImageView img_flight, img_extras_plus, img_extras_nagative;
    /**
     * newDateEst1 holds the booking date as yyyy-MM-dd and localTime holds the device's current
     * time as yyyy-MM-ddHH:mm. Both are concatenation-ready for the pickup countdown. newDateEst1
     * stays null if the booking date fails to parse.
     */
    String newDateEst1, localTime, s_pickp_time = "";
    /**
     * Signed milliseconds from now until pickup; negative once the pickup time has passed.
     */
    long newTime;
    /**
     * Number of ';'-separated via addresses, or 0 when none are stored.
     */
    int via = 0;
    RelativeLayout rlt_extras;
    TextView txt_premium;
    String s_pickup_post_code, s_dest_post_code = "", mg_time = "";
    ImageView img_premium;
    /**
     * Parsed from the "MyPmg" preference; any value above zero shows the premium badge.
     */
    int pmg = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrivewait_detail);

        // Keeps the display from sleeping while this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The handle goes into a static field, and every preference read below goes through that
        // field.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
        s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
        s_date_time = AppsContants.sharedpreferences.getString("livebookingdate", "");
        s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
        s_price = AppsContants.sharedpreferences.getString("livejourneyprice", "");
        s_distance = AppsContants.sharedpreferences.getString("livedistance", "");
        s_est_time = AppsContants.sharedpreferences.getString("liveestimatedtime", "");
        s_pick_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");
        s_car_type = AppsContants.sharedpreferences.getString("cartype", "");
        s_payment_mode = AppsContants.sharedpreferences.getString("livepaymentmode", "");
        s_passenger = AppsContants.sharedpreferences.getString("livepassenger", "");
        s_check_in = AppsContants.sharedpreferences.getString("livecheckin", "");
        s_carryon = AppsContants.sharedpreferences.getString("livecarryon", "");
        s_vias_address = AppsContants.sharedpreferences.getString("liveacceptedviasaddress", "");
        s_vias_map_address = AppsContants.sharedpreferences.getString("liveacceptedviasmapaddress", "");
        s_vias_postcode = AppsContants.sharedpreferences.getString("liveacceptedviaspostcode", "");
        s_flight_number = AppsContants.sharedpreferences.getString("liveacceptedflightnumber", "");
        s_flight_time = AppsContants.sharedpreferences.getString("liveacceptedflighttime", "");
        s_notes = AppsContants.sharedpreferences.getString("liveacceptednotes", "");
        s_extra_info = AppsContants.sharedpreferences.getString("extravalue", "");
        s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");

        // Same key as s_pick_time. s_pick_time is displayed as-is, while this copy feeds the date
        // arithmetic.
        s_pickp_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");
        s_pickup_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_PICKUP_POST_CODE", "");
        s_dest_post_code = AppsContants.sharedpreferences.getString("LIVE_ACCEPTED_DEST_POST_CODE", "");
        mg_time = AppsContants.sharedpreferences.getString("mg_time", "");

        String p_mg = AppsContants.sharedpreferences.getString("MyPmg", "");
        // An empty or non-numeric value throws NumberFormatException, which is caught here, so pmg
        // stays 0 and the premium badge is hidden.
        try{
            pmg = Integer.parseInt(p_mg);
        }
        catch (NumberFormatException e){e.printStackTrace();}


        if (!s_vias_address.equals("")) {
            // String.split drops trailing empty strings, so "A;B;C" counts 3 while "A;;" counts
            // only 1.
            String[] vias = s_vias_address.split(";");
            via = vias.length;
        }

        go_back = findViewById(R.id.go_back);
        txtDeallocate = findViewById(R.id.txtDeallocate);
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
        txtVia = findViewById(R.id.txtVia);
        // For example, three vias label the row "To / VIA (3)".
        txtVia.setText("To / VIA (" + via + ")");
        txt_adult = (TextView) findViewById(R.id.txt_adult);
        txtSourceCode = findViewById(R.id.txtSourceCode);
        txtDestCode = findViewById(R.id.txtDestCode);
        img_flight = (ImageView) findViewById(R.id.img_flight);
        flight_info = findViewById(R.id.flight_info);
        txt_flight = (TextView) findViewById(R.id.txt_flight);
        txt_fr = (TextView) findViewById(R.id.txt_fr);
        txt_AFTER = (TextView) findViewById(R.id.txt_AFTER);
        txt_note = (TextView) findViewById(R.id.txt_note);
        txt_booking = (TextView) findViewById(R.id.txt_booking);
        txt_fr = (TextView) findViewById(R.id.txt_fr);
        txt_wait = (TextView) findViewById(R.id.txt_wait);
        list_item = (ListView) findViewById(com.hbb20.R.id.list_item);
        rlt_extras = findViewById(R.id.rlt_extras);
        img_extras_nagative = (ImageView) findViewById(R.id.img_extras_nagative);
        img_extras_plus = (ImageView) findViewById(R.id.img_extras_plus);
        img_premium = (ImageView) findViewById(R.id.img_premium);
        txt_premium = (TextView) findViewById(R.id.txt_premium);


        /*show extras*/
        try {
            // The TypeToken keeps LiveExtrasData as the element type at runtime, so Gson builds
            // LiveExtrasData objects from the JSON stored under "extra_list_data".
            ArrayList<LiveExtrasData> carsList = new ArrayList<>();
            Gson gson = new Gson();
            Type stringStringMap = new TypeToken<List<LiveExtrasData>>() {}.getType();
            carsList = gson.fromJson(Utility.getSharedPreferences(this, "extra_list_data"), stringStringMap);

            System.out.println("carsList**** " + carsList + " list");

            ListView listView = (ListView) findViewById(2131362219);
            ExtraskArrayAdapter adapter = new ExtraskArrayAdapter(this, carsList);
            listView.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(listView);
        } catch (NullPointerException e) {
            e.printStackTrace();
            System.out.println("carsList**** " + e.getMessage() + " error");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("carsList**** " + e.getMessage() + " error");
        }

        // The plus and minus icons swap with each other, so after a click only one of them is
        // visible and the extras panel matches it.
        img_extras_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlt_extras.setVisibility(View.VISIBLE);
                img_extras_nagative.setVisibility(View.VISIBLE);
                img_extras_plus.setVisibility(View.GONE);
            }
        });
        img_extras_nagative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlt_extras.setVisibility(View.GONE);
                img_extras_nagative.setVisibility(View.GONE);
                img_extras_plus.setVisibility(View.VISIBLE);

            }
        });


        /**on click via's detail**/
        txtVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
            }
        });


        //mobile custom font
        Typeface font_mobile = Typeface.createFromAsset(
                getAssets(), "Rubik-Bold.ttf");
        // The client's mobile number, drawn in the bold asset font.
        TextView txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtMobile.setText(AppsContants.sharedpreferences.getString("liveacceptedclientmobile", ""));
        txtMobile.setTypeface(font_mobile);


        linBackMap = findViewById(R.id.linBackMap);
        relViasAddress = findViewById(R.id.relViasAddress);

        /**on click back button**/
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**on click via's detail**/
        txtVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
            }
        });


        /**on click back button**/
        linBackMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both the address and its postcode must be non-empty. Otherwise the whole address goes in
        // the address view and the code view keeps its layout text.
        if (!s_source_address.equals("") && !s_pickup_post_code.equals("")) {
            // The postcode is used as a regular expression: the text before it is the address and
            // the text after it goes next to the code. For example, "High Street X1 1X Town" gives
            // "High Street " and " Town".
            String[] separated = s_source_address.split(s_pickup_post_code, -1);
            txtSourceAddress.setText(separated[0]);
            // The -1 limit keeps a trailing empty piece. "High Street X1 1X" gives "High Street "
            // and "", so the code view shows "X1 1X " with a trailing space. If the postcode does
            // not occur, only one piece comes back and the code view shows the bare postcode.
            txtSourceCode.setText(s_pickup_post_code + (separated.length > 1 ? " " + separated[1] : ""));
        } else {
            txtSourceAddress.setText(s_source_address);
        }

        if (!s_dest_address.equals("") && !s_dest_post_code.equals("")) {
            // Same rule as the pickup address, using the destination postcode as the pattern.
            String[] separated2 = s_dest_address.split(s_dest_post_code, -1);
            txtDestAddress.setText(separated2[0]);
            txtDestCode.setText(s_dest_post_code + (separated2.length > 1 ? " " + separated2[1] : ""));
        } else {
            txtDestAddress.setText(s_dest_address);
        }

        // The booking date has the form yyyy-MM-dd'T'…; only the part before 'T' is parsed and
        // then shown as day and full month name.
        try {
            String[] separatedDateTime = {};
            if (!s_date_time.equals("")) {
                separatedDateTime = s_date_time.split("T");
            } else {
                txtDateTime.setText(s_date_time);
            }

            DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat destDf = new SimpleDateFormat("dd MMMM");
            // An empty date leaves separatedDateTime with no elements, so index 0 throws
            // ArrayIndexOutOfBoundsException. It is caught here, and the view keeps the empty
            // text.
            Date date = srcDf.parse(separatedDateTime[0]);
            String newDateStr = destDf.format(date);
            txtDateTime.setText(newDateStr);

            txtDateTime.setTypeface(font_mobile);
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }


        // A second pass over the same date part yields a normalized yyyy-MM-dd string for the
        // countdown. On failure newDateEst1 stays null.
        String[] separatedDateTimeEst = {};
        if (!s_date_time.equals("")) {
            separatedDateTimeEst = s_date_time.split("T");
        } else {
            txtDateTime.setText(s_date_time);
        }

        try {
            DateFormat srcDf2 = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat destDf2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = srcDf2.parse(separatedDateTimeEst[0]);
            newDateEst1 = destDf2.format(date);
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }


        try {
            DateFormat parseFormat = new SimpleDateFormat("HH:mm");
            DateFormat dateFormat = new SimpleDateFormat("h");
            DateFormat minuteFormat = new SimpleDateFormat("mm");

            Date date = parseFormat.parse(s_est_time);

            String hour = dateFormat.format(date);
            String minute = minuteFormat.format(date);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        try {

            // Current instant, written out as the device's wall-clock time so it can be compared
            // with the pickup string.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date todayGMTTime = c.getTime();

            // There is no separator between date and time, matching the later concatenation of
            // newDateEst1 and the pickup time.
            final DateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            format.setTimeZone(TimeZone.getDefault());

            localTime = format.format(todayGMTTime);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Pickup and current time are parsed with the same default-zone format, so the pickup
        // wall-clock time is compared with the device's wall-clock time.
        try {
            // For example, a date part followed by "14:30" gives "yyyy-MM-dd14:30". If newDateEst1
            // is null the string starts with "null", parsing throws, and txtEstTime stays
            // unchanged.
            String dateS = newDateEst1 + s_pickp_time;

            String dateStart = localTime;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");

            Date d1 = null;
            Date d2 = null;

            d1 = format.parse(dateS);
            d2 = format.parse(dateStart);

            //in milliseconds
            long diff = d1.getTime() - d2.getTime();
            // Keeps the sign, unlike the text built below.
            newTime = diff;

            // For 9,000,000 ms, 9,000,000 / 60,000 = 150 and 150 % 60 = 30, while 9,000,000 /
            // 3,600,000 = 2, which gives "in  2h 30min".
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000);

            String estTime = "in  " + diffHours + "h " + diffMinutes + "min";

            // For -9,000,000 ms the parts are -2 and -30, and stripping every '-' also yields "in
            // 2h 30min". The text is therefore the same whether pickup is ahead or already past,
            // and only newTime tells them apart.
            estTime = estTime.replaceAll("-", "");

            txtEstTime.setText(estTime);

            txtEstTime.setTypeface(font_mobile);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        try {
            txtLeadPassengerName.setText(s_client_name + " " + s_client_last_name);
            txtLeadPassengerName.setTypeface(font_mobile);

            // The currency sign comes from a static field on MainActivity.
            txtJourneyPrice.setText(MainActivity.currencySign + " " + s_price);
            txtJourneyPrice.setTypeface(font_mobile);

            String distance_new = String.valueOf(s_distance);
            // split takes a regex, so the dot is escaped. The distance is cut at the decimal point
            // rather than rounded, so "12.7" becomes "12 miles".
            String[] distance_split = distance_new.split("\\.");
            String dist_new = distance_split[0];
            dist_new = dist_new + " miles";

            txtDistance.setText(dist_new);
            txtCarType.setText(s_car_type);
            txtPassengers.setText(s_passenger);
            txtCheckIn.setText(s_check_in);
            txtCarryOn.setText(s_carryon);
            txtCreditCard.setText(s_payment_mode);
            txtCreditCard.setTypeface(font_mobile);

            txtTime.setText(s_pick_time);
            txtTime.setTypeface(font_mobile);

            // The value shown after "Booking ID" is read from the liveacceptedincomingstatus key.
            txt_booking.setText("Booking ID: "+s_incoming_status);

            if(!s_extra_info.equalsIgnoreCase("")){
                txt_adult.setVisibility(View.GONE);
                txt_adult.setText(s_extra_info);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        /*premium */
        if(pmg > 0){
            img_premium.setVisibility(View.VISIBLE);
            txt_premium.setVisibility(View.VISIBLE);
        }else{
            img_premium.setVisibility(View.GONE);
            txt_premium.setVisibility(View.GONE);
        }
        try {
            // A value such as "…T14:30:00+01:00" is reduced first to "14:30:00+01:00" and then to
            // "14:30:00". Without a 'T', index 1 throws, which is caught here, so the flight views
            // keep their layout visibility and s_flight_time stays unchanged.
            if (!s_flight_time.equals("")) {
                String[] SplitFlightTime = s_flight_time.split("T");
                s_flight_time = SplitFlightTime[1];
                String[] SplitFlightTime2 = s_flight_time.split("\\+");
                s_flight_time = SplitFlightTime2[0];

                flight_info.setVisibility(View.VISIBLE);
                img_flight.setVisibility(View.VISIBLE);
                txt_flight.setVisibility(View.VISIBLE);
                txt_fr.setVisibility(View.VISIBLE);
                txt_AFTER.setVisibility(View.VISIBLE);
                txt_note.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String flightTimeSendPickup = "";

        try {
            // "14:30:00" is parsed as HH:mm:ss and rewritten as "14:30", giving a flight line such
            // as "<number> @ 14:30". An empty flight time throws ParseException, so
            // flightTimeSendPickup stays "" and neither the flight line nor the notes are set.
            String dateStr = s_flight_time;
            try {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
                Date date = df.parse(dateStr);
                flightTimeSendPickup = df1.format(date);


                txt_fr.setText(s_flight_number+" @ " + flightTimeSendPickup);
                txt_wait.setText(s_notes);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        String s_pp_time = s_pickp_time;

        // Both times must parse before the meet-and-greet line is reached. With no flight time,
        // parsing "" throws first and txt_AFTER keeps its layout text.
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date d1 = null;
            Date d2 = null;

            d1 = format.parse(s_pp_time);
            d2 = format.parse(flightTimeSendPickup);

            long diff = d1.getTime() - d2.getTime();

            long diffMinutes = diff / (100);
            System.out.println(diffMinutes);

            if(!mg_time.equals("")){
                // For example, an mg_time of "15" shows "+15mins M&G (after landing)".
                txt_AFTER.setText("+"+mg_time+"mins M&G (after landing)");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
