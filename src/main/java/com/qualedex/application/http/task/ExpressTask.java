/*
 * Two express list requests that both parse a JSON object with "total" and "items" into a Group of
 * Express. Only ExpressAgentListTask sends parameters; ExpressListTask sends none of its own.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;
import app.util2.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface ExpressTask {

    class ExpressListTask extends BaseTask<Group<Express>> {

        @Override
        public Group<Express> parseResponse(String rawValue) {
            Group<Express> group = new Group<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, Express.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Express/ExpressList";
        }

    }

    class ExpressAgentListTask extends BaseTask<Group<Express>> {

        /**
         * The paging keys here are capitalised, "Page" and "PageSize", unlike "page" and
         * "pageSize" in the other tasks; the size is fixed at 20.
         */
        public ExpressAgentListTask(int page, String where, String sort) {
            mRequestParams.put("sort", sort);
            mRequestParams.put("where", where);
            mRequestParams.put("Page", page);
            mRequestParams.put("PageSize", 20);
        }

        @Override
        public Group<Express> parseResponse(String rawValue) {
            Group<Express> group = new Group<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, Express.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Express/AgentList";
        }
    }
}
