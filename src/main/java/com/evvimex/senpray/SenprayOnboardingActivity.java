/*
 * Runs a first-launch walkthrough. Five fixed pages are built as ReminderConfig items and shown in
 * a ViewPager2 through OnboardingAdapter, with a row of dots and one action button below. Every
 * page change goes through updateIndicators, which lights the current dot and relabels the button.
 * The button moves forward one page at a time. On the last page it stores the first-access flag as
 * false, opens MainActivity and closes this screen. Permission answers that reach the activity are
 * passed to the helper of the page on screen, when that page has one.
 */
package com.evvimex.senpray;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.OnboardingViewHolder;

import app.adapter.OnboardingAdapter;
import app.preferences.AppSettings;
import app.model.ReminderConfig;

import java.util.ArrayList;

public class SenprayOnboardingActivity extends AppCompatActivity {


    /**
     * Built in onCreate from the page list; its item count sets how many dots are made and which
     * page counts as the last one.
     */
    public OnboardingAdapter pageAdapter;
    /**
     * Holds one ImageView per page, in page order, so child index i stands for page i in
     * updateIndicators.
     */
    public LinearLayout indicatorLayout;
    /**
     * Moves through the pages and ends the walkthrough; its label is set only by updateIndicators.
     */
    public Button actionButton;

    /**
     * Its editor receives the first-access flag once the last page is confirmed.
     */
    public AppSettings firstAccessPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_senpray_onboarding);
        firstAccessPrefs = new AppSettings(getApplicationContext());

        indicatorLayout = (LinearLayout) findViewById(R.id.onboardingIndicator);
        actionButton = (Button) findViewById(R.id.buttonOnboardingAction);

        // The order of the adds below is the order the pages are shown in; adding or removing an
        // entry changes the dot count and which page ends the flow.
        ArrayList<ReminderConfig> onBoardingData = new ArrayList<ReminderConfig>();

        // Add a message
        ReminderConfig reminderConfig = new ReminderConfig();
        reminderConfig.title = "Sen Pray";
        reminderConfig.description = "L'application vous permet de connaitre vos horaires de prière, la direction de la Mecque (Qibla), " +
                "lire le Saint Coran et les Qassaid des Grands érudits du Sénégal";
        reminderConfig.imageResId = R.drawable.onboarding1;
        onBoardingData.add(reminderConfig);

        // A second message
        reminderConfig = new ReminderConfig();
        // Only this page sets askLocation, and only the next page sets showNotificationChoices;
        // what each flag shows is decided by the adapter.
        reminderConfig.askLocation = true;
        reminderConfig.title = "Géo-localisation";
        reminderConfig.description = "L'application a besoin de connaitre votre emplacement pour calculer les horaires de prières exacts";
        reminderConfig.imageResId = R.drawable.onboarding2;
        onBoardingData.add(reminderConfig);

        // A third message
        reminderConfig = new ReminderConfig();
        reminderConfig.showNotificationChoices = true;
        reminderConfig.title = "Appel à la prière";
        reminderConfig.description = "Choisir les notifications pour chaque prière.\n\n" +
                "Vous pouvez choisir différentes voies et options pour muezzin plus tard depuis le menu Paramètres";
        // This page sets no imageResId, unlike the other four.
        onBoardingData.add(reminderConfig);

        // A fourth message
        reminderConfig = new ReminderConfig();
        reminderConfig.title = "Qibla";
        reminderConfig.description = "L'orientation vers la direction de la Kabah est facile à connaitre avec l'outil Qibla";
        reminderConfig.imageResId = R.drawable.onboarding3;
        onBoardingData.add(reminderConfig);

        // A fifth message
        reminderConfig = new ReminderConfig();
        reminderConfig.title = "Nafila";
        reminderConfig.description = "Une notification textuelle et audio vont vous les rappeler 30 minutes avant la prière d'Isha'a (Guée)";
        reminderConfig.imageResId = R.drawable.onboarding4;
        onBoardingData.add(reminderConfig);


        //init the adapter
        pageAdapter = new OnboardingAdapter(onBoardingData);

        //init the ViewPager
        final ViewPager2 viewPager = (ViewPager2) findViewById(R.id.onboardingViewpager);
        viewPager.setAdapter(pageAdapter);

        // Add the indicator dots
        int nbDots = pageAdapter.getItemCount();
        ImageView[] dots = new ImageView[nbDots];
        // One LayoutParams object is shared by every dot; setMargins takes pixels, so the 8-pixel
        // gaps are not scaled by screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(8, 0, 8, 0);
        // Every dot starts inactive at 30% opacity; updateIndicators(0) below then marks the first
        // one.
        for (int i = 0; i < nbDots; i++) {
            dots[i] = new ImageView(getApplicationContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.onboarding_indicator_inactive));
            dots[i].setLayoutParams(params);
            dots[i].setAlpha(0.3f);
            indicatorLayout.addView(dots[i]);
        }

        // Must run after the dots are added, because updateIndicators walks the layout's children;
        // with five pages it also labels the button Suivant.
        updateIndicators(0);
        // Add the page control on scroll
        ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int i) {
                updateIndicators(i);
            }
        };
        // Each page change goes through updateIndicators.
        viewPager.registerOnPageChangeCallback(pageListener);


        // Add button action
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 5 pages, from index 3 the test is 3 + 1 = 4 < 5, so the pager moves to
                // index 4; at index 4 it is 5 < 5, which fails, and the else branch ends
                // onboarding.
                if((viewPager.getCurrentItem() + 1) < pageAdapter.getItemCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    // commit writes synchronously, so the flag is stored before MainActivity
                    // starts; finish removes this screen so Back does not return to it.
                    firstAccessPrefs.editor.putBoolean("com.evvimex.senpray.user_first_access", false);
                    firstAccessPrefs.editor.commit();
                    // Lancer l'activité principale
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Sets the dot whose index equals position to active at full opacity and every other dot to
     * inactive at 30%, then labels the button Bienvenue on the last page and Suivant on the
     * others. With 5 pages, position 4 lights the fifth dot and shows Bienvenue.
     */
    public void updateIndicators (int position) {
        int size = indicatorLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView v = (ImageView) indicatorLayout.getChildAt(i);
            if (i == position) {
                v.setAlpha(1.0f);
                v.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.onboarding_indicator_active));
            } else {
                v.setAlpha(0.3f);
                v.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.onboarding_indicator_inactive));
            }
        }

        if (position == pageAdapter.getItemCount() - 1) {
            actionButton.setText("Bienvenue");
        } else {
            actionButton.setText("Suivant");
        }
    }

    /**
     * The location page asks for the permission through its own helper, which gets the answer
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.onboardingViewpager);
        // ViewPager2 keeps its pages in a RecyclerView as its first child; the holder for the
        // current item is null when that page is not bound, which the check below covers.
        RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
        OnboardingViewHolder page = (OnboardingViewHolder) pages.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
        if (page != null && page.permissionHelper != null) {
            page.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
