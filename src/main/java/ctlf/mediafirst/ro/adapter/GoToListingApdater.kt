/*
 * Shows booked journeys as cards, one per GotoDataItem, and opens GotoDetailsActivity for a tapped
 * card, passing the whole item as JSON under the "data" extra. GoToViewHolder.bind fills a card in
 * three steps. First come the postcodes, then the booking date with a countdown to pick-up, then
 * an estimated drop-off clock time. Parse failures are caught inside each step, so the later steps
 * still run. The holder keeps the countdown figures in fields that each bind overwrites.
 */
package ctlf.mediafirst.ro.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.GotoDetailsActivity
import ctlf.mediafirst.ro.retrofit.api_response.goto_.GotoDataItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The context starts the details activity. The list is only read by position and is never changed
 * here.
 */
class GoToListingApdater(val context: Context, private val list: List<GotoDataItem>) :
    RecyclerView.Adapter<GoToListingApdater.GoToViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoToViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return GoToViewHolder(inflater, parent)
    }

    /**
     * The click listener is set again on every bind, so a recycled holder opens the item now at
     * its position rather than the one it showed before.
     */
    override fun onBindViewHolder(holder: GoToViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, context)

        holder.itemView.setOnClickListener {
            val gson = Gson()
            val intent = Intent(context, GotoDetailsActivity::class.java)
            // Gson turns the item into a JSON string, which the receiver must parse back as
            // GotoDataItem.
            intent.putExtra("data", gson.toJson(item))
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * The view is inflated with attachToRoot false, because RecyclerView adds it to the parent
     * itself.
     */
    class GoToViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_goto, parent, false)) {
        lateinit var textViewSourceName: TextView
        lateinit var textViewDesName: TextView
        lateinit var textDate: TextView
        lateinit var textEstTime: TextView
        /**
         * This is the date part of the booking as yyyy-MM-dd. setDateTime sets it and joins it
         * with pickUpTime to build the countdown.
         */
        var newDateEst: String? = null
        lateinit var linCompleteBooking: LinearLayout
        /**
         * Milliseconds from now until pick-up, negative once pick-up has passed. The seconds,
         * hours and minutes fields are split from this value.
         */
        var newTime: Long = 0
        var localTime: String? = null
        lateinit var textTime: TextView
        var minutes: Long = 0
        var hours: Long = 0
        var seconds: Long = 0
        lateinit var liveRefresh: ImageView
        lateinit var txtIn: TextView
        lateinit var tvEst: TextView
        lateinit var iv_flight: ImageView
        lateinit var card: CardView


        /**
         * Views are looked up once per holder, not on every bind.
         */
        init {
            textViewSourceName = itemView.findViewById(R.id.textSourceAddress)
            textViewDesName = itemView.findViewById(R.id.textDesAddress)
            textDate = itemView.findViewById(R.id.textDate)
            textEstTime = itemView.findViewById(R.id.textEstTime)
            txtIn = itemView.findViewById(R.id.txtIn)
            textTime = itemView.findViewById(R.id.textTime)
            tvEst = itemView.findViewById(R.id.tvEst)
            liveRefresh = itemView.findViewById(R.id.liveRefresh)
            linCompleteBooking = itemView.findViewById(R.id.linCompleteBooking)
            iv_flight = itemView.findViewById(R.id.iv_flight)
            card = itemView.findViewById(R.id.card)

        }

        /**
         * textTime shows pickUpTime exactly as received, without parsing.
         */
        fun bind(booking: GotoDataItem, context: Context) {


            setSourceDestination(booking)

            setDateTime(booking)
            dropoffTime(booking)

            textTime.text = booking.pickUpTime

        }

        // Adds the estimated journey duration to the pick-up time
        private fun dropoffTime(booking: GotoDataItem) {
            try {
                val old_time = booking.pickUpDateTime
                val journery_hr_min = booking.estimatedTime
                // pickUpDateTime is read as yyyy-MM-dd'T'HH:mm:ss and estimatedTime as HH:mm:ss,
                // in the default time zone. Only hours and minutes are used, so seconds are
                // dropped.
                val sp1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val sp2 = SimpleDateFormat("HH:mm:ss")
                // A null or unparseable field throws here, and the catch then shows estimatedTime
                // as it is.
                val date1: Date = sp1.parse(old_time!!)!!
                val date2: Date = sp2.parse(journery_hr_min!!)!!
                val old_hr = date1.hours
                val old_min = date1.minutes
                val journey_hr = date2.hours
                val journey_min = date2.minutes
                // The minutes carry into the hour, the hour wraps past midnight and both get a leading zero,
                // e.g. pick-up 08:20 plus journey 01:15 shows "09:35", 16:35 plus 00:35 "17:10".
                val dropoff_hr = (old_hr + journey_hr + (old_min + journey_min) / 60) % 24
                val dropoff_min = ((old_min + journey_min) % 60).toString().padStart(2, '0')
                // Only the hour needs padding here, because dropoff_hr is an Int while the minutes
                // are already padded.
                if (dropoff_hr < 10) {
                    tvEst.setText("est dropoff time: 0$dropoff_hr:$dropoff_min")
                } else {
                    tvEst.setText("est dropoff time: $dropoff_hr:$dropoff_min")
                }

            } catch (e: Throwable) {
                tvEst.setText("est dropoff time: ${booking.estimatedTime}")
            }
        }

        /**
         * Shows the part of bookingDate before 'T' as the day number and the full month name, then
         * works out the countdown to pick-up.
         */
        private fun setDateTime(booking: GotoDataItem) {
            var date: Array<String> = arrayOf()
            // When bookingDate is null or empty, date stays empty, d becomes "", and the parse
            // below throws a ParseException that is caught.
            if (!booking.bookingDate.isNullOrEmpty()) {
                date = booking.bookingDate?.split("T")?.toTypedArray()!!
            } else {
                textDate.text = booking.bookingDate
            }

            val fmt = SimpleDateFormat("yyyy-MM-dd")
            val fmtOut = SimpleDateFormat("dd MMMM")
            // getOrElse returns "" if the array is empty, so there is no index error.
            val d = date.getOrElse(0) { "" }
            var date1: Date? = null
            try {
                date1 = fmt.parse(d)
                val pattern = fmtOut.format(date1!!)
                textDate.text = pattern
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // This repeats the same split of bookingDate, giving the countdown its own date part.
            var date2: Array<String> = arrayOf()
            if (!booking.bookingDate.isNullOrEmpty()) {
                date2 = booking.bookingDate?.split("T")?.toTypedArray()!!
            } else {
                textDate.text = booking.bookingDate
            }

            val fmtEstDate = SimpleDateFormat("yyyy-MM-dd")
            // Re-formatting to the same pattern gives the date part of the countdown. newDateEst
            // is cleared first, so if this parse fails the countdown below is left blank.
            val fmtOutTxtESTIMATE = SimpleDateFormat("yyyy-MM-dd")
            val dateTxtESTIMATE = date2.getOrElse(0) { "" }
            var date1ESTIMATE: Date? = null
            newDateEst = null
            try {
                date1ESTIMATE = fmtEstDate.parse(dateTxtESTIMATE)
                newDateEst = fmtOutTxtESTIMATE.format(date1ESTIMATE!!)

            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Time left from now until the booked pick-up
            try {
                val calander: Calendar = Calendar.getInstance()
                val myDateTimeZone: TimeZone = calander.timeZone
                val currentDateAndTime: Date = calander.time
                // The pattern has no separator between date and time, so it matches newDateEst and
                // pickUpTime glued together. pickUpTime must therefore be HH:mm.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-ddHH:mm")
                simpleDateFormat.timeZone = myDateTimeZone
                // The current time is formatted and parsed back at minute precision, so its
                // seconds do not skew the countdown.
                localTime = simpleDateFormat.format(currentDateAndTime)
                val bookingTime = newDateEst + booking.pickUpTime
                val sdf = SimpleDateFormat("yyyy-MM-ddHH:mm")
                val d1 = sdf.parse(bookingTime)
                val d3 = sdf.parse(localTime!!)
                newTime = d1!!.time - d3!!.time

                // Kotlin division truncates toward zero. For example, 5,400,000 ms gives 5400 s, 1
                // hour and 90 % 60 = 30 minutes, shown as "1h 30min". A value of −5,400,000 ms
                // shows "-1h -30min".
                seconds = newTime / 1000
                hours = seconds / 3600
                minutes = newTime / (60 * 1000) % 60
                textEstTime.text = "${hours}h ${minutes}min"

            } catch (e: ParseException) {
                // If the booking date or pick-up time cannot be parsed, the countdown is cleared.
                textEstTime.text = ""
                e.printStackTrace()
            }
        }

        /**
         * With status "10", the full postcodes are shown. Otherwise only the part before the first
         * space is shown, followed by " ***", so "AB1 2CD" becomes "AB1 ***". A null postcode
         * throws, and the catch shows the full addresses instead.
         */
        private fun setSourceDestination(booking: GotoDataItem) {

            try {
                val pickUpPostCode = booking.pickUpPostCode!!.split(" ").toTypedArray()
                val destinationPostCode = booking.destinationPostCode!!.split(" ").toTypedArray()
                // This is a case-insensitive match. A null address becomes "null" here, which
                // hides the icon.
                if (booking.pickUpAddress.toString().toLowerCase().contains("airport")) iv_flight.visibility = View.VISIBLE else iv_flight.visibility = View.GONE


                if (booking.status.toString() == "10") {
                    textViewSourceName.text = booking.pickUpPostCode
                    textViewDesName.text = booking.destinationPostCode
                } else {
                    textViewSourceName.text = "${pickUpPostCode[0]} ***"
                    textViewDesName.text = "${destinationPostCode[0]} ***"
                }
            } catch (e: Exception) {
                textViewSourceName.text = booking.pickUpAddress
                textViewDesName.text = booking.destinationAddress
            }

        }

        private fun setBG(status: String, mCtx: Context) {

            when (status) {
                "12" -> {
                    card.setCardBackgroundColor(mCtx.resources.getColor(R.color.live_bg_governor_bay))
                }
                "13" -> {
                    card.setCardBackgroundColor(mCtx.resources.getColor(R.color.live_bg_yellow_orange))
                }
                "14" -> {
                    card.setCardBackgroundColor(mCtx.resources.getColor(R.color.live_bg_pizazz))
                }
                "15" -> {
                    card.setCardBackgroundColor(mCtx.resources.getColor(R.color.live_bg_milano_red))
                }
                "16" -> {
                    card.setCardBackgroundColor(mCtx.resources.getColor(R.color.live_bg_carnation))
                }
            }
        }

    }
}
