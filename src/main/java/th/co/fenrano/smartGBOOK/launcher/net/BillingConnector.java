/*
 * Builds XML requests for a product list and for receipt verification, sends them through the
 * shared HttpConnector, and reads product-list replies into AppContentRecord trees. getProductList
 * and verifyReceipt return the raw reply body when the connector returns 1, the text "30" or "31"
 * for those two codes, and an empty string for any other code. parseResponse walks a reply by
 * element name and nesting depth, building records with their products and purchases.
 * getLastSubscriptionPeriodEnd then takes the latest purchase end date from one record, and the
 * inValidPeriod overloads and getLastEndInAll build on that result. Reply dates are parsed in UTC,
 * and one instance is created at class load and shared through getInstance.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.billing.Purchase;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Singleton: the private constructor and the eagerly created mInstance mean every caller shares
 * one object and so one HttpConnector.
 */
public class BillingConnector {
    private static final String CLASS_NAME = "BillingConnector";

    /**
     * Quoted T and Z are matched as literal characters, not as a zone offset, so the zone comes
     * only from the UTC TimeZone that parseDate sets on the formatter.
     */
    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Chosen once when the class loads, from the app type. The first pattern gives the day, a
     * three-letter month name, a comma and the year, with no space. The second gives the day, a
     * space, a two-digit month, a comma and the year. formatDate uses Locale.US, so month names
     * are always English.
     */
    private static final String DATE_FORMAT_PATTERN_FOR_DISPLAY =
            AppMain.isAppType("ZEED_TConnect") ? "ddMMM,yyyy" :  //ZeeD T-connect
                                                          "dd MM,yyyy";
    public static final String PRODUCT_OPTION_PRO = "me.co.tc301.toyota.and.persion.pro365";
    public static final String REFERENCE_OPTION_PRO = "me.co.tc301.toyota.and.persion.pro365";

    /**
     * parseResponse checks the result code with String.matches, so this is a regular expression:
     * each dot accepts any one character, and the four characters at each end must match exactly.
     */
    private static final String RESULT_FULL_OK = "0001....0000";
    public static final String RESULT_OK = "OK";
    public static final String RESULT_NG_CONNECTION = "NG_CONNECTION";
    public static final String RESULT_NG_RESPONSE = "NG_RESPONSE";

    /**
     * Thrown by parseResponse when RES_CD does not match RESULT_FULL_OK; it carries no message, so
     * callers can only tell it apart by its type.
     */
    private class ResponseException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Mutable holder for one APP_CONT element of a product-list reply. Every string starts as "",
     * so any element missing from the reply reads as empty rather than null.
     */
    public class AppContentRecord {
        public class Product {
            public String platformSpecificId = "";
            public String referenceId = "";
            public String name = "";
            public String summary = "";
            public String remarks = "";
            public String productSubMsg = "";
            public String productImageUri = "";
            public String price = "";
            public String numberOfDays = "";
        }

        /**
         * Because it is nested here, the simple name Purchase means this class inside
         * AppContentRecord, while verifyReceipt's parameter means the imported billing Purchase.
         */
        public class Purchase {
            public class Subscription {
                public class Period {
                    public String end = "";
                    public String type = "";
                }
                public Period period = new Period();
            }
            public Subscription subscription = new Subscription();
        }

        public static final String AVAILABLE = "1";
        public static final String FAILE = "2";
        public static final String EXCLUDED = "3";

        public String referenceId = "";
        public String purchaseType = "";
        public String isAvailableForPurchase = "";
        public String availableOfDay = "";
        public String parentReferenceId = "";
        public String name = "";
        public String summary = "";
        public String remarks = "";
        public String purchPattern = "";
        public String requiredOption = "";
        /**
         * parseResponse fills both lists in document order, adding an item when its closing PROD
         * or APP_PUR tag is reached.
         */
        public List<Product> products = new ArrayList<Product>();
        public List<Purchase> purchases = new ArrayList<Purchase>();

        /**
         * Product and Purchase are inner (non-static) classes, so they need an enclosing record
         * instance; these factories let parseResponse create them from the current record.
         */
        public Product newProduct() {
            return new Product();
        }

        public Purchase newPurchase() {
            return new Purchase();
        }

