package db.apps.com.myapplication.bookingvechicle.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api_qr/booking1.php: books one seat of a bus on a date, in the bus-and-date keys of
 * FetchlBusBooking.
 */
public class BusSeatBookingRequest extends FetchlBusBooking {
    @SerializedName("appid")
    private String appId;

    @SerializedName("timing")
    private String timing;

    @SerializedName("count")
    private String count;

    @SerializedName("seatbooking_number")
    private String seatBookingNumber;

    @SerializedName("userid")
    private String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /** The bus number goes out as "busid". */
    public void setBusNo(String busNo) {
        setBusId(busNo);
    }

    public void setSeatBookingNumber(String seatBookingNumber) {
        this.seatBookingNumber = seatBookingNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
