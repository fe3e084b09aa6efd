/*
 * Drives a single-screen seat-booking flow for buses. Startup loads the bus list, the route places
 * and a local menu table. Picking a bus, a source, a destination and a date, then pressing the
 * collect button, fetches that trip's bookings and rebuilds the seat grid, painting booked seats.
 * A long press on a seat opens a popup menu built from the local menu data, whose "Booking" and
 * "Cancel Booking" items call the server and recolour that seat. After each rebuild an OkHttp
 * WebSocket subscribes to the same trip and marks seats red as messages arrive for the selected
 * bus.
 */
package db.apps.com.myapplication.bookingvechicle;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import db.apps.com.myapplication.bookingvechicle.Database.BusBookmenuDatabaseHelper;
import db.apps.com.myapplication.bookingvechicle.Model.BusDetails;
import db.apps.com.myapplication.bookingvechicle.Request.BusBookingCancelRequest;
import db.apps.com.myapplication.bookingvechicle.Request.BusSeatBookingRequest;
import db.apps.com.myapplication.bookingvechicle.Request.FetchlBusBooking;
import db.apps.com.myapplication.bookingvechicle.Request.WebsocketBusRequest;
import db.apps.com.myapplication.bookingvechicle.Response.BookingResponse;
import db.apps.com.myapplication.bookingvechicle.Response.BusResponse;
import db.apps.com.myapplication.bookingvechicle.Response.BusRoutePlaceResponse;
import db.apps.com.myapplication.bookingvechicle.Response.BusSeatBookingResponse;
import db.apps.com.myapplication.bookingvechicle.Response.WebSocketBusBokkingResponse;
import db.apps.com.myapplication.bookingvechicle.api.APIClient;
import db.apps.com.myapplication.bookingvechicle.api.APIInterface;
import db.apps.com.myapplication.bookingvechicle.websocket.ChatWebSocketClient;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Seat count for the main grid, numbered 1 to 80; setSeatsArrange appends five more, numbered
     * 81 to 85.
     */
    private static final int TOTAL_SEATS = 80;

    GridLayout seatsGrid;
    GridLayout gridLayout;

    private static final int ROWS = 1;
    /**
     * Column count for both grids: each row holds four seats plus one spacer cell, so five cells
     * per row.
     */
    private static final int SEATS_PER_ROW = 5;

    /**
     * Only allocated by setSeatsArrange; the buttons are looked up through seatButtonMap instead.
     */
    private Button[][] seatButtons;
    APIInterface apiInterface;
    private Spinner busSpinner;
    List<String> busNames = new ArrayList<>();
    private HashMap<String, BusDetails> busMap;  // Store bus details using unique ID

    private Spinner fromSpinner;
    private Spinner toSpinner;
    private Button collectButton;

    private String source;
    private String destination;

    /**
     * Route records keyed by bus ID; a later record with the same ID replaces the earlier one.
     */
    private HashMap<String, BusRoutePlaceResponse.BusData> busDataMap = new HashMap<>();

    private List<String> sourceList = new ArrayList<>();
    private List<String> destinationList = new ArrayList<>();

    private TextView dateTextView;
    private TextView selectedBusTextView;

    private String appId;
    private String date;
    private String timing;

    private String busNo;
    private String seatBookingNumber;
    private String count;
    private String userId;
    /**
     * Bus IDs in the same order as busNames minus its hint entry; stays null until the first
     * successful bus response.
     */
    List<String> buskeys = null;

    BusBookmenuDatabaseHelper menuDbHelper;

    ChatWebSocketClient client ;

    /**
     * Bookings for the current trip; stays null until fetchBusBooking gets a body, and setGridSeat
     * and setSeatsArrange iterate its data, so they run only after it is set.
     */
    BookingResponse busbookResponse  = null;

    /**
     * The live OkHttp socket, replaced on each grid rebuild and closed in onDestroy.
     */
    private WebSocket webSocket;


    /**
     * Seat number as text, such as "12", mapped to its button; rebuilt by setGridSeat and used by
     * the socket and cancel callbacks to find a seat by number.
     */
    Map<String, Button> seatButtonMap = new HashMap<>();
    /**
     * Seat number to hex colour: "#00FF00" for free and "#FF0000" for booked, kept in step with
     * each background change.
     */
    Map<String, String> seatColorMap = new HashMap<>();

    /**
     * Seat number last recoloured by a socket message or a cancel.
     */
    String updatedSeatId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initialize GridLayout
        seatsGrid = findViewById(R.id.seats_grid);


        // Opening a writable database and inserting the initial menu data on each create gives the
        // long-press menu its rows to read.
        menuDbHelper  = new BusBookmenuDatabaseHelper(getApplicationContext());
        SQLiteDatabase dbs = menuDbHelper.getWritableDatabase();
        // Insert initial menu data
        menuDbHelper.insertInitialData(dbs);


        // Initialize the views
        dateTextView = findViewById(R.id.dateTextView);
        dateTextView.setOnClickListener(v -> showDatePickerDialog());


        busSpinner = findViewById(R.id.busSpinner);
        // Keeps insertion order so keys line up with busNames positions after the hint
        busMap = new LinkedHashMap<>();

        // Built before the fetch calls below, since each of them enqueues a request on this
        // interface.
        apiInterface = APIClient.getClient(getApplicationContext()).create(APIInterface.class);

        // Asynchronous; the spinner stays empty until the callback sets its adapter.
        fetchBusData();

        busSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle selected item
                if(position > 0) {
                    // Position 0 is the "Select Bus" hint, so real buses start at 1.
                    String selectedBus = busNames.get(position);
                    if (position >= 0 && position <= buskeys.size()) {
                        // The hint shifts names by one against keys: position 2 reads buskeys
                        // index 1, the second bus added; this relies on each bus ID being unique
                        // so both lists stay aligned.
                        String keyAtPosition = buskeys.get(position - 1);
                        BusDetails busDetails = busMap.get(keyAtPosition);
                        // Trimmed so later equalsIgnoreCase checks against booking and socket bus
                        // IDs match despite stray spaces.
                        busNo = busDetails.getBusNo().trim();
                    } else {
                        System.out.println("Position out of bounds!");
                    }
                    Log.i("selected bus", selectedBus + " , Bus No: " + busNo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        fromSpinner = findViewById(R.id.fromSpinner);
        toSpinner = findViewById(R.id.toSpinner);
        collectButton = findViewById(R.id.collectButton);


        // Fills the source and destination spinners asynchronously.
        fetchBusLocationData();


        collectButton.setOnClickListener(v -> {
            // Get selected items
            String fromLocation = String.valueOf(fromSpinner.getSelectedItem());
            String toLocation = String.valueOf(toSpinner.getSelectedItem());

            // Check if valid selections (not the hint, nor nothing while the lists are empty)
            if (fromSpinner.getSelectedItemPosition() <= 0 || toSpinner.getSelectedItemPosition() <= 0) {
                Toast.makeText(this, "Please select valid locations", Toast.LENGTH_SHORT).show();
            } else {

                // Stored in fields because the booking, cancel and socket requests read them
                // later, not just this fetch.
                source = fromLocation;
                destination = toLocation;
                // Use the selected values
                fetchBusBooking();

                Toast.makeText(this,
                        "From: " + fromLocation + "\nTo: " + toLocation,
                        Toast.LENGTH_LONG).show();
            }
        });

        // Five columns on seatsGrid match the seat, seat, spacer, seat, seat pattern that
        // setGridSeat builds.
        gridLayout = findViewById(R.id.gridLayout);
        gridLayout.setRowCount(ROWS);
        gridLayout.setColumnCount(SEATS_PER_ROW);
        seatsGrid.setColumnCount(SEATS_PER_ROW);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Matches on the displayed item title, so the strings here must equal the menu titles
        // exactly; any other item falls through to the superclass.
        switch (item.getTitle().toString()) {
            case "Bus":
                Toast.makeText(this, "Bus selected", Toast.LENGTH_SHORT).show();
                return true;
            case "Van":
                Toast.makeText(this, "Van selected", Toast.LENGTH_SHORT).show();
                return true;
            case "Car":
                Toast.makeText(this, "Car selected", Toast.LENGTH_SHORT).show();
                return true;
            case "Lorry":
                Toast.makeText(this, "Lorry selected", Toast.LENGTH_SHORT).show();
                return true;
            case "Auto":
                Toast.makeText(this, "Auto selected", Toast.LENGTH_SHORT).show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // 1000 is the WebSocket normal-closure code; both socket types are closed so no listener
        // fires on the destroyed activity.
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        if (client != null) {
            client.close();
        }
        super.onDestroy();
    }


    /**
     * Appends one extra row of five seats after the main grid, colours any already booked, then
     * opens the WebSocket; called only at the end of setGridSeat.
     */
    public void setSeatsArrange() {
        seatButtons = new Button[ROWS][SEATS_PER_ROW];


        // Runs once with scol 81, so srow 0 to 4 gives seat numbers 81 to 85.
        for (int scol = 81; scol < 82; scol++) {
            for (int srow = 0; srow < SEATS_PER_ROW; srow++) {

                Button seatButton = new Button(MainActivity.this);
                seatButton.setBackgroundResource(R.drawable.seat_available);
                final int seatNumber = srow+scol;
                seatButton.setText(String.valueOf(seatNumber));

                // The first and last seat of the row (81 and 85) are window seats, labelled with
                // "W" above the number in white.
                if (srow == 0 || srow == SEATS_PER_ROW - 1) {
                    seatButton.setText("W\n" + seatNumber);
                    seatButton.setTextSize(12);
                    seatButton.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    seatButton.setText(String.valueOf(seatNumber));
                    seatButton.setTextSize(14);
                    seatButton.setTextColor(getResources().getColor(android.R.color.black));
                }

                // Create and set layout parameters
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = 150;
                params.height = 150;
                params.setMargins(8, 8, 8, 8);
                seatButton.setLayoutParams(params);

                String uniqueId = String.valueOf(seatNumber);

                seatButton.setId(View.generateViewId());

                seatButtonMap.put(uniqueId, seatButton);
                seatColorMap.put(uniqueId, "#00FF00");

                // A seat is booked when a record has the selected bus ID (case-insensitive,
                // trimmed) and the same seat number; for seat 83 the record's seat number must
                // read "83".
                for (BookingResponse.BookingDetails item : busbookResponse.getData()) {
                    if(item.getBusId().trim().equalsIgnoreCase(busNo) && String.valueOf(seatNumber).equalsIgnoreCase(item.getSeatBookingNumber().trim())) {
                        // Log other details
                        Log.d("API Response", "UserID: " + item.getUserId());
                        Log.d("API Response", "Hotel Name: " + item.getBusId());
                        Log.d("API Response", "Date: " + item.getSeatBookingNumber());
                        Log.d("API Response", "Timing: " + item.getCount());
                        seatButton.setBackgroundResource(R.drawable.seat_booked);
                        seatColorMap.put(uniqueId, "#FF0000");
                        int color1 = Color.parseColor("#FFFFFF");
                        seatButton.setTextColor(color1);
                    }
                }

                // The seat number is captured in a final local so each listener keeps its own
                // seat; it is also written to the shared seatBookingNumber field.
                seatButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        seatBookingNumber = String.valueOf(seatNumber);
                        TreeMap<String, String> dataMap = menuDbHelper.fetchMenuData();
                        // Create menu from TreeMap
                        createMenuFromTreeMap(v,dataMap,seatButton,seatBookingNumber);
                        return true;
                    }
                });

                // Add the button to the GridLayout
                seatsGrid.addView(seatButton);
            }
        }
        WebSocketClient();
    }

    /**
     * Builds a popup anchored on the seat, creating nested submenus from dot-separated keys; the
     * shared parentMenus map lets entries with a common key prefix reuse one submenu.
     */
    private void createMenuFromTreeMap(View view, TreeMap<String, String> dataMap,
                                       Button seatButton, String seatBookingNumber) {
        PopupMenu popup = new PopupMenu(this, view);
        Menu menu = popup.getMenu();

        // Create a map to hold references to submenus
        Map<String, Menu> parentMenus = new HashMap<>();

        // Iterate through the sorted map
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // The dot is escaped because split takes a regex, so a key such as "1.2" becomes two
            // parts.
            String[] keyParts = key.split("\\.");

            // Create submenus and add items recursively
            createMenuItems(menu, keyParts, 0, value, parentMenus,seatButton,seatBookingNumber);
        }

        popup.show();
    }

    /**
     * Recurses one key part per level: for key "1.2" with value "Booking", level 0 finds or makes
     * the submenu for "1", level 1 the one for "1.2", and level 2 equals the length, so an item
     * titled "Booking" is added there; every submenu on the way is titled with the entry's value.
     */
    private void createMenuItems(Menu menu, String[] keys, int level, String value,
                                 Map<String, Menu> parentMenus, Button seatButton, String seatBookingNumber) {

        System.out.println("Level : " +level);
        System.out.println("keyParts.length : " +keys.length);
        System.out.println("value : " +value);
        // Reaching the key length means all prefixes have their submenu, so this is the leaf.
        if (level == keys.length) {
            // If it's the last level, add the menu item
            if (menu != null) {
                MenuItem menuItem = menu.add(value);
                menuItem.setOnMenuItemClickListener(item -> {

                    // The item's action is chosen by its title, compared without case; other
                    // titles do nothing beyond closing the menu.
                    if(value.equalsIgnoreCase("Booking")){
                        UpdateBusSeatBooking(seatButton, seatBookingNumber );
                    }else  if(value.equalsIgnoreCase("Cancel Booking")){
                        CancelBusSeatBooking(seatButton, seatBookingNumber   );
                    }else  if(value.equalsIgnoreCase("Reschedule")){
                        Toast.makeText(MainActivity.this, "Seat Reschedule", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                });
            } else {
                Log.e("MenuError", "parentMenu is null!");
            }
        } else {
            // If it's not the last level, create a submenu
            String currentKey = String.join(".", Arrays.copyOfRange(keys, 0, level + 1));
            Menu subMenu = parentMenus.get(currentKey);

            if (subMenu == null) {
                // A "Bus" value creates no submenu, so null is passed down and the leaf step logs
                // an error instead of adding an item.
                if(value.equalsIgnoreCase("Bus")){
                    System.out.println("Menu size : " +menu.size());
                }else{
                    subMenu = menu.addSubMenu(value);
                }

                // The result is stored even when null, so later entries with the same prefix get
                // null from the map and reach the null-creating branch again.
                parentMenus.put(currentKey, subMenu);

            }

            // Recur for the next level
            createMenuItems(subMenu, keys, level + 1, value, parentMenus,seatButton,seatBookingNumber);
        }
    }


    /**
     * Sends a booking for the pressed seat with the chosen date, bus, source and destination and
     * fixed app ID, timing, count and user ID, then paints the seat booked only on a "success"
     * status.
     */
    private void UpdateBusSeatBooking(Button seatButton, String seatBookingNumber){

        try{
            BusSeatBookingRequest objbus = new BusSeatBookingRequest();
            objbus.setAppId("ScreenMerge1");
            objbus.setDate(date);
            objbus.setTiming("8");
            objbus.setCount("1");
            objbus.setBusNo(busNo);
            objbus.setSeatBookingNumber(seatBookingNumber);
            objbus.setSource(source);
            objbus.setDestination(destination);
            objbus.setUserId("2");

            // Enqueued asynchronously; Retrofit on Android delivers the callback on the main
            // thread, which lets it touch views directly.
            Call<BusSeatBookingResponse> stateResp = apiInterface.UpdateBusSeatBooking(objbus);

            stateResp.enqueue(new Callback<BusSeatBookingResponse>() {
                @Override
                public void onResponse(@NonNull Call<BusSeatBookingResponse> call, @NonNull Response<BusSeatBookingResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        BusSeatBookingResponse seatBookingResponse = response.body();
                        // The status string is compared exactly, so any other value, including
                        // different case, is shown as a toast and leaves the seat unchanged.
                        if ("success".equals(seatBookingResponse.getStatus())){
                            Toast.makeText(MainActivity.this, seatBookingResponse.getStatus(), Toast.LENGTH_SHORT).show();
                            seatButton.setBackgroundResource(R.drawable.seat_booked);
                            seatColorMap.put(seatBookingNumber, "#FF0000");
                            int color1 = Color.parseColor("#FFFFFF");
                            seatButton.setTextColor(color1);
                        }else{
                            Toast.makeText(MainActivity.this, seatBookingResponse.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Failed to Insert", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BusSeatBookingResponse> call, @NonNull Throwable t) {
                    Toast.makeText(MainActivity.this, "Request failed: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            Log.e("Exception",e.getMessage());
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picker opens on today's date and stores the choice in the date field used by every
     * request.
     */
    private void showDatePickerDialog() {
        // Get current date
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, selectedYear, selectedMonth, selectedDay) -> {

                    // Update TextView with selected date
                    String selectedDate = String.format("%04d-%02d-%02d",selectedYear,(selectedMonth +1), selectedDay);
                    dateTextView.setText(selectedDate);

                    // Calendar months start at 0, hence the +1 above: a picked month 0 is written
                    // as "01".
                    date = selectedDate;
                },
                year, month, day);

        datePickerDialog.show();
    }

    /**
     * Loads all buses, rebuilding busMap, busNames and buskeys together and resetting the spinner
     * adapter so its positions line up with both lists.
     */
    private void fetchBusData() {
        try{
            Call<BusResponse> call = apiInterface.getBusDetails();
            call.enqueue(new Callback<BusResponse>() {
                @Override
                public void onResponse(Call<BusResponse> call, Response<BusResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<BusResponse.Bus> buses = response.body().getData();
                        // Both lists are cleared so a repeat call doesn't duplicate entries, and
                        // the hint is re-added at index 0.
                        busMap.clear();  // Clear the map before adding new data
                        busNames.clear();
                        busNames.add("Select Bus");

                        for (BusResponse.Bus bus : buses) {
                            busMap.put(bus.getBusId(), new BusDetails(bus.getBusName(),bus.getBusType(),bus.getTotalSeats(),bus.getAvailableSeats(),bus.getDriverName(),bus.getContactNumber(),bus.getBusId()));  // Store bus details in map
                            busNames.add(bus.getBusName());
                        }
                        // Taken after the loop so its order matches busNames from index 1; the
                        // LinkedHashMap keeps insertion order.
                        buskeys = new ArrayList<>(busMap.keySet());
                        // **Update the Spinner Adapter Properly**
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this, R.layout.spinner_item, busNames);
                        adapter.setDropDownViewResource(R.layout.spinner_item);  // Apply dropdown style
                        busSpinner.setAdapter(adapter);
                    } else {
                        Toast.makeText(MainActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                        Log.e("Data bus", "Nothing in data");
                    }
                }

                @Override
                public void onFailure(Call<BusResponse> call, Throwable t) {
                    Toast.makeText(MainActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Data bus failure" ,"error : " + t.getMessage());
                }
            });
        }catch (Exception e){
            Log.e("Exception",e.getMessage());
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    // Fetch Bus Location Data from API
    private void fetchBusLocationData() {
        // The try only covers building and enqueuing; network and HTTP errors arrive through the
        // callback.
        try{
            Call<BusRoutePlaceResponse> call = apiInterface.getBusRoutes();
            call.enqueue(new Callback<BusRoutePlaceResponse>() {
                @Override
                public void onResponse(Call<BusRoutePlaceResponse> call, Response<BusRoutePlaceResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Only a 2xx response with a body reaches processBusData; anything else
                        // shows a toast and leaves the spinners as they were.
                        processBusData(response.body().getData());
                    } else {
                        Toast.makeText(MainActivity.this,
                                "Failed to fetch data",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BusRoutePlaceResponse> call, Throwable t) {
                    Toast.makeText(MainActivity.this,
                            "Error: " + t.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            Log.e("Exception",e.getMessage());
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Process API response data
    private void processBusData(List<BusRoutePlaceResponse.BusData> busDataList) {
        // Clear existing data
        busDataMap.clear();
        sourceList.clear();
        destinationList.clear();
        // Each list starts with its hint so index 0 is never a real place, which the collect
        // button check relies on.
        sourceList.add("Select Source");
        destinationList.add("Select Destination");

        // Process each bus data item
        for (BusRoutePlaceResponse.BusData busData : busDataList) {
            // Store in hash map with bus_id as key
            busDataMap.put(busData.getBusId(), busData);

            // Add to lists if not already present
            if (!sourceList.contains(busData.getSource())) {
                // contains keeps each place once, in order of first appearance: routes A→B, A→C
                // give sources [hint, A] and destinations [hint, B, C].
                sourceList.add(busData.getSource());
            }
            if (!destinationList.contains(busData.getDestination())) {
                destinationList.add(busData.getDestination());
            }
        }

        // Populate spinners with the processed data
        populateSpinners();
    }


    // Populate spinners with data
    private void populateSpinners() {
        // Create adapter for source spinner
        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<>(
                this,
                 R.layout.spinner_item,
                sourceList
        );
        // Adapters wrap the live lists, so they are rebuilt after each processBusData to show new
        // contents.
        sourceAdapter.setDropDownViewResource(R.layout.spinner_item);
        fromSpinner.setAdapter(sourceAdapter);

        // Create adapter for destination spinner
        ArrayAdapter<String> destinationAdapter = new ArrayAdapter<>(
                this,
                R.layout.spinner_item,
                destinationList
        );
        destinationAdapter.setDropDownViewResource(R.layout.spinner_item);
        toSpinner.setAdapter(destinationAdapter);
    }


    /**
     * Requests bookings for the selected bus, date, source and destination; a non-null body is
     * stored in busbookResponse and triggers a full grid rebuild.
     */
    private void fetchBusBooking() {
        try {
            FetchlBusBooking objFetch = new FetchlBusBooking();
            objFetch.setBusId(busNo);
            objFetch.setDate(date);
            objFetch.setSource(source);
            objFetch.setDestination(destination);

            Call<BookingResponse> stateResp = apiInterface.FetchBusSeatBooking(objFetch);

            stateResp.enqueue(new Callback<BookingResponse>() {
                @Override
                public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                    // Parse JSON response
                    busbookResponse = response.body();
                    System.out.println(response.toString());

                    // Retrofit gives a null body on non-2xx responses, so this check covers both a
                    // missing body and a server error.
                    if (busbookResponse != null) {
                        setGridSeat();
                    } else {
                        Toast.makeText(MainActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<BookingResponse> call, Throwable t) {
                    Log.e("Retrofit error  ", t.getMessage());
                    Toast.makeText(MainActivity.this, t.getMessage() , Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("common error  ", e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds the grid from scratch, clearing both maps and all views first so seats from an
     * earlier trip don't linger, then lays out 80 seats with spacers and hands off to
     * setSeatsArrange.
     */
    public void setGridSeat(){
        seatButtonMap.clear();
        seatColorMap.clear();
        seatsGrid.removeAllViews();

        for (int i = 0; i < TOTAL_SEATS; i++) {
            // A spacer goes before every seat with i % 4 == 2: i=0 and 1 fill two cells, the
            // spacer the third, i=2 and 3 the last two, so each row is seat, seat, aisle, seat,
            // seat and 80 seats fill 20 rows of 5.
            if (i % 4 == 2) {
                // Add an empty view as a space
                View spacer = new View(this);
                GridLayout.LayoutParams spacerParams = new GridLayout.LayoutParams();
                // Converted from sp to pixels so the aisle width follows the display density and
                // font scale.
                spacerParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics()); // Extra spacing after every second column
                spacerParams.height = 1;
                seatsGrid.addView(spacer, spacerParams);
            }

            Button seatButton = new Button(this);
            seatButton.setBackgroundResource(R.drawable.seat_available);

            // Labels start at 1, so i=0 is seat 1 and i=79 is seat 80.
            final int seatNumber = i + 1;
            seatButton.setText(String.valueOf(seatNumber));

            // i % 4 of 0 or 3 is the first or last seat in a row, so seats 1, 4, 5, 8 and so on
            // are window seats.
            if (i % 4  == 0 || i % 4  == 3) {
                seatButton.setText("W\n" + seatNumber);
                seatButton.setTextSize(12);
                seatButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                seatButton.setTextSize(14);
                seatButton.setTextColor(getResources().getColor(android.R.color.black));
            }

            // Create and set layout parameters
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = 150;
            params.height = 150;
            params.setMargins(8, 8, 8, 8);
            seatButton.setLayoutParams(params);

            String uniqueId = String.valueOf(seatNumber);

            seatButton.setId(View.generateViewId());

            seatButtonMap.put(uniqueId, seatButton);
            seatColorMap.put(uniqueId, "#00FF00");

            // Same match as in setSeatsArrange; each booked seat turns red with white text.
            for (BookingResponse.BookingDetails item : busbookResponse.getData()) {
                if(item.getBusId().trim().equalsIgnoreCase(busNo) && String.valueOf(seatNumber).equalsIgnoreCase(item.getSeatBookingNumber().trim())) {
                    // Log other details
                    Log.d("API Response", "UserID: " + item.getUserId());
                    Log.d("API Response", "Hotel Name: " + item.getBusId());
                    Log.d("API Response", "Date: " + item.getSeatBookingNumber());
                    Log.d("API Response", "Timing: " + item.getCount());
                    seatButton.setBackgroundResource(R.drawable.seat_booked);
                    seatColorMap.put(uniqueId, "#FF0000");
                    int color1 = Color.parseColor("#FFFFFF");
                    seatButton.setTextColor(color1);
                }
            }

            seatButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    seatBookingNumber = String.valueOf(seatNumber);
                    TreeMap<String, String> dataMap = menuDbHelper.fetchMenuData();
                    // Create menu from TreeMap
                    createMenuFromTreeMap(v,dataMap,seatButton,seatBookingNumber);
                    return true;
                }
            });

            // Add the button to the GridLayout
            seatsGrid.addView(seatButton);
        }
        // Must come after the loop so seats 81 to 85 are added below the main grid and the socket
        // opens once the maps hold every seat.
        setSeatsArrange();
    }

    public void FetchWebsocketBooking(){
        try{

            WebsocketBusRequest.Data objbusdata = new WebsocketBusRequest.Data();
            objbusdata.setBusId(busNo);
            objbusdata.setDate(date);
            objbusdata.setSource(source);
            objbusdata.setDestination(destination);

            WebsocketBusRequest objbus = new  WebsocketBusRequest("BusBooking", objbusdata);

            URI serverUri = new URI(getString(R.string.websocket_url));
            client = new ChatWebSocketClient(serverUri) {
                @Override
                public void onMessage(String message) {
                    runOnUiThread(() -> {
                        Log.i("Websocket data : ", message);
                        Toast.makeText(getApplicationContext(), "websocket recieve : " + message, Toast.LENGTH_SHORT).show();
                    });
                }
            };

            client.connect();

        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Opens an OkHttp WebSocket to the configured URL, subscribing on open to the current trip and
     * repainting seats as booking messages arrive.
     */
    public void WebSocketClient(){
        Log.d("WebSocket", "Try to connect... ");
        // Closing the previous socket first keeps one connection per grid rebuild.
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(getString(R.string.websocket_url)).build();
        Log.d("WebSocket", "Build... ");
        // OkHttp calls these listener methods on its own background thread, not the UI thread.
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                super.onOpen(webSocket, response);
                // The subscription is sent only after the socket is open, using the trip fields as
                // they are at that moment.
                sendMessage();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Log.d("WebSocket", "Received: " + text);

                Gson gson = new Gson();
                // Each message is parsed as one booking; the status and data fields are read from
                // it below.
                WebSocketBusBokkingResponse response = gson.fromJson(text, WebSocketBusBokkingResponse.class);
                GradientDrawable borderDrawable1 = new GradientDrawable();
                System.out.println("Status: " + response.getStatus());
                System.out.println("User ID: " + response.getData().getUserId());
                System.out.println("Bus ID: " + response.getData().getBusId());
                System.out.println("Count: " + response.getData().getCount());
                System.out.println("Seat Booking Number: " + response.getData().getSeatBookingNumber());

                String status = response.getStatus();
                String userId = response.getData().getUserId();
                String busid =  response.getData().getBusId();
                String count =  response.getData().getCount();
                String seatNumber =  response.getData().getSeatBookingNumber();

                // Messages for other buses are ignored; the incoming ID is trimmed but busNo was
                // already trimmed when selected.
                if(busid.trim().equalsIgnoreCase(busNo)) {
                    // Views may only be touched on the UI thread
                    runOnUiThread(() -> {
                        int color = Color.parseColor("#FF0000");
                        borderDrawable1.setColor(color);
                        borderDrawable1.setStroke(2, Color.parseColor("#000000"));
                        updatedSeatId = seatNumber;
                        seatColorMap.put(updatedSeatId, "#FF0000");
                        // The seat is looked up by its number text, so the message must carry a
                        // seat number present in seatButtonMap, such as "12".
                        seatButtonMap.get(updatedSeatId).setBackground(borderDrawable1);
                        int color1 = Color.parseColor("#FFFFFF");
                        seatButtonMap.get(updatedSeatId).setTextColor(color1);
                    });
                }
            }
        });
    }

    /**
     * Builds the same trip payload as the REST fetch, wrapped as a "BusBooking" request, and sends
     * it as JSON over the open socket.
     */
    private void sendMessage() {
        WebsocketBusRequest.Data objbusdata = new WebsocketBusRequest.Data();
        objbusdata.setBusId(busNo);
        objbusdata.setDate(date);
        objbusdata.setSource(source);
        objbusdata.setDestination(destination);

        WebsocketBusRequest objbus = new WebsocketBusRequest("BusBooking", objbusdata);

        Gson gson = new Gson();
        String jsonMessage = gson.toJson(objbus);

        Log.d("WebSocket", "Try to send... " + jsonMessage);
        // Called from onOpen, so webSocket has already been assigned by newWebSocket.
        webSocket.send(jsonMessage);
        Log.d("WebSocket", "msg sent... ");

    }

    /**
     * Cancels the pressed seat's booking for the selected trip under the fixed user ID, turning
     * the seat green with black text only when the server answers "Deleted".
     */
    private void CancelBusSeatBooking(Button seatButton, String seatBookingNumber){

        try{

            BusBookingCancelRequest objbuscancel = new BusBookingCancelRequest();
            objbuscancel.setUserId("2");
            objbuscancel.setDate(date);
            objbuscancel.setBusId(busNo);
            objbuscancel.setDestination(destination);
            objbuscancel.setSource(source);
            objbuscancel.setSeatBookingNumber(seatBookingNumber);

            Call<BusSeatBookingResponse> stateResp = apiInterface.CancelBusSeatBooking(objbuscancel);

            stateResp.enqueue(new Callback<BusSeatBookingResponse>() {
                @Override
                public void onResponse(@NonNull Call<BusSeatBookingResponse> call, @NonNull Response<BusSeatBookingResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        BusSeatBookingResponse seatBookingResponse = response.body();
                        // Exact match on "Deleted"; any other status is shown in the toast and the
                        // seat keeps its colour.
                        if ("Deleted".equals(seatBookingResponse.getStatus())){
                            int color = Color.parseColor("#00FF00");
                            GradientDrawable borderDrawable1 = new GradientDrawable();
                            borderDrawable1.setColor(color);
                            borderDrawable1.setStroke(2, Color.parseColor("#000000"));
                            updatedSeatId = seatBookingNumber;
                            seatColorMap.put(updatedSeatId, "#00FF00");
                            // The seat is found through seatButtonMap rather than the passed
                            // button, so it must still be in the map from the latest rebuild.
                            seatButtonMap.get(updatedSeatId).setBackground(borderDrawable1);
                            int color1 = Color.parseColor("#000000");
                            seatButtonMap.get(updatedSeatId).setTextColor(color1);
                            Toast.makeText(MainActivity.this, "Your Booking " + seatBookingResponse.getStatus(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MainActivity.this, "Your Booking " + seatBookingResponse.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Failed to call", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BusSeatBookingResponse> call, @NonNull Throwable t) {
                    Toast.makeText(MainActivity.this, "Request failed: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            Log.e("Exception",e.getMessage());
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
