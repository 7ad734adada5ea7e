/*
 * Gives a GridView one image cell per drawable resource id: a new cell is made only when the grid
 * offers none to recycle, and every call then sets that cell's picture for the position.
 */
package lanrobex.com.dressingtabledesign.Adopter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The offline grid: one ImageView cell for each drawable id.
 */
public class AdopterGridView extends BaseAdapter {
    Context context;
    /**
     * Drawable resource ids in grid order; getItem hands back these ids, not drawables.
     */
    ArrayList<Integer> data;

    public AdopterGridView(Context context, ArrayList<Integer> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 120 dp in pixels, truncated by the cast: at density 2.0 it is 240 px.
            int height = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(data.get(i));
        return imageView;
    }
}
