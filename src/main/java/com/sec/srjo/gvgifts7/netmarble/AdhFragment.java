/*
 * Shows the device's network country a list of feature rows chosen by region. onCreateView
 * inflates the screen into adhView and restores the premium flag. onActivityCreated hides the
 * loading view, shows the promition view and calls populateFeatures. populateFeatures looks up a
 * Region from the country code and premium, then builds one row per feature id, with a separator
 * after each row and a footer at the end. The same country code picks the country-specific
 * accidental-damage and call-center texts. The view is kept in adhView rather than the base
 * rootView, so the base onViewCreated returns before initViews and the redeem wiring never runs
 * here.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.model.Region;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

/**
 * fragment for adh feature for Arabic countries
 * 
 *
 */
public class AdhFragment extends BaseRedeemFragment
{
    /**
     * Passed as the second argument to Region.findByName. It is false when the fragment is built
     * with the no-argument constructor, unless saved state restores it.
     */
    private boolean premium;

    /**
     * Assigned in onCreateView and read by onActivityCreated and populateFeatures, so both need
     * onCreateView to have run first.
     */
    private View adhView;
    private boolean ready = false; 
    
    /**
     * constructor
     * @param premium : flag passed to the region lookup
     */
    public AdhFragment(boolean premium){
        this.premium = premium;
    }
    
    /**
     * Fragments re-created by the framework come through this constructor, so premium then depends
     * only on the saved state read in onCreateView.
     */
    public AdhFragment(){
    }
    
    /**
     * Builds the feature rows into adh_features_layout from the Region found for the network
     * country and premium flag. If no region matches, nothing is added, not even the footer.
     */
    private void populateFeatures(){
        
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.adh_features_layout);

        String countryCode = Util.getNetworkCountry(activity);
        
        // The result is null when no region matches, and then the whole block below is skipped.
        Region region = Region.findByName(countryCode, premium);
        
