/*
 * Shows an existing support ticket, received through the intent as a serialized detail response,
 * and lets the driver type and send a reply to it. onCreate reads the API key and branch from
 * shared preferences, fills in the booking and department labels, and starts a fetch of the
 * department list into two parallel lists. The save button posts the text to the ticket's reply
 * endpoint. The result dialog's OK button closes this screen and reopens the main screen with a
 * tickets switch flag. Both requests show and hide the same loading overlay.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.department.DepartmentResponse;
import ctlf.mediafirst.ro.model.department.DepartmentsItem;
import ctlf.mediafirst.ro.model.ticketdetail.TicketsDetailResponse;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class TicketsEditActivity extends AppCompatActivity implements View.OnClickListener {

    TextView button_save;
    EditText et_detail;
    LinearLayout go_back;
    TextView tv_booking_id,tv_department;

    /**
     * Must be present in the intent under "ticketDetail", because onCreate calls getTicket() on it
     * without a null check.
     */
    TicketsDetailResponse beanResponse=null;
    /**
     * Ticket id taken from beanResponse; it becomes a path segment in the reply URL.
     */
    int TicketID=0;
    /**
     * The key goes out as the apiKey header; branchname picks the server host and falls back to
     * "UK" when nothing is stored.
     */
    String s_driver_api_key,branchname;

    String selectedDepartmentID;
    Dialog dialog;

    /**
     * Filled together on each successful department fetch, so index i of listDepartmentName is the
     * name of listDepartment.get(i).
     */
    ArrayList<DepartmentsItem> listDepartment = new ArrayList<>();
    ArrayList<String> listDepartmentName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tickets_edit);

        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        branchname= AppsContants.sharedpreferences.getString("branchname","UK");

        beanResponse = (TicketsDetailResponse) getIntent().getSerializableExtra("ticketDetail");
        TicketID = beanResponse.getTicket().getId();

        button_save = findViewById(R.id.button_save);
        tv_booking_id = findViewById(R.id.tv_booking_id);
        et_detail = findViewById(R.id.et_detail);
        go_back = findViewById(R.id.go_back);
        tv_department = findViewById(R.id.tv_department);

        go_back.setOnClickListener(this);
        button_save.setOnClickListener(this);

        // The booking line appears only when the ticket has a booking; GONE removes it from the
        // layout, so it takes no space.
        if (beanResponse.getTicket().getBooking()!=null){
            tv_booking_id.setVisibility(View.VISIBLE);
            tv_booking_id.setText(getResources().getString(R.string.booking_id)+" : "+beanResponse.getTicket().getBooking());
        }else{
            tv_booking_id.setVisibility(View.GONE);
        }

        et_detail.setText(beanResponse.getTicket().getDescription());

        // The department label below comes from the ticket itself, not from this fetch, so it can
        // be set before the request returns.
        getDepartmentList();

        // Only the first department is shown; with a null or empty list the label keeps its layout
        // text.
        if (beanResponse.getTicket().getDepartments()!=null && beanResponse.getTicket().getDepartments().size()>0){
            tv_department.setText(beanResponse.getTicket().getDepartments().get(0).getName());
        }

    }

    /**
     * Loads all departments from the branch's server and replaces both parallel lists with the
     * result; failures leave the lists as they were.
     */
    private void getDepartmentList() {
        showCustomLoadingView();

        String BASE_URL;
        // contains is a substring test, so any branch name holding "UK" uses the UK hosts and
        // every other name uses the US hosts; DEV_MODE_STATUS then picks the dev or live host.
        if (branchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                BASE_URL="https://dev.driver-app.example/";
            }else{
                BASE_URL="https://www.driver-app.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS){
                BASE_URL="https://devus1.driver-app.example/";
            }else{
                BASE_URL="https://us1.driver-app.example/";
            }
        }

        System.out.println("SELECTED URL***** "+BASE_URL);


        AndroidNetworking.get(BASE_URL+"api/departments")

                .setTag("DepartmentList")
                .addHeaders("apiKey", s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden before parsing, so the overlay goes away even when the body is
                        // malformed and the catch block runs.
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            // The status is read from the JSON body as a string and compared
                            // exactly, separately from the HTTP status.
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                Gson gson = new Gson();
                                DepartmentResponse beanResponse;
                                beanResponse = gson.fromJson(response.toString(), DepartmentResponse.class);

                                // An empty department array leaves the previous lists untouched
                                // instead of clearing them.
                                if (beanResponse.getDepartments().size()>0){

                                    listDepartment.clear();
                                    listDepartment.addAll(beanResponse.getDepartments());

                                    listDepartmentName.clear();
                                    for (int i=0;i<listDepartment.size();i++){
                                        listDepartmentName.add(listDepartment.get(i).getName());
                                    }

                                }

                            } else if(status.equals("403")){
                                // A "403" status forwards the server message to
                                // DriverStatusActivity; this screen is not finished and stays in
                                // the back stack.
                                String message = response.getString("message");
                                Intent intent = new Intent(TicketsEditActivity.this, DriverStatusActivity.class);
                                intent.putExtra("message",message);
                                startActivity(intent);
                            }else {
                                String message = response.getString("message");
                                Toast.makeText(TicketsEditActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // A missing "status" or "message" key, or a Gson failure, ends here
                            // with nothing shown to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network errors only hide the overlay; no message is shown.
                        hideCustomLoadingView();
                    }

                });


    }

    /**
     * Posts the current edit text as the "message" body field to the reply endpoint of TicketID.
     * The text is sent as typed, empty or not.
     */
    private void getTicketsReply() {
        showCustomLoadingView();

        String BASE_URL;
        // Same host choice as getDepartmentList; both copies must change together or the two
        // requests go to different servers.
        if (branchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                BASE_URL="https://dev.driver-app.example/";
            }else{
                BASE_URL="https://www.driver-app.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS){
                BASE_URL="https://devus1.driver-app.example/";
            }else{
                BASE_URL="https://us1.driver-app.example/";
            }
        }

        System.out.println("SELECTED URL***** "+BASE_URL);

        AndroidNetworking.post(BASE_URL+"api/tickets/"+TicketID+"/reply")

                .setTag("TicketsList")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("message",et_detail.getText().toString())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            String status = response.getString("status");
                            // Read before the status check, so a body without "message" throws and
                            // no dialog appears, even on "200".
                            String message = response.getString("message");

                            if (status.equals("200")) {

                                alertDialog(getResources().getString(R.string.success),getResources().getColor(R.color.green),message,"",getResources().getString(R.string.ok),getResources().getDrawable(R.drawable.rect_roundshadow_green),getResources().getDrawable(R.drawable.bg_green_boarder));

                            }else {
                                // Failure keeps the green button background but passes the red
                                // border drawable and a red title.
                                alertDialog(getResources().getString(R.string.warning),getResources().getColor(R.color.red),message,"",getResources().getString(R.string.ok),getResources().getDrawable(R.drawable.rect_roundshadow_green),getResources().getDrawable(R.drawable.bg_red_boarder));

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideCustomLoadingView();
                        Toast.makeText(TicketsEditActivity.this, getResources().getString(R.string.warning)+" : "+error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }

                });


    }

    /**
     * Shows the overlay with the primary spinner and hides the secondary one. Both spinner ids
     * must exist whenever the overlay does, or the setVisibility calls fail.
     */
    public void showCustomLoadingView() {
        View customLoadingView = getCustomLoadingView();
        if (customLoadingView != null) {
            customLoadingView.setVisibility(View.VISIBLE);
            SpinKitView spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
            SpinKitView spinKitViewSecondary = (SpinKitView) findViewById(R.id.spin_kit_secondary);
            spinKitView.setVisibility(View.VISIBLE);
            spinKitViewSecondary.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the overlay's space in the layout, unlike GONE.
     */
    public void hideCustomLoadingView() {
        View customLoadingView = getCustomLoadingView();
        if (customLoadingView != null) {
            customLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looked up on every call; if the layout has no view_progress this returns null and show/hide
     * do nothing.
     */
    public View getCustomLoadingView() {
        return findViewById(R.id.view_progress);
    }

    /**
     * Holds the most recent result dialog so the OK listener can dismiss it; each alertDialog call
     * replaces it.
     */
    Dialog dialog2;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.button_save:
                  // Each tap starts a separate reply request.
                  getTicketsReply();
                break;
        }
    }

    /**
     * Builds a full-screen result dialog: the header text in the given color, desc as the body,
     * btn_txt and btn_bg on the OK button, and the try-again view shown only when alert_one is not
     * empty.
     */
    private void alertDialog(String header_text, int color, String desc, String alert_one,String btn_txt,Drawable btn_bg,Drawable drawable) {
        dialog2 = new Dialog(TicketsEditActivity.this);
        dialog2.setContentView(R.layout.layout_warning);
        // The transparent window background lets the layout's own backgrounds show, and
        // MATCH_PARENT makes the dialog cover the whole screen.
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout lay_warning = (LinearLayout) dialog2.findViewById(R.id.lay_warning);

        TextView header = (TextView) dialog2.findViewById(R.id.tv_title);
        header.setText(header_text);
        header.setTextColor(color);

        TextView tv_detail = (TextView) dialog2.findViewById(R.id.tv_detail);
        tv_detail.setText(desc);

        TextView tv_try_again = (TextView) dialog2.findViewById(R.id.tv_try_again);
        // Only visibility is set here; the try-again view gets no click listener.
        if (alert_one.equalsIgnoreCase("")){
            tv_try_again.setVisibility(View.GONE);
        }else{
            tv_try_again.setVisibility(View.VISIBLE);
        }


        TextView tv_ok = (TextView) dialog2.findViewById(R.id.tv_ok);
        tv_ok.setText(btn_txt);
        tv_ok.setBackground(btn_bg);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before finish so its window is not left attached to a
                // finishing activity.
                dialog2.dismiss();

                finish();

                // The static flag is set before MainActivity is started, and NEW_TASK is added to
                // the launch intent.
                AppsContants.ScreenSwitchTo="tickets";
                Intent intent=new Intent(TicketsEditActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog2.show();
    }
}
