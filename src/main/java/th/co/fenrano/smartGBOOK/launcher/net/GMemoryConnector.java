/*
 * Builds XML request bodies that list, register and delete GMEM entries, sends them through the
 * shared HttpConnector, and parses the XML replies. Each request method returns one of three
 * things: the response text when requestXml returns 1, the string "30" or "31" for those results,
 * or "" for any other result. The matching receive method takes that string back and passes "",
 * "30" and "31" through unparsed. receiveGetList is the only parser; receiveAdd and receiveDelete
 * call it with a throwaway list and use only its result code. When an add or delete is accepted,
 * the raw reply is written to a private file.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class GMemoryConnector {
    public enum SortType {
        NONE, DATA_ASC, DATA_DESC, TITLE_ASC, TITLE_DESC
    }

    /**
     * Each public four-character code is what receiveGetList returns once a RES_CD matches the
     * private value paired with it. The private values are regular expressions given to
     * String.matches, which must match the whole text, and each '.' stands for any one character.
     * So "0002abcd0000" matches RESULT_FULL_OK and is reported as RESULT_OK.
     */
    public static final String RESULT_OK = "0000";
    private static final String RESULT_FULL_OK = "0002....0000";
    public static final String RESULT_GET_DATA_LIMIT_OVER = "1003";
    private static final String RESULT_FULL_GET_DATA_LIMIT_OVER = "1002....1003";
    public static final String RESULT_DATA_LIMIT_OVER = "1004";
    private static final String RESULT_FULL_DATA_LIMIT_OVER = "2002....1004";
    public static final String RESULT_NO_DATA = "1001";
    private static final String RESULT_FULL_NO_DATA = "2002....1001";
    /**
     * These are values a GMEM_SHR_FLG text can be compared with; receiveGetList itself passes that
     * text on without comparing it.
     */
    public static final String SHARED_FLAG_MINE = "0";
    public static final String SHARED_FLAG_OTHERS = "1";
    /**
     * Created eagerly when the class loads, so every getInstance call returns this one object and
     * its single HttpConnector.
     */
    private static GMemoryConnector connector = new GMemoryConnector();
    private HttpConnector httpConnector = null;

    private GMemoryConnector() {
        httpConnector = HttpConnector.getInstance();
    }

    public static GMemoryConnector getInstance() {
        return connector;
    }

    // GETリクエスト(要求02-LT-001)
    public String requestGetList(Context context) {
        // requestXml fills this buffer; its text is read only when the call returns 1.
        StringBuilder responseContent = new StringBuilder();
        // The body carries no filter, only the wgs datum and deg unit that receiveGetList later
        // requires the reply to echo back.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML><COMMON></COMMON><GET_GMEM><USR_POS_DTM>wgs</USR_POS_DTM><USR_POS_UNT>deg</USR_POS_UNT></GET_GMEM></SMGBML>";
        Log4z.trace(xml);
        int result = httpConnector.requestXml(responseContent, "02-LT-001", xml, context);
        // Only 30 and 31 are kept distinct, as their decimal strings; every other non-1 result
        // becomes "", which the receive methods treat as an empty reply.
        if (result == 1) {
            return responseContent.toString();
        } else if (result == 30) {
            return Integer.toString(30);
        } else if (result == 31) {
            return Integer.toString(31);
        }
        return "";
    }

    // GETレスポンス(応答02-LT-001)
    public String receiveGetList(String xmlData, ArrayList<FormItem> list) {
        // Stays "" when a well-formed reply has no RESULT/RES_CD, so "" can come back both for
        // empty input and for such a reply.
        String errorCode = "";
        // The caller's list is cleared first, so it never keeps entries from an earlier call, even
        // when this call returns early.
        list.clear();

        if (xmlData.equals("")) {
            return "";
        } else if (xmlData.equals(Integer.toString(30))) {
            return xmlData;
        } else if (xmlData.equals(Integer.toString(31))) {
            return xmlData;
        }
        Log4z.trace(xmlData);
        XmlPullParser parser = Xml.newPullParser();
        try {
            String tagName;
            String userPosDtm = "";
            String userPosUnit = "";
            String seqNo = "";
            String name = "";
            String address = "";
            String crtDt = "";
            String formattedTime = "";
            String iconId = "";
            String lat = "";
            String lon = "";
            String telNo = "";
            String msg = "";
            String sgmyFlag = "";

            // These flags track which depth-2 section the parser is inside; child tags at depths 3
            // and 4 are read only while the matching flag is set.
            boolean isResultTag = false;
            boolean isResponseTag = false;
            boolean isInfoListTag = false;

            parser.setInput(new StringReader(xmlData));
            int eventType = parser.getEventType();
            // XmlPullParser reports depth 1 on the root's start and end tags, one more per nesting
            // level. Depth is re-read after every next() so each branch below sees the depth of
            // the current event.
            int depth = parser.getDepth();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = parser.getName();
                    if (depth == 1) {
                        if (!tagName.equals("SMGBML")) {
                            // A root other than SMGBML stops parsing with errorCode still "" and
                            // the list empty.
                            break;
                        }
                    } else if (depth == 2) {
                        if (tagName.equals("RESULT")) {
                            isResultTag = true;
                        } else if (tagName.equals("GMEM_RES_INF")) {
                            // A GMEM_RES_INF start seen while RESULT is still open ends parsing
                            // with this error text.
                            if (isResultTag) {
                                errorCode = "wrong tag GMEM_RES_INF";
                                break;
                            }
                            // 正式タグ
                            isResponseTag = true;
                        }
                    } else if (depth == 3) {
                        if (isResultTag) {
                            if (tagName.equals("RES_CD")) {
                                // nextText leaves the parser on RES_CD's end tag, so the next() at
                                // the bottom of the loop moves past it.
                                errorCode = parser.nextText();
                                Log4z.trace("result  :" + errorCode);
                                // 正常
                                if (errorCode.matches(RESULT_FULL_OK)) {
                                    errorCode = RESULT_OK;
                                } else if (errorCode.matches(RESULT_FULL_NO_DATA)) {
                                    errorCode = RESULT_NO_DATA;
                                } else if (errorCode.matches(RESULT_FULL_DATA_LIMIT_OVER)) {
                                    errorCode = RESULT_DATA_LIMIT_OVER;
                                } else if (errorCode.matches(RESULT_FULL_GET_DATA_LIMIT_OVER)) {
                                    errorCode = RESULT_GET_DATA_LIMIT_OVER;
                                } else {
                                    // the unrecognised code itself is returned
                                    Log4z.error("result error. :" + errorCode);
                                    break;
                                }
                            }
                        } else if (isResponseTag) {
                            if (tagName.equals("USR_POS_DTM")) {
                                userPosDtm = parser.nextText();
                                // A datum other than wgs aborts the whole parse, drops any entries
                                // already collected and returns "wrong DTM"; the unit check below
                                // does the same with "wrong UNIT".
                                if (!userPosDtm.equals("wgs")) {
                                    Log4z.fatal("wrong USER_POS_DTM[" + userPosDtm
                                            + "]  Constants:" + "wgs");
                                    list.clear();
                                    errorCode = "wrong DTM";
                                    break;
                                }
                            } else if (tagName.equals("USR_POS_UNT")) {
                                userPosUnit = parser.nextText();
                                if (!userPosUnit.equals("deg")) {
                                    Log4z.fatal("wrong USER_POS_UNIT[" + userPosUnit
                                            + "]  Constants:" + "deg");
                                    list.clear();
                                    errorCode = "wrong UNIT";
                                    break;
                                }
                            } else if (tagName.equals("GMEM_INF_LST")) {
                                // seqNo, name and address start as null rather than "" so the
                                // end-tag handler can tell whether any of the three appeared. The
                                // other fields default to "" because they never decide whether an
                                // entry is kept.
                                seqNo = null;
                                name = null;
                                address = null;
                                crtDt = "";
                                iconId = "";
                                lat = "";
                                lon = "";
                                telNo = "";
                                msg = "";
                                sgmyFlag = "";
                                isInfoListTag = true;
                            }
                        }
                    } else if (depth == 4) {
                        // Child tags are read only inside a GMEM_INF_LST. Unknown names are
                        // ignored, and a repeated tag overwrites the earlier value.
                        if (isInfoListTag) {
                            if (tagName.equals("GMEM_SEQ_NO")) {
                                seqNo = parser.nextText();
                            } else if (tagName.equals("GMEM_ICN_ID")) {
                                iconId = parser.nextText();
                            } else if (tagName.equals("GMEM_CRE_DT")) {
                                crtDt = parser.nextText();
                            } else if (tagName.equals("GMEM_NAM")) {
                                name = parser.nextText();
                            } else if (tagName.equals("GMEM_ADR")) {
                                address = parser.nextText();
                            } else if (tagName.equals("GMEM_TEL")) {
                                telNo = parser.nextText();
                            } else if (tagName.equals("GMEM_TXT")) {
                                msg = parser.nextText();
                            } else if (tagName.equals("GMEM_LAT")) {
                                lat = parser.nextText();
                            } else if (tagName.equals("GMEM_LON")) {
                                lon = parser.nextText();
                            } else if (tagName.equals("GMEM_SHR_FLG")) {
                                sgmyFlag = parser.nextText();
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (depth == 2) {
                        tagName = parser.getName();
                        if (tagName.equals("RESULT")) {
                            isResultTag = false;
                        } else if (tagName.equals("GMEM_RES_INF")) {
                            // A closing GMEM_RES_INF with no open one ends parsing with "tag
                            // error".
                            if (!isResponseTag) {
                                errorCode = "tag error";
                                break;
                            }
                            isResponseTag = false;
                        }
                    } else if (depth == 3) {
                        tagName = parser.getName();
                        if (tagName.equals("GMEM_INF_LST")) {
                            // An entry is kept when at least one of sequence number, name or
                            // address was present, and missing ones become "". An entry with only
                            // GMEM_NAM "Home" plus coordinates is added with seqNo "" and address
                            // "". One with only GMEM_LAT and GMEM_LON is dropped.
                            if (seqNo != null || name != null || address != null) {
                                if (seqNo == null) {
                                    seqNo = "";
                                }
                                if (name == null) {
                                    name = "";
                                }
                                if (address == null) {
                                    address = "";
                                }
                                // The raw crtDt is kept alongside the Utility.formatDate result,
                                // and both go into the FormItem.
                                formattedTime = Utility.formatDate(crtDt);

                                FormItem info = new FormItem(seqNo, name, address, crtDt,
                                        formattedTime, "g-item",0);
                                // The remaining fields, including the shared-flag text, are set on
                                // the new item through MapInfo.setMapInfo rather than the
                                // constructor.
                                MapInfo.setMapInfo(info, iconId, lat, lon, telNo, msg,
                                        sgmyFlag);
                                list.add(info);
                            }
                            isInfoListTag = false;
                        }
                    }
                }
                // next() and getDepth() run once per event here; every break above skips them and
                // leaves the loop at once.
                eventType = parser.next();
                depth = parser.getDepth();
            }
        } catch (IOException e) {
            Log4z.fatal(e, "GMemoryConnector.receiveGetList");
            errorCode = "IOException";
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "GMemoryConnector.receiveGetList");
            errorCode = "XmlPullParserException";
        } catch (Exception e) {
            Log4z.fatal(e, "GMemoryConnector.receiveGetList");
            errorCode = "Exception";
        }
        Log4z.trace("### GMemoryConnector.receiveGetList result: " + errorCode
                + " size:" + list.size() + " num:" + "0");
        // The result is one of the short RESULT_ codes, an unrecognised raw RES_CD, one of the
        // fixed error strings set above, or "".
        return errorCode;
    }

    // G-BOOK登録(要求02-LT-002)
    public String requestAdd(String title, String lat, String lon, String address, String phone,
                             String iconId, String memo, Context context) {
        StringBuilder responseContent = new StringBuilder();
        // The body always declares a count of 1 and opens the single GMEM_REG_LST here; the
        // entry's fields are appended only after the checks below pass.
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML><COMMON></COMMON><REG_GMEM><USR_POS_DTM>wgs</USR_POS_DTM><USR_POS_UNT>deg</USR_POS_UNT><GMEM_REG_NUM>1</GMEM_REG_NUM><GMEM_REG_LST>");
        Log4z.trace("### GMemoryConnector.requestAdd name:" + title + ", lat:" + lat
                + ", lon:" + lon + ", address:" + address + ", telNo:" + phone + ", iconId:"
                + iconId + ", text:" + memo);

        // Without a latitude, longitude or title nothing is sent and "" is returned, which
        // receiveAdd treats like a failed request.
        if (lat == null || lat.equals("")) {
            return "";
        } else if (lon == null || lon.equals("")) {
            return "";
        } else if (title == null || title.equals("")) {
            return "";
        }
        // The text fields pass through httpConnector.escape before going into element content,
        // while lat and lon are appended as given.
        xml.append("<GMEM_ICN_ID>" + httpConnector.escape(iconId) + "</GMEM_ICN_ID>");
        xml.append("<GMEM_NAM>" + httpConnector.escape(title) + "</GMEM_NAM>");
        xml.append("<GMEM_ADR>" + httpConnector.escape(address) + "</GMEM_ADR>");
        xml.append("<GMEM_TEL>" + httpConnector.escape(phone) + "</GMEM_TEL>");
        xml.append("<GMEM_TXT>" + httpConnector.escape(memo) + "</GMEM_TXT>");
        xml.append("<GMEM_LAT>" + lat + "</GMEM_LAT>");
        xml.append("<GMEM_LON>" + lon + "</GMEM_LON>");
        xml.append("</GMEM_REG_LST></REG_GMEM></SMGBML>");
        Log4z.trace(xml.toString());

        int result = httpConnector.requestXml(responseContent, "02-LT-002", xml.toString(), context);
        if (result == 1) {
            return responseContent.toString();
        } else if (result == 30) {
            return Integer.toString(30);
        } else if (result == 31) {
            return Integer.toString(31);
        }
        return "";
    }

    // G-BOOK登録(要求02-LT-002)複数
    public String requestAddMultiple(ArrayList<GMemoryInfo> list, Context context) {
        StringBuilder responseContent = new StringBuilder();
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML><COMMON></COMMON><REG_GMEM><USR_POS_DTM>wgs</USR_POS_DTM><USR_POS_UNT>deg</USR_POS_UNT>");

        // GMEM_REG_NUM equals the list size, so an empty list still sends a request declaring 0
        // with no GMEM_REG_LST. Unlike requestAdd, no field is checked for empty values.
        int cnt = list.size();
        xml.append("<GMEM_REG_NUM>" + cnt + "</GMEM_REG_NUM>");

        for (GMemoryInfo info : list) {
            // Each entry gets its own GMEM_REG_LST element, with its child tags in the same order
            // as in requestAdd.
            xml.append("<GMEM_REG_LST>");
            xml.append("<GMEM_ICN_ID>" + httpConnector.escape(info.getIconId()) + "</GMEM_ICN_ID>");
            xml.append("<GMEM_NAM>" + httpConnector.escape(info.getName()) + "</GMEM_NAM>");
            xml.append("<GMEM_ADR>" + httpConnector.escape(info.getAddress()) + "</GMEM_ADR>");
            xml.append("<GMEM_TEL>" + httpConnector.escape(info.getTelNo()) + "</GMEM_TEL>");
            xml.append("<GMEM_TXT>" + httpConnector.escape(info.getText()) + "</GMEM_TXT>");
            xml.append("<GMEM_LAT>" + info.getLat() + "</GMEM_LAT>");
            xml.append("<GMEM_LON>" + info.getLon() + "</GMEM_LON>");
            xml.append("</GMEM_REG_LST>");
        }
        xml.append("</REG_GMEM></SMGBML>");
        Log4z.trace(xml.toString());
        int result = httpConnector.requestXml(responseContent, "02-LT-002", xml.toString(), context);
        if (result == 1) {
            return responseContent.toString();
        } else if (result == 30) {
            return Integer.toString(30);
        } else if (result == 31) {
            return Integer.toString(31);
        }
        return "";
    }

    // 登録レスポンス(応答02-LT-002)
    public String receiveAdd(String xmlData) {
        if (xmlData.equals("")) {
            return "";
        } else if (xmlData.equals(Integer.toString(30))) {
            return xmlData;
        } else if (xmlData.equals(Integer.toString(31))) {
            return xmlData;
        }

        ArrayList<FormItem> list = new ArrayList<FormItem>();
        // The reply goes through the list parser only for its result code; the parsed items are
        // discarded.
        String errorCode = receiveGetList(xmlData, list);
        Log4z.trace("### GMemoryConnector.receiveAdd result: " + errorCode);

        // Only a full success is persisted, replacing whatever reply the file held before.
        if (errorCode.equals(RESULT_OK)) {
            writeToStrage(xmlData);
        }
        list.clear();

        return errorCode;
    }

    // 消去リクエスト(要求02-LT-003)
    public String requestDelete(String seqNo, Context context) {
        StringBuilder responseContent = new StringBuilder();
        // seqNo is a comma-separated list, and empty pieces are left out of both the count and the
        // body. For "12,,34," split drops the trailing empty string and gives ["12","","34"], so
        // GMEM_DEL_NUM is 2 and two GMEM_SEQ_NO elements follow.
        String[] list = seqNo.split(",");
        // 不正なデータを抜く
        int cnt = list.length;
        for (String str : list) {
            if (str.equals("")) {
                --cnt;
            }
        }
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML><COMMON></COMMON><DEL_GMEM><USR_POS_DTM>wgs</USR_POS_DTM><USR_POS_UNT>deg</USR_POS_UNT>");
        xml.append("<GMEM_DEL_NUM>" + cnt + "</GMEM_DEL_NUM>");
        xml.append("<GMEM_DEL_LST>");
        // Every sequence number is appended as given inside one shared GMEM_DEL_LST.
        for (String str : list) {
            if (!str.equals("")) {
                xml.append("<GMEM_SEQ_NO>" + str + "</GMEM_SEQ_NO>");
            }
        }
        xml.append("</GMEM_DEL_LST></DEL_GMEM></SMGBML>");
        Log4z.trace(xml.toString());

        int result = httpConnector.requestXml(responseContent, "02-LT-003", xml.toString(), context);
        if (result == 1) {
            return responseContent.toString();
        } else if (result == 30) {
            return Integer.toString(30);
        } else if (result == 31) {
            return Integer.toString(31);
        }
        return "";
    }

    // 消去レスポンス(応答02-LT-003)
    public String receiveDelete(String xmlData) {
        if (xmlData.equals("")) {
            return "";
        } else if (xmlData.equals(Integer.toString(30))) {
            return xmlData;
        } else if (xmlData.equals(Integer.toString(31))) {
            return xmlData;
        }

        ArrayList<FormItem> list = new ArrayList<FormItem>();
        String errorCode = receiveGetList(xmlData, list);
        Log4z.trace("### GMemoryConnector.receiveDelete result: " + errorCode);

        // Unlike receiveAdd, a no-data result also counts as a finished delete and is persisted.
        if (errorCode.equals(RESULT_OK) || errorCode.equals(RESULT_NO_DATA)) {
            writeToStrage(xmlData);
        }
        list.clear();

        return errorCode;
    }

    /**
     * Writes the reply text to SMGB_File6.xml in the private storage of the activity that
     * AppMain.getActivity returns. MODE_PRIVATE replaces earlier content, so the file holds only
     * the latest persisted reply. A null message writes nothing, and failures are only logged,
     * never reported to the caller.
     */
    public void writeToStrage(String message) {
        if (message == null) {
            return;
        }
        FileOutputStream fileOutput = null;
        try {
            fileOutput = AppMain.getActivity().openFileOutput("SMGB_File6.xml",
                    Context.MODE_PRIVATE);
            // getBytes() encodes with the platform default charset.
            fileOutput.write(message.getBytes());
            fileOutput.close();
        } catch (Exception e) {
            Log4z.fatal(e, "GMemoryConnector.writeToStrage");
        } finally {
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    Log4z.fatal(e, "GMemoryConnector.writeToStrage");
                }
            }
        }
    }
}
