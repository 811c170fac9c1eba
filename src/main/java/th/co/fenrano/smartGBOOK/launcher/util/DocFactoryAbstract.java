/*
 * Serves as the base class for document writers. It holds the encode and decode charset names
 * (both UTF-8 by default), a namespace, a root element name and a stack of open node names. The
 * writing hooks here do nothing, and those that return strings return "", so subclasses provide
 * the output. writeNodeEnd() pops the most recent name from DOC_NODE_LIST and passes it to the
 * protected writeNodeEnd(String), so nodes close in reverse order of opening. Nothing in this
 * class adds to that list.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Class: DocFactoryAbstract
 */
public abstract class DocFactoryAbstract {
    /**
     * Both writers stay null until a subclass assigns them.
     */
    protected StringWriter DOC_IS = null;
    protected StringWriter DOC_OS = null;
    protected String DOC_ENCODE = "UTF-8";
    protected String DOC_DECODE = "UTF-8";
    protected String DOC_NS = "";
    protected String DOC_ROOT = "root";
    protected ArrayList<String> DOC_NODE_LIST = new ArrayList<String>(0);
    /**
    * エンコードの取得
    * @return String エンコード
    */
    public String getEncode() {
        return DOC_ENCODE;
    }
    /**
    * エンコードの設定
    * @param enc String エンコード
    */
    public void setEncode(final String enc) {
        this.DOC_ENCODE = enc;
    }
    /**
    * デコードの取得
    * @return String デコード
    */
    public String getDecode() {
        return DOC_DECODE;
    }
    /**
    * デコードの設定
    * @param dec String デコード
    */
    public void setDecode(final String dec) {
        this.DOC_DECODE = dec;
    }
    /**
    * ルートの取得
    * @return String ルート
    */
    public String getRoot() {
        return DOC_ROOT;
    }
    /**
    * ルートの設定
    * @param root String ルート
    */
    public void setRoot(final String root) {
        this.DOC_ROOT = root;
    }

    protected void startDocument(String encode) {
    }
    /**
    * 開始生成
    */
    public void writeStart(String nameSpace) {
    }

    public String endDocument() {
        return "";
    }
    public void writeElement(String nodeName, String[] attributes, String[] values, String value){
    }

    public void writeElements(final String[] nodeNames, final String[] values) {
    }

    public void writeNode(String nodeName, String[] attributes, String[] values){
    }
    protected void writeNodeEnd(String nodeName){
    }
    public void writeNodeEnd(){
        // With no open node name, the call does nothing.
        if(DOC_NODE_LIST.size( ) < 1){return;}
        // Takes the last name pushed, which is the innermost open node.
        String nodeName = DOC_NODE_LIST.get(DOC_NODE_LIST.size() -1 );
        // The name is removed before the close hook runs, so the hook sees the stack without it.
        DOC_NODE_LIST.remove(DOC_NODE_LIST.size()-1);
        this.writeNodeEnd(nodeName);
    }

    /**
     * Returns "" in this class.
     */
    public String writeEnd() {
        return "";
    }


}
