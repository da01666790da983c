/*
 * Shows one support ticket fetched by its id. onCreate reads the id from the launching intent and
 * starts the detail request, whose success handler fills the status, booking, description and
 * department views and the reply list. The status code sets the status text and colour, whether
 * the reply button shows, and which title is used. The parsed response is kept in a field so the
 * reply button can hand it to TicketsEditActivity. The host is chosen from the stored branch name
 * and the dev flag, and the stored driver API key is sent as the apiKey header.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.MessageReplyAdapter;
import ctlf.mediafirst.ro.model.ticketdetail.MessagesItem;
import ctlf.mediafirst.ro.model.ticketdetail.TicketsDetailResponse;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Implements MessageReplyAdapter.OnClickItem so the message adapter can call back into this
 * screen.
 */
public class TicketsDetailActivity extends AppCompatActivity implements View.OnClickListener, MessageReplyAdapter.OnClickItem {

    /**
     * Ticket id from the ticketID extra. It is 0 when the extra is absent, and the request is
     * still sent with that value.
     */
    int TicketID = 0;
    LinearLayout go_back;
    TextView tv_reply, tv_title, tv_detail, tv_booking_id, tv_status, tv_pay_dept;
    /**
     * Null until a detail load parses, and the reply button passes it on as it is.
     */
    TicketsDetailResponse beanResponse = null;

