/*
 * Shows a full-screen rating popup with five stars and two buttons, all handled by one onClick. A
 * star click stores a zero-based rating and repaints the stars. The positive button dismisses the
 * popup, then opens the store listing for a rating of 3 or more, or shows a ConfirmPopup after a
 * short delay for lower ratings. In both cases it sends the rating to the service through a
 * background task. Results and user choices reach the caller through RatePopupListener, whose
 * calls are skipped when no listener is set.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessRunnable;

import java.util.ArrayList;
import java.util.List;

public class RatePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Package name of the store app; setting it on the market intent means only that app can
     * resolve it.
     */
    final String marketPackage = "com.android.vending";
    private final Activity activity;
    private final List<ImageView> stars = new ArrayList<>();
    private RatePopupListener listener;
    /**
     * Zero-based index of the chosen star, 0 to 4; -1 means no star has been picked yet.
     */
    private int rating = -1;
    private TextView dismissButton;
    private HandlerProvider callbackHandler;
    private TextView rateButton;
    public RatePopup(Activity activity) {
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.rate_popup, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews(contentView);
    }

    private void rateAndNotify() {
        openAppStore();
        if (listener != null) listener.onStoreOpened();
    }

    private void showThanksPopup() {
        // The follow-up popup is posted 200 ms later on the calling thread's looper, so it appears
        // after onClick has already dismissed this popup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfirmPopup confirmPopup = new ConfirmPopup(activity);
                confirmPopup.setListener(new ConfirmPopup.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (listener != null) listener.onFeedbackConfirmed();
                    }
                });
                confirmPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }, 200);
    }

    private void bindViews(View contentView) {
        // Stars are added in order star1 to star5, so each list position matches the index onClick
        // passes to setRating.
        ImageView firstStar = contentView.findViewById(R.id.star1);
        ImageView secondStar = contentView.findViewById(R.id.star2);
        ImageView thirdStar = contentView.findViewById(R.id.star3);
        ImageView fourthStar = contentView.findViewById(R.id.star4);
        ImageView fifthStar = contentView.findViewById(R.id.star5);
        stars.add(firstStar);
        stars.add(secondStar);
        stars.add(thirdStar);
        stars.add(fourthStar);
        stars.add(fifthStar);
        dismissButton = contentView.findViewById(R.id.negativeButton);
        rateButton = contentView.findViewById(R.id.positiveButton);
        dismissButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

        // Set click listeners for all stars
        for (ImageView star : stars) {
            star.setOnClickListener(this);
        }
    }

    private void setRating(int index) {
        this.rating = index;

        // Reset all stars to the unselected image
        for (ImageView star : stars) {
            star.setImageResource(R.drawable.star_unselected);
        }

        // Update stars up to the selected index
        for (int i = 0; i <= index; i++) {
            stars.get(i).setImageResource(R.drawable.star_selected);
        }

        // Picking any star enables and shows the positive button and swaps both button texts to
        // the rating wording.
        rateButton.setEnabled(true);
        rateButton.setVisibility(View.VISIBLE);
        rateButton.setText(R.string.ratingPositive);
        dismissButton.setText(R.string.ratingNegative);
    }

    private void submitRating(int index) {
        // Any handler from an earlier submission is released and dropped before a new one is made
        // for this task.
        if (callbackHandler != null) {
            callbackHandler.release();
            callbackHandler = null;
        }
        callbackHandler = new HandlerProvider() {
            @Override
            public void handleBusinessMessage(Message message) {
                boolean flag = true;
                // A message with what 1 reports success; any other value reports failure, each
                // only when a listener is set.
                if (message.what != 1) {
                    if (listener != null) {
                        flag = false;
                        listener.onRatingSubmitted(false);
                    }
                } else if (listener != null) listener.onRatingSubmitted(flag);
            }
        };
        new BusinessRunnable(callbackHandler.getHandler()) {
            @Override
            public void execute() throws BusinessException {
                // The rating goes to the service as its index string, so the fourth star sends
                // "3". If this call throws, the success message below is not delivered.
                ServiceProviders.getSaasProvider().submitAppRating(String.valueOf(index), 10000);
                if (callbackHandler != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = true;
                    callbackHandler.deliverMessage(message);
                }
            }
        };
    }

    public void openAppStore() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            // The market URI names this app's own package, so the store opens on this app's page.
            marketIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            marketIntent.setPackage(marketPackage);
            // When no activity resolves the restricted intent, the web listing is tried with no
            // package limit. If that also resolves nothing, the method returns without opening
            // anything.
            if (marketIntent.resolveActivity(activity.getPackageManager()) == null) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                if (webIntent.resolveActivity(activity.getPackageManager()) == null) {
                    return;
                }
                activity.startActivity(webIntent);
            } else {
                activity.startActivity(marketIntent);
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public void setListener(RatePopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.star1) {
            setRating(0);
        } else if (id == R.id.star2) {
            setRating(1);
        } else if (id == R.id.star3) {
            setRating(2);
        } else if (id == R.id.star4) {
            setRating(3);
        } else if (id == R.id.star5) {
            setRating(4);
        } else if (id == R.id.negativeButton) {
            dismiss();
            if (listener != null) listener.onDismissed();
        } else if (id == R.id.positiveButton) {
            dismiss();
            // Four or five stars lead to the store, lower ratings to the follow-up popup
            if (rating >= 3) {
                rateAndNotify();
            } else {
                showThanksPopup();
            }
            // The rating is submitted after either branch, so both the store path and the
            // follow-up path send it.
            submitRating(rating);
        }
    }

    public interface RatePopupListener {
        void onDismissed();

        void onFeedbackConfirmed();

        void onStoreOpened();

        void onRatingSubmitted(boolean success);
    }
}
