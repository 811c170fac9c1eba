package th.co.fenrano.smartGBOOK.launcher.ui.remotecheck;

import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;

/** RemoteCheck画面の各TabFragmentが実装する操作インターフェイス*/
public interface RemoteCheckTabFragmentAction {
    /** RemoteButtonをクリックされた後Method */
    void bottomButtonAction() ;

    /**
     * RemoteOperation完了後に呼ばれるMethod
     *
     * @param isRequestSuccess リモート操作はSuccessかどうか
     */
    void bottomButtonActionFinish(boolean isRequestSuccess);

    /** Inside ButtonとRemote ButtonをUnable表示するMethod */
    void bottomButtonDisabled();

    /** 各Tab アイコンに!マークを表示しますかどうか、各RemoteButtonの状態をSetting */
    void setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility();

    /**
     * 各Fragmentに関連情報Update
     *
     * @param operationOblivionData 各TabのDataを含めて、OperationOblivionDataクラスを定義する
     * */
    void updateTabFragmentData(I205020701Param.OperationOblivionData operationOblivionData);
}
