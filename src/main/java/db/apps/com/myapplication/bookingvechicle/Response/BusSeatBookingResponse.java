package db.apps.com.myapplication.bookingvechicle.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api_qr/booking1.php and api_qr/buscancelbooking.php: "success" or "Deleted", or what
 * went wrong.
 */
public class BusSeatBookingResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
