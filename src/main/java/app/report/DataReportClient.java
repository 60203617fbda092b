/*
 * Keeps one lazily created reporting client whose two operations both go through the static
 * reportService. getInstance must succeed with a non-null context before either operation is used,
 * because reportService is assigned only there. Later calls return the same instance and ignore
 * their config.
 */
package app.report;

import H2.d_2;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import k2.c_2;

import app.report.a_2;

import org.json.JSONException;

public class DataReportClient implements a_2 {

    public static a_2 instance;
    public static H2.a_2 reportService;

    public static a_2 getInstance(Context context, String config) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            reportService = d_2.a(context, config);
            instance = new DataReportClient();
        }
        return instance;
    }

    @Override
    public c_2 a(k2.d_2 reportInfo) throws InterruptedException {
        DataReportRequest request = k2.b_2.a(reportInfo);
        return k2.b_2.b(reportService.a(request));
    }

    @Override
    public boolean logCollect(String log) throws JSONException {
        return reportService.logCollect(log);
    }
}
