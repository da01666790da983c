/*
 * Turns a free-text address into coordinates on a new background thread and reports the result to
 * the caller's Handler. The geocoder is asked for at most one match, and that match's latitude and
 * longitude become text. The finally block always posts a Message with what set to 1 and a Bundle
 * whose "address" string describes either the coordinates or the failure. The receiver can tell
 * these cases apart only by that text.
 */
package ctlf.mediafirst.ro.gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodingLocation {

    private static final String TAG = "GeocodingLocation";

    public static void getAddressFromLocation(final String locationAddress,
                                              final Context context, final Handler handler) {
        // Each call starts its own thread, since Geocoder lookups block while they reach the
        // geocoding service.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> addressList = geocoder.getFromLocationName(
                            locationAddress, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        // Each value is followed by a newline; for example, 51.5 and -0.12 give
                        // "51.5\n-0.12\n".
                        sb.append(address.getLatitude()).append("\n");
                        sb.append(address.getLongitude()).append("\n");
                        result = sb.toString();


                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } finally {


                    // Sending from finally means the handler hears back even when the lookup
                    // throws.
                    Message message = Message.obtain();
                    // Delivery happens on the thread that owns the handler's Looper, not on this
                    // worker thread.
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Address: " + locationAddress +
                                "\n\nLatitude and Longitude :\n" + result;


                        bundle.putString("address", result);
                        message.setData(bundle);
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Address: " + locationAddress +
                                "\n Unable to get Latitude and Longitude for this address location.";
                        bundle.putString("address", result);
                        message.setData(bundle);


                    }
                    message.sendToTarget();
                }


            }
        };


        thread.start();


    }


}
