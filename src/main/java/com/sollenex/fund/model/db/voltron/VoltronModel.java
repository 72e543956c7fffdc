/*
 * Holds a container item and an item array, each pairing an int type with raw Gson JSON data left
 * for later parsing.
 */
package com.sollenex.fund.model.db.voltron;

import com.google.gson.JsonElement;

public class VoltronModel {
    public static class ItemView {
        public int type;
        public JsonElement data;
    }

    public ItemView container;
    public ItemView[] items;
}
