/*
 * Holds the details of one booking in plain String fields: car type, luggage, prices, flight,
 * pickup, destination and client contact, each with a getter and setter. An instance is either
 * built empty and filled through setters, or built in one step through the full constructor, whose
 * parameters follow the field declaration order. Every value, including coordinates, prices,
 * counts and dates, is stored as text, so any parsing or arithmetic falls to whoever reads it.
 * driver_price is declared among the methods and is not a constructor parameter, so only its
 * setter can fill it.
 */
package ctlf.mediafirst.ro.model;

public class AsapBookingNotification {
   
 
    /**
     * Stored as text even when numeric, so comparisons are textual: "10" sorts before "9".
     */
    private String id;
    /**
     * Kept alongside id with its own accessor; nothing in this class relates the two.
     */
    private String key;
    /**
     * Luggage counts are text; "2" must be parsed before it can be added to anything.
     */
    private String hand_luggage;
    private String checkin_luggage;
    /**
     * Status is text, so any check against it has to compare strings rather than numbers.
     */
    private String status;
    private String car_name;
    private String car_short_name;
    private String car_description;
    /**
     * The car_ fields are set independently; none is derived from another.
     */
    private String car_passengers;
    private String car_luggage;
    private String car_hand_luggage;
    /**
     * quote_price and override_price are separate fields; nothing here chooses between them.
     */
    private String quote_price;
    private String override_price;
    private String flight_number;
    /**
     * Free text; no time format is checked or enforced here.
     */
    private String flight_landing_time;
    private String distance_unit;
    private String estimated_time;
    private String booking_date;
    private String pick_up_address;
    /**
     * Coordinates are strings and must be parsed before use, for example
     * Double.parseDouble("51.5").
     */
    private String pick_up_lat;
    private String pick_up_lng;
    private String pick_up_post_code;
    /**
     * Date and time are kept separately and also combined in pick_up_date_time; setting one does
     * not update the others.
     */
    private String pick_up_date;
    private String pick_up_time;
    private String pick_up_date_time;
    /**
     * The destination has an address and post code only, with no latitude or longitude fields like
     * the pickup has.
     */
    private String destination_address;
    private String destination_post_code;
    /**
     * Passenger count held as text, such as "3".
     */
    private String passengers_number;
    private String notes;
    /**
     * The client name is split in two, so a full name has to be joined by the caller, such as
     * first + " " + last.
     */
    private String client_first_name;
    private String client_last_name;
    private String client_phone;
    private String client_email;


    /**
     * Leaves every field, driver_price included, null until a setter is called.
     */
    public AsapBookingNotification() {
    }

    /**
     * Takes 33 values in field declaration order; because all are Strings, swapped arguments still
     * compile, such as pick_up_lng passed where pick_up_lat belongs.
     */
    public AsapBookingNotification(String id, String key, String hand_luggage, String checkin_luggage, String status, String car_name, String car_short_name, String car_description, String car_passengers, String car_luggage, String car_hand_luggage, String quote_price, String override_price, String flight_number, String flight_landing_time, String distance_unit, String estimated_time, String booking_date, String pick_up_address, String pick_up_lat, String pick_up_lng, String pick_up_post_code, String pick_up_date, String pick_up_time, String pick_up_date_time, String destination_address, String destination_post_code, String passengers_number, String notes, String client_first_name, String client_last_name, String client_phone, String client_email) {
        this.id = id;
        this.key = key;
        this.hand_luggage = hand_luggage;
        this.checkin_luggage = checkin_luggage;
        this.status = status;
        this.car_name = car_name;
        this.car_short_name = car_short_name;
        this.car_description = car_description;
        this.car_passengers = car_passengers;
        this.car_luggage = car_luggage;
        this.car_hand_luggage = car_hand_luggage;
        this.quote_price = quote_price;
        this.override_price = override_price;
        this.flight_number = flight_number;
        this.flight_landing_time = flight_landing_time;
        this.distance_unit = distance_unit;
        this.estimated_time = estimated_time;
        this.booking_date = booking_date;
        this.pick_up_address = pick_up_address;
        this.pick_up_lat = pick_up_lat;
        this.pick_up_lng = pick_up_lng;
        this.pick_up_post_code = pick_up_post_code;
        this.pick_up_date = pick_up_date;
        this.pick_up_time = pick_up_time;
        this.pick_up_date_time = pick_up_date_time;
        this.destination_address = destination_address;
        this.destination_post_code = destination_post_code;
        this.passengers_number = passengers_number;
        this.notes = notes;
        this.client_first_name = client_first_name;
        this.client_last_name = client_last_name;
        this.client_phone = client_phone;
        this.client_email = client_email;
    }

