package db.apps.com.myapplication.bookingvechicle.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api_qr/buscancelbooking.php: cancels the booking of one seat of a bus on a date.
 */
public class BusBookingCancelRequest {
    @SerializedName("userid")
    private String userId;

    @SerializedName("date")
    private String date;

    @SerializedName("busid")
    private String busId;

    @SerializedName("destination")
    private String destination;

    @SerializedName("source")
    private String source;

    @SerializedName("seatbooking_number")
    private String seatBookingNumber;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSeatBookingNumber(String seatBookingNumber) {
        this.seatBookingNumber = seatBookingNumber;
    }
}
