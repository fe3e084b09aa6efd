/*
 * Gson fills data from route.php's data array through the SerializedName keys; each BusData ties
 * one bus id to a source and a destination and is read-only after parsing.
 */
package db.apps.com.myapplication.bookingvechicle.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of api_qr/route.php: the routes, each a bus with its source and destination.
 */
public class BusRoutePlaceResponse {

    /**
     * Null when the answer lacks a data key, as Gson leaves absent fields unset.
     */
    @SerializedName("data")
    private List<BusData> data;

    public List<BusData> getData() {
        return data;
    }

    public static class BusData {
        @SerializedName("busid")
        private String busId;

        @SerializedName("source")
        private String source;

        @SerializedName("destination")
        private String destination;

        public String getBusId() {
            return busId;
        }

        public String getSource() {
            return source;
        }

        public String getDestination() {
            return destination;
        }
    }
}
