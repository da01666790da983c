/*
 * Lets a driver rate and review one booking, posts the text and star rating to a server, and
 * reports the outcome in a full-screen dialog. onCreate binds the views, reads the booking id from
 * the launching intent, and loads the driver key and branch from preferences. A tap on the send
 * button runs validateNormal, and only a passing check leads to addReviewAPI. That request shows
 * the loading view, picks the server from the branch and the dev-mode flag, and on reply hides the
 * loading view and calls alertDialog with success or warning content.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.other.Utility;

import org.json.JSONObject;

public class RateThisJourneyActivity extends AppCompatActivity implements View.OnClickListener {

    Dialog dialog, dialog2;
    String booking_id = "";

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvSendReview)
    TextView tvSendReview;
    @BindView(R.id.reviewEditText)
    EditText reviewEditText;
    @BindView(R.id.go_back)
    LinearLayout go_back;

    String s_driver_api_key, bravchname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_this_journey);
        ButterKnife.bind(this);

        // This id goes straight into the request path; if the extra is absent, Java string
        // concatenation puts the text null there.
        booking_id = getIntent().getStringExtra("booking_id");
        setOnClick();

        // The preferences handle is stored on AppsContants, so other code that reads from it
        // shares this MyPrefs store.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        // With no saved branch the default contains UK, so addReviewAPI then uses the UK servers.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        // An empty or blank key falls back to a second entry read through Utility.
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
        }
    }

    void setOnClick() {
        tvSendReview.setOnClickListener(this);
        go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send button and the back row are registered in setOnClick, so no other id
        // reaches here.
        switch (v.getId()) {
            case R.id.tvSendReview:
                if (validateNormal()) {
                    addReviewAPI();
                }
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    private void addReviewAPI() {

        showCustomLoadingView();
        String BASE_URL = "";

        // Server depends on the branch and on the dev mode flag
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://dev.company.example/";
            } else {
                BASE_URL = "https://www.company.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://devus1.company.example/";
            } else {
                BASE_URL = "https://us1.company.example/";
            }
        }
        System.out.println("SELECTED URL***** " + BASE_URL);

        // Sends form fields to api/booking/<booking_id>/review with the driver key in the apiKey
        // header; the rating goes as a float string, so four stars is sent as 4.0.
        AndroidNetworking.post(BASE_URL + "api/booking/" + booking_id + "/review")
                .setTag("TicketsList")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("review_content", reviewEditText.getText().toString())
                .addBodyParameter("rating", String.valueOf(ratingBar.getRating()))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            // The status is compared as text, so only the string 200 counts as
                            // success. A reply without a status key makes getString throw, and the
                            // catch below runs after the loading view is already hidden, so no
                            // dialog appears.
                            if (response.getString("status").equals("200")) {
                                alertDialog(getResources().getString(R.string.success), getResources().getColor(R.color.green), getResources().getString(R.string.rated_successfully), "",
                                        getResources().getString(R.string.ok), RateThisJourneyActivity.this.getResources().getDrawable(R.drawable.rect_roundshadow_green),
                                        RateThisJourneyActivity.this.getResources().getDrawable(R.drawable.ic_check_circle_green_24dp),
                                        RateThisJourneyActivity.this.getResources().getDrawable(R.drawable.bg_green_boarder));
                            } else {
                                showRatingFailed();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed send, or the server's refusal, shows the same warning as a
                        // status other than 200.
                        hideCustomLoadingView();
                        showRatingFailed();
                    }
                });
    }

    /** The warning for a rating the server refused or that could not be sent. */
    private void showRatingFailed() {
        alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), getResources().getString(R.string.rating_failed), "",
                getResources().getString(R.string.ok), RateThisJourneyActivity.this.getResources().getDrawable(R.drawable.rect_roundshadow_green),
                RateThisJourneyActivity.this.getResources().getDrawable(R.drawable.ic_cancel_red_24dp),
                RateThisJourneyActivity.this.getResources().getDrawable(R.drawable.bg_red_boarder));
    }

    /**
     * The primary spinner is shown and the secondary one hidden each time, whatever state they
     * were left in.
     */
    public void showCustomLoadingView() {
        View loadingView = getCustomLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            SpinKitView sk = findViewById(R.id.spin_kit),
                    sk_secondary = findViewById(R.id.spin_kit_secondary);

            sk.setVisibility(View.VISIBLE);
            sk_secondary.setVisibility(View.GONE);
        }
    }

    public void hideCustomLoadingView() {
        View loadingView = getCustomLoadingView();
        if (loadingView != null) {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public View getCustomLoadingView() {
        return findViewById(R.id.view_progress);
    }

    private void alertDialog(String str_title, int title_color, String detailTxt, String okTxt, String cancelTxt, Drawable cancel_drawable, Drawable icon, Drawable icon_drawable_status) {
        // An answer that comes after the driver left this screen has no window to show in.
        if (isFinishing()) {
            return;
        }

        // Each call builds a new dialog and replaces dialog2, so the button listener below always
        // acts on the dialog built last.
        dialog2 = new Dialog(RateThisJourneyActivity.this);
        dialog2.setContentView(R.layout.layout_warning_icon);
        // The transparent background and match-parent size let the layout_warning_icon layout fill
        // the screen itself.
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ImageView iv_icon = dialog2.findViewById(R.id.iv_icon);
        iv_icon.setBackground(icon);

        TextView tvDetails = dialog2.findViewById(R.id.tv_detail);
        tvDetails.setText(detailTxt);

        TextView tvOk = dialog2.findViewById(R.id.btnOk);
        tvOk.setText(cancelTxt);
        tvOk.setBackground(cancel_drawable);

        // The button both closes the dialog and finishes this screen, and it sets
        // AppsContants.ScreenSwitchTo to tickets, so success and failure alike leave the rating
        // screen.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                finish();
                AppsContants.ScreenSwitchTo = "tickets";
                finish();
            }
        });

        dialog2.show();

    }

    /**
     * The review check runs first, so with both fields empty only the review toast shows. Text
     * made only of spaces counts as empty, and any rating above zero passes.
     */
    public boolean validateNormal() {

        boolean valid = true;

        if (reviewEditText.getText().toString().trim().equalsIgnoreCase("")) {
            valid = false;
            Toast.makeText(this, "Please enter review", Toast.LENGTH_SHORT).show();
        } else if (ratingBar.getRating() == 0.0f) {
            valid = false;
            Toast.makeText(this, "Please select rating", Toast.LENGTH_SHORT).show();
        }

        return valid;
    }
}
