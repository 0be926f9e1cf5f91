/*
 * Base class for redeem screens. It keeps the host activity from onAttach and a rootView that
 * subclasses set in onCreateView. When rootView is set, onViewCreated calls initViews, which hides
 * the guide and routes redeem button clicks through RedeemClickListener to the subclass's
 * onRedeemClick. Shared helpers style the open button and radius badges for a StreamingApp and
 * copy a code to the clipboard. Any running task stored in task is cancelled in onDestroy.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Base fragment class for redemption fragments
 * 
 * 
 */
public abstract class BaseRedeemFragment extends Fragment
{
    /**
     * Subclasses must assign this in onCreateView. While it is null, initViews is skipped and the
     * one-argument showOpenButton does nothing.
     */
    protected View rootView;
    /**
     * Subclasses set these after a code is fetched, so a later redeem click can reuse the code
     * instead of fetching again.
     */
    protected boolean redeemed = false;
    protected String promoCode = null;
    /**
     * The host as AppCompatActivity, used as the Context by the helpers and by ProgressTask. It
     * stays null until onAttach.
     */
    protected AppCompatActivity activity;

    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    protected AsyncTask task;

    
    /**
     * Hides the guide until a redemption shows it. A layout with redeem_button is expected to also
     * contain redemCodeEditText, since the casts below assume it. The code box starts empty and
     * its text is selectable so a shown code can be copied.
     */
    public void initViews()
    {
        
        if (rootView.findViewById(R.id.guide_layout) != null){
            rootView.findViewById(R.id.guide_layout).setVisibility(View.GONE);
        }
        if (rootView.findViewById(R.id.redeem_button) != null){
            rootView.findViewById(R.id.redeem_button).setOnClickListener(new RedeemClickListener(this));
            ((EditText) rootView.findViewById(R.id.redemCodeEditText)).setRawInputType(InputType.TYPE_CLASS_TEXT);
            ((EditText) rootView.findViewById(R.id.redemCodeEditText)).setTextIsSelectable(true);
            ((EditText) rootView.findViewById(R.id.redemCodeEditText)).setText("");
        }
    };

    @Override
    public void onAttach(Context context)
    {
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
        super.onAttach(context);
    }

    public abstract void onRedeemClick(View v);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that never set rootView skip initViews entirely.
        if (rootView == null)
            return;

        initViews();
    }

    /**
     * set open button
     * @see StreamingApp
     * @param app
     */
    public final void showOpenButton(StreamingApp app)
    {
        // Does nothing if rootView is unset or the layout has no open_button. Otherwise the button
        // gets the app's background and a label formatted with the app's name.
        if (rootView != null)
        {
            Button open = (Button) rootView.findViewById(R.id.open_button);
            if (open != null)
            {
                open.setBackground(Util
                        .createButtonBackground(activity,
                                app));
                open.setText(getString(R.string.open_button_text,
                        getString(app.nameRes)));
            }
        }
    }

    /**
     * set open button
     * @see StreamingApp
     * @param app
     * @param containerView
     */
    public final void showOpenButton(StreamingApp app, View containerView)
    {
        // Same as the other overload, but looks for open_button inside the given container instead
        // of rootView.
        if (containerView != null)
        {
            Button open = (Button) containerView.findViewById(R.id.open_button);
            if (open != null)
            {
                open.setBackground(Util.createButtonBackground(activity,
                        app));
                open.setText(getString(R.string.open_button_text,
                        getString(app.nameRes)));
            }
        }
    }

    /**
     * style radius view
     * @param app
     * @param containerView
     */
    public void styleRadiusBadges(StreamingApp app, LinearLayout containerView)
    {
        // Looks two levels deep: only direct LinearLayout children are searched, and only their
        // own children are checked for the tag. A null container returns at once.
        if (containerView == null)
            return;
        int childCount = containerView.getChildCount();
        NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
        for (int i = 0; i < childCount; i++)
        {
            if (containerView.getChildAt(i) instanceof LinearLayout)
            {
                LinearLayout child = (LinearLayout) containerView
                        .getChildAt(i);
                int grandchildCount = child.getChildCount();
                for (int j = 0; j < grandchildCount; j++)
                {
                    // Only children tagged "radius" are treated as badges, and each is cast to
                    // TextView.
                    if (child.getChildAt(j) != null &&
                        child.getChildAt(j).getTag() != null && 
                        child.getChildAt(j).getTag().toString().equals("radius"))
                    {
                        TextView radiusView = (TextView) child.getChildAt(j);
                        radiusView.setBackground(Util.createCircleDrawable(activity,
                                app));
                        // The badge text must parse as an int or parseInt throws
                        // NumberFormatException. It is then regrouped for the default locale, so
                        // "1500" becomes "1,500" in an English locale.
                        radiusView.setText(formatter.format((Integer.parseInt(radiusView
                                .getText().toString()))));
                    }
                }
            }
        }
    }
    
    public void copyToClipboard(String code){
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is "promo-code". A short toast confirms the copy.
        ClipData clip = ClipData.newPlainText("promo-code", code);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.copied_to_clipboard_text, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDestroy()
    {
        if (task != null){
            // Passing true lets a running background fetch be interrupted. super.onDestroy is
            // called afterwards.
            task.cancel(true);
        }
        super.onDestroy();
    }
}
