package th.co.fenrano.smartGBOOK.launcher.activity;

/**
 * Marks the classes that take part in the login service notice flow: the login screens, the
 * notice screen itself and AuthConnector, which hand the "login-notice" form its parameters.
 * It declares no members.
 */
public interface LoginServiceNoticeInterface {
}
