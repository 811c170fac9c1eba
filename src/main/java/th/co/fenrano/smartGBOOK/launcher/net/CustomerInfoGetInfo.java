/*
 * Serializable container for a user-information reply. CustomerInfoGetInfo wraps one
 * PersonalResponseInfo, which in turn holds a PersonalInfoList of identity and name fields and a
 * DeviceList of phone fields. Every member is a plain getter or setter apart from
 * getUserDisplayName, and nothing shown here fills the values.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.io.Serializable;

/**
 * ユーザ情報取得サービス
 *
 *
 */
public class CustomerInfoGetInfo implements Serializable {

    /**
     * Only the outer class declares a serialVersionUID. The nested classes implement Serializable
     * without one, so the runtime computes their ids from their structure, and changing their
     * fields changes those ids.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until setPersonalResponseInfo is called.
     */
    private PersonalResponseInfo mPersonalResponseInfo;

    public PersonalResponseInfo getPersonalResponseInfo() {
        return mPersonalResponseInfo;
    }

    public void setPersonalResponseInfo(PersonalResponseInfo mPersonalResponseInfo) {
        this.mPersonalResponseInfo = mPersonalResponseInfo;
    }


    /**
     * ユーザ情報をセットするクラス
     *
     */
    public static class PersonalResponseInfo implements Serializable {

        /**
         * Both references stay null until their setters run. The getters return the stored objects
         * themselves, so changes made through them show up here.
         */
        private PersonalInfoList mPersonalInfoList;
        private DeviceList mDeviceList;

        public PersonalInfoList getPersonalInfoList() {
            return mPersonalInfoList;
        }

        public void setPersonalInfoList(PersonalInfoList mProvList) {
            this.mPersonalInfoList = mProvList;
        }

        public DeviceList getDeviceList() {
            return mDeviceList;
        }

        public void setDeviceList(DeviceList mDeviceList) {
            this.mDeviceList = mDeviceList;
        }

        public static class DeviceList implements Serializable {

            /**
             * Defaults are "", so a getter returns null only if a setter was given null.
             */
            private String mUserTelCountryCode = "";
            private String mUserTel = "";
            private String mUserTelCountry = "";

            public String getUserTelCountryCode() {
                return mUserTelCountryCode;
            }
            public void setUserTelCountryCode(String mUserTelCountryCode) {
                this.mUserTelCountryCode = mUserTelCountryCode;
            }
            public String getUserTel() {
                return mUserTel;
            }
            public void setUserTel(String mUserTel) {
                this.mUserTel = mUserTel;
            }
            public String getUserTelCountry() {
                return mUserTelCountry;
            }
            public void setUserTelCountry(String mUserTelCountry) {
                this.mUserTelCountry = mUserTelCountry;
            }
        }

        public static class PersonalInfoList implements Serializable {

            /**
             * All seven values default to "" and are stored exactly as the setters receive them,
             * with no trimming or checks.
             */
            private String mUserInsideID = "";
            private String mUserID = "";
            private String mUserPW = "";
            private String mUserCountryCode = "";
            private String mUserFirstName = "";
            private String mUserLastName = "";
            private String mUserBirthday = "";

            public String getUserInsideID() {
                return mUserInsideID;
            }

            public void setUserInsideID(String mUserInsideID) {
                this.mUserInsideID = mUserInsideID;
            }

            public String getUserID() {
                return mUserID;
            }

            public void setUserID(String mUserID) {
                this.mUserID = mUserID;
            }

            public String getUserPW() {
                return mUserPW;
            }

            public void setUserPW(String mUserPW) {
                this.mUserPW = mUserPW;
            }

            public String getUserCountryCode() {
                return mUserCountryCode;
            }

            public void setUserCountryCode(String mUserCountryCode) {
                this.mUserCountryCode = mUserCountryCode;
            }

            public String getUserFirstName() {
                return mUserFirstName;
            }

            public void setUserFirstName(String mUserFirstName) {
                this.mUserFirstName = mUserFirstName;
            }

            public String getUserLastName() {
                return mUserLastName;
            }

            public void setUserLastName(String mUserLastName) {
                this.mUserLastName = mUserLastName;
            }

            public String getUserBirthday() {
                return mUserBirthday;
            }

            public void setUserBirthday(String mUserBirthday) {
                this.mUserBirthday = mUserBirthday;
            }

            /**
             * Joins first and last name with a single space. With an empty last name the result
             * ends in a trailing space, both empty gives " ", and a null field prints as "null".
             */
            public String getUserDisplayName() {
                return String.format("%s %s", this.mUserFirstName, this.mUserLastName);
            }
        }
    }
}
