/*
 * Builds one row per game promo into the inflated games layout: framed artwork, a rotated gift
 * ribbon, a redeem button and a read-only code field. The constructor fills the promo list,
 * onCreateView finds the layouts, and onActivityCreated reads the layout direction before building
 * the rows. Each button carries tags tying it to its promo and to its row's generated view ids. A
 * click on a row with an empty field starts NetmarbleRedeemTask to fetch a code. Once a code is
 * shown, the click instead reshows that game's guide, copies the code to the clipboard and scrolls
 * back to the games.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetmarbleFragment
  extends BaseRedeemFragment
  implements View.OnClickListener
{
  /**
   * Filled by the constructor, so it is ready before any view exists; rows are built in this
   * list's order.
   */
  private List<Promo> gameList = null;
  /**
   * Set in onActivityCreated just before the rows are built. Rows built earlier would use the
   * default false.
   */
  private boolean rightToLeft = false;
  /**
   * Found in onCreateView, and each built row is appended to it.
   */
  private LinearLayout gamesLayout = null;
  private LinearLayout contentLayout = null;

  /**
   * Adds one row to gamesLayout per promo, in list order, so it must run after onCreateView has
   * set gamesLayout.
   */
  private void buildGameRows()
  {
    // margin is 16dp on every side of a row. padding is 8dp, used for the field padding and the
    // ribbon text offsets.
    int margin = Util.dpToPx(this.getResources(), 16.0f);
    int padding = Util.dpToPx(this.getResources(), 8.0f);
    for (Promo promo : this.gameList) {
      LinearLayout layout = new LinearLayout(activity);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      // The margin goes on all four sides, so two adjacent rows are separated by both margins:
      // 32dp in total.
      layoutParams.setMargins(margin, margin, margin, margin);
      layout.setLayoutParams(layoutParams);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      // Avatar layout
      FrameLayout avatarLayout = new FrameLayout(activity); // Avatar layout
      avatarLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      // Avatar image
      ImageView avatarImage = new ImageView(activity); // Avatar image
      // Here imageRes carries the drawable resource id set in initGames.
      avatarImage.setImageResource(promo.getImageRes());
      avatarImage.setScaleType(ImageView.ScaleType.CENTER);
      avatarLayout.addView(avatarImage);
      // Frame
      ImageView frame = new ImageView(activity); // Frame
      // The frame and ribbon drawables are mirrored only when rightToLeft is true, so their
      // artwork faces the start edge.
      Drawable frameDrawable = ContextCompat.getDrawable(activity, R.drawable.frame_square);
      if (rightToLeft) { // If right to left invert horizontally
        DrawableCompat.setAutoMirrored(frameDrawable, true);
        DrawableCompat.setLayoutDirection(frameDrawable, View.LAYOUT_DIRECTION_RTL);
      }
      frame.setImageDrawable(frameDrawable);
      avatarLayout.addView(frame);
      // Ribbon
      ImageView ribbon = new ImageView(activity);
      FrameLayout.LayoutParams ribbonLayoutParams =
          new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      ribbonLayoutParams.gravity = Gravity.START;
      Drawable ribbonDrawable = ContextCompat.getDrawable(activity, R.drawable.ribbon_small);
      if (rightToLeft) { // If right to left invert horizontally
        DrawableCompat.setAutoMirrored(ribbonDrawable, true);
        DrawableCompat.setLayoutDirection(ribbonDrawable, View.LAYOUT_DIRECTION_RTL);
      }
      ribbon.setLayoutParams(ribbonLayoutParams);
      ribbon.setImageDrawable(ribbonDrawable);
      avatarLayout.addView(ribbon);
      // Ribbon text
      TextView ribbonText = new TextView(activity);
      // Fixed 230x187 pixels, not dp. At padding = 16 (8dp at 2x density), RTL gives start
      // margin -52 and top 86, while LTR gives -8 and top 12.
      FrameLayout.LayoutParams rtLayoutParams = new FrameLayout.LayoutParams(
          230,
          187);
      if (rightToLeft) {
        rtLayoutParams.setMarginStart(-2 * (padding + 10));
        rtLayoutParams.topMargin = padding + 70;
      } else {
        rtLayoutParams.setMarginStart(-padding / 2);
        rtLayoutParams.topMargin = padding - 4;
      }
      rtLayoutParams.gravity = Gravity.START;
      ribbonText.setLayoutParams(rtLayoutParams);
      // Plain setTextSize takes sp, so the ribbon text is 8sp.
      ribbonText.setTextSize(8.0f);
      ribbonText.setTypeface(ribbonText.getTypeface(), Typeface.BOLD);
      // The amount is the gift in dollars; the int cast drops any fraction, so 55f shows "Gift:
      // $55".
      ribbonText.setText("Gift: $" + (int) promo.getAmount());
      // The loaded animation is cast to RotateAnimation, so R.anim.rotate_animation must hold a
      // single rotate element.
      Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
      ribbonText.setAnimation((RotateAnimation) rotateAnimation);
      avatarLayout.addView(ribbonText);
      layout.addView(avatarLayout);
      // Container layout for the edit field and the button
      RelativeLayout containerLayout = new RelativeLayout(activity);
      LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.MATCH_PARENT);
      // Unlike the row margins, this start gap is 36 raw pixels, not dp.
      containerLayoutParams.setMarginStart(36);
      containerLayout.setLayoutParams(containerLayoutParams);
      // Assign ids for both elements
      int buttonId = View.generateViewId();
      int editId = View.generateViewId();
      Button b = new Button(activity);
      // Button and field are both 128 raw pixels tall: the button sits 30px below the container's
      // top and the field is pinned 8px above its bottom.
      RelativeLayout.LayoutParams buttonLayoutParams =
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              64 * 2);
      buttonLayoutParams.topMargin = 30;
      b.setLayoutParams(buttonLayoutParams);
      b.setPadding(0, 0, 0, 0);
      b.setId(buttonId);
      b.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_netmarble_selector));
      b.setText(R.string.redeem_button_title);
      b.setAllCaps(false);
      b.setTypeface(b.getTypeface(), Typeface.BOLD);
      // Slightly smaller text in French
      if (Locale.getDefault().equals(Locale.FRANCE) ||
          Locale.getDefault().equals(Locale.FRENCH)) {
        // Locale.FRANCE is fr_FR and Locale.FRENCH is plain fr, so other French locales such as
        // fr_CA fail both equals checks and get 13sp.
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      } else {
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      }
      // onClick reads these three tags back to find the promo, the field and the button of the
      // clicked row.
      b.setTag(R.id.netmarble_game, promo); // Track the game
      // Track the IDs of all the elements
      b.setTag(R.id.redeem_edit_text, editId);
      b.setTag(R.id.redeem_button, buttonId);
      b.setOnClickListener(this);
      containerLayout.addView(b);
      EditText editText = new EditText(activity);
      RelativeLayout.LayoutParams editTextLayoutParams =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              64 * 2);
      editTextLayoutParams.bottomMargin = 8;
      // Pinning the field to the parent's bottom stacks it under the button inside the same
      // RelativeLayout.
      editTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      editText.setLayoutParams(editTextLayoutParams);
      editText.setId(editId);
      // Align depending on text LTR <-> RTL
      if (rightToLeft) {
        editText.setGravity(Gravity.RIGHT);
      } else {
        editText.setGravity(Gravity.LEFT);
      }
      editText.setPadding(padding, padding / 2, padding, padding / 2);
      editText.setBackgroundResource(R.drawable.button_white_background_games);
      // With no cursor, no focus and no key listener the field cannot be typed into, so its text
      // is set only by setRedeemCode.
      editText.setCursorVisible(false);
      editText.setFocusable(false);
      editText.setKeyListener(null); // Disable the keyboard
      editText.setSingleLine(true);
      editText.setTextColor(Color.parseColor("#363637"));
      editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      containerLayout.addView(editText);
      layout.addView(containerLayout);
      gamesLayout.addView(layout);
    }
  }

  /**
   * NetmarbleRedeemTask calls this right after making a guide visible; its body is empty.
   */
  final void onGuidesReady() {
  }

  /**
   * Hides all four guide layouts so that, once a caller shows one guide, only that guide is
   * visible.
   */
  final void hideGuides() {
    getView().findViewById(R.id.guide_layout_evilbane).setVisibility(View.GONE);
    getView().findViewById(R.id.guide_layout_mystic_kingdom).setVisibility(View.GONE);
    getView().findViewById(R.id.guide_layout_seven_knights).setVisibility(View.GONE);
    getView().findViewById(R.id.guide_layout_travelling_millionaire).setVisibility(View.GONE);
  }

  /**
   * Calls initGames here so gameList is never null once the fragment exists.
   */
  public NetmarbleFragment() {
    initGames();
  }

  /**
   * Four promos with fixed gift amounts: Travelling Millionaire 55, Evilbane 10, Seven Knights 10,
   * Mystic Kingdom 25.
   */
  private void initGames() {
    gameList = new ArrayList<>();
    Promo p;
    p = new Promo();
    p.setImageRes(R.drawable.travelling_millionaire);
    p.setAmount(55f);
    p.setApp(StreamingApp.NETMARBLE_TRAVELLING_MILLIONAIRE);
    gameList.add(p);
    p = new Promo();
    p.setAmount(10.0f);
    p.setImageRes(R.drawable.evilbane);
    p.setApp(StreamingApp.NETMARBLE_EVILBANE);
    gameList.add(p);
    p = new Promo();
    p.setImageRes(R.drawable.seven_knights);
    p.setAmount(10.0f);
    p.setApp(StreamingApp.NETMARBLE_SEVEN_KNIGHTS);
    gameList.add(p);
    p = new Promo();
    p.setImageRes(R.drawable.mystic_kingdom);
    p.setAmount(25.0f);
    p.setApp(StreamingApp.NETMARBLE_MYSTIC_KINGDOM);
    gameList.add(p);
  }

  /**
   * Inflates the layout and stores rootView, which onClick, scrollToGames and setRedeemCode search
   * for views.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
    rootView = inflater.inflate(R.layout.fragment_netmarble, container, false);
    gamesLayout = (LinearLayout) rootView.findViewById(R.id.games_layout);
    contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
    return rootView;
  }

  /**
   * The layout direction is read before buildGameRows, since the row code branches on rightToLeft.
   */
  @Override
  public void onActivityCreated(Bundle b) {
    super.onActivityCreated(b);
    rightToLeft = Util.isRtlLayout(activity);
    buildGameRows();
  }

  @Override
  public void onRedeemClick(View v) {
  }

  /**
   * Handles every redeem button; each click is routed by the tags that buildGameRows put on the
   * button.
   */
  @Override
  public void onClick(View v) {
    final Promo p;
    int editId;
    int buttonId;
    // The unboxing casts need both id tags to be set, which buildGameRows does for every button it
    // wires to this listener.
    p = (Promo) v.getTag(R.id.netmarble_game);
    editId = (Integer) v.getTag(R.id.redeem_edit_text);
    buttonId = (Integer) v.getTag(R.id.redeem_button);
    EditText editText = (EditText) rootView.findViewById(editId);
    // An empty field means this row has no code yet, so the click starts a fetch instead of a
    // copy.
    if (editText.getText().toString() == null ||
        TextUtils.isEmpty(editText.getText().toString())) {
      // Fetch a redeem code only when none is shown yet
      if (Util.isNetworkAvailable(activity)) {
        // The task keeps both ids so that, on a result, it can write the code into this row's
        // field and restyle this row's button.
        task = new NetmarbleRedeemTask(this, p.getApp(), editId, buttonId);
        task.execute();
      } else {
        Toast
            .makeText(
                activity,
                R.string.no_inernet_connection_message,
                Toast.LENGTH_SHORT)
            .show();
      }
    } else {
      // A code is already shown: redisplay its guide as the first successful fetch did, then copy
      // the code again.
      if (editText != null) {
        editText.setText(editText.getText().toString());
        // Hide all the guides
        hideGuides();
        // Show the relevant guide
        LinearLayout layout = (LinearLayout) rootView.findViewById(getGuideLayoutId(p.getApp()));
        // getGuideLayoutId gives 0 for any app outside its four cases, so this line needs one of
        // the four Netmarble games.
        layout.setVisibility(View.VISIBLE);
        showOpenButton(p.getApp(), layout);
        setRedeemCode(editText.getText().toString(), editId);
        // The field's current text is copied, which is the same code setRedeemCode just wrote
        // back.
        copyToClipboard(editText.getText().toString());
        scrollToGames();
      }
    }
  }

  /**
   * Animates the scroll position from where it is now to 100px above the games container's top,
   * over 1000ms.
   */
  final void scrollToGames() {
    NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(R.id.netmarble_scroll_container);
    int startY = scrollView.getScrollY();
    // Example: with the container's top at 900 and the view scrolled to 0, the animator runs from
    // 0 to 800.
    int endY = getView().findViewById(R.id.games_frame_container).getTop() - 100;
    ValueAnimator scrollAnimator =
        ValueAnimator.ofInt(startY, endY);
    scrollAnimator.setDuration(2 * 500);
    scrollAnimator.addUpdateListener(new ScrollAnimatorListener(this, scrollView));
    scrollAnimator.start();
  }

    /**
     * Maps each of the four Netmarble games to its guide layout id; any other app returns 0.
     */
    int getGuideLayoutId(StreamingApp a) {
        int id = 0;
        switch (a) {
          case NETMARBLE_EVILBANE:
            id = R.id.guide_layout_evilbane;
            break;
          case NETMARBLE_MYSTIC_KINGDOM:
            id = R.id.guide_layout_mystic_kingdom;
            break;
          case NETMARBLE_SEVEN_KNIGHTS:
            id = R.id.guide_layout_seven_knights;
            break;
          case NETMARBLE_TRAVELLING_MILLIONAIRE:
            id = R.id.guide_layout_travelling_millionaire;
            break;
        }
        return id;
    }

    /**
     * Writes the code into the row's read-only field, which is found by the id that buildGameRows
     * generated.
     */
    void setRedeemCode(String code, int editTextId) {
        ((EditText) rootView.findViewById(editTextId)).setText(code);
    }

}
