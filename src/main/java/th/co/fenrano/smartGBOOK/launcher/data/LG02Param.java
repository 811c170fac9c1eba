package th.co.fenrano.smartGBOOK.launcher.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The LG-02 request of a local function: set a route (destinations and via points) in the
 * navigation. Read by CallLauncher.setDestinationFromLocal.
 *
 * <pre>
 * &lt;SMGBML&gt;
 *   &lt;POI_LST&gt;&lt;POI_NAM&gt;..&lt;/POI_NAM&gt;&lt;POI_LAT&gt;..&lt;/POI_LAT&gt;&lt;POI_LON&gt;..&lt;/POI_LON&gt;..&lt;/POI_LST&gt;
 *   &lt;POI_LST&gt;..&lt;/POI_LST&gt;
 * &lt;/SMGBML&gt;
 * </pre>
 */
@Root(name = "SMGBML", strict = false)
public class LG02Param {

    /** One POI_LST element per point; empty when there is none. */
    @ElementList(entry = "POI_LST", inline = true, required = false)
    private List<LG02PoiList> poiList = new ArrayList<LG02PoiList>();

    public List<LG02PoiList> getPoiList() {
        return poiList;
    }
}
