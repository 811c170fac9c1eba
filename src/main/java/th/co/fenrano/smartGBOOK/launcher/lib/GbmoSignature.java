/*
 * Keeps the passport in memory and moves it to and from the signature file. loadXML reads the
 * whole file as UTF-8 and extracts PASSPORT through GXmlBase. saveXML rebuilds the file and
 * overwrites it. mPassport changes only through setPassport or a load that finds the element, so a
 * failed load keeps the previous passport.
 */
package th.co.fenrano.smartGBOOK.launcher.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;

import th.co.fenrano.smartGBOOK.launcher.util.GXmlBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 署名(パスポート)
 * Kept in the signature file (SMGB_File5.xml) as
 * &lt;root&gt;&lt;PASSPORT&gt;...&lt;/PASSPORT&gt;&lt;/root&gt;.
 */
public class GbmoSignature {

    private static final String ROOT = "root";
    private static final String TAG_PASSPORT = "PASSPORT";

    private String mPassport = null;

    public String getPassport() {
        return mPassport;
    }

    public void setPassport(String passport) {
        mPassport = passport;
    }

    /** パスポートを持っているか(空でない) */
    public boolean hasPassport() {
        return mPassport != null && mPassport.length() != 0;
    }

    /**
     * 署名ファイルの読込み
     * @return true: 読込み成功
     */
    public boolean loadXML(File file) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream buff = new ByteArrayOutputStream();
            // Reads in 1 KB chunks to the end of the stream and decodes once, so a multi-byte
            // UTF-8 character split across two chunks still decodes correctly.
            byte[] b = new byte[1024];
            int count;
            while ((count = input.read(b)) != -1) {
                buff.write(b, 0, count);
            }
            String passport = GXmlBase.getXmlElement(buff.toString("UTF-8"), TAG_PASSPORT);
            // A null result counts as a failure and leaves mPassport as it was.
            if (passport == null) {
                return false;
            }
            mPassport = passport;
            return true;
        } catch (Exception e) {
            Log4z.fatal(e, "GbmoSignature.loadXML");
            return false;
        } finally {
            Util.closeQuietly(input);
        }
    }

    /**
     * 署名ファイルの保存
     * @return true: 保存成功
     */
    public boolean saveXML(File file) {
        GXmlBase xml = new GXmlBase();
        xml.writeStart(ROOT);
        // A null passport is written as an empty element, which hasPassport later treats as no
        // passport.
        xml.writeElement(TAG_PASSPORT, null, null, mPassport == null ? "" : mPassport);
        String text = xml.writeEnd();
        // Stops before the file is opened, so an empty result from writeEnd never truncates the
        // existing file.
        if (text.length() == 0) {
            return false;
        }
        FileOutputStream output = null;
        try {
            // append=false replaces the whole file rather than adding to it.
            output = new FileOutputStream(file, false);
            output.write(text.getBytes("UTF-8"));
            output.flush();
            return true;
        } catch (Exception e) {
            Log4z.fatal(e, "GbmoSignature.saveXML");
            return false;
        } finally {
            Util.closeQuietly(output);
        }
    }
}
