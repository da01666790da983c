/*
 * Binds a list of Booking objects to rows of the live_booking_list_items layout. Each row shows
 * the addresses, the pickup time, a formatted booking date, the hours and minutes left until
 * pickup, a flight icon and a card color chosen by incoming status. Each row's click handler
 * serializes the booking's live extras into the "extra_list_data" preference and copies dozens of
 * booking fields into the "MyPrefs" preferences under fixed keys. It then starts
 * AcceptedBookingActivity or MainActivity. The current row's card, click area and time arithmetic
 * live in instance fields, so getView must assign card before it calls setBG.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AcceptedBookingActivity;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.model.Booking;
import ctlf.mediafirst.ro.other.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A new row view is inflated on every getView call and convertView is not reused, so each row is
 * rebuilt from its Booking whenever it is shown.
 */
public class LiveBookingAdapter extends ArrayAdapter<Booking> {

    /**
     * These hold the time-until-pickup breakdown worked out in getView; they are overwritten for
     * every row and are read only within the same call.
     */
    long hours, minutes, seconds;
    long timeAgain = 50;
    /**
     * This is the same list handed to the ArrayAdapter superclass, so the positions getView reads
     * match the count the superclass reports.
     */
    private List<Booking> heroList;
    private Context mCtx;
    /**
     * card and linCompleteBooking point to the views of the row built in the latest getView call,
     * and setBG paints whichever card was assigned last.
     */
    CardView card;
    /**
     * newDateEst and localTime carry the normalized booking date and the current local time
     * between the steps of getView.
     */
    String newDateEst,s_checl_in,s_extra_info,localTime;
    LinearLayout linCompleteBooking;
    long newTime;
    String bookingExtra="";

    /**
     * The list is kept by reference in both places, so later changes to it show through getCount
     * and getView alike.
     */
    public LiveBookingAdapter(List<Booking> heroList, Context mCtx) {
        super(mCtx, R.layout.live_booking_list_items, heroList);
        this.heroList = heroList;
        this.mCtx = mCtx;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);

        // With a null root the attachToRoot flag has no effect, so the freshly inflated view is
        // returned without layout params from the list.
        View listViewItem = inflater.inflate(R.layout.live_booking_list_items, null, true);

        TextView textSourceAddress = listViewItem.findViewById(R.id.textSourceAddress);
        TextView textDesAddress = listViewItem.findViewById(R.id.textDesAddress);
        TextView dateforcal = listViewItem.findViewById(R.id.textDate);
       TextView textEstTime = listViewItem.findViewById(R.id.textEstTime);
        TextView txtIn = listViewItem.findViewById(R.id.txtIn);
        final TextView textRefreshTxt = listViewItem.findViewById(R.id.textTime);
        final ImageView liveRefresh = listViewItem.findViewById(R.id.liveRefresh);
        linCompleteBooking = listViewItem.findViewById(R.id.linCompleteBooking);
        ImageView iv_flight = listViewItem.findViewById(R.id.iv_flight);
        card = listViewItem.findViewById(R.id.card);

        final Booking hero = heroList.get(position);

        // Only the exact strings "true" and "false" change the refresh icon; any other value
        // leaves the visibility set in the layout.
        if (hero.getUpdateIcon().equals("true")) {
            liveRefresh.setVisibility(View.VISIBLE);
        }

        if (hero.getUpdateIcon().equals("false")) {
            liveRefresh.setVisibility(View.GONE);
        }

        // This call must follow the assignment of card above, because setBG colors the card field
        // rather than a view passed to it.
        setBG(hero.getIncomingStatus());

