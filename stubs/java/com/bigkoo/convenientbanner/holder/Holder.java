/*
 * Stand-in for ConvenientBanner's page holder (com.bigkoo:convenientbanner is not served by any
 * registry): builds one page view and fills it with one item of the pages list.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
