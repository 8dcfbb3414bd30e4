package com.dalterix.solvador.adapter;

/**
 * Empty class with no fields or methods; spacer rows use SpacerItem.
 */
public class HomeItemSpacer {
}
