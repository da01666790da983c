package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

/**
 * One extra of a booking: how many (value) of which booking_extra. Nothing reads it yet.
 */
public class ExtrasItem{

	@SerializedName("id")
	private int id;

	@SerializedName("value")
	private int value;

	@SerializedName("booking_extra")
	private BookingExtra bookingExtra;
}
