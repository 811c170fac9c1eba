package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's guest driver monitor (GDM): the owner of a car lends it to a guest driver
 * and has the car watched against a profile (speed, distance, driving time, an allowed area around
 * a centre, engine start/stop) until an expiration date. As the app sends it (JSON, Json), by the
 * car's VIN in the body:
 * <ul>
 * <li>/gdmprofile/regist (205020402, GuestDriverMonitorProfileConnector): keeps the car's profile
 * (the first of the list) for the member; 001 when it replaces another member's, 002 without a
 * member;</li>
 * <li>/gdmprofile/activate (205020403): profile "1" ends the monitoring, any other registered
 * profile starts it; 001 already monitoring, 002 not monitoring, 003 monitored by another member,
 * 005 without a member;</li>
 * <li>/gdmprofile/status (205020405, GuestDriverMonitorConnector): the state (gdmStatus 1 no
 * monitoring, 2 ended, 3 monitoring, 4 another member's), what the car reported and the
 * violations; 002 when the car has no profile, 001 without a member. A monitoring whose expiration
 * date has passed has ended;</li>
 * <li>/gdmprofile/latest (205020406): asks the car for its latest state (the last update becomes
 * now); 002 without a profile;</li>
 * <li>/gdmprofile/exp (205020407): a new expiration date; 003 when it is not later than the one
 * set, 001 without the member's profile;</li>
 * <li>/gdmprofile/monitor (205020404, GdmSurveillanceConnector): gdmCustomerStatus 1 while the
 * car is monitored;</li>
 * <li>/sharer/getnoticesettings (205023001, GetNoticeSettingsConnector, through NoticeSettingArea): the
 * notification settings of a car of the member's; the guest driver monitor alert (NMME008) is sent
 * by push unless set otherwise.</li>
 * </ul>
 * The car's side (ignition, drive): a monitored car reports its engine and its position and speed;
 * each report is checked against the profile, and what breaks it becomes a violation of the
 * history (notificationType 1 speed, 3 distance, 4 area, 5 driving time, 6 engine start, A engine
 * stop), as the backend records it before it sends the alert push.
 */
public final class GdmArea {

    /** The guest driver monitor alert among the notice settings. */
    static final String ALERT = "NMME008";
    static final String REGIST = "205020402";
    static final String ACTIVATE = "205020403";
    static final String MONITOR = "205020404";
    static final String STATUS = "205020405";
    static final String LATEST = "205020406";
    static final String EXP = "205020407";
    static final String NOTICE = "205023001";
    /** The profile that ends a monitoring (GuestDriverMonitorHistoryActivity). */
    static final String PROFILE_END = "1";
    private static final double EARTH_KM = 6371.0;

    /** The monitoring of a car, by its VIN (the car itself: Car). */
    private static final class Monitoring {
        Members.Member owner;
        JsonObject profile;
        boolean monitoring;
        String expiration;
        String start, end, lastUpdate, igOn, igOff;
        Double lat, lon;
        double km;
        long drivingMs;
        boolean outside, overKm, overTime;
        JsonArray violations = new JsonArray();
        final Map<String, Boolean> notices = new ConcurrentHashMap<>();
    }

    private final Map<String, Monitoring> cars = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        GdmArea gdm = backend.gdm();
        backend.json("/gdmprofile/regist", gdm::regist);
        backend.json("/gdmprofile/activate", gdm::activate);
        backend.json("/gdmprofile/status", gdm::status);
        backend.json("/gdmprofile/latest", gdm::latest);
        backend.json("/gdmprofile/exp", gdm::exp);
        backend.json("/gdmprofile/monitor", gdm::monitor);
    }

    private Monitoring car(JsonObject body) {
        return cars.computeIfAbsent(text(body, "vin"), vin -> new Monitoring());
    }

    private synchronized JsonObject regist(Json.Request request) {
        Members.Member member = request.member();
        JsonArray profiles = request.body().has("profile") ? request.body().getAsJsonArray("profile") : new JsonArray();
        if (member == null) return Json.result("002", REGIST);
        if (profiles.size() == 0) return Json.result("003", REGIST);
        Monitoring car = car(request.body());
        boolean another = car.owner != null && car.owner != member;
        car.owner = member;
        car.profile = profiles.get(0).getAsJsonObject();
        car.expiration = text(car.profile, "monitoringExpirationDate");
        return Json.result(another ? "001" : "000", REGIST);
    }

    private synchronized JsonObject activate(Json.Request request) {
        Members.Member member = request.member();
        if (member == null) return Json.result("005", ACTIVATE);
        Monitoring car = car(request.body());
        expire(car);
        if (car.owner != member) return Json.result(car.monitoring ? "003" : "002", ACTIVATE);
        if (PROFILE_END.equals(text(request.body(), "profileId"))) {
            if (!car.monitoring) return Json.result("002", ACTIVATE);
            car.monitoring = false;
            car.end = now();
        } else {
            if (car.monitoring) return Json.result("001", ACTIVATE);
            if (car.profile == null || !text(request.body(), "profileId").equals(text(car.profile, "profileId"))) {
                return Json.result("002", ACTIVATE);
            }
            // a new monitoring starts from nothing
            car.monitoring = true;
            car.start = car.lastUpdate = now();
            car.end = car.igOn = car.igOff = null;
            car.lat = car.lon = null;
            car.km = 0;
            car.drivingMs = 0;
            car.outside = car.overKm = car.overTime = false;
            car.violations = new JsonArray();
        }
        return Json.result("000", ACTIVATE);
    }

    private synchronized JsonObject status(Json.Request request) {
        Members.Member member = request.member();
        if (member == null) return Json.result("001", STATUS);
        Monitoring car = car(request.body());
        expire(car);
        if (car.profile == null) {
            JsonObject reply = Json.result("002", STATUS);
            reply.addProperty("gdmStatus", "1");
            return reply;
        }
        JsonObject reply = Json.result("000", STATUS);
        reply.addProperty("gdmStatus", car.owner != member ? (car.monitoring ? "4" : "1") : car.monitoring ? "3" : car.start != null ? "2" : "1");
        if (car.owner != member) return reply;
        JsonObject setting = car.profile.deepCopy();
        setting.remove("profileId");
        setting.remove("name");
        setting.addProperty("monitoringExpirationDate", car.expiration);
        reply.add("gdmSettingInfo", setting);
        if (car.start != null) {
            JsonObject state = new JsonObject();
            state.addProperty("lastUpdateDateTime", car.lastUpdate);
            state.addProperty("surveillanceStartDate", car.start);
            state.addProperty("surveillanceEndDate", car.end == null ? "" : car.end);
            state.addProperty("igOnDate", car.igOn);
            state.addProperty("igOffDate", car.igOff);
            state.addProperty("distance", String.valueOf(Math.round(car.km)));
            state.addProperty("distanceUnit", "km");
            state.addProperty("durationHour", String.valueOf(car.drivingMs / 3600000));
            state.addProperty("durationHourUnit", "h");
            state.addProperty("durationMinutes", String.valueOf(car.drivingMs / 60000 % 60));
            state.addProperty("durationMinutesUnit", "min");
            reply.add("gdmSurveillanceStatus", state);
            reply.add("gdmNotification", car.violations.deepCopy());
        }
        return reply;
    }

    private synchronized JsonObject latest(Json.Request request) {
        Members.Member member = request.member();
        Monitoring car = car(request.body());
        if (member == null || (car.owner != null && car.owner != member)) return Json.result("001", LATEST);
        if (car.start == null) return Json.result("002", LATEST);
        if (car.monitoring) car.lastUpdate = now();
        return Json.result("000", LATEST);
    }

    private synchronized JsonObject exp(Json.Request request) {
        Monitoring car = car(request.body());
        String expiration = text(request.body(), "monitoringExpirationDate");
        if (request.member() == null || car.owner != request.member() || car.profile == null) return Json.result("001", EXP);
        if (date(expiration) <= date(car.expiration)) return Json.result("003", EXP);
        String before = car.expiration;
        car.expiration = expiration;
        // a monitoring that had run out goes on until the new date
        if (!car.monitoring && car.end != null && car.end.equals(before)) {
            car.monitoring = true;
            car.end = null;
        }
        return Json.result("000", EXP);
    }

    private synchronized JsonObject monitor(Json.Request request) {
        Monitoring car = car(request.body());
        expire(car);
        JsonObject reply = Json.result(request.member() == null ? "001" : "000", MONITOR);
        reply.addProperty("gdmCustomerStatus", car.monitoring ? "1" : "0");
        return reply;
    }

    /** The notice settings of a car of the member's (ServiceArea answers for the others). */
    JsonObject notices(Json.Request request) {
        if (Car.of(request) == null) return Json.result("001", NOTICE);
        Monitoring car = car(request.body());
        JsonObject reply = Json.result("000", NOTICE);
        JsonArray push = new JsonArray();
        JsonArray mail = new JsonArray();
        push.add(notice(ALERT, car.notices.getOrDefault("push:NMME008", true)));
        mail.add(notice(ALERT, car.notices.getOrDefault("mail:NMME008", false)));
        reply.add("pushNotificationSettingsList", push);
        reply.add("mailNotificationSettingsList", mail);
        return reply;
    }

    private static JsonObject notice(String id, boolean on) {
        JsonObject item = new JsonObject();
        item.addProperty("notificationId", id);
        item.addProperty("notificationName", "Guest Driver Monitor");
        item.addProperty("isNotification", on);
        return item;
    }

    /** Sets how the car's guest driver monitor alert (NMME008) is sent: by push or by mail. */
    public void notice(String vin, String channel, boolean on) {
        cars.computeIfAbsent(vin, v -> new Monitoring()).notices.put(channel + ":NMME008", on);
    }

    /** The car's engine starts or stops; a monitored car with ignitionOn records it. */
    public synchronized void ignition(String vin, boolean on) {
        Monitoring car = cars.get(vin);
        if (car == null || !expire(car)) return;
        long now = System.currentTimeMillis();
        if (!on && car.igOn != null && (car.igOff == null || date(car.igOn) > date(car.igOff))) {
            car.drivingMs += now - date(car.igOn);
        }
        if (on) car.igOn = format(now); else car.igOff = format(now);
        car.lastUpdate = format(now);
        if ("1".equals(text(car.profile, "ignitionOn"))) violation(car, on ? "6" : "A", "");
    }

    /**
     * The car is at lat, lon and goes at speed km/h. Returns the kinds of the violations this
     * report adds (none while the car is not monitored).
     */
    public synchronized List<String> drive(String vin, double lat, double lon, int speed) {
        List<String> added = new ArrayList<>();
        Monitoring car = cars.get(vin);
        if (car == null || !expire(car)) return added;
        JsonObject p = car.profile;
        if (car.lat != null) car.km += km(car.lat, car.lon, lat, lon);
        car.lat = lat;
        car.lon = lon;
        long driving = car.drivingMs + (car.igOn != null && (car.igOff == null || date(car.igOn) > date(car.igOff))
                ? System.currentTimeMillis() - date(car.igOn) : 0);
        car.lastUpdate = now();
        if (on(p, "spdLimitOn") && speed > number(p, "maxSpdLimit")) {
            added.add(violation(car, "1", text(p, "maxSpdLimit") + " km/h"));
        }
        if (on(p, "distLimitOn") && !car.overKm && car.km > number(p, "maxDistLimit")) {
            car.overKm = true;
            added.add(violation(car, "3", text(p, "maxDistLimit") + " km"));
        }
        boolean outside = km(number(p, "geoFencingLatitude"), number(p, "geoFencingLongitude"), lat, lon) > number(p, "geoFencingRadius");
        if (on(p, "geoFencingOn") && outside && !car.outside) {
            added.add(violation(car, "4", text(p, "geoFencingRadius") + " km"));
        }
        car.outside = outside;
        long limit = ((long) number(p, "maxDurLimitDay") * 1440 + (long) number(p, "maxDurLimitHour") * 60
                + (long) number(p, "maxDurLimitMinutes")) * 60000;
        if (on(p, "durLimitOn") && !car.overTime && driving > limit) {
            car.overTime = true;
            added.add(violation(car, "5", text(p, "maxDurLimitDay") + "d " + text(p, "maxDurLimitHour") + "h "
                    + text(p, "maxDurLimitMinutes") + "min"));
        }
        return added;
    }

    private static String violation(Monitoring car, String kind, String threshold) {
        JsonObject v = new JsonObject();
        v.addProperty("occurenceDate", now());
        if (car.lat != null) {
            v.addProperty("latitude", String.valueOf(car.lat));
            v.addProperty("longitude", String.valueOf(car.lon));
        }
        v.addProperty("notificationType", kind);
        v.addProperty("threshold", threshold);
        car.violations.add(v);
        return kind;
    }

    /** Ends a monitoring whose expiration date has passed; true while the car is monitored. */
    private static boolean expire(Monitoring car) {
        if (car.monitoring && car.expiration != null && date(car.expiration) <= System.currentTimeMillis()) {
            car.monitoring = false;
            car.end = car.expiration;
        }
        return car.monitoring;
    }

    private static boolean on(JsonObject profile, String name) {
        return "1".equals(text(profile, name));
    }

    private static double number(JsonObject profile, String name) {
        try {
            return Double.parseDouble(text(profile, name));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_KM * Math.asin(Math.sqrt(a));
    }

    private static SimpleDateFormat iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return iso().format(new Date(millis));
    }

    /** The time of an ISO date of the app (UTC, with milliseconds); 0 when there is none. */
    private static long date(String iso) {
        try {
            return iso == null ? 0 : iso().parse(iso).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
