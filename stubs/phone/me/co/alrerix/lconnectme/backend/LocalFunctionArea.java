package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the country modules (com.example.localfunction*) ask the backend for, through the main
 * app's CallLauncher, about the member's car, and the usage and position records around them:
 * <ul>
 * <li>a member of each module's country (the country is the first letter of the internal user
 * ID): ARE is the seeded member, kwt.driver, bhr.driver, qat.driver and sau.driver the others, all
 * with the seeded password; each of these has one car (a Car of the login reply's licence list, a DCM
 * car for KWT and SAU, an EDA car for BHR and QAT) whose VIN is {@link #vin(String)};</li>
 * <li>GET /eda/drivingdata (key 000015, LE-02, EDA cars): the car's trips summed per day of the
 * months TargetMonthFrom..TargetMonthTo (TargetType 2) or per month (TargetType 1): distance,
 * minutes driven and distance per litre;</li>
 * <li>GET /eda/drivingdatainit (LE-04, home's EDA car): fuel, range, fuel economy and odometer of
 * the car's last report (Car);</li>
 * <li>GET /eda/vehiclestatus (LE-03): the car's warnings that are not solved;</li>
 * <li>POST /api/history/drivedata (I205024701, DCM cars): the trips of targetYearMonth per day,
 * of its year per month, and of the four years up to it per year; 001205024701 when none;</li>
 * <li>POST /api/member/getwarnings (I205024301, DCM cars): processType 2 (the modules) and 1 (the
 * home's warning icon) the warnings not solved, 3 the solved ones; 001205024301 when none;</li>
 * <li>xx-LT-053 (REG_USE_RCD): keeps the usage code the app reports;</li>
 * <li>00-LU-002 (REG_LOC): keeps the position the app reports (the roadside-assistance call).</li>
 * </ul>
 * A request without a passport the stand-in gave, or about a car that is not the member's, gets
 * 108000000002 (LE) or 200 + the API number (the input error of the JSON API).
 * Each car has driven on the 1st of this month and of the twelve months before, two trips a day
 * (TRIPS), and has one warning that is not solved and one that is (WARNINGS); a test may drive it
 * further with {@link #drive}.
 */
public final class LocalFunctionArea {

    static final String LE_OK = "008000000000";
    static final String LE_NOT_YOURS = "108000000002";
    static final String DRIVE_DATA_API = "205024701";
    static final String WARNINGS_API = "205024301";
    static final String LT053_OK = "000700530000";
    static final String LU002_OK = "000400020000";

    /** The trips driven on a day: km, minutes, litres. */
    static final double[][] TRIPS = {{12.5, 20, 1.0}, {30, 55, 2.4}};

    /** symbol, title, body, hours before now it occurred, hours before now it was solved (0: not) */
    static final String[][] WARNINGS = {
            {"W012", "Engine oil pressure low", "Stop the engine and call your dealer.", "5", "0"},
            {"W034", "Tyre pressure low", "Check the pressure of the tyres.", "240", "200"}};

    /** The trips and warnings of a car. */
    private static final class Logbook {
        final String vin;
        final List<Object[]> trips = new ArrayList<>();
        final List<Object[]> warnings = new ArrayList<>();

        Logbook(String vin) {
            this.vin = vin;
        }
    }

    private static final Map<String, Logbook> CARS = new ConcurrentHashMap<>();
    /** Usage codes (LT-053) and positions (LU-002) the app reported, one line each. */
    public static final List<String> RECORDS = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void register(Backend backend) {
        CARS.clear();
        RECORDS.clear();
        Members members = backend.members();
        // login ID, internal ID, country, phone, the car's kind (3 DCM, 11 EDA)
        String[][] others = {{"kwt.driver", "k1000001", "KWT", "0500000002", "3"}, {"bhr.driver", "b1000001", "BHR", "0500000003", "11"},
                {"qat.driver", "q1000001", "QAT", "0500000004", "11"}, {"sau.driver", "s1000001", "SAU", "0500000005", "3"}};
        for (String[] m : others) {
            Members.Member member = new Members.Member(m[0], Members.SEEDED_PASSWORD, m[1], m[2], m[3]);
            // the car the login reply's licence list names
            Car car = new Car("L" + m[2] + "001", vin(m[2]), m[1], m[2], Members.SEEDED_PIN);
            car.kind = m[4];
            member.cars.add(car);
            members.add(member);
        }
        for (String country : new String[]{"ARE", "KWT", "BHR", "QAT", "SAU"}) {
            Logbook car = new Logbook(vin(country));
            Calendar day = Calendar.getInstance();
            day.set(Calendar.DATE, 1);
            for (int month = 0; month <= 12; month++, day.add(Calendar.MONTH, -1)) {
                for (double[] trip : TRIPS) car.trips.add(new Object[]{format("yyyyMMdd", day), trip});
            }
            for (String[] w : WARNINGS) car.warnings.add(w);
            CARS.put(car.vin, car);
        }
        backend.json("/eda/drivingdata", request -> le02(members, request));
        backend.json("/eda/drivingdatainit", request -> le04(members, request));
        backend.json("/eda/vehiclestatus", request -> le03(members, request));
        backend.json("/history/drivedata", LocalFunctionArea::driveData);
        // the home screen asks too (HomeArea), about the cars it knows
        backend.json("/member/getwarnings", request -> car(request.member(), string(request.body(), "vin")) != null
                ? warnings(request) : HomeArea.warnings(request));
        backend.smgbml("REG_USE_RCD", request -> record(request, "usage " + request.value("USR_CNT_TYP"), LT053_OK));
        backend.smgbml("REG_LOC", request -> record(request, "position " + request.value("USR_CUR_LAT") + ","
                + request.value("USR_CUR_LON") + " kind " + request.value("USR_DAT_KND"), LU002_OK));
    }

    /** The VIN of the car of the member of that country. */
    public static String vin(String country) {
        return "JTM" + country + "00000000001";
    }

    /** The car drives: a trip on that day (yyyyMMdd). */
    public static void drive(String vin, String day, double km, int minutes, double litres) {
        CARS.get(vin).trips.add(new Object[]{day, new double[]{km, minutes, litres}});
    }

    /** The member's car of that VIN, or null when there is no member or it is not the member's. */
    private static Logbook car(Members.Member member, String vin) {
        return member == null || vin == null || !vin.equals(vin(member.countryCode)) ? null : CARS.get(vin);
    }

    /** km, minutes, litres of the car's trips, per day or month (key yyyyMMdd / yyyyMM / yyyy). */
    private static TreeMap<String, double[]> sums(Logbook car, String from, String to, int keyLength) {
        TreeMap<String, double[]> sums = new TreeMap<>();
        for (Object[] trip : car.trips) {
            String day = (String) trip[0];
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            double[] sum = sums.computeIfAbsent(day.substring(0, keyLength), k -> new double[3]);
            for (int i = 0; i < 3; i++) sum[i] += ((double[]) trip[1])[i];
        }
        return sums;
    }

    private static JsonObject le(String resultCode) {
        JsonObject info = new JsonObject();
        info.addProperty("ResultCode", resultCode);
        JsonObject reply = new JsonObject();
        reply.add("ResultInformation", info);
        return reply;
    }

    private static JsonObject le02(Members members, Json.Request request) {
        Logbook car = car(members.byPassport(request.header("X-Passport")), request.header("VIN"));
        if (car == null) return le(LE_NOT_YOURS);
        boolean daily = "2".equals(request.header("TargetType"));
        JsonArray list = new JsonArray();
        sums(car, request.header("TargetMonthFrom") + "00", request.header("TargetMonthTo") + "99", daily ? 8 : 6)
                .forEach((key, sum) -> {
                    JsonObject cruising = new JsonObject();
                    cruising.addProperty("MonthOrDay", Integer.parseInt(key));
                    cruising.addProperty("OdoMeter", BigDecimal.valueOf(sum[0]));
                    cruising.addProperty("CruisingTime", BigDecimal.valueOf(sum[1]));
                    cruising.addProperty("RefuelingFuelConsumption", perLitre(sum));
                    list.add(cruising);
                });
        JsonObject reply = le(LE_OK);
        reply.addProperty("Timestamp", System.currentTimeMillis());
        reply.addProperty("TargetType", daily ? 2 : 1);
        reply.add("CruisingList", list);
        return reply;
    }

    private static BigDecimal perLitre(double[] sum) {
        return sum[2] == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(sum[0] / sum[2]).setScale(1, RoundingMode.HALF_UP);
    }

    /** LE-04, home's figures of an EDA car: the last report of the member's car (Car). */
    private static JsonObject le04(Members members, Json.Request request) {
        Members.Member member = members.byPassport(request.header("X-Passport"));
        Car car = member == null || request.header("VIN") == null ? null : member.car(request.header("VIN"));
        if (car == null) return le(LE_NOT_YOURS);
        JsonObject report = car.latest().getAsJsonObject("remoteConfirmData");
        JsonObject reply = le(LE_OK);
        // yyyyMMddHHmmss (UTC) of the report, as a number
        reply.addProperty("Timestamp", Long.parseLong(report.get("dateTime").getAsString().replaceAll("\\D", "")));
        reply.addProperty("CruisingDistance", new BigDecimal(reported(report, "rage")));
        // the fuel left on a scale of 0 to 255, rounded up (the app's percent of it is the car's)
        reply.addProperty("RemainFuel", (int) Math.ceil(Integer.parseInt(reported(report, "fugage")) * 2.55));
        reply.addProperty("AfterFuelConsumption", new BigDecimal(reported(report, "affc")));
        reply.addProperty("AfterFuelConsumptionUnit", 1);
        reply.addProperty("OdoMeter", new BigDecimal(reported(report, "odo")));
        return reply;
    }

    private static String reported(JsonObject report, String name) {
        return report.getAsJsonObject(name).get("value").getAsString();
    }

    private static JsonObject le03(Members members, Json.Request request) {
        Logbook car = car(members.byPassport(request.header("X-Passport")), request.header("VIN"));
        if (car == null) return le(LE_NOT_YOURS);
        JsonArray list = new JsonArray();
        for (Object[] w : car.warnings) {
            String[] warning = (String[]) w;
            if (!"0".equals(warning[4])) continue;
            JsonObject item = new JsonObject();
            item.addProperty("WarningID", warning[0]);
            item.addProperty("WarningOccurTime", format("yyyyMMddHHmm", hoursAgo(warning[3])));
            item.addProperty("WarningTitleEN", warning[1]);
            item.addProperty("WarningTitleAR", warning[1]);
            item.addProperty("WarningInfoEN", warning[2]);
            item.addProperty("WarningInfoAR", warning[2]);
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("WarningLists", list);
        JsonObject reply = le(LE_OK);
        reply.add("WarningInformation", info);
        return reply;
    }

    private static JsonObject driveData(Json.Request request) {
        Logbook car = car(request.member(), string(request.body(), "vin"));
        String month = string(request.body(), "targetYearMonth");
        if (car == null || month == null || !month.matches("\\d{6}")) return Json.result("200", DRIVE_DATA_API);
        int year = Integer.parseInt(month.substring(0, 4));
        JsonObject reply = Json.result("000", DRIVE_DATA_API);
        boolean any = details(reply, "drivingDataDay", "yearMonthDay", sums(car, month + "00", month + "99", 8));
        any |= details(reply, "drivingDataMonth", "yearMonth", sums(car, year + "0000", year + "9999", 6));
        any |= details(reply, "drivingDataYear", "year", sums(car, (year - 3) + "0000", year + "9999", 4));
        return any ? reply : Json.result("001", DRIVE_DATA_API);
    }

    private static boolean details(JsonObject reply, String name, String dateName, TreeMap<String, double[]> sums) {
        JsonArray details = new JsonArray();
        sums.forEach((key, sum) -> {
            int minutes = (int) Math.round(sum[1]);
            JsonObject detail = new JsonObject();
            detail.addProperty(dateName, key);
            detail.addProperty("cumulativeDistance", BigDecimal.valueOf(sum[0]).stripTrailingZeros().toPlainString());
            detail.addProperty("cumulativeDistanceUnit", "km");
            detail.addProperty("cumulativeDurationHour", String.valueOf(minutes / 60));
            detail.addProperty("cumulativeDurationHourUnit", "h");
            detail.addProperty("cumulativeDurationMinutes", String.valueOf(minutes % 60));
            detail.addProperty("cumulativeDurationMinutesUnit", minutes % 60 < 2 ? "min" : "mins");
            details.add(detail);
        });
        JsonObject data = new JsonObject();
        data.add("detail", details);
        reply.add(name, data);
        return details.size() > 0;
    }

    private static JsonObject warnings(Json.Request request) {
        Logbook car = car(request.member(), string(request.body(), "vin"));
        String type = string(request.body(), "processType");
        if (car == null || type == null || !type.matches("[123]")) return Json.result("200", WARNINGS_API);
        boolean history = "3".equals(type);
        JsonArray list = new JsonArray();
        for (Object[] w : car.warnings) {
            String[] warning = (String[]) w;
            if (history == "0".equals(warning[4])) continue;
            JsonObject item = new JsonObject();
            item.addProperty("occurrenceTime", utc(hoursAgo(warning[3])));
            if (history) item.addProperty("solvedTime", utc(hoursAgo(warning[4])));
            item.addProperty("symbol", warning[0]);
            item.addProperty("appliDisplayTitle", warning[1]);
            item.addProperty("appliDisplayBody", warning[2]);
            list.add(item);
        }
        if (list.size() == 0) return Json.result("001", WARNINGS_API);
        JsonObject reply = Json.result("000", WARNINGS_API);
        reply.addProperty(history ? "warningOccurrenceSolvedCount" : "warningOccurrenceCount", list.size());
        reply.add(history ? "historyDataList" : "occurrenceDataList", list);
        return reply;
    }

    private static Smgbml.Reply record(Smgbml.Request request, String what, String ok) {
        Members.Member member = request.member();
        if (member != null) RECORDS.add(member.loginId + " " + what);
        return Smgbml.Reply.of(ok);
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static Calendar hoursAgo(String hours) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR, -Integer.parseInt(hours));
        return time;
    }

    private static String format(String pattern, Calendar time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time.getTime());
    }

    /** The JSON API's times are UTC. */
    private static String utc(Calendar time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(time.getTime());
    }

    private LocalFunctionArea() {
    }
}
