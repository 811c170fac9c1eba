package th.co.fenrano.smartGBOOK.launcher.lib;

/**
 * GBMO通信インターフェース
 * A marker for the classes that take part in GBMO communication; its implementors hold the
 * constants themselves.
 */
public interface IGbmoInterface {
}
