package me.co.alrerix.lconnectme.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The vehicles the backend stand-in knows (as a vehicle maker's registry would: VIN, the
 * purchaser's phone, the car's data and its SIM), the one-time passwords it sent by SMS, and the
 * connected-service contracts made for them. It starts with three vehicles of the seeded member's
 * phone (last four digits 0001): SEEDED_VIN (SIM active), INACTIVE_SIM_VIN (SIM not yet active)
 * and TERMINATED_SIM_VIN (SIM terminated).
 */
public final class Vehicles {

    public static final String SEEDED_VIN = "JTDBR32E540123456";
    public static final String INACTIVE_SIM_VIN = "JTMHX05J904087654";
    public static final String TERMINATED_SIM_VIN = "JTEBU5JR505011111";

    /** SIM states. */
    static final int SIM_ACTIVE = 0, SIM_INACTIVE = 1, SIM_ACTIVATING = 2, SIM_TERMINATED = 3;

    /** A vehicle of the registry. */
    public static final class Vehicle {
        public final String vin;
        final String purchaserTel;
        final String countryCode;
        volatile String carName;
        volatile String registrationNo;
        volatile String colorName;
        final String unitType;
        volatile int sim;
        /** the application start date of the last OTP published for it */
        volatile String applicationStartDate;
        volatile String otp;
        /** set when the owner passed the one-time password of the application */
        volatile boolean authenticated;
        /** the remote-control PIN, null until registered */
        volatile String pin;

        Vehicle(String vin, String purchaserTel, String countryCode, String carName, String registrationNo, String colorName, String unitType, int sim) {
            this.vin = vin;
            this.purchaserTel = purchaserTel;
            this.countryCode = countryCode;
            this.carName = carName;
            this.registrationNo = registrationNo;
            this.colorName = colorName;
            this.unitType = unitType;
            this.sim = sim;
        }

        String phoneLast4() {
            return purchaserTel.substring(purchaserTel.length() - 4);
        }
    }

    /** A connected-service contract: the licence inside code (contract id) of a vehicle. */
    public static final class Contract {
        public final String contractId;
        public final Vehicle vehicle;
        public final Members.Member owner;
        final String startDate;
        final String endDate;
        /** the name the members gave the car, linked once xx-LI-021 links it to the owner */
        volatile String carName;
        volatile boolean linked;

        Contract(String contractId, Vehicle vehicle, Members.Member owner, String startDate, String endDate) {
            this.contractId = contractId;
            this.vehicle = vehicle;
            this.owner = owner;
            this.startDate = startDate;
            this.endDate = endDate;
            this.carName = vehicle.carName;
        }
    }

    private final Map<String, Vehicle> byVin = new ConcurrentHashMap<>();
    private final Map<String, Contract> contracts = new ConcurrentHashMap<>();
    private final List<String[]> sms = new ArrayList<>();
    private final AtomicInteger contractNo = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();

    Vehicles() {
        add(new Vehicle(SEEDED_VIN, "0500000001", "ARE", "Corolla Cross", "DXB-A-12345", "Super White", "3", SIM_ACTIVE));
        add(new Vehicle(INACTIVE_SIM_VIN, "0500000001", "ARE", "Land Cruiser", "DXB-B-67890", "Attitude Black", "3", SIM_INACTIVE));
        add(new Vehicle(TERMINATED_SIM_VIN, "0500000001", "ARE", "Hilux", "DXB-C-11111", "Silver Metallic", "3", SIM_TERMINATED));
    }

    void add(Vehicle vehicle) {
        byVin.put(vehicle.vin, vehicle);
    }

    Vehicle byVin(String vin) {
        return vin == null ? null : byVin.get(vin);
    }

    /** A new six-digit one-time password for the vehicle, sent by SMS to its purchaser's phone. */
    String publishOtp(Vehicle vehicle) {
        String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        vehicle.otp = otp;
        sendSms(vehicle.purchaserTel, otp);
        return otp;
    }

    void sendSms(String tel, String code) {
        synchronized (sms) {
            sms.add(new String[]{tel, code});
        }
        System.out.println("=== backend: SMS to " + tel + ": your verification code is " + code);
    }

    /** The code of the last SMS the stand-in sent (what the user reads on the phone), or null. */
    public String lastSmsCode() {
        synchronized (sms) {
            return sms.isEmpty() ? null : sms.get(sms.size() - 1)[1];
        }
    }

    Contract newContract(Vehicle vehicle, Members.Member owner) {
        Contract contract = new Contract(String.format(Locale.US, "LC%010d", contractNo.getAndIncrement()), vehicle, owner,
                today(0), today(3));
        contracts.put(contract.contractId, contract);
        return contract;
    }

    Contract contract(String contractId) {
        return contractId == null ? null : contracts.get(contractId);
    }

    /** The linked contracts of the member, in the order they were made. */
    List<Contract> contractsOf(Members.Member member) {
        List<Contract> list = new ArrayList<>();
        for (Contract contract : contracts.values()) {
            if (contract.linked && contract.owner == member) list.add(contract);
        }
        list.sort((a, b) -> a.contractId.compareTo(b.contractId));
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Today plus years, yyyyMMdd. */
    static String today(int years) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, years);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }
}
