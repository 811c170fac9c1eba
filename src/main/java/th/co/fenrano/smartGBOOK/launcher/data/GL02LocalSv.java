package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One local service of the GL-02 reply: its function id (see localfunction.FunctionID), the name
 * of its menu icon drawable, and the count shown on the icon.
 */
@Root(name = "LOCAL_SV", strict = false)
public class GL02LocalSv {

    @Element(name = "LOCAL_FUNC_ID")
    private int localFunctionID;

    @Element(name = "ICON_FILE_NAME")
    private String iconFileName;

    /** 0 (no badge) when absent. */
    @Element(name = "BADGE", required = false)
    private int badge;

    public int getLocalFunctionID() {
        return localFunctionID;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public int getBadge() {
        return badge;
    }
}
