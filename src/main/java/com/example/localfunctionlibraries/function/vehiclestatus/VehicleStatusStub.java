/*
 * Produces a random, JSON-encoded set of vehicle warnings, for callers that need sample
 * vehicle-status data. requestVehicleStatus is the one public static method. It stores the
 * language on a single shared instance, rebuilds that instance's LE03Param and serializes it with
 * Gson. The build picks a random count from 0 to 26 and draws that many distinct warning numbers
 * from 1 to 26. Each number becomes an ID from the ID list, English and Arabic titles and
 * descriptions looked up by a two-digit key, and an occur time of now plus that many hours. The
 * list is then sorted oldest first, and a fixed result code is attached.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import android.content.Context;
import android.util.Log;

import com.example.localfunctionlibraries.function.data.LE03Param;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The constructor is protected, so only the static initializer and subclasses create instances.
 * nextWarningNo and the four text getters are protected hooks a subclass can override, but
 * requestVehicleStatus always works on the instance made in the static block.
 */
public class VehicleStatusStub {
    /**
     * Holds the result that requestVehicleStatus serializes. createVehicleStatus replaces it with
     * a fresh object on every request, so no warnings from an earlier request carry over.
     */
    private LE03Param data = new LE03Param();
    /**
     * Overwritten from the caller's argument at the start of each request and kept on the shared
     * instance between calls.
     */
    protected String currentLanguage = "";

    protected VehicleStatusStub() {
    }
    /**
     * The single object every static request works on; its data and currentLanguage hold whatever
     * the most recent call set.
     */
    private static VehicleStatusStub instance;

    static {
        instance = new VehicleStatusStub();
    }

    /**
     * Warning IDs indexed by warning number, with 27 entries at indexes 0 to 26. Index 0 is never
     * emitted because existWarningNo treats 0 as taken, so numbers 1 to 26 select "atsw" through
     * "wtpw".
     */
    public static final List<String> STUB_VEHICLE_STATUS_STRING_WARNING_ID;

    static {
        List<String> list = new ArrayList<String>();
        list.add("absw");
        list.add("atsw");
        list.add("blvw");
        list.add("bosw");
        list.add("brw");
        list.add("c_cw");
        list.add("csow");
        list.add("eg1w");
        list.add("engw");
        list.add("epsw");
        list.add("fsrs");
        list.add("fww");
        list.add("gosw");
        list.add("halw");
        list.add("issw");
        list.add("lhlw");
        list.add("lw");
        list.add("met_ldw");
        list.add("met_pcsw");
        list.add("olw");
        list.add("ompw");
        list.add("opw");
        list.add("rsaw");
        list.add("ssw");
        list.add("vscw");
        list.add("wash");
        list.add("wtpw");
        // Wrapped as unmodifiable so the number-to-ID mapping cannot change at run time; add or
        // remove on it throws UnsupportedOperationException.
        STUB_VEHICLE_STATUS_STRING_WARNING_ID = Collections.unmodifiableList(list);
    }

    /**
     * Exclusive bound for both random draws: nextInt(27) yields 0 to 26, exactly the indexes of
     * the ID list, so get(warningNo) stays in range. Keep this value equal to the list size when
     * adding IDs.
     */
    public static final int STUB_VEHICLE_STATUS_ALL = 27;
    /**
     * Start of every title key; createVehicleStatus appends the warning number as two digits to
     * form the lookup key for both title maps.
     */
    public static final String STUB_VEHICLE_STATUS_STRING_TITLE_PREFIX = "sgt_vehicle_status_warn_title_";
    /**
     * Start of every description key, completed the same way as the title key and used for both
     * description maps.
     */
    public static final String STUB_VEHICLE_STATUS_STRING_DESCRIPTION_PREFIX = "sgm_vehicle_status_warn_desc_";

    /**
     * Each call builds a new random set on the shared instance and returns its JSON, so two calls
     * in a row usually give different counts and warnings.
     */
    public static String requestVehicleStatus(Context context, String currentLanguage) {
        // 言語判定
        instance.currentLanguage = currentLanguage;

        // 対応するデータを生成する
        instance.createVehicleStatus(context);

        // JSON形式にして返す
        Gson gson = new Gson();
        // Gson serializes the LE03Param fields as they stand after createVehicleStatus, including
        // the sorted warning list and the result information.
        return gson.toJson(instance.data);
    }

