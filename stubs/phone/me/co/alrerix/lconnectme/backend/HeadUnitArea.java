package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The car's head unit as the app registers it (dalibcon.DALibConnector, for the head unit linked
 * by USB or Bluetooth):
 * <ul>
 * <li>VEH_CLI_AUT (SMGBML, key 000000) with "X-G-Authorization: Realm CHIP": the client
 * authentication of a head unit whose security chip CHIP the maker provisioned; the challenge, a
 * fresh random value, goes back in "X-G-Authenticate: Realm BASE64", kept for the chip's E-code
 * (X-E-Authorization): 000500210000; an unknown chip gets no challenge: 200500210001;</li>
 * <li>VEH_CLI_AUT with "X-G-Authorization: Hmac BASE64": the head unit's HMAC-SHA256 of the
 * challenge under the chip's key; a match authenticates the E-code: 000500210000, else
 * 200500210002;</li>
 * <li>POST /eda/RegistVehicleInformations (JSON, key 000015): the vehicle data of an authenticated
 * head unit for a car of the member whose passport it carries (X-Passport) is registered:
 * {"ResultCode":0}; otherwise it is refused with no result code ({"Error": ...}).</li>
 * </ul>
 */
public final class HeadUnitArea {

    /** The security chip the maker provisioned (its ID, 10 characters, and its key). */
    public static final String CHIP_ID = "SC00000001";
    public static final byte[] CHIP_KEY = "head-unit-chip-key-0001".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    static final String OK = "000500210000";
    static final String UNKNOWN_CHIP = "200500210001";
    static final String HMAC_MISMATCH = "200500210002";

    private final Map<String, byte[]> keys = new ConcurrentHashMap<>();
    /** E-code -> {chip ID, challenge} */
    private final Map<String, Object[]> challenges = new ConcurrentHashMap<>();
    private final Set<String> authenticated = ConcurrentHashMap.newKeySet();
    /** VIN -> the vehicle data last registered (Base64) */
    private final Map<String, String> registered = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        HeadUnitArea area = new HeadUnitArea();
        area.keys.put(CHIP_ID, CHIP_KEY);
        backend.smgbml("VEH_CLI_AUT", area::authenticate);
        backend.json("/eda/RegistVehicleInformations", request -> area.registerVehicle(backend.members(), request));
    }

    private Smgbml.Reply authenticate(Smgbml.Request request) {
        String auth = request.header("X-G-Authorization"), eCode = request.header("X-E-Authorization");
        if (auth == null || eCode == null) return Smgbml.Reply.of(UNKNOWN_CHIP);
        if (auth.startsWith("Realm ")) {
            String chip = auth.substring("Realm ".length()).trim();
            if (!keys.containsKey(chip)) return Smgbml.Reply.of(UNKNOWN_CHIP);
            byte[] challenge = new byte[32];
            new SecureRandom().nextBytes(challenge);
            challenges.put(eCode, new Object[]{chip, challenge});
            authenticated.remove(eCode);
            request.replyHeader("X-G-Authenticate", "Realm " + Base64.getEncoder().encodeToString(challenge));
            return Smgbml.Reply.of(OK);
        }
        Object[] issued = challenges.remove(eCode);
        if (issued == null || !auth.startsWith("Hmac ")) return Smgbml.Reply.of(HMAC_MISMATCH);
        byte[] expected = hmac(keys.get((String) issued[0]), (byte[]) issued[1]);
        byte[] given = Base64.getDecoder().decode(auth.substring("Hmac ".length()).trim());
        if (!MessageDigest.isEqual(expected, given)) return Smgbml.Reply.of(HMAC_MISMATCH);
        authenticated.add(eCode);
        return Smgbml.Reply.of(OK);
    }

    private JsonObject registerVehicle(Members members, Json.Request request) {
        JsonObject body = request.body(), reply = new JsonObject();
        Members.Member member = members.byPassport(request.header("X-Passport"));
        String eCode = body.has("eCode") ? body.get("eCode").getAsString() : "";
        String vin = body.has("VIN") ? body.get("VIN").getAsString() : "";
        if (!authenticated.contains(eCode)) {
            reply.addProperty("Error", "head unit not authenticated");
        } else if (member == null || member.car(vin) == null) {
            reply.addProperty("Error", "not a car of the member");
        } else {
            registered.put(vin, body.get("VehicleData").getAsString());
            reply.addProperty("ResultCode", 0);
        }
        return reply;
    }

    /** HMAC-SHA256 of data under key: what the head unit's chip computes. */
    public static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
