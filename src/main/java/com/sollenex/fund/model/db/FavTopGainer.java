/*
 * Holds an array of FavItem entries alongside two int counts, with no behavior.
 */
package com.sollenex.fund.model.db;

public class FavTopGainer {

    public FavItem[] items;
    public int totalItems;
    public int size;

    /**
     * A non-static inner class, so every FavItem instance needs an enclosing FavTopGainer.
     */
    public class FavItem {
        public String fdCode;
        public String fdName;
        public String navGrl3m;
        public String navGrSinceFav;
        public String navWhenFav;
        public int uid;

    }
}