    // 警告情報を取得する
    private List<LE03Param.LE03Warning> getWarningList() {
        // Warning Information
        LE03Param.LE03WarningInfo warningInformation = data.getWarningInformation();
        // Creates the warning-information holder on first use in a request, because
        // createVehicleStatus starts from an empty LE03Param. It then reads the holder back
        // through the getter, so the rest of the method uses what data actually stores.
        if (warningInformation == null) {
            data.setWarningInformation(new LE03Param.LE03WarningInfo());
            warningInformation = data.getWarningInformation();
        }

        // Warning List
        List<LE03Param.LE03Warning> warningList = warningInformation.getWarningLists();
        // Creates the list lazily in the same way, so callers never receive null.
        if (warningList == null) {
            warningInformation.setWarningLists(new ArrayList<LE03Param.LE03Warning>());
            warningList = warningInformation.getWarningLists();
        }
        // Callers add to, sort and scan whatever this returns, so each use fetches it from data
        // again instead of caching it across the reset in createVehicleStatus.
        return warningList;
    }

    // 車両警告情報を作成する
    private void createVehicleStatus(Context context) {
        int i;

        // 最大26個の情報を作成する
        Random random = new Random();
        // The count ranges from 0 to 26. Its maximum equals the number of usable warning numbers
        // (1 to 26), so nextWarningNo can always find one still free.
        int warningCount = random.nextInt(STUB_VEHICLE_STATUS_ALL); // 警告想定数
        // Reset before the loop so the duplicate check in existWarningNo sees only warnings added
        // in this request.
        data = new LE03Param();
        // Each pass draws a number not yet used, builds its warning and appends it. For example,
        // with a count of 3 and draws 5, 5, 12, 2, the second 5 is rejected and logged, and the
        // warnings are 5, 12, 2. With a count of 0 the loop is skipped, but the sort below still
        // calls getWarningList, which creates the holder and an empty list, so the JSON always
        // carries a list.
        for(i = 0; i < warningCount; i++) {
            this.getWarningList().add(createVehicleStatus(context, nextWarningNo(random)));
        }

        // 警告発生時間順にソートする
        Collections.sort(this.getWarningList(), new LE03WarningComparator());

        // Result Code
        LE03Param.LE03ResultInfo resultInfo = new LE03Param.LE03ResultInfo();
        // Set after the warnings are built; the code is the same whatever the number of warnings.
        resultInfo.setResultCode("008000000000");
        data.setResultInformation(resultInfo);
    }

    /**
     * Draws until existWarningNo reports the number free, so the result is between 1 and 26 and
     * differs from every warning already in the list.
     */
    protected int nextWarningNo(Random random) {
        int warningNo = random.nextInt(STUB_VEHICLE_STATUS_ALL) ; // 警告番号(0は存在しない)
        // The loop ends because at least one number is always free while fewer than 26 warnings
        // exist. Retries grow as the list fills: with 25 warnings present, only 1 of the 27
        // possible draws is accepted.
        while(existWarningNo(warningNo)) {
            // Logs only rejected draws, including 0.
            Log.d("> >", String.format("Warning Notification Stub : ID %d", warningNo));
            warningNo = random.nextInt(STUB_VEHICLE_STATUS_ALL);
        }
        return warningNo;
    }

