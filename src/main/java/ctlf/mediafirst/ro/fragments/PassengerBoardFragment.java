/*
 * Shows the driver's passenger-on-board screen for a live booking. It reads the booking's
 * addresses, coordinates and vias from the "MyPrefs" shared preferences, draws the
 * pickup-to-destination route on a Google map, and moves the camera to each fused-location fix
 * delivered through a GoogleApiClient. A chronometer tracks waiting time, and its offset is kept
 * in AppsContants.timeWhenStopped and the static isSaved flag so that pause, resume, saved state
 * and the drop button agree on one value. The drop button posts status 16 to the booking update
 * endpoint, stores the returned payment summary and returns to MainActivity. The cancel button
 * leads through a reason dialog and two confirmation dialogs to a deallocation post with a status
 * from 25 to 29.
 */
package ctlf.mediafirst.ro.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ahmadrosid.lib.drawroutemap.DrawMarker;
import com.ahmadrosid.lib.drawroutemap.DrawRouteMaps;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.MeetandGreetActivity;
import ctlf.mediafirst.ro.activity.OnTheWayDetailActivity;
import ctlf.mediafirst.ro.gps.GPSTracker;
import ctlf.mediafirst.ro.gps.GeocodingLocation;
import ctlf.mediafirst.ro.other.Utility;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own map, location, Play Services connection, click and marker listener, so
 * every callback below reads and writes the same fields rather than passing state between objects.
 */
