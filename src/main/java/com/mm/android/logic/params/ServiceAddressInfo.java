/*
 * Bean holding one address string for each of sixteen service names, each with its own getter and
 * setter and each starting as null. setAll_Addr assigns one address to all sixteen at once, and
 * the individual setters can then override single entries. toString gathers the values into one
 * quoted summary string.
 */
package com.mm.android.logic.params;

public class ServiceAddressInfo {
    /**
     * No setter validates, trims or derives these strings; each holds exactly what was last
     * assigned to it.
     */
    private String AS_Addr;
    private String CFS_Addr;
    private String CS_Addr;
    private String DUS_Addr;
    private String EPNS_Addr;
    private String FAQ_Addr;
    private String HTTPS_DUS_Addr;
    private String IFTTT_Addr;
    private String MSSLB_Addr;
    private String MTSLB_Addr;
    private String SAAS_Addr;
    private String ShareWeb_Addr;
    private String UAD_Addr;
    private String USV_Addr;
    private String VQS_Addr;
    private String ViewWeb_Addr;

    public String getAS_Addr() {
        return this.AS_Addr;
    }

    public String getCFS_Addr() {
        return this.CFS_Addr;
    }

    public String getCS_Addr() {
        return this.CS_Addr;
    }

    public String getDUS_Addr() {
        return this.DUS_Addr;
    }

    public String getEPNS_Addr() {
        return this.EPNS_Addr;
    }

    public String getFAQ_Addr() {
        return this.FAQ_Addr;
    }

    public String getHTTPS_DUS_Addr() {
        return this.HTTPS_DUS_Addr;
    }

    public String getIFTTT_Addr() {
        return this.IFTTT_Addr;
    }

    public String getMSSLB_Addr() {
        return this.MSSLB_Addr;
    }

    public String getMTSLB_Addr() {
        return this.MTSLB_Addr;
    }

    public String getSAAS_Addr() {
        return this.SAAS_Addr;
    }

    public String getShareWeb_Addr() {
        return this.ShareWeb_Addr;
    }

    public String getUAD_Addr() {
        return this.UAD_Addr;
    }

    public String getUSV_Addr() {
        return this.USV_Addr;
    }

    public String getVQS_Addr() {
        return this.VQS_Addr;
    }

    public String getViewWeb_Addr() {
        return this.ViewWeb_Addr;
    }

    /**
     * Each single setter touches only its own field. Related names such as DUS_Addr and
     * HTTPS_DUS_Addr are not linked, so they can hold different values.
     */
    public void setAS_Addr(String aS_Addr) {
        this.AS_Addr = aS_Addr;
    }

    /**
     * A later single setter overrides just its entry. For example, setAll_Addr(a) followed by
     * setCS_Addr(b) leaves getCS_Addr() as b and the other fifteen as a. Calling setAll_Addr
     * afterwards overwrites all earlier individual settings again.
     */
    public void setAll_Addr(String Addr) {
        this.SAAS_Addr = Addr;
        this.IFTTT_Addr = Addr;
        this.EPNS_Addr = Addr;
        this.DUS_Addr = Addr;
        this.HTTPS_DUS_Addr = Addr;
        this.MTSLB_Addr = Addr;
        this.MSSLB_Addr = Addr;
        this.USV_Addr = Addr;
        this.ViewWeb_Addr = Addr;
        this.ShareWeb_Addr = Addr;
        this.AS_Addr = Addr;
        this.CS_Addr = Addr;
        this.CFS_Addr = Addr;
        this.FAQ_Addr = Addr;
        this.VQS_Addr = Addr;
        this.UAD_Addr = Addr;
    }

    public void setCFS_Addr(String cFS_Addr) {
        this.CFS_Addr = cFS_Addr;
    }

    public void setCS_Addr(String cS_Addr) {
        this.CS_Addr = cS_Addr;
    }

    public void setDUS_Addr(String dUS_Addr) {
        this.DUS_Addr = dUS_Addr;
    }

    public void setEPNS_Addr(String ePNS_Addr) {
        this.EPNS_Addr = ePNS_Addr;
    }

    public void setFAQ_Addr(String fAQ_Addr) {
        this.FAQ_Addr = fAQ_Addr;
    }

    public void setHTTPS_DUS_Addr(String hTTPS_DUS_Addr) {
        this.HTTPS_DUS_Addr = hTTPS_DUS_Addr;
    }

    public void setIFTTT_Addr(String iFTTT_Addr) {
        this.IFTTT_Addr = iFTTT_Addr;
    }

    public void setMSSLB_Addr(String mSSLB_Addr) {
        this.MSSLB_Addr = mSSLB_Addr;
    }

    public void setMTSLB_Addr(String mTSLB_Addr) {
        this.MTSLB_Addr = mTSLB_Addr;
    }

    public void setSAAS_Addr(String sAAS_Addr) {
        this.SAAS_Addr = sAAS_Addr;
    }

    public void setShareWeb_Addr(String shareWeb_Addr) {
        this.ShareWeb_Addr = shareWeb_Addr;
    }

    public void setUAD_Addr(String uAD_Addr) {
        this.UAD_Addr = uAD_Addr;
    }

    public void setUSV_Addr(String uSV_Addr) {
        this.USV_Addr = uSV_Addr;
    }

    public void setVQS_Addr(String vQS_Addr) {
        this.VQS_Addr = vQS_Addr;
    }

    public void setViewWeb_Addr(String viewWeb_Addr) {
        this.ViewWeb_Addr = viewWeb_Addr;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field appears as 'null'. The order
        // follows this string, starting with UAD_Addr, rather than the field declarations.
        return "ServiceAddressInfo{UAD_Addr='" + this.UAD_Addr + '\'' + ", VQS_Addr='" + this.VQS_Addr + '\'' + ", FAQ_Addr='" + this.FAQ_Addr + '\'' + ", CFS_Addr='" + this.CFS_Addr + '\'' + ", CS_Addr='" + this.CS_Addr + '\'' + ", AS_Addr='" + this.AS_Addr + '\'' + ", ShareWeb_Addr='" + this.ShareWeb_Addr + '\'' + ", ViewWeb_Addr='" + this.ViewWeb_Addr + '\'' + ", USV_Addr='" + this.USV_Addr + '\'' + ", MSSLB_Addr='" + this.MSSLB_Addr + '\'' + ", MTSLB_Addr='" + this.MTSLB_Addr + '\'' + ", HTTPS_DUS_Addr='" + this.HTTPS_DUS_Addr + '\'' + ", DUS_Addr='" + this.DUS_Addr + '\'' + ", EPNS_Addr='" + this.EPNS_Addr + '\'' + ", IFTTT_Addr='" + this.IFTTT_Addr + '\'' + '}';
    }
}
