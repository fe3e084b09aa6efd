package db.apps.com.myapplication.bookingvechicle.Response;

import com.google.gson.annotations.SerializedName;

/**
 * One booking as the WebSocket sends it.
 */
public class WebSocketBusBokkingResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("userid")
        private String userId;

        @SerializedName("busid")
        private String busId;

        @SerializedName("count")
        private String count;

        @SerializedName("seatbooking_number")
        private String seatBookingNumber;

        public String getUserId() {
            return userId;
        }

        public String getBusId() {
            return busId;
        }

        public String getCount() {
            return count;
        }

        public String getSeatBookingNumber() {
            return seatBookingNumber;
        }
    }
}
