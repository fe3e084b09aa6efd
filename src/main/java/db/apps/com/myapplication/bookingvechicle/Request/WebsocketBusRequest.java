package db.apps.com.myapplication.bookingvechicle.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Message sent over the WebSocket: a request type ("BusBooking") and the bus and date it is for.
 */
public class WebsocketBusRequest {
    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private Data data;

    public WebsocketBusRequest(String type, Data data) {
        this.type = type;
        this.data = data;
    }

    public static class Data {
        @SerializedName("busid")
        private String busId;

        @SerializedName("date")
        private String date;

        @SerializedName("source")
        private String source;

        @SerializedName("destination")
        private String destination;

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }
    }
}
