package th.co.fenrano.smartGBOOK.launcher.navi;

/**
 * The CallNaviId constants hold no string value. They only share names with the LN- constants, so
 * renaming one side does not update the other.
 */
public interface CallNaviInterface {

	// ナビ起動開始
	// Request Navi start
	public String NAVI_START				= "LN-01";
	// 目的地設定
	// Set destination
	public String NAVI_SET_DESTINATION		= "LN-02";
	// 指定した地点を中心に表示させる要求
	// Request to center the specified point
	public String NAVI_DISP_POINT			= "LN-03";
	// 本器からゲートウェイへのマップバージョン情報送信要求
	// Request to send map version information from the unit to the gateway
	public String NAVI_GET_MAP_VERSION		= "LN-04";
	// 通信モード: ON-ROAD
	// Communication mode: ON-ROAD
	public String NAVI_TYPE_ONROAD			= "0";
	// 通信モード: OFF-ROAD
	// Communication mode: OFF-ROAD
	public String NAVI_TYPE_OFFROAD			= "1";
	/**
	 * A third value next to the ON-ROAD 0 and OFF-ROAD 1 modes, so all three strings must stay
	 * distinct.
	 */
	public String NAVI_TYPE_SEARCH_MOSQUE	= "2";
	// 正常の場合のナビAPIリターン値（リザルトコード）
	// Navi API return value in normal case (result code)
	public String NAVI_RESULT_OK			= "011300020000";

	/**
     * コネクター呼び出しID
     * Connector call ID
     */
	public enum CallNaviId{
		NAVI_START,					// ナビ起動開始		// Start Navi
		NAVI_SET_DESTINATION,		// 目的地設定			// Set destination
		NAVI_DISP_POINT,			// 指定した地点を中心に表示させる要求	// Request to center the specified point
		NAVI_GET_MAP_VERSION		// 本器からゲートウェイへのマップバージョン情報送信要求	// Request to send map version information from the unit to the gateway
	}
}
