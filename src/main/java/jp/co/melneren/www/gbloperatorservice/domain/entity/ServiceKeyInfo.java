/*
 * Holds one set of call and positioning settings. They start from fixed defaults and are
 * overwritten through setters that take raw strings, as read from the service key XML. A priority
 * string maps to one of two enum constants. A numeric string that fails to parse leaves the
 * earlier value in place.
 */
package jp.co.melneren.www.gbloperatorservice.domain.entity;

import jp.co.melneren.www.gbloperatorservice.util.Constants.PositioningPriority;

public class ServiceKeyInfo {

    private static final String DEFAULT_TEL = "1122334455";

    private static final int DEFAULT_ACRC = 200;

    /**
     * Timeout in seconds; Location multiplies it by 1000 for its timer.
     */
    private static final int DEFAULT_TIME = 10;

    private String phoneNumber;

    private String internationalphoneNumber;

    private PositioningPriority positioningPriority;

    private int accuracy;

    private int positioningTimeout;

    public ServiceKeyInfo() {
        super();
        this.phoneNumber = DEFAULT_TEL;
        this.internationalphoneNumber = DEFAULT_TEL;
        this.positioningPriority = PositioningPriority.NETWORK;
        this.accuracy = DEFAULT_ACRC;
        this.positioningTimeout = DEFAULT_TIME;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getInternationalphoneNumber() {
        return this.internationalphoneNumber;
    }

    public void setInternationalphoneNumber(final String phoneNumber) {
        this.internationalphoneNumber = phoneNumber;
    }

    public PositioningPriority getPositioningPriority() {
        return this.positioningPriority;
    }

    /**
     * Only an exact match with NETWORK's type string selects NETWORK. Any other text, including
     * null from a missing attribute, falls back to GPS.
     */
    public void setPositioningPriority(final String priority) {
        if (PositioningPriority.NETWORK.getType().equals(priority)) {
            this.positioningPriority = PositioningPriority.NETWORK;
        } else {
            this.positioningPriority = PositioningPriority.GPS;
        }
    }

    public int getAccuracy() {
        return this.accuracy;
    }

    /**
     * Accuracy keeps its prior value (200 on a fresh object) when the text is null or not an
     * integer, because Integer.valueOf throws NumberFormatException for both. For example, "150"
     * gives 150, while "abc" keeps 200.
     */
    public void setAccuracy(final String accuracy) {
        try {
            this.accuracy = Integer.valueOf(accuracy).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getPositioningTimeout() {
        return this.positioningTimeout;
    }

    /**
     * Same parsing rule as setAccuracy. The value counts seconds, so "30" becomes a 30000 ms timer
     * in Location.
     */
    public void setPositioningTimeout(final String time) {
        try {
            this.positioningTimeout = Integer.valueOf(time).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * toString.
     *
     * @return s
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServiceKeyInfo{");
        sb.append("phoneNumber='").append(phoneNumber).append('\'');
        sb.append(", internationalphoneNumber='").append(internationalphoneNumber).append('\'');
        // positioningPriority is never null here, because the constructor and its setter each
        // assign a constant.
        sb.append(", positioningPriority=").append(positioningPriority.getType());
        sb.append(", accuracy=").append(accuracy);
        sb.append(", positioningTimeout=").append(positioningTimeout);
        sb.append('}');
        return sb.toString();
    }
}
