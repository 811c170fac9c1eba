package me.co.alrerix.lconnectme.backend;

/**
 * The backend stand-in's login services, as the app sends them (GooglePlayActivity.loginLiCmn,
 * LI_Connector, AuthConnector):
 * <ul>
 * <li>xx-LI-001 (GL_AUTH_IDPW, key 000009): ID and password in the Authorization header. A member's
 * own pair gets 030100030000 with the member's data (LI_Output.parseResponseLogin reads it through
 * AuthConnector.receiveLogin), a new passport and the pair to keep (X-Set-Authorization); the
 * licence list of the reply names the member's cars (Car.licenceXml: the vehicle and its connected
 * service, no licence code; the seeded car and those whose service the member registered through
 * the app, ServiceArea), since the stand-in holds no valid licence code. Any other pair gets
 * 230100030001, after which the app tries the legacy login;</li>
 * <li>01-LT-011 (AUTH_USR_IDPW, key 000001), the legacy login of IDs from before the LI service:
 * see AccountArea;</li>
 * <li>01-LU-001 (CHK_PER), whether the member's personal details are registered: with a known
 * passport 020412340000 and REG_FLG 1, else 220412340001.</li>
 * </ul>
 */
final class LoginArea {

    static final String LI001_OK = "030100030000";
    static final String LI001_WRONG_ID = "230100030001";
    static final String LT011_NOT_FOUND = "200100110001";
    static final String LU001_OK = "020412340000";
    static final String LU001_NOT_LOGGED_IN = "220412340001";

    static void register(Backend backend) {
        backend.smgbml("GL_AUTH_IDPW", LoginArea::login);
        backend.smgbml("CHK_PER", request -> request.member() == null ? Smgbml.Reply.of(LU001_NOT_LOGGED_IN)
                : Smgbml.Reply.of(LU001_OK, "<CHK_RES_INF>" + Smgbml.element("REG_FLG", "1") + "</CHK_RES_INF>"));
    }

    private static Smgbml.Reply login(Smgbml.Request request) {
        Members.Member member = request.members().login(request.authorization("USR_ID"), request.authorization("USR_PW"));
        if (member == null) {
            return Smgbml.Reply.of(LI001_WRONG_ID);
        }
        return loggedIn(request, member);
    }

    /** The reply of a login (xx-LI-001, and xx-LI-002 with a passport): the member's data, a new passport, its ID and password. */
    static Smgbml.Reply loggedIn(Smgbml.Request request, Members.Member member) {
        String user = "<USR_INF>"
                + Smgbml.element("USR_INS_ID", member.internalId)
                + Smgbml.element("USR_DPT_CNT_CD", member.countryCode)
                + Smgbml.element("USR_SP_TEL", member.tel)
                + Smgbml.element("USR_REG_FLG", "1")
                + Smgbml.element("VCL_EXT", "0")
                + Smgbml.element("DVC_TKN_REG_FLG", "0")
                + Smgbml.element("DVC_PSH_PRM_FLG", member.devicePushPermit)
                + "</USR_INF>";
        StringBuilder cars = new StringBuilder();
        for (Car car : member.cars) cars.append(AccountArea.agreement(member, car));
        user += "<LCS_INF>" + cars + "</LCS_INF>";
        return Smgbml.Reply.of(AccountArea.updateAvailable(request) ? AccountArea.LI001_UPDATE_AVAILABLE : LI001_OK, user).withPassport(request.members().newPassport(member))
                .withAuthorization(member);
    }

    private LoginArea() {
    }
}
