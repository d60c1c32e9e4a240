/*
 * Receives the share dialog's answer: onNoShare for decline, onYesShare for accept.
 */
package app.quran.api;

public interface ShareDialogListener {
    void onNoShare();
    void onYesShare();
}
