/*
 * Interprets the response to the license link deletion request. Parsing is inherited from
 * LTLUOutput, and this class only maps the result code to an error message.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

public class LI26Output extends LTLUOutput {
    private static final String TAG = "LI21Output";
    private static final String RES_CD_OK = "030200270000";
    public LI26Output(String xmlString) throws XmlPullParserException, IOException {
        super(xmlString);
    }

    /**
     * Null for the success code; the default error string for any other code.
     */
    @Override
    public String getErrMsg(Context context) {
        int msgId = 0;
        if (!resCdIsEqual(RES_CD_OK, mResCode)) {
            msgId = R.string.sgm_err_default;
        }

        String msg = null;
        if (msgId != 0) {
            msg = context.getString(msgId);
        }
        return msg;
    }
}
