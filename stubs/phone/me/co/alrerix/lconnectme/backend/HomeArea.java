package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The home screen's services of the backend stand-in (HomeFragment's refresh), each for a car of
 * the member whose passport the request carries, named by its "vin" (else 200 + the API number):
 * <ul>
 * <li>/latestvehicleinfo/get (000205020701): the car's last report, see Car.latest;</li>
 * <li>/remotecontrolconf/getsettableitem (000205020501): what the car's model can be asked to do
 * remotely;</li>
 * <li>/member/getwarnings (000205024301 with open warnings, 001205024301 with none);</li>
 * <li>/tireairpressure/get (000205023901);</li>
 * <li>/sharer/auth (000205022501): the member's rights on the car and its remote-control PIN; the
 * owner holds every right;</li>
 * <li>the vehicle images (service key 000018, /images/&lt;kind&gt;/&lt;country&gt;_&lt;model&gt;_&lt;colour&gt;.png):
 * a plain picture in the body colour, for the models and colours the stand-in knows.</li>
 * </ul>
 */
final class HomeArea {

    static final String REFUSED = "200";
    private static final Pattern IMAGE = Pattern.compile("/images/(TopImage|IconImage|RemoteImage|SunroofImage)/ARE_AXVH70L-A_(\\w{3})\\.png");
    private static final Map<String, Integer> COLOURS = new HashMap<>();

    static {
        COLOURS.put("1G3", 0x8A8D8F);
        COLOURS.put("000", 0xF2F2F2);
    }

    static void register(Backend backend) {
        backend.json("/latestvehicleinfo/get", request -> answer(request, "205020701", Car::latest));
        backend.json("/remotecontrolconf/getsettableitem", request -> answer(request, "205020501", car -> settableItems()));
        backend.json("/tireairpressure/get", request -> answer(request, "205023901", Car::tyres));
        backend.json("/member/getwarnings", HomeArea::warnings);
        backend.json("/sharer/auth", request -> answer(request, "205022501", HomeArea::rights));
        backend.context("/images/", HomeArea::image);
    }

    /** The reply of fill for the request's car with 000 + api, or 200 + api without one. */
    static JsonObject answer(Json.Request request, String api, java.util.function.Function<Car, JsonObject> fill) {
        Car car = Car.of(request);
        if (car == null) return Json.result(REFUSED, api);
        JsonObject reply = fill.apply(car);
        reply.addProperty("resultCode", "000" + api);
        return reply;
    }

    static JsonObject warnings(Json.Request request) {
        Car car = Car.of(request);
        if (car == null) return Json.result(REFUSED, "205024301");
        List<JsonObject> open = car.warnings();
        JsonObject reply = Json.result(open.isEmpty() ? "001" : "000", "205024301");
        reply.addProperty("warningOccurrenceCount", open.size());
        reply.add("occurrenceDataList", Car.array(open));
        reply.addProperty("warningOccurrenceSolvedCount", 0);
        reply.add("historyDataList", new JsonArray());
        return reply;
    }

    private static JsonObject rights(Car car) {
        JsonObject reply = new JsonObject();
        reply.addProperty("pin", car.pin);
        reply.addProperty("authorityId", car.ownerId);
        reply.add("authorityList", new JsonArray());
        return reply;
    }

    /** The model's remote functions: climate (with seat heaters and defoggers), car finder, checks. */
    private static JsonObject settableItems() {
        JsonObject reply = new JsonObject();
        for (String item : new String[]{"cfInfo", "hzInfo", "hrInfo", "acInfo", "dlInfo", "pwInfo", "hlInfo", "rmtWarningInfo", "rmtConfInfo", "rmtCtlInfo"}) {
            reply.addProperty(item, "1");
        }
        reply.addProperty("bzInfo", "0");
        reply.addProperty("acType", "0");
        JsonObject condition = new JsonObject();
        String[][] heaters = {{"enable", "1"}, {"frontDriverSeatHeater", "1"}, {"frontPassengerSeatHeater", "1"},
                {"rearDriverSeatHeater", "0"}, {"rearPassengerSeatHeater", "0"}, {"steeringHeater", "1"},
                {"frontDefogger", "1"}, {"rearDefogger", "1"}, {"mirrorHeater", "0"}};
        for (String[] h : heaters) condition.addProperty(h[0], h[1]);
        reply.add("acConditionInfo", condition);
        JsonObject ventilation = new JsonObject();
        for (String v : new String[]{"enable", "frontDriverSeatVentilation", "frontPassengerSeatVentilation", "rearDriverSeatVentilation", "rearPassengerSeatVentilation"}) {
            ventilation.addProperty(v, "0");
        }
        reply.add("acVentilationInfo", ventilation);
        JsonObject target = new JsonObject();
        target.addProperty("bdInfo", "0");
        reply.add("dlTarget", target);
        return reply;
    }

    private static void image(HttpExchange exchange) throws IOException {
        Matcher m = IMAGE.matcher(exchange.getRequestURI().getPath());
        Integer colour = m.matches() ? COLOURS.get(m.group(2)) : null;
        byte[] png = new byte[0];
        if (colour != null) {
            BufferedImage picture = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 320; x++) {
                for (int y = 0; y < 160; y++) picture.setRGB(x, y, colour);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", out);
            png = out.toByteArray();
        }
        System.out.println("=== backend: GET " + exchange.getRequestURI() + (colour != null ? " image" : " no such image"));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(colour != null ? 200 : 404, png.length == 0 ? -1 : png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private HomeArea() {
    }
}
