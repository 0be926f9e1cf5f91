/*
 * Shows a loading dialog from Util in onPreExecute, then closes it in deliverResult before passing
 * the result on. Subclasses override deliverResult, calling super first, to act on the
 * RedeemResult.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.util.Util;

/**
 * wrapper class for AsyncTask, to show progress bar while loading
 */
public abstract class ProgressTask extends AsyncTask
{
    final BaseRedeemFragment outer;
    ProgressDialog progressDialog;

    public ProgressTask(BaseRedeemFragment baseredeemfragment)
    {
        // The dialog is created only in onPreExecute, so deliverResult checks it for null.
        progressDialog = null;
        outer = baseredeemfragment;
    }

    protected void deliverResult(RedeemResult result){
        if (progressDialog != null)
        {
            progressDialog.hide();
            progressDialog.cancel();
            progressDialog.dismiss();
        }
        super.onPostExecute(result);
    }
    
    protected void onPostExecute(Object result)
    {
        deliverResult((RedeemResult)result);
    }

    protected void onPreExecute()
    {
        progressDialog = Util.createLoadingDialog(outer.activity);
        progressDialog.show();
        super.onPreExecute();
    }
}
