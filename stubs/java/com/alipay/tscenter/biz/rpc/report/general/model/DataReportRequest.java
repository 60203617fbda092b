/*
 * Stand-in for Alipay's security report model com.alipay.tscenter...DataReportRequest, which no
 * registry serves. The app only passes it from its request builder to its report service, so the
 * plain type is all it needs; the report service itself can't be reached from here.
 */
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
