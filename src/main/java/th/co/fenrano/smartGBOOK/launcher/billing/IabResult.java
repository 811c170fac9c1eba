package th.co.fenrano.smartGBOOK.launcher.billing;

/**
 * Outcome of one in-app billing step: a response code of the billing service (0 = OK, 1 = user
 * cancelled, 3 = billing unavailable, ...) or one of IabHelper's own negative codes (-1004 the
 * purchase screen could not be started, -1005 the user cancelled it, ...), with a message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
