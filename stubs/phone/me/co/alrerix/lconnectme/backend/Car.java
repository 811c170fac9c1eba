package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A member's car as the backend stand-in knows it (see Backend): the vehicle the member's licence
 * list names in the login reply, and the state its DCM (the car's own communication unit) last
 * reported, which the remote commands change. The car is a stand-in too: a command takes effect at
 * once, and the push that tells the phone so is the phone's part (the runner's push step).
 *
 * State: fuel, range, odometer, trips A/B and fuel economy; the car's position; doors, windows and
 * lights (the remote check items, values lock/unlock, open/close, on/off/blink); the remote
 * climate (running since, and the settings registered for it); tyre pressures and open warnings;
 * the trips of the driving history with their routes; the remote-control PIN.
 */
public final class Car {

    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    static final String ISO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /** A trip: ignition on and off, distance in km, average fuel economy, and its route. */
    static final class Trip {
        final String id;
        final long on;
        final long off;
        final double km;
        final double kmPerLitre;
        final double[][] route;

        Trip(String id, long on, long off, double km, double kmPerLitre, double[][] route) {
            this.id = id;
            this.on = on;
            this.off = off;
            this.km = km;
            this.kmPerLitre = kmPerLitre;
            this.route = route;
        }
    }

    final String insideCode;
    final String vin;
    final String ownerId;
    final String countryCode;
    final String pin;
    /** The licence's VCL_KND: 3 a car with a DCM, 11 an EDA car. */
    String kind = "3";

    private int fuelPercent = 62;
    private int rangeKm = 540;
    private int odometerKm = 24150;
    private double tripAKm = 312.4;
    private double tripBKm = 58.1;
    private double averageKmPerLitre = 12.6;
    private double totalKmPerLitre = 11.9;
    private double lat = 25.197197;
    private double lon = 55.274376;
    private long reportedAt;
    /** Remote check items by their API key (lswd: driver door lock, dcty: driver door, ...). */
    private final Map<String, String> items = new LinkedHashMap<>();
    /** When the remote climate started, 0 while it is off. */
    private long acSince;
    /** The remote climate settings registered (/remoteair/regist), null before the first. */
    private JsonObject acSettings;
    private long hazardUntil;
    private int hornBeeps;
    private final int[] tyresKpa = {230, 232, 228, 180};
    private final List<JsonObject> warnings = new ArrayList<>();
    private final List<Trip> trips = new ArrayList<>();
    /** The connected service: its status as the licence list gives it (2 in service, 4 ended,
     * 6 being cancelled, SubscriptionArea) and its end date once a renewal set one (0: none given). */
    volatile String serviceStatus = "2";
    volatile long serviceEnd;

    Car(String insideCode, String vin, String ownerId, String countryCode, String pin) {
        this.insideCode = insideCode;
        this.vin = vin;
        this.ownerId = ownerId;
        this.countryCode = countryCode;
        this.pin = pin;
        long now = System.currentTimeMillis();
        reportedAt = now - 10 * 60 * 1000L;
        // left as the driver walked away: driver's door unlocked, rear left window open, hazard lights on
        String[][] state = {{"lswd", "unlock"}, {"lswp", "lock"}, {"lswr", "lock"}, {"lswl", "lock"},
                {"dcty", "close"}, {"pcty", "close"}, {"rrcy", "close"}, {"rlcy", "close"}, {"hdcy", "close"}, {"lgcy", "close"},
                {"pwdrd", "close"}, {"pwdrp", "close"}, {"pwdrr", "close"}, {"pwdrl", "open"},
                {"hedl", "off"}, {"tail", "off"}, {"hazb", "blink"}};
        for (String[] item : state) items.put(item[0], item[1]);
        JsonObject warning = new JsonObject();
        warning.addProperty("occurrenceTime", format(reportedAt, ISO));
        warning.addProperty("symbol", "TPMS");
        warning.addProperty("appliDisplayTitle", "Low tyre pressure");
        warning.addProperty("appliDisplayBody", "The rear right tyre is at 180 kPa. Check the tyres.");
        warnings.add(warning);
        // today's trips, from the hours before the last report (kept inside this month)
        Calendar month = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        month.setTimeInMillis(now);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        long start = Math.max(now - 6 * 3600 * 1000L, month.getTimeInMillis() + 3 * 3600 * 1000L);
        trips.add(new Trip("T0001", start, start + 34 * 60 * 1000L, 21.6, 11.8,
                new double[][]{{25.276987, 55.296249}, {25.233417, 55.286010}, {25.197197, 55.274376}}));
        trips.add(new Trip("T0002", start + 2 * 3600 * 1000L, start + 2 * 3600 * 1000L + 18 * 60 * 1000L, 9.3, 13.1,
                new double[][]{{25.197197, 55.274376}, {25.185421, 55.264100}, {25.197197, 55.274376}}));
        trips.add(new Trip("T0003", start + 4 * 3600 * 1000L, start + 4 * 3600 * 1000L + 26 * 60 * 1000L, 15.0, 12.4,
                new double[][]{{25.197197, 55.274376}, {25.210000, 55.280000}, {25.197197, 55.274376}}));
    }

