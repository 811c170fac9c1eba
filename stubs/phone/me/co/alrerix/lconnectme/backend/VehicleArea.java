package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonObject;

/**
 * Adding an owned vehicle, as the app sends it (SelectVehicleActivity, OneTimePasswordActivity,
 * SimActivateStandbyActivity), against the registry of Vehicles:
 * <ul>
 * <li>/vehicleotp/publish (processType, vin, phoneNumberLast4, applicationStartDate): the VIN must
 * be known and the last four digits those of its purchaser's phone (else 001); a terminated SIM
 * gets 008; a SIM not yet active gets 005 on a first publish (processType 1), so the app activates
 * it first; otherwise a one-time password goes by SMS to the purchaser (000, with the vehicle's
 * application start date);</li>
 * <li>/vehicleotp/simactivate (processType 1 starts the activation: 000 activating, or 002 when
 * the SIM is already active; 2 asks its status: status "1" once active). An activation is done
 * by the status request after the one that finds it started;</li>
 * <li>/vehicleotp/auth (vin, applicationStartDate, otp): the last password sent for the vehicle
 * (000 with the car's data), a wrong one 001, one for another application start date 002.</li>
 * </ul>
 */
final class VehicleArea {

    static void register(Backend backend) {
        Vehicles vehicles = backend.vehicles();
        backend.json("/vehicleotp/publish", request -> publish(vehicles, request.body()));
        backend.json("/vehicleotp/simactivate", request -> simActivate(vehicles, request.body()));
        backend.json("/vehicleotp/auth", request -> authenticate(vehicles, request.body()));
    }

    private static JsonObject publish(Vehicles vehicles, JsonObject body) {
        Vehicles.Vehicle vehicle = vehicles.byVin(text(body, "vin"));
        if (vehicle == null || !vehicle.phoneLast4().equals(text(body, "phoneNumberLast4"))) {
            return Json.result("001", "205021401");
        }
        if (vehicle.sim == Vehicles.SIM_TERMINATED) {
            return Json.result("008", "205021401");
        }
        boolean first = "1".equals(text(body, "processType"));
        if (first || vehicle.applicationStartDate == null) {
            vehicle.applicationStartDate = Vehicles.now();
        }
        JsonObject reply;
        if (vehicle.sim != Vehicles.SIM_ACTIVE && first) {
            reply = Json.result("005", "205021401");
        } else if (vehicle.sim != Vehicles.SIM_ACTIVE) {
            return Json.result("004", "205021401");
        } else {
            vehicles.publishOtp(vehicle);
            reply = Json.result("000", "205021401");
            reply.addProperty("newOldType", "0");
            reply.addProperty("purchaserPhoneNumberDigit", vehicle.phoneLast4());
            reply.addProperty("countryCode", vehicle.countryCode);
            reply.addProperty("brandCode", "T");
        }
        reply.addProperty("vin", vehicle.vin);
        reply.addProperty("applicationStartDate", vehicle.applicationStartDate);
        return reply;
    }

    private static JsonObject simActivate(Vehicles vehicles, JsonObject body) {
        Vehicles.Vehicle vehicle = vehicles.byVin(text(body, "vin"));
        if (vehicle == null || vehicle.sim == Vehicles.SIM_TERMINATED
                || !text(body, "applicationStartDate").equals(vehicle.applicationStartDate)) {
            return Json.result("001", "205026701");
        }
        JsonObject reply;
        if ("1".equals(text(body, "processType"))) {
            if (vehicle.sim == Vehicles.SIM_ACTIVE) {
                reply = Json.result("002", "205026701");
            } else {
                vehicle.sim = Vehicles.SIM_ACTIVATING;
                reply = Json.result("000", "205026701");
            }
        } else {
            reply = Json.result("000", "205026701");
            if (vehicle.sim == Vehicles.SIM_ACTIVATING) {
                // the network answers the first status request with the activation under way
                vehicle.sim = Vehicles.SIM_ACTIVE;
                reply.addProperty("status", "0");
                return reply;
            }
        }
        reply.addProperty("status", vehicle.sim == Vehicles.SIM_ACTIVE ? "1" : "0");
        return reply;
    }

    private static JsonObject authenticate(Vehicles vehicles, JsonObject body) {
        Vehicles.Vehicle vehicle = vehicles.byVin(text(body, "vin"));
        if (vehicle == null || vehicle.otp == null || !vehicle.otp.equals(text(body, "otp"))) {
            return Json.result("001", "205021501");
        }
        if (!text(body, "applicationStartDate").equals(vehicle.applicationStartDate)) {
            return Json.result("002", "205021501");
        }
        vehicle.authenticated = true;
        JsonObject reply = Json.result("000", "205021501");
        reply.addProperty("vin", vehicle.vin);
        reply.addProperty("carName", vehicle.carName);
        reply.addProperty("carRegistrationNo", vehicle.registrationNo);
        reply.addProperty("bodyColorName", vehicle.colorName);
        reply.addProperty("unitType", vehicle.unitType);
        return reply;
    }

    static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private VehicleArea() {
    }
}
