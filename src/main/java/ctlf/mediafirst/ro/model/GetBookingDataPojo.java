/*
 * Holds one booking as a serializable bag of string values, filled and read through plain setters
 * and getters or, for a few public and package-private fields, by direct access. No method
 * converts, validates or cross-checks anything: each getter returns exactly what its setter last
 * stored, or null if nothing was set. Several concepts are stored twice under different spellings,
 * such as pick_up_date and pickUpDate, and these are separate fields, so writing one never updates
 * the other. A caller must read back the same variant it wrote.
 */
package ctlf.mediafirst.ro.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write every non-transient field, including the
 * public and package-private ones. No serialVersionUID is declared, so the JVM derives one from
 * the class shape. Adding, removing or retyping a field therefore stops older serialized instances
 * from being read back.
 */
public class GetBookingDataPojo implements Serializable {

    /**
     * These three public fields have no accessors, so other code reads and writes them directly,
     * and nothing here ever sets them.
     */
    public String drop_off_addresslink ;
    public String pick_up_addresslink ;
    public String passenger_namelinked ;
    /**
     * Identity and status values are kept as raw strings, so comparing them or ordering them
     * numerically is left to the caller.
     */
    private String key;
    private String status_;
    private String id;
    private String updated;
    /**
     * Package-private fields can be reached directly from ctlf.mediafirst.ro.model as well as
     * through their accessors where accessors exist. estimatedTime is separate from estimated_time
     * further down.
     */
    String linked_key;
    String estimatedTime;

    /**
     * This is the only non-String field and the only one with an initializer. A new instance
     * starts at 100. A deserialized instance takes the value from the stream, because Java
     * deserialization does not re-run this initializer for a Serializable class.
     */
    public int countSecondary = 100;



    /**
     * Snake_case trip fields, each a plain string. Coordinates and post codes are stored as given,
     * without parsing or format checks.
     */
    private String booking_date;
    private String pick_up_time;
    private String pick_up_date;
    private String pick_up_date_time;
    private String pick_up_address;
    private String pick_up_map_address;
    private String pick_up_lat;
    private String pick_up_lng;
    private String pick_up_post_code;
    private String destination_address;
    private String destination_map_address;
    private String destination_lat;
    private String destination_lng;
    private String destination_post_code;
    private String passengers_number;
    private String checkin_luggage;
    String hand_luggage;
    String notes;
    /**
     * Kept apart from the camelCase estimatedTime, so getEstimated_time and getEstimatedTime can
     * return different values.
     */
    private String estimated_time;
    String client_last_name;
    String client_gender;
    String client_phone;
    String client_email;
    String car_name;
    /**
     * Car capacity values are strings, so comparing them with passengers_number or the luggage
     * counts needs parsing by the caller.
     */
    private String car_luggage;
    private String car_hand_luggage;
    private String car_passengers;


    /**
     * CamelCase copies of several snake_case fields. For example, setPick_up_date("x") leaves
     * getPickUpDate() returning null until setPickUpDate is called as well.
     */
    String pickUpDate,pickUpTime,pickUpPostCode,destinationPostCode,distance, payment,passengersNumber,handLuggage,checkinLuggage;
    /**
     * client_first_name and client_firstname are two independent fields, and the same holds for
     * the last-name pair.
     */
    String client_first_name,client_id,client_firstname,client_lastname;
    String luggage,flight_number;

    /**
     * The getter appears before its field, which Java allows. The value is returned exactly as it
     * was stored, with no date formatting done here.
     */
    public String getPick_up_dateddmm() {
        return pick_up_dateddmm;
    }

    public void setPick_up_dateddmm(String pick_up_dateddmm) {
        this.pick_up_dateddmm = pick_up_dateddmm;
    }

    /**
     * Filled only through setPick_up_dateddmm, with no link to pick_up_date or pickUpDate.
     */
    private String pick_up_dateddmm;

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



    public String getLuggage() {
        return luggage;
    }

