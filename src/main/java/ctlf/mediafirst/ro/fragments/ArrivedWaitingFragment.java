/*
 * Runs the screen a driver sees while waiting at a pickup. onCreateView reads the live booking
 * from the "MyPrefs" shared preferences, then shows the passenger name, a wait chronometer that
 * can be paused, and a map with a route from pickup to destination. The pause offset is kept in
 * timeWhenStopped. waitOffset reads either that offset or the running base, and both
 * onSaveInstanceState and arrivedWaiting use it, so the wait survives recreation and is sent to
 * the server. Every tap, on the screen and in the reason dialog, goes through one onClick switch.
 * Reporting arrival posts status 15. Deallocation goes through a reason list and two
 * confirmations, and then posts a status from 25 to 29.
 */
package ctlf.mediafirst.ro.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ahmadrosid.lib.drawroutemap.DrawMarker;
import com.ahmadrosid.lib.drawroutemap.DrawRouteMaps;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.ContactPassengersActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.MeetandGreetActivity;
import ctlf.mediafirst.ro.activity.OnTheWayDetailActivity;
import ctlf.mediafirst.ro.gps.GPSTracker;
import ctlf.mediafirst.ro.gps.GeocodingLocation;
import ctlf.mediafirst.ro.other.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements the map, location client, location listener and click callbacks itself, so it passes
 * this to each registration. Widget fields stay null until setView runs from onCreateView.
 */
public class ArrivedWaitingFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {
    /**
     * Root view inflated in onCreateView. setView finds every widget through it, so it must be set
     * before setView runs.
     */
    View v;
    private GoogleMap mMap;
    /**
     * Position last passed to handleNewLocation, which also uses it as the camera target.
     */
    private LatLng sydney;
    double latitude;
    double longitude;

    /**
     * Pickup address for the geocoder calls, and the branch name. A branch name containing "UK"
     * selects the UK backend hosts and any other value selects the US hosts; "UK" is the default
     * when the preference is unset.
     */
    String s_source_address,bravchname;
    String s_client_name;
    String s_source_path;
    String s_dest_path;
    /**
     * This field and s_incoming_key_status are read from the same preference and form the booking
     * segment of the update URL. arrivedWaiting uses this one and updateStatusDeallocate uses the
     * other.
     */
    String s_incoming_status;
    /**
     * Sent as the apiKey header on both status posts. It comes from "driverapikey", or from
     * Utility's "driver_api_key_new" preference when that value is null or blank.
     */
    String s_driver_api_key;
    String s_incoming_key_status;
    String s_source_lat ;
    String s_source_lng ;
    /**
     * Pickup coordinates as text, parsed into finalLat and finalLng in onCreateView.
     */
    String s_pickup_lat;
    String s_pickup_lng;
    String s_dest_add;
    /**
     * Destination coordinates as text. They are parsed into finalDestLat and finalDestLng, put
     * unparsed into the maps link, and parsed again for the Waze link.
     */
    String s_dest_lat;
    String s_dest_lng;

    String s_dest_address;
    GoogleApiClient mGoogleApiClient;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Numeric pickup and destination coordinates. A value stays 0.0 when its own parse or an
     * earlier one fails, and onMapReady draws the route between whatever these hold.
     */
    double finalLat;
    double finalLng;
    double finalDestLat;
    double finalDestLng;
    String localTime;

