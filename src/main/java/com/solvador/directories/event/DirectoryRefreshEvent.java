/*
 * Event with no fields; posting it carries only its type.
 */
package com.solvador.directories.event;

public class DirectoryRefreshEvent {
}
