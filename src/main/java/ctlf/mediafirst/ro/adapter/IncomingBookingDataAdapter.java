/*
 * Binds each booking in a list to a card row showing pickup and destination, pickup time, the
 * booking date and a countdown to pickup, and makes the row open a screen chosen by booking status
 * and time left. getView fills the row and points the shared view fields (textDate, textEstTime,
 * card) at it, then setBG and calculateTimeHrsMin write into whichever row those fields last
 * pointed to. A booking with status "20" gets masked postcodes; its click stores the booking under
 * "available..." preference keys, recomputes the countdown, and lets bookingType pick the next
 * screen from the hours left. Any other status stores the booking under "complete"/"incoming" keys
 * and opens the request details screen.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.AsapBookingDialog;
import ctlf.mediafirst.ro.activity.AvaliableRequestActivity;
import ctlf.mediafirst.ro.activity.IncomingBookingRequestDetails;
import ctlf.mediafirst.ro.activity.InstantBookingActivity;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.Booking;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter over the caller's booking list; hours, minutes and s_time are written by
 * calculateTimeHrsMin and then read by bookingType, so the countdown must be computed before a
 * screen is chosen.
 */
public class IncomingBookingDataAdapter extends ArrayAdapter<Booking> {
    /**
     * Last countdown text built by calculateTimeHrsMin with minus signs stripped, passed as the
     * "time" extra when the instant booking screen opens.
     */
    String s_time;
    private Context mCtx;
    private List<Booking> heroList;
    /**
     * These row views are fields rather than locals so setBG and calculateTimeHrsMin can reach
     * them, and getView moves them to the newest row on every call.
     */
    TextView textDate, textEstTime;
    LinearLayout linIncomingBooking;
    CardView card;
    String bravchname;


    /**
     * Results of the latest countdown; they keep their old values when the booking date cannot be
     * parsed.
     */
    long seconds;
    long hours, minutes;
    String newDateEst;


