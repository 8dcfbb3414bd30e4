/*
 * Data-less home entry the loader puts first unless user type is 3.
 */
package com.dalterix.solvador.home;

public class HeaderItem extends HomeItem {

    public HeaderItem() {
    }
}
