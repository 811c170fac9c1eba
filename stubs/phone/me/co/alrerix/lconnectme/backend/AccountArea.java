package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * their text (APL_AGR_MSG);</li>
 * <li>/member/remindermail (userId): a member's ID gets a mail with a new one-time password
 * (Members.sendMail) and 000205022601; an unknown ID gets 001205022601;</li>
 * <li>/member/resetpassword: processType 1 checks that one-time password (userId, otp): the
 * mailed one gets 000205022701 and allows one new password, an empty one 003205022701, another
 * one 002205022701; processType 2 sets that new password (userId, newPassword): 000205022701,
 * or 001205022701 when no one-time password was given first (or it was used);</li>
 * <li>LU-43 (GET_PER), the logged-in member's information (X-Passport): 020493310000 with their ID,
 * password, name, birthday, country and mobile number; no member 120493311001;</li>
 * <li>LU-42 (REG_MEM_TMP) data type 5, the member's edit of their information: with the same user ID
 * it is kept at once; with a new one that no one has, it waits for the one-time password the
 * stand-in sends to the member's mobile (Vehicles.sendSms), and data type 7 sends a new one;
 * 020493300000. An ID someone else has gets 002205023201; other data types, 120093302006;</li>
 * <li>/customerotp/auth processType 2, that one-time password: the edit is kept (the member now
 * logs in with the new ID), 000205021701; a wrong one 002205021701, none waiting 001205021701;</li>
 * <li>/pii/useagreementstatus/get and /regist (processType 2), the member's agreement to the use of
 * their personal data: 000205026901 with isAgreedUsePII, 000205026902 when set; no member 001;</li>
 * <li>/dcm/cancellation processType 3, withdrawal of the member (UserAccessKey): the
 * member leaves (000205022901) unless they still administer a car with its connected service
 * (001205022901); no member 009205022901. A guest on the registered member's car (Members.GUEST_ID)
 * can leave;</li>
 * <li>the terms of a car's connected service (agree type 002): the login reply's licence names
 * whether the member agreed to them (VCL_AGR_FLG); a guest on the registered member's car
 * (Members.TERMS_ID) has not agreed to their update yet. xx-LI-007 (GET_APL_MSG) gives the text of
 * the terms asked for (030100300000), xx-LI-008 (UPD_AGR_USR) records the member's agreement to
 * them (030100340000; no member 230100340001);</li>
 * <li>a newer version of the app (setLatestAppVersion; none unless a test sets one): a login from
 * an older one (APL_VER of X-Smartgbook) gets 230100030010 with the member's data, and the app
 * gives the login notice of an optional update.</li>
 * </ul>
 */
public final class AccountArea {

    static final String LT011_OLD_ID = "200100110016";
    static final String LT083_OK = "000100830000";
    static final String LT083_NO_OLD_ID = "200100830001";
    static final String LI005_OK = "030200070000";
    static final String TERMS = "Terms of use of LConnect: the connected services are provided for the vehicle"
            + " registered to your account. Your location and vehicle data are used to provide them.";

    static final String REMINDER_API = "205022601";
    static final String RESET_API = "205022701";
    private static final SecureRandom RANDOM = new SecureRandom();

    static final String LU043_OK = "020493310000";
    static final String LU043_NO_DATA = "120493311001";
    static final String LU042_OK = "020493300000";
    static final String LU042_NO_DATA = "120493301001";
    static final String LU042_DUPLICATE = "002205023201";
    static final String LU042_NO_OPERATION = "120093302006";
    static final String OTP_API = "205021701";
    static final String PII_API = "20502690";

    static final String CANCELLATION_API = "205022901";
    static final String LI007_OK = "030100300000";
    static final String LI008_OK = "030100340000";
    static final String LI008_NOT_LOGGED_IN = "230100340001";
    static final String DCM_TERMS = "Terms of the connected service: remote functions and vehicle status are provided"
            + " through the vehicle's communication unit. Updated: the vehicle's position is kept for 90 days.";

    static final String LI001_UPDATE_AVAILABLE = "230100030010";
    /** the app version the stand-in offers as the latest, or null when the app's own is */
    private static volatile String latestAppVersion;

    /** A newer version of the app is out (null: none). */
    public static void setLatestAppVersion(String version) {
        latestAppVersion = version;
    }

    /** Whether the app that sends the request (APL_VER of X-Smartgbook) is older than the latest. */
    static boolean updateAvailable(Smgbml.Request request) {
        String header = request.header("X-Smartgbook");
        Matcher version = Pattern.compile("APL_VER=([0-9.]+)").matcher(header == null ? "" : header);
        if (latestAppVersion == null || !version.find()) return false;
        String[] app = version.group(1).split("\\."), latest = latestAppVersion.split("\\.");
        for (int i = 0; i < Math.max(app.length, latest.length); i++) {
            int a = i < app.length ? Integer.parseInt(app[i]) : 0, l = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            if (a != l) return a < l;
        }
        return false;
    }

