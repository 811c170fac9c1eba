/*
 * Sends "information" category requests to the server and turns the XML replies into FormItem
 * lists for menus. A caller first gives a content ID to requestGetInformationData. That method
 * picks one of four request elements, posts it through the shared HttpConnector and returns the
 * reply body, "30", "31" or "". The same string and ID then go to receiveGetList, which returns
 * the short codes unchanged and otherwise hands the reply to one of four pull parsers. Each parser
 * clears and refills the caller's list and returns a result code. One eagerly created instance is
 * shared through getInstance.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;
import android.view.View;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * カテゴリ「情報」関連の通信を行うクラスです
 *
 */
public class InformationConnector {

    /**
     * Separator and prefixes used only by receiveGetFaq: question items get IDs such as "Q3" and a
     * heading such as "Q3:", and answer items get IDs such as "A3".
     */
    private static final String ITEM_SEP = ":";
    private static final String ITEM_Q = "Q";
    private static final String ITEM_A = "A";

    /**
     * Created when the class loads, so every getInstance call returns this one object and its
     * HttpConnector reference.
     */
    private static InformationConnector connector = new InformationConnector();
    /**
     * Shared connector used for every request; it is set once in the private constructor.
     */
    private HttpConnector httpConnector = null;

    /**
     * Normalized codes the parsers return. 0000 lets parsing go on; any other RES_CD value stops
     * parsing and is returned to the caller.
     */
    public static final String RESULT_OK = "0000";
    public static final String RESULT_NO_DATA = "1001";
    /**
     * These are regular expressions, not literal codes, because they are used with String.matches,
     * where each dot matches any one character. A RES_CD of 0008, then any four characters, then
     * 0000 (twelve characters in all) is mapped to RESULT_OK. The whole string must match.
     */
    public static final String RESULT_FULL_INF_OK = "0008....0000";
    public static final String RESULT_FULL_TOOL_OK = "0009....0000";

    /**
     * Same form for the no-data case. The news and what's-new parsers use the INF pair, and the
     * link and FAQ parsers use the TOOL pair.
     */
    public static final String RESULT_FULL_INF_NO_DATA = "2008....1001";
    public static final String RESULT_FULL_TOOL_NO_DATA = "2009....1001";

    /**
     * Private, so the static field holds the only instance.
     */
    private InformationConnector() {
        httpConnector = HttpConnector.getInstance();
    }

    /**
     * InformationConnectorのインスタンス取得
     * 
     * @return InformationConnectorのインスタンス
     */
    public static InformationConnector getInstance() {
        return connector;
    }


    /**
     * 情報データ取得要求を送信します
     * 
     * @param context アプリケーションコンテキスト
     * @param contentsID CONTENTS_ID
     * @return リクエスト結果レスポンス/ERROR コード
     */

    public String requestGetInformationData(Context context, String contentsID) {

        // requestXml fills this with the reply body; it is read only when the call reports
        // success.
        StringBuilder response_data = new StringBuilder();

        // The envelope is an empty COMMON section followed by one empty command element, and the
        // content ID alone decides which element that is.
        StringBuffer sb = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML><COMMON></COMMON>");

        if (contentsID.equals("08-LT-007")) {
            sb.append("<GET_INFO></GET_INFO>");
        } else if (contentsID.equals("08-LT-008")) {
            sb.append("<GET_WHAT></GET_WHAT>");
        } else if (contentsID.equals("09-LT-015")) {
            sb.append("<GET_SITE></GET_SITE>");
        } else if (contentsID.equals("09-LT-014")) {
            sb.append("<GET_FAQ></GET_FAQ>");
        } else {
            // An unknown ID sends nothing and returns the same "" as a failed request, so callers
            // cannot tell the two apart.
            Log4z.fatal("requestGetInformationData:illegal-Key:"
                    + contentsID);
            return "";
        }
        sb.append("</SMGBML>");
        Log4z.trace(sb.toString());

        // The content ID goes along with the XML, and the int result picks the return value below.
        int ret = httpConnector.requestXml(
                response_data, contentsID, sb.toString(), context);

        // A result of 1 returns the body. 30 and 31 are turned into the strings "30" and "31" so
        // they can travel through the same String return. Every other code becomes "".
        // receiveGetList checks for exactly these shapes.
        if (ret == 1) {
            return response_data.toString();
        } else if (ret == 30) {
            return Integer.toString(30);
        } else if (ret == 31) {
            return Integer.toString(31);
        } else {
            return "";
        }
    }


