/*
 * One paged list request that parses a JSON object into a RenlanoGroup, which carries the total,
 * declaration and help text alongside the items.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.Renlano;
import com.qualedex.application.model.RenlanoGroup;
import app.util2.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface RenlanoTask {

    class RenlanoListTask extends BaseTask<RenlanoGroup> {

        public RenlanoListTask(int page, String where, String sort) {
            mRequestParams.put("where", where);
            mRequestParams.put("sort", sort);
            mRequestParams.put("page", page);
            mRequestParams.put("pageSize", 20);
        }

        @Override
        public RenlanoGroup parseResponse(String rawValue) {
            RenlanoGroup group = new RenlanoGroup();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                group.setDeclaration(toObject.optString("declaration"));
                group.setHelp(toObject.optString("help"));

                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, Renlano.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Renlano/RenlanoList";
        }
    }
}
