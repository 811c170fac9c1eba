package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The driving history of the backend stand-in, for a car of the member whose passport the request
 * carries, named by its "vin" (else 200 + the API number). Times are yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
 * <ul>
 * <li>/history/get: the trips that started between fromDate and toDate, newest first
 * (000205024401), or 001205024401 and an empty list when there are none; a date that cannot be
 * read is refused;</li>
 * <li>/history/gettrip (000205024501): the route of tripId, start (positionType 1), the points
 * between (2) and end (0); an unknown trip is refused;</li>
 * <li>/history/delete (000205024601): deletes tripId; an unknown trip is refused.</li>
 * </ul>
 */
final class HistoryArea {

    static void register(Backend backend) {
        backend.json("/history/get", HistoryArea::trips);
        backend.json("/history/gettrip", request -> {
            Car car = Car.of(request);
            Car.Trip trip = car == null ? null : car.trip(text(request.body(), "tripId"));
            if (trip == null) return Json.result(HomeArea.REFUSED, "205024501");
            JsonArray points = new JsonArray();
            for (int i = 0; i < trip.route.length; i++) {
                JsonObject point = new JsonObject();
                point.addProperty("registDate", Car.format(trip.on + (trip.off - trip.on) * i / Math.max(1, trip.route.length - 1), Car.ISO_MILLIS));
                point.addProperty("gnssAccuracy", "1");
                point.addProperty("latitude", trip.route[i][0]);
                point.addProperty("longitude", trip.route[i][1]);
                point.addProperty("positionType", i == 0 ? "1" : i == trip.route.length - 1 ? "0" : "2");
                points.add(point);
            }
            JsonObject reply = Json.result("000", "205024501");
            reply.add("locationInformation", points);
            return reply;
        });
        backend.json("/history/delete", request -> {
            Car car = Car.of(request);
            boolean deleted = car != null && car.deleteTrip(text(request.body(), "tripId"));
            return Json.result(deleted ? "000" : HomeArea.REFUSED, "205024601");
        });
    }

    private static JsonObject trips(Json.Request request) {
        Car car = Car.of(request);
        long from, to;
        try {
            from = parse(text(request.body(), "fromDate"));
            to = parse(text(request.body(), "toDate"));
        } catch (ParseException | NullPointerException e) {
            car = null;
            from = to = 0;
        }
        if (car == null) return Json.result(HomeArea.REFUSED, "205024401");
        List<Car.Trip> trips = car.trips(from, to);
        JsonArray items = new JsonArray();
        for (int i = trips.size() - 1; i >= 0; i--) {
            Car.Trip trip = trips.get(i);
            long minutes = Math.round((trip.off - trip.on) / 60000.0);
            JsonObject item = new JsonObject();
            item.addProperty("tripId", trip.id);
            item.addProperty("igOnDateTime", Car.format(trip.on, Car.ISO_MILLIS));
            item.addProperty("igOffDateTime", Car.format(trip.off, Car.ISO_MILLIS));
            item.addProperty("straddlingDays", String.valueOf(days(trip.off) - days(trip.on)));
            item.addProperty("distance", String.format(Locale.US, "%.1f", trip.km));
            item.addProperty("distanceUnit", "km");
            item.addProperty("durationHour", String.valueOf(minutes / 60));
            item.addProperty("durationHourUnit", "h");
            item.addProperty("durationMinutes", String.valueOf(minutes % 60));
            item.addProperty("durationMinutesUnit", "min");
            item.addProperty("avgSpeed", String.format(Locale.US, "%.1f", trip.km * 60 / Math.max(1, minutes)));
            item.addProperty("avgSpeedUnit", "km/h");
            item.addProperty("avgFuel", String.format(Locale.US, "%.1f", trip.kmPerLitre));
            item.addProperty("avgFuelUnit", "km/L");
            items.add(item);
        }
        JsonObject reply = Json.result(trips.isEmpty() ? "001" : "000", "205024401");
        reply.add("tripHistory", items);
        return reply;
    }

    private static long parse(String date) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(Car.ISO_MILLIS, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(date).getTime();
    }

    private static long days(long millis) {
        return millis / (24 * 3600 * 1000L);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private HistoryArea() {
    }
}
