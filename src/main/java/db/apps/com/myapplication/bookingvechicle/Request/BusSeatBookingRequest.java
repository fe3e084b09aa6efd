package db.apps.com.myapplication.bookingvechicle.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api_qr/booking1.php: books one seat of a bus on a date.
 */
public class BusSeatBookingRequest {
    @SerializedName("appid")
    private String appId;

    @SerializedName("date")
    private String date;

    @SerializedName("timing")
    private String timing;

    @SerializedName("count")
    private String count;

    @SerializedName("busid")
    private String busNo;

    @SerializedName("seatbooking_number")
    private String seatBookingNumber;

    @SerializedName("source")
    private String source;

    @SerializedName("destination")
    private String destination;

    @SerializedName("userid")
    private String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public void setSeatBookingNumber(String seatBookingNumber) {
        this.seatBookingNumber = seatBookingNumber;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
