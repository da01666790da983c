/*
 * Holds the start-job booking status code, stored as a String.
 */
package ctlf.mediafirst.ro.other

object BookingStatus {

    const val START_JOB = "13"

}
