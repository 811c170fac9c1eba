package me.co.alrerix.lconnectme.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The member's dealer, as the app asks about it (DealerInfoConnector; SMGBML, see Smgbml):
 * <ul>
 * <li>xx-LT-050 (GET_DLR_INF_CNT), the dealer polling: the number of unread dealer messages by
 * kind (DLR_CNT_REG_TYP 0 OPS, 1 TSP health, 2 DMS advertising) and when the dealer last sent one
 * (DLR_CNT_LST_SND, UTC): 001700500000;</li>
 * <li>xx-LT-048 (REG_PSH_STA), the member approves or refuses dealer pushes (DVC_PSH_PRM_FLG 1 or
 * 0): 000100480000, kept as the member's flag that login reports; any other flag 200100480001.</li>
 * </ul>
 * Without a known passport both answer 220000000001 (not logged in). The registered member's
 * dealer has sent two messages, unread (nothing in the app reads them: no screen asks for the list,
 * xx-LT-051).
 */
final class DealerArea {

    static final String LT050_OK = "001700500000";
    static final String LT048_OK = "000100480000";
    static final String LT048_BAD_FLAG = "200100480001";
    static final String NOT_LOGGED_IN = "220000000001";

    /** A message from the dealer. */
    static final class Message {
        final String kind, sent;

        Message(String kind, String sent) {
            this.kind = kind;
            this.sent = sent;
        }
    }

    /** internal user ID -> the dealer's messages, oldest first */
    private final Map<String, List<Message>> messages = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        DealerArea area = new DealerArea(backend.members());
        backend.smgbml("GET_DLR_INF_CNT", area::unreadCount);
        backend.smgbml("REG_PSH_STA", DealerArea::pushApproval);
    }

    private DealerArea(Members members) {
        List<Message> seeded = new ArrayList<>();
        seeded.add(new Message("1", "20240518083000"));
        seeded.add(new Message("2", "20240521100000"));
        messages.put(members.login(Members.SEEDED_ID, Members.SEEDED_PASSWORD).internalId, seeded);
    }

    private Smgbml.Reply unreadCount(Smgbml.Request request) {
        Members.Member member = request.member();
        if (member == null) return Smgbml.Reply.of(NOT_LOGGED_IN);
        int[] unread = new int[3];
        String last = "";
        for (Message m : messages.getOrDefault(member.internalId, new ArrayList<>())) {
            unread[Integer.parseInt(m.kind)]++;
            if (m.sent.compareTo(last) > 0) last = m.sent;
        }
        StringBuilder counts = new StringBuilder("<DLR_INF_CNT_INF>");
        for (int kind = 0; kind < unread.length; kind++) {
            counts.append("<DLR_INF_CNT_LST>").append(Smgbml.element("DLR_CNT_REG_TYP", String.valueOf(kind)))
                    .append(Smgbml.element("DLR_INF_CNT", String.valueOf(unread[kind]))).append("</DLR_INF_CNT_LST>");
        }
        if (!last.isEmpty()) counts.append(Smgbml.element("DLR_CNT_LST_SND", last));
        return Smgbml.Reply.of(LT050_OK, counts.append("</DLR_INF_CNT_INF>").toString());
    }

    private static Smgbml.Reply pushApproval(Smgbml.Request request) {
        Members.Member member = request.member();
        if (member == null) return Smgbml.Reply.of(NOT_LOGGED_IN);
        String flag = request.value("DVC_PSH_PRM_FLG");
        if (!"1".equals(flag) && !"0".equals(flag)) return Smgbml.Reply.of(LT048_BAD_FLAG);
        member.devicePushPermit = flag;
        return Smgbml.Reply.of(LT048_OK);
    }
}
