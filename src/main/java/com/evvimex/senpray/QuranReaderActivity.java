/*
 * Opens a Quran reader for a Surah or a JuzInfo passed as a parcelable extra and finishes at once
 * when neither is present. A loading animation shows while ApiManager loads the pages; on success
 * the list is revealed and setupAyatList builds a BookAdapter over surahLoader.quranPages in a
 * single-column grid. An error or a false status closes the screen. If both extras are present,
 * both loads start on the same ApiManager, and each success rebuilds the adapter from its shared
 * quranPages.
 */
package com.evvimex.senpray;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.adapter.BookAdapter;
import app.model.quran.JuzInfo;
import app.model.quran.Surah;
import app.quran.api.ApiManager;

@SuppressWarnings("ALL")
public class QuranReaderActivity extends AppCompatActivity {
    public RecyclerView ayatRecyclerView;
    public LottieAnimationView loadingAnimation;
    public ImageView backButton;
    public ApiManager surahLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent extras = getIntent();
        Bundle b = extras.getExtras();

        Surah selectedSurat = null;
        JuzInfo selectedJuz = null;

        // The bundle is checked first, so an intent without extras yields neither item and falls
        // through to finish.
        if (b != null) {
            selectedSurat = extras.getParcelableExtra("com.evvimex.senpray.SURAT_EXTRA");
        }

        if (b != null) {
            selectedJuz = extras.getParcelableExtra("com.evvimex.senpray.JUZ_EXTRA");
        }

        // If a surat or a juz was passed
        if (selectedSurat != null || selectedJuz != null) {

            // Inflate layout 
            setContentView(R.layout.activity_quran_reader);

            backButton = findViewById(R.id.back_button);
            ayatRecyclerView = findViewById(R.id.ayyat_recyclerview);
            loadingAnimation = findViewById(R.id.loading_animation);

            // The list stays hidden behind the loading animation until a load reports success.
            ayatRecyclerView.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.VISIBLE);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuranReaderActivity.this.finish();
                }
            });

            // Loading data
            this.surahLoader = new ApiManager(getApplicationContext());
            if (selectedSurat != null) {
                // Load the selected sourate
                surahLoader.loadQuranPage(selectedSurat, null,
                        new ApiManager.ApiCallback() {

                            @Override
                            public void onError(String errorMessage) {
                                // The error message is not used; the reader closes and returns to
                                // the screen that opened it.
                                QuranReaderActivity.this.finish();
                            }

                            @Override
                            public void onSuccess(boolean status, String result) {
                                // 1. Check the status
                                if (status) {
                                    // 2. Change the view visibility
                                    ayatRecyclerView.setVisibility(View.VISIBLE);
                                    loadingAnimation.setVisibility(View.GONE);

                                    // 3. Display the ayat
                                    setupAyatList();
                                } else {
                                    // A false status is handled like an error, since there are no
                                    // pages to show.
                                    QuranReaderActivity.this.finish();
                                }
                            }

                        }
                );
            }
            if (selectedJuz != null) {
                surahLoader.loadJuz(selectedJuz, new ApiManager.ApiCallback() {

                    @Override
                    public void onError(String errorMessage) {
                        QuranReaderActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(boolean status, String result) {
                        // 1. Check the status
                        if (status) {
                            // 2. Change the view visibility
                            ayatRecyclerView.setVisibility(View.VISIBLE);
                            loadingAnimation.setVisibility(View.GONE);

                            // 3. Display the ayat
                            setupAyatList();
                        } else {
                            QuranReaderActivity.this.finish();
                        }
                    }

                });
            }

        } else {
            // Without a surah or a juz, no layout is set and the activity closes immediately.
            finish();
        }
    }

    // Create the adapter with the loaded pages
    public void setupAyatList() {
        // Called only from the success callbacks, so quranPages holds what the load that just
        // succeeded filled in.
        BookAdapter adapter = new BookAdapter(surahLoader.quranPages);

        // The view is null only when the layout was never inflated; then the adapter is built but
        // not attached. A GridLayoutManager with one span lays the pages out as a single column.
        if (ayatRecyclerView != null) {
            // Create layout manager
            ayatRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

            // Set the layout manager for the ayat list.
            ayatRecyclerView.setAdapter(adapter);
        }
    }

}
