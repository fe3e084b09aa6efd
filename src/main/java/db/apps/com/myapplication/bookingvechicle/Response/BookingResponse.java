/*
 * Gson model for a JSON reply whose "data" array holds booking rows, so
 * `APIInterface.FetchBusSeatBooking` can turn its reply into Java objects. Each row maps the keys
 * userid, busid, count and seatbooking_number to string fields through @SerializedName.
 */
package db.apps.com.myapplication.bookingvechicle.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingResponse {

    /**
     * Gson leaves this null when the reply has no "data" key, so callers should check for null
     * before looping.
     */
    @SerializedName("data")
    private List<BookingDetails> data;

    public List<BookingDetails> getData() {
        return data;
    }

    public void setData(List<BookingDetails> data) {
        this.data = data;
    }

    public class BookingDetails{
        @SerializedName("userid")
        private String userId;

        @SerializedName("busid")
        private String busId;

        /**
         * Kept as text exactly as the server sends it; a caller needing a number must parse it and
         * handle bad values.
         */
        @SerializedName("count")
        private String count;

        @SerializedName("seatbooking_number")
        private String seatBookingNumber;
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getSeatBookingNumber() {
            return seatBookingNumber;
        }

        public void setSeatBookingNumber(String seatBookingNumber) {
            this.seatBookingNumber = seatBookingNumber;
        }
    }

}
