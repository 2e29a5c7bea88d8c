package com.galnovik.camera;

/**
 * Busy while a mode switch runs, so that no second switch starts before it ends.
 */
public class ModeSwitchGuard {

    /**
     * One shared guard for the whole process.
     */
    private static final ModeSwitchGuard instance = new ModeSwitchGuard();

    private boolean busy;

    public static ModeSwitchGuard getInstance() {
        return instance;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        // Set by the mode label animation and cleared when it ends.
        this.busy = busy;
    }
}
