package me.co.alrerix.lconnectme;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import th.co.fenrano.smartGBOOK.launcher.AppMain;

/**
 * Stand-in for what the phone's process start does before the app's Application.onCreate and
 * Robolectric leaves out: on a phone the manifest's androidx.startup InitializationProvider
 * initializes WorkManager (WorkManagerInitializer, default configuration); Robolectric 4.18 creates
 * no content provider at start. Here each run (test) is a new process, so WorkManager gets a new
 * instance for it, as work-testing's WorkManagerTestInitHelper gives one. Otherwise the application
 * is the app's own AppMain. Set for every Robolectric run in src/test/resources/robolectric.properties.
 */
public class PhoneProcess extends AppMain {

    @Override
    public void onCreate() {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        super.onCreate();
    }
}
