/*
 * Holds the text output of each diagnosis step, one field per test, filled by the jobs as they
 * finish and read back together through toString. Every field starts as an empty string and is
 * volatile, so a value set on a job's thread is visible to the thread that reads the report. The
 * fields are independent, and no setter checks its argument.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.model;

/**
 * What a network diagnosis found, one text per test: DNS, name lookups, pings, routes, HTTP and
 * download speeds.
 */
public class NetDiagnoseInfo {
    private volatile String dnsResult = "";
    private volatile String nsLookupResult = "";
    private volatile String pingResult = "";
    private volatile String tracertResult = "";
    private volatile String httpResult = "";
    private volatile String speedTestResult = "";
    private volatile String thirdSpeedTestResult = "";

    public String getDnsResult() { return dnsResult; }
    public void setDnsResult(String dnsResult) { this.dnsResult = dnsResult; }
    public String getNsLookupResult() { return nsLookupResult; }
    public void setNsLookupResult(String nsLookupResult) { this.nsLookupResult = nsLookupResult; }
    public String getPingResult() { return pingResult; }
    public void setPingResult(String pingResult) { this.pingResult = pingResult; }
    public String getTracertResult() { return tracertResult; }
    public void setTracertResult(String tracertResult) { this.tracertResult = tracertResult; }
    public String getHttpResult() { return httpResult; }
    public void setHttpResult(String httpResult) { this.httpResult = httpResult; }
    public String getSpeedTestResult() { return speedTestResult; }
    public void setSpeedTestResult(String speedTestResult) { this.speedTestResult = speedTestResult; }
    public String getThirdSpeedTestResult() { return thirdSpeedTestResult; }
    public void setThirdSpeedTestResult(String thirdSpeedTestResult) { this.thirdSpeedTestResult = thirdSpeedTestResult; }

    @Override
    public String toString() {
        // Joins all the results in a fixed order, each on its own labelled line; a result that was
        // set to null shows as the text null.
        return "dns: " + dnsResult + "\nnslookup: " + nsLookupResult + "\nping: " + pingResult + "\ntracert: "
                + tracertResult + "\nhttp: " + httpResult + "\nspeed: " + speedTestResult + "\nthird speed: "
                + thirdSpeedTestResult;
    }
}