    /**
     * Getters return the stored reference as it is, null if never set.
     */
    public String getKey() {
        return key;
    }
    /**
     * Setters store the argument as given, including null or empty strings, with no checks or
     * trimming.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getHand_luggage() {
        return hand_luggage;
    }
    public void setHand_luggage(String hand_luggage) {
        this.hand_luggage = hand_luggage;
    }

    public String getCheckin_luggage() {
        return checkin_luggage;
    }
    public void setCheckin_luggage(String checkin_luggage) {
        this.checkin_luggage = checkin_luggage;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCar_name() {
        return car_name;
    }
    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    /**
     * Declared here rather than with the other fields; the full constructor never assigns it, so
     * it stays null until setDriver_price runs.
     */
    private String driver_price;
    public String getDriver_price() {
        return driver_price;
    }
    public void setDriver_price(String driver_price) {
        this.driver_price = driver_price;
    }

    public String getCar_short_name() {
        return car_short_name;
    }
    public void setCar_short_name(String car_short_name) {
        this.car_short_name = car_short_name;
    }

    public String getCar_description() {
        return car_description;
    }
    public void setCar_description(String car_description) {
        this.car_description = car_description;
    }

    public String getCar_passengers() {
        return car_passengers;
    }
    public void setCar_passengers(String car_passengers) {
        this.car_passengers = car_passengers;
    }

    public String getCar_luggage() {
        return car_luggage;
    }
    public void setCar_luggage(String car_luggage) {
        this.car_luggage = car_luggage;
    }

    public String getCar_hand_luggage() {
        return car_hand_luggage;
    }
    public void setCar_hand_luggage(String car_hand_luggage) {
        this.car_hand_luggage = car_hand_luggage;
    }

    public String getQuote_price() {
        return quote_price;
    }
    public void setQuote_price(String quote_price) {
        this.quote_price = quote_price;
    }

    public String getOverride_price() {
        return override_price;
    }
    public void setOverride_price(String override_price) {
        this.override_price = override_price;
    }

    public String getFlight_number() {
        return flight_number;
    }
    public void setFlight_number(String flight_number) {
        this.flight_number = flight_number;
    }

    public String getFlight_landing_time() {
        return flight_landing_time;
    }
    public void setFlight_landing_time(String flight_landing_time) {
        this.flight_landing_time = flight_landing_time;
    }

    public String getDistance_unit() {
        return distance_unit;
    }
    public void setDistance_unit(String distance_unit) {
        this.distance_unit = distance_unit;
    }

    public String getEstimated_time() {
        return estimated_time;
    }
    public void setEstimated_time(String estimated_time) {
        this.estimated_time = estimated_time;
    }

    public String getBooking_date() {
        return booking_date;
    }
    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getPick_up_address() {
        return pick_up_address;
    }
    public void setPick_up_address(String pick_up_address) {
        this.pick_up_address = pick_up_address;
    }

    public String getPick_up_lat() {
        return pick_up_lat;
    }
    public void setPick_up_lat(String pick_up_lat) {
        this.pick_up_lat = pick_up_lat;
    }

    public String getPick_up_lng() {
        return pick_up_lng;
    }
    public void setPick_up_lng(String pick_up_lng) {
        this.pick_up_lng = pick_up_lng;
    }

    public String getPick_up_post_code() {
        return pick_up_post_code;
    }
    public void setPick_up_post_code(String pick_up_post_code) {
        this.pick_up_post_code = pick_up_post_code;
    }

    public String getPick_up_date() {
        return pick_up_date;
    }
    public void setPick_up_date(String pick_up_date) {
        this.pick_up_date = pick_up_date;
    }

    public String getPick_up_time() {
        return pick_up_time;
    }
    public void setPick_up_time(String pick_up_time) {
        this.pick_up_time = pick_up_time;
    }

    /**
     * Stored independently of pick_up_date and pick_up_time; no consistency between them is kept.
     */
    public String getPick_up_date_time() {
        return pick_up_date_time;
    }
    public void setPick_up_date_time(String pick_up_date_time) {
        this.pick_up_date_time = pick_up_date_time;
    }

    public String getDestination_address() {
        return destination_address;
    }
    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public String getDestination_post_code() {
        return destination_post_code;
    }
    public void setDestination_post_code(String destination_post_code) {
        this.destination_post_code = destination_post_code;
    }

    public String getPassengers_number() {
        return passengers_number;
    }
    public void setPassengers_number(String passengers_number) {
        this.passengers_number = passengers_number;
    }

    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getClient_first_name() {
        return client_first_name;
    }
    public void setClient_first_name(String client_first_name) {
        this.client_first_name = client_first_name;
    }

    public String getClient_last_name() {
        return client_last_name;
    }
    public void setClient_last_name(String client_last_name) {
        this.client_last_name = client_last_name;
    }

    public String getClient_phone() {
        return client_phone;
    }
    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    /**
     * No equals or hashCode is defined, so two instances with identical fields still count as
     * different objects in comparisons and hash-based collections.
     */
    public String getClient_email() {
        return client_email;
    }
    public void setClient_email(String client_email) {
        this.client_email = client_email;
    }

}