    /**
     * 受信データを解析してメニューデータを作成します
     * 
     * 
     * @param recvdata 受信データ
     * @param list 情報用のメニューデータ
     * @param contentsID CONTENTS_ID
     * @return リターンコード
     */

    public String receiveGetList(String recvdata, ArrayList<FormItem> list,
            String contentsID) {

        // Stays "" for an unknown ID, so that case looks the same as a failed request.
        String ret = "";

        // These checks undo requestGetInformationData's encoding. "" and the two numeric codes are
        // returned without parsing, and list is not touched in these cases.
        if (recvdata.equals("")) {
            return "";
        }
        if (recvdata.equals(Integer.toString(30))) {
            return recvdata;
        }
        if (recvdata.equals(Integer.toString(31))) {
            return recvdata;
        }

        Log4z.trace(recvdata);
        // Each parser clears list first, so afterwards it holds only items from this reply.
        if (contentsID.equals("08-LT-007")) {
            ret = receiveGetNews(recvdata, list);
        } else if (contentsID.equals("08-LT-008")) {
            ret = receiveGetWhatsNew(recvdata, list);
        } else if (contentsID.equals("09-LT-015")) {
            ret = receiveGetLink(recvdata, list);
        } else if (contentsID.equals("09-LT-014")) {
            ret = receiveGetFaq(recvdata, list);
        } else {
            Log4z.fatal("receiveGetInformationData:illegal-Key:"
                    + contentsID);
        }
        return ret;
    }


    /**
     * 
     * お知らせデータ＆詳細
     * 
     * @param recevdata 受信データ
     * @param list 情報用のメニューデータ
     * @return リターンコード
     */

