/*
 * Plays a splash video and, each time it finishes, picks the next screen from runtime permissions
 * and stored preferences. onCreate copies the stored currency, server base URLs and dev-mode flag
 * into static fields of MainActivity and Utility, and resets several booking preferences. onResume
 * attaches a completion listener that checks the camera, storage, audio and location permissions,
 * asks for the missing ones, or routes to location setup, login or the questionnaire fetch.
 * onRequestPermissionsResult repeats the same routing after the dialog. callHome and
 * callQuestionaree both close the application's shared WebSocket connection, restart
 * LocationService and clear the task before opening their screen.
 */
package ctlf.mediafirst.ro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.questions.QuestionsResponse;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;

import io.crossbar.autobahn.websocket.WebSocketConnection;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private VideoView videoView;
    WebSocketConnection connection;
    /**
     * s_login_id is read again from "id" on every routing pass; an empty value means nobody is
     * logged in and leads to LoginActivity.
     */
    String s_login_id,Questions_attend;
    /**
     * 0 here marks a first run: onCreate then stores 1 under "statuskey", so later launches read
     * 1.
     */
    int s_status=0;
    String Dev_Status;
    /**
     * Static, so one count is shared by every SplashActivity instance; onCreate resets it and
     * getQuestionList increments it on every call.
     */
    public static int login_call_count = 0;
    /**
     * Always replaced from "driverapikey", or from "driver_api_key_new" when that is blank, before
     * it is used.
     */
    String s_driver_api_key ="0";
    QuestionsResponse beanResponse;
    /**
     * Public and static, so other classes can read it; set to "1" on every path that gets past the
     * login check.
     */
    public static String entry_message ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_two);
        // Every preference read in this class, including those in the completion listener and the
        // permission callback, goes through this static field, so it must be assigned before
        // anything below runs.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        videoView = (VideoView)findViewById(R.id.videoView);
        // Uri object to refer the resource from the videoUrl
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131820577");
        //set the uri for the video view
        videoView.setVideoURI(uri);
        videoView.setPressed(false);
        // start a video
        videoView.requestFocus();
        videoView.start();

        // Only "USD" and "GBP" set a currency sign; any other stored value, including the empty
        // default, leaves MainActivity.currencySign unchanged. If nothing is stored, the two base
        // URLs become empty strings.
        try {
            MainActivity.currency = AppsContants.sharedpreferences
                    .getString("currency", "");
            if (MainActivity.currency.equalsIgnoreCase("USD")) {
                MainActivity.currencySign = "$";
            } else if (MainActivity.currency.equalsIgnoreCase("GBP")) {
                MainActivity.currencySign = "£";
            }
            Utility.LIVE_UK_URL = AppsContants.sharedpreferences
                    .getString("domainselected", "");
            Utility.DEV_UK_URL = AppsContants.sharedpreferences
                    .getString("domainselected_dev", "");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The counter restarts at 0 with each new splash, not on resume: the permission dialog's
        // answer may already have asked before the splash comes to the front again.
        login_call_count = 0;
        // These three resets run on every splash launch, before any routing, so later screens
        // start from a cleared booking position, success flag and asap flag.
        Utility.setSharedPreference(getApplicationContext(), "_booking_pos_", "0");
        Utility.setSharedPreference(getApplicationContext(), "sucess", "0");
        Utility.setSharedPreference(getApplicationContext(), "asap_data", "False");


        try{
            // Only the exact text "DEV MODE ON." turns dev mode on, and any other non-blank value
            // turns it off. A blank or missing value leaves Utility.DEV_MODE_STATUS as it was.
            // getQuestionList uses this flag to choose between DEV_UK_URL and LIVE_UK_URL.
            Dev_Status = AppsContants.sharedpreferences.getString("dev_status", "");
            if (!(Utility.isStringNullOrBlank(Dev_Status))) {
                if(Dev_Status.equals("DEV MODE ON.")){
                    System.out.println("dev_status*****  On "+"");
                    Utility.DEV_MODE_STATUS = true;
                }else{
                    System.out.println("dev_status*****  Off "+"");
                    Utility.DEV_MODE_STATUS = false;
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Keeps the display awake while the video loops and the permission or network step is
        // pending.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            // commit() writes synchronously, so the cleared booking status is already stored when
            // the next screen reads it.
            SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
            editor.putString("BOOKING_STATUS_KEY", "");
            editor.commit();
            s_status = AppsContants.sharedpreferences.getInt("statuskey", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the first-run marker once; on later launches the stored 1 skips this write.
        if (s_status == 0) {

            try {
                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                editor.putInt("statuskey", 1);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }




    }

    @Override
    protected  void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }

        // A new listener replaces the old one on each resume. Playback restarts at once, so the
        // splash keeps looping while a dialog or request is pending, and every completion runs the
        // checks again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
                // Routing happens only on API 23 and up, the level where runtime permissions
                // exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All five base permissions must already be granted. Location is checked
                    // separately, so a user with base rights but no location is sent to location
                    // setup instead of being shown the dialog.
                    if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {


                        // Background location is required as well as coarse and fine; if any of
                        // the three is missing, the user goes to UserYourLocationActivity.
                        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                            s_login_id = AppsContants.sharedpreferences.getString("id", "");
                            Questions_attend = AppsContants.sharedpreferences.getString("QUESTIONS_ATTEND_LIVE", "");

                            if (s_login_id.equals("")) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                SplashActivity.this.finish();
                            } else {
                                s_status = AppsContants.sharedpreferences.getInt("statuskey", 0);
                                // If "driverapikey" is blank, the key falls back to
                                // "driver_api_key_new". An empty key skips the fetch and opens
                                // MainActivity directly, without the connection close and service
                                // restart that callHome does.
                                s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
                                if(Utility.isStringNullOrBlank(s_driver_api_key)) {
                                    s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
                                }
                                entry_message = "1";
                                if (!s_driver_api_key.equalsIgnoreCase("")) {
                                    getQuestionList(s_driver_api_key);
                                } else {
                                    Intent dashBoard = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(dashBoard);
                                    SplashActivity.this.finish();
                                }
                            }
                        } else {

                            System.out.println("LOCATION PERMISSION***** " + ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION));
                            System.out.println("LOCATION PERMISSION***** " + ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION));
                            System.out.println("LOCATION PERMISSION***** " + ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION));


                            startActivity(new Intent(SplashActivity.this, UserYourLocationActivity.class));
                            SplashActivity.this.finish();
                        }
                    } else {
                        // Request code 121 is the value onRequestPermissionsResult checks before
                        // it routes.
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.SYSTEM_ALERT_WINDOW,


                                }, 121);
                    }
                }

            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("onRequestPermissionsResult LOCATION PERMISSION***** "+ requestCode);
        System.out.println("LOCATION PERMISSION***** "+ permissions);
        System.out.println("LOCATION PERMISSION***** "+ grantResults);

        try {
            // Routing continues only when every permission asked for is granted, but the overlay
            // one, which the video's completion doesn't check either. An empty grantResults array
            // throws here and is caught below, so the activity stays open and the next video
            // completion asks again.
            boolean granted = requestCode == 121 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Index 0 is checked before the loop, so the loop starts at 1. Example: results
            // [G,G,G,G,G,D] where D is the overlay entry gives granted=true, but a denied
            // RECORD_AUDIO at index 4 gives false.
            for (int i = 1; i < grantResults.length; i++) {
                granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED || Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissions[i]);
            }
            if (granted) {

                    // Same location rule as in the completion listener: all three must be granted,
                    // otherwise the user goes to location setup.
                    if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                        s_login_id = AppsContants.sharedpreferences.getString("id", "");
                        Questions_attend = AppsContants.sharedpreferences.getString("QUESTIONS_ATTEND_LIVE", "");

                        if (s_login_id.equals("")) {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            SplashActivity.this.finish();
                        } else {
                            s_login_id = AppsContants.sharedpreferences.getString("id", "");
                            Questions_attend = AppsContants.sharedpreferences.getString("QUESTIONS_ATTEND_LIVE", "");

                            if (s_login_id.equals("")) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                SplashActivity.this.finish();
                            } else {
                                s_status = AppsContants.sharedpreferences.getInt("statuskey", 0);
                                s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
                                if(Utility.isStringNullOrBlank(s_driver_api_key)) {
                                    s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(), "driver_api_key_new");
                                }
                                entry_message = "1";

                                    if (!s_driver_api_key.equalsIgnoreCase("")) {
                                        getQuestionList(s_driver_api_key);
                                    } else {
                                        Intent dashBoard = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(dashBoard);
                                        SplashActivity.this.finish();
                                    }

                            }
                        }



                    }

                    else {
                        startActivity(new Intent(SplashActivity.this, UserYourLocationActivity.class));
                        SplashActivity.this.finish();
                    }
            } else {
                // Refusing any required permission closes the splash entirely instead of asking
                // again.
                Toast.makeText(SplashActivity.this, "You must allow permission record audio to your mobile device.", Toast.LENGTH_SHORT).show();


                SplashActivity.this.finish();
            }
        }catch (Exception e){
            // Any exception leaves the activity open, so the next video completion retries the
            // routing.
            e.printStackTrace();
            Log.d("Home-----",""+e);
        }
    }

    private void getQuestionList(String driverapikey) {
        // Asked once while the splash is in front: a video that ends again while the answer is
        // still to come asks nothing more.
        if (login_call_count++ > 0) {
            return;
        }
        // The endpoint path is appended directly, so the stored base URL must end with a path
        // separator.
        String url=Utility.DEV_MODE_STATUS?Utility.DEV_UK_URL:Utility.LIVE_UK_URL;
        url = url + "api/driver/questionnaires";
        // A GET that sends the driver key in an "apiKey" header; the listener runs on each outcome
        // and every outcome leaves the splash.
        AndroidNetworking.get(url)
                .setTag("TicketsList")
                .addHeaders("apiKey", driverapikey)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("Data:-------" + response);
                            // status is compared as the string "200". A non-empty data list opens
                            // the questionnaire, while an empty list, another status or any
                            // parsing exception goes home.
                            String data = response.getString("status");
                            if (data.equals("200")) {
                                Gson gson = new Gson();
                                beanResponse = gson.fromJson(response.toString(), QuestionsResponse.class);
                                int l = beanResponse.getData().size();
                                if (l > 0) {
                                    callQuestionaree();
                                } else {
                                    callHome();
                                }
                            } else {
                                callHome();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                           callHome();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP failure also goes home, so a failed fetch never leaves
                        // the user stuck on the splash.
                        callHome();
                    }
                });
    }

    void callHome()
    {
        // The connection is owned by MyApplication; it is unsubscribed before the close, and both
        // steps are skipped when no connection exists.
        connection = ((MyApplication) getApplication()).getConnection();
        if (connection!=null){
            unSubscribe();
            connection.sendClose();
        }

        // The destroy flag is set before LocationService is stopped and started again, so the
        // service starts fresh rather than continuing an earlier run.
        MyApplication.getInstance().setDestroy(true);
        stopService(new Intent(this,LocationService.class));
        System.out.println("startService-----------3");
        startService(new Intent(this,LocationService.class));

        Intent dashBoard = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(dashBoard);
        // finishAffinity removes this activity and any below it in the task, so Back from
        // MainActivity does not return to the splash.
        finishAffinity();
    }



    /**
     * Same teardown and service restart as callHome; only the destination, QuestionairreActivity,
     * differs.
     */
    void callQuestionaree()
    {
        connection = ((MyApplication) getApplication()).getConnection();
        if (connection!=null){
            unSubscribe();
            connection.sendClose();
        }

        MyApplication.getInstance().setDestroy(true);
        stopService(new Intent(this,LocationService.class));
        System.out.println("startService-----------4");
        startService(new Intent(this,LocationService.class));

        Intent dashBoard = new Intent(SplashActivity.this, QuestionairreActivity.class);
        startActivity(dashBoard);
        finishAffinity();
    }



    void unSubscribe(){
        String channel_message="";
        // The frame is a JSON array of 6 and the key, for example [6,"abc"] for key "abc". It
        // reads only "driverapikey", not the fallback key used for the fetch.
        channel_message =  "[6,\"" + AppsContants.sharedpreferences.getString(
                "driverapikey", "") + "\"]";
        try {

            connection.sendMessage(channel_message);
            Log.d("To subscribe-----",channel_message);
        } catch (Throwable e) {
            Log.d("To subscribe-----", "Could not parse malformed JSON: \"" + channel_message + "\"");
        }
    }
}
