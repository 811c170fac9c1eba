/*
 * Builds XML strings with an Android XmlSerializer and reads values back out of XML strings with
 * XmlPullParser. Writing uses state held on the instance, so the calls must come in order.
 * writeStart opens the document and root tag, writeNode and writeElement(s) add content,
 * writeNodeEnd closes the most recently opened node, and writeEnd closes whatever is still open
 * and returns the text. Open node names are kept in DOC_NODE_LIST as a stack shared by these
 * methods. The static readers ignore that state: they fetch one element's text, fetch the child
 * pairs of each matching element, cut a raw substring between tags, or check tag text lengths
 * against rules.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * XMLの作成/取得
 *
 */
public class GXmlBase {
	protected StringWriter DOC_IS = null;
	protected StringWriter DOC_OS = null;
	protected String DOC_ENCODE = "UTF-8"; // 出力文字エンコード
	protected String DOC_DECODE = "UTF-8"; // 入力文字エンコード
	protected String DOC_NS = ""; // 名前空間
	protected String DOC_ROOT = "root"; // ルート
	/**
	 * Stack of node names opened by writeNode and not yet closed; the last entry is the innermost
	 * open node.
	 */
	protected ArrayList<String> DOC_NODE_LIST = new ArrayList<String>(0); // 書込みノードリスト
	/**
	 * Replaced by each writeStart; before that, every write method fails on it and only logs the
	 * exception.
	 */
	private XmlSerializer serializer = null;

	/**
	 * XML書込み開始
	 * @param root ルート
	 */
	public void writeStart(String root) {
		Log4z.trace("### WRITE START");
		if (root != null) {
			this.DOC_ROOT = root;
		}

		// Each call starts a new serializer that writes into a new StringWriter, and writeEnd
		// later reads that writer.
		this.serializer = Xml.newSerializer();
		try {
			this.DOC_OS = new StringWriter();
			this.serializer.setOutput(this.DOC_OS);
			// Declares DOC_ENCODE with standalone=true, then opens the root tag that writeEnd
			// closes.
			this.serializer.startDocument(DOC_ENCODE, true);
			this.serializer.startTag(DOC_NS, DOC_ROOT);
		} catch (Exception e) {
			Log4z.fatal(e.toString());
		} finally {
		}
	}

	/**
	 * XMLノード書込み
	 * @param node ノード
	 * @param names 属性名(Array)
	 * @param values 属性値(Array)
	 */
	public void writeNode(String node, String[] names, String[] values) {
		if (node == null) {
			return;
		}

		Log4z.trace(node);
		try {
			// The name is recorded before startTag so writeNodeEnd() can close it later; unlike
			// writeElement, this tag stays open.
			this.DOC_NODE_LIST.add(node);
			this.serializer.startTag(this.DOC_NS, node);
			if ((names != null) && (values != null)) {
				// Attributes are paired by index, so values needs at least as many entries as
				// names; otherwise the failing attribute is logged and the rest are skipped.
				for (int i = 0;i < names.length;i++) {
					this.serializer.attribute(this.DOC_NS, names[i], values[i]);
				}
			}
		} catch (Exception e) {
			Log4z.fatal(e.toString());
		} finally {
		}
	}

	/**
	 * XML要素書込み
	 * @param node ノード
	 * @param names 属性名(Array)
	 * @param values 属性値(Array)
	 * @param element 要素値
	 */
	public void writeElement(String node, String[] names, String[] values, String element) {
		if (node == null) {
			return;
		}

		Log4z.trace(node);
		try {
			// Writes a complete leaf element (start tag, attributes, text and end tag) without
			// touching DOC_NODE_LIST.
			this.serializer.startTag(this.DOC_NS, node);
			if ((names != null) && (values != null)) {
				for (int i = 0;i < names.length;i++) {
					this.serializer.attribute(this.DOC_NS, names[i], values[i]);
				}
			}
			this.serializer.text(element);
			this.serializer.endTag(this.DOC_NS, node);
		} catch (Exception e) {
			Log4z.fatal(e.toString());
		} finally {
		}
	}

	/**
	 * XML複数要素書込み
	 * @param names 要素名(Array)
	 * @param values 要素値(Array)
	 */
	public void writeElements(String[] names, String[] values) {
		if ((names == null) || (names.length < 1)) {
			return;
		}
		if ((values == null) || (values.length < 1)) {
			return;
		}

		try {
			// Each name becomes a child of the current open node holding values[i] as text, e.g.
			// {"id","name"},{"1","A"} gives <id>1</id><name>A</name>.
			for (int i = 0;i < names.length;i++) {
				this.serializer.startTag(this.DOC_NS, names[i]);
				this.serializer.text(values[i]);
				this.serializer.endTag(this.DOC_NS, names[i]);
			}
		} catch (Exception e) {
			Log4z.fatal(e.toString());
		} finally {
		}
	}

