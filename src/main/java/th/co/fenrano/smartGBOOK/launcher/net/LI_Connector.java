package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * LI 通信クラス. Sends the LI requests run by AsyncTaskManager: the logins xx-LI-001 (ID and
 * password) and xx-LI-002 (automatic), and the license, terms and product requests. The bodies are
 * built by LI_Input; LI_Output reads the replies.
 */
public class LI_Connector {

    private static LI_Connector mConnector = new LI_Connector();

    private HttpConnector mHttpConnector = HttpConnector.getInstance();

    private final LI_Input mInput = new LI_Input();

    private LI_Connector() {
    }

    public static LI_Connector getInstance() {
        return mConnector;
    }

    /**
     * xx-LI-001 sends params {id, password} with GL_AUTH_IDPW; xx-LI-002 sends GL_AUTH_AUTO with
     * the stored passport and no credentials. The reply refreshes the passport and the service
     * keys. Returns the reply, or null when the request failed (info then holds the status).
     */
    public String login(Context context, String taskType, String[] params, HttpInfo info) {
        Log4z.trace("###START ", taskType);
        String id = "";
        String password = "";
        String root = LI_Input.XML_GL_AUTH_AUTO;
        if ("xx-LI-001".equals(taskType)) {
            root = LI_Input.XML_GL_AUTH_IDPW;
            id = params.length > 0 && params[0] != null ? params[0] : "";
            password = params.length > 1 && params[1] != null ? params[1] : "";
        }
        StringBuilder sb = new StringBuilder();
        int ret = mHttpConnector.loginRegular(sb, taskType, id, password, mInput.toXml(null, root), true, context, info);
        if (ret != 1) {
            return null;
        }
        ServiceKey.getInstance().setServiceKeyList();
        return sb.toString();
    }

    /**
     * Builds the body for taskType from params:
     * xx-LI-005 GET_APL_MSG_BEF (no params), xx-LI-020 AUTH_LCS {license code},
     * xx-LI-021 UPD_LCS_LNK {request type, license inside code}, xx-LI-022 SHA_LCS {inside code},
     * xx-LI-023 GET_LCS_IMG {inside codes joined by ","}, xx-LI-040 GET_PROD (no params).
     * Returns the reply, or null when the request failed or taskType is not one of these.
     */
    public String request(Context context, String taskType, String[] params, HttpInfo info) {
        Log4z.trace("###START ", taskType);
        Map<String, String> body = new LinkedHashMap<String, String>();
        String root;
        if ("xx-LI-005".equals(taskType)) {
            root = LI_Input.XML_GET_APL_MSG_BEF;
        } else if ("xx-LI-020".equals(taskType)) {
            root = LI_Input.XML_AUTH_LCS;
            body.put(LI_Input.XML_LCS_CD, params[0]);
        } else if ("xx-LI-021".equals(taskType)) {
            root = LI_Input.XML_UPD_LCS_LNK;
            body.put(LI_Input.XML_REQ_TYP, params[0]);
            body.put(LI_Input.XML_LCS_INS_CD, params[1]);
        } else if ("xx-LI-022".equals(taskType)) {
            root = LI_Input.XML_SHA_LCS;
            body.put(LI_Input.XML_LCS_INS_CD, params[0]);
        } else if ("xx-LI-023".equals(taskType)) {
            root = LI_Input.XML_GET_LCS_IMG;
            StringBuilder codes = new StringBuilder();
            for (String code : params[0].split(",")) {
                codes.append("<").append(LI_Input.XML_LCS_INS_CD).append(">").append(mHttpConnector.escape(code))
                        .append("</").append(LI_Input.XML_LCS_INS_CD).append(">");
            }
            body.put(LI_Input.XML_REQ_LCS_LST, codes.toString());
        } else if ("xx-LI-040".equals(taskType)) {
            root = LI_Input.XML_GET_PROD;
        } else {
            Log4z.error("unknown LI request: " + taskType);
            return null;
        }
        // Values are codes the server issued; they are escaped all the same (the list above
        // already is).
        for (Map.Entry<String, String> entry : body.entrySet()) {
            if (!LI_Input.XML_REQ_LCS_LST.equals(entry.getKey())) {
                entry.setValue(mHttpConnector.escape(entry.getValue()));
            }
        }
        StringBuilder sb = new StringBuilder();
        int ret = mHttpConnector.requestXml(sb, taskType, mInput.toXml(body, root), context, info);
        if (ret == 1) {
            return sb.toString();
        }
        return null;
    }
}
