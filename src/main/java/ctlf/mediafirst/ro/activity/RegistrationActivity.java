/*
 * Driver sign-up screen with two routes, an email form and a Google account, and both need a
 * branch picked first. On start it loads saved preferences, stops LocationService, fetches the
 * branch list and records device details. The picker sets selectedDomain, createURL turns it into
 * a full base address and saves it, and a POST to that address plus "registerapi" creates the
 * account. The Google route gets a server auth code, trades it for an access token, then asks for
 * a phone number before posting. Success on either route opens LoginActivity and closes this
 * screen.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.hbb20.CountryCodePicker;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.DefaultAPiResponse;
import ctlf.mediafirst.ro.other.NetConnection;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every button it wires, and onClick tells them apart by
 * view id.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtName, edtSurname, edtUserName, edtPassword, edtPhone;
    private TextView edtBrachname;
    private EditText edtPhone_value;
    TextView txtStartJob;
    private TextView btnCloseApp;
    private TextView loginBtn;
    CircleImageView logo_img;
    /**
     * Empty until a branch is picked in the popup. createURL then rewrites it to scheme, host and
     * trailing slash, so "registerapi" can be appended to it directly.
     */
    String selectedDomain = "";
    /**
     * Filled from the country picker just before the email sign-up request and put in front of the
     * typed phone digits.
     */
    String CountryCode = "";
    /**
     * Loaded in onCreate from the saved "branchname" key, with "UK" when nothing has been saved.
     */
    String branch = "";

    CountryCodePicker ccp, ccp_value;
    LinearLayout fbButton, googleButton;
    LoginButton login_button;
    CallbackManager mCallbackManager;
   /**
    * The device_* strings are all filled by getDeviceDetals when the screen is created. The s_*
    * values come from preferences in onCreate.
    */
   String s_firstname, s_lastname, s_email, s_logout_id, s_message, device_xid, device_application_name,
            device_application_version, device_model, device_product, device_type, device_vendor, device_os_api_version,
            device_os_type, device_os_version, device_sandbox, device_screen_density, device_screen_height, device_screen_width,
            device_screen_orientation, device_datetime, device_time_zone;
    GoogleSignInClient mGoogleSignInClient;
    String device_uid="";
    /**
     * One DefaultAPiResponse per valid element of the branch list response, in response order.
     */
    ArrayList<DefaultAPiResponse> listDefaultAPiResponse = new ArrayList<>();
    /**
     * Holds only the branches that setCapValue recognises, under their short labels. The popup
     * adapter is built on this list, so a tapped position indexes straight into it.
     */
    ArrayList<DefaultAPiResponse> listDefaultAPiResponseCap = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
       }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Asks for both an ID token and a server auth code for the same client id.
        // getAccessTokenGoogle later trades the server auth code for an access token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.google_creds_client_id)).requestServerAuthCode(getString(R.string.google_creds_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(RegistrationActivity.this, gso);
        // Clears any cached Google account each time the screen opens, so a new sign-in goes
        // through the account flow again.
        mGoogleSignInClient.signOut();

        // Must exist before any result comes back, because onActivityResult passes every result to
        // it.
        mCallbackManager = CallbackManager.Factory.create();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Turns the shared dev-mode flag off each time this screen is created.
        Utility.DEV_MODE_STATUS = false;

        edtName = (EditText) findViewById(R.id.edtName);
        edtSurname = (EditText) findViewById(R.id.edtSurname);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtBrachname = (TextView) findViewById(R.id.edtBrachname);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        txtStartJob = (TextView) findViewById(R.id.txtStartJob);
        btnCloseApp = (TextView) findViewById(R.id.btnCloseApp);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        logo_img = (CircleImageView) findViewById(R.id.logo_img);
        fbButton = (LinearLayout) findViewById(R.id.fbButton);
        googleButton = (LinearLayout) findViewById(R.id.googleButton);
        login_button = (LoginButton) findViewById(R.id.login_button);

        // The shared preferences are kept in a static field of AppsContants, which createURL also
        // uses and reassigns.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_firstname = AppsContants.sharedpreferences.getString("firstnamekey", "");
        s_lastname = AppsContants.sharedpreferences.getString("lastnamekey", "");
        s_email = AppsContants.sharedpreferences.getString("emailkey", "");
        branch = AppsContants.sharedpreferences.getString("branchname", "UK");
        // Restores the live and dev base addresses from a previous createURL. Both are empty
        // strings if nothing has been saved yet.
        Utility.LIVE_UK_URL = AppsContants.sharedpreferences.getString("domainselected", "");
        Utility.DEV_UK_URL = AppsContants.sharedpreferences.getString("domainselected_dev", "");
        s_logout_id = AppsContants.sharedpreferences.getString("LOGOUT_IDkey", "");
        s_message = AppsContants.sharedpreferences.getString("logoutmessagekey", "");

        // Location tracking is stopped whenever the registration screen opens.
        stopService(new Intent(this, LocationService.class));
        Log.e("stop service", "stop service");

        // Clicks are wired first. defaultApi returns at once and fills the branch lists later, and
        // getDeviceDetals runs to the end before onCreate returns.
        setOnClick();
        defaultApi();
        getDeviceDetals();

    }

    void setOnClick() {
        loginBtn.setOnClickListener(this);
        fbButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        edtBrachname.setOnClickListener(this);
        txtStartJob.setOnClickListener(this);
        btnCloseApp.setOnClickListener(this);
    }



 

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook login results are passed on before the Google request code is checked, so the
        // LoginButton flow gets its callback whatever the code is.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) { //google requestcode

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            //following the above code we can easily get the all details of the logindataa

            try {

                // getResult throws ApiException when sign-in failed or was cancelled. That lands
                // in the catch below, which shows the connection toast and goes no further.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                account.getServerAuthCode();
                Log.d("LoginActivity", "onActivityResult: "+account.getDisplayName());
                Log.d("LoginActivity", "onActivityResult: "+account.getEmail());
                Log.d("LoginActivity", "onActivityResult: "+account.getId());
                Log.d("LoginActivity", "onActivityResult: "+account.getPhotoUrl());

                // Saves the branch and normalises selectedDomain before the token exchange.
                // alertDialogPhone runs createURL again before the sign-up call.
                createURL();


                getAccessTokenGoogle(account);

            } catch (Exception e) {
                Toast.makeText(this, "Please check your connection", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

    }

    /**
     * Trades the account's server auth code for an access token at Google's OAuth 2.0 token
     * endpoint, with OkHttp. On success it opens the phone dialog with the Google id, the token
     * and the email.
     */
    private void getAccessTokenGoogle(GoogleSignInAccount account) {
        OkHttpClient client = new OkHttpClient();
        System.out.println("account.getServerAuthCode present : "+(account.getServerAuthCode() != null));
        System.out.println("account.getIdToken present : "+(account.getIdToken() != null));

        // Form-encoded authorization_code grant: client id and secret from string resources, an
        // empty redirect_uri, and the one-time code from the signed-in account.
        RequestBody formBody = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("client_id", getResources().getString(R.string.google_creds_client_id))
                .add("client_secret", getResources().getString(R.string.client_secret))
                .add("redirect_uri","")
                .add("code", account.getServerAuthCode())
                .build();
        Request request = new Request.Builder()
                .url("https://www.googleapis.com/oauth2/v4/token")
                .post(formBody)
                .build();

        // enqueue runs the request off the main thread. Both callbacks therefore use runOnUiThread
        // before touching any view.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegistrationActivity.this, "Please check your connection", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body without "access_token" throws JSONException here. That is only
                    // printed, so neither the dialog nor a toast appears.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    jsonObject.toString(5);
                    String access_token = jsonObject.getString("access_token");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialogPhone("google",account.getId(),access_token,account.getEmail());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the branch list as a JSON array of objects, each with "domain", "name" and
     * "description". An empty array leaves both lists empty, and so does the picker.
     */
    public void defaultApi() {
        AndroidNetworking.get("https://www.dispatch.example/defaultapi")
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("defaultapi response", "onResponse: " + response.toString());
                if (response.length() > 0) {

                    for (int i = 0; i < response.length(); i++) {

                        try {
                            // An element missing any of the three keys throws before either list
                            // is touched, so that element is skipped in both lists.
                            listDefaultAPiResponse.add(new DefaultAPiResponse(response.getJSONObject(i).getString("domain"), response.getJSONObject(i).getString("name"), response.getJSONObject(i).getString("description")));

                            // Adds the labelled copy only after the raw entry has been added, for
                            // the same element index.
                            setCapValue(response, i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // On error the user is told, and the branch picker stays empty.
            @Override
            public void onError(ANError anError) {
                Toast.makeText(RegistrationActivity.this, "Please check your connection", Toast.LENGTH_SHORT).show();

            }
        });

    }



    /**
     * The dialog cannot be cancelled, so the Google route goes on only when a phone number is
     * saved.
     */
    private void alertDialogPhone(String type, String socialId, String accesstoken, String email) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_phone_number);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        edtPhone_value = dialog.findViewById(R.id.edtPhone_value);
        ccp_value = dialog.findViewById(R.id.ccp_value);
        TextView button_save = dialog.findViewById(R.id.button_save);
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a blank or all-space number is refused here. No format check is made,
                // unlike the email form.
                if (edtPhone_value.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(RegistrationActivity.this, "Invalid phone", Toast.LENGTH_SHORT).show();
                } else {
                    createURL();
                    // The phone sent is the picker's digits joined to the typed text with no
                    // separator, e.g. "44" and "1234567" give "441234567".
                    signUpSocialAPI(type, socialId, accesstoken, email, ccp_value.getSelectedCountryCode() + edtPhone_value.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

   

    /**
     * Posts the email form to selectedDomain plus "registerapi" with role "driver". It relies on
     * createURL having run first: a picked domain with no scheme or trailing slash would otherwise
     * give a broken address.
     */
    private void signUpNormalAPI() {
        showCustomLoadingView();
        String signup_url = selectedDomain;


        System.out.println("signup_url***** " + signup_url + "registerapi");

        // Read at send time, so a country changed after validation is still used.
        CountryCode = ccp.getSelectedCountryCode();
        AndroidNetworking.post(signup_url + "registerapi")
                .addBodyParameter("email", edtUserName.getText().toString())
                .addBodyParameter("password", edtPassword.getText().toString())
                .addBodyParameter("first_name", edtName.getText().toString())
                .addBodyParameter("last_name", edtSurname.getText().toString())
                .addBodyParameter("phone", CountryCode + edtPhone.getText().toString())
                .addBodyParameter("role", "driver")
                .setTag("RegisterNormal")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        hideCustomLoadingView();
                        try {
                            // getString also turns a numeric status into text, so a status of 200
                            // sent as a number or as "200" both pass.
                            String status = jsonObject.getString("status");

                            // finish after starting LoginActivity, so Back does not come back to
                            // the filled-in form.
                            if (status.equals("200")) {
                                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                // A failed status shows the server's "message". If that key is
                                // missing, the exception goes to the catch below and "Network
                                // Error!" is shown.
                                String response = jsonObject.getString("message");
                                Toast.makeText(RegistrationActivity.this, response, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RegistrationActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The overlay is hidden before the toast on both outcomes, so the form can
                        // be used again right away.
                        hideCustomLoadingView();
                        String response = anError.getErrorBody();
                        Toast.makeText(RegistrationActivity.this, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same endpoint and response handling as signUpNormalAPI, but it sends the provider type,
     * social id, access token, email and the phone from the dialog in place of the form fields.
     */
    private void signUpSocialAPI(String type, String socialId, String accessToken, String email, String mobile) {
        showCustomLoadingView();
        String signup_social_url = selectedDomain;
        // An empty selectedDomain is replaced by the default service host, the same host
        // defaultApi queries.
        if (signup_social_url.equalsIgnoreCase("")) {
            signup_social_url = "https://www.dispatch.example/";
        }
        System.out.println("signup_social_url***** " + signup_social_url + "registerapi");

        AndroidNetworking.post(signup_social_url + "registerapi")
                .addBodyParameter("type", type)
                .addBodyParameter("socialId", socialId)
                .addBodyParameter("accessToken", accessToken)
                .addBodyParameter("email", email)
                .addBodyParameter("phone", mobile)
                .addBodyParameter("role", "driver")
                .setTag("RegisterNormal")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        hideCustomLoadingView();
                        try {
                            String status = jsonObject.getString("status");

                            if (status.equals("200")) {
                                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                String response = jsonObject.getString("message");
                                Toast.makeText(RegistrationActivity.this, response, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RegistrationActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideCustomLoadingView();
                        String response = anError.getErrorBody();
                        Toast.makeText(RegistrationActivity.this, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    // Maps the server branch names to the labels shown in the branch picker
    private void setCapValue(JSONArray response, int i) {
        try {
            // Only "uk1" and "us1" add a picker entry, as "UK" and "US" with the original domain
            // and description. Any other name stays in the raw list only and never shows in the
            // popup.
            switch (response.getJSONObject(i).getString("name")) {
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


    /**
     * Fills the device_* strings from Settings, PackageManager, Build, the display and the default
     * time zone. Everything here runs on the main thread during onCreate.
     */
    public void getDeviceDetals() {
        // ANDROID_ID from Settings.Secure.
        device_xid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        System.out.println("android_id***** " + device_xid + " android_id");
        try {
            // Looks up this app's own package to get its visible label. If that fails, the
            // exception is printed and device_application_name stays null.
            PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
            device_application_name = p.applicationInfo.loadLabel(getPackageManager()).toString();
            System.out.println("android_id***** " + device_application_name + " device_application_name");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();

        }

        device_application_version = Build.VERSION.RELEASE;
        device_model = Build.MODEL;
        device_product = Build.DEVICE;
        device_type = Build.TYPE;
        device_vendor = Build.MANUFACTURER;
        device_os_api_version = Build.VERSION.SDK;

        // VERSION_CODES constants are read by reflection and indexed by SDK_INT + 1. An index past
        // the end of the array throws and gives "UNKNOWN_VERSION".
        Field[] fields = Build.VERSION_CODES.class.getFields();
        try {
            device_os_type = fields[Build.VERSION.SDK_INT + 1].getName();
        } catch (Exception e) {
            device_os_type = "UNKNOWN_VERSION";
            e.printStackTrace();
        }

        device_os_version = android.os.Build.VERSION.RELEASE;
        device_sandbox = "";
        // density is the scale against a 160 dpi baseline, so multiplying back gives dpi. For
        // example, density 2.0 gives 320.
        int iDens = (int) (160 * getResources().getDisplayMetrics().density);
        device_screen_density = "" + iDens;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        device_screen_height = "" + displayMetrics.heightPixels;
        device_screen_width = "" + displayMetrics.widthPixels;

        //Orientation
        Display getOrient = getWindowManager().getDefaultDisplay();
        // Only width strictly greater than height counts as landscape. A square display is
        // recorded as portrait.
        if (getOrient.getWidth() > getOrient.getHeight()) {
            device_screen_orientation = "Landscape";
        } else {
            device_screen_orientation = "Portrait";
        }
        System.out.println("android_id***** " + device_screen_orientation + " device_screen_orientation");
        TimeZone mTimeZone = TimeZone.getDefault();
        // Combines the readable zone name and the zone ID, e.g. a display name followed by
        // "Europe/London".
        device_time_zone = mTimeZone.getDisplayName() + " " + mTimeZone.getID();


        Date date = new Date();
        // hh is the 12-hour field and the pattern has no AM/PM marker, so 14:05:00 formats as
        // 02:05:00.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        device_datetime = formatter.format(date);

        System.out.println("android_id***** " + device_datetime + " device_datetime");

    }

    /**
     * Shows the view_progress overlay with the primary spinner and hides the secondary one. If the
     * layout has no overlay, nothing changes.
     */
    public void showCustomLoadingView() {
        View v = getCustomLoadingView();
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            SpinKitView spin_kit = (SpinKitView) findViewById(R.id.spin_kit);
            SpinKitView spin_kit_secondary = (SpinKitView) findViewById(R.id.spin_kit_secondary);
            spin_kit.setVisibility(View.VISIBLE);
            spin_kit_secondary.setVisibility(View.GONE);

        }
    }

    public void hideCustomLoadingView() {
        View v = getCustomLoadingView();
        if (v != null) {
            // INVISIBLE, not GONE, so the overlay keeps its place in the layout for the next show.
            v.setVisibility(View.INVISIBLE);
        }
    }

    public View getCustomLoadingView() {
        return (View) findViewById(R.id.view_progress);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time: name, surname, email blank, email format, password, phone blank, phone format, branch.
     */
    public boolean validateNormal() {
        // The phone text is not trimmed, unlike the other fields. Spaces alone pass the blank
        // check and are judged by isValidPhoneNumber.
        String edtPhone_value = edtPhone.getText().toString();

        if (edtName.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Invalid name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtSurname.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Invalid surname", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtUserName.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
            return false;
        } else if (AppsContants.checkEmail(edtUserName.getText().toString()) == false) {
            Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtPassword.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Invalid password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtPhone_value.equalsIgnoreCase("")) {
            Toast.makeText(this, "Invalid phone", Toast.LENGTH_SHORT).show();
            return false;
        } else if (AppsContants.isValidPhoneNumber(edtPhone_value) == false) {
            Toast.makeText(this, "Please enter valid phone", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtBrachname.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Invalid branch name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The social routes need only a branch, because createURL and the sign-up address both depend
     * on it.
     */
    public boolean validateBranch() {
        if (edtBrachname.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Invalid branch name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCloseApp:
                // YES finishes only this activity. NO closes the dialog and leaves the form as it
                // was.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Close App...");
                builder.setMessage("Are you sure you want to close this app ?");
                builder.setIcon(R.drawable.cancelled_sel);
                builder.setPositiveButton("YES", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.setNegativeButton("NO", new

                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
                break;
            // The popup lists the "UK"/"US" labels. A pick writes the label into the branch field
            // and takes the domain from listDefaultAPiResponseCap at the same position.
            case R.id.edtBrachname:
                final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
                listPopupWindow.setAnchorView(view);
                listPopupWindow.setModal(true);

                // Adapter with the branch list
                ArrayAdapter<DefaultAPiResponse> adapter = new ArrayAdapter<>(this, R.layout.row_spinner, listDefaultAPiResponseCap);
                listPopupWindow.setAdapter(adapter);


                // The popup is as wide as the branch field it hangs from. Its height fits the
                // number of entries.
                listPopupWindow.setWidth(view.getWidth());
                listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Log.e("---", "onItemClick: " + listDefaultAPiResponseCap.get(position));
                        edtBrachname.setText(listDefaultAPiResponseCap.get(position).toString());
                        // Stores the raw server domain. It is turned into a full base address only
                        // when createURL runs at sign-up time.
                        selectedDomain = listDefaultAPiResponseCap.get(position).getDomain();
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

            case R.id.loginBtn:
                // Opens the login screen and finishes this one, so Back does not come back here.
                startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                finish();
                break;

            case R.id.txtStartJob:
                // Checks connectivity, then validation, then createURL, then the sign-up call.
                // createURL must come before signUpNormalAPI because that call reads the
                // normalised selectedDomain.
                if (NetConnection.isConnected(RegistrationActivity.this)) {
                    if (validateNormal()==true){
                        createURL();
                        signUpNormalAPI();
                    }
                } else {
                    Toast.makeText(this, "Please check your data/internet connection", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.fbButton:
                if (validateBranch()) {
                    // Logs out of any Facebook session, then clicks the layout's LoginButton. Its
                    // result comes back through onActivityResult to mCallbackManager.
                    LoginManager.getInstance().logOut();
                    login_button.performClick();
                }
                break;

            case R.id.googleButton:
                if (validateBranch())
                {
                    // Request code 1000 is the value onActivityResult checks to handle the Google
                    // result.
                    startActivityForResult(mGoogleSignInClient.getSignInIntent(), 1000);
                }
                break;
        }
    }

    // Normalises the selected domain to "https://.../" and stores it with the branch's dev domain
    private void createURL() {
        // Reassigns the shared static preferences before editing, so the write goes to "MyPrefs"
        // whatever was stored there earlier.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();

        // The picker label ("UK" or "US") is saved as the branch name. The same text chooses the
        // dev domain below.
        editor.putString("branchname", edtBrachname.getText().toString());
        if (!selectedDomain.endsWith("/")) {
            if (!selectedDomain.startsWith("http")) {
                selectedDomain = "https://" + selectedDomain + "/";
                editor.putString("domainselected", selectedDomain);
            } else {
                selectedDomain = selectedDomain + "/";
                editor.putString("domainselected", selectedDomain);
            }

        } else {
            if (!selectedDomain.startsWith("http")) {
                selectedDomain = "https://" + selectedDomain;
                editor.putString("domainselected", selectedDomain);
            }

        }
        // Labels other than UK and US leave the stored dev domain as it was.
        if (edtBrachname.getText().toString().equalsIgnoreCase("UK")) {
            editor.putString("domainselected_dev", "https://dev.dispatch.example/");
        } else if (edtBrachname.getText().toString().equalsIgnoreCase("US")) {
            editor.putString("domainselected_dev", "https://devus1.dispatch.example/");
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reads just below already see the new values.
        editor.apply();
        Utility.LIVE_UK_URL = selectedDomain;
        // Utility's shared addresses are refreshed from the stored values. In the case where
        // domainselected was not written, the live address is whatever an earlier call stored.
        Utility.LIVE_UK_URL = AppsContants.sharedpreferences.getString("domainselected", "");
        Utility.DEV_UK_URL = AppsContants.sharedpreferences.getString("domainselected_dev", "");
    }


}
