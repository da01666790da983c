/*
 * Shows the drop-off stage of an accepted booking. It loads the passenger, address and coordinate
 * strings saved in the "MyPrefs" preferences, draws the pickup-to-destination route on a Google
 * map, and runs a waiting-time chronometer that the driver pauses and resumes. The chronometer
 * offset is kept in the shared AppsContants.timeWhenStopped, and the static isSaved flag tells a
 * new view whether to resume counting. Tapping complete stops the timer, stores and posts the
 * elapsed time with status 17 to the booking API, and on a "200" reply returns to MainActivity.
 * Other taps open external navigation, booking details or the meet-and-greet screen.
 */
package ctlf.mediafirst.ro.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ahmadrosid.lib.drawroutemap.DrawMarker;
import com.ahmadrosid.lib.drawroutemap.DrawRouteMaps;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.location.LocationListener;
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

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own map-ready callback, marker-click listener, fused-location listener and click
 * handler for most views. This is why setView can pass `this` to each view's setOnClickListener,
 * and why onClick switches on the view id.
 */
public class AboutDropFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, LocationListener, View.OnClickListener {

    TextView textViewName, txtDestAddress, txtReturnTimer;
    LinearLayout about;
    View v;
    private GoogleMap mMap;
    TextView txtComplete;

    ImageView meetAndGreet;
    ImageView img_map, img_waze;

    TextView txtCancel, txtDeallocate, arrived_waiting;

    private Dialog dialog1, dialog2, dialog3, dialog4;

    ImageView imgAddressPath, imgDropFlag, imgPlay, imgPause, current_location;
    GPSTracker gps;
    double longitude;
    double latitude;
    /**
     * API key sent as the "apiKey" header on every booking request. It comes from "driverapikey",
     * or from "driver_api_key_new" when that value is blank.
     */
    String s_driver_api_key;
    String s_source_path;
    String s_dest_path;
    String s_client_name;
    String s_client_last_name;
    String s_source_address;
    String s_dest_address;
    /**
     * Read from "liveacceptedincomingstatus" and put directly into the booking URL path, so it
     * serves as the booking identifier in requests.
     */
    String s_incoming_status;
    String s_pickup_lat;
    String s_pickup_lng;
    String s_dest_lat;
    String s_dest_lng;
    String s_source_lat;
    String s_source_lng;
    String s_vias_lat, bravchname;
    String s_vias_lng;
    String s_amout_left_cash;
    String s_transactions;
    String s_extra_amount = "";
    /**
     * Parsed pickup, destination and via coordinates. They stay 0.0 for every parse that does not
     * succeed in onCreateView.
     */
    double finalLat;
    double finalLng;
    double finalViasLat;
    double finalViasLng;
    double finalDestLat;
    double finalDestLng;
    Chronometer chrono;
    /**
     * Current timer-button label, one of "Start Timer", "Pause Timer" or "Resume Timer", mirrored
     * into txtReturnTimer by setBtnStatus.
     */
    String btnStatus = "";
    ProgressDialog progressDialog;
    private LatLng sydney;
    /**
     * Static, so the value outlives this fragment instance. When true, onCreateView restarts the
     * chronometer running instead of leaving it stopped; completeBooking clears it after a
     * successful update.
     */
    public static boolean isSaved;
    private boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If inflation throws, v stays null; setView then fails inside the outer try, and the
        // method returns null.
        try {
            v = inflater.inflate(R.layout.fragment_about_drop, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the "Saved" key changes behaviour: its presence forces isSaved to true, whatever
        // boolean it holds.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Timer")) {
                System.out.println("----------");
            }

            if (savedInstanceState.containsKey("Saved")) {
                isSaved = savedInstanceState.getBoolean("Saved");
                isSaved = true;
            }

            System.out.println("FARGMET SAVED Timer INSTANCES ----------" + savedInstanceState.getLong("Timer"));
            System.out.println("FARGMET SAVED Saved INSTANCES ----------" + savedInstanceState.getLong("Saved"));
        }


