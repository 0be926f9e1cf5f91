/*
 * Shows an error screen with a message, an optional description, an image and an optional retry
 * action. The values come from the constructor, are written to the saved-state bundle and read
 * back in onCreate. showError then applies them to the views from onActivityCreated, and again on
 * configuration changes. Retry taps are handled by ErrorRetryClickListener, which reads
 * retryListener and imageView from this fragment.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.ui.ActionClickListener;
import com.sec.srjo.s7gifts.R;

public class ErrorFragment extends Fragment {

    public static final String TAG = ErrorFragment.class.getSimpleName();
    /**
     * This field is not written to the saved-state bundle, so a fragment rebuilt through the
     * no-argument constructor has no listener here; ErrorRetryClickListener checks for null.
     */
    ActionClickListener retryListener;
    ImageView imageView;
    private TextView errorMessageView, descriptionView, retryView;
    private boolean retryEnabled;
    private int errorMessageResId, errorDescriptionResId, imageResId;

    public ErrorFragment() {

    }

    /**
     * A description of 0 means none: the view is hidden in onCreateView and left untouched in
     * showError.
     */
    public ErrorFragment(final int errorMessage, final int description, final int image,
                         final boolean isRetry, final ActionClickListener theListener) {
        errorMessageResId = errorMessage;
        errorDescriptionResId = description;
        imageResId = image;
        retryListener = theListener;
        retryEnabled = isRetry;
    }

    public ErrorFragment(final int errorMessage, final int image, final boolean isRetry,
                         final ActionClickListener theListener) {
        // Passes 0 as the description, so this form shows no description.
        this(errorMessage, 0, image, isRetry, theListener);
    }

    private void showError() {
        errorMessageView.setText(errorMessageResId);
        if (errorDescriptionResId != 0) {
            descriptionView.setText(errorDescriptionResId);
        }
        // Any non-negative id is applied, so -1 keeps the background the layout gives the image
        // view.
        if (imageResId > -1) {
            imageView.setBackgroundResource(imageResId);
        }
        // The retry text gets a listener even when retry is disabled; in that case onCreateView
        // has already hidden it.
        retryView.setOnClickListener(new ErrorRetryClickListener(this));
    }

    /**
     * <p>
     * Restores the previous state of all the fields of this fragment.
     * </p>
     *
     * @param savedInstanceState The object with previous state of all the fields of this
     *            fragment.
     */
    private void restoreState(final Bundle savedInstanceState) {
        // With no saved state, the values from the constructor are kept; the keys must match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            errorMessageResId = savedInstanceState.getInt("error_message");
            errorDescriptionResId = savedInstanceState.getInt("error_description");
            retryEnabled = savedInstanceState.getBoolean("enable_retry");
            imageResId = savedInstanceState.getInt("resource_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_error, container, false);
        errorMessageView = (TextView) result.findViewById(R.id.error_message);
        retryView = (TextView) result.findViewById(R.id.try_again_message);
        descriptionView = (TextView) result.findViewById(R.id.txt_error_desc);
        imageView = (ImageView) result.findViewById(R.id.error_image);
        // With retry enabled, the whole root view also acts as the retry target, so a tap anywhere
        // on the screen retries.
        if (!retryEnabled) {
            retryView.setVisibility(View.GONE);
        } else {
            result.setClickable(true);
            result.setOnClickListener(new ErrorRetryClickListener(this));
        }
        if (errorDescriptionResId == 0) {
            descriptionView.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also with saved state, so that the views inflated anew get the restored texts and image.
        showError();
    }

    @Override
    public void onSaveInstanceState(Bundle activityState) {
        super.onSaveInstanceState(activityState);
        activityState.putInt("error_message", errorMessageResId);
        activityState.putInt("error_description", errorDescriptionResId);
        activityState.putBoolean("enable_retry", retryEnabled);
        activityState.putInt("resource_id", imageResId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This reapplies the texts and image to the current views, so onCreateView must have run,
        // since it sets the view fields.
        showError();
    }
}
