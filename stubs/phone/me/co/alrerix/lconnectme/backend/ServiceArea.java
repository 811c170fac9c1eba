package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The connected (DCM) service of a vehicle, as the app registers it (LicenseConfirmationActivity,
 * ServiceInformationActivity, EnterPINRegistrationActivity, DCMServiceRegistrationConnector,
 * WelcomeActivity), for a vehicle whose owner has passed its one-time password (VehicleArea):
 * <ul>
 * <li>/servicelist (vin, applicationStartDate): the services of the vehicle and whether its
 * remote-control PIN is set (remoConAuthCodeSettingType 1) or not (0); of a car the member
 * already has, SubscriptionArea answers;</li>
 * <li>/remotecontrol/authcode (processType 1 register / 2 change, vin, applicationStartDate,
 * remoteControlAuthenticationCode): four digits, kept for the vehicle (000205024101), else 001;</li>
 * <li>/dcmservice (vin, applicationStartDate, processType): a contract of the member for the
 * vehicle; its id goes back as contractId (000205022001);</li>
 * <li>xx-LI-021 (UPD_LCS_LNK, REQ_TYP 1): links the contract to the member (030200100000); a
 * contract that is not the member's gets 230200101001. From then on the member's login reply
 * lists it (LCS_INF_DTL), as the licence of the vehicle the member owns.</li>
 * </ul>
 * A request for a vehicle whose owner has not passed the one-time password of that application
 * (vin and applicationStartDate) gets 001.
 */
final class ServiceArea {

    static final String LI021_OK = "030200100000";
    static final String LI021_NOT_LINKABLE = "230200101001";

    static void register(Backend backend) {
        Vehicles vehicles = backend.vehicles();
        backend.json("/servicelist", request -> authenticated(vehicles, request.body()) == null
                ? SubscriptionArea.serviceList(request) : serviceList(vehicles, request.body()));
        backend.json("/remotecontrol/authcode", request -> authCode(vehicles, request.body()));
        backend.json("/dcmservice", request -> dcmService(vehicles, request));
        backend.smgbml("UPD_LCS_LNK", request -> link(vehicles, request));
    }

    /** The vehicle of the body, if its owner passed the one-time password of that application. */
    static Vehicles.Vehicle authenticated(Vehicles vehicles, JsonObject body) {
        Vehicles.Vehicle vehicle = vehicles.byVin(VehicleArea.text(body, "vin"));
        return vehicle != null && vehicle.authenticated
                && VehicleArea.text(body, "applicationStartDate").equals(vehicle.applicationStartDate) ? vehicle : null;
    }

    private static JsonObject serviceList(Vehicles vehicles, JsonObject body) {
        Vehicles.Vehicle vehicle = authenticated(vehicles, body);
        if (vehicle == null) {
            return Json.result("001", "205021601");
        }
        JsonObject reply = Json.result("000", "205021601");
        JsonArray list = new JsonArray();
        for (String[] service : new String[][]{{"01", "Remote climate"}, {"02", "Vehicle status"}, {"03", "Car finder"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("functionId", service[0]);
            item.addProperty("serviceName", service[1]);
            list.add(item);
        }
        reply.add("serviceList", list);
        reply.addProperty("remoConAuthCodeSettingType", vehicle.pin != null ? "1" : "0");
        return reply;
    }

    private static JsonObject authCode(Vehicles vehicles, JsonObject body) {
        Vehicles.Vehicle vehicle = authenticated(vehicles, body);
        String pin = VehicleArea.text(body, "remoteControlAuthenticationCode");
        if (vehicle == null || !pin.matches("[0-9]{4}")) {
            return Json.result("001", "205024101");
        }
        vehicle.pin = pin;
        return Json.result("000", "205024101");
    }

    private static JsonObject dcmService(Vehicles vehicles, Json.Request request) {
        Vehicles.Vehicle vehicle = authenticated(vehicles, request.body());
        Members.Member member = request.member();
        if (vehicle == null || member == null) {
            return Json.result("001", "205022001");
        }
        JsonObject reply = Json.result("000", "205022001");
        reply.addProperty("contractId", vehicles.newContract(vehicle, member).contractId);
        return reply;
    }

    private static Smgbml.Reply link(Vehicles vehicles, Smgbml.Request request) {
        Vehicles.Contract contract = vehicles.contract(request.value("LCS_INS_CD"));
        Members.Member member = request.member();
        if (contract == null || member == null || contract.owner != member || !"1".equals(request.value("REQ_TYP"))) {
            return Smgbml.Reply.of(LI021_NOT_LINKABLE);
        }
        contract.linked = true;
        return Smgbml.Reply.of(LI021_OK);
    }

    /** The licences of the member's linked contracts, as the login reply lists them. */
    static String licences(Vehicles vehicles, Members.Member member) {
        StringBuilder xml = new StringBuilder("<LCS_INF>");
        for (Vehicles.Contract contract : vehicles.contractsOf(member)) {
            Vehicles.Vehicle vehicle = contract.vehicle;
            xml.append("<LCS_INF_DTL>")
                    .append(Smgbml.element("LCS_INS_CD", contract.contractId))
                    .append(Smgbml.element("BRD_CD", "1"))
                    .append(Smgbml.element("LCS_TYP", "01"))
                    .append(Smgbml.element("LCS_VCL_MNT", contract.owner.internalId))
                    .append(Smgbml.element("LCS_CNT_CD", vehicle.countryCode))
                    .append(Smgbml.element("LCS_STS", "1"))
                    .append(Smgbml.element("VCL_KND", vehicle.unitType))
                    .append(Smgbml.element("VCL_AGR_FLG", "1"))
                    .append("<EXP_DT_DTL>").append(Smgbml.element("LCS_EXP_DT_TYP", "04"))
                    .append(Smgbml.element("LCS_EXP_DT", contract.endDate)).append(Smgbml.element("LCS_USE_FLG", "1")).append("</EXP_DT_DTL>")
                    .append(Smgbml.element("VCL_IDN_NO", vehicle.vin))
                    .append(Smgbml.element("VCL_CLR_NM", vehicle.colorName))
                    .append(Smgbml.element("VCL_CAR_NM", vehicle.carName))
                    .append(Smgbml.element("VCL_NUM", vehicle.registrationNo))
                    .append(Smgbml.element("LCS_CAR_NM", contract.carName))
                    .append("</LCS_INF_DTL>");
        }
        return xml.append("</LCS_INF>").toString();
    }

    private ServiceArea() {
    }
}
