package app.nafila.ui;

/**
 * Second stage of the delay chain: refreshes the owning PraytimeFragment.
 */
public class DelayedNafilaCheckTask implements Runnable
    {
        public final DelayedRetryRunnable fragment;

        public DelayedNafilaCheckTask(final DelayedRetryRunnable fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            // Reaches the fragment through the scheduling runnable that posted this task.
            fragment.fragment.loadBackgroundImages();
        }

    }
