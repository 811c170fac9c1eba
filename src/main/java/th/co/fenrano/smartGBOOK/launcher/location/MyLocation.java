package th.co.fenrano.smartGBOOK.launcher.location;

/**
 * A positioning run that a screen has started (GetMyLocation now positions through
 * OperatorService); stop ends it.
 */
public interface MyLocation {

    void stop();
}
