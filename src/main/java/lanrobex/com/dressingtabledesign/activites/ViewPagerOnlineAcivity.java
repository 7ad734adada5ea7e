/*
 * Keeps the whole pager of ViewPagerAcivity and swaps only its hooks: the list is a string list of
 * URLs, and each page is filled by the shared Universal Image Loader.
 */
package lanrobex.com.dressingtabledesign.activites;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The online viewer: the pages are the picture URLs in "data", each loaded by Universal Image
 * Loader, opened at the index in "key1".
 */
public class ViewPagerOnlineAcivity extends ViewPagerAcivity {

    @Override
    ArrayList<?> getData() {
        return getIntent().getStringArrayListExtra("data");
    }

    @Override
    void show(ImageView imageView, int position) {
        ImageLoader.getInstance().displayImage((String) data.get(position), imageView);
    }
}
