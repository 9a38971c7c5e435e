/*
 * Holds two process-wide flags, active and paused, in a lazily created singleton. Each flag
 * changes only through its own setter, and neither setter checks or changes the other flag.
 */
package app.recorder;

public class RecordState {
    private static RecordState instance;
    private boolean active = false;
    private boolean paused = false;

    public static RecordState getInstance() {
        if(instance ==null){
            instance = new RecordState();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
