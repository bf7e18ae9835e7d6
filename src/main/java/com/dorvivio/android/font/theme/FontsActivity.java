/*
 * Lists the bundled font files as a scrollable set of rows with native ad rows mixed in, each font
 * row showing a display name rendered in its own typeface. addFonts builds the row list once the
 * views are bound, and MyRecyclerAdapter chooses a layout from each item's view type. Tapping a
 * font row shows a progress dialog, loads the shared interstitial and stores a runnable that opens
 * TestActivity_ for that font. InterstitialAdListener then shows the ad and runs the stored
 * runnable when the ad closes or fails to load.
 */
package com.dorvivio.android.font.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fonts)
public class FontsActivity extends AppCompatActivity {

    @ViewById
    protected Toolbar toolbar;
    @ViewById(R.id.recyclerView)
    protected RecyclerView recyclerView;
    private MyRecyclerAdapter adapter;
    @ViewById(R.id.scrollView)
    NestedScrollView scrollView;
    private InterstitialAd interstitial;
    private Runnable interstitialRunnable;
    private ProgressDialog progressDialog;

    /**
     * Lets the deferred runnable check that this activity still exists and is not finishing before
     * it starts the next screen.
     */
    private WeakReference<Activity> weakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakReference = new WeakReference<Activity>(this);
        // One interstitial is created per activity and reused for every tap, and its listener
        // decides what happens after each load.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial));
        interstitial.setAdListener(new InterstitialAdListener());
    }

    /**
     * Runs only after the views are bound; FontsActivity_ calls it from onViewChanged, so toolbar
     * and recyclerView are set by then.
     */
    @AfterViews
    protected void setupActivity() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.fonts_title);

        /**
         * Fill Font list with fonts from assets
         */

        addFonts();
    }

    protected void addFonts() {
        final List<FontItem> fontList = new ArrayList<>();
        try {
            // Each file name under assets/fonts becomes a view type 1 row, except names containing
            // NUMERALS; on IOException the list keeps whatever was added before the failure.
            for (String title : Arrays.asList(getAssets().list("fonts"))) {
                if (!title.contains("NUMERALS")) {
                    fontList.add(new FontItem(1, title));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Ad rows are placed between the font rows
        fontList.add(1, new FontItem(2));
        // With 10 fonts the size is 11 after the first ad, which exceeds 8, so a second ad goes in
        // at 8 (size 12); a third at 16 needs more than 16 rows, which takes 15 or more fonts.
        if (fontList.size() > 8) {
            fontList.add(8,new FontItem(2));
        }
        if (fontList.size() > 16) {
            fontList.add(16,new FontItem(2));
        }

        adapter = new MyRecyclerAdapter(this, fontList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the whole stream in 1024-byte chunks, closes both streams and decodes the bytes with
     * the platform default charset; on IOException it returns whatever was read so far.
     */
    private String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {

        }
        return outputStream.toString();
    }

    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<FontItem> fontList;
        private Context mContext;

        public MyRecyclerAdapter(Context context, List<FontItem> fontList) {
            this.fontList = fontList;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            // Type 1 gets a font row; every other type gets an ad row whose holder receives the
            // parent's context, which bindAd needs to build its loader.
            switch (viewType) {
                case 1:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.font_item, parent, false);
                    return new MyHolder(v);
                default:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ad_native, parent, false);
                    return new NativeAdViewHolder(v, parent.getContext());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()){
                case 1:
                    MyHolder mHolder  = (MyHolder) holder;
                    // The item is looked up by the holder's adapter position, not by the position
                    // argument.
                    final FontItem fontItem = fontList.get(mHolder.getAdapterPosition());
                    String fontName = fontItem.getTitle();
                    try {
                        // The display name is read from the matching XML descriptor in assets
                        InputStream inputStream = getAssets().open("xml/" + fontName.replaceAll(".ttf", ".xml"));
                        String text = readTextFile(inputStream);
                        // The start index skips the 12 characters of displayname= plus the opening
                        // quote, and the end is the next quote: for displayname="Roboto" the
                        // result is Roboto.
                        String displayName = text.substring(text.indexOf("displayname=") + 13, text.indexOf("\"", text.indexOf("displayname=") + 13));
                        fontName = displayName;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Any failure while loading the typeface leaves the view's current
                        // typeface in place, but the text is still set below.
                        Resources resources = getPackageManager().getResourcesForApplication(getPackageName());
                        AssetManager am = resources.getAssets();
                        Typeface type = Typeface.createFromAsset(am, "fonts/" + fontItem.getTitle());
                        mHolder.font.setTypeface(type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHolder.font.setText(fontName);
                    mHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog stays up until the listener dismisses it on load or
                            // failure.
                            progressDialog = ProgressDialog.show(FontsActivity.this, null, "Loading...");
                            interstitial.loadAd(new AdRequest.Builder().addTestDevice("61BEC5ED9BC89C36FB681C6BB1CCA2D0").build());
                            // Stored rather than run, so the listener can start TestActivity_
                            // after the ad. It passes the asset file name, not the display name,
                            // as the font.
                            interstitialRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
                                        TestActivity_.intent(weakReference.get()).font(fontItem.getTitle()).start();
                                    }
                                }
                            };
                        }
                    });
                    break;
                default:
                    // Each bind of an ad row sends a fresh native ad request.
                    populateAdType((NativeAdViewHolder) holder);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 means a font row; any other value is treated as an ad row.
            return fontList.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return fontList != null ? fontList.size() : 0;
        }
    }

    private void populateAdType(NativeAdViewHolder nativeAdViewHolder) {
        nativeAdViewHolder.bindAd();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        protected TextView font;
        protected LinearLayout card;

        public MyHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card_view);
            font = itemView.findViewById(R.id.title);
        }
    }

    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The next screen is not opened here; it waits for onAdClosed.
            interstitial.show();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The runnable runs once, then is replaced with a no-op, so a later callback cannot
            // open the font screen a second time.
            if (interstitialRunnable != null) {
                interstitialRunnable.run();
                interstitialRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                };
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Same run-once swap as on failure: closing the ad opens the font screen for the
            // tapped row.
            if (interstitialRunnable != null) {
                interstitialRunnable.run();
                interstitialRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                };
            }
        }
    }

}