        if (region != null){
            // Flips after every row, so row layouts alternate: the first row uses adh_v2_left, the
            // second adh_v2_right, the third left again.
            boolean left = true;
            for (Integer featureID : region.ids){
                // The row is inflated detached, with no parent, and is attached later by addView.
                View convertView = getLayoutInflater(null).inflate(left ? R.layout.adh_v2_left : R.layout.adh_v2_right, null);
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                TextView header = (TextView) convertView.findViewById(R.id.header);
                TextView message = (TextView) convertView.findViewById(R.id.message);
                
                // Ids 1 to 5 each fill the row. Any other id leaves the row with its layout
                // defaults, yet it is still added and still flips the side.
                switch (featureID.intValue()){
                
                case 1 :
                    icon.setImageResource(R.drawable.adh_protection);
                    header.setText(R.string.adh_accidental_damage_header);
                    message.setText(buildAccidentalDamageMessage(countryCode));
                    break;
                    
                case 2 :
                // Ids 2 and 3 share the icon and differ only in header and message text.
                case 3 :
                    icon.setImageResource(R.drawable.adh_pickup_delivery);
                    if (featureID.intValue() == 3){
                        header.setText(R.string.adh_pickup_delivered_header);
                        message.setText(R.string.adh_pickup_delivered_message);
                    }
                    else {
                        header.setText(R.string.adh_delivered_header);
                        message.setText(R.string.adh_delivered_message);
                    }
                    break;
                    
                case 4 :
                    icon.setImageResource(R.drawable.adh_free_service);
                    header.setText(R.string.adh_complimentary_header);
                    message.setText(R.string.adh_complimentary_message);
                    break;
                    
                case 5 :
                    icon.setImageResource(R.drawable.adh_hotline);
                    header.setText(R.string.adh_call_center_header);
                    // For a country not handled by getCallCenterMessage this is empty, so the row
                    // shows only the general text and a trailing space.
                    String callCenterMessage = getCallCenterMessage(countryCode);
                    message.setText(getString(R.string.adh_call_center_general_message) + " " + callCenterMessage);
                    // Only call-center rows are clickable. The listener receives this fragment and
                    // the same country text that is displayed.
                    convertView.setClickable(true);
                    convertView.setOnClickListener(new CallCenterClickListener(this, callCenterMessage));
                    break;
                }
                left = !left;
                
                layout.addView(convertView);
                // A separator follows every row, including the last, so the footer always comes
                // after a separator.
                layout.addView(getLayoutInflater(null).inflate(R.layout.adh_line_separator, null));
            }
            
            TextView footer = new TextView(activity);
            footer.setText(R.string.adh_footer);
            // Footer text is 10sp, fixed in scaled pixels.
            footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            footer.setTextColor(ContextCompat.getColor(activity, R.color.adh_feature_footer_text_color));
            footer.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // The margin is 24dp converted to pixels, and the bottom margin is three times that.
            // For example, at a density of 2 the top margin is 48px and the bottom margin 144px.
            int margin = Util.dpToPx(getResources(), 24f);
            lp.topMargin = margin;
            lp.bottomMargin = margin * 3;
            footer.setLayoutParams(lp);
            layout.addView(footer);
            // Asks the promotion container to redraw now that rows and footer have been added to
            // it.
            adhView.findViewById(R.id.promition).invalidate();
        }
    }
    
    /**
     * Returns the general text, a space, and a country text for jo or ae (which share one text),
     * lb, sa, ma and tn. Only eg gets its own text alone, with no general prefix. Any other code
     * gives "". Matching ignores case, so "JO" matches "jo".
     */
    private String buildAccidentalDamageMessage(String countryCode){
        if (countryCode.equalsIgnoreCase("jo") || countryCode.equalsIgnoreCase("ae")){
            return getString(R.string.adh_accidental_damage_gernal_message) + " " + getString(R.string.adh_accidental_damage_jor_message);
        }
        else if (countryCode.equalsIgnoreCase("lb")){
            return getString(R.string.adh_accidental_damage_gernal_message) + " " + getString(R.string.adh_accidental_damage_leb_message);
        }
        else if (countryCode.equalsIgnoreCase("sa")){
            return getString(R.string.adh_accidental_damage_gernal_message) + " " + getString(R.string.adh_accidental_damage_ksa_message);
        }
        else if (countryCode.equalsIgnoreCase("eg")){
            return getString(R.string.adh_accidental_damage_egy_message);
        }
        else if (countryCode.equalsIgnoreCase("ma")){
            return getString(R.string.adh_accidental_damage_gernal_message) + " " + getString(R.string.adh_accidental_damage_mor_message);
        }
        else if (countryCode.equalsIgnoreCase("tn")){
            return getString(R.string.adh_accidental_damage_gernal_message) + " " + getString(R.string.adh_accidental_damage_tun_message);
        }
        
        return "";
    }
    
    /**
     * Maps each of seven country codes to its own call-center text, ignoring case. Any other code
     * gives "", which populateFeatures still appends and passes to the click listener.
     */
    private String getCallCenterMessage(String countryCode){
        if (countryCode.equalsIgnoreCase("ae")){
            return getString(R.string.adh_call_center_uae_message);
        }
        else if (countryCode.equalsIgnoreCase("jo")){
            return getString(R.string.adh_call_center_jordan_message);
        }
        else if (countryCode.equalsIgnoreCase("lb")){
            return getString(R.string.adh_call_center_lebanon_message);
        }
        else if (countryCode.equalsIgnoreCase("sa")){
            return getString(R.string.adh_call_center_ksa_message);
        }
        else if (countryCode.equalsIgnoreCase("eg")){
            return getString(R.string.adh_call_center_egy_message);
        }
        else if (countryCode.equalsIgnoreCase("ma")){
            return getString(R.string.adh_call_center_mor_message);
        }
        else if (countryCode.equalsIgnoreCase("tn")){
            return getString(R.string.adh_call_center_tun_message);
        }
        
        return "";
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // premium must be restored before populateFeatures reads it in onActivityCreated.
        if (savedInstanceState != null) {
            premium = savedInstanceState.getBoolean("premium");
        }
        // The view goes into adhView only; rootView stays null for this fragment.
        adhView = inflater.inflate(R.layout.fragment_adh_v2, container, false);
        return adhView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key "premium" must match the one read in onCreateView.
        outState.putBoolean("premium", premium);
    }

    /**
     * The base class requires this method, but no redeem button is wired here because initViews
     * never runs, so it has nothing to handle.
     */
    @Override
    public void onRedeemClick(View v)
    {
    }
    
    @Override
    public void setMenuVisibility(boolean aMenuVisible)
    {
        super.setMenuVisibility(aMenuVisible);
    }
    
    /**
     * Tints the progress spinner if present, then swaps the loading view for the promotion view
     * and fills it. Needs adhView from onCreateView, and nothing is populated unless the
     * promition view exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // SRC_IN keeps the spinner's shape and alpha but replaces its color with
        // adh_progress_color. A layout without a progress view is allowed.
        ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progress);
        if(progress != null){
            progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.adh_progress_color), PorterDuff.Mode.SRC_IN);
        }
        View promotion = adhView.findViewById(R.id.promition);
        // The loading view is swapped out and rows are built only when the layout has a promition
        // view.
        if (promotion != null){
            adhView.findViewById(R.id.loading).setVisibility(View.GONE);
            promotion.setVisibility(View.VISIBLE);
            populateFeatures();
        }
    }
}
