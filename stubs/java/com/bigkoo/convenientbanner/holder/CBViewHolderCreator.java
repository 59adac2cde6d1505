/*
 * Stand-in for ConvenientBanner's holder factory (com.bigkoo:convenientbanner is not served by any
 * registry): only the member the app calls.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
