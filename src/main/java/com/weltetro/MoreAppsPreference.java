package com.weltetro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VirginMaryLiveWallpaper.R;

/**
 * A settings row with a title and a small "Ad" label. Tapping the title opens the publisher search
 * in the store app.
 */
public class MoreAppsPreference extends Preference implements View.OnClickListener {
    TextView titleText;
    View inflatedItem;
    View adItemView;
    LinearLayout adTextHolder;
    TextView adText;
    RelativeLayout adHolder;
    RelativeLayout rootLayout;

    public MoreAppsPreference(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // inflatamo custom view
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // View
        inflatedItem = inflater.inflate(R.layout.more_apps_custom_item, null, false);
        titleText = inflatedItem.findViewById(R.id.txtPreferenceText);
        titleText.setOnClickListener(this);

        adItemView = inflater.inflate(R.layout.must_include_view_layout, null, false);
        adTextHolder = adItemView.findViewById(R.id.llMustViewAdTextHolder);
        adTextHolder.setBackground(null);

        adText = adItemView.findViewById(R.id.txtNativeAdText);
        adHolder = adItemView.findViewById(R.id.rlMustViewHolder);

        adText.setText("Ad");
        adText.setTextColor(getContext().getResources().getColor(R.color.more_apps_text_color));

        // layout koji ce sadrzati inflatedItem i ad view
        rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(inflatedItem);
        rootLayout.addView(adItemView);

        // postavljamo granice
        ((RelativeLayout.LayoutParams) adItemView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) adItemView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // boja pozadine
        rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.more_apps_background_color));
    }

    /**
     * moreAppsNalog may be a bare publisher name or a web link. A link is reduced to the text
     * after "developer?id=" or after the last ":" of "search?q=pub:". Example:
     * ".../developer?id=Foo" becomes "Foo". A market: URI is tried first.
     */
    public void openMoreApps(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String src = ctx.getString(R.string.moreAppsNalog);

        //make pub:<publisher> string
        if (src.startsWith("http")) {
            if (src.contains("developer?id=")) src = src.substring(src.indexOf("=") + 1);
            else if (src.contains("search?q=pub:"))
                src = src.substring(src.lastIndexOf(":") + 1);
        }
        intent.setData(Uri.parse("market://search?q=pub:" + src));
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            // For a bare name, the retry uses the web store search; a web link is opened as it is.
            // A second failure is dropped silently.
            if (!ctx.getString(R.string.moreAppsNalog).contains("http")) {
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + ctx.getString(R.string.moreAppsNalog)));
            } else {
                intent.setData(Uri.parse(ctx.getString(R.string.moreAppsNalog)));
            }
            try {
                ctx.startActivity(intent);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * The same root view is returned while no list holds it, and the superclass result is
     * discarded. One that still stands in a list gets a new row, since a view has only one parent.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (rootLayout.getParent() != null) initViews();
        return rootLayout;
    }

    @Override
    public void onClick(View v) {
        // kliknuli smo na title -> otvaramo More Apps
        openMoreApps(getContext());

    }
}