	/**
	 * XMLノード終了
	 */
	protected void writeNodeEnd(String node) {
		if (node == null) {
			return;
		}

		Log4z.trace(node);
		try {
			// Closes the given tag directly and leaves DOC_NODE_LIST unchanged, which is why the
			// public overload pops the stack before calling this.
			this.serializer.endTag(this.DOC_NS, node);
		} catch (Exception e) {
			Log4z.fatal(e.toString());
		} finally {
		}
	}
	/**
	 * XMLノード終了
	 */
	public void writeNodeEnd() {
		if (this.DOC_NODE_LIST.size() < 1) {
			return;
		}
		// Pops the innermost open node, e.g. after writeNode("a") then writeNode("b") the stack is
		// [a,b], and this closes b first.
		String node = this.DOC_NODE_LIST.get(this.DOC_NODE_LIST.size() - 1);
		this.DOC_NODE_LIST.remove(this.DOC_NODE_LIST.size() - 1);
		this.writeNodeEnd(node);
	}

	/**
	 * XML書込み終了
	 * @return 作成XML文字列
	 */
	public String writeEnd() {
		String rtn = "";

		try {
			// 未終了のノードをすべて閉じる
			while (this.DOC_NODE_LIST.size() > 0) {
				this.writeNodeEnd();
			}
			// The root is closed only after every stacked node, which keeps the nesting order the
			// serializer needs.
			this.serializer.endTag(this.DOC_NS, this.DOC_ROOT);

			this.serializer.endDocument();
			// The text is read before the finally block closes the writer; on any failure the
			// method returns an empty string.
			rtn = this.DOC_OS.toString();
		} catch (Exception e) {
			Log4z.fatal(e.toString());
			rtn = "";
		} finally {
			if (this.DOC_OS != null) {
				try {
					this.DOC_OS.close();
				} catch (Exception e) {
				}
			}
		}

		Log4z.trace("### WRITE END");
		return rtn;
	}

