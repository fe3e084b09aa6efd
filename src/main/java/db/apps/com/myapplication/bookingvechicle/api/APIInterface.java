/*
 * Retrofit declarations for the app's POST endpoints under api_qr/: route and bus lists sent with
 * no body, booking status, seat booking and cancellation sent as bodies, and a form-encoded phone
 * number post. Each method returns an unstarted Call that the caller runs with execute or enqueue.
 * The base URL and converter come from the Retrofit instance that builds this interface.
 */
package db.apps.com.myapplication.bookingvechicle.api;

import db.apps.com.myapplication.bookingvechicle.Request.BusBookingCancelRequest;
import db.apps.com.myapplication.bookingvechicle.Request.BusSeatBookingRequest;
import db.apps.com.myapplication.bookingvechicle.Request.FetchlBusBooking;
import db.apps.com.myapplication.bookingvechicle.Response.ApiResponse;
import db.apps.com.myapplication.bookingvechicle.Response.BookingResponse;
import db.apps.com.myapplication.bookingvechicle.Response.BusResponse;
import db.apps.com.myapplication.bookingvechicle.Response.BusRoutePlaceResponse;
import db.apps.com.myapplication.bookingvechicle.Response.BusSeatBookingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {

    @POST("api_qr/route.php")
    Call<BusRoutePlaceResponse> getBusRoutes();
    @POST("api_qr/busdetails.php")
    Call<BusResponse> getBusDetails();

    /**
     * The reply is parsed into a BookingResponse, whose data list holds one entry per booking row.
     */
    @POST("api_qr/busstatus.php")
    Call<BookingResponse> FetchBusSeatBooking(@Body FetchlBusBooking app);
    @POST("api_qr/booking1.php")
    Call<BusSeatBookingResponse> UpdateBusSeatBooking(@Body BusSeatBookingRequest app);
    @POST("api_qr/buscancelbooking.php")
    Call<BusSeatBookingResponse> CancelBusSeatBooking(@Body BusBookingCancelRequest app);
    /**
     * Posts to the same booking1.php as UpdateBusSeatBooking, but sends a mobile_number form field
     * instead of a body and expects an ApiResponse.
     */
    @FormUrlEncoded
    @POST("api_qr/booking1.php")
    Call<ApiResponse> sendPhoneNumber(@Field("mobile_number") String mobileNumber);
}
