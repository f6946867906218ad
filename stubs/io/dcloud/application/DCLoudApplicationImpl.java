// Stand-in for the host runtime's application object: gives the running application's context.
package io.dcloud.application;

import android.app.ActivityThread;
import android.content.Context;

public class DCLoudApplicationImpl {
    private static final DCLoudApplicationImpl INSTANCE = new DCLoudApplicationImpl();

    public static DCLoudApplicationImpl self() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityThread.currentApplication();
    }
}
