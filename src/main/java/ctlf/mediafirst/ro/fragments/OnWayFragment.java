/*
 * Runs the driver's on-the-way screen for an accepted booking. onCreateView reads the booking's
 * addresses, coordinates and driver key from the "MyPrefs" SharedPreferences, parses the
 * coordinates into double fields, asks for location permission, fetches server settings and wires
 * the buttons. When the child SupportMapFragment calls onMapReady, the map draws a route and
 * markers from pickup to destination, and a GoogleApiClient streams fused location updates that
 * recenter the camera. Arrived-and-waiting posts status 14 to the booking update endpoint and
 * restarts MainActivity. Deallocation goes through a reason dialog and two confirmations before
 * posting a status from 25 to 29, and onDestroyView releases the location client.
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
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import ctlf.mediafirst.ro.activity.ContactPassengersActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.OnTheWayDetailActivity;
import ctlf.mediafirst.ro.gps.GPSTracker;
import ctlf.mediafirst.ro.gps.GeocodingLocation;
import ctlf.mediafirst.ro.model.Booking;
import ctlf.mediafirst.ro.other.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements the map, marker, Google API client, fused location and click listener
 * interfaces itself, so one instance receives map readiness, connection results, location fixes
 * and most button clicks through its own methods.
 */
public class OnWayFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {
    /**
     * Assigned only in onMapReady, so it is null until the async map callback runs; the pickup and
     * destination handlers return early on null, while the other handlers rely on their catch
     * blocks.
     */
    private GoogleMap mMap;
    /**
     * Replaced by a new GPSTracker in each map or location handler; distanceCount and
     * arriveWaiting read the most recent tracker's fix.
     */
    GPSTracker gps;
    LinearLayout wifi, about, imgMsg, go_back;
    /**
     * Booking details loaded from SharedPreferences in onCreateView. Only s_live_vias has an
     * initializer, so the others stay null if that load throws before reaching them.
     */
    String s_source_address, s_pickup_add, s_dest_address, s_client_name, s_client_last_name, s_timer_value,
            s_vias_address, s_pick_time, s_vias_map_address, s_source_path, s_dest_path, s_source_lat, s_source_lng,
            s_incoming_status, s_driver_api_key, s_incoming_key_status, s_payment_mode, s_car_type, s_live_vias = "";
    ImageView imgAddressPath, imgPickPassenger, imgDropFlag, imgViasAddress, img_map, img_waze, current_location;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Static, so it is shared by every instance; it starts at 1 and settingMessage overwrites it
     * from the app_radius_arrive setting.
     */
    public static int miles = 1;
    private static final String TAG = OnWayFragment.class.getSimpleName();
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    TextView textViewName, txtDeallocate, button_ok, arrived_waiting;
    /**
     * updateStatusDeallocate rebuilds API_URL for each deallocation and resets STATUS; the request
     * itself takes the status from its own argument.
     */
    String API_URL = "", STATUS = "";
    List<Booking> listbooking;
    ProgressDialog progressDialog;
    View rootView;
    /**
     * dialog1 is the reason picker, dialog2 the first confirmation (or the plain warning) and
     * dialog3 the second confirmation; each is reassigned every time its dialog is built.
     */
    private Dialog dialog1, dialog2, dialog3, dialog4;
    /**
     * Reason views inside dialog1, looked up again each time deallocateDialog inflates the picker
     * and then bound to onClick by setOnClick.
     */
    TextView tv_deallocated, tv_late_for_pi, tv_no_longer_a, tv_car_broke_d, tv_office_deal;
    /**
     * The "0.0" and "0" initial values are overwritten in onCreateView by stored values whose
     * default is "". Double.parseDouble rejects an empty string, so the matching final* doubles
     * then keep 0.0.
     */
    String s_pickup_lat = "0.0", s_pickup_lng = "0.0", s_dest_lat = "0", s_dest_lng = "0", s_vias_lat = "0", s_vias_lng = "0", s_client_mobile, s_extra_amount,
            s_distance, s_transactions, bravchname;
    /**
     * latitude and longitude hold the last device fix from handleNewLocation or distanceCount. The
     * final* values are the parsed pickup, destination and via coordinates used for markers,
     * routes and distance checks.
     */
    double latitude, longitude, finalLat, finalLng, finalDestLat, finalDestLng, finalViasLat, finalViasLng;
    /**
     * Last position used to center the camera; handleNewLocation and getMyLocation write it.
     */
    private LatLng sydney;

