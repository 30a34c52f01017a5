// Stand-in for Baidu's search servers: it hands on to the host's android.location.Geocoder.
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.Locale;

/** Runs a look-up on the host's Geocoder after the caller returns, and hands the answer on. */
public class GeoSearch {
    public interface Query {
        List<Address> run(Geocoder geocoder) throws Exception;
    }

    public interface Answer {
        void done(List<Address> addresses);
    }

    public static void run(final Query query, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = query.run(new Geocoder(SDKInitializer.getContext(), Locale.CHINA));
                } catch (Exception ignored) {
                }
                answer.done(found);
            }
        });
    }
}
