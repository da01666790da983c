/*
 * Loads the news list from the server when the screen opens and shows it in a RecyclerView.
 * onCreate builds the Retrofit client, reads the stored driver API key and passes it to
 * newApiCall. newApiCall shows a progress dialog, subscribes to the newsList Observable and fills
 * listData in onNext. Subscriptions go into a CompositeDisposable that onDestroy clears. A 403
 * reply opens DriverStatusActivity instead.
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
import ctlf.mediafirst.ro.adapter.NewsApdater
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.retrofit.api_response.newsresponse.NewsItem
import ctlf.mediafirst.ro.retrofit.api_response.newsresponse.NewsResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class NewsActivity : AppCompatActivity(), View.OnClickListener {

    private var mApiInterface: ApiInterface? = null
    private var mAppClient: Retrofit? = null
    var listData = ArrayList<NewsItem>()
    var s_driver_api_key = ""
    private var dialog: ProgressDialog? = null
    /**
     * Holds each subscription made by newApiCall so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.toolbar_title).setText(getResources().getString(R.string.title_news))

        mAppClient = AppClient().getClient(this)
        // mApiInterface must be set before newApiCall runs, because newApiCall dereferences it
        // with !!.
        mApiInterface = mAppClient?.create(ApiInterface::class.java)
        s_driver_api_key =    AppsContants.sharedpreferences.getString("driverapikey", "")!!
        newApiCall(s_driver_api_key)
    }

    fun newApiCall(apiKey: String) {
        listData.clear()
        showDialog()
        val apiCall: Observable<NewsResponse> = mApiInterface!!.newsList(apiKey)
        // The request runs on a new background thread and its results arrive on the main thread.
        // This is needed because onNext changes views.
        disposables.add(apiCall.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<NewsResponse>() {
            override fun onNext(t: NewsResponse) {
                // The dialog is hidden first so it closes for every status, including ones not
                // handled below.
                hideDialog()
                when (t.status) {
                    200 -> {
                        listData.clear()
                        // A status 200 reply is expected to carry a data list. A non-empty list
                        // gets a fresh NewsApdater over listData, and an empty one shows "No
                        // News".
                        if (t.data!!.size > 0) {
                            listData.addAll(t.data!!)
                            findViewById<TextView>(R.id.tv_nodata).setVisibility(View.GONE)
                            findViewById<RecyclerView>(R.id.rcly_news).adapter = NewsApdater(this@NewsActivity, listData)
                            val layoutManager = LinearLayoutManager(this@NewsActivity)
                            layoutManager.reverseLayout = false
                            findViewById<RecyclerView>(R.id.rcly_news).layoutManager = layoutManager
                            findViewById<RecyclerView>(R.id.rcly_news).adapter!!.notifyDataSetChanged()
                        } else {
                            findViewById<TextView>(R.id.tv_nodata).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tv_nodata).setText("No News")
                            }
                    }
                    // This activity is not finished here, so going back from DriverStatusActivity
                    // returns to this screen.
                    403 -> {
                        val intent = Intent(this@NewsActivity, DriverStatusActivity::class.java)
                        intent.putExtra("message", t.message)
                        startActivity(intent)
                        }

                }


            }

            override fun onComplete() {
            }

            // A network or parsing failure only closes the dialog and prints the error; the list
            // stays empty and the user sees no message.
            override fun onError(e: Throwable) {
                hideDialog()
                System.out.println("Error voucherClientApiCall= " + e.toString())

            }

        }))
    }


    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this@NewsActivity)
            dialog!!.show()
        } else {
            dialog!!.show()
        }
    }

    private fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }


    override fun onDestroy() {
        // Clearing disposes the pending request so onNext cannot run against destroyed views. The
        // dialog is dismissed so its window is not left attached to a finished activity.
        disposables.clear()
        hideDialog()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.lay_left -> onBackPressed()

        }
    }


}
