// Stand-in for ConvenientBanner: it shows the pages that the holders create, turns them every N ms and reports item clicks.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
