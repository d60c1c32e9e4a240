/*
 * Together with DelayedBackgroundImageRetryTask, puts off a background image reload on the
 * fragment's handler.
 */
package app.nafila.ui;

/**
 * Schedules DelayedBackgroundImageRetryTask one second later on the fragment's handler.
 */
public class DelayedRetryScheduler implements Runnable
    {
        public final PraytimeFragment fragment;

        public DelayedRetryScheduler (final PraytimeFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            // The 1000 ms delay counts from this call; the posted task reaches the fragment
            // through this scheduler's field.
            fragment.handler.postDelayed(new DelayedBackgroundImageRetryTask(this), 1000);
        }
    }
