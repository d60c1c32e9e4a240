/*
 * When run, posts a DelayedBackgroundImageTask on the fragment's handler, so background images
 * reload one second later rather than at once.
 */
package app.nafila.ui;

public class DelayedRetryRunnable implements Runnable
    {
        public final PraytimeFragment fragment;

        public DelayedRetryRunnable(final PraytimeFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            fragment.handler.postDelayed(new DelayedBackgroundImageTask(this), 1000);
        }
    }
