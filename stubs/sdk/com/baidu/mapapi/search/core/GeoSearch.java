// Stand-in for Baidu's search servers: it hands on to the host's android.location.Geocoder.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.Locale;

/** The host's Geocoder that every search asks, and the hand-back of its answers on the main thread. */
public class GeoSearch {
    private static Geocoder geocoder;
    private static Context owner;

    public interface Answer {
        void done(List<Address> addresses);
    }

    /** The one Geocoder of the application; a run can set what it answers. */
    public static synchronized Geocoder geocoder() {
        Context context = SDKInitializer.getContext();
        if (geocoder == null || owner != context) {
            geocoder = new Geocoder(context, Locale.CHINA);
            owner = context;
        }
        return geocoder;
    }

    /** A listener that hands the Geocoder's answer, or null on an error, to answer on the main thread. */
    public static Geocoder.GeocodeListener onMain(final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(final List<Address> addresses) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.done(addresses);
                    }
                });
            }

            @Override
            public void onError(String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.done(null);
                    }
                });
            }
        };
    }
}
