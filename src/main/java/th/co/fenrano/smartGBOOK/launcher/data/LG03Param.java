package th.co.fenrano.smartGBOOK.launcher.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The LG-03 request of a local function: show points on the map. Read by
 * CallLauncher.dispPointFromLocal.
 *
 * <pre>
 * &lt;SMGBML&gt;
 *   &lt;POI_LST&gt;&lt;POI_NAM&gt;..&lt;/POI_NAM&gt;&lt;POI_LAT&gt;..&lt;/POI_LAT&gt;&lt;POI_LON&gt;..&lt;/POI_LON&gt;..&lt;/POI_LST&gt;
 *   &lt;POI_LST&gt;..&lt;/POI_LST&gt;
 * &lt;/SMGBML&gt;
 * </pre>
 */
@Root(name = "SMGBML", strict = false)
public class LG03Param {

    /** One POI_LST element per point; empty when there is none. */
    @ElementList(entry = "POI_LST", inline = true, required = false)
    private List<LG03PoiList> poiList = new ArrayList<LG03PoiList>();

    public List<LG03PoiList> getPoiList() {
        return poiList;
    }
}
