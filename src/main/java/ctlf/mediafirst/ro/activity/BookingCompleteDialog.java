/*
 * Shows the end-of-job summary for a live booking. onCreate reads fare, payment and charge values
 * from the MyPrefs shared preferences, fills the text views and formats the stored waiting time.
 * The complete button opens a confirmation dialog from alertDialog that cannot be cancelled, and
 * back presses are ignored, so the dialog's two buttons are the only way out. One button resets
 * the booking state held in static fields of BookingActivity and Utility and returns to
 * BookingActivity; the other opens RateThisJourneyActivity with the stored booking key.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.other.Utility;

import java.util.concurrent.TimeUnit;

public class BookingCompleteDialog extends Activity {

    private Dialog dialog;
    private TextView txtComplete, txtPaymentMode, txtPrice, txt_customer, txtTextType, txtcredit, txt_cash;
    private ImageView credit_Ureo, credit_cash;
    String job_waiting_time;
    private String s_incoming_status, s_driver_api_key, s_transactions, s_amout_left_cash;
    private String s_extra_amount, s_price, s_payment_mode, s_amount_left_cash, s_trans_text_type, s_trans_type_amount, s_extra_amounts, s_extra_type_text;
    TextView txtJobWaitingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_complete_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The preferences handle is a static field on AppsContants, so it is stored there for any
        // later reader; every read below goes through it and needs it set first.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        // A blank stored key falls back to the value Utility keeps under driver_api_key_new.
        if (Utility.isStringNullOrBlank(s_driver_api_key))
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(),
                    "driver_api_key_new");
        s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
        s_extra_amount = AppsContants.sharedpreferences.getString("liveacceptedextraamount", "");
        AppsContants.sharedpreferences.getString("livejourneyprice", "");
        s_price = AppsContants.sharedpreferences.getString("liveacceptedrideprice", "");

        s_payment_mode = AppsContants.sharedpreferences.getString("PAYMENT_MODE", "");
        s_amount_left_cash = AppsContants.sharedpreferences.getString("AMOUNT_LEFT_CASH", "");
        // TRANSACTION_TYPE_AMOUNT with TRANSACTION_TEXT_TYPE, and EXTRA_AMOUNT with
        // EXTRA_TYPE_TEXT, are pairs of ';'-separated lists matched by index below; an absent key
        // yields an empty string, which selects the blank branch.
        s_trans_text_type = AppsContants.sharedpreferences.getString("TRANSACTION_TEXT_TYPE", "");
        s_trans_type_amount = AppsContants.sharedpreferences.getString("TRANSACTION_TYPE_AMOUNT", "");
        s_extra_amounts = AppsContants.sharedpreferences.getString("EXTRA_AMOUNT", "");
        s_extra_type_text = AppsContants.sharedpreferences.getString("EXTRA_TYPE_TEXT", "");

        txtComplete = findViewById(R.id.txtComplete);
        txtPaymentMode = findViewById(R.id.txtPaymentMode);
        txtPrice = findViewById(R.id.txtPrice);
        txt_customer = findViewById(R.id.txt_customer);
        txtcredit = findViewById(R.id.txtcredit);
        txt_cash = findViewById(R.id.txt_cash);
        txtTextType = findViewById(R.id.txtTextType);
        if (!s_extra_amount.trim().isEmpty())
            txt_customer.setText("Charge Customer : £" + s_extra_amount);
        txtJobWaitingTime = findViewById(R.id.txtJobWaitingTime);
        // The value is a millisecond count stored as text; an absent key returns the empty
        // default, so the null check passes, parsing throws NumberFormatException and 00:00:00 is
        // shown.
        job_waiting_time = AppsContants.sharedpreferences.getString("timerjobwaiting", "");
        if (job_waiting_time != null) {
            try {
                // Subtracts whole hours from total minutes and whole minutes from total seconds:
                // 3725000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so
                // 01:02:05. Hours are not wrapped, so 90000000 ms prints 25:00:00.
                String format = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
                                .toHours(Long.parseLong(job_waiting_time)),
                        TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(job_waiting_time))
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(Long.parseLong(job_waiting_time))),
                        TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(job_waiting_time))
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.
                                toMinutes(Long.parseLong(job_waiting_time))));
                txtJobWaitingTime.setText("Job Waiting Time-" + format);
            } catch (NumberFormatException e) {
                System.out.println(e);
                txtJobWaitingTime.setText("Job Waiting Time-00:00:00");
            } catch (Exception e) {
                System.out.println(e);
                txtJobWaitingTime.setText("Job Waiting Time-00:00:00");
            }
        }
        credit_Ureo = findViewById(R.id.credit_Ureo);
        credit_cash = findViewById(R.id.credit_cash);

        txtPaymentMode.setText(s_payment_mode);
        txtPrice.setText(MainActivity.currencySign + " " + s_price);
        // Replaces any text set from liveacceptedextraamount above with the cash still to collect,
        // using the currency sign held in MainActivity.
        txt_customer.setText(getResources().getString(R.string.charge_cust) + " " + MainActivity.currencySign + " " + s_amount_left_cash);

        // Pairs amount i with label i: amounts "5;3" and labels "Card;Voucher" give the lines
        // "<sign> 5 - Card" and "<sign> 3 - Voucher". If the lists split to different lengths
        // nothing is written and the view keeps its layout text; split drops trailing empty
        // entries, so "5;3;" counts as two.
        if (!(s_trans_type_amount.equals("")) && !(s_trans_text_type.equals(""))) {

            String[] amounts = s_trans_type_amount.split(";");
            String[] amozing_grace = s_trans_text_type.split(";");
            if (amounts.length == amozing_grace.length) {
                for (int i = 0; i < amounts.length; i++) {

                    // The first entry replaces the view text and later ones are appended after a
                    // newline, so lines from an earlier value never remain.
                    if (i == 0) {
                        txtcredit.setText(MainActivity.currencySign + " " + amounts[i] + " " + "-" + " " + amozing_grace[i]);

                    } else {

                        txtcredit.append("\n" + MainActivity.currencySign + " " + amounts[i] + " " + "-" + " " + amozing_grace[i]);

                    }
                }
            }

        } else txtcredit.setText("");

        // Same index pairing for extra charges, each line tagged "(Extra Charge)"; if either list
        // is empty the view gets a single space.
        if (!(s_extra_amounts.equals("")) && !(s_extra_type_text.equals(""))) {


            String[] extra_amounts = s_extra_amounts.split(";");
            String[] extra_types = s_extra_type_text.split(";");
            if (extra_amounts.length == extra_types.length) {

                for (int i = 0; i < extra_amounts.length; i++) {

                    if (i == 0) {
                        txt_cash.setText(MainActivity.currencySign + " " + extra_amounts[i] + " " + "-" + " " + extra_types[i] + " " + "(Extra Charge)");

                    } else {
                        txt_cash.append("\n" + MainActivity.currencySign + " " + extra_amounts[i] + " " + "-" + " " + extra_types[i] + " " + "(Extra Charge)");

                    }

                }
            }

        } else txt_cash.setText(" ");

        txtComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog(getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_green_boarder),
                        getResources().getString(R.string.this_bookin));
            }
        });
    }

    /**
     * Builds a full-screen dialog on a transparent background from layout_small_warning_two;
     * setCancelable(false) blocks back and outside taps, so it closes only through its buttons.
     */
    private void alertDialog(String yesBtn, Drawable drawableBtnRight, Drawable drawableBtnLeft, String mgs) {
        dialog = new Dialog(BookingCompleteDialog.this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_small_warning_two);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView txtMsg = dialog.findViewById(R.id.tv_detail);
        txtMsg.setText(mgs);

        TextView Advance = dialog.findViewById(R.id.button_ok);
        TextView rateThisJourneyActivity = dialog.findViewById(R.id.button_rating);

        Advance.setText(yesBtn);
        Advance.setBackground(drawableBtnRight);
        // Confirm sets BookingActivity.status to "0", starts BookingActivity and sets
        // Utility.accpectLiveBooking to "Incoming", closing the dialog and this screen.
        Advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
                BookingActivity.status = "0";
                startActivity(new Intent(BookingCompleteDialog.this, BookingActivity.class));
                Utility.accpectLiveBooking = "Incoming";
                finish();
            }
        });
        rateThisJourneyActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The value stored under liveacceptedincomingstatus is passed to the rating screen
                // as its booking_id extra.
                startActivity(new Intent(BookingCompleteDialog.this, RateThisJourneyActivity.class).putExtra("booking_id", s_incoming_status));
                finish();

            }
        });
        dialog.show();
    }

    /**
     * Back does nothing, so the summary can only be left through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