    public String receiveGetNews(String recevdata, ArrayList<FormItem> list) {

        // Tag
        final String SMGBML = "SMGBML";
        final String RESULT = "RESULT";
        final String INF_RES_INF = "INF_RES_INF";
        final String RES_CD = "RES_CD";
        final String CNT_INF_LST = "CNT_INF_LST";
        final String CNT_INF_VEW_DT = "CNT_INF_VEW_DT";
        final String CNT_INF_MSG = "CNT_INF_MSG";

        // Section flags. isResult is true between the RESULT tags, isInfRsInf inside INF_RES_INF,
        // and isCntInfList inside one CNT_INF_LST entry. Tags at depth 3 and 4 are read only while
        // the matching flag is set.
        boolean isResult = false;
        boolean isInfRsInf = false;
        boolean isCntInfList = false;
        // Counts the entries added and gives the item IDs id0, id1, and so on.
        int seq = 0;
        // Stays "" if no RES_CD element is read, even when entries were added.
        String resultCode = "";


        String tag = "";

        // Cleared up front, so after an early return or an exception the list keeps the entries
        // added up to that point.
        list.clear();

        XmlPullParser xpp = Xml.newPullParser();

        String viewDate = "";
        String message = "";

        try {
            xpp.setInput(new StringReader(recevdata));
            // getDepth is 0 before the root and 1 for the root element's tags. On an END_TAG it
            // equals the depth of the matching START_TAG, which is why both branches test the same
            // depth numbers.
            int eventType = xpp.getEventType();
            int depth = xpp.getDepth();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = xpp.getName();
                    if (depth == 1) {
                        // Any other root element stops the loop, and the current resultCode,
                        // normally "", is returned.
                        if (!tag.equals(SMGBML)) {
                            break;
                        }
                    } else if (depth == 2) {
                        if (tag.equals(RESULT)) {
                            isResult = true;
                        } else if (tag.equals(INF_RES_INF)) {
                            if (isResult) {
                                return "wrong tag INF_RES_INF";
                            }
                            isInfRsInf = true;
                        }
                    } else if (depth == 3) {
                        if (isResult) {
                            if (tag.equals(RES_CD)) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag. The following next() then moves past that end tag, so
                                // the END_TAG branch never sees RES_CD or the depth-4 fields.
                                resultCode = xpp.nextText();
                                Log4z.trace("result　　 :" + resultCode);
                                // Example: 0008ABCD0000 becomes 0000 and parsing goes on, while
                                // 2008ABCD1001 becomes 1001 and is returned at once. A code
                                // matching neither pattern is returned as received.
                                if (resultCode.matches(RESULT_FULL_INF_OK)) {
                                    resultCode = RESULT_OK;
                                } else if (resultCode.matches(RESULT_FULL_INF_NO_DATA)) {
                                    resultCode = RESULT_NO_DATA;
                                }
                                Log4z.trace("result ->:" + resultCode);
                                // Any code other than 0000, including 1001, ends parsing here, and
                                // list keeps the entries built so far.
                                if (!resultCode.equals(RESULT_OK)) {
                                    return resultCode;
                                }
                            }
                        } else if (isInfRsInf) {
                            if (tag.equals(CNT_INF_LST)) {
                                // Null marks a field as not yet seen in this entry, so a value
                                // from the previous entry cannot carry over.
                                viewDate = null;
                                message = null;
                                isCntInfList = true;
                            }
                        }
                    } else if (depth == 4) {
                        if (isCntInfList) {
                            if (tag.equals(CNT_INF_VEW_DT)) {
                                // Only depth-4 children of an open entry are read, and a repeated
                                // tag overwrites the earlier value.
                                viewDate = xpp.nextText();

                            } else if (tag.equals(CNT_INF_MSG)) {
                                message = xpp.nextText();

                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (depth == 2) {
                        tag = xpp.getName();
                        if (tag.equals(RESULT)) {
                            isResult = false;
                        } else if (tag.equals(INF_RES_INF)) {
                            if (!isInfRsInf) {
                                return "tag error";
                            }
                            isInfRsInf = false;
                        }
                    } else if (depth == 3) {

                        tag = xpp.getName();
                        // Closing an entry builds one item. Missing fields become "". Each
                        // two-character backslash-n sequence in the message becomes a real
                        // newline, because the regex \\n matches a backslash followed by n. The
                        // view date is kept as it is.
                        if (tag.equals(CNT_INF_LST)) {

                            if (viewDate == null) {
                                viewDate = "";
                            }
                            if (message == null) {
                                message = "";
                            }
                            list.add(new FormItem(
                                    14, "id" + seq,
                                    viewDate, message.replaceAll("\\\\n",
                                            "\n"), null, null,
                                    false, false));
                            seq++;

                            isCntInfList = false;
                        }
                    }
                }
                // Depth is read again after next(), so the checks above always refer to the
                // current event.
                eventType = xpp.next();
                depth = xpp.getDepth();
            }

        } catch (IOException e) {
            // Failures are logged and reported as the exception's simple class name. The loop
            // stops, but the method still reaches the normal return.
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            resultCode = "IOException";
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            resultCode = "XmlPullParserException";
        } catch (Exception e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            resultCode = "Exception";
        }

        return resultCode;
    }


    /**
     * 
     * Whats ニューサービスデータ取得コマンド
     * 
     * @param recevdata 受信データ
     * @param list 情報用のメニューデータ
     * @return リターンコード
     */

