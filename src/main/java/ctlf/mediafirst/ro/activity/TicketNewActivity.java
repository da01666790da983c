/*
 * Lets a driver file a new support ticket. On creation it loads the department list, lets the
 * driver pick one from a popup anchored on the department label, and posts the ticket once a
 * department and a description are filled in. Both requests choose their base host from the stored
 * branch name and the dev-mode flag, and both send the stored driver API key as the apiKey header.
 * A shared loading overlay is shown before each request and hidden first thing in each callback.
 * The post's result appears in a dialog whose OK button closes this screen and starts MainActivity
 * with AppsContants.ScreenSwitchTo set to tickets.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.department.DepartmentResponse;
import ctlf.mediafirst.ro.model.department.DepartmentsItem;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements OnClickListener for the create and back buttons, while the department label uses its
 * own anonymous listener.
 */
public class TicketNewActivity extends AppCompatActivity implements View.OnClickListener {

    TextView button_create_tkt;
    LinearLayout go_back;
    Dialog dialog2, dialog;
    EditText et_detail, et_booking_id;
    TextView tv_department;

    /**
     * Filled by getDepartmentList. listDepartmentName is rebuilt from this list in the same order,
     * so a position picked from the names indexes the matching item here.
     */
    ArrayList<DepartmentsItem> listDepartment = new ArrayList<>();
    ArrayList<String> listDepartmentName = new ArrayList<>();

