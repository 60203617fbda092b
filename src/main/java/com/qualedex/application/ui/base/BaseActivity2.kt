/*
 * Base for data-binding activities that pick and upload media through IdentityMediaViewModel and
 * run a certify action through UserViewModel, reporting progress with an inherited loading dialog
 * and success with a message dialog. A subclass calls observeViewModels once to attach
 * lifecycle-bound observers, then calls prepareMedia or addMedias. Finished media states reach the
 * subclass through onMediaSelected or onMediaListLoaded. The loading dialog is always recomputed
 * from three sources at once: the media state, the loading flag and the certify state.
 * loadingDialog holds only the success dialog.
 */
package com.qualedex.application.ui.base

import android.app.Dialog
import android.net.Uri
import android.view.View
import androidx.databinding.ViewDataBinding
import app.viewmodel.IdentityMediaState
import app.viewmodel.IdentityMediaViewModel
import app.viewmodel.LoadState
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.model.PSMedia
import dialog.DialogHelper

abstract class BaseActivity2<T : ViewDataBinding> : BaseActivity<T>() {

    /**
     * Both view models are created lazily on first use, so observeViewModels or isBusy is the
     * first point where they exist.
     */
    private val mediaViewModel by lazy { createOwnerViewModel(IdentityMediaViewModel::class.java) }
    private val actionViewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }

    private var loadingDialog: Dialog? = null

    protected abstract fun onMediaSelected(kind: Int, media: PSMedia)
    protected abstract fun onMediaListLoaded(kind: Int, medias : List<PSMedia>)

    /**
     * Busy if the media view model has any state, the action loading flag is true, or seller
     * certification is running.
     */
    protected fun isBusy(): Boolean {
        return mediaViewModel.hasState() || actionViewModel.loadingFlag.value == true || actionViewModel.isSellerCertifyRunning()
    }

    /**
     * Call once, after the view models can be created; each call adds another set of observers
     * tied to this activity's lifecycle.
     */
    protected fun observeViewModels(successMessage: String, onConfirmed: () -> Unit) {
        actionViewModel.loadingFlag.observe(this) { loading ->
            refreshLoadingState(loading)
        }

        mediaViewModel.identityMediaState().observe(this) { state ->
            onMediaResult(state)
        }

        actionViewModel.certifyState.observe(this) { state ->
            onStatusChanged(successMessage, onConfirmed, state)
        }
    }

    protected fun prepareMedia(kind: Int, uri: Uri) {
        mediaViewModel.prepare(kind, uri)
    }

    protected fun addMedias(kind : Int, medias : List<PSMedia>) {
        mediaViewModel.upload(kind, medias)
    }

    /**
     * Running states only show the loading dialog; finished states are delivered through
     * applyIfCurrent, with deliverMedia as its block.
     */
    private fun onMediaResult(state: IdentityMediaState?) {
        if (state == null) {
            return
        }
        if (state.running) {
            showLoadingDialog(R.string.loading, false)
        } else {
            mediaViewModel.applyIfCurrent(state) {
                deliverMedia(state)
            }
        }
    }

    /**
     * An error wins over media. A preparing state passes only the first media and skips an empty
     * or null list, while any other state passes the whole list, with null read as empty.
     */
    private fun deliverMedia(state: IdentityMediaState) {
        dismissLoadingDialog()
        val error = state.error
        if (error != null) {
            toast(error)
        } else {
            if (state.preparing) {
                val media = state.medias?.firstOrNull()
                if (media != null) {
                    onMediaSelected(state.kind, media)
                }
            } else {
                onMediaListLoaded(state.kind, state.medias.orEmpty().toList())
            }
        }
    }

    /**
     * On SUCCEEDED a second success dialog is not stacked if one is already showing; it cannot be
     * cancelled by back or an outside touch. Any other status recomputes the loading dialog from
     * all sources.
     */
    private fun onStatusChanged(successMessage: String, onConfirmed: () -> Unit, status: LoadState) {
        when (status) {
            LoadState.RUNNING -> {
                showLoadingDialog(R.string.loading, false)
            }
            LoadState.SUCCEEDED -> {
                dismissLoadingDialog()
                if (loadingDialog?.isShowing != true) {
                    loadingDialog = DialogHelper.newMessageDialog(
                        this,
                        "\u786e\u5b9a",
                        { onConfirmClick(onConfirmed, it) },
                        "",
                        successMessage
                    ).apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
            }

            else -> {
                updateLoadingDialog()
            }
        }
    }

    /**
     * The confirm button hands the subclass callback to tryApply rather than running it directly.
     */
    private fun onConfirmClick(callback: () -> Unit, view: View?) {
        actionViewModel.tryApply(callback)
    }

    /**
     * The passed value is not used; visibility is recomputed from all three sources so one source
     * finishing cannot hide the dialog while another still runs.
     */
    private fun refreshLoadingState(loading: Boolean?) {
        updateLoadingDialog()
    }

    protected fun updateLoadingDialog() {
        if (mediaViewModel.identityMediaState().value?.running == true
            || actionViewModel.loadingFlag.value == true
            || actionViewModel.certifyState.value == LoadState.RUNNING
        ) {
            showLoadingDialog(R.string.loading, false)
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Dismissed here so the dialog window does not outlive the activity.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A success dialog is kept across pause and resume only while certification is still
        // SUCCEEDED.
        if (actionViewModel.certifyState.value != LoadState.SUCCEEDED) {
            loadingDialog?.dismiss()
        }
        updateLoadingDialog()
    }

}
