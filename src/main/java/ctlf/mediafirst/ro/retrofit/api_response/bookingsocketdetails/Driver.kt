/*
 * Driver holds one driver's profile as Gson reads it from JSON, where each `@field:SerializedName`
 * puts the JSON key on the backing field that Gson fills. It also implements Parcelable so a
 * Driver can travel through an Android Parcel. writeToParcel writes every property in one fixed
 * order, and Creator.createFromParcel reads them back in that same order. Each nullable number,
 * boolean, nested object or list is preceded by an int presence flag, while strings are written
 * directly. The nested Car, OffDaysTypes and DriverTimeShiftsItem objects are inlined through
 * their own writeToParcel and rebuilt through their CREATOR fields, and the companion CREATOR
 * exposes the reader to Android.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a null default, so Kotlin also generates a no-argument
 * constructor, and any key missing from the JSON leaves its property null.
 */
data class Driver(

	@field:SerializedName("national_insurance_number")
	val nationalInsuranceNumber: String? = null,

	@field:SerializedName("day_time_shift_start")
	val dayTimeShiftStart: String? = null,

	@field:SerializedName("selected_start_interval")
	val selectedStartInterval: Boolean? = null,

	@field:SerializedName("top_reputation_points")
	val topReputationPoints: Int? = null,

	@field:SerializedName("internal_name")
	val internalName: String? = null,

	@field:SerializedName("new_linked_booking_count")
	val newLinkedBookingCount: Int? = null,

	@field:SerializedName("nino_file")
	val ninoFile: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("home_address_postcode")
	val homeAddressPostcode: String? = null,

	@field:SerializedName("lat")
	val lat: Double? = null,

	@field:SerializedName("night_time_shift_start")
	val nightTimeShiftStart: String? = null,

	@field:SerializedName("lng")
	val lng: Double? = null,

	@field:SerializedName("public_carriage_office_expiry_date")
	val publicCarriageOfficeExpiryDate: String? = null,

	@field:SerializedName("activity_reputation")
	val activityReputation: Int? = null,

	@field:SerializedName("reputation_points")
	val reputationPoints: Int? = null,

	@field:SerializedName("home_address_city")
	val homeAddressCity: String? = null,

	@field:SerializedName("commission_office_up_to1000")
	val commissionOfficeUpTo1000: Int? = null,

	@field:SerializedName("license")
	val license: String? = null,

	@field:SerializedName("pco_license_file")
	val pcoLicenseFile: String? = null,

	@field:SerializedName("simple_status")
	val simpleStatus: Int? = null,

	@field:SerializedName("registration_date")
	val registrationDate: String? = null,

	@field:SerializedName("nationality")
	val nationality: String? = null,

	@field:SerializedName("phone")
	val phone: String? = null,

	@field:SerializedName("updated")
	val updated: String? = null,

	@field:SerializedName("status")
	val status: Int? = null,

	@field:SerializedName("home_address1")
	val homeAddress1: String? = null,

	@field:SerializedName("public_carriage_office_licence_number")
	val publicCarriageOfficeLicenceNumber: String? = null,

	@field:SerializedName("bank_account_number")
	val bankAccountNumber: String? = null,

	@field:SerializedName("last_update_pozition")
	val lastUpdatePozition: String? = null,

	@field:SerializedName("internal_reputation")
	val internalReputation: Int? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("bank_sort_code")
	val bankSortCode: String? = null,

	@field:SerializedName("all_day_shift")
	val allDayShift: Boolean? = null,

	@field:SerializedName("car")
	val car: Car? = null,

	@field:SerializedName("mobile_phone")
	val mobilePhone: String? = null,

	@field:SerializedName("start_interval")
	val startInterval: Int? = null,

	@field:SerializedName("off_days_types")
	val offDaysTypes: OffDaysTypes? = null,

	@field:SerializedName("driver_licence_picture")
	val driverLicencePicture: String? = null,

	@field:SerializedName("house_street_number")
	val houseStreetNumber: String? = null,

	@field:SerializedName("license_issue_date")
	val licenseIssueDate: String? = null,

	@field:SerializedName("commission_office_over1500")
	val commissionOfficeOver1500: Int? = null,

	@field:SerializedName("license_expire_date")
	val licenseExpireDate: String? = null,

	@field:SerializedName("dbs_criminal_check_file")
	val dbsCriminalCheckFile: String? = null,

	@field:SerializedName("commission_office_up_to1500")
	val commissionOfficeUpTo1500: Int? = null,

	@field:SerializedName("picture")
	val picture: String? = null,

	@field:SerializedName("off_days")
	val offDays: List<Any?>? = null,

	@field:SerializedName("night_time_shift_end")
	val nightTimeShiftEnd: String? = null,

	@field:SerializedName("day_time_shift_end")
	val dayTimeShiftEnd: String? = null,

	@field:SerializedName("bank_society")
	val bankSociety: String? = null,

	@field:SerializedName("home_address_country")
	val homeAddressCountry: String? = null,

	@field:SerializedName("rating_driver")
	val ratingDriver: Int? = null,

	@field:SerializedName("driver_time_shifts")
	val driverTimeShifts: List<DriverTimeShiftsItem?>? = null
) : Parcelable {

	// The parcel has no field names or tags, so this write order and the argument order in
	// createFromParcel form one layout. A property added, removed or moved here must change at the
	// same spot there, or every later read gets shifted bytes.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// writeString accepts null itself and readString returns it, so string properties need no
		// presence flag.
		parcel.writeString(nationalInsuranceNumber)
		parcel.writeString(dayTimeShiftStart)
		// The presence flag is written as 1 followed by the value, or as 0 alone for null. For
		// example, false is written as 1, 0 and null as 0, and the reader decides from the first
		// int whether to read a second one.
		if (selectedStartInterval != null) {
			parcel.writeInt(1)
			// The boolean is stored as an int, with true as 1 and false as 0, and the reader turns
			// any nonzero int back into true.
			parcel.writeInt((if (selectedStartInterval == true) 1 else 0)) // boolean
		} else {
			parcel.writeInt(0)
		}
		// Nullable Ints follow the same flag pattern. For example, topReputationPoints = 42 writes
		// 1, 42, and null writes a single 0.
		if (topReputationPoints != null) {
			parcel.writeInt(1)
			parcel.writeInt(topReputationPoints)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(internalName)
		if (newLinkedBookingCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(newLinkedBookingCount)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(ninoFile)
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeInt(id)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(homeAddressPostcode)
		// Coordinates use the flag and then a double, so lat = 51.5 writes int 1 and then double
		// 51.5. The reader must call readDouble here, not readInt.
		if (lat != null) {
			parcel.writeInt(1)
			parcel.writeDouble(lat)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(nightTimeShiftStart)
		if (lng != null) {
			parcel.writeInt(1)
			parcel.writeDouble(lng)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(publicCarriageOfficeExpiryDate)
		if (activityReputation != null) {
			parcel.writeInt(1)
			parcel.writeInt(activityReputation)
		} else {
			parcel.writeInt(0)
		}
		if (reputationPoints != null) {
			parcel.writeInt(1)
			parcel.writeInt(reputationPoints)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(homeAddressCity)
		if (commissionOfficeUpTo1000 != null) {
			parcel.writeInt(1)
			parcel.writeInt(commissionOfficeUpTo1000)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(license)
		parcel.writeString(pcoLicenseFile)
		if (simpleStatus != null) {
			parcel.writeInt(1)
			parcel.writeInt(simpleStatus)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(registrationDate)
		parcel.writeString(nationality)
		parcel.writeString(phone)
		parcel.writeString(updated)
		if (status != null) {
			parcel.writeInt(1)
			parcel.writeInt(status)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(homeAddress1)
		parcel.writeString(publicCarriageOfficeLicenceNumber)
		parcel.writeString(bankAccountNumber)
		parcel.writeString(lastUpdatePozition)
		if (internalReputation != null) {
			parcel.writeInt(1)
			parcel.writeInt(internalReputation)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(description)
		parcel.writeString(bankSortCode)
		if (allDayShift != null) {
			parcel.writeInt(1)
			parcel.writeInt((if (allDayShift == true) 1 else 0)) // boolean
		} else {
			parcel.writeInt(0)
		}
		// The car is inlined as a flag followed by Car's own fields, with no class name, so the
		// reader must call Car.CREATOR directly rather than a generic parcelable read.
		if (car != null) {
			parcel.writeInt(1) // Parcelable object is not null!
			car.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(mobilePhone)
		if (startInterval != null) {
			parcel.writeInt(1)
			parcel.writeInt(startInterval)
		} else {
			parcel.writeInt(0)
		}
		// OffDaysTypes is inlined in the same way, and its fields sit between startInterval and
		// mobilePhone's successor in the layout.
		if (offDaysTypes != null) {
			parcel.writeInt(1) // Parcelable object is not null!
			offDaysTypes.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(driverLicencePicture)
		parcel.writeString(houseStreetNumber)
		parcel.writeString(licenseIssueDate)
		if (commissionOfficeOver1500 != null) {
			parcel.writeInt(1)
			parcel.writeInt(commissionOfficeOver1500)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(licenseExpireDate)
		parcel.writeString(dbsCriminalCheckFile)
		if (commissionOfficeUpTo1500 != null) {
			parcel.writeInt(1)
			parcel.writeInt(commissionOfficeUpTo1500)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(picture)
		// offDays is written as a flag, then the size, then each element through writeValue, which
		// writes a type tag before the value. Any element must be a type Parcel.writeValue can
		// marshal, or the write throws.
		if (offDays != null) {
			parcel.writeInt(1)
			parcel.writeInt(offDays.size)
			offDays.forEach { parcel.writeValue(it) }
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(nightTimeShiftEnd)
		parcel.writeString(dayTimeShiftEnd)
		parcel.writeString(bankSociety)
		parcel.writeString(homeAddressCountry)
		if (ratingDriver != null) {
			parcel.writeInt(1)
			parcel.writeInt(ratingDriver)
		} else {
			parcel.writeInt(0)
		}
		// Each list entry gets its own flag, so nulls inside the list survive. For example, a list
		// [a, null] writes 1, 2, 1, a's fields, 0.
		if (driverTimeShifts != null) {
			parcel.writeInt(1)
			parcel.writeInt(driverTimeShifts.size)
			driverTimeShifts.forEach {
				if (it != null) {
					parcel.writeInt(1) // Parcelable object is not null!
					it.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}

			}
		} else {
			parcel.writeInt(0)
		}
	}

	// A return of 0 says the parcel carries no file descriptors.
	override fun describeContents() = 0

	// Kotlin evaluates named arguments in the order they are written at the call site, not in
	// parameter order. The order of this argument list, which mirrors writeToParcel, is therefore
	// what drives the reads.
	class Creator : Parcelable.Creator<Driver> {
		/**
		 * Each conditional read consumes the presence flag first and reads the value only when the
		 * flag is nonzero, which matches the 1-then-value or 0-alone shape written above.
		 */
		override fun createFromParcel(parcel: Parcel): Driver {
			return Driver(
				nationalInsuranceNumber = parcel.readString(),
				dayTimeShiftStart = parcel.readString(),
				selectedStartInterval = if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // boolean
				topReputationPoints = if (parcel.readInt() != 0) parcel.readInt() else null,
				internalName = parcel.readString(),
				newLinkedBookingCount = if (parcel.readInt() != 0) parcel.readInt() else null,
				ninoFile = parcel.readString(),
				id = if (parcel.readInt() != 0) parcel.readInt() else null,
				homeAddressPostcode = parcel.readString(),
				lat = if (parcel.readInt() != 0) parcel.readDouble() else null,
				nightTimeShiftStart = parcel.readString(),
				lng = if (parcel.readInt() != 0) parcel.readDouble() else null,
				publicCarriageOfficeExpiryDate = parcel.readString(),
				activityReputation = if (parcel.readInt() != 0) parcel.readInt() else null,
				reputationPoints = if (parcel.readInt() != 0) parcel.readInt() else null,
				homeAddressCity = parcel.readString(),
				commissionOfficeUpTo1000 = if (parcel.readInt() != 0) parcel.readInt() else null,
				license = parcel.readString(),
				pcoLicenseFile = parcel.readString(),
				simpleStatus = if (parcel.readInt() != 0) parcel.readInt() else null,
				registrationDate = parcel.readString(),
				nationality = parcel.readString(),
				phone = parcel.readString(),
				updated = parcel.readString(),
				status = if (parcel.readInt() != 0) parcel.readInt() else null,
				homeAddress1 = parcel.readString(),
				publicCarriageOfficeLicenceNumber = parcel.readString(),
				bankAccountNumber = parcel.readString(),
				lastUpdatePozition = parcel.readString(),
				internalReputation = if (parcel.readInt() != 0) parcel.readInt() else null,
				description = parcel.readString(),
				bankSortCode = parcel.readString(),
				allDayShift = if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // boolean
				car = if (parcel.readInt() != 0) Car.CREATOR.createFromParcel(parcel) else null,
				mobilePhone = parcel.readString(),
				startInterval = if (parcel.readInt() != 0) parcel.readInt() else null,
				offDaysTypes = if (parcel.readInt() != 0) OffDaysTypes.CREATOR.createFromParcel(parcel) else null,
				driverLicencePicture = parcel.readString(),
				houseStreetNumber = parcel.readString(),
				licenseIssueDate = parcel.readString(),
				commissionOfficeOver1500 = if (parcel.readInt() != 0) parcel.readInt() else null,
				licenseExpireDate = parcel.readString(),
				dbsCriminalCheckFile = parcel.readString(),
				commissionOfficeUpTo1500 = if (parcel.readInt() != 0) parcel.readInt() else null,
				picture = parcel.readString(),
				offDays = if (parcel.readInt() != 0) {
					// The size counts down to zero, so a stored size of 0 yields an empty list
					// rather than null. Null is returned only when the outer flag was 0.
					var size = parcel.readInt()
					ArrayList<Any?>(size).apply {
						while (size != 0) {
							// readValue uses the type tag that writeValue stored to decide how to
							// rebuild each element.
							add(parcel.readValue(Any::class.java.classLoader))
							size--
						}
					}

				} else null,
				nightTimeShiftEnd = parcel.readString(),
				dayTimeShiftEnd = parcel.readString(),
				bankSociety = parcel.readString(),
				homeAddressCountry = parcel.readString(),
				ratingDriver = if (parcel.readInt() != 0) parcel.readInt() else null,
				driverTimeShifts = if (parcel.readInt() != 0) {
					// Both the size and the per-element flags are read back. An element flag of 0
					// adds null, and a nonzero flag rebuilds the item through
					// DriverTimeShiftsItem.CREATOR.
					var size = parcel.readInt()
					java.util.ArrayList<DriverTimeShiftsItem?>(size)
						.apply {
							while (size != 0) {
								this.add(
									if (parcel.readInt() != 0) DriverTimeShiftsItem.CREATOR.createFromParcel(
										parcel
									) else null
								)
								size--
							}
						}
				} else null
			)
		}

		/**
		 * Parcel uses newArray when it reads arrays of Driver. It returns a null-filled array of
		 * the requested size.
		 */
		override fun newArray(size: Int): Array<Driver?> {
			return arrayOfNulls(size)
		}
	}

	// @JvmField makes CREATOR a public static field on Driver. Android looks up a field with that
	// name to unparcel the class, for example through readParcelable.
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Driver> = Creator()
	}

}
