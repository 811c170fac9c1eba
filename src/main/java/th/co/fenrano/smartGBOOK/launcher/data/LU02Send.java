package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An LU-002 location report (&lt;SMGBML&gt;&lt;REG_LOC&gt;..&lt;/REG_LOC&gt;&lt;/SMGBML&gt;). LocationConnector
 * writes the request from it.
 */
@Root(name = "SMGBML", strict = false)
public class LU02Send {

    @Element(name = "REG_LOC", required = false)
    private LU02RegLoc regLoc;

    public LU02RegLoc getRegLoc() {
        return regLoc;
    }
}
