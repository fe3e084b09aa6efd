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

    /** The bus and date asked for, in the same keys as api_qr/busstatus.php takes them. */
    public static class Data extends FetchlBusBooking {
    }
}
