/*
 * Runnable that calls showRedemption(null) on its ShahedFragment, which reveals the redemption
 * without fetching a code.
 */
package com.sec.srjo.gvgifts7.netmarble;

class DelayedRevealRunnable implements Runnable
{
    final ShahedFragment fragment;

    DelayedRevealRunnable(ShahedFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.showRedemption(null);
    }
}
