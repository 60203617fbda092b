/*
 * Information list, detail and category requests. The two list tasks parse the "total" and "items"
 * fields of a JSON object into a Group, while the detail task maps the whole body to one
 * Information.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Information;
import com.qualedex.application.model.InformationCategory;
import app.util2.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface InformationTask {

    class InformationListTask extends BaseTask<Group<Information>> {

        /**
         * The page size is fixed at 20; where is passed through unchanged as a string.
         */
        public InformationListTask(int page, String where) {
            mRequestParams.put("where", where);
            mRequestParams.put("page", page);
            mRequestParams.put("pageSize", 20);
        }

        @Override
        public Group<Information> parseResponse(String rawValue) {
            Group<Information> group = new Group<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, Information.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Information/InformationList";
        }
    }

    class InformationDetailTask extends BaseTask<Information> {

        public InformationDetailTask(String id) {
            // The id argument is sent under the key "url".
            mRequestParams.put("url", id);
        }

        @Override
        public Information parseResponse(String rawValue) {
            return JsonUtils.parseObject(rawValue, Information.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Information/InformationDetail";
        }
    }

    class InformationCategoryTask extends BaseTask<Group<InformationCategory>> {

        @Override
        public Group<InformationCategory> parseResponse(String rawValue) {
            Group<InformationCategory> group = new Group<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, InformationCategory.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Information/Category";
        }
    }
}