    public String receiveGetWhatsNew(String recevdata, ArrayList<FormItem> list) {
        // Tag
        final String SMGBML = "SMGBML";
        final String RESULT = "RESULT";
        final String WHAT_RES_INF = "WHAT_RES_INF";
        final String INF_RES_INF = "INF_RES_INF";
        final String RES_CD = "RES_CD";
        final String CNT_INF_LST = "CNT_INF_LST";
        final String CNT_INF_VEW_DT = "CNT_INF_VEW_DT";
        final String CNT_INF_MSG = "CNT_INF_MSG";


        // Same state machine as receiveGetNews, except that the entry section opens with
        // WHAT_RES_INF. It also uses the INF code patterns.
        boolean isResult = false;
        boolean isInfRsInf = false;
        boolean isCntInfList = false;
        int seq = 0;
        String resultCode = "";


        String tag = "";

        list.clear();

        XmlPullParser xpp = Xml.newPullParser();

        String viewDate = "";
        String message = "";

        try {
            xpp.setInput(new StringReader(recevdata));
            int eventType = xpp.getEventType();
            int depth = xpp.getDepth();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = xpp.getName();
                    if (depth == 1) {
                        if (!tag.equals(SMGBML)) {
                            break;
                        }
                    } else if (depth == 2) {
                        if (tag.equals(RESULT)) {
                            isResult = true;
                        } else if (tag.equals(WHAT_RES_INF)) {
                            if (isResult) {
                                return "wrong tag WHAT_RES_INF";
                            }
                            isInfRsInf = true;
                        }
                    } else if (depth == 3) {
                        if (isResult) {
                            if (tag.equals(RES_CD)) {
                                // Example: 0008ABCD0000 becomes 0000 and entries keep being read,
                                // while 2008ABCD1001 becomes 1001 and ends parsing.
                                resultCode = xpp.nextText();
                                Log4z.trace("result　　 :" + resultCode);
                                if (resultCode.matches(RESULT_FULL_INF_OK)) {
                                    resultCode = RESULT_OK;
                                } else if (resultCode.matches(RESULT_FULL_INF_NO_DATA)) {
                                    resultCode = RESULT_NO_DATA;
                                }
                                Log4z.trace("result ->:" + resultCode);
                                if (!resultCode.equals(RESULT_OK)) {
                                    return resultCode;
                                }
                            }
                        } else if (isInfRsInf) {
                            if (tag.equals(CNT_INF_LST)) {
                                // Reset to null so that a missing field becomes "" when the entry
                                // closes, rather than keeping the previous entry's value.
                                viewDate = null;
                                message = null;

                                isCntInfList = true;
                            }
                        }
                    } else if (depth == 4) {
                        if (isCntInfList) {
                            if (tag.equals(CNT_INF_VEW_DT)) {
                                viewDate = xpp.nextText();

                            } else if (tag.equals(CNT_INF_MSG)) {
                                message = xpp.nextText();

                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (depth == 2) {
                        tag = xpp.getName();
                        if (tag.equals(RESULT)) {
                            isResult = false;
                        } else if (tag.equals(INF_RES_INF)) {
                            if (!isInfRsInf) {
                                return "tag error";
                            }

                            isInfRsInf = false;
                        }
                    } else if (depth == 3) {

                        tag = xpp.getName();
                        if (tag.equals(CNT_INF_LST)) {

                            if (viewDate == null) {
                                viewDate = "";
                            }
                            if (message == null) {
                                message = "";
                            }
                            // Items are built exactly as for news: type 14, IDs id0, id1 and so
                            // on, and backslash-n sequences in the message turned into newlines.
                            list.add(new FormItem(
                                    14, "id" + seq,
                                    viewDate, message.replaceAll("\\\\n",
                                            "\n"), null, null,
                                    false, false));
                            seq++;

                            isCntInfList = false;
                        }
                    }
                }
                eventType = xpp.next();
                depth = xpp.getDepth();
            }

        } catch (IOException e) {
            // As in receiveGetNews, a failure returns the exception's class name after logging,
            // and list keeps the entries built so far.
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            resultCode = "IOException";
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            resultCode = "XmlPullParserException";
        } catch (Exception e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            resultCode = "Exception";
        }


        return resultCode;

    }

    /**
     * 
     * リンク集一覧データ取得コマンド
     * 
     * @param recevdata 受信データ
     * @param list 情報メニュー用のデータ
     * 
     * @return リターンコード
     */

    public String receiveGetLink(String recevdata, ArrayList<FormItem> list) {


        // Tag
        final String CNT_RST_LST = "CNT_RST_LST";
        final String RES_CD = "RES_CD";
        final String CNT_RST_VEW_TTL = "CNT_RST_VEW_TTL";
        final String CNT_RST_VEW_MSG = "CNT_RST_VEW_MSG";
        final String CNT_RST_URI = "CNT_RST_URI";

        // Declared outside the try so the catch blocks can log where parsing failed.
        int eventType = 0;
        int depth = 0;
        String tag = "";
        String resultCode = "";

        list.clear();

        int seq = 0;
        XmlPullParser xpp = Xml.newPullParser();

        String viewDate = "";
        String message = "";
        String url = "";
        try {
            xpp.setInput(new StringReader(recevdata));
            eventType = xpp.getEventType();
            depth = xpp.getDepth();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = xpp.getName();

                    // This parser makes no root or section checks: any RES_CD or CNT_RST_LST at
                    // depth 3 is handled, whatever its parent.
                    if (depth >= 3) {
                        if (depth == 3) {
                            if (tag.equals(RES_CD)) {
                                resultCode = xpp.nextText();
                                Log4z.trace("result　　 :" + resultCode);
                                // Uses the TOOL patterns: for example 0009ABCD0000 becomes 0000
                                // and 2009ABCD1001 becomes 1001. Only 0000 lets parsing go on.
                                if (resultCode.matches(RESULT_FULL_TOOL_OK)) {
                                    resultCode = RESULT_OK;
                                } else if (resultCode.matches(RESULT_FULL_TOOL_NO_DATA)) {
                                    resultCode = RESULT_NO_DATA;
                                }
                                Log4z.trace("result ->:" + resultCode);
                                if (!resultCode.equals(RESULT_OK)) {
                                    return resultCode;
                                }
                            } else if (tag.equals(CNT_RST_LST)) {
                                // Starting an entry sets all three fields to null, so missing ones
                                // do not take the previous entry's values.
                                viewDate = null;
                                message = null;
                                url = null;
                            }
                        } else if (depth == 4) {
                            if (tag.equals(CNT_RST_URI)) {
                                url = xpp.nextText();
                            } else if (tag.equals(CNT_RST_VEW_TTL)) {
                                // viewDate holds the entry's title here, not a date, and becomes
                                // the item's first text.
                                viewDate = xpp.nextText();
                            } else if (tag.equals(CNT_RST_VEW_MSG)) {
                                message = xpp.nextText();
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG && depth == 3) {
                    tag = xpp.getName();
                    if (tag.equals(CNT_RST_LST)) {

                        if (url == null) {
                            url = "";
                        }
                        if (message == null) {
                            message = "";
                        }
                        if (viewDate == null) {
                            viewDate = "";
                        }
                        // Type 4 item with IDs id0, id1 and so on. Both title and message get
                        // backslash-n sequences turned into newlines, and the URL is passed
                        // separately to MapInfo.setMapText.
                        FormItem item = new FormItem(
                                4,
                                "id" + seq,
                                viewDate.replaceAll("\\\\n", "\n"),
                                message.replaceAll("\\\\n", "\n"),
                                null,
                                "link-detail",
                                isNotNull(url), false);
                        MapInfo.setMapText(item, url);
                        list.add(item);
                        seq++;
                    }
                } else {
                    // Non-tag events clear tag, so the failure log shows a tag name only when the
                    // failing event followed a tag.
                    tag = "";
                }
                eventType = xpp.next();
                depth = xpp.getDepth();
            }

        } catch (IOException e) {
            // Unlike the info parsers, a failure returns at once with an "... error" string and
            // also logs eventType, depth and tag at the point of failure.
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            Log4z.fatal("evetntType:" + eventType + "  depth:" + depth + "  tag:" + tag);
            return "IoException error";
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            Log4z.fatal("evetntType:" + eventType + "  depth:" + depth + "  tag:" + tag);
            return "XmlPullParserException error";
        } catch (Exception e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            Log4z.fatal("evetntType:" + eventType + "  depth:" + depth + "  tag:" + tag);
            return "Exception error";
        }
        // Only "" (no RES_CD in the reply) or 0000 can reach here, because every other code
        // returned earlier.
        return resultCode;

    }

    /**
     * 
     * FAQ一覧　
     * 
     * @param recevdata 受信データ
     * @param list 情報メニュー用のデータ
     * @return リターンコード
     */

    public String receiveGetFaq(String recevdata, ArrayList<FormItem> list) {

        // Tag
        final String CNT_QA_LST = "CNT_QA_LST";
        final String RES_CD = "RES_CD";
        final String CNT_QA_QUE = "CNT_QA_QUE";
        final String CNT_QA_ANS = "CNT_QA_ANS";
        final String CNT_QA_URI = "CNT_QA_URI";
        final String CNT_QA_VEW_TTL = "CNT_QA_VEW_TTL";

        int depth = 0;
        int eventType = 0;
        String tag = "";
        String resultCode = "";

        list.clear();

        // Numbering starts at 1 here, unlike the other parsers, so the first entry gives IDs Q1
        // and A1.
        int seq = 1;
        XmlPullParser xpp = Xml.newPullParser();

        // Both are set to null at each CNT_QA_LST start, and null later means the element was
        // absent from that entry.
        String question = "";
        String answer = "";
        try {
            xpp.setInput(new StringReader(recevdata));
            eventType = xpp.getEventType();
            depth = xpp.getDepth();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = xpp.getName();
                    if (depth >= 3) {
                        if (depth == 3) {
                            if (tag.equals(RES_CD)) {
                                resultCode = xpp.nextText();
                                Log4z.trace("result　　 :" + resultCode);
                                // Same TOOL mapping as the link parser: only a code normalized to
                                // 0000 lets parsing go on.
                                if (resultCode.matches(RESULT_FULL_TOOL_OK)) {
                                    resultCode = RESULT_OK;
                                } else if (resultCode.matches(RESULT_FULL_TOOL_NO_DATA)) {
                                    resultCode = RESULT_NO_DATA;
                                }
                                Log4z.trace("result ->:" + resultCode);
                                if (!resultCode.equals(RESULT_OK)) {
                                    return resultCode;
                                }
                            } else if (tag.equals(CNT_QA_LST)) {
                                question = null;
                                answer = null;
                            }
                        } else if (depth == 4) {
                            // Depth-4 elements are read whatever their parent, but only the
                            // question and the answer are kept.
                            if (tag.equals(CNT_QA_QUE)) {
                                question = xpp.nextText();
                            } else if (tag.equals(CNT_QA_ANS)) {
                                answer = xpp.nextText();
                            } else if (tag.equals(CNT_QA_URI)) {
                                // 値は使用せず読み飛ばす
                                xpp.nextText();
                            } else if (tag.equals(CNT_QA_VEW_TTL)) {
                                xpp.nextText();
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (depth == 3) {
                        tag = xpp.getName();
                        if (tag.equals(CNT_QA_LST)) {
                            // Example for the second entry with a question: strQuestion is "Q2:",
                            // and the pair gets IDs Q2 and A2, both labelled "2". Without a
                            // question, strQuestion stays "" and the question text becomes "".
                            String strQuestion = "";
                            String strAnswer = "";

                            if (question == null) {
                                question = "";
                            } else {
                                strQuestion = ITEM_Q + seq + ITEM_SEP;
                                question = question.replaceAll("\\\\n",
                                        "\n");
                            }
                            if (answer == null) {
                                answer = "";
                            } else {
                                answer = answer.replaceAll("\\\\n", "\n");
                            }

                            // Question item: type 23 with the folding style, the Q-prefix heading
                            // and the question as body text.
                            FormItem item = new FormItem(23,
                                    ITEM_Q + seq,
                                    String.valueOf(seq),
                                    strQuestion,
                                    question,
                                    "faq-folding",
                                    true, false);
                            // Both items of each pair are added hidden with View.GONE.
                            item.visible = View.GONE;
                            list.add(item);
                            // Answer item: type 24 with no heading and the answer as body.
                            // isNotNull(null) is always false, and MapInfo.setMapText gets no URL.
                            item = new FormItem(24,
                                    ITEM_A + seq,
                                    String.valueOf(seq),
                                    null,
                                    answer,
                                    "faq-detail",
                                    isNotNull(null), false);
                            item.visible = View.GONE;
                            MapInfo.setMapText(item, null);
                            list.add(item);
                            seq++;
                        }
                    }
                }
                eventType = xpp.next();
                depth = xpp.getDepth();
            }

        } catch (IOException e) {
            // A failure returns the exception's class name at once, and list keeps the pairs added
            // so far.
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            return "IOException";
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            return "XmlPullParserException";
        } catch (Exception e) {
            Log4z.fatal(e, "InformationConnector.receiveGetList");
            return "Exception";
        }
        // Only "" (no RES_CD read) or 0000 can be returned here.
        return resultCode;
    }

    /**
     * null でないかを判定します
     * 
     * 
     */
    private boolean isNotNull(String chk) {
        // True for any non-null string, including "".
        if (chk == null) {
            return false;
        } else {
            return true;
        }
    }
 
}
