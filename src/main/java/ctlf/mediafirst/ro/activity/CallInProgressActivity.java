/*
 * Runs the screen for an ongoing VoIP call with the passenger of the live booking. onCreate binds
 * SinchService, fills booking details from shared preferences and wires the speaker, mute and
 * hang-up controls; once the service connects, the call matching the CALL_ID intent extra gets a
 * SinchCallListener, or the screen closes if the service has no such call. While the screen is
 * resumed, a Timer refreshes the call duration every 500 ms. When the call ends, the listener
 * parses start and end times from the call details, reports them to the server in connectCall, and
 * then hangs up and finishes in endCall.
 */
package ctlf.mediafirst.ro.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.viopcalling.AudioPlayer;
import ctlf.mediafirst.ro.viopcalling.SinchService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CallInProgressActivity extends AppCompatActivity implements ServiceConnection {

    /**
     * Identifier from the CALL_ID extra; every lookup of the call through the service uses it.
     */
    private String mCallId;

    private AudioPlayer mAudioPlayer;
    private Timer mTimer;
    private UpdateCallDurationTask mDurationTask;

    private SinchService.SinchServiceInterface mSinchServiceInterface;

    private TextView callDuration;
    private TextView txtLeadPassengerName, txtBookingKey,
            txtSourceAddress, txtDestAddress, txtVia;
    private String s_source_address, s_dest_address, s_client_name, s_client_last_name, s_incoming_status, s_driver_api_key,
            s_vias_address, s_client_mobile, bravchname;
    private RelativeLayout relViasAddress;
    private TextView txtViasAddress, linCall;
    private TextView linEndConversation;
    Typeface custom_font;
    /**
     * Count of ';'-separated via stops, shown in the label as "To / VIA (n)".
     */
    int via = 0;
    private ImageView mute, spekar, spekarDisable, muteDisable;
    private static final String TAG = CallInProgressActivity.class.getSimpleName();
    AudioManager audioManager;
    int originalMode;
    /**
     * Start and end times parsed in onCallEnded and sent by connectCall; the start stays null and
     * the end stays empty if parsing finds nothing.
     */
    String starttimeagain;
    String endtimeagain = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_in_progress);
        // Binds through the application context with BIND_AUTO_CREATE, which creates the service
        // if needed; onDestroy unbinds through the same context, which has to match. The service
        // interface stays null until onServiceConnected runs.
        getApplicationContext().bindService(new Intent(CallInProgressActivity.this, SinchService.class), CallInProgressActivity.this, this.BIND_AUTO_CREATE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
        // Defaults to "UK" when no branch is stored; connectCall picks the server region from this
        // value.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
        s_vias_address = AppsContants.sharedpreferences.getString("liveacceptedviasaddress", "");

        s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
        s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
        s_client_mobile = AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getApplicationContext(),
                    "driver_api_key_new");
        }
        custom_font = Typeface.createFromAsset(getAssets(), "Rubik-Bold.ttf");

        // The loop leaves via at its last index, parts.length, so "A;B;C" gives 3; an empty string
        // gives 0.
        if (!s_vias_address.equals("")) {
            String[] parts = s_vias_address.split(";");
            for (int i = 0; i <= parts.length; ++i) {
                via = i;
            }
        } else {
            via = 0;
        }

        mAudioPlayer = new AudioPlayer(this);
        audioManager = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // Clears any mute left on the microphone so the call starts audible, switching to
        // communication mode first.
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setMicrophoneMute(false);
        }

        Log.e(TAG, "onCreate: " + audioManager.isMicrophoneMute());


        txtLeadPassengerName = (TextView) findViewById(R.id.txtLeadPassengerName);
        txtBookingKey = (TextView) findViewById(R.id.txtBookingKey);
        txtSourceAddress = (TextView) findViewById(R.id.txtSourceAddress);
        txtDestAddress = (TextView) findViewById(R.id.txtDestAddress);
        txtViasAddress = (TextView) findViewById(R.id.txtViasAddress);
        txtVia = (TextView) findViewById(R.id.txtVia);

        callDuration = (TextView) findViewById(R.id.callDuration);
        linEndConversation = (TextView) findViewById(R.id.linEndConversation);
        linCall = (TextView) findViewById(R.id.linCall);
        relViasAddress = (RelativeLayout) findViewById(R.id.relViasAddress);

        spekarDisable = (ImageView) findViewById(R.id.spekarDisable);
        spekar = (ImageView) findViewById(R.id.spekar);
        mute = (ImageView) findViewById(R.id.mute);
        muteDisable = (ImageView) findViewById(R.id.muteDisable);
        txtVia.setText("To / VIA (" + via + ")");
        txtLeadPassengerName.setText(s_client_name + " " + s_client_last_name);
        txtLeadPassengerName.setTypeface(custom_font);
        txtBookingKey.setText(s_incoming_status);
        txtBookingKey.setTypeface(custom_font);

        txtSourceAddress.setText(s_source_address);
        txtDestAddress.setText(s_dest_address);


        mCallId = getIntent().getStringExtra("CALL_ID");
        // Tapping the via label reveals the panel with the raw ';'-separated via list.
        txtVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relViasAddress.setVisibility(View.VISIBLE);
                txtViasAddress.setText(s_vias_address);
            }

        });
        // endCall hangs up and finishes, then the speakerphone is turned off; exceptions are
        // printed and otherwise ignored.
        linEndConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    endCall();
                    audioManager.setSpeakerphoneOn(false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        linCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // spekarDisable and spekar are two icons for one state: only one is visible, and each tap
        // swaps them and switches the speakerphone on or off.
        spekarDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);

                spekar.setVisibility(View.VISIBLE);
                spekarDisable.setVisibility(View.GONE);

            }
        });

        spekar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spekar.setVisibility(View.GONE);
                spekarDisable.setVisibility(View.VISIBLE);
                audioManager.setSpeakerphoneOn(false);

            }
        });
        // muteDisable and mute swap the same way; this tap inverts the current microphone mute
        // state, while a tap on mute only ever unmutes.
        muteDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mute.setVisibility(View.VISIBLE);
                muteDisable.setVisibility(View.GONE);
                originalMode = audioManager.getMode();
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                boolean isMicrophoneMuteON = !audioManager.isMicrophoneMute();
                audioManager.setMicrophoneMute(isMicrophoneMuteON);


            }
        });

        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mute.setVisibility(View.GONE);
                muteDisable.setVisibility(View.VISIBLE);
                if (audioManager.isMicrophoneMute()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                    audioManager.setMicrophoneMute(false);
                }

            }
        });


    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Only the SinchService binding is handled; the binder is cast to its interface before the
        // call lookup in onServiceConnected().
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            mSinchServiceInterface = (SinchService.SinchServiceInterface) iBinder;
            onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            mSinchServiceInterface = null;
            onServiceDisconnected();
        }

    }

    protected void onServiceConnected() {
        // Relies on mSinchServiceInterface having been set just before; a CALL_ID the service does
        // not know closes the screen.
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.addCallListener(new SinchCallListener());
            Log.e("devuser---------Service", call.getState().toString());
        } else {
            Log.e(TAG, "devuser---------Started with invalid callId, aborting.");
            finish();
        }
    }

    protected void onServiceDisconnected() {
        // for subclasses
    }

    @Override
    protected void onDestroy() {
        getApplicationContext().unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume always runs before onPause in the activity lifecycle, so the timer and task
        // exist here; a cancelled Timer cannot be reused, which is why onResume builds fresh ones.
        mDurationTask.cancel();
        mTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        // First update runs at once, then every 500 ms.
        mTimer.schedule(mDurationTask, 0, 500);
    }

    private class UpdateCallDurationTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so the text view update is posted
            // to the UI thread.
            CallInProgressActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }

    private class SinchCallListener implements CallListener {

        @Override
        public void onCallEnded(Call call) {
            CallEndCause cause = call.getDetails().getEndCause();
            Log.d(TAG, "devuser---------Call ended. Reason: " + cause.toString());
            mAudioPlayer.stopProgressTone();
            // Volume keys go back to their default stream once the call is over.
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

            String endMsg = "Call ended: " + call.getDetails().toString();
            audioManager.setSpeakerphoneOn(false);

            // Pull the start and end times out of the call details text
            try {
                if (!(endMsg.equals(""))) {
                    // Splits the details text at each '[' and, in each piece, takes the text after
                    // '=' in the first comma field as the start and in the second as the end; a
                    // later piece overwrites earlier values, and a field without '=' is kept
                    // whole. With no '[' the split[1] log throws and the catch leaves both times
                    // unchanged.
                    final String[] split = endMsg.split("\\[");

                    Log.e("Message", split[1]);
                    for (final String i : split) {

                        for (int j = 0; j < i.split(",").length; j++) {

                            if (j == 0) {

                                starttimeagain = i.split(",")[j];
                                starttimeagain = starttimeagain.substring(starttimeagain.indexOf("=") + 1);
                            }
                            if (j == 1) {

                                endtimeagain = i.split(",")[j];
                                endtimeagain = endtimeagain.substring(endtimeagain.indexOf("=") + 1);
                            }

                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The times are reported first, then endCall hangs up and finishes; the network
            // request runs asynchronously and is not awaited.
            connectCall();
            endCall();
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
            mAudioPlayer.stopProgressTone();
            // Once connected, the ringback tone stops and the volume keys control the voice call
            // stream.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.e(TAG, "devuser-------Call progressing");
            mAudioPlayer.playProgressTone();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

    }

    /**
     * Each step has its own try, so a failure stopping the tone still lets the hang-up run. finish
     * is skipped if the lookup or hangup throws, for example while the service interface is still
     * null.
     */
    private void endCall() {
        try {
            Log.e(TAG, "devuser---------endCall: ");
            mAudioPlayer.stopProgressTone();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, "devuser---------IllegalStateException: ");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "devuser---------Exception: ");
        }
        try {
            Call call = getSinchServiceInterface().getCall(mCallId);
            if (call != null) {
                call.hangup();
                Log.e(TAG, "devuser---------call.hangup(): ");
            }
            finish();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, "devuser---------IllegalStateException222222");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "devuser---------IllegalSta3333333333");
        }
    }


    /**
     * Null until the SinchService binding connects and again after it disconnects, so callers
     * check it before use.
     */
    protected SinchService.SinchServiceInterface getSinchServiceInterface() {
        return mSinchServiceInterface;
    }

    /**
     * Splits whole seconds into minutes and seconds without an hour field: 125 gives 02:05 and
     * 3725 gives 62:05.
     */
    private String formatTimespan(int totalSeconds) {
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Returns quietly until the service is connected; the call details give the duration in whole
     * seconds.
     */
    private void updateCallDuration() {
        if (getSinchServiceInterface() == null) {
            return;
        }
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            callDuration.setText(formatTimespan(call.getDetails().getDuration()));
        }
    }

    public void connectCall() {


        Calendar c = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String newDateString = dateFormat.format(c.getTime());
        System.out.println("call_time****** " + starttimeagain + " start");
        System.out.println("call_time****** " + endtimeagain + " end");
        System.out.println("call_time****** " + newDateString + " time");
        String selectedURL="";

        // Branch names containing "UK" use the UK hosts and any other branch uses the US hosts;
        // Utility.DEV_MODE_STATUS picks the development or production host within each.
        if(bravchname.contains("UK")){
            if (Utility.DEV_MODE_STATUS) {
                selectedURL="https://dev.api-host.example/";
            } else {
                selectedURL="https://www.api-host.example/";
            }
        }
        else {

            if (Utility.DEV_MODE_STATUS) {
                selectedURL= "https://devus1.api-host.example/";
            } else {
                selectedURL= "https://us1.api-host.example/";
            }
        }
        System.out.println("SELECTED URL***** "+selectedURL);
        // Posts the parsed times for the booking key with the driver's apiKey header and
        // connected=true; the times are the strings exactly as parsed from the call details.
        AndroidNetworking.post(selectedURL + "api/voip/" + s_incoming_status)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("start", starttimeagain)
                .addBodyParameter("end", endtimeagain)
                .addBodyParameter("connected", "true")
                .setTag("connectcallinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsnobject) {
                        try {
                            String Status = jsnobject.getString("status");
                            if (Status.equals("200")) {

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }
}
