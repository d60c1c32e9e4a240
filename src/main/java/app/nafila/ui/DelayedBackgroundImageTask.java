/*
 * Runnable posted one second later by DelayedRetryRunnable; running it asks that runnable's
 * fragment to load its background images again.
 */
package app.nafila.ui;

public class DelayedBackgroundImageTask implements Runnable
    {
        public final DelayedRetryRunnable runnable;

        public DelayedBackgroundImageTask(final DelayedRetryRunnable runnable)
        {
            this.runnable = runnable;
        }

        @Override
        public void run()
        {
            runnable.fragment.loadBackgroundImages();
        }

    }
