/*
 * Turns the compass image and the qibla arrow of a QiblaFragment to a new heading with 500 ms
 * animations that keep their end position. host.currentDegree holds the last heading between
 * calls. Example: previous 30, new 40 and a stored angle of 100 make the compass turn from -30 to
 * -40 and the arrow from 70 to -40.
 */
package app.nafila.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

    public class QiblaRotator
    {
        public final QiblaFragment host;

        public QiblaRotator(QiblaFragment hostFragment)
        {
            host = hostFragment;
        }

        public void rotateCompass(float degree)
        {
            // The old heading is saved before currentDegree is overwritten, because the arrow's
            // start angle needs it.
            float previousDegree = host.currentDegree;

            RotateAnimation rotateAnimation = new RotateAnimation(-host.currentDegree, -degree, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            host.currentDegree = degree;
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);

            host.compassImage.startAnimation(rotateAnimation);

            // The stored qibla angle defaults to 0 when the key is missing.
            float currentKiblat = host.preferences.getFloat("kiblat_derajat", 0);
            RotateAnimation rotateKiblatAnimation = new RotateAnimation(-previousDegree+currentKiblat,
                    -degree, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            host.currentDegree = degree;
            rotateKiblatAnimation.setDuration(500);
            rotateKiblatAnimation.setRepeatCount(0);
            rotateKiblatAnimation.setFillAfter(true);
            host.qiblaArrow.startAnimation(rotateKiblatAnimation);

            // The arrow is shown only for a positive stored angle, so an unset angle of 0 keeps it
            // hidden.
            if(currentKiblat>0){
                host.qiblaArrow.setVisibility(View.VISIBLE);
            }else{
                host.qiblaArrow.setVisibility(View.INVISIBLE);
                host.qiblaArrow.setVisibility(View.GONE);
            }
        }

    }