        try {
          // Keeps the display awake while this screen's activity window is shown.
          getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context
                    .MODE_PRIVATE);

            // A missing branch name defaults to "UK", which later selects the UK server group in
            // completeBooking.
            bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
            s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
            s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
            s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
            s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
            s_source_path = AppsContants.sharedpreferences.getString("sourcepathaddress", "");
            s_dest_path = AppsContants.sharedpreferences.getString("destpathaddress", "");
            s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
            s_source_lng = AppsContants.sharedpreferences.getString("sourcelng", "");
            s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
             s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
            // Falls back to a second preference key when the primary API key is empty or blank.
            if (Utility.isStringNullOrBlank(s_driver_api_key)) {
                s_driver_api_key = Utility.getSharedPreferences(getActivity(), "driver_api_key_new");
            }
            s_pickup_lat = AppsContants.sharedpreferences.getString("liveacceptedpickuplat", "");
            s_pickup_lng = AppsContants.sharedpreferences.getString("liveacceptedpickuplng", "");
            s_dest_lat = AppsContants.sharedpreferences.getString("liveaccepteddestlat", "");
            s_dest_lng = AppsContants.sharedpreferences.getString("liveaccepteddestlng", "");
            s_vias_lat = AppsContants.sharedpreferences.getString("liveacceptedviaslat", "");
            s_vias_lng = AppsContants.sharedpreferences.getString("liveacceptedviaslng", "");
            btnStatus = AppsContants.sharedpreferences.getString("jobwaittime", "");


            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The map loads asynchronously, so mMap stays null until onMapReady runs; the click
            // handlers below check for that.
            mapFragment.getMapAsync(this);

