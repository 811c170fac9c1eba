package th.co.fenrano.smartGBOOK.launcher.lib;

import java.util.HashMap;

/**
 * サービス情報(サービスキー1件の属性)
 * A copy of one ServiceKey element of the service key list (format: see GbmoService). Setters
 * change only this copy, never the loaded list.
 */
public class ServiceInfo {

    private final HashMap<String, String> mAttrs;

    ServiceInfo(HashMap<String, String> attrs) {
        mAttrs = new HashMap<String, String>(attrs);
    }

    /** 接続先URL (URL) */
    public String getUrl() {
        return mAttrs.get("URL");
    }

    public void setUrl(String url) {
        mAttrs.put("URL", url);
    }

    /** 接続先URL-A (URLA) */
    public String getUrlA() {
        return mAttrs.get("URLA");
    }

    /** タイムアウト秒 (TOUT) */
    public String getTOUT() {
        return mAttrs.get("TOUT");
    }

    public void setTOUT(String tout) {
        mAttrs.put("TOUT", tout);
    }

    /** 回数 (CNT): リトライ回数、ポーリング回数 */
    public String getCNT() {
        return mAttrs.get("CNT");
    }

    /** 秒 (SEC): ポーリング間隔 */
    public String getSEC() {
        return mAttrs.get("SEC");
    }

    /** システムコード (SYSCD): X-Servicekeyヘッダの値 */
    public String getSYSCD() {
        return mAttrs.get("SYSCD");
    }

    public void setSYSCD(String sysCd) {
        mAttrs.put("SYSCD", sysCd);
    }

    /** サポートセンターメールアドレス (EMAIL) */
    public String getSupportCenterEMail() {
        return mAttrs.get("EMAIL");
    }

    /** サポートセンターメッセージ英語 (TEXT1EN) */
    public String getSupportCenterMessageEN() {
        return mAttrs.get("TEXT1EN");
    }

    /** サポートセンターメッセージアラビア語 (TEXT1AR) */
    public String getSupportCenterMessageAR() {
        return mAttrs.get("TEXT1AR");
    }

    /** ALJメッセージ英語 (TEXT2EN) */
    public String getAljMessageEN() {
        return mAttrs.get("TEXT2EN");
    }

    /** ALJメッセージアラビア語 (TEXT2AR) */
    public String getAljMessageAR() {
        return mAttrs.get("TEXT2AR");
    }
}
