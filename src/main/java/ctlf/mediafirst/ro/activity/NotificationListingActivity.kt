/*
 * Fetches the driver's notifications and shows them in a RecyclerView, or a "No News" message when
 * the list is empty. onCreate sets up the toolbar and Retrofit, reads the driver API key and
 * starts notificationApiCall. A status of 200 fills listData and binds a fresh
 * NotificationApdater, while 403 opens DriverStatusActivity with the server's message. Each
 * subscription goes into a CompositeDisposable that onDestroy clears, so late responses cannot
 * reach the views.
 */
package ctlf.mediafirst.ro.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.adapter.NotificationApdater
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.retrofit.api_response.notification.NotificationItem
import ctlf.mediafirst.ro.retrofit.api_response.notification.NotificationResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class NotificationListingActivity : AppCompatActivity(), View.OnClickListener {
    private var mAppClient: Retrofit? = null
    private var mApiInterface: ApiInterface? = null
    private var dialog: ProgressDialog? = null
    /**
     * Collects every request's subscription so all of them can be dropped together when the screen
     * is destroyed.
     */
    private val mDisposables = CompositeDisposable()

    var s_driver_api_key: String = ""
    /**
     * This same list object is handed to the adapter on each successful load.
     */
    var listData = ArrayList<NotificationItem>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_listing)

        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.toolbar_title).setText(resources.getString(R.string.title_notifications));

        mAppClient = AppClient().getClient(this)
        mApiInterface = mAppClient?.create(ApiInterface::class.java)

        s_driver_api_key = AppsContants.sharedpreferences!!.getString("driverapikey", "")!!
        notificationApiCall(s_driver_api_key)


    }

    fun notificationApiCall(apiKey: String) {
        // Emptied before the request, so after an error or a non-200 status the list holds
        // nothing.
        listData.clear();
        showDialog()
        var mObservable: Observable<NotificationResponse>? = null

        mObservable = mApiInterface?.notificationList(apiKey)
        val mDisposable = mObservable!!.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<NotificationResponse>() {
                override fun onComplete() {
                }

                // Only hides the dialog and prints; the previous list view and no-data text stay
                // as they were.
                override fun onError(e: Throwable) {
                    hideDialog()
                    println("Error voucherClientApiCall= $e")
                }

                override fun onNext(response: NotificationResponse) {
                    hideDialog()

                    // Only 200 fills the list; a null status or any code other than 200 and 403
                    // just leaves the screen unchanged.
                    if (response.status != null && response.status == 200) {
                        listData.clear()
                        // data is forced non-null, so a 200 response without data throws here.
                        if (response.data!!.size > 0) {
                            listData.addAll(response.data!!)
                            findViewById<TextView>(R.id.tv_nodata).setVisibility(View.GONE)

                            // A new adapter is created on every successful load instead of reusing
                            // the previous one.
                            findViewById<RecyclerView>(R.id.rcly_news).setAdapter(
                                NotificationApdater(
                                    this@NotificationListingActivity,
                                    listData
                                )
                            )
                            val lLayoutManager = LinearLayoutManager(this@NotificationListingActivity)

                            // Not reversed, so the first item from the server appears at the top.
                            lLayoutManager.setReverseLayout(false)
                            findViewById<RecyclerView>(R.id.rcly_news).setLayoutManager(lLayoutManager)
                            findViewById<RecyclerView>(R.id.rcly_news).getAdapter()!!
                                .notifyDataSetChanged()
                        } else {

                            // Example: status 200 with an empty data array takes this branch and
                            // shows "No News".
                            findViewById<TextView>(R.id.tv_nodata).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tv_nodata).setText("No News")
                        }
                    } else {
                        // A 403 means the driver account is blocked; show its status screen
                        if (response.status != null && response.status == 403) {
                            // The server message is forwarded as the "message" extra; this
                            // activity is not finished, so it stays on the back stack.
                            val i = Intent(this@NotificationListingActivity,DriverStatusActivity::class.java)
                            i.putExtra("message",response.message)
                            startActivity(i)
                        }
                    }
                }
            })
        // Added right after subscribing so onDestroy can dispose it even while the request is
        // still running.
        mDisposables.add(mDisposable)


    }

    override fun onDestroy() {
        // clear disposes every added subscription but leaves the container reusable, unlike
        // dispose.
        mDisposables.clear()
        super.onDestroy()
    }

    /**
     * Lazily creates one dialog and reuses it for later requests.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this)
            dialog!!.show()
        } else
            dialog!!.show()
    }

    /**
     * No effect when the dialog was never created.
     */
    private fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }


    override fun onClick(v: View?) {
        // v is forced with !!, and only the left toolbar button is handled; it acts like the
        // system back button.
        when (v!!.id) {
            R.id.lay_left -> {
                onBackPressed()
            }

        }
    }
}
