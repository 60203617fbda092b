/*
 * Notice requests: a message list parsed into a Group of AppMessage, and a home notice returned as
 * raw text.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.db.AppMessage;
import com.qualedex.application.model.Group;
import app.util2.JsonUtils;

public interface NoticeTask {
    class MessageListTask extends BaseTask<Group<AppMessage>> {

        public MessageListTask() {
            // The timestamp, in milliseconds since the epoch, is taken when the task is
            // constructed, not when it is sent.
            mRequestParams.put("lastTime", System.currentTimeMillis());
        }

        @Override
        public Group<AppMessage> parseResponse(String rawValue) {
            Group<AppMessage> group = new Group<>();
            group.setList(JsonUtils.parseArray(rawValue, AppMessage.class));
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/NoticeList";
        }
    }

    class HomeNotice extends BaseTask<String> {

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Utils/notice";
        }

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }
    }
}
