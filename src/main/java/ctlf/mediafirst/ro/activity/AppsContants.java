/*
 * Holds a long list of public static final String constants whose values are short text keys. It
 * also holds a few mutable static fields that any class in the program can read and overwrite, and
 * two static checks that test whether a string looks like an email address or a ten-digit phone
 * number. Every member is static, so callers reach each one as AppsContants.NAME. The constants
 * have no behaviour; each value is exact text that callers must agree on, so changing a value
 * breaks agreement with anything stored or looked up under the old text. The static fields are
 * shared state with no guard around them: whichever caller writes last decides what every other
 * caller sees.
 */
package ctlf.mediafirst.ro.activity;

import android.content.SharedPreferences;

import java.util.regex.Pattern;

/**
 * All members are static and the class keeps the implicit public no-argument constructor, so an
 * instance carries no state of its own.
 */
public class AppsContants {

    /**
     * Unlike most constants below, this value reads as a file name rather than a key. The only
     * SharedPreferences reference in the class is the static field declared near the end.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    
    /**
     * Values compare as exact, case-sensitive text, so near-identical constants are still
     * different keys. Address maps to AddressKey while address further down maps to addressKey,
     * and DISTANCE (distancekey) differs from distance (distanceKey). Editing a value, even by one
     * letter or its case, gives it a new identity.
     */
    public static final String LOGOUT_ID = "LOGOUT_IDkey";
    public static final String FIRST_NAME = "firstnamekey";
    public static final String LAST_NAME = "lastnamekey";
    public static final String EMAIL = "emailkey";
    public static final String PHONE = "phonekey";
    public static final String MESSAGE = "messagekey";
    public static final String ID = "id";
    public static final String Address = "AddressKey";
    public static final String STATUS = "statuskey";
    public static final String PRICE = "pricekey";
    public static final String PASSENGERS = "passangerskey";
    public static final String DISTANCE = "distancekey";
    public static final String CAR_TYPE = "cartypekey";
    public static final String CHECK_IN = "checkinkey";
    public static final String CARRY_ON = "carryonkey";
    public static final String CLIENT_NAME = "clientnamekey";
    public static final String CLIENT_LAST_NAME = "clienylastname";
    public static final String PASSWORD = "PASSWORDKEY";
    public static final String EXTRA_INFO = "extrainfo";
    public static final String ESTIMATED_TIME = "estimatedtime";
    public static final String LOGIN_MESSAGE ="loginmessagekey";
    public static final String LOGOUT_MESSAGE ="logoutmessagekey";
    public static final String CANCEL_NOTE ="cancelnote";
    public static final String CANCEL_NOTES = "cancelnotes";
    public static final String CURRENT_TIME= "currenttime";
    public static final String CURRENT_DATE = "CURRENT_DATE";

    public static final String LIVE_SOURCE_ADDRESS = "livesourceaddress";

    public static final String BOOKING_STATUS = "BOOKING_STATUS_KEY";
    public static final String STATUS_VIBRATE = "STATUS_VIBRATE_KEY";
    public static final String TIMER = "TIMER_KEY";
    public static final String Expire_Doc_Message = "Expire_Doc_Message_Key";
    public static final String Insurance_expiry_date = "insurance_expiry_datekey";
    public static final String License_expire_date = "license_expire_datekey";

    public static final String LIVE_DEST_ADDRESS ="livedestaddress";

    public static final String MG_TIME = "mg_time";

    public static final String TimeSwapBuff = "TimeSwapBuff";

    public static final String SOURCE_PATH_ADDRESS = "sourcepathaddress";
    public static final String DEST_PATH_ADDRESS = "destpathaddress";

    public static final String PROFILE_PICTURE = "profilepicture";