    static void register(Backend backend) {
        latestAppVersion = null;
        Members.Member guest = new Members.Member(Members.GUEST_ID, Members.SEEDED_PASSWORD, "a1000003", "ARE", "0500000007");
        guest.firstName = "Guest";
        guest.cars.addAll(backend.members().byLoginId(Members.SEEDED_ID).cars);
        backend.members().add(guest);
        Members.Member terms = new Members.Member(Members.TERMS_ID, Members.SEEDED_PASSWORD, "a1000004", "ARE", "0500000008");
        terms.cars.addAll(guest.cars);
        for (Car car : terms.cars) terms.termsToAgree.add(car.insideCode);
        backend.members().add(terms);
        backend.smgbml("GET_APL_MSG", request -> Smgbml.Reply.of(LI007_OK, "<RES_MSG_LST><RES_AGR_MSG>"
                + Smgbml.element("VCL_AGR_TYP", request.value("VCL_AGR_TYP"))
                + Smgbml.element("BRD_CD", request.value("BRD_CD"))
                + Smgbml.element("LCS_CNT_CD", request.value("LCS_CNT_CD"))
                + Smgbml.element("APL_MSG", "002".equals(request.value("VCL_AGR_TYP")) ? DCM_TERMS : TERMS)
                + "</RES_AGR_MSG></RES_MSG_LST>"));
        backend.smgbml("UPD_AGR_USR", request -> {
            if (request.member() == null) return Smgbml.Reply.of(LI008_NOT_LOGGED_IN);
            request.member().termsToAgree.clear();
            return Smgbml.Reply.of(LI008_OK);
        });
        backend.smgbml("GL_AUTH_AUTO", request -> request.member() == null ? Smgbml.Reply.of(LoginArea.LI001_WRONG_ID)
                : LoginArea.loggedIn(request, request.member()));
        backend.smgbml("AUTH_USR_IDPW", AccountArea::oldLogin);
        backend.smgbml("MGR_USR", request -> request.members().moveOld(request.value("OLD_USR_INS_ID"), request.member())
                ? Smgbml.Reply.of(LT083_OK) : Smgbml.Reply.of(LT083_NO_OLD_ID));
        backend.smgbml("GET_APL_MSG_BEF", request -> Smgbml.Reply.of(LI005_OK,
                "<APL_MSG_INF>" + Smgbml.element("APL_AGR_MSG", TERMS) + "</APL_MSG_INF>"));
        backend.smgbml("GET_PER", request -> request.member() == null ? Smgbml.Reply.of(LU043_NO_DATA)
                : Smgbml.Reply.of(LU043_OK, personal(request.member())));
        backend.smgbml("REG_MEM_TMP", request -> edit(backend, request));
        backend.json("/customerotp/auth", request -> editOtp(backend.members(), request));
        backend.json("/pii/useagreementstatus/get", request -> {
            if (request.member() == null) return Json.result("001", PII_API + "1");
            JsonObject reply = Json.result("000", PII_API + "1");
            reply.addProperty("isAgreedUsePII", request.member().agreedUsePII);
            return reply;
        });
        backend.json("/pii/useagreementstatus/regist", request -> {
            if (request.member() == null) return Json.result("001", PII_API + "2");
            request.member().agreedUsePII = "true".equals(VehicleArea.text(request.body(), "isAgreedUsePII"));
            return Json.result("000", PII_API + "2");
        });
        backend.json("/dcm/cancellation", request -> withdraw(backend.members(), request));
        backend.json("/member/remindermail", request -> reminderMail(backend.members(), request.body()));
        backend.json("/member/resetpassword", request -> resetPassword(backend.members(), request.body()));
    }

    private static String personal(Members.Member member) {
        return "<PER_RES_INF><PER_INF_LST>"
                + Smgbml.element("USR_ID", member.loginId)
                + Smgbml.element("USR_PW", member.password)
                + Smgbml.element("USR_INS_ID", member.internalId)
                + Smgbml.element("USR_FST_NAME", member.firstName)
                + Smgbml.element("USR_LST_NAME", member.lastName)
                + Smgbml.element("USR_BD", member.birthday)
                + Smgbml.element("USR_CNT_CD", member.countryCode)
                + "</PER_INF_LST><DEVICE_LST>"
                + Smgbml.element("USR_TEL", member.tel)
                + Smgbml.element("USR_TEL_CNT_CD", member.telCountry)
                + "</DEVICE_LST></PER_RES_INF>";
    }