    /**
     * Both are read from shared preferences in onCreate, and bravchname decides which regional
     * host each request uses.
     */
    String bravchname, s_driver_api_key;
    /**
     * Id of the department picked in the popup, sent as departments[]. It stays null until a pick
     * is made.
     */
    String selectedDepartmentID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_new);

        // The key is empty if none is stored, and a missing branch name defaults to UK, so the UK
        // hosts are used.
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");

        button_create_tkt = findViewById(R.id.button_create_tkt);
        et_booking_id = findViewById(R.id.et_booking_id);
        et_detail = findViewById(R.id.et_detail);
        go_back = findViewById(R.id.go_back);
        tv_department = findViewById(R.id.tv_department);

        go_back.setOnClickListener(this);
        button_create_tkt.setOnClickListener(this);

        // The load runs asynchronously, so until it succeeds the name list is empty and the popup
        // opens with no rows.
        getDepartmentList();

        tv_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ListPopupWindow listPopupWindow = new ListPopupWindow(TicketNewActivity.this);
                listPopupWindow.setAnchorView(view);
                listPopupWindow.setModal(true);
                // A new adapter is built on every tap from the current name list, so names loaded
                // after onCreate appear without any refresh call.
                listPopupWindow.setAdapter(new ArrayAdapter(TicketNewActivity.this, R.layout.row_spinner, listDepartmentName));
                listPopupWindow.setWidth(view.getWidth());
                listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Log.e("---", "onItemClick: " + listDepartment.get(position));
                        tv_department.setText(listDepartment.get(position).getName());
                        // The id is stored as text because it is sent as a form body parameter.
                        selectedDepartmentID = String.valueOf(listDepartment.get(position).getId());
                        listPopupWindow.dismiss();
                    }
                });
                listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                listPopupWindow.show();
            }
        });
    }

    /**
     * Loads departments into the two lists. A branch name without UK uses the US constants from
     * Utility and any other name uses the UK ones; DEV_MODE_STATUS picks dev or live, and an empty
     * constant is replaced by a fixed host. Example: branch US with dev mode off takes
     * LIVE_US_URL, then api/departments is appended.
     */
    private void getDepartmentList() {

        showCustomLoadingView();
        String driverBaseURL = "";
        // contains is case-sensitive, so a branch name holding only lower-case uk takes the US
        // hosts.
        if (!bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                driverBaseURL = Utility.DEV_US_URL;
                if (driverBaseURL.equalsIgnoreCase("")) {
                    driverBaseURL = "https://devus1.portal.example/";
                }
            } else {
                driverBaseURL = Utility.LIVE_US_URL;
                if (driverBaseURL.equalsIgnoreCase("")) {
                    driverBaseURL = "https://us1.portal.example/";
                }
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                driverBaseURL = Utility.DEV_UK_URL;
                if (driverBaseURL.equalsIgnoreCase("")) {
                    driverBaseURL = "https://dev.portal.example/";
                }
            } else {
                driverBaseURL = Utility.LIVE_UK_URL;
                if (driverBaseURL.equalsIgnoreCase("")) {
                    driverBaseURL = "https://www.portal.example/";
                }
            }
        }
        System.out.println("SELECTED URL***** " + driverBaseURL);

        AndroidNetworking.get(driverBaseURL + "api/departments")
                .setTag("DepartmentList")
                .addHeaders("apiKey", s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The overlay is hidden before parsing, so an exception below cannot leave
                        // it on screen.
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            // getString also returns a numeric status as text, so 200 sent as a
                            // number still matches.
                            String s_status = response.getString("status");
                            if (s_status.equals("200")) {
                                DepartmentResponse beanResponse;
                                Gson gson = new Gson();
                                beanResponse = gson.fromJson(response.toString(), DepartmentResponse.class);
                                // An empty department list leaves both lists as they were, so
                                // nothing is cleared.
                                if (beanResponse.getDepartments().size() > 0) {
                                    listDepartment.clear();
                                    listDepartment.addAll(beanResponse.getDepartments());

                                    listDepartmentName.clear();
                                    for (int i = 0; i < listDepartment.size(); i++) {
                                        listDepartmentName.add(listDepartment.get(i).getName());
                                    }
                                }

                            } else if (s_status.equals("403")) {
                                // On 403 the driver is sent to DriverStatusActivity with the
                                // server message, and this screen is not finished.
                                String message = response.getString("message");
                                Intent intent = new Intent(TicketNewActivity.this, DriverStatusActivity.class);
                                intent.putExtra("message", message);
                                startActivity(intent);
                            } else {
                                String message = response.getString("message");
                                Toast.makeText(TicketNewActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A missing status or message key, or a body Gson cannot map, only
                            // prints the trace and nothing is shown to the driver.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        hideCustomLoadingView();
                        Toast.makeText(TicketNewActivity.this, "Unable to load departments, please try again", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Posts the ticket with a fixed subject, the typed description, the selected department id and
     * the booking field text, which may be empty because validation does not check it. A branch
     * name containing UK picks the UK hosts and any other name the US ones, with the dev flag
     * choosing dev or live.
     */
    private void addTicketsAPI() {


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

        AndroidNetworking.post(driverBaseURL + "api/tickets")
                .setTag("TicketsList")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("subject", "Driver Add test ticket")
                .addBodyParameter("description", et_detail.getText().toString())
                .addBodyParameter("departments[]", selectedDepartmentID)
                .addBodyParameter("booking_key", et_booking_id.getText().toString())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            String s_status = response.getString("status");

                            // message is read before the status check, so a response without it
                            // throws and no dialog appears for either outcome.
                            String message = response.getString("message");
                            // A 200 status shows a green success dialog, and any other status
                            // shows a red warning title with the same OK flow.
                            if (s_status.equals("200")) {
                                alertDialog(getResources().getString(R.string.success), getResources().getColor(R.color.green), message, "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_green_boarder));
                            } else {
                                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red), message, "", getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_red_boarder));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        hideCustomLoadingView();
                        Toast.makeText(TicketNewActivity.this, "Unable to create ticket, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the overlay with the primary spinner and hides the secondary one. It does nothing if
     * the layout has no view_progress.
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
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public View getCustomLoadingView() {
        View loadingView = findViewById(R.id.view_progress);
        return loadingView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_create_tkt:
                // The request is sent only when validateNormal passes; otherwise validateNormal
                // has already shown its toast.
                if (validateNormal()) {
                    addTicketsAPI();
                }
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Builds a full-screen dialog from layout_warning with a transparent window background. The
     * title and its colour, the message, and the OK text and background come from the arguments.
     * trya_again only toggles the try-again label, and both callers pass an empty string, so that
     * label is hidden.
     */
    private void alertDialog(String title, @ColorInt int color, String message, String trya_again, String ok_txt, Drawable para, Drawable background) {
        dialog2 = new Dialog(TicketNewActivity.this);
        dialog2.setContentView(R.layout.layout_warning);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout lay_warning = dialog2.findViewById(R.id.lay_warning);
        TextView tv_warning = dialog2.findViewById(R.id.tv_title);
        tv_warning.setText(title);
        tv_warning.setTextColor(color);
        TextView tv_detail = dialog2.findViewById(R.id.tv_detail);
        tv_detail.setText(message);

        TextView tv_try_again = dialog2.findViewById(R.id.tv_try_again);
        if (trya_again.equalsIgnoreCase("")) {
            tv_try_again.setVisibility(View.GONE);
        } else {
            tv_try_again.setVisibility(View.VISIBLE);
        }

        TextView tv_ok_button = dialog2.findViewById(R.id.tv_ok);
        tv_ok_button.setText(ok_txt);

        tv_ok_button.setBackground(para);

        // Every outcome ends here: the dialog closes, this activity finishes, and MainActivity is
        // started in a new task with ScreenSwitchTo already set to tickets.
        tv_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                finish();
                AppsContants.ScreenSwitchTo = "tickets";
                Intent returnIntent = new Intent(TicketNewActivity.this, MainActivity.class);
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(returnIntent);
            }
        });
        dialog2.show();
    }

    /**
     * Checks the fields in order and toasts only the first failure: first a department label that
     * is blank after trimming, then a blank description. It returns true only when both hold, and
     * the booking id is not checked. Example: a chosen department with a description of only
     * spaces gives false and the message toast.
     */
    public boolean validateNormal() {
        boolean isValidated = false;
        if (tv_department.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(TicketNewActivity.this, "Please select department", Toast.LENGTH_SHORT).show();
        } else if (et_detail.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(TicketNewActivity.this, "Please select message", Toast.LENGTH_SHORT).show();
        } else {
            isValidated = true;
        }
        return isValidated;
    }
}
