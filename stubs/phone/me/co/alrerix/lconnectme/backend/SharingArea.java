package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * The remote-control rights on a vehicle and sharing it, as the app asks (HomeFragment,
 * EnterPINAuthenticationActivity, LicenseDetailInformationActivity, AddUserActivity,
 * AuthoritySettingActivity), for the owner of a linked contract (the member of the passport):
 * <ul>
 * <li>/sharer/auth (vin, userInsideId): the owner gets the PIN and every function (also of a car
 * held without a contract, with the PIN it came with); a user the car is shared with gets the
 * functions granted to them (000205022501), anyone else 001;</li>
 * <li>/sharer/get (vin): the users the car is shared with (000205022101);</li>
 * <li>/sharer/dcmserviceauth (vin): the functions the owner may grant (000205022201);</li>
 * <li>/sharer/publishlcskey (vin, authorityList): a new share key, valid seven days, with its QR
 * code (a PNG, Base64) and link (000205022301). The licence server refuses every key all the
 * same (LicenceArea), so nobody joins through it here;</li>
 * <li>/sharer/updateauth (vin, userInsideId, authorityList): the functions granted to a user the
 * car is shared with (000205023301), 001 for another user.</li>
 * </ul>
 */
final class SharingArea {

    /** The functions of a connected vehicle: id and name. */
    static final String[][] FUNCTIONS = {{"01", "Remote climate"}, {"02", "Vehicle status"}, {"03", "Car finder"}};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend backend) {
        Vehicles vehicles = backend.vehicles();
        backend.json("/sharer/auth", request -> auth(vehicles, request));
        backend.json("/sharer/get", request -> sharers(vehicles, request));
        backend.json("/sharer/dcmserviceauth", request -> grantable(vehicles, request));
        backend.json("/sharer/publishlcskey", request -> publishKey(vehicles, request));
        backend.json("/sharer/updateauth", request -> updateAuth(vehicles, request));
    }

    private static Vehicles.Contract contract(Vehicles vehicles, Json.Request request) {
        return vehicles.contractOf(request.member(), VehicleArea.text(request.body(), "vin"));
    }

    private static JsonObject auth(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = contract(vehicles, request);
        String user = VehicleArea.text(request.body(), "userInsideId");
        // a car the member holds without a contract of the registry: its owner, with the PIN it came with
        Car held = contract == null ? Car.of(request) : null;
        boolean owner = held != null ? held.contract == null && user.equals(held.ownerId)
                : contract != null && user.equals(contract.owner.internalId);
        if (!owner && (contract == null || !contract.sharers.containsKey(user))) {
            return Json.result("001", "205022501");
        }
        String pin = held != null ? held.pin : vehicles.pin(contract.owner);
        JsonObject reply = Json.result("000", "205022501");
        if (owner && pin != null) reply.addProperty("pin", pin);
        reply.addProperty("authorityId", owner ? "1" : "2");
        JsonArray list = new JsonArray();
        for (String[] function : FUNCTIONS) {
            JsonObject item = new JsonObject();
            item.addProperty("functionId", function[0]);
            item.addProperty("functionName", function[1]);
            item.addProperty("isAuthority", owner || contract.sharers.get(user).granted.contains(function[0]));
            list.add(item);
        }
        reply.add("authorityList", list);
        return reply;
    }

    private static JsonObject sharers(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = contract(vehicles, request);
        if (contract == null) {
            return Json.result("002", "205022101");
        }
        JsonObject reply = Json.result(contract.sharers.isEmpty() ? "001" : "000", "205022101");
        JsonArray list = new JsonArray();
        contract.sharers.forEach((id, sharer) -> {
            JsonObject item = new JsonObject();
            item.addProperty("userInsideId", id);
            item.addProperty("sharerName", sharer.name);
            list.add(item);
        });
        reply.add("sharerInformationList", list);
        return reply;
    }

    private static JsonObject grantable(Vehicles vehicles, Json.Request request) {
        if (contract(vehicles, request) == null) {
            return Json.result("001", "205022201");
        }
        JsonObject reply = Json.result("000", "205022201");
        reply.addProperty("authorityId", "2");
        JsonArray list = new JsonArray();
        for (String[] function : FUNCTIONS) {
            JsonObject item = new JsonObject();
            item.addProperty("functionId", function[0]);
            item.addProperty("functionName", function[1]);
            item.addProperty("grantStatus", "01".equals(function[0]));
            list.add(item);
        }
        reply.add("authorityList", list);
        return reply;
    }

    private static JsonObject publishKey(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = contract(vehicles, request);
        if (contract == null) {
            return Json.result("001", "205022301");
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 12; i++) key.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
        vehicles.shareKeys.put(key.toString(), contract);
        String url = "http://localhost:18088/web/share?lcscd=" + key;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject reply = Json.result("000", "205022301");
        reply.addProperty("shareLicenseKey", key.toString());
        reply.addProperty("qrCode", qrPng(url));
        reply.addProperty("url", url);
        reply.addProperty("licenseKeyExpirationDate", iso.format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
        return reply;
    }

    private static JsonObject updateAuth(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = contract(vehicles, request);
        Vehicles.Sharer sharer = contract == null ? null : contract.sharers.get(VehicleArea.text(request.body(), "userInsideId"));
        if (sharer == null || !request.body().has("authorityList")) {
            return Json.result("001", "205023301");
        }
        for (JsonElement element : request.body().getAsJsonArray("authorityList")) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("functionId").getAsString();
            if (item.get("isAuthority").getAsBoolean()) sharer.granted.add(id);
            else sharer.granted.remove(id);
        }
        return Json.result("000", "205023301");
    }

    /** The QR code of text, as a Base64 PNG. */
    private static String qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private SharingArea() {
    }
}