public class PassengerBoardFragment extends Fragment implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener,
        GoogleMap.OnMarkerClickListener {


    /**
     * Request code sent with the location permission request; onRequestPermissionsResult only acts
     * when the incoming code matches this value.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Device coordinates, first taken from GPSTracker in onCreateView and later overwritten by
     * each fused-location fix in handleNewLocation or by getMyLocation.
     */
    double latitude;
    double longitude;
    /**
     * Latest device fix as a LatLng, rebuilt on every call to handleNewLocation and used as the
     * camera target there.
     */
    private LatLng sydney;
    View v;
    Location mLastLocation;
    TextView button_ok;
    /**
     * Branch name from preferences, defaulting to "UK"; any value that contains "UK" selects the
     * UK hosts in passengerOnBoard and updateStatusDeallocate, and every other value selects the
     * US hosts.
     */
    String branch;
    GoogleApiClient mGoogleApiClient;
    LinearLayout go_back;
    LocationRequest mLocationRequest;
    /**
     * Assigned nowhere in this class, so it stays null unless something outside sets it.
     */
    Marker mCurrLocationMarker = null;
    private boolean isFirstTime = true;
    GPSTracker gps;
    ImageView meetAndGreet, img_waze, imgDropFlag, imgViasAddress;
    private GoogleMap mMap;
    TextView textViewName, textTimer;
    String s_source_path, s_dest_path, s_source_lat, s_source_lng, s_dest_address, s_dest_lat, s_dest_lng;
    /**
     * Sent as the apiKey header on both update requests; filled from the "driverapikey"
     * preference, or from the "driver_api_key_new" preference when that one is null or blank.
     */
    String s_driver_api_key = "";
    TextView txtDestAddress, txtCancel, txtAboutDrop, txtDeallocate;
    LinearLayout about;
    ImageView imgAddressPath;
    private Dialog dialog1;
    /**
     * s_incoming_key_status and s_incoming_status are read from the same preference and become the
     * booking segment of the update URL path for deallocation and boarding respectively.
     */
    String s_source_address, s_client_name, s_client_last_name,
            s_incoming_key_status, s_incoming_status, s_pickup_lat, s_pickup_lng, s_vias_lat, s_vias_lng, s_extra_amount, s_transactions;
    ProgressDialog progressDialog;
    Chronometer chrono;

    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * JSON array text of the booking's via points; an empty string hides the vias button, and the
     * vias click handler parses it into map markers.
     */
    String s_live_vias = "";

    TextView tv_car_broke_d, tv_no_longer_a, tv_office_deal, tv_deallocated, tv_late_for_pi;
    /**
     * Play and pause icons are always shown one at a time; every handler that starts or stops the
     * chronometer swaps their visibility together.
     */
    ImageView img_map, current_location, imgPlay, imgPause;
    TextView txtReturnTimer;
    private Dialog dialog2, dialog3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so booking fields, dialogs
        // and the timer handler survive activity recreation while onCreateView still builds a
        // fresh view.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the custom layout for this fragment
        try {
            // Every lookup in setView goes through v, so inflation has to succeed before setView
            // runs further down.
            v = inflater.inflate(R.layout.fragment_passenger_board, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * Restore the saved timer state
         */
        if (savedInstanceState != null) {
            // "Timer" holds the chronometer offset written by onSaveInstanceState, which is base
            // minus now: zero or a negative number of milliseconds, for example -90000 after 90
            // seconds of counting.
            if (savedInstanceState.containsKey("Timer")) {
                AppsContants.timeWhenStopped = savedInstanceState.getLong("Timer");
                System.out.println("----------");
            }
            // isSaved is static, so restoring it here also changes it for any other instance of
            // this fragment in the process.
            if (savedInstanceState.containsKey("Saved")) {
                isSaved = savedInstanceState.getBoolean("Saved");
            }
            // "Saved" was stored as a boolean, so getLong finds no long under that key and this
            // log prints the default 0.
            System.out.println("FARGMET SAVED Timer INSTANCES ----------" + savedInstanceState.getLong("Timer"));
            System.out.println("FARGMET SAVED Saved INSTANCES ----------" + savedInstanceState.getLong("Saved"));
        }

        //keep the screen on while this fragment is shown
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Load the live booking data
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Every booking value comes from preferences written by an earlier screen; a missing key
        // gives an empty string, and branch alone falls back to "UK".
        s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
        branch = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
        s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
        s_source_path = AppsContants.sharedpreferences.getString("sourcepathaddress", "");
        s_dest_path = AppsContants.sharedpreferences.getString("destpathaddress", "");
        s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
        s_source_lng = AppsContants.sharedpreferences.getString("sourcelng", "");
        s_dest_lat = AppsContants.sharedpreferences.getString("dest_lat", "");
        s_dest_lng = AppsContants.sharedpreferences.getString("dest-lng", "");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        // Fallback source for the driver key when the primary preference is null or blank;
        // Utility.getSharedPreferences is a helper of this app.
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(getActivity(), "driver_api_key_new");
        }

        s_incoming_key_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
        s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
        s_pickup_lat = AppsContants.sharedpreferences.getString("liveacceptedpickuplat", "");
        s_pickup_lng = AppsContants.sharedpreferences.getString("liveacceptedpickuplng", "");
        // These replace the "dest_lat" and "dest-lng" values read above, so the accepted-booking
        // keys decide s_dest_lat and s_dest_lng for the parse below and for the external map
        // intent.
        s_dest_lat = AppsContants.sharedpreferences.getString("liveaccepteddestlat", "");
        s_dest_lng = AppsContants.sharedpreferences.getString("liveaccepteddestlng", "");
        s_vias_lat = AppsContants.sharedpreferences.getString("liveacceptedviaslat", "");
        s_vias_lng = AppsContants.sharedpreferences.getString("liveacceptedviaslng", "");
        s_extra_amount = AppsContants.sharedpreferences.getString("liveacceptedextraamount", "");
        s_transactions = AppsContants.sharedpreferences.getString("liveacceptedtransactions", "");
        s_live_vias = AppsContants.sharedpreferences.getString("livevias", "");

        //Ask for the location permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks exist from Android 6.0 (API 23) onward; older versions
            // grant location at install time, so no request is needed there.
            checkLocationPermission();
        }

        // Map setup continues asynchronously in onMapReady; until it runs mMap is null, and the
        // route button returns early in that case.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


        /****latitude and longitude start***/
        try {
            // The six parses share one try block, so the first bad value stops the rest: an empty
            // pickup latitude leaves all six at 0.0 and puts both route ends at (0,0), while an
            // empty vias latitude leaves only the two vias fields at 0.0.
            finalLat = Double.parseDouble(s_pickup_lat);
            finalLng = Double.parseDouble(s_pickup_lng);
            finalDestLat = Double.parseDouble(s_dest_lat);
            finalDestLng = Double.parseDouble(s_dest_lng);
            finalViasLat = Double.parseDouble(s_vias_lat);
            finalViasLng = Double.parseDouble(s_vias_lng);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Takes an initial device position from the app's GPSTracker; when it cannot provide one,
        // it shows its settings alert and latitude and longitude stay 0.0 until a fused fix
        // arrives.
        gps = new GPSTracker(getActivity());
        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        // Must run before any listener or visibility call below, because it assigns every view
        // field those calls use.
        setView();


        // The vias button is shown only when the booking carries via data, so its click handler
        // never runs on an empty string.
        if (!s_live_vias.equals("")) {
            imgViasAddress.setVisibility(View.VISIBLE);
        } else {
            imgViasAddress.setVisibility(View.GONE);
        }
        /****Redraw the route from pickup to destination */
        imgAddressPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap == null) {
                    return;
                }

                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mMap.getUiSettings().setRotateGesturesEnabled(true);
                mMap.getUiSettings().setScrollGesturesEnabled(true);
                mMap.getUiSettings().setTiltGesturesEnabled(true);
                mMap.getUiSettings().setMapToolbarEnabled(false);
                mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
                mMap.getUiSettings().setCompassEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                gps = new GPSTracker(getActivity());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The fused-location client is rebuilt only with fine-location permission,
                    // because onConnected requests updates only under that permission.
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        buildGoogleApiClient();
                        mMap.setMyLocationEnabled(true);
                    }
                } else {

                    buildGoogleApiClient();
                    mMap.setMyLocationEnabled(true);
                }
                String Location_SRC = s_source_address;
                String Location_DEST = s_source_address;
                //Location Address.
                GeocodingLocation locationAddress = new GeocodingLocation();
                // Each lookup reports back through a new GeocoderHandler, which reads an "address"
                // from messages with code 1 only.
                locationAddress.getAddressFromLocation(Location_SRC,
                        getActivity(), new GeocoderHandler());
                locationAddress.getAddressFromLocation(Location_DEST,
                        getActivity(), new GeocoderHandler());
                // Route and markers use the parsed doubles, so a failed parse above draws them at
                // 0.0 coordinates instead of the preference strings.
                LatLng marker1 = new LatLng(finalLat, finalLng);
                LatLng marker2 = new LatLng(finalDestLat, finalDestLng);
                DrawRouteMaps.getInstance(getActivity()).draw(marker1, marker2, mMap);
                DrawMarker.getInstance(getActivity()).draw(mMap, marker1, R.drawable.dis, s_source_address);
                DrawMarker.getInstance(getActivity()).draw(mMap, marker2, R.drawable.mapflag, s_dest_address);
                // Bounds spanning both markers fit the camera into a box the width of the screen
                // and 650 pixels tall, so both ends of the route fit on screen together.
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(marker1)
                        .include(marker2).build();
                Point displaySize = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 650, -30));
            }
        });

        // The startTime set here is replaced on the first run of updateTimerThread, which reads
        // TIMER_KEY; a zero delay runs the task on the handler's next loop pass, not inline.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
        imgPause.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);
        // Replaces the chronometer's default text with a zero-padded HH:MM:SS string computed from
        // the time since its base.
        chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();

                // Worked example: 3725000 ms elapsed gives hours 1, minutes (3725000 - 3600000) /
                // 60000 = 2, seconds (3725000 - 3600000 - 120000) / 1000 = 5, shown as "01:02:05".
                int hours = (int) (elapsedMillis / 3600000);
                int minutes = (int) (elapsedMillis - hours * 3600000) / 60000;
                int seconds = (int) (elapsedMillis - hours * 3600000 - minutes * 60000) / 1000;
                String t = (hours < 10 ? "0" + hours : hours) + ":"
                        + (minutes < 10 ? "0" + minutes : minutes) + ":"
                        + (seconds < 10 ? "0" + seconds : seconds);
                chronometer.setText(t);
            }
        });
        // The branch below decides the final state; this start is stopped again when no saved
        // state set isSaved.
        chrono.start();

        // With isSaved the clock resumes counting from the stored offset and the pause icon shows;
        // otherwise the display is set to the offset and held still with play showing. An offset
        // of -90000 puts the base 90 s in the past, so the display reads 00:01:30.
        if (isSaved) {
            imgPlay.setVisibility(View.GONE);
            imgPause.setVisibility(View.VISIBLE);
            chrono.setBase(SystemClock.elapsedRealtime() + AppsContants.timeWhenStopped);
            chrono.start();

        } else {
            imgPause.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            chrono.setBase(SystemClock.elapsedRealtime() + AppsContants.timeWhenStopped);
            chrono.stop();
        }

        // Places the destination flag marker and zooms the camera to it, the same point used by
        // the route end.
        imgDropFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    gps = new GPSTracker(getActivity());
                    LatLng sydneyMarker = new LatLng(finalDestLat, finalDestLng);
                    LatLng marker1 = new LatLng(finalDestLat, finalDestLng);
                    DrawMarker.getInstance(getActivity()).draw(mMap, marker1, R.drawable.mapflag, s_dest_address);
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(marker1).build();
                    Point displaySize = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
                    // A one-point bounds only centres the camera; the following animation then
                    // sets zoom level 20 on the destination.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 250, 30));
                    CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(marker1, 20);
                    mMap.animateCamera(zoom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Adds one flag marker per via from s_live_vias and moves the camera to each in turn, so
        // it finishes on the last valid via at zoom 8.
        imgViasAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    /**
                     * Add a marker for each via
                     */
                    JSONArray jsonArrayViasLatLng = new JSONArray(s_live_vias);
                    for (int i = 0; i < jsonArrayViasLatLng.length(); i++) {
                        JSONObject jsonObj = jsonArrayViasLatLng.getJSONObject(i);
                        String s_via_lat = jsonObj.getString("lat");
                        String s_via_lng = jsonObj.getString("lng");
                        String s_via_address = jsonObj.getString("map_address");
                        // Vias with an empty latitude or longitude are skipped, but still use up
                        // an index, so the next marker's number keeps its array position.
                        if (!(s_via_lat.length() == 0) && !(s_via_lng.length() == 0)) {
                            try {
                                Double dViasLatLat = Double.parseDouble(s_via_lat);
                                Double dViasLatLng = Double.parseDouble(s_via_lng);
                                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.mapflag);
                                LatLng latLng = new LatLng(dViasLatLat, dViasLatLng);
                                // Indices start at 0, so the first via is titled "VIA 0, " plus
                                // its address.
                                mMap.addMarker(new MarkerOptions().position(latLng).title("VIA " + i + ", " + s_via_address).icon(markerIcon));
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));

                            } catch (NumberFormatException e) {
                                Log.e("NumberFormatException", "NumberFormatException");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The drop button freezes the clock and stores its offset before the board request, so the
        // elapsed wait is fixed at the moment of the tap.
        txtAboutDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chrono.stop();
                AppsContants.timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
                passengerOnBoard();
            }
        });
        return v;
    }

    /**
     * Moves the timer label through its cycle: "Start Timer" and "Resume Timer" become "Pause
     * Timer", and "Pause Timer" becomes "Resume Timer"; any other label is left as it is.
     */
    public void getBtnStatus(String txtReturnTimer) {
        switch (txtReturnTimer) {
            case "Start Timer":
                setBtnStatus("Pause Timer");
                break;
            case "Pause Timer":
                setBtnStatus("Resume Timer");
                break;
            case "Resume Timer":
                setBtnStatus("Pause Timer");
                break;
        }
    }

    /**
     * Keeps btnStatus and the visible label equal; passengerOnBoard later stores btnStatus under
     * "jobwaittime".
     */
    public void setBtnStatus(String btnStatus) {
        this.btnStatus = btnStatus;
        this.txtReturnTimer.setText(btnStatus);
    }

    /**
     * Save the timer status value
     *
     * @param savedInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the offset as base minus now, the same form used by pause and by restore in
        // onCreateView, and always marks the state as saved whenever the chronometer exists, so a
        // restored view resumes counting.
        super.onSaveInstanceState(savedInstanceState);
        if (chrono != null) {
            AppsContants.timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
            savedInstanceState.putLong("Timer", AppsContants.timeWhenStopped);
            savedInstanceState.putBoolean("Saved", true);
            System.out.println("--------------------Fragment--" + AppsContants.timeWhenStopped);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d("------------", "Landscape");
                Toast.makeText(getActivity(), "ORIENTATION_LANDSCAPE", Toast.LENGTH_SHORT).show();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d("------------", "Landscape");
                Toast.makeText(getActivity(), "ORIENTATION_PORTRAIT", Toast.LENGTH_SHORT).show();
                break;
            default:
                Log.w("---------------------", "other: " + newConfig.orientation);
                break;
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setRotateGesturesEnabled(true);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setTiltGesturesEnabled(true);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            gps = new GPSTracker(getActivity());
            // Before API 23 location permission is part of installation, so the client is built
            // and the my-location layer enabled without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                    mMap.setMyLocationEnabled(true);
                }
            } else {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
            String Location_SRC = s_source_address;
            String Location_DEST = s_source_address;

            //Location Address.
            GeocodingLocation locationAddress = new GeocodingLocation();
            locationAddress.getAddressFromLocation(Location_SRC,
                    getActivity(), new GeocoderHandler());
            locationAddress.getAddressFromLocation(Location_DEST,
                    getActivity(), new GeocoderHandler());

            // Same drawing as the route button: pickup marker with the dis icon and destination
            // flag, joined by the route, with the camera fitted to both points.
            LatLng marker1 = new LatLng(finalLat, finalLng);
            LatLng marker2 = new LatLng(finalDestLat, finalDestLng);
            DrawRouteMaps.getInstance(getActivity()).draw(marker1, marker2, mMap);
            //Draw Marker
            DrawMarker.getInstance(getActivity()).draw(mMap, marker1, R.drawable.dis, s_source_address);
            DrawMarker.getInstance(getActivity()).draw(mMap, marker2, R.drawable.mapflag, s_dest_address);
            LatLngBounds bounds = new LatLngBounds.Builder().include(marker1).include(marker2).build();
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, point.x, 650, -30));

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call disconnects any previous client, then builds and connects a new one. onConnected
     * then starts location updates on it.
     */
    protected synchronized void buildGoogleApiClient() {
        // Releasing first means each call leaves at most one client subscribed to location updates
        // on this fragment.
        releaseGoogleApiClient();
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Unsubscribes location updates only while connected, because the fused API needs a connected
     * client for removal; then disconnects and clears the field so a later build starts afresh.
     */
    private synchronized void releaseGoogleApiClient() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            mLocationRequest = new LocationRequest();
            // Requests a fix every 1000 ms, and never faster, at balanced power accuracy.
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            try {
                // Updates are requested only with fine-location permission; without it the client
                // stays connected but delivers no fixes.
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    try {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                                mLocationRequest, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Stores the fix in latitude, longitude and sydney, then animates the camera to it at zoom 19,
     * so while updates arrive the camera keeps returning to the device every second.
     */
    private void handleNewLocation(Location location) {
        Log.d("NewLocation", location.toString());
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log.e("NewLat:", String.valueOf(latitude));
        Log.e("NewLng:", String.valueOf(longitude));
        sydney = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions();
        options.position(sydney);
        options.title("Current Position");
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        new MarkerOptions().position(sydney).title("I am here!");
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(sydney, 19);
        mMap.animateCamera(zoom);
    }

    @Override
    public void onLocationChanged(Location location) {
        handleNewLocation(location);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Returns true only when fine location is already granted; otherwise it asks for it with
     * request code 99 and returns false, and the answer arrives later through a permission
     * callback.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, enable the location layer
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // Builds a client only when none exists, so a grant after onMapReady has
                        // already built one does not start a second subscription.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }

                } else {

                    // permission denied
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Centres the map on the GPSTracker position at zoom 19 and restarts fused-location tracking;
     * it does nothing until both the map and the tracker exist.
     */
    public void getMyLocation() {
        if (mMap == null || gps == null) {
            return;
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setTiltGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        LatLng currentLocation = new LatLng(latitude, longitude);
        BitmapDescriptorFactory.fromResource(R.drawable.yellocar);
        // Without fine or coarse permission nothing more happens; with coarse only, the layer is
        // enabled and the camera moves, but the client is rebuilt only under fine permission.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            mMap.setMyLocationEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    buildGoogleApiClient();
                    mMap.setMyLocationEnabled(true);
                }
            } else {

                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
            CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(currentLocation, 19);
            mMap.animateCamera(zoom);
        }

    }

    /**
     * Posts the on-board status for the live booking. On a "200" reply it stores the payment
     * summary and the timer label in preferences, sets Booking_Status_Value to "16", opens
     * MainActivity and finishes the host activity.
     */
    public void passengerOnBoard() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        String API_URL = "";
        // Host choice: a branch containing "UK" uses the UK hosts, every other branch the US
        // hosts, and Utility.DEV_MODE_STATUS picks the development host within each pair.
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                API_URL = "https://dev.booking.example/";
            } else {
                API_URL = "https://www.booking.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                API_URL = "https://devus1.booking.example/";
            } else {
                API_URL = "https://us1.booking.example/";
            }
        }

        System.out.println("SELECTED URL***** " + API_URL);

        String finalUrl = API_URL;
        // Body parameter "status" is "16"; the booking segment comes from s_incoming_status and
        // the apiKey header from s_driver_api_key.
        AndroidNetworking.post(finalUrl + "api/booking/" + s_incoming_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "16").setTag("passengeronboard")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println("progress_board_response***** " + response);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            // The status is compared as a string, so a reply without "status"
                            // throws here, and the catch below leaves the screen open with the
                            // dialog already dismissed.
                            if (response.getString("status").equals("200")) {
                                isSaved = false;
                                // isSaved is already cleared by now, so the next new instance of
                                // this fragment starts with the clock held still.
                                if (response.has("booking")) {
                                    String booking = response.getString("booking");
                                    JSONObject jsonObjectBooking = new JSONObject(booking);
                                    String payment = "";
                                    if (jsonObjectBooking.has("payment")) {
                                        payment = jsonObjectBooking.getString("payment");
                                        JSONObject jsonObjectPayment = new JSONObject(payment);
                                        String amount = "";
                                        String type_text = "";
                                        String amount_left_cash = "";
                                        String transactions = "";
                                        String extra_charges = "";

                                        if (jsonObjectPayment.has("amount")) {
                                            amount = jsonObjectPayment.getString("amount");
                                        }
                                        if (jsonObjectPayment.has("type_text")) {
                                            type_text = jsonObjectPayment.getString("type_text");
                                        }
                                        if (jsonObjectPayment.has("amount_left_cash")) {
                                            amount_left_cash = jsonObjectPayment.getString("amount_left_cash");
                                        }
                                        if (jsonObjectPayment.has("transactions")) {
                                            transactions = jsonObjectPayment.getString("transactions");
                                        }
                                        // Response Array
                                        JSONArray jsonArray = new JSONArray(transactions);
                                        String type_text_colon_value = "";
                                        String amount_colon_value = "";
                                        // Joins the type_text and amount fields of every
                                        // transaction with ";". Two entries Card/10 and Cash/5
                                        // give "Card;Cash" and "10;5".
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            if (object.has("type_text")) {
                                                if (type_text_colon_value.equals("")) {
                                                    type_text_colon_value = object.getString("type_text");
                                                } else {
                                                    type_text_colon_value = type_text_colon_value + ";" + object.getString("type_text");
                                                }

                                            }
                                            if (object.has("amount")) {
                                                if (amount_colon_value.equals("")) {
                                                    amount_colon_value = object.getString("amount");
                                                } else {
                                                    amount_colon_value = amount_colon_value + ";" + object.getString("amount");
                                                }
                                            }
                                        }

                                        if (jsonObjectPayment.has("extra_charges")) {
                                            extra_charges = jsonObjectPayment.getString("extra_charges");
                                        }
                                        // Response Array
                                        JSONArray jsonArrayExtraCharge = new JSONArray(extra_charges);
                                        String extra_type_text_colon_value = "";
                                        String extra_amount_colon_value = "";
                                        // Same joining for extra charges, giving the
                                        // EXTRA_TYPE_TEXT and EXTRA_AMOUNT values in matching
                                        // order.
                                        for (int i = 0; i < jsonArrayExtraCharge.length(); i++) {
                                            JSONObject object = jsonArrayExtraCharge.getJSONObject(i);
                                            if (object.has("type_text")) {
                                                if (extra_type_text_colon_value.equals("")) {
                                                    extra_type_text_colon_value = object.getString("type_text");
                                                } else {
                                                    extra_type_text_colon_value = extra_type_text_colon_value + ";" + object.getString("type_text");
                                                }

                                            }
                                            if (object.has("amount")) {
                                                if (extra_amount_colon_value.equals("")) {
                                                    extra_amount_colon_value = object.getString("amount");
                                                } else {
                                                    extra_amount_colon_value = extra_amount_colon_value + ";" + object.getString("amount");
                                                }
                                            }
                                        }

                                        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        editor.putString("FINAL_PRICE", amount);
                                        editor.putString("PAYMENT_MODE", type_text);
                                        editor.putString("AMOUNT_LEFT_CASH", amount_left_cash);
                                        editor.putString("TRANSACTION_TEXT_TYPE", type_text_colon_value);
                                        editor.putString("TRANSACTION_TYPE_AMOUNT", amount_colon_value);
                                        editor.putString("EXTRA_AMOUNT", extra_amount_colon_value);
                                        editor.putString("EXTRA_TYPE_TEXT", extra_type_text_colon_value);
                                        // commit writes synchronously, so the payment values are
                                        // on disk before MainActivity starts and reads them.
                                        editor.commit();
                                    }
                                }
                                AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
                                s_source_lng = AppsContants.sharedpreferences.getString("sourcelng", "");
                                s_dest_lat = AppsContants.sharedpreferences.getString("dest_lat", "");
                                s_dest_lng = AppsContants.sharedpreferences.getString("dest-lng", "");
                                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                // Stores the timer label from the last play or pause tap; it stays
                                // an empty string when neither icon was tapped.
                                editor.putString("jobwaittime", btnStatus);
                                editor.commit();

                                // Marks the booking as boarded for other screens, then replaces
                                // this activity with MainActivity.
                                AppsContants.Booking_Status_Value = "16";
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Stops fused-location updates with the view, so fixes no longer reach mMap after the map
        // fragment is gone.
        try {
            releaseGoogleApiClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    void setView() {
        // Binds every view field and routes the cancel, about, meet-and-greet, play, pause,
        // current-location, map and Waze taps to this fragment's onClick.
        textViewName = (TextView) v.findViewById(R.id.textViewName);
        textTimer = (TextView) v.findViewById(R.id.txtJobWaitingTime);
        img_map = (ImageView) v.findViewById(R.id.img_map);
        img_waze = (ImageView) v.findViewById(R.id.img_waze);
        chrono = (Chronometer) v.findViewById(R.id.simpleChronometer);
        txtDestAddress = (TextView) v.findViewById(R.id.txtDestAddress);
        txtCancel = (TextView) v.findViewById(R.id.txtCancel);
        txtAboutDrop = (TextView) v.findViewById(R.id.txtAboutDrop);
        about = (LinearLayout) v.findViewById(R.id.about);
        imgAddressPath = (ImageView) v.findViewById(R.id.imgAddressPath);
        imgDropFlag = (ImageView) v.findViewById(R.id.imgDropFlag);
        imgViasAddress = (ImageView) v.findViewById(R.id.imgViasAddress);
        textViewName.setText(s_client_name + " " + s_client_last_name);
        txtDestAddress.setText(s_dest_address);
        imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
        imgPause = (ImageView) v.findViewById(R.id.imgPause);
        txtReturnTimer = (TextView) v.findViewById(R.id.txtReturnTimer);
        meetAndGreet = (ImageView) v.findViewById(R.id.meetAndGreet);
        current_location = (ImageView) v.findViewById(R.id.current_location);
        meetAndGreet.setVisibility(View.VISIBLE);
        txtCancel.setOnClickListener(this);
        about.setOnClickListener(this);
        meetAndGreet.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        current_location.setOnClickListener(this);
        img_map.setOnClickListener(this);
        img_waze.setOnClickListener(this);
    }

    public void deallocateDialog() {
        // Full-screen reason dialog with no title and no back dismissal; only go_back or a reason
        // tap closes it.
        dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.layout_warning_deallocate);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        try {
            tv_deallocated = (TextView) dialog1.findViewById(R.id.tv_deallocated);
            tv_late_for_pi = (TextView) dialog1.findViewById(R.id.tv_late_for_pi);
            tv_no_longer_a = (TextView) dialog1.findViewById(R.id.tv_no_longer_a);
            tv_car_broke_d = (TextView) dialog1.findViewById(R.id.tv_car_broke_d);
            tv_office_deal = (TextView) dialog1.findViewById(R.id.tv_office_deal);

            go_back = (LinearLayout) dialog1.findViewById(R.id.go_back);

            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            // Routes each reason row to this fragment's onClick, where the row's id decides the
            // flag carried through both confirmations.
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog1.show();
    }

    /**
     * First confirmation step: shows the warning texts and, when its button is tapped, opens the
     * second confirmation with the same flag.
     */
    private void alertDialog(final String callingTitle, int titleColor, String data, String data1, String button_text,
                             Drawable boardbackgroundres, Drawable btnbackgroundres, final String flagFor) {
        dialog2 = new Dialog(getActivity());
        dialog2.setContentView(R.layout.layout_warning);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout lay_warning = (LinearLayout) dialog2.findViewById(R.id.lay_warning);
        TextView tv_title = (TextView) dialog2.findViewById(R.id.tv_title);
        tv_title.setText(callingTitle);
        tv_title.setTextColor(titleColor);
        TextView tv_detail = (TextView) dialog2.findViewById(R.id.tv_detail);
        tv_detail.setText(data);
        TextView tv_try_again = (TextView) dialog2.findViewById(R.id.tv_try_again);
        // An empty data1 hides the try-again row; every caller here passes "", so the row always
        // stays hidden.
        if (data1.equalsIgnoreCase("")) {
            tv_try_again.setVisibility(View.GONE);
        } else {
            tv_try_again.setVisibility(View.VISIBLE);
        }
        TextView button_warning_ok = (TextView) dialog2.findViewById(R.id.tv_ok);
        button_warning_ok.setText(button_text);
        button_warning_ok.setBackground(boardbackgroundres);
        // Dismisses this dialog before opening the next, so only one warning is on screen at a
        // time.
        button_warning_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                alertDialogSecond(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note_second), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_red_boarder)
                        , flagFor);
            }
        });
        dialog2.show();
    }


    /**
     * Second confirmation step with the same layout; only its button reaches
     * updateStatusDeallocate, so a deallocation needs two confirmations after the reason choice.
     */
    private void alertDialogSecond(final String callingTitle, int titleColor, String data, String data1, String button_text,
                                   Drawable boardbackgroundres, Drawable btnbackgroundres, final String flagFor) {
        dialog3 = new Dialog(getActivity());
        dialog3.setContentView(R.layout.layout_warning);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout lay_warning = (LinearLayout) dialog3.findViewById(R.id.lay_warning);
        TextView tv_title = (TextView) dialog3.findViewById(R.id.tv_title);
        tv_title.setText(callingTitle);
        tv_title.setTextColor(titleColor);
        TextView tv_detail = (TextView) dialog3.findViewById(R.id.tv_detail);
        tv_detail.setText(data);
        TextView tv_try_again = (TextView) dialog3.findViewById(R.id.tv_try_again);
        if (data1.equalsIgnoreCase("")) {
            tv_try_again.setVisibility(View.GONE);
        } else {
            tv_try_again.setVisibility(View.VISIBLE);
        }
        TextView button_warning_ok = (TextView) dialog3.findViewById(R.id.tv_ok);
        button_warning_ok.setText(button_text);
        button_warning_ok.setBackground(boardbackgroundres);
        button_warning_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                // The flag chosen in the reason dialog decides the status code sent.
                updateStatusDeallocate(flagFor);

            }
        });
        dialog3.show();
    }

    void setOnClick() {
        tv_deallocated.setOnClickListener(this);
        tv_late_for_pi.setOnClickListener(this);
        tv_no_longer_a.setOnClickListener(this);
        tv_car_broke_d.setOnClickListener(this);
        tv_office_deal.setOnClickListener(this);
        button_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txtCancel:
                deallocateDialog();
                break;
            // Flags map to statuses in updateStatusDeallocate: deallocatedondemand 25,
            // latepickupinformation 26, nolonger 27, carbrokeDown 28, officeDeallocation 29.
            case R.id.tv_deallocated:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_red_boarder)
                        , "deallocatedondemand");
                break;
            case R.id.tv_late_for_pi:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_red_boarder)
                        , "latepickupinformation");
                break;
            case R.id.tv_no_longer_a:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_red_boarder)
                        , "nolonger");
                break;
            case R.id.tv_car_broke_d:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_red_boarder)
                        , "carbrokeDown");
                break;
            case R.id.tv_office_deal:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_red_boarder)
                        , "officeDeallocation");
                break;
            case R.id.tv_ok:
                dialog1.dismiss();
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(), OnTheWayDetailActivity.class));
                break;
            case R.id.meetAndGreet:
                intent = new Intent(getActivity(), MeetandGreetActivity.class);
                intent.putExtra("name__", s_client_name + " " + s_client_last_name);
                startActivity(intent);
                break;
            case R.id.img_waze:
                try {
                    // Opens Waze navigation to the destination by encoded address and by the
                    // parsed coordinates; setPackage limits the intent to the Waze app.
                    String url = "https://waze.com/ul?q=" + Uri.encode(s_dest_address) + "&ll=" + finalDestLat + "," + finalDestLng + "&navigate=yes";
                    Intent navigationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    navigationIntent.setPackage("com.waze");
                    startActivity(navigationIntent);
                } catch (ActivityNotFoundException ex) {
                    // Without Waze installed, the intent above throws ActivityNotFoundException
                    // and the Play Store listing for Waze opens instead.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                    startActivity(marketIntent);
                    marketIntent.setPackage("com.waze");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_map:
                try {
                    // Uses the destination strings from the accepted-booking keys, not the parsed
                    // doubles, so an empty value still builds a URL.
                    String sourceCoordinate = s_dest_lat + "," + s_dest_lng;
                    String uri = "http://maps.google.com/maps?q=loc:" + sourceCoordinate + " ";
                    Intent gme = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    startActivity(gme);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.current_location:
                getMyLocation();
                break;
            // Resumes counting from the stored offset: the base moves to now plus offset, so time
            // spent paused is not counted.
            case R.id.imgPlay:
                imgPlay.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
                getBtnStatus(txtReturnTimer.getText().toString());
                chrono.setBase(SystemClock.elapsedRealtime() + AppsContants.timeWhenStopped);
                chrono.start();
                break;
            case R.id.imgPause:
                imgPause.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                getBtnStatus(txtReturnTimer.getText().toString());
                // Offset is base minus now, e.g. 45 s of counting gives -45000, which play later
                // adds back to the current time.
                AppsContants.timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
                chrono.stop();
                break;

        }
    }

    /**
     * Timer state and booking values
     **/
    private long startTime = 0L;
    /**
     * Runs updateTimerThread; it is created with the fragment and takes the looper of the thread
     * that built it.
     */
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    public String timers;
    /**
     * Whole seconds since TIMER_KEY's start time, as text, refreshed by each timer run.
     */
    public String timersSecond;
    String btnStatus = "", API_URL = "", STATUS = "";
    /**
     * Static, so the value is shared by every instance: set from saved state, read in onCreateView
     * and cleared after a successful board.
     */
    public static boolean isSaved;
    /**
     * Parsed booking coordinates; they keep 0.0 for any value that fails parsing in onCreateView.
     */
    double finalLat, finalLng, finalDestLat, finalDestLng, finalViasLat, finalViasLng;
    /**
     * Start Timer Here
     */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            // Runs once per second on customHandler and recomputes the waiting time from the start
            // time stored under TIMER_KEY, not from the chronometer.
            try {
                String s_timer_value = "";
                try {
                    AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    // TIMER_KEY is expected to hold a SystemClock.uptimeMillis value written
                    // elsewhere, since the elapsed time below is taken against that clock.
                    s_timer_value = AppsContants.sharedpreferences.getString("TIMER_KEY", "");
                    Log.e("Start Timer", s_timer_value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Calendar today = Calendar.getInstance();

                    // Set the time to midnight
                    today.set(Calendar.MILLISECOND, 0);
                    today.set(Calendar.SECOND, 0);
                    today.set(Calendar.MINUTE, 0);
                    today.set(Calendar.HOUR_OF_DAY, 0);

                    // A missing key gives "", which fails to parse; the catch then resets
                    // startTime to 0 and no re-post happens, so the loop ends until the view is
                    // created again.
                    startTime = Long.parseLong(s_timer_value);
                    // Example: a stored start of 5000000 with uptime 5090000 gives 90000 ms; with
                    // timeSwapBuff at 0, updatedTime is 90000 and timersSecond becomes "90".
                    timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
                    updatedTime = timeSwapBuff + timeInMilliseconds;
                    int hours = (int) (updatedTime / 3600000L);
                    long hoursMillis = 3600000 * hours;
                    int mins = (int) (updatedTime - hoursMillis) / 60000;
                    int secs = (int) (updatedTime - hoursMillis - 60000 * mins) / 1000;
                    long seconds = updatedTime / 1000;
                    timersSecond = String.valueOf(seconds);
                    Log.e("seconds", String.valueOf(seconds));
                    Log.e("timeInMilliseconds", String.valueOf(timeInMilliseconds));
                    // Re-posts itself every second, so the loop keeps running on the handler's
                    // thread until one of the catches below is reached.
                    customHandler.postDelayed(this, 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    startTime = 0L;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    startTime = 0L;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    startTime = 0L;
                } catch (Exception e) {
                    e.printStackTrace();
                    startTime = 0L;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Receives the results of the geocoding lookups; only message code 1 carries a bundle with an
     * "address" string.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the update URL for the booking in s_incoming_key_status on the branch host and sends
     * the status code for the chosen reason; an unknown flag sends nothing.
     */
    void updateStatusDeallocate(String flag_for) {
        String API_URL = "";
        if (branch.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                API_URL = "https://dev.booking.example/";
            } else {
                API_URL = "https://www.booking.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                API_URL = "https://devus1.booking.example/";
            } else {
                API_URL = "https://us1.booking.example/";
            }
        }
        System.out.println("DELOCATE DRIVER KEY-------" + API_URL);
        // The full URL is kept in the API_URL field as well as passed on, so the field reflects
        // the last deallocation target.
        this.API_URL = API_URL + "api/booking/" + s_incoming_key_status + "/update";
        STATUS = "";
        switch (flag_for) {
            case "deallocatedondemand":
                updateStatusDeallocateAPI(this.API_URL, "25", flag_for);
                break;
            case "latepickupinformation":
                updateStatusDeallocateAPI(this.API_URL, "26", flag_for);
                break;
            case "nolonger":
                updateStatusDeallocateAPI(this.API_URL, "27", flag_for);
                break;
            case "carbrokeDown":
                updateStatusDeallocateAPI(this.API_URL, "28", flag_for);
                break;
            case "officeDeallocation":
                updateStatusDeallocateAPI(this.API_URL, "29", flag_for);
        }
    }

    /**
     * Posts the deallocation status with the driver key, tagged with the reason flag. A progress
     * dialog covers the request, and failures to show it are caught so the request is still sent.
     */
    void updateStatusDeallocateAPI(String url, final String status, final String flag_for) {
        try {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(url)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", status)
                .setTag(flag_for)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            // Any reply with a readable status leaves this screen for
                            // MainActivity; only a "200" clears Booking_Status_Value, and any
                            // other status first shows the server's message as a toast.
                            if (response.getString("status").equals("200")) {
                                AppsContants.Booking_Status_Value = "";
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), MainActivity.class));
                            } else {
                                String message = response.getString("message");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), MainActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
