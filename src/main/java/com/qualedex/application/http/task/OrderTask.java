/*
 * One task that adds an order and returns the raw response text.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;

public interface OrderTask {

    class OrderAddTask extends BaseTask<String> {

        public OrderAddTask(String phones) {
            // The phones argument is sent under the key "id".
            mRequestParams.put("id", phones);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Order/Add";
        }

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }
    }


}
