/*
 * Holds the payload under the data key of ReceivedPostResponse: a topic name, topic details, other
 * details and a message text.
 */
package ctlf.mediafirst.ro.socket.response

import com.google.gson.annotations.SerializedName

data class ReceiveData(

	@field:SerializedName("topicDetails")
	val topicDetails: TopicDetails? = null,

	@field:SerializedName("topic")
	val topic: String? = null,

	@field:SerializedName("details")
	val details: Details? = null,

	@field:SerializedName("message")
	val message: String? = null
)
