package th.co.fenrano.smartGBOOK.launcher.util;

import com.mirrorlink.android.commonapi.ICommonAPIService;

/**
 * MirrorLinkサービス接続時のコールバック
 * MlServerApiServiceConnection calls connected with the bound service.
 */
public interface ServiceConnectedCallback {
    void connected(ICommonAPIService service);
}
