/*
 * Fills a RecyclerView with one full-width picture cell per entry: onCreateViewHolder builds a
 * bare ImageView as the holder's root, and onBindViewHolder only passes the entry's path to the
 * shared Universal Image Loader, which sets the picture into that view when it is ready.
 */
package lanrobex.com.dressingtabledesign.Adopter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lanrobex.com.dressingtabledesign.Model.Imagemodel;

import java.util.List;

/**
 * The online list: one ImageView cell for each Imagemodel, loaded by Universal Image Loader.
 */
public class AdopterOnline extends RecyclerView.Adapter<AdopterOnline.MyViewHolder> {
    Context context;
    /**
     * Every element must be an Imagemodel; onBindViewHolder casts it and throws ClassCastException
     * otherwise.
     */
    List<Object> data;

    public AdopterOnline(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // 180 dp in pixels, truncated by the cast: 540 px at density 3.0.
        int height = (int) (180 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new MyViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Imagemodel imagemodel = (Imagemodel) data.get(position);
        ImageLoader.getInstance().displayImage(imagemodel.getPath(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The cell's root view, kept so that binding needs no lookup.
         */
        ImageView imageView;

        MyViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
