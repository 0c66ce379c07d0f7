/*
 * A settings row that shows the privacy policy text underlined and opens privacyPolicyUrl when
 * tapped. initViews builds the row in code, and onCreateView returns it in place of the superclass
 * view.
 */
package com.weltetro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VirginMaryLiveWallpaper.R;

public class PrivacyPolicyPreference extends Preference {
    TextView privacyText;
    View itemView;
    RelativeLayout rootLayout;

    public PrivacyPolicyPreference(Context context){
        super(context);
        initViews();
    }

    /**
     * Builds a new item view and root layout each time, together with a new click listener. It is
     * called from the constructor and again from onCreateView when the old root still has a
     * parent.
     */
    private void initViews(){
        // inflatamo custom view
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // View
        itemView = inflater.inflate(R.layout.pravicy_policy_custom_item, null, false);
        privacyText = itemView.findViewById(R.id.txtPrivacyPolicy);

        privacyText.setText(getContext().getString(R.string.privacyPolicyText));
        privacyText.setTextColor(getContext().getResources().getColor(R.color.privacyPolicyTextColorSettings));
        // The underline flag is added to the existing paint flags, so the others are kept.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // layout koji ce sadrzati itemView
        rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(itemView);

        // postavi da se moze kliknuti
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = v.getContext().getString(R.string.privacyPolicyUrl);
                // An empty URL string makes the tap do nothing.
                if (url != null && url.length() > 0) {
                    // Any exception, for example when no app can handle ACTION_VIEW for the URL,
                    // is swallowed, so the tap does nothing.
                    try{
                        Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The activity is started with the preference's context, while the URL
                        // string is read through the tapped view's context.
                        getContext().startActivity(privacyIntent);
                    } catch (Exception e){

                    }
                }
            }
        });
    }

    /**
     * Returns the same root layout while no list holds it. One that still stands in a list gets
     * a new row, since a view has only one parent.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (rootLayout.getParent() != null) initViews();
        return rootLayout;
    }
}
