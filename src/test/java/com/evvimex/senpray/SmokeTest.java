package com.evvimex.senpray;

import static org.junit.Assert.*;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void firstStart() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SenprayOnboardingActivity.class.getName(), next.getComponent().getClassName());
        SenprayOnboardingActivity o = Robolectric.buildActivity(SenprayOnboardingActivity.class, next).setup().get();
        for (int i = 0; i < 5; i++) { o.actionButton.performClick(); ShadowLooper.idleMainLooper(); }
        Intent main = Shadows.shadowOf(o).getNextStartedActivity();
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        System.out.println("CITY=" + m.gregorianDateText.getText() + " / " + m.wolofDateText.getText());
    }
}