        /**
         * Logs the record at trace level. purchPattern, requiredOption, productSubMsg,
         * productImageUri and the period type are not written.
         */
        public void dump() {
            Log4z.trace("AppContentRecord.dump ******************************>>>");

            Log4z.trace("referenceId              :", referenceId);
            Log4z.trace("purchaseType             :", purchaseType);
            Log4z.trace("isAvailableForPurchase   :", isAvailableForPurchase);
            Log4z.trace("availableOfDay*          :", availableOfDay);
            Log4z.trace("parentReferenceId        :", parentReferenceId);
            Log4z.trace("name                     :", name);
            Log4z.trace("summary                  :", summary);
            Log4z.trace("remarks                  :", remarks);

            for (int i = 0; i < products.size(); i++) {
                Log4z.trace("Product ----------:"+i);
                Log4z.trace("platformSpecificId       :", products.get(i).platformSpecificId);
                Log4z.trace("referenceId              :", products.get(i).referenceId);
                Log4z.trace("name                     :", products.get(i).name);
                Log4z.trace("summary                  :", products.get(i).summary);
                Log4z.trace("remarks                  :", products.get(i).remarks);
                Log4z.trace("price*                   :", products.get(i).price);
                Log4z.trace("numberOfDays             :", products.get(i).numberOfDays);
            }

            for (int i = 0; i < purchases.size(); i++) {
                Log4z.trace("Purchase ----------:"+i);
                Log4z.trace("subscription.period.end  :", purchases.get(i).subscription.period.end);
            }

            Log4z.trace("AppContentRecord.dump <<<******************************");
        }
    };


    /**
     * Created when the class is initialised, so HttpConnector.getInstance runs at that point and
     * the connector it returns is kept for the process lifetime.
     */
    private static BillingConnector mInstance = new BillingConnector();

    private HttpConnector mHttpConnector = null;

    private BillingConnector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static BillingConnector getInstance() {
        return mInstance;
    }

    /**
     * Sends a fixed request holding empty COMMON and GET_PROD elements. The context is only passed
     * on to the connector.
     */
    public String getProductList(Context pContext ) {
        StringBuilder strBuffer = new StringBuilder();
        String request =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<SMGBML>" +
                "  <COMMON />\n" +
                "  <GET_PROD />\n" +
                "</SMGBML>";

        // requestXml writes the reply body into strBuffer; only the result code 1 is treated as
        // success.
        int result = mHttpConnector.requestXml(strBuffer, "xx-LT-029", request, pContext);

        String responseXml = "";
        if (result == 1) {
            responseXml = strBuffer.toString();
        } else if (result == 30) {
            responseXml = Integer.toString(30);
        } else if (result == 31) {
            responseXml = Integer.toString(31);
        } else {
            //over process
            responseXml = "";
        }

        return responseXml;
    }

    /**
     * Builds a VRFY_RCPT request. It uses the purchase time formatted in UTC, the signature and
     * the original JSON from the purchase. The product id, pattern and optional license code come
     * from the developer payload, not from the SKU.
     */
    public String verifyReceipt(Context context, Purchase purchase) {

        StringBuilder strBuffer = new StringBuilder();

        String pushDate = Utility.formatTime(purchase.getPurchaseTime(), Utility.getTimeZone(Constants.UTILITY_TIME_ZONE_UTC));
        String productId = purchase.getSku();
        String signature = purchase.getSignature();
        // Despite the variable name, this is the purchase's original JSON, and it is sent as
        // RCPT_GGL_DATA.
        String orderId = purchase.getOriginalJson();

        String developerPayloadStr = purchase.getDeveloperPayload();
        Log4z.trace("> >レシート確認developerPayload："+developerPayloadStr);

        // The payload is split on hyphens, and the third piece replaces the SKU as the product id.
        // For example, "a-b-P1-7-x-IN_LCS_CD:L9" splits into six pieces, giving productId "P1",
        // patternId "7" and license code "L9".
        String[] dev = developerPayloadStr.split("-");
        productId = dev[2];
        Log4z.debug("レシート確認時 " +purchase.getSku()+"："+productId);
        Log4z.trace("> >レシート確認strCount："+developerPayloadStr.length());
        String patternId;
        String insideLisenseCode = "";
        // The pattern and license code are read only when there are at least six pieces. With
        // fewer pieces the pattern falls back to "50" and no license code is sought.
        if(dev.length >= 6){
            patternId = dev[3];
            for (String devSplit : dev) {
                if (devSplit.contains("IN_LCS_CD:")) {
                    String[] devSplitStr = devSplit.split("IN_LCS_CD:");
                    // Takes the text after the last "IN_LCS_CD:" marker in the first piece that
                    // contains it; later pieces are not examined because of the break.
                    insideLisenseCode = devSplitStr[(devSplitStr.length)-1];
                    break;
                }
            }
        }else{
            patternId = "50";
        }
        Log4z.trace("> >レシート確認内部ライセンスコード："+insideLisenseCode);


        // Elements are written in a fixed order: send date, product id, signature, receipt data,
        // pattern, then the license code only when one was found.
        StringBuffer sb = new StringBuffer(  "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<SMGBML>" +
                "  <COMMON />\n" +
                "  <VRFY_RCPT>\n");
        sb.append(  "    <FST_SND_DT>" + pushDate + "</FST_SND_DT>\n");
        sb.append(  "    <PROD_ID>" + productId + "</PROD_ID>\n");
        sb.append(  "    <RCPT_GGL_SGN>" + signature + "</RCPT_GGL_SGN>\n");
        sb.append(  "    <RCPT_GGL_DATA>" + orderId + "</RCPT_GGL_DATA>\n");
        Log4z.trace("> >レシート確認pattern："+patternId);
        sb.append("    <PURCH_PTN>" + patternId + "</PURCH_PTN>\n");
        //内部ライセンスコードがある場合は追加
        if(insideLisenseCode != null && !(insideLisenseCode.isEmpty()) ){
            sb.append("    <LCS_INS_CD>" + insideLisenseCode + "</LCS_INS_CD>\n");
        }
        sb.append(  "  </VRFY_RCPT>\n" +
                "</SMGBML>");
        String request = sb.toString();

        Log4z.info( "レシート確認送信xml: "+request );

        String responseXml = "";
        int result = mHttpConnector.requestXml(strBuffer, "xx-LI-041", request, context);
        // Maps the result code in the same way as getProductList, but for the receipt request id.
        if (result == 1) {
            responseXml = strBuffer.toString();
        } else if (result == 30) {
            responseXml = Integer.toString(30);
        } else if (result == 31) {
            responseXml = Integer.toString(31);
        } else {
            //over process
            responseXml = "";
        }
        return responseXml;
    }

