package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The notice settings of a vehicle, as the services management screen reads and saves them, and
 * the connected-service registration sets them first (JSON, see Json):
 * <ul>
 * <li>/sharer/getnoticesettings (000205023001): per notice, whether it comes by push and by mail
 * (a member's car also the guest driver monitor's alert, as GdmArea keeps it);</li>
 * <li>/sharer/updatenoticesettings (000205023101): the notices sent in either list take the value
 * sent (processType 2, an update; 1, the first settings of a registration); one the vehicle
 * doesn't have gets 001205023101.</li>
 * </ul>
 * The vehicle is the member's car, or one of the registration whose owner passed its one-time
 * password (ServiceArea.authenticated); any other gets 001.
 */
final class NoticeSettingArea {

    static final String UPDATE_OK = "000205023101";

    /** The notices of a car: id and name (NMME009, the remote control result, the app leaves out of push). */
    private static final String[][] NOTICES = {{"NMME001", "Vehicle warning"}, {"NMME002", "Maintenance reminder"},
            {"NMME003", "Security alert"}, {"NMME009", "Remote control result"}};

    /** "push"/"mail" + VIN -> notice id -> on */
    private final Map<String, Map<String, Boolean>> settings = new ConcurrentHashMap<>();

    private final Vehicles vehicles;

    static void register(Backend backend) {
        NoticeSettingArea area = new NoticeSettingArea(backend.vehicles(), backend.gdm());
        backend.json("/sharer/getnoticesettings", area::get);
        backend.json("/sharer/updatenoticesettings", area::update);
    }

    /** The VIN of the request's vehicle: the member's car, or an authenticated one of the registration; else null. */
    private String vin(Json.Request request) {
        Car car = Car.of(request);
        Vehicles.Vehicle vehicle = car == null ? ServiceArea.authenticated(vehicles, request.body()) : null;
        return car != null ? car.vin : vehicle != null ? vehicle.vin : null;
    }

    /** The vehicle's settings of one kind, all on until the member changes them. */
    private Map<String, Boolean> of(String kind, String vin) {
        return settings.computeIfAbsent(kind + vin, k -> {
            Map<String, Boolean> on = new LinkedHashMap<>();
            for (String[] notice : NOTICES) on.put(notice[0], true);
            return on;
        });
    }

    private JsonObject get(Json.Request request) {
        String vin = vin(request);
        if (vin == null) return Json.result("001", "205023001");
        JsonObject reply = Json.result("000", "205023001");
        JsonObject monitor = Car.of(request) == null ? new JsonObject() : gdm.notices(request);
        reply.add("pushNotificationSettingsList", list(of("push", vin), monitor.getAsJsonArray("pushNotificationSettingsList")));
        reply.add("mailNotificationSettingsList", list(of("mail", vin), monitor.getAsJsonArray("mailNotificationSettingsList")));
        return reply;
    }

    /** The vehicle's notices, then the guest driver monitor's alert of a member's car (GdmArea keeps it). */
    private static JsonArray list(Map<String, Boolean> on, JsonArray monitor) {
        JsonArray items = new JsonArray();
        for (String[] notice : NOTICES) {
            JsonObject item = new JsonObject();
            item.addProperty("notificationId", notice[0]);
            item.addProperty("notificationName", notice[1]);
            item.addProperty("isNotification", on.get(notice[0]));
            items.add(item);
        }
        if (monitor != null) items.addAll(monitor);
        return items;
    }

    private JsonObject update(Json.Request request) {
        String vin = vin(request);
        JsonObject body = request.body();
        String type = body.has("processType") ? body.get("processType").getAsString() : "";
        if (vin == null || !("1".equals(type) || "2".equals(type))) {
            return Json.result("001", "205023101");
        }
        Map<String, Boolean> push = new LinkedHashMap<>(of("push", vin)), mail = new LinkedHashMap<>(of("mail", vin));
        if (!apply(body, "pushNotificationSettingsList", push, "push", vin) || !apply(body, "mailNotificationSettingsList", mail, "mail", vin)) {
            return Json.result("001", "205023101");
        }
        settings.put("push" + vin, push);
        settings.put("mail" + vin, mail);
        System.out.println("=== backend: notice settings of " + vin + ": push " + push + ", mail " + mail);
        return Json.result("000", "205023101");
    }

    /** Sets the notices of the list sent; false if it names one the car doesn't have. */
    private boolean apply(JsonObject body, String list, Map<String, Boolean> on, String kind, String vin) {
        if (!body.has(list) || !body.get(list).isJsonArray()) return true;
        for (JsonElement e : body.getAsJsonArray(list)) {
            String id = e.getAsJsonObject().get("notificationId").getAsString();
            boolean value = e.getAsJsonObject().get("isNotification").getAsBoolean();
            if (GdmArea.ALERT.equals(id)) gdm.notice(vin, kind, value);
            else if (!on.containsKey(id)) return false;
            else on.put(id, value);
        }
        return true;
    }

    private final GdmArea gdm;

    private NoticeSettingArea(Vehicles vehicles, GdmArea gdm) {
        this.vehicles = vehicles;
        this.gdm = gdm;
    }
}
