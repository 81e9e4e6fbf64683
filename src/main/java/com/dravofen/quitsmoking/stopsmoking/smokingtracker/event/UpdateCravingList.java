/*
 * An empty class; when FragmentCravings receives one it hides its hint and reloads the craving
 * list from storage.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.event;

public class UpdateCravingList {
}
