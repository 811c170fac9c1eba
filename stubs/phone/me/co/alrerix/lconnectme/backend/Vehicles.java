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
 * connected-service contracts made for them. It starts with four vehicles of the seeded member's
 * phone (last four digits 0001): SEEDED_VIN and SECOND_VIN (SIM active), INACTIVE_SIM_VIN (SIM
 * not yet active) and TERMINATED_SIM_VIN (SIM terminated); FIRST_CAR_VIN of the phone of the
 * member without a car (Members.CARLESS_ID, digits 0010); and the cars the seeded member owns from
 * the start (Members, Car), each with its contract (adopt). A contract linked to its owner puts
 * the car among the member's cars (Members.Member.cars), which the login lists.
 */
public final class Vehicles {

    public static final String SEEDED_VIN = "JTDBR32E540123456";
    public static final String INACTIVE_SIM_VIN = "JTMHX05J904087654";
    public static final String TERMINATED_SIM_VIN = "JTEBU5JR505011111";
    public static final String SECOND_VIN = "JTNB11HK503012345";
    public static final String FIRST_CAR_VIN = "JTMW43FV50D012345";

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
        /** the model and colour codes of the vehicle images, where known */
        volatile String model;
        volatile String colourCode;
        volatile int sim;
        /** the application start date of the last OTP published for it */
        volatile String applicationStartDate;
        volatile String otp;
        /** set when the owner passed the one-time password of the application */
        volatile boolean authenticated;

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
        /** the name and registration number the owner gave the car */
        volatile String carName;
        volatile String number;
        /** the photo the owner gave the car (Base64 JPEG), or null */
        volatile String photo;
        /** linked to the owner by xx-LI-021; cancelled by /dcm/cancellation */
        volatile boolean linked;
        volatile boolean cancelled;
        /** regular-owner authentication: 1 not started, 2 step 1, 3 step 2, 4 done */
        volatile int regularAuth = 1;
        /** the current step was reported to the app */
        volatile boolean reported;
        /** the users the car is shared with: user inside id -> {name, granted function ids} */
        public final Map<String, Sharer> sharers = new ConcurrentHashMap<>();

        Contract(String contractId, Vehicle vehicle, Members.Member owner, String startDate, String endDate) {
            this.contractId = contractId;
            this.vehicle = vehicle;
            this.owner = owner;
            this.startDate = startDate;
            this.endDate = endDate;
            this.carName = vehicle.carName;
            this.number = vehicle.registrationNo;
        }

        public String carName() {
            return carName;
        }

        /** The owner passed the regular-owner authentication. */
        public boolean isRegularOwner() {
            return regularAuth == 4;
        }

        /** A user who joined the shared car, with no function granted yet (a test's setup). */
        public Sharer addSharer(String userInsideId, String name) {
            Sharer sharer = new Sharer(name);
            sharers.put(userInsideId, sharer);
            return sharer;
        }
    }

    /** A user the car is shared with: name and the functions granted. */
    public static final class Sharer {
        public final String name;
        public final java.util.Set<String> granted = java.util.concurrent.ConcurrentHashMap.newKeySet();

        Sharer(String name) {
            this.name = name;
        }
    }

    private final Map<String, Vehicle> byVin = new ConcurrentHashMap<>();
    private final Map<String, Contract> contracts = new ConcurrentHashMap<>();
    private final List<String[]> sms = new ArrayList<>();
    private final AtomicInteger contractNo = new AtomicInteger(1);
    /** the remote-control PIN of each member who registered one */
    private final Map<Members.Member, String> pins = new ConcurrentHashMap<>();
    /** share keys issued: key -> contract (the licence server never accepts them, see LicenceArea) */
    final Map<String, Contract> shareKeys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Vehicles() {
        add(new Vehicle(SEEDED_VIN, "0500000001", "ARE", "Corolla Cross", "DXB-A-12345", "Super White", "3", SIM_ACTIVE));
        add(new Vehicle(INACTIVE_SIM_VIN, "0500000001", "ARE", "Land Cruiser", "DXB-B-67890", "Attitude Black", "3", SIM_INACTIVE));
        add(new Vehicle(SECOND_VIN, "0500000001", "ARE", "Camry", "DXB-D-24680", "Red Mica", "3", SIM_ACTIVE));
        add(new Vehicle(TERMINATED_SIM_VIN, "0500000001", "ARE", "Hilux", "DXB-C-11111", "Silver Metallic", "3", SIM_TERMINATED));
        add(new Vehicle(FIRST_CAR_VIN, "0500000010", "ARE", "RAV4", "DXB-E-13579", "Blue Metallic", "3", SIM_ACTIVE));
    }

    /**
     * The cars the member owns from the start (Members): each a vehicle of the registry, held
     * under a linked contract (its inside code, regular owner), with the PIN the car came with as
     * the member's.
     */
    void adopt(Members.Member owner) {
        for (Car car : owner.cars) {
            Vehicle vehicle = new Vehicle(car.vin, owner.tel, car.countryCode, "Camry Hybrid", "DXB K 24150", "Grey Metallic", "3", SIM_ACTIVE);
            vehicle.model = "AXVH70L-A";
            vehicle.colourCode = "1G3";
            add(vehicle);
            Contract contract = new Contract(car.insideCode, vehicle, owner, today(0), today(3));
            contract.carName = "My Camry";
            contract.linked = true;
            contract.regularAuth = 4;
            contracts.put(contract.contractId, contract);
            car.contract = contract;
            setPin(owner, car.pin);
        }
    }

    /** The contract is linked to its owner: the car joins the owner's cars. */
    void link(Contract contract) {
        contract.linked = true;
        Car car = new Car(contract.contractId, contract.vehicle.vin, contract.owner.internalId, contract.vehicle.countryCode, pin(contract.owner));
        car.contract = contract;
        contract.owner.cars.add(car);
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

    /** Ends the contract: the vehicle leaves the owner's cars and licences. */
    public void cancel(Contract contract) {
        contract.cancelled = true;
        contract.vehicle.authenticated = false;
        contract.owner.cars.removeIf(car -> car.contract == contract);
    }

    /** The share keys issued so far. */
    public java.util.Set<String> shareKeys() {
        return shareKeys.keySet();
    }

    /** The member's remote-control PIN, or null. */
    public String pinOf(Members.Member member) {
        return pin(member);
    }

    String pin(Members.Member member) {
        return member == null ? null : pins.get(member);
    }

    void setPin(Members.Member member, String pin) {
        pins.put(member, pin);
    }

    /** The member's linked, not cancelled contract for the VIN, or null. */
    public Contract contractOf(Members.Member member, String vin) {
        for (Contract contract : contractsOf(member)) {
            if (contract.vehicle.vin.equals(vin)) return contract;
        }
        return null;
    }

    /** The linked contracts of the member, in the order they were made. */
    public List<Contract> contractsOf(Members.Member member) {
        List<Contract> list = new ArrayList<>();
        for (Contract contract : contracts.values()) {
            if (contract.linked && !contract.cancelled && contract.owner == member) list.add(contract);
        }
        list.sort((a, b) -> a.contractId.compareTo(b.contractId));
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Now plus years, ISO 8601 in UTC. */
    static String today(int years) {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.add(java.util.Calendar.YEAR, years);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return iso.format(c.getTime());
    }
}
