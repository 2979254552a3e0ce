/*
 * Has no fields of its own; all its data sits in the nested RideTicketsInfoBean, which is filled
 * only through setters.
 */
package com.lantavex.bike.home.model;

/**
 * The settled ride after the lock was closed. Only its ride-ticket part is read.
 */
public class CloseAndLockSuccessModel {

    /**
     * The ride ticket offered for the ride: face value, title, status and expiry date.
     */
    public static class RideTicketsInfoBean {

        /**
         * Stored exactly as given, with no rounding to cents here.
         */
        private double price;
        private String title;
        private String status;
        /**
         * Kept as the raw string received; nothing here parses it as a date.
         */
        private String effectiveDate;

        public void setPrice(double price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }
    }
}
