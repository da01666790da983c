package ctlf.mediafirst.ro.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import ctlf.mediafirst.ro.activity.MyApplication;

/**
 * Written in place of the missing class of the same name, from what its callers imply. A started
 * service that the screens stop and start again after every login or questionnaire. Each start
 * after MyApplication.setDestroy(true) opens a new socket; while it runs it keeps the last GPS or
 * network fix in latString and logString. Positions are not sent anywhere.
 */
public class LocationService extends Service implements LocationListener {

    // The last fix as text, e.g. "51.5074". Null until the first fix.
    public static String latString;
    public static String logString;
    // Set to 1 by MainActivity and BookingActivity; nothing reads them.
    public static int dj;
    public static int flagValue;

    LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        } catch (SecurityException e) {
            Log.d("LocationService-----", "location permission missing");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyApplication application = MyApplication.getInstance();
        if (application.isDestroy() || application.getConnection() == null) {
            application.setDestroy(false);
            application.connect();
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        latString = String.valueOf(location.getLatitude());
        logString = String.valueOf(location.getLongitude());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