    public static final String VIAS_SOURCE_LAT =  "viassourcelat";
    public static final String VIAS_SOURCE_LNG = "viassourcelng";
    public static final String OFFICE_PHONE = "office_phone";
    public static final String LIVE_JOURNEY_PRICE = "livejourneyprice";
    public static final String COMPLETE_JOURNEY_PRICE = "completejourneyprice";
    public static final String COMPLETE_DEST_ADDRESS = "completedestaddress";
    public static final String PROFILE_ID = "PROFILE_ID";
    public static final String LIVE_ESTIMATED_TIME = "liveestimatedtime";
    public static final String LIVE_DISTANCE = "livedistance";
    public static final String INCOMING_PRICE = "incomingprice";
    public static final String INCOMING_DISTANCE = "incomingdistance";
    public static final String COMPLETE_DISTANCE = "completedistance";
    public static final String EXTRA_AMOUNT = "EXTRA_AMOUNT";
    public static final String ARRIVED_WAITING_TIME_LIMIT = "arrivedwaitingtimelimit";
    public static final String PAYMENT_MODE = "PAYMENT_MODE";
    public static final String CANCEL_RIDE_PRICE = "cancelrideprice";
    public static final String CANCEL_JOURNEY_PRICE = "cancelprice";
    public static final String CANCEL_INCOMING_STATUS = "cancelincomingstatus";
    public static final String LIVE_DELLOCATE_INCOMING_STATUS = "livedellocateincomingstatus";
    public static final String QUESTIONS_ATTEND_DEV = "QUESTIONS_ATTEND_DEV";
    public static final String QUESTIONS_ATTEND_LIVE = "QUESTIONS_ATTEND_LIVE";

    /**
     * These lower-case-named constants sit beside upper-case ones of similar meaning. The two sets
     * stay distinct only because their values differ in letter case or suffix.
     */
    public static final String address = "addressKey";
    public static final String distance = "distanceKey";
    public static final String search = "searchKey";
    public static final String currency = "currency";
    public static final String symbol = "symbol";
    public static final String domainselected_dev = "domainselected_dev";
    public static final String domainselected = "domainselected";
    public static final String branch = "branchname";

     /**
      * Names with the LIVE_ prefix and their CANCEL_, COMPLETE_, AVAILABLE_ and INCOMING_
      * counterparts each carry their own value. The same kind of datum is therefore kept apart per
      * prefix rather than shared. For example, CANCEL_PICKUP_TIME, COMPLETE_PICKUP_TIME,
      * LIVE_ACCEPTED_PICKUP_TIME and LIVE_DELLOCATE_PICKUP_TIME all hold different text.
      */
     public static final String LIVE_VIAS = "livevias";
     public static final String LIVE_BOOKING_DATE = "livebookingdate";
     public static final String AVAILABLE_BOOKING_DATE = "availablebookingdate";
     public static final String CANCEL_BOOKING_DATE = "cancelbookingdate";
    public static final String COMPLETE_BOOKING_DATE = "completebookingdate";
    /**
     * The value is cartype, without the key suffix that CAR_TYPE (cartypekey) uses, so these two
     * names never address the same entry.
     */
    public static final String LIVE_CAR_TYPE = "cartype";
    public static final String LIVE_EXTRA_VALUE = "extravalue";
    public static final String CANCEL_EXTRA_VALUE = "CANCEL_EXTRA_VALUE_KEY";
    public static final String COMPLETE_EXTRA_VALUE = "COMPLETE_EXTRA_VALUE_KEY";
    public static final String LIVE_DELLOCATE_EXTRA_VALUE = "livedellocateextravalue";
    public static final String LIVE_PASSENGERS = "livepassenger";
    public static final String LIVE_CHECK_IN = "livecheckin";
    public static final String LIVE_CARRY_ON = "livecarryon";

    public static final String CANCEL_SOURCE_ADDRESS = "cancelsourceaddress";
    public static final String CANCEL_DEST_ADDRESS = "canceldestaddress";
    public static final String CANCEL_DISTANCE = "canceldistance";
    public static final String CANCEL_CAR_TYPE = "cancelcartype";
    public static final String CANCEL_PASSENGERS = "cancelpassengers";
    public static final String CANCEL_PASSENGERS_NAME = "cancelpassengername";
    public static final String CANCEL_CHECK_IN = "cancelcheckin";
    public static final String CANCEL_CARRY_ON = "cancelcarryon";
    public static final String CANCEL_FLIGHT_NUMBER = "cancelflightnumber";
    public static final String CANCEL_PAYMENT_MODE = "cancelpaymentmode";
    public static final String CANCEL_FLIGHT_TIME = "cancelflighttime";
    public static final String CANCEL_PICKUP_TIME = "cancelpickuptime";


    public static final String COMPLETE_SOURCE_ADDRESS = "completesourceaddress";
    public static final String COMPLETE_CAR_TYPE = "completecartype";
    public static final String COMPLETE_CARRY_ON = "completecarryon";
    public static final String COMPLETE_CARRY_IN = "completecarryin";
    public static final String COMPLETE_FLIGHT_NUMBER = "completeflightnumber";
    public static final String COMPLETE_FLIGHT_TIME = "completeflighttime";
    public static final String COMPLETE_PAYMENT_MODE = "completepaymentmode";
    public static final String COMPLETE_PICKUP_TIME = "completepickup_time";
    public static final String COMPLETE_PASSENGERS_NAME = "completepassengersname";
    public static final String COMPLETE_NOTE = "completenotes";
    public static final String COMPLETE_RIDE_PRICE = "completerideprice";
    public static final String COMPLETE_INCOMING_STATUS = "completeincomingstatus";



