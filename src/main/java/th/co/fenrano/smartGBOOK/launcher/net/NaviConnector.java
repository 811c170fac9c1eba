/*
 * Exchanges navigation data with a remote center through the shared HttpConnector. Each request is
 * an SMGBML XML document with an empty COMMON element, sent under a caller-given code. requestXml
 * sends a body the caller assembles and returns the raw reply. requestUpload and requestDownload
 * walk a list of file descriptors, send one request per entry and stop at the first failure,
 * returning a twelve-digit result string. Upload reads bytes through loadFile, and download writes
 * decoded bytes through saveFile; both use the application Context from AppMain. getInstance hands
 * out one eagerly built instance.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.navi.CallLauncherInterface;
import th.co.fenrano.smartGBOOK.launcher.util.GXmlBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * navigator interface
 *
 */
public class NaviConnector implements CallLauncherInterface{
    /**
     * Built when the class loads, so every getInstance call returns this same object and the
     * HttpConnector it holds.
     */
    private static NaviConnector connector = new NaviConnector();

    /**
     * FILE_KIND value whose upload data is sent as escaped UTF-8 text instead of Base64; it is
     * compared against the trimmed kind, so " 09 " also matches.
     */
    private static final String FILE_TYPE_ERROR_INFO = "09";


    /**
     * Set once in the constructor; requestXml and requestDownload send through it.
     */
    private HttpConnector httpConnector = null;

    /**
     * instance
     * @return instance
     */
    public static NaviConnector getInstance(){
        return connector;
    }

    /***
     * コンストラクタ
     */
    private NaviConnector() {
        httpConnector = HttpConnector.getInstance();
    }

    /**
     * set message to navi service part
     *
     * @param context      view
     * @param xCode        xx code
     * @param msgAttribute messsage attribute
     * @param msgHeader    messsage map header
     * @param msgDetail    messsage map detail
     * @return response xml, or empty string on failure
     */
    public String requestXml(Context context, String xCode, String msgAttribute,String msgHeader, String msgDetail) {
        Log4z.trace("### start");
        // HttpConnector fills this builder with the reply; it is read only when the call returns
        // 1, otherwise the method returns an empty string.
        StringBuilder sendData = new StringBuilder();
        sendData.setLength(0);
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n");
        xml.append("<COMMON />\n");
        // The header, attribute and detail fragments are appended unchanged in that order, so each
        // must already be well-formed XML.
        xml.append(msgHeader);
        xml.append(msgAttribute);
        xml.append(msgDetail);
        xml.append("</SMGBML>\n");
        String code = "";
        int ret = httpConnector.requestXml(sendData, xCode, xml.toString(), context);
        if (ret == 1) {
            code = sendData.toString();
        }
        Log4z.trace("### result: " + code);
        return code;
    }

    /**
     * upload file
     *
     * @param context   view
     * @param xCode     xx code
     * @param fileDatas file list
     * @return result code
     */
    public String requestUpload(Context context, String xCode, ArrayList<String[][]> fileDatas) {
        // Delegates with a new default HttpInfo.
        return requestUpload(context, xCode, fileDatas, new HttpInfo());
    }

