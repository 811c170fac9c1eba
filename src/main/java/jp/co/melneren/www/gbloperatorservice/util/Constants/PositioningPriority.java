package jp.co.melneren.www.gbloperatorservice.util.Constants;

/**
 * Positioning priority, sent as a string code rather than the enum name or ordinal.
 */
public enum PositioningPriority {

    /**
     * value "1"
     */
    NETWORK("1"),
    /**
     * value "2"
     */
    GPS("2");

    /**
     * type of Positioning Priority
     */
    private String type;

    /**
     * Constructor
     * @param type type of Positioning Priority
     */
    PositioningPriority(String type) {
        this.type = type;
    }

    /**
     * Get Positioning Priority(type)
     * @return type
     */
    public String getType() {
        return type;
    }
}