            // The parses run in order inside one try. If the pickup strings are empty, for
            // example, the first parse throws, and the destination and via values are never parsed
            // and remain 0.0.
            try {
                finalLat = Double.parseDouble(s_pickup_lat);
                finalLng = Double.parseDouble(s_pickup_lng);

                finalDestLat = Double.parseDouble(s_dest_lat);
                finalDestLng = Double.parseDouble(s_dest_lng);

                finalViasLat = Double.parseDouble(s_vias_lat);
                finalViasLng = Double.parseDouble(s_vias_lng);

            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            // Must run before the listeners below, because it binds current_location, chrono,
            // imgPlay and the other views they use.
            setView();

            try {
                current_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMyLocation();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores the timer from the saved offset. With timeWhenStopped = -90000, the base
            // becomes now minus 90 s, so the display resumes at 00:01:30 and keeps counting.
            if (isSaved) {
                imgPlay.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
                chrono.setBase(SystemClock.elapsedRealtime() + AppsContants.timeWhenStopped);
                chrono.start();
            } else {

                // When not resuming, the chronometer shows the accumulated offset but stays
                // stopped, with the play icon visible.
                if (isFirstTime) {
                    imgPause.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                    chrono.setBase(SystemClock.elapsedRealtime() + AppsContants.timeWhenStopped);
                    chrono.stop();
                } else {
                    imgPause.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                    chrono.setBase(SystemClock.elapsedRealtime() + AppsContants.timeWhenStopped);
                    chrono.stop();

                }

            }

            // Replaces Chronometer's default text so that hours are always shown, as hh:mm:ss.
            chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer arg0) {
                    // The base is the virtual start time, so subtracting it from the current
                    // elapsed realtime gives the running duration.
                    long elapsedMillis = SystemClock.elapsedRealtime() - arg0.getBase();

                    // hh:mm:ss, hours are not wrapped
                    final int hr = (int) (elapsedMillis / 3600000L);
                    // Worked example: 3,725,000 ms gives hr = 1, remaining 125,000 ms, min = 2,
                    // sec = 5, shown as "01:02:05". Hours above 99 simply print with more digits.
                    long remainingMillis = elapsedMillis - 3600000 * hr;
                    final int min = (int) remainingMillis / 60000;
                    final int sec = (int) (remainingMillis - 60000 * min) / 1000;


                    arg0.setText((hr < 10 ? "0" + hr : hr) + ":" + (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" +
                            sec : sec));
                }
            });

            // Redraws the route and both markers, then frames them. It is a no-op until the map is
            // ready.
            imgAddressPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMap == null) {
                        return;
                    }
                    try {

                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mMap.getUiSettings().setRotateGesturesEnabled(true);
                        mMap.getUiSettings().setScrollGesturesEnabled(true);
                        mMap.getUiSettings().setTiltGesturesEnabled(true);
                        mMap.getUiSettings().setMapToolbarEnabled(false);
                        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
                        mMap.getUiSettings().setCompassEnabled(true);
                        mMap.getUiSettings().setMyLocationButtonEnabled(false);
                        gps = new GPSTracker(getActivity());
                        final String add1 = s_source_address;
                        final String add2 = s_source_address;
                        GeocodingLocation locationAddress = new GeocodingLocation();
                        locationAddress.getAddressFromLocation(add1,getActivity(), new AboutDropFragment
                                .GeocoderHandler());
                        locationAddress.getAddressFromLocation(add2,getActivity(), new AboutDropFragment
                                .GeocoderHandler());

                        // The route runs from the pickup coordinates, not the source ones, to the
                        // destination.
                        LatLng latlngsource = new LatLng(finalLat, finalLng);
                        LatLng latlngdest = new LatLng(finalDestLat, finalDestLng);

                        DrawRouteMaps.getInstance(getActivity())
                                .draw(latlngsource, latlngdest, mMap);
                        DrawMarker.getInstance(getActivity()).draw(mMap, latlngsource, R.drawable.dis, s_source_address);
                        DrawMarker.getInstance(getActivity()).draw(mMap, latlngdest, R.drawable.mapflag, s_dest_address);
                        LatLngBounds bounds = new LatLngBounds.Builder()
                                .include(latlngsource)
                                .include(latlngdest).build();

                        Point displaySize = new Point();
                        getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
                        // Frames both points in a box as wide as the display and 650 px tall, with
                        // padding -30.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 650, -30));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Installed only after the first tap. From then on, a marker tap opens its
                    // info window, and returning false still lets the map run its default marker
                    // behaviour.
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            marker.showInfoWindow();
                            return false;
                        }
                    });
                }
            });

            // Zooms the camera to the destination alone, adding another flag marker there each
            // time it is tapped.
            imgDropFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMap == null) {
                        return;
                    }
                    gps = new GPSTracker(getActivity());
                    LatLng latlngsource = new LatLng(finalDestLat, finalDestLng);
                    LatLng latlngdest = new LatLng(finalDestLat, finalDestLng);

                    DrawMarker.getInstance(getActivity()).draw(mMap, latlngdest, R.drawable.mapflag, s_dest_address);
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(latlngdest).build();

                    Point displaySize = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
                    // The bounds hold only the single destination point, framed in a 250 px tall
                    // box with 30 px padding.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 250, 30));

                }
            });
       // Sets the button label from the stored "jobwaittime" value once all views are bound.
       getBtnStatusFirst(btnStatus);
        }catch (Exception e){
            e.printStackTrace();

        }return v;

    }

    /**
     * Advances the label after a play or pause tap: Start and Resume both become "Pause Timer",
     * and Pause becomes "Resume Timer". Any other label is left unchanged.
     */
    public void getBtnStatus(String status) {
        switch (status) {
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
     * Maps a stored label to the one shown on a fresh view. A stored "Pause Timer" shows "Resume
     * Timer", since a non-saved timer starts stopped.
     */
    public void getBtnStatusFirst(String status) {
        switch (status) {
            case "Start Timer":
                setBtnStatus("Start Timer");
                break;
            case "Pause Timer":
                setBtnStatus("Resume Timer");
                break;
            case "Resume Timer":
                setBtnStatus("Resume Timer");
                break;
            // Empty or unknown stored values, including the "" default, reset the label to "Start
            // Timer".
            default:
                setBtnStatus("Start Timer");
                break;
        }
    }

    /**
     * Keeps the field and the visible label in step, because later taps read the label back from
     * txtReturnTimer.
     */
    public void setBtnStatus(String btnStatus) {
        this.btnStatus = btnStatus;
        txtReturnTimer.setText(btnStatus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Receives geocoding results. A message with what == 1 carries the address under the "address"
     * key; any other code yields null.
     */
    private class GeocoderHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            String locationAddress = null;
            switch (message.what)
            {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");

                    break;
                default:
                    locationAddress = null;
            }

        }
    }



    /**
     * Runs once the map is ready. It stores the map for the other handlers, creates the GPS
     * tracker that getMyLocation requires, draws the route with its source and destination
     * markers, and moves the camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setTiltGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Until this assignment, gps is null and the current-location button does nothing.
        gps = new GPSTracker(getActivity());
        final String add1 = s_source_address;
        GeocodingLocation locationAddress = new GeocodingLocation();
        locationAddress.getAddressFromLocation(add1, getActivity(), new
                GeocoderHandler());
        locationAddress.getAddressFromLocation(add1, getActivity(), new
                GeocoderHandler());

        LatLng latlngsource = new LatLng(finalLat, finalLng);
        LatLng latlngdest = new LatLng(finalDestLat, finalDestLng);
        // The via point has no marker, but it widens the bounds below. When unparsed it stays at
        // 0.0, 0.0.
        LatLng latlngviaks = new LatLng(finalViasLat, finalViasLng);

        //Draw route maps
        DrawRouteMaps.getInstance(getActivity())
                .draw(latlngsource, latlngdest, mMap);
        DrawMarker.getInstance(getActivity()).draw(mMap, latlngsource, R.drawable.dis, s_source_address);
        DrawMarker.getInstance(getActivity()).draw(mMap, latlngdest, R.drawable.mapflag, s_dest_address);

        // The bounds always include at least two points, source and destination, plus the via
        // point.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(latlngsource)
                .include(latlngviaks)
                .include(latlngdest).build();

        Point displaySize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
        // First frames all three points in a box as wide as the screen and 250 px tall, with 30 px
        // padding.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 250, 30));
        // The animation then overrides that framing and ends centred on the destination at zoom
        // level 19.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlngdest, 19);
        mMap.animateCamera(cu);
        // Returning false keeps the map's default marker-tap behaviour.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }


    // View Declaration
    void setView() {

        // Binds the views from the inflated layout, so it needs v to be set and must run before
        // any listener or timer code touches them.
        txtComplete=v.findViewById(R.id.txtComplete);
        img_map = v.findViewById(R.id.img_map);
        img_waze = v.findViewById(R.id.img_waze);
        textViewName = v.findViewById(R.id.textViewName);
        txtDestAddress = v.findViewById(R.id.txtDestAddress);
        about = v.findViewById(R.id.about);
        imgAddressPath = v.findViewById(R.id.imgAddressPath);
        imgDropFlag = v.findViewById(R.id.imgDropFlag);
        imgPlay = v.findViewById(R.id.imgPlay);
        imgPause = v.findViewById(R.id.imgPause);
        txtReturnTimer = v.findViewById(R.id.txtReturnTimer);
        chrono = v.findViewById(R.id.simpleChronometer);
        // Joins first and last name with a single space; missing preferences give just " ".
        textViewName.setText(s_client_name + " " + s_client_last_name);
        txtDestAddress.setText(s_dest_address);


        current_location = v.findViewById(R.id.current_location);
        meetAndGreet = v.findViewById(R.id.meetAndGreet);
        // Forced visible here whatever the layout declares.
        meetAndGreet.setVisibility(View.VISIBLE);

        // Each view routes its clicks to onClick below, which dispatches on the view id.
        img_map.setOnClickListener(this);
        img_waze.setOnClickListener(this);
        txtComplete.setOnClickListener(this);
        about.setOnClickListener(this);
        meetAndGreet.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        imgPlay.setOnClickListener(this);

    }

    /**
     * Handles the navigation, completion, details, meet-and-greet and timer taps. The timer cases
     * move the label and the shared offset together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_map: {
                // Builds a maps query from the raw destination strings, letting the system choose
                // which app handles ACTION_VIEW.
                String uri = "http://maps.google.com/maps?q=loc:" + "" + s_dest_lat + "," + s_dest_lng + " ";
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
                break;
            }
            case R.id.img_waze:
                try {
                    // Passes the destination address, URI-encoded, plus the parsed coordinates,
                    // asking for navigation to start.
                    String url = "https://waze.com/ul?q=" + "" + Uri.encode(s_dest_address) + "&ll=" + "" + finalDestLat + "," + finalDestLng + "&navigate=yes";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.waze");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "Waze is not installed", Toast.LENGTH_SHORT).show();
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.waze"));
                    startActivity(intent);
                    intent.setPackage("com.waze");
                }
                break;

            case R.id.txtComplete:
                // Measures the straight-line distance from the current GPS fix to the destination
                // before completing. Completion still proceeds when no fix is available.
                gps = new GPSTracker(getActivity());
                String dist = "";
                // check if GPS enabled
                if (gps.canGetLocation()) {

                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    Location loc1 = new Location("");
                    loc1.setLatitude(latitude);
                    loc1.setLongitude(longitude);

                    Location loc2 = new Location("");
                    loc2.setLatitude(finalDestLat);
                    loc2.setLongitude(finalDestLng);

                    // Converts metres to kilometres; for example, 2,600 m becomes 2.6.
                    float distanceInMetersTo = loc1.distanceTo(loc2) / (float) 1000;

                    // The "#" pattern prints whole numbers only, so 2.6 is formatted as "3".
                    DecimalFormat df = new DecimalFormat("#");

                    System.out.print(df.format(distanceInMetersTo));
                    dist = dist + df.format(distanceInMetersTo);

                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }
                Double dist__ = dist.isEmpty() ? null : Double.valueOf(dist);

             // Runs whether or not a location was obtained.
             completeBooking();
                break;
            case R.id.about:
                // Opens the booking detail screen without passing any extras.
                Intent intent = new Intent(getActivity(), OnTheWayDetailActivity.class);
                startActivity(intent);

                break;
            case R.id.meetAndGreet:

                // Passes the full passenger name under the "name__" key.
                Intent intent1 = new Intent(getActivity(), MeetandGreetActivity.class);
                intent1.putExtra("name__", s_client_name + " " + s_client_last_name);

                startActivity(intent1);
                break;
            // Pausing stores base minus now, which is the negative elapsed time. After 90 s of
            // running, the offset becomes -90000, and both resume and completeBooking rely on that
            // sign.
            case R.id.imgPause:
                imgPause.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                // The label is read back from the view, so getBtnStatus advances whatever is
                // currently displayed.
                String btn_status = txtReturnTimer.getText().toString();
                getBtnStatus(btn_status);
                // Stop your timer here...
                AppsContants.timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
                chrono.stop();
                break;

            // Resuming sets the base to now plus the stored negative offset, so counting continues
            // from where it was paused.
            case R.id.imgPlay:
                imgPlay.setVisibility(View.GONE);
                String btn_play = txtReturnTimer.getText().toString();
                getBtnStatus(btn_play);
                imgPause.setVisibility(View.VISIBLE);
                chrono.setBase(SystemClock.elapsedRealtime() + AppsContants.timeWhenStopped);
                chrono.start();

                break;
        }
    }
    /**
     * Centres the map on the device's GPS position at zoom 19. It returns early until onMapReady
     * has set both mMap and gps.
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

        LatLng mylocation = new LatLng(latitude, longitude);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.yellocar);
        // Without fine or coarse location permission it returns before enabling the my-location
        // layer and before moving the camera.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // no location permission granted
            return;
        }
        // Shows the map's own current-location dot; the my-location button itself was disabled
        // above.
        mMap.setMyLocationEnabled(true);

        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mylocation, 19);
        mMap.animateCamera(cu);
    }
    /**
     * Returning false leaves the default map handling in place for marker taps.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Updates the stored coordinates from a location fix and animates the camera to it at zoom 19.
     */
    private void handleNewLocation(Location location) {
        Log.d("NewLocation", location.toString());

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log.e("NewLat:", String.valueOf(latitude));
        Log.e("NewLng:", String.valueOf(longitude));
        sydney = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions().position(sydney);
        options.title("Current Position");
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        new MarkerOptions()
                .position(sydney)
                .title("I am here!");
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(sydney, 19);
        mMap.animateCamera(cu);
    }


    /**
     * Every location update passes straight to handleNewLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        handleNewLocation(location);
    }

    /**
     * Finishes the waiting timer and sends the completion update. Elapsed time is stored locally
     * first, then posted, and a "200" reply clears the timer state and returns to the main screen.
     */
    public void completeBooking() {
        // The pause icon is visible only while the chronometer runs, so its visibility decides how
        // elapsed time is measured.
        boolean running = imgPause.getVisibility() == View.VISIBLE;
        chrono.stop();
        // If running, elapsed time is now minus base. If paused, it is the negated offset; for
        // example, timeWhenStopped = -90000 gives 90000 ms.
        long elapsedMillis = running ? SystemClock.elapsedRealtime() - chrono.getBase() : -AppsContants.timeWhenStopped;
        AppsContants.sharedpreferences = getActivity().getSharedPreferences
                ("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();

        editor.putString("timerjobwaiting", String.valueOf(elapsedMillis));
        // commit writes synchronously, so the value is stored before the network request begins.
        editor.commit();

        // Cancelable, so the user can dismiss the wait dialog before the reply arrives.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        String SERVER_URL = "";
        // Branch names containing "UK" use the UK server pair, and all others use the second pair.
        // DEV_MODE_STATUS then picks the development or live host within each pair.
        if (bravchname.contains("UK")) {

            if (Utility.DEV_MODE_STATUS) {
                SERVER_URL = "https://dev.dispatch.example/";
            } else {
                SERVER_URL = "https://www.dispatch.example/";
            }

        } else {

            if (Utility.DEV_MODE_STATUS) {
                SERVER_URL = "https://devus1.dispatch.example/";
            } else {
                SERVER_URL = "https://us1.dispatch.example/";
            }

        }


        System.out.println("SELECTED URL***** " + SERVER_URL);
        // Posts status 17 together with the waiting time in milliseconds to the booking's update
        // endpoint for the chosen host.
        AndroidNetworking.post(SERVER_URL + "api/booking/" + s_incoming_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "17")
                .addBodyParameter("job_waiting_time", String.valueOf(elapsedMillis))
                .setTag("completebooking")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // Closes the wait dialog first. Any reply whose status is not "200" leaves the
                    // screen unchanged.
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            Log.e("STATUS 17 COMPELETE JOB", response.toString());


                            if (response.getString("status").equals("200")) {
                                // Resets the shared offset and the static flag, so the next job's
                                // timer starts at zero and stopped.
                                AppsContants.timeWhenStopped = 0;
                                isSaved = false;
                                AppsContants.sharedpreferences = getActivity().getSharedPreferences
                                        ("MyPrefs", Context.MODE_PRIVATE);

                                s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
                                s_source_lng = AppsContants.sharedpreferences.getString("sourcelng", "");
                                s_dest_lat = AppsContants.sharedpreferences.getString("dest_lat", "");
                                s_dest_lng = AppsContants.sharedpreferences.getString("dest-lng", "");
                                AppsContants.Booking_Status_Value = "17";
                                // Opens MainActivity, then finishes the host activity, so this
                                // screen is not returned to with Back.
                                startActivity(new Intent(getActivity(), MainActivity.class));
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network or HTTP error the dialog closes and the user stays here with
                    // the timer stopped.
                    @Override
                    public void onError(ANError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }


    /**
     * Fetches the booking from the live UK URL and walks its payment data: amount, payment type,
     * transactions and extra charges.
     */
    public void completeBookingDetails() {

        AndroidNetworking.get(Utility.LIVE_UK_URL + "api/booking/" + s_incoming_status)
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("completeBookingInformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Any status other than "200" shows a "Network Error!" toast.
                            if (response.getString("status").equals("200")) {

                                if (response.has("booking")) {
                                    // The booking and payment values are read as strings and then
                                    // parsed again as JSON objects.
                                    String booking = response.getString("booking");
                                    JSONObject paymentJson = new JSONObject(booking);

                                    if (paymentJson.has("payment")) {
                                        String payment = paymentJson.getString("payment");
                                        JSONObject jsonObject = new JSONObject(payment);
                                        String s_amout, s_payment_method;
                                        if (jsonObject.has("amount")) {
                                            s_amout = jsonObject.getString("amount");
                                        }

                                        if (jsonObject.has("type_text")) {
                                            s_payment_method = jsonObject.getString("type_text");
                                        }

                                        if (jsonObject.has("amount_left_cash")) {
                                            jsonObject.getString("amount_left_cash");
                                        }

                                        String transactions;
                                        if (jsonObject.has("transactions")) {
                                            transactions = jsonObject.getString("transactions");
                                        } else {
                                            transactions = "";
                                        }

                                        // When "transactions" is absent, the empty string fails to
                                        // parse as an array; the exception is caught below, so the
                                        // extra-charges walk never happens.
                                        JSONArray arr = new JSONArray(transactions);

                                        for (int i = 0; i < arr.length(); i++) {
                                            JSONObject jsonObject1 = arr.getJSONObject(i);
                                            if (jsonObject1.has("type_text")) {
                                                jsonObject1.getString("type_text");
                                            }
                                            if (jsonObject1.has("amount")) {
                                                jsonObject1.getString("amount");
                                            }
                                        }

                                        String extraCharges;
                                        if (jsonObject.has("extra_charges")) {
                                            extraCharges = jsonObject.getString("extra_charges");
                                        } else {
                                            extraCharges = "";
                                        }
                                        // The same rule applies to "extra_charges": a missing key
                                        // makes this parse throw into the catch.
                                        JSONArray arr_extra = new JSONArray(extraCharges);

                                        for (int i = 0; i < arr_extra.length(); i++) {
                                            JSONObject jsonObject1 = arr_extra.getJSONObject(i);
                                            if (jsonObject1.has("type_text")) {
                                                jsonObject1.getString("type_text");
                                            }
                                            if (jsonObject1.has("amount")) {
                                                jsonObject1.getString("amount");
                                            }
                                        }
                                    }


                                }

                            } else {
                                Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {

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

    /**
     * Builds a full-screen warning dialog from a title, colour, message, optional try-again text,
     * done label and background. The dialog is stored in dialog2 so the done button can close it.
     */
    private void warningDialog(String title, int titleColor, String message, String tryAgain, String
            doneText, Drawable donetextBackground, Drawable layoutBackground) {
        dialog2 = new Dialog(getActivity());
        dialog2.setContentView(R.layout.layout_warning);
        // The transparent window background lets the layout's own background form the visible
        // card.
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout laywarning = (LinearLayout) dialog2.findViewById(R.id.lay_warning);

        TextView tvMsg = (TextView) dialog2.findViewById(R.id.tv_title);
        tvMsg.setText(title);
        tvMsg.setTextColor(titleColor);

        TextView tvDetail = (TextView) dialog2.findViewById(R.id.tv_detail);
        tvDetail.setText(message);

        TextView tvTryAgain = (TextView) dialog2.findViewById(R.id.tv_try_again);
        // An empty tryAgain hides the try-again view; any other value shows it, but its text is
        // not set from the argument.
        if (tryAgain.equalsIgnoreCase("")) {
            tvTryAgain.setVisibility(View.GONE);
        } else {
            tvTryAgain.setVisibility(View.VISIBLE);
        }


        TextView tvDone = (TextView) dialog2.findViewById(R.id.tv_ok);
        tvDone.setText(doneText);

        tvDone.setBackground(donetextBackground);
        // The done button only dismisses the dialog.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        dialog2.show();

    }
}