    /**
     * Shared by both network requests. Each request replaces it with a new dialog, and the
     * response handlers dismiss whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    ImageView current_location,img_map,meetAndGreet,img_waze;
    GPSTracker gps;
    /**
     * dialog1 lists the deallocation reasons, dialog2 is the first confirmation and dialog3 the
     * second. Each one is built again every time it opens.
     */
    private Dialog dialog1,dialog2,dialog3;
    /**
     * Reason rows inside dialog1. They are valid only after deallocateDialog has found them, and
     * setOnClick depends on that.
     */
    TextView tv_deallocated,tv_late_for_pi,tv_no_longer_a,tv_car_broke_d,tv_office_deal;
    LinearLayout about,imgMsg,wifi;
    private LinearLayout go_back;
    TextView textViewName,txtPauseTimer,txtReturnTimer,txtDellocate,arrived_waiting,button_ok,txtcancel;
    ImageView imgPause,imgPlay;
    Chronometer chrono;
    /**
     * Holds chrono base minus elapsedRealtime as taken at the last pause, so it is zero or
     * negative. Play reads it to restore the base, and waitOffset gives it while paused.
     */
    public long timeWhenStopped = 0;
    /**
     * Only written to and read from the saved-state bundle under "Saved".
     */
    public boolean isSaved = false;
    String s_client_last_name, s_pick_time, s_client_mobile, s_extra_amount;
    String s_transactions = "";
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    public String timers,timersSecond;
    /**
     * API_URL holds the last deallocation URL built by updateStatusDeallocate, and STATUS is reset
     * to empty there before each post.
     */
    String API_URL = "", STATUS = "";
    /**
     * Uptime base. It comes from the "TimeSwapBuff" preference when that is non-empty, otherwise
     * from the uptime at view creation, and each play tap resets it to the current uptime.
     */
    private long startTime = 0L;
    String s_time_buffer;
    long newTime;
    String s_driver_name,s_driver_last_name;

    /**
     * Receives messages from GeocodingLocation. A message with what equal to 1 carries the address
     * under the "address" bundle key, and any other code yields null.
     */
    private static class GeocoderHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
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
     * Casts the context to Activity to find the focused view, so it needs an Activity context.
     * With no focused view there is no window token to pass, so it returns without hiding
     * anything.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = ((Activity)context).getCurrentFocus();
        if (currentFocusedView == null)
            return;

        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Reads the booking from preferences before setView so the name field can be filled. It then
     * starts the chronometer, asks for location permission, requests the map, parses coordinates
     * and restores a saved wait. Restoring after chrono.start lets the saved base take effect. For
     * example, a saved offset of -90000 puts the base 90 s before now, so the display continues at
     * 00:01:30.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // If inflation throws, v stays null and the setView call below fails when it looks up
            // the widgets.
            v = inflater.inflate(R.layout.arrived_waiting_fragment, container, false);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Keeps the screen on while the driver waits. The flag is set on the host activity's
            // window, so it stays in effect after this fragment's view is gone.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stored in the static AppsContants field, which the arrival response handler also
        // reassigns before reading coordinates.
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
        s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
        s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
        s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
        s_source_path = AppsContants.sharedpreferences.getString("sourcepathaddress", "");
        s_dest_path = AppsContants.sharedpreferences.getString("destpathaddress", "");

