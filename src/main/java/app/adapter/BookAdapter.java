/*
 * Binds a list of verse details to RecyclerView rows inflated from the verse row layout.
 * onCreateViewHolder builds an AyyahViewHolder and caches the parent's context. onBindViewHolder
 * fills the row at its position: the Arabic text with the verse number appended, a hidden
 * transcription, and the number followed by the French text.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

import app.model.quran.AyahDetail;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class BookAdapter extends RecyclerView.Adapter {
    public List<AyahDetail> books;
    public Context context;

    /**
     * The caller's list itself is kept, not a copy; the size logged here is the count getItemCount
     * reports until the list changes.
     */
    public BookAdapter(List<AyahDetail> bookModel) {
        this.books = bookModel;
        Log.d("Book_adapeter", "book length: " + bookModel.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        AyyahViewHolder viewHolder = new AyyahViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ayyat_container, parent, false)
        );

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AyyahViewHolder myViewHolder = (AyyahViewHolder) holder;
        AyahDetail currentAyyah = books.get(position);

        NumberFormat arabicNumberFormat = NumberFormat.getInstance(Locale.forLanguageTag("AR"));
        // The verse number is formatted with the Arabic locale's number format and followed by the
        // end-of-ayah sign, so the Arabic line ends with the number and that mark.
        myViewHolder.arabicText.setText(currentAyyah.text + " " + arabicNumberFormat.format(currentAyyah.numberInSurah) + "\u06dd");
        // The transcription is cleared and hidden on every bind, so a recycled row never shows
        // text left over from an earlier verse.
        myViewHolder.transcriptionText.setText("");
        myViewHolder.transcriptionText.setVisibility(View.GONE);
        // Example: numberInSurah 7 with French text F shows "7- F".
        myViewHolder.frenchText.setText(currentAyyah.numberInSurah + "- " + currentAyyah.frenchText);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