    /**
     * upload file
     *
     * @param context   view
     * @param xCode     xx code
     * @param fileDatas file list
     * @param httpInfo  http info
     * @return result code
     */
    public String requestUpload(Context context, String xCode, ArrayList<String[][]> fileDatas, HttpInfo httpInfo) {
        Log4z.trace("### start");
        HttpConnector httpConnector = HttpConnector.getInstance();
        // Success code, returned only if every entry is sent and each reply's RES_CD matches
        // ^0.+0000$; any failure returns at once, so entries before it have already been uploaded.
        String code = "011300010000";
        // A null or empty list is rejected with 111300010002 before any network call.
        if (fileDatas == null || fileDatas.size() == 0) {
            return "111300010002";
        } else {
            StringBuilder response = new StringBuilder();
            StringBuffer xml = new StringBuffer();

            try {

                //xml generate loop
                for (int ii = 0; ii < fileDatas.size(); ii++) {
                    // Both buffers are reused across entries, so they are cleared at the start of
                    // each pass.
                    response.setLength(0);
                    xml.setLength(0);
                    xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
                    xml.append("<SMGBML>\n");
                    xml.append("<COMMON />\n");
                    String fileType = null;
                    String workFilePath = null;
                    String[][] fileInfo = fileDatas.get(ii);
                    // Each entry is an array of key/value rows; only FILE_KIND and FILE_NAME are
                    // read, a later duplicate key overwrites an earlier one, and other keys are
                    // ignored. A row too short to hold its key and value throws, which the catch
                    // below turns into 111300010004.
                    for (int i = 0; i < fileInfo.length; i++) {
                        if (fileInfo[i][0].equals("FILE_KIND")) {
                            fileType = fileInfo[i][1];
                        } else if (fileInfo[i][0].equals("FILE_NAME")) {
                            workFilePath = fileInfo[i][1];
                        }
                    }
                    // A missing FILE_KIND or FILE_NAME fails the whole request with 111300010001.
                    if (fileType == null) {
                        code = "111300010001";
                        return code;
                    } else if (workFilePath == null) {
                        code = "111300010001";
                        return code;
                    }
                    xml.append("<UP_NAV_DAT>\n");
                    xml.append("<NAV_FILE_KND>");
                    xml.append(fileType);
                    xml.append("</NAV_FILE_KND>\n");
                    // loadFile returns null when the path is empty, the file does not exist or
                    // reading fails; that case maps to 111300010005.
                    byte[] buf = loadFile(workFilePath);
                    if (buf == null) {
                        code = "111300010005";
                        return code;
                    }
                    xml.append("<NAV_DAT>");
                    // Error-info files are embedded as escaped text. Every other kind is
                    // Base64-encoded with DEFAULT flags, which breaks the output into lines.
                    if (fileType.trim().equals(FILE_TYPE_ERROR_INFO)) {
                        xml.append(httpConnector.escape(new String(buf, "UTF-8")));
                    } else {
                        xml.append(Base64.encodeToString(buf, Base64.DEFAULT));
                    }
                    xml.append("</NAV_DAT>\n");
                    xml.append("</UP_NAV_DAT>\n");
                    xml.append("</SMGBML>");

                    //call center
                    Log4z.trace(xml.toString());
                    // Any return value from HttpConnector other than 1 is treated as a transport
                    // failure, 111300010003.
                    if (httpConnector.requestXml(response, xCode, xml.toString(), context, httpInfo) != 1) {
                        code = "111300010003";
                        return code;
                    }
                    //response analyze
                    String res = GXmlBase.getXmlElement(response.toString(), "RES_CD");
                    if (res == null || res.length() == 0) {
                        code = "111300010003";
                        Log4z.error("error end  center I/F");
                        return code;
                    }
                    // Each pattern needs a leading digit, at least one middle character and a
                    // four-digit suffix. For example, 0120000 is success, 1202001 gives
                    // 111300010001, and 1202002 or 1202003 give 111300010002. Anything else,
                    // including codes starting with 2, gives 111300010004.
                    if (res.matches("^0.+0000$")) {
                        //normal end
                    } else if (res.matches("^1.+2001$")) {
                        code = "111300010001";
                        Log4z.error("error end  center error:" + res);
                        return code;
                    } else if (res.matches("^1.+2002$") || res.matches("^1.+2003$")) {
                        code = "111300010002";
                        Log4z.error("error end  center error:" + res);
                        return code;
                    } else {
                        code = "111300010004";
                        Log4z.error("error end  center error:" + res);
                        return code;
                    }
                }
            } catch (Exception e) {
                Log4z.fatal(e);
                code = "111300010004";
                return code;
            }

        }
        Log4z.trace("### return");
        return code;
    }

    /**
     * download file
     *
     * @param context   view
     * @param xCode     xx code
     * @param fileDatas file list
     * @return result code
     */
    public String requestDownload(Context context, String xCode, ArrayList<String[][]> fileDatas) {
        return requestDownload(context, xCode, fileDatas, new HttpInfo());
    }

