/*
 * Places a phone call to the passenger of the current live booking through the Sinch calling
 * service. onCreate binds SinchService through the application context and reads the passenger's
 * first name, last name and mobile number from the "MyPrefs" preferences; the service interface
 * arrives later in onServiceConnected. Tapping arrived_waiting runs loginClicked, which needs that
 * interface. It either starts the Sinch client under the passenger's full name or, once the client
 * is started, calls the stored number and opens CallInProgressActivity with the call ID.
 * txtDeallocate just closes the screen.
 */
package ctlf.mediafirst.ro.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sinch.android.rtc.SinchError;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.viopcalling.SinchService;

public class ContactPassengersActivity extends Activity implements ServiceConnection, SinchService.StartFailedListener {
    private TextView txtPassengerName;
    private TextView arrived_waiting , txtDeallocate;

    private ProgressDialog mSpinner;
    private SinchService.SinchServiceInterface mSinchServiceInterface;
    String s_client_name , s_client_last_name , s_client_mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_passengers);
        getApplicationContext().bindService(new Intent(this, SinchService.class), this, BIND_AUTO_CREATE);
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
        s_client_mobile = AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");

        txtPassengerName = findViewById(R.id.txtPassengerName);
        txtPassengerName.setText(s_client_name+" "+s_client_last_name);
        arrived_waiting = findViewById(R.id.arrived_waiting);
        txtDeallocate = findViewById(R.id.txtDeallocate);

        // Touches outside the window do not finish the activity, so only the two buttons close it.
        setFinishOnTouchOutside(false);

        arrived_waiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClicked();
            }
        });

        txtDeallocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // This also clears the spinner shown by loginClicked, since that method finishes the
        // activity right after showing it.
        if (mSpinner != null) {
            mSpinner.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStartFailed(SinchError error) {
        if (mSpinner != null) {
            mSpinner.dismiss();
        }
    }

    @Override
    public void onStarted() {
    }

    private void openPlaceCallActivity() {
        Intent mainActivity = new Intent(this, CallInProgressActivity.class);
        startActivity(mainActivity);
    }

    private void showSpinner() {
        mSpinner = new ProgressDialog(this);
        mSpinner.setTitle("Logging in");
        mSpinner.setMessage("Please wait...");
        mSpinner.show();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The client interface is accepted only from SinchService. It stays null until this runs,
        // so a tap before connection is ignored by loginClicked().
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
        // Registers this activity as the start listener, so onStartFailed runs if the client fails
        // to start.
        getSinchServiceInterface().setStartListener(this);
    }

    protected void onServiceDisconnected() {
    }

    protected SinchService.SinchServiceInterface getSinchServiceInterface() {
        return mSinchServiceInterface;
    }

    /**
     * Both names empty give " ", which the trim check rejects. The early returns below leave the
     * activity open; only the paths that reach the end close it.
     */
    private void loginClicked() {
        String userName = s_client_name +" "+s_client_last_name;
        String remoteUserId = s_client_mobile;



        if (userName.trim().isEmpty()) {
            Toast.makeText(this, "Please enter a name", Toast.LENGTH_LONG).show();
            return;
        }

        if (getSinchServiceInterface() == null) {
            return;
        }

        // A running client is stopped when it was started under a different user name than this
        // passenger's full name.
        if (!userName.equals(getSinchServiceInterface().getUserName())) {
            getSinchServiceInterface().stopClient();
        }

        if (remoteUserId.isEmpty()) {
            Toast.makeText(this, "Please enter a number to call", Toast.LENGTH_LONG).show();
            return;
        }

        // If the client is not yet started, the tap only starts it and shows the spinner. Only
        // when it is already started does the tap call the number and pass the call ID as
        // "CALL_ID".
        if (!getSinchServiceInterface().isStarted()) {
            getSinchServiceInterface().startClient(userName);
            showSpinner();
        } else {
            String callerId = getSinchServiceInterface().callPhoneNumber(remoteUserId).getCallId();
            Intent callScreen = new Intent(ContactPassengersActivity.this, CallInProgressActivity.class);
            callScreen.putExtra("CALL_ID", callerId);
            startActivity(callScreen);
        }
        // Reached after either branch, so the activity closes even when the tap only started the
        // client.
        ContactPassengersActivity.this.finish();
    }
}
