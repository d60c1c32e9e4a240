/*
 * Runnable that asks the scheduling fragment to load its background images again;
 * DelayedRetryScheduler posts it one second after it runs.
 */
package app.nafila.ui;

public class DelayedBackgroundImageRetryTask implements Runnable
    {
        public final DelayedRetryScheduler task;

        public DelayedBackgroundImageRetryTask (final DelayedRetryScheduler task)
        {
            this.task = task;
        }

        @Override
        public void run ()
        {
            task.fragment.loadBackgroundImages();
        }
    }
