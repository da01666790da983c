/*
 * Binds a list of Booking objects to card rows that show the pickup and destination post codes or
 * addresses, pickup time, booking date and the time left until pickup, coloured by incoming status
 * and urgency. getView stores the current row's card, date and estimate views in shared fields
 * before calling setBG and calculateTimeHrsMin, which write into whatever those fields point at,
 * so that assignment has to come first. calculateTimeHrsMin also leaves hours, minutes and s_time
 * in fields that bookingType reads. Tapping a row copies the booking into the "MyPrefs"
 * SharedPreferences under status-specific keys and then opens a screen: for status "20"
 * bookingType picks it from the hours left, for any other status the request details screen opens.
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
import ctlf.mediafirst.ro.activity.SocketAsapBookingActivity;
import ctlf.mediafirst.ro.model.Booking;
import ctlf.mediafirst.ro.other.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each getView call inflates a new row instead of reusing convertView, so the view fields below
 * only refer to the most recently bound row.
 */
public class IncomingBookingAdapter extends ArrayAdapter<Booking> {
    private List<Booking> heroList;
    private Context mCtx;
    /**
     * Views of the row being bound; calculateTimeHrsMin writes the date and remaining time into
     * whatever these reference at the moment it runs.
     */
    TextView textDate, textEstTime;

    String bravchname;

    LinearLayout linIncomingBooking;

    /**
     * Results of the latest calculateTimeHrsMin run; the click handler recomputes them just before
     * passing hours and minutes to bookingType.
     */
    long hours, minutes, seconds, newTime;
    /**
     * s_time holds the unsigned remaining time such as "2h 35min" and is passed to
     * InstantBookingActivity; newDateEst holds the booking date rewritten as yyyy-MM-dd.
     */
    String newDateEst, s_time;
    String localTime;

    /**
     * Card of the row being bound; setBG and calculateTimeHrsMin set its background colour.
     */
    CardView card;

