/*
 * Callback the host activity implements to receive bottom-button clicks by view id.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.remotecheck;

// RemoteCheckActivityへデータ送信するターゲットインターフェイス
public interface RemoteCheckTabFragmentBottomButtonClickListener {
    void onButtonClick(int itemId);
}
