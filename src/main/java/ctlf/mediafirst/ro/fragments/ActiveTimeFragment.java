/*
 * Loads the driver's time logs from a dispatch server and shows them in a list inside a fragment.
 * When the view is created it reads the driver API key and branch name from shared preferences,
 * then starts a GET request whose host depends on the branch and on dev mode. A loading overlay is
 * shown for the request and hidden on any response or error. A successful reply with items fills
 * the shared list and gets a new adapter; an empty reply switches to a no-record message.
 */
package ctlf.mediafirst.ro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import ctlf.mediafirst.ro.adapter.ActiveTimeAdapter;
import ctlf.mediafirst.ro.model.activetime.ActiveTimeResponse;
import ctlf.mediafirst.ro.model.activetime.DataItem;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActiveTimeFragment  extends Fragment {

    View v;
    RecyclerView recyl_active_time;
    LinearLayout lay_norecord;
    TextView  tv_msg;
    long length = 0;
    String s_driver_api_key,bravchname;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each non-empty reply, so
     * the adapter holds only the latest logs.
     */
    ArrayList<DataItem> activeTimeDataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_active_time, container, false);
        // The flag is added to the host activity's window and is not cleared anywhere in this
        // fragment, so the screen stays on beyond this fragment's lifetime.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recyl_active_time = (RecyclerView) v.findViewById(R.id.recyl_active_time);
        lay_norecord = (LinearLayout) v.findViewById(R.id.lay_norecord);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);


        // The API key is read from whatever preferences object AppsContants already holds, while
        // the branch name below comes from the "MyPrefs" file assigned on the next line; an empty
        // key is still sent as the header.
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
        // Defaults to "UK" when no branch is stored, which sends requests to the UK hosts.
        bravchname =  AppsContants.sharedpreferences.getString("branchname", "UK");
        System.out.println("s_driver_api_key**** "+s_driver_api_key);

        // Called only after the views and both preference values are set, because the request
        // needs the key and branch and the overlay lookup needs v.
        getActiveTimeList();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the base URL, shows the overlay and fires an asynchronous GET for api/driver/timelogs
     * with the apiKey header; the result arrives on the listener below.
     */
    private void getActiveTimeList() {
        showCustomLoadingView();
        String baseUrl="";
        // Substring match: a branch such as "UK-North" picks the UK hosts, and any name without
        // "UK" picks the US ones; DEV_MODE_STATUS then chooses the dev or live host of that
        // region.
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                baseUrl = "https://dev.dispatch.example/";
            } else {
                baseUrl = "https://www.dispatch.example/";
            }
        }else {
            if (Utility.DEV_MODE_STATUS) {
                baseUrl = "https://devus1.dispatch.example/";
            } else {
                baseUrl = "https://us1.dispatch.example/";
            }
        }
        System.out.println("SELECTED URL***** "+ baseUrl);
        AndroidNetworking.get(baseUrl+"api/driver/timelogs")
                .addHeaders("apiKey",s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            // The status is checked twice, first as a JSON string and then as the
                            // int parsed by Gson; any other value leaves the current list or
                            // message as it is, and a missing "status" key throws into the catch.
                            String s_statusCode = response.getString("status");
                            if (s_statusCode.equals("200")) {

                                ActiveTimeResponse activeTimeResponse = new Gson().fromJson(response.toString(), ActiveTimeResponse.class);
                                if (activeTimeResponse.getStatus()==200){
                                    // Non-empty data shows the list; an empty array shows the
                                    // no-record message instead.
                                    if(activeTimeResponse.getData().size()>0){
                                        setRecordUI(true);
                                        activeTimeDataList.clear();
                                        activeTimeDataList.addAll(activeTimeResponse.getData());

                                        // A new adapter and layout manager are set on every
                                        // successful load rather than notifying an existing
                                        // adapter.
                                        ActiveTimeAdapter activeTimeAdapter = new ActiveTimeAdapter(getActivity(), activeTimeDataList);
                                        recyl_active_time.setAdapter(activeTimeAdapter);
                                        recyl_active_time.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    }else {
                                        setRecordUI(false);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Parse or UI failures are only printed; the overlay has already been
                            // hidden at this point.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP errors only hide the overlay; the list and no-record
                        // views keep their previous state.
                        hideCustomLoadingView();
                    }
                });
    }

    /**
     * Shows the progress container with the primary spinner and hides the secondary one; it does
     * nothing if the layout has no view_progress.
     */
    public void showCustomLoadingView() {
        View customLoadingView = getCustomLoadingView();
        if (customLoadingView != null) {
            customLoadingView.setVisibility(View.VISIBLE);
            SpinKitView spinKitView = (SpinKitView)v.findViewById(R.id.spin_kit);
            SpinKitView spinKitViewSenondary = (SpinKitView)v.findViewById(R.id.spin_kit_secondary);
            spinKitView.setVisibility(View.VISIBLE);
            spinKitViewSenondary.setVisibility(View.GONE);
        }
    }

    public void hideCustomLoadingView() {
        View customLoadingView = getCustomLoadingView();
        if (customLoadingView != null) {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            customLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    public View getCustomLoadingView() {
        return v.findViewById(R.id.view_progress);
    }
    /**
     * Switches between the list and the no-record panel; false also sets the message text from the
     * no_time_log string.
     */
    private void setRecordUI(boolean val) {
        if (val){
            recyl_active_time.setVisibility(View.VISIBLE);
            lay_norecord.setVisibility(View.GONE);
        }else {
            lay_norecord.setVisibility(View.VISIBLE);
            tv_msg.setText(getActivity().getResources().getString(R.string.no_time_log));
            recyl_active_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