    public IncomingBookingAdapter(List<Booking> heroList, Context mCtx) {
        super(mCtx, R.layout.incoming_booking_list_items, heroList);
        this.heroList = heroList;
        this.mCtx = mCtx;


        // Reads the static AppsContants.sharedpreferences, so that field must already be
        // initialised when the adapter is built; "UK" is used when no branch name is stored.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);

        View listViewItem = inflater.inflate(R.layout.incoming_booking_list_items, null, true);

        final TextView textSourceAddress = (TextView) listViewItem.findViewById(R.id.textSourceAddress);
        final TextView textDesAddress = (TextView) listViewItem.findViewById(R.id.textDesAddress);
        textDate = (TextView) listViewItem.findViewById(R.id.textDate);
        textEstTime = (TextView) listViewItem.findViewById(R.id.textEstTime);
        TextView textTime = (TextView) listViewItem.findViewById(R.id.textTime);
        linIncomingBooking = (LinearLayout) listViewItem.findViewById(R.id.line_incoming_Booking);

        ImageView iv_flight = (ImageView) listViewItem.findViewById(R.id.iv_flight);

        card = (CardView) listViewItem.findViewById(R.id.card);

        final Booking booking = heroList.get(position);


        // setBG colours the card field assigned just above, so the findViewById for card must run
        // before this call.
        setBG(booking.getIncomingStatus());
        System.out.println("booking.getIncomingStatus()------- " + booking.getIncomingStatus());

        // Status "20" rows show masked post codes and open the time-based booking flow; every
        // other status falls through to the else branch.
        if (booking.getIncomingStatus().equals("20")) {
            //pickupPostCode
            String pickupPostCode = booking.getPickupPostCode();
            // Splitting on a space keeps the outward part in element 0; a post code without a
            // space stays whole in element 0.
            String[] postPickupStr = pickupPostCode.split(" ");
            //destPostCode
            String destPostCode = booking.getDestPostCode();
            String[] postDestStr = destPostCode.split(" ");


            if (booking.getIncomingStatus().equals("10")) {
                textSourceAddress.setText("" + pickupPostCode);
                textDesAddress.setText("" + destPostCode);
            } else {
                // Provisional text that the masking steps below overwrite.
                textSourceAddress.setText("" + postPickupStr[0] + " ***");
                textDesAddress.setText("" + postDestStr[0] + " ***");
            }
            textTime.setText(booking.getPickupTime());

            // mask the last three characters of the post codes
            String str = "";
            try {
                // Masking keeps everything but the last three characters and adds a space and
                // three asterisks, e.g. "AB123CD" (length 7) becomes "AB12" + " ***" = "AB12 ***";
                // codes of three characters or fewer are shown as they are.
                if (booking.getPickupPostCode().length() > 3) {
                    String textfaiwithout = booking.getPickupPostCode().substring(
                            0, booking.getPickupPostCode().length() - 3);
                    int l = booking.getPickupPostCode().length();
                    StringBuilder replace = new StringBuilder(l);
                    if (booking.getIncomingStatus().equals("10")) {
                        str = booking.getPickupPostCode();
                    } else {
                        // Runs from l-3 to l, so it always appends exactly three asterisks.
                        for (int i = l - 3; i < l; i++) {
                            replace.append("*");
                        }
                        str = textfaiwithout + " " + replace.toString();
                    }
                } else {
                    str = booking.getPickupPostCode();
                }
                textSourceAddress.setText("" + str);
            } catch (Exception e) {
                // Any exception while masking falls back to showing the post code unmasked.
                textSourceAddress.setText("" + booking.getPickupPostCode());
            }
            String strfordes = "";
            try {
                // Same masking rule as the pickup code, applied to the destination post code.
                if (booking.getDestPostCode().length() > 3) {
                    String textfaiwithoutfordes = booking.getDestPostCode().substring(
                            0, booking.getDestPostCode().length() - 3);
                    int l = booking.getDestPostCode().length();
                    StringBuilder replacefordes = new StringBuilder(l);
                    if (booking.getIncomingStatus().equals("10")) {
                        strfordes = booking.getPickupPostCode();
                    } else {
                        for (int i = l - 3; i < l; i++) {
                            replacefordes.append("*");
                        }
                        strfordes = textfaiwithoutfordes + " " + replacefordes.toString();
                    }
                } else {
                    strfordes = booking.getDestPostCode();
                }
                textDesAddress.setText("" + strfordes);
            } catch (Exception e) {
                textDesAddress.setText("" + booking.getDestPostCode());


            }



            // The vias post code is masked by the same rule but never shown in the row; it is only
            // handed to the click handler. An exception leaves it at "" and is swallowed.
            String strvias = "";
            try {
                if (booking.getViasPostCode().length() > 3) {
                    String textfaiwithoutfordes = booking.getViasPostCode().substring(
                            0, booking.getViasPostCode().length() - 3);
                    int l = booking.getViasPostCode().length();
                    StringBuilder replacefordes = new StringBuilder(l);
                    if (booking.getIncomingStatus().equals("10")) {
                        strvias = booking.getViasPostCode();
                    } else {
                        for (int i = l - 3; i < l; i++) {
                            replacefordes.append("*");
                        }
                        strvias = textfaiwithoutfordes + " " + replacefordes.toString();
                    }

                } else {
                    strvias = booking.getViasPostCode();
                }
            } catch (Exception e) {

            }

            // Fills this row's date and remaining time and may turn the card red, using the row's
            // own date of booking.
            calculateTimeHrsMin(booking);
            final String finalStr = str;
            final String finalStrvias = strvias;
            final String finalStr1 = strfordes;
            // The anonymous listener copies these final locals because later getView calls
            // overwrite the textDate, textEstTime and card fields with other rows' views.
            final TextView rowDate = textDate, rowEstTime = textEstTime;
            final CardView rowCard = card;
            linIncomingBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reassigns the shared static preferences object to "MyPrefs", so later
                    // readers of AppsContants.sharedpreferences see this file.
                    AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                    editor.putString("availablebookingdate", booking.getBookingDate());
                    editor.putString("availablesourceaddress", finalStr);
                    editor.putString("availabledestaddress", finalStr1);
                    editor.putString("availableprice", booking.getPrice());
                    editor.putString("availableclientname", booking.getClientName());
                    editor.putString("availabledistance", booking.getDistanceUnit());
                    editor.putString("availableesttime", booking.getEstimatedTime());
                    editor.putString("availableclientlastname", booking.getClientLastName());
                    editor.putString("availableincomingkeystatus", booking.getStatusKey());
                    editor.putString("availablecartype", booking.getCarType());
                    editor.putString("availablepassenger", booking.getPassengers());
                    editor.putString("availablecarryin", booking.getLuggage());
                    editor.putString("availablecarryon", booking.getHandLuggage());
                    editor.putString("availableincomingpaymentmode", booking.getPaymentMode());
                    editor.putString("availableincomingridemode", booking.getRidePrice());
                    editor.putString("availableincomingpickuptime", booking.getPickupTime());
                    editor.putString("availableincomingpickupdatetime", booking.getBookingDate());

                    editor.putString("availableincomingbookingflightnumber", booking.getFlightNumber());
                    editor.putString("availableincomingbookingflighttime", booking.getFlightTime());
                    editor.putString("availableincomingbookingnotes", booking.getNotes());
                    editor.putString("availableincomingbookingextrsinfo", booking.getBookingExtra());

                    editor.putString("availableincomingbookingviasaddress", booking.getViasSourceAddress());
                    editor.putString("availableincomingbookingviasmapaddress", booking.getViasMapAddress());
                    editor.putString("availableincomingbookingviaspostcode", finalStrvias);

                    editor.putString("AVAILABLE_INCOMING_BOOKING_PICKUP_POSTCODE", booking.getPickupPostCode());
                    editor.putString("AVAILABLE_INCOMING_BOOKING_DEST_POSTCODE", booking.getDestPostCode());

                    editor.putString("liveacceptedpickuplat", booking.getPickupLat());
                    editor.putString("liveacceptedpickuplng", booking.getPickupLng());
                    editor.putString("liveaccepteddestlat", booking.getDestLat());
                    editor.putString("liveaccepteddestlng", booking.getDestLng());

                    editor.putString("mg_time", booking.getMg_time());


                    // Points the shared fields back at this row before recalculating, so the
                    // refresh updates the tapped row rather than the last one bound.
                    textDate = rowDate;
                    textEstTime = rowEstTime;
                    card = rowCard;
                    // Recomputes hours, minutes and s_time against the moment of the tap, since
                    // the values from binding can be stale.
                    calculateTimeHrsMin(booking);
                    // commit writes synchronously, so the values are stored before the next screen
                    // starts and reads them.
                    editor.commit();

                    // Stores the booking's index in bookings_asap, which the ASAP screens read.
                    Utility.setSharedPreference(mCtx, "_booking_pos_", String.valueOf(booking.getPosition()));
                    // Always passes true from this branch, so the hours left decide which screen
                    // opens.
                    bookingType(true, booking, hours, minutes);
                }
            });


        } else {

            //pickupPostCode
            String pickupPostCode = booking.getPickupPostCode();
            String[] postPickupStr = pickupPostCode.split(" ");
            //destPostCode
            String destPostCode = booking.getDestPostCode();
            String[] postDestStr = destPostCode.split(" ");

            System.out.println("ADDRESS-------1");
            System.out.println("ADDRESS-------1" + pickupPostCode);
            System.out.println("ADDRESS-------1" + destPostCode);

            // Status "10" shows full addresses in the full-address style; other statuses show only
            // the first post code token followed by " ***".
            if (booking.getIncomingStatus().equals("10")) {
                textSourceAddress.setText(booking.getSourceAddress());
                textDesAddress.setText(booking.getDestinationAddress());
                textSourceAddress.setTextAppearance(mCtx, R.style.IngFullAddress_TextView);
                textDesAddress.setTextAppearance(mCtx, R.style.IngFullAddress_TextView);
            } else {
                textSourceAddress.setText("" + postPickupStr[0] + " ***");
                textDesAddress.setText("" + postDestStr[0] + " ***");
            }

            textTime.setText(booking.getPickupTime());

            // Defaults to one empty element so date[0] exists when the booking date is empty;
            // parsing "" then throws a ParseException, which is caught and leaves textDate empty.
            String date[] = {""};

            if (!booking.getBookingDate().equals("")) {
                date = booking.getBookingDate().split("T");
            } else {
                textDate.setText(booking.getBookingDate());
            }

            // Turns the date part before "T" from yyyy-MM-dd into a two-digit day and full month
            // name.
            SimpleDateFormat inputFormatDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormatDate = new SimpleDateFormat("dd MMMM");
            String formattedDate = date[0];
            Date dateOne;
            try {
                dateOne = inputFormatDate.parse(formattedDate);
                formattedDate = outputFormatDate.format(dateOne);

                textDate.setText(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Guarded because calculateTimeHrsMin reads the part after "T" and would fail on an
            // empty date.
            if (!booking.getBookingDate().equals("")) {
                calculateTimeHrsMin(booking);
            }

            linIncomingBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                    // Uses keys separate from the "available" ones written for status "20", for
                    // IncomingBookingRequestDetails to read.
                    editor.putString("completebookingdate", booking.getBookingDate());
                    editor.putString("completesourceaddress", booking.getSourceAddress());
                    editor.putString("completedestaddress", booking.getDestinationAddress());
                    editor.putString("pricekey", booking.getPrice());
                    editor.putString("incomingprice", booking.getClientName());
                    editor.putString("incomingdistance", booking.getDistanceUnit());
                    editor.putString("estimatedtime", booking.getEstimatedTime());
                    editor.putString("incomningclientlastname", booking.getClientLastName());
                    editor.putString("incomningkeystatus", booking.getStatusKey());


                    editor.putString("incomingbookingcartype", booking.getCarType());
                    editor.putString("incomingbookingpassenger", booking.getPassengers());
                    editor.putString("incomingbookingcarryin", booking.getLuggage());
                    editor.putString("incomingbookingcarryon", booking.getHandLuggage());
                    editor.putString("incomingbookingpaymentmode", booking.getPaymentMode());
                    editor.putString("incomingbookingridemode", booking.getRidePrice());
                    editor.putString("incomingbookingpickuptime", booking.getPickupTime());
                    editor.putString("incomingbookingflightnumber", booking.getFlightNumber());
                    editor.putString("incomingbookingflighttime", booking.getFlightTime());
                    editor.putString("incomingbookingnotes", booking.getNotes());
                    editor.putString("incomingbookingextrainfo", booking.getBookingExtra());

                    editor.putString("incomingbookingviasaddress", booking.getViasSourceAddress());
                    editor.putString("incomingbookingviasmapaddress", booking.getViasMapAddress());
                    editor.putString("incomingbookingviaspostcode", booking.getViasPostCode());

                    editor.putString("INCOMING_BOOKING_PICKUP_POSTCODE", booking.getPickupPostCode());
                    editor.putString("INCOMING_BOOKING_DEST_POSTCODE", booking.getDestPostCode());

                    editor.putString("mg_time", booking.getMg_time());

                    editor.commit();

                    System.out.println("ImcomingBookingAdapter = ImcomingBookingRequestDetails");
                    Intent i = new Intent(mCtx, IncomingBookingRequestDetails.class);
                    mCtx.startActivity(i);
                }
            });
        }


        try {
            // Shows the flight icon only when a flight number is present; a null flight number
            // throws, is caught, and leaves the icon at its layout visibility.
            if (!booking.getFlightNumber().equalsIgnoreCase("")) {
                iv_flight.setVisibility(View.VISIBLE);
            } else {
                iv_flight.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return listViewItem;
    }


    /**
     * Only statuses "10" and "20" change the colour; any other value keeps the card's layout
     * colour. calculateTimeHrsMin may later override this with red.
     */
    void setBG(String incomingStatus) {
        switch (incomingStatus) {
            case "20":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.incoming_purpule));
                break;
            case "10":

                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.incoming_blue));
                break;

        }

    }


    /**
     * Uses the booking date text in the form date, "T", time, optionally followed by "+" and an
     * offset. It writes the formatted date into textDate, the remaining time into textEstTime and
     * s_time, and the hours and minutes left into fields.
     */
    void calculateTimeHrsMin(Booking booking) {

        final SimpleDateFormat inputFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat outputFormatDate = new SimpleDateFormat("dd MMMM");
        final SimpleDateFormat outputFormatDateEst = new SimpleDateFormat("yyyy-MM-dd");

        // The date must contain a "T"; otherwise dateTime[1] throws
        // ArrayIndexOutOfBoundsException, which the ParseException handlers below do not catch.
        String[] dateTime = booking.getBookingDate().split("T");
        String[] time = dateTime[1].split("\\+"); // 14:40:00
        String[] splitedTime = time[0].split(":");

        final String date[];

        if (!booking.getBookingDate().equals("")) {
            date = booking.getBookingDate().split("T");
        } else {
            date = new String[0];
            textDate.setText(booking.getBookingDate());
        }

        String formattedDate = date[0];

        Date dateOne;

        try {
            dateOne = inputFormatDate.parse(formattedDate);
            formattedDate = outputFormatDate.format(dateOne);
            textDate.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Date dateOneEst;
            dateOneEst = inputFormatDate.parse(date[0]);
            // Parsing and reformatting in the same pattern normalises the date part into
            // newDateEst.
            newDateEst = outputFormatDateEst.format(dateOneEst);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            DateFormat targetFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);

            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            Date currentLocalTime = calendar.getTime();
            sdf.setTimeZone(tz);
            // Formatting the current time without seconds and parsing it back truncates now to the
            // start of the current minute.
            String localTime = sdf.format(currentLocalTime);
            Date dateOne1 = formatter.parse(localTime);

            targetFormat.setTimeZone(tz);

            Date date1 = dateOne1;
            // Only the leading yyyy-MM-dd'T'HH:mm is parsed; seconds and any "+" offset after it
            // are ignored, and the time is read in the device's default time zone.
            Date date2 = targetFormatter.parse(booking.getBookingDate());

            // The difference in milliseconds is positive for future pickups and negative for past
            // ones.
            long newTime = date2.getTime() - date1.getTime();

            // Worked example: 9,300,000 ms gives seconds 9300, hours 9300/3600 = 2 and minutes
            // (9,300,000/60000)%60 = 155%60 = 35, so "2h 35min". A past pickup gives -2 and -35,
            // and removing the minus signs still shows "2h 35min".
            seconds = newTime / 1000;
            hours = seconds / 3600;
            minutes = (newTime / (60 * 1000) % 60);
            s_time = ( hours + "h " + minutes + "min" ).replaceAll("-", "");

            textEstTime.setText(s_time);

            System.out.println("Incoming  " + ( hours + "h " + minutes + "min" ).replaceAll("-", ""));

            // Any pickup less than four hours away, including one already in the past (negative
            // hours), turns the card red over the setBG colour.
            if (hours < 4) {
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.incoming_red));
            }


        } catch (ParseException e) {
            Log.e("EXCEPTION  Time----", e.toString());
        }

    }

    /**
     * Chooses the next screen from the whole hours left. The hours and minutes parameters hide the
     * fields of the same names, and minutes is only logged.
     */
    void bookingType(boolean asapBooking, Booking booking, long hours, long minutes) {

        System.out.println("hours------" + hours + " =minutes = " + minutes);

        System.out.println("ASAP------ " + asapBooking);
        if (asapBooking) {

            // E.g. 0h 45min opens InstantBookingActivity, 2h 10min opens
            // SocketAsapBookingActivity, and 5h opens AvaliableRequestActivity; negative hours
            // count as under one hour.
            if (hours < 4) {
                if (hours < 1) {

                    Intent i = new Intent(mCtx, InstantBookingActivity.class).putExtra("time", s_time);
                    mCtx.startActivity(i);


                } else {
                    try {
                        // Resets the static dialog position and stores this booking's position and
                        // key in preferences before the socket screen starts.
                        AsapBookingDialog.position_val = 0;
                        Utility.setSharedPreference(mCtx, "_booking_pos_", String.valueOf(booking.getPosition()));
                        Utility.setSharedPreference(mCtx, "_booking_key_", String.valueOf(booking.getKey()));
                        System.out.println("getKey******* " + booking.getStatusKey());
                        Intent i = new Intent(mCtx, SocketAsapBookingActivity.class);
                        // The intent extra carries the status key, while the preference written
                        // above stores getKey.
                        i.putExtra("booking_key", booking.getStatusKey());
                        mCtx.startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("position_val********** " + e.getMessage() + " Error");
                    }
                }

            } else {

                Intent i = new Intent(mCtx, AvaliableRequestActivity.class);
                mCtx.startActivity(i);
            }
        } else {

            // When asapBooking is false, the available-request screen opens whatever the remaining
            // time.
            Intent i = new Intent(mCtx, AvaliableRequestActivity.class);
            mCtx.startActivity(i);
        }
    }

}