    /** LU-42: the member's edit of their information (data type 5), or a new one-time password for it (7). */
    private static Smgbml.Reply edit(Backend backend, Smgbml.Request request) {
        Members.Member member = request.member();
        String type = request.value("DAT_TYP");
        if (member == null) {
            return Smgbml.Reply.of(LU042_NO_DATA);
        }
        if ("7".equals(type) && member.pendingEdit != null) {
            sendEditOtp(backend, member);
            return Smgbml.Reply.of(LU042_OK);
        }
        if (!"5".equals(type)) {
            return Smgbml.Reply.of(LU042_NO_OPERATION);
        }
        String[] edit = {request.value("USR_ID"), request.value("USR_PW"), request.value("USR_FST_NAME"),
                request.value("USR_LST_NAME"), request.value("USR_BD"), request.value("USR_TEL"),
                request.value("USR_TEL_CNT_CD"), request.value("USR_DPT_CNT_CD")};
        if (member.loginId.equals(edit[0])) {
            keep(backend.members(), member, edit);
            return Smgbml.Reply.of(LU042_OK);
        }
        if (backend.members().byLoginId(edit[0]) != null) {
            return Smgbml.Reply.of(LU042_DUPLICATE);
        }
        member.pendingEdit = edit;
        sendEditOtp(backend, member);
        return Smgbml.Reply.of(LU042_OK, Smgbml.element("CNTRY_CD", member.countryCode));
    }

    private static void sendEditOtp(Backend backend, Members.Member member) {
        member.editOtp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        backend.vehicles().sendSms(member.pendingEdit[5], member.editOtp);
    }

    private static JsonObject editOtp(Members members, Json.Request request) {
        Members.Member member = request.member();
        if (!"2".equals(VehicleArea.text(request.body(), "processType"))) {
            return Json.result("002", OTP_API);
        }
        if (member == null || member.editOtp == null) {
            return Json.result("001", OTP_API);
        }
        if (!member.editOtp.equals(VehicleArea.text(request.body(), "otp"))) {
            return Json.result("002", OTP_API);
        }
        keep(members, member, member.pendingEdit);
        member.pendingEdit = null;
        member.editOtp = null;
        return Json.result("000", OTP_API);
    }

    /** Keeps an edit: {ID, password, first name, last name, birthday, mobile, its country, country}. */
    private static void keep(Members members, Members.Member member, String[] edit) {
        if (!member.loginId.equals(edit[0])) members.changeLoginId(member, edit[0]);
        member.password = edit[1];
        member.firstName = edit[2];
        member.lastName = edit[3];
        member.birthday = edit[4];
        member.tel = edit[5];
        member.telCountry = edit[6];
        member.countryCode = edit[7];
    }

    /** A car's licence in the member's login reply, with whether the member agreed to its connected service's terms. */
    static String agreement(Members.Member member, Car car) {
        return car.licenceXml().replace(Smgbml.element("VCL_AGR_FLG", "1"), Smgbml.element("VCL_AGR_TYP", "002")
                + Smgbml.element("VCL_AGR_FLG", member.termsToAgree.contains(car.insideCode) ? "0" : "1"));
    }

    private static JsonObject withdraw(Members members, Json.Request request) {
        Members.Member member = request.member();
        if (member == null || !"3".equals(VehicleArea.text(request.body(), "processType"))) {
            return Json.result("009", CANCELLATION_API);
        }
        for (Car car : member.cars) {
            if (car.ownerId.equals(member.internalId)) return Json.result("001", CANCELLATION_API);
        }
        members.remove(member);
        return Json.result("000", CANCELLATION_API);
    }

    private static JsonObject reminderMail(Members members, JsonObject body) {
        Members.Member member = members.byLoginId(VehicleArea.text(body, "userId"));
        if (member == null) {
            return Json.result("001", REMINDER_API);
        }
        member.resetOtp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        member.resetAllowed = false;
        members.sendMail(member, member.resetOtp);
        return Json.result("000", REMINDER_API);
    }

    private static JsonObject resetPassword(Members members, JsonObject body) {
        Members.Member member = members.byLoginId(VehicleArea.text(body, "userId"));
        if ("2".equals(VehicleArea.text(body, "processType"))) {
            if (member == null || !member.resetAllowed) {
                return Json.result("001", RESET_API);
            }
            member.password = VehicleArea.text(body, "newPassword");
            member.resetAllowed = false;
            return Json.result("000", RESET_API);
        }
        String otp = VehicleArea.text(body, "otp");
        if (otp == null || otp.isEmpty()) {
            return Json.result("003", RESET_API);
        }
        if (member == null || !otp.equals(member.resetOtp)) {
            return Json.result("002", RESET_API);
        }
        member.resetOtp = null;
        member.resetAllowed = true;
        return Json.result("000", RESET_API);
    }

    private static Smgbml.Reply oldLogin(Smgbml.Request request) {
        Members.Member old = request.members().oldLogin(request.authorization("USR_ID"), request.authorization("USR_PW"));
        return old == null ? Smgbml.Reply.of(LoginArea.LT011_NOT_FOUND)
                : Smgbml.Reply.of(LT011_OLD_ID, "<USR_INF>" + Smgbml.element("USR_INS_ID", old.internalId) + "</USR_INF>");
    }

    private AccountArea() {
    }
}
