package app.nafila.ui;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.quran.api.ApiManager;

/**
 * Handles the background-image API result. On success it shows the image, title and optional
 * button, and cancels the pending refresh.
 */
public class ImageLoadCallback implements ApiManager.ApiCallback
    {
        public final PraytimeFragment fragment;

        public ImageLoadCallback(final PraytimeFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onError(String error)
        {
            fragment.backgroundImageInfo.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess (boolean success, String message)
        {
            if (success)
            {
                fragment.backgroundImageInfo.setVisibility(View.VISIBLE);

                // The shared image loader instance
                Picasso picasso = Picasso.get();
                String imagePath = fragment.apiClient.dailyPrayer.imageUrl;
                // A null path still builds a request, with no URI. A blank path, whitespace-only
                // included, is rejected with an exception instead.
                RequestCreator requestCreator = picasso.load(imagePath);
                requestCreator.into(fragment.backgroundImageView, null);

                fragment.backgroundImageTitleView.setText(fragment.apiClient.dailyPrayer.title);

                // The button appears only when a description is set, since the sheet it opens
                // shows it.
                if (fragment.apiClient.dailyPrayer.description != null)
                {
                    fragment.backgroundImageButton.setVisibility(View.VISIBLE);
                    fragment.backgroundImageButton.setOnClickListener(new BackgroundImageClickListener(this));
                }
                else
                {
                    fragment.backgroundImageButton.setVisibility(View.GONE);
                }

                // A successful load stops the delayed refresh chain. Removing all callbacks also
                // clears any other message on this handler.
                if (fragment.updateTask != null)
                {
                    fragment.handler.removeCallbacks(fragment.updateTask);
                    // Passing null removes every pending callback and message on this handler, not
                    // just updateTask.
                    fragment.handler.removeCallbacksAndMessages(null);
                }
            }
            else
            {
                fragment.backgroundImageInfo.setVisibility(View.GONE);
            }
        }
    }
