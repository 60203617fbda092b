/*
 * Shows a paged list of notices for one photography merchant. The merchant id comes from the
 * launching intent and is read before the views are built. Each list load sends that id with a
 * PhotographyNoticeTask, passes the result to the base list's success or failure handler, and
 * PhotographyDynamicAdapter renders the rows.
 */
package com.qualedex.application.ui.photography;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.PhotographyTask.PhotographyNoticeTask;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;

public class DynamicActivity extends BaseListActivity {

    private String photographyId;

    @Override
    protected void initBeforeViews() {
        // This is null when the intent has no "photography_id" extra, and it is passed to every
        // notice request as is.
        photographyId = getIntent().getStringExtra("photography_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbarWithBack("商家动态");
    }

    @Override
    protected void loadData(int pageNum) {
        BaseTask<NoticeGroup<Notice>> request = new PhotographyNoticeTask(photographyId);
        request.setCallback(new ApiCallback<NoticeGroup<Notice>>() {
            @Override
            public void onSuccess(NoticeGroup<Notice> data) {
                // A null body calls neither onLoadSuccess nor onLoadFailed.
                if (data != null) {
                    // The base list receives the response's pageTotal as its total.
                    onLoadSuccess(data.getList(), data.getPageTotal());
                }
            }

            @Override
            public void onFailure(int code, String error) {
                onLoadFailed(error);
            }
        });
        request.execute(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new PhotographyDynamicAdapter(getActivityContext());
    }
}
