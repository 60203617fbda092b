/*
 * Shows download progress in a modal dialog that cannot be cancelled, with a bar, a percentage and
 * a size line. The constructor inflates the layout, finds the three views and draws an empty
 * state. Callers show it with showSafely, feed byte counts to updateProgress and close it with
 * dismissSafely.
 */
package com.qualedex.application.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualedex.application.R;

import java.util.Locale;

final class VideoDownloadProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    private final TextView percentView;

    private final TextView sizeView;

    VideoDownloadProgressDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.video_download_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        progressBar = findViewById(R.id.PROGRESS_BAR);
        percentView = findViewById(R.id.PERCENT_TEXT);
        sizeView = findViewById(R.id.SIZE_TEXT);
        updateProgress(0, 0);
    }

    /**
     * A context that is not an Activity always passes; an Activity blocks showing only while it is
     * finishing or destroyed.
     */
    private boolean canShow() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return true;
        }

        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Uses 1024-based units, so 1023 gives "1023 B" and 1536 gives "1.5 KB". The default locale
     * picks the decimal separator.
     */
    private static String formatFileSize(long size) {
        if (size < 1024) {
            return String.format(Locale.getDefault(), "%d B", size);
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.getDefault(), "%.1f MB", size / (1024.0 * 1024.0));
    }

    void dismissSafely() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Returns false without showing when canShow rejects the host.
     */
    boolean showSafely() {
        if (!canShow()) {
            return false;
        }

        show();
        return true;
    }

    void updateProgress(long totalBytes, long downloadedBytes) {
        long safeDownloadedBytes = Math.max(downloadedBytes, 0);
        if (totalBytes > 0) {
            // Multiplies before dividing so integer maths keeps precision, for example 512 of 2048
            // bytes gives 25. A count above the total is capped at 100.
            int progress = (int) Math.min(100, safeDownloadedBytes * 100 / totalBytes);
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
            percentView.setText(String.format(Locale.getDefault(), "%d%%", progress));
            sizeView.setText(String.format(
                    Locale.getDefault(),
                    "%s / %s",
                    formatFileSize(safeDownloadedBytes),
                    formatFileSize(totalBytes)
            ));
        } else {
            // Total size unknown: show an indeterminate bar and only the downloaded amount
            progressBar.setIndeterminate(true);
            percentView.setText(R.string.percent_placeholder);
            sizeView.setText(String.format(
                    Locale.getDefault(),
                    "%s%s",
                    getContext().getString(R.string.loading_prefix),
                    formatFileSize(safeDownloadedBytes)
            ));
        }
    }
}
