package com.qualedex.application.ui.merchant;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.MerchantTask.MerchantNoticeTask;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;

/**
 * Lists the notices for the source given by the "id" intent extra.
 */
public class NoticeActivity extends BaseListActivity<Notice> {

    private String sourceId;

    @Override
    protected void initBeforeViews() {
        sourceId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbarWithBack("商家公告");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new NoticeAdapter(getActivityContext());
    }

    @Override
    protected void loadData(int page) {
        // The page argument is not sent: Supplier/Notice has no pages, so its one list is the whole
        // list.
        BaseTask<NoticeGroup<Notice>> request = new MerchantNoticeTask(sourceId);
        request.setCallback(new ApiCallback<NoticeGroup<Notice>>() {
            @Override
            public void onSuccess(NoticeGroup<Notice> result) {
                if (result != null) {
                    // The response carries no total, so totalSize stays 0 and no further page is
                    // asked for; a null result reports neither success nor failure.
                    onLoadSuccess(result.getList(), result.getTotalSize());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                onLoadFailed(strMsg);
            }
        });
        request.execute(this);
    }
}