    public static final String AVAILABLE_SOURCE_ADDRESS = "availablesourceaddress";
    public static final String AVAILABLE_DEST_ADDRESS = "availabledestaddress";
    public static final String AVAILABLE_DISTANCE = "availabledistance";
    /**
     * The value says carryin where the name says CHECK_IN. Lookups go by the value, so code using
     * this name and code writing the literal availablecarryin reach the same entry.
     */
    public static final String AVAILABLE_INCOMING_CHECK_IN = "availablecarryin";
    public static final String AVAILABLE_INCOMING_CARRY_ON = "availablecarryon";
    public static final String AVAILABLE_INCOMING_PAYMENT_MODE = "availableincomingpaymentmode";
    public static final String AVAILABLE_INCOMING_CAR_TYPE = "availablecartype";
    public static final String AVAILABLE_ESTIMATED_TIME = "availableesttime";
    public static final String AVAILABLE_PRICE = "availableprice";
    public static final String AVAILABLE_CLIENT_NAME = "availableclientname";
    public static final String AVAILABLE_CLIENT_LAST_NAME = "availableclientlastname";
    public static final String AVAILABLE_INCOMING_PASSENGER = "availablepassenger";
    public static final String AVAILABLE_INCOMING_KEY_STATUS = "availableincomingkeystatus";
    public static final String AVAILABLE_INCOMING_RIDE_MODE = "availableincomingridemode";
    public static final String AVAILABLE_INCOMING_PICKUP_DATE_TIME = "availableincomingpickupdatetime";
    public static final String AVAILABLE_INCOMING_BOOKING_NOTES = "availableincomingbookingnotes";
    public static final String AVAILABLE_INCOMING_BOOKING_VIAS_ADDRESS = "availableincomingbookingviasaddress";
    public static final String AVAILABLE_INCOMING_BOOKING_VIAS_MAP_ADDRESS = "availableincomingbookingviasmapaddress";
    public static final String AVAILABLE_INCOMING_BOOKING_VIAS_POSTCODE = "availableincomingbookingviaspostcode";
    

    public static final String INCOMING_BOOKING_VIAS_ADDRESS = "incomingbookingviasaddress";
    public static final String INCOMING_BOOKING_VIAS_POSTCODE = "incomingbookingviaspostcode";
    public static final String INCOMING_BOOKING_FLIGHT_NUMBER = "incomingbookingflightnumber";
    public static final String INCOMING_BOOKING_FLIGHT_TIME = "incomingbookingflighttime";
    public static final String INCOMING_BOOKING_PICKUP_TIME = "incomingbookingpickuptime";
    public static final String INCOMING_BOOKING_CAR_TYPE = "incomingbookingcartype";
    public static final String INCOMING_BOOKING_CHECK_IN = "incomingbookingcarryin";
    public static final String INCOMING_BOOKING_CARRY_ON = "incomingbookingcarryon";
    public static final String INCOMING_BOOKING_RIDE_MODE = "incomingbookingridemode";

    public static final String LIVE_PAYMENT_MODE = "livepaymentmode";
    public static final String INCOMING_BOOKING_PAYMENT_MODE = "incomingbookingpaymentmode";
    public static final String INCOMING_BOOKING_VIAS_MAP_ADDRESS = "incomingbookingviasmapaddress";
    public static final String INCOMING_BOOKING_NOTES = "incomingbookingnotes";
    public static final String INCOMING_BOOKING_EXTRA_INFO = "incomingbookingextrainfo";

    public static final String INCOMING_CLIENT_LAST_NAME = "incomningclientlastname";
    public static final String INCOMING_CLIENT_MOBILE = "incomingclientmobile";
    public static final String INCOMING_KEY_STATUS = "incomningkeystatus";
    public static final String LIVE_LONG_DISTANCE = "livelongdistance";

