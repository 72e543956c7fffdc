/*
 * Record with a uid, an event_id and a nested Data holding title, text and action strings.
 */
package com.sollenex.fund.model.db;

public class OpenInfo
{
    public String uid;
    public String event_id;
    public Data data;

    public static class Data
    {
        public String title;
        public String text;
        public String action;
    }
}
