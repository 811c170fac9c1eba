package me.co.alrerix.lconnectme.backend;

/**
 * The information the backend stand-in publishes, as the app reads it (InformationConnector;
 * SMGBML, see Smgbml); none of it needs a login:
 * <ul>
 * <li>08-LT-007 (GET_INFO) news and 08-LT-008 (GET_WHAT) what's new: dated messages
 * (CNT_INF_LST), 000800070000 / 000800080000;</li>
 * <li>09-LT-014 (GET_FAQ): questions and answers (CNT_QA_LST), 000900140000;</li>
 * <li>09-LT-015 (GET_SITE): recommended sites, title, text and address (CNT_RST_LST),
 * 000900150000.</li>
 * </ul>
 */
final class InformationArea {

    static final String NEWS_OK = "000800070000";
    static final String WHATS_NEW_OK = "000800080000";
    static final String FAQ_OK = "000900140000";
    static final String SITES_OK = "000900150000";

    static void register(Backend backend) {
        backend.smgbml("GET_INFO", request -> Smgbml.Reply.of(NEWS_OK, "<INF_RES_INF>"
                + message("2024/05/20", "Service maintenance on 1 June, 01:00 to 03:00. Remote functions are unavailable meanwhile.")
                + message("2024/05/01", "The connected service is now offered in Qatar.")
                + "</INF_RES_INF>"));
        backend.smgbml("GET_WHAT", request -> Smgbml.Reply.of(WHATS_NEW_OK, "<WHAT_RES_INF>"
                + message("2024/05/15", "New in this version: swipe a notification to delete it.")
                + "</WHAT_RES_INF>"));
        backend.smgbml("GET_FAQ", request -> Smgbml.Reply.of(FAQ_OK, "<FAQ_RES_INF>"
                + qa("How do I add my car?", "Tap Add vehicle on the home screen and enter your licence code.")
                + qa("Why don't I get notifications?", "Allow notifications for the app in the phone's settings, and turn them on in Manage services.")
                + qa("How do I contact the support desk?", "Call the support desk or write to it from Contact support in the settings.")
                + "</FAQ_RES_INF>"));
        backend.smgbml("GET_SITE", request -> Smgbml.Reply.of(SITES_OK, "<SITE_RES_INF>"
                + site("Owner site", "Manuals and offers for owners", "http://localhost:18088/web/owner-site")
                + site("Roadside help", "What to do after a breakdown", "http://localhost:18088/web/roadside-help")
                + "</SITE_RES_INF>"));
    }

    private static String message(String date, String text) {
        return "<CNT_INF_LST>" + Smgbml.element("CNT_INF_VEW_DT", date) + Smgbml.element("CNT_INF_MSG", text) + "</CNT_INF_LST>";
    }

    private static String qa(String question, String answer) {
        return "<CNT_QA_LST>" + Smgbml.element("CNT_QA_QUE", question) + Smgbml.element("CNT_QA_ANS", answer) + "</CNT_QA_LST>";
    }

    private static String site(String title, String text, String url) {
        return "<CNT_RST_LST>" + Smgbml.element("CNT_RST_VEW_TTL", title) + Smgbml.element("CNT_RST_VEW_MSG", text)
                + Smgbml.element("CNT_RST_URI", url) + "</CNT_RST_LST>";
    }

    private InformationArea() {
    }
}
