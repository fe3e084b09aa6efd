/*
 * Runs MainActivity under Robolectric against a BookingServer listening on the app's own
 * api_base_url and websocket_url, so the screen's Retrofit calls and WebSocket reach it unchanged.
 * Each test gets a new server, whose bookings start empty, and books seats either through the same
 * APIInterface or through the long-press seat menu. The test thread is the main looper, and
 * APIClient posts callbacks to it, so answers only land while waitFor or idle drains it. The
 * helpers then read the seat grid's buttons, the spinner items and the latest toast.
 */
package db.apps.com.myapplication.bookingvechicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import bookingserver.BookingServer;

import db.apps.com.myapplication.bookingvechicle.Database.BusBookmenuDatabaseHelper;
import db.apps.com.myapplication.bookingvechicle.Request.BusSeatBookingRequest;
import db.apps.com.myapplication.bookingvechicle.api.APIClient;
import db.apps.com.myapplication.bookingvechicle.api.APIInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity against the booking server's stand-in in stubs/, started on the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {
    /**
     * Matches pickDate(2026, 11, 24), as DatePickerDialog counts months from 0, so 11 is December.
     */
    private static final String DAY = "2026-12-24";

    private BookingServer server;
    /**
     * Used only with execute(), which runs the call on the test thread and returns the answer
     * directly, without the main-thread callback executor.
     */
    private APIInterface api;
    private MainActivity activity;

    @Before
    public void openScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Listening on the addresses in the app's resources lets the activity reach this server
        // without any change.
        server = new BookingServer(app.getString(R.string.api_base_url), app.getString(R.string.websocket_url));
        server.start();
        api = APIClient.getClient(app).create(APIInterface.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three items each: the hint entry plus the two buses or destinations that the screen's
        // startup requests load.
        waitFor(() -> spinner(R.id.busSpinner).getCount() == 3 && spinner(R.id.toSpinner).getCount() == 3);
    }

    @After
    public void stopServer() throws Exception {
        // Stopping both listeners frees the ports, so the next test's server can bind the same
        // addresses.
        server.stop();
    }

    @Test
    public void screenOpensWithBusesRoutesAndSeatMenu() {
        assertEquals(List.of("Select Bus", "Express 1", "Express 2"), items(R.id.busSpinner));
        assertEquals(List.of("Select Source", "Chennai", "Trichy"), items(R.id.fromSpinner));
        assertEquals(List.of("Select Destination", "Madurai", "Coimbatore"), items(R.id.toSpinner));
        // TreeMap sorts the String keys, and "1" precedes "1.1" because it is a prefix, so the
        // seeded menu prints with the parent first.
        assertEquals("{1=Bus, 1.1=Booking, 1.2=Cancel Booking, 1.3=Reschedule}",
                new BusBookmenuDatabaseHelper(activity).fetchMenuData().toString());
    }

    @Test
    public void datePickerShowsTheChosenDate() {
        pickDate(2026, 2, 5);
        assertEquals("2026-03-05", ((TextView) activity.findViewById(R.id.dateTextView)).getText().toString());
    }

    @Test
    public void collectDrawsSeatsWithTheChosenBusBookingsOnTheChosenDate() throws Exception {
        book("TN01", DAY, "7");
        book("TN02", DAY, "6");
        book("TN01", "2026-12-25", "10");
        pickDate(2026, 11, 24);
        collect(1);
        assertEquals(85, seats().size());
        // Seat 85's label has a "W" line above its number, which seat() strips when looking seats
        // up.
        assertEquals("W\n85", seat("85").getText().toString());
        // Only the first booking is on the chosen bus and day: seat 6 is on TN02 and seat 10 on
        // the next day, so only seat 7 is marked.
        assertTrue(booked(seat("7")));
        assertFalse(booked(seat("6")));
        assertFalse(booked(seat("10")));
    }

    @Test
    public void seatMenuBooksCancelsAndReschedules() throws Exception {
        book("TN01", DAY, "5");
        pickDate(2026, 11, 24);
        collect(1);
        openSeatMenu(seat("3"), "Booking");
        // The booking answer arrives through the looper, so the test waits for its toast before
        // checking the seat's colour.
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(booked(seat("3")));

        assertTrue(booked(seat("5")));
        openSeatMenu(seat("5"), "Cancel Booking");
        // The cancel answer's status "Deleted" appears behind the prefix "Your Booking ".
        waitFor(() -> "Your Booking Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(booked(seat("5")));

        openSeatMenu(seat("4"), "Reschedule");
        // Checked with no wait: the Reschedule toast is already shown once the menu clicks have
        // been idled.
        assertEquals("Seat Reschedule", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingPushedOverTheWebSocketMarksTheSeat() throws Exception {
        pickDate(2026, 11, 24);
        collect(1);
        // The seat is booked after the grid is drawn and no Collect follows, so the change reaches
        // the screen through the server's broadcast of each new booking.
        book("TN01", DAY, "12");
        waitFor(() -> booked(seat("12")));
    }

    @Test
    public void vehicleMenuSaysWhatIsSelected() {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the item is found and its action handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.van, 0));
        assertEquals("Van selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetchWebsocketBookingToastsEachPushedMessage() throws Exception {
        activity.FetchWebsocketBooking();
        // Waiting for the open connection first matters, since a broadcast goes only to clients
        // connected at that moment.
        waitFor(() -> activity.client.isOpen());
        book("TN02", DAY, "20");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("websocket recieve : "));
        // The toast carries the pushed JSON as Gson writes it, without spaces, so the exact key
        // and value text can be matched.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"seatbooking_number\":\"20\""));
    }

    @Test
    public void sendPhoneNumberPostsTheNumber() throws Exception {
        // booking1.php takes a mobile_number form field as well as a JSON booking; the server
        // records the number and answers success.
        assertEquals("success", api.sendPhoneNumber("9876543210").execute().body().getStatus());
    }

    @Test
    public void errorsAreShown() throws Exception {
        // Nothing is selected yet, so Collect answers at once, with no wait, and leaves
        // busbookResponse null.
        activity.findViewById(R.id.collectButton).performClick();
        assertEquals("Please select valid locations", ShadowToast.getTextOfLatestToast());
        assertNull(activity.busbookResponse);

        // No date is picked in this test, so busstatus.php gets an empty date and answers with an
        // error, which the screen reports while drawing no seats.
        pressCollect(1);
        waitFor(() -> "Failed to fetch data".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(seats().isEmpty());

        book("TN01", DAY, "2");
        pickDate(2026, 11, 24);
        collect(1);
        openSeatMenu(seat("2"), "Booking");
        // Seat 2 was booked through the API, so the server rejects the second booking with "Seat
        // already booked".
        waitFor(() -> "Seat already booked".equals(ShadowToast.getTextOfLatestToast()));

        openSeatMenu(seat("9"), "Cancel Booking");
        // Seat 9 has no booking, so the status "No booking found for this seat" follows the same
        // prefix and the seat stays free.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your Booking No booking"));
        assertFalse(booked(seat("9")));

        // With the server stopped, a new screen is built and the test waits for two more toasts
        // from its startup, whose requests can no longer be answered, before checking that Collect
        // still refuses.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        activity.findViewById(R.id.collectButton).performClick();
        assertEquals("Please select valid locations", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Unset fields such as appid and userid stay null, which Gson omits; asserting success makes a
     * repeated seat fail the test at once.
     */
    private void book(String bus, String date, String seat) throws Exception {
        BusSeatBookingRequest request = new BusSeatBookingRequest();
        request.setBusNo(bus);
        request.setDate(date);
        request.setSeatBookingNumber(seat);
        assertEquals("success", api.UpdateBusSeatBooking(request).execute().body().getStatus());
    }

    /**
     * month counts from 0; the positive button applies the date, and idle runs any work that click
     * posted.
     */
    private void pickDate(int year, int month, int day) {
        activity.findViewById(R.id.dateTextView).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Chooses a bus and its first route, presses Collect and waits for the seats. */
    private void collect(int bus) {
        pressCollect(bus);
        // 85 buttons mean the grid for the chosen bus has been drawn.
        waitFor(() -> seats().size() == 85);
    }

    private void pressCollect(int bus) {
        // Position 0 of each spinner is its hint, so 1 picks the first real bus, source and
        // destination.
        spinner(R.id.busSpinner).setSelection(bus);
        spinner(R.id.fromSpinner).setSelection(1);
        spinner(R.id.toSpinner).setSelection(1);
        // Spinner selection callbacks are delivered through the looper, so idling lets the screen
        // take the choices before Collect is pressed.
        idle();
        activity.findViewById(R.id.collectButton).performClick();
    }

    /** Long-presses the seat and follows the popup's submenus to the item with that title. */
    private void openSeatMenu(Button seat, String title) {
        assertTrue(seat.performLongClick());
        idle();
        // Each step clicks the item with that title in the newest popup, if it lists one; a step
        // whose title the popup lacks clicks nothing and only idles.
        for (String step : new String[] {"Booking", title, title}) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = (ListView) popup.getContentView();
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                // Only MenuItem entries are compared; other list items are skipped.
                if (item instanceof MenuItem && step.equals(((MenuItem) item).getTitle().toString())) {
                    list.performItemClick(null, i, i);
                    break;
                }
            }
            idle();
        }
    }

    /**
     * A seat counts as booked only with a red background and white text; the background is read as
     * a GradientDrawable's colour or, for a drawable resource, as red for seat_booked and green
     * for any other.
     */
    private static boolean booked(Button seat) {
        Drawable background = seat.getBackground();
        int color = background instanceof GradientDrawable
                ? ((GradientDrawable) background).getColor().getDefaultColor()
                : shadowOf(background).getCreatedFromResId() == R.drawable.seat_booked ? Color.RED : Color.GREEN;
        return color == Color.RED && seat.getCurrentTextColor() == Color.WHITE;
    }

    private List<Button> seats() {
        GridLayout grid = activity.findViewById(R.id.seats_grid);
        List<Button> seats = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only Button children are seats; other views in the grid are skipped.
            View child = grid.getChildAt(i);
            if (child instanceof Button) {
                seats.add((Button) child);
            }
        }
        return seats;
    }

    private Button seat(String number) {
        for (Button seat : seats()) {
            // Removing "W\n" lets "85" find the button labelled "W\n85"; no match fails the test.
            if (seat.getText().toString().replace("W\n", "").equals(number)) {
                return seat;
            }
        }
        throw new AssertionError("No seat " + number);
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private List<String> items(int id) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner(id).getCount(); i++) {
            items.add(spinner(id).getItemAtPosition(i).toString());
        }
        return items;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including the Retrofit callbacks posted
        // there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The test thread is the main thread: idle it until the answers have come, for 10 s at most. */
    private static void waitFor(BooleanSupplier condition) {
        // Sleeping between idles lets the network threads deliver their answers; if the condition
        // is still false after the last try, the final assertion fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