    public void setLuggage(String luggage) {
        this.luggage = luggage;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus_() {
        return status_;
    }

    public void setStatus_(String status_) {
        this.status_ = status_;
    }
    /**
     * Prices and the distance unit are strings, so arithmetic needs parsing by the caller. A null
     * or non-numeric value surfaces only at that point, not here.
     */
    private String quote_price;
    private String override_price;
    private String driver_price;
    private String distance_unit;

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

    public String getDriver_price() {
        return driver_price;
    }

    public void setDriver_price(String driver_price) {
        this.driver_price = driver_price;
    }

    public String getDistance_unit() {
        return distance_unit;
    }

    public void setDistance_unit(String distance_unit) {
        this.distance_unit = distance_unit;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getPick_up_time() {
        return pick_up_time;
    }

    public void setPick_up_time(String pick_up_time) {
        this.pick_up_time = pick_up_time;
    }

    public String getPick_up_date() {
        return pick_up_date;
    }

    public void setPick_up_date(String pick_up_date) {
        this.pick_up_date = pick_up_date;
    }

    /**
     * Stored on its own, so setting pick_up_date and pick_up_time does not build this combined
     * value, and the reverse does not split it.
     */
    public String getPick_up_date_time() {
        return pick_up_date_time;
    }

    public void setPick_up_date_time(String pick_up_date_time) {
        this.pick_up_date_time = pick_up_date_time;
    }

    public String getPick_up_address() {
        return pick_up_address;
    }

    public void setPick_up_address(String pick_up_address) {
        this.pick_up_address = pick_up_address;
    }

    public String getPick_up_map_address() {
        return pick_up_map_address;
    }

    public void setPick_up_map_address(String pick_up_map_address) {
        this.pick_up_map_address = pick_up_map_address;
    }

    /**
     * Latitude and longitude are strings. A caller that needs numbers must parse them and handle
     * null or empty values.
     */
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

    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public String getDestination_map_address() {
        return destination_map_address;
    }

    public void setDestination_map_address(String destination_map_address) {
        this.destination_map_address = destination_map_address;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public String getDestination_lng() {
        return destination_lng;
    }

    public void setDestination_lng(String destination_lng) {
        this.destination_lng = destination_lng;
    }

    public String getDestination_post_code() {
        return destination_post_code;
    }

    public void setDestination_post_code(String destination_post_code) {
        this.destination_post_code = destination_post_code;
    }

    /**
     * The snake_case passenger count, separate from passengersNumber, which is served by
     * getPassengersNumber.
     */
    public String getPassengers_number() {
        return passengers_number;
    }

    public void setPassengers_number(String passengers_number) {
        this.passengers_number = passengers_number;
    }

    public String getCheckin_luggage() {
        return checkin_luggage;
    }

    public void setCheckin_luggage(String checkin_luggage) {
        this.checkin_luggage = checkin_luggage;
    }

    public String getHand_luggage() {
        return hand_luggage;
    }

    public void setHand_luggage(String hand_luggage) {
        this.hand_luggage = hand_luggage;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Reads client_first_name only. getClient_firstname reads the other first-name field.
     */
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

    public String getClient_email() {
        return client_email;
    }

    public void setClient_email(String client_email) {
        this.client_email = client_email;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * Reads client_firstname, not client_first_name, so the two first-name getters can disagree.
     */
    public String getClient_firstname() {
        return client_firstname;
    }

    public void setClient_firstname(String client_firstname) {
        this.client_firstname = client_firstname;
    }

    public String getClient_lastname() {
        return client_lastname;
    }

    public void setClient_lastname(String client_lastname) {
        this.client_lastname = client_lastname;
    }

    public String getClient_gender() {
        return client_gender;
    }

    public void setClient_gender(String client_gender) {
        this.client_gender = client_gender;
    }

    public String getFlight_number() {
        return flight_number;
    }

    public void setFlight_number(String flight_number) {
        this.flight_number = flight_number;
    }

    /**
     * Linked_key is package-private but still has one-line accessors, unlike the public link
     * fields.
     */
    public String getLinked_key() {return linked_key;}

    public void setLinked_key(String linked_key) {this.linked_key = linked_key;}

    /**
     * Returns the camelCase pickUpDate, which is independent of pick_up_date and pick_up_dateddmm.
     */
    public String getPickUpDate() {
        return pickUpDate;
    }

        public void setPickUpDate(String pickUpDate) {
        this.pickUpDate = pickUpDate;
    }

    public String getPickUpTime() {
            return pickUpTime;
        }

        public void setPickUpTime(String pickUpTime) {
            this.pickUpTime = pickUpTime;
        }

    public String getPickUpPostCode() {
        return pickUpPostCode;
    }

    public void setPickUpPostCode(String pickUpPostCode) {
            this.pickUpPostCode = pickUpPostCode;
        }

    public String getDestinationPostCode() {
            return destinationPostCode;
        }

        public void setDestinationPostCode(String destinationPostCode) {
            this.destinationPostCode = destinationPostCode;
        }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
            this.distance = distance;
        }

    /**
     * Returns the camelCase estimatedTime, not the snake_case estimated_time.
     */
    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

    public String getPassengersNumber() {
            return passengersNumber;
        }

        public void setPassengersNumber(String passengersNumber) {
            this.passengersNumber = passengersNumber;
        }

    /**
     * Reads handLuggage, which is separate from hand_luggage behind getHand_luggage.
     */
    public String getHandLuggage() {
            return handLuggage;
        }

        public void setHandLuggage(String handLuggage) {
            this.handLuggage = handLuggage;
        }

    /**
     * Reads checkinLuggage, which is separate from checkin_luggage behind getCheckin_luggage.
     */
    public String getCheckinLuggage() {
            return checkinLuggage;
        }

        public void setCheckinLuggage(String checkinLuggage) {
            this.checkinLuggage = checkinLuggage;
        }


    /**
     * Returns estimated_time, so a value stored with setEstimatedTime does not show up here.
     */
    public String getEstimated_time() {
        return estimated_time;
    }

    public void setEstimated_time(String estimated_time) {
        this.estimated_time = estimated_time;
    }

}
