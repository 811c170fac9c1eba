package th.co.fenrano.smartGBOOK.launcher.util;

/**
 * MirrorLinkサービス切断時のコールバック
 * MlServerApiServiceConnection calls disconnected when the bound service goes away.
 */
public interface ServiceDisconnectedCallback {
    void disconnected();
}
