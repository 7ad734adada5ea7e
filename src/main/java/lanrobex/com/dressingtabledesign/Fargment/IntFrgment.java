/*
 * Shows a retry screen whose button checks the network. When the device is connected, the fragment
 * in farmlayout is replaced with OnlineFargment. Otherwise the image is tinted, the progress bar
 * is shown, and the screen replaces itself with a new IntFrgment. The view is inflated once and
 * handed back on later onCreateView calls.
 */
package lanrobex.com.dressingtabledesign.Fargment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import lanrobex.com.dressingtabledesign.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class IntFrgment extends Fragment {
    /**
     * Kept across onDestroyView, so a return from the back stack reuses this view and its current
     * tint instead of inflating a new one.
     */
    private View mViewRoot;
    CountDownTimer timer;

    public IntFrgment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its old parent first
        if (mViewRoot == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mViewRoot = inflater.inflate(R.layout.fragment_int_frgment, container, false);
        } else {
            // A view can have only one parent. A kept view still attached to its old container
            // must be removed first, or adding it again throws IllegalStateException.
            if (mViewRoot.getParent() != null)
                ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
        }
        return mViewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            Button button = view.findViewById(R.id.btn);
            final ProgressBar progressBar = view.findViewById(R.id.pbHeaderProgress);
            final ImageView imageView = view.findViewById(R.id.image);
            // Every freshly inflated view starts with the progress bar hidden. It appears only
            // after a failed connectivity check.
            progressBar.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectivityManager cm =
                            (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // A null active network, as with no network at all, counts as offline.
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                        OnlineFargment onlineFargment = new OnlineFargment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.farmlayout, onlineFargment);
                        fragmentTransaction.commit();
                    } else {
                        int color =getActivity(). getResources().getColor(R.color.color_preloader_start);
                        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        progressBar.setVisibility(View.VISIBLE);

                        // The fresh instance has no kept view, so it inflates a new layout and
                        // hides its progress bar again. The tint and spinner therefore last only
                        // until this transaction runs.
                        IntFrgment intFrgment = new IntFrgment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.farmlayout, intFrgment);
                        fragmentTransaction.commit();
                    }

                }
            });
        } catch (Exception e) {
        }
    }


}
