/*
 * Lets a user request a password reset for an email address against one of several branch servers.
 * On creation it fetches the branch list, and the entries relabelled UK or US fill the popup
 * opened from the branch field; picking a row sets the branch label and selectedDomain. Pressing
 * reset checks both fields, then createURL turns selectedDomain into a base URL ending in a slash
 * and stores it in preferences and Utility, and resetAPI posts the email to it. The response
 * status picks the next screen, and a progress overlay is shown while the request runs.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.DefaultAPiResponse;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

        @BindView(R.id.edtUserName_value)
        EditText edtUserName_value;
        @BindView(R.id.button_reset)
        TextView button_reset;
        @BindView(R.id.edtBrachname_value)
        TextView edtBrachname_value;
        @BindView(R.id.go_back)
        LinearLayout go_back;
        @BindView(R.id.view_progress)
        RelativeLayout view_progress;
        /**
         * Base URL of the chosen branch: empty until a popup row is picked, then rewritten in
         * place by createURL so that resetAPI can append a path to it.
         */
        String selectedDomain = "";
        /**
         * Gets one entry per array element that parses; the popup reads the other list instead.
         */
        ArrayList<DefaultAPiResponse> listDefaultAPiResponse = new ArrayList<>();
        /**
         * Holds only the entries that setCapValue relabels as UK or US; the popup adapter and its
         * click handler both index this list.
         */
        ArrayList<DefaultAPiResponse> listDefaultAPiResponseCap = new ArrayList<>();


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reset_password);
            ButterKnife.bind(this);
            // The overlay starts hidden because it is only meant to show while a reset request
            // runs.
            hideCustomLoadingView();
            // The branch list arrives asynchronously; until it does, the popup opened from the
            // branch field has no rows.
            defaultApi();
            go_back.setOnClickListener(this);
            button_reset.setOnClickListener(this);
            edtBrachname_value.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.button_reset:
                    // Whitespace-only input counts as empty here, but resetAPI is later given the
                    // text untrimmed.
                    if (edtUserName_value.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
                    }else if (edtBrachname_value.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(this, "Invalid branch", Toast.LENGTH_SHORT).show();
                    } else {
                        // createURL must run first: it turns selectedDomain into a base ending in
                        // a slash, which resetAPI joins directly to the endpoint path.
                        createURL();
                        resetAPI(edtUserName_value.getText().toString());
                    }
                    break;
                case R.id.edtBrachname_value:
                    final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
                    listPopupWindow.setAnchorView(view);
                    listPopupWindow.setModal(true);
                    // ArrayAdapter shows each entry's toString, the same text that becomes the
                    // branch label when a row is picked.
                    ArrayAdapter<DefaultAPiResponse> arrayAdapter = new ArrayAdapter<DefaultAPiResponse>(this,
                            R.layout.row_spinner, listDefaultAPiResponseCap);
                    listPopupWindow.setAdapter(arrayAdapter);
                    // Matching the anchor's width lines the popup up under the branch field.
                    listPopupWindow.setWidth(view.getWidth());
                    listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes the popup list, so the label and the domain are
                            // both read from it to refer to the same branch.
                            Log.e("---","onItemClick: "+listDefaultAPiResponseCap.get(i));
                            edtBrachname_value.setText(listDefaultAPiResponseCap.get(i).toString());
                            selectedDomain = listDefaultAPiResponseCap.get(i).getDomain();
                            listPopupWindow.dismiss();
                        }
                    });
                    listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    listPopupWindow.show();
                    break;
                case R.id.go_back:
                    onBackPressed();
                    break;
            }
        }

        private void resetAPI(String email) {
            // The overlay stays up until one of the two callbacks below hides it.
            showCustomLoadingView();

            String api = "";
            if (selectedDomain.equalsIgnoreCase("")){
            }
            else {
                api = selectedDomain;
            }

            System.out.println("Reset***** " + api + "api/reset-password");
            AndroidNetworking.post(api + "api/reset-password")
                    .addBodyParameter("email", email)
                    .setTag("RegisterNormal")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            hideCustomLoadingView();
                            try {
                                // Status is read as a string and compared with string literals;
                                // Android's getString also coerces a numeric status to its digits.
                                String status = response.getString("status");
                                // Success opens the message screen but leaves this activity open
                                // beneath it.
                                if (status.equals("200")) {
                                    String message = response.getString("message");
                                    Intent intent = new Intent(ResetPasswordActivity.this, MesageActivity.class);
                                    intent.putExtra("message", message);
                                    intent.putExtra("positive","yes");
                                    intent.putExtra("isBack", "yes");
                                    startActivity(intent);
                                } else if (status.equals("403")){
                                    String message = response.getString("message");
                                    Intent intent = new Intent(ResetPasswordActivity.this, DriverStatusActivity.class);
                                    intent.putExtra("message", message);
                                    startActivity(intent);
                                } else {
                                    String message = response.getString("message");
                                    Intent intent = new Intent(ResetPasswordActivity.this, MesageActivity.class);
                                    intent.putExtra("message", message);
                                    intent.putExtra("positive","yes");
                                    intent.putExtra("isBack", "yes");
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ResetPasswordActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ResetPasswordActivity.this, MesageActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideCustomLoadingView();
                            Toast.makeText(ResetPasswordActivity.this, anError.getErrorBody(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        private void createURL() {
            // Stores the branch label and normalized domain in the MyPrefs file and mirrors them
            // into Utility's static URL fields for later requests.
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
            editor.putString("branchname", edtBrachname_value.getText().toString());
            if (!selectedDomain.endsWith("/")) {
                if (selectedDomain.startsWith("http")) {
                    selectedDomain = selectedDomain + "/";
                    editor.putString("domainselected", selectedDomain);
                } else {
                    selectedDomain = "https://" + selectedDomain + "/";
                    editor.putString("domainselected", selectedDomain);
                }
            } else {
                if (!selectedDomain.startsWith("http")) {
                    selectedDomain = "https://" + selectedDomain;
                    editor.putString("domainselected", selectedDomain);
                }
            }
            // The dev URL is only set for the UK and US labels; for any other label the previously
            // stored value stays.
            if (edtBrachname_value.getText().toString().equalsIgnoreCase("UK")) {
                editor.putString("domainselected_dev", "https://dev.branchhost.example/");
            } else if (edtBrachname_value.getText().toString().equalsIgnoreCase("US")) {
                editor.putString("domainselected_dev", "https://devus1.branchhost.example/");
            }
            // apply updates the in-memory preferences at once, so the reads just below already see
            // these edits while the disk write finishes in the background.
            editor.apply();
            Utility.LIVE_UK_URL = selectedDomain;
            // LIVE_UK_URL ends up holding the stored preference rather than the local field.
            Utility.LIVE_UK_URL = AppsContants.sharedpreferences.getString("domainselected", "");
            Utility.DEV_UK_URL = AppsContants.sharedpreferences.getString("domainselected_dev", "");
            Log.e("LIVE URL-------", Utility.LIVE_UK_URL);
            Log.e("DEV URL-------", Utility.DEV_UK_URL);
            Log.e("SELECTED URL-------", selectedDomain);
        }

        /**
         * runOnUiThread lets network callbacks call this; the null check covers the case where the
         * bound view has already been cleared.
         */
        public void showCustomLoadingView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view_progress != null) {
                        view_progress.setVisibility(View.VISIBLE);
                        SpinKitView spinKitView = findViewById(R.id.spin_kit);
                        SpinKitView spinKitViewSecondary = findViewById(R.id.spin_kit_secondary);
                        // Only the primary spinner is shown; the secondary one is hidden each
                        // time.
                        spinKitView.setVisibility(View.VISIBLE);
                        spinKitViewSecondary.setVisibility(View.GONE);
                    }
                }
            });
        }

        public void hideCustomLoadingView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view_progress != null) {
                        // INVISIBLE keeps the overlay's layout space, unlike GONE.
                        view_progress.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        public void defaultApi(){
            // Fetched on every creation; entries are appended to the lists and never cleared.
            ANRequest anRequest = AndroidNetworking.get("https://www.branchhost.example/defaultapi").build();
            Log.e("DEFAULT API-----------","https://www.branchhost.example/defaultapi");
            anRequest.getAsJSONArray(new JSONArrayRequestListener() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.e("defaultapi response", "onResponse: " + response.toString());
                    // An empty array leaves both lists empty.
                    if (response.length() > 0) {

                        for (int i = 0; i < response.length(); i++) {
                            // A parse error skips only that element; if it happens in the
                            // full-list add, setCapValue is not called for that element either.
                            try {
                                listDefaultAPiResponse.add(new DefaultAPiResponse(response.getJSONObject(i).getString("domain"), response.getJSONObject(i).getString("name"), response.getJSONObject(i).getString("description")));
                                setCapValue(response,i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }

                @Override
                public void onError(ANError anError) {
                    // On failure both lists stay empty, so the branch popup has nothing to pick.
                    Toast.makeText(ResetPasswordActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Maps the server names uk1 and us1 to the labels UK and US, keeping domain and
         * description, and adds nothing for any other name, which limits the popup to these two
         * branches. The labels match the ones createURL checks when it sets the dev URL.
         */
        private void setCapValue(JSONArray response,int i) {
            try {
                switch (response.getJSONObject(i).getString("name")){
                    case "uk1":
                        listDefaultAPiResponseCap.add(new DefaultAPiResponse(response.getJSONObject(i).getString("domain"), "UK", response.getJSONObject(i).getString("description")));
                        break;
                    case "us1":
                        listDefaultAPiResponseCap.add(new DefaultAPiResponse(response.getJSONObject(i).getString("domain"), "US", response.getJSONObject(i).getString("description")));
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

}
