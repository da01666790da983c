/*
 * Wraps the list of topic items; it stays null when topics is absent.
 */
package ctlf.mediafirst.ro.socket.response

data class TopicData(

	val topics: ArrayList<TopicsItem>? = null
)
