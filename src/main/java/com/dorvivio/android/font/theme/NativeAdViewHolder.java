/*
 * Holds one native ad row and fills its template view when an ad arrives. bindAd builds an
 * AdLoader for the unit id from resources and sends a new request on every call. When a unified
 * native ad loads, it applies a default template style and hands the ad to the template view.
 */
package com.dorvivio.android.font.theme;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Found once in each constructor from R.id.ad_template, and only filled when a load callback
     * arrives.
     */
    private TemplateView adTemplate;
    private Context context;

    /**
     * This constructor leaves context null, so setContext must be called before bindAd,
     * which reads context right away.
     */
    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adTemplate = itemView.findViewById(R.id.ad_template);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public NativeAdViewHolder(View itemView, Context context) {
        super(itemView);
        adTemplate = itemView.findViewById(R.id.ad_template);
        this.context = context;
    }

    public void bindAd() {
        // Both the builder and the unit id lookup read context, so it must be set before this
        // call.
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_ad))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // An empty builder gives the template's default styling.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        adTemplate.setStyles(styles);
                        adTemplate.setNativeAd(unifiedNativeAd);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
