package me.co.alrerix.lconnectme.backend;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The members the backend stand-in knows, and the passports it gave them at login. It starts with
 * one registered member (SEEDED_ID, SEEDED_PASSWORD), who holds no licence code and owns one car
 * with its connected service (see Car), and one who has no car yet (CARLESS_ID).
 */
public final class Members {

    /** The login ID and password of the registered member (README: "Backend stand-in"). */
    public static final String SEEDED_ID = "demo.driver";
    public static final String SEEDED_PASSWORD = "Drive-2024";
    /** The remote-control PIN registered for the seeded member's car. */
    public static final String SEEDED_PIN = "2468";
    /** A member (same password) who has no car yet and no remote-control PIN. */
    public static final String CARLESS_ID = "new.driver";

    /**
     * The login ID and password of a member of the previous service (from before the LI login),
     * not moved to an LI member yet (README: "Backend stand-in"). Its internal ID's third letter
     * tells the country, as the app reads it.
     */
    public static final String OLD_ID = "old.driver";
    public static final String OLD_PASSWORD = "Drive-2019";

    /**
     * A member who drives the registered member's car without administering it (a guest on its
     * licence), with no connected service of their own to cancel first (AccountArea).
     */
    public static final String GUEST_ID = "guest.driver";

    /** A guest on the registered member's car who has not agreed to its connected service's updated terms yet (AccountArea). */
    public static final String TERMS_ID = "terms.driver";

    /** A member: login ID and password, the internal user ID (its first letter tells the country). */
    public static final class Member {
        /** changes when the member edits their user ID (AccountArea, LU-42) */
        public volatile String loginId;
        public final String internalId;
        public volatile String countryCode;
        public volatile String tel;
        volatile String password;
        /** name, birthday (dd/MM/yyyy) and the mobile number's country, as LU-43 gives them */
        volatile String firstName = "Demo";
        volatile String lastName = "Driver";
        volatile String birthday = "05/03/1990";
        volatile String telCountry;
        /** whether the member agrees to the use of their personal data for marketing (/pii/useagreementstatus) */
        volatile boolean agreedUsePII;
        /** inside codes of the cars whose connected-service terms the member has still to agree to (xx-LI-008) */
        final java.util.Set<String> termsToAgree = ConcurrentHashMap.newKeySet();
        /** an edit of the member's information waiting for its one-time password (LU-42), and that password */
        volatile String[] pendingEdit;
        volatile String editOtp;
        /** the one-time password of the last reminder mail, until it is used (/member/remindermail) */
        volatile String resetOtp;
        /** whether that one-time password was given, so that a new password may be set */
        volatile boolean resetAllowed;
        /** The cars the member's licence list names (the login reply's LCS_INF). */
        final List<Car> cars = new CopyOnWriteArrayList<>();
        /** whether the member lets the dealer push to the device (xx-LT-048): "1" or "0" */
        volatile String devicePushPermit = "0";

        Member(String loginId, String password, String internalId, String countryCode, String tel) {
            this.loginId = loginId;
            this.password = password;
            this.internalId = internalId;
            this.countryCode = countryCode;
            this.tel = tel;
            this.telCountry = countryCode;
        }

        /** The member's car with this VIN, or null. */
        Car car(String vin) {
            for (Car car : cars) {
                if (car.vin.equals(vin)) return car;
            }
            return null;
        }
    }

    private final Map<String, Member> byLoginId = new ConcurrentHashMap<>();
    private final Map<String, Member> byPassport = new ConcurrentHashMap<>();
    /** IDs of the previous service, by login ID; one leaves when it is moved to a member. */
    private final Map<String, Member> oldIds = new ConcurrentHashMap<>();
    /** mails sent: {login ID, code} */
    private final List<String[]> mails = new CopyOnWriteArrayList<>();

    Members() {
        Member seeded = new Member(SEEDED_ID, SEEDED_PASSWORD, "a1000001", "ARE", "0500000001");
        seeded.cars.add(new Car("L0000001", "JTNBK3HK003000001", seeded.internalId, "ARE", SEEDED_PIN));
        add(seeded);
        add(new Member(CARLESS_ID, SEEDED_PASSWORD, "a1000002", "ARE", "0500000010"));
        oldIds.put(OLD_ID, new Member(OLD_ID, OLD_PASSWORD, "a0a00901", "ARE", "0500000901"));
    }

    void add(Member member) {
        byLoginId.put(member.loginId, member);
    }

    /** The member with this login ID, or null. */
    public Member byLoginId(String loginId) {
        return loginId == null ? null : byLoginId.get(loginId);
    }

    /** The member with this login ID and password, or null. */
    Member login(String loginId, String password) {
        Member member = loginId == null ? null : byLoginId.get(loginId);
        return member != null && member.password.equals(password) ? member : null;
    }

    /** The previous service's member with this login ID and password, or null. */
    Member oldLogin(String loginId, String password) {
        Member old = loginId == null ? null : oldIds.get(loginId);
        return old != null && old.password.equals(password) ? old : null;
    }


    /** A mail to the member's address, with a code in it (a one-time password). */
    void sendMail(Member to, String code) {
        mails.add(new String[]{to.loginId, code});
    }

    /** The code in the last mail the stand-in sent, or null: what the member reads in their mailbox. */
    public String lastMailCode() {
        return mails.isEmpty() ? null : mails.get(mails.size() - 1)[1];
    }

    /** The member leaves: their ID and passports no longer log in. */
    void remove(Member member) {
        byLoginId.remove(member.loginId, member);
        byPassport.values().removeIf(m -> m == member);
    }

    /** The member now logs in with another ID. */
    void changeLoginId(Member member, String loginId) {
        byLoginId.remove(member.loginId);
        member.loginId = loginId;
        add(member);
    }

    /** Whether this login ID is still one of the previous service's (not moved yet). */
    public boolean hasOldId(String loginId) {
        return oldIds.containsKey(loginId);
    }

    /** Moves the previous service's member with this internal ID to a member: false if there is none. */
    boolean moveOld(String oldInternalId, Member to) {
        return to != null && oldIds.values().removeIf(old -> old.internalId.equals(oldInternalId));
    }

    /** A new passport for the member (replies send it in X-Set-Passport). */
    String newPassport(Member member) {
        String passport = UUID.randomUUID().toString();
        byPassport.put(passport, member);
        return passport;
    }

    Member byPassport(String passport) {
        return passport == null ? null : byPassport.get(passport);
    }
}
