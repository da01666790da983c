/*
 * Runs the driver app's application screen. It shows the device maker, model and installed
 * version, and toggles a dev mode that is stored under the "dev_status" preference and mirrored in
 * Utility.DEV_MODE_STATUS. It also handles the profile, credits, report and account-deletion
 * buttons. Every network call picks one of four hosts from the branch name and that dev flag, and
 * sends the stored driver API key as the apiKey header. An accepted deletion wipes the stored
 * session, closes the shared WebSocket and returns to login. Up navigation asks the server for
 * questionnaires, restarts the location service and opens either the questionnaire screen or the
 * main screen.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.login.LoginManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.questions.QuestionsResponse;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;

import io.crossbar.autobahn.websocket.WebSocketConnection;

import org.json.JSONObject;

public class ApplicationActivity extends AppCompatActivity implements View.OnClickListener
 {

	private TextView txtDevice;
	private TextView txtInformation;
	private TextView txtVersion;
	private ImageView back_img;
	private TextView btnforce;
	private TextView btncredits;
	private TextView btnreport;
	private TextView btnaccountdelete;
	/**
	 * Shows and changes dev mode. Its listener updates the global flag and the stored "dev_status"
	 * text together.
	 */
	SwitchCompat switch_button;
    private TextView mTitle;
    private TextView toolbar_title_booking;

	/**
	 * Holds the most recent delete-confirmation dialog. The delete response handler dismisses it
	 * through this field, while openDialog uses its own local dialog and leaves this field
	 * untouched.
	 */
	AlertDialog alertDialog;
	/**
	 * Sent as the apiKey header on every request here and placed in the WebSocket unsubscribe
	 * message.
	 */
	String s_driver_api_key;
	/**
	 * Any branch name containing "UK" selects the UK hosts; anything else selects the us1 hosts.
	 * The stored value defaults to "UK" when absent.
	 */
	String branch,Dev_Status,DeviceModel,DeviceName;
	Toolbar mToolbar;
    LinearLayout lay_status_filter;
    /**
     * True while no questionnaire request is pending. It is set false when up navigation starts
     * one, and set back to true by callHome and callQuestionaree.
     */
    boolean onClickBack = true;
    WebSocketConnection connection;

    String Questions_attend;
    QuestionsResponse beanResponse;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);

		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mTitle = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title_booking = (TextView)mToolbar.findViewById(R.id.toolbar_title_booking);
        toolbar_title_booking.setVisibility(View.GONE);
        mTitle.setText(getResources().getString(R.string.title_application));

        lay_status_filter = (LinearLayout) findViewById(R.id.lay_status_filter);
        lay_status_filter.setVisibility(View.GONE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Stores the preferences object in the shared static holder. setSharedPreferencesDevStatus
		// writes through that holder, so this must run before the switch listener can fire.
		AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Questions_attend = AppsContants.sharedpreferences.getString("QUESTIONS_ATTEND_DEV", "");
		branch = AppsContants.sharedpreferences.getString("branchname", "UK");
		Dev_Status = AppsContants.sharedpreferences.getString("dev_status", "");
		System.out.println("calledFragment****  ApplicationFragment");

		s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
		// Falls back to the second stored key when "driverapikey" is null or blank, which includes
		// the empty string written by a completed account deletion.
		if (Utility.isStringNullOrBlank(s_driver_api_key)) {
			s_driver_api_key = Utility.getSharedPreferences(ApplicationActivity.this, "driver_api_key_new");
		}
		txtDevice = findViewById(R.id.txtDevice);
		txtInformation = findViewById(R.id.txtInformation);
		txtVersion = findViewById(R.id.txtVersion);
		back_img = findViewById(R.id.back_img);
		btnforce = findViewById(R.id.btnforce);
		btncredits = findViewById(R.id.btncredits);
		btnreport = findViewById(R.id.btnreport);
		btnaccountdelete = findViewById(R.id.btnaccountdelete);
		switch_button = findViewById(R.id.switch_button);
		// Only the exact text "DEV MODE ON." (in any letter case) turns the switch and global flag
		// on. With no stored status, both the switch's layout default and Utility.DEV_MODE_STATUS
		// are left as they were.
		if (!Utility.isStringNullOrBlank(Dev_Status)) {
			if (Dev_Status.equalsIgnoreCase("DEV MODE ON.")) {
				switch_button.setChecked(true);
				Utility.DEV_MODE_STATUS = true;
			} else {
				switch_button.setChecked(false);
				Utility.DEV_MODE_STATUS = false;
			}
		}
		// The listener is attached after the initial setChecked calls, so restoring the saved
		// state shows no toast and writes nothing back.
		switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The global flag changes at once, so the next request from any screen that reads
				// it goes to the other host. The preference write keeps the choice for the next
				// launch.
				if (isChecked) {
					Utility.DEV_MODE_STATUS = isChecked;
					Toast.makeText(ApplicationActivity.this, "DEV MODE ON.", Toast.LENGTH_SHORT).show();
					setSharedPreferencesDevStatus(true);
				} else {
					Utility.DEV_MODE_STATUS = isChecked;
					Toast.makeText(ApplicationActivity.this, "DEV MODE OFF.", Toast.LENGTH_SHORT).show();
					setSharedPreferencesDevStatus(false);
				}
			}
		});
        DeviceModel=Build.MODEL;
        DeviceName=Build.MANUFACTURER;
		// If the package lookup fails, the version text keeps whatever the layout set.
		try{
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			txtVersion.setText(versionName);
		}catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		txtDevice.setText(DeviceName);
		txtInformation.setText(DeviceModel);

		setOnclick();
	}

	@Override
	public boolean onSupportNavigateUp() {

        if (onClickBack)
        {
            onClickBack = false;
            // Starts a questionnaire request unless one is already pending, and returns true
            // without finishing. The screen is left only once that request resolves.
            getQuestionList();
        }
		return true;
	}

	void setOnclick() {
		btnforce.setOnClickListener(this);
		btncredits.setOnClickListener(this);
		btnreport.setOnClickListener(this);
		btnaccountdelete.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The report button only shows a toast; credits opens CreditsActivity on top of this
		// screen.
		switch (id) {
			case R.id.btnforce:
				profileInformation();
				break;
			case R.id.btncredits:
				startActivity(new Intent(ApplicationActivity.this, CreditsActivity.class));
				break;
			case R.id.btnreport:
				Toast.makeText(this, "Dev Working", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btnaccountdelete:
				// Builds the confirmation dialog from its own layout and stores it in the
				// alertDialog field so the delete callbacks can reach it later.
				final AlertDialog.Builder alertDeleteDialog = new AlertDialog.Builder(this);
				final ViewGroup viewGroup = findViewById(android.R.id.content);
				final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.activity_delete_dialog, viewGroup, false);
				alertDeleteDialog.setView(dialogView);
				alertDialog = alertDeleteDialog.create();
				final TextView tv_title = dialogView.findViewById(R.id.tv_titledata);
				final LinearLayout txtDelete = dialogView.findViewById(R.id.txtDelete);
				final LinearLayout txtCancelbtn = dialogView.findViewById(R.id.txtCancelbtn);

				txtDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						System.out.println("cccc click");
						// The dialog is dismissed right after the request starts. The server's
						// answer is then shown by openDialog, not in this dialog.
						profileDeleteAccount(tv_title.getText().toString());
						alertDialog.dismiss();
					}
				});
				txtCancelbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						System.out.println("delete click");
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
				break;
		}
	}

	/**
	 * Shows a message dialog that has only a cancel button. Its dialog is a local variable that
	 * shadows the field, so dismissing the field elsewhere never closes this one.
	 */
	public void openDialog(String title){
		final AlertDialog.Builder alertDeleteDialog = new AlertDialog.Builder(this);
		final ViewGroup viewGroup = findViewById(android.R.id.content);
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_delete_dialog2, viewGroup, false);
		alertDeleteDialog.setView(dialogView);
		final AlertDialog alertDialog = alertDeleteDialog.create();
		final TextView tv_title = dialogView.findViewById(R.id.tv_titledata);
		final LinearLayout txtCancelbtn = dialogView.findViewById(R.id.txtCancelbtn);
		tv_title.setText(title);

		txtCancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("delete click");
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Shows the loader, then GETs api/driver on the selected host, and both callbacks hide the
	 * loader again. A status other than "200" shows a toast, and any JSON error is only printed.
	 */
	private void profileInformation() {
		showCustomLoadingView();
		String BASEURL;
		// Example: branch "UK" with dev mode off selects the www host, giving its api/driver path.
		// Branch "US" with dev mode on selects the devus1 host.
		if (branch.contains("UK") ){
			if (Utility.DEV_MODE_STATUS)
				BASEURL = "https://dev.driverapp.example/";
			else BASEURL = "https://www.driverapp.example/";
		}else {
			if (Utility.DEV_MODE_STATUS)
				BASEURL = "https://devus1.driverapp.example/";
			else BASEURL="https://us1.driverapp.example/";
		}

		AndroidNetworking.get(BASEURL+"api/driver")
				.addHeaders("apiKey", s_driver_api_key)
				.setTag("profileinformation")
				.setPriority(Priority.MEDIUM)
				.build()
				.getAsJSONObject(new JSONObjectRequestListener() {
					@Override
					public void onResponse(JSONObject response) {
						hideCustomLoadingView();
						try {

							// getString coerces a numeric status to text, so both 200 and "200"
							// from the server pass this check.
							if (response.getString("status").equals("200")) {

								JSONObject jsonObject = response.getJSONObject("driver");
                                String  car = jsonObject.getString("car");
								// The car value is read as text and parsed again. This works
								// whether the server sends car as a nested object or as a JSON
								// string, since getString returns an object's JSON text.
								JSONObject jsonObject_car = new JSONObject(car);
                                String phv_expire_date = jsonObject_car.getString("phv_expire_date");
								String mot_expiry_date = jsonObject_car.getString("mot_expiry_date");
								String registration_number= jsonObject_car.getString("registration_number");


							} else {
								Toast.makeText(ApplicationActivity.this, "Network Error!", Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onError(ANError anError) {
						hideCustomLoadingView();
					}
				});

	}

	/**
	 * POSTs api/delete/request with the stored key. It shows the server's message in a dialog for
	 * every parsed reply, then signs out locally when the status is "200" or "403".
	 */
	private void profileDeleteAccount(final String title) {
		showCustomLoadingView();
		String BASEURL;
		if (branch.contains("UK")) {
			if (Utility.DEV_MODE_STATUS)
				BASEURL = "https://dev.driverapp.example/";
			else BASEURL = "https://www.driverapp.example/";
		} else {
			if (Utility.DEV_MODE_STATUS)
				BASEURL = "https://devus1.driverapp.example/";
			else BASEURL = "https://us1.driverapp.example/";
		}

		System.out.println("SELECTED URL***** "+BASEURL);

		AndroidNetworking.post(BASEURL +"api/delete/request")
				.addHeaders("apiKey", s_driver_api_key)
				.setPriority(Priority.MEDIUM)
				.build()
				.getAsJSONObject(new JSONObjectRequestListener() {
					@Override
					public void onResponse(JSONObject response) {
						hideCustomLoadingView();
						try {
							String resStatus = response.getString("status");
							String resMsg = response.getString("message");
							// The message dialog is opened before branching on the status, so the
							// user sees the reply text even when the screen is about to be left.
							openDialog(resMsg);
							if (resStatus.equals("403")||resStatus.equals("200")) {
								Intent i = new Intent(ApplicationActivity.this, LocationService.class);
								stopService(i);
								// Clears the stored id, logout keys and API key, and forces dev
								// mode off. After this, a fresh login starts on the production
								// host with no saved session.
								AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
								editor.putString("id", "");
								editor.putString("LOGOUT_IDkey", "");
								editor.putString("driverapikey", "");
								editor.putString("logoutmessagekey", "");
								editor.putString("dev_status","DEV MODE OFF.");
								editor.commit();
								LoginManager.getInstance().logOut();
								Utility.DEV_MODE_STATUS = false;

								// The shared connection is unsubscribed and closed only when the
								// application holds one. With no connection, the rest of the
								// sign-out still runs.
								connection = MyApplication.getInstance().getConnection();
								if (connection!=null)
								{
                                    unSubscribe();
									connection.sendClose();
								}

								MyApplication.getInstance().clearApplicationData();
                                MyApplication.getInstance().clearSessionIds();
								Intent intent2 = new Intent(ApplicationActivity.this, LocationService.class);
								stopService(intent2);

								Intent intent = new Intent(ApplicationActivity.this, LoginActivity.class);
								startActivity(intent);
								// Clears this task's activity stack so back navigation cannot
								// return here after the login screen opens.
								finishAffinity();
							}
							else if (!resStatus.equals("400")) alertDialog.dismiss();

						} catch (Exception e) {
							// A reply without a "status" or "message" key lands here, which skips
							// both the message dialog and the sign-out.
							e.printStackTrace();
							alertDialog.dismiss();
						}

					}

					// A network failure only hides the loader; the user gets no message and no
					// state changes.
					@Override
					public void onError(ANError anError) {
						hideCustomLoadingView();

					}
				});

	}

	// Custom Loading View
	/* Show Loading view */
	public void showCustomLoadingView() {
		// Does nothing when the layout has no view_progress. Otherwise it shows the primary
		// spinner and hides the secondary one.
		View progressView = getCustomLoadingView();
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
			SpinKitView spinner = findViewById(R.id.spin_kit);
			SpinKitView spinnerSecondary = findViewById(R.id.spin_kit_secondary);
			spinner.setVisibility(View.VISIBLE);
			spinnerSecondary.setVisibility(View.GONE);
		}

	}

	/* Hide Loading view */
	public void hideCustomLoadingView() {
		View progressView = getCustomLoadingView();
		if (progressView != null) {
			// INVISIBLE keeps the overlay's space in the layout while hiding it.
			progressView.setVisibility(View.INVISIBLE);
		}
	}

	/* Get custom Loading view */
	public View getCustomLoadingView() {
		View progressView = findViewById(R.id.view_progress);
		return progressView;
	}

	/**
	 * Writes exactly the two strings onCreate compares against, so a stored "DEV MODE ON."
	 * restores the switch on the next visit. commit writes synchronously.
	 */
	void setSharedPreferencesDevStatus(boolean status) {
		SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
		if (status)
			editor.putString("dev_status", "DEV MODE ON.");
		else editor.putString("dev_status", "DEV MODE OFF.");
		editor.commit();
	}

    /**
     * Fetches api/driver/questionnaires and always leaves the screen afterwards. Status "200" with
     * a non-empty data list opens the questionnaire screen. Any other status, an empty list, a
     * parse error or a network error goes to the main screen.
     */
    private void getQuestionList() {
        showCustomLoadingView();
        String BASEURL;
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                BASEURL = "https://dev.driverapp.example/";
            } else BASEURL = "https://www.driverapp.example/";
        } else {
            if (Utility.DEV_MODE_STATUS) {
                BASEURL = "https://devus1.driverapp.example/";
            } else BASEURL = "https://us1.driverapp.example/";
        }

        System.out.println("SELECTED URL*****"+" Application Class"+BASEURL);
        AndroidNetworking.get(BASEURL + "api/driver/questionnaires")
                .setTag("TicketsList")
                .addHeaders("apiKey", s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            System.out.println("Data:" + response);
                            // Example: {"status":"200","data":[…one item…]} leads to
                            // callQuestionaree. {"status":"200","data":[]} or {"status":"500"}
                            // leads to callHome.
                            if (response.getString("status").equals("200")) {
                                Gson gson = new Gson();
                                beanResponse = gson.fromJson(response.toString(), QuestionsResponse.class);
                                // If parsing fails or getData returns null, the catch below logs
                                // and still leaves the screen through callHome.
                                if (beanResponse.getData().size()>0) {
                                    callQuestionaree();
                                }
                                else {
                                    System.out.println("Call Home 1-----------");
                                    callHome();
                                }
                            }
                            else {
                                System.out.println("Call Home 2-----------");
                                callHome();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("Call Home 3-----------");
                            callHome();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        hideCustomLoadingView();
                        System.out.println("Call Home 4-----------");
                        callHome();

                    }
                });


    }

    /**
     * Resets the back guard, marks the application destroyed, then stops and starts
     * LocationService so it begins afresh. It opens MainActivity and closes every activity in the
     * task.
     */
    void callHome()
    {
        System.out.println("startService application-----------5");
        onClickBack=true;
        MyApplication.getInstance().setDestroy(true);
        stopService(new Intent(ApplicationActivity.this, LocationService.class));
        startService(new Intent(ApplicationActivity.this, LocationService.class));
        startActivity(new Intent(ApplicationActivity.this, MainActivity.class));
        finishAffinity();
    }

    /**
     * Follows the same reset and service restart as callHome, but opens QuestionairreActivity as
     * the only screen left in the task.
     */
    void callQuestionaree() {
        onClickBack=true;
        MyApplication.getInstance().setDestroy(true);
        stopService(new Intent(ApplicationActivity.this, LocationService.class));
        System.out.println("startService application-----------6");
        startService(new Intent(ApplicationActivity.this, LocationService.class));
        startActivity(new Intent(ApplicationActivity.this, QuestionairreActivity.class));
        finishAffinity();


    }
    /**
     * Sends a two-element JSON array of the code and the API key over the shared connection. For
     * key k1 it sends [6,"k1"]. It is called only from the delete flow, just before sendClose.
     */
    void unSubscribe() {
        // 6 is the WAMP unsubscribe message code
        String unSubscribeResponse = "[" + 6 + ",\"" + s_driver_api_key + "\"]";
        // the api key is kept out of the log output
        String unSubscribeLog = "[" + 6 + ",\"***\"]";
        // Any Throwable from sending is logged with the masked text and not rethrown, so the
        // caller still goes on to close the connection.
        try {
            connection.sendMessage(unSubscribeResponse);
            Log.d("To subscribe-----", unSubscribeLog);
        } catch (Throwable e) {
            Log.d("To subscribe-----", "Could not parse malformed JSON: \"" + unSubscribeLog + "\"");
        }
    }


}
