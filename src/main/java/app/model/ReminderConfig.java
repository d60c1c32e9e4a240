package app.model;

/**
 * Plain holder for one onboarding page, filled field by field after construction.
 */
public class ReminderConfig {
    public int imageResId;
    public String title;
    public boolean askLocation;
    public String description;
    public boolean showNotificationChoices;

    public ReminderConfig() {
    }
}
