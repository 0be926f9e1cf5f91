/*
 * Forwards redeem button clicks to the fragment's onRedeemClick, and is attached by initViews in
 * the base class.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

class RedeemClickListener implements View.OnClickListener
{
    final BaseRedeemFragment fragment;

    RedeemClickListener(BaseRedeemFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        fragment.onRedeemClick(view);
    }
}
