/*
 * Binds booking rows for a list and drives the accept flow for a single booking. getView inflates
 * a linked or plain row layout and colours its card by status. It shows postcodes in full only on
 * the US live base and masks them to their first part everywhere else, then computes the pickup
 * labels, a countdown to pickup and, for linked rows, how the linked leg's time compares with the
 * pickup. Each row's two buttons and its body open GetBookingDetailsActivity with that row's
 * booking, key and before/after flags. showRetryDialog shows a dialog whose bar shrinks for about
 * 30 s before it closes itself; its yes button leads to confimationDialog, then
 * callApiForConfirmation, and ends in confimationCheckDialog on the expected success message or in
 * alertDialog otherwise.
 */
package ctlf.mediafirst.ro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.GetBookingDetailsActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.model.GetBookingDataPojo;
import ctlf.mediafirst.ro.other.Utility;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Row adapter for the booking list that also runs the dialog chain: retry dialog, then
 * confirmation, then the assign call, then a check or alert dialog. The fields isbeFore, isafetr,
 * bookingkey and card are shared by every row and dialog, and each bind or dialog overwrites them.
 * The row click listeners do not read them; each row's intent carries values captured for that row.
 */
public class GetBookingAdapter extends ArrayAdapter<GetBookingDataPojo> {
    /**
     * Created on the first assign call with mCtx and reused on later calls; it is shown before the
     * request and dismissed in both the response and error callbacks.
     */
    ProgressDialog progressDialog;
    private Activity activityCtx;
    /**
     * Holds the card of the row bound most recently; setBG colours whatever this points at, so it
     * must be set before each setBG call.
     */
    CardView card;
    /**
     * The bar of the retry dialog opened last; the countdown runnable and the yes and close
     * buttons all act on this one instance.
     */
    StackedHorizontalProgressBar stackedHorizontalProgressBar;
    /**
     * Each builder method replaces its field with a new Dialog on every call, and the button
     * handlers read these fields, so they act on the latest instance.
     */
    private Dialog retryDialog, confirmDialog, checkDialog, warningDialog;
    /**
     * Both handlers are created anew in showRetryDialog just before the countdown starts; the
     * secondary one posts and removes the countdown step.
     */
    Handler handlerPrimaryProgress, handlerSecondaryProgress;
    /**
     * The countdown step of the retry dialog opened last; removing callbacks through this field
     * stops only that dialog's chain.
     */
    Runnable runnableSecondary;
    /**
     * max is set to 100 before each retry dialog and used as the bar's maximum, matching the 100
     * that the per-booking counter is reset to.
     */
    int secondary_pts = 100, max = 100,via=0,countPrimary = 100;
    /**
     * Written by showRetryDialog and read only when its yes button is pressed, so another
     * showRetryDialog call before that press changes which key is sent.
     */
    String bookingkey="";
    private Context mCtx;
    /**
     * Scratch values for the countdowns: localTime is the current time as "yyyy-MM-ddHH:mm" and
     * newDateEst the pickup day, both overwritten on every bind and dialog.
     */
    private String localTime, newDateEst,newDateEst1;
    /**
     * The same list that is passed to the ArrayAdapter superclass; every position lookup here
     * indexes it directly.
     */
    private List<GetBookingDataPojo> unassigned_booking;
    /**
     * The last pickup-minus-now difference in milliseconds, from whichever row or dialog computed
     * it most recently.
     */
    private long newTime;
    /**
     * Bound to the looper of the thread that constructs the adapter; it carries only the 30 s
     * repeating runnable.
     */
    private Handler handler = new Handler();
    private String islinked,bravchname;
    /**
     * Does no work besides re-posting itself every 30 s, so once posted it keeps running until it
     * is removed, which the retry dialog's dismiss listener does.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 30000);
        }
    };
    /**
     * isafetr is true when the pickup time of day is later than the linked fixed time and isbeFore
     * when it is earlier; equal times leave both false.
     */
    boolean isbeFore, isafetr;


    /**
     * Keeps the activity twice, as the Context used for inflating and resources and as the
     * Activity used to start the details screen, and keeps linked as the mode string that is
     * compared against "linked" throughout.
     */
    public GetBookingAdapter(List<GetBookingDataPojo> unassigned_booking, Activity mCtx, String linked) {
        // getView inflates its own views, so this layout id only serves the superclass; linked
        // rows use a different layout.
        super(mCtx, R.layout.row_booking_, unassigned_booking);
        this.unassigned_booking = unassigned_booking;
        this.mCtx = mCtx;
        this.activityCtx = mCtx;
        this.islinked = linked;
        // Replaces the static preferences handle on AppsContants, which any other code reading
        // that field will then see.
        AppsContants.sharedpreferences=mCtx.getSharedPreferences("MyPrefs", mCtx.MODE_PRIVATE);
        // A missing branch name defaults to "UK", so the UK bases are chosen unless a stored name
        // lacks "UK".
        bravchname=AppsContants.sharedpreferences.getString("branchname","UK");

        System.out.println("ISLINKED*******"+linked);

    }

