/*
 * Gson fills these classes from busdetails.php's JSON through the SerializedName keys; with no
 * setters they are read-only after parsing, and every Bus field, the seat counts included, stays a
 * String as sent.
 */
package db.apps.com.myapplication.bookingvechicle.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of api_qr/busdetails.php: the buses, in the server's order.
 */
public class BusResponse {

    /**
     * Stays null when the answer has no data key, since Gson leaves absent fields unset; an empty
     * array gives an empty list.
     */
    @SerializedName("data")
    private List<Bus> data;

    public List<Bus> getData() {
        return data;
    }

    public static class Bus {
        @SerializedName("busid")
        private String busId;

        @SerializedName("bus_name")
        private String busName;

        @SerializedName("bus_type")
        private String busType;

        @SerializedName("total_seats")
        private String totalSeats;

        @SerializedName("available_seats")
        private String availableSeats;

        @SerializedName("driver_name")
        private String driverName;

        @SerializedName("contact_number")
        private String contactNumber;

        public String getBusId() {
            return busId;
        }

        public String getBusName() {
            return busName;
        }

        public String getBusType() {
            return busType;
        }

        /**
         * The seat counts are not converted to numbers here, so any arithmetic on them needs
         * parsing first.
         */
        public String getTotalSeats() {
            return totalSeats;
        }

        public String getAvailableSeats() {
            return availableSeats;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getContactNumber() {
            return contactNumber;
        }
    }
}