    // ------------------------------------------------------------------ what the car reports

    /** The car as a licence of the login reply (LCS_INF_DTL, read by GBookUser.setLicenseXml). */
    String licenceXml() {
        return "<LCS_INF_DTL>"
                + Smgbml.element("LCS_INS_CD", insideCode)
                + Smgbml.element("BRD_CD", "1")
                + Smgbml.element("LCS_VCL_MNT", ownerId)
                + Smgbml.element("LCS_CNT_CD", countryCode)
                + Smgbml.element("LCS_STS", serviceStatus)
                + Smgbml.element("VCL_KND", kind)
                + Smgbml.element("VCL_ATH_KND", "0")
                + Smgbml.element("VCL_AGR_FLG", "1")
                + (serviceEnd == 0 ? "" : "<EXP_DT_DTL>" + Smgbml.element("LCS_EXP_DT_TYP", "04")
                        + Smgbml.element("LCS_EXP_DT", format(serviceEnd, ISO_MILLIS)) + Smgbml.element("LCS_USE_FLG", "1") + "</EXP_DT_DTL>")
                + Smgbml.element("VCL_IDN_NO", vin)
                + Smgbml.element("VCL_DSP_MDL", "AXVH70L-A")
                + Smgbml.element("VCL_CLR_CD", "1G3")
                + Smgbml.element("VCL_CLR_NM", "Grey Metallic")
                + Smgbml.element("VCL_CAR_NM", "Camry Hybrid")
                + Smgbml.element("VCL_NUM", "DXB K 24150")
                + Smgbml.element("VCL_GRD", "0")
                + Smgbml.element("LCS_CAR_NM", "My Camry")
                + "</LCS_INF_DTL>";
    }

    /** /latestvehicleinfo/get: the last report (remoteConfirmData) and the remote check items. */
    synchronized JsonObject latest() {
        long now = System.currentTimeMillis();
        if (acSince != 0 && now >= acSince + acMinutes() * 60 * 1000L) acSince = 0;
        if (hazardUntil != 0 && now >= hazardUntil) {
            hazardUntil = 0;
            items.put("hazb", "off");
        }
        String at = format(reportedAt, ISO);
        JsonObject data = new JsonObject();
        data.addProperty("lat", String.format(Locale.US, "%.6f", lat));
        data.addProperty("lon", String.format(Locale.US, "%.6f", lon));
        data.addProperty("dateTime", at);
        data.add("acnAmb", value("34", "C", at));
        JsonObject ac = value(acSince != 0 ? "on" : "off", null, at);
        if (acSince != 0) ac.addProperty("rmtctrlDtt", format(acSince, ISO));
        data.add("acMode", ac);
        data.add("fugage", value(String.valueOf(fuelPercent), "%", at));
        data.add("rage", value(String.valueOf(rangeKm), "km", at));
        data.add("affc", value(String.valueOf(averageKmPerLitre), "km/L", at));
        data.add("tofc", value(String.valueOf(totalKmPerLitre), "km/L", at));
        data.add("odo", value(String.valueOf(odometerKm), "km", at));
        data.add("tripA", value(String.valueOf(tripAKm), "km", at));
        data.add("tripB", value(String.valueOf(tripBKm), "km", at));
        JsonObject check = new JsonObject();
        check.addProperty("dateTime", at);
        check.addProperty("lat", data.get("lat").getAsString());
        check.addProperty("lon", data.get("lon").getAsString());
        for (Map.Entry<String, String> item : items.entrySet()) check.add(item.getKey(), value(item.getValue(), null, at));
        JsonObject reply = new JsonObject();
        reply.add("remoteConfirmData", data);
        reply.add("operationOblivionData", check);
        return reply;
    }

    /** /tireairpressure/get. */
    synchronized JsonObject tyres() {
        JsonObject reply = new JsonObject();
        reply.addProperty("lastUpdateDate", format(reportedAt, ISO));
        reply.addProperty("frontLeftValue", String.valueOf(tyresKpa[0]));
        reply.addProperty("frontRightValue", String.valueOf(tyresKpa[1]));
        reply.addProperty("rearLeftValue", String.valueOf(tyresKpa[2]));
        reply.addProperty("rearRightValue", String.valueOf(tyresKpa[3]));
        reply.addProperty("unit", "0"); // the unit type: 0 kPa, 1 psi, 2 bar
        return reply;
    }

