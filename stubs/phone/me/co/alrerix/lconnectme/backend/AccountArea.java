package me.co.alrerix.lconnectme.backend;

/**
 * The backend stand-in's account services (start-up, account and login), as the app sends them:
 * <ul>
 * <li>xx-LI-002 (GL_AUTH_AUTO, key 000010), the automatic login of the next start: the passport
 * the member was given (X-Passport) stands for the ID and password, and gets the reply of a login
 * (LoginArea.loggedIn); a passport the stand-in never gave gets 230100030001, as a wrong ID;</li>
 * <li>01-LT-011 (AUTH_USR_IDPW, key 000001), the legacy login the app tries when the LI login
 * does not know the ID: an ID of the previous service not moved yet (Members.OLD_ID) gets
 * 200100110016 with its internal ID (USR_INS_ID), which the app keeps to move it; any other gets
 * 200100110001 (ID not found);</li>
 * <li>xx-LT-083 (MGR_USR), moving that old ID to the member now logged in (X-Passport):
 * 000100830000, after which the old ID no longer logs in; an old ID that is not (or no longer)
 * there, or no member, gets 200100830001;</li>
 * <li>xx-LI-005 (GET_APL_MSG_BEF), the terms a new or moving member agrees to: 030200070000 with
 * their text (APL_AGR_MSG).</li>
 * </ul>
 */
final class AccountArea {

    static final String LT011_OLD_ID = "200100110016";
    static final String LT083_OK = "000100830000";
    static final String LT083_NO_OLD_ID = "200100830001";
    static final String LI005_OK = "030200070000";
    static final String TERMS = "Terms of use of LConnect: the connected services are provided for the vehicle"
            + " registered to your account. Your location and vehicle data are used to provide them.";

    static void register(Backend backend) {
        backend.smgbml("GL_AUTH_AUTO", request -> request.member() == null ? Smgbml.Reply.of(LoginArea.LI001_WRONG_ID)
                : LoginArea.loggedIn(request, request.member(), backend.vehicles()));
        backend.smgbml("AUTH_USR_IDPW", AccountArea::oldLogin);
        backend.smgbml("MGR_USR", request -> request.members().moveOld(request.value("OLD_USR_INS_ID"), request.member())
                ? Smgbml.Reply.of(LT083_OK) : Smgbml.Reply.of(LT083_NO_OLD_ID));
        backend.smgbml("GET_APL_MSG_BEF", request -> Smgbml.Reply.of(LI005_OK,
                "<APL_MSG_INF>" + Smgbml.element("APL_AGR_MSG", TERMS) + "</APL_MSG_INF>"));
    }

    private static Smgbml.Reply oldLogin(Smgbml.Request request) {
        Members.Member old = request.members().oldLogin(request.authorization("USR_ID"), request.authorization("USR_PW"));
        return old == null ? Smgbml.Reply.of(LoginArea.LT011_NOT_FOUND)
                : Smgbml.Reply.of(LT011_OLD_ID, "<USR_INF>" + Smgbml.element("USR_INS_ID", old.internalId) + "</USR_INF>");
    }

    private AccountArea() {
    }
}