    public static final String MESSAGE_STATUS ="messagestatus";
    public static final String AVAILABLE_INCOMING_BOOKING_FLIGHT_NUMBER = "availableincomingbookingflightnumber";
    public static final String AVAILABLE_INCOMING_BOOKING_FLIGHT_TIME = "availableincomingbookingflighttime";
    public static final String AVAILABLE_INCOMING_BOOKING_EXTRA_INFO = "availableincomingbookingextrsinfo";
    public static final String AVAILABLE_INCOMING_PICKUP_TIME = "availableincomingpickuptime";


    public static final String AMOUNT_LEFT_CASH = "AMOUNT_LEFT_CASH";
    public static final String CANCEL_PICKUP_POST_CODE = "CANCEL_PICKUP_POST_CODE";
    public static final String CANCEL_DEST_POST_CODE = "CANCEL_DEST_POST_CODE";

    public static final String LIVE_ACCEPTED_PICKUP_MAP_ADDRESS = "liveacceptedpickupmapaddress";
    public static final String LIVE_ACCEPTED_PICKUP_POST_CODE = "LIVE_ACCEPTED_PICKUP_POST_CODE";
    public static final String LIVE_ACCEPTED_PICKUP_LAT = "liveacceptedpickuplat";
    public static final String LIVE_ACCEPTED_PICKUP_LNG = "liveacceptedpickuplng";
    public static final String LIVE_ACCEPTED_VIAS_ADDRESS = "liveacceptedviasaddress";

    public static final String LIVE_ACCEPTED_DEST_MAP_ADDRESS = "liveaccepteddestmapaddress";
    public static final String LIVE_ACCEPTED_DEST_POST_CODE = "LIVE_ACCEPTED_DEST_POST_CODE";
    public static final String LIVE_ACCEPTED_DEST_LAT = "liveaccepteddestlat";
    public static final String LIVE_ACCEPTED_DEST_LNG = "liveaccepteddestlng";

    public static final String LIVE_ACCEPTED_VIAS_POSTCODE = "liveacceptedviaspostcode";
    public static final String LIVE_ACCEPTED_VIAS_MAP_ADDRESS = "liveacceptedviasmapaddress";
    public static final String LIVE_ACCEPTED_VIAS_LAT = "liveacceptedviaslat";
    public static final String LIVE_ACCEPTED_VIAS_LNG = "liveacceptedviaslng";
    public static final String LIVE_ACCEPTED_CLIENT_MOBILE = "liveacceptedclientmobile";
    public static final String LIVE_ACCEPTED_PICKUP_TIME = "liveacceptedpickuptime";

    public static final String CANCEL_PHONE_NUMBER = "CANCEL_PHONE_NUMBER_KEY";
    public static final String DEV_STATUS = "dev_status";
    public static final String LIVE_ACCEPTED_INCOMING_STATUS = "liveacceptedincomingstatus";
    public static final String INCPMG = "INCPMG";
    public static final String WARNING_MESSAGE = "warningmessage";
    /**
     * Not final, unlike the constants around it, so any class may reassign it, and every reader
     * sees the last value written in this process.
     */
    public static String ScreenSwitchTo = "";
    /**
     * Holds the same text as PHONE. If both names are used as keys in one store, they address a
     * single entry: anything stored under one is found under the other, and writing through either
     * replaces it.
     */
    public static final String DRIVER_PHONE = "phonekey";
    public static final String LIVE_ACCEPTED_SHORT_NAME = "liveacceptedshortname";
    public static final String LIVE_ACCEPTED_NOTES = "liveacceptednotes";
    public static final String RULE = "rule";
    public static final String DRIVER_REFFERAL_JOBS = "driver_refferel_jobs";
    public static final String DRIVER_API_KEY = "driverapikey";
    public static final String TIMER_JOB_WAIT = "jobwaittime";

    public static final String TRANSACTION_TYPE_AMOUNT = "TRANSACTION_TYPE_AMOUNT";
    public static final String TRANSACTION_TEXT_TYPE = "TRANSACTION_TEXT_TYPE";
    public static final String EXTRA_TYPE_TEXT = "EXTRA_TYPE_TEXT";
    public static final String FINAL_PRICE = "FINAL_PRICE";
    public static final String LIVE_PASSENGER_NAME = "livepassengername";
    public static final String LIVE_PASSENGER_LASTNAME = "livepassengerlastname";
    public static final String AVAILABLE_INCOMING_BOOKING_DEST_POSTCODE = "AVAILABLE_INCOMING_BOOKING_DEST_POSTCODE";
    public static final String AVAILABLE_INCOMING_BOOKING_PICKUP_POSTCODE = "AVAILABLE_INCOMING_BOOKING_PICKUP_POSTCODE";
    public static final String LIVE_ACCEPTED_TRANSACTIONS = "liveacceptedtransactions";
    public static final String MY_LAT = "my_latitude";
    public static final String MY_LAN = "my_longitude";

