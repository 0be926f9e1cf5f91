/*
 * Builds a redeem screen with one row per promo game and handles fetching, showing and copying
 * each row's code. The constructor fills the product list, onCreateView inflates the layout and
 * keeps the row container, and onActivityCreated reads the layout direction and then builds the
 * rows. Each row's button carries its Promo, its code field id and its own id as view tags, so one
 * onClick handler serves every row. An empty code field starts an OculusRedeemTask, which writes
 * the code back through setEditText and setupGuideText; a filled field reveals the guide and
 * copies the code instead.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.srjo.gvgifts7.model.Promo;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.SpanUtils;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OculusFragment extends BaseRedeemFragment implements View.OnClickListener {
    /**
     * Filled once by the constructor and read by addGameViews, which turns each entry into one
     * row.
     */
    private List<Promo> products = null;
    /**
     * Set in onCreateView; addGameViews appends rows to it, so it depends on onCreateView having
     * run first.
     */
    private LinearLayout gamesLayout = null;
    /**
     * Set by OculusRedeemTask on its first successful redeem so the guide-scroll layout listener
     * is attached at most once for this fragment.
     */
    boolean scrollListenerAdded = false;
    /**
     * Cached result of Util.isRtlLayout; when true, the frame and ribbon drawables are mirrored
     * and the ribbon text gets a larger top margin.
     */
    private boolean rightToLeft = false;

    /**
     * Products are built at construction, so the list exists before any view is created.
     */
    public OculusFragment() {
        initProducts();
    }

    /**
     * Insertion order is the on-screen row order. Each Promo keeps its image resource in imageRes
     * and its price in amount, so 14.99 becomes the label "$14.99 Free".
     */
    private void initProducts() {
        products = new ArrayList<>();
        Promo anshar = new Promo();
        anshar.setImageRes(R.drawable.anshar);
        anshar.setAmount(14.99F);
        anshar.setApp(StreamingApp.OCULUS_ANSHAR);
        products.add(anshar);
        Promo drift = new Promo();
        drift.setImageRes(R.drawable.drift);
        drift.setAmount(14.99f);
        drift.setApp(StreamingApp.OCULUS_DRIFT);
        products.add(drift);
        Promo darknet = new Promo();
        darknet.setImageRes(R.drawable.darknet);
        darknet.setAmount(9.99f);
        darknet.setApp(StreamingApp.OCULUS_DARKNET);
        products.add(darknet);
        Promo starchart = new Promo();
        starchart.setImageRes(R.drawable.starchart);
        starchart.setAmount(4.99f);
        starchart.setApp(StreamingApp.OCULUS_STARCHART);
        products.add(starchart);
        Promo keeptalking = new Promo();
        keeptalking.setImageRes(R.drawable.keeptalking);
        keeptalking.setAmount(9.99f);
        keeptalking.setApp(StreamingApp.OCULUS_KEPPTALKIN);
        products.add(keeptalking);
        Promo herobound = new Promo();
        herobound.setImageRes(R.drawable.herobound);
        herobound.setAmount(9.99f);
        herobound.setApp(StreamingApp.OCULUS_HEROBOUND);
        products.add(herobound);
    }

    /**
     * Builds one horizontal row per product: a FrameLayout stacking the game image, a frame, a
     * ribbon and the struck-through price label, then a RelativeLayout column with a redeem button
     * above a read-only code field. Margin and padding come from 16dp and 8dp converted to pixels,
     * while several other sizes are raw pixel values.
     */
    private void addGameViews() {
        int margin = Util.dpToPx(getResources(), 16.0F);
        int padding = Util.dpToPx(getResources(), 8.0F);
        for(Promo product : products) {
            LinearLayout gameRow = new LinearLayout(activity);
            LinearLayout.LayoutParams gameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            gameLayoutParams.setMargins(margin, margin, margin, margin);
            gameRow.setLayoutParams(gameLayoutParams);
            gameRow.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout picLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams picLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            picLayout.setLayoutParams(picLayoutParams);
            ImageView image = new ImageView(activity);
            image.setImageResource(product.getImageRes());
            picLayout.addView(image);
            ImageView frame = new ImageView(activity);
            Drawable frameDrawable = ContextCompat.getDrawable(activity, R.drawable.frame);

            // In RTL layouts the frame drawable is marked auto-mirrored with RTL direction so it
            // flips to match the reversed row.
            if (rightToLeft)
            {
                DrawableCompat.setAutoMirrored(frameDrawable, true);
                DrawableCompat.setLayoutDirection(frameDrawable, View.LAYOUT_DIRECTION_RTL);
            }
            frame.setImageDrawable(frameDrawable);
            picLayout.addView(frame);
            ImageView ribbon = new ImageView(activity);
            FrameLayout.LayoutParams ribbonLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            ribbonLayout.gravity = Gravity.START;
            Drawable ribbonDrawable = ContextCompat.getDrawable(activity, R.drawable.ribbon);
            if (rightToLeft)
            {
                DrawableCompat.setAutoMirrored(ribbonDrawable, true);
                DrawableCompat.setLayoutDirection(ribbonDrawable, View.LAYOUT_DIRECTION_RTL);
            }
            ribbon.setLayoutParams(ribbonLayout);
            ribbon.setImageDrawable(ribbonDrawable);

            picLayout.addView(ribbon);
            TextView ribbonText = new TextView(activity);
            // Fixed 230 by 187 pixel box for the price text. Both branches pull it in by one
            // padding at the start, and only the top margin differs: with a padding of 16px it is
            // 66 in RTL and 61 otherwise.
            FrameLayout.LayoutParams ribbonTextLayout = new FrameLayout.LayoutParams(230,187);
            if (rightToLeft)
            {
                ribbonTextLayout.setMarginStart(-1*padding);
                ribbonTextLayout.topMargin = padding+50;
            }
            else
            {
                ribbonTextLayout.setMarginStart(-1*padding);
                ribbonTextLayout.topMargin = padding+45;
            }
            ribbonTextLayout.gravity = Gravity.START;
            ribbonText.setLayoutParams(ribbonTextLayout);
            ribbonText.setTextSize(10.0f);
            ribbonText.setTypeface(ribbonText.getTypeface(), Typeface.BOLD);
            // The full label is passed along with the price digits from String.valueOf(amount) as
            // the span target, so 9.99f yields the label "$9.99 Free" with "9.99" as the struck
            // part.
            ribbonText.setText(SpanUtils.applyStrikethroughSpan("$" + String.valueOf(product.getAmount()) + " Free", String.valueOf(product.getAmount())));
            RotateAnimation rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
            ribbonText.setAnimation(rotateAnimation);
            picLayout.addView(ribbonText);

            gameRow.addView(picLayout);
            RelativeLayout redeemLayout = new RelativeLayout(activity);
            LinearLayout.LayoutParams redeemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // Ids are generated fresh for each row so findViewById can tell one row's button and
            // code field from another's later.
            int buttonId = View.generateViewId();
            redeemLayoutParams.setMarginStart(36);
            redeemLayout.setLayoutParams(redeemLayoutParams);
            int editTextId = View.generateViewId();
            Button redeemButton = new Button(activity);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 128);
            btnParams.topMargin = 30;
            redeemButton.setLayoutParams(btnParams);
            redeemButton.setPadding(0, 0, 0, 0);
            redeemButton.setId(buttonId);
            redeemButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_oculus_selector));
            redeemButton.setText(R.string.redeem_button_title);
            redeemButton.setAllCaps(false);
            redeemButton.setTypeface(redeemButton.getTypeface(), Typeface.BOLD);
            // French locales get 12sp button text instead of 13sp. Only exact matches with
            // Locale.FRANCE (fr_FR) or Locale.FRENCH (fr) count, so fr_CA still gets 13sp.
            if (!Locale.getDefault().equals(Locale.FRANCE) && !Locale.getDefault().equals(Locale.FRENCH))
                redeemButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            else
                redeemButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            // onClick reads these three tags back, so the tag keys must stay the same on both
            // sides.
            redeemButton.setTag(R.id.oculus_game, product);
            redeemButton.setTag(R.id.redeem_edit_text, editTextId);
            redeemButton.setTag(R.id.redeem_button, buttonId);
            redeemButton.setOnClickListener(this);
            redeemLayout.addView(redeemButton);
            EditText redeemCode = new EditText(activity);
            RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 128);
            codeParams.bottomMargin = 8;
            // Keeps the code field at the bottom of the column, below the button.
            codeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            redeemCode.setLayoutParams(codeParams);
            redeemCode.setId(editTextId);
            redeemCode.setPadding(padding, padding / 2, padding, padding / 2);
            redeemCode.setBackgroundResource(R.drawable.button_white_background_games);
            // The cursor, focus and key listener are all turned off, so the user can't type here;
            // the field only shows what setEditText writes.
            redeemCode.setCursorVisible(false);
            redeemCode.setFocusable(false);
            redeemCode.setKeyListener(null);
            redeemCode.setSingleLine(true);
            redeemCode.setTextColor(Color.parseColor("#363637"));
            redeemCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            redeemLayout.addView(redeemCode);
            gameRow.addView(redeemLayout);
            gamesLayout.addView(gameRow);
        }
    }

    /**
     * Sets the open button to launch the app, then rewrites the first guide line only when the
     * default locale equals Locale.ENGLISH exactly, so en_US does not match. In that line the app
     * name is bolded, tinted with StreamingApp.OCULUS's colour and made clickable. Called from
     * onClick and from OculusRedeemTask after the guide layout is shown.
     */
    final void setupGuideText() {
        rootView.findViewById(R.id.open_button).setOnClickListener(new OpenStoreListener(this));
        if (Locale.getDefault().equals(Locale.ENGLISH)) {
            TextView guideText1 = (TextView)rootView.findViewById(R.id.guide_text_0);
            String guideText = getString(R.string.oculus_guide_text_1);
            String appName = getString(R.string.oculus_app);
            SpannableStringBuilder appNameSpannable = SpanUtils.applyBoldSpan(guideText, appName);
            SpanUtils.applyColorSpan(guideText, appName, ContextCompat.getColor(activity, StreamingApp.OCULUS.colorRes), appNameSpannable);
            guideText1.setText(appNameSpannable);
            guideText1.setOnClickListener(new GuideLinkListener(this));}
    }

    /**
     * The field is looked up in rootView on every call, and the caller passes the id generated for
     * that row in addGameViews.
     */
    void setEditText(String code, int editTextId) {
        EditText codeEditText = (EditText)rootView.findViewById(editTextId);

        codeEditText.setText(code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // gamesLayout is captured here, and the rows are added later in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_oculus, container, false);
        gamesLayout = (LinearLayout)rootView.findViewById(R.id.games_layout);

        return rootView;
    }

    /**
     * Left empty; redeem taps are handled by onClick through each row's button listener.
     */
    @Override
    public void onRedeemClick(View view) { }
    /**
     * The layout direction must be read before addGameViews, which checks rightToLeft.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rightToLeft = Util.isRtlLayout(activity);
        addGameViews();}

    /**
     * Shared by every row's redeem button. If the code field is empty, it checks the network and
     * then that the app is installed, showing a toast or a dialog when either check fails;
     * otherwise it starts a redeem task for the row. If the field already holds a code, it shows
     * the guide and copies the code to the clipboard.
     */
    @Override
    public void onClick(View v) {
        Promo product = (Promo) v.getTag(R.id.oculus_game);
        int editTextId = (Integer)v.getTag(R.id.redeem_edit_text);
        int buttonId = (Integer)v.getTag(R.id.redeem_button);
        EditText field = (EditText)rootView.findViewById(editTextId);

        if (field.getText().toString() == null || TextUtils.isEmpty(field.getText().toString())) {
            if (!Util.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.no_inernet_connection_message, Toast.LENGTH_SHORT).show();
            } else if (!Util.isPackageInstalled(activity, StreamingApp.OCULUS.packageName)) {
                Util.showCallDialog(activity, getString(R.string.oculus_app_not_installed), false);
            } else {
                // Kept in the inherited task field. The task gets the row's app and both ids so
                // its result can update this exact row.
                task = new OculusRedeemTask(this, product.getApp(), editTextId, buttonId);
                task.execute(new Void[0]);
            }
        } else if (field != null) {
            field.setText(field.getText().toString());
            // Same reveal as the success path in OculusRedeemTask, so tapping a filled row shows
            // the guide again.
            View guideLayout = rootView.findViewById(R.id.guide_layout);
            if (guideLayout != null) {
                guideLayout.setVisibility(View.VISIBLE);
                setupGuideText();
            }
            setEditText(field.getText().toString(), editTextId);
            copyToClipboard(field.getText().toString());
        }
    }
}
