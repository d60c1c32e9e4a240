/*
 * Handles a tap on the juz tab of QuranFragment. It switches the three tab button pairs so that
 * only juz shows as active, then either shows the juz list already loaded or starts loading all 30
 * juz. Loading replaces suratLoader.juzList and queues one Volley GET per juz on
 * suratLoader.requestQueue. All response and error listeners share one counter array and the same
 * JuzLoadListener, which receives the outcome.
 */
package app.nafila.ui;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.quran.api.ApiManager;
import app.quran.api.JuzErrorListener;
import app.quran.api.JuzResponseListener;

import java.util.ArrayList;

    public class JuzTabClickListener implements View.OnClickListener
    {
        public final QuranFragment owner;

        public JuzTabClickListener(QuranFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onClick(View v)
        {
            owner.suratActiveButton.setVisibility(View.GONE);
            owner.suratInactiveButton.setVisibility(View.VISIBLE);
            owner.juzActiveButton.setVisibility(View.VISIBLE);
            owner.juzInactiveButton.setVisibility(View.GONE);
            owner.myQuranActiveButton.setVisibility(View.GONE);
            owner.myQuranInactiveButton.setVisibility(View.VISIBLE);

            if(owner.juz==null){
                owner.loadingAnimation.setVisibility(View.VISIBLE);
                owner.suratRecycler.setVisibility(View.GONE);
                owner.juzRecycler.setVisibility(View.GONE);

                ApiManager suratLoader=owner.suratLoader;
                JuzLoadListener listener=new JuzLoadListener(owner);
                // The list is replaced before any request is queued; JuzLoadListener later reads
                // it back from suratLoader.
                suratLoader.juzList=new ArrayList<>();
                // One-element arrays let all the listener objects share and update the same
                // counter and flag; the counter starts at 1.
                int[] requestCounter={1};
                boolean[] stopped={false};
                // request each of the 30 juz separately
                for(int juzNumber=1; juzNumber<=30; juzNumber++)
                {
                    if(!stopped[0])
                    {
                        // The juz number 1 to 30 is placed in the request path.
                        String url="http://api.alquran.cloud/v1/juz/"+juzNumber+"/ar.abdurrahmaansudais";
                        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url, null,
                                new JuzResponseListener(suratLoader, requestCounter, listener),
                                new JuzErrorListener(suratLoader, listener, requestCounter));
                        suratLoader.requestQueue.add(request);
                    }
                }
            }else{
                // The juz list is already loaded, so the lists are swapped without touching the
                // loading animation.
                owner.suratRecycler.setVisibility(View.GONE);
                owner.juzRecycler.setVisibility(View.VISIBLE);
            }

        }
    }
