// Stand-in for ConvenientBanner: it shows the pages that the holders create, turns them every N ms and reports item clicks.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> extends com.bigkoo.convenientbanner.holder.CBViewHolderCreator<Holder> {
}
