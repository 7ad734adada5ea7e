/*
 * Shows a two-column grid of image paths read from a JSON list, whose URL is read from the
 * Firebase Realtime Database under the app name key. Online, a URL that is new or differs from the
 * one saved under "url"/"name" is saved and downloaded by mytask. An unchanged URL reloads the
 * file "<app name>.txt", which mytask writes one path per line after a successful download.
 * Offline, that file is read, and if it cannot be opened the container switches to IntFrgment. A
 * tap opens ViewPagerOnlineAcivity with dataS and the position. onPause cancels a running
 * download, and onDestroyView releases the listeners and banner.
 */
package lanrobex.com.dressingtabledesign.Fargment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lanrobex.com.dressingtabledesign.Adopter.AdopterOnline;
import lanrobex.com.dressingtabledesign.BuildConfig;
import lanrobex.com.dressingtabledesign.Json.JSONParser;
import lanrobex.com.dressingtabledesign.Model.Imagemodel;
import lanrobex.com.dressingtabledesign.R;
import lanrobex.com.dressingtabledesign.RecyclerTouchListener;
import lanrobex.com.dressingtabledesign.activites.ViewPagerOnlineAcivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class OnlineFargment extends Fragment {
    /**
     * Kept across onDestroyView, so onCreateView hands the same view back. onViewCreated still
     * looks up its children and reloads the list each time.
     */
    private View mViewRoot;
    /**
     * Adapter items: one Imagemodel per path, index for index with dataS. The element type is
     * Object because addNativeExpressAds inserts NativeExpressAdView objects into this same list.
     */
    List<Object> data = new ArrayList<>();
    /**
     * Raw path strings. They are handed to the viewer activity and written line by line to the
     * cache file.
     */
    ArrayList<String> dataS = new ArrayList<>();
    AdopterOnline gridViewAdopter;
    /**
     * An AsyncTask can execute only once. A second execute throws IllegalStateException; every
     * caller below then cancels it and downloads with a fresh task.
     */
    mytask mytask = new mytask();
    /**
     * Shown by onPreExecute. Hidden when the cache file has been opened or when a download ends.
     */
    ProgressBar progressBar;
    /**
     * Static, so every instance shares the last value. It is written by onDataChange on the main
     * thread and read by doInBackground on the worker thread.
     */
    static String url;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Kept so onDestroyView can unregister this exact listener.
     */
    private ValueEventListener mValueEventListener;
    /**
     * Kept so onDestroyView can remove it from the RecyclerView it was added to.
     */
    private RecyclerTouchListener mTouchListener;
    private RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    AdView mAdView;
    LinearLayout adContainer;
    // A constant int value representing the number of items in the list before
    // an ad is shown.
    public static final int ITEMS_PER_AD = 10;

    // The AdMob ad unit id for a native express ad.
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX";
    /**
     * Height in dp of each native ad, used with the RecyclerView width in dp to build the AdSize
     * in addNativeExpressAds.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;

    public OnlineFargment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the process-wide Universal Image Loader singleton with its default configuration
        // for this activity. This runs in onCreate of every new instance.
        ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(getActivity()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mViewRoot == null) {
            // attachToRoot is false because the fragment manager attaches the returned view.
            mViewRoot = inflater.inflate(R.layout.fragment_online_fargment, container, false);
        } else {
            // A kept view may still sit in its old container. It has to be removed before it is
            // attached again, because a view can have only one parent.
            if (mViewRoot.getParent() != null)
                ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
        }
        return mViewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adContainer=view.findViewById(R.id.banner_container);
        // A new banner is built for each view. It is destroyed in onDestroyView.
        mAdView = new AdView(getActivity());
        // Needs getActivity() for the display metrics, so it works only while the fragment is
        // attached.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        mAdView.setAdSize(adSize);

        mAdView.setAdUnitId(BuildConfig.Gridview_Activity_banner_ad_unit_id1);
        // Clears a kept container, so only this view's banner sits in it.
        if (adContainer.getChildCount()>0){
            adContainer.removeAllViews();
        }
        adContainer.addView(mAdView);
        Bundle extras=null;

        // Only NON_PERSONALIZED sends the "npa" = "1" extra through AdMobAdapter. Every other
        // consent status, unknown included, gets a plain request.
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


        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.pbHeaderProgress);

        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network, as with no network at all, takes the offline branch below.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            Log.d("check", "" + data.size());
            Log.d("check", "" + dataS.size());
            // Kept in a field so onDestroyView can reach the same reference to remove the
            // listener.
            mFirebaseInstance = FirebaseDatabase.getInstance();
            // The database key is the app name string. The listener stays registered until
            // onDestroyView, so every later change to that value runs onDataChange again.
            mValueEventListener = mFirebaseInstance.getReference(getString(R.string.app_name)).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.e("check", "App title updated");
                    // If the key holds no value, url is null. The "url + """ writes below then
                    // store the text "null".
                    url = dataSnapshot.getValue(String.class);
                    // A detached fragment has no activity, so getActivity() returns null and the
                    // event ends here in the catch after a log line.
                    try {

                    // Null on the first run, or after a failed or paused download has removed the
                    // saved value.
                    String savedUrl = getActivity().getSharedPreferences("url", Context.MODE_PRIVATE).getString("name", null);
                    Log.d("check5", "" + url);
                    Log.d("check5", "5" + savedUrl);
                        // Same URL as last time: use the cached list, otherwise download it again
                        if (savedUrl != null)
                            if (savedUrl.equals(url)) {
                                // The URL matches the saved one, so the list comes from the cache
                                // file rather than the network.
                                try {
                                    Log.d("key2", "ye");

                                    String fileName = getString(R.string.app_name);
                                    // openFileInput throws FileNotFoundException when no cache
                                    // exists. The catch below then downloads the list even though
                                    // the URL is unchanged.
                                    InputStream in = getActivity().getApplication().openFileInput(fileName + ".txt");
                                    Log.d("key2", "" + in);
                                    if (in != null) {
                                        progressBar.setVisibility(View.GONE);
                                        InputStreamReader reader = new InputStreamReader(in);
                                        BufferedReader bufferedReader = new BufferedReader(reader);
                                        String s;
                                        // Both lists are cleared before the refill, so a repeated
                                        // load does not append duplicates and the lists stay index
                                        // for index.
                                        dataS.clear();
                                        data.clear();
                                        while ((s = bufferedReader.readLine()) != null) {
                                            dataS.add(s);
                                            data.add(new Imagemodel(s));
                                        }
                                        in.close();
                                        gridViewAdopter = new AdopterOnline(getActivity(), data);
                                        // Two columns. Positions run left to right, so position 3
                                        // is the second cell of the second row.
                                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                                        recyclerView.setLayoutManager(mLayoutManager);
                                        // A kept view already has the divider of an earlier list: it is replaced, not stacked.
                                        if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
                                        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                                        recyclerView.setAdapter(gridViewAdopter);


                                    }
                                } catch (Exception e) {
                                    Log.d("check5", "ex" + e);
                                    try {
                                        // The first execute uses the field's initial task. A task
                                        // that has already run throws, and a new one is built
                                        // instead.
                                        mytask.execute();
                                    } catch (IllegalStateException e1) {
                                        mytask.cancel(true);
                                        mytask = new mytask();
                                        mytask.execute();
                                    }

                                }
                            } else {
                                // The new URL is saved before the download starts. A download
                                // that fails or is cut short by onPause drops it again, so the
                                // next run downloads it once more.
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("url", Context.MODE_PRIVATE).edit();
                                // The inner else: a saved URL exists but differs from the database
                                // value, so the new one replaces it.
                                editor.putString("name", url + "");
                                editor.apply();
                                try {
                                    mytask.execute();
                                } catch (IllegalStateException e1) {
                                    mytask.cancel(true);
                                    mytask = new mytask();
                                    mytask.execute();
                                }
                            }
                        else {
                            // The outer else: no URL is saved, so this run always downloads.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("url", Context.MODE_PRIVATE).edit();
                            editor.putString("name", url + "");
                            editor.apply();
                            try {
                                mytask.execute();
                            } catch (IllegalStateException e1) {
                                mytask.cancel(true);
                                mytask = new mytask();
                                mytask.execute();
                            }
                        }

                }catch (NullPointerException n)
                    {
                         Log.d("check7","yes");
                    }




                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value
                    Log.e("check", "Failed to read app title value.", error.toException());
                }
            });
        } else {

            // Offline, the cache file written by the last successful download is the only source.
            try {
                Log.d("key2", "ye");

                String fileName = getString(R.string.app_name);
                InputStream in = getActivity().getApplication().openFileInput(fileName + ".txt");
                Log.d("key2", "" + in);
                if (in != null) {
                    progressBar.setVisibility(View.GONE);
                    InputStreamReader reader = new InputStreamReader(in);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String s;
                    dataS.clear();
                    data.clear();
                    while ((s = bufferedReader.readLine()) != null) {
                        dataS.add(s);
                        data.add(new Imagemodel(s));
                    }
                    in.close();
                    gridViewAdopter = new AdopterOnline(getActivity(), data);
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(mLayoutManager);
                    if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    recyclerView.setAdapter(gridViewAdopter);
                }
            } catch (Exception e) {
                // Reached when no cache file exists, or it cannot be read, while offline.
                Log.d("check5", "ex" + e);

                // The retry screen takes over the same container and offers a new connectivity
                // check.
                IntFrgment intFrgment = new IntFrgment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.farmlayout, intFrgment);
                fragmentTransaction.commit();

            }
        }


        // The touch position indexes dataS directly. This matches only while data holds no
        // inserted ad views. onDestroyView removes the listener, so a kept view holds one.
        mTouchListener = new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position goes as a string under "key1" and the paths under "data". This is
                // the same layout of extras that the offline grid uses.
                Intent intent = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                intent.putStringArrayListExtra("data", dataS);
                intent.putExtra("key1", "" + position);
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        // Added once per onViewCreated and removed in onDestroyView, so a kept RecyclerView never
        // holds two click listeners.
        recyclerView.addOnItemTouchListener(mTouchListener);
    }

    // Fetch the anchored adaptive ad size for the screen width
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display =getActivity(). getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        // Converts the screen width from pixels to dp, truncating. For example, 1080 px at density
        // 2.75 gives 392.7, cast to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }




    /**
     * Downloads the JSON at url and collects every "path". onPostExecute puts them in dataS and
     * data on the UI thread, then writes the cache file and builds the adapter.
     */
    class mytask extends AsyncTask<String, String, String> {
        /**
         * Filled on the worker thread and copied into dataS and data only in onPostExecute. The
         * lists the adapter reads therefore change on the main thread alone.
         */
        ArrayList<String> paths = new ArrayList<>();
        List<Object> images = new ArrayList<>();
        JSONObject json = new JSONObject();
        JSONArray album = null;
        JSONParser jParser = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole download.
            progressBar.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(String... params) {

            jParser = new JSONParser();
            Log.d("aliche", "" + url);
            // The expected shape is {"images":[{"path":...}, ...]}. A null result or a missing key
            // ends in the catch: what was read before the failure is shown but not cached.
            json = jParser.getJSONFromUrl(url);


            try {

                // Throws JSONException when "images" is missing, and the catch then ends the loop
                // early.
                album = json.getJSONArray("images");

                for (int i = 0; i < album.length(); i++) {
                    // json is reused for each element. After the loop it holds the last element,
                    // not the whole document.
                    json = album.getJSONObject(i);
                    Log.d("check5", "" + json);

                    String path = json.getString("path");
                    Log.d("ali", "" + path);
                    paths.add(path);
                    images.add(new Imagemodel(path));
                }


            } catch (Exception e) {

                e.printStackTrace();
                // The error goes to onPostExecute.
                return "" + e;
            }
            // Null tells onPostExecute the list was read in full, which is the only case in which
            // the cache file is written.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // Both lists are replaced even after a failure. An error before the first element
            // leaves them empty, and the grid is cleared.
            dataS.clear();
            dataS.addAll(paths);
            data.clear();
            data.addAll(images);
            Log.d("alich", "a" + dataS.size());
            Log.d("alich", "aa" + data.size());


            // Cache the downloaded paths, one per line, for offline use. After a failure (s holds the
            // error) nothing is cached and the saved URL is dropped, so the next run downloads again.
            if (s != null)
                getActivity().getSharedPreferences("url", Context.MODE_PRIVATE).edit().remove("name").apply();
            else
            try {
                String FILENAME = "";
                try {

                    Log.d("file", "try");
                    // The same name the cache readers in onDataChange and the offline branch open.
                    FILENAME = getString(R.string.app_name)+".txt";
                    Log.d("filename",""+FILENAME);

                    // MODE_PRIVATE overwrites any earlier cache file instead of appending to it.
                    OutputStreamWriter out =
                            new OutputStreamWriter(getActivity().getApplication().openFileOutput(FILENAME,Context.MODE_PRIVATE));


                    Log.d("file", "try" + out);
                    // One path per line, matching the readLine loops that read the file. A path
                    // that itself held a line break would come back as two entries.
                    for (int i = 0; i < dataS.size(); i++) {
                        Log.d("file", "" + dataS.get(i));
                        out.write(dataS.get(i));
                        out.write("\n");
                    }
                    out.close();
                } catch (IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }

            } catch (Exception e) {

            }


            try {
                // The grid is rebuilt after success and failure alike, from whatever data now
                // holds.
                gridViewAdopter = new AdopterOnline(getActivity(), data);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                // A kept RecyclerView already carries the divider from an earlier load. It is
                // removed so dividers do not stack.
                if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                recyclerView.setAdapter(gridViewAdopter);
            } catch (Exception e) {

            }
        }
    }





    @Override
    public void onPause() {
        super.onPause();
        Log.d("check", "pause" + data.size());
        Log.d("check", "pause" + dataS.size());
        // A cancelled AsyncTask never calls onPostExecute. Pausing mid-download therefore skips
        // both the cache write and the adapter, so the saved URL is dropped as after a failure.
        if (mytask.getStatus() == AsyncTask.Status.RUNNING)
            getActivity().getSharedPreferences("url", Context.MODE_PRIVATE).edit().remove("name").apply();
        // Also applied to a task that has finished or never started. A task that has run cannot be
        // executed again, which is why execute is wrapped in a catch that builds a new task.
        mytask.cancel(true);
        Log.d("check", "pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("check", "resume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("check", "stop");
    }

    @Override
    public void onDestroyView() {
        // The next onViewCreated adds its own database listener, touch listener and banner, so
        // those of this view are released.
        if (mValueEventListener != null)
            mFirebaseInstance.getReference(getString(R.string.app_name)).removeEventListener(mValueEventListener);
        // The RecyclerView and mTouchListener are set in every onViewCreated, so both are present
        // here.
        recyclerView.removeOnItemTouchListener(mTouchListener);
        // Releases the banner made for this view. The next onViewCreated builds a new one.
        mAdView.destroy();
        super.onDestroyView();
    }

    /**
     * Adds native express ads to the items list.
     */
    private void addNativeExpressAds() {

        try {
            Log.d("alich", "" + data.size());
            // data.size() is read again on each pass, so it grows with each insert. With 25 items:
            // i=0 is skipped, an ad goes in at 10 (size 26), another at 20 (size 27), and i=30
            // ends the loop.
            for (int i = 0; i <= data.size(); i += ITEMS_PER_AD) {
                final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
                adView.setAdUnitId(AD_UNIT_ID);
                // Index 0 gets no ad, so the list always opens with ITEMS_PER_AD plain items.
                if (i != 0) {
                    data.add(i, adView);
                }
            }

            // Posted so it runs after layout, when getWidth() returns the RecyclerView's real
            // width rather than 0.
            recyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The AdSize can be specified here or in the XML.
                            float scale = getActivity().getResources().getDisplayMetrics().density;
                            // Converts the width to dp. For example, 1080 px at density 2.75 gives
                            // 392 dp wide by NATIVE_EXPRESS_AD_HEIGHT = 150 dp high.
                            AdSize adSize = new AdSize((int) (recyclerView.getWidth() / scale), NATIVE_EXPRESS_AD_HEIGHT);

                            // Steps through the same indices 10, 20 and so on where ads were
                            // inserted, which is what lets the cast on each one hold.
                            for (int i = 0; i < data.size(); i += ITEMS_PER_AD) {
                                if (i != 0) {
                                    final NativeExpressAdView adView = (NativeExpressAdView) data.get(i);
                                    adView.setAdSize(adSize);
                                    adView.loadAd(new AdRequest.Builder().build());
                                }
                            }
                        }
                    });

        } catch (Exception e) {

        }
    }


}
