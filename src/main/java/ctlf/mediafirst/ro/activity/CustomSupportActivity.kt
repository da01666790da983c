/*
 * Displays the custom support screen: it inflates its layout, sets the toolbar title from string
 * resources, makes the right toolbar slot visible and sends clicks on both toolbar slots to one
 * handler.
 */
package ctlf.mediafirst.ro.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ctlf.mediafirst.ro.R

class CustomSupportActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_support)
        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = resources.getString(R.string.custom_support)
    }

    override fun onClick(v: View?) {
        // Only the left toolbar slot gets a reaction, which returns to the previous screen through
        // the normal back behavior.
        when (v!!.id) {
            R.id.lay_left -> {
                onBackPressed()
            }
        }
    }
}
