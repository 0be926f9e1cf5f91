/*
 * Fetches a SHAHED_6 code in the background through Util.fetchRedeemCode, using the fragment's
 * activity. On the main thread it closes the progress dialog and branches on the response code.
 */
package com.sec.srjo.gvgifts7.netmarble;

import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;

class FetchCodeTask extends ProgressTask
{
    final ShahedFragment fragment;
    FetchCodeTask(ShahedFragment shahedFragment)
    {
        super(shahedFragment);
        fragment = shahedFragment;
    }

    protected RedeemResult fetchVoucher(Void[] params)
    {
        return Util.fetchRedeemCode(fragment.activity, StreamingApp.SHAHED_6);
    }

    @Override
    protected void deliverResult(RedeemResult result){
        super.deliverResult(result);
        // A null result only closes the dialog, with no message shown.
        if (result == null){
            return;
        }
        
        // Code 1 reveals the code. Codes 5, 6 and 7 show the call dialog with the flag true only
        // for 5. Any other code shows it with false.
        switch (result.responseCode){
            case 1:
                fragment.showRedemption(result);
                break;
            case 5:
            case 6:
            case 7:
                Util.showCallDialog(fragment.activity, 
                        result.responseBody,
                        result.responseCode == 5);
                break;
            default:
                Util.showCallDialog(fragment.activity, result.responseBody, false);
        }
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverResult((RedeemResult)result);
    }
    
    @Override
    protected Object doInBackground(Object[] params)
    {
        // The raw parameter array is cast to Void[]. ShahedFragment passes an empty Void array.
        return fetchVoucher((Void[]) params);
    }
    
    
    

}
