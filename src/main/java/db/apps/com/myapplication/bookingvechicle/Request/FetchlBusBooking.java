/*
 * Setters only: a request object is filled and then serialized by Gson under the server's keys,
 * and BusSeatBookingRequest, BusBookingCancelRequest and WebsocketBusRequest.Data inherit these
 * four fields. Fields never set stay null and Gson leaves them out.
 */
package db.apps.com.myapplication.bookingvechicle.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api_qr/busstatus.php: asks for the bookings of one bus on one date.
 */
public class FetchlBusBooking {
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
