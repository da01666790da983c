/*
 * Lists the driver's paid queue areas from a branch-dependent server and lets the driver join or
 * leave one by tapping it. onCreateView reads the branch name and driver API key from shared
 * preferences, then getPaidQueueList sends a GET and fills a RecyclerView, or shows a no-record
 * panel when the list is empty. The adapter calls back into showOrderDetail, which posts a join or
 * leave request through updateQueueData. A successful reply shows a dialog and reloads the list.
 * Both requests show the loading overlay before sending and hide it when a reply or error arrives.
 */
package ctlf.mediafirst.ro.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import ctlf.mediafirst.ro.adapter.PaidQueueAdapter;
import ctlf.mediafirst.ro.model.common.CommonResponse;
import ctlf.mediafirst.ro.model.paidqueue.DataItem;
import ctlf.mediafirst.ro.model.paidqueue.PaidQueueResponse;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaidQueueFragment extends Fragment implements PaidQueueAdapter.OnClickItem {
    View rootView;
    RecyclerView queueRecyclerList;
    RelativeLayout nav_header_container;
    LinearLayout lay_norecord;
    TextView tv_msg;
    /**
     * Both are read once in onCreateView. Both request methods build their host or header from
     * them, so onCreateView must run before either request is made.
     */
    String s_driver_api_key, bravchname;
    public static List<String> img_array = new ArrayList<>();
    long length = 0;
    /**
     * Backing list handed to the adapter. Each successful load clears and refills it, so rows
     * never pile up across reloads.
     */
    ArrayList<DataItem> paidQueueDataList=new ArrayList<>();
    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_paid_queue, container, false);
        // The flag goes on the host activity's window, so it keeps the whole screen awake, not
        // only this fragment's area.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stores the preferences in the shared static field on AppsContants. showOrderDetail reads
        // the API key through this field, so it must be set here first.
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // When no branch is stored, the default "UK" sends requests to the UK hosts.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        queueRecyclerList = rootView.findViewById(R.id.queueRecyclerList);
        nav_header_container = rootView.findViewById(R.id.nav_header_container);
        lay_norecord = rootView.findViewById(R.id.lay_norecord);
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        tv_msg = rootView.findViewById(R.id.tv_msg);

        // Logs only whether the key is present, never its value.
        System.out.println("s_driver_api_key**** " + (s_driver_api_key.isEmpty() ? "missing" : "set"));

        // The list loads on each view creation. onResume does not reload it.
        getPaidQueueList();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picks the host from two checks. A branch name containing "UK" selects the UK pair, and
     * anything else selects the US pair. The check is case-sensitive, so "uk" goes to US.
     * DEV_MODE_STATUS then picks dev or live within the pair. Unlike updateQueueData, this method
     * ignores the Utility URL overrides.
     */
    private void getPaidQueueList() {
        showCustomLoadingView();
        String selectedURL = "";
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                selectedURL = "https://dev.dispatch.example/";
            } else{
                selectedURL = "https://www.dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS){
                selectedURL = "https://devus1.dispatch.example/";
            } else{
                selectedURL = "https://us1.dispatch.example/";
            }
        }
        System.out.println("SELECTED URL***** " + selectedURL);

        AndroidNetworking.get(selectedURL + "api/driver/queue/list")
                .addHeaders("apiKey", s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            // org.json's getString also accepts a numeric status and turns it into
                            // text, so 200 becomes "200". A missing status throws, and the catch
                            // below handles it.
                            String status = response.getString("status");
                            if (status.equals("200")) {
                               PaidQueueResponse paidQueueResponse = new Gson()
                                        .fromJson(response.toString(), PaidQueueResponse.class);
                                // The reply is checked twice: once as the raw JSON string, then
                                // again as the int Gson parsed. A non-200 status leaves the
                                // current list and panels unchanged.
                                if (paidQueueResponse.getStatus() == 200){
                                    // A null data array throws here and ends up in the catch, so
                                    // the screen is not updated.
                                    if (paidQueueResponse.getData().size() > 0) {
                                        setRecordUI(true);
                                        paidQueueDataList.clear();
                                        paidQueueDataList.addAll(paidQueueResponse.getData());
                                        // A new adapter and layout manager are set on every load,
                                        // so rows are rebuilt from scratch rather than updated in
                                        // place.
                                        PaidQueueAdapter paidQueueAdapter = new PaidQueueAdapter(getActivity(), paidQueueDataList,PaidQueueFragment.this);
                                        queueRecyclerList.setAdapter(paidQueueAdapter);
                                        queueRecyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    } else {
                                        setRecordUI(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or view error is only printed. The spinner was already
                            // hidden above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network or HTTP error the overlay is hidden, no message is shown,
                        // and the previous list stays on screen.
                        hideCustomLoadingView();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Shows the overlay with the primary spinner and hides the secondary one. If the layout has no
     * view_progress, the method does nothing.
     */
    public void showCustomLoadingView() {
        View vProgress = getCustomLoadingView();
        if (vProgress != null) {
            vProgress.setVisibility(View.VISIBLE);
            SpinKitView spinKit = (SpinKitView) rootView.findViewById(R.id.spin_kit);
            SpinKitView spinKitSecond = (SpinKitView) rootView.findViewById(R.id.spin_kit_secondary);
            spinKit.setVisibility(View.VISIBLE);
            spinKitSecond.setVisibility(View.GONE);
        }
    }


    public void hideCustomLoadingView() {
        View vProgress = getCustomLoadingView();
        if (vProgress != null) {
            // INVISIBLE keeps the overlay's layout space, whereas GONE would release it.
            vProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks the view up again on every call, so rootView must already be set by onCreateView.
     */
    public View getCustomLoadingView() {
        View vProgress = rootView.findViewById(R.id.view_progress);
        return vProgress;
    }


    /**
     * Called by the adapter when a row is tapped. A status of "available" sends a join request and
     * "JOINED" sends a leave request, both compared without case. Any other status sends nothing.
     * The row's id becomes the areaId form value.
     */
    @Override
    public void showOrderDetail(int position, DataItem paidQueueData) {
       if(paidQueueData.getStatus().equalsIgnoreCase("available")){
           updateQueueData("api/driver/queue/join",String.valueOf(paidQueueData.getId()),AppsContants.sharedpreferences.getString("driverapikey", ""));
       }else if(paidQueueData.getStatus().equalsIgnoreCase("JOINED")){
           updateQueueData("api/driver/queue/leave",String.valueOf(paidQueueData.getId()),AppsContants.sharedpreferences.getString("driverapikey", ""));
       }
    }

    /**
     * Host choice follows getPaidQueueList, but each Utility URL takes priority when non-empty.
     * Only an empty value falls back to the fixed host. For example, with dev mode on, branch "UK"
     * and DEV_UK_URL empty, the dev UK host is used.
     */
    private void updateQueueData(String apiEndPoint, String areaId, String apiKey) {
        showCustomLoadingView();
        String selectedURL = "";
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                selectedURL = Utility.DEV_UK_URL;
                if (selectedURL.equalsIgnoreCase("")) {
                    selectedURL = "https://dev.dispatch.example/";
                }
            } else{
                selectedURL = Utility.LIVE_UK_URL;
                if (selectedURL.equalsIgnoreCase("")) {
                    selectedURL = "https://www.dispatch.example/";
                }
            }
        } else {
            if (Utility.DEV_MODE_STATUS){
                selectedURL = Utility.DEV_US_URL;
                if (selectedURL.equalsIgnoreCase("")) {
                    selectedURL = "https://devus1.dispatch.example/";
                }
            } else{
                selectedURL = Utility.LIVE_US_URL;
                if (selectedURL.equalsIgnoreCase("")) {
                    selectedURL = "https://us1.dispatch.example/";
                }
            }
        }

        System.out.println("SELECTED URL***** " + selectedURL);
        System.out.println("SELECTED URL***** " + selectedURL);
        // Sends areaId as a form body field. The tag lets AndroidNetworking cancel this request by
        // name.
        AndroidNetworking.post(selectedURL + apiEndPoint)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("areaId", areaId)
                .setTag("officeDeallocation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            CommonResponse commonResponse = new Gson()
                                    .fromJson(response.toString(), CommonResponse.class);
                            // A 200 reply shows a green dialog with the server message and the
                            // try-again view hidden, then reloads the list so the row's joined
                            // state refreshes. Any other status shows a red dialog with try-again
                            // visible and does not reload.
                            if (commonResponse.getStatus() == 200){
                                // If the fragment is detached when the reply arrives,
                                // getActivity() returns null. The exception is then caught below
                                // and no dialog appears.
                                alertDialog(getActivity().getResources().getString(R.string.success), getActivity().getResources().getColor(R.color.green), commonResponse.getMessage(), "", getActivity().getResources().getString(R.string.ok), getActivity().getResources().getDrawable(R.drawable.rect_roundshadow_green), getActivity().getResources().getDrawable(R.drawable.bg_green_boarder));
                                getPaidQueueList();
                            }else{

                                alertDialog(getActivity().getResources().getString(R.string.warning), getActivity().getResources().getColor(R.color.red), commonResponse.getMessage(), "show", getActivity().getResources().getString(R.string.ok), getActivity().getResources().getDrawable(R.drawable.rect_roundshadow_red), getActivity().getResources().getDrawable(R.drawable.bg_red_boarder));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideCustomLoadingView();
                        // Errors are only logged and no dialog is shown.
                        System.out.println("ANError = " + anError);

                    }
                });
    }

    /**
     * Shows a full-screen dialog with a transparent background. message becomes the title in the
     * given color, detail becomes the body, and edSt_btn styles the OK button. An empty
     * reportProblem hides the try-again view, and any other text shows it.
     */
    private void alertDialog(String message, int color, String detail, String reportProblem, String button, Drawable edSt_btn, Drawable edSt_btn1) {
        final Dialog alertDialog = new Dialog(getActivity());
        alertDialog.setContentView(R.layout.layout_warning);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        LinearLayout lay_warning = alertDialog.findViewById(R.id.lay_warning);
        TextView tv_warning = alertDialog.findViewById(R.id.tv_title);
        tv_warning.setText(message);
        tv_warning.setTextColor(color);

        TextView tv_detail = alertDialog.findViewById(R.id.tv_detail);

        tv_detail.setText(detail);

        TextView tv_try_again = alertDialog.findViewById(R.id.tv_try_again);

        if (reportProblem.equalsIgnoreCase("")) {
            tv_try_again.setVisibility(View.GONE);
        } else {
            tv_try_again.setVisibility(View.VISIBLE);
        }

        TextView tv_ok = alertDialog.findViewById(R.id.tv_ok);
        tv_ok.setText(button);
        tv_ok.setBackground(edSt_btn);

        // OK only closes the dialog and takes no other action.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }
    /**
     * true shows the list header and hides the no-record panel. false does the reverse and sets
     * the no-active-queue message.
     */
    private void setRecordUI(boolean flag) {
        if (flag) {
            lay_norecord.setVisibility(View.GONE);
            nav_header_container.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setText(getActivity().getResources().getString(R.string.no_active_queue));
            lay_norecord.setVisibility(View.VISIBLE);
            nav_header_container.setVisibility(View.GONE);
        }
    }
}
