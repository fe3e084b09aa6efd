package db.apps.com.myapplication.bookingvechicle.Response;

import com.google.gson.annotations.SerializedName;

/**
 * One booking as the WebSocket sends it, in the keys of api_qr/busstatus.php's bookings.
 */
public class WebSocketBusBokkingResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private BookingResponse.BookingDetails data;

    public String getStatus() {
        return status;
    }

    public BookingResponse.BookingDetails getData() {
        return data;
    }
}
