/*
 * Holds the LI-040 reply as a three-level tree: one ProductInfo, its ProductAppCont entries, and
 * under each of those its ProductAppContProd and ProductAppContAppPur entries. Setters are
 * package-private, so only code in this package fills the values. Every list is created with its
 * owner and handed out as that same object, so it is never null and is filled by adding to what
 * its getter returns. All values stay the raw strings of the reply and are null until set.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Products on sale for one license, from the LI-040 reply (LI_Output.parseResponseLI40): the
 * license inside code, then its application contents (APP_CONT), each with its products (PROD)
 * and the purchases already made (APP_PUR).
 */
public class ProductInfo {

    private String lcsInsCd;
    private List<ProductAppCont> productAppContList = new ArrayList<ProductAppCont>();

    public String getLcsInsCd() {
        return lcsInsCd;
    }

    /**
     * Package-private, like every setter here: outside this package only the lists can be changed.
     */
    void setLcsInsCd(String lcsInsCd) {
        this.lcsInsCd = lcsInsCd;
    }

    /**
     * Returns the live list, not a copy, so changes made by one caller are seen by every other
     * holder of this object.
     */
    public List<ProductAppCont> getProductAppContList() {
        return productAppContList;
    }

    /**
     * One application content: how it is bought (PURCH_PTN) and whether it can be bought now.
     */
    public static class ProductAppCont {

        /**
         * Kept as the reply's text. No check or conversion is made here, so comparing it against
         * codes is left to the reader.
         */
        private String purchPtn;
        private String isAvblPurch;
        private String aplAvlOfDay;
        private String lcsBuyOptMnd;
        /**
         * Both lists start empty and belong to this content. Their getters hand out these same
         * instances.
         */
        private List<ProductAppContProd> productAppContProdList = new ArrayList<ProductAppContProd>();
        private List<ProductAppContAppPur> productAppContAppPurList = new ArrayList<ProductAppContAppPur>();

        public String getPurchPtn() {
            return purchPtn;
        }

        void setPurchPtn(String purchPtn) {
            this.purchPtn = purchPtn;
        }

        public String getIsAvblPurch() {
            return isAvblPurch;
        }

        void setIsAvblPurch(String isAvblPurch) {
            this.isAvblPurch = isAvblPurch;
        }

        public String getAplAvlOfDay() {
            return aplAvlOfDay;
        }

        void setAplAvlOfDay(String aplAvlOfDay) {
            this.aplAvlOfDay = aplAvlOfDay;
        }

        public String getLcsBuyOptMnd() {
            return lcsBuyOptMnd;
        }

        void setLcsBuyOptMnd(String lcsBuyOptMnd) {
            this.lcsBuyOptMnd = lcsBuyOptMnd;
        }

        public List<ProductAppContProd> getProductAppContProdList() {
            return productAppContProdList;
        }

        public List<ProductAppContAppPur> getProductAppContAppPurList() {
            return productAppContAppPurList;
        }

        /**
         * One product of the content; PLFM_SPEC is its id in the store.
         */
        public static class ProductAppContProd {

            private String plfmSpec;
            private String prodRefId;
            private String prodNam;
            private String prodSmry;
            private String aplPrdSubMsg;
            private String aplPrdImgUri;
            /**
             * A string, not a number: a caller doing arithmetic must parse it and handle an empty
             * or non-numeric value.
             */
            private String numOfDays;

            public String getPlfmSpec() {
                return plfmSpec;
            }

            void setPlfmSpec(String plfmSpec) {
                this.plfmSpec = plfmSpec;
            }

            public String getProdRefId() {
                return prodRefId;
            }

            void setProdRefId(String prodRefId) {
                this.prodRefId = prodRefId;
            }

            public String getProdNam() {
                return prodNam;
            }

            void setProdNam(String prodNam) {
                this.prodNam = prodNam;
            }

            public String getProdSmry() {
                return prodSmry;
            }

            void setProdSmry(String prodSmry) {
                this.prodSmry = prodSmry;
            }

            public String getAplPrdSubMsg() {
                return aplPrdSubMsg;
            }

            void setAplPrdSubMsg(String aplPrdSubMsg) {
                this.aplPrdSubMsg = aplPrdSubMsg;
            }

            public String getAplPrdImgUri() {
                return aplPrdImgUri;
            }

            void setAplPrdImgUri(String aplPrdImgUri) {
                this.aplPrdImgUri = aplPrdImgUri;
            }

            public String getNumOfDays() {
                return numOfDays;
            }

            void setNumOfDays(String numOfDays) {
                this.numOfDays = numOfDays;
            }
        }

        /**
         * One purchase already made of the content, with the date its license runs out.
         */
        public static class ProductAppContAppPur {

            /**
             * Stored in whatever text form the reply carries; nothing here parses it as a date.
             */
            private String lcsExpDt;

            public String getLcsExpDt() {
                return lcsExpDt;
            }

            void setLcsExpDt(String lcsExpDt) {
                this.lcsExpDt = lcsExpDt;
            }
        }
    }
}
