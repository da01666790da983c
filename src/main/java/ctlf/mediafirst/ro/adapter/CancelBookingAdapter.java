/*
 * ListView adapter that shows bookings with their source, destination, pickup time and a "dd MMMM"
 * date, and colors each row by its incoming status. Tapping a row copies the booking's fields into
 * the "MyPrefs" shared preferences under cancel-prefixed keys. It then opens
 * SocketCancelBookingDetailsActivity with the booking's status key. A static flag lets only one
 * tap open the details screen until that flag is set back to true.
 */
package ctlf.mediafirst.ro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.SocketCancelBookingDetailsActivity;
import ctlf.mediafirst.ro.model.Booking;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CancelBookingAdapter extends ArrayAdapter<Booking> {
    //list of bookings to display in listview
    private List<Booking> heroList;
    /**
     * Used for inflation, resources, shared preferences and starting the details activity.
     */
    private Context mCtx;
    //constructor getting the list and the context
    public CancelBookingAdapter(List<Booking> heroList, Context mCtx) {
        super(mCtx, R.layout.cancel_booking_list_items, heroList);
        this.heroList = heroList;
        this.mCtx = mCtx;
    }

    /**
     * Overwritten on every getView call; setBG draws on it, so setBG must run after it is assigned
     * in the same call.
     */
    private LinearLayout linCompleteBooking;
    //this method will return the list item
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A new row is inflated on every call and convertView is ignored, so no background or
        // listener carries over from a recycled row; with a null root the attach flag has no
        // effect.
        @SuppressLint("ViewHolder") View listViewItem = inflater.inflate(R.layout.cancel_booking_list_items, null, true);

        TextView textSourceAddress = (TextView)listViewItem.findViewById(R.id.textSourceAddress);
        TextView textDesAddress = (TextView)listViewItem.findViewById(R.id.textDesAddress);
        TextView textDate = (TextView)listViewItem.findViewById(R.id.textDate);
        TextView textTime = (TextView)listViewItem.findViewById(R.id.textTime);
        linCompleteBooking=listViewItem.findViewById(R.id.linCompleteBooking);

        //getting the current booking
        final Booking booking = heroList.get(position);

        //setting the data to textviews
        textSourceAddress.setText(booking.getSourceAddress());
        textDesAddress.setText(booking.getDestinationAddress());
        textTime.setText(booking.getPickupTime());
        // Called only after linCompleteBooking has been set for this row.
        setBG(booking.getIncomingStatus());

        // The part before "T" is parsed as yyyy-MM-dd. With no "T", split returns the whole string
        // as parts[0]. An empty date leaves parts empty and sets the label to "". The booking date
        // must not be null.
        String parts[] = {};
        if (!booking.getBookingDate().equals("")) {
            parts = booking.getBookingDate().split("T");
        }else{
            textDate.setText(booking.getBookingDate());
        }
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMMM");
        // A date that does not parse leaves textDate with its layout text.
        if (parts.length > 0) {
            String dateInString = parts[0];
            Date newDate = null;
            try {
                newDate = spf.parse(dateInString);
                String date = newDateFormat.format(newDate);

                textDate.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();

            }
        }
        linCompleteBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared preferences are reassigned here, so the write below does not depend
                // on earlier setup of the static field.
                AppsContants.sharedpreferences = mCtx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();

                // These key names must match wherever the details screen reads them; the distance
                // key holds the distance unit, and the incoming-status key holds the status key.
                editor.putString("cancelbookingdate", booking.getBookingDate());
                editor.putString("cancelsourceaddress", booking.getSourceAddress());
                editor.putString("canceldestaddress", booking.getDestinationAddress());
                editor.putString("canceldistance", booking.getDistanceUnit());
                editor.putString("cancelpassengername", booking.getClientName());
                editor.putString("cancelprice", booking.getPrice());
                editor.putString("cancelcartype", booking.getCarType());
                editor.putString("cancelpassengers", booking.getPassengers());
                editor.putString("cancelcheckin", booking.getLuggage());
                editor.putString("cancelcarryon", booking.getHandLuggage());
                editor.putString("cancelpaymentmode", booking.getPaymentMode());
                editor.putString("cancelrideprice", booking.getRidePrice());
                editor.putString("cancelpickuptime", booking.getPickupTime());
                editor.putString("cancelincomingstatus", booking.getStatusKey());
                editor.putString("cancelflightnumber", booking.getFlightNumber());
                editor.putString("cancelflighttime", booking.getFlightTime());
                editor.putString("cancelnote", booking.getNotes());
                editor.putString("CANCEL_PICKUP_POST_CODE", booking.getPickupPostCode());
                editor.putString("CANCEL_DEST_POST_CODE", booking.getDestPostCode());
                editor.putString("CANCEL_EXTRA_VALUE_KEY", booking.getBookingExtra());
                editor.putString("CANCEL_PHONE_NUMBER_KEY", booking.getClientMobile());

                // commit writes synchronously, so the values are stored before the details
                // activity is started below.
                editor.commit();

                // Preferences are written on every tap, but only a tap made while the flag is true
                // opens the screen. The flag is cleared at once so repeated taps do not stack
                // copies of it.
                if (OnClickOnItem) {
                    OnClickOnItem = false;
                    Intent intent = new Intent(mCtx, SocketCancelBookingDetailsActivity.class);
                    System.out.println("BOOKING KEY--------" + booking.getStatusKey());
                    intent.putExtra("booking_key", booking.getStatusKey());
                    mCtx.startActivity(intent);
                }
            }
        });

        return listViewItem;
    }

    /**
     * Static, so it is shared by every instance of this adapter; nothing in this class sets it
     * back to true.
     */
    public static boolean OnClickOnItem = true;


    /**
     * Statuses "30" to "34" get the black background, and any other value keeps the layout
     * background. A null status throws in the string switch.
     */
    void setBG(String status){

        switch(status) {
            case "30":
                linCompleteBooking.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_black));
                break;
            case "31":
                linCompleteBooking.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_black));
                break;
            case "32":
                linCompleteBooking.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_black));
                break;
            case "33":
                linCompleteBooking.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_black));
                break;
            case "34":
                linCompleteBooking.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_black));
                break;
            default:
                break;
        }


    }
}
