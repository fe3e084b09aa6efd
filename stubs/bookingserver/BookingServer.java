/*
 * Stand-in for the app's PHP booking server, which can't be had here: a small working replacement,
 * not the real server. It serves api_qr/*.php over HTTP (the JDK's com.sun.net.httpserver) and the
 * booking WebSocket (Java-WebSocket), keeps bookings in memory and reads the buses and routes from
 * data.json beside it. JSON keys are those of the app's Request and Response classes.
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookingServer {
    private final JsonObject data;
    /** Bookings by bus, date and seat, each in BookingResponse's keys. */
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final List<String> mobileNumbers = new ArrayList<>();
    private final HttpServer http;
    private final Socket socket;

    /** Listens on the app's two settings: the HTTP base URL and the WebSocket URL. */
    public BookingServer(String baseUrl, String websocketUrl) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BookingServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        URI base = URI.create(baseUrl);
        URI ws = URI.create(websocketUrl);
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        http.createContext(base.getPath() + "api_qr/", this::handle);
        socket = new Socket(new InetSocketAddress(ws.getHost(), ws.getPort()));
        socket.setReuseAddr(true);
    }

    public void start() throws InterruptedException {
        http.start();
        socket.start();
        synchronized (socket) {
            while (!socket.started && socket.failure == null) {
                socket.wait();
            }
        }
        if (socket.failure != null) {
            throw new IllegalStateException("WebSocket did not start", socket.failure);
        }
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        socket.stop(1000);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        synchronized (bookings) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), body);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.has("error") ? 400 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String page, String body) {
        switch (page) {
            case "busdetails.php":
                return withData(data.getAsJsonArray("buses"));
            case "route.php":
                return withData(data.getAsJsonArray("routes"));
            case "busstatus.php":
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                if (text(request, "busid").isEmpty() || text(request, "date").isEmpty()) {
                    return error("A bus and a date are needed");
                }
                return withData(bookingsOf(request));
            case "booking1.php":
                String mobileField = "mobile_number=";
                if (body.startsWith(mobileField)) {
                    mobileNumbers.add(URLDecoder.decode(body.substring(mobileField.length()), StandardCharsets.UTF_8));
                    return status("success");
                }
                return book(JsonParser.parseString(body).getAsJsonObject());
            case "buscancelbooking.php":
                JsonObject cancel = JsonParser.parseString(body).getAsJsonObject();
                return status(bookings.remove(key(cancel)) != null ? "Deleted" : "No booking found for this seat");
            default:
                return error("No such page: " + page);
        }
    }

    private JsonObject book(JsonObject request) {
        String key = key(request);
        if (bookings.containsKey(key)) {
            return status("Seat already booked");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("userid", text(request, "userid"));
        booking.addProperty("busid", text(request, "busid"));
        booking.addProperty("count", text(request, "count"));
        booking.addProperty("seatbooking_number", text(request, "seatbooking_number"));
        booking.addProperty("date", text(request, "date"));
        bookings.put(key, booking);
        socket.broadcast(pushed(booking));
        return status("success");
    }

    private JsonArray bookingsOf(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonObject booking : bookings.values()) {
            if (booking.get("busid").getAsString().equals(text(request, "busid"))
                    && booking.get("date").getAsString().equals(text(request, "date"))) {
                list.add(booking);
            }
        }
        return list;
    }

    private static String key(JsonObject request) {
        return text(request, "busid") + "|" + text(request, "date") + "|" + text(request, "seatbooking_number");
    }

    /** A missing or null key reads as "", so that a request without a date still matches itself. */
    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject withData(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    /** One booking as WebSocketBusBokkingResponse reads it. */
    private static String pushed(JsonObject booking) {
        JsonObject message = status("success");
        message.add("data", booking);
        return message.toString();
    }

    private class Socket extends WebSocketServer {
        boolean started;
        Exception failure;

        Socket(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        /** A "BusBooking" request is answered with that bus's bookings on that date, one message each. */
        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject request = JsonParser.parseString(message).getAsJsonObject();
            if ("BusBooking".equals(text(request, "type"))) {
                synchronized (bookings) {
                    for (JsonElement booking : bookingsOf(request.getAsJsonObject("data"))) {
                        conn.send(pushed(booking.getAsJsonObject()));
                    }
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
            if (conn == null) {
                synchronized (this) {
                    failure = ex;
                    notifyAll();
                }
            }
        }

        @Override
        public void onStart() {
            synchronized (this) {
                started = true;
                notifyAll();
            }
        }
    }

    /** By hand: the app's default settings, or a base URL and a WebSocket URL as arguments. */
    public static void main(String[] args) throws Exception {
        BookingServer server = args.length == 2 ? new BookingServer(args[0], args[1])
                : new BookingServer("http://127.0.0.1:8080/", "ws://127.0.0.1:8081");
        server.start();
        System.out.println("Booking server stand-in running; Ctrl-C stops it");
    }
}
