package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's inbox: each member's notifications, as the app reads them
 * (NotificationConnector, UnreadNotificationConnector, RegistPushDeviceConnector; JSON, see Json):
 * <ul>
 * <li>/notification/get: the member's notifications, newest first, and the unread count:
 * 000205024801, or 001205024801 when there are none;</li>
 * <li>/notification/detail: one notification, which is then read: 000205024901, or 001205024901
 * for an ID the member doesn't have;</li>
 * <li>/notification/delete: removes one: 000205025001, or 001205025001 for an unknown ID;</li>
 * <li>/member/getunreadnotification: the unread count (the home screen's badge): 000205022801;</li>
 * <li>/other/registpushdevice: the device token that pushes go to: 000205021801, or 200205021801
 * without a token.</li>
 * </ul>
 * A request without a known passport gets status 202 (not authenticated), the unread count then
 * empty. The registered member
 * starts with three notifications, one of them unread, one a web page (format 2).
 */
final class InboxArea {

    static final String GET_API = "205024801";
    static final String DETAIL_API = "205024901";
    static final String DELETE_API = "205025001";
    static final String UNREAD_API = "205022801";
    static final String PUSH_DEVICE_API = "205021801";

    /** A notification in a member's inbox. */
    static final class Notification {
        final String id, type, receiveDate, title, detail, format, setUri, contentUrl;
        volatile boolean read;

        Notification(String id, String type, String receiveDate, String title, String detail,
                      String format, String setUri, String contentUrl, boolean read) {
            this.id = id;
            this.type = type;
            this.receiveDate = receiveDate;
            this.title = title;
            this.detail = detail;
            this.format = format;
            this.setUri = setUri;
            this.contentUrl = contentUrl;
            this.read = read;
        }
    }

    /** internal user ID -> notifications, newest first */
    private final Map<String, List<Notification>> inboxes = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        InboxArea area = new InboxArea(backend.members());
        backend.json("/notification/get", area::list);
        backend.json("/notification/detail", area::detail);
        backend.json("/notification/delete", area::delete);
        backend.json("/member/getunreadnotification", area::unread);
        backend.json("/other/registpushdevice", area::registerDevice);
    }

    private InboxArea(Members members) {
        Members.Member seeded = members.login(Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        List<Notification> inbox = new ArrayList<>();
        inbox.add(new Notification("N0003", "17", "2024-05-20T07:30:00.000Z", "Periodic inspection due",
                "Your car is due for its 12-month inspection. Book a visit at your dealer.",
                "1", "http://localhost:18088/web/booking", null, false));
        inbox.add(new Notification("N0002", "16", "2024-05-02T09:00:00.000Z", "Dealer news",
                null, "2", null, "http://localhost:18088/web/dealer-news", true));
        inbox.add(new Notification("N0001", "16", "2024-04-28T06:15:00.000Z", "Welcome to LConnect",
                "Thank you for registering. Add your car to use the connected services.", "1", null, null, true));
        inboxes.put(seeded.internalId, inbox);
    }

    private List<Notification> inbox(Members.Member member) {
        return inboxes.computeIfAbsent(member.internalId, id -> new ArrayList<>());
    }

    private Notification find(Members.Member member, Json.Request request) {
        String id = request.body().has("notificationId") ? request.body().get("notificationId").getAsString() : null;
        synchronized (this) {
            for (Notification n : inbox(member)) {
                if (n.id.equals(id)) return n;
            }
        }
        return null;
    }

    private synchronized JsonObject list(Json.Request request) {
        Members.Member member = request.member();
        if (member == null) return Json.result("202", GET_API);
        List<Notification> inbox = inbox(member);
        JsonObject reply = Json.result(inbox.isEmpty() ? "001" : "000", GET_API);
        JsonArray items = new JsonArray();
        for (Notification n : inbox) {
            JsonObject item = new JsonObject();
            item.addProperty("notificationId", n.id);
            item.addProperty("vin", "");
            item.addProperty("receiveDate", n.receiveDate);
            item.addProperty("isAlreadyRead", n.read ? "1" : "0");
            item.addProperty("title", n.title);
            item.addProperty("notificationType", n.type);
            items.add(item);
        }
        reply.addProperty("numberOfUnread", String.valueOf(unreadCount(member)));
        reply.add("notification", items);
        return reply;
    }

    private JsonObject detail(Json.Request request) {
        Members.Member member = request.member();
        if (member == null) return Json.result("202", DETAIL_API);
        Notification n = find(member, request);
        if (n == null) return Json.result("001", DETAIL_API);
        n.read = true;
        JsonObject reply = Json.result("000", DETAIL_API);
        reply.addProperty("receiveDate", n.receiveDate);
        reply.addProperty("title", n.title);
        reply.addProperty("dlrMsgDatFmt", n.format);
        reply.addProperty("detail", n.detail);
        reply.addProperty("dlrSetUri", n.setUri);
        reply.addProperty("dlrCntUrl", n.contentUrl);
        reply.addProperty("notificationType", n.type);
        return reply;
    }

    private JsonObject delete(Json.Request request) {
        Members.Member member = request.member();
        if (member == null) return Json.result("202", DELETE_API);
        Notification n = find(member, request);
        if (n == null) return Json.result("001", DELETE_API);
        synchronized (this) {
            inbox(member).remove(n);
        }
        return Json.result("000", DELETE_API);
    }

    private JsonObject unread(Json.Request request) {
        Members.Member member = request.member();
        JsonObject reply = Json.result(member == null ? "202" : "000", UNREAD_API);
        // the home screen reads the count whatever the result: none is an empty count
        reply.addProperty("numberOfUnread", member == null ? "" : String.valueOf(unreadCount(member)));
        return reply;
    }

    private synchronized int unreadCount(Members.Member member) {
        int unread = 0;
        for (Notification n : inbox(member)) {
            if (!n.read) unread++;
        }
        return unread;
    }

    private JsonObject registerDevice(Json.Request request) {
        Members.Member member = request.member();
        if (member == null) return Json.result("202", PUSH_DEVICE_API);
        String token = request.body().has("deviceToken") ? request.body().get("deviceToken").getAsString() : "";
        if (token.isEmpty()) return Json.result("200", PUSH_DEVICE_API);
        System.out.println("=== backend: pushes for " + member.loginId + " go to device token " + token);
        return Json.result("000", PUSH_DEVICE_API);
    }
}
