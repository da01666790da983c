/*
 * Pairs a numeric event code with a TopicData payload that holds the topic list.
 */
package ctlf.mediafirst.ro.socket.response

data class TopicListResponse(

	val data: TopicData? = null,

	val event: Int? = null
)