        if ((Utility.isStringNullOrBlank(s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")))) {
            s_driver_api_key =Utility.getSharedPreferences(getActivity(),"driver_api_key_new");
        }

        // Same preference key as s_incoming_status, so the two hold the same booking value until
        // one is reassigned.
        s_incoming_key_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");

        s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
        s_source_lng = AppsContants.sharedpreferences.getString("sourcelng", "");
        s_pickup_lat = AppsContants.sharedpreferences.getString("liveacceptedpickuplat", "");
        s_pickup_lng = AppsContants.sharedpreferences.getString("liveacceptedpickuplng", "");
        s_dest_add = AppsContants.sharedpreferences.getString("liveaccepteddestmapaddress", "");
        s_dest_lat = AppsContants.sharedpreferences.getString("liveaccepteddestlat", "");
        s_dest_lng = AppsContants.sharedpreferences.getString("liveaccepteddestlng", "");

        s_pick_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");
        s_client_mobile = AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");
        s_extra_amount = AppsContants.sharedpreferences.getString("liveacceptedextraamount", "");
        // Empty string when the preference is missing, the same default as the other booking
        // fields read here.
        s_transactions = AppsContants.sharedpreferences.getString("liveacceptedtransactions", "");

        s_driver_name = AppsContants.sharedpreferences.getString("firstnamekey", "");
        s_driver_last_name = AppsContants.sharedpreferences.getString("lastnamekey", "");



        // Must run after the preference reads, because it writes the passenger name, and before
        // the chronometer code below, because it sets chrono.
        setView();

        // shows the elapsed waiting time as hh:mm:ss
        chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Splits the elapsed milliseconds since the base into hours, minutes and seconds.
                // For example, 3725000 ms gives h = 1, m = (3725000 - 3600000) / 60000 = 2 and s =
                // (125000 - 120000) / 1000 = 5, shown as 01:02:05.
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                int h   = (int)(time /3600000);
                int m = (int)(time - h*3600000)/60000;
                int s= (int)(time - h*3600000- m*60000)/1000 ;
                // Numbers under 10 get a leading zero. Hours from 100 up print as they are, with
                // more digits.
                String t = (h < 10 ? "0"+h: h)+":"+(m < 10 ? "0"+m: m)+":"+ (s < 10 ? "0"+s: s);
                chronometer.setText(t);
            }
        });
        // Starts counting from the layout's default base. A restored offset further down replaces
        // that base.
        chrono.start();


        // On API 23 and up this only asks for the permission, and the answer comes later in
        // onRequestPermissionsResult. onMapReady checks the grant itself, so the map may be set up
        // before the user answers.
        if (android.os.Build.VERSION.SDK_INT >= 23 ){
            checkLocationPermission();
        }
        // The map lives in a child fragment of this layout, so it is found through the child
        // fragment manager. getMapAsync calls onMapReady on this fragment once the map is ready.
        FragmentManager fm =  getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Missing preferences give empty strings, which throw NumberFormatException. The catch
        // leaves the failing value and every value after it at 0.0.
        try{
            finalLat = Double.parseDouble(s_pickup_lat);
            finalLng = Double.parseDouble(s_pickup_lng);
            finalDestLat = Double.parseDouble(s_dest_lat);
            finalDestLng = Double.parseDouble(s_dest_lng);
        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        // timeWhenStopped takes the saved offset whether the wait was running or paused when
        // saved. The new base makes the running chronometer continue from that offset.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Timer")) {
                timeWhenStopped = savedInstanceState.getLong("Timer");
                chrono.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                System.out.println("----------");
            }
            if (savedInstanceState.containsKey("Saved")) {
                isSaved = savedInstanceState.getBoolean("Saved");
            }

            System.out.println("FARGMET SAVED Timer INSTANCES ----------" + savedInstanceState.getLong("Timer") );
            System.out.println("FARGMET SAVED Saved INSTANCES ----------" + savedInstanceState.getLong("Saved") );

        }


        try{
            AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            // A non-empty "TimeSwapBuff" value must parse as a long. A parse failure jumps to the
            // catch, which also skips setting localTime.
            s_time_buffer = AppsContants.sharedpreferences.getString("TimeSwapBuff", "");
            if (!s_time_buffer.equals("")) {
                startTime = Long.parseLong(s_time_buffer);
            } else {
                startTime = SystemClock.uptimeMillis();
            }

            // Current time of day on the device clock, formatted with a leading space before HH:mm.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date currentLocalTime = cal.getTime();
            DateFormat date = new SimpleDateFormat(" HH:mm");
            date.setTimeZone(TimeZone.getDefault());

            localTime = date.format(currentLocalTime);
        }catch (Exception e) {
            e.printStackTrace();

        }


        try{
            String date1 = s_pick_time;
            String date2 = localTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date d1 = simpleDateFormat.parse(date1);
            Date d2 = simpleDateFormat.parse(date2);
            // Both times are read as HH:mm on the same day, so a 14:30 pickup seen at 14:10 gives
            // 1200000 ms, and a pickup already past gives a negative value. An unparsable pickup
            // time ends the block through ParseException.
            long difference = d1.getTime() - d2.getTime();
            newTime = difference;
            long different = difference;
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

        } catch (ParseException e) {
            e.printStackTrace();

        }



        return v;
    }

    /**
     * Hides any soft keyboard each time the screen comes back to the foreground.
     */
    @Override
    public void onResume(){
        super.onResume();
        hideKeyboard(getActivity());
    }

    /** The wait as base minus now: the offset kept at the last pause, or the running one. */
    long waitOffset() {
        // Uses the pause icon's visibility as the running flag. onClick shows that icon only while
        // the chronometer runs, so the two visibility swaps there must stay in step with
        // chrono.start and chrono.stop.
        return imgPause.getVisibility() != View.VISIBLE ? timeWhenStopped : chrono.getBase() - SystemClock.elapsedRealtime();
    }

    /**
     * Saves an offset rather than the base, because a base only has meaning against the current
     * elapsedRealtime. A wait running for 2 minutes saves -120000, and onCreateView rebuilds the
     * base from it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // chrono is null when setView never ran, and then no timer is written. The Saved flag is
        // still stored below.
        if (chrono != null) {
            outState.putLong("Timer", waitOffset());
        }
        outState.putBoolean("Saved", isSaved);
    }
    /**
     * Needs v from onCreateView. It finds each widget once, fills in the passenger's full name,
     * and registers this fragment as the click listener, so every tap on these widgets reaches
     * onClick.
     */
    void setView() {
        img_map= (ImageView) v.findViewById(R.id.img_map);
        img_waze= (ImageView) v.findViewById(R.id.img_waze);
        meetAndGreet= (ImageView) v.findViewById(R.id.meetAndGreet);
        textViewName = (TextView) v.findViewById(R.id.textViewName);


        about = (LinearLayout) v.findViewById(R.id.about);
        imgMsg = (LinearLayout) v.findViewById(R.id.imgMsg);
        txtPauseTimer = (TextView) v.findViewById(R.id.txtPauseTimer);
        txtReturnTimer =(TextView) v.findViewById(R.id.txtReturnTimer);
        txtDellocate =(TextView) v.findViewById(R.id.txtDellocate);
        arrived_waiting =(TextView) v.findViewById(R.id.arrived_waiting);
        imgPause =(ImageView) v.findViewById(R.id.imgPause);
        imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
        chrono = (Chronometer) v.findViewById(R.id.chrono);
        current_location= (ImageView) v.findViewById(R.id.current_location);
        wifi= (LinearLayout) v.findViewById(R.id.wifi);

        textViewName.setText(s_client_name+" "+s_client_last_name);


        // The meet-and-greet button is shown here every time the view is built, whatever the
        // booking holds.
        meetAndGreet.setVisibility(View.VISIBLE);

        arrived_waiting.setOnClickListener(this);
        txtDellocate.setOnClickListener(this);
        about.setOnClickListener(this);
        wifi.setOnClickListener(this);
        imgMsg.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        current_location.setOnClickListener(this);
        img_map.setOnClickListener(this);
        img_waze.setOnClickListener(this);
        meetAndGreet.setOnClickListener(this);

    }



    /**
     * Sets up gestures and creates gps, which getMyLocation depends on. The location client and
     * the blue dot are turned on only when fine location is granted on API 23 and up. It then
     * draws the route and two markers and frames the camera. A failure in the drawing block is
     * caught there, so the map settings above stay applied.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        try{
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setRotateGesturesEnabled(true);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setTiltGesturesEnabled(true);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);

            // gps is set only here, so getMyLocation returns early until the map is ready.
            gps = new GPSTracker(getActivity());


            if (Build.VERSION.SDK_INT >= 23) { // only for marshmallow and newer versions
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                    mMap.setMyLocationEnabled(true);
                }
            } else {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }

            try {

                String address = s_source_address;
                String s_dest_ = s_source_address;
                GeocodingLocation locationAddress = new GeocodingLocation();
                locationAddress.getAddressFromLocation(address, getActivity(), new GeocoderHandler());
                locationAddress.getAddressFromLocation(s_dest_, getActivity(), new GeocoderHandler());

                // Coordinates left at 0.0 by a failed parse in onCreateView are drawn exactly as
                // they are.
                LatLng latLng= new LatLng(finalLat,finalLng);
                LatLng latLng2= new LatLng(finalDestLat,finalDestLng);

                DrawRouteMaps.getInstance(getActivity()).draw(latLng, latLng2, mMap);

                DrawMarker.getInstance(getActivity()).draw(mMap, latLng, R.drawable.dis, "I am here");
                DrawMarker.getInstance(getActivity()).draw(mMap, latLng2, R.drawable.mapflag, s_dest_address);

                // Frames both points in a box the width of the screen and 250 px high, with 30 px
                // padding. The animation below then zooms to 20 on the pickup point, starting from
                // this framed view.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latLng);
                builder.include(latLng2);
                LatLngBounds bounds = builder.build();
                Point point = new Point();
                // Screen size in pixels taken from the default display. Only its width is used for
                // the bounds box.
                getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, point.x, 250, 30));

                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(latLng, 20);
                mMap.animateCamera(zoom);
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a client for the location API, with this fragment as both connection callback and
     * failure listener, and starts connecting. onDestroyView disconnects it and clears the field,
     * which lets onRequestPermissionsResult build a new one later.
     */
    protected synchronized void buildGoogleApiClient() {
        try{
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Stores the fix in latitude, longitude and sydney, then animates the camera to zoom 19 on it.
     * If mMap is still null the animation throws, and the NullPointerException catch handles it.
     */
    private void handleNewLocation(Location location) {
        try{
            Log.d("NewLocation", location.toString());
            latitude = location.getLatitude();
            longitude = location.getLongitude();


            Log.e("NewLat:",String.valueOf(latitude));
            Log.e("NewLng:",String.valueOf(longitude));

            LatLng currentPosition = new LatLng(latitude, longitude);
            sydney = currentPosition;
            MarkerOptions options = new MarkerOptions()
                    .position(sydney)
                    .title("Current Position");
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            new MarkerOptions()
                    .position(sydney)
                    .title("I am here!");

            CameraUpdate langLong = CameraUpdateFactory.newLatLngZoom(sydney, 19);
            mMap.animateCamera(langLong);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onLocationChanged(Location location) {
        // Every fix that reaches this listener goes through handleNewLocation, which moves the
        // camera.
        handleNewLocation(location);
    }
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Returning false keeps the map's default marker behaviour.
        return false;
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it sends the same request
     * whether or not a rationale should be shown, and returns false before the user answers.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }
    /**
     * Only the location request code is handled. On a grant it builds the location client if none
     * exists and turns on the location layer, which requires onMapReady to have set mMap already.
     * A cancelled request arrives with empty arrays and shows the denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Relies on gps, which is created in onMapReady, so before the map is ready it does nothing.
     * If neither fine nor coarse location is granted, it returns before enabling the layer or
     * moving the camera.
     */
    public void getMyLocation() {
        if (mMap == null || gps == null) {
            return;
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setTiltGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // The tracker's coordinates are read before the permission check, so the camera target is
        // the tracker's position at the moment of the tap.
        double lat = gps.getLatitude();
        double lng = gps.getLongitude();
        LatLng currentLatLang = new LatLng(lat, lng);
        BitmapDescriptorFactory.fromResource(R.drawable.yellocar);

        // Either fine or coarse location is enough to pass this check. Without both, the method
        // returns before enabling the layer or moving the camera.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mMap.setMyLocationEnabled(true);
        CameraUpdate langLong = CameraUpdateFactory.newLatLngZoom(currentLatLang, 19);
        mMap.animateCamera(langLong);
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
     * Disconnects the location client together with the view. Clearing the field lets a later
     * permission grant build a fresh client.
     */
    @Override
    public void onDestroyView() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        super.onDestroyView();
    }



    /**
     * Posts status 15 to this booking's update URL with waiting_time set to waitOffset(), which is
     * zero or negative in milliseconds; for example, a 5-minute wait sends -300000. On a "200"
     * status it clears the pause offset, sets the shared booking status to 15, opens MainActivity
     * and finishes the host. Any other status, or a network error, only closes the progress
     * dialog.
     */
    public void arrivedWaiting(final String timer) {

        try{
            // Dialog setup sits in a try so that a failure here does not stop the request below
            // from being sent.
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

        // Chooses one of four base URLs. The branch name picks the UK or US host, and
        // Utility.DEV_MODE_STATUS picks the development or live variant of it.
        String substring = "";
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                substring= "https://dev.backend.example/";
            }else {
                substring= "https://www.backend.example/";
            }
        }else {
            if (Utility.DEV_MODE_STATUS){
                substring = "https://devus1.backend.example/";
            }else {
                substring = "https://us1.backend.example/";
            }
        }


        System.out.println("SELECTED URL***** "+substring);

        AndroidNetworking.post(substring + "api/booking/" + s_incoming_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "15")
                .addBodyParameter("waiting_time", String.valueOf(waitOffset()))
                .setTag("startjob")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissal sits in its own try, so a failure there does not stop the
                        // status check below.
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The status is compared as a string. A response without "status"
                            // throws, the catch prints it, and the screen stays as it is.
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
                                s_source_lng =AppsContants.sharedpreferences.getString("sourcelng", "");
                                s_dest_lat = AppsContants.sharedpreferences.getString("dest_lat", "");
                                s_dest_lng = AppsContants.sharedpreferences.getString("dest-lng", "");

                                // Runs only on success. It clears timeWhenStopped before the
                                // screen is left.
                                timeSwapBuff += timeInMilliseconds;
                                timeWhenStopped = 0L;
                                AppsContants.Booking_Status_Value = "15";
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
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * Opens a full-screen reason list that cannot be cancelled with back. Each reason row is
     * routed to onClick through setOnClick, and the go-back row only closes the list. Lookups sit
     * in a try, so a missing view prints a trace and the dialog still shows.
     */
    public void deallocateDialog() {
        dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.layout_warning_deallocate);
        dialog1.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // -1 is MATCH_PARENT for both width and height, so the dialog with its transparent
        // background fills the window.
        dialog1.getWindow().setLayout(-1, -1);

        try {
            tv_deallocated = (TextView) dialog1.findViewById(R.id.tv_deallocated);
            tv_late_for_pi = (TextView) dialog1.findViewById(R.id.tv_late_for_pi);
            tv_no_longer_a = (TextView) dialog1.findViewById(R.id.tv_no_longer_a);
            tv_car_broke_d = (TextView) dialog1.findViewById(R.id.tv_car_broke_d);
            tv_office_deal = (TextView) dialog1.findViewById(R.id.tv_office_deal);
            go_back =(LinearLayout) dialog1.findViewById(R.id.go_back);

            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            setOnClick();

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog1.show();

    }

    /**
     * First of two confirmations. It shows the given title, color, detail text and button label,
     * and hides the try-again text when its string is empty. On OK it replaces itself with
     * alertDialogSecond and passes the reason tag on unchanged. It keeps the default cancelable
     * setting, so back closes it without sending anything.
     */
    private void alertDialog(String title, int titlecolor, String Detail, String tryAgainString,
                             String buttonName, Drawable layBackground,
                             Drawable textViewBackground,final String Tag) {
        dialog2 = new Dialog(getActivity());
        dialog2.setContentView(R.layout.layout_warning);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(-1, -1);
        LinearLayout warningLayout = (LinearLayout) dialog2.findViewById(R.id.lay_warning);
        TextView Title = (TextView) dialog2.findViewById(R.id.tv_title);
        Title.setText(title);
        Title.setTextColor(titlecolor);
        TextView text = (TextView) dialog2.findViewById(R.id.tv_detail);
        text.setText(Detail);
        TextView tryAgain = (TextView) dialog2.findViewById(R.id.tv_try_again);
        // An empty tryAgainString hides the try-again view. Every call in this class passes "", so
        // that view is always hidden.
        if (tryAgainString.equalsIgnoreCase("")) {
            tryAgain.setVisibility(View.GONE);
        } else {
            tryAgain.setVisibility(View.VISIBLE);
        }

        TextView textViewOk = (TextView) dialog2.findViewById(R.id.tv_ok);
        textViewOk.setText(buttonName);
        textViewOk.setBackground(layBackground);
        // the first confirmation leads to a second one before deallocating
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                alertDialogSecond(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note_second), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder),Tag);
            }
        });

        dialog2.show();
    }


    /**
     * Second confirmation, built the same way as the first. Only its OK button calls
     * updateStatusDeallocate with the carried tag, so a reason reaches the server only after two
     * OK taps.
     */
    private void alertDialogSecond(String title, int titlecolor, String Detail, String tryAgainString,
                             String buttonName, Drawable layBackground,
                             Drawable textViewBackground,final String Tag) {
        dialog3 = new Dialog(getActivity());
        dialog3.setContentView(R.layout.layout_warning);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(-1, -1);
        LinearLayout warningLayout = (LinearLayout) dialog3.findViewById(R.id.lay_warning);
        TextView Title = (TextView) dialog3.findViewById(R.id.tv_title);
        Title.setText(title);
        Title.setTextColor(titlecolor);
        TextView text = (TextView) dialog3.findViewById(R.id.tv_detail);
        text.setText(Detail);
        TextView tryAgain = (TextView) dialog3.findViewById(R.id.tv_try_again);
        if (tryAgainString.equalsIgnoreCase("")) {
            tryAgain.setVisibility(View.GONE);
        } else {
            tryAgain.setVisibility(View.VISIBLE);
        }

        TextView textViewOk = (TextView) dialog3.findViewById(R.id.tv_ok);
        textViewOk.setText(buttonName);
        textViewOk.setBackground(layBackground);
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                updateStatusDeallocate(Tag);
            }
        });

        dialog3.show();
    }

    /**
     * Requires deallocateDialog to have found the five reason views first. Each tap goes to
     * onClick, which closes dialog1 and opens the first confirmation with that reason's tag.
     */
    void setOnClick(){
        tv_deallocated.setOnClickListener(this);
        tv_late_for_pi.setOnClickListener(this);
        tv_no_longer_a.setOnClickListener(this);
        tv_car_broke_d.setOnClickListener(this);
        tv_office_deal.setOnClickListener(this);

    }
    /**
     * Dispatches by view id, covering both the screen's widgets and the reason rows inside
     * dialog1. Pause stores base minus now in timeWhenStopped and stops the chronometer. Play sets
     * the base to now plus that offset, so a wait paused at 00:03:00 (offset -180000) resumes at
     * 00:03:00 however long the pause lasted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about:
                startActivity(new Intent(getActivity(), OnTheWayDetailActivity.class));
                break;
            case R.id.wifi:
                startActivity(new Intent(getActivity(), ContactPassengersActivity.class));
                break;
            case R.id.arrived_waiting:
                arrivedWaiting(timersSecond);
                break;
            case R.id.imgMsg:
                // Sets the shared booking status to 19 and moves to MainActivity without sending
                // any request.
                AppsContants.Booking_Status_Value = "19";
                Intent i = new Intent(getActivity(), MainActivity.class);
                startActivity(i);
                getActivity().finish();
                break;
            case R.id.imgPause:
                imgPause.setVisibility(View.GONE);
                txtPauseTimer.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                txtReturnTimer.setVisibility(View.VISIBLE);
                // Taken before chrono.stop, while the base still refers to the running wait.
                // waitOffset returns this value while the pause icon is hidden.
                timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
                chrono.stop();
                break;
            case R.id.imgPlay:
                imgPlay.setVisibility(View.GONE);
                txtReturnTimer.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
                txtPauseTimer.setVisibility(View.VISIBLE);
                // Resets the uptime base together with the chronometer base, so both count from
                // the resume.
                startTime = SystemClock.uptimeMillis();
                chrono.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
                chrono.start();
                break;
            case R.id.current_location:
                ArrivedWaitingFragment.this.getMyLocation();
                break;
            case R.id.txtDellocate:
                ArrivedWaitingFragment.this.deallocateDialog();
                break;
            case R.id.img_map:
                try{
                    // Built from the raw destination strings, so empty preferences still form a
                    // URI and the viewer opens with an empty location.
                    String uri = "http://maps.google.com/maps?q=loc:"+s_dest_lat+","+s_dest_lng+" ";
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri)));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_waze:
                try{
                    // Parsing first means a missing destination throws NumberFormatException
                    // before any intent starts, and the general catch absorbs it.
                    Double s_dest__lat = Double.parseDouble(s_dest_lat);
                    Double s_dest__lng = Double.parseDouble(s_dest_lng);
                    String url = "https://waze.com/ul?q="+Uri.encode(s_dest_address)+"&ll="+s_dest__lat+","+s_dest__lng+"&navigate=yes";
                    Intent wIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Restricting the intent to the Waze package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, which sends control to
                    // the store fallback below.
                    wIntent.setPackage("com.waze");
                    startActivity(wIntent);
                } catch (ActivityNotFoundException e) {
                    // Waze is not installed: open its store page
                    e.printStackTrace();
                    Intent wAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                    startActivity(wAppIntent);
                    wAppIntent.setPackage("com.waze");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

             case R.id.meetAndGreet:
                Intent mng = new Intent(getActivity(), MeetandGreetActivity.class);
                // MeetandGreetActivity receives the passenger's full name under the extra key
                // "name__".
                mng.putExtra("name__", s_client_name+" "+s_client_last_name);
                startActivity(mng);
                break;


            // Each reason row closes the list and opens the first confirmation. The cases differ
            // only in the tag that updateStatusDeallocate later maps to a status code.
            case R.id.tv_deallocated:
                dialog1.dismiss();
                ArrivedWaitingFragment.this.alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder),"deallocatedondemand");
                break;

            case R.id.tv_late_for_pi:
                dialog1.dismiss();
                ArrivedWaitingFragment.this.alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder),"latepickupinformation");
                break;
            case R.id.tv_no_longer_a:
                dialog1.dismiss();
                ArrivedWaitingFragment.this.alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder),"nolonger");
                break;
            case R.id.tv_car_broke_d:
                dialog1.dismiss();
                ArrivedWaitingFragment.this.alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder),"carbrokeDown");
                break;
            case R.id.tv_office_deal:
                dialog1.dismiss();
                ArrivedWaitingFragment.this.alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "", getResources().getString(R.string.confirm),
                        getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder),"officeDeallocation");
                break;

            case R.id.tv_ok:
                dialog1.dismiss();
                break;


        }

    }

    /**
     * Sends the deallocation status that matches the reason chosen in the dialog.
     */
    void updateStatusDeallocate(String Tag) {
        String substring = "";
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS){
                substring= "https://dev.backend.example/";
            }else {
                substring= "https://www.backend.example/";
            }

        }else {
            if (Utility.DEV_MODE_STATUS){
                substring= "https://devus1.backend.example/";
            }else {
                substring= "https://us1.backend.example/";
            }
        }

        System.out.println("DELOCATE DRIVER KEY-------"+substring);
        // Uses s_incoming_key_status as the booking segment, and keeps the URL in API_URL before
        // posting it.
        API_URL = substring +"api/booking/" + s_incoming_key_status + "/update" ;
        STATUS = "";
        // Each tag maps to exactly one status: deallocatedondemand 25, latepickupinformation 26,
        // nolonger 27, carbrokeDown 28 and officeDeallocation 29. Any other tag sends nothing.
        switch (Tag) {
            case "deallocatedondemand":
                updateStatusDeallocateAPI(API_URL, "25",Tag);
                break;
            case "latepickupinformation":
                updateStatusDeallocateAPI(API_URL, "26",Tag);
                break;
            case "nolonger":
                updateStatusDeallocateAPI(API_URL, "27",Tag);
                break;
            case "carbrokeDown":
                updateStatusDeallocateAPI(API_URL, "28",Tag);
                break;
            case "officeDeallocation":
                updateStatusDeallocateAPI(API_URL, "29",Tag);
                break;
            default:
                break;

        }
    }

    /**
     * Posts the status code with the driver key and tags the request with the reason name.
     * Whenever a status comes back, it returns to MainActivity: a "200" first clears the shared
     * booking status, and any other status first shows the server's message. A response missing
     * those fields, or a network error, only closes the progress dialog.
     */
    void updateStatusDeallocateAPI(String API_URL, final String STATUS_KEY,String STATUS_CUSTOM) {
        try{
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

        AndroidNetworking.post(API_URL)
                .addHeaders("apiKey",s_driver_api_key)
                .addBodyParameter("status", STATUS_KEY)
                .setTag(STATUS_CUSTOM)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Unlike arrivedWaiting, this dismissal is not wrapped in its own try, so
                        // a failure here stops the rest of the handler.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                AppsContants.Booking_Status_Value = "";
                                // The host is finished before MainActivity starts. The intent
                                // still uses getActivity, which stays set until the fragment
                                // detaches.
                                getActivity().finish();
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);
                            } else {
                                // A non-200 response without "message" throws here, and the catch
                                // closes the dialog without leaving the screen.
                                String message = response.getString("message");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);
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
