/*
 * Shows a list of goto bookings that an earlier screen already fetched. The JSON string in the
 * "data" extra is parsed with Gson into a GotoListingResponse, and its items fill a RecyclerView.
 * The "date", "time" and "location" extras fill the header. They are also kept in fields so the
 * right toolbar button can pass them on to AddGotoActivity.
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
import com.google.gson.Gson

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.adapter.GoToListingApdater
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.retrofit.api_response.goto_.GotoDataItem
import ctlf.mediafirst.ro.retrofit.api_response.goto_.GotoListingResponse

import retrofit2.Retrofit

class GotoListingActiivty : AppCompatActivity(), View.OnClickListener {

    private var mApiInterface: ApiInterface? = null
    private var mAppClient: Retrofit? = null

    private var dialog: ProgressDialog? = null
    var s_driver_api_key = ""
    /**
     * Backing list handed to GoToListingApdater; the adapter holds this same instance, so any
     * later change to it needs a notify call on the adapter.
     */
    var listData = ArrayList<GotoDataItem>()
    var location =""
    var datTravel=""
    var timeTravel=""
   
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goto_listing_actiivty)
        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.toolbar_title).setText(getResources().getString(R.string.title_goto))
        
        findViewById<TextView>(R.id.tv_add).setText("Edit")

        val gsonObj = Gson()
        val sdata = intent.getStringExtra("data")
        val mGotoListingdata : GotoListingResponse  = gsonObj.fromJson(sdata, GotoListingResponse::class.java)
        // All three extras are required: each is read with !!, so the caller must always supply
        // date, time and location.
        datTravel = intent.getStringExtra("date")!!
        timeTravel = intent.getStringExtra("time")!!
        location = intent.getStringExtra("location")!!
        if(datTravel!=null && timeTravel!=null && location!=null)
        {
            findViewById<TextView>(R.id.tv_location).setText(location)
            // The header joins date and time with a comma, so date "Mon" and time "10:00" show as
            // "Mon, 10:00".
            findViewById<TextView>(R.id.tv_datetime).setText(datTravel+", "+timeTravel)
        }
        
        val sData = intent.getStringExtra("data")
        
        println("GOTO LISTING RESPONSE----"+mGotoListingdata.status)
        // data may be null here, because this runs before the status check.
        println("GOTO LISTING RESPONSE----"+mGotoListingdata.data?.size)

        // Only status 200 changes the list area; any other status leaves tv_nodata and tv_count as
        // the layout defines them.
        if (mGotoListingdata.status == 200) {

            listData.clear()
            // With status 200 the data list is expected to be present. A non-empty list shows the
            // count and the RecyclerView, and an empty one shows tv_nodata instead.
            if(mGotoListingdata.data!!.size>0)
            {
                findViewById<TextView>(R.id.tv_nodata).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_count).setVisibility(View.VISIBLE)
                listData.addAll(mGotoListingdata.data!!)
                findViewById<TextView>(R.id.tv_nodata).setVisibility(View.GONE)
                findViewById<RecyclerView>(R.id.rcly_goto).adapter = GoToListingApdater(this, listData)
                val layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rcly_goto).layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.rcly_goto).adapter!!.notifyDataSetChanged()
                // With 3 items the label reads "We found 3 available bookings".
                findViewById<TextView>(R.id.tv_count).setText("We found "+mGotoListingdata.data!!.size+" available bookings")
            }
            else{
                findViewById<TextView>(R.id.tv_nodata).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_count).setVisibility(View.GONE)
            }

        }
        
        
    }

    /**
     * Creates the progress dialog on first use and shows that same instance on every later call.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this@GotoListingActiivty)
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

    override fun onClick(v: View?) {
        when (v!!.getId()) {

            R.id.lay_left -> onBackPressed()
            R.id.lay_right -> {
                val intent = Intent(this, AddGotoActivity::class.java)
                intent.putExtra("date",datTravel)
                intent.putExtra("time",timeTravel)
                intent.putExtra("location",location)
                startActivity(intent)
                // The listing is finished after the editor opens, so going back from
                // AddGotoActivity skips this screen and does not return to its older list.
                finish()
            }


        }
    }

}
