// Stand-in for ConvenientBanner: it shows the pages that the holders create, turns them every N ms and reports item clicks.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