    /**
     * download file
     *
     * @param context   view
     * @param xCode     xx code
     * @param fileDatas file list
     * @param httpInfo  http info
     * @return result code
     */
    public String requestDownload(Context context, String xCode, ArrayList<String[][]> fileDatas, HttpInfo httpInfo) {
        Log4z.trace("### start");
        // Returned only after every entry has been fetched and saved; files for entries before a
        // failing one are already written.
        String code = "011300010000";
        if (fileDatas == null || fileDatas.size() == 0) {
            return "111300010002";
        } else {
            StringBuilder response = new StringBuilder();
            StringBuffer xml = new StringBuffer();

            //xml generate loop
            for (int ii = 0; ii < fileDatas.size(); ii++) {
                response.setLength(0);
                xml.setLength(0);
                xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
                xml.append("<SMGBML>\n");
                xml.append("<COMMON />\n");
                String fileType = null;
                String workFilePath = null;
                String[][] fileInfo = fileDatas.get(ii);
                for (int i = 0; i < fileInfo.length; i++) {
                    if (fileInfo[i][0].equals("FILE_KIND")) {
                        fileType = fileInfo[i][1];
                    } else if (fileInfo[i][0].equals("FILE_NAME")) {
                        workFilePath = fileInfo[i][1];
                    }
                }
                if (fileType == null) {
                    code = "111300010001";
                    Log4z.error("error FILE_KIND");
                    return code;
                } else if (workFilePath == null) {
                    code = "111300010001";
                    Log4z.error("error FILE_NAME");
                    return code;
                }
                // The request carries only the file kind; FILE_NAME is used solely as the local
                // destination and is never sent.
                xml.append("<DOWN_NAV_DAT>\n");
                xml.append("<NAV_FILE_KND>");
                xml.append(fileType);
                xml.append("</NAV_FILE_KND>\n");
                xml.append("</DOWN_NAV_DAT>\n");
                xml.append("</SMGBML>");


                //call center
                if (httpConnector.requestXml(response, xCode, xml.toString(), context, httpInfo) != 1) {
                    code = "111300010003";
                    Log4z.error("error center I/F");
                    return code;
                }
                //response analyze
                String res = GXmlBase.getXmlElement(response.toString(), "RES_CD");
                if (res == null || res.length() == 0) {
                    code = "111300010003";
                    Log4z.error("error end  center I/F");
                    return code;
                }
                // Uses the same mapping as upload, plus codes shaped like ^2.+1001$ (for example
                // 2201001). These stop the loop with 211300010000, and later entries are not
                // requested.
                if (res.matches("^0.+0000$")) {
                    //normal end
                } else if (res.matches("^2.+1001$")) {
                    code = "211300010000";
                    Log4z.trace("warrning end data not found");
                    return code;
                } else if (res.matches("^1.+2001$")) {
                    code = "111300010001";
                    Log4z.error("error end  center error:" + res);
                    return code;
                } else if (res.matches("^1.+2002$") || res.matches("^1.+2003$")) {
                    code = "111300010002";
                    Log4z.error("error end  center error:" + res);
                    return code;
                } else {
                    code = "111300010004";
                    Log4z.error("error end  center error:" + res);
                    return code;
                }
                // The text inside NAV_DAT is taken as Base64; a missing or empty element maps to
                // 111300010003.
                String data = GXmlBase.getXmlSubstring(response.toString(), "NAV_DAT", false);
                if (data == null || data.length() == 0) {
                    code = "111300010003";
                    Log4z.error("error center I/F");
                    return code;
                }
                byte[] buf = Base64.decode(data, Base64.DEFAULT);
                // saveFile replaces any existing file; a false return maps to 111300010005.
                if (saveFile(workFilePath, buf)) {
                    //normal end
                } else {
                    code = "111300010005";
                    Log4z.error("error file acccess");
                    return code;
                }
            }

        }
        Log4z.trace("### return");
        return code;
    }

    /**
     * file loading
     *
     * @param path file path
     * @return data
     */
    @SuppressWarnings("resource")
    private static byte[] loadFile(String path) {
        // Null is the failure signal the callers check.
        byte[] data = null;
        if (path == null || path.length() == 0) {
            return data;
        }
        File file = null;
        FileInputStream in = null;
        InputStream bis = null;
        ByteArrayOutputStream bos = null;
        try {
            // Absolute paths are opened directly; any other path is resolved with
            // getFileStreamPath in the app's private files directory.
            if (path.startsWith("/")) {
                file = new File(path);
            } else {
                file = AppMain.getApp().getApplicationContext().getFileStreamPath(path);
            }
            if (file == null || !file.exists()) {
                return data;
            }
            in = new FileInputStream(file);
            bis = new BufferedInputStream(in);
            bos = new ByteArrayOutputStream();
            int size;
            byte[] buf = new byte[1024];
            // Copies the file in 1 KB chunks until the end of the stream.
            while((size = bis.read(buf)) > 0) {
                bos.write(buf, 0, size);
            }
            data = bos.toByteArray();
            bis.close();
            bis = null;
            bos.close();
            bos = null;
        } catch (Exception e) {
            // On any read error, the exception is logged and null is returned, because data is
            // assigned only after the whole file has been read.
            Log4z.fatal(e, "");
        } finally {
            // Closing the raw stream here releases the file even when an exception skipped the
            // close of the buffered wrapper.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                }
            }
        }
        return data;
    }

    /**
     * file save
     *
     * @param path file path
     * @param data data
     * @return result (true:OK)
     */
    @SuppressWarnings("resource")
    private static boolean saveFile(String path, byte[] data) {
        // False is the only failure signal; the exception itself is only logged.
        if (path == null || path.length() == 0) {
            return false;
        }
        boolean result = false;
        FileOutputStream out = null;
        try {
            Context ctx = AppMain.getApp().getApplicationContext();
            // A name with no slash goes to the app's private files in MODE_PRIVATE, replacing any
            // existing file. An absolute path gets its missing parent directories created. A
            // relative path containing a slash is rejected.
            if (path.indexOf("/") == -1) {
                out = ctx.openFileOutput(path,Context.MODE_PRIVATE);
            } else if (path.startsWith("/")) {
                File file = new File(path);
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        return false;
                    }
                }
                // Opening with append false truncates any existing content.
                out = new FileOutputStream(path, false);
            } else {
                return false;
            }
            // A null data array makes write throw, and the catch turns that into false. Nulling
            // out after a successful close keeps finally from closing again.
            out.write(data);
            out.close();
            out = null;
            result = true;
        } catch (Exception e) {
            Log4z.fatal(e, "");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                }
            }
        }
        return result;
    }
}
