package lanrobex.com.dressingtabledesign.Fargment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import lanrobex.com.dressingtabledesign.Adopter.AdopterGridView;
import lanrobex.com.dressingtabledesign.BuildConfig;
import lanrobex.com.dressingtabledesign.R;
import lanrobex.com.dressingtabledesign.activites.ViewPagerAcivity;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Offlinefargment extends Fragment {
    /**
     * Inflated once and reused. onCreateView detaches it from any old parent before returning it.
     */
    private View mViewRoot;
    /**
     * dataL holds the full-size drawable ids and dataS the thumbnail ids. Index i in one list
     * matches index i in the other.
     */
    ArrayList<Integer> dataS =new ArrayList<>();
    ArrayList<Integer> dataL =new ArrayList<>();

    GridView gridView;
    AdopterGridView gridViewAdopter;

    AdView mAdView;
    LinearLayout adContainer;

    public Offlinefargment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mViewRoot == null) {
            mViewRoot = inflater.inflate(R.layout.fragment_offlinefargment, container, false);
        } else {
            if (mViewRoot.getParent() != null)
                ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
        }
        return mViewRoot;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adContainer=view.findViewById(R.id.banner_container);
        mAdView = new AdView(getActivity());
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        mAdView.setAdSize(adSize);

        mAdView.setAdUnitId(BuildConfig.Gridview_Activity_banner_ad_unit_id);
        // Clearing the container keeps exactly one banner when onViewCreated runs again on the
        // kept view.
        if (adContainer.getChildCount()>0){
            adContainer.removeAllViews();
        }
        adContainer.addView(mAdView);
        Bundle extras=null;

        // With a NON_PERSONALIZED consent status, the request carries "npa" = "1" in the
        // AdMobAdapter extras. Any other status sends a plain request.
        if (ConsentInformation.getInstance(getActivity()).getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED)) {
            //  Non personal ads
            extras = new Bundle();
            extras.putString("npa", "1");

            Log.d("eucon", "Nop");
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            mAdView.loadAd(adRequest);

        } else {
            // personal ads
            Log.d("eucon", "Pp");
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }



        gridView=view.findViewById(R.id.grid_view);
        // Must run before the adapter is built, because the adapter is given dataS. Each call
        // fills the lists afresh with the 76 ids.
        getdata();

        gridViewAdopter=new AdopterGridView(getActivity(),dataS);
        gridView.setAdapter(gridViewAdopter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent=new Intent(getActivity(), ViewPagerAcivity.class);
                intent.putIntegerArrayListExtra("data",dataL);
                // The grid shows thumbnails, but the viewer gets the full-size list. The clicked
                // index is sent as a string under "key1" and picks the matching full-size image.
                intent.putExtra("key1",""+i);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The next onViewCreated makes a new banner, so this one is released.
        mAdView.destroy();
        super.onDestroyView();
    }

    // Get adaptive ad size and return for setting on the ad view.
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display =getActivity(). getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        // Ad width in dp, truncated. For example, 1080 px at density 2.75 gives 392.7, which
        // becomes 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }



    // Large images (images1..76) and thumbnails (tn_images1..76) from the drawables
    void getdata()
    {

        dataL.clear();
        dataS.clear();
        for (int i=1;i<=76;i++) {
            String ImageName = "images" + i;
            // getIdentifier returns 0 when no drawable has that name, so a missing image adds a 0
            // entry instead of failing.
            int id = getResources().getIdentifier(ImageName, "drawable", getActivity().getPackageName());
            dataL.add(id);
        }

        for (int i=1;i<=76;i++)
        {
            String ImageName="tn_images"+ i;
            int id = getResources().getIdentifier(ImageName, "drawable",getActivity().getPackageName());
            dataS.add(id);
        }


    }

}
