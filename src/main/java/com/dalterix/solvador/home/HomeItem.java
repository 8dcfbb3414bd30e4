/*
 * Common base type for the entries that HomeItemLoader collects into its list.
 */
package com.dalterix.solvador.home;

public class HomeItem {

    public HomeItem() {

    }
}
