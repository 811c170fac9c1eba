package th.co.fenrano.smartGBOOK.launcher.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The GL-02 reply: the local services of the user's country, as the country module returns them
 * (its raw resource &lt;cc&gt;_gl02_response_&lt;brand&gt;). The request is
 * com.example.launcher.data.GL02Param.
 *
 * <pre>
 * &lt;SMGBML&gt;
 *   &lt;RESULT&gt;
 *     &lt;LOCAL_SV_LST&gt;
 *       &lt;LOCAL_SV&gt;
 *         &lt;LOCAL_FUNC_ID&gt;101&lt;/LOCAL_FUNC_ID&gt;
 *         &lt;ICON_FILE_NAME&gt;sgb_m_musaada_t&lt;/ICON_FILE_NAME&gt;
 *         &lt;BADGE&gt;0&lt;/BADGE&gt;
 *       &lt;/LOCAL_SV&gt;
 *     &lt;/LOCAL_SV_LST&gt;
 *   &lt;/RESULT&gt;
 * &lt;/SMGBML&gt;
 * </pre>
 *
 * Other elements are ignored.
 */
@Root(name = "SMGBML", strict = false)
public class GL02Param {

    @Element(name = "RESULT")
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The list of local services; empty when the reply has none.
     */
    @Root(name = "RESULT", strict = false)
    public static class Result {

        @ElementList(name = "LOCAL_SV_LST", entry = "LOCAL_SV", required = false)
        private List<GL02LocalSv> localSvList = new ArrayList<GL02LocalSv>();

        public List<GL02LocalSv> getLocalSvList() {
            return localSvList;
        }
    }
}
