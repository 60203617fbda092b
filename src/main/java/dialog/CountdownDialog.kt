/*
 * Shows a dialog with an optional title and content and a confirm button, and once startCountdown
 * shows it, updates an HH:MM:SS label about once per second. Title, content and confirm listener
 * are read when bindViews runs, so they should be set before the dialog is shown. dismiss stops
 * and discards the timer.
 */
package dialog

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import app.databinding.Countdown

/**
 * 倒计时弹窗
 */
class CountdownDialog(context: Context) : BindingDialog<Countdown>(context) {
    private var contentText: String? = null
    private var confirmListener: View.OnClickListener? = null
    private var timer: CountDownTimer? = null
    private var titleText: String? = null

    private fun dismissOnClick(dialog: CountdownDialog, view: View?) {
        dialog.dismiss()
    }

    override fun bindViews() {
        // A caller-supplied listener replaces the default one, so the caller alone decides whether
        // the dialog closes.
        if (confirmListener != null) {
            binding.confirmButton.setOnClickListener(confirmListener)
        } else {
            binding.confirmButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismissOnClick(this@CountdownDialog, view)
                }
            })
        }

        if (!titleText.isNullOrEmpty()) {
            binding.titleView.setText(titleText)
        }

        if (!contentText.isNullOrEmpty()) {
            binding.contentView.setText(contentText)
        }
    }

    public override fun dismiss() {
        super.dismiss()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    fun startCountdown(seconds: Int) {
        show()

        // Only one timer runs at a time: a second call while counting shows the dialog again but
        // ignores the new seconds. Calling toLong() before multiplying keeps large values from
        // overflowing Int.
        if (timer == null) {
            timer =
                object : CountDownTimer(seconds.toLong() * 1000, 1000) {
                    public override fun onTick(millisUntilFinished: Long) {
                        binding.countdownView.setText(formatCountdown(millisUntilFinished))
                    }

                    public override fun onFinish() {
                    }
                }.start()
        }
    }

    /**
     * Whole seconds are split into hours, minutes and seconds: 3725000 ms is 3725 s, which gives
     * 01:02:05. Anything under one second, including negatives, shows 00:00:00.
     */
    fun formatCountdown(milliseconds: Long): String {
        if (milliseconds < 1000) {
            return "00:00:00"
        }

        val seconds = milliseconds / 1000
        val duration =
            (pad2(((seconds / 60) / 60)) + ":" + pad2(((seconds / 60) % 60)) + ":" + pad2(
                (seconds % 60)
            ))

        return duration
    }

    /**
     * Pads to two digits; values of 100 or more keep all their digits, so 123 hours prints as 123.
     */
    private fun pad2(value: Long): String {
        if (value == 0L) {
            return "00"
        }
        if (value < 10L) {
            return "0$value"
        }
        return "" + value
    }

    protected override fun createBinding(): Countdown {
        return Countdown.inflate(getLayoutInflater())
    }

    fun setContentText(text: String?) {
        contentText = text
    }

    fun setTitleText(text: String?) {
        titleText = text
    }

    override fun show() {
        super.show()
    }
}
