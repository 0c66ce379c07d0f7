/*
 * A settings dialog preference that lists numbered backgrounds as clickable rows, each with a
 * title, a lock icon and a radio button, and saves the chosen key, such as "bg3", under
 * "optionBackground". onBindDialogView builds the rows from UIApplication.backgroundCount and
 * reads each row's lock flag "backgrounds_bgN" from the WallpaperActivity.prefsName file. Tapping
 * an unlocked row selects it and closes the dialog; tapping a locked row offers a rewarded ad
 * through AdManager when one is ready. unlockSelected and unlockBackground clear a lock flag and
 * rewire a row, so they depend on the arrays that onBindDialogView fills.
 */
package com.weltetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.VirginMaryLiveWallpaper.R;

public class PartSelectableList extends DialogPreference {

    /**
     * Per-row views are indexed from 0 to count-1, and row i stands for key "bg(i+1)". They stay
     * null until onBindDialogView runs.
     */
    TextView[] titleViews;
    LinearLayout selectionContainer;
    LinearLayout[] rows;
    RadioButton[] radioButtons;
    ImageView[] lockIcons;

    String[] titles;
    /**
     * Holds the chosen key, for example "bg1", which is also passed to the change listener when
     * the dialog is dismissed.
     */
    String selectedBackground;
    String[] backgroundKeys;
    Context context;
    SharedPreferences prefs;
    /**
     * Set by showDialog and cleared by onDismiss.
     */
    boolean dialogShowing = false;
    /**
     * Kept as a field so the unlock methods can attach it to a row that was first built as locked.
     */
    View.OnClickListener selectClickListener;
    /**
     * Zero-based row index stored by showUnlockDialog and read by unlockSelected.
     */
    int unlockIndex;