    /**
     * Returns the latest purchase end date as a UTC Calendar, or null when the record is null, no
     * product's platformSpecificId equals productId, or no end date parses. Once the first
     * matching product is found, every purchase in the record is read, not only those belonging to
     * that product, and the outer loop stops.
     */
    public Calendar getLastSubscriptionPeriodEnd(String productId, Context context, AppContentRecord record) {
        Log4z.trace(CLASS_NAME, ":getLastSubscriptionPeriodEnd ---------->>>");

        if (record == null) {
            Log4z.trace(CLASS_NAME, ":getLastSubscriptionPeriodEnd <<<----------");
            Log4z.trace(CLASS_NAME, ":<<<Return:null");
            return null;
        }

        List<Date> periods = new ArrayList<Date>();

        for (int i = 0; i < record.products.size(); i++) {
            if (!record.products.get(i).platformSpecificId.equals(productId))
                continue;

            for (int j = 0; j < record.purchases.size(); j++) {
                try {
                    // Each unparseable end date, including an empty one, is logged and skipped, so
                    // one bad date does not drop the others.
                    periods.add(parseDate(record.purchases.get(j).subscription.period.end));
                } catch (Exception e) {
                    Log4z.fatal(e, CLASS_NAME);
                }
            }
            break;
        }

        if (periods.size() == 0) {
            Log4z.trace(CLASS_NAME, ":getLastSubscriptionPeriodEnd <<<----------");
            Log4z.trace(CLASS_NAME, ":<<<Return:null");
            return null;
        }

        // Running maximum that starts from the first date and is replaced only by a strictly later
        // one. For ends A, C, B with C the latest, the result is C.
        Calendar tmpTime = getCalendar();
        Calendar lastEnd = getCalendar();

        lastEnd.setTime(periods.get(0));

        for (int i = 0; i < periods.size(); i++) {
            tmpTime.setTime(periods.get(i));

            if (0 < tmpTime.compareTo(lastEnd)) {
                lastEnd.setTime(periods.get(i));
            }
        }

        Log4z.trace(CLASS_NAME, ":getLastSubscriptionPeriodEnd <<<----------");
        Log4z.trace(CLASS_NAME, ":<<<Return:" + lastEnd);
        return lastEnd;
    }

    /**
     * Checks against the current moment, using a fresh UTC calendar.
     */
    public boolean inValidPeriod(String productId, Context context, AppContentRecord record) {
        return inValidPeriod(productId, getCalendar(), context, record);
    }

    /**
     * Wraps an epoch-millisecond time in a UTC calendar before delegating.
     */
    public boolean inValidPeriod(String productId, long timeInMillis, Context context, AppContentRecord record) {
        Calendar time = getCalendar();
        time.setTimeInMillis(timeInMillis);
        return inValidPeriod(productId, time, context, record);
    }

