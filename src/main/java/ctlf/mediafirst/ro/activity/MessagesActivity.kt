/*
 * Sets up the messages screen by setting the toolbar title and wiring the two toolbar buttons. The
 * left button goes back, and the right one opens ChatMessageActivity. Nothing else is loaded when
 * the screen opens.
 */
package ctlf.mediafirst.ro.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gallaria.userapp.retrofit.ApiInterface

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.chat.ChatMessageActivity
import ctlf.mediafirst.ro.other.AppUtil

import retrofit2.Retrofit

class MessagesActivity : AppCompatActivity(), View.OnClickListener {

    private var mApiInterface: ApiInterface? = null
    private var mAppClient: Retrofit? = null
    private var dialog: ProgressDialog? = null

    private var totalDays: String ="0"
    private var dateRemaning: String ="0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)
        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.toolbar_title).setText(getResources().getString(R.string.messages))

    }


    /**
     * Creates the progress dialog lazily once, then shows the same instance on each later call.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this@MessagesActivity)
            dialog!!.show()
        } else {
            dialog!!.show()
        }
    }

    /**
     * Does nothing if the dialog was never created, so it can be called before showDialog.
     */
    private fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }


    override fun onClick(v: View?) {
        when (v!!.getId()) {

            R.id.lay_left -> onBackPressed()
            // This screen is not finished here, so returning from the chat lands back on it.
            R.id.lay_right -> {
                startActivity(Intent(this@MessagesActivity, ChatMessageActivity::class.java))
            }


        }
    }


}