    RecyclerView recyl_msg;
    LinearLayout lay_msg;
    MessageReplyAdapter messageReplyAdapter;
    /**
     * Messages shown in the list, in reverse of the order the response gives them.
     */
    ArrayList<MessagesItem> msgList = new ArrayList<>();
    String s_driver_api_key, bravchname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_detail);

        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");

        TicketID = getIntent().getIntExtra("ticketID", 0);
        tv_status = findViewById(R.id.tv_status);
        recyl_msg = findViewById(R.id.recyl_msg);
        lay_msg = findViewById(R.id.lay_msg);
        tv_booking_id = findViewById(R.id.tv_booking_id);
        tv_detail = findViewById(R.id.tv_detail);
        tv_reply = findViewById(R.id.tv_reply);
        tv_title = findViewById(R.id.tv_title);
        tv_pay_dept = findViewById(R.id.tv_pay_dept);
        go_back = findViewById(R.id.go_back);
        go_back.setOnClickListener(this);
        tv_reply.setOnClickListener(this);

        getTicketsDetails();
    }

    /**
     * Requests api/tickets/{id}/details; for example, id 42 on a UK branch with dev mode off gives
     * the UK live host followed by api/tickets/42/details. Branch names containing UK use the UK
     * hosts and others use the US ones, each dev or live by DEV_MODE_STATUS.
     */
    private void getTicketsDetails() {

        showCustomLoadingView();
        String driverBaseURL = "";
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                driverBaseURL = "https://dev.portal.example/";
            } else {
                driverBaseURL = "https://www.portal.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                driverBaseURL = "https://devus1.portal.example/";
            } else {
                driverBaseURL = "https://us1.portal.example/";
            }
        }
        System.out.println("SELECTED URL***** " + driverBaseURL);

        AndroidNetworking.get(driverBaseURL + "api/tickets/" + TicketID + "/details")
                .setTag("TicketsDetail")
                .addHeaders("apiKey", s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The overlay is hidden before parsing, so a failure below cannot leave it
                        // on screen.
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            String s_status = response.getString("status");
                            // The status is checked as text here and again as the parsed int
                            // below, before any view is filled.
                            if (s_status.equals("200")) {
                                Gson gson = new Gson();
                                beanResponse = gson.fromJson(response.toString(), TicketsDetailResponse.class);
                                if (beanResponse.getStatus() == 200) {
                                    setValuesAPI(beanResponse);
                                    // The list is cleared before refilling, so a repeat load does
                                    // not duplicate messages.
                                    msgList.clear();
                                    if (beanResponse.getTicket().getMessages().size() > 0) {
                                        lay_msg.setVisibility(View.VISIBLE);
                                        msgList.addAll(beanResponse.getTicket().getMessages());
                                        // After reversal, the last message in the response is
                                        // shown first.
                                        Collections.reverse(msgList);
                                        // A fresh adapter and layout manager are set on every
                                        // successful load that has messages.
                                        messageReplyAdapter = new MessageReplyAdapter(TicketsDetailActivity.this, msgList, TicketsDetailActivity.this);
                                        recyl_msg.setAdapter(messageReplyAdapter);
                                        recyl_msg.setLayoutManager(new LinearLayoutManager(TicketsDetailActivity.this));

                                        messageReplyAdapter.notifyDataSetChanged();
                                    } else {
                                        // INVISIBLE keeps the message section's space on screen.
                                        lay_msg.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (s_status.equals("403")) {
                                // On 403 the driver is sent to DriverStatusActivity with the
                                // server message, and this screen stays open.
                                String message = response.getString("message");
                                Intent intent = new Intent(TicketsDetailActivity.this, DriverStatusActivity.class);
                                intent.putExtra("message", message);
                                startActivity(intent);
                            } else {
                                String message = response.getString("message");
                                Toast.makeText(TicketsDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing key only prints the trace, and the
                            // screen keeps whatever was already set.
                            e.printStackTrace();
                        }
                    }

                    // Network errors only hide the overlay, and no message is shown.
                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        hideCustomLoadingView();
                    }
                });
    }

    /**
     * Shows the overlay with the primary spinner and hides the secondary one. It does nothing if
     * view_progress is absent.
     */
    public void showCustomLoadingView() {
        View loadingView = getCustomLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            SpinKitView spinKit = findViewById(R.id.spin_kit);
            SpinKitView spinKit2 = findViewById(R.id.spin_kit_secondary);
            spinKit.setVisibility(View.VISIBLE);
            spinKit2.setVisibility(View.GONE);
        }
    }

    public void hideCustomLoadingView() {
        View loadingView = getCustomLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public View getCustomLoadingView() {
        View loadingView = findViewById(R.id.view_progress);
        return loadingView;
    }

    /**
     * Fills the views from the ticket. The booking line is shown only when a booking is present,
     * as the booking_id string, a colon and the booking value. The department line uses only the
     * first department, so the ticket needs at least one.
     */
    void setValuesAPI(TicketsDetailResponse beanResponse) {
        setStatus(beanResponse.getTicket().getStatus());
        if (beanResponse.getTicket().getBooking() != null) {
            tv_booking_id.setVisibility(View.VISIBLE);
            tv_booking_id.setText(getResources().getString(R.string.booking_id) + " : " + beanResponse.getTicket().getBooking());
        } else {
            tv_booking_id.setVisibility(View.GONE);
        }

        tv_detail.setText(beanResponse.getTicket().getDescription());
        tv_pay_dept.setText(beanResponse.getTicket().getDepartments().get(0).getName() + " Department");
    }

    /**
     * Maps codes 0 to 5 to a label and a colour. The reply button is visible only for New, Waiting
     * and Unsolved, which also get the ticket_history title; Closed, Processing and Solved hide it
     * and use title_tickets. Any other code leaves all three views as they were.
     */
    private void setStatus(int status) {
        switch (status) {
            case 0: // Closed
                tv_status.setText("Closed");
                tv_status.setTextColor(getResources().getColor(R.color.green));
                tv_reply.setVisibility(View.INVISIBLE);
                tv_title.setText(getResources().getString(R.string.title_tickets));
                break;
            case 1: // New
                tv_status.setText("New");
                tv_status.setTextColor(getResources().getColor(R.color.facebook_blue));
                tv_reply.setVisibility(View.VISIBLE);
                tv_title.setText(getResources().getString(R.string.ticket_history));
                break;
            case 2: // Waiting
                tv_status.setText("Waiting");
                tv_status.setTextColor(getResources().getColor(R.color.new_pink_));
                tv_reply.setVisibility(View.VISIBLE);
                tv_title.setText(getResources().getString(R.string.ticket_history));
                break;
            case 3: // Processing
                tv_status.setText("Processing");
                tv_status.setTextColor(getResources().getColor(R.color.yellow_));
                tv_reply.setVisibility(View.INVISIBLE);
                tv_title.setText(getResources().getString(R.string.title_tickets));
                break;
            case 4: // Solved
                tv_status.setText("Solved");
                tv_status.setTextColor(getResources().getColor(R.color.green));
                tv_reply.setVisibility(View.INVISIBLE);
                tv_title.setText(getResources().getString(R.string.title_tickets));
                break;
            case 5: // Unsolved
                tv_status.setText("Unsolved");
                tv_status.setTextColor(getResources().getColor(R.color.red));
                tv_reply.setVisibility(View.VISIBLE);
                tv_title.setText(getResources().getString(R.string.ticket_history));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_reply:
                // Hands the whole parsed response to the edit screen as ticketDetail. Before a
                // load succeeds, the extra is null.
                startActivity(new Intent(TicketsDetailActivity.this, TicketsEditActivity.class).putExtra("ticketDetail", beanResponse));
                break;
        }
    }

    /**
     * Required by OnClickItem, and message taps are ignored.
     */
    @Override
    public void showDetail(int k, MessagesItem bean) {

    }
}
