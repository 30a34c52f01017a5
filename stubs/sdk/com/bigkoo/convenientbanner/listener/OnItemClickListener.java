// Stand-in for ConvenientBanner: it shows the pages that the holders create, turns them every N ms and reports item clicks.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
