package app.nafila.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import app.quran.api.ApiManager;

import d.e.a.b1;
import d.e.a.o0;
import d.e.a.r0;
import d.e.a.v0;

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

                // Lazily create the shared image loader instance
                if (o0.n == null)
                {
                    synchronized (o0.class)
                    {
                        if (o0.n == null)
                        {
                            Context providerContext = PicassoProvider.b;
                            if (providerContext == null)
                            {
                                // PicassoProvider stores the context when it starts. If that has
                                // not happened yet, no loader can be built.
                                throw new IllegalStateException("context == null");
                            }
                            // The application context is used so the shared loader does not hold
                            // onto an activity.
                            Context applicationContext = providerContext.getApplicationContext();
                            d.e.a.f0 downloader = new d.e.a.f0(applicationContext);
                            d.e.a.x cache = new d.e.a.x(applicationContext);
                            r0 service = new r0();
                            d.e.a.n0 transformer = d.e.a.n0.a;
                            b1 stats = new b1(cache);
                            d.e.a.s dispatcher = new d.e.a.s(applicationContext, service, o0.m, downloader, cache, stats);
                            o0.n = new o0(applicationContext, dispatcher, cache, null, transformer, null, stats, null, false, false);
                        }
                    }
                }

                o0 picasso = o0.n;
                String imagePath = fragment.apiClient.dailyPrayer.title;
                v0 requestCreator;
                // A null path still builds a request, with no URI. A blank path is rejected with
                // an exception instead.
                if (imagePath == null)
                {
                    requestCreator = new v0(picasso, null, 0);
                }
                else
                {
                    // Whitespace-only paths count as empty, so "  " throws just like "".
                    if (imagePath.trim().length() == 0)
                    {
                        throw new IllegalArgumentException("Path must not be empty.");
                    }
                    requestCreator = new v0(picasso, Uri.parse(imagePath), 0);
                }
                requestCreator.a(fragment.backgroundImageView, null);

                // The id field is passed to setText, so it is the displayed title.
                fragment.backgroundImageTitleView.setText(fragment.apiClient.dailyPrayer.id);

                // The button appears only when names is non-null, since the sheet it opens uses
                // dailyPrayer.
                if (fragment.apiClient.dailyPrayer.names != null)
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
