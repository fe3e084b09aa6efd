package db.apps.com.myapplication.bookingvechicle.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api_qr/booking1.php to a posted mobile_number: the server's status.
 */
public class ApiResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
