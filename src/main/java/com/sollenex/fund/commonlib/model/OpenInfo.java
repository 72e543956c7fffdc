/*
 * Pairs a uid and an event id with a title, text and action payload.
 */
package com.sollenex.fund.commonlib.model;

public class OpenInfo {

    public String uid;

    public Data data;
    public String event_id;


    public static class Data {

        public String title;
        public String text;
        public String action;
    }
}