    public PartSelectableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onBindDialogView fetches prefs again before using it.
        prefs = getSharedPreferences();
        this.context = context;
    }

    /**
     * Turns the clicked row's zero-based tag into a key, so tag "2" gives "bg3". If the tag does
     * not parse, the earlier selection is kept, and it is still saved and the dialog still closes.
     */
    private void onBackgroundSelected(View currView) {
        try {
            selectedBackground = "bg" + (Integer.parseInt((String) currView.getTag()) + 1);
        }catch(Exception e){
            Log.i("MyWallp", "selectedBg parsing int exception");
        }
        updateRadioButtons();
        SharedPreferences.Editor e = prefs.edit();
        // commit writes synchronously, so the value is stored before the dialog closes.
        e.putString("optionBackground", selectedBackground);
        e.commit();
        getDialog().dismiss();
    }

    /**
     * Row tags hold the zero-based index, and that index is passed to the unlock dialog. The
     * context is cast to Activity, so this preference must be hosted by one.
     */
    private void onLockedRowClicked(View currView){
        if(AdManager.getInstance((Activity) context).isRewardReady(currView.getContext())){
            showUnlockDialog((Activity) context, Integer.parseInt((String) currView.getTag()));
        }else{
            showLockedDialog();
        }
    }

    /**
     * Informational dialog shown when no rewarded ad is ready; its only button just closes it.
     */
    private void showLockedDialog() {
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.alert_background_locked_title))
                .setMessage(context.getString(R.string.alert_background_locked_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which){}
                }).setCancelable(false).setIcon(R.drawable.ic_launcher).show();
    }

    /**
     * Stores the index before showing the dialog. "Yes" requests the rewarded ad and "no" does
     * nothing.
     */
    private void showUnlockDialog(final Activity activity, int index){
        unlockIndex = index;
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.alert_background_locked_title))
                .setMessage(context.getString(R.string.alert_watch_video_to_unlock_message))
                .setPositiveButton(android.R.string.yes, (dialog, id) -> showRewardedVideo(activity, dialog, id))
                .setNegativeButton(android.R.string.no, (dialog, id) -> onUnlockCancelled(dialog, id)).setCancelable(false)
                .setIcon(R.drawable.ic_launcher).show();
    }

    /**
     * Only requests the ad; the dialog and which arguments are not used, and no flag is changed
     * here.
     */
    private void showRewardedVideo(Activity activity, DialogInterface dialog, int which){
        AdManager.getInstance((Activity)context).showRewardedAd(activity);
    }

    private static void onUnlockCancelled(DialogInterface dialog, int which){
        //don't unlock
    }

    /**
     * Clears the lock flag for a zero-based id, so id 4 writes backgrounds_bg5 = false. It
     * switches the row to the select listener and hides its icon without changing the selection.
     * It needs the rows from onBindDialogView, and apply writes asynchronously.
     */
    public void unlockBackground(int id){
        rows[id].setOnClickListener(selectClickListener);
        lockIcons[id].setVisibility(View.INVISIBLE);
        context.getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_bg" + (id+1), false).apply();
    }

    /**
     * Unlocks the row stored in unlockIndex and also makes it the selection, saving "bg3" for
     * index 2, then checks only its radio button. Unlike onBackgroundSelected, it leaves the
     * dialog open.
     */
    public void unlockSelected(){
        context.getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_bg" + (unlockIndex+1), false).apply();
        SharedPreferences.Editor e = prefs.edit();
        selectedBackground = "bg" + (unlockIndex+1);
        e.putString("optionBackground", selectedBackground);
        e.commit();
        // Sets the tag again so onBackgroundSelected can parse the index on the next click.
        rows[unlockIndex].setTag(""+unlockIndex);
        rows[unlockIndex].setOnClickListener(selectClickListener);
        lockIcons[unlockIndex].setVisibility(View.INVISIBLE);
        radioButtons[unlockIndex].setChecked(true);
        for(int i=0; i<radioButtons.length; i++){
            radioButtons[i].setChecked(false);
        }
        radioButtons[unlockIndex].setChecked(true);
    }


    /**
     * Checks at most one button, the first whose key matches selectedBackground ignoring case. If
     * the saved key matches no row, for example "bg12" with ten rows, every button stays
     * unchecked.
     */
    void updateRadioButtons() {
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setChecked(false);
        }
        for (int i = 0; i < radioButtons.length; i++) {
            if (selectedBackground.equalsIgnoreCase(backgroundKeys[i])) {
                radioButtons[i].setChecked(true);
                break;
            }
        }
    }

    /**
     * Builds a new set of rows and listeners each time the dialog is bound, inside the layout's
     * bgSelectionMain container. Titles are the optionOneTitle string plus a number, so the third
     * row reads that title followed by " 3". backgroundCount must be at least one, because
     * backgroundKeys[0] is the default selection.
     */
    @Override
    protected void onBindDialogView(View view) {
        prefs = getSharedPreferences();

        int count = UIApplication.backgroundCount;
        this.titles = new String[count];
        backgroundKeys = new String[count];
        String autoGenTitle = getContext().getResources().getString(R.string.optionOneTitle);
        for(int i=0; i<titles.length; i++){
            titles[i] = autoGenTitle + " " + (i+1);
            backgroundKeys[i] = "bg" + (i+1);
        }
        selectedBackground = prefs.getString("optionBackground", backgroundKeys[0]);

        selectionContainer = view.findViewById(R.id.bgSelectionMain);
        rows = new LinearLayout[count];
        radioButtons = new RadioButton[count];
        titleViews = new TextView[count];
        lockIcons = new ImageView[count];
        // Margins and sizes are given in pixels. The title and lock icon have zero width and split
        // the row 8:2 by weight, while the radio button takes its natural size.
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentLayoutParams.setMargins(20, 5, 20, 5);
        parentLayoutParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.leftMargin = 5;
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        textViewLayoutParams.weight = 8;
        LinearLayout.LayoutParams radioViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        radioViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        LinearLayout.LayoutParams lockViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lockViewLayoutParams.weight = 2;

        // Created once here so the rows below and later unlock calls share the same listener.
        selectClickListener = (View currView) -> onBackgroundSelected(currView);
        View.OnClickListener lockedClickListener = (View currView) -> onLockedRowClicked(currView);

        for (int i = 0; i < rows.length; i++) {
            rows[i] = new LinearLayout(getContext());
            rows[i].setLayoutParams(parentLayoutParams);
            rows[i].setOrientation(LinearLayout.HORIZONTAL);
            rows[i].setClickable(true);

            titleViews[i] = new TextView(getContext());
            titleViews[i].setTextSize(20);
            titleViews[i].setLayoutParams(textViewLayoutParams);
            // The title and radio button are not clickable, so taps reach the row, whose tag and
            // listener decide what happens.
            titleViews[i].setClickable(false);

            // The lock flags, in the wallpaper's preferences file, which the settings screen also
            // gives this preference for "optionBackground".
            SharedPreferences prefs = getContext().getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE);

            titleViews[i].setText(titles[i]);

            lockIcons[i] = new ImageView(getContext());
            lockIcons[i].setLayoutParams(lockViewLayoutParams);
            lockIcons[i].setImageResource(R.drawable.katanac1);
            lockIcons[i].setAdjustViewBounds(true);

            radioButtons[i] = new RadioButton(getContext());
            radioButtons[i].setLayoutParams(radioViewLayoutParams);
            radioButtons[i].setClickable(false);
            // A true flag means locked, and a missing flag counts as unlocked. Locked rows keep
            // the icon visible and get a disabled radio button.
            if (prefs.getBoolean("backgrounds_bg" + (i+1), false)){
                rows[i].setOnClickListener(lockedClickListener);
                radioButtons[i].setEnabled(false);
            } else {
                rows[i].setOnClickListener(selectClickListener);
                lockIcons[i].setVisibility(View.INVISIBLE);
            }
            // onBackgroundSelected and onLockedRowClicked read this index back.
            rows[i].setTag(""+i); // 0,1,2...

            rows[i].addView(titleViews[i]);
            rows[i].addView(lockIcons[i]);
            rows[i].addView(radioButtons[i]);
            selectionContainer.addView(rows[i]);
        }
        // Runs after every button exists, so the saved selection can be marked.
        updateRadioButtons();
        super.onBindDialogView(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the one in onBackgroundSelected; the listener's
        // return value is not used.
        callChangeListener(selectedBackground);
        dialogShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setPositiveButton(null, null);
    }

    /**
     * The flag is set after the superclass has shown the dialog.
     */
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        dialogShowing = true;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }
}
