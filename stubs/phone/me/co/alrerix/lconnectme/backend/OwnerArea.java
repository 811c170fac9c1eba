package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonObject;

/**
 * Regular-owner authentication (RegularOwnerAuthenticationActivity): the owner proves to hold the
 * car by two steps done in it, which the car reports to the backend. The car is not rebuilt; the
 * stand-in's car does each step as the status is asked for:
 * <ul>
 * <li>/other/updateregularauth (vin, processType 0 start / 1 cancel): a start puts the contract
 * at step 1 (000205025401), or answers 001 when the owner is already authenticated; a cancel
 * puts it back to not started;</li>
 * <li>/other/getregularauth (vin): the status, "2" step 1, "3" step 2, "4" done
 * (000205025501); each request after the one that reported a step finds that step done. Done,
 * the member's licence no longer asks for the authentication (VCL_ATH_KND 0).</li>
 * </ul>
 */
final class OwnerArea {

    static void register(Backend backend) {
        Vehicles vehicles = backend.vehicles();
        backend.json("/other/updateregularauth", request -> update(vehicles, request));
        backend.json("/other/getregularauth", request -> status(vehicles, request));
    }

    private static JsonObject update(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = vehicles.contractOf(request.member(), VehicleArea.text(request.body(), "vin"));
        if (contract == null) {
            return Json.result("002", "205025401");
        }
        if ("1".equals(VehicleArea.text(request.body(), "processType"))) {
            if (contract.regularAuth != 4) contract.regularAuth = 1;
            return Json.result("000", "205025401");
        }
        if (contract.regularAuth == 4) {
            return Json.result("001", "205025401");
        }
        contract.regularAuth = 2;
        contract.reported = false;
        return Json.result("000", "205025401");
    }

    private static JsonObject status(Vehicles vehicles, Json.Request request) {
        Vehicles.Contract contract = vehicles.contractOf(request.member(), VehicleArea.text(request.body(), "vin"));
        if (contract == null) {
            return Json.result("001", "205025501");
        }
        synchronized (contract) {
            // the car finishes the step the owner was last told of
            if (contract.reported && (contract.regularAuth == 2 || contract.regularAuth == 3)) contract.regularAuth++;
            contract.reported = true;
        }
        JsonObject reply = Json.result("000", "205025501");
        reply.addProperty("regularOwnerAuthenticationStatus", String.valueOf(contract.regularAuth));
        return reply;
    }

    private OwnerArea() {
    }
}
