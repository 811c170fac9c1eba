package th.co.fenrano.smartGBOOK.launcher.net;

/**
 * Builds the LU-43 request (get the customer information of the logged-in user). It has no
 * fields: the user is known from the passport sent with it. The reply is PER_RES_INF
 * (LU43Output), so the request element is GET_PER, as GET_PROD is answered by PROD_RES_INF.
 */
public class LU43Input {
	private static final String XML_ROOT = "SMGBML";
	private static final String XML_ROOT_COMMON = "COMMON";
	private static final String XML_ROOT_REQ = "GET_PER";
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	public String toXml() {
		return XML_HEADER + toXml(XML_ROOT, toXml(XML_ROOT_COMMON, "") + toXml(XML_ROOT_REQ, ""));
	}

	private String toXml(String name, String val) {
		return "<" + name + ">" + val + "</" + name + ">";
	}
}