        // Rows with status "12" keep the refresh icon and the "in" label, and their click always
        // opens AcceptedBookingActivity. Other statuses hide both and route by status in their own
        // listener.
        if (hero.getIncomingStatus().equals("12")) {
            linCompleteBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                   // Extras are written before the booking fields. An empty extras list stores an
                   // empty string, so the previous booking's extras are replaced. Any exception
                   // here is printed and the click carries on to the preference writes.
                   try {

                       if (hero.getLiveExtrasData().size() >= 1) {

                           Gson gson = new Gson();
                           String data = gson.toJson(hero.getLiveExtrasData());
                           System.out.println("live_booking_data___**** " + data);
                           Utility.setSharedPreference(mCtx, "extra_list_data", data);

                       } else {
                           Utility.setSharedPreference(mCtx, "extra_list_data", "");
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                       System.out.println("errror___**** "+e.getMessage());
                   }





                    // The first row opens AcceptedBookingActivity with no intent extras. Every
                    // other row writes the same set of keys and adds livepostion=1 to the intent,
                    // which lets the receiver tell the two cases apart.
                    if ((position == 0)) {
                        System.out.println("flight_time**** " + hero.getFlightTime());

                        // This reassigns the static AppsContants.sharedpreferences handle to
                        // "MyPrefs", so any later reader of that field sees this preferences file.
                        AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                        editor.putString("livebookingdate", hero.getBookingDate());
                        editor.putString("livesourceaddress", hero.getSourceAddress());
                        editor.putString("livedestaddress", hero.getDestinationAddress());
                        editor.putString("livedistance", hero.getDistanceUnit());
                        editor.putString("liveestimatedtime", hero.getEstimatedTime());
                        editor.putString("livepassengername", hero.getClientName());
                        editor.putString("livepassengerlastname", hero.getClientLastName());
                        editor.putString("livejourneyprice", hero.getPrice());
                        editor.putString("cartype", hero.getCarType());
                        editor.putString("livepassenger", hero.getPassengers());
                        editor.putString("livecheckin", hero.getLuggage());
                        editor.putString("livecarryon", hero.getHandLuggage());
                        editor.putString("livepaymentmode", hero.getPaymentMode());
                        editor.putString("liveacceptedrideprice", hero.getRidePrice());
                        editor.putString("liveacceptedpickuptime", hero.getPickupTime());
                        editor.putString("liveacceptedincomingstatus", hero.getStatusKey());
                        editor.putString("liveacceptedflightnumber", hero.getFlightNumber());
                        editor.putString("liveacceptedflighttime", hero.getFlightTime());
                        editor.putString("liveacceptednotes", hero.getNotes());
                        editor.putString("liveacceptedviasaddress", hero.getViasSourceAddress());
                        editor.putString("liveacceptedviasmapaddress", hero.getViasMapAddress());
                        editor.putString("liveacceptedviaspostcode", hero.getViasPostCode());
                        editor.putString("liveacceptedshortname", hero.getShortname());
                        editor.putString("liveacceptedvalue", hero.getValuename());
                        editor.putString("extravalue", hero.getBookingExtra());
                        editor.putString("liveacceptedpickupmapaddress", hero.getPickupMapAddress());
                        editor.putString("liveaccepteddestmapaddress", hero.getDestMapAddress());
                        editor.putString("liveacceptedpickuplat", hero.getPickupLat());
                        editor.putString("liveacceptedpickuplng", hero.getPickupLng());
                        editor.putString("liveaccepteddestlat", hero.getDestLat());
                        editor.putString("liveaccepteddestlng", hero.getDestLng());
                        editor.putString("liveacceptedviaslat", hero.getViasLat());
                        editor.putString("liveacceptedviaslng", hero.getViasLng());
                        editor.putString("livevias", hero.getVias());
                        editor.putString("liveacceptedclientmobile", hero.getClientMobile());
                        editor.putString("liveacceptedamountleftcash", hero.getAmountLeftCash());
                        editor.putString("liveacceptedtransactions", hero.getTransactions());
                        editor.putString("liveacceptedextraamount", hero.getExtraAmount());
                        editor.putString("LIVE_ACCEPTED_PICKUP_POST_CODE", hero.getPickupPostCode());
                        editor.putString("LIVE_ACCEPTED_DEST_POST_CODE", hero.getDestPostCode());
                        editor.putString("mg_time", hero.getMg_time());
                        editor.putString("MyKey", hero.getMyKey());
                        editor.putString("MyPmg", hero.getMyPmg());
                        // commit writes synchronously, so the values are stored before the
                        // activity below starts and reads them.
                        editor.commit();

                        Intent intent = new Intent(mCtx, AcceptedBookingActivity.class);
                        mCtx.startActivity(intent);
                    } else {
                        // This branch writes the same keys as the first-row branch, in a different
                        // order; only the intent extra below differs.
                        AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                        editor.putString("livebookingdate", hero.getBookingDate());
                        editor.putString("livesourceaddress", hero.getSourceAddress());
                        editor.putString("livedestaddress", hero.getDestinationAddress());
                        editor.putString("livedistance", hero.getDistanceUnit());
                        editor.putString("liveestimatedtime", hero.getEstimatedTime());
                        editor.putString("livepassengername", hero.getClientName());
                        editor.putString("livepassengerlastname", hero.getClientLastName());
                        editor.putString("livejourneyprice", hero.getPrice());
                        editor.putString("cartype", hero.getCarType());
                        editor.putString("livepassenger", hero.getPassengers());
                        editor.putString("livecheckin", hero.getLuggage());
                        editor.putString("livecarryon", hero.getHandLuggage());
                        editor.putString("livepaymentmode", hero.getPaymentMode());
                        editor.putString("liveacceptedrideprice", hero.getRidePrice());
                        editor.putString("liveacceptedpickuptime", hero.getPickupTime());
                        editor.putString("liveacceptedincomingstatus", hero.getStatusKey());
                        editor.putString("liveacceptedflightnumber", hero.getFlightNumber());
                        editor.putString("liveacceptedflighttime", hero.getFlightTime());
                        editor.putString("liveacceptednotes", hero.getNotes());
                        editor.putString("liveacceptedpickupmapaddress", hero.getPickupMapAddress());
                        editor.putString("liveaccepteddestmapaddress", hero.getDestMapAddress());
                        editor.putString("liveacceptedshortname", hero.getShortname());
                        editor.putString("liveacceptedvalue", hero.getValuename());
                        editor.putString("liveacceptedviasaddress", hero.getViasSourceAddress());
                        editor.putString("liveacceptedviasmapaddress", hero.getViasMapAddress());
                        editor.putString("liveacceptedviaspostcode", hero.getViasPostCode());
                        editor.putString("liveacceptedpickuplat", hero.getPickupLat());
                        editor.putString("liveacceptedpickuplng", hero.getPickupLng());
                        editor.putString("liveaccepteddestlat", hero.getDestLat());
                        editor.putString("liveaccepteddestlng", hero.getDestLng());
                        editor.putString("liveacceptedviaslat", hero.getViasLat());
                        editor.putString("liveacceptedviaslng", hero.getViasLng());
                        editor.putString("extravalue", hero.getBookingExtra());
                        editor.putString("liveacceptedclientmobile", hero.getClientMobile());
                        editor.putString("livevias", hero.getVias());
                        editor.putString("liveacceptedamountleftcash", hero.getAmountLeftCash());
                        editor.putString("liveacceptedtransactions", hero.getTransactions());
                        editor.putString("liveacceptedextraamount", hero.getExtraAmount());
                        editor.putString("LIVE_ACCEPTED_PICKUP_POST_CODE", hero.getPickupPostCode());
                        editor.putString("LIVE_ACCEPTED_DEST_POST_CODE", hero.getDestPostCode());
                        editor.putString("mg_time", hero.getMg_time());
                        editor.putString("MyKey",  hero.getMyKey());
                        editor.putString("MyPmg",  hero.getMyPmg());
                        editor.commit();

                        Intent intent = new Intent(mCtx, AcceptedBookingActivity.class);
                        intent.putExtra("livepostion", 1);
                        mCtx.startActivity(intent);
                    }
                }
            });
        }
        else {
            // Statuses other than "12" hide the refresh icon and the "in" label whatever
            // getUpdateIcon returned above.
            liveRefresh.setVisibility(View.GONE);
            txtIn.setVisibility(View.GONE);
            linCompleteBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras are handled the same way as in the status "12" listener, but
                    // errors are logged with a trailing " 222" to tell the two apart.
                    try {

                        if (hero.getLiveExtrasData().size() >= 1) {

                            Gson gson = new Gson();
                            String data = gson.toJson(hero.getLiveExtrasData());
                            Utility.setSharedPreference(mCtx, "extra_list_data", data);

                        } else {
                            Utility.setSharedPreference(mCtx, "extra_list_data", "");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        System.out.println("errror___**** "+e.getMessage()+" 222");
                    }


                    // This writes the same key set as the status "12" listener, so either screen
                    // finds every field it reads.
                    AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                    editor.putString("livebookingdate", hero.getBookingDate());
                    editor.putString("livesourceaddress", hero.getSourceAddress());
                    editor.putString("livedestaddress", hero.getDestinationAddress());
                    editor.putString("livedistance", hero.getDistanceUnit());
                    editor.putString("liveestimatedtime", hero.getEstimatedTime());
                    editor.putString("livepassengername", hero.getClientName());
                    editor.putString("livepassengerlastname", hero.getClientLastName());
                    editor.putString("livejourneyprice", hero.getPrice());
                    editor.putString("cartype", hero.getCarType());
                    editor.putString("livepassenger", hero.getPassengers());
                    editor.putString("livecheckin", hero.getLuggage());
                    editor.putString("livecarryon", hero.getHandLuggage());
                    editor.putString("livepaymentmode", hero.getPaymentMode());
                    editor.putString("liveacceptedrideprice", hero.getRidePrice());
                    editor.putString("liveacceptedpickuptime", hero.getPickupTime());
                    editor.putString("liveacceptedincomingstatus", hero.getStatusKey());
                    editor.putString("liveacceptedflightnumber", hero.getFlightNumber());
                    editor.putString("liveacceptedflighttime", hero.getFlightTime());
                    editor.putString("liveacceptednotes", hero.getNotes());
                    editor.putString("liveacceptedviasaddress", hero.getViasSourceAddress());
                    editor.putString("liveacceptedviasmapaddress", hero.getViasMapAddress());
                    editor.putString("liveacceptedviaspostcode", hero.getViasPostCode());
                    editor.putString("liveacceptedshortname", hero.getShortname());
                    editor.putString("liveacceptedvalue", hero.getValuename());
                    editor.putString("extravalue", hero.getBookingExtra());
                    editor.putString("liveacceptedpickupmapaddress", hero.getPickupMapAddress());
                    editor.putString("liveaccepteddestmapaddress", hero.getDestMapAddress());
                    editor.putString("liveacceptedpickuplat", hero.getPickupLat());
                    editor.putString("liveacceptedpickuplng", hero.getPickupLng());
                    editor.putString("liveaccepteddestlat", hero.getDestLat());
                    editor.putString("liveaccepteddestlng", hero.getDestLng());
                    editor.putString("liveacceptedviaslat", hero.getViasLat());
                    editor.putString("liveacceptedviaslng", hero.getViasLng());
                    editor.putString("livevias", hero.getVias());
                    editor.putString("liveacceptedclientmobile", hero.getClientMobile());
                    editor.putString("liveacceptedamountleftcash", hero.getAmountLeftCash());
                    editor.putString("liveacceptedtransactions", hero.getTransactions());
                    editor.putString("liveacceptedextraamount", hero.getExtraAmount());
                    editor.putString("LIVE_ACCEPTED_PICKUP_POST_CODE", hero.getPickupPostCode());
                    editor.putString("LIVE_ACCEPTED_DEST_POST_CODE", hero.getDestPostCode());
                    editor.putString("mg_time", hero.getMg_time());

                    editor.putString("MyKey",  hero.getMyKey());
                    editor.putString("MyPmg",  hero.getMyPmg());
                    // apply queues the disk write asynchronously. The in-memory SharedPreferences
                    // already hold the new values, so an activity in this process that reads
                    // "MyPrefs" sees them at once.
                    editor.apply();

                    if (hero.getIncomingStatus().equals("12")) {


                        Intent intent = new Intent(mCtx, AcceptedBookingActivity.class);
                        mCtx.startActivity(intent);


                    } else {

                        // The status is placed in the static AppsContants.Booking_Status_Value
                        // before MainActivity starts, which hands the status over without an
                        // intent extra.
                        AppsContants.Booking_Status_Value = hero.getIncomingStatus();
                        Intent intent = new Intent(mCtx, MainActivity.class);
                        mCtx.startActivity(intent);

                    }
                }
            });
        }


        // Any exception in this block, including one from an empty booking date, is swallowed, and
        // the remaining text fields of the row keep their inflated defaults.
        try {
            textSourceAddress.setText(hero.getSourceAddress());
            textDesAddress.setText(hero.getDestinationAddress());
            // The textTime view shows the raw pickup time string; the computed estimate goes to
            // textEstTime further down.
            textRefreshTxt.setText(hero.getPickupTime());


            // Splitting at "T" leaves the date part of an ISO-style value in dl[0]. When the date
            // is empty, dl keeps zero elements and dl[0] below throws. The outer catch absorbs
            // that, so both the date and the estimate stay unset.
            String dl[] = new String[0];
            if (!hero.getBookingDate().equals("")) {
                dl = hero.getBookingDate().split("T");
            } else {
                dateforcal.setText(hero.getBookingDate());
            }

            // Reformats a "yyyy-MM-dd" date part as the day number followed by the full month name
            // in the default locale; on a parse failure the date view keeps whatever it already
            // showed.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat spf1 = new SimpleDateFormat("dd MMMM");

            String newDate = dl[0];
            try {
                Date newDate12 = spf.parse(newDate);
                newDate = spf1.format(newDate12);
                dateforcal.setText(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The date is split a second time for the estimate, with the same empty-date behavior
            // as the first split.
            String dl_new[] = new String[0];
            if (!hero.getBookingDate().equals("")) {
                dl_new = hero.getBookingDate().split("T");
            } else {
                dateforcal.setText(hero.getBookingDate());
            }
            // Parsing and formatting with one pattern normalizes the date part. On a parse failure
            // newDateEst stays empty, so the combined parse below fails and no estimate is shown.
            SimpleDateFormat spf_st = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat spf_nd = new SimpleDateFormat("yyyy-MM-dd");

            String newDateSec = dl_new[0];
            newDateEst = "";
            try {
                Date date = spf_st.parse(newDateSec);
                newDateEst = spf_nd.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {

                // The current time is formatted in the device time zone with the same pattern that
                // is parsed below, so both sides of the difference are cut to whole minutes in the
                // same way.
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                Date d = cal.getTime();
                DateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                gmtFormat.setTimeZone(tz);
                localTime = gmtFormat.format(d);

                // The pickup time is appended with no separator to match the "yyyy-MM-ddHH:mm"
                // pattern. A pickup time not in "HH:mm" form makes the parse throw, and the
                // estimate is skipped.
                String newDateTimeEst = newDateEst + hero.getPickupTime();

                String newDateTime = localTime;


                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                Date date1 = format.parse(newDateTimeEst);
                Date date2 = format.parse(newDateTime);
                // The difference is positive while the pickup is still ahead and negative once it
                // has passed.
                long difference = date1.getTime() - date2.getTime();

                newTime = difference;
                // hours counts whole hours and minutes the leftover minutes. For a difference of
                // 5,400,000 ms, seconds is 5400, hours is 1 and minutes is 90 % 60 = 30, which
                // gives "1h 30min". Java division truncates toward zero, so a pickup 90 minutes in
                // the past shows "-1h -30min".
                seconds = newTime / 1000;
                hours = seconds / 3600;
                minutes = (newTime / (1000 * 60)) % 60;
                textEstTime.setText(hours + "h " + minutes + "min");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }


        try {

            // Any non-empty flight number shows the flight icon, and an empty one hides it.
            if (!hero.getFlightNumber().equalsIgnoreCase("")) {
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
     * Colors the card assigned most recently in getView according to incoming statuses "12"
     * through "16". Any other key leaves the card color as the layout set it.
     */
    private void setBG(String key) {
        switch (key) {
            case "12":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.live_bg_governor_bay));
                break;
            case "13":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.live_bg_yellow_orange));
                break;
            case "14":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.live_bg_pizazz));
                break;
            case "15":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.live_bg_milano_red));
                break;
            case "16":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.live_bg_carnation));
                break;
        }

    }
}
