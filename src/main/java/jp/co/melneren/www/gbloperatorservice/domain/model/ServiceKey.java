/*
 * Reads the service key settings file once per process and caches the resulting ServiceKeyInfo in
 * a singleton. loadXML prefers a copy of the file in the app's private storage and falls back to
 * the bundled asset. It then walks every ServiceKey element. One whose text contains the prefixed
 * key supplies the phone number, priority, accuracy and timeout. One whose text contains the
 * international marker supplies the international number. Anything unmatched, and any read or
 * parse failure, leaves ServiceKeyInfo's defaults in place.
 */
package jp.co.melneren.www.gbloperatorservice.domain.model;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import jp.co.melneren.www.gbloperatorservice.domain.entity.ServiceKeyInfo;
import jp.co.melneren.www.gbloperatorservice.util.OPSLogs;

import org.xmlpull.v1.XmlPullParser;

/**
 * サービスキー情報.
 */
class ServiceKey {
    /**
     * Log TAG.
     */
    private static final String TAG = "ServiceKey";

    /**
     * xmlサービスキータグ.
     */
    private static final String XML_TAG_SERVICE_KEY = "ServiceKey";

    /**
     * xmlサービスキータグ - 電話番号.
     */
    private static final String XML_SERVICE_KEY_ATTR_TEL = "TEL";

    /**
     * xmlサービスキータグ - 測位手段.
     */
    private static final String XML_SERVICE_KEY_ATTR_POS = "POS";

    /**
     * xmlサービスキータグ - 測位精度.
     */
    private static final String XML_SERVICE_KEY_ATTR_ACRC = "ACRC";

    /**
     * xmlサービスキータグ - 測位タイムアウト.
     */
    private static final String XML_SERVICE_KEY_ATTR_TIME = "TIME";

    /**
     * xmlサービスキータグ - 国際電話番号.
     */
    private static final String XML_SERVICE_KEY_ATTR_OUTTEL = "OUTTEL";

    /**
     * 対応するServiceKey設定XMLファイル名.
     */
    private static final String SERVICEKEY_LIST_FILE_NAME = "SMGB_File9_UserID.xml";

    /**
     * ServiceKey - コンシェルジュ番号プレフィックス.
     */
    private static final String SERVICEKEY_OPS_TEL_PREFIX = "04-M01-";

    /**
     * ServiceKey - 国際専用コンシェルジュ番号.
     */
    private static final String SERVICEKEY_OPS_OUTTEL = "04-M02";

    /** UTF8. */
    private static final String UTF8 = "UTF-8";

    /** Service Key Info. */
    private ServiceKeyInfo serviceKeyInfo;

    /** コンストラクタ. */
    private ServiceKey() {
    }

    /** インスタンス. */
    private static final ServiceKey instance = new ServiceKey();

    /**
     * インスタンス取得.
     *
     * @return ServiceKey インスタンス.
     */
    static ServiceKey getInstance() {
        return instance;
    }

    /**
     * ServiceKey初期化.
     *
     * @param context    コンテキスト
     * @param servicekey サービスキー
     * @return ServiceKeyInfo サービスキー情報
     */
    ServiceKeyInfo load(final Context context, final String servicekey) {
        // The first call's key decides the cached result. Later calls with a different key get the
        // same object without rereading the file.
        if (this.serviceKeyInfo == null) {
            // ServicekeyListからサービスキーIDに対応した情報を取得する処理
            this.serviceKeyInfo = loadXML(context, servicekey);
        }
        return this.serviceKeyInfo;
    }

    /**
     * ServicekeyListからサービスキーIDに対応した情報を取得する.
     *
     * @param context    コンテキスト
     * @param servicekey サービスキー
     * @return ServiceKeyInfo サービスキー情報
     */
    private ServiceKeyInfo loadXML(final Context context, final String servicekey) {
        // A fresh object starts from defaults, so any field with no matching element keeps its
        // default.
        this.serviceKeyInfo = new ServiceKeyInfo();

        // ServicekeyByCountry作成
        final String serviceKeyByCountry = SERVICEKEY_OPS_TEL_PREFIX + servicekey;

        // The prefix plus the key forms the text to look for; for example, key "JP" gives
        // "04-M01-JP".
        OPSLogs.d(TAG, "ServicekeyByCountry=" + serviceKeyByCountry);

        InputStream is = null;
        try {
            // A file of this name in internal storage overrides the one in assets.
            if (context.getFileStreamPath(SERVICEKEY_LIST_FILE_NAME).exists()) {
                OPSLogs.d(TAG, "ServiceKeyList exists.");
                is = context.openFileInput(SERVICEKEY_LIST_FILE_NAME);
            } else {
                OPSLogs.d(TAG, "ServiceKeyList not exists. load assets.");
                is = context.getAssets().open(SERVICEKEY_LIST_FILE_NAME);
            }

            // xmlパーサー作成
            final XmlPullParser xml = Xml.newPullParser();
            // XML設定
            xml.setInput(is, UTF8);

            // Only START_TAG events are inspected, and the loop ends at END_DOCUMENT.
            for (int eventType = xml.getEventType();
                    eventType != XmlPullParser.END_DOCUMENT;
                    eventType = xml.next()) {
                // イベントタイプが「START_TAG」の場合
                if (eventType == XmlPullParser.START_TAG) {
                    if (XML_TAG_SERVICE_KEY.equals(xml.getName())) {
                        // サービスキーID取得
                        String telNumber = xml.getAttributeValue(null, XML_SERVICE_KEY_ATTR_TEL);
                        // A missing attribute yields null. Passed to the setters, null is stored
                        // as the phone number, selects GPS, and leaves accuracy and timeout
                        // unchanged.
                        String posKind = xml.getAttributeValue(null, XML_SERVICE_KEY_ATTR_POS);
                        String acrc = xml.getAttributeValue(null, XML_SERVICE_KEY_ATTR_ACRC);
                        String timeout = xml.getAttributeValue(null, XML_SERVICE_KEY_ATTR_TIME);
                        String outTel = xml.getAttributeValue(null, XML_SERVICE_KEY_ATTR_OUTTEL);
                        // nextText reads the element's text and moves the parser to its end tag,
                        // so all attributes must be read first. It throws if the element holds
                        // child tags.
                        final String nextText = xml.nextText();
                        // Matching is a substring test, so key "1" also matches text "04-M01-12",
                        // and a later matching element overwrites an earlier one. The else means
                        // one element sets either the local fields or the international number,
                        // never both.
                        if (nextText.contains(serviceKeyByCountry)) {
                            // 国/地域別の情報を設定
                            this.serviceKeyInfo.setPhoneNumber(telNumber);
                            this.serviceKeyInfo.setPositioningPriority(posKind);
                            this.serviceKeyInfo.setAccuracy(acrc);
                            this.serviceKeyInfo.setPositioningTimeout(timeout);
                        } else if (nextText.contains(SERVICEKEY_OPS_OUTTEL)) {
                            // 国/地域固定の情報を設定
                            this.serviceKeyInfo.setInternationalphoneNumber(outTel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from a missing asset to malformed XML, is only printed. Fields set
            // before the failure stay, and the rest keep their defaults.
            e.printStackTrace();
        } finally {
            // is stays null if neither open succeeded, in which case there is nothing to close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        OPSLogs.d(TAG, "serviceKeyInfo=" + this.serviceKeyInfo.toString());

        // The same object is also kept in the field, so load returns it on every later call.
        return this.serviceKeyInfo;
    }
}
