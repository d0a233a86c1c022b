/* Stand-in for com.ms.banner's OnBannerClickListener (Banner library, not served): a page was clicked. */
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {

    void onBannerClick(List datas, int position);
}
