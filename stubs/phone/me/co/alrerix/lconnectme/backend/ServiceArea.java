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
 * contract that is not the member's gets 230200101001. From then on the car is among the
 * member's cars (Vehicles.link), which the login reply lists (LCS_INF_DTL, Car.licenceXml);</li>
 * <li>xx-LT-081 (GET_VCL_INF, LCS_INS_CD) the vehicle of the member's licence with its dealer
 * (001700810000), a licence not the member's 101700811001 (no vehicle); xx-LT-082 (REG_VCL_INF)
 * the name (LCS_CAR_NM) and number (LCS_CAR_NO) the owner gives it, and its photo (LCS_VCL_IMG,
 * kept) (001700820000).</li>
 * </ul>
 * A request for a vehicle whose owner has not passed the one-time password of that application
 * (vin and applicationStartDate) gets 001.
 */
final class ServiceArea {

    static final String LI021_OK = "030200100000";
    static final String LI021_NOT_LINKABLE = "230200101001";

    static void register(Backend backend) {
        Vehicles vehicles = backend.vehicles();
        backend.json("/servicelist", request -> serviceList(vehicles, request));
        backend.json("/remotecontrol/authcode", request -> authCode(vehicles, request));
        backend.json("/member/updatevehicleinfo", request -> updateVehicleInfo(vehicles, request));
        // a member's withdrawal (processType 3) is AccountArea's
        Json.Handler withdrawal = backend.json("/dcm/cancellation");
        backend.json("/dcm/cancellation", request -> withdrawal != null && "3".equals(VehicleArea.text(request.body(), "processType"))
                ? withdrawal.answer(request) : cancel(vehicles, request));
        backend.json("/dcmservice", request -> dcmService(vehicles, request));
        backend.smgbml("UPD_LCS_LNK", request -> link(vehicles, request));
        backend.smgbml("GET_VCL_INF", request -> vehicleInfo(vehicles, request));
        backend.smgbml("REG_VCL_INF", request -> registerVehicleInfo(vehicles, request));
    }

    /** The member's contract of the request's licence (LCS_INS_CD), or null. */
    private static Vehicles.Contract licence(Vehicles vehicles, Smgbml.Request request) {
        Vehicles.Contract contract = vehicles.contract(request.value("LCS_INS_CD"));
        return contract != null && contract.linked && !contract.cancelled && contract.owner == request.member() ? contract : null;
    }

    private static Smgbml.Reply vehicleInfo(Vehicles vehicles, Smgbml.Request request) {
        Vehicles.Contract contract = licence(vehicles, request);
        if (contract == null) {
            return Smgbml.Reply.of("101700811001");
        }
        return Smgbml.Reply.of("001700810000", "<RES_VCL_INF>"
                + Smgbml.element("LCS_INS_CD", contract.contractId)
                + Smgbml.element("VCL_CAR_NM", contract.vehicle.carName)
                + Smgbml.element("VCL_CAR_NO", contract.number)
                + Smgbml.element("VCL_IDN_NO", contract.vehicle.vin)
                + Smgbml.element("VCL_BDY_COL", contract.vehicle.colorName)
                + Smgbml.element("DLR_NAM", "Emirates Example Motors")
                + Smgbml.element("DLR_STR_NAM", "Dubai Festival City branch")
                + Smgbml.element("DLR_STR_TEL", "042000001")
                + Smgbml.element("DLR_STF_NAM", "Service advisor")
                + Smgbml.element("DLR_STF_TEL", "042000002")
                + "</RES_VCL_INF>");
    }

    private static Smgbml.Reply registerVehicleInfo(Vehicles vehicles, Smgbml.Request request) {
        Vehicles.Contract contract = licence(vehicles, request);
        if (contract == null) {
            return Smgbml.Reply.of("101700821001");
        }
        if (request.value("LCS_CAR_NM") != null) contract.carName = request.value("LCS_CAR_NM");
        if (request.value("LCS_CAR_NO") != null) contract.number = request.value("LCS_CAR_NO");
        if (request.value("LCS_VCL_IMG") != null) contract.photo = request.value("LCS_VCL_IMG");
        return Smgbml.Reply.of("001700820000");
    }

    /** The vehicle of the body, if its owner passed the one-time password of that application. */
    static Vehicles.Vehicle authenticated(Vehicles vehicles, JsonObject body) {
        Vehicles.Vehicle vehicle = vehicles.byVin(VehicleArea.text(body, "vin"));
        return vehicle != null && vehicle.authenticated
                && VehicleArea.text(body, "applicationStartDate").equals(vehicle.applicationStartDate) ? vehicle : null;
    }

    private static JsonObject serviceList(Vehicles vehicles, Json.Request request) {
        JsonObject body = request.body();
        Members.Member member = request.member();
        Vehicles.Vehicle vehicle = authenticated(vehicles, body);
        if (vehicle == null) {
            // a car the member already holds (processType 2): its services as SubscriptionArea keeps them
            JsonObject reply = SubscriptionArea.serviceList(request);
            if (reply.has("remoConAuthCodeSettingType")) reply.addProperty("remoConAuthCodeSettingType", vehicles.pin(member) != null ? "1" : "0");
            return reply;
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
        reply.addProperty("remoConAuthCodeSettingType", vehicles.pin(member) != null ? "1" : "0");
        return reply;
    }

    /** processType 1 registers the member's PIN with the vehicle being added, 2 changes it. */
    private static JsonObject authCode(Vehicles vehicles, Json.Request request) {
        JsonObject body = request.body();
        Members.Member member = request.member();
        String pin = VehicleArea.text(body, "remoteControlAuthenticationCode");
        boolean register = "1".equals(VehicleArea.text(body, "processType"));
        if (member == null || !pin.matches("[0-9]{4}")
                || (register ? authenticated(vehicles, body) == null : vehicles.pin(member) == null)) {
            return Json.result("001", "205024101");
        }
        vehicles.setPin(member, pin);
        return Json.result("000", "205024101");
    }

    /** The owner renames the car or changes its registration number (a null value keeps it). */
    private static JsonObject updateVehicleInfo(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = vehicles.contractOf(request.member(), VehicleArea.text(request.body(), "vin"));
        if (contract == null) {
            return Json.result("001", "205023501");
        }
        if (request.body().has("nickName")) contract.carName = VehicleArea.text(request.body(), "nickName");
        if (request.body().has("carRegistrationNo")) contract.number = VehicleArea.text(request.body(), "carRegistrationNo");
        return Json.result("000", "205023501");
    }

    /** The owner ends the vehicle's contract (processType 2: the vehicle is removed). */
    private static JsonObject cancel(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = vehicles.contractOf(request.member(), VehicleArea.text(request.body(), "vin"));
        if (contract == null) {
            return Json.result("001", "205022901");
        }
        vehicles.cancel(contract);
        return Json.result("000", "205022901");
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
        vehicles.link(contract);
        return Smgbml.Reply.of(LI021_OK);
    }

    private ServiceArea() {
    }
}
