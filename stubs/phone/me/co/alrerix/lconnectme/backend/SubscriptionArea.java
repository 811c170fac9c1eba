package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a member buys and cancels, as the backend answers it (BaseSubscriptionActivity,
 * GooglePlayActivity, ServiceRenewalActivity, RenewServiceActivity, ServiceCancellationActivity).
 * Payment itself is Google Play's and is not here: a purchase reaches the stand-in only as a
 * receipt, and no licence code is handed out for it (LicenceArea still refuses every one).
 * <ul>
 * <li>xx-LI-040 (GET_PROD): the products on sale for each of the member's licences, with the
 * member's verified purchases of each (APP_PUR, LCS_EXP_DT: the end of the last one);</li>
 * <li>xx-LI-041 (VRFY_RCPT): a receipt of a product on sale (RCPT_GGL_DATA, the purchase JSON:
 * productId matching the product's platform id, purchaseState 0, an order ID not seen before, a
 * developer payload starting with the member's user ID) is kept, and the product's days are added
 * to its period; any other gets 230300155010;</li>
 * <li>/servicelist of a car the member has (Car; ServiceArea answers for a vehicle being
 * registered): its connected services, none once its service is cancelled;</li>
 * <li>/billing/serviceextension: a receipt of the service-extension product (key 36-002) adds a
 * year to the car's service (from its end, or from now if that is past), which the next login's
 * licence list gives; its order ID again gets 001 with the same date;</li>
 * <li>/dcm/cancellation (processType 1): cancels the car's connected service (status 6 in the next
 * login's licence list); again, 008.</li>
 * </ul>
 * A request without the passport of a member is refused. A second member (LAPSED_ID) owns a car
 * whose connected service ended a month ago (status 4), as the licence list then gives it.
 */
final class SubscriptionArea {

    static final String LI040_OK = "030300140000";
    static final String LI040_NOT_LOGGED_IN = "230300140001";
    static final String LI041_OK = "030300150000";
    static final String LI041_RECEIPT_NG = "230300155010";
    static final String SERVICE_LIST_API = "205021601";
    static final String EXTENSION_API = "205026301";
    static final String CANCELLATION_API = "205022901";
    /** The product id of the service extension, as service key 36-002 (TEXT) names it. */
    static final String EXTENSION_PRODUCT = "lconnect_service_extension";
    /** The member whose car's connected service has ended. */
    static final String LAPSED_ID = "lapsed.driver";

    /** A product on sale: purchase pattern, platform (Google Play) id, reference id, name, days. */
    private static final String[][] PRODUCTS = {
            {"50", "lconnect_map_update_365", "MAPUPD365", "Map update, 1 year", "365"},
            {"01", "lconnect_traffic_info_180", "TRFINF180", "Traffic information, 6 months", "180"},
    };

    /** The connected services of a car: function ID and name. */
    private static final String[][] SERVICES = {
            {"01", "Remote climate"},
            {"02", "Vehicle status"},
            {"03", "Car finder"},
    };

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Order IDs of the receipts taken, and each member's period end per product (login ID, product). */
    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    private final Map<String, Date> periodEnds = new ConcurrentHashMap<>();
    /** Service extension order ID -> the end it gave. */
    private final Map<String, Date> extensions = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        SubscriptionArea area = new SubscriptionArea();
        Members.Member lapsed = new Members.Member(LAPSED_ID, Members.SEEDED_PASSWORD, "a1000006", "ARE", "0500000006");
        Car car = new Car("L0000002", "JTNBK3HK003000002", lapsed.internalId, "ARE", Members.SEEDED_PIN);
        car.serviceStatus = "4";
        car.serviceEnd = System.currentTimeMillis() - 30 * DAY;
        lapsed.cars.add(car);
        backend.members().add(lapsed);
        backend.smgbml("GET_PROD", area::products);
        backend.smgbml("VRFY_RCPT", area::verifyReceipt);
        backend.json("/billing/serviceextension", area::serviceExtension);
        // the other kinds of cancellation (a vehicle removed: ServiceArea; a withdrawal: AccountArea) go on to the handler before
        Json.Handler others = backend.json("/dcm/cancellation");
        backend.json("/dcm/cancellation", request -> others == null || "1".equals(string(request.body(), "processType"))
                ? area.cancellation(request) : others.answer(request));
    }

    private Smgbml.Reply products(Smgbml.Request request) {
        Members.Member member = request.member();
        if (member == null) return Smgbml.Reply.of(LI040_NOT_LOGGED_IN);
        StringBuilder list = new StringBuilder("<PROD_LST>");
        // the products of each of the member's licences (its inside code first), or, without one, for any
        for (int i = 0; i < Math.max(1, member.cars.size()); i++) {
            if (i < member.cars.size()) list.append(Smgbml.element("LCS_INS_CD", member.cars.get(i).insideCode));
            for (String[] p : PRODUCTS) {
                list.append("<APP_CONT>").append(Smgbml.element("PURCH_PTN", p[0]))
                        .append(Smgbml.element("IS_AVBL_PURCH", "1")).append(Smgbml.element("APL_AVL_OF_DAY", p[4]))
                        .append("<PROD>").append(Smgbml.element("PLFM_SPEC", p[1])).append(Smgbml.element("PROD_REF_ID", p[2]))
                        .append(Smgbml.element("PROD_NAM", p[3])).append(Smgbml.element("PROD_SMRY", p[3]))
                        .append(Smgbml.element("NUM_OF_DAYS", p[4])).append("</PROD>");
                Date end = periodEnds.get(member.loginId + "/" + p[1]);
                if (end != null) list.append("<APP_PUR>").append(Smgbml.element("LCS_EXP_DT", iso(end))).append("</APP_PUR>");
                list.append("</APP_CONT>");
            }
        }
        return Smgbml.Reply.of(LI040_OK, list.append("</PROD_LST>").toString());
    }

    private Smgbml.Reply verifyReceipt(Smgbml.Request request) {
        Members.Member member = request.member();
        JsonObject receipt = receipt(request.value("RCPT_GGL_DATA"));
        String[] product = null;
        for (String[] p : PRODUCTS) {
            if (receipt != null && p[1].equals(string(receipt, "productId")) && p[2].equals(request.value("PROD_ID"))) product = p;
        }
        if (member == null || product == null || !"0".equals(string(receipt, "purchaseState"))
                || !string(receipt, "developerPayload").startsWith(member.internalId + "-")
                || !orders.add(string(receipt, "orderId"))) {
            return Smgbml.Reply.of(LI041_RECEIPT_NG);
        }
        String key = member.loginId + "/" + product[1];
        Date from = periodEnds.containsKey(key) && periodEnds.get(key).after(new Date()) ? periodEnds.get(key) : new Date();
        periodEnds.put(key, new Date(from.getTime() + Long.parseLong(product[4]) * DAY));
        return Smgbml.Reply.of(LI041_OK);
    }

    static JsonObject serviceList(Json.Request request) {
        Car car = Car.of(request);
        if (car == null) return Json.result("001", SERVICE_LIST_API);
        JsonArray list = new JsonArray();
        if (!"6".equals(car.serviceStatus)) {
            for (String[] s : SERVICES) {
                JsonObject service = new JsonObject();
                service.addProperty("functionId", s[0]);
                service.addProperty("serviceName", s[1]);
                list.add(service);
            }
        }
        JsonObject reply = Json.result("000", SERVICE_LIST_API);
        reply.add("serviceList", list);
        reply.addProperty("remoConAuthCodeSettingType", "1");
        return reply;
    }

    private JsonObject serviceExtension(Json.Request request) {
        JsonObject body = request.body();
        JsonObject receipt = receipt(string(body, "receiptInfomation"));
        Car car = Car.of(request);
        if (car == null || "6".equals(car.serviceStatus)
                || !EXTENSION_PRODUCT.equals(string(body, "itemId")) || !EXTENSION_PRODUCT.equals(string(receipt, "productId"))
                || !"0".equals(string(receipt, "purchaseState")) || string(receipt, "orderId").isEmpty()) {
            return Json.result("002", EXTENSION_API);
        }
        Date end = extensions.get(string(receipt, "orderId"));
        String status = "001";
        if (end == null) {
            end = new Date(Math.max(System.currentTimeMillis(), car.serviceEnd) + 365 * DAY);
            extensions.put(string(receipt, "orderId"), end);
            car.serviceEnd = end.getTime();
            car.serviceStatus = "2";
            status = "000";
        }
        JsonObject reply = Json.result(status, EXTENSION_API);
        reply.addProperty("expirationDate", iso(end));
        return reply;
    }

    private JsonObject cancellation(Json.Request request) {
        Car car = Car.of(request);
        if (car == null || !"1".equals(string(request.body(), "processType"))) {
            return Json.result("009", CANCELLATION_API);
        }
        if ("6".equals(car.serviceStatus)) return Json.result("008", CANCELLATION_API);
        car.serviceStatus = "6";
        return Json.result("000", CANCELLATION_API);
    }

    /** The purchase JSON of a receipt, or null. */
    private static JsonObject receipt(String json) {
        try {
            return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }

    /** A member of the object as text ("" when missing). */
    private static String string(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    private SubscriptionArea() {
    }
}
