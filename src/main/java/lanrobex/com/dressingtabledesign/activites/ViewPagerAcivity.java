/*
 * Shows pictures one a page: onCreate loads the list through getData, the pager adapter builds
 * each page's ImageView on demand and fills it through show, then the pager jumps to the start
 * index. getData and show are the hooks a subclass overrides to change the source.
 */
package lanrobex.com.dressingtabledesign.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lanrobex.com.dressingtabledesign.R;

import java.util.ArrayList;

/**
 * Full-size pictures, one a page: the drawable ids in the extra "data", opened at the index
 * given as text in "key1".
 */
public class ViewPagerAcivity extends Activity {
    ArrayList<?> data;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // Must come before the adapter is set, as the pager reads data through getCount and
        // instantiateItem.
        data = getData();
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerAcivity.this);
                show(imageView, position);
                // The view itself is the page key, which isViewFromObject matches by identity and
                // destroyItem removes.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The index comes as text, e.g. "4" opens the fifth picture; a missing extra makes
        // parseInt throw NumberFormatException.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("key1")));
    }

    ArrayList<?> getData() {
        return getIntent().getIntegerArrayListExtra("data");
    }

    void show(ImageView imageView, int position) {
        imageView.setImageResource((Integer) data.get(position));
    }
}
