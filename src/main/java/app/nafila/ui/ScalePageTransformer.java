/*
 * Shrinks ViewPager2 pages vertically as they move off centre. A centred page keeps full height,
 * while a page one slot away is drawn at 95%.
 */
package app.nafila.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

    public class ScalePageTransformer implements ViewPager2.PageTransformer
    {
        public ScalePageTransformer(NafilaFragment fragment)
        {

        }

        @Override
        public void transformPage(View page, float position)
        {
            float scale = 1.0f - Math.abs(position);
            // Example: position 0.5 gives scale 0.5 and height 0.975. Position 2 gives scale -1
            // and height 0.90.
            page.setScaleY(0.95f + 0.05f * scale); // Scale the page vertically
        }
    }
