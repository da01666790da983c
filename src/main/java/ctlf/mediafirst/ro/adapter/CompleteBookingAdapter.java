/*
 * Shows completed bookings as a list of cards, one per booking, with pickup and destination
 * addresses, pickup time and a reformatted date, and a silver card when the status is "17".
 * getView stores the new row's card in a field and then calls setBG, which reads that field, so
 * the two must run in that order. Tapping a row copies the booking's fields into the "MyPrefs"
 * preferences. It then opens CompletedBookingActivity, gated by the static OnClickOnItem flag.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.CompletedBookingActivity;
import ctlf.mediafirst.ro.model.Booking;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompleteBookingAdapter extends ArrayAdapter<Booking>{
    /**
     * Shared by every instance. While it is true, a row tap opens the detail activity. The tap
     * sets it to false, so further taps only rewrite the preferences until it is true again.
     */
    public static boolean OnClickOnItem = true;
    private List<Booking> heroList;

    private Context mCtx;

    /**
     * These point at the views of the row most recently built by getView; setBG colours whatever
     * card this field holds when it runs.
     */
    CardView card;
    LinearLayout linCompleteBooking;




    public CompleteBookingAdapter(List<Booking> heroList, Context mCtx) {
        super(mCtx, R.layout.complete_booking_list_items, heroList);

        this.heroList = heroList;
        this.mCtx = mCtx;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        // A new row is inflated on every call, so each row starts with the layout's own colours
        // and setBG only has to handle the silver case.
        View listViewItem = layoutInflater.inflate(R.layout.complete_booking_list_items, null, true);

        TextView txt_SourceAddress = (TextView) listViewItem.findViewById(R.id.textSourceAddress);
        TextView txt_DesAddress = (TextView) listViewItem.findViewById(R.id.textDesAddress);
        TextView txt_Date = (TextView) listViewItem.findViewById(R.id.textDate);
        TextView txt_Time = (TextView) listViewItem.findViewById(R.id.textTime);

       card =  (CardView)listViewItem.findViewById(R.id.card);
       linCompleteBooking =(LinearLayout)listViewItem.findViewById(R.id.linCompleteBooking);


        final Booking booking = heroList.get(position);

        txt_SourceAddress.setText(booking.getSourceAddress());
        txt_DesAddress.setText(booking.getDestinationAddress());
        txt_Time.setText(booking.getPickupTime());
        // Must come after card is assigned above, because setBG colours the card field rather than
        // this row's view directly.
        setBG(booking.getIncomingStatus());
        // Stays empty when the booking date is empty, which skips the parsing below; the else
        // branch then shows that empty value.
        String[] bookingdate ={};
        if(!booking.getBookingDate().equals("")){
             // For a value of the form yyyy-MM-ddTHH:mm:ss, element 0 is the yyyy-MM-dd part and
             // the time part is not shown.
             bookingdate = booking.getBookingDate().split("T");
        }else{
            txt_Date.setText(booking.getBookingDate());
        }
                SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
        // Only the date part (before "T") is shown
        if (bookingdate.length > 0) {
            try {
                // The date part is parsed with spf and reformatted by sdf as a two-digit day
                // followed by the full month name in the default locale.
                Date today = spf.parse(bookingdate[0]);
                String reportDate = sdf.format(today);
                txt_Date.setText(reportDate);
            } catch (ParseException e) {
                // If spf cannot parse the date part, the error is printed and the date view keeps
                // the text it was inflated with.
                e.printStackTrace();
            }
        }




        linCompleteBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This also replaces the shared AppsContants.sharedpreferences reference. Each
                // value below goes under a fixed key, overwriting the values of the booking tapped
                // before.
                AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();

                editor.putString( "completebookingdate",booking.getBookingDate());
                editor.putString( "completesourceaddress",booking.getSourceAddress());
                editor.putString( "completedestaddress",booking.getDestinationAddress());
                editor.putString( "completepassengersname",booking. getClientName());
                editor.putString( "completejourneyprice",booking.getPrice());
                editor.putString( "completedistance",booking.getDistanceUnit());
                editor.putString( "completecartype",booking.getCarType());
                editor.putString( "completepassengers",booking.getPassengers());
                editor.putString( "completecarryin",booking.getLuggage());
                editor.putString( "completecarryon",booking. getHandLuggage());
                editor.putString( "completepaymentmode",booking.getPaymentMode());
                editor.putString( "completerideprice",booking.getRidePrice());
                editor.putString( "completepickup_time",booking.getPickupTime());
                editor.putString( "completeincomingstatus",booking.getStatusKey());
                editor.putString( "completeflightnumber",booking.getFlightNumber());
                editor.putString( "completeflighttime",booking.getFlightTime());
                editor.putString( "completenotes",booking.getNotes());
                editor.putString( "completeviasaddress",booking.getViasSourceAddress());
                editor.putString( "completeviasmapaddress",booking.getViasMapAddress());
                editor.putString( "completepostcode",booking.getViasPostCode());
                editor.putString( "COMPLETE_PICKUP_POST_CODE",booking.getPickupPostCode());
                editor.putString( "COMPLETE_DEST_POST_CODE",booking.getDestPostCode());

                editor.putString( "mg_time",booking.getMg_time());
                editor.putString("COMPLETE_EXTRA_VALUE_KEY",booking.getBookingExtra());
                // commit writes synchronously, so the values are stored before the activity below
                // is started.
                editor.commit();

               if (OnClickOnItem) {
                    OnClickOnItem = false;

                    Intent intent = new Intent(mCtx, CompletedBookingActivity.class);
                    mCtx.startActivity(intent);
                }
            }
        });


        return listViewItem;
    }

    // Status "17" gets a silver card background
    void setBG(String time) {

        // -1 means no change: only status "17" maps to 0, and any other status leaves the card
        // with its inflated background.
        int switchColor = -1;
        switch (time){
            case "17":
                switchColor = 0;
                break;
        }
        switch (switchColor){
            case 0:
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.completed_bg_silver));
                break;

        }

    }
}