    /**
     * Builds a new row view on every call and ignores convertView, so no state carries over from a
     * recycled row. The steps run in a fixed order: layout by mode, card colour, postcode and
     * address text, click listeners, linked-leg timing, date label, then the countdown. Each step
     * sits in its own try, so one bad field leaves only its own views unset.
     */
    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View listViewItem;
        // Linked mode uses its own row layout, and both layouts must provide every id looked up
        // below, because a missing id gives null and the next call on that view throws.
        if (islinked.equals("linked")) {
            listViewItem = inflater.inflate(R.layout.row_linked_booking, null, true);
        } else {
            listViewItem = inflater.inflate(R.layout.row_booking_, null, true);

        }
        // Stays null if getItem fails; the linked-leg block below tests it before use, while the
        // other steps index unassigned_booking directly.
        GetBookingDataPojo i = null;
        try {
            i = getItem(position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView sourceText = (TextView) listViewItem.findViewById(R.id.source_text);
        // The shared card field is set here, before setBG reads it.
        card = (CardView) listViewItem.findViewById(R.id.card);
        TextView destinationText = (TextView) listViewItem.findViewById(R.id.destination_text);
        TextView destinationPostCodeText = (TextView) listViewItem.findViewById(R.id.destination_post_code_text);
        ImageView flightImage = (ImageView) listViewItem.findViewById(R.id.iv_flight);
        LinearLayout filterDateLL = (LinearLayout) listViewItem.findViewById(R.id.filterDateLL);
        TextView filterDateTV = (TextView) listViewItem.findViewById(R.id.filterDate);

        // The empty arrays keep later index reads defined: if a split below fails, reading [0]
        // throws ArrayIndexOutOfBoundsException, the surrounding try catches it, and that label
        // stays blank.
        String[] sourcePostCode = {}, destinationPostCode = {};
        
        // setBG switches on the status string; a status it does not list keeps the layout's own
        // card colour.
        try {
            setBG(unassigned_booking.get(position).getStatus_());
        }catch (Exception e){
            setBG(unassigned_booking.get(position).getStatus_());
        }

        try {

            String URL="";

            // Chooses one of four fixed bases: a branch name containing "UK" selects the UK pair
            // and any other selects the US pair, and Utility.DEV_MODE_STATUS picks dev over live
            // within the pair.
            try {
                if (!bravchname.contains("UK")) {
                    if (Utility.DEV_MODE_STATUS) {
                        URL="https://devus1.booking.example/";
                    } else {
                        URL="https://us1.booking.example/";
                    }


                }else {
                    if (Utility.DEV_MODE_STATUS) {
                        URL="https://dev.booking.example/";
                    } else {
                        URL="https://www.booking.example/";
                    }
                }
                System.out.println("SELECTED URL***** "+URL);

                // Splitting on a single space gives the two parts of a postcode, so "AB1 2CD"
                // becomes ["AB1", "2CD"]; a postcode with no space gives one element.
                sourcePostCode = unassigned_booking.get(position).getPick_up_post_code().split(" ");
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                if (!bravchname.contains("UK")) {
                    if (Utility.DEV_MODE_STATUS) {
                        URL="https://devus1.booking.example/";
                    } else {
                        URL="https://us1.booking.example/";
                    }
                }else {
                    if (Utility.DEV_MODE_STATUS) {
                        URL="https://dev.booking.example/";
                    } else {
                        URL="https://www.booking.example/";
                    }
                }
                System.out.println("SELECTED URL***** "+URL);

                destinationPostCode = unassigned_booking.get(position).getDestination_post_code().split(" ");
                // Only a base that contains Utility.LIVE_US_URL shows both parts; any other shows
                // the first part and a mask, so "AB1 2CD" becomes "AB1 ***". With a one-part code,
                // reading [1] throws and the label stays unset.
                if (URL.contains(Utility.LIVE_US_URL)){
                    destinationPostCodeText.setText("" + destinationPostCode[0] + " " + destinationPostCode[1]);

                }else {
                    destinationPostCodeText.setText("" + destinationPostCode[0] + " ***");

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            // For any status other than "1" the full addresses are shown with the postcode text
            // cut out; status "1" shows only the postcodes, masked as above, and is the only case
            // that sets the flight icon.
            if (!unassigned_booking.get(position).getStatus_().equals("1")) {
                try {

                    // replace removes every occurrence of the postcode text, so an address ending
                    // in its postcode loses that ending. A null address or postcode throws and
                    // leaves both labels unset.
                    sourceText.setText(unassigned_booking.get(position).getPick_up_address().replace(unassigned_booking.get(position).getPick_up_post_code(), ""));
                    destinationText.setText(unassigned_booking.get(position).getDestination_address().replace(unassigned_booking.get(position).getDestination_post_code(), ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    String URL="";
                    if (bravchname.contains("UK")){
                         if (Utility.DEV_MODE_STATUS){

                             URL="https://dev.booking.example/";

                         }else {

                             URL="https://www.booking.example/";
                         }
                    }else {
                         if (Utility.DEV_MODE_STATUS){

                             URL="https://devus1.booking.example/";

                         }else {

                             URL="https://us1.booking.example/";
                         }

                    }
                    System.out.println("SELECTED URL***** "+URL);
                    // Same rule as the postcode label: both parts on the US live base, otherwise
                    // the first part and a mask. Each label has its own try, so a short postcode
                    // blanks only that label.
                    if (URL.contains(Utility.LIVE_US_URL)) {
                            try {
                                sourceText.setText(sourcePostCode[0]+" "+sourcePostCode[1]);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        try {

                            destinationText.setText(destinationPostCode[0]+" "+destinationPostCode[1]);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        try {

                            sourceText.setText(sourcePostCode[0] + " ***");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {

                            destinationText.setText(destinationPostCode[0] + " ***");
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }


                    try {

                        // The icon shows for any non-empty flight number. A null number throws, is
                        // caught, and leaves the layout's default visibility.
                        if (!unassigned_booking.get(position).getFlight_number().equalsIgnoreCase("")) {
                            flightImage.setVisibility(View.VISIBLE);
                        } else {
                            flightImage.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Values for this row, read by its click listeners.
        final boolean[] rowFlags = new boolean[2];
        // In linked mode the key is the linked booking's key, otherwise the booking's own key.
        // rowFlags is filled only when the linked timing below succeeds; otherwise both entries
        // stay false.
        final String rowKey = islinked.equals("linked") ? unassigned_booking.get(position).getLinked_key() : unassigned_booking.get(position).getKey();

        try {
            // The try covers only registering the listeners. Anything thrown inside onClick is not
            // caught here.
            listViewItem.findViewById(R.id.openbookingBtn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The booking is looked up by position when the click happens, whereas the
                    // mode, flags and key were captured when the row was bound.
                    Intent intent = new Intent(activityCtx, GetBookingDetailsActivity.class);
                    intent.putExtra("getbooking", unassigned_booking.get(position));
                    intent.putExtra("islinked", islinked);
                    intent.putExtra("isafetr", rowFlags[0]);
                    intent.putExtra("isbeFore", rowFlags[1]);
                    intent.putExtra("bookingkey", rowKey);
                    activityCtx.startActivity(intent);
                }
            });


            // Puts the same extras as the other button, so both buttons and the row body open the
            // same screen with the same data.
            listViewItem.findViewById(R.id.openbookingBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activityCtx, GetBookingDetailsActivity.class);
                    intent.putExtra("getbooking", unassigned_booking.get(position));
                    intent.putExtra("islinked", islinked);
                    intent.putExtra("isafetr", rowFlags[0]);
                    intent.putExtra("isbeFore", rowFlags[1]);
                    intent.putExtra("bookingkey", rowKey);
                    activityCtx.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*********Linked Booking*************/
        RelativeLayout linked_booking_layout = (RelativeLayout) listViewItem.findViewById(R.id.linked_booking_layout);
        RelativeLayout linked_booking_layoutBefore = (RelativeLayout) listViewItem.findViewById(R.id.linked_booking_layoutBefore);
        TextView source_post_code = (TextView) listViewItem.findViewById(R.id.source_post_code);
        TextView source_post_codeBefore = (TextView) listViewItem.findViewById(R.id.source_post_codeBefore);
        TextView destination_post_code = (TextView) listViewItem.findViewById(R.id.destination_post_code);
        TextView destination_post_codeBefore = (TextView) listViewItem.findViewById(R.id.destination_post_codeBefore);
        TextView time_ = (TextView) listViewItem.findViewById(R.id.time_);
        TextView time_Before = (TextView) listViewItem.findViewById(R.id.time_Before);

        // Both linked panels start hidden, and the code below reveals at most one of them.
        linked_booking_layout.setVisibility(View.GONE);
        linked_booking_layoutBefore.setVisibility(View.GONE);


        // The linked-leg panels are filled only when the item exists and has a non-blank linked
        // pickup postcode; otherwise they stay hidden.
        if (i != null && !(Utility.isStringNullOrBlank(i.getPickUpPostCode())) && i.getPickUpPostCode() != "" && i.getPickUpPostCode() != null) {


                // Made visible before any parsing, so if the timing step fails later this panel
                // stays visible with whatever text was already set.
                linked_booking_layout.setVisibility(View.VISIBLE);
                try {

                    String URL="";
                    if (bravchname.contains("UK")){
                        if (Utility.DEV_MODE_STATUS){

                            URL="https://dev.booking.example/";

                        }else {

                            URL="https://www.booking.example/";
                        }
                    }else {
                        if (Utility.DEV_MODE_STATUS){

                            URL="https://devus1.booking.example/";

                        }else {

                            URL="https://us1.booking.example/";
                        }

                    }
                    System.out.println("SELECTED URL***** "+URL);
                    // Linked postcodes follow the same rule as the row's own: the full code only
                    // on the US live base, otherwise the first part and a mask. Each is written to
                    // both the after and the before panels.
                    if (URL.contains(Utility.LIVE_US_URL)) {
                        source_post_code.setText(unassigned_booking.get(position).getPickUpPostCode());
                        source_post_codeBefore.setText(unassigned_booking.get(position).getPickUpPostCode());

                        destination_post_code.setText(unassigned_booking.get(position).getDestinationPostCode());
                        destination_post_codeBefore.setText(unassigned_booking.get(position).getDestinationPostCode());
                    }else {
                        String[] getLinkedBookingPickUpPostcode = unassigned_booking.get(position).getPickUpPostCode().split(" ");
                        source_post_code.setText(getLinkedBookingPickUpPostcode[0] + " ***");
                        source_post_codeBefore.setText(getLinkedBookingPickUpPostcode[0] + " ***");

                        String[] getLinkedBookingDestPostcode = unassigned_booking.get(position).getDestinationPostCode().split(" ");
                        destination_post_code.setText(getLinkedBookingDestPostcode[0] + " ***");
                        destination_post_codeBefore.setText(getLinkedBookingDestPostcode[0] + " ***");

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Expects a value shaped like <date>T14:30:00+01:00; splitting on "T", then
                    // "+", then ":" gives t = ["14", "30", "00"]. A value with no "T" throws here
                    // and the whole timing step is skipped.
                    String[] est_time = unassigned_booking.get(position).getPick_up_date_time().split("T");
                    String[] times = est_time[1].split("\\+");
                    String[] t = times[0].split(":");
                    String estimated_time123 = unassigned_booking.get(position).getEstimated_time();
                    String fixed_time = unassigned_booking.get(position).getPickUpTime();


                    try {
                        String[] estimated_time = estimated_time123.split(":");
                        String[] fixed_time2 = fixed_time.split(":");

                        // Each part must be a plain integer: "14" and "30" parse, while "2:30pm"
                        // throws NumberFormatException, which is caught below and leaves rowFlags
                        // false and the time labels unchanged.
                        int hour = Integer.parseInt(t[0]);
                        int minutes = Integer.parseInt(t[1]);
                        int estimated_t_hour = Integer.parseInt(estimated_time[0]);
                        int estimated_t_mins = Integer.parseInt(estimated_time[1]);
                        int fixed_time_hours = Integer.parseInt(fixed_time2[0]);
                        int fixed_time_mins = Integer.parseInt(fixed_time2[1]);

                        // Specifying date format that matches the given date
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.UK);

                        // The parts are rebuilt without padding, so 09:05 becomes "9:5", and the
                        // "HH:mm" parser still reads that as 09:05. All three times land on the
                        // same epoch day in the device zone, so comparing them compares times of
                        // day only.
                        String dtStart = hour + ":" + minutes;

                        Date date = sdf.parse(dtStart);

                        String dt = estimated_t_hour + ":" + estimated_t_mins;

                        String dtGMT = fixed_time_hours + ":" + fixed_time_mins;

                        Date est = sdf.parse(dt);

                        Date fixedtime = sdf.parse(dtGMT);

                        // These are shared fields; this row's values are also kept in rowFlags
                        // for its click listeners.
                        isafetr = date.after(fixedtime);
                        isbeFore = date.before(fixedtime);
                        rowFlags[0] = isafetr;
                        rowFlags[1] = isbeFore;

                        // In linked mode, a pickup earlier than the fixed time shows
                        // linked_booking_layout and a later one shows linked_booking_layoutBefore.
                        // Equal times keep linked_booking_layout from the step above. Plain mode
                        // hides both.
                        if (islinked.equals("linked")) {


                            System.out.println("isbefore:" + hour + ":" + minutes + "**" + estimated_t_hour
                                    + ":" + estimated_t_mins);
                            System.out.println("isbefore:" + hour + ":" + minutes + "**" + estimated_t_hour
                                    + ":" + estimated_t_mins);
                            if (isbeFore) {

                                linked_booking_layoutBefore.setVisibility(View.GONE);
                                linked_booking_layout.setVisibility(View.VISIBLE);
                            } else if (isafetr) {

                                linked_booking_layoutBefore.setVisibility(View.VISIBLE);
                                linked_booking_layout.setVisibility(View.GONE);
                            }

                        } else {

                            linked_booking_layoutBefore.setVisibility(View.GONE);
                            linked_booking_layout.setVisibility(View.GONE);
                        }

                        // Subtracts pickup plus estimate from the fixed time. With the device zone
                        // at UTC, pickup 12:30, estimate 00:45 and fixed time 14:00 give 14:00 −
                        // 13:15 = 45 min, so diffHours is 0 and diffMinutes is 45, shown as "
                        // after 0h 45m". Each parsed time carries the zone offset and the sum
                        // carries it twice, so in other zones the result also depends on that
                        // offset.
                        long diff = date.getTime() + est.getTime();
                        diff = fixedtime.getTime() - diff;
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000);


                        System.out.println("hours**** " + diffHours + " seconds");
                        System.out.println("hours**** " + diffMinutes + " seconds");

                        // Only the minute remainder is tested, so a negative result with a
                        // non-zero remainder, such as −45 min, shows " after 00h 00m".
                        if (diffMinutes >= 0) {
                            System.out.println("hours**** " + diffMinutes);

                            time_.setText(" after " + diffHours + "h " + String.format(Locale.UK, "%02d", diffMinutes) + "m");
                            time_Before.setText(" after " + diffHours + "h " + String.format(Locale.UK, "%02d", diffMinutes) + "m");


                        } else {

                            time_.setText(" after 00h 00m");
                            time_Before.setText(" after 00h 00m");
                        }

                        if (islinked.equals("linked")){

                            if (isafetr){

                                // In linked mode with a later pickup, the before panel is
                                // rewritten with pickup minus fixed time and the minutes are
                                // padded by hand. Pickup 15:05 against fixed 14:00 gives 65 min,
                                // so diffHours is 1 and diffMinutes is 5, shown as " 1h 05m before
                                // ". Both times carry the same offset, so this result does not
                                // depend on the zone.
                                diff=date.getTime()-fixedtime.getTime();
                                diffMinutes = diff / (60 * 1000) % 60;
                                diffHours = diff / (60 * 60 * 1000);
                                if (diffMinutes<10){
                                    time_Before.setText(" "+diffHours + "h 0" + diffMinutes + "m before ");
                                }else {
                                    time_Before.setText(" "+diffHours + "h " + diffMinutes + "m before ");
                                }
                            }
                        }


                    } catch (Exception e) {
                        System.out.println("Error_message****** " + e.getMessage());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println("Error_message****** " + e.getMessage() + " Last");
                }

            } else {

                linked_booking_layout.setVisibility(View.GONE);
            }

        TextView date_time_text = (TextView) listViewItem.findViewById(R.id.date_time_text);
        TextView time_text_ = (TextView) listViewItem.findViewById(R.id.time_text_);



        try {

            // The date label reads "dd MMMM - HH:mm", with the hour and minute taken as written in
            // the string and no zone conversion. The month name follows the device's default
            // locale because no locale is given.
            String[] pickup_date_time = unassigned_booking.get(position).getPick_up_date_time().split("T");
            String pickup_date = pickup_date_time[0];
            System.out.println("pickup_date**** " + pickup_date);
            String[] past_time = pickup_date_time[1].split("\\+");
            String[] complete_time = past_time[0].split(":");


            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            fmt.format(fmt.parse(pickup_date));
            // If the day fails to parse, the filter-date step below is skipped as well, because it
            // sits in the same try.
            Date date2 = fmt.parse(pickup_date);
            SimpleDateFormat newDateForm = new SimpleDateFormat("dd MMMM");
            String newDate = newDateForm.format(date2);
            date_time_text.setText(newDate + " - " + complete_time[0] + ":" + complete_time[1]);
            System.out.println("pickup_date**** " + newDate);

            System.out.println("pickup_date**** " + isbeFore);
            System.out.println("pickup_date**** " + isafetr);

            try{
                // An empty filter date hides its row. A null one throws, is caught here, and
                // leaves the row's default visibility and text.
                if(unassigned_booking.get(position).getPick_up_dateddmm().equalsIgnoreCase("")){
                    filterDateLL.setVisibility(View.GONE);
                }else{
                    filterDateLL.setVisibility(View.VISIBLE);
                }
                filterDateTV.setText(unassigned_booking.get(position).getPick_up_dateddmm());
            }catch (Exception e){e.printStackTrace();}

        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last3");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // An empty value or one without "T" throws at the index on the next line, and the
            // catch at the end of this block leaves the countdown label blank.
            String[] pickup_date_time = unassigned_booking.get(position).getPick_up_date_time().split("T");
            String[] past_time = pickup_date_time[1].split("\\+");
            String[] complete_time = past_time[0].split(":");
            System.out.println("pickup_date***** " + pickup_date_time + " ---Last4");
            String[] pickup_date = new String[0];


            String currentDateTimeString = "";

            if (!unassigned_booking.get(position).getPick_up_date_time().equals("")) {
            pickup_date = unassigned_booking.get(position).getPick_up_date_time().split("T");

        } else {


            time_text_.setText(unassigned_booking.get(position).getPick_up_date_time());
            System.out.println("pickup_date***** " + pickup_date_time + " ---Last5");
        }

            // Parsing and formatting with the same pattern normalises the day, so a day written
            // with one-digit month or day comes back with two-digit fields.
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
            String pickupDay = pickup_date[0];

            newDateEst = "";
            try {
                // If parsing fails, newDateEst stays empty.
                newDateEst = targetFormat.format(originalFormat.parse(pickupDay));

            } catch (ParseException e) {
                e.printStackTrace();
                System.out.println("Error_message****** " + e.getMessage() + " Last4");

            }
            // The current time is formatted in the device zone with the same "yyyy-MM-ddHH:mm"
            // pattern as the pickup string built below. Both then parse back in one zone, so their
            // difference is in plain wall-clock minutes.
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            Date currentTime = cal.getTime();

            /* date formatter in local timezone */
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            sdf.setTimeZone(tz);

            localTime = sdf.format(currentTime);

            // The pickup day and time are joined with no separator to match that pattern: the day
            // text, then "14", ":" and "30". An empty day makes the parse below throw, and the
            // label keeps its layout text.
            currentDateTimeString = newDateEst + complete_time[0] + ":" + complete_time[1];
            String dateTimeInLocalTimeZone = localTime;

            try {

                String dateStart = currentDateTimeString;
                String dateStop = dateTimeInLocalTimeZone;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                Date d1;
                Date d2;
                d1 = format.parse(dateStart);
                d2 = format.parse(dateStop);
                //in milliseconds
                long diff = d1.getTime() - d2.getTime();
                newTime = diff;
                // Both parts truncate toward zero. A pickup 2 h 5 min ago gives −125 min, so
                // diffHours is −2 and diffMinutes is −5, giving "in -2h -5m". Removing the minus
                // signs shows "in 2h 5m", the same text as a pickup 2 h 5 min ahead.
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000);
                System.out.println("pickup_date***** " + pickup_date_time + " ---Last6");

                String time = "in " + diffHours + "h " + diffMinutes + "m";

                time_text_.setText(time.replaceAll("-", ""));
            } catch (ParseException e) {
                e.printStackTrace();
                System.out.println("Error_message****** " + e.getMessage() + " Last2");
            }


        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("pickup_date***** " + e + " ---Last7");
        }
        // The whole row opens the same details screen with the same extras as the two buttons.
        LinearLayout row_layout = (LinearLayout) listViewItem.findViewById(R.id.parent_layout);
            row_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activityCtx, GetBookingDetailsActivity.class);
                intent.putExtra("getbooking", unassigned_booking.get(position));
                intent.putExtra("islinked", islinked);
                intent.putExtra("isafetr", rowFlags[0]);
                intent.putExtra("isbeFore", rowFlags[1]);
                intent.putExtra("bookingkey", rowKey);
                activityCtx.startActivity(intent);
            }
        });
        return listViewItem;
    }

    /**
     * Builds and shows the timed accept dialog for the booking at pos, which must be a valid index
     * into unassigned_booking. It picks a layout from the linked key and the before/after flags,
     * fills the booking and linked-booking fields, and records the key the yes button will send.
     * It then starts a countdown that steps the bar every 300 ms and closes the dialog once the
     * per-booking counter drops below zero.
     */
    public void showRetryDialog(Activity activity,int pos) {

        retryDialog = new Dialog(activity, R.style.You_Dialog);
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do not close it; only its buttons, the
        // countdown or the check dialog do.
        retryDialog.setCancelable(false);
        // A blank linked key selects the single-booking layout. A null linked key throws from
        // trim() before the null test is reached, and nothing in this method catches that.
        if (unassigned_booking.get(pos).getLinked_key().trim().equals("") || unassigned_booking.get(pos).getLinked_key() == null) {

            retryDialog.setContentView(R.layout.custom_unassigned_booking_layout_two);
        } else {

            int hour = 0, minutes = 0, estimated_t_hour = 0, estimated_t_mins = 0, fixed_time_hours = 0, fixed_time_mins = 0;
            try {
                String[] est_time_linked = unassigned_booking.get(pos).getPick_up_date_time().split("T");
                String[] times_linked = est_time_linked[1].split("\\+");
                String[] t_linked = times_linked[0].split(":");
                String estimated_time_linked = unassigned_booking.get(pos).getEstimated_time();
                String fixed_time_linked = unassigned_booking.get(pos).getPickUpTime();

                try {
                    String[] estimated_time_l = estimated_time_linked.split(":");
                    String[] fixed_time2l = fixed_time_linked.split(":");

                    hour = Integer.parseInt(t_linked[0]);
                    minutes = Integer.parseInt(t_linked[1]);
                    estimated_t_hour = Integer.parseInt(estimated_time_l[0]);
                    estimated_t_mins = Integer.parseInt(estimated_time_l[1]);
                    fixed_time_hours = Integer.parseInt(fixed_time2l[0]);
                    fixed_time_mins = Integer.parseInt(fixed_time2l[1]);

                    // Specifying date format that matches the given date
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.UK);

                    String dtStart = hour + ":" + minutes;

                    Date date = sdf.parse(dtStart);

                    String dt = estimated_t_hour + ":" + estimated_t_mins;

                    String dtGMT = fixed_time_hours + ":" + fixed_time_mins;

                    // The estimate is parsed only so that an unreadable one throws before the
                    // flags are written; its value is not kept.
                    sdf.parse(dt);

                    Date fixedtime = sdf.parse(dtGMT);

                    // Writes the shared flags that choose the layout below; the rowFlags captured
                    // by bound rows are not touched.
                    isafetr = date.after(fixedtime);
                    isbeFore = date.before(fixedtime);

                } catch (Exception e) {
                    System.out.println("Error_message****** " + e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Error_message****** " + e.getMessage() + " Last");
            }

            // The flags are not reset before this block. If parsing fails, the layout choice
            // follows the values left by the last bound row or dialog. If both flags are false,
            // the "before" layout is used.
            if (!isafetr) {

                retryDialog.setContentView(R.layout.custom_unassigned_booking_layout_linked_belove_two);
            } else if (isafetr) {

                retryDialog.setContentView(R.layout.custom_unassigned_booking_layout_linked_above_two);
            }

        }


        // A transparent window background leaves only the shape the layout draws itself.
        retryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The bar is looked up in whichever layout was chosen, so all three layouts must contain
        // it; the countdown below calls it without a null check.
        stackedHorizontalProgressBar = (StackedHorizontalProgressBar) retryDialog.findViewById(R.id.stackedhorizontalprogressbar);

        RelativeLayout parent_layout = (RelativeLayout) retryDialog.findViewById(R.id.container);
        TextView yes_button = (TextView) retryDialog.findViewById(R.id.yes_button);
        TextView close_button_read_more_details = (TextView) retryDialog.findViewById(R.id.close_button_read_more_details);

        ImageView car_image = (ImageView) retryDialog.findViewById(R.id.my_car_img);

        car_image.setColorFilter(mCtx.getResources().getColor(R.color.white));
        TextView destination_postal_code = (TextView) retryDialog.findViewById(R.id.destination_postal_code);
        TextView source_postal_code = (TextView) retryDialog.findViewById(R.id.source_postal_code);
        TextView retry_payment_amount_text = (TextView) retryDialog.findViewById(R.id.retry_payment_amount_text);
        TextView retry_order_id = (TextView) retryDialog.findViewById(R.id.retry_order_id);
        TextView detail_text = (TextView) retryDialog.findViewById(R.id.detail_text);
        TextView date_text = (TextView) retryDialog.findViewById(R.id.date_text);
        ImageView cros_but = (ImageView) retryDialog.findViewById(R.id.cros_but);
        TextView destination_post_code_linked = (TextView) retryDialog.findViewById(R.id.destination_post_code_linked);
        TextView source_post_code_linked = (TextView) retryDialog.findViewById(R.id.source_post_code_linked);
        LinearLayout linear3 = (LinearLayout) retryDialog.findViewById(R.id.pink_linear_layout);
        TextView distance_unit = (TextView) retryDialog.findViewById(R.id.distance_unit);
        TextView car_name = (TextView) retryDialog.findViewById(R.id.car_name);
        TextView passengers_number = (TextView) retryDialog.findViewById(R.id.passengers_number);
        TextView checkin_luggage = (TextView) retryDialog.findViewById(R.id.checkin_luggage);
        TextView hand_luggage = (TextView) retryDialog.findViewById(R.id.hand_luggage);
        TextView pick1 = (TextView) retryDialog.findViewById(R.id.pick1);
        TextView pick2 = (TextView) retryDialog.findViewById(R.id.pick2);
        /*******************Linked*********************/
        TextView pickup1link = (TextView) retryDialog.findViewById(R.id.pickup1link);
        TextView destination_link = (TextView) retryDialog.findViewById(R.id.destination_link);
        TextView date_textlink = (TextView) retryDialog.findViewById(R.id.date_textlink);
        TextView journey_price_amount_textlink = (TextView) retryDialog.findViewById(R.id.journey_price_amount_textlink);
        TextView lead_passngr_name_textlink = (TextView) retryDialog.findViewById(R.id.lead_passngr_name_textlink);
        TextView distancelink = (TextView) retryDialog.findViewById(R.id.distancelink);
        TextView cat_type_txlink = (TextView) retryDialog.findViewById(R.id.cat_type_txlink);
        TextView passenger_txtlink = (TextView) retryDialog.findViewById(R.id.passenger_txtlink);
        TextView check_in_txtlink = (TextView) retryDialog.findViewById(R.id.check_in_txtlink);
        TextView carry_on_text_link = (TextView) retryDialog.findViewById(R.id.carry_on_text_link);

        // This key is what the yes button sends to the assign call. In linked mode the linked
        // booking's key replaces it.
        bookingkey=unassigned_booking.get(pos).getKey();

        // In linked mode the unassigned section is hidden and the assigned note is shown. Each
        // lookup has its own try because a layout without the id returns null and setVisibility
        // then throws.
        if (islinked.equals("linked")){

            bookingkey=unassigned_booking.get(pos).getLinked_key();
            try {
                retryDialog.findViewById(R.id.layforunsigned).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                retryDialog.findViewById(R.id.bookinassignedTv).setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {

            try {
                retryDialog.findViewById(R.id.bookinassignedTv).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
            // In plain mode the unassigned section is shown only for bookings that have a linked
            // key; otherwise it keeps the layout's default.
            if (!unassigned_booking.get(pos).getLinked_key().trim().equals("") && unassigned_booking.get(pos).getLinked_key() != null) {

                try {
                    retryDialog.findViewById(R.id.layforunsigned).setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }



        // These splits are outside any try, so a null linked postcode throws here and the dialog
        // is never shown.
        String[] sourcePostCode = unassigned_booking.get(pos).getPickUpPostCode().split(" ");
        String[] destinationPostCode = unassigned_booking.get(pos).getDestinationPostCode().split(" ");

        // Unlike getView, the base comes from the Utility constants and falls back to a fixed base
        // only when a constant is empty. callApiForConfirmation repeats the same selection.
        String URL="";
        if (bravchname.contains("UK")){
            if (Utility.DEV_MODE_STATUS){

                URL=Utility.DEV_UK_URL;
                if (Utility.DEV_UK_URL.equalsIgnoreCase("")) {
                    URL="https://dev.booking.example/";
                }

            }else {

                URL=Utility.LIVE_UK_URL;
                if (Utility.LIVE_UK_URL.equalsIgnoreCase("")) {
                    URL="https://www.booking.example/";
                }
            }
        }else {
            if (Utility.DEV_MODE_STATUS){
                URL=Utility.DEV_US_URL;
                if (Utility.DEV_US_URL.equalsIgnoreCase("")) {
                    URL="https://devus1.booking.example/";
                }

            }else {
                URL=Utility.LIVE_US_URL;
                if (Utility.LIVE_US_URL.equalsIgnoreCase("")) {
                    URL="https://us1.booking.example/";
                }
            }

        }
        // Same masking rule as the row: the full code only on the US live base, otherwise the
        // first part and " ***".
        if (URL.contains(Utility.LIVE_US_URL)) {
            try {
                pickup1link.setText("" + sourcePostCode[0] + " " + sourcePostCode[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                destination_link.setText("" + destinationPostCode[0] + " " + destinationPostCode[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                pickup1link.setText("" + sourcePostCode[0] + " ***");

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                destination_link.setText("" + destinationPostCode[0] + " ***");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            // Formats the payment to two decimals in the default locale, so "12.5" shows as the
            // currency sign, a space and "12.50". A value that is not a number is shown as given
            // after the sign.
            float value = Float.parseFloat(unassigned_booking.get(pos).getPayment());
            String priceTxt = MainActivity.currencySign+" " + String.format("%.2f", value);
            journey_price_amount_textlink.setText(priceTxt);
        } catch (NumberFormatException e) {
            // p is not a number
            journey_price_amount_textlink.setText(MainActivity.currencySign+" " + unassigned_booking.get(pos).getPayment());
            e.printStackTrace();
        }
        // Reads passenger_namelinked as a field directly rather than through a getter.
        lead_passngr_name_textlink.setText(unassigned_booking.get(pos).passenger_namelinked);
        cat_type_txlink.setText(unassigned_booking.get(pos).getCar_name());
        passenger_txtlink.setText(unassigned_booking.get(pos).getPassengersNumber());
        check_in_txtlink.setText(unassigned_booking.get(pos).getCheckinLuggage());
        carry_on_text_link.setText(unassigned_booking.get(pos).getHandLuggage());
        distancelink.setText("" + unassigned_booking.get(pos).getDistance() + " miles");
        /***********************************Ended here***************/
        try {

            // The linked date label pairs the day from getPickUpDate with getPickUpTime as stored.
            // A failure leaves the label blank, and the dialog still opens.
            String[] pickupTD = unassigned_booking.get(pos).getPickUpDate().split("T");
            String strDate = pickupTD[0];
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(strDate);
            String finalDate = new SimpleDateFormat("dd MMMM", Locale.UK).format(date);
            String time = unassigned_booking.get(pos).getPickUpTime();
            date_textlink.setText(finalDate + " - " + time);
        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last4");
            System.out.println("check_date**** " + e.getMessage() + " error11 ");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last5");
            System.out.println("check_date**** " + e.getMessage() + " error22 ");

        }

        try {

            String[] pickup_date_time = unassigned_booking.get(pos).getPick_up_date_time().split("T");

            // Here the time part is split on ":" without removing the offset first, so
            // "14:30:00+01:00" gives ["14", "30", "00+01", "00"]; only the first two parts are
            // used.
            String check_date2 = pickup_date_time[0];//yyyy-MM-dd
            String[] estimated_arrival_date_time = pickup_date_time[1].split(":");
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(pickup_date_time[0]);
            String formatedate = new SimpleDateFormat("dd MMMM", Locale.UK).format(date);
            String final_date = formatedate + " - " + estimated_arrival_date_time[0] + ":" + estimated_arrival_date_time[1];

            date_text.setText(final_date);

        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last4");
            System.out.println("check_date**** " + e.getMessage() + " error11 ");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last5");
            System.out.println("check_date**** " + e.getMessage() + " error22 ");
        }

        retry_order_id.setText(unassigned_booking.get(pos).getClient_first_name());

        try {
            String[] sp = {};
            String[] dp = {};

            try {
                sp = unassigned_booking.get(pos).getPick_up_post_code().split(" ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                dp = unassigned_booking.get(pos).getDestination_post_code().split(" ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Status "1" shows postcodes only, masked as above, and any other status shows the
            // full addresses. sp and dp start empty, so a failed split only blanks its own label.
            if (!unassigned_booking.get(pos).getStatus_().equals("1")) {

                pick1.setText(unassigned_booking.get(pos).getPick_up_address());
                pick2.setText(unassigned_booking.get(pos).getDestination_address());


            } else {

                if (URL.contains(Utility.LIVE_US_URL)){
                    try {
                        pick1.setText(sp[0] + " " + sp[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        pick2.setText(dp[0] + " " + dp[1]);
                    } catch (Exception e) {
                    }
                }else{
                    try {
                        pick1.setText(sp[0] + " ***");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        pick2.setText(dp[0] + " ***");
                    } catch (Exception e) {
                    }
                }


            }

            // Price precedence is driver over override over quote, and each counts only when it is
            // not blank: a quote of "40", no override and a driver price of "35" shows 35.00. If
            // all three are blank, parsing "" throws NumberFormatException and the amount stays
            // unset.
            String price = (!Utility.isStringNullOrBlank(unassigned_booking.get(pos).getQuote_price())) ? unassigned_booking.get(pos).getQuote_price() : "";

            price = (!Utility.isStringNullOrBlank(unassigned_booking.get(pos).getOverride_price())) ? unassigned_booking.get(pos).getOverride_price() : price;
            price = (!Utility.isStringNullOrBlank(unassigned_booking.get(pos).getDriver_price())) ? unassigned_booking.get(pos).getDriver_price() : price;
            float value = Float.parseFloat(price);
            String priceText = MainActivity.currencySign+" " + String.format("%.2f", value);
            retry_payment_amount_text.setText(priceText);


        } catch (NumberFormatException e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last6");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error_message****** " + e.getMessage() + " Last7");
        }

        if (!Utility.isStringNullOrBlank(unassigned_booking.get(pos).getQuote_price())){
            unassigned_booking.get(pos).getQuote_price();
        }

        // These splits are outside a try, so a null postcode throws and the dialog is not shown.
        // On the US live base, a one-part postcode throws when [1] is read.
        if (URL.contains(Utility.LIVE_US_URL)){
            String[] sp = unassigned_booking.get(pos).getPick_up_post_code().split(" ");
            source_postal_code.setText(sp[0]+" "+sp[1]);
            String[] dp = unassigned_booking.get(pos).getDestination_post_code().split(" ");
            destination_postal_code.setText(dp[0]+" "+dp[1]);
        }else {
            String[] sp = unassigned_booking.get(pos).getPick_up_post_code().split(" ");
            source_postal_code.setText(sp[0]+" ***");
            String[] dp = unassigned_booking.get(pos).getDestination_post_code().split(" ");
            destination_postal_code.setText(dp[0]+" ***");
        }

        // The linked postcodes fill their own views only when the linked pickup postcode is not
        // blank; otherwise the pink section holding them is hidden.
        if (!Utility.isStringNullOrBlank(unassigned_booking.get(pos).getPickUpPostCode()) && unassigned_booking.get(pos).getPickUpPostCode() != null && unassigned_booking.get(pos).getPickUpPostCode() != "") {
            System.out.println("ifffff******* " + unassigned_booking.get(pos).getLinked_key() + " iff ");
            if (URL.contains(Utility.LIVE_US_URL)){

                String[] sp = unassigned_booking.get(pos).getPickUpPostCode().split(" ");
                source_post_code_linked.setText(sp[0]+" "+sp[1]);
                String[] dp = unassigned_booking.get(pos).getDestinationPostCode().split(" ");
                destination_post_code_linked.setText(dp[0]+" "+dp[1]);
            }else {
                String[] sp = unassigned_booking.get(pos).getPickUpPostCode().split(" ");
                source_post_code_linked.setText(sp[0]+" ***");
                String[] dp = unassigned_booking.get(pos).getDestinationPostCode().split(" ");
                destination_post_code_linked.setText(dp[0]+" ***");
            }

        } else {
            System.out.println("ifffff******* " + unassigned_booking.get(pos).getLinked_key() + "  else ");
            linear3.setVisibility(View.GONE);
        }
        // These plain-booking fields use a different set of getters from the linked fields above.
        distance_unit.setText(unassigned_booking.get(pos).getDistance_unit());
        car_name.setText(unassigned_booking.get(pos).getCar_name());
        passengers_number.setText("" + unassigned_booking.get(pos).getPassengers_number());
        checkin_luggage.setText("" + unassigned_booking.get(pos).getCheckin_luggage());
        hand_luggage.setText("" + unassigned_booking.get(pos).getHand_luggage());


        // Both branches compute the same countdown against the device clock. Only the first one
        // runs inside a try.
        if (Utility.isStringNullOrBlank(unassigned_booking.get(pos).getPick_up_date_time())) {

            try {
                String[] pickup_date_time = unassigned_booking.get(pos).getPick_up_date_time().split("T");
                String[] past_time = pickup_date_time[1].split("\\+");
                String[] complete_time = past_time[0].split(":");
                String[] pickup_date = new String[0];


                String currentDateTimeString = "";

                if (!unassigned_booking.get(pos).getPick_up_date_time().equals("")) {
                    pickup_date = unassigned_booking.get(pos).getPick_up_date_time().split("T");

                } else {


                    detail_text.setText(unassigned_booking.get(pos).getPick_up_date_time());
                }

                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");

                String pickupDay = pickup_date[0];

                try {
                    newDateEst = targetFormat.format(originalFormat.parse(pickupDay));

                } catch (ParseException e) {
                    e.printStackTrace();

                }

                // As in getView, "now" is formatted in the device zone, where the pickup string
                // is parsed.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                Date currentTime = cal.getTime();

                DateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                sdf.setTimeZone(TimeZone.getDefault());

                localTime = sdf.format(currentTime);

                currentDateTimeString = newDateEst + complete_time[0] + ":" + complete_time[1];
                String dateTimeInLocalTimeZone = localTime;

                try {

                    String dateStart = currentDateTimeString;
                    String dateStop = dateTimeInLocalTimeZone;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                    Date d1;
                    Date d2;
                    d1 = format.parse(dateStart);
                    d2 = format.parse(dateStop);
                    //in milliseconds
                    long diff = d1.getTime() - d2.getTime();
                    newTime = diff;

                    long diffMinutes = diff / (60 * 1000) % 60;
                    long diffHours = diff / (60 * 60 * 1000);

                    // Built the same way as the row countdown but ending in "mins", so a pickup 95
                    // min ahead gives "in 1h 35mins".
                    String time = "in " + diffHours + "h " + diffMinutes + "mins";

                    detail_text.setText(time.replaceAll("-", ""));

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Error_message****** " + e.getMessage() + " Last8");
            }
        }else{
            // This branch handles a non-blank value and has no try around its index reads. A value
            // without "T", or a time part without ":", throws here, and showRetryDialog ends
            // before the dialog is shown.
            String[] pickup_date_time = unassigned_booking.get(pos).getPick_up_date_time().split("T");
            String[] past_time = pickup_date_time[1].split("\\+");
            String[] complete_time = past_time[0].split(":");
            String[] pickup_date = new String[0];
            String currentDateTimeString = "";
            if (!unassigned_booking.get(pos).getPick_up_date_time().equals("")) {
                pickup_date = unassigned_booking.get(pos).getPick_up_date_time().split("T");

            } else {

                detail_text.setText(unassigned_booking.get(pos).getPick_up_date_time());
            }

            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");

            String pickupDay = pickup_date[0];

            try {
                newDateEst = targetFormat.format(originalFormat.parse(pickupDay));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date currentTime = cal.getTime();
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            sdf.setTimeZone(TimeZone.getDefault());

            localTime = sdf.format(currentTime);

            currentDateTimeString = newDateEst + complete_time[0] + ":" + complete_time[1];
            String dateTimeInLocalTimeZone = localTime;

            try {
                String dateStart = currentDateTimeString;
                String dateStop = dateTimeInLocalTimeZone;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                Date d1;
                Date d2;
                d1 = format.parse(dateStart);
                d2 = format.parse(dateStop);
                //in milliseconds
                long diff = d1.getTime() - d2.getTime();
                newTime = diff;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000);
                String time = "in " + diffHours + "h " + diffMinutes + "mins";
                detail_text.setText(time.replaceAll("-", ""));
            } catch (ParseException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The retry dialog stays open under the confirmation; only its countdown is stopped and
        // the bar's maximum set to 0. The check dialog's OK closes it later.
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the key recorded above, read from the field at the moment the button is
                // pressed.
                confimationDialog(activity,bookingkey);

                handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                stackedHorizontalProgressBar.setMax(0);
            }
        });
        // Stops the countdown before dismissing, so no step runs against the closed dialog; the
        // dismissal then also runs the dismiss listener.
        close_button_read_more_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stackedHorizontalProgressBar.setMax(0);
                handlerSecondaryProgress.removeCallbacks(runnableSecondary);

                if (retryDialog.isShowing()) {

                    handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                    retryDialog.dismiss();
                }


            }
        });

        cros_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismisses only if the dialog is showing, and leaves stopping the repeating
                // runnable to the dismiss listener.
                if (retryDialog.isShowing()) {

                    handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                    retryDialog.dismiss();
                }

            }
        });


        // Runs on every dismissal, whether from a button, the check dialog or the countdown
        // itself, and stops both the countdown and the 30 s runnable.
        retryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                handler.removeCallbacks(runnable);
                // −1 is the value the counter holds after the step that drew 0.
                if (unassigned_booking.get(pos).countSecondary < 0) {
                    unassigned_booking.get(pos).countSecondary = 100;
                }
                if (retryDialog.isShowing()) {

                    handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                    retryDialog.dismiss();
                }
            }
        });
        // The bar's maximum matches the value the counter is reset to, so a fresh countdown starts
        // with the bar full.
        max = 100;
        stackedHorizontalProgressBar.setMax(max);

        try {
            runnableSecondary = new Runnable() {
                @Override
                public void run() {


                    // countSecondary lives on the booking item, not on the dialog, so reopening
                    // the dialog resumes the countdown where it stopped. It goes back to 100
                    // through the auto-dismiss branch below if the dialog is still showing then,
                    // or when the dialog is dismissed with the counter below 0.
                    if (unassigned_booking.get(pos).countSecondary >= 0) {
                        try {
                            stackedHorizontalProgressBar.setSecondaryProgress(unassigned_booking.get(pos).countSecondary);
                            // The next step is posted before the decrement, 300 ms apart. Counting
                            // from 100 down to 0 takes 101 draws, about 30 s, before the step that
                            // finds −1 closes the dialog.
                            handlerSecondaryProgress.postDelayed(runnableSecondary, 300);
                            unassigned_booking.get(pos).countSecondary--;

                        } catch (IllegalArgumentException ie) {
                            ie.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This branch posts nothing more, which ends the chain.
                        handlerSecondaryProgress.removeCallbacks(runnableSecondary);

                        if (retryDialog.isShowing()) {

                            unassigned_booking.get(pos).countSecondary = 100;
                            handlerSecondaryProgress.removeCallbacks(runnableSecondary);
                            retryDialog.dismiss();
                        }
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        // New handlers are created on each call, and the post runs the first step on a later turn
        // of the looper rather than inside this call. runnableSecondary must already be assigned
        // at this point, as it is above.
        handlerPrimaryProgress = new Handler();
        handlerSecondaryProgress = new Handler();
        handlerSecondaryProgress.post(runnableSecondary);

        
        // Posts the 30 s repeating runnable, replacing any earlier post of it. Dismissing the
        // dialog removes it.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 30000);
        retryDialog.show();

    }

    /**
     * Shows a two-button prompt over the retry dialog. Yes starts the assign call with booking_id
     * and leaves this prompt open, since alertDialog's OK and the check dialog's OK close it. No
     * closes only this prompt, and the retry dialog's countdown stays stopped.
     */
    public void confimationDialog(Activity activity,String booking_id){
        confirmDialog = new Dialog(activity);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setCancelable(false);
        confirmDialog.setContentView(R.layout.layout_warning_two_button);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            TextView yes_button = (TextView) confirmDialog.findViewById(R.id.tv_yes);
            TextView no_button = (TextView) confirmDialog.findViewById(R.id.tv_no);


            yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    callApiForConfirmation(activity,booking_id);
                }
            });
            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    confirmDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        confirmDialog.show();
    }


    /**
     * Maps a status code to one of the card colours and applies it to the card field; "90" and
     * "91" share a colour, and a code not listed leaves the card unchanged. A null status throws
     * NullPointerException from the string switch.
     */
    void setBG(String status){
        switch (status) {

            case "0":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_0));
                break;
            case "20":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_20));
                break;
            case "10":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_10));
                break;
            case "1":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_1));
                break;
            case "30":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_30));
                break;
            case "31":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_31));
                break;
            case "15":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_15));
                break;
            case "25":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_25));
                break;
            case "16":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_16));
                break;
            case "17":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_17));
                break;
            case "12":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_12));
                break;
            case "13":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_13));
                break;
            case "14":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_14));
                break;
            case "90":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_90));
                break;
            case "91":
                card.setCardBackgroundColor(mCtx.getResources().getColor(R.color.getbooking_bg_90));
                break;
            default:
                break;
        }

    }
    /**
     * Picks the base as showRetryDialog does, shows the shared progress dialog, and sends a GET to
     * the base plus "api/booking/", booking_id and "/assign", with the stored driver key in the
     * apiKey header. The fallback bases end in "/", so a key K1 gives a path ending
     * "api/booking/K1/assign". The listener below handles the result when the request completes.
     */
    public void callApiForConfirmation(Activity activity,String booking_id){

        String URL="";
        if (bravchname.contains("UK")){
            if (Utility.DEV_MODE_STATUS){

                URL=Utility.DEV_UK_URL;
                if (Utility.DEV_UK_URL.equalsIgnoreCase("")) {
                    URL="https://dev.booking.example/";
                }

            }else {

                URL=Utility.LIVE_UK_URL;
                if (Utility.LIVE_UK_URL.equalsIgnoreCase("")) {
                    URL="https://www.booking.example/";
                }
            }
        }else {
            if (Utility.DEV_MODE_STATUS){
                URL=Utility.DEV_US_URL;
                if (Utility.DEV_US_URL.equalsIgnoreCase("")) {
                    URL="https://devus1.booking.example/";
                }

            }else {
                URL=Utility.LIVE_US_URL;
                if (Utility.LIVE_US_URL.equalsIgnoreCase("")) {
                    URL="https://us1.booking.example/";
                }
            }

        }
        System.out.println("SELECTED URL***** "+URL);

        System.out.println("booking_confirmation***** "+URL+"api/booking/"+booking_id+"/assign");

        try {
            // The progress dialog is built only once and shown only if it is not already visible;
            // each call still sends its own request.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mCtx);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
            }if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Read from shared preferences under "driver_api_key_new" on every call, so a changed
            // key takes effect on the next request.
            String DRIVER_API_KEY = Utility.getSharedPreferences(mCtx, "driver_api_key_new");

            AndroidNetworking.get(URL+"api/booking/"+booking_id+"/assign")
                    .setTag("confirmation_api")
                    .addHeaders("apiKey", DRIVER_API_KEY)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject object) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            System.out.println("booking_confirmation***** " + object);

                            // Both "status" and "message" must be present. A missing one throws
                            // JSONException, which is caught below, and no dialog follows the
                            // progress dialog that was already dismissed.
                            try {
                                String status=object.getString("status");
                                String message=object.getString("message");

                                // Success requires status "200" together with this exact message,
                                // ignoring case. A "200" with any other message shows that message
                                // in the alert, just as a non-200 status does.
                                if (status.equals("200")){

                                    if (message.equalsIgnoreCase("Booking request sent, check your INCOMING booking list.")){

                                        confimationCheckDialog(activity);
                                    }else {
                                        alertDialog(activity.getResources().getString(R.string.confirm),
                                                activity.getResources().getDrawable(R.drawable.rect_roundshadow_red),
                                                activity.getResources().getDrawable(R.drawable.bg_red_boarder)
                                                ,activity,message);

                                    }

                                }else {
                                    alertDialog(activity.getResources().getString(R.string.confirm),
                                            activity.getResources().getDrawable(R.drawable.rect_roundshadow_red),
                                            activity.getResources().getDrawable(R.drawable.bg_red_boarder)
                                            ,activity,message);


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // On a network or HTTP error the progress dialog is closed and the error
                        // detail is shown in an alert.
                        @Override
                        public void onError(ANError anError) {

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            alertDialog(activity.getResources().getString(R.string.confirm),
                                    activity.getResources().getDrawable(R.drawable.rect_roundshadow_red),
                                    activity.getResources().getDrawable(R.drawable.bg_red_boarder)
                                    ,activity,anError.getErrorDetail());
                        }
                    });

        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Shows message with buttonName on a transparent dialog, and btn_bg styles the OK button. OK
     * closes this alert and confirmDialog, so confimationDialog must have run first.
     */
    private void alertDialog(String buttonName,Drawable btn_bg,Drawable bkg, Activity mContext,String message){

        warningDialog = new Dialog(mContext);
        warningDialog.setCancelable(false);
        warningDialog.setContentView(R.layout.layout_small_warning);
        warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT in both directions makes the window fill the screen, so the layout itself
        // positions its card.
        warningDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        TextView details=(TextView) warningDialog.findViewById(R.id.tv_detail);
        details.setText(message);

        TextView ok=(TextView) warningDialog.findViewById(R.id.tv_ok);
        ok.setText(buttonName);
        ok.setBackground(btn_bg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmDialog.dismiss();
                warningDialog.dismiss();
            }
        });

        warningDialog.show();


    }
    /**
     * Shows the booking-request notice. OK closes the confirmation and retry dialogs if they are
     * showing, then closes itself; closing the retry dialog runs its dismiss listener, which stops
     * both timers. confirmDialog and retryDialog must both exist before OK is pressed.
     */
    public void confimationCheckDialog(Activity activity){
        checkDialog = new Dialog(activity);
        checkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkDialog.setCancelable(false);
        checkDialog.setContentView(R.layout.layout_big_warning);
        checkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView message=(TextView) checkDialog.findViewById(R.id.tv_detail);
        message.setText(activity.getResources().getString(R.string.booking_req));

        TextView ok=(TextView) checkDialog.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (confirmDialog.isShowing()){

                    confirmDialog.dismiss();
                }

                if (retryDialog.isShowing()){

                    retryDialog.dismiss();
                }


                checkDialog.dismiss();
            }
        });
        checkDialog.show();
    }
}
