package th.co.fenrano.smartGBOOK.launcher.localfunction;

/**
 * Local functions that the launcher itself starts (LOCAL_FUNC_ID), before a user is logged in,
 * so their start request carries no user information. The country modules' own functions use
 * the IDs from 101 up.
 */
public enum FunctionID {
    FUNC_MEMBER_REGISTRATION(1),
    FUNC_FORGOT_YOUR_PASSWORD(2);

    private final int id;

    FunctionID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