	/**
	 * 指定ノード要素取得
	 * @param xml XML ソース
	 * @param getNode 取得ノード
	 * @return 要素値
	 * @meumo ネストのノードは最初の一件のみ
	 */
	public static String getXmlElement(String xml, String getNode) {
		String rtn = "";
		if ((xml == null) || (xml.trim().length() == 0)) {
			return rtn;
		}
		if ((getNode == null) || (getNode.trim().length() == 0)) {
			return rtn;
		}

		// Set to null so that a parse exception leaves null as the result, while blank input above
		// returns an empty string.
		rtn = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput((new StringReader(xml)));
			int event = parser.getEventType();

			boolean isExit = false;
			String node = "";
			String text = "";
			String value = "";
			// Example with getNode "a" and "<r><a> 1 </a></r>": the start of r sets node to r, the
			// start of a sets node to a, the text keeps "1", and the end tag with node still "a"
			// stores "1" and stops.
			while (event != XmlPullParser.END_DOCUMENT){
				switch(event){
					case XmlPullParser.START_TAG:
						node = parser.getName();
						if (node.equals(getNode)) {
						}
						break;
					case XmlPullParser.TEXT:
						if (node.equals(getNode)) {
							text = parser.getText().trim();
						}
						break;
					case XmlPullParser.END_TAG:
						if (node.equals(getNode)) {
							value = text;
							isExit = true;
						} else {
							// Any other end tag clears both, so text from a different element is
							// never carried over; if getNode never appears, the result stays "".
							node = text = "";
						}
						break;
					default :
						break;
				}
				if (isExit == true) {
					break;
				}
				event = parser.next();
			}
			rtn = value;
		} catch (IOException e) {
			Log4z.fatal(e, "IOException");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "XmlPullParserException");
		} catch (Exception e) {
			Log4z.fatal(e, "Exception");
		}

		Log4z.trace("###  result: " + rtn);
		return rtn;
	}

	/**
	 * 指定ノードのすべて要素取得
	 * @param xml XML ソース
	 * @param getNode 取得ノード
	 * @return 要素値(Array)
	 */
	public static ArrayList<String[][]> getXmlNode(String xml, String getNode) {
		ArrayList<String[][]> rtn = null;
		if ((xml == null) || (xml.trim().length() == 0)) {
			return rtn;
		}
		if ((getNode == null) || (getNode.trim().length() == 0)) {
			return rtn;
		}

		// Blank arguments return null above, while a well-formed document with no match returns
		// this empty list.
		rtn = new ArrayList<String[][]>(0);
		XmlPullParser parser = Xml.newPullParser();
		try {
				parser.setInput((new StringReader(xml)));
				int event = parser.getEventType();

				boolean isExit = false;
				while (event != XmlPullParser.END_DOCUMENT){
					if (event == XmlPullParser.START_TAG) {
						String node = parser.getName();
						if (node.equals(getNode)) {
							// Steps past the matching start tag so getXmlElements starts on its
							// first child or text; both methods share the parser position, so this
							// loop resumes where the child scan stopped.
							parser.next();
							ArrayList<String[]> nodes = getXmlElements(parser, getNode);
							if ((nodes != null) && (nodes.size() > 0)) {
								// Copies each pair into a row, e.g.
								// <item><id>1</id><n>A</n></item> becomes {{"id","1"},{"n","A"}}.
								String[][] list = new String[nodes.size()][2];
								for (int i = 0; i < nodes.size(); i++) {
									String[] elements = nodes.get(i);
									list[i][0] = elements[0];
									list[i][1] = elements[1];
								}
								rtn.add(list);
							} else {
								// A match with no children, or a child scan that returned null,
								// stops collecting any further matches.
								isExit = true;
							}
						}
					}
					if (isExit == true) {
						break;
					}
					event = parser.next();
				}
			} catch (IOException e) {
				Log4z.fatal(e, "from Navi");
			} catch (XmlPullParserException e) {
				Log4z.fatal(e, "XML不整合");
			} finally {
			}

		Log4z.trace("###  result: " + rtn);
		return rtn;
	}

	/**
	 * 指定ノードのすべて要素取得
	 * @param getNode 取得ノード
	 * @return 要素値(Array)
	 */
	private static ArrayList<String[]> getXmlElements(XmlPullParser parser, String getNode){
		ArrayList<String[]> rtn = null;
		if (parser == null) {
			return rtn;
		}
		if ((getNode == null) || (getNode.trim().length() == 0)) {
			return rtn;
		}

		// Collects the children of one getNode element as {name, trimmed text} pairs until that
		// element's end tag or a nested start tag with the same name.
		ArrayList<String[]> elements = new ArrayList<String[]>(0);
		try {
			int event = parser.getEventType();

			boolean isExit = false;
			String text = "";
			while (event != XmlPullParser.END_DOCUMENT){
				switch(event){
					case XmlPullParser.START_TAG:
						String node_name = parser.getName();
						// nextText leaves the parser on the child's end tag, so that end tag never
						// reaches the switch; a child that holds its own elements makes nextText
						// throw, and the method then returns null.
						text = parser.nextText();
						if (text == null) {
							text = "";
						} else {
							text = text.trim();
						}
						if (!node_name.equals(getNode)) {
							elements.add(new String[]{node_name, text});
						} else {
							isExit = true;
						}
						break;
					case XmlPullParser.END_TAG:
						node_name = parser.getName();
						if (node_name.equals(getNode)) {
							isExit = true;
						}
						break;
					case XmlPullParser.END_DOCUMENT:
						Log4z.trace("###  XmlPullParserEND_DOCUMENT: " + text);
						isExit = true;
						break;
					case XmlPullParser.TEXT:
						Log4z.trace("###  XmlPullParserTEXT: " + text);
						break;
					default :
						break;
				}
				if (isExit == true) {
					Log4z.trace("###  isExit " + text);
					break;
				}
				Log4z.trace("###  eventType  " + event);
				event = parser.next();
			}
			rtn = elements;
		} catch (IOException e) {
			Log4z.fatal(e, "from Navi");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "from Navi");
		} finally {
		}

		Log4z.trace("###  result: " + rtn);
		return rtn;
	}

	/**
	 * 指定要素部分文字切り取り
	 * @param xml XML ソース
	 * @param getNode ノード
	 * @param containsKey false：指定要素含まず、true：指定要素含み
	 * @return 切り取った文字列
	 */
	public static String getXmlSubstring(String xml, String getNode, boolean containsKey) {
		String rtn = null;
		if ((xml == null) || (xml.trim().length() == 0)) {
			return rtn;
		}
		if ((getNode == null) || (getNode.trim().length() == 0)) {
			return rtn;
		}

		// This is a plain string search, so only an opening tag written exactly as <name>, with no
		// attributes, is found; the end is the last closing tag, so the cut spans any repeats in
		// between.
		int pos_top = xml.indexOf("<" + getNode + ">");
		if (pos_top < 0) {
			return rtn;
		}
		int pos_end = xml.lastIndexOf("</" + getNode + ">");
		if (pos_end < 0) {
			return rtn;
		}
		// Example with node "a" and "<x><a>1</a></x>": pos_top is 3 and pos_end is 7. With the
		// tags, pos_end becomes 7+1+3=11, giving "<a>1</a>"; without them, the start moves to
		// 3+1+2=6, giving "1".
		if (containsKey) {
			pos_end = pos_end + getNode.length() + 3;
			if (pos_end > xml.length()) {
				rtn = xml.substring(pos_top);
			} else {
				rtn = xml.substring(pos_top, pos_end);
			}
		} else {
			rtn = xml.substring(pos_top + getNode.length() + 2, pos_end);
		}

		return rtn;
	}

	/**
	 * 指定要素部分 存在 チェック
	 * @param xml XML ソース
	 * @param rule ルール(Array)
	 * @return true:正常、false:異常
	 */
	public static boolean checkXml(String xml, String[][] rule) {
		boolean rtn = false;
		if ((xml == null) || (xml.trim().length() == 0)) {
			return rtn;
		}
		if (rule == null) {
			return rtn;
		}

		String result = "";
		rtn = true;
		// Each rule row is {tag, min length or null, max length or null}; checks[i] holds the
		// trimmed text length last seen for rule i.
		int[] checks = new int[rule.length];
		boolean isExit = false;
		int checkedLength = -1;
		int min = -1;
		int max = -1;
		XmlPullParser parser = Xml.newPullParser();
		try {
				parser.setInput((new StringReader(xml)));
				int event = parser.getEventType();

				isExit = false;
				String node = "";
				String value = "";
				while (event != XmlPullParser.END_DOCUMENT){
					switch(event){
						case XmlPullParser.START_TAG:
							node = parser.getName();
							result = "";
							// A row with fewer than three entries fails the whole check; otherwise
							// the first row naming this tag supplies the limits, and a non-numeric
							// limit throws and is caught below as a failure.
							for (int i= 0; i < rule.length; i++) {
								if (rule[i].length < 3) {
									result = "";
									rtn = false;
									isExit = true;
									break;
								}
								if (node.equals(rule[i][0])) {
									result = rule[i][0];
									min = -1;
									max = -1;
									if (rule[i][1] != null) {
										min = Integer.parseInt(rule[i][1]);
									}
									if (rule[i][2] != null) {
										max = Integer.parseInt(rule[i][2]);
									}
									checkedLength = i;
									break;
								}
							}
							break;
						case XmlPullParser.TEXT:
							// Only the latest text is kept, and every end tag clears it, so the
							// length checked is that of the text just before the matched tag's
							// end.
							value = parser.getText().trim();
							break;
						case XmlPullParser.END_TAG:
							if (checkedLength >= 0) {
								// Example with rule {"id","1","3"}: <id>12</id> passes, while
								// <id>1234</id> has length 4, above max 3, and returns false.
								checks[checkedLength] = value.length();
								if ((min >= 0) && (value.length() < min)) {
									Log4z.error("checkTag minimum error", result);
									rtn = false;
									isExit = true;
								}
								if ((max >= 0) && (value.length() > max)) {
									Log4z.error("checkTag maximum error", result);
									rtn = false;
									isExit = true;
								}
								value = "";
								checkedLength = -1;
							} else {
								value = "";
								checkedLength = -1;
							}
							break;
						default :
							break;
					}
					if (isExit == true) {
						break;
					}
					event = parser.next();
				}
			} catch (IOException e) {
				Log4z.fatal(e, "IOException");
				rtn = false;
			} catch (XmlPullParserException e) {
				Log4z.fatal(e, "XmlPullParserException");
				rtn = false;
			} catch (Exception e) {
				Log4z.fatal(e, "Exception");
				rtn = false;
			} finally {
			}

		// Runs even after an early exit or exception: every rule's tag must have appeared with
		// non-empty text, so a missing tag fails even when no length limit was broken.
		for (int i = 0; i < checks.length; i++) {
			if (checks[i] > 0) {
			} else {
				Log4z.error("checkTag undefine error", rule[i][0]);
				result = rule[i][0];
				rtn = false;
				break;
			}
		}

		Log4z.trace("check tag", result);
		return rtn;
	}
}
