package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

class RedeemClickListener implements View.OnClickListener
{
    final BaseRedeemFragment outer;

    RedeemClickListener(BaseRedeemFragment baseredeemfragment)
    {
        outer = baseredeemfragment;
    }

    /**
     * Forwards every redeem button tap to the fragment's own handler.
     */
    public void onClick(View view)
    {
        outer.onRedeemClick(view);
    }
}
