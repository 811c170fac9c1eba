package com.example.localfunctionkwt;

/**
 * ディスプレイオーディオ連携コントローラの抽象クラス
 * The head-unit (Display Audio) link controller that the launcher may provide, loaded by name in
 * launcher.CallLocalFunction.getDALibController(); without one, an empty controller is used.
 */
public abstract class DALibControllerAbstract {
}
