package app.model;

/**
 * Plain holder for one reminder's settings, filled field by field after construction.
 */
public class ReminderConfig {
    public int id;
    public String label;
    public boolean vibrate;
    public String sound;
    public boolean enabled;

    public ReminderConfig() {
    }
}
