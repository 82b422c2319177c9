package evvolix.siscode.Enterprise;

public class EpSetting {

    /**
     * Extra key for the enterprise id, put by EplistActivity and read by EpinfoPage.
     */
    public static final String INTENT_TAG_EPID = "epid";
}