    /** The open warnings (/member/getwarnings, occurrenceDataList). */
    synchronized List<JsonObject> warnings() {
        return new ArrayList<>(warnings);
    }

    // ------------------------------------------------------------------ remote climate

    synchronized JsonObject acSettings() {
        return acSettings == null ? null : acSettings.deepCopy();
    }

    /** Keeps the settings as one record, with both parts (asSettings, vlSettings) and their parameters. */
    synchronized void registerAcSettings(JsonObject settings) {
        acSettings = settings.deepCopy();
        for (String[] part : new String[][]{{"asSettings", "asParameter"}, {"vlSettings", "vlParameter"}}) {
            if (!acSettings.has(part[0]) || !acSettings.get(part[0]).isJsonObject()) acSettings.add(part[0], new JsonObject());
            JsonObject group = acSettings.getAsJsonObject(part[0]);
            if (!group.has(part[1]) || !group.get(part[1]).isJsonObject()) group.add(part[1], new JsonObject());
        }
    }

    /** Starts (opCont "0") or stops (opCont "1") the climate; false for any other operation. */
    synchronized boolean climate(String opCont) {
        if ("0".equals(opCont)) {
            acSince = System.currentTimeMillis();
        } else if ("1".equals(opCont)) {
            acSince = 0;
        } else {
            return false;
        }
        reportedAt = System.currentTimeMillis();
        return true;
    }

    /** The minutes the climate runs: acTime of the registered settings, else 10. */
    private int acMinutes() {
        try {
            return Integer.parseInt(acSettings.get("acTime").getAsString());
        } catch (RuntimeException none) {
            return 10;
        }
    }

    // ------------------------------------------------------------------ car finder, remote check

    /** Hazard lights for seconds (HZ) or the horn for a number of beeps (HR); false for others. */
    synchronized boolean find(String type, int amount) {
        if ("HZ".equals(type) && amount > 0) {
            hazardUntil = System.currentTimeMillis() + amount * 1000L;
            items.put("hazb", "blink");
        } else if ("HR".equals(type) && amount > 0) {
            hornBeeps += amount;
        } else {
            return false;
        }
        reportedAt = System.currentTimeMillis();
        return true;
    }

    /**
     * A remote check operation: DL locks the doors that are shut, PW closes the windows, HZ turns
     * the hazard lights off. False for any other operation.
     */
    synchronized boolean operate(String op) {
        switch (op) {
            case "DL":
                String[][] doors = {{"lswd", "dcty"}, {"lswp", "pcty"}, {"lswr", "rrcy"}, {"lswl", "rlcy"}};
                for (String[] door : doors) {
                    if ("close".equals(items.get(door[1]))) items.put(door[0], "lock");
                }
                break;
            case "PW":
                for (String window : new String[]{"pwdrd", "pwdrp", "pwdrr", "pwdrl"}) items.put(window, "close");
                break;
            case "HZ":
                items.put("hazb", "off");
                hazardUntil = 0;
                break;
            default:
                return false;
        }
        reportedAt = System.currentTimeMillis();
        return true;
    }

    synchronized int hornBeeps() {
        return hornBeeps;
    }

    synchronized String item(String key) {
        return items.get(key);
    }

    // ------------------------------------------------------------------ driving history

    /** The trips whose ignition-on time lies in [from, to], oldest first. */
    synchronized List<Trip> trips(long from, long to) {
        List<Trip> found = new ArrayList<>();
        for (Trip trip : trips) {
            if (trip.on >= from && trip.on <= to) found.add(trip);
        }
        return found;
    }

    synchronized Trip trip(String id) {
        for (Trip trip : trips) {
            if (trip.id.equals(id)) return trip;
        }
        return null;
    }

    synchronized boolean deleteTrip(String id) {
        return trips.remove(trip(id));
    }

    // ------------------------------------------------------------------ helpers

    /** The car of the request's "vin" among the cars of the member whose passport it carries, or null. */
    static Car of(Json.Request request) {
        Members.Member member = request.member();
        String vin = request.body().has("vin") && !request.body().get("vin").isJsonNull()
                ? request.body().get("vin").getAsString() : null;
        return member == null || vin == null ? null : member.car(vin);
    }

    private static JsonObject value(String value, String unit, String at) {
        JsonObject v = new JsonObject();
        v.addProperty("value", value);
        if (unit != null) v.addProperty("unit", unit);
        v.addProperty("validStatus", "1");
        v.addProperty("lastrcvDtt", at);
        return v;
    }

    static String format(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject o : objects) array.add(o);
        return array;
    }
}
