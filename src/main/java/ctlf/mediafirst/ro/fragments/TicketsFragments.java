/*
 * Loads the driver's tickets from a regional server and shows them newest-first in a list, or
 * shows a no-record message when there are none. onCreateView binds the views, reads the branch
 * name and driver API key from the "MyPrefs" shared preferences, then calls getTicketsList.
 * getTicketsList shows the loading overlay and posts the request with the key in the "apiKey"
 * header. On reply it hides the overlay, then fills the RecyclerView, swaps in the empty state, or
 * opens DriverStatusActivity for a 403 status. Tapping a row comes back through the adapter's
 * OnClickItem callback and opens the ticket detail screen.
 */
package ctlf.mediafirst.ro.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.DriverStatusActivity;
import ctlf.mediafirst.ro.activity.TicketsDetailActivity;
import ctlf.mediafirst.ro.adapter.TicketsFragmentAdapter;
import ctlf.mediafirst.ro.model.tickets.TicketsItem;
import ctlf.mediafirst.ro.model.tickets.TicketsResponse;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Serves as the adapter's click listener, so the adapter is handed this fragment when it is built.
 */
public class TicketsFragments extends Fragment implements TicketsFragmentAdapter.OnClickItem {

    /**
     * Root view, kept so the loading-overlay helpers can look up their views after onCreateView
     * returns.
     */
    View v;
    String s_driver_api_key,bravchname;
    /**
     * Backing list given to the adapter; it is cleared and refilled on each successful load rather
     * than replaced.
     */
    ArrayList<TicketsItem> ticketsDataList = new ArrayList<>();
    RecyclerView ticketsRecyclerList;
    LinearLayout lay_norecord;
    RelativeLayout nav_header_container;
    TextView tv_msg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_tickets, container, false);
        // The flag is set on the host activity's window, so it stays in effect after this fragment
        // goes, since nothing here clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ticketsRecyclerList = v.findViewById(R.id.ticketsRecyclerList);
        nav_header_container = v.findViewById(R.id.nav_header_container);
        lay_norecord = v.findViewById(R.id.lay_norecord);
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // When no branch name is stored, the default "UK" is used, so the request goes to the UK
        // hosts.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        tv_msg = v.findViewById(R.id.tv_msg);
        // Logs only whether the key is present, never its value.
        System.out.println("s_driver_api_key**** "+(s_driver_api_key.isEmpty() ? "missing" : "set"));
        // Must run after every view lookup above, because the overlay helpers and setRecordUI use
        // those fields.
        getTicketsList();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getTicketsList() {
        showCustomLoadingView();
        String url = "";
        // contains is a case-sensitive substring test: "UK North" picks the UK hosts, while "uk"
        // or "US" picks the US hosts.
        if(bravchname.contains("UK")){
            if (Utility.DEV_MODE_STATUS){
                url = "https://dev.taxiapp.example/";  //Development
            }else{
                url = "https://www.taxiapp.example/";  //Production
            }
        }else{
            if (Utility.DEV_MODE_STATUS){
                url = "https://devus1.taxiapp.example/";  //Development
            }else{
                url = "https://us1.taxiapp.example/";  //Production
            }
        }
        url = url + "api/tickets/list";

        AndroidNetworking.post(url + "")
                .setTag("TicketsList")
                .addHeaders("apiKey", s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hiding the overlay first means it disappears even when parsing throws or
                        // the status is not handled.
                        hideCustomLoadingView();
                        try {

                            System.out.println("Data:" + response);
                            // getString also turns a numeric status such as 200 into "200", so
                            // either form matches below; a missing key throws into the catch.
                            String stat = response.getString("status");

                            if (stat.equals("200")) {
                                Gson gson = new Gson();
                                TicketsResponse legalDrivingResponse = gson.fromJson(response.toString(), TicketsResponse.class);


                                if (legalDrivingResponse.getStatus() == 200) {
                                    // An empty tickets array shows the no-record message instead
                                    // of the list.
                                    if (legalDrivingResponse.getTickets().size()>0){
                                        setRecordUI(true);
                                        ticketsDataList.clear();
                                        ticketsDataList.addAll(legalDrivingResponse.getTickets());
                                        // Reversing puts the server's last ticket first: server
                                        // order A, B, C is shown as C, B, A.
                                        Collections.reverse(ticketsDataList);
                                        TicketsFragmentAdapter adapter = new TicketsFragmentAdapter(getActivity(),
                                                ticketsDataList, TicketsFragments.this);
                                        ticketsRecyclerList.setAdapter(adapter);
                                        ticketsRecyclerList
                                                .setLayoutManager(new LinearLayoutManager(getActivity()));
                                    }else {
                                       setRecordUI(false);
                                    }
                                }

                            } else if (stat.equals("403")) {
                                String message;
                                message = response.getString("message");
                                Intent intent = new Intent(getActivity(), DriverStatusActivity.class);
                                intent.putExtra("message", message);
                                startActivity(intent);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        // A network failure only hides the overlay; the list and the empty state
                        // are left as they were.
                        hideCustomLoadingView();
                    }
                });
    }

    /**
     * Shows the primary spinner and hides the secondary one, and does nothing if
     * getCustomLoadingView returns null.
     */
    public void showCustomLoadingView() {
        View loadingView = getCustomLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            SpinKitView fstSpinKitView =v.findViewById(R.id.spin_kit);
            SpinKitView sqrSpinKitView =v.findViewById(R.id.spin_kit_secondary);
            fstSpinKitView.setVisibility(View.VISIBLE);
            sqrSpinKitView.setVisibility(View.GONE);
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
        View view = v.findViewById(R.id.view_progress);
        return view;
    }

    @Override
    public void showOrderDetail(int POS, TicketsItem ticketsItem) {
        startActivity(new Intent(getActivity(), TicketsDetailActivity.class)
                .putExtra("ticketID", ticketsItem.getId()));
    }


    /**
     * true shows the list header container and hides the empty state; false sets the
     * no-active-ticket text and does the reverse.
     */
    private void setRecordUI(boolean setShowHide){
        if (setShowHide){
            nav_header_container.setVisibility(View.VISIBLE);
            lay_norecord.setVisibility(View.GONE);
        }else {
            tv_msg.setText(getActivity().getResources().getString(R.string.no_active_ticket));
            lay_norecord.setVisibility(View.VISIBLE);
            nav_header_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
