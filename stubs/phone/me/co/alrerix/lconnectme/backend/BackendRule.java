package me.co.alrerix.lconnectme.backend;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests that talk to the backend: starts the stand-in (Backend) on the service-key asset's
 * port before each test, with its seeded state, and stops it after. If something else already
 * answers on that port, the test uses that one.
 *
 *   {@code @Rule public final BackendRule backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.startForApp(RuntimeEnvironment.getApplication());
    }

    /** The stand-in this rule started, or null when another one answers on the port. */
    public Backend get() {
        return backend;
    }

    @Override
    protected void after() {
        if (backend != null) backend.stop();
    }
}