    /**
     * True only when the latest end is strictly after time. An end equal to time gives compareTo 0
     * and so returns false, and so does a null record or missing dates.
     */
    public boolean inValidPeriod(String productId, Calendar time, Context context, AppContentRecord record) {
        Log4z.trace(CLASS_NAME, ":inValidPeriod ---------->>>");
        Log4z.trace(CLASS_NAME, ":>>>Param.productId:"+productId);

        Calendar lastSubscriptionPeriodEnd = getLastSubscriptionPeriodEnd(productId, context, record);
        boolean ret;

        if (lastSubscriptionPeriodEnd == null ||
            0 >= lastSubscriptionPeriodEnd.compareTo(time)) {
            ret = false;
        } else {
            ret = true;
        }

        Log4z.trace(CLASS_NAME, ":inValidPeriod <<<----------");
        Log4z.trace(CLASS_NAME, ":<<<Return:" + ret);
        return ret;
    }

    /**
     * Returns the latest end date as display text, or null when there is none.
     */
    public String getLastEndInAll(String productId, Context context, AppContentRecord record) {
        Log4z.trace(CLASS_NAME, ":getLastEndInAll ---------->>>");

        Calendar lastSubscriptionPeriodEnd = getLastSubscriptionPeriodEnd(productId, context, record);
        String ret;

        if (lastSubscriptionPeriodEnd == null) {
            Log4z.trace(CLASS_NAME, ":getLastEndInAll <<<----------");
            Log4z.trace(CLASS_NAME, ":<<<Return:null");
            return null;
        } else {
            // Formatting uses the device's default zone while parsing used UTC, so near midnight
            // the displayed day can differ from the UTC day in the reply.
            ret =  formatDate(lastSubscriptionPeriodEnd, DATE_FORMAT_PATTERN_FOR_DISPLAY);;
        }

        Log4z.trace(CLASS_NAME, ":getLastEndInAll <<<----------");
        Log4z.trace(CLASS_NAME, ":<<<Return:" + ret);
        return ret;
    }

