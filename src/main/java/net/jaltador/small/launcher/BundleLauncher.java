/*
 * Every hook here is empty and both resolve methods return false, meaning the bundle is not
 * handled, so a subclass overrides only the stages it takes part in.
 */
package net.jaltador.small.launcher;

import android.app.Application;
import android.content.Context;

import net.jaltador.small.Small;
import net.jaltador.small.data.Bundle;

/**
 * One kind of bundle handling. The loader calls init and onCreate when it is prepared, setUp
 * before a load, resolveBundle for each bundle, postSetUp after the IO work, and launchBundle to
 * open a bundle.
 */
public abstract class BundleLauncher {
    /**
     * Set by init and null until then; subclasses post their work through it.
     */
    protected Small mSmall;

    public void init(Small small) {
        mSmall = small;
    }

    public void onCreate(Application app) {
    }

    public void setUp(Context context) {
    }

    /**
     * Parses the bundle without loading it, for the preload stage.
     */
    public boolean preresolveBundle(Bundle bundle) {
        return false;
    }

    public boolean resolveBundle(Bundle bundle) {
        return false;
    }

    public void postSetUp() {
    }

    public void launchBundle(Bundle bundle, boolean debugable, Context context) {
    }
}