    /**
     * Hides the soft keyboard for whichever view has focus in ctx. ctx must be an Activity, or the
     * cast throws and the catch swallows it. With no focused view it returns without doing
     * anything.
     */
    public static void hideKeyboard(Context ctx) {
        try {
            InputMethodManager inputManager = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = ((Activity) ctx).getCurrentFocus();
            if (v == null)
                return;

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_on_way, container, false);
        // Keeps the display on while the driver heads to the pickup. The flag is set on the host
        // activity's window and this class does not clear it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts the settings request before the preferences below are loaded. settingMessage
        // reads the static AppsContants.sharedpreferences, which this method assigns only
        // afterwards, so that static must already be set when the view is created.
        settingMessage();
        try {
            // Every read below supplies a default, so a missing key gives "" (or "UK" for
            // branchname) rather than null.
            AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            s_source_address = AppsContants.sharedpreferences.getString("livesourceaddress", "");
            bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
            s_dest_address = AppsContants.sharedpreferences.getString("livedestaddress", "");
            s_vias_address = AppsContants.sharedpreferences.getString("liveacceptedviasaddress", "");
            s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
            s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
            s_source_path = AppsContants.sharedpreferences.getString("sourcepathaddress", "");
            s_dest_path = AppsContants.sharedpreferences.getString("destpathaddress", "");
            s_source_lat = AppsContants.sharedpreferences.getString("sourcelat", "");
            s_source_lng = AppsContants.sharedpreferences.getString("sourcelng", "");
            s_vias_map_address = AppsContants.sharedpreferences.getString("liveacceptedviasmapaddress", "");
            s_incoming_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
            s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
            // Falls back to the driver_api_key_new value read through Utility when driverapikey is
            // absent or blank. updateStatusDeallocateAPI sends this key, while onTheWay and
            // settingMessage read driver_api_key_new directly.
            if (Utility.isStringNullOrBlank(s_driver_api_key)) {
                s_driver_api_key = Utility.getSharedPreferences(getActivity(), "driver_api_key_new");
            }
            // Reads the same preference key as s_incoming_status. onTheWay builds its URL from the
            // first field and updateStatusDeallocate from this one, so both requests address the
            // same booking id.
            s_incoming_key_status = AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "");
            s_payment_mode = AppsContants.sharedpreferences.getString("livepaymentmode", "");
            s_car_type = AppsContants.sharedpreferences.getString("cartype", "");
            s_timer_value = AppsContants.sharedpreferences.getString("timervalue", "");

            s_pick_time = AppsContants.sharedpreferences.getString("liveacceptedpickuptime", "");
            s_pickup_add = AppsContants.sharedpreferences.getString("liveacceptedpickupmapaddress", "");
            s_pickup_lat = AppsContants.sharedpreferences.getString("liveacceptedpickuplat", "");
            s_pickup_lng = AppsContants.sharedpreferences.getString("liveacceptedpickuplng", "");
            s_dest_lat = AppsContants.sharedpreferences.getString("liveaccepteddestlat", "");
            s_dest_lng = AppsContants.sharedpreferences.getString("liveaccepteddestlng", "");
            s_vias_lat = AppsContants.sharedpreferences.getString("liveacceptedviaslat", "");
            s_vias_lng = AppsContants.sharedpreferences.getString("liveacceptedviaslng", "");
            s_client_mobile = AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");
            s_extra_amount = AppsContants.sharedpreferences.getString("liveacceptedextraamount", "");
            s_transactions = AppsContants.sharedpreferences.getString("liveacceptedtransactions", "");
            s_live_vias = AppsContants.sharedpreferences.getString("livevias", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listbooking = new ArrayList<>();
        try {
            // The parses run in order and the first failure ends the block. A blank s_dest_lat,
            // for example, leaves finalDestLat, finalDestLng, finalViasLat and finalViasLng at
            // 0.0, while the pickup values already parsed keep theirs.
            finalLat = Double.parseDouble(s_pickup_lat);
            finalLng = Double.parseDouble(s_pickup_lng);
            finalDestLat = Double.parseDouble(s_dest_lat);
            finalDestLng = Double.parseDouble(s_dest_lng);
            finalViasLat = Double.parseDouble(s_vias_lat);
            finalViasLng = Double.parseDouble(s_vias_lng);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Runtime permission requests exist from API 23 (M) onward; below that the permission is
        // granted at install time and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        Typeface.createFromAsset(getActivity().getAssets(), "Rubik-Bold.ttf");
        // The map lives in a child fragment of this layout. getMapAsync delivers the GoogleMap
        // later through onMapReady, so mMap is still null when the listeners below are attached.
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        try {
            // setView must run first because it assigns the image views these listeners attach to.
            // An exception anywhere in this block skips all remaining listener setup through the
            // outer catch.
            setView();
            img_waze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String appName = "com.waze";
                    try {
                        double lati = 0, longi = 0;
                        try {
                            lati = Double.parseDouble(s_pickup_lat);
                            longi = Double.parseDouble(s_pickup_lng);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Builds a navigation deep link to the pickup: the stored source address
                        // is URI-encoded into q, and lati and longi stay 0 if the stored pickup
                        // coordinates do not parse.
                        String url = "https://waze.com/ul?q=" + Uri.encode(s_source_address) + "&ll=" + lati + "," + longi + "&navigate=yes";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Limiting the intent to that package makes startActivity throw
                        // ActivityNotFoundException when the app is missing, which sends control
                        // to the store fallback below.
                        intent.setPackage(appName);
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getActivity(), "Waze is not installed", Toast.LENGTH_SHORT).show();
                        // Opens the app's store listing through the market: scheme after the short
                        // toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                        startActivity(intent);
                        intent.setPackage(appName);
                    }
                }
            });

            imgPickPassenger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMap == null) {
                        return;
                    }
                    gps = new GPSTracker(getActivity());
                    // Each tap adds another pickup marker, so repeated taps stack markers at the
                    // same point. The camera animates to zoom 20, a building-level view.
                    LatLng sydney = new LatLng(finalLat, finalLng);
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.dis);
                    mMap.addMarker(new MarkerOptions().position(sydney).title(s_source_address).icon(icon));
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(sydney, 20);
                    mMap.animateCamera(update);
                }
            });

            imgDropFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMap == null) {
                        return;
                    }
                    gps = new GPSTracker(getActivity());
                    // Same steps as the pickup button, but it uses the destination coordinates,
                    // the flag icon and the destination address as the marker title.
                    LatLng sydney = new LatLng(finalDestLat, finalDestLng);
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.mapflag);
                    mMap.addMarker(new MarkerOptions().position(sydney).title(s_dest_address).icon(icon));
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(sydney, 20);
                    mMap.animateCamera(update);
                    // Replaces whatever marker listener the map had. Returning false lets the map
                    // also apply its default tap behavior after the info window is shown.
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker arg0) {
                            arg0.showInfoWindow();
                            return false;
                        }
                    });
                }
            });

            imgViasAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // s_live_vias must be a JSON array of objects with lat, lng and
                        // map_address. Text that is not such an array throws JSONException, and no
                        // via marker is drawn.
                        JSONArray jsonArray = new JSONArray(s_live_vias);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String latitude = jsonObject.getString("lat");
                            String longitude = jsonObject.getString("lng");
                            String map_address = jsonObject.getString("map_address");
                            // Entries with a blank lat or lng are skipped. Each remaining via gets
                            // a flag marker titled with its zero-based index, such as "VIA 0,
                            // <address>" for the first, and the camera ends on the last drawn via
                            // at zoom 8. A missing key throws from getString and ends the whole
                            // loop through the outer catch.
                            if (latitude.length() != 0 && longitude.length() != 0) {
                                try {
                                    double lati = Double.parseDouble(latitude);
                                    double lngi = Double.parseDouble(longitude);
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.mapflag);
                                    LatLng sydney = new LatLng(lati, lngi);
                                    mMap.addMarker(new MarkerOptions().position(sydney).title("VIA " + i + ", " + map_address).icon(icon));
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 8F));
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 8F));
                                } catch (NumberFormatException e) {
                                    Log.e("NumberFormatException", "NumberFormatException");
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    Log.e("NumberFormatException", "NumberFormatException");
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

            imgAddressPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reapplies the map setup from onMapReady and rebuilds the location
                        // client, then redraws the route and markers. A null mMap throws at this
                        // first call, and the outer catch ends the handler.
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mMap.getUiSettings().setRotateGesturesEnabled(true);
                        mMap.getUiSettings().setScrollGesturesEnabled(true);
                        mMap.getUiSettings().setTiltGesturesEnabled(true);
                        mMap.getUiSettings().setMapToolbarEnabled(false);
                        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
                        mMap.getUiSettings().setCompassEnabled(true);
                        mMap.getUiSettings().setMyLocationButtonEnabled(false);
                        gps = new GPSTracker(getActivity());
                        // Below API 23 the permission is granted at install, so the client is
                        // built and the my-location layer enabled directly. From API 23 on, both
                        // steps wait for a granted ACCESS_FINE_LOCATION.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            buildGoogleApiClient();
                            mMap.setMyLocationEnabled(true);
                        } else {
                            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED) {
                                buildGoogleApiClient();
                                mMap.setMyLocationEnabled(true);
                            }
                        }
                        try {
                            String locationAddress = s_source_address;
                            String locationAddressDest = s_source_address;
                            GeocodingLocation locationAddressSrc = new GeocodingLocation();
                            locationAddressSrc.getAddressFromLocation(locationAddress, getActivity(), new GeocoderHandler());
                            locationAddressSrc.getAddressFromLocation(locationAddressDest, getActivity(), new GeocoderHandler());
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Draws a route and two markers between the parsed pickup and
                            // destination, then fits the camera to a box holding both points.
                            // Coordinates that did not parse place that end at 0,0.
                            LatLng source = new LatLng(finalLat, finalLng);
                            LatLng vias = new LatLng(finalViasLat, finalViasLng);
                            LatLng destination = new LatLng(finalDestLat, finalDestLng);
                            DrawRouteMaps.getInstance(getActivity())
                                    .draw(source, destination, mMap);
                            DrawMarker.getInstance(getActivity()).draw(mMap, source, R.drawable.dis, "I am here");
                            DrawMarker.getInstance(getActivity()).draw(mMap, destination, R.drawable.mapflag, s_dest_address);
                            LatLngBounds bounds = new LatLngBounds.Builder()
                                    .include(source)
                                    .include(destination)
                                    .build();
                            Point displaySize = new Point();
                            getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
                            // The explicit size overload of newLatLngBounds does not wait for the
                            // map view's layout; here the box is fitted into the full screen width
                            // by 650 pixels with padding -30.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 650, -30));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Reinstalls a listener that shows the tapped marker's info window and
                            // returns false, so the map's default tap behavior still follows.
                            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker arg0) {
                                    try {
                                        arg0.showInfoWindow();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            });
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // current_location is looked up here rather than in setView; tapping it recenters the
            // map on the device through getMyLocation.
            current_location = (ImageView) rootView.findViewById(R.id.current_location);
            current_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMyLocation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Binds layout views to fields, shows the passenger's first and last name separated by a
     * space, and routes the text and layout buttons to this fragment's onClick. The image buttons
     * with inline listeners are wired afterwards in onCreateView.
     */
    void setView() {
        textViewName = (TextView) rootView.findViewById(R.id.textViewName);
        imgAddressPath = (ImageView) rootView.findViewById(R.id.imgAddressPath);
        imgPickPassenger = (ImageView) rootView.findViewById(R.id.imgPickPassenger);
        imgDropFlag = (ImageView) rootView.findViewById(R.id.imgDropFlag);
        imgViasAddress = (ImageView) rootView.findViewById(R.id.imgViasAddress);
        about = (LinearLayout) rootView.findViewById(R.id.about);
        wifi = (LinearLayout) rootView.findViewById(R.id.wifi);
        imgMsg = (LinearLayout) rootView.findViewById(R.id.imgMsg);
        img_map = (ImageView) rootView.findViewById(R.id.img_map);
        img_waze = (ImageView) rootView.findViewById(R.id.img_waze);
        txtDeallocate = (TextView) rootView.findViewById(R.id.txtDeallocate);
        arrived_waiting = (TextView) rootView.findViewById(R.id.arrived_waiting);

        textViewName.setText(s_client_name + " " + s_client_last_name);
        arrived_waiting.setOnClickListener(this);
        txtDeallocate.setOnClickListener(this);
        about.setOnClickListener(this);
        wifi.setOnClickListener(this);
        imgMsg.setOnClickListener(this);
        img_map.setOnClickListener(this);
    }

    /**
     * Shows the tapped marker's info window; returning false lets the map also apply its default
     * marker behavior.
     */
    @Override
    public boolean onMarkerClick(Marker arg0) {
        arg0.showInfoWindow();
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Stores the map for every other handler. The whole setup sits in one try, so a
            // failure in any step skips the rest, including the settings alert and the marker
            // listener.
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setRotateGesturesEnabled(true);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setTiltGesturesEnabled(true);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setBuildingsEnabled(true);
            // Turns on 3D buildings and the live traffic layer for the drive. The my-location
            // button stays hidden because the current_location view does that job.
            mMap.setTrafficEnabled(true);
            gps = new GPSTracker(getActivity());
            // Builds the fused-location client and shows the blue location dot only when
            // permission allows, using the same API 23 split as the route button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                    mMap.setMyLocationEnabled(true);
                }
            }

            String locationAddress = s_source_address;
            String locationAddressDest = s_source_address;
            GeocodingLocation locationAddressSrc = new GeocodingLocation();
            locationAddressSrc.getAddressFromLocation(locationAddress, getActivity(), new GeocoderHandler());
            locationAddressSrc.getAddressFromLocation(locationAddressDest, getActivity(), new GeocoderHandler());
            // Draws the route from pickup to destination with their markers, then fits both points
            // on screen. This is the first framing the driver sees before any location update
            // moves the camera.
            LatLng source = new LatLng(finalLat, finalLng);
            LatLng destination = new LatLng(finalDestLat, finalDestLng);
            DrawRouteMaps.getInstance(getActivity())
                    .draw(source, destination, mMap);
            DrawMarker.getInstance(getActivity()).draw(mMap, source, R.drawable.dis, "I am here");
            DrawMarker.getInstance(getActivity()).draw(mMap, destination, R.drawable.mapflag, s_dest_address);
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(source)
                    .include(destination)
                    .build();
            Point displaySize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 650, -30));


            // When the tracker reports no usable location source, it asks the user to open the
            // location settings.
            if (!gps.canGetLocation()) {
                gps.showSettingsAlert();
            }

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker arg0) {
                    arg0.showInfoWindow();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the straight-line distance in meters from the tracker's fix to the pickup and shows
     * it rounded by DecimalFormat("#"), e.g. 1234.6 m as "Total Distance :1235". gps must be set
     * beforehand, or the access fails and the empty catch swallows it.
     */
    void distanceCount() {
        try {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Location startPoint = new Location("");
            startPoint.setLatitude(latitude);
            startPoint.setLongitude(longitude);
            Location locEnd = new Location("");
            locEnd.setLatitude(finalLat);
            locEnd.setLongitude(finalLng);
            double distance = startPoint.distanceTo(locEnd);
            DecimalFormat decimalFormat = new DecimalFormat("#");
            System.out.print(decimalFormat.format(distance));
            String distanceText = "" + decimalFormat.format(distance);
            Toast.makeText(getActivity(), "Total Distance :" + distanceText, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    /**
     * Each call disconnects any previous client, then builds and connects a new one and replaces the reference.
     * onRequestPermissionsResult builds one only when none exists, while the map and location
     * handlers build one on every call.
     */
    protected synchronized void buildGoogleApiClient() {
        try {
            // Releasing the old client first stops its updates, so two clients never deliver fixes
            // to this listener at the same time.
            releaseGoogleApiClient();
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // connect() returns at once. Updates are requested only when onConnected fires.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            mLocationRequest = new LocationRequest();
            // Asks for a fix about every 1000 ms with balanced power accuracy. Each fix reaches
            // onLocationChanged and moves the camera.
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            // The permission is checked again because it can change between building the client
            // and connecting. Without it no updates are requested and the connected client stays
            // idle.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeLocationUpdates needs a connected client, so it is skipped for one that is still
     * connecting. The client is disconnected and nulled in every case, so
     * onRequestPermissionsResult later sees no client and builds a new one.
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
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        handleNewLocation(location);
    }

    private void handleNewLocation(Location location) {
        Log.d(TAG, location.toString());
        // Stores the fix in the fields that distance and camera code read before the map work, so
        // they update even if the camera call below fails.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        try {
            sydney = new LatLng(latitude, longitude);

            MarkerOptions options = new MarkerOptions();
            options.position(sydney);

            options.title("Current Position");
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));

            MarkerOptions place1 = new MarkerOptions().position(sydney).title("I am here!");
            // Animates to zoom 19, a close street view, centered on the new fix; a null mMap here
            // is caught.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(sydney, 19);
            mMap.animateCamera(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when fine location is already granted; otherwise it fires the permission
     * request and returns false. onCreateView ignores the return value.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Both branches request the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission is checked again before enabling the my-location layer, which
                    // needs it. Unlike the map handlers, which rebuild the client on every call,
                    // this builds one only when none exists.
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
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
     * Receives geocoding results on the thread that created it, here the main thread. A message
     * with what 1 carries the address in the "address" bundle entry, and any other code gives
     * null; the result is held only in a local variable.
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
                    locationAddress = null;
            }
        }
    }

    public void getMyLocation() {
        try {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setRotateGesturesEnabled(true);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setTiltGesturesEnabled(true);
            // Same setup as the route button except that the map toolbar is enabled here.
            mMap.getUiSettings().setMapToolbarEnabled(true);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            gps = new GPSTracker(getActivity());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                    mMap.setMyLocationEnabled(true);
                }
            }

            // Centers on the tracker's one-off fix rather than waiting for the fused stream. With
            // no location source it shows the settings prompt instead of moving the camera.
            if (gps.canGetLocation()) {
                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();
                sydney = new LatLng(latitude, longitude);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(sydney, 19);
                mMap.animateCamera(update);
            } else {
                gps.showSettingsAlert();
            }
            // This listener returns true, which suppresses the map's default tap behavior while
            // still showing the info window, and it replaces any listener set by onMapReady or the
            // route button.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker arg0) {
                    arg0.showInfoWindow();
                    return true;
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTheWay() {
        try {
            // Re-reads the branch on each call. Any branch containing "UK" selects the UK hosts
            // and any other value the US hosts, and Utility.DEV_MODE_STATUS then picks the dev or
            // production host of that pair.
            bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
            try {
                // Shows a cancelable spinner while the request runs; the catches keep a missing
                // activity from stopping the request.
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

            String BASE_URL = "";
            if (bravchname.contains("UK")) {
                if (Utility.DEV_MODE_STATUS) {
                    BASE_URL = "https://dev.dispatch.example/";
                } else {
                    BASE_URL = "https://www.dispatch.example/";
                }
            } else {
                if (Utility.DEV_MODE_STATUS) {
                    BASE_URL = "https://devus1.dispatch.example/";
                } else {
                    BASE_URL = "https://us1.dispatch.example/";
                }
            }
            System.out.println("SELECTED URL***** " + BASE_URL);


            // Posts status 14 for the booking id in s_incoming_status and authenticates with the
            // driver_api_key_new preference. The "startjob" tag names the request in
            // AndroidNetworking.
            AndroidNetworking.post(BASE_URL + "api/booking/" + s_incoming_status + "/update")
                    .addHeaders("apiKey", Utility.getSharedPreferences(getActivity(), "driver_api_key_new"))
                    .addBodyParameter("status", "14")
                    .setTag("startjob")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The spinner is dismissed in both callbacks, each guarded so a
                                // detached fragment cannot crash the response handling.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The server's status is compared as the string "200". Any other
                                // value leaves the driver on this screen with no message.
                                if (response.getString("status").equals("200")) {
                                    AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    s_client_name = AppsContants.sharedpreferences.getString("livepassengername", "");
                                    s_client_last_name = AppsContants.sharedpreferences.getString("livepassengerlastname", "");
                                    s_dest_lat = AppsContants.sharedpreferences.getString("dest_lat", "");
                                    s_dest_lng = AppsContants.sharedpreferences.getString("dest-lng", "");
                                    // Records status 14 in the shared static before MainActivity
                                    // is started and the host activity finishes, so code that runs
                                    // afterwards sees the new stage.
                                    AppsContants.Booking_Status_Value = "14";
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                    getActivity().finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            try {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {

        }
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
        // Stops fused updates and disconnects the client before the view is torn down, because
        // onLocationChanged moves the camera of this view's map.
        try {
            releaseGoogleApiClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open by the previous screen each time the fragment resumes.
        hideKeyboard(getActivity());
    }

    private void settingMessage() {
        String Setting_Url = "";
        // Chooses the settings host by the same branch and dev-mode rule as onTheWay and
        // updateStatusDeallocate.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                Setting_Url = "https://dev.dispatch.example/" + "api/settings/api-driver";
            } else {
                Setting_Url = "https://www.dispatch.example/" + "api/settings/api-driver";
            }

        } else {
            if (Utility.DEV_MODE_STATUS) {
                Setting_Url = "https://devus1.dispatch.example/" + "api/settings/api-driver";
            } else {
                Setting_Url = "https://us1.dispatch.example/" + "api/settings/api-driver";
            }
        }

        System.out.println("SELECTED SETTING URL ON THE WAY--------- " + Setting_Url);
        AndroidNetworking.get(Setting_Url)
                .addHeaders("apiKey", Utility.getSharedPreferences(getActivity(), "driver_api_key_new"))
                .setTag("settingmessage")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("setting_response****** " + response);
                        try {
                            if (response.getString("status").equals("200")) {
                                // The response is re-parsed from its string form. A missing
                                // settings array throws at once and skips every setting below,
                                // including the top-level currency.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("settings");

                                // A top-level currency value, when present, is saved only as the
                                // symbol. A currency entry inside settings later overwrites both
                                // the symbol and the currency.
                                if (jsonObject.has("currency")) {
                                    MainActivity.currencySign = jsonObject.getString("currency");
                                    AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                    editor.putString("symbol", MainActivity.currencySign);
                                    editor.commit();
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    String key = jsonObject2.getString("key");
                                    // app_radius_arrive must be an integer string. A value such as
                                    // "1.5" fails parseInt, and miles keeps its previous value.
                                    if (key.equalsIgnoreCase("app_radius_arrive")) {
                                        try {
                                            String value = jsonObject2.getString("value");
                                            miles = Integer.parseInt(value);
                                            System.out.println("miles***** " + miles);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A currency entry updates the static fields on MainActivity
                                    // and the stored copies together, so later launches start with
                                    // the same values.
                                    if (key.equals("currency")) {
                                        MainActivity.currency = jsonObject2.getString("value");
                                        MainActivity.currencySign = jsonObject2.getString("symbol");

                                        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        editor.putString("currency", MainActivity.currency);
                                        editor.putString("symbol", MainActivity.currencySign);
                                        editor.commit();
                                    }
                                    // default_message is stored as warningmessage, and
                                    // arrived_and_waiting_time_limit as arrivedwaitingtimelimit,
                                    // which arriveWaiting reads. Each matching entry does its own
                                    // synchronous commit().
                                    if (key.equals("default_message")) {
                                        String value = jsonObject2.getString("value");
                                        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        editor.putString("warningmessage", value);
                                        editor.commit();
                                    }

                                    if (key.equals("arrived_and_waiting_time_limit")) {
                                        String value = jsonObject2.getString("value");
                                        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                                        editor.putString("arrivedwaitingtimelimit", value);
                                        editor.commit();
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), "Setting Error!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, so values stored by an earlier successful run
                    // stay in effect.
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    /**
     * Shows a full-screen picker that cannot be cancelled, so it closes only through go_back or
     * one of the five reasons. The reason views are routed through setOnClick to onClick, which
     * closes this dialog and opens the first confirmation.
     */
    public void deallocateDialog() {
        dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.layout_warning_deallocate);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            tv_deallocated = (TextView) dialog1.findViewById(R.id.tv_deallocated);
            tv_late_for_pi = (TextView) dialog1.findViewById(R.id.tv_late_for_pi);
            tv_no_longer_a = (TextView) dialog1.findViewById(R.id.tv_no_longer_a);
            tv_car_broke_d = (TextView) dialog1.findViewById(R.id.tv_car_broke_d);
            tv_office_deal = (TextView) dialog1.findViewById(R.id.tv_office_deal);
            go_back = (LinearLayout) dialog1.findViewById(R.id.go_back);
            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });
            // setOnClick needs the five reason views found above. If one is missing it throws, and
            // the dialog still opens but with no reason handlers.
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog1.show();
    }

    /**
     * First of two confirmations. It builds the warning layout with the given title, color, detail
     * and button text, and its button closes this dialog and opens alertDialogSecond with the
     * second notice, passing the reason key through unchanged.
     */
    private void alertDialog(String title, int color, String detail, String try_again, String buttion, Drawable buttondrawable, Drawable altdrawable, final String status) {
        dialog2 = new Dialog(getActivity());
        dialog2.setContentView(R.layout.layout_warning);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) dialog2.findViewById(R.id.lay_warning);
        TextView tv_title = (TextView) dialog2.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextColor(color);
        TextView tv_detail = (TextView) dialog2.findViewById(R.id.tv_detail);
        tv_detail.setText(detail);
        TextView tv_try_again = (TextView) dialog2.findViewById(R.id.tv_try_again);
        // An empty try_again hides the retry line; every call in this class passes an empty
        // string, so it stays hidden.
        if (try_again.equalsIgnoreCase("")) {
            tv_try_again.setVisibility(View.GONE);
        } else {
            tv_try_again.setVisibility(View.VISIBLE);
        }
        TextView button_ok = (TextView) dialog2.findViewById(R.id.tv_ok);
        button_ok.setText(buttion);
        button_ok.setBackground(buttondrawable);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                alertDialogSecond(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note_second), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), status);
            }
        });
        dialog2.show();
    }

    /**
     * Second confirmation, built the same way as alertDialog, but its button sends the
     * deallocation through updateStatusDeallocate. The dialog can be cancelled, so dismissing it
     * any other way sends nothing.
     */
    private void alertDialogSecond(String title, int color, String detail, String try_again, String buttion, Drawable buttondrawable, Drawable altdrawable, final String status) {
        dialog3 = new Dialog(getActivity());
        dialog3.setContentView(R.layout.layout_warning);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) dialog3.findViewById(R.id.lay_warning);
        TextView tv_title = (TextView) dialog3.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextColor(color);
        TextView tv_detail = (TextView) dialog3.findViewById(R.id.tv_detail);
        tv_detail.setText(detail);
        TextView tv_try_again = (TextView) dialog3.findViewById(R.id.tv_try_again);
        if (try_again.equalsIgnoreCase("")) {
            tv_try_again.setVisibility(View.GONE);
        } else {
            tv_try_again.setVisibility(View.VISIBLE);
        }
        TextView button_ok = (TextView) dialog3.findViewById(R.id.tv_ok);
        button_ok.setText(buttion);
        button_ok.setBackground(buttondrawable);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                updateStatusDeallocate(status);
            }
        });
        dialog3.show();
    }

    /**
     * Must run after deallocateDialog has looked up the five reason views, because it sets
     * listeners on those fields.
     */
    void setOnClick() {
        tv_deallocated.setOnClickListener(this);
        tv_late_for_pi.setOnClickListener(this);
        tv_no_longer_a.setOnClickListener(this);
        tv_car_broke_d.setOnClickListener(this);
        tv_office_deal.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtDeallocate:
                deallocateDialog();
                break;
            // wifi opens the passenger contact screen and about opens the trip detail screen; both
            // are started on top, so this fragment stays underneath.
            case R.id.wifi:
                Intent in = new Intent(getActivity(), ContactPassengersActivity.class);
                startActivity(in);
                break;
            case R.id.about:
                Intent intent = new Intent(getActivity(), OnTheWayDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.arrived_waiting:
                arriveWaiting();
                break;

            case R.id.imgMsg:
                // Swaps the content of container_body for MessageFragment through the fragment
                // manager this fragment belongs to.
                MessageFragment fragment = new MessageFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container_body, fragment);
                transaction.commit();
                break;

            case R.id.img_map:
                try {
                    // Opens a maps URL whose loc: query holds the raw pickup strings, so stored
                    // text such as "51.5" and "-0.12" is passed on unparsed.
                    String map = "http://maps.google.com/maps?q=" + "loc:" + s_pickup_lat + "," + s_pickup_lng + " ";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(map)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_ok:
                dialog1.dismiss();
                break;
            case R.id.tv_deallocated:
                // Each reason closes the picker and starts the two-step confirmation with its own
                // reason key, which updateStatusDeallocate later turns into a status code.
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "deallocatedondemand");
                break;
            case R.id.tv_late_for_pi:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "latepickupinformation");
                break;
            case R.id.tv_no_longer_a:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "nolonger");
                break;
            case R.id.tv_car_broke_d:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "carbrokeDown");
                break;
            case R.id.tv_office_deal:
                dialog1.dismiss();
                alertDialog(getResources().getString(R.string.warning), getResources().getColor(R.color.red),
                        getResources().getString(R.string.please_note), "",
                        getResources().getString(R.string.confirm), getResources().getDrawable(R.drawable.rect_roundshadow_green),
                        getResources().getDrawable(R.drawable.bg_red_boarder), "officeDeallocation");
                break;
        }
    }

    void updateStatusDeallocate(final String status) {
        // Uses bravchname as loaded in onCreateView or last refreshed by settingMessage or
        // onTheWay, with the same host rule as those methods.
        String BASE_URL = "";
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://dev.dispatch.example/";
            } else {
                BASE_URL = "https://www.dispatch.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://devus1.dispatch.example/";
            } else {
                BASE_URL = "https://us1.dispatch.example/";
            }
        }
        System.out.println("DELOCATE DRIVER KEY-------" + BASE_URL);
        // For a booking id of 123 the URL ends in "api/booking/123/update". The id comes from
        // s_incoming_key_status.
        API_URL = BASE_URL + "api/booking/" + s_incoming_key_status + "/update";
        STATUS = "";
        // Each deallocation reason maps to its own booking status code
        switch (status) {
            // A reason key outside these five cases sends no request and opens no progress dialog.
            case "deallocatedondemand":
                updateStatusDeallocateAPI(API_URL, "25", status);
                break;
            case "latepickupinformation":
                updateStatusDeallocateAPI(API_URL, "26", status);
                break;
            case "nolonger":
                updateStatusDeallocateAPI(API_URL, "27", status);
                break;
            case "carbrokeDown":
                updateStatusDeallocateAPI(API_URL, "28", status);
                break;
            case "officeDeallocation":
                updateStatusDeallocateAPI(API_URL, "29", status);
                break;
        }
    }

    /**
     * The STATUS and TAG parameters hide the field and the class log tag of the same names. TAG
     * here is the reason key, which labels the request.
     */
    void updateStatusDeallocateAPI(String URL, String STATUS, final String TAG) {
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
        // Authenticates with s_driver_api_key (driverapikey, or driver_api_key_new when that was
        // blank) and posts the status code as a form field.
        AndroidNetworking.post(URL)
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", STATUS)
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Success and server-side failure both finish the host activity and
                            // start MainActivity. Success also clears the shared booking status,
                            // while failure first shows the server's message in a toast.
                            if (response.getString("status").equals("200")) {
                                AppsContants.Booking_Status_Value = "";
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), MainActivity.class));
                            } else {
                                String msg = response.getString("message");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), MainActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error only closes the spinner; the booking is unchanged and
                        // the driver can try again.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }

    void arriveWaiting() {

        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
        // Stores the current uptime in milliseconds under TIMER_KEY before anything else, so the
        // waiting time counts from the tap. uptimeMillis stops during deep sleep and restarts at
        // boot.
        editor.putString("TIMER_KEY", "" + SystemClock.uptimeMillis());
        editor.commit();
        double d = 0;
        String distance = "";
        String arrivedwaiting_time_limit = AppsContants.sharedpreferences.getString("arrivedwaitingtimelimit", "");
        gps = new GPSTracker(getActivity());
        // Distance is measured only when the tracker has a location source; otherwise the settings
        // prompt is shown and d stays 0.
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Location startPoint = new Location("");
            startPoint.setLatitude(latitude);
            startPoint.setLongitude(longitude);
            Location locEnd = new Location("");
            locEnd.setLatitude(finalLat);
            locEnd.setLongitude(finalLng);
            // Meters to the pickup divided by 1000 give kilometres, which DecimalFormat("#")
            // rounds half-even to a whole number before parsing them back. For example, 2400 m
            // gives 2.4 and then "2", and 2500 m also gives "2".
            float distance1 = (startPoint.distanceTo(locEnd)) / 1000;
            DecimalFormat decimalFormat = new DecimalFormat("#");
            System.out.print(decimalFormat.format(distance1));
            distance = "" + decimalFormat.format(distance1);
            d = Double.parseDouble(distance);
        } else {
            gps.showSettingsAlert();
        }
        // Every branch below ends in onTheWay, so status 14 is sent whatever the distance or time
        // limit. The branches differ only in whether dialog1 is dismissed first.
        double d1 = d;
        // 1.609344 km is one mile
        if (arrivedwaiting_time_limit.equals("")) {
            if (d1 > 1.609344) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                onTheWay();
            } else {
                onTheWay();
            }
        } else {
            try {
                // A non-numeric limit throws here and falls to the catch, which then acts like the
                // empty-limit case above.
                int timer_value = Integer.parseInt(arrivedwaiting_time_limit);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                System.out.println("ON THE WAY ARRIVED TIME--------" + timer_value);
                if (d1 < 1.609344) {
                    if (timer_value < 900) {
                        onTheWay();
                    } else {
                        onTheWay();
                    }
                } else {
                    onTheWay();
                }
            } catch (Exception e) {
                System.out.println("ON THE WAY--------" + e);
                if (d1 > 1.609344) {
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                    onTheWay();
                } else {
                    onTheWay();
                }
            }
        }
    }

    /**
     * Single-step warning in the same layout whose button only closes it. It reuses dialog2, so
     * showing it replaces the reference to any first confirmation held there.
     */
    private void warningDialog(String title, int color, String detail, String try_again, String buttion, Drawable buttondrawable, Drawable altdrawable) {
        dialog2 = new Dialog(getActivity());
        dialog2.setContentView(R.layout.layout_warning);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) dialog2.findViewById(R.id.lay_warning);
        TextView tv_title = (TextView) dialog2.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextColor(color);
        TextView tv_detail = (TextView) dialog2.findViewById(R.id.tv_detail);
        tv_detail.setText(detail);
        TextView tv_try_again = (TextView) dialog2.findViewById(R.id.tv_try_again);
        if (try_again.equalsIgnoreCase("")) {
            tv_try_again.setVisibility(View.GONE);
        } else {
            tv_try_again.setVisibility(View.VISIBLE);
        }
        TextView button_ok = (TextView) dialog2.findViewById(R.id.tv_ok);
        button_ok.setText(buttion);
        button_ok.setBackground(buttondrawable);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }
}