    public IncomingBookingDataAdapter(List<Booking> heroList, Context mCtx) {
        super(mCtx, R.layout.incoming_booking_list_items, heroList);
        this.heroList = heroList;
        this.mCtx = mCtx;
        // Reads the static preferences object, so AppsContants.sharedpreferences must already be
        // set when the adapter is built, or this line throws; "UK" is the value when the key is
        // absent.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A fresh row is inflated on every call and convertView is never reused; with a null root
        // the attach flag has no effect, and the listeners below keep this row through
        // listViewItem.
        View listViewItem = inflater.inflate(R.layout.incoming_booking_list_items, null, true);

        TextView textSourceAddress, textDesAddress, textTime;
        ImageView ivFlightIcon;

        textSourceAddress = (TextView) listViewItem.findViewById(R.id.textSourceAddress);
        textDesAddress = (TextView) listViewItem.findViewById(R.id.textDesAddress);
        textDate = (TextView) listViewItem.findViewById(R.id.textDate);
        textEstTime = (TextView) listViewItem.findViewById(R.id.textEstTime);
        textTime = (TextView) listViewItem.findViewById(R.id.textTime);
        linIncomingBooking = (LinearLayout) listViewItem.findViewById(R.id.line_incoming_Booking);
        ivFlightIcon = (ImageView) listViewItem.findViewById(R.id.iv_flight);
        card = (CardView) listViewItem.findViewById(R.id.card);


        //getting the current booking
        Booking booking = heroList.get(position);

        // Runs before calculateTimeHrsMin so the red colour for bookings under four hours can
        // replace the status colour; getStatus must be non-null, and statuses other than "10" and
        // "20" leave the card colour unchanged.
        setBG(booking.getStatus().toString());
        System.out.println("booking.getIncomingStatus()------- " + booking.getStatus());
        if (booking.getStatus().toString().equals("20")) {
            String sourceName = "";
            String desName = "";

            // Takes the text before the first space of each postcode as a first display value; a
            // null postcode throws here, outside any try block.
            final String s = booking.getPickUpPostCode();
            String[] splituk = s.split(" ");
            String s1 = splituk[0];
            final String s_1 = booking.getDestinationPostCode();
            String[] splituk_1 = s_1.split(" ");
            String s1_1 = splituk_1[0];

            if (booking.getStatus().toString().equals("10")) {
                textSourceAddress.setText(s);
                textDesAddress.setText(s_1);
            } else {
                textSourceAddress.setText(s1 + " ***");
                textDesAddress.setText(s1_1 + " ***");
            }


            textTime.setText(booking.getPickUpTime());

            // mask the last three characters of the post codes
            try {

                // Replaces the first value by hiding the last three characters, e.g. "M11AE" gives
                // "M1" plus " ***", shown as "M1 ***"; postcodes of three characters or fewer are
                // shown whole, and any exception falls back to the raw postcode.
                if (booking.getPickUpPostCode().length() > 3) {
                    String sTrim = booking.getPickUpPostCode().substring(0, booking.getPickUpPostCode().length() - 3);

                    int length = booking.getPickUpPostCode().length();
                    StringBuilder sb = new StringBuilder(length);
                    if (booking.getStatus().toString().equals("10"))
                        sourceName = booking.getPickUpPostCode();
                    else {
                        for (int i = length - 3; i < length; i++) {

                            sb.append("*");
                        }
                        sourceName = sTrim + " " + sb.toString();
                    }

                } else {
                    sourceName = booking.getPickUpPostCode();
                }
                textSourceAddress.setText("" + sourceName);
            } catch (Exception e) {
                textSourceAddress.setText("" + booking.getPickUpPostCode());
            }

            try {
                if (booking.getDestinationPostCode().length() > 3) {
                    String desTrim = booking.getDestinationPostCode().substring(0, booking.getDestinationPostCode().length() - 3);

                    int desLength = booking.getDestinationPostCode().length();
                    StringBuilder desSb = new StringBuilder(desLength);
                    if (booking.getStatus().toString().equals("10"))
                        desName = booking.getStatus().toString();
                    else {
                        for (int i = desLength - 3; i < desLength; i++) {
                            desSb.append("*");
                        }
                        desName = desTrim + " " + desSb.toString();
                    }

                } else {
                    desName = booking.getDestinationPostCode();
                }
                textDesAddress.setText("" + desName);
            } catch (Exception e) {
                textDesAddress.setText("" + booking.getDestinationPostCode());
            }

            // Fills this row's date and countdown and may turn the card red.
            calculateTimeHrsMin(booking);


            // The masked strings are copied to finals so the click handler stores what the row
            // displays, not the raw postcodes.
            final String finalS = desName;
            final String finalS1 = sourceName;
            linIncomingBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                    editor.putString("availablebookingdate", booking.getBookingDate());
                    editor.putString("availablesourceaddress", finalS1);
                    editor.putString("availabledestaddress", finalS);
                    editor.putString("availableprice", booking.getQuotePrice().toString());
                    editor.putString("availableclientname", booking.getClientFirstName());
                    editor.putString("availabledistance", booking.getDistanceUnit().toString());
                    editor.putString("availableesttime", booking.getEstimatedTime());
                    editor.putString("availableclientlastname", booking.getClientLastName());
                    editor.putString("availableincomingkeystatus", booking.getKey());


                    editor.putString("availableincomingpickupdatetime", booking.getBookingDate());
                    editor.putString("availableincomingbookingflightnumber", booking.getFlight_number());
                    editor.putString("availableincomingbookingflighttime", booking.getFlight_landing_time());
                    editor.putString("availableincomingbookingnotes", booking.getNotes());
                    editor.putString("availableincomingbookingviaspostcode", "");

                    editor.putString("AVAILABLE_INCOMING_BOOKING_PICKUP_POSTCODE", booking.getPickUpPostCode());
                    editor.putString("AVAILABLE_INCOMING_BOOKING_DEST_POSTCODE", booking.getDestinationPostCode());

                    editor.putString("liveacceptedpickuplat", booking.getPickUpLat().toString());
                    editor.putString("liveacceptedpickuplng", booking.getPickUpLng().toString());
                    editor.putString("liveaccepteddestlat", booking.getDestinationLat().toString());
                    editor.putString("liveaccepteddestlng", booking.getDestinationLng().toString());
                    editor.putString("mg_time", booking.getMg_time());


                    // Points the shared fields back at this row, because later getView calls have
                    // moved them; the countdown is then recomputed against the current time of the
                    // click rather than the time the row was drawn.
                    textDate = (TextView) listViewItem.findViewById(R.id.textDate);
                    textEstTime = (TextView) listViewItem.findViewById(R.id.textEstTime);
                    card = (CardView) listViewItem.findViewById(R.id.card);
                    calculateTimeHrsMin(booking);

                    // commit writes synchronously, so the screen opened next can read these keys
                    // at once.
                    editor.commit();

                    // Uses the hours and minutes fields just updated by calculateTimeHrsMin; if
                    // the date failed to parse, they still hold an earlier booking's values.
                    bookingType(true, booking, hours, minutes);

                }
            });


        } else {
            final String s = booking.getPickUpPostCode();
            String[] splituk = s.split(" ");
            String s1 = splituk[0];
            final String s_1 = booking.getDestinationPostCode();
            String[] splituk_1 = s_1.split(" ");
            String s1_1 = splituk_1[0];


            System.out.println("ADDRESS-------1");
            System.out.println("ADDRESS-------1" + s);
            System.out.println("ADDRESS-------1" + s_1);

            // Only status "10" shows full addresses, in their own text style; every other status
            // shows the first postcode token followed by " ***".
            if (booking.getStatus().toString().equals("10")) {
                textSourceAddress.setText(booking.getPickUpAddress());
                textDesAddress.setText(booking.getDestinationAddress());

                textSourceAddress.setTextAppearance(mCtx, R.style.IngFullAddress_TextView);
                textDesAddress.setTextAppearance(mCtx, R.style.IngFullAddress_TextView);
            } else {
                textSourceAddress.setText(s1 + " ***");
                textDesAddress.setText(s1_1 + " ***");
            }

            textTime.setText(booking.getPickUpTime());
            String[] date = new String[0];
            // Keeps the part before "T" as the date; an empty booking date leaves the array empty,
            // so parsing "" throws and is caught, and the date text stays empty.
            if (!booking.getBookingDate().equals("")) {
                date = booking.getBookingDate().split("T");
            } else {
                textDate.setText(booking.getBookingDate());
            }


            // Turns the numeric year-month-day prefix into day and full month name, using the
            // device locale for the month.
            SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfOut = new SimpleDateFormat("dd MMMM");

            String bookingdate = date.length > 0 ? date[0] : "";

            Date d = null;
            try {
                d = sdfIn.parse(bookingdate);
                String dateInAlphabet = sdfOut.format(d);

                textDate.setText(dateInAlphabet);


            } catch (ParseException e) {
                e.printStackTrace();
            }


            calculateTimeHrsMin(booking);


            linIncomingBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                    editor.putString("completebookingdate", booking.getBookingDate());
                    editor.putString("completesourceaddress", booking.getPickUpAddress());
                    editor.putString("completedestaddress", booking.getDestinationAddress());
                    editor.putString("pricekey", booking.getQuotePrice().toString());
                    editor.putString("incomingprice", booking.getClientFirstName());
                    editor.putString("incomingdistance", booking.getDistanceUnit().toString());
                    editor.putString("estimatedtime", booking.getEstimatedTime());
                    editor.putString("incomningclientlastname", booking.getClientLastName());
                    editor.putString("incomningkeystatus", booking.getKey());

                    editor.putString("incomingbookingflightnumber", booking.getFlight_number());
                    editor.putString("incomingbookingflighttime", booking.getFlight_landing_time());
                    editor.putString("incomingbookingnotes", booking.getNotes());
                    editor.putString("INCOMING_BOOKING_PICKUP_POSTCODE", booking.getPickUpPostCode());
                    editor.putString("INCOMING_BOOKING_DEST_POSTCODE", booking.getDestinationPostCode());
                    editor.putString("mg_time", booking.getMg_time());

                    // Saved synchronously before IncomingBookingRequestDetails starts, so the keys
                    // are present when that screen reads them.
                    editor.commit();


                    System.out.println("ImcomingBookingAdapter = ImcomingBookingRequestDetails");
                    Intent intent = new Intent(mCtx, IncomingBookingRequestDetails.class);
                    mCtx.startActivity(intent);

                }
            });
        }

        try {

            // The flight icon shows only when the flight number is non-null and non-empty; every
            // other case hides it.
            if (booking.getFlight_number() != null) {
                if (!booking.getFlight_number().equalsIgnoreCase("")) {
                    ivFlightIcon.setVisibility(View.VISIBLE);
                } else
                    ivFlightIcon.setVisibility(View.GONE);
            } else
                ivFlightIcon.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listViewItem;
    }

    /**
     * Only statuses "10" and "20" change the colour, and it is applied to the card of the row most
     * recently bound.
     */
    void setBG(String status) {
        switch (status) {
            case "10":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.incoming_blue));
                break;
            case "20":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.incoming_purpule));
                break;
        }
    }


    /**
     * Writes the booking's date into textDate, the time left until pickup into textEstTime and the
     * hours, minutes and s_time fields, and turns the card red when fewer than four hours remain.
     */
    void calculateTimeHrsMin(Booking booking) {
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfOut = new SimpleDateFormat("dd MMMM");
        SimpleDateFormat time_sdfIn = new SimpleDateFormat("yyyy-MM-dd");


        // A non-empty booking date must contain a "T", or indexing [1] throws before anything is
        // displayed, and this exception is not caught here.
        String[] date = booking.getBookingDate().equals("") ? new String[0] : booking.getBookingDate().split("T")[1].split("\\+")[0].split(":");
        String[] date_new_1 = new String[0];
        if (!booking.getBookingDate().equals("")) {
            date_new_1 = booking.getBookingDate().split("T");
        } else {
            textDate.setText(booking.getBookingDate());
        }

        String bookingdate_1 = date_new_1.length > 0 ? date_new_1[0] : "";

        Date d_1 = null;
        try {
            d_1 = sdfIn.parse(bookingdate_1);
            String dateInAlphabet = sdfOut.format(d_1);

            textDate.setText(dateInAlphabet);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        try {
            // Parses and re-formats the date with the same pattern, so newDateEst holds the date
            // in the same yyyy-MM-dd form; if parsing fails, the field keeps its previous value.
            newDateEst = time_sdfIn.format(sdfIn.parse(bookingdate_1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {

            DateFormat date_sdfIn = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            SimpleDateFormat date_sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            SimpleDateFormat currentDatetime_sdfOut = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            SimpleDateFormat time_sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);


            TimeZone timeZone = Calendar.getInstance().getTimeZone();

            Calendar c = Calendar.getInstance();

            Date currentDate = c.getTime();
            date_sdfIn.setTimeZone(timeZone);


            // Formatting the current time as "yyyy-MM-ddHH:mm" and parsing it back drops the
            // seconds and milliseconds, so the difference below is between whole minutes.
            String currentDateTime = date_sdfIn.format(currentDate);
            Date date_1 = currentDatetime_sdfOut.parse(currentDateTime);
            date_sdfOut.setTimeZone(timeZone);


            Date d1 = null;
            // The pattern reads only up to the minutes; trailing seconds or an offset are ignored,
            // and the time is read in the device time zone. A date without this shape raises
            // ParseException, which is logged, and the old countdown values are kept.
            d1 = time_sdfOut.parse(booking.getBookingDate());
            Long diff = d1.getTime() - date_1.getTime();


            // Integer division truncates toward zero, e.g. a difference of 9,000,000 ms gives 9000
            // seconds, 2 hours, and 150 minutes mod 60, which is 30.
            seconds = diff / 1000;
            hours = seconds / 3600;
            minutes = (diff / (60 * 1000) % 60);

            // Removing "-" makes a past pickup read as a positive duration: a difference of minus
            // 90 minutes gives -1 hour and -30 minutes, shown as "1h 30min".
            s_time = (hours + "h " + minutes + "min").replaceAll("-", "");

            textEstTime.setText((hours + "h " + minutes + "min").replaceAll("-", ""));
            System.out.println("Incoming  " + (hours + "h " + minutes + "min").replaceAll("-", ""));

            // bookings less than four hours away are highlighted
            if(hours<4){
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.incoming_red));
            }
        } catch (ParseException e) {
            Log.e("EXCEPTION  Time----", e.toString());
        }
    }

    /**
     * Chooses the next screen: when ASAP is true, under one hour (including negative, past values)
     * opens the instant booking screen with s_time, one to three hours opens the ASAP dialog, and
     * four or more opens the available requests screen. When ASAP is false, the available requests
     * screen always opens. The hours and minutes parameters hide the fields of the same name.
     */
    void bookingType(boolean ASAP, Booking booking, long hours, long minutes) {
        System.out.println("hours------" + hours + " =minutes = " + minutes);
        System.out.println("ASAP------ " + ASAP);

        Intent intent;
        if (ASAP) {

            if (hours < 4) {


                if (hours < 1) {
                    intent = new Intent(mCtx, InstantBookingActivity.class).putExtra("time", s_time);

                    mCtx.startActivity(intent);
                } else {
                    try {
                        // Only logs the stored "_booking_pos_" preference; any exception from that
                        // lookup or from starting the dialog is caught and printed, so the click
                        // then does nothing further.
                        System.out.println("position_val__******* " + Utility.getSharedPreferences(mCtx, "_booking_pos_") + " asap_shared_prefrence");
                        intent = new Intent(mCtx, AsapBookingDialog.class);
                        mCtx.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("position_val********** " + e.getMessage() + " Error");

                    }
                }

            } else {
                intent = new Intent(mCtx, AvaliableRequestActivity.class);
                mCtx.startActivity(intent);
            }
        } else {
            intent = new Intent(mCtx, AvaliableRequestActivity.class);
            mCtx.startActivity(intent);
        }

    }


}
