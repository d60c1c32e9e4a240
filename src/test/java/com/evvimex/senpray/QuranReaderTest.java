/*
 * Opens the Quran reader from a surah card and from a juz card in the Quran tab, and checks that
 * every verse of the chosen range is listed. It also checks that the reader closes on back,
 * without extras, and after a load error. The helpers openQuran, row and text come statically from
 * QuranTest, and waitFor polls until the asynchronous loading ends.
 */
package com.evvimex.senpray;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppTest;
import app.model.quran.JuzInfo;
import app.nafila.ui.QuranFragment;

import static app.nafila.ui.QuranTest.openQuran;
import static app.nafila.ui.QuranTest.row;
import static app.nafila.ui.QuranTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuranReaderTest extends AppTest {

    /**
     * Clicks a card, takes the intent its activity started, and builds the reader with it. It
     * waits until the verse list is visible and checks the loading animation is hidden.
     */
    private static QuranReaderActivity openFrom(View card) {
        card.performClick();
        Intent intent = shadowOf((Activity) card.getContext()).getNextStartedActivity();
        assertEquals(QuranReaderActivity.class.getName(), intent.getComponent().getClassName());
        QuranReaderActivity reader = Robolectric.buildActivity(QuranReaderActivity.class, intent).setup().get();
        waitFor(() -> reader.ayatRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reader.loadingAnimation.getVisibility());
        return reader;
    }

    @Test
    public void surahCardOpensEveryVerseOfTheSurahAndBackCloses() {
        QuranFragment quran = openQuran();
        waitFor(() -> quran.suratRecycler.getVisibility() == View.VISIBLE);
        // Row 1 is the second surah, whose 286 verses must all be listed.
        QuranReaderActivity reader = openFrom(row(quran.suratRecycler, 1).findViewById(R.id.surat_card));
        RecyclerView verses = reader.ayatRecyclerView;
        assertEquals(286, verses.getAdapter().getItemCount());
        View first = row(verses, 0);
        // Each Arabic line ends with U+06DD, the end-of-ayah sign.
        assertEquals("البقرة ١ ١\u06dd", text(first, R.id.ayyat_arab));
        assertEquals("1- Sourate La Vache, verset 1", text(first, R.id.ayyat_french));
        View last = row(verses, 285);
        assertEquals("البقرة ٢٨٦ ٢٨٦\u06dd", text(last, R.id.ayyat_arab));
        assertEquals("286- Sourate La Vache, verset 286", text(last, R.id.ayyat_french));
        reader.backButton.performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void juzCardOpensEveryVerseOfTheJuz() {
        QuranFragment quran = openQuran();
        waitFor(() -> quran.suratRecycler.getVisibility() == View.VISIBLE);
        quran.rootView.findViewById(R.id.quran_juz_inactive).performClick();
        waitFor(() -> quran.juzRecycler.getVisibility() == View.VISIBLE);
        // The first juz card covers Al-Fatiha's 7 verses and then Al-Baqara up to verse 200, which
        // gives 207 rows.
        QuranReaderActivity reader = openFrom(row(quran.juzRecycler, 0).findViewById(R.id.juz_card));
        RecyclerView verses = reader.ayatRecyclerView;
        assertEquals(207, verses.getAdapter().getItemCount());
        assertEquals("الفاتحة ١ ١\u06dd", text(row(verses, 0), R.id.ayyat_arab));
        assertEquals("البقرة ٢٠٠ ٢٠٠\u06dd", text(row(verses, 206), R.id.ayyat_arab));
    }

    @Test
    public void readerClosesWithoutContentOrOnALoadError() {
        // With no surah or juz extra, the reader finishes at once.
        assertTrue(Robolectric.buildActivity(QuranReaderActivity.class).setup().get().isFinishing());
        JuzInfo missing = new JuzInfo();
        // There are only 30 juz, so loading juz 31 fails and the reader finishes asynchronously.
        missing.juz = 31;
        Intent intent = new Intent().putExtra("com.evvimex.senpray.JUZ_EXTRA", missing);
        QuranReaderActivity reader = Robolectric.buildActivity(QuranReaderActivity.class, intent).setup().get();
        waitFor(reader::isFinishing);
    }
}
