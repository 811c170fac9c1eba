package th.co.fenrano.smartGBOOK.launcher.dalibcon;

import java.io.IOException;

import okhttp3.Request;

/**
 * Receives the outcome of a DALibConnector request for the head unit: the data to hand back to
 * it, or the failed request and its error (both null when the server's answer was unusable).
 */
public interface DALibConnectorListener {

    void responseSuccess(byte[] data);

    void responseFailed(Request request, IOException e);
}
