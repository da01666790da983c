/*
 * Loads one news article from the server and shows its title, description and picture. onCreate
 * builds the Retrofit API interface and reads the driver API key from shared preferences. It takes
 * the article id from a parcelable NewsItem extra, or from the "newsid" int extra when no item was
 * passed, and hands it to newApiCall. That call shows a progress dialog, runs the request off the
 * main thread and fills the views on the main thread. The resulting observer is kept so onDestroy
 * can dispose it.
 */
package ctlf.mediafirst.ro.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.retrofit.api_response.newsresponse.NewsDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.newsresponse.NewsItem

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class NewsDetailsActivity : AppCompatActivity(), View.OnClickListener {
    private var mAppClient: Retrofit? = null
    private var mApiInterface: ApiInterface? = null
    private var dialog: ProgressDialog? = null
    /**
     * Each newApiCall overwrites this, so onDestroy disposes only the most recent request.
     */
    private var mNewsObserver: DisposableObserver<NewsDetailsResponse>? = null
    var s_driver_api_key: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)

        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setVisibility(View.INVISIBLE)

        findViewById<TextView>(R.id.toolbar_title).setText(resources.getString(R.string.new_details));
        mAppClient = AppClient().getClient(this)
        mApiInterface = mAppClient?.create(ApiInterface::class.java)
        // A passed item wins over the plain id; its id is forced with !!, so an item whose id is
        // null throws here.
        val itemData: NewsItem? = intent.getParcelableExtra("newitem")

        // Falls back to 0 when the extra is absent, and that 0 is still sent to the server.
        val newId = intent.getIntExtra("newsid", 0)

        // Throws if the shared preferences object is still null; a missing key yields an empty
        // string, which is sent as-is.
        s_driver_api_key = AppsContants.sharedpreferences!!.getString("driverapikey", "")!!
        if (itemData != null) {
            newApiCall(s_driver_api_key, itemData.id!!)
        } else {
            // No item was passed, so load the details by the plain news id
            newApiCall(s_driver_api_key, newId)
        }


    }

    fun newApiCall(apiKey: String, id: Int) {
        showDialog()
        var mObservable: Observable<NewsDetailsResponse>? = null

        // If the API interface was never created this stays null and the !! on the next line
        // throws.
        mObservable = mApiInterface?.newsDetails(apiKey, id.toString())
        // The request runs on a fresh thread, and observeOn moves the callbacks to the main thread
        // so they can touch views.
        mNewsObserver = mObservable!!.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<NewsDetailsResponse>() {
                override fun onComplete() {
                }

                // The dialog is dismissed and the error only printed, leaving the detail views
                // empty.
                override fun onError(e: Throwable) {
                    hideDialog()
                    println("Error voucherClientApiCall= $e")
                }

                override fun onNext(response: NewsDetailsResponse) {
                    hideDialog()

                    // data is forced non-null, so a response without data throws inside onNext.
                    findViewById<TextView>(R.id.tv_title).setText(response.data!!.title)
                    findViewById<TextView>(R.id.tv_details).setText(response.data!!.description)
                    if (response.data!!.picturePath != null) {
                        // Both caches are bypassed, so the picture is downloaded again on every
                        // visit; the placeholder shows until it arrives.
                        Picasso.with(this@NewsDetailsActivity)
                            .load(response.data!!.picturePath)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .placeholder(R.drawable.top_shadow)
                            .into(findViewById<ImageView>(R.id.img_news));
                        findViewById<ImageView>(R.id.img_news).setVisibility(View.VISIBLE)
                    } else {
                        // GONE collapses the image area when the article has no picture.
                        findViewById<ImageView>(R.id.img_news).setVisibility(View.GONE)
                    }

                }
            })


    }

    /**
     * Builds the dialog once and reuses it on later calls.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this)
            dialog!!.show()
        } else
            dialog!!.show()
    }

    /**
     * Does nothing if showDialog never ran.
     */
    private fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }


    override fun onDestroy() {
        // Disposing stops onNext from writing into the views of a destroyed activity.
        mNewsObserver?.dispose()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.lay_left -> {
                onBackPressed()
            }

        }
    }
}
