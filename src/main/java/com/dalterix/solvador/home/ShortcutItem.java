/*
 * Home entry subtype with no fields or methods of its own.
 */
package com.dalterix.solvador.home;

public class ShortcutItem extends HomeItem {
}
