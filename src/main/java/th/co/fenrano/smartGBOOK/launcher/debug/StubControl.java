package th.co.fenrano.smartGBOOK.launcher.debug;

/**
 * Debug settings for answering server requests with stubs (see DebugActivity): the login result
 * code to answer with, and the flag of the query/response outcome (0: success).
 */
public class StubControl {

	private static final StubControl stubCtrl = new StubControl();

	/** 応答するログイン結果コード */
	public String code = "";

	/** クエリ・レスポンス結果フラグ(0:成功) */
	private int flag = 0;

	private StubControl() {
	}

	/*
	 * インスタンス取得
	 * @return インスタンス
	 */
	public static StubControl getInstance() {
		return stubCtrl;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