    // 指定された警告番号のデータが存在するかを判定する
    private boolean existWarningNo(int warningNo) {
        // Zero counts as already present, which keeps index 0 of the ID list out of every result.
        if (warningNo == 0)
            return true;

        // 警告ID
        String warningID = STUB_VEHICLE_STATUS_STRING_WARNING_ID.get(warningNo);

        // すでにデータが追加済みの場合は重複しないようにする
        boolean isExists = false;
        // Linear scan by ID string. Numbers map one-to-one to IDs, so a matching ID means the same
        // number was already used. Stored IDs always come from the list, so equals is never called
        // on null here.
        for(LE03Param.LE03Warning le03Warning : this.getWarningList()) {
            if (le03Warning.getWarningID().equals(warningID)) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    // 警告情報を生成する
    private LE03Param.LE03Warning createVehicleStatus(Context context, int warningNo) {

        // 警告ID
        String warningID = STUB_VEHICLE_STATUS_STRING_WARNING_ID.get(warningNo);
        // The title and description keys below end in the number padded to two digits. For
        // example, number 5 gives "sgt_vehicle_status_warn_title_05", which maps to "Electronic
        // control brake", and "sgm_vehicle_status_warn_desc_05". Locale.US keeps the digits ASCII
        // so they match the map keys on any device.
        Log.d("> >", warningID);

        // 警告Title
        String warningTitleID = String.format(Locale.US, "%s%02d", STUB_VEHICLE_STATUS_STRING_TITLE_PREFIX, warningNo);
        Log.d("> >", warningTitleID);

        // 警告Description
        String warningInfoID = String.format(Locale.US, "%s%02d", STUB_VEHICLE_STATUS_STRING_DESCRIPTION_PREFIX, warningNo);
        Log.d("> >", warningInfoID);

        // 警告発生時間
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Adds warningNo hours to the current local time, so warning 3 is stamped three hours from
        // now. A larger number always gives a later time, at least one hour apart from any other
        // warning.
        calendar.add(Calendar.HOUR, warningNo);
        // Twelve fixed-width digits, from year down to minute, so the strings sort as text in time
        // order. Locale.US keeps ASCII digits whatever the device locale.
        java.text.SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        String warningOccurTime = format.format(calendar.getTime());

        // データ生成・設定
        LE03Param.LE03Warning le03Warning = new LE03Param.LE03Warning();
        // ID and time come first, then the four texts. The getters return null for any key missing
        // from a map.
        le03Warning.setWarningID(warningID);
        le03Warning.setWarningOccurTime(warningOccurTime);
        // English and Arabic texts are both filled on every warning; the choice does not depend on
        // currentLanguage.
        le03Warning.setWarningTitleEN(this.getTitleEN(warningTitleID));
        le03Warning.setWarningTitleAR(this.getTitleAR(warningTitleID));
        le03Warning.setWarningInfoEN(this.getDescriptionEN(warningInfoID));
        le03Warning.setWarningInfoAR(this.getDescriptionAR(warningInfoID));
        return le03Warning;
    }

    /**
     * English titles keyed by full title key, prefix plus two-digit number; for example, number 11
     * maps to "Tire pressure".
     */
    public static final Map<String, String> STUB_VEHICLE_STATUS_STRING_TITLE_EN;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sgt_vehicle_status_warn_title_01", "Charging system");
        map.put("sgt_vehicle_status_warn_title_02", "Check Brake");
        map.put("sgt_vehicle_status_warn_title_03", "SRS airbag system");
        map.put("sgt_vehicle_status_warn_title_04", "Power steering");
        map.put("sgt_vehicle_status_warn_title_05", "Electronic control brake");
        map.put("sgt_vehicle_status_warn_title_06", "ABS &amp; brake assist");
        map.put("sgt_vehicle_status_warn_title_07", "Auto leveling system");
        map.put("sgt_vehicle_status_warn_title_08", "Check Engine");
        map.put("sgt_vehicle_status_warn_title_09", "Engine cooling water");
        map.put("sgt_vehicle_status_warn_title_10", "Hybrid system");
        map.put("sgt_vehicle_status_warn_title_11", "Tire pressure");
        map.put("sgt_vehicle_status_warn_title_12", "Engine oil pressure shortage");
        map.put("sgt_vehicle_status_warn_title_13", "Engine oil shortage");
        map.put("sgt_vehicle_status_warn_title_14", "Warning title 14");
        map.put("sgt_vehicle_status_warn_title_15", "Warning title 15");
        map.put("sgt_vehicle_status_warn_title_16", "Warning title 16");
        map.put("sgt_vehicle_status_warn_title_17", "Warning title 17");
        map.put("sgt_vehicle_status_warn_title_18", "Warning title 18");
        map.put("sgt_vehicle_status_warn_title_19", "Warning title 19");
        map.put("sgt_vehicle_status_warn_title_20", "Warning title 20");
        map.put("sgt_vehicle_status_warn_title_21", "Warning title 21");
        map.put("sgt_vehicle_status_warn_title_22", "Warning title 22");
        map.put("sgt_vehicle_status_warn_title_23", "Warning title 23");
        map.put("sgt_vehicle_status_warn_title_24", "Warning title 24");
        map.put("sgt_vehicle_status_warn_title_25", "Warning title 25");
        map.put("sgt_vehicle_status_warn_title_26", "Warning title 26");
        map.put("sgt_vehicle_status_warn_title_27", "Warning title 27");
        // Unmodifiable so the lookup text cannot change at run time; put would throw.
        STUB_VEHICLE_STATUS_STRING_TITLE_EN = Collections.unmodifiableMap(map);
    }

    /**
     * English descriptions keyed by full description key, using the same two-digit numbering as
     * the titles.
     */
    public static final Map<String, String> STUB_VEHICLE_STATUS_STRING_DESCRIPTION_EN;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sgm_vehicle_status_warn_desc_01", "Lights up when the charging system is abnormal during engine rotation. Immediately stop at a safe place and contact a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_02", "Immediately stop at a safe place and contact a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_03", "Lights up when there is something wrong with the SRS airbag system or seat belt system with pretensioner. The system may be faulty, so have it checked immediately at a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_04", "Lights when there is an error in the power steering control system. Immediately stop in a safe place and have the vehicle inspected at a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_05", "Displays that there is an error in the VSC system. The system may be faulty, so have it checked immediately at a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_06", "Lights when there is an error in the ABS &amp; brake assist system. Check the system at a Toyota dealer, as there may be a problem with the system. If it stays on at the same time as the brake warning light, stop immediately.");
        map.put("sgm_vehicle_status_warn_desc_07", "Displays that there is an error in the headlamp system. If the display does not disappear when the engine switch is turned on again, or if the display appears again, have the vehicle inspected at a Toyota dealer immediately.");
        map.put("sgm_vehicle_status_warn_desc_08", "Lights up when the engine control system and automatic transmission system are abnormal during engine rotation. If the light comes on while the engine is running, have it inspected immediately at a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_09", "Water temperature is abnormally high. Immediately stop in a safe place and contact your Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_10", "An error in the hybrid system was detected. Immediately stop at a safe place and contact a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_11", "Tire pressure may be insufficient or system may be abnormal. If the tire pressure is normal, have it checked at a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_12", "An abnormally low engine oil pressure was detected. It may cause car damage and unexpected danger. Immediately stop in a safe place and have the vehicle inspected at a Toyota dealer.");
        map.put("sgm_vehicle_status_warn_desc_13", "A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_14", "(warning description 14) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_15", "(warning description 15) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_16", "(warning description 16) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_17", "(warning description 17) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_18", "(warning description 18) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_19", "(warning description 19) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_20", "(warning description 20) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_21", "(warning description 21) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_22", "(warning description 22) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_23", "(warning description 23) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_24", "(warning description 24) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_25", "(warning description 25) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_26", "(warning description 26) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        map.put("sgm_vehicle_status_warn_desc_27", "(warning description 27) A shortage of engine oil has been detected. At the Toyota dealer, replenish the engine oil.");
        STUB_VEHICLE_STATUS_STRING_DESCRIPTION_EN = Collections.unmodifiableMap(map);
    }

    /**
     * Arabic titles under the same keys as the English titles, so one key serves both languages.
     */
    public static final Map<String, String> STUB_VEHICLE_STATUS_STRING_TITLE_AR;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sgt_vehicle_status_warn_title_01", "نظام الشحن");
        map.put("sgt_vehicle_status_warn_title_02", "تحقق الفرامل");
        map.put("sgt_vehicle_status_warn_title_03", "نظام الوسادة الهوائية SRS");
        map.put("sgt_vehicle_status_warn_title_04", "مقود مرن");
        map.put("sgt_vehicle_status_warn_title_05", "الفرامل التحكم الإلكترونية");
        map.put("sgt_vehicle_status_warn_title_06", "ABS ومساعدة الفرامل");
        map.put("sgt_vehicle_status_warn_title_07", "نظام التسوية الآلية");
        map.put("sgt_vehicle_status_warn_title_08", "تفقد المحرك");
        map.put("sgt_vehicle_status_warn_title_09", "مياه تبريد المحرك");
        map.put("sgt_vehicle_status_warn_title_10", "النظام الهجين");
        map.put("sgt_vehicle_status_warn_title_11", "ضغط الهواء في الإطارات");
        map.put("sgt_vehicle_status_warn_title_12", "نقص ضغط زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_13", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_14", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_15", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_16", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_17", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_18", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_19", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_20", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_21", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_22", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_23", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_24", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_25", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_26", "نقص زيت المحرك");
        map.put("sgt_vehicle_status_warn_title_27", "نقص زيت المحرك");
        STUB_VEHICLE_STATUS_STRING_TITLE_AR = Collections.unmodifiableMap(map);
    }

    /**
     * Arabic descriptions under the same keys as the English descriptions.
     */
    public static final Map<String, String> STUB_VEHICLE_STATUS_STRING_DESCRIPTION_AR;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sgm_vehicle_status_warn_desc_01", "يضيء عندما يكون نظام الشحن غير طبيعي أثناء دوران المحرك. توقف فورًا في مكان آمن واتصل بموزع Toyota.");
        map.put("sgm_vehicle_status_warn_desc_02", "توقف فورًا في مكان آمن واتصل بموزع Toyota.");
        map.put("sgm_vehicle_status_warn_desc_03", "تضيء عندما يكون هناك خطأ في نظام الوسادة الهوائية SRS أو نظام حزام الأمان مع جهاز شد مسبق. قد يكون النظام خاطئًا ، لذا تحقق من ذلك على الفور لدى وكيل Toyota.");
        map.put("sgm_vehicle_status_warn_desc_04", "يضيء عندما يكون هناك خطأ في نظام التحكم في التوجيه المعزز آلياً. توقف فورًا في مكان آمن واطلع على السيارة من وكيل تويوتا.");
        map.put("sgm_vehicle_status_warn_desc_05", "يعرض وجود خطأ في نظام VSC. قد يكون النظام خاطئًا ، لذا تحقق من ذلك على الفور لدى وكيل Toyota.");
        map.put("sgm_vehicle_status_warn_desc_06", "يضيء عندما يكون هناك خطأ في نظام المساعدة ABS و الفرامل. تحقق من النظام لدى وكيل Toyota ، حيث قد تكون هناك مشكلة في النظام. إذا استمر في نفس الوقت الذي يضيء فيه مصباح تحذير الفرامل ، فتوقف على الفور.");
        map.put("sgm_vehicle_status_warn_desc_07", "يعرض وجود خطأ في نظام المصابيح الأمامية. إذا لم تختف الشاشة عند تشغيل مفتاح المحرك مرة أخرى ، أو في حالة ظهور الشاشة مرة أخرى ، فافحص المركبة على الفور لدى وكيل Toyota.");
        map.put("sgm_vehicle_status_warn_desc_08", "يضيء عندما يكون نظام التحكم في المحرك ونظام النقل التلقائي غير طبيعي أثناء دوران المحرك. إذا كان المصباح يعمل أثناء تشغيل المحرك ، فافحصه على الفور لدى وكيل Toyota.");
        map.put("sgm_vehicle_status_warn_desc_09", "درجة حرارة الماء مرتفعة بشكل غير طبيعي. توقف فورًا في مكان آمن واتصل بموزع Toyota الخاص بك.");
        map.put("sgm_vehicle_status_warn_desc_10", "تم اكتشاف خطأ في النظام المختلط. توقف فورًا في مكان آمن واتصل بموزع Toyota.");
        map.put("sgm_vehicle_status_warn_desc_11", "قد يكون ضغط الإطارات غير كافٍ أو قد يكون النظام غير طبيعي. إذا كان ضغط الإطارات طبيعيًا ، فقم بفحصه لدى أحد وكلاء تويوتا.");
        map.put("sgm_vehicle_status_warn_desc_12", "تم الكشف عن انخفاض ضغط زيت المحرك بشكل غير طبيعي. قد يتسبب في تلف السيارة وخطر غير متوقع. توقف فورًا في مكان آمن واطلع على السيارة من وكيل تويوتا.");
        map.put("sgm_vehicle_status_warn_desc_13", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_14", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_15", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_16", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_17", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_18", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_19", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_20", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_21", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_22", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_23", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_24", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_25", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_26", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        map.put("sgm_vehicle_status_warn_desc_27", "تم اكتشاف نقص في زيت المحرك. عند وكيل تويوتا ، قم بتجديد زيت المحرك.");
        STUB_VEHICLE_STATUS_STRING_DESCRIPTION_AR = Collections.unmodifiableMap(map);
    }

    /**
     * Plain map lookup that returns null when the key is absent. A subclass can override it to
     * supply titles another way.
     */
    protected String getTitleEN(String warningId) {
        return STUB_VEHICLE_STATUS_STRING_TITLE_EN.get(warningId);
    }
    /**
     * Same lookup against the Arabic title map.
     */
    protected String getTitleAR(String warningId) {
        return STUB_VEHICLE_STATUS_STRING_TITLE_AR.get(warningId);
    }

    /**
     * Same lookup against the English description map.
     */
    protected String getDescriptionEN(String warningId) {
        return STUB_VEHICLE_STATUS_STRING_DESCRIPTION_EN.get(warningId);
    }
    /**
     * Same lookup against the Arabic description map.
     */
    protected String getDescriptionAR(String warningId) {
        return STUB_VEHICLE_STATUS_STRING_DESCRIPTION_AR.get(warningId);
    }

    // 警告発生時間でソートする
    class LE03WarningComparator implements Comparator<LE03Param.LE03Warning> {

        /**
         * Compares the yyyyMMddHHmm strings as text, which matches time order, so the oldest
         * warning comes first. Because the time grows with the warning number, the sorted list
         * ends up in ascending number order; for example, 5, 12, 2 becomes 2, 5, 12.
         */
        @Override
        public int compare(LE03Param.LE03Warning le03Warning01, LE03Param.LE03Warning le03Warning02) {
            // 古い警告情報が先頭になるようにする
            return le03Warning01.getWarningOccurTime().compareTo(le03Warning02.getWarningOccurTime());
        }
    }

}
