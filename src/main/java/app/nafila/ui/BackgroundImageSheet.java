package app.nafila.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.model.Ayah;

import com.evvimex.senpray.R;

/**
 * Sheet showing the title and description of the background image
 * passed in the fragment arguments.
 */
public class BackgroundImageSheet extends BottomSheetDialogFragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public BackgroundImageSheet() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values read here are discarded; only the parcelable in onCreateView is used.
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_background_image_sheet, container, false);

        TextView title = rootView.findViewById(R.id.background_image_title);
        TextView description = rootView.findViewById(R.id.background_image_description);
        // Assumes arguments were set; with no arguments this throws instead of leaving the texts
        // empty.
        Ayah ayah = getArguments().getParcelable("com.evvimex.senpray.BACKGROUND_IMAGE_DATA");
        if (ayah != null) {
            title.setText(ayah.title);
            description.setText(ayah.description);
        }

        return rootView;
    }
}
