/*
 * Data-less home entry the loader adds for each type 2 row.
 */
package com.dalterix.solvador.home;

public class DividerItem extends HomeItem {
}
