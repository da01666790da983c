/*
 * Lets the user search addresses through a Retrofit endpoint and returns the chosen address to the
 * calling activity, while also following the device location through the Google Play services
 * location API. onCreate builds the API interface and opens the SearchView; every text change or
 * submit cancels the previous subscription held in disposable and starts a new request in
 * extraApi, whose results replace the list adapter. selectedAddress ends the activity with the
 * address as its result. On the location side, checkPlayServices gates buildGoogleApiClient,
 * onConnected seeds latitude and longitude and requests updates, and onDestroy tears down the
 * subscription and the updates.
 */
package ctlf.mediafirst.ro.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.gallaria.userapp.adapter.SearchAddressAdapter
import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient
import com.gallaria.userapp.retrofit.api_response.search_address.SearchAddressResponse
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.AppUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.search_address_activity.*

import retrofit2.Retrofit

class SearchAddressActivity : AppCompatActivity(), SearchView.OnQueryTextListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    var sourceLatLng: LatLng? = null
    private var dialog: ProgressDialog? = null

    private var mLocationRequest: LocationRequest? = null
    /**
     * Both stay at 0.0 until onConnected or onLocationChanged gets a fix.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var mGoogleApiClient: GoogleApiClient? = null

    private var mAppClient: Retrofit? = null
    private var mApiInterface: ApiInterface? = null
    /**
     * Holds only the newest search subscription; extraApi overwrites it on every call.
     */
    var disposable: Disposable? = null

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Cancel the previous search before starting a new one
        try {
            // Before the first search disposable is null, so the !! throws and the empty catch
            // lets the search continue.
            disposable!!.dispose()
        } catch (e: Exception) {
        }

        extraApi(query!!)
        return true
    }

    /**
     * Runs on every keystroke, so each change sends a request; disposing the earlier one stops its
     * results from reaching the list after a newer query.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        try {
            disposable!!.dispose()
        } catch (e: Exception) {
        }

        extraApi(newText!!)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_address_activity)

        // mApiInterface must exist before the query listener is attached, because extraApi
        // dereferences it with !!.
        val mRetrofit = AppClient()
        mAppClient = mRetrofit.getClient(this)
        mApiInterface = mAppClient?.create(ApiInterface::class.java)

        searchView.setQueryHint("Search")
        searchView.setOnQueryTextListener(this)

        // Setting isIconified to false expands the field at once and requesting focus lets the
        // user type without tapping it first.
        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(true)
        findViewById<SearchView>(R.id.searchView).isFocusable = true
        findViewById<SearchView>(R.id.searchView).isIconified = false
        findViewById<SearchView>(R.id.searchView).requestFocusFromTouch()

        txtWelcome.text = resources.getString(R.string.location)

        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            // SearchView treats a true return as handling the close itself, so when the focus
            // request succeeds the field is neither cleared nor collapsed.
            override fun onClose(): Boolean {
                // Keep the search field expanded and focused after closing
                searchView.setIconifiedByDefault(true)
                searchView.isFocusable = true
                searchView.isIconified = false
                return searchView.requestFocusFromTouch()
            }
        })

        recycleSearchAddress.layoutManager = LinearLayoutManager(this)

        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        // The settings dialog does not block; buildGoogleApiClient runs whichever button is
        // pressed, and even if the dialog is ignored.
        if (checkPlayServices()) {
            if (!AppUtil.isLocationEnabled(this)) {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setMessage("Location not enabled!")
                alertDialog.setPositiveButton("Open location settings", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, which: Int) {

                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        this@SearchAddressActivity.startActivity(intent)
                    }
                })
                alertDialog.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {

                    }
                })
                alertDialog.show()
            }
            buildGoogleApiClient()
        } else {
            Toast.makeText(this, "Location not supported in this device", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * The progress dialog is created once and reused on later calls.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this)
            dialog!!.show()
        } else
            dialog!!.show()
    }

    /**
     * The caller receives RESULT_OK and reads the chosen address from the "address" extra.
     */
    fun selectedAddress(searchAddressResponse: SearchAddressResponse) {
        var intent = Intent()
        intent.putExtra("address", searchAddressResponse.address)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun hideDialog() {
        if (dialog != null)
            dialog!!.dismiss()
    }


    /**
     * formattedDate is taken when the request starts, so both log entries carry the start time,
     * not the time of the reply.
     */
    fun extraApi(searchtext: String) {
        val calendar = Calendar.getInstance()
        val date = calendar.time
        val dateFormat = SimpleDateFormat.getDateTimeInstance()
        val formattedDate = dateFormat.format(date)

        var observable: Observable<ArrayList<SearchAddressResponse>> = mApiInterface!!.searchAddress(searchtext)
        // The request runs on a new thread and the callbacks come back on the main thread, where
        // the RecyclerView can be updated.
        disposable = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<SearchAddressResponse>>() {
                    override fun onError(e: Throwable) {
                        try {
                            // A failure is logged with an empty status and the error message; the
                            // list keeps its previous contents, and an error inside logging is
                            // ignored.
                            AppUtil.addConnectionToLog(this@SearchAddressActivity, "", formattedDate, "" + e.message)
                        } catch (e: Exception) {
                        }

                    }

                    override fun onNext(response: ArrayList<SearchAddressResponse>) {
                        try {
                            AppUtil.addConnectionToLog(this@SearchAddressActivity, "200", formattedDate, "")
                        } catch (e: Exception) {
                        }
                        // Each reply builds a new adapter, fully replacing the list shown for the
                        // previous query.
                        recycleSearchAddress.adapter = SearchAddressAdapter(this@SearchAddressActivity, response)
                    }

                    override fun onComplete() {

                    }
                })


    }

    override fun onClick(v: View?) {

        when (v!!.id) {

        }
    }

    /**
     * Hides the keyboard only while the input method is accepting text; a null current focus gives
     * a null window token.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.let {
            if (it.isAcceptingText)
                it.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }

    /**
     * A null location is ignored, so the last known coordinates are kept.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            latitude = location.latitude
            longitude = location.longitude
        }
    }

    override fun onConnected(bundle: Bundle?) {
        println("onConnection lastlocation--------ON CONNETED")
        // If neither fine nor coarse location permission is granted, the method returns without
        // reading a location or requesting updates; no permission is requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // The last location can be null when the device has no fix yet, in which case the
        // coordinates stay unchanged.
        var mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (mLastLocation != null) {
            println("onConnection lastlocation--------" + mLastLocation.latitude)
            latitude = mLastLocation.latitude
            longitude = mLastLocation.longitude


        } else {
            try {
                println("onConnection lastlocation else--------")
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
            } catch (e: Exception) {
                println("onConnection lastlocation exception--------")
                e.printStackTrace()
            }

        }

        try {


            // Asks for high-accuracy fixes about every 10 000 ms and no faster than every 5 000
            // ms; each one arrives in onLocationChanged.
            val locationRequest = LocationRequest()
            locationRequest.interval = (10 * 1000).toLong()
            locationRequest.fastestInterval = (5 * 1000).toLong()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Synchronized on the activity instance, so two calls cannot interleave while assigning and
     * connecting the client.
     */
    @Synchronized
    protected fun buildGoogleApiClient() {
        println("GoogleApiclient--------buildGoogleApiClient")
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        mGoogleApiClient!!.connect()
    }

    /**
     * Any result other than SUCCESS returns false; if the error can be resolved by the user, a
     * dialog with request code 9000 is shown first.
     */
    private fun checkPlayServices(): Boolean {
        val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show()
            }

            return false
        }

        return true
    }


    /**
     * Reconnecting leads to onConnected running again, which requests updates anew.
     */
    override fun onConnectionSuspended(cause: Int) {
        println("onConnectionSuspended--------Connection suspended")
        mGoogleApiClient!!.connect()
    }

    /**
     * The search subscription is disposed first so no reply touches the views afterwards; updates
     * are removed only while the client is connected, then the client is disconnected.
     */
    override fun onDestroy() {
        disposable?.dispose()
        if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
        mGoogleApiClient?.disconnect()
        super.onDestroy()
    }

    /**
     * PLAY_SERVICES_RESOLUTION_REQUEST tags the Play services error dialog opened in
     * checkPlayServices.
     */
    companion object {
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        private const val TAG = "MAP LOCATION"
    }

}
