package com.sec.srjo.gvgifts7.netmarble;

class DelayedRevealRunnable implements Runnable
{
    final ShahedFragment outer;

    DelayedRevealRunnable(ShahedFragment shahedfragment)
    {
        outer = shahedfragment;
    }

    /**
     * Passes null, which showRedemption accepts only on the old layout.
     */
    public void run()
    {
        outer.showRedemption(null);
    }
}
