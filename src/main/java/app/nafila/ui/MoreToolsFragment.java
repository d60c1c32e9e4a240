/*
 * A fragment that shows five cards, each wired to its own click listener that receives this
 * fragment. showContentNotAvailable builds a dialog from the dialog_manager layout, reveals its
 * content-not-available card, and loads a banner ad. It then wires the OK button to dismiss the
 * dialog and the three social icons to their listeners. The hosting activity comes from the
 * constructor or, when the framework rebuilt the fragment with the empty constructor, from
 * requireActivity in onCreate.
 */
package app.nafila.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.evvimex.senpray.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.quran.api.DismissClickListener;
import app.quran.api.FacebookClickListener;
import app.quran.api.InstagramClickListener;
import app.quran.api.PrayerAdListener;
import app.quran.api.PrayerDialog;
import app.quran.api.YoutubeClickListener;

    public class MoreToolsFragment extends Fragment
    {

        /**
         * The card fields are filled in onCreateView and stay null before the view exists.
         */
        public CardView learnReligionCard=null;
        public CardView xassaidCard=null;
        public CardView hadithCard=null;
        public CardView duahCard=null;
        public CardView communityCard=null;

        /**
         * Used to build the dialog, so it must be set before showContentNotAvailable runs.
         */
        public Activity activity;

        // Used by the framework when it re-creates the fragment; onCreate then takes the activity
        public MoreToolsFragment()
        {
        }

        public MoreToolsFragment(Activity activity)
        {

            this.activity=activity;
        }


        @Override
        public void onCreate(Bundle savedInstanceState)
        {

            super.onCreate(savedInstanceState);
            // onCreate runs after the fragment is attached, so requireActivity does not throw
            // here.
            if (activity == null)
            {
                activity = requireActivity();
            }
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {

            // With attachToRoot set to false, the container only supplies layout parameters, and
            // the framework adds the returned view itself.
            ViewGroup rootView=(ViewGroup)inflater.inflate(R.layout.fragment_more_tools, container, false);
            learnReligionCard=(CardView)rootView.findViewById(R.id.learn_your_religion);
            xassaidCard=(CardView)rootView.findViewById(R.id.xassaid);
            hadithCard=(CardView)rootView.findViewById(R.id.hadith);
            duahCard=(CardView)rootView.findViewById(R.id.duah);
            communityCard=(CardView)rootView.findViewById(R.id.community);

            learnReligionCard.setOnClickListener(new LearnReligionClickListener(this));
            xassaidCard.setOnClickListener(new XassaidClickListener(this));
            hadithCard.setOnClickListener(new HadithClickListener(this));
            duahCard.setOnClickListener(new DuahClickListener(this));
            communityCard.setOnClickListener(new CommunityClickListener(this));

            return rootView;
        }


        /**
         * Requires the view's activity field to be set. Every call builds and shows a new dialog.
         */
        public void showContentNotAvailable()
        {

            final PrayerDialog dialog=new PrayerDialog(activity);
            // NafilaDownloadClickListener also uses the dialog_manager layout with a different
            // card. The card is made visible explicitly, so this dialog shows the
            // content-not-available card.
            dialog.dialog.setContentView(R.layout.dialog_manager);
            final CardView downloadDialog = (CardView)dialog.dialog.findViewById(R.id.content_not_available);
            downloadDialog.setVisibility(View.VISIBLE);
            Button okNotAvailableBtn = (Button)dialog.dialog.findViewById(R.id.ok_not_available);
            ImageView facebookLogo = (ImageView)dialog.dialog.findViewById(R.id.followFacebook);
            ImageView instagramLogo = (ImageView)dialog.dialog.findViewById(R.id.followInstegram);
            ImageView youtubeLogo = (ImageView)dialog.dialog.findViewById(R.id.followYoutube);

            AdView mAdView = (AdView) dialog.dialog.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The ad listener is given the dialog it belongs to.
            mAdView.setAdListener(new PrayerAdListener(dialog));

            okNotAvailableBtn.setOnClickListener(new DismissClickListener(dialog));
            facebookLogo.setOnClickListener(new FacebookClickListener(dialog));
            instagramLogo.setOnClickListener(new InstagramClickListener(dialog));
            youtubeLogo.setOnClickListener(new YoutubeClickListener(dialog));

            // A transparent window background keeps the system dialog frame from showing around
            // the layout.
            dialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.dialog.show();
        }
    }
