package com.evletix.sg.tpsgi.system.servicelog.po;

import java.util.Date;

/**
 * Stand-in for the company's log service module (its client call log record), which cannot be had
 * here: only the fields that LogHttpRequestInterceptor sets and reads.
 */
public class ClientServiceLog {

    private String requestData;
    private String requestUrl;
    private String platformCode;
    private String status;
    private String responseData;
    private String errorData;
    private String errorDetail;
    private Date requestTime;
    private Date responseTime;
    private Integer failedTimes;
    private Long costTime;

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getErrorData() {
        return errorData;
    }

    public void setErrorData(String errorData) {
        this.errorData = errorData;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public Date getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public Integer getFailedTimes() {
        return failedTimes;
    }

    public void setFailedTimes(Integer failedTimes) {
        this.failedTimes = failedTimes;
    }

    public Long getCostTime() {
        return costTime;
    }

    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }

    @Override
    public String toString() {
        return "ClientServiceLog{"
                + "requestData='" + requestData + "'"
                + ", requestUrl='" + requestUrl + "'"
                + ", platformCode='" + platformCode + "'"
                + ", status='" + status + "'"
                + ", responseData='" + responseData + "'"
                + ", errorData='" + errorData + "'"
                + ", errorDetail='" + errorDetail + "'"
                + ", requestTime=" + requestTime
                + ", responseTime=" + responseTime
                + ", failedTimes=" + failedTimes
                + ", costTime=" + costTime
                + '}';
    }
}
