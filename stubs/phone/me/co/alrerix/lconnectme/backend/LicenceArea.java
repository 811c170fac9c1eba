package me.co.alrerix.lconnectme.backend;

/**
 * Licences, as a licence server answers them: the stand-in holds no valid licence, so it always
 * refuses. xx-LI-020 (AUTH_LCS, a licence code) gets "the license code is not valid"
 * (230200090103); /sharer/checklcs (a shared-licence key) gets "no licence is linked"
 * (001205022401).
 */
final class LicenceArea {

    static final String LI020_CODE_NOT_VALID = "230200090103";
    static final String CHECKLCS_API = "205022401";

    static void register(Backend backend) {
        backend.smgbml("AUTH_LCS", request -> Smgbml.Reply.of(LI020_CODE_NOT_VALID));
        backend.json("/sharer/checklcs", request -> Json.result("001", CHECKLCS_API));
    }

    private LicenceArea() {
    }
}
