/*
 * Holds one bus's details as strings, seat counts included. The constructor sets them once and
 * getters read them back; there are no setters.
 */
package db.apps.com.myapplication.bookingvechicle.Model;

public class BusDetails {
    private String busName;
    private String busType;
    private String totalSeats;
    /**
     * Seat counts are kept as text, so any arithmetic on them needs parsing first.
     */
    private String availableSeats;
    private String driverName;
    private String contactNumber;
    private String busNo;

      public String getBusNo() {
        return busNo;
    }



    /**
     * The bus number comes last in the argument list, after the contact number.
     */
    public BusDetails(String busName, String busType, String totalSeats, String availableSeats, String driverName, String contactNumber, String busNo) {
        this.busName = busName;
        this.busType = busType;
        this.totalSeats = totalSeats;
        this.availableSeats = availableSeats;
        this.driverName = driverName;
        this.contactNumber = contactNumber;
        this.busNo = busNo;
    }
    public String getBusName() {
        return busName;
    }

    public String getBusType() {
        return busType;
    }

    public String getTotalSeats() {
        return totalSeats;
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
