/*
 * Runs the driver sign-in screen. It loads the regional server domains, lets the user pick a
 * branch, and signs in with a typed username and password, with the stored credentials, or with a
 * Google or Facebook account. createURL turns the chosen branch into a base URL, keeps it in the
 * "MyPrefs" preferences and in Utility's static URL fields, and each successful username,
 * stored-credential or Google login then ends in getQuestionList, which opens either the
 * questionnaire or the main screen. Successful logins write the user's id, API key and names into
 * the same preferences that onCreate reads back to show the saved account. A hidden switch, shown
 * by holding the logo, sends requests to development hosts through Utility.DEV_MODE_STATUS.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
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
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.DefaultAPiResponse;
import ctlf.mediafirst.ro.model.questions.QuestionsResponse;
import ctlf.mediafirst.ro.other.NetConnection;
import ctlf.mediafirst.ro.other.SwitchButton;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.other.connectivity.base.ConnectivityProvider;
import ctlf.mediafirst.ro.service.LocationService;

import de.hdodenhof.circleimageview.CircleImageView;

import io.crossbar.autobahn.websocket.WebSocketConnection;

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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as its own click, touch, switch and connectivity listener. Each callback tells
 * its sources apart by view id or by the callback type, so any new view that registers "this"
 * needs a matching case in onClick or onTouch.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SwitchButton.OnCheckedChangeListener,
        ConnectivityProvider.ConnectivityStateListener {

    Dialog dialog4;
    private EditText edtUserName;
    /**
     * These fields are filled from preferences in onCreate. branch is later overwritten by
     * createURL, and loginCall and signInSocialAPI use it to choose between the UK and US
     * development hosts.
     */
    String s_firstname, s_lastname, s_email, s_profile_picture = "", s_logout_id, s_message, branch = "";
    private TextView txtLoginName, txtLoginEmail, txt_header, tv_reset_password, registerBtn;
    TextView txtStartJob;
    private RelativeLayout relEmailLayout;
    RelativeLayout view_progress;
    private EditText edtPassword;
    private TextView btnCloseApp;
    TextView edtBrachname;
    private View viewLine;
    String selectedDomain = "";
    ImageView imgLogo;

    CircleImageView logo_img;

    LinearLayout lay_mode;
    /**
     * Set true on the logo's ACTION_DOWN and false on ACTION_UP. The delayed runnable checks it,
     * so the mode row only appears if the finger is still down when the callback runs.
     */
    boolean status = false;
    SwitchButton oflineOnlineBtn;
    /**
     * getDeviceDetals fills these once in onCreate and loginCall sends them as form fields. The ""
     * + prefix there turns a field that was never set, such as the application name after a failed
     * lookup, into the text "null".
     */
    String device_application_name, device_xid, device_application_version, device_model, device_product,
            device_type, device_vendor, device_os_api_version, device_os_type, device_os_version,
            device_sandbox, device_screen_density, device_screen_height, device_screen_width, device_screen_orientation,
            device_time_zone, device_datetime, device_uid = "";

    /**
     * Holds every entry of the default API response. The Cap list holds only the us1 and uk1
     * entries, relabelled "US" and "UK", and only the Cap list feeds the branch popup.
     */
    ArrayList<DefaultAPiResponse> listDefaultAPiResponse = new ArrayList<>();
    ArrayList<DefaultAPiResponse> listDefaultAPiResponseCap = new ArrayList<DefaultAPiResponse>();
    QuestionsResponse beanResponse;
    String Questions_attend;


    GoogleSignInClient mGoogleSignInClient;
    CallbackManager mCallbackManager;

    LinearLayout fbButton, googleButton;

    /**
     * This handler is created with the activity, so it posts to the main thread. That is required
     * because the runnable changes a view's visibility.
     */
    private Handler handler = new Handler();
    LoginButton login_button;

    /**
     * Posted 5000 ms after the logo is pressed, and removed again when the finger lifts, so only a
     * hold of at least five seconds reveals lay_mode.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            if (status) {
                lay_mode.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Filled from MyApplication in callHome and callQuestionaree just before the socket is
     * unsubscribed and closed.
     */
    WebSocketConnection connection;

    @Override
    protected void onStart() {
        super.onStart();
        // A new provider is created on every start. The listener is removed again in onStop, so
        // onStateChange only fires while the screen is visible.
        provider = ConnectivityProvider.createProvider(this);
        provider.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        provider.removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Kept as a field so that onStop can detach the same provider instance that onStart registered
     * with.
     */
    ConnectivityProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The server auth code requested here is the value getAccessTokenGoogle later posts to the
        // token endpoint. Both the ID token and the auth code are requested for the same client id
        // string resource.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.google_creds_client_id))
                        .requestServerAuthCode(getString(R.string.google_creds_client_id))
                        .requestEmail()
                        .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Signing out of the client at startup clears any cached Google account, so a later
        // sign-in intent asks the user to choose again.
        mGoogleSignInClient.signOut();
        mCallbackManager = CallbackManager.Factory.create();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The development flag is reset on every creation of this screen, so the hidden switch
        // must be toggled again after each launch.
        Utility.DEV_MODE_STATUS = false;
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        oflineOnlineBtn = (SwitchButton) findViewById(R.id.oflineOnlineBtn);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtBrachname = (TextView) findViewById(R.id.edtBrachname);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        txtStartJob = (TextView) findViewById(R.id.txtStartJob);
        btnCloseApp = (TextView) findViewById(R.id.btnCloseApp);
        txtLoginName = (TextView) findViewById(R.id.txtLoginName);
        txtLoginEmail = (TextView) findViewById(R.id.txtLoginEmail);
        view_progress = (RelativeLayout) findViewById(R.id.view_progress);
        relEmailLayout = (RelativeLayout) findViewById(R.id.relEmailLayout);
        txt_header = (TextView) findViewById(R.id.txt_header);
        logo_img = (CircleImageView) findViewById(R.id.logo_img);

        lay_mode = (LinearLayout) findViewById(R.id.lay_mode);
        viewLine = findViewById(R.id.view);

        fbButton = (LinearLayout) findViewById(R.id.fbButton);
        googleButton = (LinearLayout) findViewById(R.id.googleButton);
        login_button = (LoginButton) findViewById(R.id.login_button);
        registerBtn = (TextView) findViewById(R.id.registerBtn);
        tv_reset_password = (TextView) findViewById(R.id.tv_reset_password);


        // AppsContants.sharedpreferences is a shared static reference, and it is assigned here
        // first. setSharedPreferencesDevStatus and unSubscribe read it without reassigning it, so
        // they depend on this line having run.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Questions_attend = AppsContants.sharedpreferences.getString("QUESTIONS_ATTEND_LIVE", "");
        s_firstname = AppsContants.sharedpreferences.getString("firstnamekey", "");
        s_lastname = AppsContants.sharedpreferences.getString("lastnamekey", "");
        s_email = AppsContants.sharedpreferences.getString("emailkey", "");
        branch = AppsContants.sharedpreferences.getString("branchname", "");
        // These lines restore the URLs that createURL saved. saveLogin never calls createURL, so
        // without them getQuestionList would build its request from empty base URLs on the
        // quick-login path.
        Utility.LIVE_UK_URL = AppsContants.sharedpreferences.getString("domainselected", "");
        Utility.DEV_UK_URL = AppsContants.sharedpreferences.getString("domainselected_dev", "");
        s_logout_id = AppsContants.sharedpreferences.getString("LOGOUT_IDkey", "");
        s_message = AppsContants.sharedpreferences.getString("logoutmessagekey", "");
        s_profile_picture = AppsContants.sharedpreferences.getString("profilepicture", "");
        if (!s_profile_picture.isEmpty()) {
            Picasso.with(this).load(s_profile_picture).into(logo_img);
        }
        // An empty stored email means no earlier successful login, so the quick re-login row, its
        // divider and its header are hidden.
        if (s_email.equals("")) {
            relEmailLayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            txt_header.setVisibility(View.GONE);
        } else {
            relEmailLayout.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            txt_header.setVisibility(View.VISIBLE);
        }
        txtLoginName.setText(s_firstname + " " + s_lastname);
        txtLoginEmail.setText(s_email + " - " + branch);
        // Location tracking is stopped while the user is on the login screen. callHome and
        // callQuestionaree start the service again after a successful login.
        stopService(new Intent(this, LocationService.class));
        Log.e("stop service", "stop service");
        // Listeners are registered before defaultApi starts its asynchronous fetch. Until that
        // fetch answers, the branch popup opens with no entries.
        setOnClick();
        defaultApi();
        getDeviceDetals();
    }

    /**
     * The logo gets a touch listener instead of a click listener because onTouch needs the
     * separate down and up events to time the five-second hold.
     */
    void setOnClick() {

        registerBtn.setOnClickListener(this);
        tv_reset_password.setOnClickListener(this);
        imgLogo.setOnTouchListener(this);
        fbButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);

        edtBrachname.setOnClickListener(this);
        relEmailLayout.setOnClickListener(this);
        txtStartJob.setOnClickListener(this);
        btnCloseApp.setOnClickListener(this);
        oflineOnlineBtn.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the Facebook callback manager first, so the Facebook login started through
        // login_button is processed. Request code 1000 is the one used for the Google sign-in
        // intent in onClick.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            // getResult throws ApiException when the user cancels or sign-in fails. The catch
            // below shows that exception's message as a toast and does nothing else.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                account.getServerAuthCode();
                Log.d("LoginActivity", "onActivityResult: " + account.getDisplayName());
                Log.d("LoginActivity", "onActivityResult: " + account.getEmail());
                Log.d("LoginActivity", "onActivityResult: " + account.getId());
                Log.d("LoginActivity", "onActivityResult: " + account.getPhotoUrl());
                // createURL runs before the token exchange so that branch and selectedDomain are
                // already set when signInSocialAPI builds its URL from them.
                createURL();
                getAccessTokenGoogle(account);

            } catch (Exception e) {
                System.out.println("google log in Exception = " + e.toString());
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Exchanges the server auth code for tokens with a form POST through OkHttp. OkHttp's enqueue
     * callbacks run on a background thread, which is why onFailure wraps its toast in
     * runOnUiThread. signInSocialAPI, called from onResponse, reaches the UI only through
     * runOnUiThread in showCustomLoadingView or through the networking library's callbacks.
     */
    private void getAccessTokenGoogle(GoogleSignInAccount account) {
        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("client_id", getResources().getString(R.string.google_creds_client_id))
                .add("client_secret", getResources().getString(R.string.client_secret))
                .add("redirect_uri", "")
                .add("code", account.getServerAuthCode())
                .build();
        Request request = new Request.Builder()
                .url("https://www.googleapis.com/oauth2/v4/token")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The response body can be read only once. A body that is not valid JSON ends
                    // in the JSONException branch, where it is only printed, so the user sees no
                    // message and no loading view is left showing.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    jsonObject.toString(5);
                    String access_token = jsonObject.toString(0);
                    signInSocialAPI("google", account.getId(), access_token);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "Please check your connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Fetches the list of branch domains as a JSON array. Each element must carry "domain", "name"
     * and "description"; an element missing one of them throws, is skipped, and the loop goes on
     * with the next. An empty array leaves both lists empty, and an error only shows a toast, with
     * no retry.
     */
    public void defaultApi() {
        ANRequest anRequest = AndroidNetworking.get("https://www.fleetapp.example/defaultapi").build();
        Log.e("DEFAULT API-----------", "https://www.fleetapp.example/defaultapi");
        anRequest.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("defaultapi response", "onResponse: " + response.toString());
                if (response.length() > 0) {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            listDefaultAPiResponse.add(new DefaultAPiResponse(response.getJSONObject(i).getString("domain"),
                                    response.getJSONObject(i).getString("name"),
                                    response.getJSONObject(i).getString("description")));
                            // setCapValue runs only after the full-list add has succeeded, so the
                            // Cap list never holds an entry that the full list lacks.
                            setCapValue(response, i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(ANError error) {
                Toast.makeText(LoginActivity.this, "Unable to load branches, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies an entry into the popup list only when its name is exactly "us1" or "uk1", and
     * replaces the name with "US" or "UK". For example, {"name":"uk1"} becomes an entry named "UK"
     * with the same domain and description, while "eu1" is not offered at all.
     */
    private void setCapValue(JSONArray response, int i) {
        try {
            String name = response.getJSONObject(i).getString("name");
            switch (name) {
                case "us1":
                    listDefaultAPiResponseCap.add(new DefaultAPiResponse(response.getJSONObject(i).getString("domain"),
                            "US",
                            response.getJSONObject(i).getString("description")));
                    break;
                case "uk1":
                    listDefaultAPiResponseCap.add(new DefaultAPiResponse(response.getJSONObject(i).getString("domain"),
                            "UK",
                            response.getJSONObject(i).getString("description")));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects validateNormal and createURL to have run first, so that branch and selectedDomain
     * are current. In normal mode the URL is always selectedDomain + "loginapi". In development
     * mode it is the UK development host when branch contains "UK", and the US development host
     * for any other branch.
     */
    public void loginCall() {
        showCustomLoadingView();
        System.out.println("login_credential*** " + edtUserName.getText().toString() + " 11");
        String finalDefult_url = "";
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                finalDefult_url = "https://dev.fleetapp.example/";
            } else {
                finalDefult_url = selectedDomain;
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                finalDefult_url = "https://devus1.fleetapp.example/";
            } else {
                finalDefult_url = selectedDomain;
            }
        }
        System.out.println("login_url***** " + finalDefult_url + "loginapi");
        // Each device field gathered by getDeviceDetals is sent next to the credentials. The
        // request tag "login" is shared with saveLogin.
        AndroidNetworking.post(finalDefult_url + "loginapi")
                .addBodyParameter("username", edtUserName.getText().toString())
                .addBodyParameter("password", edtPassword.getText().toString())
                .addBodyParameter("device_uid", "" + device_uid)
                .addBodyParameter("device_xid", "" + device_xid)
                .addBodyParameter("device_application_name", "" + device_application_name)
                .addBodyParameter("device_application_version", "" + device_application_version)
                .addBodyParameter("device_model", "" + device_model)
                .addBodyParameter("device_product", "" + device_product)
                .addBodyParameter("device_type", "" + device_type)
                .addBodyParameter("device_vendor", "" + device_vendor)
                .addBodyParameter("device_os_api_version", "" + device_os_api_version)
                .addBodyParameter("device_os_type", "" + device_os_type)
                .addBodyParameter("device_os_version", "" + device_os_version)
                .addBodyParameter("device_sandbox", "" + device_sandbox)
                .addBodyParameter("device_screen_density", "" + device_screen_density)
                .addBodyParameter("device_screen_height", "" + device_screen_height)
                .addBodyParameter("device_screen_orientation", "" + device_screen_orientation)
                .addBodyParameter("device_screen_width", "" + device_screen_width)
                .addBodyParameter("device_time_zone", "" + device_time_zone)
                .addBodyParameter("device_datetime", "" + device_datetime)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden before parsing, so every outcome below, including
                        // a parse exception, leaves it hidden.
                        hideCustomLoadingView();
                        try {
                            String status = response.getString("status");
                            System.out.print("Login Repsonse******** " + response);
                            String message = "";
                            if (response.has("message")) {
                                message = response.getString("message");
                            }
                            // Status 200 stores the session and moves on. 401 shows the server
                            // message in a dialog, 403 opens DriverStatusActivity with that
                            // message, and any other status shows a generic toast. A missing
                            // "status", "user" or user field throws and is only logged.
                            if (status.equals("200")) {
                                JSONObject jsonObjectUser = response.getJSONObject("user");
                                System.out.print("user******** " + jsonObjectUser);
                                String id = jsonObjectUser.getString("id");
                                String driver_api_key = jsonObjectUser.getString("apiKey");
                                String firstname = jsonObjectUser.getString("firstname");
                                String lastname = jsonObjectUser.getString("lastname");
                                jsonObjectUser.getString("email");
                                String phone = jsonObjectUser.getString("phone");

                                // The API key is saved twice: once through Utility under
                                // "driver_api_key_new", and once in MyPrefs as "driverapikey",
                                // which is the copy unSubscribe reads.
                                Utility.setSharedPreference(getApplicationContext(), "driver_api_key_new", driver_api_key);

                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("id", id);
                                editor.putString("driverapikey", driver_api_key);
                                editor.putString("firstnamekey", firstname);
                                editor.putString("lastnamekey", lastname);
                                // The typed username is stored as the email, and the password is
                                // stored too. onCreate shows this value on the quick-login row,
                                // and saveLogin sends both back later.
                                editor.putString("emailkey", edtUserName.getText().toString());
                                editor.putString("phonekey", phone);
                                editor.putString("PASSWORDKEY", edtPassword.getText().toString());
                                editor.putString("Expire_Doc_Message_Key", message);
                                editor.putBoolean("rule", true);
                                // commit writes synchronously, so the session values are on disk
                                // before getQuestionList starts the navigation away from this
                                // screen.
                                editor.commit();
                                SplashActivity.entry_message = "1";
                                // The next screen is decided by the questionnaire request, not
                                // here.
                                getQuestionList(driver_api_key);
                            } else if (status.equals("401")) {
                                String message1 = response.getString("message");
                                System.out.print("usermessage******** " + message1);
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("Message")
                                        .setMessage(message1)
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            } else if (status.equals("403")) {
                                String errorMsg = response.getString("message");
                                // The login screen is not finished in this case, so going back
                                // from the status screen returns here.
                                Intent statusintent = new Intent(LoginActivity.this, DriverStatusActivity.class);
                                statusintent.putExtra("message", errorMsg);
                                startActivity(statusintent);
                            } else {
                                Toast.makeText(LoginActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("login_error***** " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println("login_error***** " + anError.getMessage());
                        Toast.makeText(getApplicationContext(), anError.getMessage(), Toast.LENGTH_SHORT).show();
                        hideCustomLoadingView();
                    }
                });
    }

    /**
     * Collects device and display details into the device_* fields once, before any login is
     * attempted, and loginCall sends them. None of these values is stored.
     */
    public void getDeviceDetals() {
        // ANDROID_ID is read through the application context's content resolver and becomes
        // device_xid.
        device_xid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("android_id***** " + device_xid + " android_id");

        try {
            device_application_name = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo
                    .loadLabel(getPackageManager()).toString();
            System.out.println("android_id***** " + device_application_name + " device_application_name");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // device_application_version is given the OS release string, the same value
        // device_os_version receives below.
        device_application_version = Build.VERSION.RELEASE;
        System.out.println("android_id***** " + device_application_version + " device_application_version");
        device_model = Build.MODEL;
        System.out.println("android_id***** " + device_model + " device_model");
        device_product = Build.DEVICE;
        System.out.println("android_id***** " + device_product + " device_product");
        device_type = Build.TYPE;
        System.out.println("android_id***** " + device_type + " device_type");
        device_vendor = Build.MANUFACTURER;
        System.out.println("android_id***** " + device_vendor + " device_vendor");
        device_os_api_version = Build.VERSION.SDK;
        System.out.println("android_id***** " + device_os_api_version + " device_os_api_version");
        // VERSION_CODES constants are looked up by reflection and indexed by SDK_INT + 1. An index
        // outside the array throws, and the catch then falls back to "UNKNOWN_VERSION".
        final Field[] fields = Build.VERSION_CODES.class.getFields();
        try {
            device_os_type = fields[Build.VERSION.SDK_INT + 1].getName();
        } catch (Exception e) {
            device_os_type = "UNKNOWN_VERSION";
            e.printStackTrace();
        }
        System.out.println("android_id***** " + device_os_type + " device_os_type");

        device_os_version = Build.VERSION.RELEASE;
        System.out.println("android_id***** " + device_os_version + " device_os_version");
        device_sandbox = "";
        System.out.println("android_id***** " + device_sandbox + " device_sandbox");
        // density is a scale factor relative to 160 dpi, so this gives the dpi as a whole number.
        // For example 2.0 * 160 = 320, and 2.625 * 160 = 420.
        device_screen_density = "" + (int) (getResources().getDisplayMetrics().density * 160f);
        System.out.println("android_id***** " + device_screen_density + " device_screen_density11");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        device_screen_height = "" + metrics.heightPixels;
        device_screen_width = "" + metrics.widthPixels;
        System.out.println("android_id***** " + device_screen_height + " device_screen_height");
        System.out.println("android_id***** " + device_screen_width + " device_screen_width");
        Display getOrient = getWindowManager().getDefaultDisplay();
        // Width and height come from the default display. A 1080x1920 screen gives "Portrait", and
        // a square screen also counts as "Portrait" because only a strictly wider screen is
        // "Landscape".
        if (getOrient.getWidth() > getOrient.getHeight()) {
            device_screen_orientation = "Landscape";
        } else {
            device_screen_orientation = "Portrait";
        }
        System.out.println("android_id***** " + device_screen_orientation + " device_screen_orientation");
        TimeZone tz = TimeZone.getDefault();
        // Combines the zone's long display name with its id into one string.
        device_time_zone = tz.getDisplayName() + " " + tz.getID();
        System.out.println("android_id***** " + device_time_zone + " device_time_zone");
        Date currentTime = new Date();
        // The format uses the device's default time zone and a 24-hour clock, for example
        // "2019-03-04 17:05:09" for five past five in the afternoon.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        device_datetime = sdf.format(currentTime);
        System.out.println("android_id***** " + device_datetime + " device_datetime");
    }

    /**
     * Re-logs in with the email and password saved by an earlier login. The host comes from the
     * stored branch and the development flag, not from selectedDomain, and no device fields are
     * sent. getQuestionList later uses the URLs that onCreate restored.
     */
    public void saveLogin() {
        if (!s_profile_picture.isEmpty()) {
            Picasso.with(this).load(s_profile_picture).into(logo_img);
        }
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String s_ee = AppsContants.sharedpreferences.getString("emailkey", "");
        String s_pp = AppsContants.sharedpreferences.getString("PASSWORDKEY", "");
        // With no stored branch the default is "UK". A stored "US" in normal mode picks the US
        // live host, and any branch text without "UK" is treated the same way.
        String brachname = AppsContants.sharedpreferences.getString("branchname", "UK");
        String finalDefult_url;
        if (brachname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                finalDefult_url = "https://dev.fleetapp.example/";
            } else {
                finalDefult_url = "https://www.fleetapp.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                finalDefult_url = "https://devus1.fleetapp.example/";
            } else {
                finalDefult_url = "https://us1.fleetapp.example/";
            }
        }
        System.out.println("SELECTED URL***** " + finalDefult_url);
        showCustomLoadingView();
        // This URL is captured by the callback below, which is allowed because the variable is
        // assigned exactly once on every branch.
        AndroidNetworking.post(finalDefult_url + "loginapi")
                .addBodyParameter("username", s_ee)
                .addBodyParameter("password", s_pp)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("response_123**** " + response);
                        System.out.println("response_123**** " + finalDefult_url + "loginapi");
                        hideCustomLoadingView();
                        try {
                            String status = response.getString("status");
                            String message = "";
                            if (response.has("message")) {
                                message = response.getString("message");
                            }
                            if (status.equals("200")) {
                                JSONObject jsonObjectUser = response.getJSONObject("user");
                                String id = jsonObjectUser.getString("id");
                                String driver_api_key = jsonObjectUser.getString("apiKey");
                                String firstname = jsonObjectUser.getString("firstname");
                                String lastname = jsonObjectUser.getString("lastname");
                                jsonObjectUser.getString("email");
                                String phone = jsonObjectUser.getString("phone");
                                Utility.setSharedPreference(getApplicationContext(), "driver_api_key_new", driver_api_key);
                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("id", id);
                                editor.putString("driverapikey", driver_api_key);
                                editor.putString("firstnamekey", firstname);
                                editor.putString("lastnamekey", lastname);
                                // The values that were read, not the text fields, are written
                                // back, so the stored credentials stay the same after a quick
                                // re-login.
                                editor.putString("emailkey", s_ee);
                                editor.putString("phonekey", phone);
                                editor.putString("PASSWORDKEY", s_pp);
                                editor.putString("Expire_Doc_Message_Key", message);
                                editor.putBoolean("rule", true);
                                editor.commit();
                                SplashActivity.entry_message = "1";
                                getQuestionList(driver_api_key);
                            } else if (status.equals("401")) {
                                String message1 = response.getString("message");
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("Message")
                                        .setMessage(message1)
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            } else if (status.equals("403")) {
                                String errorMsg = response.getString("message");
                                Intent statusintent = new Intent(LoginActivity.this, DriverStatusActivity.class);
                                statusintent.putExtra("message", errorMsg);
                                startActivity(statusintent);
                            } else {
                                Toast.makeText(LoginActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("SAVE LOGIN EXCEPTION", e + "");
                        }
                    }

                    // A network failure only hides the spinner. Unlike loginCall, it shows no
                    // message.
                    @Override
                    public void onError(ANError anError) {
                        hideCustomLoadingView();
                    }
                });
    }

    /**
     * Signs in with a social provider's id and token. The host is chosen exactly as in loginCall,
     * and the role is always "driver". On the Google path this is called from OkHttp's background
     * thread, and the spinner change still reaches the UI through runOnUiThread.
     */
    private void signInSocialAPI(String provider, String id, String access_token) {
        showCustomLoadingView();
        String finalDefult_url = "";
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                finalDefult_url = "https://dev.fleetapp.example/";
            } else {
                finalDefult_url = selectedDomain;
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                finalDefult_url = "https://devus1.fleetapp.example/";
            } else {
                finalDefult_url = selectedDomain;
            }
        }
        System.out.println("login_url***** " + finalDefult_url + "socialapi");
        AndroidNetworking.post(finalDefult_url + "socialapi")
                .addBodyParameter("type", provider)
                .addBodyParameter("socialId", id)
                .addBodyParameter("accessToken", access_token)
                .addBodyParameter("role", "driver")
                .setTag("RegisterNormal")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            String status = response.getString("status");
                            // On success the id, key, names and phone are stored, but "emailkey"
                            // and "PASSWORDKEY" are left as they were, so the quick-login row
                            // keeps its earlier account. Any status other than 200 shows the
                            // server message as a toast, with no special handling for 401 or 403.
                            if (status.equals("200")) {
                                JSONObject jsonObjectUser = response.getJSONObject("user");
                                System.out.print("user******** " + jsonObjectUser);
                                String id = jsonObjectUser.getString("id");
                                String driver_api_key = jsonObjectUser.getString("apiKey");
                                String firstname = jsonObjectUser.getString("firstname");
                                String lastname = jsonObjectUser.getString("lastname");
                                jsonObjectUser.getString("email");
                                String phone = jsonObjectUser.getString("phone");

                                Utility.setSharedPreference(getApplicationContext(), "driver_api_key_new", driver_api_key);

                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                editor.putString("id", id);
                                editor.putString("driverapikey", driver_api_key);
                                editor.putString("firstnamekey", firstname);
                                editor.putString("lastnamekey", lastname);
                                editor.putString("phonekey", phone);
                                editor.putBoolean("rule", true);
                                editor.commit();
                                SplashActivity.entry_message = "1";
                                getQuestionList(driver_api_key);
                            } else {
                                String message1 = response.getString("message");
                                Toast.makeText(LoginActivity.this, message1, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideCustomLoadingView();
                        Toast.makeText(LoginActivity.this, anError.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Wrapped in runOnUiThread so that background callbacks can call it. It shows the primary
     * spinner and hides the secondary one inside the progress overlay.
     */
    public void showCustomLoadingView() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (view_progress != null) {
                    view_progress.setVisibility(View.VISIBLE);
                    SpinKitView spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
                    SpinKitView spinKitView_secondary = (SpinKitView) findViewById(R.id.spin_kit_secondary);
                    spinKitView.setVisibility(View.VISIBLE);
                    spinKitView_secondary.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the overlay's layout space. The spinners inside it are left as
     * showCustomLoadingView set them.
     */
    public void hideCustomLoadingView() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (view_progress != null) {
                    view_progress.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void createURL() {
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
        System.out.println("edtBrachname.getText().toString() = " + edtBrachname.getText().toString());
        branch = edtBrachname.getText().toString();
        editor.putString("branchname", branch);
        // When the domain already starts with "http" and ends with "/", nothing is put under
        // "domainselected", so the read-back further down returns whatever domain was stored
        // before.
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
        // The development host is chosen by the branch text, ignoring case. Any text other than
        // "UK" or "US" keeps the previously stored development URL.
        if (edtBrachname.getText().toString().equalsIgnoreCase("UK")) {
            editor.putString("domainselected_dev", "https://dev.fleetapp.example/");
        } else if (edtBrachname.getText().toString().equalsIgnoreCase("US")) {
            editor.putString("domainselected_dev", "https://devus1.fleetapp.example/");
        }
        // apply updates the in-memory preferences at once and writes to disk later, so the reads
        // just below already see the new values.
        editor.apply();
        Utility.LIVE_UK_URL = selectedDomain;
        // The live URL is taken from preferences rather than from the assignment above it, so it
        // equals selectedDomain only when that value was put in this call.
        Utility.LIVE_UK_URL = AppsContants.sharedpreferences.getString("domainselected", "");
        Utility.DEV_UK_URL = AppsContants.sharedpreferences.getString("domainselected_dev", "");
        Log.e("LIVE URL-------", Utility.LIVE_UK_URL);
        Log.e("DEV URL-------", Utility.DEV_UK_URL);
        Log.e("SELECTED URL-------", selectedDomain);
    }

    /**
     * Shows a full-screen, non-cancelable dialog with a transparent background and one button that
     * dismisses it. The dialog is kept in dialog4 so the button's listener can reach it.
     */
    private void alertDialog(String textButton, Drawable drawableButton, Drawable drawableBackground,
                             Activity context, String message) {
        dialog4 = new Dialog(context);
        dialog4.setCancelable(false);
        dialog4.setContentView(R.layout.layout_small_warning);
        dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog4.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView tv_detail = (TextView) dialog4.findViewById(R.id.tv_detail);
        tv_detail.setText(message);
        TextView tv_submit = (TextView) dialog4.findViewById(R.id.tv_ok);
        tv_submit.setText(textButton);
        tv_submit.setBackground(drawableButton);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        dialog4.show();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnCloseApp:
                // YES finishes only this activity; any other activities in the task are left as
                // they are.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Close App...");
                alertDialog.setMessage("Are you sure you want to close this app ?");
                alertDialog.setIcon(R.drawable.cancelled_sel);
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                break;
            case R.id.edtBrachname:
                // The modal list is anchored to the branch field and as wide as it. It shows the
                // Cap list, so it is empty until defaultApi's response has arrived.
                final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
                listPopupWindow.setAnchorView(v);
                listPopupWindow.setModal(true);
                listPopupWindow.setAdapter(new ArrayAdapter<>(
                        this,
                        R.layout.row_spinner,
                        listDefaultAPiResponseCap));
                listPopupWindow.setWidth(v.getWidth());
                listPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.e("---", "onItemClick: " + String.valueOf(listDefaultAPiResponseCap.get(position)));
                        // The field shows the entry's toString text, which later "UK"/"US" checks
                        // match against. The raw domain is kept, and createURL normalises it only
                        // when a login starts.
                        edtBrachname.setText(listDefaultAPiResponseCap.get(position).toString());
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

            case R.id.fbButton:
                // Facebook is logged out first so that the hidden LoginButton starts a fresh login
                // when it is clicked programmatically. Its result comes back through
                // mCallbackManager in onActivityResult.
                if (validateBranch()) {
                    LoginManager.getInstance().logOut();
                    login_button.performClick();
                }
                break;
            case R.id.googleButton:
                if (validateBranch()) {
                    // 1000 must match the request code checked in onActivityResult.
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 1000);
                }
                break;
            case R.id.registerBtn:
                startActivity(new Intent(this, RegistrationActivity.class));
                // The login screen is finished, so backing out of registration does not return
                // here.
                finish();
                break;
            case R.id.relEmailLayout:
                // The quick re-login runs only with a connection, because saveLogin sends the
                // stored credentials straight to the server.
                if (NetConnection.isConnected(LoginActivity.this)) {
                    saveLogin();
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your data/internet connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_reset_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.txtStartJob:
                // The order matters: connection check, then field validation, then createURL, so
                // that loginCall sees the current branch and a normalised domain.
                if (NetConnection.isConnected(this)) {
                    if (validateNormal()) {
                        createURL();
                        loginCall();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your data/internet connection", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Checks username, password and branch in that order and stops at the first empty one, so at
     * most one toast is shown. Input made only of whitespace counts as empty because the text is
     * trimmed.
     */
    public boolean validateNormal() {
        boolean valid = true;
        if (edtUserName.getText().toString().trim().equalsIgnoreCase("")) {
            valid = false;
            Toast.makeText(this, "Invalid username", Toast.LENGTH_SHORT).show();
        } else if (edtPassword.getText().toString().trim().equalsIgnoreCase("")) {
            valid = false;
            Toast.makeText(this, "Invalid password", Toast.LENGTH_SHORT).show();
        } else if (edtBrachname.getText().toString().trim().equalsIgnoreCase("")) {
            valid = false;
            Toast.makeText(this, "Invalid branch name", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * The social logins need only a branch, because the branch decides the host that
     * signInSocialAPI posts to.
     */
    public boolean validateBranch() {
        boolean valid = true;
        if (edtBrachname.getText().toString().trim().equalsIgnoreCase("")) {
            valid = false;
            Toast.makeText(this, "Invalid branch name", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    private void resetAPI(String email) {
        showCustomLoadingView();
        String finalSelectedDomain = selectedDomain;
        finalSelectedDomain.equalsIgnoreCase("");
        System.out.println("Reset***** " + finalSelectedDomain + "api/reset-password");
        AndroidNetworking.post(finalSelectedDomain + "api/reset-password")
                .addBodyParameter("email", email)
                .setTag("RegisterNormal")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                String message = response.getString("message");
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                alertDialog(getResources().getString(R.string.ok),
                                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                                        getResources().getDrawable(R.drawable.bg_green_boarder),
                                        LoginActivity.this, message);
                            } else if (status.equals("403")) {
                                String errorMsg = response.getString("message");
                                Intent statusintent = new Intent(LoginActivity.this, DriverStatusActivity.class);
                                statusintent.putExtra("message", errorMsg);
                                startActivity(statusintent);
                            } else {
                                String message1 = response.getString("message");
                                alertDialog(getResources().getString(R.string.ok),
                                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                                        getResources().getDrawable(R.drawable.bg_red_boarder),
                                        LoginActivity.this, message1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideCustomLoadingView();
                        Toast.makeText(LoginActivity.this, anError.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Picks the next screen after a successful login. The base URL follows the development flag,
     * and the API key goes in an "apiKey" header. A non-empty questionnaire list opens the
     * questionnaire and a 403 opens the driver status screen. An empty list, any other status, a
     * parse exception or a network error all fall back to the home screen.
     */
    private void getQuestionList(final String driver_api_key) {
        showCustomLoadingView();
        String baseUrl = Utility.DEV_MODE_STATUS ? Utility.DEV_UK_URL : Utility.LIVE_UK_URL;
        AndroidNetworking.get(baseUrl + "api/driver/questionnaires")
                .setTag("TicketsList")
                .addHeaders("apiKey", driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                Gson gson = new Gson();
                                beanResponse = gson.fromJson(response.toString(), QuestionsResponse.class);
                                // If getData returned null, the size call would throw inside the
                                // try, and that case also ends in callHome.
                                if (beanResponse.getData().size() > 0) {
                                    callQuestionaree();
                                } else {
                                    callHome();
                                }
                            } else if (status.equals("403")) {
                                String errorMsg = response.getString("message");
                                Intent statusintent = new Intent(LoginActivity.this, DriverStatusActivity.class);
                                statusintent.putExtra("message", errorMsg);
                                startActivity(statusintent);
                            } else {
                                String message = response.getString("message");
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                callHome();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callHome();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideCustomLoadingView();
                        callHome();
                    }
                });
    }

    /**
     * Unsubscribes and closes any open socket, sets MyApplication's destroy flag, and stops then
     * starts LocationService so that it begins fresh. finishAffinity then removes this activity
     * and every activity below it with the same affinity, so going back does not return to the
     * login screen.
     */
    void callHome() {
        connection = ((MyApplication) getApplication()).getConnection();
        if (connection != null) {
            unSubscribe();
            connection.sendClose();
        }
        MyApplication.getInstance().setDestroy(true);
        stopService(new Intent(LoginActivity.this, LocationService.class));
        System.out.println("startService-----------7");
        startService(new Intent(LoginActivity.this, LocationService.class));
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Ends the login the same way as callHome and differs only in the screen it opens. A change to
     * the shutdown steps has to be made in both methods.
     */
    void callQuestionaree() {
        connection = ((MyApplication) getApplication()).getConnection();
        if (connection != null) {
            unSubscribe();
            connection.sendClose();
        }
        MyApplication.getInstance().setDestroy(true);
        stopService(new Intent(LoginActivity.this, LocationService.class));
        System.out.println("startService-----------8");
        startService(new Intent(LoginActivity.this, LocationService.class));
        Intent intent = new Intent(LoginActivity.this, QuestionairreActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.imgLogo:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    status = true;
                    handler.postDelayed(runnable, 5000);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    status = false;
                    handler.removeCallbacks(runnable);
                }
                break;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            Utility.DEV_MODE_STATUS = isChecked;
            Toast.makeText(this, "DEV MODE ON.", Toast.LENGTH_SHORT).show();
            setSharedPreferencesDevStatus(true);
        } else {
            Utility.DEV_MODE_STATUS = isChecked;
            Toast.makeText(this, "DEV MODE OFF.", Toast.LENGTH_SHORT).show();
            setSharedPreferencesDevStatus(false);
        }
    }

    /**
     * Uses the static preferences reference that onCreate assigned. commit writes the text
     * synchronously.
     */
    void setSharedPreferencesDevStatus(boolean status) {
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
        if (status) {
            editor.putString("dev_status", "DEV MODE ON.");
        } else {
            editor.putString("dev_status", "DEV MODE OFF.");
        }
        editor.commit();
    }

    // Sends the unsubscribe message for this driver's topic over the websocket
    void unSubscribe() {
        // Wraps the stored API key in quotes inside a JSON-style array that starts with 6. For
        // example the key k1 gives [6,"k1"]. An empty stored key still sends a message.
        String topic = "[6," + "\"" + AppsContants.sharedpreferences.getString("driverapikey", "") + "\"" + "]";
        try {
            connection.sendMessage(topic);
            Log.d("To subscribe-----", topic);
        } catch (Throwable e) {
            Log.d("To subscribe-----", "Could not parse malformed JSON: \"" + topic + "\"");
        }
    }

    @Override
    public void onStateChange(ConnectivityProvider.NetworkState state) {
        Log.d("To ConnectivityProvider-----", state.toString());
        // A dialog is shown only when the new state has no internet. Regaining a connection leaves
        // any dialog that is already showing untouched.
        if (!Utility.hasInternet(state)) {
            Utility.networkDialog(this);
        }
    }

}
