package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The remote functions of the backend stand-in, each for a car of the member whose passport the
 * request carries, named by its "vin" (else 200 + the API number). A command is passed on to the
 * car at once (see Car); the push that reports its end to the phone is the phone's part.
 * <ul>
 * <li>/remoteair/get: the remote climate settings registered for the car (000205021302), or
 * 002205021302 while none are;</li>
 * <li>/remoteair/regist (000205021303): registers acSettings;</li>
 * <li>/remotecontrolconf/setacrequest (000205021301): acSettings.opCont "0" starts the climate,
 * "1" stops it;</li>
 * <li>/carfinderconf/set (000205020801): cfTypeSet HZ flashes the hazard lights for hzTimeSet
 * seconds, HR sounds the horn hrCountSet times;</li>
 * <li>/remotecontrolconf/set (000205020502): each opType of the list, DL locks the doors, PW closes
 * the windows, HZ turns the hazard lights off.</li>
 * </ul>
 * An operation the car does not know is refused with 200 + the API number.
 */
final class RemoteArea {

    static void register(Backend backend) {
        backend.json("/remoteair/get", RemoteArea::settings);
        backend.json("/remoteair/regist", request -> HomeArea.answer(request, "205021303", car -> {
            car.registerAcSettings(request.body().getAsJsonObject("acSettings"));
            return new JsonObject();
        }));
        backend.json("/remotecontrolconf/setacrequest", request -> command(request, "205021301",
                car -> car.climate(text(request.body().getAsJsonObject("acSettings"), "opCont"))));
        backend.json("/carfinderconf/set", request -> command(request, "205020801", car -> {
            String type = text(request.body(), "cfTypeSet");
            String amount = text(request.body(), "HZ".equals(type) ? "hzTimeSet" : "hrCountSet");
            return amount != null && car.find(type, Integer.parseInt(amount));
        }));
        backend.json("/remotecontrolconf/set", request -> command(request, "205020502", car -> {
            boolean done = request.body().has("opType") && request.body().getAsJsonArray("opType").size() > 0;
            for (JsonElement op : done ? request.body().getAsJsonArray("opType") : new com.google.gson.JsonArray()) {
                done &= car.operate(op.getAsString());
            }
            return done;
        }));
    }

    private static JsonObject settings(Json.Request request) {
        Car car = Car.of(request);
        if (car == null) return Json.result(HomeArea.REFUSED, "205021302");
        JsonObject settings = car.acSettings();
        if (settings == null) return Json.result("002", "205021302");
        JsonObject reply = Json.result("000", "205021302");
        reply.add("acSettings", settings);
        return reply;
    }

    /** 000 + api when the car carries the command out, else 200 + api. */
    private static JsonObject command(Json.Request request, String api, java.util.function.Predicate<Car> command) {
        Car car = Car.of(request);
        return Json.result(car != null && command.test(car) ? "000" : HomeArea.REFUSED, api);
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private RemoteArea() {
    }
}
