/*
 * Runs the driver referral screen: it loads the driver's own referral code and referral stats from
 * the API, lets the driver redeem someone else's code, and offers several ways to share their
 * code. Both API calls are RxJava observables run on a background thread and delivered on the main
 * thread, tracked in one CompositeDisposable that is cleared in onDestroy. A successful voucher
 * load saves the code under the "client_voucher" preference, which every share method reads back
 * to build its message. A successful redeem triggers a fresh voucher load, and a 403 reply hands
 * the server message to DriverStatusActivity.
 */
package ctlf.mediafirst.ro.activity

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.PreferenceConnector
import ctlf.mediafirst.ro.other.toast
import ctlf.mediafirst.ro.retrofit.api_response.driver_referral.ApplyCodeResponse
import ctlf.mediafirst.ro.retrofit.api_response.driver_referral.DriverReferralResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class DriverReferraleActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Driver API key read from shared preferences in onCreate and sent with both the voucher fetch
     * and the redeem request.
     */
    lateinit var s_driver_api_key: String
    private var CODE: String = "0"
    /**
     * Created on the first showDialog call and reused after that, so repeated calls show the same
     * dialog instead of stacking new ones.
     */
    private var dialog: ProgressDialog? = null
    private var mAppClient: Retrofit? = null
    private var mApiInterface: ApiInterface? = null
    /**
     * Holds every in-flight API subscription so onDestroy can cancel them before the views they
     * update are gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * Job count shown in the referral explanation text; it is "0" when the preference is absent.
     */
    lateinit var number_of_jobs: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refera_friend)

        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_fb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_wa).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_email).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_share).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_apply).setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_title).text =
            resources.getString(R.string.title_driverreferrals)
        // The Retrofit client and interface must exist before voucherApiCall below, which
        // dereferences mApiInterface with !!.
        mAppClient = AppClient().getClient(this)
        mApiInterface = mAppClient?.create(ApiInterface::class.java)
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")!!
        number_of_jobs = AppsContants.sharedpreferences.getString("driver_refferel_jobs", "0")!!
        findViewById<TextView>(R.id.tv_driver_refferal_jobs).text =
            "When another user registers using your code, you both earn rewards when completing $number_of_jobs jobs."
        voucherApiCall(s_driver_api_key)
        // The redeemed-code label and its message stay hidden until a redeem request returns
        // status 200.
        findViewById<TextView>(R.id.tv_voucherused).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvMessage).visibility = View.INVISIBLE
    }

    fun voucherApiCall(apiKey: String) {
        showDialog()

        val voucher: Observable<DriverReferralResponse> = mApiInterface!!.getVoucher(apiKey)
        // Work runs on a new background thread while results are observed on the main thread, so
        // the callbacks can update views directly.
        disposables.add(voucher.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<DriverReferralResponse>() {
                override fun onNext(driverreferralVoucherResponse: DriverReferralResponse) {
                    hideDialog()
                    // With no referral code in the reply, the detail block is left as it was and
                    // nothing is saved, so share messages keep any code stored earlier.
                    if (driverreferralVoucherResponse.referralCode != null) {
                        findViewById<TextView>(R.id.tv_cleint_voucher).text =
                            driverreferralVoucherResponse.referralCode
                        // Saving the code here is what supplies the voucher text used by all four
                        // share methods.
                        PreferenceConnector.writeString(
                            this@DriverReferraleActivity,
                            "client_voucher",
                            driverreferralVoucherResponse.referralCode
                        )
                        findViewById<LinearLayout>(R.id.lay_voucher_detail).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_voucher_referred).text =
                            "You referred " + driverreferralVoucherResponse.referralsActive + " drivers."
                        findViewById<TextView>(R.id.tv_qualified_driver).text =
                            "Last week you had " + driverreferralVoucherResponse.refferalsQualifiedPastWeek + " qualified drivers for bonus. "

                    }

                }

                // A failure only closes the progress dialog; no message is shown and the screen
                // keeps its earlier contents.
                override fun onError(e: Throwable) {
                    hideDialog()

                }

                override fun onComplete() {

                }
            }))
    }

    override fun onDestroy() {
        // Clearing disposes all pending subscriptions so no callback calls findViewById on a
        // destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    //Post Voucher Api call
    fun postvoucherApiCall(code: String, apiKey: String) {

        // Sends the entered code for redemption; the reply status picks between success handling,
        // the account-status screen and an error toast.
        showDialog()

        val observable: Observable<ApplyCodeResponse> =
            mApiInterface!!.postVoucher(code, apiKey)
        disposables.add(observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<ApplyCodeResponse>() {
                override fun onNext(voucherpostResponse: ApplyCodeResponse) {
                    hideDialog()
                    // On status 200 it confirms, shows the applied code, clears the input and
                    // reloads the voucher data so the referral counts are refreshed; that reload
                    // shows the progress dialog again.
                    if (voucherpostResponse.status != null && voucherpostResponse.status == 200) {
                        voucherpostResponse.message!!.toast(this@DriverReferraleActivity)
                        findViewById<TextView>(R.id.tv_voucherused).text = code
                        findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_voucherused).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_voucher_code).setText("")
                        voucherApiCall(s_driver_api_key)

                    } else if (voucherpostResponse.status != null && voucherpostResponse.status == 403) {
                        // A 403 reply opens DriverStatusActivity and passes the server message
                        // under the "message" extra, which that screen reads on start.
                        val intent_profile = Intent(
                            this@DriverReferraleActivity,
                            DriverStatusActivity::class.java
                        )
                        intent_profile.putExtra("message", voucherpostResponse.message)
                        startActivity(intent_profile)
                    } else {
                        // Any other status, including a null one, hides the redeemed-code labels
                        // and shows the server message.
                        findViewById<TextView>(R.id.tv_voucherused).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvMessage).visibility = View.INVISIBLE

                        voucherpostResponse.message!!.toast(this@DriverReferraleActivity)
                    }

                }

                // Network or parsing failures end here with a generic retry message.
                override fun onError(e: Throwable) {
                    hideDialog()
                    "Could not apply voucher. Please try again.".toast(this@DriverReferraleActivity)

                }

                override fun onComplete() {

                }
            }))
    }

    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this)
            dialog?.show()
        } else {
            dialog?.show()
        }
    }

    private fun hideDialog() {
        if (dialog != null) {
            dialog?.dismiss()
        }
    }

    /**
     * One handler serves the toolbar back slot, the apply button and the four share options,
     * choosing the action by view id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_apply -> {
                onClickApply()
            }
            R.id.layout_fb -> {
                onClickFBshare()
            }
            R.id.layout_wa -> {
                onClickMessage()
            }
            R.id.layout_email -> {
                onClickEmailshare()
            }
            R.id.layout_share -> {
                onClickshare()
            }
            R.id.lay_left -> {
                onBackPressed()
            }
        }
    }

    /**
     * Any space in the raw text is rejected first, including leading or trailing ones. Next, a
     * case-insensitive match with the driver's own displayed code is refused, so "ab12" against
     * "AB12" fails. Otherwise the trimmed text is posted.
     */
    fun onClickApply() {
        if (findViewById<EditText>(R.id.et_voucher_code).text.toString().contains(" ")) {
            "Please remove space from voucher.".toast(this)
        } else if (findViewById<EditText>(R.id.et_voucher_code).text.toString().equals(
                findViewById<TextView>(R.id.tv_cleint_voucher).text.toString(),
                true
            )
        ) {
            "You can not apply own referral voucher.".toast(this)
        } else {
            postvoucherApiCall(findViewById<EditText>(R.id.et_voucher_code).text.toString().trim(), s_driver_api_key)
        }

    }

    /**
     * Tries to share directly to the app component named in setClassName; if launching it throws,
     * for example because that app is not installed, it opens the web sharer URL in a browser
     * instead.
     */
    fun onClickFBshare() {
        try {
            val intent = Intent()
            intent.setClassName(
                "com.facebook.katana",
                "com.facebook.katana.activity.composer.ImplicitShareIntentHandler"
            )
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            // The share text embeds the voucher saved by voucherApiCall; before any successful
            // load it uses readString's default.
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "Use \"Acme Rides\" and get discount on rides with voucher " + PreferenceConnector.readString(
                    this@DriverReferraleActivity,
                    "client_voucher",
                    ""
                )!! + ". Install mobile application from Apple Store or Google Play or acmerides.example"
            )
            startActivity(intent)
        } catch (e: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/sharer/sharer.php?u=acmerides.example")
                )
            )
        }
    }

    /**
     * Opens the messaging app through the SMS MIME type with the body prefilled and an empty
     * recipient, so the user chooses who to send to.
     */
    fun onClickMessage() {
        val sendIntent = Intent(Intent.ACTION_VIEW)
        sendIntent.type = "vnd.android-dir/mms-sms"
        sendIntent.putExtra("address", "")
        sendIntent.putExtra(
            "sms_body",
            "Use \"Acme Rides\" and get discount on rides with voucher " + PreferenceConnector.readString(
                this@DriverReferraleActivity,
                "client_voucher",
                ""
            )!! + ". Install mobile application from Apple Store or Google Play or acmerides.example"
        )
        startActivity(sendIntent)
    }

    fun onClickEmailshare() {
        // ACTION_SENDTO with a mailto: URI limits the choices to email apps, and the subject is
        // left empty.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "Use \"Acme Rides\" and get discount on rides with voucher " + PreferenceConnector.readString(
                this@DriverReferraleActivity,
                "client_voucher",
                ""
            )!! + ". Install mobile application from Apple Store or Google Play or acmerides.example"
        )
        startActivity(Intent.createChooser(intent, "Send by email"))
    }

    /**
     * Plain-text share that lets the system offer every app accepting ACTION_SEND.
     */
    fun onClickshare() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Use \"Acme Rides\" and get discount on rides with voucher " + PreferenceConnector.readString(
                this@DriverReferraleActivity,
                "client_voucher",
                ""
            )!! + ". Install mobile application from Apple Store or Google Play or acmerides.example"
        )
        sendIntent.type = "text/plain"
        startActivity(sendIntent)
    }

}