    public static final String COMPLETE_VIAS_POSTCODE = "completepostcode";
    public static final String COMPLETE_VIAS_ADDRESS = "completeviasaddress";
    public static final String COMPLETE_VIAS_MAP_ADDRESS = "completeviasmapaddress";
    public static final String COMPLETE_DEST_POST_CODE = "COMPLETE_DEST_POST_CODE";
    public static final String COMPLETE_PICKUP_POST_CODE = "COMPLETE_PICKUP_POST_CODE";
    public static final String COMPLETE_PASSENGERS = "completepassengers";
    public static final String INCOMING_BOOKING_PASSENGER = "incomingbookingpassenger";
    public static final String DAILY_TOTAL_APP = "DAILY_TOTAL_APP";
    public static final String INCOMING_BOOKING_PICKUP_POSTCODE = "INCOMING_BOOKING_PICKUP_POSTCODE";
    public static final String INCOMING_BOOKING_DEST_POSTCODE = "INCOMING_BOOKING_DEST_POSTCODE";
    public static final String LIVE_DELLOCATE_RIDE_PRICE = "livedellocaterideprice";
    public static final String LIVE_DELLOCATE_PICKUP_TIME = "livedellocatepickuptime";
    public static final String NO_OF_TIMES = "number_times";
    public static final String LIVE_ACCEPTED_RIDE_PRICE = "liveacceptedrideprice";
    public static final String LIVE_ACCEPTED_VALUE = "liveacceptedvalue";
    public static final String LIVE_ACCEPTED_EXTRA_AMOUNT = "liveacceptedextraamount";
    public static final String LIVE_ACCEPTED_AMOUT_LEFT_CASH = "liveacceptedamountleftcash";
    public static final String LIVE_ACCEPTED_FLIGHT_TIME = "liveacceptedflighttime";
    public static final String LIVE_ACCEPTED_FLIGHT_NUMBER = "liveacceptedflightnumber";

    public static final String SOURCE_LAT = "sourcelat";
    public static final String SOURCE_LNG = "sourcelng";
    public static final String DEST_LAT = "dest_lat";
    /**
     * Uses a hyphen where DEST_LAT uses an underscore. Callers should go through the constant
     * rather than retype the text, or the two spellings will not line up.
     */
    public static final String DEST_LNG = "dest-lng";
    /**
     * TIMER (TIMER_KEY), TIMER_JOB_WAIT (jobwaittime) and this pair all have different values, so
     * each names its own entry despite the similar names.
     */
    public static final String TIMER_VALUE = "timervalue";
    public static final String TIMER_JOB_WAITING = "timerjobwaiting";

    /**
     * Shared flag that is false until some caller sets it. As a plain static field it lasts only
     * for the life of the process, and this class never persists it.
     */
    public static boolean TimerOn = false;
    /**
     * A single copy shared by every reader. A caller that reads it before any write gets 0.
     */
    public static long timeWhenStopped = 0;
    /**
     * Distinct from BOOKING_STATUS above: that constant is fixed key text, while this field is
     * reassignable and holds whatever a caller last stored.
     */
    public static String Booking_Status_Value = "";

    /**
     * Starts as null because it has no initializer. A caller must assign it before anyone calls
     * methods on it, or those calls throw NullPointerException.
     */
    public static SharedPreferences sharedpreferences;

    /**
     * Returns true only when the whole string fits the pattern. A null argument throws
     * NullPointerException from Pattern.matcher rather than returning false.
     */
    public static  boolean checkEmail(String email) {

        Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?",Pattern.CASE_INSENSITIVE);
        // matches() requires the entire input to fit, so a trailing space or any text after the
        // domain gives false. The string is not trimmed first.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Accepts exactly ten ASCII digits and nothing else, with no allowance for a plus sign,
     * spaces, dashes or brackets.
     */
    public static boolean isValidPhoneNumber(String number)
    {
        // String.matches compiles the regex on each call and must match the whole string.
        // 0123456789 gives true; +40123456789 fails on the plus sign and the length, and 012 345
        // 6789 fails on the spaces. A nine- or eleven-digit string fails on the count, and the
        // empty string gives false. A null number throws NullPointerException at this call.
        return number.matches("^[0-9]{10}$");
    }

}
