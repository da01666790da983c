/*
 * Shows the details of one booking passed in the launching Intent and lets the driver assign it or
 * leave. onCreate reads the booking and its flags, then picks one of three layouts based on
 * whether the booking has a linked key and whether its pickup falls after the linked pickUpTime.
 * It then binds the views and calls setData. setData fills both the linked (*link) fields and this
 * booking's fields, masks postcodes to their first part unless the base URL matches the live US
 * one, and shows the time left until pickup. It also starts a secondary-progress countdown that
 * closes the screen when it runs out; the cancel button, onStop and onDestroy remove the posted
 * callbacks.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.GetBookingDataPojo;
import ctlf.mediafirst.ro.other.Utility;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clicks reach this listener only from the back button; the assign and cancel buttons get their
 * own listeners in setData.
 */
public class GetBookingDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.lead_passngr_name_text)
    TextView lead_passngr_name_text;
    @BindView(R.id.lead_passngr_name_textlink)
    TextView lead_passngr_name_textlink;
    @BindView(R.id.journey_price_amount_text)
    TextView journey_price_amount_text;
    @BindView(R.id.journey_price_amount_textlink)
    TextView journey_price_amount_textlink;
    @BindView(R.id.pickup1)
    TextView pickup1;
    @BindView(R.id.pickup1link)
    TextView pickup1link;
    @BindView(R.id.destination_)
    TextView destination_;
    /**
     * newDateEst holds the pickup date re-formatted as yyyy-MM-dd, ready to have the pickup clock
     * time appended.
     */
    private String newDateEst, newDateEst1;
    /**
     * Signed milliseconds from now until pickup; it is negative once the pickup time has passed.
     */
    private long newTime;
    /**
     * Current device time as yyyy-MM-ddHH:mm, so it parses back at the same minute precision as
     * the pickup.
     */
    private String localTime;
    @BindView(R.id.check_in_txt)
    TextView check_in_txt;
    @BindView(R.id.carry_on_text_)
    TextView carry_on_text_;
    @BindView(R.id.passenger_txt)
    TextView passenger_txt;
    @BindView(R.id.check_in_txtlink)
    TextView check_in_txtlink;
    @BindView(R.id.carry_on_text_link)
    TextView carry_on_text_link;
    @BindView(R.id.passenger_txtlink)
    TextView passenger_txtlink;
    @BindView(R.id.date_text)
    TextView date_text;
    @BindView(R.id.destination_link)
    TextView destination_link;
    @BindView(R.id.date_textlink)
    TextView date_textlink;
    @BindView(R.id.assign_bkng_text)
    TextView assign_bkng_text;
    @BindView(R.id.remain_time_text)
    TextView remain_time_text;
    @BindView(R.id.cancel_bkng_text)
    TextView cancel_bkng_text;
    @BindView(R.id.go_back)
    LinearLayout go_back;
    @BindView(R.id.cat_type_tx)
    TextView cat_type_tx;
    @BindView(R.id.cat_type_txlink)
    TextView cat_type_txlink;
    @BindView(R.id.pink_linear_layout)
    LinearLayout pink_linear_layout;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.source_postal_code)
    TextView source_postal_code;
    @BindView(R.id.source_post_code_linked)
    TextView source_post_code_linked;
    @BindView(R.id.destination_postal_code)
    TextView destination_postal_code;
    @BindView(R.id.destination_post_code_linked)
    TextView destination_post_code_linked;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.my_car_img)
    ImageView my_car_img;
    @BindView(R.id.distancelink)
    TextView distancelink;

    @BindView(R.id.stacked)
    StackedHorizontalProgressBar stackedHorizontalProgressBar;
    /**
     * Booking from the "getbooking" extra; onCreate dereferences it straight away, so the extra
     * must be present.
     */
    GetBookingDataPojo unassigned_booking;
    int max = 100;
    /**
     * Key sent to BookingConfirmationActivity: the booking's own key, or its linked key when
     * islinked is "linked".
     */
    String bookingkey = "";
    String bravchname = "";
    String defult_url = "";
    /**
     * Seeded from the Intent, then recomputed in onCreate for bookings with a linked key when the
     * times parse; only isafetr decides which linked layout is used.
     */
    boolean isbeFore,isafetr;
    private String islinked = "";
    /**
     * Only re-posts itself, so once setData posts it, it ticks every 30 seconds until onDestroy
     * removes it.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // re-post itself every 30 seconds
            handler.postDelayed(this, 30000);
        }
    };
    /**
     * Both handlers are created in setData. onStop and the cancel button use
     * handlerSecondaryProgress, which relies on setData having run from onCreate.
     */
    Handler handlerSecondaryProgress;
    Handler handlerPrimaryProgress;
    Runnable runnableSecondary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with a ClassCastException if the extra holds a different Serializable
        // type.
        unassigned_booking = (GetBookingDataPojo) getIntent().getSerializableExtra("getbooking");
        islinked = getIntent().getStringExtra("islinked");

        // These Intent values are only defaults; for a booking with a linked key they are
        // overwritten below when its times parse.
        isafetr = getIntent().getBooleanExtra("isafetr", false);
        isbeFore = getIntent().getBooleanExtra("isbeFore", false);
        bookingkey = unassigned_booking.getKey();
        System.out.println("BOOKING DTE****** " + unassigned_booking.getBooking_date());
        System.out.println("BOOKING DTE****** " + islinked);
        System.out.println("BOOKING DTE****** " + isafetr);
        System.out.println("BOOKING DTE****** " + isbeFore);
        System.out.println("BOOKING DTE****** " + bookingkey);
        //if unassigned booking is linked show another view
        if (unassigned_booking.getLinked_key() != null && !unassigned_booking.getLinked_key().trim().equals("")) {

            // decide whether the pickup comes before or after the linked booking's pickup time
            try {
                // The pickup clock time is the part after 'T' with any '+offset' removed. A value
                // without 'T' throws here, and the outer catch leaves the Intent flags as they
                // were.
                String gpPickupTime = unassigned_booking.getPick_up_date_time();
                String datearr1[] = gpPickupTime.split("T");
                String pickuptime = datearr1[1];
                String datearr12[] = pickuptime.split("\\+");
                String pickuptime21 = datearr12[0];

                //Convert date in format
                String time1 = unassigned_booking.getEstimated_time();
                String time21 = unassigned_booking.getPickUpTime();
                try {
                    // Each time is split on ':' and rebuilt as H:m before parsing with HH:mm, so
                    // seconds are dropped; a pickup of 14:05:00 becomes "14:5", which parses as
                    // 14:05.
                    String pickuptm[] = pickuptime21.split(":");
                    String time1tm[] = time1.split(":");
                    String time21tm[] = time21.split(":");

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    int pickup = Integer.parseInt(pickuptm[0]), pickup1 = Integer.parseInt(pickuptm[1]);
                    int time11 = Integer.parseInt(time1tm[0]), time12 = Integer.parseInt(time1tm[1]);
                    int time21he = Integer.parseInt(time21tm[0]), time22hr1 = Integer.parseInt(time21tm[1]);
                    java.util.Date date1 = simpleDateFormat.parse(pickup + ":" + pickup1);
                    java.util.Date date2 = simpleDateFormat.parse(time11 + ":" + time12);
                    java.util.Date date3 = simpleDateFormat.parse(time21he + ":" + time22hr1);

                    // Both flags come from comparing the pickup time with pickUpTime. Equal times
                    // leave both false, which selects the "belove" layout.
                    isafetr = date1.after(date3);
                    isbeFore = date1.before(date3);
                } catch (Exception e) {
                    System.out.println("Error_message****** " + e.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Error_message****** " + e.getMessage() + " Last");
            }
            // True picks the "above" linked layout and false the "belove" one; bookings with no
            // linked key get the plain layout.
            if(!isafetr){
                setContentView(R.layout.custom_unassigned_booking_layout_linked_belove);
            }
            else {
                setContentView(R.layout.custom_unassigned_booking_layout_linked_above);
            }
        } else {
            setContentView(R.layout.custom_unassigned_booking_layout);
        }
        // Binding must follow setContentView because the ids are looked up in whichever layout was
        // just set.
        ButterKnife.bind(this);

        go_back.setOnClickListener(this);
        // setData writes to the bound views and creates the countdown handlers, so it has to come
        // after bind.
        setData();
    }

    @Override
    public void onClick(View v) {
        // Only go_back is registered with this listener; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Fills the *link views from the linked-side getters and the plain views from this booking's
     * underscore getters, then wires the buttons and starts the countdown. Most steps sit in their
     * own try, so one bad field leaves the rest of the screen filled.
     */
    void setData() {
        //shared prefs
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The branch defaults to "UK" when unset; it selects the base URL below, which in turn
        // decides whether the linked postcodes are masked. The static
        // AppsContants.sharedpreferences is reassigned here.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        bookingkey = unassigned_booking.getKey();
        // With "linked", the linked key replaces the booking key for assignment, the unassigned
        // block is hidden and the assigned notice is shown.
        if (islinked.equals("linked")) {
            bookingkey = unassigned_booking.getLinked_key();
            try {
                // Each lookup has its own try because not every layout holds these ids.
                // findViewById then returns null and setVisibility throws, which is caught.
                View lay = findViewById(R.id.layforunsigned);
                lay.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                View lay = findViewById(R.id.bookinassignedTv);
                lay.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                View lay = findViewById(R.id.bookinassignedTv);
                lay.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without "linked", the unassigned block is shown only when a linked key exists, which
            // is when onCreate chose one of the linked layouts.
            if (unassigned_booking.getLinked_key() != null && !unassigned_booking.getLinked_key().trim().equals("")) {
                try {
                    View lay = findViewById(R.id.layforunsigned);
                    lay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //Address
        String from[] = unassigned_booking.getPickUpPostCode().split(" ");
        // Postcodes are split on spaces so the first part can be shown on its own.
        String to[] = unassigned_booking.getDestinationPostCode().split(" ");
        // A branch name containing "UK" takes the UK base URL and any other the US one. Each comes
        // from Utility for dev or live mode, with a built-in value used when that constant is
        // empty.
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                defult_url = Utility.DEV_UK_URL;
                if (defult_url.equalsIgnoreCase("")) {
                    defult_url = "https://dev.taxi.example/";
                }
            } else {
                defult_url = Utility.LIVE_UK_URL;
                if (defult_url.equalsIgnoreCase("")) {
                    defult_url = "https://www.taxi.example/";
                }
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                defult_url = Utility.DEV_US_URL;
                if (defult_url.equalsIgnoreCase("")) {
                    defult_url = "https://dev-us.taxi.example/";
                }
            } else {
                defult_url = Utility.LIVE_US_URL;
                if (defult_url.equalsIgnoreCase("")) {
                    defult_url = "https://us.taxi.example/";
                }
            }
        }
        // The full two-part postcode is shown only when the chosen URL contains the live US URL;
        // otherwise the second part is masked, so "P1 Q2" shows as "P1 ***". A postcode with no
        // space throws on index 1, is caught, and the view stays unset.
        if (defult_url.contains(Utility.LIVE_US_URL)) {
            try {
                pickup1link.setText(from[0] + " " + from[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                destination_link.setText(to[0] + " " + to[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                pickup1link.setText(from[0] + " ***");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                destination_link.setText(to[0] + " ***");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Payment is shown to two decimals after the currency sign, so "12.5" becomes "12.50".
            // Text that is not a number reaches the catch and is shown as it is.
            journey_price_amount_textlink.setText(MainActivity.currencySign + " " + String.format("%.2f", Float.parseFloat(unassigned_booking.getPayment())));
        }catch (NumberFormatException e){
            journey_price_amount_textlink.setText(MainActivity.currencySign + " " + unassigned_booking.getPayment());
            e.printStackTrace();
        }
        // The linked side reads the camelCase getters and passenger_namelinked; this booking's
        // views below read the underscore getters.
        lead_passngr_name_textlink.setText(unassigned_booking.passenger_namelinked);
        cat_type_txlink.setText(unassigned_booking.getCar_name());
        passenger_txtlink.setText(unassigned_booking.getPassengersNumber());
        check_in_txtlink.setText(unassigned_booking.getCheckinLuggage());
        carry_on_text_link.setText(unassigned_booking.getHandLuggage());
        // The linked distance is shown with " miles" appended to the stored value.
        distancelink.setText(unassigned_booking.getDistance()+" miles");
        //passanger name
        lead_passngr_name_text.setText(unassigned_booking.getClient_first_name());
        //Date Time
        // Format Date to Desired format
        try {
            // The linked date takes the part before 'T', parses it as yyyy-MM-dd, and shows it as
            // a two-digit day and full month name in UK English, followed by the linked
            // pickUpTime.
            String spDate1 = unassigned_booking.getPickUpDate();
            String date1[] = spDate1.split("T");
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            Date d = sf.parse(date1[0]);
            SimpleDateFormat f = new SimpleDateFormat("dd MMMM", Locale.UK);
            String formmatedDate = f.format(d);
            date_textlink.setText(formmatedDate + " - " + unassigned_booking.getPickUpTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
            System.out.println("Error_message****** " + ex.getMessage() + " Last4");
            System.out.println("check_date**** " + ex.getMessage() + " error11 ");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error_message****** " + ex.getMessage() + " Last5");
            System.out.println("check_date**** " + ex.getMessage() + " error22 ");
        }
        //Date Time of this booking
        try {
            // This booking's date comes from pick_up_date_time. Its time is the first two ':'
            // fields after 'T', so seconds and any offset are left off.
            String spDate2 = unassigned_booking.getPick_up_date_time();
            String date2[] = spDate2.split("T");
            String time2[] = date2[1].split(":");
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            Date d = sf.parse(date2[0]);
            SimpleDateFormat f = new SimpleDateFormat("dd MMMM", Locale.UK);
            date_text.setText(f.format(d) + " - " + time2[0] + ":" + time2[1]);
        } catch (ParseException ex) {
            ex.printStackTrace();
            System.out.println("Error_message****** " + ex.getMessage() + " Last4");
            System.out.println("check_date**** " + ex.getMessage() + " error11 ");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error_message****** " + ex.getMessage() + " Last5");
            System.out.println("check_date**** " + ex.getMessage() + " error22 ");
        }

        try {
            // A null post code leaves the array empty; each indexed setText below catches the
            // resulting error on its own.
            String[]  from1 = new String[0];
            try {
                from1 = unassigned_booking.getPick_up_post_code().split(" ");
            }catch (Exception e) {
                e.printStackTrace();
            }
            String []  to1 = new String[0];
            try {
                to1 = unassigned_booking.getDestination_post_code().split(" ");
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Status "1" shows postcodes, masked unless the UK base URL for the current mode
            // contains the live US URL. Any other status shows the full addresses.
            if (unassigned_booking.getStatus_().equals("1")) {
                String ukUrl;
                if (Utility.DEV_MODE_STATUS) {
                    ukUrl = Utility.DEV_UK_URL;
                } else {
                    ukUrl = Utility.LIVE_UK_URL;
                }
                if (ukUrl.contains(Utility.LIVE_US_URL)) {
                    try {
                        pickup1.setText(from1[0] + " " + from1[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        destination_.setText(to1[0] + " " + to1[1]);
                    } catch (Exception e) {
                        // ignored
                    }
                } else {
                    try {
                        pickup1.setText(from1[0] + " ***");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        destination_.setText(to1[0] + " ***");
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }else {
                pickup1.setText(unassigned_booking.getPick_up_address());
                destination_.setText(unassigned_booking.getDestination_address());
            }

            // driver price, else override price, else quote price
            String Estamates = "";
            // The price falls back from driver to override to quote, so a blank driver price with
            // override "40" shows "40.00". When all three are blank, Driver stays empty,
            // parseFloat throws, and the price view is not set.
            if (!Utility.isStringNullOrBlank(unassigned_booking.getQuote_price())) {
                Estamates = unassigned_booking.getQuote_price();
            }
            String Override = "";
            if (!Utility.isStringNullOrBlank(unassigned_booking.getOverride_price())) {
                Override = unassigned_booking.getOverride_price();
            } else {
                Override = Estamates;
            }
            String Driver = "";
            if (!Utility.isStringNullOrBlank(unassigned_booking.getDriver_price())) {
                Driver = unassigned_booking.getDriver_price();
            } else {
                Driver = Override;
            }
            journey_price_amount_text.setText(MainActivity.currencySign + " " + String.format("%.2f", Float.parseFloat(Driver)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last6");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last7");
        }


        String Estamates = "";
        if (!Utility.isStringNullOrBlank(unassigned_booking.getQuote_price())) {
            Estamates = unassigned_booking.getQuote_price();
        }
        // ukUrl repeats the choice made inside the try above, where that variable was scoped. Here
        // it also governs the linked postcode block.
        String ukUrl;
        if (Utility.DEV_MODE_STATUS) {
            ukUrl = Utility.DEV_UK_URL;
        } else {
            ukUrl = Utility.LIVE_UK_URL;
        }
        // These postcode lines are outside any try, so both underscore post codes must be non-null
        // here. In the US case each must also contain a space.
        if (ukUrl.contains(Utility.LIVE_US_URL)) {
            String from12[] = unassigned_booking.getPick_up_post_code().split(" ");
            source_postal_code.setText(from12[0] + " " + from12[1]);
            String to12[] = unassigned_booking.getDestination_post_code().split(" ");
            destination_postal_code.setText(to12[0] + " " + to12[1]);
        } else {
            String from12[] = unassigned_booking.getPick_up_post_code().split(" ");
            source_postal_code.setText(from12[0] + " ***");
            String to12[] = unassigned_booking.getDestination_post_code().split(" ");
            destination_postal_code.setText(to12[0] + " ***");
        }
        //Linked
        if (!Utility.isStringNullOrBlank(unassigned_booking.getPickUpPostCode()) && unassigned_booking.getPickUpPostCode() != null && unassigned_booking.getPickUpPostCode() != "") {
            // Reached when the linked pickup post code has text; the linked postcodes follow the
            // same masking rule as this booking's.
            System.out.println("ifffff******* " + unassigned_booking.getLinked_key() + " iff ");

                if(ukUrl.contains(Utility.LIVE_US_URL)) {
                    String from12[] = unassigned_booking.getPickUpPostCode().split(" ");
                    source_post_code_linked.setText(from12[0] + " " + from12[1]);
                    String to12[] = unassigned_booking.getDestinationPostCode().split(" ");
                    destination_post_code_linked.setText(to12[0] + " " + to12[1]);
                }else{
                    String from12[] = unassigned_booking.getPickUpPostCode().split(" ");
                    source_post_code_linked.setText(from12[0] + " ***");
                    String to12[] = unassigned_booking.getDestinationPostCode().split(" ");
                    destination_post_code_linked.setText(to12[0] + " ***");
                }

        } else {
            System.out.println("ifffff******* " + unassigned_booking.getLinked_key() + "  else ");
            // Without a linked pickup post code, the whole pink linked panel is hidden.
            pink_linear_layout.setVisibility(View.GONE);
        }
        distance.setText(unassigned_booking.getDistance_unit());
        cat_type_tx.setText(unassigned_booking.getCar_name());
        // Appending "" turns each value into a String, so setText shows it as text whatever type
        // the getter returns.
        passenger_txt.setText(unassigned_booking.getPassengers_number() + "");
        check_in_txt.setText(unassigned_booking.getCheckin_luggage() + "");
        carry_on_text_.setText(unassigned_booking.getHand_luggage() + "");

        //remaining time until pickup
        if (Utility.isStringNullOrBlank(unassigned_booking.getPick_up_date_time())) {
            // The pickup date and HH:mm are joined as yyyy-MM-ddHH:mm and compared with the
            // current time in the same pattern. Any failure in this branch is caught by the outer
            // try.
            try {
                String pickuptime1 = unassigned_booking.getPick_up_date_time();
                String datearr1[] = pickuptime1.split("T");
                // The '+offset' is dropped, so the pickup clock time is read in the device's zone,
                // the same as the current time.
                String pickuptime2 = datearr1[1];
                String datearr2[] = pickuptime2.split("\\+");
                String pickuptime21 = datearr2[0];

                //Convert date in format
                String mytimearr[] = pickuptime21.split(":");

                String getDate = unassigned_booking.getPick_up_date_time();
                String dated1[] = new String[0];
                if (!getDate.equals("")) {
                    dated1 = getDate.split("T");
                } else {
                    remain_time_text.setVisibility(View.VISIBLE);
                    remain_time_text.setText(unassigned_booking.getPick_up_date_time());
                }
                // Parsing and formatting with the same pattern normalises the date part before the
                // time is appended.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                String dated11 = dated1[0];
                try {
                    Date date1 = sdf1.parse(dated11);
                    newDateEst = sdf2.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    System.out.println("DATE EXCEPTIN newDateEst****** " + e.getMessage());
                }
                //current time zone
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();

                //current date
                Date date = cal.getTime();

                // The current time is formatted to the minute, so both sides of the subtraction
                // share minute precision.
                DateFormat currentTime = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                currentTime.setTimeZone(tz);
                localTime = currentTime.format(date);

                //for our data
                String dateocurrence = newDateEst + mytimearr[0] + ":" + mytimearr[1];
                String currenttime = localTime;
                //difference between date
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                    Date startDate = format.parse(dateocurrence);
                    Date endDate = format.parse(currenttime);

                    // Hours are whole hours of the difference and minutes the remainder: 9,000,000
                    // ms gives 9,000 s, which is 2 h, and 150 min % 60 gives 30, so the text is
                    // "in 2h 30mins". For a past pickup the minus signs are stripped, so
                    // -9,000,000 ms shows the same text.
                    long different = startDate.getTime() - endDate.getTime();
                    newTime = different;
                    long elapsedDays = different / (1000);
                    long elapsedDays2 = elapsedDays / 3600;

                    long elapsedDays1 = different / (60 * 1000) % 60;

                    String differenceDays = ("in "+elapsedDays2+"h "+elapsedDays1+"mins").replaceAll("-", "");
                    remain_time_text.setText(differenceDays.replaceAll("-", ""));
                    remain_time_text.setVisibility(View.VISIBLE);

                } catch (ParseException e) {
                    e.printStackTrace();
                    System.out.println("DATE EXCEPTIN remain_time_text****** " + e.getMessage());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("Error_message****** " + ex.getMessage() + " Last8");
            }
        } else {
            // Repeats the computation above, but here only the final parse and subtraction sit
            // inside a try.
            String pickuptime1 = unassigned_booking.getPick_up_date_time();
            String datearr1[] = pickuptime1.split("T");
            String pickuptime2 = datearr1[1];
            String datearr2[] = pickuptime2.split("\\+");
            String pickuptime21 = datearr2[0];

            //Convert date in format
            String mytimearr[] = pickuptime21.split(":");

            String getDate = unassigned_booking.getPick_up_date_time();
            String dated1[] = new String[0];
            if (!getDate.equals("")) {
                dated1 = getDate.split("T");
            } else {
                remain_time_text.setVisibility(View.VISIBLE);
                remain_time_text.setText(unassigned_booking.getPick_up_date_time());
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String dated11 = dated1[0];
            try {
                Date date1 = sdf1.parse(dated11);
                newDateEst = sdf1.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //current time zone
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();

            //current date
            Date date = cal.getTime();

            DateFormat currentTime = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            currentTime.setTimeZone(tz);
            localTime = currentTime.format(date);

            //for our data
            String dateocurrence = newDateEst + mytimearr[0] + ":" + mytimearr[1];
            String currenttime = localTime;
            //difference between date
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                Date startDate = format.parse(dateocurrence);
                Date endDate = format.parse(currenttime);

                long different = startDate.getTime() - endDate.getTime();
                newTime = different;
                long elapsedDays = different / (1000);
                long elapsedDays2 = elapsedDays / 3600;

                long elapsedDays1 = different / (60 * 1000) % 60;

                remain_time_text.setVisibility(View.VISIBLE);
                remain_time_text.setText(("in "+elapsedDays2+"h "+elapsedDays1+"mins").replaceAll("-", ""));

            } catch (ParseException e) {
                e.printStackTrace();
                System.out.println("DATE EXCEPTIN remain_time_text****** " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Assigning passes bookingkey (the linked key when islinked is "linked") to
        // BookingConfirmationActivity and closes this screen.
        assign_bkng_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetBookingDetailsActivity.this, BookingConfirmationActivity.class);
                intent.putExtra("bookingkey", bookingkey);
                startActivity(intent);
                finish();
                handler.removeCallbacks(runnableSecondary);
            }
        });

        cancel_bkng_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sets the bar's maximum to zero and removes the countdown from both
                // handlers before finishing, so no tick runs after the screen closes.
                stackedHorizontalProgressBar.setMax(0);

                //stop secondary progress
                handler.removeCallbacks(runnableSecondary);
                handlerSecondaryProgress.removeCallbacks(runnableSecondary);

               finish();
            }

        });


        //progress handler
        max = 100;
        // A maximum of 100 matches the value countSecondary is reset to when a countdown ends.
        stackedHorizontalProgressBar.setMax(100);
        try {
            // Each tick shows countSecondary as the secondary progress, schedules the next tick in
            // 300 ms, then decrements. Starting from 100, 101 ticks run, about 30 seconds, before
            // the count reaches -1.
            runnableSecondary = new Runnable() {
                @Override
                public void run() {
                    if (unassigned_booking.countSecondary >= 0) {
                        try {
                            stackedHorizontalProgressBar.setSecondaryProgress(unassigned_booking.countSecondary);
                            handlerSecondaryProgress.postDelayed(runnableSecondary, 300);
                            unassigned_booking.countSecondary--;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //remove callback
                        handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                        // When the count drops below zero, it is reset to 100 so a later countdown
                        // on the same booking object starts full. The screen then finishes, so a
                        // booking left untouched closes by itself.
                        unassigned_booking.countSecondary = 100;
                        handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                        finish();
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The handlers are created after runnableSecondary, which reads handlerSecondaryProgress
        // only when it runs; the first tick is posted immediately.
        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();
        handlerSecondaryProgress.post(runnableSecondary);
        // The 30-second runnable starts alongside the countdown and keeps running until onDestroy.
        handler.postDelayed(runnable, 30000);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen halts the countdown. setData is the only place that posts it, so it
        // does not restart when the screen returns.
        handlerSecondaryProgress.removeCallbacks(runnableSecondary);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the 30-second tick so it stops re-posting once the activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
