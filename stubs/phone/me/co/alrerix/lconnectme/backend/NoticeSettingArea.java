package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The notice settings of a member's car (Car), as the services management screen reads and saves
 * them (JSON, see Json):
 * <ul>
 * <li>/sharer/getnoticesettings (000205023001): per notice, whether it comes by push and by mail
 * (the guest driver monitor's alert as GdmArea keeps it);</li>
 * <li>/sharer/updatenoticesettings (processType 2, 000205023101): the notices sent in either list
 * take the value sent; one this car doesn't have gets 001205023101.</li>
 * </ul>
 * A car that is not the member's gets 001; requests about the vehicles of the connected-service
 * registration (Vehicles) go on to the handlers registered for them before (ServiceArea).
 */
final class NoticeSettingArea {

    static final String UPDATE_OK = "000205023101";

    /** The notices of a car: id and name (NMME009, the remote control result, the app leaves out of push). */
    private static final String[][] NOTICES = {{"NMME001", "Vehicle warning"}, {"NMME002", "Maintenance reminder"},
            {"NMME003", "Security alert"}, {"NMME009", "Remote control result"}};

    /** "push"/"mail" + VIN -> notice id -> on */
    private final Map<String, Map<String, Boolean>> settings = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        NoticeSettingArea area = new NoticeSettingArea(backend.gdm());
        Json.Handler notices = backend.json("/sharer/getnoticesettings");
        backend.json("/sharer/getnoticesettings", request -> Car.of(request) == null && notices != null ? notices.answer(request) : area.get(request));
        backend.json("/sharer/updatenoticesettings", area::update);
    }

    /** The car's settings of one kind, all on until the member changes them. */
    private Map<String, Boolean> of(String kind, Car car) {
        return settings.computeIfAbsent(kind + car.vin, k -> {
            Map<String, Boolean> on = new LinkedHashMap<>();
            for (String[] notice : NOTICES) on.put(notice[0], true);
            return on;
        });
    }

    private JsonObject get(Json.Request request) {
        Car car = Car.of(request);
        if (car == null) return Json.result("001", "205023001");
        JsonObject reply = Json.result("000", "205023001"), monitor = gdm.notices(request);
        reply.add("pushNotificationSettingsList", list(of("push", car), monitor.getAsJsonArray("pushNotificationSettingsList")));
        reply.add("mailNotificationSettingsList", list(of("mail", car), monitor.getAsJsonArray("mailNotificationSettingsList")));
        return reply;
    }

    /** The car's notices, then the guest driver monitor's alert (GdmArea keeps it). */
    private static JsonArray list(Map<String, Boolean> on, JsonArray monitor) {
        JsonArray items = new JsonArray();
        for (String[] notice : NOTICES) {
            JsonObject item = new JsonObject();
            item.addProperty("notificationId", notice[0]);
            item.addProperty("notificationName", notice[1]);
            item.addProperty("isNotification", on.get(notice[0]));
            items.add(item);
        }
        items.addAll(monitor);
        return items;
    }

    private JsonObject update(Json.Request request) {
        Car car = Car.of(request);
        JsonObject body = request.body();
        if (car == null || !body.has("processType") || !"2".equals(body.get("processType").getAsString())) {
            return Json.result("001", "205023101");
        }
        Map<String, Boolean> push = new LinkedHashMap<>(of("push", car)), mail = new LinkedHashMap<>(of("mail", car));
        if (!apply(body, "pushNotificationSettingsList", push, "push", car) || !apply(body, "mailNotificationSettingsList", mail, "mail", car)) {
            return Json.result("001", "205023101");
        }
        settings.put("push" + car.vin, push);
        settings.put("mail" + car.vin, mail);
        System.out.println("=== backend: notice settings of " + car.vin + ": push " + push + ", mail " + mail);
        return Json.result("000", "205023101");
    }

    /** Sets the notices of the list sent; false if it names one the car doesn't have. */
    private boolean apply(JsonObject body, String list, Map<String, Boolean> on, String kind, Car car) {
        if (!body.has(list) || !body.get(list).isJsonArray()) return true;
        for (JsonElement e : body.getAsJsonArray(list)) {
            String id = e.getAsJsonObject().get("notificationId").getAsString();
            boolean value = e.getAsJsonObject().get("isNotification").getAsBoolean();
            if (GdmArea.ALERT.equals(id)) gdm.notice(car.vin, kind, value);
            else if (!on.containsKey(id)) return false;
            else on.put(id, value);
        }
        return true;
    }

    private final GdmArea gdm;

    private NoticeSettingArea(GdmArea gdm) {
        this.gdm = gdm;
    }
}
