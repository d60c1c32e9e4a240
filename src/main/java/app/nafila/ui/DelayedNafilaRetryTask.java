package app.nafila.ui;

/**
 * Refreshes the fragment when posted by DelayedRetryScheduler.
 */
public class DelayedNafilaRetryTask implements Runnable
    {
        public final DelayedRetryScheduler task;

        public DelayedNafilaRetryTask (final DelayedRetryScheduler task)
        {
            this.task = task;
        }

        @Override
        public void run ()
        {
            // Goes through the scheduler to reach the fragment it was created for.
            task.fragment.loadBackgroundImages();
        }
    }
