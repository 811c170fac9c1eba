package com.example.localfunction.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * LG05プロトコルのリクエストパラメーター（XML）：ローカル機能の利用実績（用途コード）
 * The request parameter (XML) of LG05 protocol: the usage code of a local function
 */
@Root(name = "SMGBML")
public class LG05Param {

	@Element(name = "USAGE_CD")
	private int usageCode;

	// Persister uses this empty constructor when reading XML into the class.
	public LG05Param() {
	}

	/**
	 * コンストラクタ
	 *
	 * @param usageCode 用途コード
	 */
	public LG05Param(int usageCode) {
		this.usageCode = usageCode;
	}

	public int getUsageCode() {
		return usageCode;
	}
}
