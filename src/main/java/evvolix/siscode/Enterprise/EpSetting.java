package evvolix.siscode.Enterprise;

public class EpSetting {

    /**
     * Extra key for the enterprise id. EpinfoPage reads the same "epid" literal.
     */
    public static final String INTENT_TAG_EPID = "epid";
}