    /**
     * Scans start tags at any depth and returns true at the first AUTH_RES_INF. It returns false
     * if the document ends without one, and parser errors propagate to the caller.
     */
    public boolean hasAuthData(String xml) throws Exception {

        Log4z.trace(CLASS_NAME, ":hasAuthData ---------->>>");

        XmlPullParser parser = Xml.newPullParser();

        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName is null for non-tag events, but name is only dereferenced in the START_TAG
            // case.
            String name = parser.getName();
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                if (name.equals("AUTH_RES_INF")) {
                    Log4z.trace(CLASS_NAME, ":hasAuthData return true <<<----------");
                    return true;
                }
                break;
            case XmlPullParser.END_TAG:
                break;
            }
            eventType = parser.next();
        }

        Log4z.trace(CLASS_NAME, ":hasAuthData return false <<<----------");
        return false;
    }

    /**
     * Element names are dispatched by depth. PROD_RES_INF is expected at depth 2, APP_CONTS and
     * RES_CD at 3, APP_CONT at 4, and record fields at 5. PROD and APP_PUR come at 6 and their
     * fields at 7. Unlisted elements are ignored. A non-matching RES_CD throws, and every record
     * built so far is discarded.
     */
    public List<AppContentRecord> parseResponse(String xml) throws Exception {
        Log4z.trace(CLASS_NAME, ":parseResponse ---------->>>");

        List<AppContentRecord> lists = new ArrayList<AppContentRecord>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        int depth;

        AppContentRecord           appContentRecord = null;
        AppContentRecord.Product   product          = null;
        AppContentRecord.Purchase  purchase         = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name  = parser.getName();
            depth        = parser.getDepth();

            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;

            case XmlPullParser.START_TAG:

                // Container elements are matched but need no action; their children are recognised
                // by depth alone.
                if (depth == 2 && name.equals("PROD_RES_INF")) {
                } else if (depth == 3 && name.equals("APP_CONTS")) {
                } else if (depth == 4 && name.equals("APP_CONT")) {
                    // A record is created at the opening APP_CONT tag and added to lists at its
                    // closing tag, so depth-5 fields always write into the record currently open.
                    appContentRecord = new AppContentRecord();
                } else if (depth == 5 && name.equals("CONT_REF_ID")) {
                    // nextText leaves the parser on the field's end tag, and the following next()
                    // moves past it. So the END_TAG branch only ever sees container elements.
                    appContentRecord.referenceId = parser.nextText();
                } else if (depth == 5 && name.equals("PURCH_TYP")) {
                    appContentRecord.purchaseType = parser.nextText();
                } else if (depth == 5 && name.equals("IS_AVBL_PURCH")) {
                    appContentRecord.isAvailableForPurchase = parser.nextText();
                } else if (depth == 5 && name.equals("APL_AVL_OF_DAY")) {
                    appContentRecord.availableOfDay = parser.nextText();
                } else if (depth == 5 && name.equals("PARE_REF_ID")) {
                    appContentRecord.parentReferenceId = parser.nextText();
                } else if (depth == 5 && name.equals("CONT_NAM")) {
                    appContentRecord.name = parser.nextText();
                } else if (depth == 5 && name.equals("CONT_SMRY")) {
                    appContentRecord.summary = parser.nextText();
                } else if (depth == 5 && name.equals("CONT_REM")) {
                    appContentRecord.remarks = parser.nextText();
                } else if (depth == 5 && name.equals("PURCH_PTN")) {
                    appContentRecord.purchPattern= parser.nextText();
                } else if (depth == 5 && name.equals("APL_BUY_OPT_MND")) {
                    appContentRecord.requiredOption= parser.nextText();
                } else if (depth == 5 && name.equals("PRODS")) {

                } else if (depth == 6 && name.equals("PROD")) {
                    // Depth-7 fields write into the most recently opened product or purchase.
                    product = appContentRecord.newProduct();
                } else if (depth == 7 && name.equals("PLFM_SPEC")) {
                    product.platformSpecificId = parser.nextText();
                } else if (depth == 7 && name.equals("PROD_REF_ID")) {
                    product.referenceId = parser.nextText();
                } else if (depth == 7 && name.equals("PROD_NAM")) {
                    product.name = parser.nextText();
                } else if (depth == 7 && name.equals("PROD_SMRY")) {
                    product.summary = parser.nextText();
                } else if (depth == 7 && name.equals("PROD_REM")) {
                    product.remarks = parser.nextText();
                } else if (depth == 7 && name.equals("APL_PRD_SUB_MSG")) {
                    product.productSubMsg = parser.nextText();
                } else if (depth == 7 && name.equals("APL_PRD_IMG_URI")) {
                    product.productImageUri = parser.nextText();
                } else if (depth == 7 && name.equals("APL_PRD_DSP_PRI")) {
                    product.price = parser.nextText();
                } else if (depth == 7 && name.equals("NUM_OF_DAYS")) {
                    product.numberOfDays = parser.nextText();
                } else if (depth == 7 && name.equals("APP_PURS")) {
                } else if (depth == 6 && name.equals("APP_PUR")) {
                    purchase = appContentRecord.newPurchase();
                } else if (depth == 7 && name.equals("APL_EXP_DT")) {
                    purchase.subscription.period.end = parser.nextText();
                } else if (depth == 7 && name.equals("APL_EXP_DT_TYP")) {
                    purchase.subscription.period.type = parser.nextText();
                } else if (depth == 3 && name.equals("RES_CD")) {
                    // nextText consumes the code's text, and matches requires the whole string to
                    // fit RESULT_FULL_OK.
                    if (!parser.nextText().matches(RESULT_FULL_OK)) {
                        throw new ResponseException();
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                if (depth == 4 && name.equals("APP_CONT")) {
                    lists.add(appContentRecord);
                } else if (depth == 6 && name.equals("PROD")) {
                    appContentRecord.products.add(product);
                } else if (depth == 6 && name.equals("APP_PUR")) {
                    appContentRecord.purchases.add(purchase);
                }
                break;
            }
            eventType = parser.next();
        }

        Log4z.trace(CLASS_NAME, ":parseResponse <<<----------");
        Log4z.trace(CLASS_NAME, ":<<<Return.size:" + lists.size());
        return lists;
    }

    /**
     * Current time in UTC, shared by the period comparisons so that they all use one zone.
     */
    private  Calendar getCalendar() {
        return Calendar.getInstance(Utility.getTimeZone(Constants.UTILITY_TIME_ZONE_UTC));
    }

    private Date parseDate(final String date) throws Exception {
        return parseDate(date,
                         DATE_FORMAT_PATTERN,
                         Utility.getTimeZone(Constants.UTILITY_TIME_ZONE_UTC));
    }

    /**
     * A new formatter is created on each call. Locale.US keeps parsing independent of the device
     * locale, and parse throws ParseException when the text does not fit the pattern.
     */
    private Date parseDate(final String date,
                           final String pattern,
                           final TimeZone timeZone) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(timeZone);
        return sdf.parse(date);
    }

    /**
     * Uses the device default zone rather than UTC, so the output follows the local calendar day.
     */
    private String formatDate(final Calendar calendar,
                              final String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(calendar.getTime());
    }
}
